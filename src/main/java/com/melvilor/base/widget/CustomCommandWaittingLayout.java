/*
 * A waiting panel for one run of device commands. show() registers the panel with the shared
 * DeviceCommandQueue and starts sending. The queue callbacks are posted to the main looper, so the
 * label shows each command's progress and, at the end, the panel hides and reports the result. The
 * cancel button clears the queue, unregisters the panel, hides it at once and reports a cancel.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.CommandItem;
import com.melvilor.device.command.DeviceCommandQueue;
import com.south.survx.R;

/**
 * The waiting panel of a command run: show() (or startCommand()) starts sending the commands in
 * DeviceCommandQueue and shows each one's progress; the panel hides when the run ends and tells
 * the listener whether every command got its reply. Cancel drops the commands not yet sent.
 * The listener comes under two names (OnCommandListener, CommandListener).
 */
public class CustomCommandWaittingLayout extends CustomWaittingLayout implements DeviceCommandQueue.QueueListener {

	public interface OnCommandListener {
		void onCommandFinish(boolean bSuccess);

		void onCommandCancel();
	}

	/**
	 * Classes that implement this interface write only onCommandFinished and onCancel; the default
	 * methods send the base callbacks on to them.
	 */
	public interface CommandListener extends OnCommandListener {
		void onCommandFinished(boolean bResult);

		void onCancel();

		@Override
		default void onCommandFinish(boolean bSuccess) {
			onCommandFinished(bSuccess);
		}

		@Override
		default void onCommandCancel() {
			onCancel();
		}
	}

	/**
	 * Main-looper handler: the label, visibility and listener calls triggered by queue callbacks
	 * all run through it.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnCommandListener listener = null;

	public CustomCommandWaittingLayout(Context context) {
		this(context, null);
	}

	public CustomCommandWaittingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The panel starts hidden and appears only on show().
		setVisibility(GONE);
		Button cancel = new Button(context);
		cancel.setText(R.string.button_cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DeviceCommandQueue.getInstance().clear();
				// Unregistering here keeps the queue from calling this panel again after the
				// cancel.
				DeviceCommandQueue.getInstance().removeQueueListener(CustomCommandWaittingLayout.this);
				setVisibility(GONE);
				if (listener != null) {
					listener.onCommandCancel();
				}
			}
		});
		addView(cancel);
	}

	public void setOnCommandListener(OnCommandListener listener) {
		this.listener = listener;
	}

	public void show() {
		// Clears the progress text of an earlier run before the first command of this run reports.
		setLabel("");
		setVisibility(VISIBLE);
		// The listener is added before startSending, so callbacks made as soon as sending starts
		// still reach this panel.
		DeviceCommandQueue.getInstance().addQueueListener(this);
		DeviceCommandQueue.getInstance().startSending();
	}

	public void startCommand() {
		show();
	}

	@Override
	public void onCommandStarted(final CommandItem item, final int index, final int total) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// The index is zero-based, so the third of five commands shows as 3/5 followed by
				// its trimmed command text.
				setLabel(StringUtils2.format("%d/%d %s", index + 1, total, item.command.trim()));
			}
		});
	}

	@Override
	public void onQueueFinished(final boolean success) {
		// The panel unregisters at once on the calling thread; the view work waits for the main
		// looper.
		DeviceCommandQueue.getInstance().removeQueueListener(this);
		handler.post(new Runnable() {
			@Override
			public void run() {
				// If the panel is already hidden, for example by a cancel between the queue
				// finishing and this runnable running, the result is dropped, so the listener
				// hears either cancel or finish but not both.
				if (getVisibility() != VISIBLE) {
					return;
				}
				setVisibility(GONE);
				if (listener != null) {
					listener.onCommandFinish(success);
				}
			}
		});
	}
}
