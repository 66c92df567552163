/*
 * A password field on top of CustomEditText that switches between masked and plain text through
 * its input type, and keeps an encrypted flag; setting that flag also masks the text. It starts
 * masked.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

/**
 * A password field whose text can be shown or hidden; an encrypted value is stored as given and
 * shown hidden.
 */
public class CustomPasswordEditText extends CustomEditText {

	private boolean encrypted = false;

	public CustomPasswordEditText(Context context) {
		this(context, null);
	}

	public CustomPasswordEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		setPasswordVisible(false);
	}

	/**
	 * After setting the text from code, setModified(false) is called, so a loaded value is not
	 * reported the way a typed one is.
	 */
	public void setTextValue(String text) {
		setText(text);
		setModified(false);
	}

	public void setPasswordVisible(boolean visible) {
		setInputType(InputType.TYPE_CLASS_TEXT
				| (visible ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD));
	}

	public boolean isPasswordVisible() {
		// Only the variation bits are compared, so the class bits do not affect the result.
		return (getInputType() & InputType.TYPE_MASK_VARIATION) == InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	}

	/**
	 * Clearing the flag leaves the text as it is; it is not revealed.
	 */
	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
		if (encrypted) {
			setPasswordVisible(false);
		}
	}

	public boolean isEncrypted() {
		return encrypted;
	}
}
