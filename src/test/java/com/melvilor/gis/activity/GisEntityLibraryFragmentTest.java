/*
 * Imports a two-point shapefile, W1 then W2, and hosts one layer page in a bare activity. The grid
 * lists the features newest first, so row 0 is the collection's last feature. Opening detail
 * passes the layer index and the collection index, not the row, and deleting row 0 removes that
 * feature from the data manager and from the grid.
 */
package com.melvilor.gis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.map.shapelib.CDbfWriter;
import com.south.survx.R;

import core.gis.data.GisDataManager;
import core.gis.data.entity.GisEntity;
import core.gis.data.layer.GisLayer;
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
import org.robolectric.Shadows;

/** A GIS layer's page lists its features newest first, opens one's detail and deletes one. */
@RunWith(RobolectricTestRunner.class)
public class GisEntityLibraryFragmentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsNewestFirstOpensAndDeletes() throws Exception {
		String base = new File(folder.getRoot(), "wells").getPath();
		ShapeFileBuilder builder = new ShapeFileBuilder(11);
		// Two one-vertex features one unit apart; the DBF names record 0 W1 and record 1 W2.
		for (int i = 0; i < 2; ++i) {
			ShapePart part = new ShapePart(11);
			part.addPoint(new ShapePoint(500000 + i, 3000000, 10));
			builder.addShape(part);
		}
		builder.save(base);
		CDbfWriter dbf = new CDbfWriter();
		dbf.create(base + ".dbf");
		dbf.addField("Name".getBytes(), 4, 0, 20, 0);
		dbf.writeString(0, 0, "W1".getBytes(), 2);
		dbf.writeString(1, 0, "W2".getBytes(), 2);
		dbf.close();
		GisDataManager manager = GisDataManager.getInstance();
		assertTrue(manager.importShapefile(base + ".shp"));
		int layerIndex = manager.getLayerCount() - 1;
		GisLayer layer = manager.getLayer(layerIndex);

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		GisEntityLibraryFragment fragment = new GisEntityLibraryFragment();
		// The layer is set before the fragment is added, so the view is built from it.
		fragment.setLayer(layerIndex, layer);
		// commitNow creates the view at once, so getView is not null on the next line.
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

		GridView grid = (GridView) fragment.getView().findViewById(R.id.gridView_DataList);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("W2", ((GisEntity) grid.getAdapter().getItem(0)).name);

		// The top row is the last feature of the collection.
		fragment.setSelectedItem(0);
		fragment.openDetail();
		Intent detail = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(GisEntityItemDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(layerIndex, detail.getIntExtra("IndexDetailEntity", -1));
		// Row 0 maps back to collection index 1, the newest feature.
		assertEquals(1, detail.getIntExtra("IndexDetailShpObject", -1));

		// Row 0 is W2; after deleting it W1 is the only feature, at index 0, and the grid drops to
		// one row.
		fragment.deleteItem(0);
		assertEquals(1, manager.getEntityCollection(layer).size());
		assertEquals("W1", manager.getEntityCollection(layer).getEntity(0).name);
		assertEquals(1, grid.getAdapter().getCount());
	}
}
