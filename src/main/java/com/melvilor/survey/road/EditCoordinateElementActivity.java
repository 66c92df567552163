/*
 * Configures the shared row editor for a four-field coordinate row whose first field, the name,
 * takes free text and the rest numbers.
 */
package com.melvilor.survey.road;

import com.south.survx.R;

/// 坐标点编辑
/**
 * Edits a coordinate-list row: name, north, east and mileage.
 */
public class EditCoordinateElementActivity extends RoadItemEditActivity {

	@Override
	protected String getItemKey() {
		return "CoordinateItem";
	}

	@Override
	protected String getDefaultText() {
		// Splits into four fields: an empty name, then zero north, east and mileage.
		return ",0,0,0";
	}

	@Override
	protected boolean isTextField(int index) {
		return index == 0;
	}

	@Override
	protected int[] getFieldLabels() {
		return new int[] {R.string.label_point_name, R.string.label_road_north, R.string.label_road_east, R.string.label_road_mileage};
	}
}
