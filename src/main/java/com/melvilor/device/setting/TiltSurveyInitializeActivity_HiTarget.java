package com.melvilor.device.setting;

/** Tilt initialisation for HiTarget receivers (see TiltSurveyInitializeActivity). */
public class TiltSurveyInitializeActivity_HiTarget extends TiltSurveyInitializeActivity {
}
