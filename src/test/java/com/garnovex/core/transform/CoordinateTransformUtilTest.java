/*
 * Tests the coordinate reference system utilities end to end. It covers loading the template list
 * from CSV, building systems from EPSG codes, converting to and from PROJ strings and WKT, writing
 * and reading XML in two layouts, and exporting DC and CAL calibration files. Each test takes a
 * template, changes or writes it, reads it back and compares the fields the format carries.
 * Transform results are checked against values that follow from the projection itself, such as the
 * origin landing on the false easting and northing, or the meridian arc computed here.
 */
package com.garnovex.core.transform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.coordtflib.WKTType;
import com.garnovex.core.transform.crsfileconvert.CRSFileType;
import com.garnovex.core.transform.crsfileconvert.TrimbleCalConvertImp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.locationtech.jts.geom.Coordinate;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The CRS toolkit: template CSV, EPSG codes, PROJ/WKT text, XML files (current and old format)
 * and DC calibration files. Expected coordinates rest on the projection definitions (a Lambert
 * conformal conic maps its origin to the false easting/northing and is symmetric about its
 * central meridian) and on the meridian arc integrated numerically here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.garnovex.core.transform"})
public class CoordinateTransformUtilTest {
    private Context context;

    @Before
    public void setUp() {
        context = ApplicationProvider.getApplicationContext();
        // The default workspace is set up before each test, ahead of any template load or
        // transform.
        CoordinateTransformUtil.initCRSDefaultWorkspace(context, null);
    }

    // Returns the first system whose name starts with the prefix; a missing template fails the
    // test with that prefix in the message.
    private static CoordinateReferenceSystem byName(List<CoordinateReferenceSystem> list, String prefix) {
        for (CoordinateReferenceSystem c : list) {
            if (c.getCoordinateSysName().startsWith(prefix)) return c;
        }
        throw new AssertionError("no template " + prefix);
    }

    // Meridian arc length from the equator to latDeg, by Simpson's rule over 2000 intervals of the
    // meridian radius a(1 − e²)/(1 − e² sin²φ)^1.5. The squared eccentricity comes from the
    // inverse flattening as 2f − f²; for WGS84, f ≈ 1/298.257 gives e² ≈ 0.00669.
    private static double meridianArc(double a, double rf, double latDeg) {
        double f = 1 / rf, e2 = 2 * f - f * f;
        int n = 2000;
        double h = Math.toRadians(latDeg) / n, sum = 0;
        for (int i = 0; i <= n; i++) {
            double s = Math.sin(i * h);
            // Simpson weights: 1 at both ends, 4 on odd and 2 on even inner points, which needs n
            // to stay even.
            sum += (i == 0 || i == n ? 1 : (i % 2 == 1 ? 4 : 2)) * a * (1 - e2) / Math.pow(1 - e2 * s * s, 1.5);
        }
        return sum * h / 3;
    }

    @Test
    public void templateFromCsvTransformsItsOrigin() {
        List<CoordinateReferenceSystem> list = CoordinateTransformUtil.loadProjectionsFromCSV(context);
        assertNotNull(list);
        // The bundled CSV holds seven templates.
        assertEquals(7, list.size());
        CoordinateReferenceSystem lambert93 = byName(list, "RGF93 / Lambert-93");
        assertEquals("France", lambert93.getCountry());
        assertEquals(CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT.value(), lambert93.getProjection().getProjectType());
        // the CSV gives false northing before false easting
        assertEquals(6600000, lambert93.getProjection().getFalseNorth(), 0);
        assertEquals(700000, lambert93.getProjection().getFalseEast(), 0);
        assertTrue(byName(list, "OSGB 1936").getSevenParam().isValid());

        // The source is geographic WGS84, with x as longitude and y as latitude.
        CoordinateTransform tf = Proj.getCoordinateTransform(Proj.EPSG_4326, lambert93);
        // Longitude 3 and latitude 46.5 are the Lambert-93 central meridian and origin latitude,
        // so the point must land on the false easting and northing.
        Coordinate origin = new Coordinate(3, 46.5, 0);
        tf.transform(origin);
        assertEquals(700000, origin.x, 1e-3);
        assertEquals(6600000, origin.y, 1e-3);
        // Points one degree either side of the central meridian at the same latitude mirror each
        // other, so their eastings sum to twice 700000 and their northings match.
        Coordinate west = new Coordinate(2, 47.5, 0), east = new Coordinate(4, 47.5, 0);
        tf.transform(west);
        tf.transform(east);
        assertEquals(1400000, west.x + east.x, 1e-3);
        assertEquals(west.y, east.y, 1e-3);
    }

