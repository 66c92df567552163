/*
 * Shows the correction-source settings screen. Three checked rows mirror the network type stored
 * in DeviceLibConfigWrapper and open the matching setup screens. An algorithm selector stores the
 * decode algorithm index, and three switches send on/off commands for PPPBD, PPPHAS and SBAS to
 * DeviceManager.rtkDevice. Each switch appears only if its key is in the command map the device
 * holds under "iodevice_switch_command". Each switch sends the first command of its pair when
 * turned on and the second when turned off. onCreate builds the views once, and onResume re-reads
 * the network type.
 */
package com.garnovex.app.component.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CheckedTextView;

import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.NetWorkType;
import com.garnovex.app.component.device.SouthAlgorithmManager;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.command.Command;
import com.garnovex.device.radio.command.RadioType;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.android.ActivityUtils;

import java.util.Map;

public class CorsSettingActivity extends StyledBaseActivity {

    /**
     * The switch states are static, so they outlive this activity and are shown again by the next
     * instance in the same process. They change only through the switch listeners below and are
     * never read back from the device.
     */
    private static boolean isOpenPPPBD;

    private static boolean isOpenPPPHAS;

    private static boolean isOpenSBAS;

    /**
     * These act as a radio group by hand: initRadioButtonCheck checks one and clears the other
     * two.
     */
    CheckedTextView mRBtnLocationService;
    CheckedTextView mRBtnCorsSetting;
    CheckedTextView mRBtnRadio;

    private SettingItemSelectDialogBar algorithmBar;

    private SettingItemSwitchBar switchBarPPPBD;

    private SettingItemSwitchBar switchBarPPPHAS;

    private SettingItemSwitchBar switchBarSBAS;

    /**
     * Maps a feature key to a (turn-on, turn-off) command pair. It stays null when the device was
     * not connected during initView, and then no switch bar is shown.
     */
    Map<String, Pair<Command, Command>> commands;

