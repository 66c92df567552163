package com.melvilor.survey.road;

import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.lineroadlib.RoadStakeType;
import com.melvilor.lineroadlib.VectorNodeNE;
import com.melvilor.lineroadlib.tagNodeNE;
import com.melvilor.lineroadlib.tagRect;
import com.melvilor.lineroadlib.tagStakeNode;
import com.melvilor.lineroadlib.tagStakeResult;

import java.util.ArrayList;
import java.util.List;

/// 道路放样
/**
 * Road stake-out: the designs of the road picked for stake-out, the design selected among them,
 * the stake type and the road point or cross-section to stake. Results come from the selected
 * design (CStakeRoadManage.getStakeResult).
 */
public class RoadStakeoutManager {

	private static RoadStakeoutManager instance = null;

	private final ArrayList<CStakeRoadManage> designs = new ArrayList<CStakeRoadManage>();
	private RoadDesignItem selectedItem = null;
	private int selectedIndex = -1;
	private RoadStakeType stakeType = RoadStakeType.ROAD_STAKE_TYPE_TRANSECT;
	private RoadStakePoint stakePoint = null;
	private int skewBridgeStep = 0;

	public static RoadStakeoutManager getInstance() {
		if (instance == null) {
			instance = new RoadStakeoutManager();
		}
		return instance;
	}

	/** The road picked for stake-out (item) and its designs; the first design is selected. */
	public void setRoad(RoadDesignItem item, List<CStakeRoadManage> roadDesigns) {
		selectedItem = item;
		designs.clear();
		designs.addAll(roadDesigns);
		selectedIndex = designs.isEmpty() ? -1 : 0;
	}

	public RoadDesignItem getSelectedItem() {
		return selectedItem;
	}

	public int getDesignCount() {
		return designs.size();
	}

	public CStakeRoadManage getDesign(int index) {
		return designs.get(index);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int index) {
		selectedIndex = index;
	}

	private CStakeRoadManage getSelectedDesign() {
		return selectedIndex >= 0 && selectedIndex < designs.size() ? designs.get(selectedIndex) : null;
	}

	public RoadStakeType getStakeType() {
		return stakeType;
	}

	public void setStakeType(RoadStakeType type) {
		stakeType = type;
	}

	/** The road point to stake (point type) or the cross-section's mileage (cross-section type). */
	public RoadStakePoint getStakePoint() {
		return stakePoint;
	}

	public void setStakePoint(RoadStakePoint point) {
		stakePoint = point;
	}

	/** A cross-section can be staked once its mileage is on the selected design. */
	public boolean isSectionReady() {
		CStakeRoadManage design = getSelectedDesign();
		return design != null && stakePoint != null
				&& stakePoint.mileage >= design.getStartMileage() && stakePoint.mileage <= design.getEndMileage();
	}

	public int getSkewBridgeStep() {
		return skewBridgeStep;
	}

	public tagStakeResult updateStakeResult(double x, double y, double z) {
		CStakeRoadManage design = getSelectedDesign();
		if (design == null) {
			return null;
		}
		double mileage = stakePoint != null ? stakePoint.mileage : 0.0;
		double offset = stakePoint != null ? stakePoint.offset : 0.0;
		if ((stakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT || stakeType == RoadStakeType.ROAD_STAKE_TYPE_CROSS_SECTION) && stakePoint == null) {
			return null;
		}
		tagStakeResult result = design.getStakeResult(x, y, z, stakeType, mileage, offset);
		if (result != null && stakeType == RoadStakeType.ROAD_STAKE_TYPE_POINT && !stakePoint.name.isEmpty()) {
			result.setName(stakePoint.name);
		}
		return result;
	}

	/** Centerline points, one metre apart, of the stretches inside the rectangle. */
	public void getLinesInRect(tagRect rect, VectorNodeNE nodes) {
		CStakeRoadManage design = getSelectedDesign();
		if (design == null) {
			return;
		}
		double[] position = new double[3];
		int count = (int) Math.ceil(design.getLength());
		for (int i = 0; i <= count; i++) {
			double mileage = Math.min(design.getStartMileage() + i, design.getEndMileage());
			design.getPosition(mileage, 0.0, position);
			if (position[0] >= rect.getMinN() && position[0] <= rect.getMaxN() && position[1] >= rect.getMinE() && position[1] <= rect.getMaxE()) {
				nodes.add(new tagNodeNE(position[0], position[1]));
			}
		}
	}

	public void findNodesInRect(tagRect rect, VectorNodeNE nodes) {
		getLinesInRect(rect, nodes);
	}

	/** Centerline stake nodes at the design's interval, named by mileage. */
	public void getStakeNodes(List<tagStakeNode> nodes) {
		CStakeRoadManage design = getSelectedDesign();
		if (design == null || design.getInterval() <= 0) {
			return;
		}
		double[] position = new double[3];
		for (double mileage = design.getStartMileage(); mileage <= design.getEndMileage() + 1e-9; mileage += design.getInterval()) {
			design.getPosition(mileage, 0.0, position);
			nodes.add(new tagStakeNode(CStakeRoadManage.formatMileage(mileage), position[0], position[1], design.getDesignHeight(mileage, 0.0), mileage));
		}
	}

	public void collectStakeNodes(List<tagStakeNode> nodes) {
		getStakeNodes(nodes);
	}

	public int getPointCount() {
		ArrayList<tagStakeNode> nodes = new ArrayList<tagStakeNode>();
		getStakeNodes(nodes);
		return nodes.size();
	}
}
