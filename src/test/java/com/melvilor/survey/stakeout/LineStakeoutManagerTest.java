package com.melvilor.survey.stakeout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

/** Stake-out on a line: mileage, offset, target, pegs, and the nodes drawn around a target. */
public class LineStakeoutManagerTest {

	private static LineStakeoutManager lineFrom(double n1, double e1, double n2, double e2, double startMileage) {
		LineStakeoutManager manager = new LineStakeoutManager();
		manager.setLine(Arrays.asList(new tagNodeNE(n1, e1), new tagNodeNE(n2, e2)), startMileage);
		return manager;
	}

	@Test
	public void staysOnLineGivesFootMileageAndRightOffset() {
		// Line along the 45° diagonal. The point (N 0, E 10) lies |N − E| / √2 = 7.0711 off the
		// line y = x, on its right (south-east) side; its foot is (5, 5), 5√2 = 7.0711 from the start.
		LineStakeoutManager manager = lineFrom(0, 0, 100, 100, 1000.0);
		tagStakeResult result = manager.updateStakeResult(0, 10, 2.5);
		assertEquals(7.0711, result.getLineOffset(), 1e-4);
		assertEquals(1007.0711, result.getMileage(), 1e-4);
		assertEquals(5.0, result.getTargetN(), 1e-9);
		assertEquals(5.0, result.getTargetE(), 1e-9);
		assertEquals(45.0, result.getDirectionAzimuth(), 1e-9);
		// To the foot: 5 north and 5 west, azimuth 315°, 7.0711 away, all of it to the left.
		assertEquals(315.0, result.getAzimuth(), 1e-9);
		assertEquals(7.0711, result.getDistance(), 1e-4);
		assertEquals(0.0, result.getDeltaForward(), 1e-9);
		assertEquals(-7.0711, result.getDeltaRight(), 1e-4);
	}

	@Test
	public void pegIsPlacedByMileageAndOffsetAndStakedInPointMode() {
		// Line running north; left of it is west, so offset −2 at mileage 50 is (N 50, E −2).
		LineStakeoutManager manager = lineFrom(0, 0, 100, 0, 0.0);
		assertTrue(manager.addPeg("P1", 50.0, -2.0, 10.0));
		assertFalse(manager.addPeg("P2", 150.0, 0.0, 0.0));
		ArrayList<tagStakeNode> nodes = new ArrayList<tagStakeNode>();
		manager.getStakeNodes(nodes);
		manager.setStakeNodes(nodes, 0);
		assertTrue(manager.isPointMode());

		tagStakeResult result = manager.updateStakeResult(40, 1, 9.0);
		assertEquals("P1", result.getName());
		assertEquals(10.0, result.getDeltaNorth(), 1e-9);
		assertEquals(-3.0, result.getDeltaEast(), 1e-9);
		assertEquals(1.0, result.getDeltaHeight(), 1e-9);
		assertEquals(-10.0, result.getReverseDeltaNorth(), 1e-9);
	}

	@Test
	public void withoutLineNearestNodeIsTargetAndWithNothingThereIsNoResult() {
		LineStakeoutManager manager = new LineStakeoutManager();
		assertNull(manager.updateStakeResult(1, 1, 0));
		assertFalse(manager.canAddPeg());

		manager.setStakeNodes(Arrays.asList(new tagStakeNode("A", 0, 0, 0, 0), new tagStakeNode("B", 10, 10, 0, 0)), -1);
		assertEquals("B", manager.updateStakeResult(8, 9, 0).getName());
	}

	@Test
	public void onlySegmentsTouchingTheRectangleAreReturned() {
		LineStakeoutManager manager = new LineStakeoutManager();
		manager.setLine(Arrays.asList(new tagNodeNE(0, 0), new tagNodeNE(10, 0), new tagNodeNE(10, 10), new tagNodeNE(50, 50)), 0.0);
		tagRect rect = new tagRect();
		rect.setMinN(-1);
		rect.setMaxN(5);
		rect.setMinE(-1);
		rect.setMaxE(5);
		VectorNodeNE nodes = new VectorNodeNE();
		manager.getLinesInRect(rect, nodes);
		assertEquals(2, nodes.size());
		assertEquals(10.0, nodes.get(1).getN(), 1e-9);
	}
}
