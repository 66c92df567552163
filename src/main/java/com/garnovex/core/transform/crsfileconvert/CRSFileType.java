package com.garnovex.core.transform.crsfileconvert;

/** Calibration file formats that CoordinateTransformUtil reads and writes. */
public enum CRSFileType {
    CRS_FILE_TRIMBLE_CAL,
    CRS_FILE_TRIMBLE_DC
}
