/*
 * Builds minimal shapefile headers and a small GML file in a temporary folder and checks what
 * ShapeLayer and WfsLayer read from them: geometry type, field names, bounds, whether coordinates
 * are latitude/longitude, and export. The shapefile helper writes the .dbf beside the .shp under
 * the same base name, which is where the layer is expected to find its fields. The WFS layer has
 * no features until loadData is called on its filePath.
 */
package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cad.drawing.entity.EntityType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What the layer settings read from a background layer's files (SHP headers, WFS GML). */
@RunWith(RobolectricTestRunner.class)
public class LayerKindsTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File shapefile() throws Exception {
		// .shp header (ESRI shapefile technical description): type at 32, Xmin Ymin Xmax Ymax at 36..60, little-endian.
		ByteBuffer shp = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
		// Shape type 5 is what the test expects to come back as ENTITY_TYPE_SHP_POLYGON, a
		// fillable kind.
		shp.putInt(32, 5);
		shp.putDouble(36, 113.5);
		shp.putDouble(44, 22.5);
		shp.putDouble(52, 114.0);
		shp.putDouble(60, 23.0);
		File file = folder.newFile("parcels.shp");
		Files.write(file.toPath(), shp.array());

		// .dbf header: header length at 8, 32-byte field descriptors from 32 (name in 11 bytes), 0x0D ends them.
		ByteBuffer dbf = ByteBuffer.allocate(32 + 64 + 1).order(ByteOrder.LITTLE_ENDIAN);
		// 97 = 32-byte header + two 32-byte field descriptors (NAME at 32, AREA at 64) + the 0x0D
		// terminator at 96.
		dbf.putShort(8, (short) 97);
		dbf.position(32);
		dbf.put("NAME".getBytes(StandardCharsets.US_ASCII));
		dbf.position(64);
		dbf.put("AREA".getBytes(StandardCharsets.US_ASCII));
		dbf.put(96, (byte) 0x0D);
		Files.write(folder.getRoot().toPath().resolve("parcels.dbf"), dbf.array());
		return file;
	}

	@Test
	public void shapeLayerReadsTypeBoundsFieldsAndExports() throws Exception {
		ShapeLayer layer = new ShapeLayer(shapefile().getPath());
		assertEquals(EntityType.ENTITY_TYPE_SHP_POLYGON, layer.getEntityType());
		assertTrue(layer.isFillable());
		assertEquals(Arrays.asList("NAME", "AREA"), layer.getFieldNames());

		// One-element arrays serve as out parameters; X maps to east and Y to north, so Xmin 113.5
		// comes back as minE and Ymin 22.5 as minN.
		double[] minN = new double[1], maxN = new double[1], minE = new double[1], maxE = new double[1];
		assertTrue(layer.getShapeBounds(minN, maxN, minE, maxE));
		assertEquals(22.5, minN[0], 0);
		assertEquals(23.0, maxN[0], 0);
		assertEquals(113.5, minE[0], 0);
		assertEquals(114.0, maxE[0], 0);
		// Degree-sized bounds without a .prj are latitude/longitude; a projected .prj says otherwise.
		assertTrue(layer.isBLHCoord());
		try (FileOutputStream out = new FileOutputStream(new File(folder.getRoot(), "parcels.prj"))) {
			out.write("PROJCS[\"CGCS2000 / 3-degree Gauss-Kruger CM 114E\"]".getBytes(StandardCharsets.US_ASCII));
		}
		// The same layer object answers false once the .prj exists, so the check is not fixed when
		// the layer is built.
		assertFalse(layer.isBLHCoord());

		// The export path is the .shp the file picker answers; the other parts go beside it.
		File export = new File(folder.getRoot(), "export");
		// The export folder does not exist yet; exportFile is expected to create it and write
		// .shp, .dbf and .prj under the picked base name.
		assertTrue(layer.exportFile(new File(export, "lots.shp").getPath()));
		assertTrue(new File(export, "lots.shp").isFile());
		assertTrue(new File(export, "lots.dbf").isFile());
		assertTrue(new File(export, "lots.prj").isFile());
		assertFalse(new ShapeLayer(new File(folder.getRoot(), "missing.shp").getPath()).exportFile(new File(export, "none.shp").getPath()));
	}

	@Test
	public void wfsLayerBoundsComeFromItsFeatures() throws Exception {
		File gml = folder.newFile("roads.gml");
		Files.write(gml.toPath(), ("<wfs:FeatureCollection><wfs:member><app:road><app:geom><gml:LineString>"
				+ "<gml:posList>22.51 113.91 22.55 113.95</gml:posList></gml:LineString></app:geom></app:road></wfs:member>"
				+ "<wfs:member><app:well><gml:Point><gml:pos>22.49 113.97</gml:pos></gml:Point></app:well></wfs:member>"
				+ "</wfs:FeatureCollection>").getBytes(StandardCharsets.UTF_8));
		WfsLayer layer = new WfsLayer();
		layer.filePath = gml.getPath();
		double[] minN = new double[1], maxN = new double[1], minE = new double[1], maxE = new double[1];
		// Before loadData the layer has no features and reports no bounds.
		assertFalse(layer.getShapeBounds(minN, maxN, minE, maxE));
		assertTrue(layer.loadData());
		assertTrue(layer.getShapeBounds(minN, maxN, minE, maxE));
		// Coordinates are north then east: 22.49 comes from the Point and 22.55 from the
		// LineString's second pair, so the bounds cover both features.
		assertEquals(22.49, minN[0], 0);
		assertEquals(22.55, maxN[0], 0);
		assertEquals(113.91, minE[0], 0);
		assertEquals(113.97, maxE[0], 0);
	}
}
