/*
 * A horizontal row that wraps one CustomEditText filling the free width; each method passes text,
 * cursor, the modified flag or the input panel straight through to that field.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A code input field (with the code list next to it); its text is the code.
 */
public class CustomEditTextCodeSpinner extends LinearLayout {

	private final CustomEditText editText;

	public CustomEditTextCodeSpinner(Context context) {
		this(context, null);
	}

	public CustomEditTextCodeSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new CustomEditText(context);
		// A zero width with weight 1 lets the field take all the width the row's other children
		// leave free.
		addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		// The field's text watcher sets modified when this changes the text; setTextValue clears
		// the flag afterwards, so the order of its two calls matters.
		editText.setText(text);
	}

	public void setTextValue(String text) {
		editText.setText(text);
		editText.setModified(false);
	}

	public void setSelection(int index) {
		editText.setSelection(index);
	}

	public void setModified(boolean modified) {
		editText.setModified(modified);
	}

	public void setInputView(CustomInputView inputView) {
		editText.setInputView(inputView);
	}
}
