package com.melvilor.project.format;

/**
 * The data format an import goes through. The import in the tree is the road design list's, so the
 * current format is the road design import; importFile imports a file with one of its entries.
 */
public class DataFormatManager {
    private static DataFormatManager instance = null;

    private DataFormatBase currentFormat = null;

    public static DataFormatManager getInstance() {
        if (null == instance) {
            instance = new DataFormatManager();
        }

        return instance;
    }

    public DataFormatBase getCurrentFormat() {
        if (null == currentFormat) {
            currentFormat = DataFormatBase.createByFormatType(FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT);
        }

        return currentFormat;
    }

    /** Imports the file at path with the current format's entry formatKeyId; false when it fails. */
    public boolean importFile(int formatKeyId, String path) {
        return getCurrentFormat().checkValue(formatKeyId, path);
    }
}
