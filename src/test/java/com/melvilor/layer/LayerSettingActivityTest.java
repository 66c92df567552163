/*
 * Drives the layer settings screens end to end through Robolectric: a ShapeLayer is added to the
 * LayerManager singleton, the background layer page is opened from a menu Intent, and a grid tap
 * opens EditLayersConfigActivity for that layer, whose export and edit are then checked on the
 * same layer object. Work posted to the main looper is flushed with idle(), and the export copy,
 * which runs on another thread, is waited for by polling. Leaving the page is expected to write
 * the layers to BgLayers.txt in the project's config directory. A second test follows the CAD
 * page's export result into the share choice.
 */
package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.base.widget.CustomTextViewLayoutSelect;
import com.melvilor.project.ProjectManager2;
import com.melvilor.splash.MainMenuType;
import com.melvilor.splash.MenuController;
import com.south.survx.R;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The menu's background layer page lists the layers; a tap opens a SHP layer's settings,
 * whose edit comes back on the layer (result 100) and whose export writes the shapefile under the
 * picked name and offers to share it.
 */
@RunWith(RobolectricTestRunner.class)
public class LayerSettingActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** A polygon shapefile (.shp header type 5) with the fields NAME and AREA (.dbf header). */
	private File polygonShapefile() throws Exception {
		// Only the type field is set, so the extent in this header reads as zero; this test needs
		// the polygon type and the fields, not the bounds.
		ByteBuffer shp = ByteBuffer.allocate(100).order(ByteOrder.LITTLE_ENDIAN);
		shp.putInt(32, 5);
		File file = folder.newFile("parcels.shp");
		Files.write(file.toPath(), shp.array());
		ByteBuffer dbf = ByteBuffer.allocate(32 + 64 + 1).order(ByteOrder.LITTLE_ENDIAN);
		// 97 = 32-byte header + two 32-byte field descriptors + the 0x0D terminator.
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
	public void backgroundLayerIsEditedAndExportedFromTheMenu() throws Exception {
		ShapeLayer layer = new ShapeLayer(polygonShapefile().getPath());
		layer.layerName = "parcels";
		LayerManager.getInstance().addLayer(layer);
		// The new layer is appended, so its grid position is the last index.
		int index = LayerManager.getInstance().getLayerCount() - 1;

		Intent menu = MenuController.createIntent(ApplicationProvider.getApplicationContext(), MainMenuType.MENU_TYPE_PROJECT_BG_LAYER);
		LayerSettingActivity host = Robolectric.buildActivity(LayerSettingActivity.class, menu).setup().get();
		// Runs anything the page posted to the main looper before its views are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(host.getString(R.string.title_bg_layer), ((TextView) host.findViewById(R.id.custom_title_text_title)).getText().toString());
		GridView grid = (GridView) host.findViewById(R.id.gridView_DataList);
		assertEquals(LayerManager.getInstance().getLayerCount(), grid.getAdapter().getCount());

		// Builds the grid item view for the layer and clicks it as a tap would; the page then
		// starts the editor with the grid index as Position.
		grid.getAdapter().getView(index, null, grid).performClick();
		Intent edit = shadowOf(host).getNextStartedActivity();
		assertEquals(EditLayersConfigActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(index, edit.getIntExtra("Position", -1));

		EditLayersConfigActivity screen = Robolectric.buildActivity(EditLayersConfigActivity.class, edit).setup().get();
		// A polygon layer offers its fill settings and its fields as labels.
		assertEquals(View.VISIBLE, screen.findViewById(R.id.textView_BorderColor).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutSelect_FillTransparency).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.button_Export).getVisibility());
		assertEquals("parcels", ((EditText) screen.findViewById(R.id.editText_Name)).getText().toString());

		// Export: the picker answers the .shp path; the copy runs on its own thread.
		screen.findViewById(R.id.button_Export).performClick();
		Intent picker = shadowOf(screen).getNextStartedActivity();
		assertEquals(com.melvilor.base.custom.FileSelectActivity.class.getName(), picker.getComponent().getClassName());
		File target = new File(ProjectManager2.getInstance().getExportPath(), "lots.shp");
		// The picker's answer is fed back with code 998 and the chosen .shp path as RootPath,
		// which starts the export.
		shadowOf(screen).receiveResult(picker, 998, new Intent().putExtra("RootPath", target.getPath()));
		// Polls for up to 200 × 10 ms = 2 s, idling the main looper each turn so the dialog the
		// export posts when done can appear.
		for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; ++i) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(target.isFile());
		assertTrue(new File(target.getParentFile(), "lots.dbf").isFile());
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(share.isShowing());
		assertEquals(screen.getString(R.string.string_prompt_export_file_and_share),
				((TextView) share.findViewById(R.id.textView_Message)).getText().toString());
		share.dismiss();

		// Edit: name, border colour, 30 % fill, labels from AREA.
		((EditText) screen.findViewById(R.id.editText_Name)).setText("lots");
		((TextView) screen.findViewById(R.id.textView_BorderColor)).setText("#FF0000");
		((CustomTextViewLayoutSelect) screen.findViewById(R.id.layoutSelect_FillTransparency)).setSelectedId(30);
		// Ticking the label check shows the label field selector; id 1 then picks AREA, the second
		// .dbf field.
		screen.findViewById(R.id.checkButton_DisplayLabel).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.layoutSelect_DisplayLabel).getVisibility());
		((CustomTextViewLayoutSelect) screen.findViewById(R.id.layoutSelect_DisplayLabel)).setSelectedId(1);
		screen.findViewById(R.id.button_OK).performClick();
		// OK answers 100 and writes the edits into the same ShapeLayer held by the LayerManager;
		// the six hex digits #FF0000 become the opaque 0xFFFF0000.
		assertEquals(100, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		assertEquals("lots", layer.layerName);
		assertEquals(0xFFFF0000, layer.borderColor);
		assertEquals(30, layer.fillTransparency);
		assertEquals(1, layer.labelIndex);

		// Leaving the page stores the background layers with what was edited:
		// type|file|name|visible|georeference|layer name|border|fill|transparency|label field|label colour.
		host.finish();
		// host.finish() above is expected to store the layers; the line checked below has one
		// '|'-separated field per item listed, with the file path, name, colours and label taken
		// from the edited layer and the georeference left empty.
		File stored = new File(ProjectManager2.getInstance().getConfigDirectory(), "BgLayers.txt");
		assertTrue(Files.readAllLines(stored.toPath(), StandardCharsets.UTF_8).contains(
				"1|" + layer.filePath + "||true||lots|" + 0xFFFF0000 + "|" + layer.fillColor + "|30|1|" + layer.labelColor));
	}

	@Test
	public void cadPageExportReachesTheShareChoice() throws Exception {
		Intent menu = MenuController.createIntent(ApplicationProvider.getApplicationContext(), MainMenuType.MENU_TYPE_PROJECT_LAYER);
		LayerSettingActivity host = Robolectric.buildActivity(LayerSettingActivity.class, menu).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// One page (the project's CAD layers): no tabs.
		assertEquals(View.GONE, host.findViewById(R.id.tabLayout_Fragment).getVisibility());
		assertEquals(host.getString(R.string.title_cad_layer), ((TextView) host.findViewById(R.id.custom_title_text_title)).getText().toString());

		// Export opens the export screen, whose answer 100 comes back to the page.
		host.findViewById(R.id.button_Export).performClick();
		// The export screen is started for a result; answering it with 100 and a RootPath makes
		// the page offer to share that file.
		Intent export = shadowOf(host).getNextStartedActivityForResult().intent;
		File exported = folder.newFile("layers.dxf");
		shadowOf(host).receiveResult(export, 100, new Intent().putExtra("RootPath", exported.getPath()));
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog share = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(share.isShowing());
		android.widget.CheckBox thirdParty = (android.widget.CheckBox) share.findViewById(R.id.checkBox_Affirm);
		thirdParty.setChecked(false);
		// With the third-party box unticked, the positive button starts ShareDataUploadActivity
		// with the file path, and the unticked choice is expected to be kept in SoftwareSettings.
		share.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Without third-party sharing the file goes to the app's own upload screen.
		Intent upload = shadowOf(host).getNextStartedActivity();
		assertEquals(com.melvilor.cloud.ShareDataUploadActivity.class.getName(), upload.getComponent().getClassName());
		assertEquals(exported.getPath(), upload.getStringExtra("ShareFilePath"));
		assertFalse(com.melvilor.software.setting.SoftwareSettings.getInstance().isShareThirdParty());
	}
}
