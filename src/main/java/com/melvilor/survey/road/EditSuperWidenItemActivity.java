package com.melvilor.survey.road;

import com.south.survx.R;

/// 加宽编辑
/**
 * Edits a widening row: mileage, left and right half width.
 */
public class EditSuperWidenItemActivity extends RoadItemEditActivity {

	@Override
	protected String getItemKey() {
		return "SuperWidenItem";
	}

	@Override
	protected String getDefaultText() {
		return "0,0,0";
	}

	@Override
	protected int[] getFieldLabels() {
		return new int[] {R.string.label_road_mileage, R.string.label_road_left_width, R.string.label_road_right_width};
	}
}
