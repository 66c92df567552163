/*
 * Defines the road broken-chain import format kind as a singleton created and configured on first
 * use; it has no fixed entries, no fields to choose, and checkValue refuses every value.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Road broken-chain import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class RoadBrokenChainFormat extends DataFormatBase {
    protected static RoadBrokenChainFormat instance = null;

    public static RoadBrokenChainFormat getInstance() {
        if (null == instance) {
            instance = new RoadBrokenChainFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT;
    }

    public void loadDefaultItems() {
        fixedItems.clear();
    }

    /**
     * An empty list: there is no field for an entry of this kind to pick.
     */
    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    @Override
    public boolean checkValue(int optionKeyId, String value) {
        return false;
    }
}
