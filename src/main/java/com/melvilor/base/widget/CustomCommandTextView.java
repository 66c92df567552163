package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The entry to the receiver's command mode: a click starts it and a second click ends it; the
 * listener hears both.
 */
public class CustomCommandTextView extends TextView {

	public interface OnCommandListener {
		void onCommandStart();

		void onCommandEnd();
	}

	private OnCommandListener listener = null;
	private boolean commandMode = false;

	public CustomCommandTextView(Context context) {
		this(context, null);
	}

	public CustomCommandTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(v -> {
			commandMode = !commandMode;
			if (listener != null) {
				if (commandMode) {
					listener.onCommandStart();
				} else {
					listener.onCommandEnd();
				}
			}
		});
	}

	public void setOnCommandListener(OnCommandListener listener) {
		this.listener = listener;
	}
}
