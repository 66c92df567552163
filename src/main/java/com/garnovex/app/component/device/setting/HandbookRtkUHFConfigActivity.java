/*
 * Lets the user read and change a UHF radio's receive channel, receive rate, output power, air
 * baud rate and protocol through a set of select bars. onCreate binds the bars and then starts the
 * radio: if it is already connected, the screen enters config mode and fills the bars at once.
 * Otherwise it shows a loading dialog and connects, and the DEVICE_CONNECTED event enters config
 * mode and requests device and work-rate data. The custom event with code 500 then fills the bars.
 * Each user choice is sent through mUHF under a loading dialog, which the matching custom event
 * code hides before refreshing the display. onDestroy saves the config and leaves config mode.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.GnssRadioManager;
import com.garnovex.app.component.device.NetWorkType;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.radio.RadioDeviceManager;
import com.garnovex.device.radio.api.UHF;
import com.garnovex.device.radio.command.IRadioCommand;
import com.garnovex.device.radio.command.RadioAirBaudRate;
import com.garnovex.device.radio.command.RadioOutPutPower;
import com.garnovex.device.radio.command.RadioProtocol;
import com.garnovex.device.radio.command.RadioWorkMode;
import com.garnovex.device.radio.data.WorkRateData;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectInputTemplateDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the listener for the bars and the input dialog: list choices arrive in OnSelect, taps on
 * the rate and detail bars in onClick, and typed frequencies in onCustomDialogInputListener.
 */
public class HandbookRtkUHFConfigActivity extends StyledBaseActivity implements View.OnClickListener, SelectInputTemplateDialog.onCustomDialogInputListener, SettingItemSelectDialogBar.OnSelectListener {
    private SettingItemSelectDialogBar mChannelSettingBar;
    private SettingItemSelectDialogBar mRateBar;
    private SettingItemSelectDialogBar mPowerSettingBar;
    private SettingItemSelectDialogBar mAirBaudBar;
    private SettingItemSelectDialogBar mProtocolBar;
    private SettingItemSelectDialogBar mRateDetailBar;

    /**
     * Set in initRadioDevice before any connection check, so the setters can use it even while the
     * radio is still connecting.
     */
    private UHF mUHF;
    /**
     * Stays null until the radio is connected; InitData disables the editable bars while it is
     * null.
     */
    private IRadioCommand mRadioCommand;

    /**
     * Each init method replaces these maps with new ones from mRadioCommand, so the clear() calls
     * only empty the previous instances.
     */
    private Map<String, String> mReceiveChannelMap = new HashMap<>();
    private Map<RadioOutPutPower, String> mPowerMap = new HashMap<>();
    private Map<RadioAirBaudRate, String> mAirRateMap = new HashMap<>();
    private Map<RadioProtocol, String> mProtocolMap = new HashMap<>();

    /**
     * Needs InitUI to have run and mUHF to be set. The rate bar is enabled only when the selected
     * channel index is 16 or more, for example index 3 leaves it disabled and index 20 enables it.
     * This runs after enableView, which always turns the rate bar off.
     */
    private void InitData() {
        if (mRadioCommand != null) {
            enableView(true);
            initChannelData();
            initPowerData();
            initAirBaudRateData();
            initProtocolData();
            mRateBar.setValue(mUHF.getContent().getReceiveRate());
            mRateBar.setEnabled(mChannelSettingBar.getSelectedIndex() >= 16);
        } else {
            enableView(false);
        }
    }

    private void InitUI() {
        mChannelSettingBar = findViewById(R.id.channelSettingBar);
        mRateBar = findViewById(R.id.rateSettingBar);
        mPowerSettingBar = findViewById(R.id.powerSettingBar);
        mAirBaudBar = findViewById(R.id.airBaudBar);
        mProtocolBar = findViewById(R.id.protocolBar);
        mRateDetailBar = findViewById(R.id.detailRateBar);
        mChannelSettingBar.setOnSelectListener(this);
        mRateBar.setOnClickListener(this);
        mPowerSettingBar.setOnSelectListener(this);
        mAirBaudBar.setOnSelectListener(this);
        mProtocolBar.setOnSelectListener(this);
        mRateDetailBar.setOnClickListener(this);
    }

    /**
     * The rate bar is switched off whatever bEnabled is; only the channel index turns it back on,
     * in InitData and OnSelect.
     */
    private void enableView(boolean bEnabled) {
        mChannelSettingBar.setEnabled(bEnabled);
        mRateBar.setEnabled(false);
        mPowerSettingBar.setEnabled(bEnabled);
        mAirBaudBar.setEnabled(bEnabled);
        mProtocolBar.setEnabled(bEnabled);
        mRateDetailBar.setEnabled(bEnabled);
    }

