/*
 * Defines the stake-out line file format kind as a singleton built on first use; loadDefaultItems
 * adds no fixed entry, createItems offers name, code and three grid coordinates, and checkValue
 * rejects every value.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Stake-out line file formats: user-defined entries over the fields below; no fixed entries.
 */
public class LineFormat extends DataFormatBase {
    protected static LineFormat instance = null;

    public static LineFormat getInstance() {
        if (null == instance) {
            instance = new LineFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_LINE_DATA;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    /**
     * Builds a fresh list on each call, so a caller that changes it affects no other caller.
     */
    public ArrayList<ExportField> createItems() {
        ArrayList<ExportField> fields = new ArrayList<ExportField>();
        fields.add(ExportField.FORMAT_FIELD_NAME);
        fields.add(ExportField.FORMAT_FIELD_CODE);
        fields.add(ExportField.FORMAT_FIELD_NORTH);
        fields.add(ExportField.FORMAT_FIELD_EAST);
        fields.add(ExportField.FORMAT_FIELD_ELEVATION);
        return fields;
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        return false;
    }
}
