/*
 * A dialog for the receiver's antenna measurement method and height. It preloads both values from
 * the connected RTK device's content, and on confirm it reports the formatted height, the chosen
 * method index and the caller's identifier to the hosting activity. onAttach binds the activity as
 * listener. onCreateDialog then reads the arguments, builds the dialog and calls setupUI, and the
 * positive button runs onSure. The identifier given to newInstance comes back unchanged in the
 * callback.
 */
package com.garnovex.app.component.device.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.DialogFragment;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.utils.UnitConversion;

public class SettingPagAntennaHighDialog extends DialogFragment {

    /**
     * The title and index are stored under keys that onCreateDialog reads back to set the title
     * and mUniqueIdentifier.
     */
    public static SettingPagAntennaHighDialog newInstance(String title, int index) {
        SettingPagAntennaHighDialog frag = new SettingPagAntennaHighDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle", title);
        args.putInt("MultipleTemplateIdentifier", index);
        frag.setArguments(args);
        return frag;
    }

    private SettingItemEditTextBar mInputTextView;
    private RadioGroup mSelectTypeGroup;
    private Button mButtonPositive;

    /**
     * Holds -1 until onCreateDialog copies the argument in.
     */
    private int mUniqueIdentifier = -1;
    private onAntennaHighListener mOnListener;
    private Gnss gnss = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // If the activity does not implement the interface, the cast fails and the fragment
            // calls dismiss. mOnListener then stays null, and onSure skips the callback.
            mOnListener = (onAntennaHighListener) activity;
        }
        catch(ClassCastException e) {
            this.dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        mUniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(requireActivity())
                .setTitle(title)
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The dialog is dismissed only when onSure returns true. onSure returns
                        // false only when the height field was not found in the layout.
                        if (onSure()) {
                            dismiss();
                        }
                    }
                });

        View dialogView = requireActivity().getLayoutInflater().inflate(R.layout.sthlib_app_dialog_rtk_static_collect_antenna_high, null);
        setupUI(dialogView);
        builder.setView(dialogView);
        return builder.create();
    }


    private void setupUI(View view) {
        // The early returns leave the view fields null. onSure checks mInputTextView for this case
        // and returns false.
        if (view == null) return;

        mInputTextView = view.findViewById(R.id.editTextAntennaHigh);
        if (mInputTextView == null) return;

        mSelectTypeGroup = view.findViewById(R.id.radioGroupType);

        // The current settings come from the device API. The stored measurement method is used as
        // a radio child index, so it must be within the group's range.
        gnss = DeviceManager.rtkDevice.getAPI();
        int itemType = gnss.getContent().getAntennaMeasurementMethod();
        mSelectTypeGroup.check(mSelectTypeGroup.getChildAt(itemType).getId());

        mInputTextView.setDoubleValue(gnss.getContent().getAntennaMeasurementHeight());
    }

    private boolean onSure() {
        if (mInputTextView == null) return false;
        // The height is read as a double and turned into a string by UnitConversion before it is
        // reported.
        String strValue = UnitConversion.GetValueString(mInputTextView.getDoubleValue());

        // This stays -1 when no button is checked, and that -1 is passed to the listener as is.
        int itemType = -1;
        for (int i = 0; i < mSelectTypeGroup.getChildCount(); i++) {
            if (((RadioButton) mSelectTypeGroup.getChildAt(i)).isChecked()) {
                itemType = i;
                break;
            }
        }

        // Returns true even when there is no listener, so the dialog still closes without
        // reporting.
        if (mOnListener != null) {
            mOnListener.onAntennaHighListener(mUniqueIdentifier, strValue, itemType);
        }

        return true;
    }

    // AntennaHighListener
    public interface onAntennaHighListener {
        /**
         * selector is the index given to newInstance, inputstrvalue is the formatted height, and
         * itemType is the zero-based radio index or -1.
         */
        void onAntennaHighListener(int selector, String inputstrvalue, int itemType);
    }
}
