package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MPAndroidChart's BarData (the library is not served by a registry), in both API
 * generations: data sets only (3.x), or x labels plus data sets (1.x).
 */
public class BarData {
    private final List<IBarDataSet> dataSets = new ArrayList<>();
    private List<String> xLabels = new ArrayList<>();
    private float barWidth = 0.85f;
    private float groupSpace = 0f;

    public BarData(IBarDataSet... sets) {
        dataSets.addAll(Arrays.asList(sets));
    }

    public BarData(List<String> xLabels, List<BarDataSet> sets) {
        this.xLabels = xLabels == null ? new ArrayList<String>() : xLabels;
        if (sets != null)
            dataSets.addAll(sets);
    }

    public List<IBarDataSet> getDataSets() {
        return dataSets;
    }

    public List<String> getXLabels() {
        return xLabels;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    public float getBarWidth() {
        return barWidth;
    }

    public void setGroupSpace(float groupSpace) {
        this.groupSpace = groupSpace;
    }

    public float getXMax() {
        float max = 0;
        boolean any = false;
        for (IBarDataSet set : dataSets) {
            for (BarEntry entry : set.getEntries()) {
                if (!any || entry.getX() > max)
                    max = entry.getX();
                any = true;
            }
        }
        return max;
    }

    /** Moves each set's bars side by side within groups that start at fromX, as 3.x does. */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        int setCount = dataSets.size();
        float groupWidth = setCount * (barWidth + barSpace) + groupSpace;
        for (int s = 0; s < setCount; s++) {
            List<BarEntry> entries = dataSets.get(s).getEntries();
            for (int i = 0; i < entries.size(); i++) {
                entries.get(i).x = fromX + i * groupWidth + groupSpace / 2f + s * (barWidth + barSpace) + barSpace / 2f + barWidth / 2f;
            }
        }
    }
}
