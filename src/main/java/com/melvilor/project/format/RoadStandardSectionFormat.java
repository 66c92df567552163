/*
 * Represents the road standard cross-section import format kind as a singleton that runs
 * loadConfig when first created; it keeps no fixed entries, offers no fields and accepts no value.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road standard cross-section import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadStandardSectionFormat extends DataFormatBase {
    protected static RoadStandardSectionFormat instance = null;

    public static RoadStandardSectionFormat getInstance() {
        if (null == instance) {
            instance = new RoadStandardSectionFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_STANDARD_SECTION;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    /**
     * Returns false for every entry id and value, so no input passes this check.
     */
    @Override
    public boolean checkValue(int optionKeyId, String value) {
        return false;
    }
}
