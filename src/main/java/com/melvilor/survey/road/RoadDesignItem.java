package com.melvilor.survey.road;

import com.melvilor.base.AppContext;
import com.melvilor.lineroadlib.DesignType;
import com.south.survx.R;

/// 道路设计列表项
/**
 * One road design as the lists show it: its parameters and, for a stored road, its file. The id of
 * a road is its file path. getDesignTypeName ≡ getTypeName.
 */
public class RoadDesignItem {
	public String designName = "";
	public String startStation = "";
	public DesignType designType = DesignType.DESIGN_TYPE_ELEMENT;
	public double length = 0.0;
	public double startMileage = 0.0;
	public double endMileage = 0.0;
	public double interval = 0.0;
	public double offset = 0.0;
	public double elevation = 0.0;
	public double slope = 0.0;
	public int direction = 0;
	public int version = 0;
	public String filePath = "";

	public String getId() {
		return filePath;
	}

	public static String getTypeName(DesignType type) {
		switch (type) {
			case DESIGN_TYPE_INTERSECT:
				return AppContext.getString(R.string.string_road_design_intersect);
			case DESIGN_TYPE_COORDINATE:
				return AppContext.getString(R.string.string_road_design_coordinate);
			default:
				return AppContext.getString(R.string.string_road_design_element);
		}
	}

	public static String getDesignTypeName(DesignType type) {
		return getTypeName(type);
	}
}