    @Test
    public void utmFromEpsgCodeAndZone() {
        CoordinateReferenceSystem utm50 = CoordinateTransformUtil.getCrsFromEPSG(32650);
        assertNotNull(utm50);
        assertEquals(32650, utm50.getCode());
        assertEquals("WGS 84 / UTM zone 50N", utm50.getCoordinateSysName());
        // Zone 50's central meridian is 6 × 50 − 183 = 117 degrees.
        assertEquals(117, utm50.getProjection().getLon0(), 1e-12);
        assertEquals(0.9996, utm50.getProjection().getK0(), 1e-12);
        assertEquals(500000, utm50.getProjection().getFalseEast(), 0);

        Coordinate c = new Coordinate(117, 30, 0);
        // On the central meridian the easting is exactly the false easting. The northing is k0
        // times the meridian arc, with no false northing in the north; at 30 degrees that arc is
        // about 3.32 million metres.
        Proj.getUTMTransform(117, 30).transform(c);
        assertEquals(500000, c.x, 1e-6);
        assertEquals(0.9996 * meridianArc(6378137.0, 298.257223563, 30), c.y, 0.001);
        // Zones are 6 degrees wide from 180 W: (117 + 180) / 6 = 49.5 lies in zone 50, and (−75 +
        // 180) / 6 = 17.5 in zone 18.
        assertEquals(50, CoordinateTransformUtil.getUTMZone(117));
        assertEquals(18, CoordinateTransformUtil.getUTMZone(-75));
    }

    /** EPSG:31467 names its datum (potsdam): Bessel 1841 with the DHDN shift, not WGS84. */
    @Test
    public void namedDatumEpsgKeepsItsEllipsoidAndShift() {
        CoordinateReferenceSystem gk3 = CoordinateTransformUtil.getCrsFromEPSG(31467);
        // The Bessel semi-major axis, not the WGS84 one, shows that the named datum was kept.
        assertEquals(6377397.155, gk3.getEllipsoid().getA(), 1e-6);
        assertEquals("Bessel 1841", gk3.getEllipsoid().getDescription());
        assertEquals(598.1, gk3.getSevenParam().getDx(), 1e-9);
        assertEquals(6.7, gk3.getSevenParam().getK(), 1e-9);
        Coordinate c = new Coordinate(9.5, 52, 100);
        Proj.getCoordinateTransform(Proj.EPSG_4326, gk3).transform(c);
        // These expected values fix the combined datum shift and projection to a centimetre,
        // height included.
        assertEquals(3534411.52, c.x, 0.01);
        assertEquals(5763022.13, c.y, 0.01);
        assertEquals(55.76, c.z, 0.01);
    }

    @Test
    public void projStringAndWktRoundTrip() {
        CoordinateReferenceSystem osgb = byName(CoordinateTransformUtil.loadProjectionsFromCSV(context), "OSGB 1936");
        // The OSGB template goes out as a PROJ string and must come back with its projection,
        // shift and ellipsoid intact.
        String proj = CoordinateTransformUtil.getProjDefine(osgb);
        CoordinateReferenceSystem fromProj = CoordinateTransformUtil.getCrsFromProj(proj);
        assertEquals(-2, fromProj.getProjection().getLon0(), 1e-12);
        assertEquals(0.9996012717, fromProj.getProjection().getK0(), 1e-12);
        assertEquals(-100000, fromProj.getProjection().getFalseNorth(), 1e-9);
        assertEquals(446.448, fromProj.getSevenParam().getDx(), 1e-9);
        assertEquals(osgb.getEllipsoid(), fromProj.getEllipsoid());

        String wkt = CoordinateTransformUtil.getWktDefine(osgb, WKTType.WKT1_GDAL, false, false);
        // Either a BOUNDCRS or a PROJCS opening is accepted.
        assertTrue(wkt, wkt.startsWith("BOUNDCRS") || wkt.startsWith("PROJCS"));
        CoordinateReferenceSystem fromWkt = CoordinateTransformUtil.getCrsFromWkt(wkt, false, new ArrayList<>(), new ArrayList<>());
        // The WKT round trip must keep the origin latitude, the false easting, the seven-parameter
        // K and the ellipsoid.
        assertEquals(49, fromWkt.getProjection().getLat0(), 1e-12);
        assertEquals(400000, fromWkt.getProjection().getFalseEast(), 1e-9);
        assertEquals(-20.489, fromWkt.getSevenParam().getK(), 1e-9);
        assertEquals(osgb.getEllipsoid(), fromWkt.getEllipsoid());
    }

