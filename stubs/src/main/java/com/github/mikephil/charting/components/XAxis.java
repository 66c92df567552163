package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

/** Stand-in for MPAndroidChart's XAxis (the library is not served by a registry). */
public class XAxis {
    public enum XAxisPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private XAxisPosition position = XAxisPosition.TOP;
    private float granularity = 1f;
    private int labelCount = 6;
    private IndexAxisValueFormatter valueFormatter;
    private boolean avoidFirstLastClipping;
    private boolean centerAxisLabels;
    /**
     * NaN until set, where MPAndroidChart reports 0 or the range computed from the data.
     */
    private float minimum = Float.NaN;
    private float maximum = Float.NaN;

    public void setPosition(XAxisPosition position) { this.position = position; }
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setLabelCount(int labelCount) { this.labelCount = labelCount; }
    public void setValueFormatter(IndexAxisValueFormatter valueFormatter) { this.valueFormatter = valueFormatter; }
    /**
     * Null until one is set, whereas MPAndroidChart creates a default formatter instead.
     */
    public IndexAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setAvoidFirstLastClipping(boolean avoid) { this.avoidFirstLastClipping = avoid; }
    public void setCenterAxisLabels(boolean center) { this.centerAxisLabels = center; }
    public void setAxisMinimum(float minimum) { this.minimum = minimum; }
    public float getAxisMinimum() { return minimum; }
    public void setAxisMaximum(float maximum) { this.maximum = maximum; }
    public float getAxisMaximum() { return maximum; }
}
