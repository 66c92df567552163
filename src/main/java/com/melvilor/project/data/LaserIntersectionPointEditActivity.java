package com.melvilor.project.data;

import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.survey.record.SurveyRecord;
import com.south.survx.R;

/**
 * Edits the name, code and note of the laser intersection point handed over in currentRecord
 * (set by the caller before it starts this screen) and returns RESULT_OK.
 */
public class LaserIntersectionPointEditActivity extends CommonBaseActivity {

	public static SurveyRecord currentRecord = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_laser_intersection_point_edit);

		if (currentRecord == null) {
			finish();
			return;
		}
		setViewText(R.id.editText_PointName, currentRecord.name);
		setViewText(R.id.editText_PointCode, currentRecord.code);
		setViewText(R.id.editText_PointNote, currentRecord.note);

		setViewClickListener(R.id.button_PointOk, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				currentRecord.name = getViewText(R.id.editText_PointName);
				currentRecord.code = getViewText(R.id.editText_PointCode);
				currentRecord.note = getViewText(R.id.editText_PointNote);
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
