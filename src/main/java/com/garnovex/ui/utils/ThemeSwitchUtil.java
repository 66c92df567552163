package com.garnovex.ui.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Colours of the current theme.
 */
public class ThemeSwitchUtil {

    private ThemeSwitchUtil() {
    }

    /**
     * The theme's colorPrimaryVariant, or colorPrimaryDark when the theme has no variant colour.
     */
    public static int getColorPrimaryVariant(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(com.google.android.material.R.attr.colorPrimaryVariant, value, true)
                || context.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimaryDark, value, true)) {
            return value.data;
        }
        return 0xFF1565C0;
    }
}
