/*
 * Shows one of six channel groups of the rover's UHF radio, either as editable frequencies or as
 * read-only signal strengths. The mode comes from the launching intent. The channel total comes
 * from the radio protocol: 60 channels, ten per group, for "Farlink", and 120 channels, twenty per
 * group, for anything else. Picking a group rebuilds the rows and, in frequency mode, asks the
 * device for that group. Device events then fill the rows from the GNSS content. Confirming
 * validates every row and sends the group number followed by its values, all joined with pipes.
 */
package com.garnovex.app.component.device.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;

/**
 * Receives group choices both from the inline select bar and from a template dialog, and both
 * paths do the same work.
 */
public class RtkUHFConfINRSMoreActivity extends StyledBaseActivity implements View.OnClickListener,
        SelectTemplateDialog.onCustomDialogSelectedListener {
    private CustomTitleBar titleBar;
    private Button btnSure;
    private Button btnCancle;
    private Button btnGoDefault;

    /**
     * Container for the inflated rows; its children are removed and re-added whenever the shown
     * group changes.
     */
    private LinearLayout lyFrequencyList;
    /**
     * Parallel to aisleInputList: index i in both lists belongs to the same inflated row.
     */
    private ArrayList<TextView> aisleLableList;
    private ArrayList<EditText> aisleInputList;


    private SettingItemSelectDialogBar mChannelSelect;

    /**
     * Group captions such as "1-20" that feed the select bar; filled once by initData.
     */
    private ArrayList<String> aisleArray = new ArrayList<>();

    /**
     * Zero-based index of the shown group; it is sent to the device as the index plus one.
     */
    private int selectRadioRoute = 0;
    /**
     * Either 60 or 120 once onCreate has read the protocol; any other value leaves the lists empty
     * and most methods doing nothing.
     */
    private int uhfChannelNum = 0;

    // 1：设置频率带，2：测量信号强度
    private int radioFunction = 1;

    private Gnss gnss = null;

    /**
     * Registered in initUI and unregistered in onDestroy, so updates arrive only while the screen
     * exists.
     */
    private DeviceEventListener eventListener = new DeviceEventListener() {

        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceinfo, final String content, final int errcode,
                            Object... args) {
            // Device callbacks may arrive off the main thread, so view updates are posted with
            // runOnUiThread.
            if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        switch (content) {
                            case "UHF.BAND_FREQUENCY": {
                                final String uhfString = gnss.getContent().getUhfBandFrequency();

                                // Fills the rows only on success and only when the reply holds
                                // pipe-separated values; error codes 10 and 11 report the result
                                // of a set command.
                                if (errcode == 0 &&  uhfString.contains("|")) {
                                    String[] array = uhfString.split("\\|");
                                    // Only replies with exactly 20 or 10 fields fill the rows; any
                                    // other count leaves them unchanged.
                                    if ((array.length == 20)) {
                                        refershViewValue(array);
                                    } else if ((array.length == 10)) {
                                        refershViewValue(array);
                                    }
                                } else if (errcode == 10) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                } else if (errcode == 11) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetFail));
                                }
                            }
                            break;
                            case "UHF.BAND_RSSI": {
                                // The signal reply is read through the same frequency getter; a
                                // "pending" value shows a loading dialog for up to 30000 ms and
                                // waits for a later event.
                                final String uhfString = gnss.getContent().getUhfBandFrequency();
                                if (uhfString.equalsIgnoreCase("pending")) {
                                    ShowLoadingDialog(-1, 30000L, getString(R.string.sthlib_app_AcceptIsRefreshingGetData));
                                    return;
                                } else {
                                    HideLoadingDialog();
                                }

                                String[] array = uhfString.split("\\|");
                                if ((array.length == 20)) {
                                    refershViewValue(array);
                                } else if ((array.length == 10)) {
                                    refershViewValue(array);
                                }
                            }
                            break;
                        }
                    }
                });
            }
        }
    };

    /**
     * Builds the six group captions from the channel total. With 120 channels, i = 2 gives
     * "41-60"; with 60 channels, it gives "21-30".
     */
    private void initData() {
        aisleLableList = new ArrayList<>();
        aisleInputList = new ArrayList<>();

        if (aisleArray == null) {
            aisleArray = new ArrayList<>();
        }

        // Any channel total other than 120 or 60 leaves aisleArray empty, and the get in initUI
        // would then throw.
        if (uhfChannelNum == 120) {
            for (int i = 0; i < 6; i++) {
                String value = String.valueOf(i * 20 + 1) + "-" + String.valueOf((i + 1) * 20);
                aisleArray.add(value);
            }
        } else if (uhfChannelNum == 60) {
            for (int i = 0; i < 6; i++) {
                String value = String.valueOf(i * 10 + 1) + "-" + String.valueOf((i + 1) * 10);
                aisleArray.add(value);
            }
        }
    }

    /**
     * Must run after onCreate has set titleBar, radioFunction and uhfChannelNum, because every
     * branch below reads them.
     */
    private void initUI() {
        lyFrequencyList = findViewById(R.id.lyItems);
        btnSure = findViewById(R.id.btnSure);
        btnCancle = findViewById(R.id.btnCancel);
        btnGoDefault = findViewById(R.id.btnGoDefault);

        mChannelSelect = findViewById(R.id.channelSelectBar);
        mChannelSelect.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            public void OnSelect(SettingItemSelectDialogBar dialogbar, int selectIndex) {
                refershView2(selectIndex);
                selectRadioRoute = selectIndex;

                // Only frequency mode queries the device on a group change; signal mode just
                // rebuilds the labels.
                if (radioFunction == 1) {
                    RTKSendCommand.getUtfFrequencyBandx(String.valueOf(selectRadioRoute + 1));
                }
            }
        });
        mChannelSelect.setListData(aisleArray);
        // In signal mode, -1 shows no preselected group in the bar.
        mChannelSelect.setSelectedIndex(radioFunction == 1 ? selectRadioRoute : -1);

        btnSure.setOnClickListener(this);
        btnCancle.setOnClickListener(this);
        btnGoDefault.setOnClickListener(this);

        // Builds rows for the first group so the lists are populated before any reply arrives.
        refershView2(0);

        if (radioFunction == 1) {
            // Asks for group "1", which matches selectRadioRoute still being 0 here.
            RTKSendCommand.getUtfFrequencyBandx(String.valueOf(1));
            setSelectDialogBarValue(R.id.channelSelectBar, aisleArray.get(selectRadioRoute));
            titleBar.setTitle(getString(R.string.sthlib_app_radiostation_more));
            findViewById(R.id.layoutSettingTip).setVisibility(View.GONE);
        } else {
            btnCancle.setVisibility(View.GONE);
            titleBar.setTitle(getString(R.string.sthlib_app_radiostation_more_sign));
        }

        // Registered last, so a reply cannot reach the rows before they exist.
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    /**
     * Rebuilds the row views for one group. The label number is i + 1 plus the group size times
     * showIndex, so group index 2 with 60 channels shows channels 21 to 30. Rows are inflated
     * without a parent and then added to lyFrequencyList.
     */
    private void refershView2(int showIndex) {
        aisleLableList.clear();
        aisleInputList.clear();
        lyFrequencyList.removeAllViews();

        if (uhfChannelNum == 120) {
            for (int i = 0; i < 20; i++) {
                LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.sthlib_app_activity_uhf_frequency_item, null);
                TextView lable1 = view.findViewById(R.id.tv1);
                EditText edit1 = view.findViewById(R.id.et1);
                TextView lable2 = view.findViewById(R.id.tv2);
                // The unit label and the caption both depend on the mode: "MHZ" with a frequency
                // caption, or "dBm" with a signal caption.
                lable2.setText(radioFunction == 1 ? "MHZ" : "dBm");
                lable1.setText(radioFunction == 1 ? getString(R.string.sthlib_app_aislefrequency, Integer.valueOf(i + 1 + 20 * showIndex))
                        : getString(R.string.sthlib_app_aisle_signal_intensity, Integer.valueOf(i + 1 + 20 * showIndex)));
                // In signal mode, the fields cannot take focus from touch, so the values are
                // read-only.
                if (radioFunction == 2) {
                    edit1.setFocusableInTouchMode(false);
                }

                aisleLableList.add(lable1);
                aisleInputList.add(edit1);
                lyFrequencyList.addView(view);
            }
        } else if (uhfChannelNum == 60) {
            for (int i = 0; i < 10; i++) {
                LayoutInflater inflater = (LayoutInflater) this.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.sthlib_app_activity_uhf_frequency_item, null);
                TextView lable1 = view.findViewById(R.id.tv1);
                EditText edit1 = view.findViewById(R.id.et1);
                TextView lable2 = view.findViewById(R.id.tv2);
                lable2.setText(radioFunction == 1 ? "MHZ" : "dBm");
                lable1.setText(radioFunction == 1 ? getString(R.string.sthlib_app_aislefrequency, Integer.valueOf(i + 1 + 10 * showIndex))
                        : getString(R.string.sthlib_app_aisle_signal_intensity, Integer.valueOf(i + 1 + 10 * showIndex)));
                if (radioFunction == 2) {
                    edit1.setFocusableInTouchMode(false);
                }

                aisleLableList.add(lable1);
                aisleInputList.add(edit1);
                lyFrequencyList.addView(view);
            }
        }
    }

    /**
     * Copies reply fields into the input fields in order. The size checks skip the copy if the
     * rows were built for the other channel total.
     */
    private void refershViewValue(String[] values) {
        if (uhfChannelNum == 120) {
            if (aisleInputList.size() == 20) {
                for (int i = 0; i < 20 && i < values.length; i++) {
                    EditText view = aisleInputList.get(i);
                    if (view != null) {
                        view.setText(values[i]);
                    }
                }
            }
        } else if (uhfChannelNum == 60) {
            if (aisleInputList.size() == 10) {
                for (int i = 0; i < 10; i++) {
                    EditText view = aisleInputList.get(i);
                    if (view != null) {
                        view.setText(values[i]);
                    }
                }
            }
        }
    }

    @Override
    public void onCustomDialogSingleSelectedListener(int id, int selectIndex,
                                                     ArrayList<String> backList) {
        // Id 10 identifies the group picker dialog; backList supplies the caption written back
        // into the select bar.
        if (id == 10) {
            refershView2(selectIndex);
            selectRadioRoute = selectIndex;
            setSelectDialogBarValue(R.id.channelSelectBar, backList.get(selectIndex));

            if (radioFunction == 1) {
                RTKSendCommand.getUtfFrequencyBandx(String.valueOf(selectIndex + 1));
            }
        }
    }

    /**
     * Only changes the displayed text to "0.0"; nothing is sent until sure runs.
     */
    private void setInputToDefault() {
        for (EditText view : aisleInputList) {
            view.setText("0.0");
        }
    }

    /**
     * Builds "group|f1|...|fN" with a one-based group number. For example, group index 0 with 60
     * channels gives "1|" followed by ten values. Each value must be within 410.0 to 470.0
     * inclusive. The first value outside that range shows a tip and returns before anything is
     * sent.
     */
    private void sure() {
        if (uhfChannelNum == 120) {
            if (aisleInputList.size() == 20) {
                StringBuilder builder = new StringBuilder();
                builder.append(String.valueOf(selectRadioRoute + 1));
                builder.append("|");

                for (int i = 0; i < 20; i++) {
                    EditText edit1 = aisleInputList.get(i);
                    if (edit1 != null) {
                        String text = edit1.getText().toString().trim();
                        double value = StringToDouble(text);
                        // The negated comparisons also reject NaN, because every comparison with
                        // NaN is false.
                        if (!(value >= 410.0) || !(value <= 470.0)) {
                            ShowTipsInfo(getString(R.string.sthlib_app_UtfFrequencyDefaultTip));
                            return;
                        }
                        // Appending the double normalizes the text, so an entry of "433" is sent
                        // as "433.0".
                        builder.append(value);
                        // The separator is left off after the last value, so the string does not
                        // end in a pipe.
                        if (i < 19) {
                            builder.append("|");
                        }
                    }
                }

                RTKSendCommand.setUtfFrequencyBandx(builder.toString());
            }
        } else if (uhfChannelNum == 60) {
            if (aisleInputList.size() == 10) {
                StringBuilder builder = new StringBuilder();
                builder.append(selectRadioRoute + 1);
                builder.append("|");
                for (int i = 0; i < 10; i++) {
                    EditText edit1 = aisleInputList.get(i);
                    if (edit1 != null) {
                        String text = edit1.getText().toString().trim();
                        double value = StringToDouble(text);
                        if (!(value >= 410.0) || !(value <= 470.0)) {
                            ShowTipsInfo(getString(R.string.sthlib_app_UtfFrequencyDefaultTip));
                            return;
                        }
                        builder.append(value);
                        if (i < 9) {
                            builder.append("|");
                        }
                    }
                }

                RTKSendCommand.setUtfFrequencyBandx(builder.toString());
            }
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // In signal mode there is nothing to send, so confirm just closes the screen.
        if (id == R.id.btnSure) {
            if (radioFunction == 1) {
                sure();
            } else {
                super.finish();
            }
        } else if (id == R.id.btnCancel) {
            super.finish();
        } else if (id == R.id.btnGoDefault) {
            // Restoring defaults keeps the screen open; the user still has to confirm.
            setInputToDefault();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sthlib_app_activity_rtk_uhf_more);
        // The GNSS API is needed here both to read the protocol and later in the event listener.
        gnss = DeviceManager.rtkDevice.getAPI();

        titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

        if (getIntent() != null) {
            // The default of 1 selects frequency mode when the extra is absent.
            radioFunction = getIntent().getIntExtra("RadioFunction", 1);
        }

        // The protocol must be read before initData and initUI, because both branch on
        // uhfChannelNum.
        if (gnss.getContent().getUhfProtocol().equalsIgnoreCase("Farlink")) {
            uhfChannelNum = 60;
        } else {
            uhfChannelNum = 120;
        }
        initData();
        initUI();

    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown so no callback touches views of a destroyed
        // activity.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

}
