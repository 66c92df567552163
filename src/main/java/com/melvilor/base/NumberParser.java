package com.melvilor.base;

import android.graphics.Color;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.data.ProjectData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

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

	/** A number that may have decimals (e.g. a yyyyMMdd date); 0 for empty or malformed text. */
	public static double parseNumber(String text) {
		return parseDouble(text);
	}

	/** "#RRGGBB" or "#AARRGGBB" (or a colour name); black for text that is no colour. */
	public static int parseColor(String text) {
		try {
			return Color.parseColor(text == null ? "" : text.trim());
		} catch (IllegalArgumentException e) {
			return Color.BLACK;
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

	/**
	 * Local east/north/up (meters) of a point given by its latitude and longitude differences
	 * (degrees) and height difference from the project origin (ProjectData.originCoord): the
	 * WGS-84 radii of curvature at the origin's latitude turn the angles into meters.
	 */
	public static void toLocalXYZ(double deltaLatitude, double deltaLongitude, double deltaHeight, double[] east, double[] north, double[] up) {
		final double a = 6378137.0;
		final double f = 1 / 298.257223563;
		double e2 = f * (2 - f);
		double latitude = Math.toRadians(ProjectData.getInstance().originCoord.getLatitude());
		double w = 1 - e2 * Math.sin(latitude) * Math.sin(latitude);
		double meridian = a * (1 - e2) / Math.pow(w, 1.5);
		double primeVertical = a / Math.sqrt(w);
		north[0] = meridian * Math.toRadians(deltaLatitude);
		east[0] = primeVertical * Math.cos(latitude) * Math.toRadians(deltaLongitude);
		up[0] = deltaHeight;
	}

	/** Four decimals, trailing zeros dropped. */
	public static String format(double value) {
		return StringUtils2.formatDouble(value, 4, true);
	}

	/** Azimuth (degrees from north, clockwise, in [0, 360)) from point 1 to point 2. */
	public static double calculateAzimuth(double north1, double east1, double north2, double east2) {
		return normalizeAngle(Math.toDegrees(Math.atan2(east2 - east1, north2 - north1)));
	}

	public static double calcAzimuth(double north1, double east1, double north2, double east2) {
		return calculateAzimuth(north1, east1, north2, east2);
	}

	/** Horizontal distance between two grid points. */
	public static double calcDistance(double north1, double east1, double north2, double east2) {
		return Math.hypot(north2 - north1, east2 - east1);
	}

	/** Distance between two local coordinates: in space (with the height difference) or horizontal. */
	public static double distance(tagNEhCoord from, tagNEhCoord to, boolean spatial) {
		double horizontal = calcDistance(from.getNorth(), from.getEast(), to.getNorth(), to.getEast());
		return spatial ? Math.hypot(horizontal, to.getHeight() - from.getHeight()) : horizontal;
	}

	public static double calculateDistance(tagNEhCoord from, tagNEhCoord to, boolean spatial) {
		return distance(from, to, spatial);
	}

	/** Straight-line distance (meters) between two WGS-84 positions (degrees, ellipsoidal heights). */
	public static double getDistance(double latitude1, double longitude1, double height1, double latitude2, double longitude2, double height2) {
		double[] x1 = new double[1], y1 = new double[1], z1 = new double[1];
		double[] x2 = new double[1], y2 = new double[1], z2 = new double[1];
		blhToXyz(latitude1, longitude1, height1, x1, y1, z1);
		blhToXyz(latitude2, longitude2, height2, x2, y2, z2);
		double dx = x2[0] - x1[0], dy = y2[0] - y1[0], dz = z2[0] - z1[0];
		return Math.sqrt(dx * dx + dy * dy + dz * dz);
	}

	/** The calendar's time in milliseconds since 1970 (UTC). */
	public static long calendarToTime(Calendar calendar) {
		return calendar.getTimeInMillis();
	}

	/** A "yyyy-MM-dd HH:mm:ss" text (as projects keep their creation time) as date-time parts; zeros when malformed. */
	public static tagDateTime toDateTime(String text) {
		tagDateTime dateTime = new tagDateTime();
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(text == null ? "" : text.trim()));
			dateTime.setYear(calendar.get(Calendar.YEAR));
			dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
			dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
			dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
			dateTime.setMinute(calendar.get(Calendar.MINUTE));
			dateTime.setSecond(calendar.get(Calendar.SECOND));
		} catch (ParseException e) {
			// zeros
		}
		return dateTime;
	}

	public static int getTimeOffset(Calendar calendar) {
		return getTimeZoneOffset(calendar);
	}

	/** Offset of the calendar's time zone from UTC at its time, in milliseconds. */
	public static int getTimeZoneOffset(Calendar calendar) {
		return calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
	}

	// The job file's GPS times.
	/** GPS time 1980-01-06 00:00:00 UTC in Unix milliseconds. */
	private static final long GPS_EPOCH_MILLIS = 315964800000L;
	/** GPS time runs ahead of UTC by the leap seconds since 1980 (18 since 2017-01-01). */
	private static final long GPS_LEAP_MILLIS = 18000L;

	/**
	 * GPS week and seconds of the week of a local date-time whose zone is offsetMillis ahead of UTC
	 * (week[0], seconds[0]).
	 */
	public static void toGpsTime(tagDateTime local, int offsetMillis, int[] week, double[] seconds) {
		Calendar calendar = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
		calendar.clear();
		calendar.set(local.getYear(), local.getMonth() - 1, local.getDay(), local.getHour(), local.getMinute(), local.getSecond());
		long gpsMillis = calendar.getTimeInMillis() + local.getMillisecond() - offsetMillis - GPS_EPOCH_MILLIS + GPS_LEAP_MILLIS;
		long weekMillis = 7L * 24 * 3600 * 1000;
		week[0] = (int) Math.floorDiv(gpsMillis, weekMillis);
		seconds[0] = Math.floorMod(gpsMillis, weekMillis) / 1000.0;
	}
}
