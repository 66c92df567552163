/*
 * Shows the same elevation settings as an embedded panel, using the activity's layout with its
 * title bar and button row hidden, and drives them through its own inner model and presenter.
 * Unlike the activity, toggling the switch saves at once and notifies the host with the ELEVATION
 * type. Pending edits are also saved when the fragment is hidden or when the host calls onSave.
 * onCRSChanged builds a fresh presenter so the model reads the geoid again from the coordinate
 * system manager and the views are rebound. Nothing here closes a screen, and the presenter's back
 * handler does nothing.
 */
package com.garnovex.app.component.coordinatesystem.views.elevation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.FileSelectServices;
import com.garnovex.app.component.coordinatesystem.views.common.BaseFragment;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class ElevationParameterFragment extends BaseFragment implements View.OnClickListener {
    private ElevationParameterPresenter2 mPresenter;
    private SettingItemSwitchBar mSwitchBar;
    private ScrollView mScrollView;
    private SettingItemSelectDialogBar mModeBar;
    private SettingItemSelectDialogBar mPathBar;
    private Button mConfirmButton;

    private void initEvent() {
        mSwitchBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar view, boolean bChecked) {
                mPresenter.onSwitchChanged(bChecked);
                // Saves straight after the model update so the stored flag matches the switch
                // before the host is told about the change.
                mPresenter.onConfirmButtonPressed();
                notifyOnEnableChanged(bChecked, CoordinateSystemUIManager.Type.ELEVATION);
            }
        });


        mModeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar view, int index) {
                mPresenter.onModePressed(index);
            }
        });


        mPathBar.setOnClickListener(this);
        mConfirmButton.setOnClickListener(this);
    }


    private void initView(View view) {
        // The fragment hides the title bar and the button row that the activity shows from the
        // same layout.
        view.findViewById(R.id.titleBar).setVisibility(View.GONE);
        view.findViewById(R.id.linearBtn).setVisibility(View.GONE);
        mSwitchBar = view.findViewById(R.id.switchBar);
        mSwitchBar.setChecked(mPresenter.isEnabled());


        mScrollView = view.findViewById(R.id.scrollView);
        mModeBar = view.findViewById(R.id.modeBar);
        mPathBar = view.findViewById(R.id.pathBar);
        mConfirmButton = view.findViewById(R.id.buttonConfirm);
    }

    /**
     * Rebuilds the presenter so its model reads the geoid of the current coordinate system.
     * isAdded and getView guard against calls arriving when no view exists yet or the fragment is
     * detached.
     */
    @Override
    public void onCRSChanged() {
        if (isAdded()) {
            mPresenter = new ElevationParameterPresenter2(this);
            if (getView() != null) {
                initView(getView());
                initEvent();
                mPresenter.refreshData();
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pathBar) {
            mPresenter.onPathPressed();
        } else if (id == R.id.buttonConfirm) {
            mPresenter.onConfirmButtonPressed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sthlib_app_activity_elevation_parameter, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Saves only when the fragment becomes hidden, not when it is shown again.
        if (hidden) mPresenter.onConfirmButtonPressed();
    }

    @Override
    public void onSave() {
        mPresenter.onConfirmButtonPressed();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new presenter and model are made for each view creation, so settings are read fresh
        // every time.
        mPresenter = new ElevationParameterPresenter2(this);
        initView(view);
        initEvent();
        mPresenter.refreshData();
    }

    public void setMode(ArrayList<String> strModeArray, int currentSelection) {
        mModeBar.setListData(strModeArray);
        mModeBar.setSelectedIndex(currentSelection);
    }

    public void setPath(String strPath) {
        mPathBar.setValue(strPath);
    }

    public void setScrollView(boolean enable) {
        if (enable) {
            mScrollView.setVisibility(View.VISIBLE);
        } else {
            mScrollView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Non-static inner class with the same fields and logic as ElevationParameterModel, but its
     * weak reference points to the fragment.
     */
    public class ElevationParameterModel2 {
        private CoordinateReferenceSystem.Geoid mData;
        private int mMethod;
        private String mPath = "";
        private String mName = "";
        private boolean mEnabled = false;
        private ArrayList<String> mMethodNameArray;

        private WeakReference<ElevationParameterFragment> mContext;

        public ElevationParameterModel2(WeakReference<ElevationParameterFragment> context) {
            this.mContext = context;
            // Copies the geoid's fields into local state; saveConfig later writes them back to
            // this same mData object.
            mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getGeoid();
            mMethod = mData.getMethod();
            mEnabled = mData.isValid();
            mPath = mData.getPath();
            mName = mData.getName();
            // The labels come from a string-array resource, and mMethod is used as an index into
            // this list.
            String[] methodArray = mContext.get().getResources().getStringArray(R.array.sthlib_app_elevation_parameter_method);
            mMethodNameArray = new ArrayList<>(Arrays.asList(methodArray));
        }


        public String getCurrentMethodName() {
            // mMethod must be a valid index into the label list, or get throws
            // IndexOutOfBoundsException.
            return mMethodNameArray.get(mMethod);
        }

        public int getMethod() {
            return mMethod;
        }

        public ArrayList<String> getMethodArray() {
            return mMethodNameArray;
        }

        public String getName() {
            return mName;
        }

        public String getPath() {
            return mPath;
        }

        public boolean isEnabled() {
            return mEnabled;
        }

        /**
         * Writes all four fields back to the geoid, then copies the enabled flag to the UI
         * manager's elevation parameter entry.
         */
        public void saveConfig() {
            mData.setMethod(mMethod);
            mData.setName(mName);
            mData.setPath(mPath);
            mData.setValid(mEnabled);
            CoordinateSystemUIManager.getInstance().getElevationParameter().setEnabled(mEnabled);
        }

        public void setEnabled(boolean enabled) {
            this.mEnabled = enabled;
        }

        public void setMethod(int method) {
            this.mMethod = method;
        }

        public void setName(String name) {
            this.mName = name;
        }

        public void setPath(String path) {
            this.mPath = path;
        }
    }

    /**
     * Inner presenter that links the fragment's widgets to ElevationParameterModel2 and reaches
     * the fragment through a weak reference.
     */
    public class ElevationParameterPresenter2 {
        private ElevationParameterModel2 mModel;
        private WeakReference<ElevationParameterFragment> mContext;

        public ElevationParameterPresenter2(ElevationParameterFragment context) {
            this.mContext = new WeakReference<>(context);
            this.mModel = new ElevationParameterModel2(mContext);
        }


        public boolean isEnabled() {
            return mModel.isEnabled();
        }

        public void onBackPressed() {
        }

        public void onConfirmButtonPressed() {
            mModel.saveConfig();
        }

        /**
         * Stores the new method index, then refreshData pushes every value back to the widgets,
         * not just the mode bar.
         */
        public void onModePressed(int mode) {
            mModel.setMethod(mode);
            refreshData();
        }

        public void onPathPressed() {
            // The listener is registered before the picker starts so that the file chosen there
            // comes back to this presenter.
            FileSelectServices.getInstance().setFileSelectListener(new FileSelectServices.FileSelectListener() {
                @Override
                public void fileInfo(String strPath, boolean valid, int fileType) {
                    // Ignores results marked invalid and shows a toast for an empty path.
                    // Otherwise it stores the full path and shows only the last segment:
                    // "a/b/x.ggf" gives name "x.ggf". A path with no "/" gives lastIndexOf -1, so
                    // substring(0) keeps the whole string.
                    if (valid) {
                        if (strPath.isEmpty()) {
                            ToastUtils.showShort(R.string.sthlib_app_select_file_error);
                        } else {
                            mModel.setPath(strPath);
                            mModel.setName(strPath.substring(strPath.lastIndexOf("/") + 1));
                            mContext.get().setPath(mModel.getName());
                        }
                    }
                }
            });


            // The picker's bundle is built from the ordinal of FileSelectEnum.SGF_GGF, and the
            // picker is started from the host activity via requireActivity.
            FileSelectServices.getInstance().startFileOpenActivity(
                    FileSelectServices.getInstance().getFileSelectBundle(FileSelectServices.FileSelectEnum.SGF_GGF.ordinal()),
                    mContext.get().requireActivity());
        }

        /**
         * Updates the model only; the value is stored when onConfirmButtonPressed runs, which the
         * switch listener calls next.
         */
        public void onSwitchChanged(boolean enabled) {
            mModel.setEnabled(enabled);
            mContext.get().setScrollView(enabled);
        }

        /**
         * The path bar shows the file name, not the full path, which stays in the model.
         */
        public void refreshData() {
            mContext.get().setScrollView(mModel.isEnabled());
            mContext.get().setMode(mModel.getMethodArray(), mModel.getMethod());
            mContext.get().setPath(mModel.getName());
        }
    }


}
