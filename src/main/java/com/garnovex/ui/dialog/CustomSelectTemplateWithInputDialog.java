/*
 * Adds a visible EditText to the single-choice list dialog: a row tap reports dialogId, position
 * and items and closes the dialog, while the sure button reports the typed text. newInstance adds
 * input type, max length, title colour and icon to the shared arguments. onCreateDialog builds the
 * CustomAlertNewDialog and registers an OnSuperDelegated hook that recolours the title and adds
 * the icon after the dialog's own onCreate has filled it.
 */
package com.garnovex.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list with a free-text box. Tapping an item reports the selection and closes the
 * dialog; the sure button reports the typed text.
 */
public class CustomSelectTemplateWithInputDialog extends DialogFragment {

    public interface onCustomDialogWithInputSelectedListener {
        void onCustomDialogWithEditInputListener(int dialogId, String input);

        void onCustomDialogWithEditSingleSelectedListener(int dialogId, int selectIndex, ArrayList<String> items);
    }

    /**
     * Both callbacks go to this one object; with none set, row taps and the sure button only close
     * the dialog.
     */
    private onCustomDialogWithInputSelectedListener mListener;
    private boolean mShowHelpButton = false;
    private View.OnClickListener mOnHelpButtonListener;

    /**
     * maxLength of 0 or less leaves the length open. The title is drawn in titleTextColor.
     */
    public static CustomSelectTemplateWithInputDialog newInstance(String title, List<String> items, int selectIndex, int dialogId,
                                                                  int inputType, int maxLength, int titleTextColor, int titleIconRes) {
        CustomSelectTemplateWithInputDialog dialog = new CustomSelectTemplateWithInputDialog();
        Bundle bundle = SelectTemplateDialog.arguments(title, items, selectIndex, dialogId);
        bundle.putInt("SelectTemplateInputType", inputType);
        bundle.putInt("SelectTemplateMaxLength", maxLength);
        bundle.putInt("SelectTemplateTitleColor", titleTextColor);
        bundle.putInt("SelectTemplateTitleIcon", titleIconRes);
        dialog.setArguments(bundle);
        return dialog;
    }

    public void setListener(onCustomDialogWithInputSelectedListener listener) {
        mListener = listener;
    }

    public void setShowHelpButton(boolean showHelpButton) {
        mShowHelpButton = showHelpButton;
    }

    public void setOnHelpButtonListener(View.OnClickListener listener) {
        mOnHelpButtonListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int dialogId = args.getInt("SelectTemplateIdentifier");
        final ArrayList<String> items = SelectTemplateDialog.items(args);
        View view = getActivity().getLayoutInflater().inflate(R.layout.sthlib_ui_dialog_select_template, null);
        final EditText editText = view.findViewById(R.id.editTextSelectTemplate);
        editText.setVisibility(View.VISIBLE);
        editText.setInputType(args.getInt("SelectTemplateInputType"));
        // Defaults to -1 when absent; only a positive value installs a LengthFilter, for example
        // 20 caps input at 20 characters.
        int maxLength = args.getInt("SelectTemplateMaxLength", -1);
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        ListView listView = view.findViewById(R.id.listViewSelectTemplate);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, items));
        int selectIndex = args.getInt("SelectTemplateDefault", -1);
        if (selectIndex >= 0 && selectIndex < items.size()) {
            listView.setItemChecked(selectIndex, true);
        }
        // A row tap neither reads nor clears the EditText; only the list choice is reported.
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (mListener != null) {
                mListener.onCustomDialogWithEditSingleSelectedListener(dialogId, position, items);
            }
            dismissAllowingStateLoss();
        });
        Button help = view.findViewById(R.id.btnSelectTemplateHelp);
        help.setVisibility(mShowHelpButton ? View.VISIBLE : View.GONE);
        help.setOnClickListener(mOnHelpButtonListener);
        CustomAlertNewDialog dialog = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(args.getString("SelectTemplateTitle"))
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), (d, which) -> {
                    if (mListener != null) {
                        mListener.onCustomDialogWithEditInputListener(dialogId, editText.getText().toString());
                    }
                })
                .setView(view)
                .create();
        // Read now and captured by the hook below, because the title view exists only after the
        // alert dialog's onCreate.
        final int titleColor = args.getInt("SelectTemplateTitleColor");
        final int titleIcon = args.getInt("SelectTemplateTitleIcon");
        // The hook runs at the end of onCreate, after the title text is set, so the colour and
        // icon set here are not overwritten. titleColor goes straight to setTextColor, so it must
        // be a colour value, not a resource id.
        dialog.SetSuperDelegated(d -> {
            android.widget.TextView title = (android.widget.TextView) d.findViewById(R.id.alertTitle);
            title.setTextColor(titleColor);
            // 0 means no icon; any other value is used as a drawable resource id and placed on the
            // left of the title.
            if (titleIcon != 0) {
                title.setCompoundDrawablesWithIntrinsicBounds(titleIcon, 0, 0, 0);
            }
        });
        return dialog;
    }
}
