/*
 * Starts each row editor on an intent carrying the row as extras, and finds its text fields by
 * walking the view tree. It then types values and presses a button. The result intent is decoded
 * with the row type's own fromString. Fields are taken in view-tree order, so the indexes used
 * depend on each editor's layout.
 */
package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagSuperHighItem;
import com.south.survx.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** The road row editors hand the edited row back in the form the design fragments read. */
@RunWith(RobolectricTestRunner.class)
public class RoadItemEditActivityTest {

	/**
	 * A depth-first walk that adds EditTexts in child order, which is the order the indexes below
	 * rely on.
	 */
	private static ArrayList<EditText> inputs(View view, ArrayList<EditText> list) {
		if (view instanceof EditText) {
			list.add((EditText) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				inputs(((ViewGroup) view).getChildAt(i), list);
			}
		}
		return list;
	}

	/**
	 * setClass fills in the component, so any intent built with extras alone can start the given
	 * activity.
	 */
	private static Activity start(Class<? extends Activity> type, Intent intent) {
		intent.setClass(ApplicationProvider.getApplicationContext(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	@Test
	public void editedSuperelevationRowComesBackWithItsPosition() {
		// The superelevation row travels as a comma-separated string whose first value, 100.0, is
		// the mileage. Position 2 is expected back unchanged.
		Intent intent = new Intent().putExtra("Position", 2).putExtra("SuperHighItem", "100.0,2.0,-2.0");
		Activity activity = start(EditSuperHighItemActivity.class, intent);
		ArrayList<EditText> fields = inputs(activity.getWindow().getDecorView(), new ArrayList<EditText>());
		assertEquals(3, fields.size());
		assertEquals("100.0", fields.get(0).getText().toString());

		// Unparsable text at the right slope is refused on OK, and the editor stays open.
		fields.get(2).setText("abc");
		activity.findViewById(R.id.button_OK).performClick();
		assertFalse(activity.isFinishing());

		fields.get(2).setText("-3.5");
		// Next instead of OK returns the row and asks for another through NextItem.
		activity.findViewById(R.id.button_Next).performClick();
		ShadowActivity shadow = Shadows.shadowOf(activity);
		assertEquals(998, shadow.getResultCode());
		Intent data = shadow.getResultIntent();
		assertEquals(2, data.getIntExtra("Position", -1));
		assertTrue(data.getBooleanExtra("NextItem", false));
		// The returned string is decoded by the same fromString the design fragments use.
		tagSuperHighItem item = new tagSuperHighItem();
		item.fromString(data.getStringExtra("SuperHighItem"));
		assertEquals(100.0, item.getMileage(), 0);
		assertEquals(-3.5, item.getRightSlope(), 0);
	}

	@Test
	public void newElementContinuesFromThePreviousAzimuth() {
		// StartPoint false and Azimuth 30 tell the editor that the new element follows an earlier
		// one with that heading.
		Intent intent = new Intent().putExtra("StartPoint", false).putExtra("Azimuth", 30.0);
		Activity activity = start(EditElementActivity.class, intent);
		ArrayList<EditText> fields = inputs(activity.getWindow().getDecorView(), new ArrayList<EditText>());
		// type, start radius, end radius, length, turns right
		assertEquals(5, fields.size());
		// Typing 2 into the type field gives TYPE_ARC, as asserted below. The end radius and the
		// turn field are left untouched.
		fields.get(0).setText("2");
		fields.get(1).setText("200");
		fields.get(3).setText("50");
		activity.findViewById(R.id.button_OK).performClick();

		tagElementItem element = new tagElementItem();
		element.fromString(Shadows.shadowOf(activity).getResultIntent().getStringExtra("ElementItem"));
		assertEquals(tagElementItem.TYPE_ARC, element.getType());
		// The azimuth is not typed. It comes from the extra, so the element continues the previous
		// heading.
		assertEquals(30.0, element.getAzimuth(), 0);
		assertEquals(200.0, element.getStartRadius(), 0);
		assertEquals(50.0, element.getLength(), 0);
		// OK, unlike Next, reports NextItem as false.
		assertFalse(Shadows.shadowOf(activity).getResultIntent().getBooleanExtra("NextItem", true));
	}
}
