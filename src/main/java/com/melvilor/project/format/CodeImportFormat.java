/*
 * Describes code dictionary import files to the shared format base: its type code, no fixed
 * entries and no fields. The single instance is made lazily in getInstance, where loadConfig runs
 * once before the object is returned.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Code dictionary import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class CodeImportFormat extends DataFormatBase {
    protected static CodeImportFormat instance = null;

    public static CodeImportFormat getInstance() {
        if (null == instance) {
            instance = new CodeImportFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_CODE_IMPORT;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    public ArrayList<ExportField> createItems() {
        // A fresh empty list per call, since this kind has no fields to choose from.
        return new ArrayList<ExportField>();
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        return false;
    }
}
