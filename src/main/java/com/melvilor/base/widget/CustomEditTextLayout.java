package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;

/**
 * A labelled input field for values; numbers are written with a given count of decimals.
 */
public class CustomEditTextLayout extends CustomEditText {

	public CustomEditTextLayout(Context context) {
		super(context);
	}

	public CustomEditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the text as a value (not an edit): the modified flag is cleared. */
	public void setTextValue(String text) {
		setText(text);
		setModified(false);
	}

	public void setDoubleValue(double value, int decimals) {
		setTextValue(StringUtils2.formatDouble(value, decimals, false));
	}

	public double getDoubleValue() {
		return NumberParser.parseDouble(getText().toString());
	}
}
