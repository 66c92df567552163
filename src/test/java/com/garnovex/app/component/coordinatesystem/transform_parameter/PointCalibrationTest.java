/*
 * Checks site calibration against five control points whose known grid coordinates are built here:
 * each point's B, L, H is projected with a Gauss projection about longitude 117, then moved by a
 * chosen four-parameter transform and height plane. setUp puts that projection into the shared
 * Proj.ProjectCrs and sets the conversion config, and tearDown puts the saved CRS back. Each test
 * saves the points through ControlCoordParUtils and runs GPSParameterReportManage.getData. It then
 * checks the solved parameters, the exported files, or one point's residual.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.app.component.coordinatesystem.transform_parameter.services.ToolTransformParameterServices;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.Param4;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Point calibration: control points whose known N, E, H were made by hand from their grid
 * coordinates with a chosen four-parameter transform (dx, dy, rotation R, scale K) and a chosen
 * height plane (a0 + a1 dN + a2 dE about the centroid). The least-squares solution must give back
 * the chosen values and near-zero residuals; a point pushed off by 0.5 m must show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class PointCalibrationTest {
    // R_DEG is in degrees and is turned to radians in controlPoints; 0.002° is about 3.49e-5 rad,
    // so cos r is almost exactly 1.
    private static final double DX = 100.5, DY = -200.25, R_DEG = 0.002, K = 1.00002;
    // A0 is the height offset at the centroid; A1 and A2 are slopes per metre of northing and
    // easting away from the centroid.
    private static final double A0 = -5.0, A1 = 2e-5, A2 = -1e-5;
    // Read when the instance is made, before setUp replaces the global projection, so tearDown can
    // restore it for later tests.
    private final CoordinateReferenceSystem saved = Proj.ProjectCrs;
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        CoordinateTransformUtil.initCRSDefaultWorkspace(context, null);
        ToolTransformParameterServices.getInstance().setConfigureFilePath(context.getFilesDir().getPath());
        // A Gauss projection on the CGCS2000 ellipsoid with central meridian 117; all five points
        // lie between 117.05 and 117.30.
        CoordinateReferenceSystem gauss = new CoordinateReferenceSystem();
        gauss.setEllipsoid(new CoordinateReferenceSystem.Ellipsoid("CGCS2000", 6378137, 6356752.314140356));
        gauss.getProjection().setLon0(117);
        Proj.ProjectCrs = gauss;
        // The config comes from a shared singleton, so every run sets the method, fitting and
        // limits again.
        ParameterSettingInfo.ConvertParamConfig config = ParameterConfigManager.getInstance().getConfig().getConvertParamConfig();
        config.setConvertMethod(1);
        config.setElevationFitting(2);
        config.setLimitH(0.1);
        config.setLimitV(0.1);
    }

    @After
    public void tearDown() {
        Proj.ProjectCrs = saved;
    }

    private List<ControlCoordParItem> controlPoints() {
        // Rows are latitude, longitude and height; the Coordinate below takes longitude as x and
        // latitude as y.
        double[][] blh = {{30.10, 117.10, 50}, {30.12, 117.25, 61}, {30.25, 117.05, 47}, {30.30, 117.30, 70}, {30.20, 117.18, 55}};
        List<double[]> grid = new ArrayList<>();
        double n0 = 0, e0 = 0;
        double r = Math.toRadians(R_DEG);
        for (double[] p : blh) {
            Coordinate c = new Coordinate(p[1], p[0], p[2]);
            Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrs).transform(c);
            // The formulas treat c.y as northing and c.x as easting: rotate by r, scale by K, then
            // shift by DX, DY.
            double n = DX + K * (c.y * Math.cos(r) - c.x * Math.sin(r));
            double e = DY + K * (c.y * Math.sin(r) + c.x * Math.cos(r));
            grid.add(new double[]{n, e, c.z});
            // The centroid is built in the same pass by adding each value divided by the point
            // count, five here.
            n0 += n / blh.length;
            e0 += e / blh.length;
        }
        List<ControlCoordParItem> list = new ArrayList<>();
        for (int i = 0; i < blh.length; i++) {
            double[] g = grid.get(i);
            ControlCoordParItem item = new ControlCoordParItem();
            item.setName("K" + i);
            item.setDSourceB(blh[i][0]);
            item.setDSourceL(blh[i][1]);
            item.setDSourceH(blh[i][2]);
            item.setDKnownN(g[0]);
            item.setDKnownE(g[1]);
            // The plane is taken about the centroid. A point 1000 m north of it gets -5 + 2e-5 ×
            // 1000 = -4.98 m added to its grid height.
            item.setDKnownH(g[2] + A0 + A1 * (g[0] - n0) + A2 * (g[1] - e0));
            item.setBUsePlane(true);
            item.setBUseHeight(true);
            list.add(item);
        }
        return list;
    }

    @Test
    public void fourParametersAndHeightPlaneFromControlPoints() {
        List<ControlCoordParItem> list = controlPoints();
        assertTrue(ControlCoordParUtils.saveData(list, false));
        GPSParameterReportManage manage = GPSParameterReportManage.getInstance();
        // getData must return more than ten report rows and set the flag that the solution
        // succeeded.
        assertTrue(manage.getData(context, list).size() > 10);
        assertTrue(manage.getFlag());

        Param4 p4 = manage.getP4();
        assertEquals(DX, p4.getDx(), 1e-4);
        assertEquals(DY, p4.getDy(), 1e-4);
        assertEquals(R_DEG, p4.getR(), 1e-9);
        assertEquals(K, p4.getK(), 1e-10);
        FitParam fit = manage.getFitParam();
        assertEquals(A0, fit.getA0(), 1e-4);
        assertEquals(A1, fit.getA1(), 1e-8);
        assertEquals(A2, fit.getA2(), 1e-8);
        for (ControlCoordParItem item : list) {
            // The known coordinates fit the model exactly, so residuals stay at projection
            // round-off.
            assertEquals(0, item.getDHrms(), 1e-4);
            assertEquals(0, item.getDVrms(), 1e-4);
        }
    }

    @Test
    public void exportPointListAndReport() throws Exception {
        List<ControlCoordParItem> list = controlPoints();
        ControlCoordParUtils.saveData(list, false);
        GPSParameterReportManage.getInstance().getData(context, list);
        java.io.File dir = context.getCacheDir();
        assertTrue(ControlCoordParUtils.ExportFile(dir + "/points", 0));
        // The point export writes points.cot in GB2312, one line per point, starting with the
        // point name.
        List<String> cot = java.nio.file.Files.readAllLines(new java.io.File(dir, "points.cot").toPath(), java.nio.charset.Charset.forName("GB2312"));
        assertEquals(5, cot.size());
        assertTrue(cot.get(0), cot.get(0).startsWith("K0,"));
        assertTrue(ControlCoordParUtils.ExportFileForGPS(dir + "/report.html", context));
        String html = new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "report.html").toPath()), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(html.contains("Site calibration report"));
        assertTrue(html.contains("K4"));
    }

    @Test
    public void pointOffByHalfAMetreShowsInItsResidual() {
        List<ControlCoordParItem> list = controlPoints();
        // Only K4's known northing moves, by 0.5 m. The fit can't absorb it, so K4's horizontal
        // residual must stay above 0.2 m.
        list.get(4).setDKnownN(list.get(4).getDKnownN() + 0.5);
        ControlCoordParUtils.saveData(list, false);
        GPSParameterReportManage.getInstance().getData(context, list);
        assertTrue(list.get(4).getDHrms() > 0.2);
        // the residuals are written back to the stored point list
        assertEquals(list.get(4).getDHrms(), ControlCoordParUtils.getList().get(4).getDHrms(), 1e-3);
    }
}
