/*
 * Process-wide hub for FileOpenActivity. Callers build the extras with getFileSelectBundle,
 * register a FileSelectListener, then start the activity, which reports its result back through
 * notifyFileSelectListener each time it finishes. Only one listener is held at a time, and it
 * stays registered until it is replaced.
 */
package com.garnovex.app.component.coordinatesystem.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garnovex.app.App;
import com.garnovex.utils.android.ActivityUtils;

public class FileSelectServices {
    /**
     * Lazily created by getInstance; volatile so the double-checked lock publishes a fully built
     * instance.
     */
    private static volatile FileSelectServices fileSelectServices;
    FileSelectListener listener;

    public static FileSelectServices getInstance() {
        if (fileSelectServices == null) {
            synchronized (FileSelectServices.class) {
                if (fileSelectServices == null) {
                    fileSelectServices = new FileSelectServices();
                }
            }
        }
        return fileSelectServices;
    }

    /**
     * openType is the FileSelectEnum ordinal that FileOpenActivity looks up; this form always
     * turns the name field off.
     */
    public Bundle getFileSelectBundle(int type){
        Bundle bundle = new Bundle();
        bundle.putInt("openType", type);
        bundle.putBoolean("showName", false);
        return bundle;
    }

    public Bundle getFileSelectBundle(int type,boolean showName){
        Bundle bundle = new Bundle();
        bundle.putInt("openType", type);
        bundle.putBoolean("showName", showName);
        return bundle;
    }

    /**
     * With no registered listener, the result is dropped.
     */
    public void notifyFileSelectListener(String path, boolean isSure, int type) {
        if (this.listener != null) {
            this.listener.fileInfo(path, isSure, type);
        }
    }

    public void setFileSelectListener(FileSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Launched from the application context with no theme extra.
     */
    public void startFileOpenActivity(Bundle bundle) {
        Intent intent = new Intent(App.app, FileOpenActivity.class);
        intent.putExtras(bundle);
        ActivityUtils.startActivity(intent, App.app);
    }

    public void startFileOpenActivity(Bundle bundle, Activity act) {
        Intent intent = new Intent(App.app, FileOpenActivity.class);
        // The caller's sth_theme extra, or 0 when absent, is set before putExtras, so a sth_theme
        // key in the bundle would replace it.
        intent.putExtra("sth_theme", act.getIntent().getIntExtra("sth_theme",0));
        intent.putExtras(bundle);
        act.startActivity(intent);
    }

    public enum FileSelectEnum {
        FORMAT,
        SGF_GGF,
        DXF_DWG,
        XML,
        COT,
        ALL,
        CSV_TXT_DAT,
        DAT,
        point_stakeout_import,
        road
    }

    public interface FileSelectListener {
        /**
         * nType is the spinner position in FileOpenActivity's type list, not the FileSelectEnum
         * ordinal.
         */
        void fileInfo(String filePath, boolean isSure, int nType);
    }
}
