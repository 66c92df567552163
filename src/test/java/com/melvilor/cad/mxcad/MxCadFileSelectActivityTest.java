/*
 * Covers the CAD file picker and the DXF layer export. The picker gets a root folder and one
 * format label with two extensions, and a pick must answer result code 998 with the file path. The
 * export writes the layers held by the LayerManager singleton, which the test clears and fills
 * first, to a file named in the form, and answers result 100 with its path.
 */
package com.melvilor.cad.mxcad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;

import com.south.survx.R;

import com.melvilor.project.data.LayerManager;

import geo.cad.layer.CadLayerItem;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** CAD layer import and export: the file picker and the DXF layer export. */
@RunWith(RobolectricTestRunner.class)
public class MxCadFileSelectActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listsMatchingFilesAndAnswersThePick() throws Exception {
		// Builds a.dxf at the root, b.DWG in a subfolder and c.txt, which the CAD label leaves
		// out.
		folder.newFile("a.dxf");
		folder.newFolder("sub");
		File dwg = folder.newFile("sub/b.DWG");
		folder.newFile("c.txt");

		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), MxCadFileSelectActivity.class);
		intent.putExtra("RootPath", folder.getRoot().getAbsolutePath());
		intent.putStringArrayListExtra("FileFormatList", new ArrayList<String>(Arrays.asList("CAD(*.dxf,*.dwg)")));
		Activity activity = Robolectric.buildActivity(MxCadFileSelectActivity.class, intent).setup().get();

		ListView list = (ListView) activity.findViewById(R.id.listView_File);
		// There are exactly two rows and no ".." row. Clicking the second row answers the DWG file
		// inside the subfolder, so files under subfolders are listed, and the extension match
		// ignores case.
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("a.dxf", list.getAdapter().getItem(0));
		list.performItemClick(null, 1, 1);
		assertEquals(998, Shadows.shadowOf(activity).getResultCode());
		assertEquals(dwg.getAbsolutePath(), Shadows.shadowOf(activity).getResultIntent().getStringExtra("RootPath"));
	}

	@Test
	public void exportWritesTheLayerTableAndAnswersTheFile() throws Exception {
		// The layer list is a shared singleton, so it is cleared so that only these two layers are
		// written.
		LayerManager.getInstance().clear();
		CadLayerItem road = new CadLayerItem();
		road.setName("ROAD");
		// The colour is ARGB; only the RGB part is written to group 420.
		road.setColor(0xFFFF0000);
		road.setVisible(true);
		road.setEditable(true);
		LayerManager.getInstance().addLayer(road);
		CadLayerItem hidden = new CadLayerItem();
		hidden.setName("OLD");
		hidden.setColor(0xFF00FF00);
		hidden.setVisible(false);
		hidden.setEditable(false);
		LayerManager.getInstance().addLayer(hidden);

		Activity activity = Robolectric.buildActivity(MxCadExportActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.editText_Name)).setText("layers");
		activity.findViewById(R.id.button_OK).performClick();

		assertEquals(100, Shadows.shadowOf(activity).getResultCode());
		File file = new File(Shadows.shadowOf(activity).getResultIntent().getStringExtra("RootPath"));
		String dxf = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		// Two layers; the hidden one has a negative colour number, the locked one flag 4; red is
		// 0xFF0000 = 16711680 in group 420.
		assertTrue(dxf.contains("TABLE\n2\nLAYER\n70\n2\n"));
		assertTrue(dxf.contains("LAYER\n2\nROAD\n70\n0\n62\n7\n420\n16711680\n"));
		// Green 0xFF00FF00 without its alpha byte is 0x00FF00 = 65280.
		assertTrue(dxf.contains("LAYER\n2\nOLD\n70\n4\n62\n-7\n420\n65280\n"));
		// The file must end with the end-of-file group.
		assertTrue(dxf.endsWith("0\nEOF\n"));
	}
}
