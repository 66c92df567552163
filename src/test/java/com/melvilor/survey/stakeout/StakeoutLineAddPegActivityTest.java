/*
 * Robolectric tests of the add-peg screens. Each test gives the screen's manager singleton a line,
 * empties its stake nodes, opens the screen, types into the name, mileage and offset fields and
 * clicks OK. A refused peg leaves the screen open and adds nothing, and an accepted one finishes
 * the screen with RESULT_OK and is read back from the manager.
 */
package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.survey.curve.CurveStakeoutManager;
import com.melvilor.survey.curve.StakeoutCurveAddPegActivity;
import com.south.survx.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The add-peg screens put a peg on the stake line (or curve) of their manager. */
@RunWith(RobolectricTestRunner.class)
public class StakeoutLineAddPegActivityTest {

	/**
	 * Sets a field's text by view id, as a user typing would.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void pegOnTheLineIsAddedAndOffTheLineIsRefused() {
		LineStakeoutManager manager = LineStakeoutManager.getInstance();
		// From (N 0, E 0) to (N 0, E 100) the line runs east for 100 m, so its mileage covers 500
		// to 600.
		manager.setLine(Arrays.asList(new tagNodeNE(0, 0), new tagNodeNE(0, 100)), 500.0);
		// An empty node list resets the pegs that an earlier test may have left, so the counts
		// below start at zero.
		manager.setStakeNodes(Collections.<tagStakeNode>emptyList(), -1);

		Activity activity = Robolectric.buildActivity(StakeoutLineAddPegActivity.class).setup().get();
		type(activity, R.id.editText_Name, "K1");
		// 700 lies past the line's end at 600, so OK must refuse it.
		type(activity, R.id.editText_Mileage, "700");
		activity.findViewById(R.id.button_OK).performClick();
		assertFalse(activity.isFinishing());
		assertEquals(0, manager.getPointCount());

		// The line runs east from mileage 500; 20 m on and 3 m right (south) is (N −3, E 20).
		type(activity, R.id.editText_Mileage, "520");
		// Only mileage and offset are retyped; the name K1 typed earlier is still in its field.
		type(activity, R.id.editText_Offset, "3");
		activity.findViewById(R.id.button_OK).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
		ArrayList<tagStakeNode> nodes = new ArrayList<tagStakeNode>();
		manager.getStakeNodes(nodes);
		assertEquals("K1", nodes.get(0).getName());
		assertEquals(-3.0, nodes.get(0).getNorth(), 1e-9);
		assertEquals(20.0, nodes.get(0).getEast(), 1e-9);
	}

	@Test
	public void curveScreenAddsToTheCurve() {
		// The curve manager gets a 10 m line running north; mileage 5 lies on it.
		CurveStakeoutManager.getInstance().setLine(Arrays.asList(new tagNodeNE(0, 0), new tagNodeNE(10, 0)), 0.0);
		CurveStakeoutManager.getInstance().setStakeNodes(Collections.<tagStakeNode>emptyList(), -1);
		Activity activity = Robolectric.buildActivity(StakeoutCurveAddPegActivity.class).setup().get();
		type(activity, R.id.editText_Name, "C1");
		type(activity, R.id.editText_Mileage, "5");
		activity.findViewById(R.id.button_OK).performClick();
		// The offset field is left blank here, and the peg is still added.
		assertEquals(1, CurveStakeoutManager.getInstance().getPointCount());
	}
}
