package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Volume report export formats: whole-file types with no separator or field list; no fixed entries.
 */
public class VolumeExportFormat extends DataFormatBase {
    protected static VolumeExportFormat instance = null;

    public static VolumeExportFormat getInstance() {
        if (null == instance) {
            instance = new VolumeExportFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_VOLUME_EXPORT;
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
