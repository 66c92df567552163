package com.melvilor.survey;

import com.melvilor.survey.photo.CameraSurveyActivity;

/// 拍照测量 (TX设备)
/** Photo survey of TX devices: the camera survey screen. */
public class PhotoSurveyActivity_TX extends CameraSurveyActivity {
}
