/*
 * Provides the road horizontal alignment import format kind as one object built on first request,
 * with fixedItems cleared to nothing, an empty field list and a checkValue that always answers
 * false.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road horizontal alignment import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadFlatCurveFormat extends DataFormatBase {
    protected static RoadFlatCurveFormat instance = null;

    /**
     * The first call both constructs the object and runs loadConfig on it.
     */
    public static RoadFlatCurveFormat getInstance() {
        if (null == instance) {
            instance = new RoadFlatCurveFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT;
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
