package com.garnovex.utils.object;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lenient conversions of objects (mostly text) to numbers and text. Text that does not parse gives
 * the default: 0, false, or the given default value.
 */
public class ObjectConverter {

    private ObjectConverter() {
    }

    private static String text(Object value) {
        return value == null ? "" : value.toString().trim();
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0);
    }

    public static double toDouble(Object value, double defValue) {
        if (value instanceof Number) return ((Number) value).doubleValue();
        try {
            return Double.parseDouble(text(value));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value, 0);
    }

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    /**
     * Whole numbers are read as they are; text with a fraction is truncated, so "12.7" gives 12.
     */
    public static int toInt(Object value, int defValue) {
        if (value instanceof Number) return ((Number) value).intValue();
        String s = text(value);
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    public static long toLong(Object value, long defValue) {
        if (value instanceof Number) return ((Number) value).longValue();
        String s = text(value);
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(s);
            } catch (NumberFormatException e1) {
                return defValue;
            }
        }
    }

    /**
     * Booleans as they are; text "true" (any case) or a non-zero number gives true.
     */
    public static boolean toBoolean(Object value) {
        if (value instanceof Boolean) return (Boolean) value;
        if (value instanceof Number) return ((Number) value).doubleValue() != 0;
        String s = text(value);
        if (s.equalsIgnoreCase("true")) return true;
        return toDouble(s, 0) != 0;
    }

    /**
     * null gives "".
     */
    public static String toString(Object value) {
        return value == null ? "" : value.toString();
    }

    /**
     * The full value without trailing zeros: 0.5000 gives "0.5", 2.0 gives "2".
     */
    public static String GetValueString(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) value = 0;
        String s = new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /**
     * The prefix followed by the current local time as yyyyMMddHHmmss.
     */
    public static String formatCurrentDataTime(String prefix) {
        return (prefix == null ? "" : prefix) + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH).format(new Date());
    }

    /**
     * Lower-case hex MD5 of the UTF-8 text.
     */
    public static String getMd5(String value) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(toString(value).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format(Locale.ENGLISH, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
