package com.garnovex.ui.unitsystem.units;

import java.math.BigDecimal;
import java.util.Locale;

/**
 * Number formatting shared by the unit types.
 */
public class Utils {
    private Utils() {
    }

    /**
     * The value without trailing zeros: 2.50 gives "2.5", 3.0 gives "3".
     */
    public static String getSubZeroValue(double value) {
        if (Double.isNaN(value) || Double.isInfinite(value)) value = 0;
        String s = new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
        return s.equals("-0") ? "0" : s;
    }

    /**
     * Fixed number of decimals, with a point whatever the locale.
     */
    public static String getValueString(double value, int digits) {
        if (digits < 0) digits = 0;
        return String.format(Locale.ENGLISH, "%." + digits + "f", value);
    }
}
