package com.garnovex.libappsouthrtk;

/**
 * Stand-in for the native RTK engine's result record (libappsouthrtk, not available on this host).
 * Blh is latitude and longitude in radians and height in metres; Quality 0 means no solution.
 */
public class ANDROIDPOS_RESULTS {
    double[] blh = new double[3];
    double pdop, hdop, vdop, hrms, vrms, diffage;
    int quality;

    public double[] getBlh() { return blh; }
    public double getPdop() { return pdop; }
    public double getHdop() { return hdop; }
    public double getVdop() { return vdop; }
    public double getHrms() { return hrms; }
    public double getVrms() { return vrms; }
    public double getDiffage() { return diffage; }
    public int getQuality() { return quality; }
}
