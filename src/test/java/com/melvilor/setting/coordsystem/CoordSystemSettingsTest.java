/*
 * Each test installs a Gauss-Krüger system on the 117° meridian as the global Proj.ProjectCrs,
 * then drives CoordSystemSettings through it. setUp keeps the previous global system and tearDown
 * restores it, so the shared static is back in place before the next test class reads it. One test
 * converts a geodetic point to a grid position and back, then checks the scale factor given by a
 * separate converter. The other turns the system's parameter object into text, parses that text
 * back, and loads the result into the settings.
 */
package com.melvilor.setting.coordsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.ProjectType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Receiver positions to the project's local system and back, as the location classes call it.
 * Expected values rest on the meridian arc worked out here by numerical integration of
 * M(phi) = a(1-e^2)/(1-e^2 sin^2 phi)^1.5 (a point on the central meridian of a transverse
 * Mercator projection has northing k0·arc and easting the false easting, and scale factor k0).
 */
@RunWith(RobolectricTestRunner.class)
public class CoordSystemSettingsTest {
    /**
     * The ellipsoid is given by its semi-major axis A in metres and inverse flattening RF. The
     * semi-minor axis passed below is A - A/RF, about 6378137 - 21384.686 = 6356752.314 m.
     */
    private static final double A = 6378137.0;
    private static final double RF = 298.257222101;
    private CoordinateReferenceSystem saved;

    @Before
    public void setUp() {
        // saved is read only after the default workspace is set up, so tearDown restores whatever
        // system that setup leaves in Proj.ProjectCrs.
        CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
        saved = Proj.ProjectCrs;
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.setCoordinateSysName("CGCS2000 117E");
        crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
        // Only the central meridian, false easting and k0 are set. A point at longitude 117
        // therefore has easting exactly 500000 m and northing k0 times the meridian arc.
        crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
        crs.getProjection().setLon0(117);
        crs.getProjection().setFalseEast(500000);
        crs.getProjection().setK0(0.9996);
        Proj.ProjectCrs = crs;
    }

    @After
    public void tearDown() {
        Proj.ProjectCrs = saved;
    }

    /**
     * Composite Simpson's rule for M over [0, phi], with n = 2000 equal steps. The 1-4-2-...-4-1
     * weights need n to be even, and the sum times h/3 gives metres. For 30°, h = 0.5236/2000,
     * about 2.618e-4 rad, and the arc is about 3.32e6 m.
     */
    private static double meridianArc(double latDeg) {
        // The squared eccentricity comes from the flattening: e² = 2f - f², with f = 1/RF.
        double f = 1 / RF, e2 = 2 * f - f * f;
        int n = 2000;
        double h = Math.toRadians(latDeg) / n, sum = 0;
        for (int i = 0; i <= n; i++) {
            double s = Math.sin(i * h);
            // Interior points take weight 4 at odd i and 2 at even i. The two end points, i = 0
            // and i = n, take weight 1.
            sum += (i == 0 || i == n ? 1 : (i % 2 == 1 ? 4 : 2)) * A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
        }
        return sum * h / 3;
    }

    @Test
    public void receiverPositionToLocalAndBack() {
        tagBLHCoord blh = new tagBLHCoord();
        blh.setLatitude(30);
        blh.setLongitude(117);
        blh.setHeight(50);
        tagNEhCoord neh = new tagNEhCoord();
        CoordSystemSettings.getInstance().updateEpoch(blh, neh, 2026, 12, 15);
        // On the central meridian the expected northing is about 0.9996 × 3.32e6 ≈ 3.319e6 m. The
        // 1 mm tolerance bounds the difference between the numerical arc and the converter's
        // value.
        assertEquals(0.9996 * meridianArc(30), neh.getNorth(), 0.001);
        assertEquals(500000, neh.getEast(), 1e-6);
        assertEquals(50, neh.getHeight(), 1e-3);

        // toBLH is the inverse of the forward call above. A 1e-9 degree tolerance, roughly 0.1 mm
        // on the ground, requires the round trip to land back on 30°, 117°.
        tagBLHCoord back = CoordSystemSettings.getInstance().toBLH(neh.getNorth(), neh.getEast(), neh.getHeight());
        assertEquals(30, back.getLatitude(), 1e-9);
        assertEquals(117, back.getLongitude(), 1e-9);
        assertEquals(50, back.getHeight(), 1e-3);

        // The converter is built only from the parameter object the settings expose. Getting k0
        // back at a point on the central meridian shows that the projection passed through that
        // object.
        CCoordinateConvert convert = new CCoordinateConvert();
        convert.setCoordinateSystem(CoordSystemSettings.getInstance().getCoordinateSystemParameter());
        assertEquals(0.9996, convert.getScaleFactor(30, 117, 0), 1e-7);
    }

    /** A project backup stores the system as text; restoring it gives the same system. */
    @Test
    public void backupTextRestoresTheSystem() {
        // Switching on the seven-parameter set, with dx = -15.5, makes the datum part of the text
        // non-trivial. The restored datum mode is then expected to be the Bursa type, with the
        // same dx.
        Proj.ProjectCrs.getSevenParam().setValid(true);
        Proj.ProjectCrs.getSevenParam().setDx(-15.5);
        String text = CoordSystemSettings.getInstance().getCoordinateSystemParameter().toString();
        tagCoordinateSystemParameter restored = new tagCoordinateSystemParameter();
        // fromString returns true when the text was read back, so a parse failure stops the test
        // here.
        assertTrue(restored.fromString(text));
        assertEquals(Proj.ProjectCrs, restored.getCrs());
        assertEquals(117, restored.getProjectParameter().getCentralMeridian(), 0);
        assertEquals(ProjectType.ProjectType_Gauss, restored.getProjectParameter().getProjectionType());
        assertEquals(DatumType.TYPE_DATUM_BURSA, restored.getDatumParameter().getMode());
        assertEquals(-15.5, restored.getDatumParameter().getDX(), 0);

        // The global system is cleared first, so the name read next can only come from the
        // restored parameter passed to setCoordinateSystemParameter.
        Proj.ProjectCrs = new CoordinateReferenceSystem();
        CoordSystemSettings.getInstance().setCoordinateSystemParameter(restored);
        assertEquals("CGCS2000 117E", CoordSystemSettings.getInstance().getName());
    }
}
