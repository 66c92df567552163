/*
 * Covers the design list in two modes. In plain editing, Add and item clicks open the design
 * screen, and OK copies the listed designs into RoadDesignManager. In pick mode, opened with
 * ReturnToSurveyMain and SelectRoadMode, the road comes from RoadLibraryActivity and a tap selects
 * a design in RoadStakeoutManager. Each child screen is built from the intent the list started,
 * and its result is returned with receiveResult.
 */
package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.project.ProjectManager2;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.Arrays;

/** The road design list: designs added and edited through the design screen, and the stake-out pick mode. */
@RunWith(RobolectricTestRunner.class)
public class RoadMultiDesignActivityTest {

	/** Runs the design screen the list opened: types the name, Save, and hands the answer back. */
	private static void saveDesign(RoadMultiDesignActivity list, String name) {
		// Uses the latest request the list started, so it must follow the click that opened the
		// editor.
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		RoadDesignActivity editor = Robolectric.buildActivity(RoadDesignActivity.class, request.intent).setup().get();
		((EditText) editor.findViewById(R.id.editText_Name)).setText(name);
		editor.findViewById(R.id.button_Save).performClick();
		shadowOf(list).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	/**
	 * The design name shown in the grid row at this position.
	 */
	private static String row(GridView grid, int position) {
		return ((RoadDesignItem) grid.getAdapter().getItem(position)).designName;
	}

	@Test
	public void addedAndEditedDesignsGoToTheManagerOnOk() {
		// The manager singleton keeps designs between tests, so it is emptied first.
		RoadDesignManager.getInstance().clear();
		RoadMultiDesignActivity list = Robolectric.buildActivity(RoadMultiDesignActivity.class).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridView_DataList);

		list.findViewById(R.id.button_Add).performClick();
		saveDesign(list, "North");
		// One design is refused: the screen stays open.
		list.findViewById(R.id.button_OK).performClick();
		assertTrue(!list.isFinishing());

		list.findViewById(R.id.button_Add).performClick();
		saveDesign(list, "South");
		// Tapping row 0 reopens its design, and saving replaces that row in place, so the count
		// stays at two.
		list.onItemClick(0);
		saveDesign(list, "North 2");
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("North 2", row(grid, 0));
		assertEquals("South", row(grid, 1));

		list.findViewById(R.id.button_OK).performClick();
		assertEquals(998, shadowOf(list).getResultCode());
		// OK copies the designs in list order, with the edited North 2 first.
		assertEquals(2, RoadDesignManager.getInstance().getDesignCount());
		assertEquals("North 2", RoadDesignManager.getInstance().getDesign(0).getDesignName());
	}

	@Test
	public void pickModeTakesARoadFromTheLibraryForStakeout() {
		File directory = new File(ProjectManager2.getInstance().getDataDirectory());
		directory.mkdirs();
		CStakeRoadManage east = new CStakeRoadManage();
		east.setDesignName("East");
		CStakeRoadManage west = new CStakeRoadManage();
		west.setDesignName("West");
		// The road file goes into the project data directory, where the library lists it by name.
		assertTrue(RoadDesignManager.saveRoad(new File(directory, "bypass.rod"), Arrays.asList(east, west)));

		// These two extras put the list in pick mode for stake-out.
		Intent intent = new Intent().putExtra("ReturnToSurveyMain", true).putExtra("SelectRoadMode", true);
		RoadMultiDesignActivity list = Robolectric.buildActivity(RoadMultiDesignActivity.class, intent).setup().get();
		// The road field opens the library for choosing a road.
		list.findViewById(R.id.linearLayout_Road).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		RoadLibraryActivity library = Robolectric.buildActivity(RoadLibraryActivity.class, request.intent).setup().get();
		ListView roads = (ListView) library.findViewById(R.id.listView_Road);
		// The road is listed by its file name without the .rod extension.
		assertEquals("bypass", roads.getAdapter().getItem(0));
		shadowOf(roads).performItemClick(0);
		// No result intent is passed, yet the list shows the road's two designs afterwards.
		shadowOf(list).receiveResult(request.intent, shadowOf(library).getResultCode(), null);

		// Picking a road switches the survey work mode to road stake-out.
		assertEquals(WorkMode.WORK_MODE_STAKEOUT_ROAD, SurveyNameManager.getInstance().getWorkMode());
		GridView grid = (GridView) list.findViewById(R.id.gridView_DataList);
		assertEquals(2, grid.getAdapter().getCount());
		list.onItemClick(1);
		// A tap selects that design's index in RoadStakeoutManager and closes the list.
		assertEquals(1, RoadStakeoutManager.getInstance().getSelectedIndex());
		assertEquals("West", RoadStakeoutManager.getInstance().getDesign(1).getDesignName());
		assertTrue(list.isFinishing());
	}
}
