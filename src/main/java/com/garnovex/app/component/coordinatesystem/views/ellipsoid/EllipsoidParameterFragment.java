/*
 * Embeds the ellipsoid screen in a fragment, with nested presenter and model classes that mirror
 * EllipsoidParameterPresenter and EllipsoidParameterModel. It hides the layout's title bar and
 * linearBtn view, and commits edits from three entry points: the confirm button, onSave, and being
 * hidden. A commit copies the selected ellipsoid's name, a and f into the coordinate system
 * manager's current ellipsoid. A bad number in the user-defined fields shows a toast and commits
 * nothing. onCRSChanged rebuilds the presenter and its model, so the screen reloads from whatever
 * ellipsoid the manager now holds.
 */
package com.garnovex.app.component.coordinatesystem.views.ellipsoid;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.common.BaseFragment;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.utils.UnitConversion;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class EllipsoidParameterFragment extends BaseFragment implements  View.OnClickListener {

    /**
     * Recreated in onViewCreated and onCRSChanged; each new instance builds a model that reads the
     * manager's ellipsoid afresh.
     */
    private EllipsoidParameterPresenter2 mPresenter;
    private SettingItemEditTextBar mAxisTV,mFlatteringTV;

    private SettingItemSelectDialogBar mNameBar;

    private Button mConfirmButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reuses the activity's layout; the parts this fragment does not show are hidden in
        // initView.
        View view = inflater.inflate(R.layout.sthlib_app_activity_ellipsoid_parameter, container, false);

        return view;
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The model reads the manager when the presenter is built. refreshData then needs initView
        // to have bound the fields first.
        mPresenter = new EllipsoidParameterPresenter2(this);


        initView(view);
        initEvent();

        mPresenter.refreshData();
    }

    private void initView(View view) {
        // Hidden here; in this fragment edits are committed through onSave, through hiding, or
        // through the confirm button.
        view.findViewById(R.id.titleBar).setVisibility(View.GONE);
        view.findViewById(R.id.linearBtn).setVisibility(View.GONE);

        mAxisTV = (SettingItemEditTextBar) view.findViewById(R.id.tvEllipsoidAxis);
        mFlatteringTV = (SettingItemEditTextBar) view.findViewById(R.id.tvEllipsoidFlattering);
        mConfirmButton = (Button) view.findViewById(R.id.buttonConfirm);
        mNameBar = (SettingItemSelectDialogBar) view.findViewById(R.id.nameBar);
        setEditEnable(false);
    }

    private void initEvent() {
        mConfirmButton.setOnClickListener(this);
        mNameBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int i) {
                mPresenter.onNameBarPressed(i);
            }
        });
    }

    public String getAxis() {
        return mAxisTV.getValue();
    }

    public String getFlattering() {
        return mFlatteringTV.getValue();
    }

    public void setAxis(String tx) {
        mAxisTV.setValue(tx);
    }

    public void setFlattering(String ty) {
        mFlatteringTV.setValue(ty);
    }

    /**
     * Same rule as the activity: index n is selected only within 0..size-1, and otherwise the
     * current name is shown as text.
     */
    public void setNameBar(ArrayList<String> arrayList,int n){
        if(arrayList!=null){
            mNameBar.setListData(arrayList);
        }
        if(n>=0 && n<=arrayList.size()-1){
            mNameBar.setSelectedIndex(n);
        }
        else{
            mNameBar.setValue(mPresenter.getEllipsoidName());
        }
    }

    public void setEditEnable(boolean edit) {
        mAxisTV.setEnabled(edit);
        mAxisTV.setFocusableInTouchMode(edit);
        mAxisTV.setFocusable(edit);
        mFlatteringTV.setEnabled(edit);
        mFlatteringTV.setFocusableInTouchMode(edit);
        mFlatteringTV.setFocusable(edit);

    }

    /**
     * Overrides the BaseFragment hook and commits exactly as the confirm button does.
     */
    @Override
    public void onSave() {
        mPresenter.onConfirmPressed();
    }


    @Override
    public void onClick(View view) {
        int id =view.getId();
        if(id==R.id.buttonConfirm){
            mPresenter.onConfirmPressed();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment commits the current values; showing it again does nothing here.
        if (hidden) {
            mPresenter.onConfirmPressed();
        }
    }

    @Override
    public void onCRSChanged() {
        // Nothing happens when the fragment is not attached. A fresh presenter drops any unsaved
        // selection in favour of the manager's ellipsoid, and views are rebound only while the
        // fragment still has its view.
        if (isAdded()) {
            mPresenter = new EllipsoidParameterPresenter2(this);
            if (getView() != null) {
                initView(getView());
                initEvent();
            }
            mPresenter.refreshData();
        }
    }


    /**
     * Same logic as EllipsoidParameterPresenter, except that confirming closes nothing and a parse
     * failure raises a toast.
     */
    public static class EllipsoidParameterPresenter2 {
        /**
         * Weak reference to the fragment; each method dereferences it with get() at the point of
         * use.
         */
        private WeakReference<EllipsoidParameterFragment> mContext;

        private EllipsoidParameterModel2 mModel;

        public EllipsoidParameterPresenter2(EllipsoidParameterFragment context) {
            this.mContext = new WeakReference<>(context);
            mModel = new EllipsoidParameterModel2(this.mContext);
        }

        public void onBackPressed() {
        }

        /**
         * Only "User Define" takes a and f from the fields. If parsing fails, neither value
         * changes, the user is told, and the config is not saved.
         */
        public void onConfirmPressed() {
            // getData returns the model's selected ellipsoid. That is the manager's ellipsoid at
            // first, or a list entry after a selection, so setA and setF below change that object
            // before saveConfig copies from it.
            CoordinateReferenceSystem.Ellipsoid ellipsoid = mModel.getData();
            String name = ellipsoid.getName();
            // The match ignores case and whitespace, like the lookup in the model.
            if(name != null && name.replaceAll("\\s", "").equalsIgnoreCase("UserDefine")){
                try {
                    // Both strings are parsed before either setter runs. A failure in f, such as
                    // an empty field throwing NumberFormatException, therefore leaves a unchanged
                    // as well.
                    double a = Double.parseDouble(mContext.get().getAxis());
                    double f = Double.parseDouble(mContext.get().getFlattering());
                    ellipsoid.setA(a);
                    ellipsoid.setF(f);
                }catch (Exception e){
                    e.printStackTrace();
                    if (mContext.get().getContext() != null) {
                        Toast.makeText(mContext.get().getContext(), "Invalid axis or flattening value", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
            }
            // Reached for every built-in name and for a "User Define" entry whose fields parsed.
            mModel.saveConfig();
        }

        public String getEllipsoidName() {
            CoordinateReferenceSystem.Ellipsoid ellipsoid = mModel.getData();
            return ellipsoid.getName();
        }

        /**
         * Switches the model's data to list entry i and redraws every field from it, so values
         * typed but not yet confirmed are replaced.
         */
        public void onNameBarPressed(int i) {
            mModel.setSelected(i);
            refreshData();
        }

        public void refreshData() {
            CoordinateReferenceSystem.Ellipsoid ellipsoid = mModel
                    .getData();
            mContext.get().setAxis(String.valueOf(ellipsoid.getA()));
            // The axis goes through String.valueOf, so 6378137.0 shows as "6378137.0"; flattening
            // goes through UnitConversion with 9 as the second argument.
            mContext.get().setFlattering(UnitConversion.GetValueString(ellipsoid.getF(), 9));
            mContext.get().setNameBar(mModel.getEllipsoidNameArray(),mModel.getSelected());
            // Edit state changes only when the selected index is 0 or above. At -1 the fields
            // keep whatever enabled state they had.
            if(mModel.getSelected()>=0){
                boolean isUserDefine;
                // Exact, case-sensitive comparison with "User Define", whereas onConfirmPressed
                // compares without regard to case or whitespace.
                isUserDefine = mModel.getEllipsoidNameArray().get(mModel.getSelected()).equals("User Define");
                mContext.get().setEditEnable(isUserDefine);
            }
        }
    }

    /**
     * Holds the ellipsoid being edited and the names to choose from; mSelected stays -1 until a
     * list name matches the manager's ellipsoid name.
     */
    public static class EllipsoidParameterModel2 {
        private WeakReference<EllipsoidParameterFragment> mContext;
        private CoordinateReferenceSystem.Ellipsoid mData;

        private List<CoordinateReferenceSystem.Ellipsoid> mEllipsoidList;
        private ArrayList<String> mEllipsoidArray;
        private int mSelected = -1;
        public EllipsoidParameterModel2(WeakReference<EllipsoidParameterFragment> mContext) {
            this.mContext = mContext;
            CoordinateSystemManager coordinateSystemManager = CoordinateSystemManager.getInstance();
            mData = coordinateSystemManager.getCoordinateSystemDistinguishNew().getEllipsoid();

            mEllipsoidList = CoordinateSystemUIManager.getInstance().getEllipsoidList();
            mEllipsoidArray = new ArrayList<String>();

            // select the current ellipsoid by name, ignoring spaces and case
            for (int i = 0; i < mEllipsoidList.size(); ++i) {
                mEllipsoidArray.add(mEllipsoidList.get(i).getName());
                // Only spaces are removed before the case-insensitive compare, so "User Define"
                // matches "userdefine". The loop never breaks, so when two names match the later
                // index wins.
                if (mEllipsoidList.get(i).getName().replace(" ", "").equalsIgnoreCase(mData.getName().replace(" ", ""))) {
                    mSelected = i;
                }
            }
        }
        public CoordinateReferenceSystem.Ellipsoid getData() {
            return mData;
        }

        public ArrayList<String> getEllipsoidNameArray() {
            return mEllipsoidArray;
        }

        public int getSelected() {
            return mSelected;
        }

        /**
         * Fetches the manager's ellipsoid for each field and copies name, a and f into it, whether
         * or not mData is that same object.
         */
        public void saveConfig() {
            CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getEllipsoid().setName(mData.getName());
            CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getEllipsoid().setA(mData.getA());
            CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getEllipsoid().setF(mData.getF());
        }

        /**
         * selected must be a valid index into mEllipsoidList; mData then refers to that list entry
         * itself.
         */
        public void setSelected(int selected) {
            this.mSelected = selected;
            mData = mEllipsoidList.get(mSelected);
        }
    }
}
