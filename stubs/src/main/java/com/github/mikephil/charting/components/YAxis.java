package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's YAxis (the library is not served by a registry). */
public class YAxis {
    private boolean enabled = true;
    /**
     * NaN until set; MPAndroidChart's getters report 0 or the computed range.
     */
    private float minimum = Float.NaN;
    private float maximum = Float.NaN;
    private float granularity = 1f;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }
    public void setAxisMinimum(float minimum) { this.minimum = minimum; }
    public float getAxisMinimum() { return minimum; }
    public void setAxisMaximum(float maximum) { this.maximum = maximum; }
    public float getAxisMaximum() { return maximum; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
}
