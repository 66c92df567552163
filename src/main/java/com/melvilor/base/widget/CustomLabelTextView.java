package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One line of a list layout showing a value in a given colour (e.g. the chosen file, grey).
 */
public class CustomLabelTextView extends TextView {

	public CustomLabelTextView(Context context) {
		this(context, null);
	}

	public CustomLabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
	}

	public void setValue(String value, int color) {
		setText(value);
		setTextColor(color);
	}
}
