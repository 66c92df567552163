/*
 * Wraps an ArrayList of tagSatelliteInfo kept in insertion order. size and count return the same
 * element count, with size widening it to long.
 */
package com.melvilor.nmeaparse;

import java.util.ArrayList;

/**
 * Ordered list of satellites in view.
 */
public class tagVectorSatelliteInfoList {
    private final ArrayList<tagSatelliteInfo> items = new ArrayList<>();

    public long size() {
        return items.size();
    }

    public int count() {
        return items.size();
    }

    public tagSatelliteInfo getItem(int index) {
        // An index outside 0..count()-1 throws IndexOutOfBoundsException.
        return items.get(index);
    }

    public void add(tagSatelliteInfo item) {
        items.add(item);
    }

    public void clear() {
        items.clear();
    }
}
