package com.melvilor.survey.road;

import com.south.survx.R;

/// 线元编辑
/**
 * Edits an element-method row: the start point (north, east, azimuth, mileage) for the first row,
 * otherwise an element (type 1 line, 2 arc, 3 spiral; start and end radius, length, 1 = turns
 * right). A new element starts with the previous element's end azimuth ("Azimuth").
 */
public class EditElementActivity extends RoadItemEditActivity {

	@Override
	protected String getItemKey() {
		return "ElementItem";
	}

	@Override
	protected String getDefaultText() {
		if (getIntent().getBooleanExtra("StartPoint", false)) {
			return "0,0,0,0,0,0,0,0,1";
		}
		return "1,0,0," + getIntent().getDoubleExtra("Azimuth", 0.0) + ",0,0,0,0,1";
	}

	@Override
	protected int[] getFieldLabels() {
		if (getIntent().getBooleanExtra("StartPoint", false)) {
			return new int[] {0, R.string.label_road_north, R.string.label_road_east, R.string.label_road_azimuth, R.string.label_road_mileage, 0, 0, 0, 0};
		}
		return new int[] {R.string.label_road_element_type, 0, 0, 0, 0, R.string.label_road_start_radius, R.string.label_road_end_radius, R.string.label_road_length, R.string.label_road_turn_right};
	}
}
