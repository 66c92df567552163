/*
 * Holds, in one process-wide instance, the configuration file path, target coordinate reference
 * system and result listener for the conversion-parameter computation, and opens
 * ComputeConversionActivity. The getters return whatever was last set through the matching setter.
 * Nothing here resets these fields, so values stay in place from one run to the next until they
 * are replaced.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter.services;

import android.content.Intent;

import com.garnovex.app.App;
import com.garnovex.app.component.coordinatesystem.transform_parameter.ComputeConversionActivity;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.utils.android.ActivityUtils;

public class ToolTransformParameterServices {

    /**
     * Lazily created by getInstance; volatile so the double-checked lock hands other threads a
     * fully constructed instance.
     */
    private static volatile ToolTransformParameterServices services;
    String path;
    CoordinateReferenceSystem crs;
    TransformParameterListener listener;

    /**
     * Double-checked locking: the outer null test avoids taking the lock once the instance exists,
     * and the inner test stops two threads that both saw null from each creating an instance.
     */
    public static ToolTransformParameterServices getInstance() {
        if (services == null) {
            synchronized (ToolTransformParameterServices.class) {
                if (services == null) {
                    services = new ToolTransformParameterServices();
                }
            }
        }
        return services;
    }

    public String getConfigureFilePath() {
        return path;
    }

    public TransformParameterListener getListener() {
        return listener;
    }

    public CoordinateReferenceSystem getTargetCoordinateRefSystem() {
        return crs;
    }

    public void setConfigureFilePath(String filePath) {
        path = filePath;
    }

    public void setListener(ToolTransformParameterServices.TransformParameterListener listener) {
        this.listener = listener;
    }

    public void setTargetCoordinateRefSystem(CoordinateReferenceSystem crs) {
        this.crs = crs;
    }

    /**
     * The intent carries no extras and uses the application context from App.app, so any input for
     * the computation must already be held in the fields above.
     */
    public void startComputeConversionActivity() {
        Intent intent = new Intent(App.app, ComputeConversionActivity.class);
        ActivityUtils.startActivity(intent, App.app);
    }

    /**
     * A single callback that delivers the seven-parameter, four-parameter, fit and VerBalanParm
     * results together in one call.
     */
    public interface TransformParameterListener {
        void onFinish(CoordinateReferenceSystem.SevenParam sevenParam, CoordinateReferenceSystem.FourParam fourParam, CoordinateReferenceSystem.FitParam fitParam, CoordinateReferenceSystem.VerBalanParm verBalanParm);
    }

}
