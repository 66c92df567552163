/*
 * Builds MessageDialog instances from a title, either a message text or a custom view, and up to
 * two buttons, each left out when its text is null. The constructors fix the content, while the
 * listener and the cancelable flag can still be set before create(). create() stores its dialog in
 * a static field shared by every builder, so release() dismisses whatever dialog was created last.
 * registerActivity gives a fallback owner for builders made with a null context.
 */
package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Builds the app's message dialogs: a title, a message text or a custom view, and a positive and a
 * negative button (a null text leaves a button out). The button listener gets the content view,
 * the dialog and the button. The last dialog shown is kept until release().
 */
public class AlertDialogBuilder {

	public interface DialogButtonListener {
		void onPositiveClick(View view, DialogInterface dialog, int which);

		void onNegativeClick(View view, DialogInterface dialog, int which);
	}

	/**
	 * A second name for the same two callbacks; whichever setter is used, the object ends up in
	 * the one listener field.
	 */
	public interface OnButtonClickListener extends DialogButtonListener {
	}

	/**
	 * Static and shared by every builder, so only the dialog from the latest create() is
	 * remembered; it is set even if the dialog is never shown.
	 */
	private static MessageDialog currentDialog = null;
	/**
	 * Static, so it keeps the activity until another call to registerActivity replaces it.
	 */
	private static Activity registeredActivity = null;

	private final Context context;
	private final View contentView;
	private final String title;
	private final String message;
	private final String positiveText;
	private final String negativeText;
	private boolean cancelable = true;
	/**
	 * Read when a button is clicked, not when create() runs, so a listener set after create()
	 * still gets the clicks; while it is null, button clicks call nothing here.
	 */
	private DialogButtonListener listener = null;

	public AlertDialogBuilder(Context context, String title, String message, String positiveText, String negativeText) {
		this.context = context;
		this.contentView = null;
		this.title = title;
		this.message = message;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	public AlertDialogBuilder(Context context, View view, String title, String positiveText, String negativeText) {
		this.context = context;
		this.contentView = view;
		this.title = title;
		this.message = null;
		this.positiveText = positiveText;
		this.negativeText = negativeText;
	}

	public AlertDialogBuilder(Context context, View view, String title, String positiveText, String negativeText, boolean cancelable) {
		this(context, view, title, positiveText, negativeText);
		this.cancelable = cancelable;
	}

	/**
	 * The string ids are resolved here at once, so this constructor needs a non-null context,
	 * unlike the text and view constructors, where create() can fall back to the registered
	 * activity.
	 */
	public AlertDialogBuilder(Context context, int titleId, int messageId, int positiveId, int negativeId) {
		this(context, context.getString(titleId), context.getString(messageId), context.getString(positiveId),
				context.getString(negativeId));
	}

	public AlertDialogBuilder(Context context, int titleId, int messageId, int positiveId, int negativeId, boolean cancelable) {
		this(context, titleId, messageId, positiveId, negativeId);
		this.cancelable = cancelable;
	}

	/**
	 * All five setters write the same field, so the last call wins.
	 */
	public void setButtonListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void setOnButtonClickListener(OnButtonClickListener listener) {
		this.listener = listener;
	}

	public void setOnDialogClickListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void setListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void setOnDialogButtonListener(DialogButtonListener listener) {
		this.listener = listener;
	}

	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public MessageDialog create() {
		// With a null context and no registered activity, the owner passed to MessageDialog is
		// null.
		Context owner = context != null ? context : registeredActivity;
		final MessageDialog dialog = new MessageDialog(owner);
		if (title != null) {
			dialog.setTitle(title);
		}
		if (contentView != null) {
			// A view can have only one parent, so it is detached from its earlier parent (for
			// example a previous dialog built from the same view) before it is set here.
			if (contentView.getParent() instanceof android.view.ViewGroup) {
				((android.view.ViewGroup) contentView.getParent()).removeView(contentView);
			}
			// The view constructors set message to null, so a builder carries either a view or a
			// message, never both.
			dialog.setView(contentView);
		} else if (message != null) {
			dialog.setMessage(message);
		}
		if (positiveText != null) {
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						// The content view is handed over so the listener can read its input
						// fields; for message dialogs it is null.
						listener.onPositiveClick(contentView, d, which);
					}
				}
			});
		}
		if (negativeText != null) {
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface d, int which) {
					if (listener != null) {
						listener.onNegativeClick(contentView, d, which);
					}
				}
			});
		}
		dialog.setCancelable(cancelable);
		// One flag controls both the back key and a touch outside the dialog.
		dialog.setCanceledOnTouchOutside(cancelable);
		currentDialog = dialog;
		return dialog;
	}

	public MessageDialog show() {
		MessageDialog dialog = create();
		dialog.show();
		return dialog;
	}

	/** The screen in front, used when a dialog is built without an activity context. */
	public static void registerActivity(Activity activity) {
		registeredActivity = activity;
	}

	/** Dismisses the last dialog shown, if it is still up, and forgets it. */
	public static void release() {
		// Any RuntimeException from dismiss() is swallowed, and the reference is cleared either
		// way.
		if (currentDialog != null && currentDialog.isShowing()) {
			try {
				currentDialog.dismiss();
			} catch (RuntimeException ignored) {
			}
		}
		currentDialog = null;
	}

	public static void releaseDialog() {
		release();
	}
}
