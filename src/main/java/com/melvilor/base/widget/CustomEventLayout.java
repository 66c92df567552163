package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A menu row that shows a notice (e.g. "new version", highlighted when there is one).
 */
public class CustomEventLayout extends TextView {

	public CustomEventLayout(Context context) {
		super(context);
	}

	public CustomEventLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
