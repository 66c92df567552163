/*
 * Reads the survey kind from the project config on every call, with no cached value, so a config
 * change shows on the next call.
 */
package com.melvilor.project.setting;

import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.electric.ElectricSurveyType;

/**
 * Power-line survey settings of the open project: the kind of survey (points, or a cross-section).
 */
public class ElectricSurveySettings {
	private static ElectricSurveySettings instance = null;

	public static ElectricSurveySettings getInstance() {
		if (instance == null) {
			instance = new ElectricSurveySettings();
		}
		return instance;
	}

	public ElectricSurveyType getSurveyType() {
		String name = ProjectData.getInstance().getConfig("ElectricSurveyType", ElectricSurveyType.SURVEY_TYPE_POINT.name());
		// The stored constant name must match exactly; a name that matches no constant falls back
		// to the point survey.
		for (ElectricSurveyType type : ElectricSurveyType.values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return ElectricSurveyType.SURVEY_TYPE_POINT;
	}
}
