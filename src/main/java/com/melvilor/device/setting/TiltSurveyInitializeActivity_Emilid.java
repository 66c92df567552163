package com.melvilor.device.setting;

/** Tilt initialisation for Emilid receivers (see TiltSurveyInitializeActivity). */
public class TiltSurveyInitializeActivity_Emilid extends TiltSurveyInitializeActivity {
}
