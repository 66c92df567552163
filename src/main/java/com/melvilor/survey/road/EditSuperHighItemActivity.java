package com.melvilor.survey.road;

import com.south.survx.R;

/// 超高编辑
/**
 * Edits a superelevation row: mileage, left and right cross slope (percent).
 */
public class EditSuperHighItemActivity extends RoadItemEditActivity {

	@Override
	protected String getItemKey() {
		return "SuperHighItem";
	}

	@Override
	protected String getDefaultText() {
		return "0,0,0";
	}

	@Override
	protected int[] getFieldLabels() {
		return new int[] {R.string.label_road_mileage, R.string.label_road_left_slope, R.string.label_road_right_slope};
	}
}
