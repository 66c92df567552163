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

/**
 * The CAD layer page lists the project's layers and locks or unlocks them all; sorted, it
 * still edits, makes current and deletes the layer of the row; it adds and imports layers.
 */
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

	private static String row(GridView grid, int position) {
		return ((CadLayerItem) grid.getAdapter().getItem(position)).getName();
	}

	/** Runs the layer editor the page started, types the name and answers the host. */
	private static void editLayer(LayerSettingActivity host, String name) {
		android.content.Intent started = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
		assertEquals(CreateCadLayerActivity.class.getName(), started.getComponent().getClassName());
		CreateCadLayerActivity editor = Robolectric.buildActivity(CreateCadLayerActivity.class, started).setup().get();
		((android.widget.EditText) editor.findViewById(R.id.editText_Name)).setText(name);
		editor.findViewById(R.id.button_OK).performClick();
		org.robolectric.Shadows.shadowOf(host).receiveResult(started, org.robolectric.Shadows.shadowOf(editor).getResultCode(),
				org.robolectric.Shadows.shadowOf(editor).getResultIntent());
	}

	@Test
	public void sortedPageEditsMakesCurrentDeletesAddsAndImportsTheRightLayers() throws Exception {
		LayerManager.getInstance().clear();
		LayerManager.getInstance().addLayer(layer("ROAD", true));
		LayerManager.getInstance().addLayer(layer("BRIDGE", true));
		LayerManager.getInstance().addLayer(layer("CANAL", true));
		LayerSettingActivity host = Robolectric.buildActivity(LayerSettingActivity.class).setup().get();
		android.view.View page = host.findViewById(R.id.viewPager_Fragment);
		GridView grid = (GridView) page.findViewById(R.id.gridView_DataList);
		page.findViewById(R.id.imageButton_Sort).performClick();
		try {
			assertEquals("BRIDGE", row(grid, 0));
			assertEquals("ROAD", row(grid, 2));

			// A tap makes the row's layer current, the next selects it; Edit opens it by its
			// LayerManager index (0), not its row.
			grid.getAdapter().getView(2, null, grid).performClick();
			grid.getAdapter().getView(2, null, grid).performClick();
			assertEquals("ROAD", LayerManager.getInstance().getCurrentLayer().getName());
			page.findViewById(R.id.button_Edit).performClick();
			editLayer(host, "MAIN ROAD");
			assertEquals("MAIN ROAD", LayerManager.getInstance().getLayer(0).getName());
			assertEquals("BRIDGE", LayerManager.getInstance().getLayer(1).getName());

			// Remove the first row (BRIDGE, index 1) after the prompt. The first tap makes it current
			// (which clears the selection), the second selects it.
			grid.getAdapter().getView(0, null, grid).performClick();
			assertEquals("BRIDGE", LayerManager.getInstance().getCurrentLayer().getName());
			grid.getAdapter().getView(0, null, grid).performClick();
			page.findViewById(R.id.button_Remove).performClick();
			android.app.AlertDialog prompt = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
			prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(2, LayerManager.getInstance().getLayerCount());
			assertEquals("CANAL", LayerManager.getInstance().getLayer(1).getName());

			page.findViewById(R.id.button_Add).performClick();
			editLayer(host, "KERB");
			assertEquals(3, LayerManager.getInstance().getLayerCount());
			assertEquals("KERB", row(grid, 1));

			// Import: a layer file (not DXF) adds one layer named after it, on a worker thread.
			java.io.File file = java.io.File.createTempFile("PIPES", ".txt");
			file.deleteOnExit();
			page.findViewById(R.id.button_Import).performClick();
			android.content.Intent picker = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
			org.robolectric.Shadows.shadowOf(host).receiveResult(picker, 998, new android.content.Intent().putExtra("RootPath", file.getPath()));
			for (int i = 0; i < 200 && LayerManager.getInstance().getLayerCount() < 4; ++i) {
				Thread.sleep(10);
			}
			Thread.sleep(50);
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(host.getString(R.string.string_prompt_import_file_succeed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
			assertEquals(4, grid.getAdapter().getCount());
			String imported = file.getName().substring(0, file.getName().length() - 4);
			assertEquals(imported, LayerManager.getInstance().getLayer(3).getName());
		} finally {
			page.findViewById(R.id.imageButton_Sort).performClick();
		}
	}
}
