package com.melvilor.device.setting;

/** Tilt initialisation for Unicore receivers (see TiltSurveyInitializeActivity). */
public class TiltSurveyInitializeActivity_Unicore extends TiltSurveyInitializeActivity {
}
