package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;

import com.melvilor.project.data.LayerManager;
import com.south.survx.R;

import geo.cad.layer.CadLayerItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 7: the CAD layer page lists the project's layers and locks or unlocks them all. */
@RunWith(RobolectricTestRunner.class)
public class CADLayerSettingFragmentTest {

	private static CadLayerItem layer(String name, boolean editable) {
		CadLayerItem item = new CadLayerItem();
		item.setName(name);
		item.setVisible(true);
		item.setEditable(editable);
		return item;
	}

	@Test
	public void listsLayersAndLocksOrUnlocksAll() {
		LayerManager.getInstance().clear();
		LayerManager.getInstance().addLayer(layer("ROAD", true));
		LayerManager.getInstance().addLayer(layer("PIPE", false));

		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		CADLayerSettingFragment fragment = new CADLayerSettingFragment();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		fragment.refreshData();

		GridView grid = (GridView) fragment.getView().findViewById(R.id.gridView_DataList);
		assertEquals(2, grid.getAdapter().getCount());

		// One layer is locked, so the lock button unlocks all; pressed again it locks all.
		fragment.getView().findViewById(R.id.imageButton_Lock).performClick();
		assertTrue(LayerManager.getInstance().getLayer(0).isEditable());
		assertTrue(LayerManager.getInstance().getLayer(1).isEditable());
		fragment.getView().findViewById(R.id.imageButton_Lock).performClick();
		assertFalse(LayerManager.getInstance().getLayer(0).isEditable());
		assertFalse(LayerManager.getInstance().getLayer(1).isEditable());
	}
}
