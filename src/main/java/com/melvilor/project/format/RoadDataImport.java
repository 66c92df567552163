package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road design import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadDataImport extends DataFormatBase {
    protected static RoadDataImport instance = null;

    public static RoadDataImport getInstance() {
        if (null == instance) {
            instance = new RoadDataImport();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT;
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
