/*
 * Gives the settings screen the calibration settings held by the ParameterConfigManager singleton.
 * getData reads them on each call, and the screen is held only through a weak reference.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import java.lang.ref.WeakReference;

/**
 * The calibration settings (ParameterSettingInfo.xml) as the settings screen sees them.
 */
public class ComputeConversionSettingModel {
    private WeakReference<ComputeConversionSettingActivity> mContext;

    public ComputeConversionSettingModel(WeakReference<ComputeConversionSettingActivity> context) {
        mContext = context;
    }

    public ParameterSettingInfo getData() {
        return ParameterConfigManager.getInstance().getConfig();
    }
}
