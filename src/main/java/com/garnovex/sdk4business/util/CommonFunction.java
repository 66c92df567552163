/*
 * Geometry and angle helpers: 3D distance, slope angle from a horizontal and a vertical angle, and
 * conversions between decimal degrees and a packed d.mmss form. getDegreeString and getDegreeDMS
 * both build a mode-1 string with getStrDegreeFromDecimalDegree and then reshape it. dms2D goes
 * the other way and unpacks d.mmss back into decimal degrees.
 */
package com.garnovex.sdk4business.util;

import java.util.Locale;

public class CommonFunction {

    /**
     * Euclidean distance in three dimensions; for example, (0,0,0) and (3,4,0) give 5.
     */
    public static double getDistance(double x1, double y1, double z1, double x2, double y2, double z2) {
        return Math.sqrt(Math.pow(x1 - x2, 2.) + Math.pow(y1 - y2, 2.) + Math.pow(z1 - z2, 2.));
    }

    /**
     * 计算坡度角
     *
     * @param horizontalDistance  水平角（度）
     * @param verticalDistance    垂直角
     * @return  坡度角（度）
     */
    public static double getSlopeAngle(double horizontalDistance , double verticalDistance ) {
        double radianHorizon = Math.toRadians(horizontalDistance);
        double radianVertical = Math.toRadians(verticalDistance);
        // Uses cos(slope) = cos(vertical) × cos(horizontal), with angles in degrees. For example,
        // h = 0 and v = 60 give 60. acos keeps the result in 0 to 180 degrees.
        double inclineRadian = Math.acos(Math.cos(radianVertical) * Math.cos(radianHorizon));
        return Math.toDegrees(inclineRadian);
    }

    /**
     * 计算全站仪两点间距离和坡度角
     *
     * @param slopeLong  计算斜距
     * @param horizontalAngle 计算水平角
     * @param verticalAngle 计算垂直角
     * @return 输出平距，检核角输出Ps[0]平距，Ps[1]坡度角
     */
    public static double[] getSlopeDistAngle(double slopeLong, double horizontalAngle, double verticalAngle) {
        double[] Ps = new double[2];
        // Ps[1] uses the same slope formula as getSlopeAngle.
        Ps[1] = Math.toDegrees(Math.acos(Math.cos(Math.toRadians(verticalAngle)) * Math.cos(Math.toRadians(horizontalAngle))));
        // Projects the slope distance with the sine of that angle; for example, slope 10 with h =
        // 0 and v = 90 gives Ps[1] = 90 and Ps[0] = 10.
        Ps[0] = slopeLong * Math.sin(Math.toRadians(Ps[1]));
        return Ps;
    }

    public static String getDegreeString(double dms) {
        String strDms;
        // Zero, magnitudes above 360, infinity and NaN all take the fixed fallback string instead
        // of being formatted.
        if (Double.compare(Math.abs(dms),0) != 0 && !(Math.abs(dms) > 360) && !Double.isInfinite(dms) && !Double.isNaN(dms)) {
            strDms = getStrDegreeFromDecimalDegree(dms,1,8);
        } else {
            strDms = "0.000000";
        }
        String[] arrayStr = strDms.split("\\.");
        // For example, 30.5 becomes "30.30000000" and then "30°30′00.0000″". The fallback becomes
        // "0°00′00.00″". A negative value keeps its leading minus on the degrees.
        strDms = arrayStr[0] + "°"+ arrayStr[1].substring(0,2)+ "′"+arrayStr[1].substring(2,4)+"."+arrayStr[1].substring(4) + "″";
       return strDms;
    }
    public static double getDegreeDMS(double dms) {
        String strDms;
        if (Double.compare(Math.abs(dms),0) != 0 && !(Math.abs(dms) > 360) && !Double.isInfinite(dms) && !Double.isNaN(dms)) {
            strDms = getStrDegreeFromDecimalDegree(dms,1,8);
        } else {
            strDms = "0.000000";
        }
        String[] arrayStr = strDms.split("\\.");
        // Joins the same pieces without symbols, so 30.5 gives "30.30000000" and returns 30.3, a
        // packed d.mmss value.
        strDms = arrayStr[0] +"."+arrayStr[1].substring(0,2)+arrayStr[1].substring(2,4)+arrayStr[1].substring(4);
        return Double.parseDouble(strDms);
    }

