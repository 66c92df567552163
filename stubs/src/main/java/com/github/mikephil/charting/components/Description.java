package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Description (the library is not served by a registry). */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
