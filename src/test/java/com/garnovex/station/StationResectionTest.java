package com.garnovex.station;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * J23: resection of a station from observations made here. The observations are computed from a
 * known station (N 1000, E 2000, Z 50, orientation 30 degrees) to known control points, so the
 * recovered station must be that station.
 */
public class StationResectionTest {
    private static final double N = 1000, E = 2000, Z = 50, ORIENT = Math.toRadians(30);

    private static StationObservations observe(double n, double e, double z, double prism) {
        double dn = n - N, de = e - E, dz = z + prism - Z;
        double hd = Math.hypot(dn, de);
        double ha = Math.atan2(de, dn) - ORIENT;
        double va = Math.atan2(dz, hd);
        return new StationObservations(ha, va, Math.sqrt(hd * hd + dz * dz), prism, n, e, z);
    }

    private static List<StationObservations> controls() {
        List<StationObservations> list = new ArrayList<>();
        list.add(observe(1100, 2000, 52, 1.5));
        list.add(observe(1000, 2150, 48, 1.5));
        list.add(observe(900, 1950, 55, 2.0));
        list.add(observe(1040, 1880, 51, 1.8));
        return list;
    }

    @Test
    public void oneShotAndLeastSquaresRecoverTheStation() {
        List<StationObservations> obs = controls();
        double[] initial = StationResectionBase.buildStation(obs);
        assertEquals(N, initial[0], 1e-6);
        assertEquals(E, initial[1], 1e-6);
        assertEquals(Z, initial[2], 1e-6);
        assertEquals(ORIENT, initial[3], 1e-9);

        // start the refinement away from the answer: it must come back to it
        StationResection resection = new StationResection(obs, new double[]{1003, 1996, 49, ORIENT + 0.01}, new ConfigTotalStation());
        double[] refined = resection.optimize();
        assertEquals(N, refined[0], 1e-4);
        assertEquals(E, refined[1], 1e-4);
        assertEquals(Z, refined[2], 1e-4);
        assertEquals(ORIENT, refined[3], 1e-7);
    }

    @Test
    public void ransacDropsAGrossError() {
        List<StationObservations> obs = controls();
        // the fifth control point is 0.5 m off where it was observed
        StationObservations bad = observe(950, 2080, 50, 1.5);
        bad.controlN += 0.5;
        obs.add(bad);
        double[] station = StationResectionBase.buildStationRansac(obs);
        assertEquals(4, obs.size());
        assertEquals(N, station[0], 1e-6);
        assertEquals(E, station[1], 1e-6);
    }
}
