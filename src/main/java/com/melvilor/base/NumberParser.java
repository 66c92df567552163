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

	/** Four decimals, trailing zeros dropped. */
	public static String format(double value) {
		return StringUtils2.formatDouble(value, 4, true);
	}

	/** Offset of the calendar's time zone from UTC at its time, in milliseconds. */
	public static int getTimeZoneOffset(Calendar calendar) {
		return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
	}
}
