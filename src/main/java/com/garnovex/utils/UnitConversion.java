package com.garnovex.utils;

import com.garnovex.ui.unitsystem.units.AngleData;
import com.garnovex.ui.utils.WidgetSettingManager;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Number, length and angle conversions for display. Length unit indexes follow
 * WidgetSettingManager: 0 meter, 1 inch, 2 foot, 3 centimeter, 4 millimeter. Angle format indexes
 * follow WidgetSettingManager.getAngleStyle.
 */
public class UnitConversion {

    /**
     * WGS84 ellipsoid, used by XYZtoBLH and getDistance.
     */
    private static final double WGS84_A = 6378137.0;
    private static final double WGS84_F = 1 / 298.257223563;

    private UnitConversion() {
    }

    /**
     * Meters per unit, indexed by the length unit index.
     */
    private static double meterPerUnit(int unit) {
        switch (unit) {
            case 1:
                return 0.0254;
            case 2:
                return 0.3048;
            case 3:
                return 0.01;
            case 4:
                return 0.001;
            default:
                return 1.0;
        }
    }

    public static double getLengthFromMeter(double meter, int unit) {
        return meter / meterPerUnit(unit);
    }

    public static double getMeterFromOtherUnit(double value, int unit) {
        return value * meterPerUnit(unit);
    }

    public static String getUnitLengthString(int unit) {
        switch (unit) {
            case 1:
                return "in";
            case 2:
                return "ft";
            case 3:
                return "cm";
            case 4:
                return "mm";
            default:
                return "m";
        }
    }

    /**
     * The length in the unit, with 4 decimals, followed by the unit label.
     */
    public static String getLengthFromMeterWithUnit(double meter, int unit) {
        return GetValueString(getLengthFromMeter(meter, unit)) + getUnitLengthString(unit);
    }

    /**
     * Fixed 4 decimals with a point, whatever the locale.
     */
    public static String GetValueString(double value) {
        return GetValueString(value, 4);
    }

    public static String GetValueString(double value, int digits) {
        if (Double.isNaN(value) || Double.isInfinite(value)) value = 0;
        if (digits < 0) digits = 0;
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }

    /**
     * The value without trailing zeros: 1.2500 gives "1.25", 3.0 gives "3".
     */
    public static String GetsubZeroValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) value = 0;
        String s = new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /**
     * Rounded to 4 decimals first, then without trailing zeros: 1.23456 gives "1.2346".
     */
    public static String getSubZeroValue2(double value) {
        return GetsubZeroValue(Double.parseDouble(GetValueString(value, 4)));
    }

    public static double getDecimalDegreeFromStrDegree(String strDegree, int angleFormat) {
        AngleData.AngleStyle style = WidgetSettingManager.getInstance().getAngleStyle(angleFormat);
        return AngleData.Companion.fromAppointFormat(strDegree, style, false);
    }

    public static String getStrDegreeFromDecimalDegree(double degree, int angleFormat, int digits) {
        AngleData.AngleStyle style = WidgetSettingManager.getInstance().getAngleStyle(angleFormat);
        return new AngleData(degree, AngleData.AngleType.NONE).toDMS(style, false, digits);
    }

    /**
     * showIndex puts the hemisphere letter (or sign) in front as AngleData.toDMS does.
     */
    public static String getStrDegreeFromDecimalDegree(double degree, int angleFormat, int digits, boolean showIndex) {
        AngleData.AngleStyle style = WidgetSettingManager.getInstance().getAngleStyle(angleFormat);
        return new AngleData(degree, AngleData.AngleType.NONE).toDMS(style, showIndex, digits);
    }

    /**
     * Azimuth in degrees, 0 to 360, clockwise from north, from point 1 to point 2. y is east and
     * x is north, as in surveying.
     */
    public static double getAzimuth(double y1, double x1, double y2, double x2) {
        double azimuth = Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
        if (azimuth < 0) azimuth += 360;
        return azimuth;
    }

    /**
     * Earth-centred XYZ (meters, WGS84) to latitude and longitude in radians and height in meters:
     * latitude by fixed-point iteration of tan B = (z + e2 N sin B) / p, then
     * h = p cos B + z sin B - a^2 / N, which also holds at the poles.
     */
    public static double[] XYZtoBLH(double x, double y, double z) {
        double e2 = WGS84_F * (2 - WGS84_F);
        double p = Math.sqrt(x * x + y * y);
        double l = Math.atan2(y, x);
        double b = Math.atan2(z, p * (1 - e2));
        double n = WGS84_A;
        for (int i = 0; i < 10; i++) {
            double sinB = Math.sin(b);
            n = WGS84_A / Math.sqrt(1 - e2 * sinB * sinB);
            b = Math.atan2(z + e2 * n * sinB, p);
        }
        double sinB = Math.sin(b);
        n = WGS84_A / Math.sqrt(1 - e2 * sinB * sinB);
        double h = p * Math.cos(b) + z * sinB - WGS84_A * WGS84_A / n;
        return new double[]{b, l, h};
    }

    private static double[] BLHtoXYZ(double latDeg, double lonDeg, double h) {
        double e2 = WGS84_F * (2 - WGS84_F);
        double b = Math.toRadians(latDeg);
        double l = Math.toRadians(lonDeg);
        double n = WGS84_A / Math.sqrt(1 - e2 * Math.sin(b) * Math.sin(b));
        return new double[]{(n + h) * Math.cos(b) * Math.cos(l), (n + h) * Math.cos(b) * Math.sin(l),
                (n * (1 - e2) + h) * Math.sin(b)};
    }

    /**
     * Straight-line distance in meters between two positions given in degrees and meters.
     */
    public static double getDistance(double lat1, double lon1, double h1, double lat2, double lon2, double h2) {
        double[] p1 = BLHtoXYZ(lat1, lon1, h1);
        double[] p2 = BLHtoXYZ(lat2, lon2, h2);
        double dx = p1[0] - p2[0];
        double dy = p1[1] - p2[1];
        double dz = p1[2] - p2[2];
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
}
