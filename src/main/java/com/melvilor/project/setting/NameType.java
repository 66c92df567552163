package com.melvilor.project.setting;

/**
 * How the next point name is proposed: the default name types and the sequence (next-name) types
 * that SurveyNameManager offers for each work mode.
 */
public enum NameType {
	DEFAULT_TYPE_EMPTY,
	DEFAULT_TYPE_SAME_PRE,
	DEFAULT_TYPE_NEXT_CODE_SAME_DIRECTION,
	DEFAULT_TYPE_NEXT_CODE_ZIG_ZAG,
	DEFAULT_TYPE_STAKE_POINT_NAME,
	DEFAULT_TYPE_STAKE_POINT_NAME_ADD,
	DEFAULT_TYPE_STAKE_POINT_NAME_K,
	DEFAULT_TYPE_TARGET_MILEAGE,
	DEFAULT_TYPE_TARGET_MILEAGE_K,
	DEFAULT_TYPE_STAKE_MILEAGE,
	DEFAULT_TYPE_CENTER_SECTION,
	DEFAULT_TYPE_STEP_ADD;

	public static NameType fromName(String name, NameType defaultType) {
		for (NameType type : values()) {
			if (type.name().equals(name)) {
				return type;
			}
		}
		return defaultType;
	}
}
