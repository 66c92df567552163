package com.melvilor.survey.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.DesignType;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.tagElementItem;
import com.melvilor.lineroadlib.tagIntersectItem;
import com.melvilor.lineroadlib.tagStakeResult;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Road designs built in the design manager and staked out. Expected values come from plane
 * circle and clothoid formulas worked out by hand (see each test).
 */
public class RoadStakeoutTest {

	private static tagIntersectItem pi(double n, double e, double radius) {
		tagIntersectItem item = new tagIntersectItem();
		item.setNorth(n);
		item.setEast(e);
		item.setRadius(radius);
		return item;
	}

	private static tagElementItem element(int type, double startRadius, double endRadius, double length, boolean right) {
		tagElementItem item = new tagElementItem();
		item.setType(type);
		item.setStartRadius(startRadius);
		item.setEndRadius(endRadius);
		item.setLength(length);
		item.setRight(right);
		return item;
	}

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Before
	public void setUp() {
		RoadDesignManager.getInstance().clear();
	}

	/**
	 * Intersection points (0,0) → (100,0) → (100,100) with R = 50: a 90° right turn, tangent
	 * T = R·tan45° = 50, arc R·π/2 = 78.5398, so the road is 178.5398 long; the arc's middle lies on
	 * the circle centred (50,50) towards the corner: (50 + 50/√2, 50 − 50/√2) with azimuth 45°.
	 */
	private RoadDesignManager rightTurn() {
		RoadDesignManager design = RoadDesignManager.getDesignManage();
		design.setDesignType(DesignType.DESIGN_TYPE_INTERSECT);
		tagIntersectItem start = pi(0, 0, 0);
		// The first row gives the start mileage.
		start.setMileage(1000.0);
		design.insertIntersectItem(start, -1);
		design.insertIntersectItem(pi(100, 0, 50), -1);
		design.insertIntersectItem(pi(100, 100, 0), -1);
		design.setElevation(10.0);
		design.setSlope(2.0);
		return design;
	}

	@Test
	public void intersectionDesignGivesCurveGeometry() {
		RoadDesignManager design = rightTurn();
		assertEquals(178.5398, design.getLength(), 1e-3);
		assertEquals(1178.5398, design.getEndMileage(), 1e-3);

		double[] position = new double[3];
		assertTrue(design.getPosition(1050.0 + 39.2699, 0.0, position));
		assertEquals(85.3553, position[0], 1e-3);
		assertEquals(14.6447, position[1], 1e-3);
		assertEquals(45.0, position[2], 1e-3);

		// The corner point is 50√2 − 50 = 20.711 outside the curve, i.e. left of a right turn.
		double[] mileageOffset = new double[2];
		assertTrue(design.getMileageOffset(100, 0, mileageOffset));
		assertEquals(1089.2699, mileageOffset[0], 1e-3);
		assertEquals(-20.7107, mileageOffset[1], 1e-3);
		assertFalse(design.getMileageOffset(-20, 0, mileageOffset));

		// 10 + 2% of 100 m.
		assertEquals(12.0, design.getDesignHeight(1100.0, 0.0), 1e-9);
	}

	@Test
	public void elementDesignFollowsLineArcAndSpiral() {
		RoadDesignManager design = RoadDesignManager.getDesignManage();
		design.setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		tagElementItem start = element(tagElementItem.TYPE_START, 0, 0, 0, true);
		start.setAzimuth(0.0);
		design.insertElementItem(start, -1);
		// Clothoid L = 50 from straight to R = 100, turning right: A² = R·L = 5000, the end lies at
		// x = l − l⁵/40A⁴ + l⁹/3456A⁸ = 49.6884 ahead and y = l³/6A² − l⁷/336A⁶ = 4.1481 right, and
		// the direction has turned L/2R = 0.25 rad = 14.3239°.
		design.insertElementItem(element(tagElementItem.TYPE_SPIRAL, 0, 100, 50, true), -1);
		assertEquals(14.3239, design.getElementAzimuth(1), 1e-4);
		double[] position = new double[3];
		design.getPosition(50.0, 0.0, position);
		assertEquals(49.6884, position[0], 1e-3);
		assertEquals(4.1481, position[1], 1e-3);

		// A left quarter circle R = 100 after it turns the direction back by 90°.
		design.insertElementItem(element(tagElementItem.TYPE_ARC, 100, 100, 50 * Math.PI, false), -1);
		assertEquals(360.0 - 90.0 + 14.3239, design.getElementAzimuth(2), 1e-4);
		assertEquals(3, design.getNodeCount());
	}

