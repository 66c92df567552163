/*
 * A horizontal row holding one text view; getText and setText read and write that view directly.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A shown value in the large (48 dp) row style.
 */
public class CustomValueView48 extends LinearLayout {

	private final TextView valueView;

	public CustomValueView48(Context context) {
		this(context, null);
	}

	public CustomValueView48(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		valueView = new TextView(context);
		// Width 0 with weight 1 makes the text view take all the width the row has left, so the
		// value stretches across the row.
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

	}

	public String getText() {
		return valueView.getText().toString();
	}

	public void setText(String text) {
		valueView.setText(text);
	}

}
