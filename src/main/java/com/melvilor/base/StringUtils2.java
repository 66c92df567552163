package com.melvilor.base;

import android.text.Html;
import android.text.Spanned;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text formatting with a fixed decimal point ('.'), whatever the device locale, so that values
 * written to files and sent to instruments always read back.
 */
public class StringUtils2 {

	public static String format(String format, Object... args) {
		return String.format(Locale.ENGLISH, format, args);
	}

	public static String formatDate(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date);
	}

	/** Four decimals, trailing zeros dropped. */
	public static String formatDouble(double value) {
		return formatDouble(value, 4, true);
	}

	public static String formatDouble(double value, int decimals) {
		return formatDouble(value, decimals, false);
	}

	/**
	 * Rounds to the given decimals. trimZeros drops trailing zeros and a trailing point ("1.5",
	 * "3"); otherwise all decimals stay ("1.5000").
	 */
	public static String formatDouble(double value, int decimals, boolean trimZeros) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return String.valueOf(value);
		}
		String text = format("%." + Math.max(0, decimals) + "f", value);
		if (trimZeros && text.indexOf('.') >= 0) {
			text = text.replaceAll("0+$", "");
			if (text.endsWith(".")) {
				text = text.substring(0, text.length() - 1);
			}
		}
		if (text.matches("-0(\\.0*)?")) {
			text = text.substring(1);
		}
		return text;
	}

	public static String formatNumber(double value) {
		return formatDouble(value, 4, true);
	}

	public static String formatNumber(double value, boolean trimZeros) {
		return formatDouble(value, 4, trimZeros);
	}

	public static String formatNumber(double value, int decimals, boolean trimZeros) {
		return formatDouble(value, decimals, trimZeros);
	}

	public static String formatDecimal(double value, int decimals) {
		return formatDouble(value, decimals, false);
	}

	public static String formatDecimal(double value, int decimals, boolean trimZeros) {
		return formatDouble(value, decimals, trimZeros);
	}

	public static String formatFixed(double value, int decimals) {
		return formatDouble(value, decimals, false);
	}

	/** Right-aligned in a field of the given width, with the given decimals. */
	public static String formatFixed(double value, int width, int decimals) {
		return format("%" + width + "s", formatDouble(value, decimals, false));
	}

	/** Right-aligned in a field of the given width, with the given decimals. */
	public static String formatDoublePadded(double value, int width, int decimals) {
		return formatFixed(value, width, decimals);
	}

	public static String formatRounded(double value, boolean trimZeros) {
		return formatDouble(value, 4, trimZeros);
	}

	public static String formatCount(int count) {
		return Integer.toString(count);
	}

	public static String formatValue(double value) {
		return formatDouble(value, 4, false);
	}

	/** Plain decimal text of a number, without exponent and trailing zeros. */
	public static String doubleToString(double value) {
		return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
	}

	public static String intToString(int value) {
		return Integer.toString(value);
	}

	public static String longToString(long value) {
		return Long.toString(value);
	}

	/** Four decimals, trailing zeros dropped. */
	public static String formatAuto(double value) {
		return formatDouble(value, 4, true);
	}

	public static String formatFloat(double value, boolean trimZeros) {
		return formatDouble(value, 4, trimZeros);
	}

	public static String formatTrimmed(double value, boolean trimZeros) {
		return formatDouble(value, 4, trimZeros);
	}

	public static String formatCoord(double value, int decimals) {
		return formatDouble(value, decimals, false);
	}

	/** A delay in seconds, one decimal. */
	public static String formatDelay(double seconds, boolean trimZeros) {
		return formatDouble(seconds, 1, trimZeros);
	}

	public static String formatInt(int value) {
		return Integer.toString(value);
	}

	public static String formatInteger(int value) {
		return Integer.toString(value);
	}

	public static String toText(int value) {
		return Integer.toString(value);
	}

	/** A record id; empty for none (negative). */
	public static String idToString(long id) {
		return id < 0 ? "" : Long.toString(id);
	}

	/** A mileage as "K<km>+<m>" with three decimals of the meters (1234.5 gives "K1+234.500"). */
	public static String formatMileage(double mileage, boolean trimZeros) {
		String sign = mileage < 0 ? "-" : "";
		double value = Math.abs(mileage);
		long kilometers = (long) Math.floor((value + 0.0005) / 1000.0);
		double meters = Math.max(0.0, value - kilometers * 1000.0);
		String text = formatDouble(meters, 3, trimZeros);
		int point = text.indexOf('.');
		int integerDigits = point < 0 ? text.length() : point;
		for (int i = integerDigits; i < 3; i++) {
			text = "0" + text;
		}
		return sign + "K" + kilometers + "+" + text;
	}

	/** Colour as "#RRGGBB", or "#AARRGGBB" when not opaque. */
	public static String formatColor(int color) {
		return (color >>> 24) == 0xFF ? format("#%06X", color & 0xFFFFFF) : format("#%08X", color);
	}

	private static final String INVALID_NAME_CHARS = "\\\\/:*?\"<>|";

	/** A name holds a character that file names cannot hold. */
	public static boolean hasInvalidChars(String name) {
		return name != null && name.matches(".*[" + INVALID_NAME_CHARS + "].*");
	}

	/** The text with characters that file names cannot hold replaced by '_'. */
	public static String toFileName(String name) {
		return name == null ? "" : name.replaceAll("[" + INVALID_NAME_CHARS + "]", "_");
	}

	/** A name trimmed and, when asked, made fit for a file name. */
	public static String normalizeName(String name, boolean replaceInvalid) {
		String text = name == null ? "" : name.trim();
		return replaceInvalid ? toFileName(text) : text;
	}

	/** MD5 of the text (UTF-8) as 32 lowercase hex digits: a fixed signature of the text. */
	public static String digest(String text) {
		try {
			byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder builder = new StringBuilder();
			for (byte b : hash) {
				builder.append(format("%02x", b & 0xFF));
			}
			return builder.toString();
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}

	/** Appends the text to the app's debug log. */
	public static void writeLog(String text) {
		ErrorLogger.writeLog("debug.log", text);
	}

	/** The text in red, for a notice that must stand out. */
	public static Spanned highlight(String text) {
		return Html.fromHtml("<font color='#FF0000'>" + Html.escapeHtml(text) + "</font>");
	}

	/**
	 * The next point name: the last number in the name is raised by the step, keeping its width
	 * ("P009", 1 gives "P010"). A name without a number gets the step appended.
	 */
	public static String increaseName(String name, int step) {
		if (name == null) {
			name = "";
		}
		Matcher matcher = Pattern.compile("(\\d+)(\\D*)$").matcher(name);
		if (!matcher.find()) {
			return name + step;
		}
		String digits = matcher.group(1);
		long next = Long.parseLong(digits) + step;
		if (next < 0) {
			next = 0;
		}
		String number = format("%0" + digits.length() + "d", next);
		return name.substring(0, matcher.start(1)) + number + matcher.group(2);
	}

	public static String formatName(String name, int step) {
		return increaseName(name, step);
	}

	// The exporters' forms (decimals with trimming; decimals alone).
	public static String formatFixed(double value, int decimals, boolean trimZeros) {
		return formatDouble(value, decimals, trimZeros);
	}

	public static String formatNumber(double value, int decimals) {
		return formatDouble(value, decimals, false);
	}

	/** A station id kept as text (a reference station's id): as it is, empty for none. */
	public static String idToString(String id) {
		return id == null ? "" : id;
	}
}
