package com.melvilor.survey.photo.tersus;

import com.melvilor.survey.photo.CameraSurveyActivity;

/// 相机测量 (Tersus设备)
/** Camera survey of Tersus devices: the camera survey screen. */
public class CameraSurveyActivity_Tersus extends CameraSurveyActivity {
}
