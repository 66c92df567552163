/*
 * Touch handling and toggle share mToggled. toggle reports the change and sets the flag, and
 * onTouchEvent reports a change only when toggle did not, so one touch gives one callback.
 * setChecked from code goes through neither path and reports nothing.
 */
package com.garnovex.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Switch;

/**
 * On/off switch that reports only the user's toggles to its OnChangedListener; setChecked from
 * code stays silent.
 */
public class BaseUISwitch extends Switch {

    public interface OnChangedListener {
        void onChanged(boolean isChecked);
    }

    private OnChangedListener mListener;
    private boolean mToggled;

    public BaseUISwitch(Context context) {
        super(context);
    }

    public BaseUISwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChangedListener(OnChangedListener listener) {
        mListener = listener;
    }

    /**
     * The animation flag is ignored.
     */
    public void setChecked(boolean checked, boolean animation) {
        setChecked(checked);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean wasChecked = isChecked();
        // Cleared before the base class handles the event, so it shows whether toggle ran during
        // this event.
        mToggled = false;
        boolean handled = super.onTouchEvent(ev);
        // Covers a state change made during the touch without toggle.
        if (!mToggled && wasChecked != isChecked() && mListener != null) {
            mListener.onChanged(isChecked());
        }
        return handled;
    }

    @Override
    public void toggle() {
        super.toggle();
        mToggled = true;
        if (mListener != null) {
            mListener.onChanged(isChecked());
        }
    }
}
