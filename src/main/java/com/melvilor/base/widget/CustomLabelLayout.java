package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row with a value and a button at its right (e.g. scan).
 */
public class CustomLabelLayout extends LinearLayout {

	private final TextView valueView;
	private final ImageView rightView;

	public CustomLabelLayout(Context context) {
		this(context, null);
	}

	public CustomLabelLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		valueView = new TextView(context);
		addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		rightView = new ImageView(context);
		addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public String getText() {
		return valueView.getText().toString();
	}

	public void setTextValue(String text) {
		valueView.setText(text);
	}

	public void setOnRightClickListener(OnClickListener listener) {
		// The right button has no art of its own: a plain placeholder so that it shows.
		if (rightView.getDrawable() == null) {
			rightView.setImageResource(android.R.drawable.ic_menu_more);
		}
		rightView.setOnClickListener(listener);
	}

	public void setRightBackground(int resId) {
		rightView.setImageResource(resId);
	}
}
