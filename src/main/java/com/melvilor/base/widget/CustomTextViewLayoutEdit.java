package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A value field that is edited through a picker: it shows the value and opens the picker when
 * clicked.
 */
public class CustomTextViewLayoutEdit extends TextView {

	public CustomTextViewLayoutEdit(Context context) {
		super(context);
	}

	public CustomTextViewLayoutEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
