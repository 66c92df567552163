package com.melvilor.survey.photo.tersus;

import android.os.Bundle;
import android.view.View;

import com.melvilor.survey.photo.CameraSurveyActivity;
import com.south.survx.R;

/// 相机测量照片库 (Tersus设备)
/** The photos of the camera survey, without taking new ones. */
public class CameraSurveyLibraryActivity_Tersus extends CameraSurveyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.title_camera_survey_library);
		setViewVisibility(R.id.button_TakePhoto, View.GONE);
	}
}
