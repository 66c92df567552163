package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An input field for angles.
 */
public class CustomAngleEditTextLayout extends CustomEditText {

	public CustomAngleEditTextLayout(Context context) {
		super(context);
	}

	public CustomAngleEditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Puts the focus into the field with the cursor at the end. */
	public void requestInputFocus() {
		requestFocus();
		setSelection(getText().length());
	}
}
