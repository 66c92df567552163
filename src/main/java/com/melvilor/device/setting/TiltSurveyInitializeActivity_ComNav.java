package com.melvilor.device.setting;

/** Tilt initialisation for ComNav receivers (see TiltSurveyInitializeActivity). */
public class TiltSurveyInitializeActivity_ComNav extends TiltSurveyInitializeActivity {
}
