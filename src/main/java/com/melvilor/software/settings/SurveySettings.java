package com.melvilor.software.settings;

/**
 * Survey display settings the exports read: the unit the differential age is shown in.
 */
public class SurveySettings {

	/** Unit of the differential age: convert takes seconds. */
	public enum AgeFormat {
		SECOND(1.0),
		MINUTE(60.0);

		private final double seconds;

		AgeFormat(double seconds) {
			this.seconds = seconds;
		}

		public double convert(double ageSeconds) {
			return ageSeconds / seconds;
		}
	}

	private static SurveySettings instance = null;

	private AgeFormat ageFormat = AgeFormat.SECOND;

	public static synchronized SurveySettings getInstance() {
		if (instance == null) {
			instance = new SurveySettings();
		}
		return instance;
	}

	public AgeFormat getAgeFormat() {
		return ageFormat;
	}
}
