/*
 * Drives MainPointSurveyActivity through intents built by MenuController.createIntent. A fixed
 * GNSS solution is fed through CommandSender, points are stored in a fresh project, and item picks
 * in the screen's list dialogs choose the target. Singletons outlive a test, so tearDown resets
 * the work mode, stake point, stake line and projects.
 */
package com.melvilor.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.device.command.CommandSender;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.splash.MainMenuType;
import com.melvilor.splash.MenuController;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.stakeout.LineStakeoutManager;
import com.south.survx.R;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Point and line stake-out from the menu: a tap on the stake line picks the target from the
 * project's points, and the screen shows what is left to go (target minus position) and, on a
 * line, the mileage and offset.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPointSurveyActivityTest {
	/**
	 * Captured as each test instance is built, that is before the test changes the mode.
	 */
	private final WorkMode savedMode = SurveyNameManager.getInstance().getWorkMode();
	/**
	 * Shared between the test and pickAndRead, so the same position is sent again to every screen
	 * opened.
	 */
	private final tagGnssLocationItem fix = new tagGnssLocationItem();

	@After
	public void tearDown() {
		SurveyNameManager.getInstance().setWorkMode(savedMode);
		ProjectDataSet.getInstance().setStakePoint(null);
		// An empty list with width 0.0 leaves no stake line behind.
		LineStakeoutManager.getInstance().setLine(new ArrayList<>(), 0.0);
		ProjectManager2 manager = ProjectManager2.getInstance();
		// The open project is closed first, then every project is deleted.
		manager.close();
		for (String name : manager.getProjectList()) {
			manager.deleteProject(name);
		}
	}

	/**
	 * Inserts a named grid point into the project that is currently open.
	 */
	private static void store(String name, double north, double east, double height) {
		SurveyRecord record = new SurveyRecord();
		record.name = name;
		record.getNEh().setNorth(north);
		record.getNEh().setEast(east);
		record.getNEh().setHeight(height);
		ProjectData.getInstance().insertPoint(record);
	}

	/**
	 * Each value in picks is an item index in the next dialog shown.
	 */
	private String pickAndRead(MainMenuType entry, int... picks) {
		Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
		Intent intent = MenuController.createIntent(menu, entry);
		ActivityController<MainPointSurveyActivity> controller = Robolectric.buildActivity(MainPointSurveyActivity.class, intent).setup();
		TextView stake = controller.get().findViewById(R.id.textView_Stake);
		// Sent again after setup, so the newly opened screen has a position to stake from.
		CommandSender.getInstance().onLocation(fix);
		stake.performClick();
		for (int pick : picks) {
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(pick);
			// Idling lets the pick take effect and the next dialog appear before the next click.
			ShadowLooper.idleMainLooper();
		}
		String text = stake.getText().toString();
		// The screen is torn down so its listeners do not receive the next fix.
		controller.pause().stop().destroy();
		return text;
	}

	@Test
	public void pickedPointAndLineGiveTheStakeResult() {
		// Clears earlier solutions, so the grid position below comes from this fix alone.
		SolutionLocation.getInstance().reset();
		fix.setLatitude(31.5);
		fix.setLongitude(118.2);
		fix.setAltitude(62.0);
		fix.setSolutionType(FixType.FIX_TYPE_FIXED);
		CommandSender.getInstance().onLocation(fix);
		// Grid position of the fix under the current projection; the stored points are placed
		// relative to it.
		double n = SolutionLocation.getInstance().getNEhCoord().getN();
		double e = SolutionLocation.getInstance().getNEhCoord().getE();
		double h = SolutionLocation.getInstance().getNEhCoord().getH();

		ProjectManager2.getInstance().createProject("Stake", "", "", "", "");
		// 3 m north, 4 m west and 0.5 m up. The expected text gives 3.0, -4.0, 0.5 and 5.0 =
		// sqrt(9 + 16).
		store("P1", n + 3.0, e - 4.0, h + 0.5);
		store("A", n - 10.0, e - 2.0, h);
		store("B", n + 10.0, e - 2.0, h);

		Context context = ApplicationProvider.getApplicationContext();
		// Pick 0 is P1, the first point stored.
		assertEquals(context.getString(R.string.string_stake_format, "P1", 3.0, -4.0, 0.5, 5.0),
				pickAndRead(MainMenuType.MENU_TYPE_SURVEY_POINT_STATEOUT, 0));

		// A line from A north to B, 2 m west of the position: 10 m along it, 2 m to its right.
		String line = pickAndRead(MainMenuType.MENU_TYPE_SURVEY_LINE_STATEOUT, 1, 2);
		assertTrue(line, line.endsWith("\n" + context.getString(R.string.string_stake_line_format, 10.0, 2.0)));
	}
}
