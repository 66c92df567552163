/*
 * An Android screen for editing a coordinate reference system. It lists parameter categories in a
 * RecyclerView, and tapping a row sets currentIndex and shows the parameter fragment at the same
 * index inside R.id.container. A nested presenter and model handle the Export, Apply and Confirm
 * buttons. The model reads the CRS and its name from the CoordinateSystemManager singleton, and
 * every action writes back to that singleton rather than to local copies. After an Apply source
 * returns, onResume or the launcher callback rebuilds the parameter list and reloads the name.
 * onCreate sets fragmentManager, the new-project state and the presenter before initView,
 * initEvent and initFragment run.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager.CoordinateParameter;
import com.garnovex.app.component.coordinatesystem.OnEnableChangeListener;
import com.garnovex.app.component.coordinatesystem.views.CommonUseCRSActivity;
import com.garnovex.app.component.coordinatesystem.views.FileSelectServices;
import com.garnovex.app.component.coordinatesystem.views.common.BaseFragment;
import com.garnovex.app.component.coordinatesystem.views.coordinatetemplate.CoordinateTemplateActivity;
import com.garnovex.app.component.coordinatesystem.views.correction.CorrectionParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.elevation.ElevationParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.ellipsoid.EllipsoidParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.fit.FitParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.four.FourParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.projective.ProjectiveParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.seven.SevenParameterFragment;
import com.garnovex.app.component.coordinatesystem.views.vertical.VerticalParameterFragment;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.app.service.GnssDeviceService;
import com.garnovex.component.ServiceManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CommonSingleChooseDialog;
import com.garnovex.ui.unitsystem.units.TextDataType;
import com.garnovex.ui.utils.ThemeSwitchUtil;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The activity is the click listener for the three buttons and for every list row, the title-bar
 * listener, and the enable-change listener for each parameter fragment.
 */
public class CoordinateSystemActivity2 extends CSStyledBaseActivity implements View.OnClickListener, CustomTitleBar.OnClickListener, OnEnableChangeListener {

    public Button mExportCoordSys;
    public Button mApplyCoordSys;
    public Button mConfirm;
    public LinearLayout linearBtn;
    public SettingItemEditTextBarPlus mCoordinateSysNameET;
    /**
     * Stays null until a MERIDIAN row is bound; customListViewHolder then points it at that row's
     * angle editor.
     */
    public SettingItemEditTextBarPlus mProjectCenterMeridianET;

    /**
     * Bundle key under which onSaveInstanceState stores currentIndex, so initFragment can restore
     * the selected fragment after recreation.
     */
    private static final String CURRENT_FRAGMENT = "STATE_FRAGMENT_SHOW";
    /**
     * Fragment at index i is added with tag "i", and list position i in the adapter selects
     * fragments.get(i), so list order and fragment order must stay aligned.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    /**
     * Starts as a placeholder that is never added, so the first showFragment call has a fragment
     * to pass to hide.
     */
    private Fragment currentFragment = new Fragment();
    /**
     * Shared index of the highlighted row and the shown fragment; onClick sets it from the row tag
     * before showFragment reads it.
     */
    private int currentIndex = 0;

