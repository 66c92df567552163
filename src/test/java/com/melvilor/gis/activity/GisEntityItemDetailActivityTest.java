/*
 * Builds a shapefile with one two-vertex line and a DBF that holds its Name and Code, imports it
 * as the newest GIS layer, and opens the detail screen on that layer's first feature through
 * intent extras. The rows must show the attributes and then the vertices, the last one carrying
 * the second vertex's north. A feature index past the end makes the screen finish at once.
 */
package com.melvilor.gis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.map.shapelib.CDbfWriter;
import com.south.survx.R;

import core.gis.data.GisDataManager;
import core.shapefile.io.ShapeFileBuilder;
import core.shapefile.io.ShapePart;
import core.shapefile.io.ShapePoint;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A feature of the GIS library opened in its detail screen (name, code, attributes, vertices). */
@RunWith(RobolectricTestRunner.class)
public class GisEntityItemDetailActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void showsTheFeature() throws Exception {
		String base = new File(folder.getRoot(), "pipes").getPath();
		// Type 13 is the shapefile format's PolyLineZ; the builder and its part must use the same
		// type.
		ShapeFileBuilder builder = new ShapeFileBuilder(13);
		ShapePart part = new ShapePart(13);
		part.addPoint(new ShapePoint(500000, 3000000, 10));
		part.addPoint(new ShapePoint(500030, 3000040, 12));
		builder.addShape(part);
		builder.save(base);
		CDbfWriter dbf = new CDbfWriter();
		dbf.create(base + ".dbf");
		dbf.addField("Name".getBytes(), 4, 0, 20, 0);
		dbf.addField("Code".getBytes(), 4, 0, 20, 0);
		// Writes record 0, field 0 (Name); the last argument is the byte length, 2 for "P7".
		dbf.writeString(0, 0, "P7".getBytes(), 2);
		dbf.writeString(0, 1, "PIPE".getBytes(), 4);
		dbf.close();
		GisDataManager manager = GisDataManager.getInstance();
		assertTrue(manager.importShapefile(base + ".shp"));

		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), GisEntityItemDetailActivity.class);
		// Import appends, so count minus one is the layer just imported.
		intent.putExtra("IndexDetailEntity", manager.getLayerCount() - 1);
		intent.putExtra("IndexDetailShpObject", 0);
		Activity activity = Robolectric.buildActivity(GisEntityItemDetailActivity.class, intent).setup().get();

		ListAdapter rows = ((ListView) activity.findViewById(R.id.listView_Detail)).getAdapter();
		assertEquals("Name: P7", rows.getItem(0));
		assertEquals("Code: PIPE", rows.getItem(1));
		// Name and Code show up twice before the vertex rows, which makes six rows in all for two
		// vertices.
		assertEquals("Name: P7", rows.getItem(2));
		assertEquals("Code: PIPE", rows.getItem(3));
		assertEquals(6, rows.getCount());
		// The second vertex's y, 3000040, is shown as N to four decimals.
		assertTrue(((String) rows.getItem(5)).contains("N 3000040.0000"));

		// A feature that is not there closes the screen.
		intent.putExtra("IndexDetailShpObject", 5);
		// Index 5 is past the only feature (index 0), so the screen finishes instead of showing
		// rows.
		assertTrue(Robolectric.buildActivity(GisEntityItemDetailActivity.class, intent).setup().get().isFinishing());
	}
}
