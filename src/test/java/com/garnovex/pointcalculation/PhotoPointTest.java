package com.garnovex.pointcalculation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

/**
 * A point measured on three photos. The photo set: three pinhole cameras (f 1000 px,
 * principal point 2000/1500) looking along +X, camera x = -Y, camera y = -Z, at (0,0,0), (0,4,0)
 * and (0,-3,1). The point (20, 1, 2) then shows at pixels worked out by hand:
 * view 1: (-1,-2,20) in camera axes -> (1950, 1400); view 2: (3,-2,20) -> (2150, 1400);
 * view 3: (-4,-1,20) -> (1800, 1450).
 */
public class PhotoPointTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  private static final String ROTATION = "0 -1 0 0 0 -1 1 0 0";

  private PointCalculation load() throws Exception {
    File sfm = folder.newFile("RtkSfmFile.txt");
    Files.write(sfm.toPath(), ("# id name f cx cy C R\n"
        + "1 IMG_1.jpg 1000 2000 1500 0 0 0 " + ROTATION + "\n"
        + "2 IMG_2.jpg 1000 2000 1500 0 4 0 " + ROTATION + "\n"
        + "3 IMG_3.jpg 1000 2000 1500 0 -3 1 " + ROTATION + "\n").getBytes());
    PointCalculation calculation = new PointCalculation();
    assertTrue(calculation.init(sfm.getPath()));
    calculation.initLmFile(new File(folder.getRoot(), "RtkLmFile.bin").getPath());
    return calculation;
  }

  private static Measurement measurement(int view, double x, double y) {
    Measurement m = new Measurement();
    m.setId_view(view);
    m.setX(x);
    m.setY(y);
    return m;
  }

  @Test
  public void tiePointIsIntersectedFromThreePhotos() throws Exception {
    PointCalculation calculation = load();
    ViewMessages views = calculation.getAllViewMessages();
    assertEquals(3, views.size());
    assertEquals("IMG_2.jpg", views.get(1).getImageName());
    assertEquals(4.0, calculation.getBaseLineLength(1, 2), 1e-12);

    Measurements ms = new Measurements();
    ms.add(measurement(1, 1950, 1400));
    ms.add(measurement(2, 2150, 1400));
    ms.add(measurement(3, 1800, 1450));
    TiePoint tiePoint = new TiePoint();
    tiePoint.setMeasurements(ms);
    assertTrue(calculation.calculation(tiePoint));
    assertEquals(20.0, tiePoint.getX(), 1e-9);
    assertEquals(1.0, tiePoint.getY(), 1e-9);
    assertEquals(2.0, tiePoint.getZ(), 1e-9);
    assertEquals(0.0, tiePoint.getPixelRMS(), 1e-6);
    // Range from camera 1 to the point: sqrt(20^2 + 1 + 4).
    assertEquals(Math.sqrt(405), tiePoint.getMeasurements().get(0).getDistance_of_light(), 1e-9);

    // A pixel 3 px off in view 3 leaves a residual but still solves near the point.
    ms.set(2, measurement(3, 1803, 1450));
    tiePoint.setMeasurements(ms);
    assertTrue(calculation.calculation(tiePoint));
    assertTrue(tiePoint.getPixelRMS() > 0.5);
    assertEquals(20.0, tiePoint.getX(), 0.5);
  }

  @Test
  public void preChecksGiveEpipolarLinesAndProjections() throws Exception {
    PointCalculation calculation = load();
    PreCheckPoint checkPoint = new PreCheckPoint();
    PreChecks checks = new PreChecks();
    for (int view = 1; view <= 3; view++) {
      PreCheck check = new PreCheck();
      check.setId_view(view);
      checks.add(check);
    }
    checkPoint.setChecks(checks);

    PreCheck clicked = checkPoint.getChecks().get(0);
    clicked.setPx(1950);
    clicked.setPy(1400);
    assertTrue(calculation.getPreCheckFast(folder.getRoot().getPath(), clicked, checkPoint));
    // The line in view 2 passes through the point's own pixel there (2150, 1400).
    PreCheck other = checkPoint.getChecks().get(1);
    double ax = other.getLineEndX() - other.getLineStartX(), ay = other.getLineEndY() - other.getLineStartY();
    double bx = 2150 - other.getLineStartX(), by = 1400 - other.getLineStartY();
    assertEquals(0.0, (ax * by - ay * bx) / Math.hypot(ax, ay), 1e-6);
    assertEquals(0.0, checkPoint.getChecks().get(0).getLineEndX(), 0);

    checkPoint.setX(20);
    checkPoint.setY(1);
    checkPoint.setZ(2);
    calculation.updatePreCheck(checkPoint);
    assertEquals(1800.0, checkPoint.getChecks().get(2).getPx(), 1e-9);
    assertEquals(1450.0, checkPoint.getChecks().get(2).getPy(), 1e-9);
  }

  @Test
  public void tooFewOrUnknownViewsFail() throws Exception {
    PointCalculation calculation = load();
    Measurements ms = new Measurements();
    ms.add(measurement(1, 1950, 1400));
    TiePoint tiePoint = new TiePoint();
    tiePoint.setMeasurements(ms);
    assertFalse(calculation.calculation(tiePoint));
    ms.add(measurement(9, 2150, 1400));
    tiePoint.setMeasurements(ms);
    assertFalse(calculation.calculation(tiePoint));
    assertFalse(new PointCalculation().init(new File(folder.getRoot(), "missing.txt").getPath()));
  }

  @Test
  public void wgs84AndEcefConvert() {
    double[] x = new double[1], y = new double[1], z = new double[1];
    // On the equator at longitude 0 the ECEF X axis is the semi-major axis; at the pole Z is the
    // semi-minor axis b = a (1 - f) = 6356752.3142 m.
    PointCalLib.wgs84_lla_to_ecef(0, 0, 0, x, y, z);
    assertEquals(6378137.0, x[0], 1e-6);
    PointCalLib.wgs84_lla_to_ecef(90, 0, 0, x, y, z);
    assertEquals(6356752.3142, z[0], 1e-4);
    PointCalLib.wgs84_lla_to_ecef(31.5, 114.25, 88.0, x, y, z);
    double[] lat = new double[1], lon = new double[1], h = new double[1];
    PointCalLib.ecef_to_wgs84_lla(x[0], y[0], z[0], lat, lon, h);
    assertEquals(31.5, lat[0], 1e-9);
    assertEquals(114.25, lon[0], 1e-9);
    assertEquals(88.0, h[0], 1e-4);
  }
}
