package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for MPAndroidChart's BarDataSet (the library is not served by a registry). */
public class BarDataSet implements IBarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    /**
     * Gray by default, where MPAndroidChart starts with a light blue.
     */
    private int color = 0xFF888888;
    private boolean drawIcons = true;

    public BarDataSet(List<BarEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<BarEntry>() : entries;
        this.label = label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setDrawIcons(boolean drawIcons) {
        this.drawIcons = drawIcons;
    }

    @Override
    public List<BarEntry> getEntries() {
        return entries;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
