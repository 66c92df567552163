package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Triangle net file import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class TriangleFileFormat extends DataFormatBase {
    protected static TriangleFileFormat instance = null;

    public static TriangleFileFormat getInstance() {
        if (null == instance) {
            instance = new TriangleFileFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_TRIANGLE_FILE_IMPORT;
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
