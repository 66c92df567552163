/*
 * Shows three single-line text fields, built in code inside a padded vertical LinearLayout, and
 * passes their text to the host when the positive button is pressed. newInstance stores the
 * starting values and the dialog id in the arguments. onCreateDialog reads them back with
 * requireArguments, so the dialog has to be created through newInstance. The listener is bound in
 * onAttach only when the host context implements it; otherwise the positive button just closes the
 * dialog.
 */
package com.garnovex.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.garnovex.test.R;

/**
 * Cellular APN settings of the receiver: APN, user name and password. Sure reports the three to
 * the host, which implements onNetConfigListener, with the dialog id.
 */
public class SettingPageNetConfigAPNDialog extends DialogFragment {

    public interface onNetConfigListener {
        void onApnConfigListener(int dialogId, String apn, String name, String password);
    }

    private onNetConfigListener mListener;

    public static SettingPageNetConfigAPNDialog newInstance(String title, String apn, String user, String password, int dialogId) {
        SettingPageNetConfigAPNDialog dialog = new SettingPageNetConfigAPNDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("apn", apn);
        bundle.putString("user", user);
        bundle.putString("password", password);
        bundle.putInt("id", dialogId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof onNetConfigListener) {
            mListener = (onNetConfigListener) context;
        }
    }

    /**
     * Each field is added full width and wrap height in call order, so they appear top to bottom
     * as apn, user, password; a null starting text leaves the field empty.
     */
    private EditText field(LinearLayout parent, String hint, String text, int inputType) {
        EditText e = new EditText(requireContext());
        e.setHint(hint);
        e.setText(text);
        e.setSingleLine(true);
        e.setInputType(inputType);
        parent.addView(e, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return e;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = getResources().getDimensionPixelSize(R.dimen.sthlib_ui_normal_margin);
        layout.setPadding(pad, pad, pad, pad);
        EditText apn = field(layout, "APN", args.getString("apn"), InputType.TYPE_CLASS_TEXT);
        EditText user = field(layout, "User", args.getString("user"), InputType.TYPE_CLASS_TEXT);
        // Combining the password variation with TYPE_CLASS_TEXT masks the typed characters.
        EditText password = field(layout, "Password", args.getString("password"),
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // The id is read once into a final local so the button lambda can capture it.
        final int id = args.getInt("id");
        return new CustomAlertNewDialog.Builder(requireContext())
                .setTitle(args.getString("title"))
                .setView(layout)
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), (d, which) -> {
                    if (mListener != null) {
                        // The text is read when the button is pressed, so the host gets the edited
                        // values, and empty fields give empty strings.
                        mListener.onApnConfigListener(id, apn.getText().toString(),
                                user.getText().toString(), password.getText().toString());
                    }
                })
                .create();
    }
}
