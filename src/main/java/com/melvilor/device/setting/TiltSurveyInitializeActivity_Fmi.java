package com.melvilor.device.setting;

/** Tilt initialisation for Fmi receivers (see TiltSurveyInitializeActivity). */
public class TiltSurveyInitializeActivity_Fmi extends TiltSurveyInitializeActivity {
}
