package com.melvilor.survey.road;

import com.melvilor.lineroadlib.CStakeRoadManage;

import java.util.ArrayList;

/// 道路设计管理
/**
 * The road design being edited (this object itself) and, for a road made of several designs, the
 * list of those designs. clear() empties both.
 */
public class RoadDesignManager extends CStakeRoadManage {

	private static RoadDesignManager instance = null;

	private final ArrayList<CStakeRoadManage> designs = new ArrayList<CStakeRoadManage>();

	public static RoadDesignManager getInstance() {
		if (instance == null) {
			instance = new RoadDesignManager();
		}
		return instance;
	}

	/** The design being edited. */
	public static RoadDesignManager getDesignManage() {
		return getInstance();
	}

	@Override
	public void clear() {
		super.clear();
		designs.clear();
	}

	public void setCurrentDesign(CStakeRoadManage design) {
		copyFrom(design);
	}

	public void addDesign(CStakeRoadManage design) {
		CStakeRoadManage copy = new CStakeRoadManage();
		copy.copyFrom(design);
		designs.add(copy);
	}

	public int getDesignCount() {
		return designs.size();
	}

	public CStakeRoadManage getDesign(int index) {
		return designs.get(index);
	}
}
