package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * The app's own on-screen keyboard panel. An input field bound to it shows it while the field has
 * the focus and hides it when the focus leaves.
 */
public class CustomInputView extends LinearLayout {

	private EditText target = null;

	public CustomInputView(Context context) {
		super(context);
	}

	public CustomInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** Binds a field: the panel shows while it has the focus and types into it. */
	public void bind(final EditText editText) {
		editText.setShowSoftInputOnFocus(false);
		editText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					target = editText;
					setVisibility(View.VISIBLE);
				} else if (target == editText) {
					target = null;
					setVisibility(View.GONE);
				}
			}
		});
	}
}
