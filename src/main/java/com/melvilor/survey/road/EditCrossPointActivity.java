package com.melvilor.survey.road;

import com.south.survx.R;

/// 交点编辑
/**
 * Edits an intersection-point row: name, north, east, radius, entry and exit spiral lengths, and
 * for the first row the start mileage.
 */
public class EditCrossPointActivity extends RoadItemEditActivity {

	@Override
	protected String getItemKey() {
		return "IntersectItem";
	}

	@Override
	protected String getDefaultText() {
		return ",0,0,0,0,0,0";
	}

	@Override
	protected boolean isTextField(int index) {
		return index == 0;
	}

	@Override
	protected int[] getFieldLabels() {
		boolean start = getIntent().getBooleanExtra("StartPoint", false);
		return new int[] {R.string.label_point_name, R.string.label_road_north, R.string.label_road_east, R.string.label_road_radius,
				R.string.label_road_spiral_in, R.string.label_road_spiral_out, start ? R.string.label_road_mileage : 0};
	}
}
