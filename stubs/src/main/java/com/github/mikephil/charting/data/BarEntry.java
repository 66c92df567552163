package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's BarEntry (the library is not served by a registry). Both API
 * generations the app uses: (x, y) of 3.x and (value, xIndex) of 1.x.
 */
public class BarEntry {
    float x;
    final float y;

    public BarEntry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public BarEntry(float value, int xIndex) {
        this.x = xIndex;
        this.y = value;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
