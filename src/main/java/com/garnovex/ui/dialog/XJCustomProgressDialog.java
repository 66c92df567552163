/*
 * Creates a ProgressDialog that shows an indeterminate indicator in the given style. Neither the
 * back key nor an outside touch closes it, so the caller has to dismiss it. A null message leaves
 * the dialog without one.
 */
package com.garnovex.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Not-cancelable progress dialog with a message; style is a ProgressDialog style
 * (STYLE_SPINNER or STYLE_HORIZONTAL).
 */
public class XJCustomProgressDialog extends ProgressDialog {

    public XJCustomProgressDialog(Context context) {
        super(context);
    }

    public static XJCustomProgressDialog createDialog(Context context, String message, int style) {
        XJCustomProgressDialog dialog = new XJCustomProgressDialog(context);
        dialog.setProgressStyle(style);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        if (message != null) {
            dialog.setMessage(message);
        }
        return dialog;
    }

    public void setMessage(String message) {
        super.setMessage(message);
    }
}
