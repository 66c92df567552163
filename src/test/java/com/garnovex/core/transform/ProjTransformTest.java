package com.garnovex.core.transform;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;

/**
 * WGS84 to a project CRS and back through Proj / CoordinateTransformImp. Expected values are worked
 * out here independently of the transform code: the meridian arc by numerical integration of the
 * meridian radius M(phi) = a(1-e^2)/(1-e^2 sin^2 phi)^1.5, and datum shifts by hand from the
 * position-vector Helmert formula.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class ProjTransformTest {
    private static final double A = 6378137.0;
    private static final double RF = 298.257222101; // GRS80 / CGCS2000

    @Before
    public void setUp() {
        CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
    }

    private static double meridianArc(double latDeg) {
        double f = 1 / RF, e2 = 2 * f - f * f;
        int n = 2000;
        double h = Math.toRadians(latDeg) / n, sum = 0;
        for (int i = 0; i <= n; i++) {
            double p = i * h, s = Math.sin(p);
            double m = A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
            sum += (i == 0 || i == n ? 1 : (i % 2 == 1 ? 4 : 2)) * m;
        }
        return sum * h / 3;
    }

    private static CoordinateReferenceSystem gauss117() {
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.setCoordinateSysName("CGCS2000 117E");
        crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
        crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
        crs.getProjection().setLon0(117);
        crs.getProjection().setFalseEast(500000);
        crs.getProjection().setK0(1);
        return crs;
    }

    @Test
    public void wgs84ToGaussOnCentralMeridianGivesMeridianArc() {
        Coordinate c = new Coordinate(117, 30, 50);
        int ret = Proj.getCoordinateTransform(Proj.EPSG_4326, gauss117()).transform(c);
        assertEquals(0, ret);
        assertEquals(500000.0, c.x, 1e-6);
        assertEquals(meridianArc(30), c.y, 0.001);

        // and back: the inverse gives the input again
        CoordinateTransform back = Proj.getCoordinateTransform(gauss117(), Proj.EPSG_4326);
        back.transform(c);
        assertEquals(117, c.x, 1e-9);
        assertEquals(30, c.y, 1e-9);
        assertEquals(50, c.z, 1e-3);
    }

    @Test
    public void sevenParameterShiftFollowsBursaByHand() {
        // Local geocentric system on WGS84 axes, towgs84 = (100, -50, 20 m, rz = 1", k = 2 ppm).
        CoordinateReferenceSystem local = CoordinateTransformUtil.getCrsFromEPSG(4326);
        local.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GEOCENT.value());
        local.getSevenParam().setType2(0);
        local.getSevenParam().setValid(true);
        local.getSevenParam().setDx(100);
        local.getSevenParam().setDy(-50);
        local.getSevenParam().setDz(20);
        local.getSevenParam().setRz(1);
        local.getSevenParam().setK(2);
        CoordinateReferenceSystem wgsXyz = CoordinateTransformUtil.getCrsFromEPSG(4326);
        wgsXyz.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GEOCENT.value());

        double x = -2000000, y = 5000000, z = 3000000;
        Coordinate c = new Coordinate(x, y, z);
        Proj.getCoordinateTransform(local, wgsXyz).transform(c);
        // X' = dx + (1+k)(X - rz Y), Y' = dy + (1+k)(rz X + Y), Z' = dz + (1+k) Z
        double rz = Math.toRadians(1.0 / 3600), k = 1 + 2e-6;
        assertEquals(100 + k * (x - rz * y), c.x, 1e-6);
        assertEquals(-50 + k * (rz * x + y), c.y, 1e-6);
        assertEquals(20 + k * z, c.z, 1e-6);
    }
}
