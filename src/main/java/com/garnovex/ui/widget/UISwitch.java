package com.garnovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The switch as layouts name it; it behaves as BaseUISwitch.
 */
public class UISwitch extends BaseUISwitch {

    public UISwitch(Context context) {
        super(context);
    }

    public UISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