    /**
     * Each branch re-reads the network type. A value that matches none of PhoneCMCC, PhoneNtrip or
     * RADIO leaves all three check marks as they were.
     */
    private void initRadioButtonCheck() {
        if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneCMCC.getValue()) {
            mRBtnLocationService.setChecked(true);
            mRBtnCorsSetting.setChecked(false);
            mRBtnRadio.setChecked(false);
        } else if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.getValue()) {
            mRBtnLocationService.setChecked(false);
            mRBtnCorsSetting.setChecked(true);
            mRBtnRadio.setChecked(false);
        } else if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.RADIO.getValue()) {
            mRBtnLocationService.setChecked(false);
            mRBtnCorsSetting.setChecked(false);
            mRBtnRadio.setChecked(true);
        }
    }

    private void initView() {
        mRBtnLocationService = (CheckedTextView) findViewById(R.id.cbLocationService);
        mRBtnCorsSetting = (CheckedTextView) findViewById(R.id.cbCors);
        mRBtnRadio = (CheckedTextView) findViewById(R.id.cbRadio);
        algorithmBar = (SettingItemSelectDialogBar) findViewById(R.id.algorithmTypeBar);
        switchBarPPPBD = (SettingItemSwitchBar) findViewById(R.id.switchBarPPPBD);
        switchBarPPPHAS = (SettingItemSwitchBar) findViewById(R.id.switchBarPPPHAS);
        switchBarSBAS = (SettingItemSwitchBar) findViewById(R.id.switchBarSBAS);
        initRadioButtonCheck();
        setViewOnClickListener(R.id.locationService);
        setViewOnClickListener(R.id.corsSettingConnect);
        setViewOnClickListener(R.id.radioSetting);
        // The radio row is hidden when the device content holds no radio type, since the lookup
        // falls back to RadioType.NONE.
        RadioType radioType = DeviceManager.rtkDevice
                .getContent().get("radio_device_type", RadioType.NONE);
        if (radioType == RadioType.NONE) {
            findViewById(R.id.radioSetting).setVisibility(View.GONE);
        }

        algorithmBar.setIndex(DeviceLibConfigWrapper.getInstance().getDecodeAlgSelectIndex());
        algorithmBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
            @Override
            public void OnSelect(SettingItemSelectDialogBar bar, int index) {
                // Every selection is stored. Index 1 also calls updateEphemerisFile(0) each time
                // it is picked, while other indices only store the choice.
                DeviceLibConfigWrapper.getInstance().setDecodeAlgSelectIndex(index);
                if (index == 1) {
                    //加载星历数据文件
                    SouthAlgorithmManager.getInstance().updateEphemerisFile(0);
                }
            }
        });


        // The selector is made visible only for a LocationReceiver data link; otherwise its
        // visibility stays as the layout sets it.
        if (DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.LocationReceiver)) {
            algorithmBar.setVisibility(View.VISIBLE);
        }

        //获取最后一次设备切换的配置命令
        if (DeviceManager.rtkDevice.isConnected()) {
            commands = DeviceManager.rtkDevice
                    .getContent().get("iodevice_switch_command", null);
        }
        // A missing or empty map shows no switch bars and attaches no listeners, so none of the
        // commands below can be sent.
        Map<String, Pair<Command, Command>> map = commands;
        if (map != null && !map.keySet().isEmpty()) {
            if (map.containsKey("iodevice_ppp_b2bppp_command")) {
                switchBarPPPBD.setVisibility(View.VISIBLE);
                switchBarPPPBD.setChecked(isOpenPPPBD);
                switchBarPPPBD.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
                    @Override
                    public void OnChecked(SettingItemSwitchBar bar, boolean checked) {
                        // Turning PPPBD on switches SBAS off, and turning it off also switches
                        // PPPHAS off. In that second case the HAS flag is cleared here directly,
                        // and this code sends no HAS command.
                        isOpenPPPBD = checked;
                        if (isOpenPPPBD) {
                            if (isOpenSBAS) {
                                switchBarSBAS.setChecked(false, true);
                            }
                        } else {
                            if (isOpenPPPHAS) {
                                switchBarPPPHAS.setChecked(false, false);
                                isOpenPPPHAS = false;
                            }
                        }
                        // Sends the pair from the saved switch map, then the pair stored in the
                        // device content under the same key, if any. For example, checking sends
                        // both .first commands and unchecking sends both .second commands.
                        Pair<Command, Command> pair = commands.get("iodevice_ppp_b2bppp_command");
                        if (pair != null) {
                            DeviceManager.rtkDevice.sendCMD(checked ? pair.first : pair.second);
                        }
                        Pair<Command, Command> pair1 = DeviceManager.rtkDevice
                                .getContent().get("iodevice_ppp_b2bppp_command", null);
                        if (pair1 != null) {
                            DeviceManager.rtkDevice.sendCMD(checked ? pair1.first : pair1.second);
                        }
                    }
                });
            }

            if (map.containsKey("iodevice_ppp_e6has_command")) {
                switchBarPPPHAS.setVisibility(View.VISIBLE);
                switchBarPPPHAS.setChecked(isOpenPPPHAS);
                switchBarPPPHAS.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
                    @Override
                    public void OnChecked(SettingItemSwitchBar bar, boolean checked) {
                        // Mirrors the PPPBD listener: turning it on clears SBAS and turning it off
                        // also clears PPPBD. Only the pair from the saved map is sent, with no
                        // second lookup in the device content.
                        isOpenPPPHAS = checked;
                        if (isOpenPPPHAS) {
                            if (isOpenSBAS) {
                                switchBarSBAS.setChecked(false, true);
                            }
                        } else {
                            if (isOpenPPPBD) {
                                switchBarPPPBD.setChecked(false, false);
                                isOpenPPPBD = false;
                            }
                        }
                        Pair<Command, Command> pair = commands.get("iodevice_ppp_e6has_command");
                        if (pair != null) {
                            DeviceManager.rtkDevice.sendCMD(checked ? pair.first : pair.second);
                        }
                    }
                });
            }

            if (map.containsKey("iodevice_sbas_command")) {
                switchBarSBAS.setVisibility(View.VISIBLE);
                switchBarSBAS.setChecked(isOpenSBAS);
                switchBarSBAS.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
                    @Override
                    public void OnChecked(SettingItemSwitchBar bar, boolean checked) {
                        isOpenSBAS = checked;
                        // Turning SBAS on turns a PPP switch off. When both PPP flags are set,
                        // only switchBarPPPBD is turned off here; otherwise whichever one is on is
                        // turned off, e.g. PPPBD off and PPPHAS on turns PPPHAS off. isOpenSBAS
                        // itself is not changed by the PPP listeners' SBAS branch here.
                        if (isOpenSBAS) {
                            if (isOpenPPPBD || isOpenPPPHAS) {
                                if (isOpenPPPBD && isOpenPPPHAS) {
                                    switchBarPPPBD.setChecked(false, true);
                                } else {
                                    if (isOpenPPPBD) {
                                        switchBarPPPBD.setChecked(false, true);
                                    } else {
                                        switchBarPPPHAS.setChecked(false, true);
                                    }
                                }
                            }
                        }
                        // The device-content pair is sent only when the saved map also holds a
                        // pair for this key, unlike the PPPBD listener, which checks each pair on
                        // its own.
                        Pair<Command, Command> pair = commands.get("iodevice_sbas_command");
                        if (pair != null) {
                            DeviceManager.rtkDevice.sendCMD(checked ? pair.first : pair.second);
                            Pair<Command, Command> pair1 = DeviceManager.rtkDevice
                                    .getContent().get("iodevice_sbas_command", null);
                            if (pair1 != null) {
                                DeviceManager.rtkDevice.sendCMD(checked ? pair1.first : pair1.second);
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // corsSettingConnect opens the data list with DataType 3. locationService is started
        // through ActivityUtils, and the other two through startActivity directly.
        if (v.getId() == R.id.locationService) {
            Intent intent = new Intent(this, RtkCmccConnectActivity.class);
            ActivityUtils.startActivity(intent, this);
        } else if (v.getId() == R.id.corsSettingConnect) {
            Intent intent = new Intent(this, RtkNetDataListActivity.class);
            intent.putExtra("DataType", 3);  //cors网络登录
            startActivity(intent);
        } else if (v.getId() == R.id.radioSetting) {
            startActivity(new Intent(this, HandbookRtkUHFConfigActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up every view by id.
        setContentView(R.layout.sthlib_app_activity_cors_setting);
        setTitleListener();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the check marks each time the screen returns, reading the stored network type
        // again so the marks follow changes made in the screens opened from onClick.
        initRadioButtonCheck();
    }
}
