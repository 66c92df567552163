/*
 * Android screen that shows and changes the UHF radio settings of the RTK receiver reached through
 * DeviceManager.rtkDevice. onCreate reads the current values from gnss.getContent() into select
 * bars and switches. User choices are sent as RTKSendCommand calls, and most of them open a
 * loading dialog first. Replies come back later as DEVICE_SIC_EVENT events to the listener
 * registered in onResume and removed in onDestroy. That listener switches on the message key on
 * the UI thread, refreshes widgets from the content, shows a success or failure tip and hides the
 * loading dialog. Frequency and base ID are typed into an input dialog whose result returns keyed
 * by 100 or 200.
 */
package com.garnovex.app.component.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectInputTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.ThreadPoolManager;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Listens to its own select bars, buttons and input dialogs, so every user action on this screen
 * arrives at OnSelect, onClick or onCustomDialogInputListener.
 */
public class RtkUHFConfigINRSActivity extends StyledBaseActivity
        implements View.OnClickListener,
        SelectTemplateDialog.onCustomDialogSelectedListener,
        SelectInputTemplateDialog.onCustomDialogInputListener,
        SettingItemSelectDialogBar.OnSelectListener {

    /**
     * Channel picker whose list position i stands for channel i + 1.
     */
    private SettingItemSelectDialogBar mChannelSettingBar;
    private SettingItemSelectDialogBar mPowerSettingBar;
    private SettingItemSelectDialogBar mAirBaudBar;
    private SettingItemSelectDialogBar mInrsDealBar;
    private SettingItemSwitchBar mRadioRepeaterBar;
    private SettingItemSwitchBar mRadioBaseFixBar;
    /**
     * Display labels for power, filled from a resource array in InitData; positions are matched
     * against the LOW/MIDDLE/HIGH list, so both lists must share their order.
     */
    ArrayList<String> listPower = new ArrayList<String>();

    /**
     * Assigned in onCreate before InitUI; every getter and event handler dereferences it.
     */
    private Gnss gnss = null;

    /**
     * Does nothing; this screen reacts to list choices through OnSelect instead.
     */
    @Override
    public void onCustomDialogSingleSelectedListener(int index, int position, ArrayList<String> arrayList) {

    }

    /**
     * Codes 100 and 200 are the ones onClick passes when opening the frequency and base ID
     * dialogs. Empty input is dropped without a tip.
     */
    @Override
    public void onCustomDialogInputListener(int index, String value) {
        if (index == 100) {
            if (!TextUtils.isEmpty(value)) {
                // Bounds are exclusive: 433.5 is accepted, while 410 or 470 is rejected and only
                // shows the range tip.
                if (StringToDouble(value) > 410
                        && StringToDouble(value) < 470) {
                    // The row shows the typed value before the device confirms; a later
                    // UHF.CH_FREQUENCY reply with code 0 overwrites it with the device's value.
                    setSelectDialogBarValue(R.id.layoutSettingFrequency, value);
                    // Payload pairs the current channel with the frequency, e.g. channel 20 and
                    // 433.5 give "20|433.5".
                    RTKSendCommand.setUhfCHFrequency(gnss.getContent().getUhfCurChannel() + "|" + value);
                } else {
                    ShowTipsInfo(getString(R.string.sthlib_app_UtfFrequencyDefaultTip));
                }
            }
        } else if (index == 200) {
            if (!TextUtils.isEmpty(value)) {
                RTKSendCommand.setUhfBaseID(value);
            }
        }
    }

    /**
     * Builds "1" to "N" from the device's channel count; a count of 0 yields an empty list.
     * Entries are strings so indexOf can match the current channel text.
     */
    private ArrayList<String> GetNetConfigINRSGallaryList() {
        ArrayList<String> arrayListGallery = new ArrayList<String>();
        for (int i = 1; i <= gnss.getContent().getUhfChannelNum(); ++i) {
            arrayListGallery.add(i + "");
        }
        return arrayListGallery;
    }

    /**
     * Returned as text so InitUI can find it with indexOf in the channel list.
     */
    private String GetNetConfigINRSGallarySelectString() {
        return String.valueOf(gnss.getContent().getUhfCurChannel());
    }

    /**
     * Canonical power names sent to the device; the index found here also picks the matching label
     * in listPower.
     */
    private ArrayList<String> GetNetConfigINRSPowerList() {
        ArrayList<String> arrayListGallery = new ArrayList<String>();
        arrayListGallery.add("LOW");
        arrayListGallery.add("MIDDLE");
        arrayListGallery.add("HIGH");
        return arrayListGallery;
    }

    private String GetNetConfigINRSPowerSelectString() {
        // Upper-cased so a reported "Low" matches "LOW" in the canonical list.
        return gnss.getContent().getUhfPower().toUpperCase();
    }

    /**
     * Only two air baud rates are offered; a device rate outside them gives indexOf -1 in InitUI.
     */
    private ArrayList<String> GetNetConfigAirBaudList() {
        final ArrayList<String> arrayList = new ArrayList<String>();
        arrayList.add("9600");
        arrayList.add("19200");
        return arrayList;
    }

    private String GetNetConfigINRSAirBaudSelectString() {
        return String.valueOf(gnss.getContent().getUhfBaudrateAir());
    }

    /**
     * Labels are localized, but their order follows getUhfAvailableProtocol, so OnSelect can map a
     * chosen position back to the raw protocol name.
     */
    private ArrayList<String> GetNetConfigDealList() {
        final ArrayList<String> arrayList = new ArrayList<String>();
        for (String str : gnss.getContent().getUhfAvailableProtocol()) {
            arrayList.add(StringManage.getInstance().getLocalLanguage(this, str));
        }
        return arrayList;
    }

    private String GetNetConfigINRSDealSelectString() {
        // Raw protocol name; InitUI upper-cases it before searching the localized labels.
        return gnss.getContent().getUhfProtocol();
    }

    /**
     * Must run before InitUI, which hands listPower to the power bar.
     */
    private void InitData() {
        String[] aData;
        aData = getResources().getStringArray(R.array.sthlib_app_rtk_utf_power);
        List<String> aDataSet = Arrays.asList(aData);
        listPower.addAll(aDataSet);
    }

    private void SetNetConfigINRSGallarySelectIndex(int index) {
        // Converts the zero-based list position to the one-based channel: position 0 sends channel
        // 1.
        RTKSendCommand.setUhfCurChannel(index + 1);
    }

    private void SetNetConfigINRSPowerSelectIndex(int index, String value) {
        RTKSendCommand.setUhfPower(value);
    }

    private void SetNetConfigINRSAirBaudSelectIndex(int index, String value) {
        RTKSendCommand.setUhfBaudrateAir(value);
    }

    private void SetNetConfigINRSDealSelectIndex(int index, String value) {
        RTKSendCommand.setUhfCurProtocol(value);
    }

    /**
     * Fills each bar with its list and selects the entry matching the device's current value, then
     * wires the switches and rows. Must run after gnss and listPower are set.
     */
    private void InitUI() {
        mChannelSettingBar = (SettingItemSelectDialogBar) findViewById(R.id.channelSettingBar);
        mChannelSettingBar.setOnSelectListener(this);
        mChannelSettingBar.setListData(GetNetConfigINRSGallaryList());
        mChannelSettingBar.setSelectedIndex(GetNetConfigINRSGallaryList()
                .indexOf(GetNetConfigINRSGallarySelectString()));

        mPowerSettingBar = (SettingItemSelectDialogBar) findViewById(R.id.powerSettingBar);
        mPowerSettingBar.setOnSelectListener(this);
        mPowerSettingBar.setListData(listPower);
        // When the reported power is not LOW, MIDDLE or HIGH, or its index has no label in
        // listPower, the raw reported text is shown instead of selecting a position.
        int index = GetNetConfigINRSPowerList().indexOf(GetNetConfigINRSPowerSelectString());
        if (index < 0 || index >= listPower.size()) {
            mPowerSettingBar.setValue(GetNetConfigINRSPowerSelectString());
        } else {
            mPowerSettingBar.setSelectedIndex(GetNetConfigINRSPowerList()
                    .indexOf(GetNetConfigINRSPowerSelectString()));
        }

        mAirBaudBar = (SettingItemSelectDialogBar) findViewById(R.id.airBaudBar);
        mAirBaudBar.setOnSelectListener(this);
        mAirBaudBar.setListData(GetNetConfigAirBaudList());
        mAirBaudBar.setSelectedIndex(GetNetConfigAirBaudList()
                .indexOf(GetNetConfigINRSAirBaudSelectString()));

        mInrsDealBar = (SettingItemSelectDialogBar) findViewById(R.id.inrsDealBar);
        mInrsDealBar.setOnSelectListener(this);
        mInrsDealBar.setListData(GetNetConfigDealList());
        // The raw protocol is upper-cased so it can match a localized label that is written in
        // capitals.
        mInrsDealBar.setSelectedIndex(GetNetConfigDealList()
                .indexOf(GetNetConfigINRSDealSelectString().toUpperCase()));

        findViewById(R.id.btnSure).setOnClickListener(this);
        findViewById(R.id.btnCancel).setOnClickListener(this);

        findViewById(R.id.layoutSettingRtkNetConfigINRSFrequencyMore).setOnClickListener(this);
        findViewById(R.id.layoutSettingRtkNetConfigINRSSign).setOnClickListener(this);
        // Starts disabled; initFrequency or a channel choice enables it for channels above 16.
        findViewById(R.id.layoutSettingFrequency).setEnabled(false);
        findViewById(R.id.layoutSettingFrequency).setOnClickListener(this);
        mRadioRepeaterBar = (SettingItemSwitchBar) findViewById(R.id.radioRepeaterBar);
        mRadioRepeaterBar.setChecked(gnss.getContent().isDeviceRadioRepeater());
        mRadioRepeaterBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar settingItemSwitchBar, boolean bSelect) {
                // Sends only when the new state differs from the last reported one, so a toggle
                // that matches the device sends no command.
                if (gnss.getContent().isDeviceRadioRepeater() != bSelect) {
                    RTKSendCommand.setRadioRepeater(bSelect);
                }
            }
        });
        // The repeater switch is hidden unless the device lists RADIO_REPEATER among its
        // functions.
        if (!gnss.getContent().getAvailableFunction().contains("RADIO_REPEATER")) {
            mRadioRepeaterBar.setVisibility(View.GONE);
        }

        mRadioBaseFixBar = (SettingItemSwitchBar) findViewById(R.id.radioBaseFixBar);
        mRadioBaseFixBar.setChecked(gnss.getContent().isUhfBaseFix());
        mRadioBaseFixBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar settingItemSwitchBar, boolean bSelect) {
                // Same guard as the repeater switch: a base-fix command goes out only on a real
                // change.
                if (gnss.getContent().isUhfBaseFix() != bSelect) {
                    RTKSendCommand.setUhfBaseFix(bSelect);
                }
            }
        });
        findViewById(R.id.layoutRadioBaseID).setOnClickListener(this);
        // Runs last because it sets the visibility of mRadioBaseFixBar and the base ID row, which
        // must already be looked up.
        initFrequency();
    }

    @Override
    public void OnSelect(SettingItemSelectDialogBar selectBar, int which) {
        int id = selectBar.getId();
        if (id == R.id.channelSettingBar) {
            ShowLoadingDialog(-1, -1);
            SetNetConfigINRSGallarySelectIndex(which);
            // Position 15 is channel 16 and keeps manual frequency locked; position 16 is channel
            // 17 and unlocks it, matching the channel <= 16 rule in initFrequency.
            if (which < 16) {
                findViewById(R.id.layoutSettingFrequency).setEnabled(false);
            } else {
                findViewById(R.id.layoutSettingFrequency).setEnabled(true);
            }
            return;
        } else if (id == R.id.powerSettingBar) {
            ShowLoadingDialog(-1, -1);
            // Sends the canonical name at the chosen position, not the localized label shown in
            // the bar.
            SetNetConfigINRSPowerSelectIndex(which, GetNetConfigINRSPowerList().get(which));
            return;
        } else if (id == R.id.airBaudBar) {
            ShowLoadingDialog(-1, -1);
            // The bar's displayed text, e.g. "19200", is sent as the baud rate.
            SetNetConfigINRSAirBaudSelectIndex(which, selectBar.getValue());
            return;
        } else if (id == R.id.inrsDealBar) {
            ShowLoadingDialog(-1, -1);
            // Rebuilds the raw protocol names so the position chosen among localized labels maps
            // back to the name the device expects.
            ArrayList<String> protocols = new ArrayList<String>();
            for (String str : gnss.getContent().getUhfAvailableProtocol()) {
                protocols.add(str);
            }
            SetNetConfigINRSDealSelectIndex(which, protocols.get(which));
            return;
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.layoutSettingRtkNetConfigINRSFrequencyMore) {
            Intent intent = new Intent(RtkUHFConfigINRSActivity.this, RtkUHFConfINRSMoreActivity.class);
            intent.putExtra("RadioFunction", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.layoutSettingRtkNetConfigINRSSign) {
            Intent intent = new Intent(RtkUHFConfigINRSActivity.this, RtkUHFConfINRSMoreActivity.class);
            intent.putExtra("RadioFunction", 2);
            startActivity(intent);
        } else if (view.getId() == R.id.btnCancel) {
            super.finish();
        } else if (view.getId() == R.id.layoutSettingFrequency) {
            // The frequency dialog takes decimal numbers and opens empty; the base ID dialog below
            // takes text and is prefilled with the current ID.
            SelectInputTemplateDialog inputDialog =
                    SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_UtfFrequency),
                            100, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL, "");
            inputDialog.show(getFragmentManager(), "InputDialog");
        } else if (view.getId() == R.id.layoutRadioBaseID) {
            SelectInputTemplateDialog inputDialog =
                    SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_base_id),
                            200, InputType.TYPE_CLASS_TEXT, gnss.getContent().getUhfBaseId());
            inputDialog.show(getFragmentManager(), "InputDialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_setting_uhf);

        gnss = DeviceManager.rtkDevice.getAPI();
        ((CustomTitleBar) findViewById(R.id.titleBar)).setOnClickListener((CustomTitleBar.OnClickListener) this);
        InitData();
        InitUI();
    }

    @Override
    protected void onDestroy() {
        // Removed here to match the registration made in onResume.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered on each resume, so replies to commands sent from this screen reach
        // eventListener.
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    /**
     * Device callbacks are handed to the UI thread with runOnUiThread; only DEVICE_SIC_EVENT is
     * handled, keyed by the msg string, and other keys fall through to default.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String msg, int errorCode, Object... obj) {
            if (deviceEvent == DeviceEvent.DEVICE_SIC_EVENT) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (msg) {
                            // After a protocol change the Farlink-only widgets are shown or
                            // hidden, then the radio is re-queried in the background.
                            case "UHF.PROTOCOL":
                                if (errorCode == 0) {
                                    mInrsDealBar.setValue(gnss.getContent().getUhfProtocol());
                                    // Compared without case, so "FARLINK" and "Farlink" both show
                                    // the base-fix switch and base ID row.
                                    if (!TextUtils.isEmpty(gnss.getContent().getUhfProtocol()) &&
                                            gnss.getContent().getUhfProtocol().equalsIgnoreCase("Farlink")) {
                                        mRadioBaseFixBar.setVisibility(View.VISIBLE);
                                        mRadioBaseFixBar.setChecked(gnss.getContent().isUhfBaseFix());
                                        findViewById(R.id.layoutRadioBaseID).setVisibility(View.VISIBLE);
                                    } else {
                                        mRadioBaseFixBar.setVisibility(View.GONE);
                                        findViewById(R.id.layoutRadioBaseID).setVisibility(View.GONE);
                                    }
                                }
                                ShowTipsInfo(errorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                // Runs on the pool so the sleeps do not block the UI. It queries
                                // channel count, then the current channel's frequency, then (for
                                // channels up to 16) the frequency, then available power, spacing
                                // them 500, 500 and 1000 ms apart, and hides the loading dialog
                                // last.
                                ThreadPoolManager.getInstance().addTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        SystemClock.sleep(500);
                                        RTKSendCommand.getUhfChannelNum();
                                        SystemClock.sleep(500);
                                        RTKSendCommand.getUhfCHFrequency(ObjectConverter.toString(gnss.getContent().getUhfCurChannel()));
                                        SystemClock.sleep(1000);
                                        // Read after the delays, so it reflects any channel reply
                                        // that arrived meanwhile.
                                        if (gnss.getContent().getUhfCurChannel() <= 16) {
                                            RTKSendCommand.sendCommand("#SIC,,GET,UHF.FREQUENCY\r\n");
                                        }
                                        RTKSendCommand.sendCommand("#SIC,,GET,DEVICE.AVAILABLE_UHFPOWER\n");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                HideLoadingDialog();
                                            }
                                        });
                                    }
                                });
                                break;
                            case "UHF.BASE_FIX":
                                // Reply to the base-fix switch command; only a tip is shown, as
                                // the switch already holds the new state.
                                if (errorCode == 0) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                } else {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetFail));
                                }
                                break;
                            case "GET.UHF.BASE_FIX":
                                // A base-fix query reply only sets the switch's checked state. It
                                // sends nothing back.
                                mRadioBaseFixBar.setChecked(gnss.getContent().isUhfBaseFix());
                                break;

                            case "UHF.BASE_ID":
                                // On success the row is refreshed from the content the device
                                // updated, not from the typed value.
                                if (errorCode == 0) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                    setSelectDialogBarValue(R.id.layoutRadioBaseID, gnss.getContent().getUhfBaseId());
                                } else {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetFail));
                                }
                                break;
                            case "GET.UHF.BASE_ID":
                                setSelectDialogBarValue(R.id.layoutRadioBaseID, gnss.getContent().getUhfBaseId());
                                break;

                            // A successful channel change triggers a frequency query for the new
                            // channel; its reply arrives as UHF.CH_FREQUENCY.
                            case "UHF.CUR_CHANNEL":
                                HideLoadingDialog();
                                if (errorCode == 0) {
                                    mChannelSettingBar.setValue(String.valueOf(gnss.getContent().getUhfCurChannel()));
                                    RTKSendCommand.getUhfCHFrequency(ObjectConverter.toString(gnss.getContent().getUhfCurChannel()));
                                }
                                ShowTipsInfo(errorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;

                            case "UHF.CHANNEL_NUM":
                                // The channel list is rebuilt from the new count, e.g. a count of
                                // 60 yields "1" to "60".
                                if (errorCode == 0) {
                                    mChannelSettingBar.setListData(GetNetConfigINRSGallaryList());
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                } else {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetFail));
                                }
                                break;
                            case "UHF.CH_FREQUENCY":

                                // Code 0 shows the reported frequency; 10 and 11 only show success
                                // and failure tips; any other code changes nothing.
                                if (errorCode == 0) {
                                    setSelectDialogBarValue(R.id.layoutSettingFrequency, gnss.getContent().getUhfChFrequency());
                                } else if (errorCode == 10) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                } else if (errorCode == 11) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetFail));
                                }
                                break;

                            case "UHF.POWER":
                                HideLoadingDialog();
                                if (errorCode == 0) {
                                    // The reported power is upper-cased and looked up in the
                                    // LOW/MIDDLE/HIGH list. Only a match updates the bar.
                                    int selIndex = GetNetConfigINRSPowerList().indexOf(gnss.getContent().getUhfPower().toUpperCase());
                                    // The label lookup needs this bound because listPower comes
                                    // from a resource array whose length is not tied to the three
                                    // canonical names.
                                    if (selIndex >= 0 && selIndex < listPower.size()) {
                                        mPowerSettingBar.setValue(listPower.get(selIndex));
                                    }
                                }
                                ShowTipsInfo(errorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;

                            case "DEVICE.RADIO_REPEATER":
                                HideLoadingDialog();
                                ShowTipsInfo(errorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            case "UHF.BAUDRATE.AIR":
                                HideLoadingDialog();
                                if (errorCode == 0) {
                                    // Shows the confirmed rate read from the content, which may
                                    // differ from the one chosen.
                                    mAirBaudBar.setValue(String.valueOf(gnss.getContent().getUhfBaudrateAir()));
                                }
                                ShowTipsInfo(errorCode == 0 ? R.string.sthlib_app_ParamSetSuccess : R.string.sthlib_app_ParamSetFail);
                                break;
                            // Other keys are ignored.
                            default:
                                break;
                        }
                    }
                });
            }
        }
    };

    /**
     * Requests the advanced UHF settings for the current protocol, shows the base-fix switch and
     * base ID row only for Farlink, and with 60 or more channels reveals the extra frequency row
     * and unlocks manual frequency for channels above 16. Fewer channels leave both rows as the
     * layout and InitUI set them.
     */
    private void initFrequency() {
        RTKSendCommand.getUTFSenior(gnss.getContent().getUhfProtocol());
        if (gnss.getContent().getUhfProtocol().equalsIgnoreCase("Farlink")) {
            mRadioBaseFixBar.setVisibility(View.VISIBLE);
            mRadioBaseFixBar.setChecked(gnss.getContent().isUhfBaseFix());
            findViewById(R.id.layoutRadioBaseID).setVisibility(View.VISIBLE);
        } else {
            mRadioBaseFixBar.setVisibility(View.GONE);
            findViewById(R.id.layoutRadioBaseID).setVisibility(View.GONE);
        }
        if ((gnss.getContent().getUhfChannelNum() >= 60)) {
            findViewById(R.id.layoutSettingRtkNetConfigINRSFrequencyMore).setVisibility(View.VISIBLE);
            if (gnss.getContent().getUhfCurChannel() <= 16) {
                findViewById(R.id.layoutSettingFrequency).setEnabled(false);
            } else {
                findViewById(R.id.layoutSettingFrequency).setEnabled(true);
            }
        }
        // The frequency query waits 500 ms on a pool thread after the settings request, keeping
        // the two commands apart without blocking the UI.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                RTKSendCommand.getUhfCHFrequency(ObjectConverter.toString(gnss.getContent().getUhfCurChannel()));
            }
        });
    }
}
