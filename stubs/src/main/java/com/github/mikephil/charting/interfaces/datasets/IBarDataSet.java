package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

/** Stand-in for MPAndroidChart's IBarDataSet (the library is not served by a registry). */
public interface IBarDataSet {
    List<BarEntry> getEntries();

    int getColor();

    String getLabel();
}
