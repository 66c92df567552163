/*
 * Sits between UniversalExportActivity and UniversalExportModel. It fills the activity's file
 * selector, format label, title and name from the model, stores folder and format choices in the
 * model, and checks the name before asking the model to export. It listens to the FileSelectView
 * for folder changes and opens a dialog for choosing the format. Both it and the model reach the
 * activity through the same WeakReference.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport;

import android.text.TextUtils;

import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomSelectTemplateDialog;
import com.garnovex.ui.widget.FileSelectView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 类描述：导出逻辑处理
 */
public class UniversalExportPresenter implements FileSelectView.FileSelectListener {

    final private WeakReference<UniversalExportActivity> mWeakReference;
    final private UniversalExportModel mModel;

    public UniversalExportPresenter(UniversalExportActivity activity) {
        mWeakReference = new WeakReference<>(activity);
        mModel = new UniversalExportModel(mWeakReference);
    }

    /**
     * 回调选择文件的类型
     *
     * @param isConfirmed
     * @param selected
     */
    private void applySelectedType(int isConfirmed, int selected, ArrayList list) {
        // The dialog's list is the suffix list, so the chosen index labels the view with that
        // suffix and is stored as the format that ExportFile receives. The first argument is not
        // used here.
        mWeakReference.get().getFileType().setText((CharSequence) list.get(selected));
        mModel.setSelectIndex(selected);
    }

    /**
     * 选择文件夹
     *
     * @param file
     */
    @Override
    public void onDirSelect(File file) {
        // Folder picks only change dirPath, which the model uses as the prefix of the export path.
        mModel.setDirPath(file.getPath());
    }

    /**
     * 选择文件没有用到
     *
     * @param file
     */
    @Override
    public void onFileSelect(File file) {

    }

    /**
     * 设置数据
     */
    public void setData() {
        FileSelectView fileSelectView = mWeakReference.get().getFileSelectView();
        fileSelectView.setRootPath(mModel.getRootPath());
        fileSelectView.setSoftwarePath(SystemDirectory.getSoftwareDirectory());
        fileSelectView.setCurrentDirPath(mModel.getCurrentDirPath());
        fileSelectView.setOnFileSelectListener(this);
        // The first suffix is shown at first, matching the model's starting selectIndex of 0.
        mWeakReference.get().getFileType().setText(mModel.getSuffix().get(0));
        mWeakReference.get().getTitleBar().setTitle(mModel.getTitle());
        // With one suffix or fewer there is nothing to choose, so the format row is disabled and
        // greyed with the fixed text colour.
        if (mModel.getSuffix().size() <= 1) {
            mWeakReference.get().findViewById(R.id.layoutBottomButton).setEnabled(false);
            mWeakReference.get().getFileType().setTextColor(mWeakReference.get().getResources().getColor(R.color.sthlib_app_ui_fixed_text_view_color));
        }
        // A preset name from the intent is filled in only when it is non-empty; otherwise the
        // field keeps its layout content.
        if (!TextUtils.isEmpty(mModel.getName()))
            mWeakReference.get().getFileName().setText(mModel.getName());
        switch (mModel.getType()) {
            case ControlCoord:
                break;
            default:
                break;
        }
    }

    public void showSelectType() {
        CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(
                mWeakReference.get().getString(R.string.sthlib_app_global_tip),
                mModel.getSuffix(),
                mModel.getSelectIndex(),
                0
        );
        // The lambda forwards the dialog's three values in order, and the dialog opens on the
        // current selectIndex.
        dialog.setListener((isCancel, selectedIndex, types) -> applySelectedType(isCancel, selectedIndex, types));
        dialog.show(mWeakReference.get().getFragmentManager(),
                "");
    }

    public void toExport() {

        // The name is trimmed before the empty check, as the model trims it too, so a name of
        // spaces counts as empty.
        if (TextUtils.isEmpty(mWeakReference.get().getFileName().getText().toString().trim())) {
            mWeakReference.get().ShowTipsInfo(R.string.sthlib_app_Add_design_point_tips2);
            return;
        }
        // The model builds the path, calls the exporter and reports the outcome back to the
        // activity.
        mModel.toExport();
    }

}
