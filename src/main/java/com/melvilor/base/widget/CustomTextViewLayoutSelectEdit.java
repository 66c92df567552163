package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import com.melvilor.base.NumberParser;

/**
 * A value that is typed or picked from a list of usual values (e.g. baud rates): a click shows
 * the list, typing keeps any other value.
 */
public class CustomTextViewLayoutSelectEdit extends AutoCompleteTextView {

	public CustomTextViewLayoutSelectEdit(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutSelectEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setThreshold(1);
		setSingleLine(true);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getAdapter() != null && getAdapter().getCount() > 0) {
					showDropDown();
				}
			}
		});
	}

	public void setOptions(String[] options) {
		setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_dropdown_item_1line, options));
	}

	/** The value as a whole number; 0 when it is empty or no number. */
	public int getIntValue() {
		return NumberParser.parseInt(getText().toString());
	}

	public void setValue(String value) {
		setText(value, false);
	}
}
