/*
 * Holds the road widening import format kind as a singleton made on first use, with no fixed
 * entries, no fields and a checkValue that returns false for any input.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road widening import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadSuperWidthFormat extends DataFormatBase {
    protected static RoadSuperWidthFormat instance = null;

    public static RoadSuperWidthFormat getInstance() {
        if (null == instance) {
            instance = new RoadSuperWidthFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_SUPER_WIDTH;
    }

    /**
     * Clears fixedItems and adds nothing back, so the kind has no built-in entry.
     */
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
