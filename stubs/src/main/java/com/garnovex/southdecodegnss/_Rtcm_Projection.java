// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _Rtcm_Projection {
    Object mM_Rtcm31_1021_1022;
    Object mM_Rtcm31_1023;
    Object mM_Rtcm31_1024;
    Object mM_Rtcm31_1025;
    Object mM_Rtcm31_1026;
    Object mM_Rtcm31_1027;

    public Object getM_Rtcm31_1021_1022() {
        return mM_Rtcm31_1021_1022;
    }

    public void setM_Rtcm31_1021_1022(Object value) {
        mM_Rtcm31_1021_1022 = value;
    }

    public Object getM_Rtcm31_1023() {
        return mM_Rtcm31_1023;
    }

    public void setM_Rtcm31_1023(Object value) {
        mM_Rtcm31_1023 = value;
    }

    public Object getM_Rtcm31_1024() {
        return mM_Rtcm31_1024;
    }

    public void setM_Rtcm31_1024(Object value) {
        mM_Rtcm31_1024 = value;
    }

    public Object getM_Rtcm31_1025() {
        return mM_Rtcm31_1025;
    }

    public void setM_Rtcm31_1025(Object value) {
        mM_Rtcm31_1025 = value;
    }

    public Object getM_Rtcm31_1026() {
        return mM_Rtcm31_1026;
    }

    public void setM_Rtcm31_1026(Object value) {
        mM_Rtcm31_1026 = value;
    }

    public Object getM_Rtcm31_1027() {
        return mM_Rtcm31_1027;
    }

    public void setM_Rtcm31_1027(Object value) {
        mM_Rtcm31_1027 = value;
    }
}
