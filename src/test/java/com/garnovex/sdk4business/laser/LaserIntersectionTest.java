package com.garnovex.sdk4business.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.bean.SurveyLaserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Laser survey, intersection of several shots: the receiver stands at five places around one
 * target and measures the distance to it; each shot's own laser point is off by a few decimetres.
 * The solve must bring the point back to the target.
 *
 * Positions are built with a flat-earth step (1 m = 1/111320° of latitude, 1/(111320·cos φ)° of
 * longitude, good to well under a millimetre over 10 m), independent of the solver's ENU code.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserIntersectionTest {
    private static final double LAT = 30.5, LON = 114.25, ALT = 20.0;
    private static final double M_LAT = 1.0 / 111320.0;
    private static final double M_LON = 1.0 / (111320.0 * Math.cos(Math.toRadians(LAT)));

    /** A shot from the module at (e, n, u) metres from the target; the laser point is off by (de, dn). */
    private static SurveyLaserEntity shot(double e, double n, double u, double de, double dn) {
        SurveyLaserEntity s = new SurveyLaserEntity();
        s.setLaserModuleLatitude(LAT + n * M_LAT);
        s.setLaserModuleLongitude(LON + e * M_LON);
        s.setLaserModuleAltitude(ALT + u);
        s.setLaserDistance(Math.sqrt(e * e + n * n + u * u));
        s.setLaserLat(LAT + dn * M_LAT);
        s.setLaserLon(LON + de * M_LON);
        s.setLaserAlt(ALT);
        return s;
    }

    @Test
    public void fiveShotsMeetAtTheTarget() {
        // Five distances fix the four unknowns (position and the range offset) to one answer.
        ArrayList<SurveyLaserEntity> shots = new ArrayList<>();
        shots.add(shot(10, 0, 1.5, 0.3, 0.1));
        shots.add(shot(0, 12, 1.8, -0.2, 0.3));
        shots.add(shot(-8, -8, 1.2, 0.1, -0.4));
        shots.add(shot(6, -9, 2.0, -0.3, -0.1));
        shots.add(shot(-11, 4, 1.6, 0.2, 0.2));

        CurrentCoordinate c = NLoptHelper.INSTANCE.calculateNLopt(shots);

        assertNotNull(c);
        // 2 cm on the ground: the laser points alone are up to 0.4 m off.
        assertEquals(0, (c.getLatitude() - LAT) / M_LAT, 0.02);
        assertEquals(0, (c.getLongitude() - LON) / M_LON, 0.02);
        // The height is the mean of the laser points' heights.
        assertEquals(ALT, c.getAltitude(), 1e-9);
    }

    @Test
    public void oneShotGivesNoPoint() {
        ArrayList<SurveyLaserEntity> shots = new ArrayList<>();
        shots.add(shot(10, 0, 1.5, 0, 0));
        assertNull(NLoptHelper.INSTANCE.calculateNLopt(shots));
    }
}
