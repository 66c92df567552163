package com.baidu.mapapi.map;

/** STAND-IN for the Baidu map SDK (not served): the gesture switches. */
public class UiSettings {
    boolean overlookingEnabled = true;
    boolean rotateEnabled = true;

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingEnabled = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateEnabled = enabled;
    }
}
