package com.melvilor.project.format;

/**
 * The export formats of the survey data export. The callers switch on the position (ordinal) of
 * these constants, so each constant stands where a dispatcher of HtmlReportExporter expects its
 * writer; FormatType_UNUSED_n only keeps a position that no line of the exporter names. The code
 * of a fixed entry is its position; user-defined entries (key ids from 256) are FormatType_CUSTOM.
 */
public enum ExportFormatType {
    FormatType_SURVEY_POINT_CSV,
    FormatType_CASS,
    FormatType_RTKFrame,
    FormatType_SURVEY_NEH,
    FormatType_SURVEY_BLH,
    FormatType_CAD,
    FormatType_UNUSED_6,
    FormatType_KML,
    FormatType_KMZ,
    FormatType_GPX,
    FormatType_UNUSED_10, FormatType_UNUSED_11, FormatType_UNUSED_12, FormatType_UNUSED_13, FormatType_UNUSED_14,
    FormatType_GERMANY_BW,
    FormatType_DOL_HTML_COMPLETE,
    FormatType_CONTROL_REPORT_CSV,
    FormatType_REPORT_XLS_BRIEF,
    FormatType_REPORT_XLS_COMPLETE,
    FormatType_WSP,
    FormatType_XYZ,
    FormatType_CRD,
    FormatType_UNUSED_23, FormatType_UNUSED_24,
    FormatType_CONTROL_REPORT_XLS,
    FormatType_LSS,
    FormatType_DOL_CSV,
    FormatType_GNSS_REPORT_XLS,
    FormatType_UNUSED_29, FormatType_UNUSED_30, FormatType_UNUSED_31,
    FormatType_SHP_NEh,
    FormatType_SHP_BLH,
    FormatType_STAKE_REPORT_XLS,
    FormatType_REPORT_XLS,
    FormatType_CSV,
    FormatType_UNUSED_37,
    FormatType_PXY,
    FormatType_DOL_HTML_BRIEF,
    FormatType_BENTLEY_MICROSTATION,
    FormatType_UNUSED_41,
    FormatType_SURPAD_PD,
    FormatType_SURVEY_POINT_TPS_CSV,
    FormatType_PREVIEW_MAP,
    FormatType_DOL_HTML,
    FormatType_DWG,
    FormatType_CST,
    FormatType_AGKK_BG_HTML,
    FormatType_CASS_NCN,
    FormatType_UNUSED_50,
    FormatType_JXL,
    FormatType_SDR,
    FormatType_SURVEY_BLH_2,
    FormatType_UNUSED_54, FormatType_UNUSED_55,
    FormatType_CONTROL_POINT_REPORT_HTML,
    FormatType_CONTROL_POINT_REPORT_XLS,
    FormatType_DSM_XML,
    FormatType_UNUSED_59,
    FormatType_GEOID_GGF,
    FormatType_GEOID_SGF,
    FormatType_GEOID_UGF,
    FormatType_GEOID_GSF,
    FormatType_GEOID_GRD,
    FormatType_GEOID_GRI,
    FormatType_ROAD_DESIGN,
    FormatType_UNUSED_67, FormatType_UNUSED_68, FormatType_UNUSED_69, FormatType_UNUSED_70, FormatType_UNUSED_71,
    FormatType_UNUSED_72, FormatType_UNUSED_73, FormatType_UNUSED_74, FormatType_UNUSED_75, FormatType_UNUSED_76, FormatType_UNUSED_77,
    FormatType_UNUSED_78, FormatType_UNUSED_79, FormatType_UNUSED_80, FormatType_UNUSED_81, FormatType_UNUSED_82, FormatType_UNUSED_83,
    FormatType_UNUSED_84, FormatType_UNUSED_85, FormatType_UNUSED_86, FormatType_UNUSED_87, FormatType_UNUSED_88, FormatType_UNUSED_89,
    FormatType_UNUSED_90, FormatType_UNUSED_91, FormatType_UNUSED_92, FormatType_UNUSED_93, FormatType_UNUSED_94, FormatType_UNUSED_95,
    FormatType_UNUSED_96, FormatType_UNUSED_97, FormatType_UNUSED_98,
    FormatType_Transect_REPORT_CSV,
    FormatType_NULL,
    FormatType_CUSTOM;

    /** The first key id of a user-defined entry (DataFormatBase numbers them from 256). */
    private static final int CUSTOM_KEY_ID = 256;

    public int getCode() {
        return ordinal();
    }

    public int getValue() {
        return ordinal();
    }

    /** A user-defined key id gives FormatType_CUSTOM; any other unknown code FormatType_NULL. */
    public static ExportFormatType fromValue(int value) {
        if (value >= CUSTOM_KEY_ID)
            return FormatType_CUSTOM;
        ExportFormatType[] values = values();
        return value >= 0 && value < values.length ? values[value] : FormatType_NULL;
    }

    public static ExportFormatType fromCode(int code) {
        return fromValue(code);
    }

    public static ExportFormatType fromId(int id) {
        return fromValue(id);
    }
}
