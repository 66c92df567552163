/*
 * A DialogFragment that shows a string list as single-choice rows inside a CustomAlertNewDialog
 * with a cancel button. newInstance puts the title, items, default index and dialog id into the
 * arguments. onCreateDialog reads them back, checks the default row and sets the help button,
 * which is shown only when enabled and whose click goes to the listener given to
 * setOnHelpButtonListener.
 */
package com.garnovex.ui.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list dialog. Tapping an item reports the dialog id, the item index and the list to
 * the listener set with setListener, then closes the dialog.
 */
public class CustomSelectTemplateDialog extends DialogFragment {

    public interface onNewCustomDialogSelectedListener {
        void onNewCustomDialogSingleSelectedListener(int dialogId, int selectIndex, ArrayList<String> items);
    }

    /**
     * Held only in this field, not in the arguments, so a fragment recreated by the system has no
     * listener until setListener is called again.
     */
    private onNewCustomDialogSelectedListener mListener;
    private boolean mShowHelpButton = false;
    private View.OnClickListener mOnHelpButtonListener;

    public static CustomSelectTemplateDialog newInstance(String title, List<String> items, int selectIndex, int dialogId) {
        CustomSelectTemplateDialog dialog = new CustomSelectTemplateDialog();
        dialog.setArguments(SelectTemplateDialog.arguments(title, items, selectIndex, dialogId));
        return dialog;
    }

    public void setListener(onNewCustomDialogSelectedListener listener) {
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
        // Reads the keys SelectTemplateIdentifier, SelectTemplateDefault and SelectTemplateTitle,
        // so the Bundle from SelectTemplateDialog.arguments must carry them.
        final int dialogId = args.getInt("SelectTemplateIdentifier");
        final ArrayList<String> items = SelectTemplateDialog.items(args);
        View view = getActivity().getLayoutInflater().inflate(R.layout.sthlib_ui_dialog_select_template, null);
        ListView listView = view.findViewById(R.id.listViewSelectTemplate);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, items));
        int selectIndex = args.getInt("SelectTemplateDefault", -1);
        // Out-of-range defaults are ignored: with three items, -1 (also the value when the key is
        // absent) or 3 leaves no row checked.
        if (selectIndex >= 0 && selectIndex < items.size()) {
            listView.setItemChecked(selectIndex, true);
        }
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (mListener != null) {
                mListener.onNewCustomDialogSingleSelectedListener(dialogId, position, items);
            }
            // dismissAllowingStateLoss lets the tap close the dialog even after the activity state
            // has been saved.
            dismissAllowingStateLoss();
        });
        Button help = view.findViewById(R.id.btnSelectTemplateHelp);
        help.setVisibility(mShowHelpButton ? View.VISIBLE : View.GONE);
        // With no listener set, this passes null, so a visible help button does nothing.
        help.setOnClickListener(mOnHelpButtonListener);
        return new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(args.getString("SelectTemplateTitle"))
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setView(view)
                .create();
    }
}
