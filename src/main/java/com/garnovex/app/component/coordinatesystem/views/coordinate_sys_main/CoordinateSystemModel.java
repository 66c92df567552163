/*
 * Holds the presenter-side state of the coordinate system screen. The system name is copied from
 * the manager at construction and again on refreshName. An index selects one of three labels for
 * where a system is applied from. The parameter list is read from CoordinateSystemUIManager on
 * each call.
 */
package com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemManager;
import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.test.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CoordinateSystemModel {
    private String mCoordinateSysName;
    /**
     * A weak reference, so the model does not keep the activity alive.
     */
    private WeakReference<CoordinateSystemActivity> mContext;

    /**
     * Index into applyList, so the default 0 selects the local-storage label. setApplyIndex does
     * no range check.
     */
    private int applyIndex = 0;
    private ArrayList<String> applyList = new ArrayList<>();

    public CoordinateSystemModel(WeakReference<CoordinateSystemActivity> context) {
        this.mContext = context;
        this.mCoordinateSysName = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getCoordinateSysName();
        // get() is used without a null check, so the constructor must run while the activity is
        // still alive.
        applyList.add(mContext.get().getString(R.string.sthlib_app_local_storage));
        applyList.add(mContext.get().getString(R.string.sthlib_app_template));
        applyList.add(mContext.get().getString(R.string.sthlib_app_common_use_crs));
    }

    public void setApplyIndex(int applyIndex) {
        this.applyIndex = applyIndex;
    }

    public int getApplyIndex() {
        return applyIndex;
    }

    public ArrayList<String> getApplyList() {
        return applyList;
    }

    public String getCoordinateSysName() {
        return mCoordinateSysName;
    }

    /**
     * The name is a snapshot, so it only follows the manager when this method is called.
     */
    public void refreshName() {
        this.mCoordinateSysName = CoordinateSystemManager.getInstance().getCoordinateSystemDistinguishNew().getCoordinateSysName();
    }

    public List<CoordinateSystemUIManager.CoordinateParameter> getParameterList() {
        return CoordinateSystemUIManager.getInstance().getParameterList();
    }
}
