package com.melvilor.project.format;

/**
 * File kinds a format reads or writes, with their file name extension. The code (position here)
 * is what the format configuration stores.
 */
public enum ExportFileType {
    TYPE_TXT("txt"),
    TYPE_CSV("csv"),
    TYPE_DAT("dat"),
    TYPE_DAT_TXT_CSV("dat"),
    TYPE_XLS("xls"),
    TYPE_DXF("dxf"),
    TYPE_DWG("dwg"),
    TYPE_SHP("shp"),
    TYPE_KML("kml"),
    TYPE_KMZ("kmz"),
    TYPE_GPX("gpx"),
    TYPE_JPEG("jpg"),
    TYPE_HTML("html"),
    TYPE_XML("xml"),
    TYPE_PD("pd"),
    TYPE_CRD("crd"),
    TYPE_SDR("sdr"),
    TYPE_CST("cst"),
    TYPE_JXL("jxl"),
    TYPE_MUC("muc"),
    TYPE_NCN("ncn"),
    TYPE_PXY("pxy"),
    TYPE_GEOID_GGF("ggf"),
    TYPE_GEOID_SGF("sgf"),
    TYPE_GEOID_UGF("ugf"),
    TYPE_GEOID_GSF("gsf"),
    TYPE_GEOID_GRD("grd"),
    TYPE_GEOID_GRI("gri"),
    TYPE_XLSX("xlsx"),
    TYPE_ROD("rod");

    private final String extension;

    ExportFileType(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public int getCode() {
        return ordinal();
    }

    /** An unknown code gives TYPE_TXT. */
    public static ExportFileType fromCode(int code) {
        ExportFileType[] values = values();
        return code >= 0 && code < values.length ? values[code] : TYPE_TXT;
    }

    /** Written as a workbook (XLS or XLSX) rather than as text. */
    public boolean isSpreadsheet() {
        return this == TYPE_XLS || this == TYPE_XLSX;
    }
}
