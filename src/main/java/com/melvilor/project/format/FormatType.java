package com.melvilor.project.format;

/**
 * The kinds of data format (one DataFormatBase singleton each). The code (position here) keys the
 * format's entries in the format configuration file.
 */
public enum FormatType {
    FORMAT_TYPE_NULL,
    FORMAT_TYPE_SURVEY_DATA_EXPORT,
    FORMAT_TYPE_GIS_DATA_EXPORT,
    FORMAT_TYPE_SURVEY_DATA_IMPORT,
    FORMAT_TYPE_RANGE_POINT_DATA,
    FORMAT_TYPE_STAKE_POINT_DATA,
    FORMAT_TYPE_LINE_DATA,
    FORMAT_TYPE_POINT_DATA,
    FORMAT_TYPE_PILING_DATA,
    FORMAT_TYPE_ROAD_DATA_IMPORT,
    FORMAT_TYPE_CONTROL_POINT_DATA,
    FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT,
    FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT,
    FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT,
    FORMAT_TYPE_ROAD_STANDARD_SECTION,
    FORMAT_TYPE_ROAD_SUPER_HIGH,
    FORMAT_TYPE_ROAD_CHECK,
    FORMAT_TYPE_ROAD_SUPER_WIDTH,
    FORMAT_TYPE_TRANSECT_EXPORT,
    FORMAT_TYPE_TRANSECT_IMPORT,
    FORMAT_TYPE_CODE_IMPORT,
    FORMAT_TYPE_CAD_DATA,
    FORMAT_TYPE_GEOID_FILE_IMPORT,
    FORMAT_TYPE_GRID_FILE_IMPORT,
    FORMAT_TYPE_TRIANGLE_FILE_IMPORT,
    FORMAT_TYPE_COORD_SYSTEM_IMPORT,
    FORMAT_TYPE_VOLUME_EXPORT,
    FORMAT_TYPE_COORD_TRANSFORM;

    public int getCode() {
        return ordinal();
    }

    /** An unknown code gives FORMAT_TYPE_NULL. */
    public static FormatType fromCode(int code) {
        FormatType[] values = values();
        return code >= 0 && code < values.length ? values[code] : FORMAT_TYPE_NULL;
    }
}
