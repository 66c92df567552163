package com.melvilor.base.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's message dialog: a title, a message or a custom view, and up to two buttons. Made by
 * AlertDialogBuilder.create().
 */
public class MessageDialog extends AlertDialog {

	public MessageDialog(Context context) {
		super(context);
	}
}
