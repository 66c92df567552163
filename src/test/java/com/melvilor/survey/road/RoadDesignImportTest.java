/*
 * Drives the import chain by hand. Each screen is built from the intent its parent started, and
 * its result is handed back with receiveResult, since the screens are built separately. Two .rod
 * files are written with RoadDesignManager.saveRoad into the project data directory, where the
 * file picker lists them. waitForRows then polls the list's grid while each import lands. The
 * imported designs stay in the list until OK copies them into the RoadDesignManager singleton.
 */
package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.melvilor.base.custom.FileSelectActivity;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The road design list's import: Import opens the import screen for the road format, its entry
 * opens the file picker, the picked road file comes back (998, "FormatKeyId", "RootPath"), is
 * imported through DataFormatManager.importFile and its designs join the list.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadDesignImportTest {

	/**
	 * Builds a design carrying only a name and a start mileage, enough to tell the imported rows
	 * apart.
	 */
	private static CStakeRoadManage design(String name, double startMileage) {
		CStakeRoadManage design = new CStakeRoadManage();
		design.setDesignName(name);
		design.setStartMileage(startMileage);
		return design;
	}

	/** Import screen → picker → tap on the file → the import screen's answer handed to the list. */
	private static void importThroughScreens(RoadMultiDesignActivity list, String fileName) {
		list.findViewById(R.id.button_Import).performClick();
		ShadowActivity.IntentForResult importRequest = shadowOf(list).getNextStartedActivityForResult();
		String screen = importRequest.intent.getComponent().getClassName();
		// Either import screen class is accepted, but the steps below always build
		// DataFormatImportActivity from the request.
		assertTrue(screen, screen.equals(DataFormatImportActivity.class.getName()) || screen.equals(DataFormatImportActivityV2.class.getName()));

		DataFormatImportActivity importScreen = Robolectric.buildActivity(DataFormatImportActivity.class, importRequest.intent).setup().get();
		ListView formats = (ListView) importScreen.findViewById(R.id.listView_Format);
		// Exactly one format is offered for road files, and tapping it opens the file picker.
		assertEquals(1, formats.getAdapter().getCount());
		shadowOf(formats).performItemClick(0);
		ShadowActivity.IntentForResult pickRequest = shadowOf(importScreen).getNextStartedActivityForResult();
		assertEquals(FileSelectActivity.class.getName(), pickRequest.intent.getComponent().getClassName());

		FileSelectActivity picker = Robolectric.buildActivity(FileSelectActivity.class, pickRequest.intent).setup().get();
		ListView files = (ListView) picker.findViewById(R.id.listView_File);
		// The last matching row wins, and position stays -1 when the name is not listed.
		int position = -1;
		for (int i = 0; i < files.getAdapter().getCount(); i++) {
			if (fileName.equals(files.getAdapter().getItem(i))) {
				position = i;
			}
		}
		shadowOf(files).performItemClick(position);
		// The picker's answer is delivered to the import screen, which imports the chosen file and
		// sets its own result.
		shadowOf(importScreen).receiveResult(pickRequest.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

		assertEquals(998, shadowOf(importScreen).getResultCode());
		// The import screen's result intent goes back to the list as if it had returned with 998.
		shadowOf(list).receiveResult(importRequest.intent, 998, shadowOf(importScreen).getResultIntent());
	}

	/**
	 * Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each time so posted
	 * work can run. It returns without failing on timeout, and the assertions that follow catch
	 * any rows still missing.
	 */
	private static void waitForRows(GridView grid, int rows) throws InterruptedException {
		for (int i = 0; i < 200 && grid.getAdapter().getCount() < rows; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void importedRoadFileDesignsJoinTheList() throws Exception {
		File directory = new File(ProjectManager2.getInstance().getDataDirectory());
		directory.mkdirs();
		assertTrue(RoadDesignManager.saveRoad(new File(directory, "ring.rod"), Arrays.asList(design("Ring A", 0.0), design("Ring B", 500.0))));
		assertTrue(RoadDesignManager.saveRoad(new File(directory, "spur.rod"), Arrays.asList(design("Spur", 1200.0))));
		// The manager is cleared after saving so that the check further down can show the import
		// leaves it untouched.
		RoadDesignManager.getInstance().clear();

		RoadMultiDesignActivity list = Robolectric.buildActivity(RoadMultiDesignActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridView_DataList);
		assertEquals(0, grid.getAdapter().getCount());

		// A file of two designs (the manager's design list), then one of one design (the manager itself).
		importThroughScreens(list, "ring.rod");
		waitForRows(grid, 2);
		importThroughScreens(list, "spur.rod");
		// The row count is cumulative: two rows from ring.rod plus one from spur.rod.
		waitForRows(grid, 3);

		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((RoadDesignItem) grid.getAdapter().getItem(i)).designName);
		}
		// Rows follow the import order, and within a file they follow the file's own order.
		assertEquals(Arrays.asList("Ring A", "Ring B", "Spur"), names);
		// Ring B keeps the 500 m start mileage saved in its file.
		assertEquals(500.0, ((RoadDesignItem) grid.getAdapter().getItem(1)).startMileage, 0.0);
		// Before OK, the imported designs live only in the list.
		assertEquals(0, RoadDesignManager.getInstance().getDesignCount());

		// OK hands the listed designs to the road design manager.
		list.findViewById(R.id.button_OK).performClick();
		assertEquals(998, shadowOf(list).getResultCode());
		// OK copies all three listed designs, in list order, so Spur lands at index 2.
		assertEquals(3, RoadDesignManager.getInstance().getDesignCount());
		assertEquals("Spur", RoadDesignManager.getInstance().getDesign(2).getDesignName());
	}
}
