/*
 * Shows a confirm/cancel message dialog built with CustomAlertNewDialog and reports the confirm
 * tap to the host activity. newInstance packs a title, a message, an int key and an extra string
 * into the fragment arguments, and onCreateDialog reads them back. The sure button hands the key
 * and the extra string to the activity's onCustomDialogMessageListener, while cancel just closes
 * the dialog.
 */
package com.garnovex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garnovex.test.R;

public class SelectTemplateMessageDialog extends DialogFragment{

    private onCustomDialogMessageListener mOnListener;
    private int mUnique = -1;
    private String mOtherData;
    /**
     * unique and otherData are never shown to the user; they come back unchanged in
     * onClickMessageSure so the caller can tell which request was confirmed.
     */
    public static SelectTemplateMessageDialog newInstance(String title,String message,int unique,String otherData){
        SelectTemplateMessageDialog dialog = new SelectTemplateMessageDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SelectTemplateTitle", title);
        bundle.putString("SelectTemplateMsg", message);
        bundle.putInt("Unique", unique);
        bundle.putString("OtherData", otherData);
        dialog.setArguments(bundle);
        return dialog;
    }

    // Container Activity must implement this interface
    public interface onCustomDialogMessageListener {
        public void onClickMessageSure(int Unique,String Input);
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // A host that does not implement the listener gets the dialog dismissed at once, so
            // the sure handler never runs for it.
            mOnListener = (onCustomDialogMessageListener) activity;
        } catch (ClassCastException e) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        String message = getArguments().getString("SelectTemplateMsg");
        mUnique =  getArguments().getInt("Unique");
        mOtherData =  getArguments().getString("OtherData");

        return new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.sthlib_ui_global_sure, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        if(mOnListener != null)
                        {
                            mOnListener.onClickMessageSure(mUnique,mOtherData);
                        }
                    }
                })
                .setNegativeButton(R.string.sthlib_ui_global_cancel, null)
                .create();
    }
}
