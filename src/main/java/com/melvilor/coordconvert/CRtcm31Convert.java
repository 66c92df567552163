package com.melvilor.coordconvert;

/** Converter for a coordinate system broadcast in RTCM 3.1 (1021-1027); same engine as a local one. */
public class CRtcm31Convert extends CCoordinateConvert {
}
