package com.melvilor.base;

/**
 * How a project point came to be; the value is what the point table stores (0 for a plain GNSS
 * survey point). The tests group the types as the exports and reports list them. The TYPE_*
 * values tell how a station's orientation is known (its solution type).
 */
public enum PointType {

	POINT_TYPE_SURVEY(0, "GNSS survey point", "Survey"),
	POINT_TYPE_SURVEY_SMOOTH(1, "Smoothed survey point", "Smooth"),
	POINT_TYPE_SURVEY_AVERAGE(2, "Averaged survey point", "Average"),
	POINT_TYPE_SURVEY_CONTROL(3, "Surveyed control point", "Control"),
	POINT_TYPE_SURVEY_TILT(4, "Tilt survey point", "Tilt"),
	POINT_TYPE_SURVEY_PPK(5, "PPK point", "PPK"),
	POINT_TYPE_SURVEY_CONTINUUM(6, "Auto survey point", "Auto"),
	POINT_TYPE_SURVEY_BASE(7, "Base station point", "Base"),
	POINT_TYPE_TPS_SURVEY(8, "Total station point", "TPS"),
	POINT_TYPE_LASER_SURVEY(9, "Laser point", "Laser"),
	POINT_TYPE_LASER_INTERSECTION(10, "Laser intersection point", "Intersect"),
	POINT_TYPE_INPUT(11, "Input point", "Input"),
	POINT_TYPE_INPUT_CONTROL(12, "Input control point", "Known"),
	POINT_TYPE_CALCULATE(13, "Calculated point", "Calc"),
	POINT_TYPE_SCREEN(14, "Point picked on screen", "Screen"),
	POINT_TYPE_STAKEOUT(15, "Stakeout point", "Stake"),
	POINT_TYPE_LINE_STAKEOUT(16, "Line stakeout point", "LineStake"),
	POINT_TYPE_CURVE_STAKEOUT(17, "Curve stakeout point", "CurveStake"),
	/** A point measured to check a staked one. */
	POINT_TYPE_STAKE_CHECK(18, "Stake check point", "Check"),
	/** How a station's orientation is known (the back sight): a point, a list of points, an azimuth. */
	TYPE_POINT(20, "Back-sight point", "Point"),
	TYPE_POINT_LIST(21, "Back-sight points", "Points"),
	TYPE_AZIMUTH(22, "Back-sight azimuth", "Azimuth");

	private final int value;
	private final String title;
	private final String shortName;

	PointType(int value, String name, String shortName) {
		this.value = value;
		this.title = name;
		this.shortName = shortName;
	}

	public int getValue() {
		return value;
	}

	/** The type stored under value; a plain survey point for an unknown value. */
	public static PointType fromValue(int value) {
		for (PointType type : values()) {
			if (type.value == value) {
				return type;
			}
		}
		return POINT_TYPE_SURVEY;
	}

	public String getName() {
		return title;
	}

	public String getShortName() {
		return shortName;
	}

	/** Measured by a GNSS receiver (all survey types, the base and the surveyed control point). */
	public boolean isGnssPoint() {
		return value <= POINT_TYPE_SURVEY_BASE.value;
	}

	/** A GNSS survey point (not the base, not a control point). */
	public boolean isGnssSurvey() {
		return isGnssPoint() && this != POINT_TYPE_SURVEY_BASE && this != POINT_TYPE_SURVEY_CONTROL;
	}

	public boolean isGnssControl() {
		return this == POINT_TYPE_SURVEY_CONTROL;
	}

	/** Measured by a total station. */
	public boolean isTpsPoint() {
		return this == POINT_TYPE_TPS_SURVEY;
	}

	public boolean isTpsSurvey() {
		return this == POINT_TYPE_TPS_SURVEY;
	}

	/** A known (typed-in) control point. */
	public boolean isControl() {
		return this == POINT_TYPE_INPUT_CONTROL;
	}

	public boolean isStakeout() {
		return this == POINT_TYPE_STAKEOUT || isLineType() || isCurveType();
	}

	public boolean isStakePoint() {
		return isStakeout();
	}

	public boolean isCheckPoint() {
		return this == POINT_TYPE_STAKE_CHECK;
	}

	public boolean isLineType() {
		return this == POINT_TYPE_LINE_STAKEOUT;
	}

	public boolean isCurveType() {
		return this == POINT_TYPE_CURVE_STAKEOUT;
	}
}
