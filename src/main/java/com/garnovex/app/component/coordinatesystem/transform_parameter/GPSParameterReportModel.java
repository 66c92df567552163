/*
 * Gives the report activity read access to the shared GPSParameterReportManage instance. Each
 * getter returns whatever the last getData call stored there, and nothing is calculated here.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import com.garnovex.coordtflib.ConfigParam;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.Param4;
import com.garnovex.coordtflib.Param7;

import java.lang.ref.WeakReference;
import java.util.List;

public class GPSParameterReportModel {
    /**
     * Held weakly so this model does not keep the activity alive.
     */
    private WeakReference<GPSParameterReportActivity> mContext;

    public GPSParameterReportModel(WeakReference<GPSParameterReportActivity> context) {
        mContext = context;
    }

    public ConfigParam getCp() {
        return GPSParameterReportManage.getInstance().getCp();
    }

    public List<GPSParameterReportItem> getData() {
        return GPSParameterReportManage.getInstance().getReportItemList();
    }

    public FitParam getFitParam() {
        return GPSParameterReportManage.getInstance().getFitParam();
    }

    public Param4 getP4() {
        return GPSParameterReportManage.getInstance().getP4();
    }

    public Param7 getP7() {
        return GPSParameterReportManage.getInstance().getP7();
    }

    /**
     * Needs the activity to still exist, because the string lookup goes through the object behind
     * the weak reference.
     */
    public String getString(int id) {
        return mContext.get().getString(id);
    }

    public boolean isFlag() {
        return GPSParameterReportManage.getInstance().getFlag();
    }
}
