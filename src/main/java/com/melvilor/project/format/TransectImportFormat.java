package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Transect import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class TransectImportFormat extends DataFormatBase {
    protected static TransectImportFormat instance = null;

    public static TransectImportFormat getInstance() {
        if (null == instance) {
            instance = new TransectImportFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_TRANSECT_IMPORT;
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
