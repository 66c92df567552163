package com.melvilor.survey.road;

import com.south.survx.R;

/// 边坡编辑
/**
 * Edits a side-slope row of one side ("SlopeRight") for fill or cut ("SlopeFill"): slope ratio
 * 1:m, step height and berm width.
 */
public class EditSlopeCrossSectionItemActivity extends RoadItemEditActivity {

	@Override
	protected String getItemKey() {
		return "SlopeCrossSectionItem";
	}

	@Override
	protected String getDefaultText() {
		return "1.5,0,0";
	}

	@Override
	protected int[] getFieldLabels() {
		return new int[] {R.string.label_road_slope_ratio, R.string.label_road_slope_height, R.string.label_road_berm_width};
	}
}
