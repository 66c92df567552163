package com.melvilor.survey.electric;

/// 电力测量类型
/**
 * Kind of power-line survey: plain points or a cross-section (断面, DH) whose points are named from
 * the section centre.
 */
public enum ElectricSurveyType {
	SURVEY_TYPE_POINT,
	SURVEY_TYPE_DH
}
