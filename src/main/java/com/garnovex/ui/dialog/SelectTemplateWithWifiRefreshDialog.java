/*
 * Lets the user pick a Wi-Fi access point from a list topped by a refresh row, asks for a password
 * when the chosen point is encrypted, and reports the result to the host activity. The dialog has
 * two modes: list mode shows the list and hides the sure button, and input mode hides the list and
 * shows the password field with the sure button. Tapping an open point reports it with an empty
 * password and closes the dialog. Tapping an encrypted point records its row and switches to input
 * mode, after which the sure button reports that row with the typed text. The mode, the typed text
 * and that row survive recreation through the saved instance state.
 */
package com.garnovex.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.garnovex.test.R;
import com.garnovex.ui.entity.WifiApPara;

import java.util.ArrayList;

public class SelectTemplateWithWifiRefreshDialog extends DialogFragment {

    private onCustomDialogWithWifiRefreshListener mOnListener;
    private int mUniqueIdentifier = -1;
    private int mSelectIndex = -1;

    /**
     * True while the password field is showing; UpdateUIMode and the sure button's visibility at
     * creation both follow it.
     */
    private boolean mIsUIModeInput = false;

    /**
     * Typed password carried over from saved state into the freshly inflated EditText.
     */
    private String mLastEditInputDataString = "";

    private ArrayList<WifiApPara> mItemInfoList;
    private ListView mListView;
    private EditText mEditText;
    private SelectorItemAdapter mAdapter;

    /**
     * Row of the encrypted access point awaiting a password; it stays -1 until one is tapped, and
     * it is what the sure button reports.
     */
    private int selectIndexWhenInput = -1;
    /**
     * Returns early until onCreateDialog has found the views. The sure button is child 0 of the
     * button panel, and it is only touched once getDialog is non-null, so the first call, made
     * during onCreateDialog, changes just the list and field visibility.
     */
    private void UpdateUIMode(boolean UIModeInput)
    {
        if(mListView == null || mEditText == null)
            return;

        if(UIModeInput)
        {
            mListView.setVisibility(View.GONE);
            mEditText.setVisibility(View.VISIBLE);
            if(getDialog() != null) {
                View buttonOK = ((CustomAlertNewDialog) getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0);
                buttonOK.setVisibility(View.VISIBLE);
            }
        }else {
            mListView.setVisibility(View.VISIBLE);
            mEditText.setVisibility(View.GONE);
            if(getDialog() != null) {
                View buttonOK = ((CustomAlertNewDialog) getDialog()).GetAlertControl().GetButtonPanel().getChildAt(0);
                buttonOK.setVisibility(View.GONE);
            }
        }
    }

    public static SelectTemplateWithWifiRefreshDialog newInstance(
            String title, ArrayList<WifiApPara> items, int selectindex, int nUniqueIdentifier){
        SelectTemplateWithWifiRefreshDialog dialog = new SelectTemplateWithWifiRefreshDialog();
        Bundle bundle = new Bundle();
        bundle.putString("SelectTemplateTitle", title);
        // A null items is left out of the arguments, so onCreateDialog falls back to an empty list
        // that holds only the refresh row.
        if(items != null) {
            bundle.putSerializable("SelectTemplateListData", (ArrayList<WifiApPara>) items.clone());
        }
        bundle.putInt("SelectTemplateDefault", selectindex);
        bundle.putInt("SelectTemplateIdentifier", nUniqueIdentifier);
        dialog.setArguments(bundle);
        return dialog;
    }

    // Container Activity must implement this interface
    public interface onCustomDialogWithWifiRefreshListener {
        public void onCustomDialogWithWifiSelectListener( int nUniqueIdentifier,
                                                          int nSelectIndex,
                                                          ArrayList<WifiApPara> items,
                                                          String strPass);

        public void onCustomDialogWithWifiRefreshPleaseListener();
    }

