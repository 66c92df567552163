package com.melvilor.base;

import com.garnovex.ui.unitsystem.units.AngleData;

/**
 * A project's angle display format (the value is what the project settings and backups store).
 * Angles are given in decimal degrees; the kind says what the angle is: a latitude or longitude
 * gets its hemisphere letter (N/S, E/W) in the degree-minute-second formats, an azimuth is brought
 * into [0, 360), a plain angle keeps its sign. The kind constants come under the four names the
 * exporters use (ANGLE/TYPE_/FORMAT_/MODE_); DEFAULT_STYLE is a plain angle.
 */
public enum AngleFormatter {

	/** ddd.mmss (degrees, then minutes and seconds as decimals) */
	FORMAT_DDD_MMSS(0, "ddd.mmss", AngleData.AngleStyle.DSpotMMSS),
	/** ddd:mm:ss */
	FORMAT_DMS_COLON(1, "ddd:mm:ss", AngleData.AngleStyle.DMSColon),
	/** ddd°mm′ss″ */
	FORMAT_DMS(2, "ddd°mm′ss″", AngleData.AngleStyle.DMSMathSymbol),
	/** decimal degrees */
	FORMAT_DEGREE(3, "ddd.dddd", AngleData.AngleStyle.DecimalDegree),
	/** radians */
	FORMAT_RADIAN(4, "rad", AngleData.AngleStyle.RAD);

	public static final int ANGLE = 0;
	public static final int LATITUDE = 1;
	public static final int LONGITUDE = 2;
	public static final int AZIMUTH = 3;
	public static final int TYPE_ANGLE = ANGLE;
	public static final int TYPE_LATITUDE = LATITUDE;
	public static final int TYPE_LONGITUDE = LONGITUDE;
	public static final int TYPE_AZIMUTH = AZIMUTH;
	public static final int FORMAT_ANGLE = ANGLE;
	public static final int FORMAT_LATITUDE = LATITUDE;
	public static final int FORMAT_LONGITUDE = LONGITUDE;
	public static final int MODE_LATITUDE = LATITUDE;
	public static final int MODE_LONGITUDE = LONGITUDE;
	public static final int MODE_AZIMUTH = AZIMUTH;
	public static final int DEFAULT_STYLE = ANGLE;

	/** Decimals of the seconds (or of the degrees: 8) when none are given. */
	private static final int DEFAULT_DIGITS = 4;

	private final int value;
	private final String formatName;
	private final AngleData.AngleStyle style;

	AngleFormatter(int value, String formatName, AngleData.AngleStyle style) {
		this.value = value;
		this.formatName = formatName;
		this.style = style;
	}

	public int getValue() {
		return value;
	}

	/** The format stored under value; ddd.mmss for an unknown value. */
	public static AngleFormatter fromValue(int value) {
		for (AngleFormatter format : values()) {
			if (format.value == value) {
				return format;
			}
		}
		return FORMAT_DDD_MMSS;
	}

	public String getFormatName() {
		return formatName;
	}

	public String format(double degrees) {
		return format(degrees, ANGLE, DEFAULT_DIGITS, false);
	}

	public String format(double degrees, int kind) {
		return format(degrees, kind, DEFAULT_DIGITS, false);
	}

	/** digits: decimals of the seconds (of the degrees or radians: at least 8 for up to 4). */
	public String format(double degrees, int kind, int digits) {
		return format(degrees, kind, digits, false);
	}

	/** trimZeros drops trailing zeros of the seconds. */
	public String format(double degrees, int kind, int digits, boolean trimZeros) {
		if (kind == AZIMUTH) {
			degrees = NumberParser.normalizeAngle(degrees);
		}
		AngleData.AngleType type = kind == LATITUDE ? AngleData.AngleType.LAT
				: kind == LONGITUDE ? AngleData.AngleType.LON : AngleData.AngleType.NONE;
		AngleData angle = new AngleData(degrees, type);
		angle.setTrimEndZero(trimZeros);
		return angle.toDMS(style, type != AngleData.AngleType.NONE, Math.max(0, digits));
	}

	public String formatAngle(double degrees) {
		return format(degrees);
	}

	public String formatAngle(double degrees, int kind) {
		return format(degrees, kind);
	}

	public String formatAngle(double degrees, int kind, int digits, boolean trimZeros) {
		return format(degrees, kind, digits, trimZeros);
	}

	public String formatAngleAs(double degrees, int kind) {
		return format(degrees, kind);
	}

	public String formatWithMode(double degrees, int kind) {
		return format(degrees, kind);
	}

	public String formatDms(double degrees, int kind) {
		return format(degrees, kind);
	}

	public String formatDegrees(double degrees) {
		return format(degrees);
	}

	public String formatCoordinate(double degrees, int kind) {
		return format(degrees, kind);
	}

	public String formatCoordinateDigits(double degrees, int kind, int digits, boolean trimZeros) {
		return format(degrees, kind, digits, trimZeros);
	}

	public String formatLatLon(double degrees, int kind) {
		return format(degrees, kind);
	}
}
