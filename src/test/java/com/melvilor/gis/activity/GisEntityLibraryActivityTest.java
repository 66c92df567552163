/*
 * Drives the GIS feature library: it shows one tab per imported layer with the active layer
 * selected, imports a picked shapefile as a new last tab, exports through the file picker into
 * CSV, shapefile or DXF, and returns when a feature is tapped. A helper writes small PointZ
 * shapefiles with a Name column. Picker screens are either run for real or bypassed with a result
 * intent carrying RootPath. Because export runs off the main thread, the tests poll while idling
 * the main looper until a dialog or toast appears. The work mode is a shared singleton, so it is
 * saved and restored.
 */
package com.melvilor.gis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.tabs.TabLayout;
import com.map.shapelib.CDbfWriter;
import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.splash.MainMenuType;
import com.melvilor.splash.MenuController;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import core.gis.data.GisDataManager;
import core.shapefile.io.ShapeFileBuilder;
import core.shapefile.io.ShapePart;
import core.shapefile.io.ShapePoint;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feature library from the menu has a tab per GIS layer (the current one shown), imports
 * a shapefile as a new tab, exports the features as CSV in the picked name, and a tap picks one.
 */
@RunWith(RobolectricTestRunner.class)
public class GisEntityLibraryActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A PointZ shapefile (type 11) whose features are named by the Name field. */
	private String pointShapefile(String name, String... names) throws Exception {
		// The path has no extension: the builder writes its files from this base, the DBF is added
		// beside them, and the .shp path is what import and the pickers take.
		String base = new File(folder.getRoot(), name).getPath();
		ShapeFileBuilder builder = new ShapeFileBuilder(11);
		for (int i = 0; i < names.length; ++i) {
			ShapePart part = new ShapePart(11);
			// Each feature has one vertex stepping one unit east, so the first is at E 500000, the
			// second at E 500001, both at N 3000000 and h 10.
			part.addPoint(new ShapePoint(500000 + i, 3000000, 10));
			builder.addShape(part);
		}
		builder.save(base);
		CDbfWriter dbf = new CDbfWriter();
		dbf.create(base + ".dbf");
		dbf.addField("Name".getBytes(), 4, 0, 20, 0);
		for (int i = 0; i < names.length; ++i) {
			// The length passed is the character count, which equals the byte count only for
			// single-byte names like these.
			dbf.writeString(i, 0, names[i].getBytes(), names[i].length());
		}
		dbf.close();
		return base + ".shp";
	}

	@Test
	public void tabsPerLayerImportAndCsvExport() throws Exception {
		GisDataManager manager = GisDataManager.getInstance();
		assertTrue(manager.importShapefile(pointShapefile("wells", "W1", "W2")));
		assertTrue(manager.importShapefile(pointShapefile("poles", "P1")));
		// The two imports appended wells then poles, so count minus two is wells; it is made
		// active so the screen opens on its tab.
		int current = manager.getLayerCount() - 2;
		manager.setActiveLayer(manager.getLayer(current));
		// Saved so the finally block can restore it; GIS survey mode is what makes the Import
		// button visible.
		WorkMode mode = SurveyNameManager.getInstance().getWorkMode();
		SurveyNameManager.getInstance().setWorkMode(WorkMode.WORK_MODE_SURVEY_GIS);
		try {
			Intent menu = MenuController.createIntent(ApplicationProvider.getApplicationContext(), MainMenuType.MENU_TYPE_PROJECT_GIS_LIBRARY);
			GisEntityLibraryActivity library = Robolectric.buildActivity(GisEntityLibraryActivity.class, menu).setup().get();
			// Runs the work posted to the main looper so the tabs exist before they are counted.
			shadowOf(Looper.getMainLooper()).idle();
			TabLayout tabs = (TabLayout) library.findViewById(R.id.tabLayout_Fragment);
			assertEquals(manager.getLayerCount(), tabs.getTabCount());
			assertEquals(current, tabs.getSelectedTabPosition());
			assertEquals("wells", tabs.getTabAt(current).getText().toString());

			// Import (GIS survey mode only): the picked shapefile becomes the last tab.
			assertEquals(View.VISIBLE, library.findViewById(R.id.button_Import).getVisibility());
			library.findViewById(R.id.button_Import).performClick();
			Intent picker = shadowOf(library).getNextStartedActivity();
			assertEquals(FileSelectActivity.class.getName(), picker.getComponent().getClassName());
			// Answers the picker with result code 998 and the new file's path, as the file screen
			// would.
			shadowOf(library).receiveResult(picker, 998, new Intent().putExtra("RootPath", pointShapefile("trees", "T1")));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(library.getString(R.string.string_prompt_import_file_succeed), ShadowToast.getTextOfLatestToast());
			assertEquals(manager.getLayerCount(), tabs.getTabCount());
			assertEquals("trees", tabs.getTabAt(tabs.getTabCount() - 1).getText().toString());

			// Export: the picker offers the formats; "wells" in the CSV entry (index 3) with NEh.
			library.findViewById(R.id.button_Export).performClick();
			Intent exportPicker = shadowOf(library).getNextStartedActivity();
			List<String> formats = exportPicker.getStringArrayListExtra("FileFormatList");
			// The export picker lists ten formats; the entry at index 3 is CSV.
			assertEquals(10, formats.size());
			assertTrue(formats.get(3).endsWith("(*.csv)"));
			exportPicker.putExtra("RootPath", folder.getRoot().getPath());
			// Runs the real picker screen on the intent the library started, with the test folder
			// as its root.
			ActivityController<MxCadFileSelectActivity> pickerScreen = Robolectric.buildActivity(MxCadFileSelectActivity.class, exportPicker).setup();
			((EditText) pickerScreen.get().findViewById(R.id.editText_FileName)).setText("wells");
			((CustomTextViewLayoutSelect) pickerScreen.get().findViewById(R.id.layoutSelect_Format)).setSelectedId(3);
			pickerScreen.get().findViewById(R.id.button_OK).performClick();
			assertEquals(998, shadowOf(pickerScreen.get()).getResultCode());
			Intent answer = shadowOf(pickerScreen.get()).getResultIntent();
			File csv = new File(folder.getRoot(), "wells.csv");
			// The picker joins the folder, the typed name and the CSV extension into the path it
			// returns.
			assertEquals(csv.getPath(), answer.getStringExtra("RootPath"));

			shadowOf(library).receiveResult(exportPicker, 998, answer);
			// Waits up to about 2 s (200 × 10 ms), idling the looper each round so the dialog that
			// export posts on finishing can appear.
			for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; ++i) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
			// One header per layer, one row per vertex: the shapefile's x is east, y north.
			List<String> lines = Files.readAllLines(csv.toPath(), StandardCharsets.UTF_8);
			assertTrue(lines.toString(), lines.contains("Layer,Name,Code,Vertex,N,E,h,Name"));
			// x 500000 becomes E and y 3000000 becomes N; Code is empty because the DBF has no
			// Code field, and the trailing Name is the DBF attribute.
			assertTrue(lines.toString(), lines.contains("wells,W1,,1,3000000.0000,500000.0000,10.0000,W1"));
			assertTrue(lines.toString(), lines.contains("wells,W2,,1,3000000.0000,500001.0000,10.0000,W2"));
			// trees is exported too, so the CSV takes the features of every layer, not only the
			// shown tab.
			assertTrue(lines.toString(), lines.contains("trees,T1,,1,3000000.0000,500000.0000,10.0000,T1"));

			// Pick: a tap on the shown page's top row (its newest feature) answers 998 and closes.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			// The fragment manager may hold several pages, so the resumed one titled wells is
			// picked.
			GisEntityLibraryFragment page = null;
			for (androidx.fragment.app.Fragment fragment : library.getSupportFragmentManager().getFragments()) {
				if (fragment.isResumed() && "wells".equals(((GisEntityLibraryFragment) fragment).getTitle())) {
					page = (GisEntityLibraryFragment) fragment;
				}
			}
			android.widget.GridView grid = (android.widget.GridView) page.getView().findViewById(R.id.gridView_DataList);
			// Row 0 is the newest feature, W2; the tap answers 998 and finishes the screen.
			grid.getAdapter().getView(0, null, grid).performClick();
			assertEquals(998, shadowOf(library).getResultCode());
			assertTrue(library.isFinishing());
			// Picking a feature leaves the current layer as it was.
			assertEquals(manager.getLayer(current), manager.getCurrentLayer());
		} finally {
			// Restored even when an assertion fails, since the work mode is shared with other
			// tests.
			SurveyNameManager.getInstance().setWorkMode(mode);
		}
	}

	/** Exports the checked features of the shown page in the picker entry formatIndex to path; waits for its end. */
	private static void exportChecked(GisEntityLibraryActivity library, int formatIndex, String path) throws Exception {
		// This intent takes the place of the picker's answer: the path and the format entry, with
		// no file screen run.
		Intent answer = new Intent().putExtra("RootPath", path).putExtra("selectedFormatIndex", formatIndex);
		library.findViewById(R.id.button_Export).performClick();
		Intent picker = shadowOf(library).getNextStartedActivity();
		// Cleared so the wait below stops on this export's dialog or toast, not one left from an
		// earlier export.
		ShadowAlertDialog.reset();
		ShadowToast.reset();
		shadowOf(library).receiveResult(picker, 998, answer);
		// Stops on whichever comes first, a dialog or a toast, after at most about 2 s.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null && ShadowToast.getLatestToast() == null; ++i) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void exportEntriesWriteTheirFormats() throws Exception {
		// A geographic shapefile (its .prj a GEOGCS): the features keep latitude/longitude.
		String shp = pointShapefile("gauges", "G1");
		// A .prj that begins with GEOGCS makes the import keep the numbers as latitude and
		// longitude.
		Files.write(new File(shp.replace(".shp", ".prj")).toPath(), "GEOGCS[\"WGS 84\"]".getBytes(StandardCharsets.US_ASCII));
		GisDataManager manager = GisDataManager.getInstance();
		assertTrue(manager.importShapefile(shp));
		manager.setActiveLayer(manager.getLayer(manager.getLayerCount() - 1));

		// Opened with no intent; it shows the active layer, gauges.
		GisEntityLibraryActivity library = Robolectric.buildActivity(GisEntityLibraryActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GisEntityLibraryFragment page = null;
		for (androidx.fragment.app.Fragment fragment : library.getSupportFragmentManager().getFragments()) {
			if (fragment.isResumed() && "gauges".equals(((GisEntityLibraryFragment) fragment).getTitle())) {
				page = (GisEntityLibraryFragment) fragment;
			}
		}
		// Long press checks the feature: only the shown layer's checked features are exported.
		android.widget.GridView grid = (android.widget.GridView) page.getView().findViewById(R.id.gridView_DataList);
		// Only checked features of the shown layer are exported, so without this long press
		// nothing would be written.
		grid.getAdapter().getView(0, null, grid).performLongClick();

		// Entry 7 is the BLH shapefile: longitude/latitude (here the numbers read in) as x/y, a geographic .prj.
		File blh = new File(folder.getRoot(), "blh.shp");
		exportChecked(library, 7, blh.getPath());
		ShapePoint point = ShapeFileBuilder.load(blh.getPath()).getShape(0).getPoint(0);
		// BLH keeps the numbers read in, so x stays 500000 and y 3000000.
		assertEquals(500000, point.x, 0);
		assertEquals(3000000, point.y, 0);
		assertTrue(new String(Files.readAllBytes(new File(folder.getRoot(), "blh.prj").toPath()), StandardCharsets.US_ASCII).startsWith("GEOGCS"));

		// Entry 6 is the NEh shapefile: grid east/north, which a geographic feature does not have.
		File neh = new File(folder.getRoot(), "neh.shp");
		exportChecked(library, 6, neh.getPath());
		point = ShapeFileBuilder.load(neh.getPath()).getShape(0).getPoint(0);
		// The feature has no grid coordinates, so the NEh file gets 0, 0.
		assertEquals(0, point.x, 0);
		assertEquals(0, point.y, 0);

		// Entry 0 writes a new DXF (and reports success).
		File dxf = new File(folder.getRoot(), "gauges.dxf");
		exportChecked(library, 0, dxf.getPath());
		// In DXF, group code 8 follows an entity type and holds the layer name, here the source
		// layer gauges.
		assertTrue(new String(Files.readAllBytes(dxf.toPath()), StandardCharsets.UTF_8).contains("POINT\r\n8\r\ngauges"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}
}
