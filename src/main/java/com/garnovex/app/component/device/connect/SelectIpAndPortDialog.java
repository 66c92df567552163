package com.garnovex.app.component.device.connect;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.SettingItemEditTextBar;

public class SelectIpAndPortDialog extends DialogFragment {
    private onIpAndPortListener mOnListener;
    private int mUniqueIdentifier = -1;
    private SettingItemEditTextBar etIP;
    private SettingItemEditTextBar etPort;

    /**
     * Title and identifier travel in the arguments bundle and are read back in onCreateDialog,
     * where the identifier is kept to be echoed to the listener.
     */
    public static SelectIpAndPortDialog newInstance(String title, int multipleIdentifier) {
        SelectIpAndPortDialog selectFragment = new SelectIpAndPortDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", multipleIdentifier);
        selectFragment.setArguments(args);

        return selectFragment;
    }

    /**
     * Returning false keeps the dialog open. It returns false when either field is missing or
     * empty, or when the port is not a whole number. With no listener it still returns true and
     * dismisses without reporting.
     */
    private boolean onSure() {
        if (etIP == null
                || etPort == null)
            return false;

        String ip = etIP.getValue();
        String port = etPort.getValue();
        if (ip.isEmpty()
                || port.isEmpty())
            return false;
        int portValue;
        try {
            portValue = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            return false;
        }
        if (mOnListener != null) {
            mOnListener.onIpAndPortListener(mUniqueIdentifier, ip, portValue);
        }
        return true;

    }

    private void setupUI(View viewGroup) {
        // Without a view the fields stay null, so onSure returns false and the sure button never
        // closes the dialog.
        if (viewGroup == null)
            return;
        etIP = viewGroup.findViewById(R.id.inputItemIP);
        etPort = viewGroup.findViewById(R.id.inputItemPort);
        etIP.setValue("10.1.1.1");
        etPort.setValue("65432");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // If the activity does not implement the interface, the cast fails and the dialog
            // dismisses itself, leaving mOnListener null.
            mOnListener = (onIpAndPortListener) activity;
        } catch (ClassCastException e) {
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String Title = getArguments().getString("SelectTemplateTitle");
        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");


        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(Title)
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (onSure()) {
                            dismiss();
                        }
                    }
                });

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // The layout is inflated without a parent because the builder's setView places it.
        View viewGroup = inflater.inflate(R.layout.sthlib_app_custom_select_dialog_ip_port, null);
        setupUI(viewGroup);
        builder.setView(viewGroup);

        return builder.create();
    }

    public interface onIpAndPortListener {
        /**
         * Receives the identifier passed to newInstance with the entered IP text and the parsed
         * port.
         */
        void onIpAndPortListener(int identifier, String strIP, int port);
    }
}
