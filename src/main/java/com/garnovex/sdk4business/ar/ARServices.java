/*
 * Keeps one shared ARServices instance that relays AR target-point updates to at most one
 * listener. Callers register or clear the listener, then push a target list and index through
 * notifyARTargetDataChange, which forwards them only while a listener is set.
 */
package com.garnovex.sdk4business.ar;

import com.garnovex.sdk4business.bean.TargetPoint;

import java.util.List;

public class ARServices {
    /**
     * volatile makes double-checked locking work, so no thread sees a partly constructed instance.
     */
    private static volatile ARServices arServices;
    private ARSettingOutDataChangeListener dataChangeListener;

    public static ARServices getInstance() {
        if (arServices == null) {
            synchronized (ARServices.class) {
                if (arServices == null) {
                    arServices = new ARServices();
                }
            }
        }
        return arServices;
    }

    public void notifyARTargetDataChange(List<TargetPoint> targetPoints, int index) {
        // Reading the field once into a local means a concurrent remove between the null check and
        // the call cannot cause a NullPointerException.
        ARSettingOutDataChangeListener dataChangeListener = this.dataChangeListener;
        if (null != dataChangeListener) {
            dataChangeListener.onDataChanged(targetPoints, index);
        }
    }

    public void removeARDataChangeListener() {
        dataChangeListener = null;
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setARDataChangeListener(ARSettingOutDataChangeListener dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }

    public interface ARSettingOutDataChangeListener {
        void onDataChanged(List<TargetPoint> targetPoints, int index);
    }
}
