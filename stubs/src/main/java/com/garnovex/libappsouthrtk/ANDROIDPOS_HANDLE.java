package com.garnovex.libappsouthrtk;

/**
 * Stand-in for the handle type of the native in-app RTK engine (libappsouthrtk, not available on
 * this host). It keeps what the app hands to the engine; see AppSouthRtk.
 */
public class ANDROIDPOS_HANDLE {
    String logDirectory;
    int option;
    int imuSampleRateIndex;
    int geoHashSmooth;
    int scene;
    double[] baseCoord;
    int baseId;
    final int[] week = new int[2];
    final double[] secondsOfWeek = new double[2];
    /** Satellites of the current epoch: [0] rover, [1] base. */
    final java.util.Map<Integer, ANDROIDPOS_GNSSSVOBS>[] epoch = new java.util.Map[]{new java.util.HashMap<>(), new java.util.HashMap<>()};
    String preciseEphemeris;
}