	@Test
	public void pickedRoadIsStakedByPointTransectAndCrossSection() {
		CStakeRoadManage road = new CStakeRoadManage();
		road.copyFrom(rightTurn());
		RoadDesignItem item = new RoadDesignItem();
		item.filePath = "road.rod";
		RoadStakeoutManager manager = RoadStakeoutManager.getInstance();
		manager.setRoad(item, Collections.singletonList(road));

		// Point: the middle of the arc, 4 m right of the centerline, i.e. 4 m towards the centre
		// (50,50): (85.3553 − 2.8284, 14.6447 + 2.8284).
		manager.setStakeType(RoadStakeType.ROAD_STAKE_TYPE_POINT);
		manager.setStakePoint(new RoadStakePoint("P", 1089.2699, 4.0));
		tagStakeResult result = manager.updateStakeResult(80.0, 10.0, 0.0);
		assertEquals("P", result.getName());
		assertEquals(82.5269 - 80.0, result.getDeltaNorth(), 1e-3);
		assertEquals(17.4731 - 10.0, result.getDeltaEast(), 1e-3);

		// Transect on the first straight (north): standing at N 20, E 3 the target is the
		// centerline point (20, 0) with height 10 + 2% of 20 m.
		manager.setStakeType(RoadStakeType.ROAD_STAKE_TYPE_TRANSECT);
		manager.setStakePoint(new RoadStakePoint("", 0, 0.0));
		result = manager.updateStakeResult(20.0, 3.0, 9.0);
		assertEquals(1020.0, result.getMileage(), 1e-6);
		assertEquals(3.0, result.getLineOffset(), 1e-6);
		assertEquals(-3.0, result.getDeltaEast(), 1e-6);
		assertEquals(1.4, result.getDeltaHeight(), 1e-6);

		// Cross-section at mileage 1010 keeps the current offset and moves along the road only.
		manager.setStakeType(RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION);
		manager.setStakePoint(new RoadStakePoint("", 1010.0, 0.0));
		assertTrue(manager.isSectionReady());
		result = manager.updateStakeResult(20.0, 3.0, 0.0);
		assertEquals(-10.0, result.getDeltaNorth(), 1e-6);
		assertEquals(0.0, result.getDeltaEast(), 1e-6);

		manager.setStakePoint(new RoadStakePoint("", 5000.0, 0.0));
		assertFalse(manager.isSectionReady());
		assertNull(manager.updateStakeResult(20.0, 3.0, 0.0));
	}

	@Test
	public void roadFileKeepsEveryDesign() throws Exception {
		CStakeRoadManage first = new CStakeRoadManage();
		first.copyFrom(rightTurn());
		first.setDesignName("main line");
		RoadDesignManager.getInstance().clear();
		RoadDesignManager second = RoadDesignManager.getDesignManage();
		second.setDesignType(DesignType.DESIGN_TYPE_ELEMENT);
		tagElementItem start = element(tagElementItem.TYPE_START, 0, 0, 0, true);
		start.setAzimuth(90.0);
		second.insertElementItem(start, -1);
		second.insertElementItem(element(tagElementItem.TYPE_LINE, 0, 0, 120, true), -1);
		second.insertSlopeCrossSectionItem(true, false, new com.melvilor.lineroadlib.tagSlopeCrossSectionItem(), -1);

		File file = new File(folder.getRoot(), "r.rod");
		assertTrue(RoadDesignManager.saveRoad(file, Arrays.asList(first, second)));
		ArrayList<CStakeRoadManage> loaded = RoadDesignManager.loadRoad(file);
		assertEquals(2, loaded.size());
		assertEquals("main line", loaded.get(0).getDesignName());
		assertEquals(178.5398, loaded.get(0).getLength(), 1e-3);
		assertEquals(DesignType.DESIGN_TYPE_ELEMENT, loaded.get(1).getDesignType());
		assertEquals(120.0, loaded.get(1).getLength(), 1e-9);
		assertEquals(1, loaded.get(1).getSlopeCrossSectionCount(true, false));
		assertTrue(RoadDesignManager.loadRoad(new File(folder.getRoot(), "none.rod")).isEmpty());
	}
}
