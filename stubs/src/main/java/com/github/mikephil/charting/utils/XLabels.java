package com.github.mikephil.charting.utils;

/** Stand-in for MPAndroidChart 1.x's XLabels (the library is not served by a registry). */
public class XLabels {
    public enum XLabelPosition { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    private int textColor = 0xFF000000;
    private XLabelPosition position = XLabelPosition.TOP;
    private float textSize = 10f;
    private boolean centerXLabelText;
    private boolean adjustXLabels = true;
    private int spaceBetweenLabels = 4;

    /**
     * Stored only: no x labels are drawn here, unlike MPAndroidChart 1.x.
     */
    public void setTextColor(int color) { this.textColor = color; }
    public int getTextColor() { return textColor; }
    public void setPosition(XLabelPosition position) { this.position = position; }
    public void setTextSize(float size) { this.textSize = size; }
    public float getTextSize() { return textSize; }
    public void setCenterXLabelText(boolean center) { this.centerXLabelText = center; }
    public void setAdjustXLabels(boolean adjust) { this.adjustXLabels = adjust; }
    public void setSpaceBetweenLabels(int space) { this.spaceBetweenLabels = space; }
}
