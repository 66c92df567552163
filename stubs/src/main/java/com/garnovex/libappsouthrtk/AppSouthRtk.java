package com.garnovex.libappsouthrtk;

/**
 * Plain stand-in for the native in-app RTK engine (libappsouthrtk.so, not available on this host;
 * an RTK solver is not rebuilt here). It takes everything the app feeds it (settings, base
 * coordinate, epoch time, observations, precise ephemeris file) and keeps it on the handle, but
 * computes no position: androidpos_process always reports quality 0 (no solution) with an empty
 * position.
 */
public class AppSouthRtk {
    private static int globalLog;

    public static ANDROIDPOS_HANDLE androidpos_init(String logDirectory, int option) {
        ANDROIDPOS_HANDLE handle = new ANDROIDPOS_HANDLE();
        handle.logDirectory = logDirectory;
        handle.option = option;
        return handle;
    }

    public static void androidpos_set_global_log(int on) {
        globalLog = on;
    }

    public static void androidpos_set_imu_sample_rate_by_idx(ANDROIDPOS_HANDLE handle, int index) {
        handle.imuSampleRateIndex = index;
    }

    public static void androidpos_set_use_geo_hash_smooth(ANDROIDPOS_HANDLE handle, int on) {
        handle.geoHashSmooth = on;
    }

    public static void androidpos_set_scene(ANDROIDPOS_HANDLE handle, int scene) {
        handle.scene = scene;
    }

    public static void androidpos_set_base_coord(ANDROIDPOS_HANDLE handle, double x, double y, double z, int id) {
        handle.baseCoord = new double[]{x, y, z};
        handle.baseId = id;
    }

    /** bObs 0 is the rover epoch, 1 the base epoch. */
    public static void androidpos_set_time(ANDROIDPOS_HANDLE handle, int bObs, int week, double secondsOfWeek) {
        handle.week[bObs] = week;
        handle.secondsOfWeek[bObs] = secondsOfWeek;
        handle.epoch[bObs].clear();
    }

    /** index -1 with null observations closes the epoch. */
    public static void androidpos_set_gnsssvobs(ANDROIDPOS_HANDLE handle, int index, int bObs, ANDROIDPOS_GNSSSVOBS obs) {
        if (index >= 0 && obs != null) {
            handle.epoch[bObs].put(index, obs);
        }
    }

    public static void androidpos_set_prec_eph(ANDROIDPOS_HANDLE handle, String path) {
        handle.preciseEphemeris = path;
    }

    public static void androidpos_process(ANDROIDPOS_HANDLE handle, ANDROIDPOS_RESULTS results) {
        results.blh = new double[3];
        results.quality = 0;
    }
}