    @Test
    public void xmlFilesCurrentAndOldFormat() throws Exception {
        CoordinateReferenceSystem dhdn = byName(CoordinateTransformUtil.loadProjectionsFromCSV(context), "DHDN");
        File dir = context.getCacheDir();
        // The work path is set to the cache directory before saving.
        dhdn.setWorkPath(dir.getPath());
        File current = new File(dir, "dhdn.xml");
        assertTrue(CoordinateTransformUtil.saveCrsToXml(dhdn, current.getPath()));
        // The current layout round-trips to an equal system.
        assertEquals(dhdn, CoordinateTransformUtil.getCrsFromXml(current.getPath()));

        File old = new File(dir, "dhdn_old.xml");
        assertTrue(CoordinateTransformUtil.saveCrsToXmlForSurveyStar(dhdn, old.getPath()));
        String text = new String(Files.readAllBytes(old.toPath()), StandardCharsets.UTF_8);
        // The older layout has a CoordinateSystem root element.
        assertTrue(text, text.startsWith("<CoordinateSystem>"));
        // getCrsFromXml reads the older layout as well; the checks cover the projection, the Rz
        // value and the ellipsoid.
        CoordinateReferenceSystem back = CoordinateTransformUtil.getCrsFromXml(old.getPath());
        assertEquals(dhdn.getProjection(), back.getProjection());
        assertEquals(dhdn.getSevenParam().getRz(), back.getSevenParam().getRz(), 0);
        assertEquals(dhdn.getEllipsoid(), back.getEllipsoid());
    }

    @Test
    public void dcCalibrationFileRoundTrip() {
        CoordinateReferenceSystem gauss = byName(CoordinateTransformUtil.loadProjectionsFromCSV(context), "Beijing 1954");
        // The four parameters are made valid with non-zero values before export.
        gauss.getFourParam().setValid(true);
        gauss.getFourParam().setDx(12.5);
        gauss.getFourParam().setDy(-3.25);
        gauss.getFourParam().setK(1.00001);
        gauss.getFourParam().setR(0.001);
        File file = new File(context.getCacheDir(), "bj54");
        assertTrue(CoordinateTransformUtil.crsToOtherFile(CRSFileType.CRS_FILE_TRIMBLE_DC, gauss, file.getPath()));
        // The writer adds the .DC extension, so the reader is given the path with it.
        CoordinateReferenceSystem back = CoordinateTransformUtil.getCrsFromOtherFile(CRSFileType.CRS_FILE_TRIMBLE_DC, file.getPath() + ".DC");
        assertNotNull(back);
        // The read-back is checked on central meridian, false easting and ellipsoid.
        assertEquals(117, back.getProjection().getLon0(), 1e-9);
        assertEquals(500000, back.getProjection().getFalseEast(), 1e-6);
        assertEquals(gauss.getEllipsoid(), back.getEllipsoid());
    }

