package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * The empty format (no items): whole-file types with no separator or field list; no fixed entries.
 */
public class NullFormat extends DataFormatBase {
    protected static NullFormat instance = null;

    public static NullFormat getInstance() {
        if (null == instance) {
            instance = new NullFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_NULL;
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
