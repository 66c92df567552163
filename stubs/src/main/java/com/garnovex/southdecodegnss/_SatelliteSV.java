// Stand-in for the native GNSS decoder library (com.garnovex.southdecodegnss, SWIG wrapper of a .so
// that cannot be had here): a plain data holder filled by the Java decoder CGnssDecoderJava.

package com.garnovex.southdecodegnss;

public class _SatelliteSV {
    int mM_SatelliteSystem;
    String mM_SystemSV = "";

    public int getM_SatelliteSystem() {
        return mM_SatelliteSystem;
    }

    public void setM_SatelliteSystem(int value) {
        mM_SatelliteSystem = value;
    }

    public String getM_SystemSV() {
        return mM_SystemSV;
    }

    public void setM_SystemSV(String value) {
        mM_SystemSV = value;
    }
}
