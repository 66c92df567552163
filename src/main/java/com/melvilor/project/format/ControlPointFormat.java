/*
 * Describes control point files to the shared format base: no fixed entries, but a field list over
 * which entries can be built. getInstance makes the one instance on first call and runs loadConfig
 * on it before returning it.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Control point file formats: user-defined entries over the fields below; no fixed entries.
 */
public class ControlPointFormat extends DataFormatBase {
    protected static ControlPointFormat instance = null;

    public static ControlPointFormat getInstance() {
        if (null == instance) {
            instance = new ControlPointFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_CONTROL_POINT_DATA;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        // A new list is built on each call, so a caller changing it does not alter later results;
        // it holds the name and code, the grid north, east and elevation, then latitude, longitude
        // and altitude.
        ArrayList<ExportField> fields = new ArrayList<ExportField>();
        fields.add(ExportField.FORMAT_FIELD_NAME);
        fields.add(ExportField.FORMAT_FIELD_CODE);
        fields.add(ExportField.FORMAT_FIELD_NORTH);
        fields.add(ExportField.FORMAT_FIELD_EAST);
        fields.add(ExportField.FORMAT_FIELD_ELEVATION);
        fields.add(ExportField.FORMAT_FIELD_LATITUDE);
        fields.add(ExportField.FORMAT_FIELD_LONGITUDE);
        fields.add(ExportField.FORMAT_FIELD_ALTITUDE);
        return fields;
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        // No option key or value is accepted: the answer is false for all.
        return false;
    }
}
