package com.garnovex.sdk4business.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.sdk4business.bean.CorrectDataBean;
import com.garnovex.sdk4business.bean.ProjectBean;
import com.google.gson.Gson;

import org.junit.Test;
import org.locationtech.jts.geom.Coordinate;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Control-point check: the project's control points (geodetic B, L, H with their levelled
 * heights) give the transform parameters, and the parameters handed in as JSON are applied to the
 * project's coordinate system.
 */
@RunWith(RobolectricTestRunner.class)
public class ElevationFitUtilsTest {

    /** A control point as the caller's project JSON gives it. */
    private static ProjectBean.MControlPointBean point(String name, double b, double l, double earthH, double levelH) {
        return new Gson().fromJson("{\"mPointName\":\"" + name + "\",\"mB\":\"" + b + "\",\"mL\":\"" + l
                + "\",\"mEarthH\":" + earthH + ",\"mLevelH\":" + levelH + "}", ProjectBean.MControlPointBean.class);
    }

    @Test
    public void controlPointsGiveTheParameters() {
        Proj.ProjectCrs = new CoordinateReferenceSystem();
        Proj.ProjectCrs.getProjection().setLon0(114);
        List<ProjectBean.MControlPointBean> points = new ArrayList<>();
        // Levelled heights 12.5 m below the geodetic ones everywhere.
        points.add(point("K1", 30.50, 114.20, 40.0, 27.5));
        points.add(point("K2", 30.52, 114.25, 42.0, 29.5));
        points.add(point("K3", 30.49, 114.28, 38.0, 25.5));

        CorrectDataBean.GPSParameters p = ElevationFitUtils.controlCoordPar2GPSParameter(points);

        // The control points lie on the projection itself: no plane shift, scale 1, no
        // rotation; the height fit is the constant levelled − geodetic = −12.5 m.
        assertEquals(0, p.getFourParameters().getDx(), 1e-6);
        assertEquals(0, p.getFourParameters().getDy(), 1e-6);
        assertEquals(1, p.getFourParameters().getK(), 1e-9);
        assertEquals(0, p.getFourParameters().getR(), 1e-9);
        assertEquals(-12.5, p.getElevationFittingParameters().getA0(), 1e-6);
        assertEquals(0, p.getElevationFittingParameters().getA1(), 1e-9);
        assertEquals(0, p.getElevationFittingParameters().getA2(), 1e-9);
    }

    @Test
    public void correctionJsonIsAppliedToTheProject() {
        Proj.ProjectCrs = new CoordinateReferenceSystem();
        Proj.ProjectCrs.getProjection().setLon0(114);
        Coordinate before = CoordTransformService.getInstance().transformBLH2NEH(30.5, 114.2, 40.0);

        // As the control-point check returns it: meridian, fitted parameters and an N/E/H offset.
        String json = "{\"centralMeridian\":114.0,"
                + "\"nehOffset\":{\"nOffset\":0.1,\"eOffset\":-0.2,\"hOffset\":0.05},"
                + "\"gpsParameters\":{\"fourParameters\":{\"dx\":0,\"dy\":0,\"k\":1,\"r\":0},"
                + "\"elevationFittingParameters\":{\"A0\":-12.5,\"A1\":0,\"A2\":0,\"A3\":0,\"A4\":0,\"A5\":0,\"X0\":0,\"Y0\":0}}}";
        assertTrue(ElevationFitUtils.applyParameters(json));

        CoordinateReferenceSystem crs = Proj.ProjectCrs;
        assertTrue(crs.getCorrectParam().isValid());
        assertEquals(0.1, crs.getCorrectParam().getDx(), 0);
        assertEquals(-0.2, crs.getCorrectParam().getDy(), 0);
        assertEquals(0.05, crs.getCorrectParam().getDh(), 0);
        assertTrue(crs.getFitParam().isValid());
        assertEquals(-12.5, crs.getFitParam().getA0(), 0);
        // Four parameters are stored but not switched on.
        assertFalse(crs.getFourParam().isValid());

        Coordinate after = CoordTransformService.getInstance().transformBLH2NEH(30.5, 114.2, 40.0);
        // The project's coordinates of the same point move by the offsets, and the height becomes
        // geodetic − 12.5 + 0.05 (x east, y north).
        assertEquals(before.x - 0.2, after.x, 1e-6);
        assertEquals(before.y + 0.1, after.y, 1e-6);
        assertEquals(40.0 - 12.5 + 0.05, after.z, 1e-6);
    }

    @Test
    public void westernMeridianInDegreesMinutesKeepsItsMinutes() {
        Proj.ProjectCrs = new CoordinateReferenceSystem();
        // 75°30′ west, given as d.mmss -75.3, is -75.5 degrees.
        ElevationFitUtils.setCentralMeridian(-75.3);
        assertEquals(-75.5, ElevationFitUtils.getCentralMeridian(), 1e-9);
    }
}
