package com.garnovex.core.transform;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Grid/ground factors for a Gauss projection of the project CRS. The expected values rest on the
 * transverse Mercator point scale series k = k0 (1 + c^2 l^2 (1 + eta^2) / 2 + c^4 l^4 (5 - 4 t^2) / 24)
 * and on the height factor R / (R + h) with R = sqrt(M N), all written out here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class Grid2GroundToolTest {
    private static final double A = 6378137.0, RF = 298.257222101;
    private final CoordinateReferenceSystem saved = Proj.ProjectCrs;

    @After
    public void tearDown() {
        Proj.ProjectCrs = saved;
    }

    @Test
    public void gaussScaleAndHeightFactors() {
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", A, A - A / RF));
        crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
        crs.getProjection().setLon0(117);
        Proj.ProjectCrs = crs;

        double lat = 30, h = 1000;
        Grid2GroundTool.Grid2GroundParas onMeridian = Grid2GroundTool.calGrid2Ground(false, lat, 117, h);
        assertEquals(1.0, onMeridian.getScaleFactor(), 1e-12);

        double f = 1 / RF, e2 = 2 * f - f * f, ep2 = e2 / (1 - e2);
        double phi = Math.toRadians(lat), s = Math.sin(phi), c = Math.cos(phi), t = Math.tan(phi);
        double n = A / Math.sqrt(1 - e2 * s * s), m = A * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
        double r = Math.sqrt(m * n);
        assertEquals(r / (r + h), onMeridian.getHeightFactor(), 1e-9);

        Grid2GroundTool.Grid2GroundParas off = Grid2GroundTool.calGrid2Ground(false, lat, 118.5, h);
        double l = Math.toRadians(1.5), eta2 = ep2 * c * c;
        double k = 1 + c * c * l * l * (1 + eta2) / 2 + Math.pow(c * l, 4) * (5 - 4 * t * t) / 24;
        assertEquals(k, off.getScaleFactor(), 1e-8);
        assertEquals(k * r / (r + h), off.getCombinedFactor(), 1e-8);

        // a ground length is the grid length divided by the combined factor
        assertEquals(100.0 / off.getCombinedFactor(), Grid2GroundTool.grid2GroundLength(100.0, off), 1e-9);
    }
}
