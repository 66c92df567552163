package com.melvilor.project.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.PointType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.format.excel.ExcelReader_Xlsx;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.survey.record.RecordGroup;
import com.melvilor.survey.record.StakeInfo;
import com.melvilor.survey.record.SurveyLocation;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.stakeout.StakeoutPoint;
import com.south.survx.R;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilderFactory;

import core.shapefile.io.ShapeFileBuilder;
import jxl.Sheet;
import jxl.Workbook;

/**
 * The selected records exported through the survey data export's entry (checkValue) in the
 * dispatched formats, each file read back. Expected values come from the two points put in: their
 * plane coordinates (N, E, H), geographic position (latitude, longitude, ellipsoidal height) and
 * code, written with the default 4 decimals.
 */
@RunWith(RobolectricTestRunner.class)
public class ExportFormatsTest {
    private HtmlReportExporter exporter;
    private ArrayList<Long> ids;
    private File dir;

    private static SurveyRecord point(String name, String code, double n, double e, double h, double lat, double lon, double alt) {
        SurveyRecord record = new SurveyRecord();
        record.name = name;
        record.code = code;
        record.getNEh().setNorth(n);
        record.getNEh().setEast(e);
        record.getNEh().setHeight(h);
        record.getBLH().setLatitude(lat);
        record.getBLH().setLongitude(lon);
        record.getBLH().setHeight(alt);
        Calendar time = Calendar.getInstance();
        time.set(2024, Calendar.MARCH, 5, 10, 20, 30);
        record.setRecordTime(time.getTimeInMillis());
        return record;
    }

    @Before
    public void setUp() {
        ProjectManager2.getInstance().createProject("Export", "", "Ann", "", "");
        ProjectData data = ProjectData.getInstance();
        ids = new ArrayList<>(Arrays.asList(
                data.insertPoint(point("P1", "TREE", 3012345.678, 512345.123, 12.5, 27.2, 114.1, 30.25)),
                data.insertPoint(point("P2", "WALL/A", 3012350.0, 512340.0, 13.0, 27.20005, 114.09995, 30.75))));
        exporter = HtmlReportExporter.getInstance();
        dir = new File(ProjectManager2.getInstance().getTempPath());
    }

    @After
    public void tearDown() {
        HtmlReportExporter.instance = null;
        ProjectManager2 manager = ProjectManager2.getInstance();
        manager.close();
        for (String name : manager.getProjectList())
            manager.deleteProject(name);
    }

    private File export(ExportFormatType type, String fileName) {
        return export(type.getCode(), fileName);
    }

    private File export(int keyId, String fileName) {
        exporter.setRecordIds(new ArrayList<>(ids));
        File file = new File(dir, fileName);
        assertTrue(fileName, exporter.checkValue(keyId, file.getPath()));
        return file;
    }

    /** The file's lines; a UTF-8 export starts with the byte-order mark, which is left out here. */
    private static List<String> lines(File file) throws Exception {
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        if (!lines.isEmpty() && lines.get(0).startsWith("\uFEFF"))
            lines.set(0, lines.get(0).substring(1));
        return lines;
    }

