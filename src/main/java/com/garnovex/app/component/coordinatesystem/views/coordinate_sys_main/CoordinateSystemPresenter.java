/*
 * Drives the coordinate system screen by turning the activity's Apply, Confirm, Export and
 * list-row presses into dialogs, activity launches and writes to the CoordinateSystemManager
 * singleton. It reaches the activity only through a WeakReference and hands that same reference to
 * CoordinateSystemModel. The model supplies the apply choices, the remembered apply index, the
 * parameter rows and the system name. Apply choice 0 registers a file-select callback before
 * opening the picker, so the chosen XML is parsed into a CRS that is stored in either the
 * new-project slot or the current slot. Confirm and saveCenterMeridianValue both parse the
 * central-meridian text into the projection's lon0, falling back to 0.0; only Confirm then
 * notifies listeners and closes the activity.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemServices;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.views.CommonUseCRSActivity;
import com.garnovex.app.component.coordinatesystem.views.FileSelectServices;
import com.garnovex.app.component.coordinatesystem.views.coordinatetemplate.CoordinateTemplateActivity;
import com.garnovex.app.component.coordinatesystem.views.correction.CorrectionParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.elevation.ElevationParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.ellipsoid.EllipsoidParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.fit.FitParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.four.FourParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.projective.ProjectiveParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.seven.SevenParameterActivity;
import com.garnovex.app.component.coordinatesystem.views.vertical.VerticalParameterActivity;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CommonSingleChooseDialog;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Apply按钮点击
 * Confirm按钮点击
 * Export按钮点击
 */
public class CoordinateSystemPresenter {
    /**
     * Held weakly, so this presenter does not keep the activity from being garbage collected;
     * every use goes through get().
     */
    private WeakReference<CoordinateSystemActivity> mContext;
    private CoordinateSystemModel mModel;

    public CoordinateSystemPresenter(CoordinateSystemActivity context){
        mContext = new WeakReference<>(context);
        mModel = new CoordinateSystemModel(mContext);
    }

    /**
     * Callback from the file picker. It does nothing when isSuccess is false and shows a toast for
     * an empty path. Otherwise it parses the XML; a null CRS shows the failure tip and leaves the
     * manager unchanged.
     */
    private void importCrsFromXml(String filePath,boolean isSuccess,int selectFileType) {
        if (isSuccess){
            if (filePath.isEmpty()){
                ToastUtils.showShort(R.string.sthlib_app_select_file_error);
            }else {
               CoordinateReferenceSystem crs= CoordinateTransformUtil.getCrsFromXml(filePath);
                if (crs==null){
                    mContext.get().ShowTipsInfo(mContext.get().getString(R.string.sthlib_app_import_fail_tips));
                }else {
                    mContext.get().ShowTipsInfo(mContext.get().getString(R.string.sthlib_app_import_success_tips));
                    // Which slot receives the imported system depends on whether the manager is
                    // editing a new project, the same rule the template screen's OK button
                    // follows.
                    if (CoordinateSystemManager.getInstance().isNewProject()) {
                        CoordinateSystemManager.getInstance().setNewProjectCoordinateReferenceSystem(crs);
                    } else {
                        CoordinateSystemManager.getInstance().setCoordinateReferenceSystem(crs);
                    }
                }
            }
        }
    }

    /**
     * The index is stored in the model so the next Apply dialog preselects it. 0 imports from an
     * XML file, 1 opens the template library and 2 opens the common-CRS list; any other index is
     * only stored.
     */
    private void onApplyItemSelected(int selectIndex,String selectItem) {
        mModel.setApplyIndex(selectIndex);
        if (selectIndex == 0) {
            // The listener must be registered before the picker starts, because the picker reports
            // its result only through this listener.
            FileSelectServices.getInstance().setFileSelectListener((filePath, isSuccess, selectFileType) -> {
                importCrsFromXml(filePath, isSuccess, selectFileType);
            });
            Bundle bundle = FileSelectServices.getInstance().getFileSelectBundle(FileSelectServices.FileSelectEnum.XML.ordinal());
            FileSelectServices.getInstance().startFileOpenActivity(bundle, mContext.get());
        } else if (selectIndex == 1) {
            Intent intent = new Intent(mContext.get(), CoordinateTemplateActivity.class);
            // Forwards the caller's theme extra, defaulting to 0 when it is absent.
            intent.putExtra("sth_theme", mContext.get().getIntent().getIntExtra("sth_theme", 0));
            mContext.get().startActivity(intent);
        } else if (selectIndex == 2) {
            Intent intent = new Intent(mContext.get(), CommonUseCRSActivity.class);
            intent.putExtra("sth_theme", mContext.get().getIntent().getIntExtra("sth_theme", 0));
            // Unlike the template library, this screen is started through the activity's result
            // launcher, so its result comes back to the activity's handler rather than to this
            // presenter.
            mContext.get().mActivityResultLauncher.launch(intent);
        }
    }

    public List<CoordinateSystemUIManager.CoordinateParameter> getParameterList(){
        return mModel.getParameterList();
    }

