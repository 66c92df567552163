package com.melvilor.base;

import java.util.Calendar;

/**
 * Number parsing that tolerates empty or malformed text (0 is returned), and number formatting.
 */
public class NumberParser {

	public static double parseDouble(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Double.parseDouble(text.trim().replace(',', '.'));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static int parseInt(String text) {
		if (text == null) {
			return 0;
		}
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return (int) parseDouble(text);
		}
	}

	/** An angle in degrees brought into [0, 360). */
	public static double normalizeAngle(double degrees) {
		double a = degrees % 360.0;
		return a < 0 ? a + 360.0 : a;
	}

	/**
	 * Geodetic latitude, longitude (degrees) and ellipsoidal height on WGS-84 to earth-centred
	 * X, Y, Z (meters), each in element 0 of its array.
	 */
	public static void blhToXyz(double latitude, double longitude, double height, double[] x, double[] y, double[] z) {
		final double a = 6378137.0;
		final double f = 1 / 298.257223563;
		double e2 = f * (2 - f);
		double b = Math.toRadians(latitude);
		double l = Math.toRadians(longitude);
		double n = a / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
		x[0] = (n + height) * Math.cos(b) * Math.cos(l);
		y[0] = (n + height) * Math.cos(b) * Math.sin(l);
		z[0] = (n * (1 - e2) + height) * Math.sin(b);
	}

	/** Four decimals, trailing zeros dropped. */
	public static String format(double value) {
		return StringUtils2.formatDouble(value, 4, true);
	}

	/** Offset of the calendar's time zone from UTC at its time, in milliseconds. */
	public static int getTimeZoneOffset(Calendar calendar) {
		return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
	}
}
