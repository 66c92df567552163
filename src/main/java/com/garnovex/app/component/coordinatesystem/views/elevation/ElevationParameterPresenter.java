/*
 * Links ElevationParameterActivity to ElevationParameterModel and reaches the activity through a
 * weak reference. Widget events update the model, and refreshData writes the model's state back to
 * the views. Confirm saves and then closes the activity, while Back closes it without saving.
 * Choosing a path registers a FileSelectServices callback before it opens the file picker.
 */
package com.garnovex.app.component.coordinatesystem.views.elevation;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.views.FileSelectServices;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;

public class ElevationParameterPresenter {
    private ElevationParameterModel mModel;
    private WeakReference<ElevationParameterActivity> mContext;

    public ElevationParameterPresenter(ElevationParameterActivity context) {
        this.mContext = new WeakReference<>(context);
        this.mModel = new ElevationParameterModel(mContext);
    }


    public boolean isEnabled() {
        return mModel.isEnabled();
    }

    public void onBackPressed() {
        // Closes without saveConfig, so edits made on the screen are dropped.
        mContext.get().finish();
    }

    public void onConfirmButtonPressed() {
        mModel.saveConfig();
        // Saving comes before finish so that the geoid holds the new values before the activity
        // closes.
        mContext.get().finish();
    }

    public void onModePressed(int mode) {
        mModel.setMethod(mode);
        refreshData();
    }

    public void onPathPressed() {
        FileSelectServices.getInstance().setFileSelectListener(new FileSelectServices.FileSelectListener() {
            @Override
            public void fileInfo(String strPath, boolean valid, int fileType) {
                // Invalid results are ignored and an empty path shows a toast. Otherwise the full
                // path is kept and only the file name after the last "/" is shown; with no "/",
                // the whole string is used.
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
        // The bundle is built from the ordinal of FileSelectEnum.SGF_GGF, and the activity itself
        // starts the picker.
        FileSelectServices.getInstance().startFileOpenActivity(
                FileSelectServices.getInstance().getFileSelectBundle(FileSelectServices.FileSelectEnum.SGF_GGF.ordinal()),
                mContext.get());
    }

    public void onSwitchChanged(boolean enabled) {
        mModel.setEnabled(enabled);
        mContext.get().setScrollView(enabled);
    }

    /**
     * Shows or hides the parameter area to match the enabled flag, then fills the mode list with
     * its selection and the file name.
     */
    public void refreshData() {
        mContext.get().setScrollView(mModel.isEnabled());
        mContext.get().setMode(mModel.getMethodArray(), mModel.getMethod());
        mContext.get().setPath(mModel.getName());
    }
}