    public static double dms2D(double dms) {
        double degree = 0;
        // Magnitudes of 1e-9 or less return 0.
        if (Math.abs(dms) > 0.000000001) {
            double sign = dms < 0 ? -1 : 1;
            // Each 1e-12 nudge stops a product that lands just below a whole number from being cut
            // down by one unit in the int cast.
            double ds = Math.abs(dms) + 1e-12;
            double d = (int) ds;
            double ms = (ds - d) * 100 + 1e-12;
            double m = (int) ms;
            double s = (ms - m) * 100 + 1e-12;
            double s1 = (int) s;
            // Digits past the seconds are hundredths of a second. For example, 30.301234 gives d =
            // 30, m = 30, s1 = 12 and s2 = 34, which is 30 + 0.5 + 12/3600 + 34/360000.
            double s2 = (s - s1) * 100;
            degree = sign * (d + m / 60 + s1 / 3600 + s2 / 360000);
        }
        // Rounds to ten decimals. The English locale keeps '.' as the decimal mark so parseDouble
        // can read it back.
        return Double.parseDouble(String.format(Locale.ENGLISH, "%.10f", degree));
    }

    // Formats decimal degrees (not radians): mode 0 decimal degrees, 1 d.mmss..., 2 d:mm:ss..., 3 d.mmss...
    public static String getStrDegreeFromDecimalDegree(double v, int mode, int prec) {
        return getStrDegreeFromDecimalDegree(v, mode, prec, false);
    }

    public static String getStrDegreeFromDecimalDegree(double v, int mode, int prec, boolean fmtDeg3) {
        // An exact zero returns "0.0" whatever the mode.
        if (v == 0.0) {
            return String.format(Locale.ENGLISH, "%.1f", v);
        }

        boolean bNeg = false;
        if (v < 0.0) {
            bNeg = true;
            v = -v;
        }

        // The seconds get prec − 4 decimals, so a precision below 4 is replaced by 8.
        if (prec < 4) {
            prec = 8;
        }

        String result;
        // the "+" prefix is only used for the non-decimal modes
        boolean bPlus = false;
        if (mode == 0) {
            result = "%." + prec + "f";
            result = String.format(Locale.ENGLISH, result, v);
        } else {
            if (mode == 1 || mode == 2 || mode == 3) {
                int deg = (int) v;
                double v60 = (v - deg) * 60.0;
                int min = (int) v60;
                double sec = (v60 - min) * 60.0;
                double sec60 = 60.0;
                // Carries a seconds value within 1e-5 of 60 into the minutes, for example
                // 59.999999 becomes 0 with min + 1.
                if (Math.abs(sec - sec60) < 1.0e-5) {
                    sec = 0.0;
                    min++;
                }
                // min is an int, so this test is true only when min is exactly 60.
                if (Math.abs(min - 60) < 1.0e-5) {
                    min = 0;
                    deg++;
                }

                String fmtSs = "%." + (prec - 4) + "f";
                String strSec = String.format(Locale.ENGLISH, fmtSs, sec);
                // Pads the seconds to two integer digits, for example "5.1234" becomes "05.1234",
                // so every packed form has fixed-width seconds.
                if (strSec.indexOf('.') == 1) {
                    strSec = "0" + strSec;
                }

                if (3 == mode) {
                    strSec = strSec.replace(".", "");
                    result = String.format("%d.%02d%s", deg, min, strSec);
                } else {
                    String degMinSeparator;
                    String minSecSeparator;
                    if (2 == mode) {
                        degMinSeparator = ":";
                        minSecSeparator = ":";
                    } else {
                        degMinSeparator = ".";
                        minSecSeparator = "";
                    }

                    strSec = strSec.replace(".", "");
                    // With fmtDeg3, degrees get three digits, so 5 becomes "005".
                    String fmtDd = fmtDeg3 ? "%03d" : "%d";
                    String fmt1 = fmtDd + "%s%02d%s%s%s";
                    // Seconds lose their decimal point. For example, 30.5 in mode 2 gives
                    // "30:30:000000", and in mode 1 it gives "30.30000000".
                    result = String.format(Locale.ENGLISH, fmt1, deg, degMinSeparator, min, minSecSeparator, strSec, "");
                }
            } else {
                // Any other mode prints plain decimal degrees with eight decimals.
                result = String.format(Locale.ENGLISH, "%.8f", v);
            }
            // A "+" is added only for non-zero modes when fmtDeg3 is set and the value is
            // positive.
            bPlus = fmtDeg3;
        }

        if (bNeg) {
            result = "-" + result;
        } else if (bPlus) {
            result = "+" + result;
        }
        return result;
    }
}
