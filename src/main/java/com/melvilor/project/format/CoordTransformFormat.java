/*
 * Describes coordinate transform files to the shared format base, with its type code, no fixed
 * entries and no fields. getInstance builds the single instance lazily and calls loadConfig on it
 * once before handing it out.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Coordinate transform file formats: whole-file types with no separator or field list; no fixed entries.
 */
public class CoordTransformFormat extends DataFormatBase {
    protected static CoordTransformFormat instance = null;

    public static CoordTransformFormat getInstance() {
        if (null == instance) {
            instance = new CoordTransformFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_COORD_TRANSFORM;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        // Returns false whatever the option key and value.
        return false;
    }
}