    @Test
    public void dcKeepsStandardParallelsOfTwoParallelLambert() {
        CoordinateReferenceSystem lambert = byName(CoordinateTransformUtil.loadProjectionsFromCSV(context), "Beijing 1954");
        // The template is switched to a two-parallel Lambert with parallels 25 and 47, which the
        // DC file must carry through.
        lambert.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_LAMBERT_DUAL_LAT.value());
        lambert.getProjection().setLat1(25);
        lambert.getProjection().setLat2(47);
        File file = new File(context.getCacheDir(), "lambert");
        assertTrue(CoordinateTransformUtil.crsToOtherFile(CRSFileType.CRS_FILE_TRIMBLE_DC, lambert, file.getPath()));
        CoordinateReferenceSystem back = CoordinateTransformUtil.getCrsFromOtherFile(CRSFileType.CRS_FILE_TRIMBLE_DC, file.getPath() + ".DC");
        assertNotNull(back);
        assertEquals(25, back.getProjection().getLat1(), 1e-9);
        assertEquals(47, back.getProjection().getLat2(), 1e-9);
    }

    @Test
    public void dcRefusesAProjectionItHasNoRecordFor() {
        CoordinateReferenceSystem utm = byName(CoordinateTransformUtil.loadProjectionsFromCSV(context), "Beijing 1954");
        utm.getProjection().setProjectType(CoordinateReferenceSystem.ProjectType.PT_UTM.value());
        File file = new File(context.getCacheDir(), "utm");
        // With the type set to UTM, export returns false instead of succeeding.
        assertFalse(CoordinateTransformUtil.crsToOtherFile(CRSFileType.CRS_FILE_TRIMBLE_DC, utm, file.getPath()));
    }

    /** A CAL file holds the DC system and the control-point pairs (66 GPS, 69 grid, B1 residual lines). */
    @Test
    public void calCalibrationFileRoundTrip() {
        CoordinateReferenceSystem gauss = byName(CoordinateTransformUtil.loadProjectionsFromCSV(context), "Beijing 1954");
        TrimbleCalConvertImp.GPSPoint gps = new TrimbleCalConvertImp.GPSPoint();
        gps.pointID = "K1";
        gps.Lat = 30.123456789;
        gps.Lon = 117.5;
        gps.Alt = 50.25;
        TrimbleCalConvertImp.GridPoint grid = new TrimbleCalConvertImp.GridPoint();
        grid.pointID = "K1G";
        grid.N = 3334567.891;
        grid.E = 548123.456;
        grid.H = 45.6;
        // One pair of a geographic point and its grid point, with type 1 and an hResidual of
        // 0.012.
        TrimbleCalConvertImp.CoordinatePair pair = new TrimbleCalConvertImp.CoordinatePair(gps, grid);
        pair.type = 1;
        pair.hResidual = 0.012;
        List<TrimbleCalConvertImp.CoordinatePair> pairs = new ArrayList<>();
        pairs.add(pair);

        File file = new File(context.getCacheDir(), "site");
        // The CAL writer takes the system and the pair list together as one Pair and adds the .CAL
        // extension.
        assertTrue(CoordinateTransformUtil.crsToOtherFile(CRSFileType.CRS_FILE_TRIMBLE_CAL,
                new android.util.Pair<>(gauss, pairs), file.getPath()));
        // For the CAL type the reader returns the same system-and-pairs shape.
        android.util.Pair<CoordinateReferenceSystem, List<TrimbleCalConvertImp.CoordinatePair>> back =
                CoordinateTransformUtil.getCrsFromOtherFile(CRSFileType.CRS_FILE_TRIMBLE_CAL, file.getPath() + ".CAL");
        assertNotNull(back);
        assertEquals(117, back.first.getProjection().getLon0(), 1e-9);
        assertEquals(1, back.second.size());
        TrimbleCalConvertImp.CoordinatePair read = back.second.get(0);
        // Point name, latitude and longitude to 1e-9 degree, grid north and height to a
        // micrometre, and the residual must all survive the file.
        assertEquals("K1", read.getSrcPoint().pointID);
        assertEquals(30.123456789, read.getSrcPoint().Lat, 1e-9);
        assertEquals(117.5, read.getSrcPoint().Lon, 1e-9);
        assertEquals(3334567.891, read.getDstPoint().N, 1e-6);
        assertEquals(45.6, read.getDstPoint().H, 1e-6);
        assertEquals(0.012, read.hResidual, 1e-12);
    }
}