    private static Document xml(File file) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
    }

    @Test
    public void textFormatsWriteTheirFieldsInTheirOrder() throws Exception {
        // CASS: name, code, east, north, height.
        assertEquals(Arrays.asList("P1,TREE,512345.1230,3012345.6780,12.5000", "P2,WALL/A,512340.0000,3012350.0000,13.0000"),
                lines(export(ExportFormatType.FormatType_CASS, "cass.dat")));
        // N, E, H with the code last: a code's "/" parts become columns of their own.
        assertEquals(Arrays.asList("P1,3012345.6780,512345.1230,12.5000,TREE", "P2,3012350.0000,512340.0000,13.0000,WALL,A"),
                lines(export(ExportFormatType.FormatType_SURVEY_NEH, "neh.dat")));

        // A user-defined format: its own fields, separator and header line.
        ExportOptions custom = new ExportOptions();
        custom.tableName = "mine";
        custom.defineIndexList = ExportOptions.toFieldString(new ArrayList<>(Arrays.asList(
                ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_ELEVATION, ExportField.FORMAT_FIELD_NORTH)));
        custom.separator = FormatSeparator.TYPE_1;
        custom.fileType = ExportFileType.TYPE_TXT;
        custom.writeHead = true;
        exporter.addItem(custom);
        assertEquals(Arrays.asList("Name;Elevation;North", "P1;12.5000;3012345.6780", "P2;13.0000;3012350.0000"),
                lines(export(custom.keyId, "custom.txt")));

        // The import with an entry of the same fields reads the points back (header line skipped).
        ExportOptions importEntry = new ExportOptions();
        importEntry.tableName = "mine";
        importEntry.defineIndexList = custom.defineIndexList;
        importEntry.separator = FormatSeparator.TYPE_1;
        importEntry.fileType = ExportFileType.TYPE_TXT;
        importEntry.writeHead = true;
        SurveyDataImport.instance = null;
        SurveyDataImport surveyImport = SurveyDataImport.getInstance();
        surveyImport.addItem(importEntry);
        int before = ProjectData.getInstance().getRecordList().size();
        assertTrue(surveyImport.checkValue(importEntry.keyId, new File(dir, "custom.txt").getPath()));
        ArrayList<SurveyRecord> all = ProjectData.getInstance().getRecordList();
        assertEquals(before + 2, all.size());
        SurveyRecord imported = all.get(all.size() - 1);
        assertEquals("P2", imported.name);
        assertEquals(3012350.0, imported.getNEh().getNorth(), 1e-9);
        assertEquals(13.0, imported.getNEh().getHeight(), 1e-9);

        // The same fields as an Excel workbook (jxl) and as XLSX.
        custom.fileType = ExportFileType.TYPE_XLS;
        Workbook book = Workbook.getWorkbook(export(custom.keyId, "custom.xls"));
        Sheet sheet = book.getSheet(0);
        assertEquals("Name", sheet.getCell(0, 0).getContents());
        assertEquals("12.5000", sheet.getCell(1, 1).getContents());
        assertEquals("3012350.0000", sheet.getCell(2, 2).getContents());
        book.close();
        custom.fileType = ExportFileType.TYPE_XLSX;
        ExcelReader_Xlsx xlsx = new ExcelReader_Xlsx();
        assertTrue(xlsx.open(export(custom.keyId, "custom.xlsx").getPath()));
        assertEquals("North", xlsx.getCell(0, 2));
        assertEquals("P2", xlsx.getCell(2, 0));
        assertEquals("3012345.6780", xlsx.getCell(1, 2));
        xlsx.close();
    }

    @Test
    public void kmlAndGpxCarryTheGeographicPositions() throws Exception {
        exporter.onEvent(true, false, "");
        Document kml = xml(export(ExportFormatType.FormatType_KML, "points.kml"));
        NodeList placemarks = kml.getElementsByTagName("Placemark");
        assertEquals(2, placemarks.getLength());
        Element second = (Element) placemarks.item(1);
        assertEquals("P2", second.getElementsByTagName("name").item(0).getTextContent());
        // KML orders longitude, latitude, height.
        String[] lonLatHeight = second.getElementsByTagName("coordinates").item(0).getTextContent().trim().split(",");
        assertEquals(114.09995, Double.parseDouble(lonLatHeight[0]), 1e-10);
        assertEquals(27.20005, Double.parseDouble(lonLatHeight[1]), 1e-10);
        assertEquals(30.75, Double.parseDouble(lonLatHeight[2]), 1e-4);

        Document gpx = xml(export(ExportFormatType.FormatType_GPX, "track.gpx"));
        NodeList points = gpx.getElementsByTagName("trkpt");
        assertEquals(2, points.getLength());
        Element first = (Element) points.item(0);
        assertEquals(27.2, Double.parseDouble(first.getAttribute("lat")), 1e-10);
        assertEquals(114.1, Double.parseDouble(first.getAttribute("lon")), 1e-10);
        assertEquals(30.25, Double.parseDouble(first.getElementsByTagName("ele").item(0).getTextContent()), 1e-4);
        assertEquals("2024-03-05T10:20:30Z", first.getElementsByTagName("time").item(0).getTextContent());
        // The track's bounds are the extremes of the points.
        Element bounds = (Element) gpx.getElementsByTagName("bounds").item(0);
        assertEquals(27.2, Double.parseDouble(bounds.getAttribute("minlat")), 1e-10);
        assertEquals(114.09995, Double.parseDouble(bounds.getAttribute("minlon")), 1e-10);
    }

    @Test
    public void shapefileHoldsThePlanePointsAndCadOnlyNeedsTheDrawing() throws Exception {
        File shp = export(ExportFormatType.FormatType_SHP_NEh, "points.shp");
        File[] written = dir.listFiles((d, name) -> name.startsWith("points") && name.endsWith(".shp"));
        assertEquals(1, written.length);
        ShapeFileBuilder shapes = ShapeFileBuilder.load(written[0].getPath());
        assertEquals(2, shapes.getShapeCount());
        // Shapefile x is the easting, y the northing.
        assertEquals(512345.123, shapes.getShape(0).getPoint(0).x, 1e-6);
        assertEquals(3012345.678, shapes.getShape(0).getPoint(0).y, 1e-6);
        assertEquals(3012350.0, shapes.getShape(1).getPoint(0).y, 1e-6);

        // The CAD (DXF) entry exports nothing itself: it succeeds when the drawing is there.
        File dxf = new File(dir, "drawing.dxf");
        exporter.setRecordIds(new ArrayList<>(ids));
        assertFalse(exporter.checkValue(ExportFormatType.FormatType_CAD.getCode(), dxf.getPath()));
        Files.write(dxf.toPath(), "0\nEOF\n".getBytes(StandardCharsets.US_ASCII));
        assertTrue(exporter.checkValue(ExportFormatType.FormatType_CAD.getCode(), dxf.getPath()));
    }

    @Test
    public void surveyorTextFormats() throws Exception {
        // SDR33: header records, then one 08 (coordinate) record per point: name, N, E, H in 16-wide columns.
        List<String> sdr = lines(export(ExportFormatType.FormatType_SDR, "job.sdr"));
        assertTrue(sdr.get(0).startsWith("00NMSDR33 V04-04.02"));
        assertEquals("08NM" + String.format("%-16s%-16s%-16s%-16s%-16s", "P1", "3012345.6780", "512345.1230", "12.5000", ""),
                sdr.get(sdr.size() - 2));
        // CRD (binary): a 104-byte header, then 66 bytes per point: E, N, H as little-endian doubles,
        // the code (32 bytes) and the name (10 bytes).
        byte[] crd = Files.readAllBytes(export(ExportFormatType.FormatType_CRD, "points.crd").toPath());
        assertEquals(104 + 2 * 66, crd.length);
        assertEquals("New CRD Format2", new String(crd, 72, 15, StandardCharsets.US_ASCII));
        // The project's creation date as MM-dd-yyyy digits (not the pattern's letters).
        assertTrue(new String(crd, 8, 10, StandardCharsets.US_ASCII).matches("\\d\\d-\\d\\d-\\d{4}"));
        java.nio.ByteBuffer second = java.nio.ByteBuffer.wrap(crd, 104 + 66, 66).slice().order(java.nio.ByteOrder.LITTLE_ENDIAN);
        assertEquals(512340.0, second.getDouble(0), 1e-9);
        assertEquals(3012350.0, second.getDouble(8), 1e-9);
        assertEquals(13.0, second.getDouble(16), 1e-9);
        assertEquals("WALL/A", new String(crd, 104 + 66 + 24, 6, StandardCharsets.US_ASCII));
        assertEquals("P2", new String(crd, 104 + 66 + 56, 2, StandardCharsets.US_ASCII));
        // PXY: name, code, then x (east), y (north), z.
        assertEquals("P2 WALL/A x 512340.0000 y 3012350.0000 z 13.0000",
                lines(export(ExportFormatType.FormatType_PXY, "points.pxy")).get(1));
    }

    /** A GNSS point: its receiver observation (fixed solution, accuracies, 15 epochs from 10:20:30). */
    private static SurveyRecord observed(String name, double n, double e) {
        SurveyRecord record = point(name, "CP", n, e, 14.0, 27.2001, 114.0999, 31.5);
        SurveyLocation location = new SurveyLocation();
        location.setLatitude(27.2001);
        location.setLongitude(114.0999);
        location.setAltitude(31.5);
        location.setSolutionType(FixType.FIX_TYPE_FIXED);
        location.setHorizontalAccuracy(0.008f);
        location.setVerticalAccuracy(0.015f);
        tagDateTime start = new tagDateTime();
        start.parse("2024-03-05 10:20:30");
        tagDateTime end = new tagDateTime();
        end.parse("2024-03-05 10:20:45");
        location.setDateTime(start);
        location.setSession(start, end);
        location.setEpochCount(15);
        record.gnss = location;
        return record;
    }

    @Test
    public void gnssAndControlPointReports() throws Exception {
        // Three observations of one control point, within the 0.07 m that groups them, and the
        // two plain points (no observation).
        ProjectData data = ProjectData.getInstance();
        ids.add(data.insertPoint(observed("G1", 3012360.50, 512330.25)));
        ids.add(data.insertPoint(observed("G1", 3012360.52, 512330.26)));
        ids.add(data.insertPoint(observed("G1", 3012360.50, 512330.27)));

        String html = new String(Files.readAllBytes(export(ExportFormatType.FormatType_DOL_HTML_BRIEF, "report.html").toPath()),
                StandardCharsets.UTF_8);
        // The point table holds the observed points only.
        assertTrue(html.contains("3012360.5200"));
        assertFalse(html.contains(">P1<"));
        // The GPS report (the other HTML report) details the base stations (and stake-outs).
        SurveyRecord base = observed("B1", 3012400.0, 512300.0);
        base.setPointType(PointType.POINT_TYPE_SURVEY_BASE);
        ids.add(data.insertPoint(base));
        html = new String(Files.readAllBytes(export(ExportFormatType.FormatType_DOL_HTML, "gps.html").toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains(">B1<"));
        assertFalse(html.contains(">G1<"));
        ids.remove(ids.size() - 1);

        // Control point report (XLS): one row per observation; the group's average on its first
        // row: E (512330.25 + .26 + .27) / 3 = 512330.2600, N (3012360.50 + .52 + .50) / 3 =
        // 3012360.5067.
        Workbook book = Workbook.getWorkbook(export(ExportFormatType.FormatType_CONTROL_REPORT_XLS, "control.xls"));
        Sheet sheet = book.getSheet(0);
        assertEquals("G1", sheet.getCell(0, 2).getContents());
        assertEquals("3012360.5200", sheet.getCell(13, 3).getContents());
        assertEquals("512330.2600", sheet.getCell(15, 2).getContents());
        assertEquals("3012360.5067", sheet.getCell(16, 2).getContents());
        assertEquals(5, sheet.getRows());
        book.close();

        // The CSV form: session number, and each observation minus the average (E, N).
        List<String> csv = lines(export(ExportFormatType.FormatType_CONTROL_REPORT_CSV, "control.csv"));
        assertEquals(5, csv.size());
        String[] second = csv.get(3).split(",");
        assertEquals("2", second[1]);
        assertEquals("512330.2600", second[14]);
        assertEquals("3012360.5067", second[15]);
        assertEquals("0.0000", second[17]);
        assertEquals("0.0133", second[18]);
    }

    @Test
    public void gnssMeasurementReportListsTheBaseAndItsPoints() throws Exception {
        SurveyRecord rover = observed("G1", 3012360.5, 512330.25);
        rover.gnss.setRefStation(base0007());
        ids.add(ProjectData.getInstance().insertPoint(rover));

        Workbook book = Workbook.getWorkbook(export(ExportFormatType.FormatType_GNSS_REPORT_XLS, "gnss.xls"));
        Sheet sheet = book.getSheet(0);
        assertEquals("Project name:Export", sheet.getCell(0, 2).getContents());
        int baseRow = sheet.findCell("GNSS base station").getRow();
        // The base: latitude 27.3° = 27°18' (ddd.mmss), its height, and its earth-centred X, Y, Z on
        // WGS84 (a = 6378137, 1/f = 298.257223563): (N+h)cosφcosλ, (N+h)cosφsinλ, (N(1-e²)+h)sinφ.
        assertEquals("27.18000000", sheet.getCell(3, baseRow + 2).getContents());
        assertEquals("50.0000", sheet.getCell(5, baseRow + 2).getContents());
        assertEquals("-2324985.8116", sheet.getCell(6, baseRow + 2).getContents());
        assertEquals("5173328.0481", sheet.getCell(7, baseRow + 2).getContents());
        assertEquals("2907817.4945", sheet.getCell(8, baseRow + 2).getContents());
        // Its points: only the one observed from it, with its plane coordinates.
        int measurementRow = sheet.findCell("GNSS measurements").getRow();
        assertEquals("G1", sheet.getCell(0, measurementRow + 2).getContents());
        assertEquals("3012360.5000", sheet.getCell(11, measurementRow + 2).getContents());
        assertEquals("512330.2500", sheet.getCell(12, measurementRow + 2).getContents());
        // Its X, Y, Z are its own (27.2001°, 114.0999°, 31.5 m), not the base's.
        assertEquals("-2318006.9983", sheet.getCell(8, measurementRow + 2).getContents());
        assertEquals("5181993.8122", sheet.getCell(9, measurementRow + 2).getContents());
        assertEquals("2897967.8435", sheet.getCell(10, measurementRow + 2).getContents());
        assertEquals(measurementRow + 3, sheet.getRows());
        book.close();
    }

    @Test
    public void jobFileGivesTheObservationSessionInGpsTime() throws Exception {
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
        try {
            ids.add(ProjectData.getInstance().insertPoint(observed("G1", 3012360.5, 512330.25)));
            Document job = xml(export(ExportFormatType.FormatType_JXL, "job.jxl"));
            Element start = (Element) job.getElementsByTagName("StartTime").item(0);
            Element end = (Element) job.getElementsByTagName("EndTime").item(0);
            // 2024-03-05 is day 16130 after the GPS epoch 1980-01-06: week 2304, day 2 (Tuesday).
            // 10:20:30 UTC + 18 leap seconds: 2 × 86400 + 37230 + 18 = 210048 s of the week.
            assertEquals("2304", start.getElementsByTagName("GPSWeek").item(0).getTextContent());
            assertEquals("210048.000", start.getElementsByTagName("Seconds").item(0).getTextContent());
            // The session ends 15 s later; the code hands the end time an offset one second
            // smaller, so it reads 210048 + 15 + 1.
            assertEquals("2304", end.getElementsByTagName("GPSWeek").item(0).getTextContent());
            assertEquals("210064.000", end.getElementsByTagName("Seconds").item(0).getTextContent());
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
    }

    @Test
    public void transectReportListsThePointsByStation() throws Exception {
        // Two transect points measured out of station order, left (-) and right (+) of the line.
        SurveyRecord right = observed("T2", 3012360.0, 512330.0);
        right.stakeInfo = new StakeInfo();
        right.stakeInfo.station = 120.0;
        right.stakeInfo.offset = 3.0;
        SurveyRecord left = observed("T1", 3012340.0, 512331.0);
        left.stakeInfo = new StakeInfo();
        left.stakeInfo.station = 100.0;
        left.stakeInfo.offset = -2.5;
        ids.clear();
        ids.add(ProjectData.getInstance().insertPoint(right));
        ids.add(ProjectData.getInstance().insertPoint(left));

        ArrayList<String[]> rows = new ArrayList<>();
        for (String line : lines(export(ExportFormatType.FormatType_Transect_REPORT_CSV, "transect.csv")))
            if (line.startsWith("K0+"))
                rows.add(line.split(",", -1));
        assertEquals(2, rows.size());
        // Ascending stations, each labelled with its mileage; then name, N, station, side, |offset|.
        assertEquals("K0+100", rows.get(0)[0]);
        assertEquals("T1", rows.get(0)[2]);
        assertEquals("3012340.0000", rows.get(0)[5]);
        assertEquals("100.0000", rows.get(0)[24]);
        assertEquals("좌", rows.get(0)[25]);
        assertEquals("2.5000", rows.get(0)[26]);
        assertEquals("K0+120", rows.get(1)[0]);
        assertEquals("T2", rows.get(1)[2]);
        assertEquals("우", rows.get(1)[25]);
    }

    @Test
    public void oneReportPerControlPoint() throws Exception {
        SurveyRecord control = observed("C1", 3012380.0, 512320.0);
        control.setPointType(PointType.POINT_TYPE_SURVEY_CONTROL);
        ids.add(ProjectData.getInstance().insertPoint(control));

        // One file per control point, named after the export file and the point; the plain points
        // get none.
        exporter.setRecordIds(new ArrayList<>(ids));
        assertTrue(exporter.checkValue(ExportFormatType.FormatType_CONTROL_POINT_REPORT_HTML.getCode(), new File(dir, "cp.html").getPath()));
        String html = new String(Files.readAllBytes(new File(dir, "cp(C1).html").toPath()), StandardCharsets.UTF_8);
        assertTrue(html.contains("<td>C1</td>"));
        assertTrue(html.contains("2024-03-05 10:20:30"));
        assertFalse(new File(dir, "cp(P1).html").exists());

        exporter.setRecordIds(new ArrayList<>(ids));
        assertTrue(exporter.checkValue(ExportFormatType.FormatType_CONTROL_POINT_REPORT_XLS.getCode(), new File(dir, "cp.xls").getPath()));
        Workbook book = Workbook.getWorkbook(new File(dir, "cp(C1).xls"));
        assertEquals("C1", book.getSheet(0).getCell(1, 0).getContents());
        book.close();
    }

    @Test
    public void projectFilePictureAndTriangleNet() throws Exception {
        // PD: a SQLite file with one Point row per record.
        File pd = export(ExportFormatType.FormatType_SURPAD_PD, "points.pd");
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(pd.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("SELECT NAME, North, East, Height FROM Point ORDER BY ID", null)) {
            assertEquals(2, cursor.getCount());
            cursor.moveToLast();
            assertEquals("P2", cursor.getString(0));
            assertEquals(3012350.0, cursor.getDouble(1), 1e-6);
            assertEquals(512340.0, cursor.getDouble(2), 1e-6);
        }

        // KMZ: a zip around doc.kml with the placemarks.
        exporter.onEvent(true, false, "");
        File kmz = export(ExportFormatType.FormatType_KMZ, "points.kmz");
        try (ZipFile zip = new ZipFile(kmz)) {
            ZipEntry doc = zip.getEntry("doc.kml");
            String kml = new String(readAll(zip.getInputStream(doc)), StandardCharsets.UTF_8);
            assertTrue(kml.contains("<name>P1</name>") && kml.contains("<name>P2</name>"));
        }

        // Map picture: an A-size JPEG, upright because the points spread more east-west (5.123 m)
        // than north-south (4.322 m).
        File jpeg = export(ExportFormatType.FormatType_PREVIEW_MAP, "map.jpg");
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), size);
        assertEquals(2970, size.outWidth);
        assertEquals(4200, size.outHeight);

        // Triangle net (LandXML entry) of a parallelogram P2-P1-P3-P4 (P3 = P1 + w, P4 = P2 + w with
        // w = 10 m south, 8 m west): its angles are 91.49° at P1 and P4, 88.51° at P2 and P3, so the
        // Delaunay diagonal is P1-P4 (opposite angles 177.0° < 180°): triangles {P1,P2,P4}, {P1,P3,P4}.
        ProjectData data = ProjectData.getInstance();
        ids.add(data.insertPoint(point("P3", "", 3012335.678, 512337.123, 11.0, 0, 0, 0)));
        ids.add(data.insertPoint(point("P4", "", 3012340.0, 512332.0, 11.5, 0, 0, 0)));
        List<String> net = lines(export(ExportFormatType.FormatType_DSM_XML, "net.txt"));
        assertEquals("m,4", net.get(0));
        assertEquals("P3,,3012335.6780,512337.1230,11.0000", net.get(3));
        ArrayList<List<String>> triangles = new ArrayList<>();
        for (String line : net.subList(5, net.size()))
            triangles.add(sorted(line.substring(2).split(",")));
        assertEquals(2, triangles.size());
        assertTrue(triangles.contains(sorted("0", "1", "3")));
        assertTrue(triangles.contains(sorted("0", "2", "3")));
    }

    @Test
    public void triangleNetOfAFlatSpreadKeepsEveryHullPoint() throws Exception {
        // Five points along a gently curved kerb (E, N offsets from 523000, 3485000): the Delaunay
        // net of their hull is 0-1-4, 1-2-4, 2-3-4.
        double[][] kerb = {{1.57, 1.03}, {21.75, 0.41}, {37.78, -0.24}, {58.67, -1.18}, {78.98, -2.81}};
        ids.clear();
        for (int i = 0; i < kerb.length; i++)
            ids.add(ProjectData.getInstance().insertPoint(point("K" + i, "", 3485000 + kerb[i][1], 523000 + kerb[i][0], 10, 0, 0, 0)));
        List<String> net = lines(export(ExportFormatType.FormatType_DSM_XML, "kerb.txt"));
        ArrayList<List<String>> triangles = new ArrayList<>();
        for (String line : net.subList(6, net.size()))
            triangles.add(sorted(line.substring(2).split(",")));
        assertEquals(3, triangles.size());
        assertTrue(triangles.containsAll(Arrays.asList(sorted("0", "1", "4"), sorted("1", "2", "4"), sorted("2", "3", "4"))));
    }

    private static List<String> sorted(String... values) {
        List<String> list = new ArrayList<>(Arrays.asList(values));
        java.util.Collections.sort(list);
        return list;
    }

    private static byte[] readAll(java.io.InputStream in) throws Exception {
        try (java.io.InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void cancellingStopsTheExportAndLeavesNoFile() throws Exception {
        // The export reads its records through the exporter's data set; this one cancels when the
        // second record is read, as the cancel button would while the export runs.
        exporter.cachedData = new ProjectData() {
            private int reads;

            @Override
            public SurveyRecord getRecord(long id) {
                if (++reads == 2)
                    exporter.tryBeginExport();
                return ProjectData.getInstance().getRecord(id);
            }
        };
        exporter.setRecordIds(new ArrayList<>(ids));
        File lss = new File(dir, "points.lss");
        assertFalse(exporter.checkValue(ExportFormatType.FormatType_LSS.getCode(), lss.getPath()));
        assertFalse(lss.exists());
    }

    /** Base station 0007 at 27.3°, 114.2°, 50 m. */
    private static tagGnssRefStationItem base0007() {
        tagGnssRefStationItem base = new tagGnssRefStationItem();
        base.setStationId("0007");
        base.setName("BASE");
        base.setLatitude(27.3);
        base.setLongitude(114.2);
        base.setAltitude(50.0);
        return base;
    }

    /** A point staked out from base station 0007 (27.3°, 114.2°, 50 m), observed at 10:20:30 local time. */
    private static SurveyRecord stakedOut(String name) {
        SurveyRecord record = observed(name, 3012360.5, 512330.25);
        record.gnss.setRefStation(base0007());
        record.stakeout = new StakeoutPoint();
        record.stakeout.target = "T1";
        return record;
    }

    @Test
    public void stakeoutReportsGiveTheTimeOfDay() throws Exception {
        ids.add(ProjectData.getInstance().insertPoint(stakedOut("S1")));

        // This app (advanced mode): one observation table per base station, date and time in 12, 13.
        Workbook book = Workbook.getWorkbook(export(ExportFormatType.FormatType_STAKE_REPORT_XLS, "stake.xls"));
        Sheet sheet = book.getSheet(0);
        int row = sheet.findCell("S1").getRow();
        assertEquals("2024-03-05", sheet.getCell(12, row).getContents());
        assertEquals("10:20:30", sheet.getCell(13, row).getContents());
        book.close();

        // An app without the advanced features: one table of the staked points, date and time in 16, 17.
        Field app = AppId.class.getDeclaredField("currentApp");
        app.setAccessible(true);
        Object saved = app.get(null);
        app.set(null, AppId.APP_ID_SURVEY_ALLYNAV);
        try {
            assertFalse(AppContext.getInstance().isAdvancedMode());
            book = Workbook.getWorkbook(export(ExportFormatType.FormatType_STAKE_REPORT_XLS, "stake2.xls"));
            sheet = book.getSheet(0);
            row = sheet.findCell("S1").getRow();
            assertEquals("2024-03-05", sheet.getCell(16, row).getContents());
            assertEquals("10:20:30", sheet.getCell(17, row).getContents());
            book.close();
        } finally {
            app.set(null, saved);
        }
    }

    @Test
    public void shapefileKeepsTheRemarkBesideTheCode() throws Exception {
        SurveyRecord post = point("P3", "POST", 3012355.0, 512335.0, 12.0, 0, 0, 0);
        post.remark = "by the gate";
        ids.add(ProjectData.getInstance().insertPoint(post));
        export(ExportFormatType.FormatType_SHP_NEh, "remarks.shp");
        File[] tables = dir.listFiles((d, name) -> name.startsWith("remarks") && name.endsWith(".dbf"));
        assertEquals(1, tables.length);
        // dBase table: a 32-byte header, 32 bytes per column (name, code, remark, E, N, H) and a
        // terminator; then per record a flag byte, name, code and remark 50 bytes each.
        byte[] dbf = Files.readAllBytes(tables[0].toPath());
        int third = 32 + 32 * 6 + 1 + 2 * (1 + 3 * 50 + 3 * 10);
        assertEquals("POST", new String(dbf, third + 1 + 50, 50, StandardCharsets.US_ASCII).trim());
        assertEquals("by the gate", new String(dbf, third + 1 + 100, 50, StandardCharsets.US_ASCII).trim());
    }

    @Test
    public void surveyCsvGivesEachObservationOfAGroupItsOwnXyz() throws Exception {
        // A point averaged from two observations (it keeps none of its own): one at the base
        // position of the GNSS report test (27.3°, 114.2°, 50 m), one at the point's own
        // (27.2001°, 114.0999°, 31.5 m).
        ProjectData data = ProjectData.getInstance();
        SurveyRecord group = observed("G1", 3012360.5, 512330.25);
        SurveyLocation away = observed("G1", 0, 0).gnss;
        away.setLatitude(27.3);
        away.setLongitude(114.2);
        away.setAltitude(50.0);
        away.updateCoordinates();
        SurveyLocation own = observed("G1", 0, 0).gnss;
        own.updateCoordinates();
        group.gnss = null;
        group.setPointType(PointType.POINT_TYPE_SURVEY_AVERAGE);
        group.pointGroup = new RecordGroup(RecordGroup.KIND_GNSS);
        group.pointGroup.members.add(data.insertItem(0, away));
        group.pointGroup.members.add(data.insertItem(0, own));
        ids.clear();
        ids.add(data.insertPoint(group));

        // The survey CSV entry with the earth-centred X, Y, Z among its fields.
        exporter.findItemById(ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()).defineIndexList = ExportOptions.toFieldString(
                new ArrayList<>(Arrays.asList(ExportField.FORMAT_FIELD_NAME, ExportField.FORMAT_FIELD_X, ExportField.FORMAT_FIELD_Y,
                        ExportField.FORMAT_FIELD_Z, ExportField.FORMAT_FIELD_ALTITUDE)));
        // A piling app: no total-station columns, so the GNSS rows of the group are written.
        Field app = AppId.class.getDeclaredField("currentApp");
        app.setAccessible(true);
        Object saved = app.get(null);
        app.set(null, AppId.APP_ID_X_PILING);
        List<String> csv;
        try {
            csv = lines(export(ExportFormatType.FormatType_SURVEY_POINT_CSV, "survey.csv"));
        } finally {
            app.set(null, saved);
        }
        String first = null;
        String second = null;
        for (String line : csv) {
            if (line.startsWith("G1_1,"))
                first = line;
            if (line.startsWith("G1_2,"))
                second = line;
        }
        // X, Y, Z worked out in gnssMeasurementReportListsTheBaseAndItsPoints.
        assertTrue(first, first.startsWith("G1_1,-2324985.8116,5173328.0481,2907817.4945,50.0000"));
        assertTrue(second, second.startsWith("G1_2,-2318006.9983,5181993.8122,2897967.8435,31.5000"));
    }

    @Test
    public void coordinateSystemParametersInTheJobFileCsvAndHtmlReport() throws Exception {
        CoordinateReferenceSystem saved = Proj.ProjectCrs;
        Proj.ProjectCrs = new CoordinateReferenceSystem();
        try {
            // A four-parameter plane adjustment, a TGO (inclined plane) height adjustment about
            // N 3012000, E 512000, and a geoid model read with method 2.
            CoordinateReferenceSystem.FourParam four = Proj.ProjectCrs.getFourParam();
            four.setValid(true);
            four.setDx(1.5);
            four.setK(1.0);
            four.setX0(3012100.0);
            four.setY0(512100.0);
            CoordinateReferenceSystem.VerBalanParm tgo = Proj.ProjectCrs.getVerBalanParm();
            tgo.setValid(true);
            tgo.setOrgN(3012000.0);
            tgo.setOrgE(512000.0);
            CoordinateReferenceSystem.Geoid geoid = Proj.ProjectCrs.getGeoid();
            geoid.setValid(true);
            geoid.setPath("/models/egm.ggf");
            geoid.setMethod(2);

            Element vertical = (Element) xml(export(ExportFormatType.FormatType_JXL, "job.jxl")).getElementsByTagName("VerticalAdjustment").item(0);
            assertEquals("3012000", vertical.getElementsByTagName("OriginNorth").item(0).getTextContent());
            assertEquals("512000", vertical.getElementsByTagName("OriginEast").item(0).getTextContent());

            // The survey CSV gives the plane origin for a TGO adjustment only (as the reports do):
            // the four-parameter scale is followed by the grid file.
            String header = lines(export(ExportFormatType.FormatType_SURVEY_POINT_CSV, "survey.csv")).get(0);
            assertTrue(header, header.contains("," + AppContext.getString(R.string.string_horizontal_parameter_k) + ","
                    + AppContext.getString(R.string.title_grid_file) + ","));

            // HTML report: the adjustment's type is its name alone; every row opens with <tr>; the
            // geoid row has its mode cell.
            ids.add(ProjectData.getInstance().insertPoint(observed("G1", 3012360.5, 512330.25)));
            String html = new String(Files.readAllBytes(export(ExportFormatType.FormatType_DOL_HTML_BRIEF, "report.html").toPath()),
                    StandardCharsets.UTF_8);
            assertTrue(html.contains("<th>" + AppContext.getString(R.string.string_correction_type) + "</th>\r\n<td>"
                    + CoordSystemNames.getHorizontalName(HorizontalType.TYPE_HORIZONTAL_FOUR) + "</td>"));
            assertFalse(html.contains("</tr>\r\n<th>"));
            assertTrue(html.contains("<th>" + AppContext.getString(R.string.label_geoid_mode) + "</th>\r\n<td>2</td>\r\n</tr>"));
        } finally {
            Proj.ProjectCrs = saved;
        }
    }
}
