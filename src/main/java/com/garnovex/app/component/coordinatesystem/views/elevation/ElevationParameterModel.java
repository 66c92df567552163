/*
 * Keeps an editable copy of the geoid elevation settings for ElevationParameterActivity. The
 * constructor reads the method, enabled flag, path and name from the current coordinate system's
 * geoid and loads the method labels from resources. The setters change only local fields.
 * saveConfig writes all of them back and copies the enabled flag to the UI manager. The weak
 * reference to the activity is used only in the constructor, to reach resources.
 */
package com.garnovex.app.component.coordinatesystem.views.elevation;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

public class ElevationParameterModel {
    private CoordinateReferenceSystem.Geoid mData;
    private int mMethod;
    private String mPath = "";
    private String mName = "";
    private boolean mEnabled = false;
    private ArrayList<String> mMethodNameArray;

    private WeakReference<ElevationParameterActivity> mContext;

    public ElevationParameterModel(WeakReference<ElevationParameterActivity> context) {
        this.mContext = context;
        mData = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getGeoid();
        mMethod = mData.getMethod();
        mEnabled = mData.isValid();
        mPath = mData.getPath();
        mName = mData.getName();
        String[] methodArray = mContext.get().getResources().getStringArray(R.array.sthlib_app_elevation_parameter_method);
        mMethodNameArray = new ArrayList<>(Arrays.asList(methodArray));
    }


    public String getCurrentMethodName() {
        // mMethod must index a label in mMethodNameArray; a stored method outside the list's range
        // throws here.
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
     * Nothing reaches the geoid until this runs; the four fields are written together, then the UI
     * manager's elevation entry gets the same enabled flag.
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