    public void onApplyPressed() {
        // Builds a single-choice dialog from the model's apply list with the remembered index
        // preselected; the chosen entry is routed to onApplyItemSelected.
        CommonSingleChooseDialog dialog = new CommonSingleChooseDialog(
                mContext.get().getString(R.string.sthlib_app_apply), mModel.getApplyList(), mModel.getApplyIndex(), false,
                (selectIndex, selectItem) -> {
                    onApplyItemSelected(selectIndex,selectItem);
                }, null);

        dialog.show(mContext.get().getSupportFragmentManager(), "CommonSingleChooseDialog");
    }

    public void onConfirmPressed() {
        // Copies the name typed on screen into the working system before the meridian is parsed.
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().setCoordinateSysName(mContext.get().getCoordinateSysName());
        String centerMeridianValue = mContext.get().getProjectCenterMeridianValue();
        double dCenterMeridianValue = 0.0;
        // Empty or unparsable text keeps the 0.0 default. For example "114.5" gives lon0 114.5,
        // while "" or "abc" gives 0.0.
        if (!TextUtils.isEmpty(centerMeridianValue)) {
            try {
                dCenterMeridianValue = Double.parseDouble(centerMeridianValue);
            } catch (Exception ignored) {
            }
        }

        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().setLon0(dCenterMeridianValue);

        // Listeners get the working system only after name and lon0 are written, and the activity
        // is finished last.
        CoordinateSystemServices.getInstance().notifyCoordinateSystemListener(CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew());

        mContext.get().finish();
    }

    public void onExportPressed() {
        // Export is refused for a new project. Otherwise the current system is written to the
        // coordinate-system data directory.
        if (mContext.get().isNewProject){
          ToastUtils.showShort(mContext.get().getString(R.string.sthlib_app_tips_not_support_export_crs));
        }else {
            String coordinateSysName = CoordinateSystemManager.getInstance().getCoordinateReferenceSystem().getCoordinateSysName();
            // Slashes would act as path separators in the file name, so "A/B" is saved as
            // "A_B.xml".
            if (coordinateSysName.contains("/")){
                coordinateSysName = coordinateSysName.replace("/","_");
            }
            String filePath = SystemDirectory.getCoordSysDataDirectory() + File.separator + coordinateSysName + ".xml";
            File exportFile = new File(filePath);
            int index = 1;
            // Finds the first free name: if "X.xml" and "X_1.xml" both exist, the loop stops at
            // "X_2.xml", so existing exports are never overwritten.
            while (exportFile.exists()) {
                filePath = SystemDirectory.getCoordSysDataDirectory() + File.separator + coordinateSysName + "_" + index + ".xml";
                exportFile = new File(filePath);
                index++;
            }
            CoordinateTransformUtil.saveCrsToXml(CoordinateSystemManager.getInstance().getCoordinateReferenceSystem(), filePath);
            ToastUtils.showShort(mContext.get().getString(R.string.sthlib_app_tips_common_crs_export_ok));
        }
    }

    public void onListItemPressed(int index) {

        Intent intent = null;
        // index must be a valid row of the model's parameter list; that row's type selects the
        // editor activity.
        CoordinateSystemUIManager.Type parameterType = mModel.getParameterList().get(index).getType();
        switch (parameterType) {
            case ELLIPSOID:
                intent = new Intent(mContext.get(), EllipsoidParameterActivity.class);
                break;
            case SEVEN:
                intent = new Intent(mContext.get(), SevenParameterActivity.class);
                break;
            case PROJECT:
                intent = new Intent(mContext.get(), ProjectiveParameterActivity.class);
                break;
            case FOUR:
                intent = new Intent(mContext.get(), FourParameterActivity.class);
                break;
            case VERTICAL:
                intent = new Intent(mContext.get(), VerticalParameterActivity.class);
                break;
            case ELEVATION:
                intent = new Intent(mContext.get(), ElevationParameterActivity.class);
                break;
            case CORRECTION:
                intent = new Intent(mContext.get(), CorrectionParameterActivity.class);
                break;
            case HEIGHT_FITTING:
                intent = new Intent(mContext.get(), FitParameterActivity.class);
                break;
        }

        // A type with no case above leaves intent null, and the press does nothing. Otherwise the
        // row name becomes the editor's title and the theme is forwarded.
        if (intent != null) {
            intent.putExtra("title", mModel.getParameterList().get(index).getName());
            intent.putExtra("sth_theme", mContext.get().getIntent().getIntExtra("sth_theme", 0));
            mContext.get().startActivity(intent);
        }
    }

    public void refreshCoordinateSysName(){
        mContext.get().setCoordinateSysName(mModel.getCoordinateSysName());
    }

    public void refreshData(){
        // The model must recompute the name first, because refreshCoordinateSysName reads it from
        // the model; the parameter list is redrawn last.
        mModel.refreshName();
        refreshCoordinateSysName();
        mContext.get().refreshParameterList();
    }

    /**
     * Applies the same parse as Confirm, with 0.0 on empty or bad text, but only updates lon0,
     * without notifying listeners or closing the screen.
     */
    public void saveCenterMeridianValue(){
        String lon0Str = mContext.get().getProjectCenterMeridianValue();
        double dCoordinateCenterMeridian = 0.0;
        if (!TextUtils.isEmpty(lon0Str)) {
            try {
                dCoordinateCenterMeridian = Double.parseDouble(lon0Str);
            } catch (Exception ignored) {
            }
        }
        CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getProjection().setLon0(dCoordinateCenterMeridian);
    }
}
