package com.melvilor.survey.record;

import android.os.Bundle;
import android.view.View;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.survey.SurveyNameManager;
import com.south.survx.R;

/// 测量点保存
/**
 * Shows the name and code the recorded point will get (from the current name rules), lets the
 * user change them and saves the pending record. RESULT_OK once it is stored.
 */
public class SurveyPointSaveActivity extends CommonBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_survey_point_save);
		setTitle(R.string.title_survey_point_save);

		setViewText(R.id.editText_Name, SurveyNameManager.getInstance().getNextName());
		setViewText(R.id.editText_Code, SurveyNameManager.getInstance().getDefaultName());
		bindClickListener(R.id.button_Save, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.button_Save) {
			String name = getViewText(R.id.editText_Name).trim();
			if (name.isEmpty()) {
				showToast(R.string.label_point_name);
				return;
			}
			RecordManager.getInstance().savePoint(name, getViewText(R.id.editText_Code).trim(), new RecordSaver.Callback() {
				@Override
				public void onSuccess() {
					RecordManager.getInstance().clearRecord();
					setResult(RESULT_OK);
					finish();
				}

				@Override
				public void onFailure() {
				}
			});
		}
	}
}
