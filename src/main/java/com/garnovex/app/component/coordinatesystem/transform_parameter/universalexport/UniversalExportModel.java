/*
 * Reads export options from the launching activity's intent extras and runs the export. The
 * constructor takes the extras bundle and resolves the starting folder. The presenter then updates
 * dirPath and selectIndex as the user picks a folder and format. toExport switches on the
 * serialized type and writes either a control-coordinate file through
 * ControlCoordParUtils.ExportFile or an HTML report through ExportFileForGPS, then reports success
 * or failure back to the activity.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport;

import android.os.Bundle;
import android.text.TextUtils;

import com.garnovex.app.component.coordinatesystem.transform_parameter.ControlCoordParUtils;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 类描述：获与导出相关的数据
 */
public class UniversalExportModel {

    /**
     * Weak so the model does not hold the activity. Each use calls get() directly, so the model is
     * meant to be used only while its activity exists.
     */
    private WeakReference<UniversalExportActivity> mContext;//上下文
    private Bundle mBundle;//数据
    private String dirPath = "";//导出路径
    /**
     * Index into the suffix list; 0 matches the first suffix that setData shows by default.
     */
    private int selectIndex = 0;//导出类型

    public UniversalExportModel(WeakReference<UniversalExportActivity> weakReference) {
        mContext = weakReference;
        initData();
    }


    /**
     * 获取键对应的值
     *
     * @param key
     * @param defaultVal
     * @return
     */
    private String getValue(String key, String defaultVal) {
        // A missing key and an empty string both yield defaultVal; for example, an extra name of
        // "" falls back to the default.
        return TextUtils.isEmpty(mBundle.getString(key)) ? defaultVal
                : mBundle.getString(key);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Runs from the constructor, so the activity must already hold its intent when the
        // presenter is created in onCreate.
        mBundle = mContext.get().getIntent().getExtras();
        dirPath = getCurrentDirPath();
    }

    /***
     * 导出控制点
     */
    private void toControlCoord() {
        // The path is dirPath, a slash and the trimmed name, with no extension added; the format
        // choice is passed as selectIndex. For example, dirPath /data/export and name " pts " give
        // /data/export/pts.
        if (ControlCoordParUtils.ExportFile(dirPath + "/" + mContext.get().getFileName().getText().toString().trim(), selectIndex))
            mContext.get().exportOK(R.string.sthlib_app_export_success_tips);
        else
            mContext.get().exportError(false);
    }

    /**
     * 导出GPS参数报告
     */
    private void toGPSParameter() {
        //导出html文档
        if (ControlCoordParUtils.ExportFileForGPS(
                dirPath
                        + "/"
                        + mContext.get().getFileName().getText().toString().trim()
                        + ".html",
                mContext.get()
        )) {
            // The GPS report always gets .html appended, and selectIndex is not passed.
            mContext.get().exportOK(R.string.sthlib_app_export_success_tips);
        } else {
            mContext.get().exportError(false);
        }
    }

    /**
     * 默认弹出文件夹
     *
     * @return
     */
    public String getCurrentDirPath() {
        // Falls back to the export data directory when the intent gives no currentDirPath.
        return getValue("currentDirPath", SystemDirectory.getExportDataDirectory());
    }

    /**
     * 获取导出路径
     *
     * @return
     */
    public String getDirPath() {
        return dirPath;
    }

    /**
     * 默认右边的名字
     *
     * @return
     */
    public String getName() {
        return getValue("name", "");
    }

    /**
     * 获取根目录
     *
     * @return
     */
    public String getRootPath() {
        return getValue("rootPath", SystemDirectory.getDirectory());
    }

    /**
     * 获取导出类型
     * @return
     */
    public int getSelectIndex() {
        return selectIndex;
    }

    /**
     * 获取导出类型
     *
     * @return
     */
    public ArrayList<String> getSuffix() {
        // Returned straight from the bundle with no default list, unlike the string getters.
        return mBundle.getStringArrayList("suffix");
    }

    /**
     * 获取标题
     *
     * @return
     */
    public String getTitle() {
        return getValue("title", mContext.get().getString(R.string.sthlib_app_export_title));
    }

    /**
     * 获取解析类型
     *
     * @return
     */
    public UniversalExportType getType() {
        // The type extra is read as a Serializable and cast to the enum below.
        return (UniversalExportType) mBundle.getSerializable("type");
    }

    /**
     * 设置文件路径
     *
     * @param dirPath
     */
    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    /**
     * 设置index
     * @param index
     */
    public void setSelectIndex(int index){
        this.selectIndex = index;
    }

    public void toExport() {
        // Only the two enum values export; the default branch does nothing and reports nothing.
        switch (getType()) {
            case ControlCoord: //导出controlcoord
                toControlCoord();
                break;
            case GPSParameterReport: //导出GPS参数报告到html
                toGPSParameter();
                break;
            default:
                break;
        }
    }

    //解析类型的枚举
    public enum UniversalExportType {
        ControlCoord,//导出controlcoord
        GPSParameterReport //导出GPS参数报告到html
    }
}
