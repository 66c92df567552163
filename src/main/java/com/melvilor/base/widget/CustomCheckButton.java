/*
 * A check box with its own one-method listener type, which it feeds by wrapping the platform
 * OnCheckedChangeListener.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * An on/off button; its listener hears the button and the new state.
 */
public class CustomCheckButton extends CheckBox {

	public interface CheckedChangeListener {
		void onCheckedChanged(Button buttonView, boolean isChecked);
	}

	public CustomCheckButton(Context context) {
		super(context);
	}

	public CustomCheckButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Overloads the platform setter. Null clears the platform listener instead of wrapping null,
	 * and the wrapper passes the CompoundButton on as a Button, which it is a subclass of.
	 */
	public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
		setOnCheckedChangeListener(listener == null ? null : new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				listener.onCheckedChanged(buttonView, isChecked);
			}
		});
	}
}
