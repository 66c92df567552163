/*
 * Sets up the road check file format kind as a lazily built singleton with no fixed entries and no
 * fields, whose checkValue returns false for any id and value.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road check file formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadCheckFormat extends DataFormatBase {
    protected static RoadCheckFormat instance = null;

    /**
     * Later calls return the stored instance without running loadConfig again.
     */
    public static RoadCheckFormat getInstance() {
        if (null == instance) {
            instance = new RoadCheckFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_CHECK;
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
