package com.melvilor.custom;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

/**
 * The start screen of the customised app that begins with an azimuth survey: the user confirms
 * it and the main screen goes on with its start.
 */
public class AzimuthSurveyActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_azimuth_survey);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(R.string.string_azimuth_survey);
		layout.addView(title);
		Button ok = new Button(this);
		ok.setId(R.id.button_OK);
		ok.setText(R.string.button_ok);
		ok.setOnClickListener(v -> {
			setResult(RESULT_OK);
			finish();
		});
		layout.addView(ok);
		setContentView(layout);
	}
}
