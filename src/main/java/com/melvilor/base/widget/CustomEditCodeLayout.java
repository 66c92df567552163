package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An input field for point codes.
 */
public class CustomEditCodeLayout extends CustomEditText {

	public CustomEditCodeLayout(Context context) {
		super(context);
	}

	public CustomEditCodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Sets the code; modified tells whether it counts as an edit. */
	public void setTextValue(String text, boolean modified) {
		setText(text);
		setModified(modified);
	}
}
