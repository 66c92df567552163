/*
 * Runs the road workflow from the main menu through the library, the design list, the design
 * screen and the row editors. The road is saved, then picked from the library to open stake-out,
 * where a mileage is computed. Each child screen is built from the intent its parent started, and
 * its result is handed back with receiveResult, so clicks and builds must come in that order. The
 * package-visible helpers page, inputs and typeRow are also used by RoadDesignActivityTest.
 */
package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.test.core.app.ApplicationProvider;
import androidx.viewpager.widget.ViewPager;

import com.melvilor.base.CommonFragmentAdapter;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.splash.MainMenuType;
import com.melvilor.splash.MenuController;
import com.melvilor.survey.MainPointSurveyActivity;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** A road typed on the design screens from the menu is saved, listed and staked out. */
@RunWith(RobolectricTestRunner.class)
public class RoadLibraryActivityTest {

	/**
	 * Gives the root view of the design page at this index, taken from the fragment adapter behind
	 * the ViewPager.
	 */
	static View page(RoadDesignActivity design, int index) {
		return ((CommonFragmentAdapter) ((ViewPager) design.findViewById(R.id.viewPager_Fragment)).getAdapter()).getItem(index).getView();
	}

	/**
	 * A depth-first walk that collects EditTexts in child order, so typed values map to fields in
	 * layout order.
	 */
	static ArrayList<EditText> inputs(View view, ArrayList<EditText> list) {
		if (view instanceof EditText) {
			list.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				inputs(((ViewGroup) view).getChildAt(i), list);
			}
		}
		return list;
	}

	/** Runs the row editor the screen opened: the values typed in order, then the button. */
	@SuppressWarnings("unchecked")
	static ShadowActivity.IntentForResult typeRow(Activity screen, int button, String... values) throws Exception {
		// Takes the latest request the screen started for a result, so it must follow the click
		// that opened the editor.
		ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		Class<Activity> type = (Class<Activity>) Class.forName(request.intent.getComponent().getClassName());
		Activity editor = Robolectric.buildActivity(type, request.intent).setup().get();
		ArrayList<EditText> fields = inputs(editor.getWindow().getDecorView(), new ArrayList<EditText>());
		for (int i = 0; i < values.length; i++) {
			// Values fill the first fields in order, and extra fields are left as they are. More
			// values than fields makes ArrayList.get throw.
			fields.get(i).setText(values[i]);
		}
		editor.findViewById(button).performClick();
		// The editor's result code and intent go back to the screen under the original request.
		shadowOf(screen).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		return request;
	}

	/**
	 * Opens a design from the list, names it and picks its type from the dialog by index. It adds
	 * each row on page 0 and confirms it with OK, then saves and returns the design to the list.
	 */
	private static void typeDesign(RoadMultiDesignActivity list, String name, int typeIndex, String[]... rows) throws Exception {
		list.findViewById(R.id.button_Add).performClick();
		ShadowActivity.IntentForResult request = shadowOf(list).getNextStartedActivityForResult();
		RoadDesignActivity design = Robolectric.buildActivity(RoadDesignActivity.class, request.intent).setup().get();
		((EditText) design.findViewById(R.id.editText_Name)).setText(name);
		page(design, 0).findViewById(R.id.linearLayout_Type).performClick();
		// The type dialog opened just above is the latest alert dialog, and typeIndex picks its
		// row.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(typeIndex);
		for (String[] row : rows) {
			page(design, 0).findViewById(R.id.button_Add).performClick();
			typeRow(design, R.id.button_OK, row);
		}
		design.findViewById(R.id.button_Save).performClick();
		shadowOf(list).receiveResult(request.intent, shadowOf(design).getResultCode(), shadowOf(design).getResultIntent());
	}

	@Test
	public void typedRoadIsSavedListedAndStakedFromItsStartMileage() throws Exception {
		// The intent the main menu would build for the road-design entry.
		Intent menu = MenuController.createIntent(ApplicationProvider.getApplicationContext(), MainMenuType.MENU_TYPE_SURVEY_ROAD_DESIGN);
		RoadLibraryActivity library = Robolectric.buildActivity(RoadLibraryActivity.class, menu).setup().get();
		((EditText) library.findViewById(R.id.editText_Name)).setText("ring");
		// New, with the name typed above, opens the design list for a road called ring.
		library.findViewById(R.id.button_New).performClick();
		ShadowActivity.IntentForResult request = shadowOf(library).getNextStartedActivityForResult();
		RoadMultiDesignActivity list = Robolectric.buildActivity(RoadMultiDesignActivity.class, request.intent).setup().get();

		// Elements: start (0,0) heading north at 0, a 100 m line. Intersection points: (1000,1000)
		// at mileage 500, then (1100,1000).
		typeDesign(list, "Main", 0, new String[] {"0", "0", "0", "0"}, new String[] {"1", "0", "0", "100"});
		typeDesign(list, "Ramp", 1, new String[] {"JD0", "1000", "1000", "0", "0", "0", "500"}, new String[] {"JD1", "1100", "1000"});
		// OK on the list hands both designs back to the library, which then lists the road under
		// its name.
		list.findViewById(R.id.button_OK).performClick();
		shadowOf(library).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

		ListView roads = (ListView) library.findViewById(R.id.listView_Road);
		int position = 0;
		// Searches the road list for the name, since other saved roads may come first.
		while (!"ring".equals(roads.getAdapter().getItem(position))) {
			position++;
		}
		shadowOf(roads).performItemClick(position);
		Intent stakeout = shadowOf(library).getNextStartedActivity();
		// Tapping the road starts the survey screen in road stake-out mode.
		assertEquals(WorkMode.WORK_MODE_STAKEOUT_ROAD.ordinal(), stakeout.getIntExtra("WorkMode", -1));
		MainPointSurveyActivity survey = Robolectric.buildActivity(MainPointSurveyActivity.class, stakeout).setup().get();

		// The stake-out screen asks for the design: the saved road's two, kept with their rows.
		RoadMultiDesignActivity pick = Robolectric.buildActivity(RoadMultiDesignActivity.class, shadowOf(survey).getNextStartedActivity()).setup().get();
		assertEquals(2, ((GridView) pick.findViewById(R.id.gridView_DataList)).getAdapter().getCount());
		// The first design kept its 100 m line from the rows typed above.
		assertEquals(100.0, RoadStakeoutManager.getInstance().getDesign(0).getLength(), 1e-6);
		// Row 1 is Ramp, and choosing it closes the picker.
		pick.onItemClick(1);
		assertTrue(pick.isFinishing());

		RoadStakeoutManager.getInstance().setStakeType(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT);
		// The point (1050,1000) lies halfway between JD0 at (1000,1000) and JD1 at (1100,1000):
		// 500 + 50 = 550.
		assertEquals(550.0, SurveyNameManager.getInstance().stakeOut(1050, 1000, 0).getMileage(), 1e-6);
	}
}
