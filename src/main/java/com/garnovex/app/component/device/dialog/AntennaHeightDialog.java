/*
 * A dialog that shows a radio group of measurement types, preselected from the "type" argument,
 * and on confirm reports the checked button's position and the height field's text to a registered
 * listener. newInstance packs the arguments into a Bundle, and onCreateDialog reads them back,
 * inflates the shared layout, hides the height row and wires both buttons. The result only reaches
 * a caller that has registered through setOnDismissListener before confirm is pressed.
 */
package com.garnovex.app.component.device.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.SettingItemEditTextBar;

public class AntennaHeightDialog extends DialogFragment {

    /**
     * Stores type under "type" and currentValue under "function"; onCreateDialog reads both back,
     * falling back to -1 and 0 when a key is absent.
     */
    public static AntennaHeightDialog newInstance(int type, int currentValue) {
        AntennaHeightDialog frag = new AntennaHeightDialog();
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putInt("function", currentValue);
        frag.setArguments(args);
        return frag;
    }

    private RadioGroup radioGroupType;
    private SettingItemEditTextBar edtAntennaHeight;

    private void setupUI(View view, int type){
        // The type is used as a child index into the radio group, so it must lie between 0 and
        // childCount-1; for example, type 1 checks the second button.
        radioGroupType.check(radioGroupType.getChildAt(type).getId());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        int type = getArguments().getInt("type",-1);
        int function = getArguments().getInt("function",0);
        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(getActivity());
        builder.setTitle(R.string.sthlib_app_antenna_height_tpye);

        View dialogView = View.inflate(getActivity(),R.layout.sthlib_app_dialog_rtk_static_collect_antenna_high, null);
        radioGroupType = dialogView.findViewById(R.id.radioGroupType);
        edtAntennaHeight = dialogView.findViewById(R.id.editTextAntennaHigh);
        // The height row is hidden, so only the type choice is visible, although the edit field's
        // value is still read and passed on at confirm.
        dialogView.findViewById(R.id.linearLayoutAntennaHigh).setVisibility(View.GONE);

        RadioButton radio1 = dialogView.findViewById(R.id.radio1);

        setupUI(dialogView, type);

        builder.setView(dialogView);

        builder.setPositiveButton(R.string.sthlib_app_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Scans children in order and reports the first checked one; a RadioGroup checks
                // at most one button, so the reported index is that button's position, the same
                // numbering setupUI uses. If none is checked, nothing is reported.
                for (int i = 0; i < radioGroupType.getChildCount(); i++) {
                    // Casting each child to RadioButton requires the group in this layout to hold
                    // only RadioButtons.
                    if(!((RadioButton) radioGroupType.getChildAt(i)).isChecked())
                        continue;

                    if (listener != null) {
                        listener.onDismiss(edtAntennaHeight.getValue(), i);
                    }
                    break;
                }
            }
        });

        builder.setNegativeButton(getString(R.string.sthlib_app_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        return builder.create();
    }

    /* Listener */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    /**
     * Replaces any previous listener; passing null turns reporting off.
     */
    public void setOnDismissListener(OnDismissListener listener) {
        this.listener = listener;
    }

    public interface OnDismissListener {
        /**
         * height is the edit field's raw string, and type is the zero-based index of the checked
         * radio button.
         */
        void onDismiss(String height, int type);
    }

    private OnDismissListener listener;
}
