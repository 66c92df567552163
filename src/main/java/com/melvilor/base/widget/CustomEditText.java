package com.melvilor.base.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input field that knows whether the user edited it since its value was last set by code, and
 * that can use the app's own keyboard panel.
 */
public class CustomEditText extends EditText {

	private boolean modified = false;

	public CustomEditText(Context context) {
		this(context, null);
	}

	public CustomEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				modified = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	public void setInputView(CustomInputView inputView) {
		if (inputView != null) {
			inputView.bind(this);
		}
	}

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}
}
