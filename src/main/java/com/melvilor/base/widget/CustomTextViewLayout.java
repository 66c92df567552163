/*
 * A horizontal row holding one TextView, whose text is read and set as a plain string through
 * getText and setTextValue.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a shown value.
 */
public class CustomTextViewLayout extends LinearLayout {

	private final TextView valueView;

	public CustomTextViewLayout(Context context) {
		this(context, null);
	}

	public CustomTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		valueView = new TextView(context);
		// Width 0 with weight 1 makes the value take all the free width of the row.
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

	}

	public String getText() {
		return valueView.getText().toString();
	}

	public void setTextValue(String text) {
		valueView.setText(text);
	}

}
