/*
 * Robolectric tests that fill the shared RoadDesignManager with an element design and check what
 * RoadNodeListActivity shows in its grid. Each test first clears the manager, sets the design type
 * and inserts elements, and only then builds a screen, because the screens read the design from
 * that same manager. One test reaches the list through the design screen's button and the intent
 * that click produces; the other opens the list directly and compares it with the design's own
 * nodes.
 */
package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagStakeNode;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The road design's key nodes listed by RoadNodeListActivity. */
@RunWith(RobolectricTestRunner.class)
public class RoadNodeListActivityTest {

	/**
	 * Builds an element row from its type, start and end radius, length and turning side; every
	 * other field keeps its default.
	 */
	private static tagElementItem element(int type, double startRadius, double endRadius, double length, boolean right) {
		tagElementItem item = new tagElementItem();
		item.setType(type);
		item.setStartRadius(startRadius);
		item.setEndRadius(endRadius);
		item.setLength(length);
		item.setRight(right);
		return item;
	}

	@Test
	public void designScreenOpensTheNodeListOfTheDesignBeingEdited() {
		// The manager outlives a single test, so it is emptied first; otherwise elements left by
		// another test would change the node count.
		RoadDesignManager.getInstance().clear();
		RoadDesignManager design = RoadDesignManager.getDesignManage();
		design.setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		design.insertElementItem(element(tagElementItem.TYPE_START, 0, 0, 0, true), -1);
		design.insertElementItem(element(tagElementItem.TYPE_LINE, 0, 0, 120, true), -1);

		Activity designScreen = Robolectric.buildActivity(RoadDesignActivity.class).setup().get();
		designScreen.findViewById(R.id.button_NodeList).performClick();
		// Robolectric records the intent that the click tried to start without launching it, so
		// the list screen is built from that intent below.
		Intent opened = Shadows.shadowOf(designScreen).getNextStartedActivity();
		assertEquals(RoadNodeListActivity.class.getName(), opened.getComponent().getClassName());

		Activity list = Robolectric.buildActivity(RoadNodeListActivity.class, opened).setup().get();
		GridView grid = (GridView) list.findViewById(R.id.gridView_DataList);
		// A start element plus one 120 m line make two grid items.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void nodeListShowsTheDesignsKeyNodes() {
		RoadDesignManager.getInstance().clear();
		RoadDesignManager design = RoadDesignManager.getDesignManage();
		design.setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		tagElementItem start = element(tagElementItem.TYPE_START, 0, 0, 0, true);
		// Azimuth 0 starts the road heading due north.
		start.setAzimuth(0.0);
		design.insertElementItem(start, -1);
		design.insertElementItem(element(tagElementItem.TYPE_SPIRAL, 0, 100, 50, true), -1);
		// Length 50π on radius 100 is a quarter circle, turning left.
		design.insertElementItem(element(tagElementItem.TYPE_ARC, 100, 100, 50 * Math.PI, false), -1);

		Activity activity = Robolectric.buildActivity(RoadNodeListActivity.class).setup().get();
		GridView grid = (GridView) activity.findViewById(R.id.gridView_DataList);
		// The expected count comes from the design itself rather than a fixed number.
		assertEquals(design.getNodeCount(), grid.getAdapter().getCount());
		tagStakeNode node = new tagStakeNode();
		// getNode fills the passed node, here the third one (index 2), whose name must match the
		// grid's third item.
		design.getNode(2, node);
		assertEquals(node.getName(), ((tagStakeNode) grid.getAdapter().getItem(2)).getName());
	}
}
