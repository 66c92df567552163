/*
 * Defines the grid file import format kind as a lazily created singleton that has no fixed
 * entries, offers no fields, and rejects every value in checkValue.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Grid file import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class GridFileFormat extends DataFormatBase {
    protected static GridFileFormat instance = null;

    /**
     * loadConfig runs once, on the call that creates the instance.
     */
    public static GridFileFormat getInstance() {
        if (null == instance) {
            instance = new GridFileFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_GRID_FILE_IMPORT;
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