    @Override
    public void onAttach(Activity activity){
        super.onAttach(activity);
        try {
            // Without the listener interface, mOnListener stays null: taps on open points and the
            // sure button report nothing, and encrypted points never switch to input mode because
            // that branch also requires a listener.
            mOnListener = (onCustomDialogWithWifiRefreshListener) activity;
        } catch (ClassCastException e) {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateDialog, so the restored mode, text and row are in place when the
        // views are built.
        if(savedInstanceState != null)
        {
            mIsUIModeInput = savedInstanceState.getBoolean("CurrentUIMode");
            mLastEditInputDataString = savedInstanceState.getString("PreEditInputData", "");
            selectIndexWhenInput = savedInstanceState.getInt("SelectIndexWhenInput");
        }

    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("CurrentUIMode", mIsUIModeInput);
        outState.putString("PreEditInputData",
                mEditText != null ? mEditText.getText().toString() : mLastEditInputDataString);
        outState.putInt("SelectIndexWhenInput", selectIndexWhenInput);
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("SelectTemplateTitle");
        ArrayList<WifiApPara> item = (ArrayList<WifiApPara>) getArguments().getSerializable("SelectTemplateListData");
        if(item != null){
            // Working on a clone keeps the refresh row, added below, out of the arguments, so a
            // rebuilt dialog adds it only once.
            mItemInfoList = (ArrayList<WifiApPara>) item.clone();
        }
        mSelectIndex =  getArguments().getInt("SelectTemplateDefault");
        mUniqueIdentifier =  getArguments().getInt("SelectTemplateIdentifier");

        if(mItemInfoList == null)
        {
            mItemInfoList = new  ArrayList<WifiApPara>();
        }
        WifiApPara tmpWifi = new WifiApPara();
        tmpWifi.strSSID = getActivity().getString(R.string.sthlib_ui_wifi_refresh_please);
        // The refresh row is a WifiApPara with only strSSID set, so rows run one ahead of the
        // caller's list: items [X, Y] become [refresh, X, Y].
        mItemInfoList.add(0,tmpWifi);

        CustomAlertNewDialog.Builder builder;
        builder = new CustomAlertNewDialog.Builder(getActivity())
                .setTitle(title)
                .setNegativeButton(getString(R.string.sthlib_ui_global_cancel), null)
                .setPositiveButton(getString(R.string.sthlib_ui_global_sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(mOnListener != null)
                        {
                            // selectIndexWhenInput counts the refresh row, and mItemInfoList still
                            // holds that row at 0, so the index points straight into the list
                            // passed.
                            mOnListener.onCustomDialogWithWifiSelectListener(
                                    mUniqueIdentifier,selectIndexWhenInput,mItemInfoList,
                                    mEditText.getText().toString()
                            );
                        }

                    }
                });

        // Get the layout inflater
        View view = getActivity().getLayoutInflater().inflate(R.layout.sthlib_ui_layout_setting_net_config_wifi_list,null);
        mAdapter = new SelectorItemAdapter(getActivity());
        mListView = (ListView) view.findViewById(R.id.listView1);
        mListView.setAdapter(mAdapter);
        mEditText = (EditText) view.findViewById(R.id.editTextSelectTemplate);
        if(mEditText != null && !mLastEditInputDataString.isEmpty())
        {
            mEditText.setText(mLastEditInputDataString);
        }
        // No dialog exists yet, so only the list and field visibility take effect here.
        UpdateUIMode(mIsUIModeInput);
        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        builder.setView(view);

        CustomAlertNewDialog alertDialog = builder.create();
        // Runs once creation is complete, so the button panel exists and the sure button can be
        // hidden for list mode, or shown again for an input mode restored after recreation.
        alertDialog.SetSuperDelegated(new CustomAlertNewDialog.OnSuperDelegated() {
            @Override
            public void onCreateComplete(Dialog dialog) {
                View buttonOK = ((CustomAlertNewDialog)dialog).GetAlertControl().GetButtonPanel().getChildAt(0);
                buttonOK.setVisibility(mIsUIModeInput ? View.VISIBLE : View.GONE);
            }
        });
        return alertDialog;
    }