    public CoordinateSystemPresenter2 mPresenter;
    /**
     * Registered in onCreate and launched only by the third Apply option, whose result callback
     * imports the chosen XML file.
     */
    public ActivityResultLauncher<Intent> mActivityResultLauncher;
    /**
     * Filled by showFragment with each shown fragment that implements OnCRSChangedListener, at
     * most once each, and cleared in onDestroy.
     */
    private List<OnCRSChangedListener> mCRSChangedListeners = new ArrayList<>();
    /**
     * Boxed value read from the "isNewProject" intent extra in onCreate; it is unboxed wherever it
     * is tested, so it must be set before those paths run.
     */
    private Boolean isNewProject;
    /**
     * Adapter that delegates to the presenter, which builds a fresh filtered copy of the parameter
     * list on every call.
     */
    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<ParameterHolder>() {
        @Override
        public int getItemCount() {
            // Counts the filtered copy, so the count is one less than the manager's list.
            return mPresenter.getParameterList().size();
        }

        @Override
        public void onBindViewHolder(@NonNull ParameterHolder holder, int position) {
            CoordinateParameter parameter = mPresenter.getParameterList().get(position);
            // Binding is delegated to customListViewHolder so the meridian row and plain rows can
            // be laid out differently.
            customListViewHolder(holder, position, parameter);
        }

        @NonNull
        @Override
        public ParameterHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The item layout comes from setListItemLayout, so a subclass can supply its own row
            // layout.
            View view = LayoutInflater.from(parent.getContext()).inflate(setListItemLayout(), parent, false);
            return new ParameterHolder(view);
        }
    };

    /**
     * Presenter holding only a weak reference to the activity; each method dereferences it
     * directly, so calls are expected only while the activity is alive.
     */
    public static class CoordinateSystemPresenter2 {
        private WeakReference<CoordinateSystemActivity2> mContext;
        private CoordinateSystemModel2 mModel;

        public CoordinateSystemPresenter2(CoordinateSystemActivity2 context) {
            mContext = new WeakReference<>(context);
            // The model shares the same weak reference and reads the activity's string resources
            // at construction.
            mModel = new CoordinateSystemModel2(mContext);
        }

        public List<CoordinateParameter> getParameterList() {
            return mModel.getParameterList();
        }

        public void onApplyPressed() {
            // Shows a single-choice dialog of the model's three source labels, preselecting the
            // index chosen last time; a pick is routed to onApplyChoice.
            CommonSingleChooseDialog dialog = new CommonSingleChooseDialog(mContext.get().getString(R.string.sthlib_app_apply),
                    mModel.getApplyList(),
                    mModel.getApplyIndex(),
                    false,
                    (index, item) -> onApplyChoice(index, item),
                    null);
            dialog.show(mContext.get().getSupportFragmentManager(), "CommonSingleChooseDialog");
        }

        private void onApplyChoice(int applyIndex, String item) {
            // The index is stored first so the next dialog opens on the same choice.
            mModel.setApplyIndex(applyIndex);
            if (applyIndex == 0) {
                // Choice 0 registers a one-off file listener on the shared FileSelectServices and
                // opens its XML picker; the chosen path arrives in importCrsFromFile.
                FileSelectServices.getInstance().setFileSelectListener((path, isSelected, selectId) ->
                        importCrsFromFile(path, isSelected, selectId));
                FileSelectServices.getInstance().startFileOpenActivity(
                        FileSelectServices.getInstance().getFileSelectBundle(FileSelectServices.FileSelectEnum.XML.ordinal()), mContext.get());

            } else if (applyIndex == 1) {
                // Choice 1 starts the template screen without expecting a result, so any change it
                // makes is picked up when onResume rebuilds the list.
                Intent intent = new Intent(mContext.get(), CoordinateTemplateActivity.class);
                intent.putExtra("sth_theme", mContext.get().getIntent().getIntExtra("sth_theme", 0));
                mContext.get().startActivity(intent);
            } else if (applyIndex == 2) {
                // Choice 2 goes through the launcher so its result reaches the callback registered
                // in onCreate; both screens receive this activity's "sth_theme" extra.
                Intent intent = new Intent(mContext.get(), CommonUseCRSActivity.class);
                intent.putExtra("sth_theme", mContext.get().getIntent().getIntExtra("sth_theme", 0));
                mContext.get().mActivityResultLauncher.launch(intent);
            }
        }

        /**
         * Acts only when the picker reports a selection. An empty path gives a toast. A file that
         * does not parse gives the fail tip. A parsed CRS goes into the new-project slot or the
         * current slot, depending on the manager's flag that onCreate set.
         */
        private void importCrsFromFile(String filePath, boolean isSelected, int selectId) {
            if (isSelected) {
                if (filePath.isEmpty()) {
                    ToastUtils.showShort(R.string.sthlib_app_select_file_error);
                } else {
                    CoordinateReferenceSystem crs = CoordinateTransformUtil.getCrsFromXml(filePath);
                    if (crs == null) {
                        mContext.get().ShowTipsInfo(mContext.get().getString(R.string.sthlib_app_import_fail_tips));
                    } else {
                        mContext.get().ShowTipsInfo(mContext.get().getString(R.string.sthlib_app_import_success_tips));
                        if (CoordinateSystemManager.getInstance().isNewProject()) {
                            CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem(crs);
                        } else {
                            CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(crs);
                        }
                    }
                }
            }
        }

        public void onConfirmPressed() {
            // The shown fragment saves its edits first, then the edited name is copied onto the
            // CRS, listeners are notified with that CRS, and the screen closes.
            mContext.get().saveFragmentConfig();
            CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().setCoordinateSysName(mContext.get().getCoordinateSysName());
            CoordinateSystemServices.getInstance().notifyCoordinateSystemListener(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew());
            mContext.get().finish();
        }

        public void onExportPressed() {
            // Export is refused for a new project; otherwise the shown fragment is saved so the
            // written file includes its edits.
            if (mContext.get().isNewProject) {
                ToastUtils.showShort(mContext.get().getString(R.string.sthlib_app_tips_not_support_export_crs));
            } else {
                mContext.get().saveFragmentConfig();
                String coordSysName = CoordinateSystemManager.getInstance().getCoordinateReferenceSystem().getCoordinateSysName();
                // Slashes become underscores so the name cannot introduce a subdirectory, e.g.
                // "Zone/50" becomes "Zone_50".
                if (coordSysName.contains("/")) {
                    coordSysName = coordSysName.replace("/", "_");
                }
                String outputPath = SystemDirectory.getCoordSysDataDirectory() + File.separator + coordSysName + ".xml";
                File saveFile = new File(outputPath);
                int i = 1;
                // Appends _1, _2 and so on until the name is unused: if Zone_50.xml and
                // Zone_50_1.xml exist, the file is written as Zone_50_2.xml.
                while (saveFile.exists()) {
                    outputPath = SystemDirectory.getCoordSysDataDirectory() + File.separator + coordSysName + "_" + i++ + ".xml";
                    saveFile = new File(outputPath);
                }
                // Writes the manager's getCoordinateReferenceSystem, not the
                // getCoordinateSystemDistinguishNew instance that the rest of the screen edits.
                CoordinateTransformUtil.saveCrsToXml(CoordinateSystemManager.getInstance().getCoordinateReferenceSystem(), outputPath);
                ToastUtils.showShort(mContext.get().getString(R.string.sthlib_app_tips_common_crs_export_ok));
            }
        }

        /**
         * onClick must set currentIndex before calling this, since showFragment selects the
         * fragment by that field rather than by the position passed here.
         */
        public void onListItemPressed(int position) {
            CoordinateSystemUIManager.Type type = mModel.getParameterList().get(position).getType();
            mContext.get().showFragment();
        }

        public void refreshCoordinateSysName() {
            mContext.get().setCoordinateSysName(mModel.getCoordinateSysName());
        }

        /**
         * Order matters: the model re-reads the name from the manager, the edit field receives it,
         * then every row is redrawn.
         */
        public void refreshData() {
            mModel.refreshName();
            refreshCoordinateSysName();
            mContext.get().refreshParameterList();
        }
    }

    /**
     * Model holding the Apply dialog state and a snapshot of the CRS taken when the screen was
     * created.
     */
    public static class CoordinateSystemModel2 {
        private int applyIndex = 0;
        private ArrayList<String> applyList = new ArrayList<>();

        private String mCoordinateSysName;
        private WeakReference<CoordinateSystemActivity2> mContext;
        private CoordinateReferenceSystem mCurrentCoordinateSystem;

        public CoordinateSystemModel2(WeakReference<CoordinateSystemActivity2> context) {
            mContext = context;
            // Captured once; onResume compares this snapshot with the manager's current CRS to
            // decide whether fragments must be told the CRS changed.
            mCurrentCoordinateSystem = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew();
            mCoordinateSysName = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getCoordinateSysName();
            // Insertion order defines the indices 0, 1 and 2 that onApplyChoice switches on.
            applyList.add(mContext.get().getString(R.string.sthlib_app_local_storage));
            applyList.add(mContext.get().getString(R.string.sthlib_app_template));
            applyList.add(mContext.get().getString(R.string.sthlib_app_common_use_crs));
        }

        public List<CoordinateParameter> getParameterList() {
            // Copies the manager's list so removing from it leaves the source unchanged; remove(2)
            // drops the third entry and requires at least three.
            List<CoordinateParameter> list = new ArrayList<>(CoordinateSystemUIManager.getInstance().getParameterList());
            list.remove(2);
            return list;
        }

        public void refreshName() {
            // Re-reads the name from the manager, since the other screens or an import may have
            // replaced the CRS.
            mCoordinateSysName = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getCoordinateSysName();
        }

        public String getCoordinateSysName() {
            return mCoordinateSysName;
        }

        public CoordinateReferenceSystem getModelCurrentCoordinateSystem() {
            return mCurrentCoordinateSystem;
        }

        public int getApplyIndex() {
            return applyIndex;
        }

        public void setApplyIndex(int applyIndex) {
            this.applyIndex = applyIndex;
        }

        public ArrayList<String> getApplyList() {
            return applyList;
        }
    }

    /**
     * Inner view holder whose child views are looked up once per inflated row.
     */
    public class ParameterHolder extends RecyclerView.ViewHolder {
        public ImageView mIcon;
        public LinearLayout mLayout;
        public TextView mParameterNameTV;
        public TextView mParameterValueTV;
        public SettingItemEditTextBarPlus settingItemEditTextBar;
        public ImageView mArrowRight;
        public ImageView mIconLocation;

        public ParameterHolder(@NonNull View itemView) {
            super(itemView);
            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            mLayout = (LinearLayout) itemView.findViewById(R.id.layout);
            mParameterNameTV = (TextView) itemView.findViewById(R.id.tvParameterName);
            mParameterValueTV = (TextView) itemView.findViewById(R.id.tvParameterValue);
            settingItemEditTextBar = (SettingItemEditTextBarPlus) itemView.findViewById(R.id.editParameterBar);
            mArrowRight = (ImageView) itemView.findViewById(R.id.img_right);
            mIconLocation = (ImageView) itemView.findViewById(R.id.img_location);
        }
    }

    /**
     * Any fragment toggling a parameter's enabled state redraws every row, so the enabled or
     * disabled icons follow.
     */
    @Override
    public void onEnableChanged(boolean isEnabled, CoordinateSystemUIManager.Type type) {
        refreshParameterList();
    }

    /**
     * Implemented by parameter fragments that must reload when the CRS is replaced outside this
     * screen.
     */
    public interface OnCRSChangedListener{
        public void onCRSChanged();

    }

    /**
     * Notifies the registered fragments in the order they were first shown.
     */
    private void notifyCRSChanged(){
        for(int i = 0; i < mCRSChangedListeners.size(); i++){
            mCRSChangedListeners.get(i).onCRSChanged();
        }
    }

    @SuppressLint("NewApi")
    public void initView() {
        // The divider drawable is required; requireNonNull throws if the resource cannot be
        // loaded.
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.parameterList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(Objects.requireNonNull(getDrawable(R.drawable.sthlib_ui_shape_divider_horizon)));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);
        mCoordinateSysNameET = (SettingItemEditTextBarPlus) findViewById(R.id.etCoordSysName);
        // IME_FLAG_NO_EXTRACT_UI stops the keyboard opening its full-screen extract editor in
        // landscape.
        mCoordinateSysNameET.getEditText().setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        mExportCoordSys = (Button) findViewById(R.id.exportCoordSys);
        mApplyCoordSys = (Button) findViewById(R.id.applyCoordSys);
        mConfirm = (Button) findViewById(R.id.confirm);
        linearBtn = (LinearLayout)findViewById(R.id.linearBtn);
        // A non-zero height means the soft keyboard is open, so the button bar is hidden; a height
        // of zero shows it again.
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                if(height != 0 ){
                    // Posted with zero delay, so the visibility change runs after the current
                    // callback returns instead of inside it.
                    App.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearBtn.setVisibility(View.GONE);
                        }
                    },0);
                }else {
                    App.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            linearBtn.setVisibility(View.VISIBLE);
                        }
                    },0);
                }

            }
        });
    }

    private void initEvent() {
        mExportCoordSys.setOnClickListener(this);
        mApplyCoordSys.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        // Every edit of the name field is written into the manager's CRS immediately, so the name
        // persists even when Confirm is not pressed.
        mCoordinateSysNameET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().setCoordinateSysName(getCoordinateSysName());
            }
        });
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        // The cast selects the title-bar listener overload, because the activity also implements
        // View.OnClickListener.
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHelpButton() {

    }

    /**
     * On recreation the FragmentManager has already restored fragments under tags "0" to "7", so
     * those instances are reused, and new ones are created only where a tag is missing.
     */
    private void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt(CURRENT_FRAGMENT, 0);
            // Empties the list before rebuilding, so the restored fragments are not appended after
            // stale entries.
            fragments.removeAll(fragments);
            if(fragmentManager.findFragmentByTag("0") != null){
                fragments.add(fragmentManager.findFragmentByTag("0"));
            }else {
                fragments.add(new EllipsoidParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("1") != null){
                fragments.add(fragmentManager.findFragmentByTag("1"));
            }else {
                fragments.add(new ProjectiveParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("2") != null){
                fragments.add(fragmentManager.findFragmentByTag("2"));
            }else {
                fragments.add(new SevenParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("3") != null){
                fragments.add(fragmentManager.findFragmentByTag("3"));
            }else {
                fragments.add(new FourParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("4") != null){
                fragments.add(fragmentManager.findFragmentByTag("4"));
            }else {
                fragments.add(new FitParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("5") != null){
                fragments.add(fragmentManager.findFragmentByTag("5"));
            }else {
                fragments.add(new VerticalParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("6") != null){
                fragments.add(fragmentManager.findFragmentByTag("6"));
            }else {
                fragments.add(new ElevationParameterFragment());
            }
            if(fragmentManager.findFragmentByTag("7") != null){
                fragments.add(fragmentManager.findFragmentByTag("7"));
            }else {
                fragments.add(new CorrectionParameterFragment());
            }
            // Points currentFragment at the restored index, so the next hide targets the fragment
            // that was visible rather than the placeholder.
            restoreFragment();
        } else {
            fragments.add(new EllipsoidParameterFragment());
            fragments.add(new ProjectiveParameterFragment());
            fragments.add(new SevenParameterFragment());
            fragments.add(new FourParameterFragment());
            fragments.add(new FitParameterFragment());
            fragments.add(new VerticalParameterFragment());
            fragments.add(new ElevationParameterFragment());
            fragments.add(new CorrectionParameterFragment());
        }
        // Each entry is cast to BaseFragment, so every fragment in the list must extend it to
        // receive this activity as its enable listener.
        for(int i = 0; i < fragments.size(); i++){
            ((BaseFragment) fragments.get(i)).setOnEnableChangeListener(this);
        }
        showFragment();
    }

    /**
     * currentIndex must already hold the saved value; an index past the list end throws.
     */
    private void restoreFragment() {
        currentFragment = fragments.get(currentIndex);
    }

    /**
     * Hides the previous fragment and either adds the selected one with tag equal to its index on
     * first display, or shows it again. The commit is asynchronous.
     */
    public void showFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (!fragments.get(currentIndex).isAdded()) {
            // The tag "" + currentIndex is what initFragment looks up with findFragmentByTag after
            // recreation.
            transaction.hide(currentFragment).add(R.id.container, fragments.get(currentIndex), "" + currentIndex);
        } else {
            transaction.hide(currentFragment).show(fragments.get(currentIndex));
        }
        currentFragment = fragments.get(currentIndex);
        transaction.commit();
        // Each fragment is registered once, when first shown, so fragments never displayed are not
        // notified of CRS changes.
        if(currentFragment instanceof OnCRSChangedListener && !mCRSChangedListeners.contains(currentFragment)){
            mCRSChangedListeners.add((OnCRSChangedListener) currentFragment);
        }
    }

    public void setCoordinateSysName(String name) {
        mCoordinateSysNameET.setValue(name);
    }

    public String getCoordinateSysName() {
        // Reads the live text of the name field, which the text watcher and onStop copy into the
        // manager.
        return mCoordinateSysNameET.getEditTextString();
    }

    public String getProjectCenterMeridianValue(){
        // Returns null until a MERIDIAN row has been bound; otherwise the text of the bound
        // editor's value.
        return mProjectCenterMeridianET != null ? String.valueOf(mProjectCenterMeridianET.value()) : null;
    }

    /**
     * 绑定参数列表项，中央子午线项显示可编辑的角度输入框
     */
    public void customListViewHolder(@NonNull ParameterHolder holder, int position, CoordinateParameter parameter) {
        //启用状态的图标颜色改变
        if(parameter.isEnabled()){
            holder.mIcon.setImageResource(R.mipmap.sthlib_app_parameter_enabled);
            holder.mIcon.setColorFilter(ThemeSwitchUtil.getColorPrimaryVariant(CoordinateSystemActivity2.this));
        }else {
            holder.mIcon.setImageResource(R.mipmap.sthlib_app_parameter_disabled);
            holder.mIcon.setColorFilter(getResources().getColor(R.color.sthlib_ui_btn_white_border));
        }
        //列表item背景色改变
        if(currentIndex == position){
            holder.itemView.setBackgroundColor(getResources().getColor(R.color.sthlib_ui_list_item_selected));
        }else {
            holder.itemView.setBackground(new BitmapDrawable());
        }
        // The row position is stored as the tag; onClick reads it back to set currentIndex and
        // pick the fragment.
        holder.mParameterNameTV.setText(parameter.getName());
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
        // The value label is hidden for every row; the branches below choose between the meridian
        // editor and the plain name with an arrow.
        holder.mParameterValueTV.setVisibility(View.GONE);
        if (parameter.getType() == CoordinateSystemUIManager.Type.MERIDIAN) {
            // The MERIDIAN row swaps its name label and arrow for an angle editor and a location
            // button.
            holder.mArrowRight.setVisibility(View.GONE);
            holder.mIconLocation.setVisibility(View.VISIBLE);
            holder.mParameterValueTV.setVisibility(View.GONE);
            holder.mParameterNameTV.setVisibility(View.GONE);
            holder.settingItemEditTextBar.setVisibility(View.VISIBLE);
            holder.settingItemEditTextBar.setTextDataType(TextDataType.Angle);
            holder.settingItemEditTextBar.setKey(parameter.getName());
            holder.settingItemEditTextBar.setValue(parameter.getValue());
            //调用此方法去处左右padding
            holder.settingItemEditTextBar.setEditTextPadding(0,0,0,0);
            // The most recently bound meridian holder becomes the editor read by
            // getProjectCenterMeridianValue.
            mProjectCenterMeridianET = holder.settingItemEditTextBar;
            mProjectCenterMeridianET.getEditText().setImeOptions(EditorInfo.IME_ACTION_DONE);
            //新建工程时按设备位置填入中央子午线
            GnssDeviceService service = ServiceManager.getService(GnssDeviceService.class);
            // Only for a new project with a connected device and a non-zero longitude; zero is
            // treated as having no position. Each rebind replaces the stored value with the
            // device-derived meridian.
            if (service != null && isNewProject) {
                Bundle bundle = service.getGnssDeviceInfo();
                if (bundle != null && bundle.getBoolean("isDeviceConnected")) {
                    double deviceLon = bundle.getDouble("lon", 0);
                    if (deviceLon != 0){
                        // The projection type string is converted with valueOf, which throws
                        // IllegalArgumentException if it names no ProjectType constant.
                        double fitMeridian = CoordinateTransformUtil.getFitMeridian(deviceLon, CoordinateReferenceSystem.ProjectType.valueOf(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().getProjectType()));
                        holder.settingItemEditTextBar.setValue(String.valueOf(fitMeridian));
                    }
                }
            }
            // The location button fills the meridian on demand, using the service looked up during
            // binding.
            holder.mIconLocation.setOnClickListener(view->fillMeridianFromDevice(service,holder,view));
        } else if (TextUtils.isEmpty(parameter.getValue())){
            //无value的项显示名称和箭头
            holder.mArrowRight.setVisibility(View.VISIBLE);
            holder.mIconLocation.setVisibility(View.GONE);
            holder.mParameterNameTV.setVisibility(View.VISIBLE);
            holder.mParameterValueTV.setVisibility(View.GONE);
            holder.settingItemEditTextBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the meridian from the device longitude. A disconnected device shows one tip and
     * returns. A missing service shows the invalid-component tip and then the invalid-location
     * tip, since the flag stays true. A null bundle or zero longitude shows only the
     * invalid-location tip.
     */
    private void fillMeridianFromDevice(GnssDeviceService service, ParameterHolder holder, View view){
        boolean isDeviceLocationInvalid = true;
        if (service != null) {
            Bundle bundle = service.getGnssDeviceInfo();
            if (bundle != null) {
                if (!bundle.getBoolean("isDeviceConnected")) {
                    ShowTipsInfo(R.string.sthlib_app_device_not_connect);
                    return;
                }
                double deviceLon = bundle.getDouble("lon", 0);
                if (deviceLon != 0){
                    double fitMeridian = CoordinateTransformUtil.getFitMeridian(deviceLon, CoordinateReferenceSystem.ProjectType.valueOf(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().getProjectType()));
                    // Only this successful path clears the flag that triggers the invalid-location
                    // tip.
                    holder.settingItemEditTextBar.setValue(String.valueOf(fitMeridian));
                    isDeviceLocationInvalid = false;
                }
            }
        } else {
            ShowTipsInfo(R.string.sthlib_app_device_component_invalid);
        }
        if (isDeviceLocationInvalid){
            ShowTipsInfo(R.string.sthlib_app_LocationInfoInvalid);
        }
    }

    /**
     * Hook returning the row layout, which subclasses may override.
     */
    public int setListItemLayout() {
        return R.layout.sthlib_app_layout_coordinate_parameter_list_item;
    }

    public void refreshParameterList() {
        // Rebinds every row, which also moves the selection highlight to the current currentIndex.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Saves only the fragment at currentIndex; switching rows through onClick does not call this
     * for the fragment being left.
     */
    public void saveFragmentConfig() {
        ((BaseFragment) fragments.get(currentIndex)).onSave();
    }

    @Override
    public void onClick(View view) {
        // Button ids are checked first; any other view with a non-null tag is treated as a list
        // row, because customListViewHolder tags rows with their position.
        int id = view.getId();
        if (id == R.id.exportCoordSys) {
            mPresenter.onExportPressed();
        } else if (id == R.id.applyCoordSys) {
            mPresenter.onApplyPressed();
        } else if (id == R.id.confirm) {
            mPresenter.onConfirmPressed();
        } else {
            if (view.getTag() != null) {
                // currentIndex is updated before the presenter call, since showFragment reads it
                // to choose the fragment.
                currentIndex = (int) view.getTag();
                mPresenter.onListItemPressed((int) view.getTag());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // targetLayoutId comes from the base class; a custom layout id of 0 means none, so the
        // default layout is used.
        targetLayoutId = setCustomLayoutId();
        if (0 == targetLayoutId) {
            targetLayoutId = R.layout.sthlib_app_activity_coordinate_sys2;
        }
        setContentView(targetLayoutId);
        // Must be set before initFragment, which looks up restored fragments and begins
        // transactions with it.
        fragmentManager = getSupportFragmentManager();
        isNewProject = getIntent().getBooleanExtra("isNewProject",false);
        // The manager's flag mirrors the intent extra because importCrsFromFile reads the flag
        // from the manager, not from this activity.
        CoordinateSystemManager.getInstance().setNewProject(getIntent().getBooleanExtra("isNewProject",false));
        // A cached CRS passed as a serializable extra seeds the new-project slot before the model
        // is built, so the model's snapshot already includes it.
        if (isNewProject && getIntent().getSerializableExtra("cacheProjectCrs") != null && getIntent().getSerializableExtra("cacheProjectCrs") instanceof CoordinateReferenceSystem) {
            CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem((CoordinateReferenceSystem) getIntent().getSerializableExtra("cacheProjectCrs"));
        }
        // The presenter must exist before initView attaches the adapter, which queries it for the
        // parameter list.
        mPresenter = new CoordinateSystemPresenter2(this);
        initView();
        initEvent();
        initFragment(savedInstanceState);
        // Registered during onCreate, since AndroidX accepts registrations only before the
        // activity reaches the started state.
        mActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only an OK result with data and a non-empty "filePath" imports a CRS,
                        // into the slot chosen by isNewProject.
                        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                            String filePath = result.getData().getStringExtra("filePath");
                            if (!TextUtils.isEmpty(filePath)) {
                                CoordinateReferenceSystem crs = CoordinateTransformUtil.getCrsFromXml(filePath);
                                if(isNewProject){
                                    CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem(crs);
                                }else{
                                    CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(crs);
                                }
                            }
                        }
                        // Runs for every result, including cancellation, so the list and name are
                        // always rebuilt from the manager.
                        CoordinateSystemUIManager.getInstance().initParameterList();
                        mPresenter.refreshData();
                    }
                }
        );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the manager's new-project flag so other users of the singleton stop seeing
        // new-project mode after this screen is gone.
        CoordinateSystemManager.getInstance().setNewProject(false);
        mCRSChangedListeners.clear();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the manager's CRS no longer equals the snapshot taken at creation, fragments are
        // notified so they can reload.
        if(!mPresenter.mModel.getModelCurrentCoordinateSystem().equals(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew())){
            notifyCRSChanged();
        }
        // The list is rebuilt from the manager and the name and rows are refreshed on every
        // resume, including after returning from the template screen.
        CoordinateSystemUIManager.getInstance().initParameterList();
        mPresenter.refreshData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the selected index so initFragment can show the same fragment after recreation.
        outState.putInt(CURRENT_FRAGMENT, currentIndex);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onStop() {
        // Copies the name into the manager before stopping, so an edit survives the screen being
        // backgrounded.
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().setCoordinateSysName(getCoordinateSysName());
        super.onStop();
    }

    @Override
    protected void onAdaptDensity() {
        // Density adaptation is delegated to whatever listeners are registered with
        // CoordinateSystemServices.
        CoordinateSystemServices.getInstance().notifyDensityAdaptListener();
    }
}
