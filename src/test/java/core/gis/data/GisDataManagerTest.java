package core.gis.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cad.drawing.entity.EntityType;

import com.map.shapelib.CDbfWriter;
import com.melvilor.project.format.FormatSeparator;

import core.gis.data.entity.GisEntity;
import core.gis.data.layer.GisLayer;
import core.shapefile.io.ShapeFileBuilder;
import core.shapefile.io.ShapePart;
import core.shapefile.io.ShapePoint;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.zip.ZipFile;

import jxl.Sheet;
import jxl.Workbook;

/** GIS library: a shapefile imported as a layer, then exported to each format and read back. */
@RunWith(RobolectricTestRunner.class)
public class GisDataManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static void writeShapefile(String base, int type, ShapePoint[] points, String name, String code) throws Exception {
		ShapeFileBuilder builder = new ShapeFileBuilder(type);
		ShapePart part = new ShapePart(type);
		for (ShapePoint point : points) {
			part.addPoint(point);
		}
		builder.addShape(part);
		builder.save(base);
		CDbfWriter dbf = new CDbfWriter();
		dbf.create(base + ".dbf");
		dbf.addField("Name".getBytes(), 4, 0, 20, 0);
		dbf.addField("Code".getBytes(), 4, 0, 20, 0);
		dbf.writeString(0, 0, name.getBytes(), name.length());
		dbf.writeString(0, 1, code.getBytes(), code.length());
		dbf.close();
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void importShapefileAndExportEachFormat() throws Exception {
		GisDataManager manager = GisDataManager.getInstance();
		// a road centre line in the grid (x east, y north) and a well by WGS84 longitude/latitude
		String road = new File(folder.getRoot(), "road").getPath();
		writeShapefile(road, 13, new ShapePoint[] {new ShapePoint(500000, 3000000, 10), new ShapePoint(500030, 3000040, 12)}, "R1", "ROAD");
		String well = new File(folder.getRoot(), "well").getPath();
		writeShapefile(well, 11, new ShapePoint[] {new ShapePoint(114.1, 22.5, 30)}, "W1", "WELL");
		Files.write(new File(well + ".prj").toPath(), "GEOGCS[\"WGS84\"]".getBytes());

		int before = manager.getLayerCount();
		assertTrue(manager.importShapefile(road + ".shp"));
		assertTrue(manager.importShapefile(well + ".shp"));
		assertEquals(before + 2, manager.getLayerCount());
		GisLayer roadLayer = manager.getLayer(before);
		assertEquals("road", roadLayer.getName());
		assertEquals(EntityType.ENTITY_TYPE_SHP_POLYLINE, roadLayer.getEntityType());
		GisEntity line = manager.getEntityCollection(roadLayer).getEntity(0);
		assertEquals("R1", line.name);
		assertEquals("ROAD", line.code);
		assertEquals(3000040.0, line.vertices.get(1).north, 0);
		assertEquals(500030.0, line.vertices.get(1).east, 0);

		// exports work on the road layer (selection: layer index, its entity 0)
		manager.setSelectedEntities(before, new ArrayList<>(Arrays.asList(0L)));

		File csv = folder.newFile("road.csv");
		assertTrue(manager.exportText(csv.getPath(), new ArrayList<>(), "", FormatSeparator.TYPE_0, false, true));
		String[] lines = text(csv).split("\r\n");
		assertEquals("Layer,Name,Code,Vertex,N,E,h,Name,Code", lines[0]);
		assertEquals("road,R1,ROAD,2,3000040.0000,500030.0000,12.0000,R1,ROAD", lines[2]);

		File xls = new File(folder.getRoot(), "road.xls");
		assertTrue(manager.exportExcel(xls.getPath(), "", false, true));
		Workbook workbook = Workbook.getWorkbook(xls);
		Sheet sheet = workbook.getSheet(0);
		assertEquals("3000000.0000", sheet.getCell(4, 1).getContents());
		workbook.close();

		File xlsx = new File(folder.getRoot(), "road.xlsx");
		assertTrue(manager.exportExcelXlsx(xlsx.getPath(), false, true));
		try (ZipFile zip = new ZipFile(xlsx)) {
			String sheetXml = new String(zip.getInputStream(zip.getEntry("xl/worksheets/sheet1.xml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(sheetXml.contains("<c r=\"E3\" t=\"inlineStr\"><is><t>3000040.0000</t></is></c>"));
			assertTrue(zip.getEntry("xl/workbook.xml") != null);
		}

		File dxf = new File(folder.getRoot(), "road.dxf");
		manager.exportCad(dxf.getPath());
		String drawing = text(dxf);
		assertTrue(drawing.contains("POLYLINE\r\n8\r\nroad\r\n"));
		assertTrue(drawing.contains("10\r\n500030.0000\r\n20\r\n3000040.0000\r\n30\r\n12.0000\r\n"));

		// the grid shapefile written is imported again as one more layer with the same shape
		String out = new File(folder.getRoot(), "copy").getPath();
		assertTrue(manager.exportShapefile(out + ".shp", new ArrayList<>(), "", false));
		assertTrue(manager.importShapefile(out + ".shp"));
		GisEntity copy = manager.getEntityCollection(manager.getLayer(before + 2)).getEntity(0);
		assertEquals("R1", copy.name);
		assertEquals(2, copy.vertices.size());
		assertEquals(12.0, copy.vertices.get(1).height, 0);

		// KML and KMZ from the well (WGS84): longitude,latitude,height
		manager.setSelectedEntities(before + 1, new ArrayList<>(Arrays.asList(0L)));
		File kml = new File(folder.getRoot(), "well.kml");
		assertTrue(manager.exportKml(kml.getPath()));
		assertTrue(text(kml).contains("<Point><coordinates>114.1000000000,22.5000000000,30.0000</coordinates></Point>"));
		File kmz = new File(folder.getRoot(), "well.kmz");
		assertTrue(manager.exportKmz(kmz.getPath()));
		try (ZipFile zip = new ZipFile(kmz)) {
			String doc = new String(zip.getInputStream(zip.getEntry("doc.kml")).readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(doc.contains("<name>W1</name>"));
		}
		manager.setSelectedEntities(-1, null);
	}
}