    private class SelectorItemAdapter extends BaseAdapter implements View.OnClickListener {

        private LayoutInflater mLayoutInflater;
        private Context mContext; 	//上下文

        //构造器
        public SelectorItemAdapter(Context _context){
            mContext = _context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            // Includes the refresh row, so an empty scan still shows one row.
            return mItemInfoList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup arg2) {
            //第一次载入该View时才建立视图
            if(view == null){
                //载入布局
                view = mLayoutInflater.inflate(R.layout.sthlib_ui_layout_setting_net_config_wifi_list_item, null);
            }

            // The tag and listener are set on every bind because a recycled view may still carry
            // another row's position.
            view.setTag(index);
            view.setOnClickListener(this);

            WifiApPara tempWifiApSignal = mItemInfoList.get(index);
            TextView title = (TextView)view.findViewById(R.id.textViewMainTitle);
            if(title != null){
                title.setText(tempWifiApSignal.strSSID);
            }
            ImageView signal = (ImageView)view.findViewById(R.id.imageViewWifiSignal);
            ImageView encryption = (ImageView)view.findViewById(R.id.ImageViewWifiEncryption);

            // Row 0 is the refresh entry and shows no signal or lock icon. Only nSignal values 1,
            // 2 and 3 change the signal icon. A recycled row gets both icons back first.
            if(index != 0){
                signal.setVisibility(View.VISIBLE);
                encryption.setVisibility(tempWifiApSignal.bEncryption ? View.VISIBLE : View.GONE);
                if(tempWifiApSignal.nSignal == 1){
                    signal.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.sthlib_ui_wifi_signal_1));
                }
                else if(tempWifiApSignal.nSignal == 2){
                    signal.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.sthlib_ui_wifi_signal_2));
                }
                else if(tempWifiApSignal.nSignal == 3){
                    signal.setImageDrawable(getActivity().getResources().getDrawable(R.mipmap.sthlib_ui_wifi_signal_3));
                }
            }
            else{
                encryption.setVisibility(View.INVISIBLE);
                signal.setVisibility(View.INVISIBLE);
            }

            CheckBox checkBox = (CheckBox)view.findViewById(R.id.checkBoxWifi);
            if(checkBox != null){
                //设置选中项目
                boolean checked = (mSelectIndex == index)?true : false;
                checkBox.setChecked(checked);

                // the refresh entry has no check box
                if(index == 0){
                    checkBox.setVisibility(View.GONE);
                }
                else{
                    checkBox.setVisibility(View.VISIBLE);
                }
            }

            return view;
        }

        @Override
        public void onClick(View view) {
            int index = (Integer)view.getTag();
            // The refresh row asks the host to reload and then closes the dialog, even when no
            // listener is set.
            if(index == 0)
            {
                if(mOnListener != null) {
                    mOnListener.onCustomDialogWithWifiRefreshPleaseListener();
                }
                ((CustomAlertNewDialog)SelectTemplateWithWifiRefreshDialog.this.getDialog()).GetAlertControl().mDialogInterface.dismiss();
            }
            else
            {
                if(mOnListener != null)
                {
                    WifiApPara wifiApPara = mItemInfoList.get(index);
                    // Open networks need no password, so they are reported with an empty string
                    // and the dialog closes right away.
                    if(!wifiApPara.bEncryption)
                    {
                        mOnListener.onCustomDialogWithWifiSelectListener(mUniqueIdentifier,index, mItemInfoList,"");
                        ((CustomAlertNewDialog)SelectTemplateWithWifiRefreshDialog.this.getDialog()).GetAlertControl().mDialogInterface.dismiss();
                    }
                    else
                    {
                        // Encrypted networks keep the dialog open: the row is remembered and the
                        // view flips to input mode, so the sure button can report it together with
                        // the typed password.
                        selectIndexWhenInput = index;
                        mIsUIModeInput = true;
                        UpdateUIMode(mIsUIModeInput);
                    }
                }
            }
        }
    }

}
