/*
 * Builds a single-choice list dialog from the values packed by newInstance and hands the tapped
 * row back to the host activity. The title, items, preselected index and dialog id travel in the
 * fragment arguments, so they survive the fragment being recreated. onCreateDialog reads them
 * back, and the items come through items, which gives an empty list when the key is missing.
 * onAttach binds the host as listener; if the host does not implement it, a tap only closes the
 * dialog.
 */
package com.garnovex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garnovex.test.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Single-choice list dialog that reports to its host activity, which implements
 * onCustomDialogSelectedListener: tapping an item sends the dialog id, the item index and the list,
 * then closes the dialog.
 */
public class SelectTemplateDialog extends DialogFragment {

    public interface onCustomDialogSelectedListener {
        void onCustomDialogSingleSelectedListener(int dialogId, int selectIndex, ArrayList<String> items);
    }

    private onCustomDialogSelectedListener mListener;

    public static SelectTemplateDialog newInstance(String title, List<String> items, int selectIndex, int dialogId) {
        SelectTemplateDialog dialog = new SelectTemplateDialog();
        dialog.setArguments(arguments(title, items, selectIndex, dialogId));
        return dialog;
    }

    static Bundle arguments(String title, List<String> items, int selectIndex, int dialogId) {
        Bundle bundle = new Bundle();
        bundle.putString("SelectTemplateTitle", title);
        // The list is copied into a new ArrayList, the type putStringArrayList takes, and a null
        // list becomes an empty one, so onCreateDialog never builds its adapter on null.
        bundle.putStringArrayList("SelectTemplateListData", items == null ? new ArrayList<>() : new ArrayList<>(items));
        bundle.putInt("SelectTemplateDefault", selectIndex);
        bundle.putInt("SelectTemplateIdentifier", dialogId);
        return bundle;
    }

    static ArrayList<String> items(Bundle args) {
        ArrayList<String> items = args.getStringArrayList("SelectTemplateListData");
        return items == null ? new ArrayList<>() : items;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener leaves mListener null, and taps then only
        // dismiss.
        if (activity instanceof onCustomDialogSelectedListener) {
            mListener = (onCustomDialogSelectedListener) activity;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        final int dialogId = args.getInt("SelectTemplateIdentifier");
        final ArrayList<String> items = items(args);
        View view = getActivity().getLayoutInflater().inflate(R.layout.sthlib_ui_dialog_select_template, null);
        ListView listView = view.findViewById(R.id.listViewSelectTemplate);
        listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, items));
        // An index outside 0 to size-1 leaves no row checked instead of failing, for example the
        // -1 default or 5 for a three-item list.
        int selectIndex = args.getInt("SelectTemplateDefault", -1);
        if (selectIndex >= 0 && selectIndex < items.size()) {
            listView.setItemChecked(selectIndex, true);
        }
        listView.setOnItemClickListener((parent, v, position, id) -> {
            if (mListener != null) {
                mListener.onCustomDialogSingleSelectedListener(dialogId, position, items);
            }
            // dismissAllowingStateLoss lets the tap close the dialog even after the activity has
            // saved its state.
            dismissAllowingStateLoss();
        });
        return new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(args.getString("SelectTemplateTitle"))
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setView(view)
                .create();
    }
}
