package com.garnovex.core.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.coordtflib.SGCoordSysType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A system named "MyRSO Old Malaysia to Cassini/<state>" goes through the RSO projection and the
 * state's Cassini polynomial on either side of a transform. The check rests on the round trip:
 * WGS84 to the state grid and back must give the start point, with the two directions computed
 * by separate code (RSO_to_CAS / CAS_to_RSO, forward / inverse projection).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class ExtensionTransformTest {

    @Before
    public void setUp() {
        CoordinateTransformUtil.initCRSDefaultWorkspace(ApplicationProvider.getApplicationContext(), null);
    }

    private static CoordinateReferenceSystem johorCassini() {
        CoordinateReferenceSystem crs = new CoordinateReferenceSystem();
        crs.setCoordinateSysName("MyRSO Old Malaysia to Cassini/Johor");
        crs.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("Everest 1948", 6377304.063, 6377304.063 * (1 - 1 / 300.8017)));
        CoordinateReferenceSystem.Projection p = crs.getProjection();
        p.setProjectType(CoordinateReferenceSystem.ProjectType.PT_MERCATOR_MALAYSIA.value());
        p.setLat0(4);
        p.setLon0(102.25);
        p.setAlpha(323.0257905);
        p.setK0(0.99984);
        p.setFalseEast(804670.24);
        p.setFalseNorth(0);
        return crs;
    }

    @Test
    public void rsoCassiniBothSidesRoundTrip() {
        CoordinateReferenceSystem johor = johorCassini();
        Coordinate c = new Coordinate(103.5, 1.8, 20);
        Proj.getCoordinateTransform(Proj.EPSG_4326, johor).transform(c);
        assertNotEquals(103.5, c.x, 1);

        // the state grid as the source side
        Proj.getCoordinateTransform(johor, Proj.EPSG_4326).transform(c);
        assertEquals(103.5, c.x, 1e-7);
        assertEquals(1.8, c.y, 1e-7);
    }

    @Test
    public void stateGridOnDestinationSideReadsBackToShiftedSource() {
        CoordinateReferenceSystem johor = johorCassini();
        CoordinateReferenceSystem utm = CoordinateTransformUtil.getCrsFromEPSG(32648);
        utm.getSevenParam().setType2(0);
        utm.getSevenParam().setValid(true);
        utm.getSevenParam().setDx(100);
        utm.getSevenParam().setDy(-50);
        utm.getSevenParam().setDz(20);
        Coordinate expected = new Coordinate(103.5, 1.8, 20);
        Proj.getCoordinateTransform(Proj.EPSG_4326, utm).transform(expected);
        Coordinate c = new Coordinate(103.5, 1.8, 20);
        Proj.getCoordinateTransform(Proj.EPSG_4326, johor).transform(c);

        // the state grid read on the destination side, written out on the source side
        Proj.getCoordinateTransform(utm, johor).transform(CoordinateTransform.TransformMethod.DST2SRC,
                SGCoordSysType.SG_XYH, SGCoordSysType.SG_XYH, c);
        assertEquals(expected.x, c.x, 1e-3);
        assertEquals(expected.y, c.y, 1e-3);
    }

    /** A point south of the Czech grid (Vienna) is reported as a failure and keeps its value. */
    @Test
    public void czechGridReportsAPointOutsideIt() {
        CoordinateReferenceSystem czech = new CoordinateReferenceSystem();
        czech.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_CZECH_REPUBLIC.value());
        Coordinate c = new Coordinate(16.37, 48.21, 200);
        assertNotEquals(0, Proj.getCoordinateTransform(Proj.EPSG_4326, czech).transform(c));
        assertEquals(16.37, c.x, 0);
    }
}
