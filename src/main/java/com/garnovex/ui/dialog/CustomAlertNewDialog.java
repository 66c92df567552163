/*
 * Builds a Dialog with no title bar from a Builder that collects texts, listeners, an optional
 * custom view, cancelability and message layout settings. The constructor keeps the Builder and
 * applies cancelability. onCreate then inflates the layout, fills each part from the Builder and
 * wires the three buttons through setupButton. Last, it calls the optional OnSuperDelegated hook,
 * so a caller can change views after they are set. AlertControl shares the dialog interface and,
 * once onCreate has run, the button panel.
 */
package com.garnovex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.test.R;

/**
 * Alert dialog of the library: title, message or a custom view, and a positive (first) and a
 * negative button. A button runs its listener, then closes the dialog. A button without text is
 * hidden.
 */
public class CustomAlertNewDialog extends Dialog {

    /**
     * Called at the end of onCreate with this dialog, after every view has its content, so changes
     * made here win over the Builder's settings.
     */
    public interface OnSuperDelegated {
        void onCreateComplete(Dialog dialog);
    }

    /**
     * The parts of the dialog that callers reach after creation.
     */
    public static class AlertControl {
        public DialogInterface mDialogInterface;
        /**
         * Null until onCreate has found it, so GetButtonPanel returns null before onCreate has
         * run.
         */
        private LinearLayout mButtonPanel;

        public LinearLayout GetButtonPanel() {
            return mButtonPanel;
        }
    }

    /**
     * The Builder is kept, not copied, so its settings are read when onCreate runs, not when the
     * dialog is made; Builder changes after create but before show still take effect.
     */
    private final Builder mParams;
    private final AlertControl mAlert = new AlertControl();
    private OnSuperDelegated mSuperDelegated;

    protected CustomAlertNewDialog(Builder params) {
        super(params.mContext);
        mParams = params;
        mAlert.mDialogInterface = this;
        setCancelable(params.mCancelable);
    }

    public AlertControl GetAlertControl() {
        return mAlert;
    }

    /**
     * Must be set before onCreate runs, that is before the dialog is shown, or the hook is missed.
     */
    public void SetSuperDelegated(OnSuperDelegated superDelegated) {
        mSuperDelegated = superDelegated;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, because window features cannot be requested once
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sthlib_ui_dialog_custom_alert_new);
        TextView title = findViewById(R.id.alertTitle);
        TextView message = findViewById(R.id.alertMessage);
        FrameLayout custom = findViewById(R.id.alertCustom);
        mAlert.mButtonPanel = findViewById(R.id.alertButtonPanel);

        title.setText(mParams.mTitle);
        // A null or empty title or message hides its view, so a dialog with only a custom view
        // shows no empty text areas.
        title.setVisibility(TextUtils.isEmpty(mParams.mTitle) ? View.GONE : View.VISIBLE);
        message.setText(mParams.mMessage);
        message.setVisibility(TextUtils.isEmpty(mParams.mMessage) ? View.GONE : View.VISIBLE);
        // The default of -1 keeps the layout's alignment; any value of 0 or more is applied.
        if (mParams.mMessageAlignment >= 0) {
            message.setTextAlignment(mParams.mMessageAlignment);
        }
        if (mParams.mMessagePadding != null) {
            int[] p = mParams.mMessagePadding;
            message.setPadding(p[0], p[1], p[2], p[3]);
        }
        if (mParams.mView != null) {
            // A view can have only one parent; detaching it first lets the same View be passed
            // again, for instance when the dialog is rebuilt, without addView throwing
            // IllegalStateException.
            if (mParams.mView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mParams.mView.getParent()).removeView(mParams.mView);
            }
            custom.addView(mParams.mView);
        }
        // which carries DialogInterface.BUTTON_POSITIVE, NEGATIVE or NEUTRAL to the listener, so
        // one listener can serve several buttons.
        setupButton(findViewById(R.id.alertPositive), mParams.mPositiveText, mParams.mPositiveListener, BUTTON_POSITIVE);
        setupButton(findViewById(R.id.alertNegative), mParams.mNegativeText, mParams.mNegativeListener, BUTTON_NEGATIVE);
        setupButton(findViewById(R.id.alertNeutral), mParams.mNeutralText, mParams.mNeutralListener, BUTTON_NEUTRAL);

        if (mSuperDelegated != null) {
            mSuperDelegated.onCreateComplete(this);
        }
    }

    private void setupButton(Button button, CharSequence text, OnClickListener listener, int which) {
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        // Because dismiss comes after the listener, the listener can still read the dialog's
        // views, as the input dialogs do with their EditText; a null listener still closes the
        // dialog.
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this, which);
            }
            dismiss();
        });
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mMessage;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private OnClickListener mPositiveListener;
        private OnClickListener mNegativeListener;
        private CharSequence mNeutralText;
        private OnClickListener mNeutralListener;
        private View mView;
        private boolean mCancelable = true;
        private int mMessageAlignment = -1;
        private int[] mMessagePadding;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(int titleId) {
            return setTitle(mContext.getString(titleId));
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setMessage(int messageId) {
            return setMessage(mContext.getString(messageId));
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        /**
         * A View.TEXT_ALIGNMENT_* value for the message.
         */
        public Builder setMessageAlignment(int alignment) {
            mMessageAlignment = alignment;
            return this;
        }

        public Builder setMessagePadding(int left, int top, int right, int bottom) {
            mMessagePadding = new int[]{left, top, right, bottom};
            return this;
        }

        public Builder setPositiveButton(int textId, OnClickListener listener) {
            return setPositiveButton(mContext.getString(textId), listener);
        }

        public Builder setPositiveButton(CharSequence text, OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, OnClickListener listener) {
            return setNegativeButton(mContext.getString(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public Builder setNeutralButton(CharSequence text, OnClickListener listener) {
            mNeutralText = text;
            mNeutralListener = listener;
            return this;
        }

        public Builder setView(View view) {
            mView = view;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public CustomAlertNewDialog create() {
            return new CustomAlertNewDialog(this);
        }

        /**
         * Shows at once; to use a hook set through SetSuperDelegated, call create, set the hook,
         * then show.
         */
        public CustomAlertNewDialog show() {
            CustomAlertNewDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
