package com.garnovex.core.transform;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.core.transform.extension.RTCMTransformImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;

/**
 * The RTCM path: a system broadcast with a plane residual grid (message 1024). The expected grid
 * coordinates are the plain WGS84 → system transform plus the residuals (dE on easting, dN on
 * northing; with height indicator 1, dH taken off the height), and the inverse removes them again.
 */
@RunWith(RobolectricTestRunner.class)
public class RTCMTransformTest {

    @Before
    public void setUp() {
        CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
    }

    @Test
    public void planeResidualsOf1024AreAppliedAndRemoved() {
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.setCoordinateSysName("RTCM 1024");
        crs.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_GAUSS.value());
        crs.getProjection().setLon0(9);
        crs.getProjection().setFalseEast(500000);

        Coordinate plain = new Coordinate(9.5, 48.2, 300);
        assertEquals(0, Proj.getCoordinateTransform(Proj.EPSG_4326, crs).transform(plain));

        RTCMTransformImp rtcm = Proj.getRTCMCoordinateTransform(Proj.EPSG_4326, crs,
                new RTCMTransformImp.RTCMData1021_1022(0, 1), null,
                new RTCMTransformImp.RTCMGridData1024(0.5, -0.25, 0.125, 1, 1));
        Coordinate c = new Coordinate(9.5, 48.2, 300);
        assertEquals(0, rtcm.transform(c));
        assertEquals(plain.x - 0.25, c.x, 1e-6);
        assertEquals(plain.y + 0.5, c.y, 1e-6);
        assertEquals(plain.z - 0.125, c.z, 1e-6);

        rtcm.transform(CoordinateTransform.TransformMethod.DST2SRC, SGCoordSysType.SG_XYH, SGCoordSysType.SG_BLH, c);
        assertEquals(9.5, c.x, 1e-9);
        assertEquals(48.2, c.y, 1e-9);
        assertEquals(300, c.z, 1e-4);
    }
}
