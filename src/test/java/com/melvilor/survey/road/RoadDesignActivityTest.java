/*
 * Drives RoadDesignActivity under Robolectric against the RoadDesignManager singleton. The
 * singleton is cleared at the start of each test because the design persists between tests. One
 * test types into the header fields and presses Save. The other adds a first row through the
 * row-editor helper shared from RoadLibraryActivityTest.
 */
package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The road design screen: its seven design pages, and Save writing the typed values to the design. */
@RunWith(RobolectricTestRunner.class)
public class RoadDesignActivityTest {

	@Test
	public void saveWritesTheTypedValuesToTheDesign() {
		RoadDesignManager.getInstance().clear();
		RoadDesignActivity activity = Robolectric.buildActivity(RoadDesignActivity.class).setup().get();
		// The tab count matches the seven design pages.
		assertEquals(7, ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.tabLayout_Fragment)).getTabCount());

		((EditText) activity.findViewById(R.id.editText_Name)).setText(" Ring road ");
		((EditText) activity.findViewById(R.id.editText_Interval)).setText("10");
		((EditText) activity.findViewById(R.id.editText_Slope)).setText("not a number");
		// The slope is read before Save so the test can show that the unparsable text leaves it
		// unchanged.
		double slope = RoadDesignManager.getDesignManage().getSlope();
		activity.findViewById(R.id.button_Save).performClick();

		RoadDesignManager design = RoadDesignManager.getDesignManage();
		// Surrounding spaces are trimmed from the typed name.
		assertEquals("Ring road", design.getDesignName());
		assertEquals(10.0, design.getInterval(), 0.0);
		assertEquals(slope, design.getSlope(), 0.0);
		// 998 is the result code that the calling screens accept as a saved design.
		assertEquals(998, shadowOf(activity).getResultCode());
	}

	@Test
	public void alignmentPageAddsRowsThroughItsEditor() throws Exception {
		RoadDesignManager.getInstance().clear();
		RoadDesignActivity activity = Robolectric.buildActivity(RoadDesignActivity.class).setup().get();
		android.view.View page = RoadLibraryActivityTest.page(activity, 0);
		assertEquals(android.view.View.VISIBLE, page.findViewById(R.id.button_Remove).getVisibility());

		// The start row, then Next: the row is listed and the editor opens for the next one.
		page.findViewById(R.id.button_Add).performClick();
		// Four values are typed into the editor opened by Add. The fourth, 300, becomes the
		// design's start mileage, as the check below shows.
		RoadLibraryActivityTest.typeRow(activity, R.id.button_Next, "10", "20", "45", "300");
		assertEquals(1, ((android.widget.GridView) page.findViewById(R.id.gridView_DataList)).getAdapter().getCount());
		assertEquals(300.0, RoadDesignManager.getDesignManage().getStartMileage(), 0.0);
		// After Next, the following editor is started with StartPoint false, so it edits an
		// element after the start row.
		assertEquals(false, shadowOf(activity).peekNextStartedActivityForResult().intent.getBooleanExtra("StartPoint", true));
	}
}
