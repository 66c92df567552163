/*
 * Holds the piling point file format kind as a lazily created singleton: no fixed entries, five
 * selectable fields (name, code, north, east and elevation), and a checkValue that returns false
 * for any input.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Piling point file formats: user-defined entries over the fields below; no fixed entries.
 */
public class PilingFormat extends DataFormatBase {
    protected static PilingFormat instance = null;

    /**
     * The instance is constructed and loadConfig is run on it only while the static field is still
     * null, so loading happens once.
     */
    public static PilingFormat getInstance() {
        if (null == instance) {
            instance = new PilingFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_PILING_DATA;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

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
