package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Transect export formats: whole-file types with no separator or field list; no fixed entries.
 */
public class TransectExportFormat extends DataFormatBase {
    protected static TransectExportFormat instance = null;

    public static TransectExportFormat getInstance() {
        if (null == instance) {
            instance = new TransectExportFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_TRANSECT_EXPORT;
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
