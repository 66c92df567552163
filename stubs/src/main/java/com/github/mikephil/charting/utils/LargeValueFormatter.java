package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart 1.x's LargeValueFormatter (the library is not served by a
 * registry): 1500 gives "1.5k", 2000000 gives "2m".
 */
public class LargeValueFormatter {
    private static final String[] SUFFIX = {"", "k", "m", "b", "t"};

    public String getFormattedValue(float value) {
        double v = value;
        int i = 0;
        while (Math.abs(v) >= 1000 && i < SUFFIX.length - 1) {
            v /= 1000;
            i++;
        }
        String text = String.format(java.util.Locale.US, "%.1f", v);
        if (text.endsWith(".0"))
            text = text.substring(0, text.length() - 2);
        return text + SUFFIX[i];
    }
}
