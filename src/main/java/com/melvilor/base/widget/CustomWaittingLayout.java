/*
 * A centred horizontal row with an indeterminate progress circle on the left and a text label on
 * the right; setLabel replaces the label's text.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A waiting panel: a progress circle and a message.
 */
public class CustomWaittingLayout extends LinearLayout {

	private final TextView labelView;

	public CustomWaittingLayout(Context context) {
		this(context, null);
	}

	public CustomWaittingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		// The progress bar needs no field because nothing changes it after it is added.
		addView(new ProgressBar(context));
		labelView = new TextView(context);
		addView(labelView);
	}

	public void setLabel(String text) {
		labelView.setText(text);
	}
}
