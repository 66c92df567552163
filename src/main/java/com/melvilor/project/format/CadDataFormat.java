/*
 * Describes CAD drawing files to the shared format base: a type code, no fixed entries and an
 * empty field list. getInstance builds the one instance on first use and runs loadConfig on it
 * before any caller gets it.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * CAD drawing file formats: whole-file types with no separator or field list; no fixed entries.
 */
public class CadDataFormat extends DataFormatBase {
    protected static CadDataFormat instance = null;

    public static CadDataFormat getInstance() {
        if (null == instance) {
            instance = new CadDataFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_CAD_DATA;
    }

    public void loadDefaultItems() {
        // Empties whatever the base holds, so this kind keeps no fixed entries.
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        // Every option key and value gets false here.
        return false;
    }
}
