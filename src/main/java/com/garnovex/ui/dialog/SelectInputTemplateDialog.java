/*
 * A free-text input dialog that reuses the select-template layout, with the list hidden and the
 * EditText shown and prefilled with the given text. newInstance stores the title, id, input type,
 * text and max length in the arguments. onAttach takes the listener from the host activity. The
 * sure button of the CustomAlertNewDialog sends the dialog id and the typed text to it, while
 * cancel only closes.
 */
package com.garnovex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.garnovex.test.R;

/**
 * Input dialog that reports to its host activity, which implements onCustomDialogInputListener:
 * the sure button sends the dialog id and the typed text.
 */
public class SelectInputTemplateDialog extends DialogFragment {

    public interface onCustomDialogInputListener {
        void onCustomDialogInputListener(int dialogId, String input);
    }

    private onCustomDialogInputListener mListener;

    public static SelectInputTemplateDialog newInstance(String title, int dialogId, int inputType, String text) {
        // Passes -1 for maxLength, so this variant never limits input length.
        return newInstance(title, dialogId, inputType, text, -1);
    }

    /**
     * maxLength of 0 or less leaves the length open.
     */
    public static SelectInputTemplateDialog newInstance(String title, int dialogId, int inputType, String text, int maxLength) {
        SelectInputTemplateDialog dialog = new SelectInputTemplateDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SelectTemplateTitle", title);
        bundle.putInt("SelectTemplateIdentifier", dialogId);
        bundle.putInt("SelectTemplateInputType", inputType);
        bundle.putString("SelectTemplateText", text);
        bundle.putInt("SelectTemplateMaxLength", maxLength);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface leaves mListener null; the dialog still
        // opens and closes but reports nothing.
        if (activity instanceof onCustomDialogInputListener) {
            mListener = (onCustomDialogInputListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int dialogId = args.getInt("SelectTemplateIdentifier");
        View view = getActivity().getLayoutInflater().inflate(R.layout.sthlib_ui_dialog_select_template, null);
        // The shared layout also holds the list, which this dialog does not use.
        view.findViewById(R.id.listViewSelectTemplate).setVisibility(View.GONE);
        final EditText editText = view.findViewById(R.id.editTextSelectTemplate);
        editText.setVisibility(View.VISIBLE);
        editText.setInputType(args.getInt("SelectTemplateInputType"));
        int maxLength = args.getInt("SelectTemplateMaxLength", -1);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // The text is set after the filter, so prefilled text longer than maxLength is cut: with
        // maxLength 5, "abcdefg" becomes "abcde".
        editText.setText(args.getString("SelectTemplateText"));
        return new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(args.getString("SelectTemplateTitle"))
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), (dialog, which) -> {
                    // Reads the text when sure is clicked, before the alert dialog dismisses
                    // itself.
                    if (mListener != null) {
                        mListener.onCustomDialogInputListener(dialogId, editText.getText().toString());
                    }
                })
                .setView(view)
                .create();
    }
}
