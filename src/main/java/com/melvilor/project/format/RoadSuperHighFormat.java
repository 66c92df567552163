/*
 * Defines the road superelevation import format kind as a lazily created singleton;
 * loadDefaultItems only empties fixedItems, createItems returns an empty list, and checkValue
 * rejects everything.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road superelevation import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadSuperHighFormat extends DataFormatBase {
    protected static RoadSuperHighFormat instance = null;

    /**
     * Construction and loadConfig happen together, once, when no instance exists yet.
     */
    public static RoadSuperHighFormat getInstance() {
        if (null == instance) {
            instance = new RoadSuperHighFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_SUPER_HIGH;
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
