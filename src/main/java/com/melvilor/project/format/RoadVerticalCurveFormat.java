/*
 * Gives the road vertical alignment import format kind as one shared, lazily created object whose
 * fixed entry list stays empty, whose field list is empty, and whose checkValue answers false.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road vertical alignment import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadVerticalCurveFormat extends DataFormatBase {
    protected static RoadVerticalCurveFormat instance = null;

    /**
     * loadConfig runs only on the call that finds no instance yet.
     */
    public static RoadVerticalCurveFormat getInstance() {
        if (null == instance) {
            instance = new RoadVerticalCurveFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        return false;
    }
}
