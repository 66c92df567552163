/*
 * Describes coordinate system import files to the shared format base: type code, no fixed entries,
 * no fields. The instance is created on the first getInstance call, which runs loadConfig once on
 * it; later calls return that same object.
 */
package com.melvilor.project.format;

import java.util.ArrayList;

/**
 * Coordinate system import formats: whole-file types with no separator or field list; no fixed entries.
 */
public class CoordSystemImportFormat extends DataFormatBase {
    protected static CoordSystemImportFormat instance = null;

    public static CoordSystemImportFormat getInstance() {
        if (null == instance) {
            instance = new CoordSystemImportFormat();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_COORD_SYSTEM_IMPORT;
    }

    public void loadDefaultItems() {
        // Clears the fixed entries so none remain for this kind.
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
