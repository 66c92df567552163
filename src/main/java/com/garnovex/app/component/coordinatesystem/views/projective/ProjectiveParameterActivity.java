/*
 * Drives a projection-parameter editing screen by forwarding every user action to a
 * ProjectiveParameterPresenter and exposing refresh and set methods that update the screen.
 * onCreate picks the layout, creates the presenter, wires the views and listeners, then asks the
 * presenter to refresh. The parameter rows are a RecyclerView whose count, view type and row data
 * all come from the presenter, and each row's text watcher writes edits back to the presenter by
 * position. A row's integer view type decides whether it is edited as an angle, a length, a switch
 * or a signed decimal number.
 */
package com.garnovex.app.component.coordinatesystem.views.projective;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garnovex.app.component.coordinatesystem.views.common.DataDTO;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CSStyledBaseActivity;
import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.TextDataType;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.BaseUISwitch;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProjectiveParameterActivity extends CSStyledBaseActivity implements View.OnClickListener, CustomTitleBar.OnClickListener {

    private Button mConfirmButton;
    private ProjectiveParameterPresenter mPresenter;

    private SettingItemSelectDialogBar mProjectTypeBar;
    private SettingItemSelectDialogBar mEllipsoidExpansionTypeBar;
    private SettingItemSelectDialogBar mCzechFlatVersionBar;

    public ProjectiveParameterPresenter getPresenter() {
        return mPresenter;
    }

    public DataHolder getCustomHolder(@NonNull ViewGroup parent, int viewType){
        return null;
    }

    public RecyclerView.Adapter getCustomAdapter(){
        return null;
    }

    /**
     * Default adapter, used unless getCustomAdapter returns a non-null adapter; it holds no row
     * data of its own and reads everything from mPresenter at bind time.
     */
    private RecyclerView.Adapter mAdapter = new RecyclerView.Adapter<DataHolder>() {

        @Override
        public int getItemCount() {
            return mPresenter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return mPresenter.getViewType(position);
        }

        @Override
        public void onBindViewHolder(@NonNull DataHolder holder, int position) {
            DataDTO dataDTO = mPresenter.getDataDTOByPosition(position);

            // A recycled holder keeps its watcher, so position and view type must be updated
            // before the watcher can fire again, or edits would be written to the row this view
            // showed before.
            holder.itemView.setTag(position);
            holder.mTextWatcher.setPosition(position);
            holder.mTextWatcher.setViewType(getItemViewType(position));

            // The watcher is detached while key and value are set, so filling the field from
            // presenter data does not trigger afterTextChanged and write the displayed value back
            // as if the user had typed it.
            holder.mSettingItemEditTextBar.removeTextChangedListener(holder.mTextWatcher);
            holder.mSettingItemEditTextBar.setKey(dataDTO.getDataName());
            holder.mSettingItemEditTextBar.setValue(dataDTO.getDataValue());
            holder.mSettingItemEditTextBar.addTextChangedListener(holder.mTextWatcher);

            // Type 16 rows are edited by the switch rather than the text field; a fresh listener
            // is attached on each bind and passes the checked state to the presenter's index-16
            // handler.
            if (getItemViewType(position) == 16) {
                holder.switchBtn.setChecked(dataDTO.getDataBoolean());

                holder.switchBtn.setOnChangedListener(new BaseUISwitch.OnChangedListener() {
                    @Override
                    public void onChanged(boolean checked) {
                        mPresenter.getDataFromUI_Index16(checked);
                    }
                });
            }
        }

        @NonNull
        @Override
        public DataHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // A non-null holder from getCustomHolder replaces the default layout and skips all the
            // per-type setup below; this class's own getCustomHolder returns null.
            DataHolder customHolder =  getCustomHolder(parent, viewType);
            if (customHolder != null) {
                return customHolder;
            } else {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                View view = inflater.inflate(R.layout.sthlib_app_layout_projective_central_meridian, parent, false);
                DataHolder dataHolder = new DataHolder(view);

                // The icon is only visible for view type 0 (see below), so in practice only that
                // row can request the GPS action from the presenter.
                dataHolder.mIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPresenter.onGPSButtonPressed();
                    }
                });

                dataHolder.mIcon.setVisibility( viewType == 0 ? View.VISIBLE : View.GONE);
                dataHolder.switchBtn.setVisibility(viewType == 16 ? View.VISIBLE : View.GONE);
                dataHolder.mSettingItemEditTextBar.getEditText().setEnabled(viewType != 16);

                // These types are shown and parsed as angles; the same set is matched in
                // CustomTextWatcher.afterTextChanged, so adding a type here also needs it there to
                // keep display and conversion in step.
                if (viewType == 0 ||
                        viewType == 1 ||
                        viewType == 6 ||
                        viewType == 8 ||
                        viewType == 9 ||
                        viewType == 10 ||
                        viewType == 11 ||
                        viewType == 12 ||
                        viewType == 13 ||
                        viewType == 14 ||
                        viewType == 15) {
                    dataHolder.mSettingItemEditTextBar.setTextDataType(TextDataType.Angle);
                } else if (viewType == 2 ||
                        viewType == 3) {
                    dataHolder.mSettingItemEditTextBar.setTextDataType(TextDataType.Length);
                } else if (viewType == 16) {
                    dataHolder.mSettingItemEditTextBar.setTextDataType(TextDataType.Normal);
                    dataHolder.mSettingItemEditTextBar.setHint("");
                } else {
                    // Types not matched above or below fall through to plain numeric entry that
                    // allows a sign and a decimal point, for example -12.5.
                    dataHolder.mSettingItemEditTextBar.getEditText().setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
                }
                return new DataHolder(view);
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A layout id of 0 from setCustomLayoutId means no override, so the default
        // projective-parameter layout is used.
        targetLayoutId = setCustomLayoutId();
        if (targetLayoutId == 0) {
            targetLayoutId = R.layout.sthlib_app_activity_projective_parameter;
        }
        setContentView(targetLayoutId);

        // The presenter must exist before initView, because the adapter attached there calls
        // mPresenter as soon as the list lays out; refreshData runs last, after listeners are in
        // place.
        mPresenter = new ProjectiveParameterPresenter(this);
        initView();
        initEvent();
        mPresenter.refreshData();
    }

    private void initEvent() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        // An optional "title" intent extra replaces the title bar text; without it the layout's
        // title is kept.
        String title = getIntent().getStringExtra("title");
        if(title != null)
            titleBar.setTitle(title);
        mConfirmButton.setOnClickListener(this);

        mProjectTypeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int selectIndex) {
                mPresenter.onTypeLayoutPressed(selectIndex);
            }
        });

        mEllipsoidExpansionTypeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int selectIndex) {
                mPresenter.onEllipsoidExpansionTypePressed(selectIndex);
            }
        });

        mCzechFlatVersionBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int selectIndex) {
                // Selections are forwarded only while the presenter reports that the Czech grid
                // version bar should be shown.
                if (mPresenter.isShowCzechFlatGridVersionBar()) {
                    mPresenter.onCzechFlatGridVersionPressed(selectIndex);
                }
            }
        });
    }

    private void initView() {
        mConfirmButton = (Button) findViewById(R.id.buttonConfirm);

        RecyclerView dataList = (RecyclerView) findViewById(R.id.dataList);
        dataList.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.sthlib_ui_shape_divider_horizon, null));
        dataList.addItemDecoration(dividerItemDecoration);

        // Whichever adapter is attached here is the one refreshParameterList later notifies, since
        // it reads the adapter back from the RecyclerView.
        if (getCustomAdapter() == null) {
            dataList.setAdapter(mAdapter);
        } else {
            dataList.setAdapter(getCustomAdapter());
        }

        mProjectTypeBar = (SettingItemSelectDialogBar) findViewById(R.id.projectiveTypeBar);
        mEllipsoidExpansionTypeBar = (SettingItemSelectDialogBar) findViewById(R.id.ellipsoidExpansionTypeBar);
        // The ellipsoid expansion choices come from a fixed resource array, unlike the projection
        // type list, which the presenter supplies through setProjectTypeBar.
        List<String> ellipsoidExpansionName = Arrays.asList(getResources().getStringArray(R.array.sthlib_app_ellipsoid_expansion_method));
        mEllipsoidExpansionTypeBar.setListData(ellipsoidExpansionName);
        mCzechFlatVersionBar = (SettingItemSelectDialogBar) findViewById(R.id.czechFlatVersionBar);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onHelpButton() {
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonConfirm) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    /**
     * Visibility follows the presenter's flag each time this is called; nothing here hides or
     * shows the bar on its own.
     */
    public void refreshCzechFlatGridVersionUI() {
        if (mPresenter.isShowCzechFlatGridVersionBar()) {
            mCzechFlatVersionBar.setVisibility(View.VISIBLE);
        } else {
            mCzechFlatVersionBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds every row from the presenter's current data; during each bind the watchers are
     * detached, so this does not echo values back.
     */
    public void refreshParameterList() {
        ((RecyclerView) findViewById(R.id.dataList)).getAdapter().notifyDataSetChanged();
    }

    /**
     * The bar is hidden when projection height is not shown, and when the presenter's
     * isUseEGStarProjHAlg is true it stays visible but cannot be changed.
     */
    public void refreshProjectHeightUI() {
        mEllipsoidExpansionTypeBar.setVisibility(mPresenter.isShowProjHeightUI() ? View.VISIBLE : View.GONE);
        if (mPresenter.isUseEGStarProjHAlg()) {
            mEllipsoidExpansionTypeBar.setEnabled(false);
        } else {
            mEllipsoidExpansionTypeBar.setEnabled(true);
        }
    }

    public void setCzechFlatGridVersionBar(int selectedIndex) {
        mCzechFlatVersionBar.setSelectedIndex(selectedIndex);
    }

    public void setEllipsoidExpansionTypeBar(int selectedIndex) {
        mEllipsoidExpansionTypeBar.setSelectedIndex(selectedIndex);
    }

    /**
     * The list is replaced before the index is set so that the index refers to entries in the new
     * list.
     */
    public void setProjectTypeBar(ArrayList<String> projList, int selectedIndex) {
        mProjectTypeBar.setListData(projList);
        mProjectTypeBar.setSelectedIndex(selectedIndex);
    }

    /**
     * One watcher per holder turns the typed text into the presenter's stored form: angles become
     * decimal degrees and lengths become meters, both passed on as strings.
     */
    public class CustomTextWatcher implements TextWatcher {

        /**
         * Starts at 0 and is overwritten on each bind, so it always names the row the holder
         * currently displays.
         */
        private int mPosition = 0;
        private int viewType;

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (viewType == 0||
                    viewType == 1||
                    viewType == 6||
                    viewType == 8||
                    viewType == 9||
                    viewType == 10||
                    viewType == 11||
                    viewType == 12||
                    viewType == 13||
                    viewType == 14||
                    viewType == 15) {
                // The text is read in the user's current angle unit from WidgetSettingManager and
                // converted to decimal degrees, so the presenter gets degrees whatever unit is
                // shown.
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getDecimalDegreeFromStrDegree(editable.toString(), WidgetSettingManager.getInstance().getAngleUnit())));
            } else if (viewType == 2||
                    viewType == 3){
                // The text is parsed as a double and converted from the current length unit to
                // meters; for example, with feet selected, 10 becomes about 3.048.
                mPresenter.getDataFromUI(mPosition, String.valueOf(UnitConversion.getMeterFromOtherUnit(ObjectConverter.toDouble(editable.toString()), WidgetSettingManager.getInstance().getLengthUnit())));
            } else {
                // Other types pass the raw text unchanged, so any parsing is left to the
                // presenter.
                mPresenter.getDataFromUI(mPosition, editable.toString());
            }
        }

        public void setPosition(int position) {
            mPosition = position;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }
    }

    /**
     * Each holder owns its own watcher instance, which is attached to and detached from the edit
     * bar during binding.
     */
    public class DataHolder extends RecyclerView.ViewHolder {

        public ImageView mIcon;
        public BaseUISwitch switchBtn;
        public CustomTextWatcher mTextWatcher;
        public SettingItemEditTextBarPlus mSettingItemEditTextBar;

        public DataHolder(@NonNull View itemView) {
            super(itemView);

            mIcon = (ImageView) itemView.findViewById(R.id.icon);
            switchBtn = (BaseUISwitch) itemView.findViewById(R.id.switchBar);
            mTextWatcher = new CustomTextWatcher();
            mSettingItemEditTextBar = (SettingItemEditTextBarPlus) itemView.findViewById(R.id.editTextBar);
        }
    }
}