    /**
     * Air rates depend on the current protocol, so this is rebuilt after a protocol or air-rate
     * change. Keys are shown as their numeric values in HashMap iteration order. If the device's
     * current rate is not listed, the first listed rate is sent to the radio and selected. An
     * empty list passes index -1 to the bar.
     */
    private void initAirBaudRateData() {
        mAirRateMap.clear();
        mAirRateMap = mRadioCommand.getAirRateMap(mUHF.getContent().getCommunicationProtocol());
        List<String> dataList = new ArrayList<>();
        for (RadioAirBaudRate key : mAirRateMap.keySet()) {
            dataList.add(String.valueOf(key.getValue()));
        }
        mAirBaudBar.setListData(dataList);
        int index = dataList.indexOf(String.valueOf(mUHF.getContent().getAirRate().getValue()));
        if (index == -1 && !dataList.isEmpty()) {
            RadioAirBaudRate defaultAirRate = RadioAirBaudRate.fromValue(Integer.parseInt(dataList.get(0)));
            RadioDeviceManager.radioDevice.setAirRate(defaultAirRate);
            mAirBaudBar.setSelectedIndex(0);
        } else {
            mAirBaudBar.setSelectedIndex(index);
        }
    }

    private void initChannelData() {
        mReceiveChannelMap.clear();
        // The map keys are the labels shown on the bar, and the values are what setChannel sends
        // to the radio.
        mReceiveChannelMap = mRadioCommand.getReceiveChannelMap();
        List<String> dataList = new ArrayList<>(mReceiveChannelMap.keySet());
        // Sorts numerically rather than by text, so "10","2","1" becomes "1","2","10". A
        // non-numeric key would throw NumberFormatException here.
        Collections.sort(dataList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return Integer.parseInt(o1) - Integer.parseInt(o2);
            }
        });
        mChannelSettingBar.setListData(dataList);
        // Selects the label equal to the device's current receive channel, or -1 if no label
        // matches.
        mChannelSettingBar.setSelectedIndex(dataList.indexOf(mUHF.getContent().getReceiveChannel()));
    }

    /**
     * Lists power levels by enum name, so setOutPutPower can turn the chosen entry back into the
     * enum with valueOf.
     */
    private void initPowerData() {
        mPowerMap.clear();
        mPowerMap = mRadioCommand.getOutputPowerMap();
        List<String> dataList = new ArrayList<>();
        for (RadioOutPutPower key : mPowerMap.keySet()) {
            dataList.add(key.name());
        }

        mPowerSettingBar.setListData(dataList);
        mPowerSettingBar.setSelectedIndex(dataList.indexOf(mUHF.getContent().getOutputPower().name()));
    }

    /**
     * Lists protocols by enum name to match the valueOf call in setProtocol. The order follows
     * HashMap iteration, not the enum declaration.
     */
    private void initProtocolData() {
        mProtocolMap.clear();
        mProtocolMap = mRadioCommand.getCommunicationProtocolMap();
        List<String> dataList = new ArrayList<>();
        for (RadioProtocol key : mProtocolMap.keySet()) {
            dataList.add(key.name());
        }
        mProtocolBar.setListData(dataList);
        mProtocolBar.setSelectedIndex(dataList.indexOf(mUHF.getContent().getCommunicationProtocol().name()));
    }

    private void initRadioDevice() {
        // The listener is registered before any connect attempt, so the DEVICE_CONNECTED event
        // from connectRadioDevice is not missed.
        RadioDeviceManager.radioDevice.registerEventListener(radioEventListener);
        mUHF = RadioDeviceManager.radioDevice.getAPI();
        if (GnssRadioManager.getInstance().isRadioDeviceConnected()) {
            DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.RADIO.ordinal());
            mRadioCommand = mUHF.getIRadioCommand();
            RadioDeviceManager.radioDevice.enterConfig();
            InitData();
        } else {
            // The loading dialog stays up until HideLoadingDialog runs in the code 500 branch, or
            // until its 10000 timeout argument takes effect.
            ShowLoadingDialog(111, 10000, "加载配置中");
            GnssRadioManager.getInstance().connectRadioDevice();
        }
    }

    private void setAirBaudRate() {
        if (mUHF != null) {
            // The bar value is the numeric string built in initAirBaudRateData. An empty value
            // would make parseInt throw.
            RadioAirBaudRate airBaudRate = RadioAirBaudRate.fromValue(Integer.parseInt(mAirBaudBar.getValue()));
            mUHF.setAirRate(airBaudRate);
        }
    }

    private void setChannel() {
        if (mUHF != null) {
            String key = mChannelSettingBar.getValue();
            // Converts the shown label into the value the radio expects by reading a fresh copy of
            // the receive-channel map.
            String value = mUHF.getIRadioCommand().getReceiveChannelMap().get(key);
            mUHF.setReceiveChannel(value);
        }
    }

    private void setOutPutPower() {
        if (mUHF != null) {
            // Works because initPowerData filled the bar with enum names. Any other text would
            // make valueOf throw IllegalArgumentException.
            RadioOutPutPower power = RadioOutPutPower.valueOf(mPowerSettingBar.getValue());
            mUHF.setOutputPower(power);
        }
    }

    private void setProtocol() {
        if (mUHF != null) {
            RadioProtocol protocol = RadioProtocol.valueOf(mProtocolBar.getValue());
            mUHF.setCommunicatProtocol(protocol);
        }
    }

    /**
     * Each branch opens a loading dialog with id -1 and a 5000 timeout before sending. The dialog
     * is hidden when the radio reports back through codes 900 (channel), 700 (power), 600 (air
     * rate) or 1000 (protocol). Choosing a channel below index 16 locks the rate bar, and index 16
     * or above unlocks it.
     */
    @Override
    public void OnSelect(SettingItemSelectDialogBar v, int selIndex) {
        int nID = v.getId();
        if (nID == R.id.channelSettingBar) {
            ShowLoadingDialog(-1, 5000);
            setChannel();
            if (selIndex < 16) {
                findViewById(R.id.rateSettingBar).setEnabled(false);
            } else {
                findViewById(R.id.rateSettingBar).setEnabled(true);
            }
        } else if (nID == R.id.powerSettingBar) {
            ShowLoadingDialog(-1, 5000);
            setOutPutPower();
        } else if (nID == R.id.airBaudBar) {
            ShowLoadingDialog(-1, 5000);
            setAirBaudRate();
        } else if (nID == R.id.protocolBar) {
            ShowLoadingDialog(-1, 5000);
            setProtocol();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int nID = v.getId();
        // Opens the frequency input dialog with id 100. Only the rate bar gets a dialog here; taps
        // on the detail bar reach only super.onClick. The typed value comes back through
        // onCustomDialogInputListener.
        if (nID == R.id.rateSettingBar) {
            SelectInputTemplateDialog dialog = SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_UtfFrequency), 100, InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, "");
            dialog.show(getFragmentManager(), "InputDialog");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_handbook_rtk_uhf_config);
        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);

        // InitUI must come first, because initRadioDevice may call InitData, which reads the bars.
        InitUI();
        initRadioDevice();
    }

    @Override
    public void onCustomDialogInputListener(int nID, String tag) {
        // Handles only the rate dialog, id 100, and ignores empty input.
        if (nID == 100 && !TextUtils.isEmpty(tag) && !TextUtils.isEmpty(tag)) {
            // The frequency must lie strictly between 410 and 470: 410 and 470 are both rejected,
            // while 433.5 passes.
            if (StringToDouble(tag) <= 410 || StringToDouble(tag) >= 470) {
                ShowTipsInfo(getString(R.string.sthlib_app_UtfFrequencyDefaultTip));
                return;
            }
            setSelectDialogBarValue(R.id.rateSettingBar, tag);
            if (mUHF != null) {
                String key = mChannelSettingBar.getValue();
                String value = mUHF.getIRadioCommand().getReceiveChannelMap().get(key);
                // The bar was just set to the typed value, so baseRate and netRate are the same
                // string.
                String baseRate = mRateBar.getValue();
                String netRate = mRateBar.getValue();
                try {
                    // Errors from building or sending the channel are shown as a toast, and the
                    // rate bar keeps the typed value.
                    WorkRateData.Channel channel = new WorkRateData.Channel(key, value, baseRate, netRate);
                    mUHF.setWorkChannel(channel);
                } catch (Exception e) {
                    ToastUtils.showShort(e.getMessage());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering first stops events from reaching the destroyed screen while the save and
        // exit commands run.
        RadioDeviceManager.radioDevice.unRegisterEventListener(radioEventListener);
        RadioDeviceManager.radioDevice.saveConfig();
        // The 50 ms pause separates the save command from the exit-config command.
        SystemClock.sleep(50);
        RadioDeviceManager.radioDevice.exitConfig();
    }

    /**
     * Connection events are handled on the caller's thread, where the sleeps block that thread.
     * Custom events touch views, so they are posted to the UI thread.
     */
    private DeviceEventListener radioEventListener = new DeviceEventListener() {

        @Override
        public void onEvent(DeviceEvent event, DeviceInfo info, String content,
                            final int code, Object... os) {

            switch (event) {
                case DEVICE_CONNECTED:
                    // Enters config mode and then, with pauses of 1200, 200 and 200 ms between
                    // commands, sets receive-only mode and requests device info and work-rate
                    // data. The work-rate reply is handled in the code 500 branch below.
                    DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.RADIO.ordinal());
                    mRadioCommand = mUHF.getIRadioCommand();
                    RadioDeviceManager.radioDevice.enterConfig();
                    SystemClock.sleep(1200);
                    RadioDeviceManager.radioDevice.setWorkMode(RadioWorkMode.RXONLY);
                    SystemClock.sleep(200);
                    RadioDeviceManager.radioDevice.getDeviceInfoCMD();
                    SystemClock.sleep(200);
                    RadioDeviceManager.radioDevice.getWorkRateDataCMD();
                    break;
                case DEVICE_DISCONNECTED:
                    ToastUtils.showShort("电台设备断开连接");
                    break;
                case DEVICE_CONNECT_FAILED:
                    ToastUtils.showShort("电台设备连接失败");
                    break;
                case DEVICE_EXCEPTION:
                case DATA_WRITE_FAILED:
                    // Device exceptions and write failures both show the same combined text naming
                    // both events.
                    ToastUtils.showShort(DeviceEvent.DATA_WRITE_FAILED.name() + " | " + DeviceEvent.DEVICE_EXCEPTION.name());
                    break;
                case DEVICE_DEFINED_EVENT:
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if ("radio_device_event".equals(content)) {
                                if (code == 100) {
                                    ToastUtils.showShort("进入电台配置");
                                } else if (code == 400) {
                                    ToastUtils.showShort("获取电台信息");
                                } else if (code == -1) {
                                    ToastUtils.showShort("ERROR");
                                } else if (code == 1200) {
                                    ToastUtils.showShort("工作模式" + mUHF.getContent().getWorkMode().name());
                                } else if (code == 300) {
                                    ToastUtils.showShort("参数保存");
                                } else if (code == 500) {
                                    // If the device reports fewer work-rate channels than the
                                    // command set's default, the defaults are written back before
                                    // the bars are filled.
                                    if (mUHF.getWorkRateData().channelList.size() < mRadioCommand.getDefaultWorkRateData().channelList.size()){
                                        try {
                                            RadioDeviceManager.radioDevice.setDefaultWorkRateData();
                                        } catch (Exception e) {
                                            ToastUtils.showShort(e.getMessage());
                                            e.printStackTrace();
                                        }
                                    }
                                    // This is where the bars are filled after connecting, and
                                    // where the 111 loading dialog from initRadioDevice is hidden.
                                    InitData();
                                    HideLoadingDialog();
                                } else if (code == 700) {
                                    HideLoadingDialog();
                                    ToastUtils.showShort("功率" + mUHF.getContent().getOutputPower().name());
                                } else if (code == 1000) {
                                    HideLoadingDialog();
                                    Map<RadioAirBaudRate, String> airRateMap = mUHF.getIRadioCommand().getAirRateMap(mUHF.getContent().getCommunicationProtocol());
                                    // After a protocol change, if the selected air rate is not
                                    // valid under the new protocol, the first key of the new map,
                                    // in HashMap order, is sent instead.
                                    if (!airRateMap.containsKey(RadioAirBaudRate.fromValue(Integer.parseInt(mAirBaudBar.getValue()))) && !airRateMap.isEmpty()){
                                        List<RadioAirBaudRate> list = new ArrayList<>(airRateMap.keySet());
                                        mUHF.setAirRate(list.get(0));
                                    }
                                    ToastUtils.showShort("协议" + mUHF.getContent().getCommunicationProtocol().name());
                                } else if (code == 900) {
                                    HideLoadingDialog();
                                    // Shows the receive rate reported for the newly set channel.
                                    mRateBar.setValue(mUHF.getContent().getReceiveRate());
                                    ToastUtils.showShort("接收通道" + mUHF.getContent().getReceiveChannel());
                                } else if (code == 600) {
                                    HideLoadingDialog();
                                    ToastUtils.showShort("空中波特率" + mUHF.getContent().getAirRate().getValue());
                                    // Rebuilds the air-rate list so the selection matches the rate
                                    // the device reports.
                                    initAirBaudRateData();
                                }
                            }
                        }
                    });
                    break;
                default:
                    break;

            }

        }
    };

}
