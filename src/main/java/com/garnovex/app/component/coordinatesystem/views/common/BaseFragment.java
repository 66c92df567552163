/*
 * Abstract base for fragments that listen for CRS changes and must implement onSave. It holds one
 * optional listener, through which a fragment reports that a coordinate system item of a given
 * Type was enabled or disabled.
 */
package com.garnovex.app.component.coordinatesystem.views.common;

import androidx.fragment.app.Fragment;

import com.garnovex.app.component.coordinatesystem.CoordinateSystemUIManager;
import com.garnovex.app.component.coordinatesystem.OnEnableChangeListener;
import com.garnovex.app.component.coordinatesystem.views.coordinate_sys_main.CoordinateSystemActivity2;

public abstract class BaseFragment extends Fragment implements CoordinateSystemActivity2.OnCRSChangedListener {

    protected OnEnableChangeListener onEnableChangeListener;

    public BaseFragment() {
    }

    public abstract void onSave();

    public OnEnableChangeListener getOnEnableChangeListener() {
        return onEnableChangeListener;
    }

    /**
     * Does nothing while no listener is set, so a fragment can call it before any listener is
     * attached, or without one.
     */
    public void notifyOnEnableChanged(boolean enable, CoordinateSystemUIManager.Type type){
        if(onEnableChangeListener != null){
            onEnableChangeListener.onEnableChanged(enable,type);
        }
    }

    public void setOnEnableChangeListener(OnEnableChangeListener onEnableChangeListener) {
        this.onEnableChangeListener = onEnableChangeListener;
    }
}
