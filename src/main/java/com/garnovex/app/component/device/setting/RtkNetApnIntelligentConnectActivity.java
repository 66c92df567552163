/*
 * Runs the receiver's automatic network connection screen. onCreate reads the device state, sends
 * a status-report command and, unless the NTRIP work mode is already "WISELINK", configures that
 * mode. The target is either the chosen mount point (mode 1) or the device serial number (mode 0).
 * eventListener moves device events onto the UI thread and routes them to refreshUI (four cellular
 * fields) or refreshUI2 (two Wi-Fi fields), which drive the ProcessView and may call settingMode
 * on the first report through statue. While error is true every event is dropped, and each action
 * that restarts a connection clears it. Mount points that log in successfully collect in
 * accessPoint, which is loaded from AccessPointConfig.xml and saved there as a JSON list of at
 * most ten entries when finish runs.
 */
package com.garnovex.app.component.device.setting;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.app.component.device.config.NetworkManager;
import com.garnovex.app.model.system.SystemDirectory;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateWithAcceptPointRefreshDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.ProcessView;

import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class RtkNetApnIntelligentConnectActivity extends StyledBaseActivity implements View.OnClickListener,
        SelectTemplateWithAcceptPointRefreshDialog.onCustomDialogWithAcceptPointRefreshListener, SelectTemplateDialog.onCustomDialogSelectedListener {

    /**
     * The same view as layoutSettingRtkNetAcceptPoint. It is assigned and disabled at the end of
     * onCreate, and only the status handlers enable it, when their fields report that the network
     * path is up.
     */
    private View accepPointView;
    /**
     * While true, eventListener discards every device event. It is set by failure states and by
     * login success, and cleared after each call that restarts the connection (Sure, a selection,
     * a typed value, a refresh).
     */
    private boolean error;
    private ProcessView processView;
    private TextView textViewTips;
    /**
     * Stays false until the first status report arrives. This lets refreshUI and refreshUI2 call
     * settingMode at most once, and only if that first report did not set error.
     */
    private boolean statue;
    /**
     * Sent to RtkNetDataListActivity as "DataType". onCreate sets it to 2 when the current data
     * link is "WIFI", otherwise to 1.
     */
    private int type = 1;//1手机 2 wifi
    private int mode = 0;//模式 0 无配网 1 有配网
    private String mAcceptPointString = "";
    /**
     * True while a mount-point list request is pending. During that time START_CONNECT and
     * STOP_CONNECT events are ignored, so the connection opened only to fetch the list does not
     * swap the buttons.
     */
    private boolean mbRfresh = false;

    /**
     * Keeps only the text before the colon when splitting gives exactly two parts. For example,
     * "M1:x" becomes "M1". "M1:" splits to one part (the trailing empty part is dropped), so the
     * previous value is kept but shown again. Empty input changes nothing.
     */
    private void showAcceptPoint(String point) {
        if (TextUtils.isEmpty(point))
            return;
        if (point.contains(":")) {
            String[] str = point.split(":");
            if (str.length == 2) {
                mAcceptPointString = str[0];
            }
            setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, mAcceptPointString);
        } else {
            mAcceptPointString = point;
            setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, mAcceptPointString);
        }
    }

    /**
     * Wires click handling for the accept-point row and the three buttons. textviewAccept is wired
     * separately in onCreate, and only in mode 1.
     */
    private void initUI() {
        findViewById(R.id.layoutSettingRtkNetAcceptPoint).setOnClickListener(this);
        textViewTips = findViewById(R.id.textViewTips);
        findViewById(R.id.buttonSure).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.buttonSetting).setOnClickListener(this);
    }

    /**
     * Handles a cellular report. Only str[3] (dial state) and str[2] (login state) are read. Dial
     * states "3" to "6" set error, show their message at progress 0 and return, so the login state
     * is skipped and settingMode is not reached.
     */
    private void refreshUI(String[] str) {
        // The accept-point row is usable only after a successful dial ("2"). Any other dial state
        // disables it.
        if (str[3].equalsIgnoreCase("2")) {//增强服务器已经检测过互联网了
            if (!accepPointView.isEnabled())
                accepPointView.setEnabled(true);
        } else {//增强服务器没有检测过互联网了
            if (accepPointView.isEnabled())
                accepPointView.setEnabled(false);
        }

        switch (str[3]) {
            case "2"://拨号成功
                error = false;
                if (null != processView) {
                    processView.setProgress(10);
                    processView.setText(getString(R.string.sthlib_app_intelligent_dial));
                }
                break;
            case "3"://正在拨号
                error = true;
                if (null != processView) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_intelligent_dial_1));
                }
                return;
            case "4"://无法识别SIM卡
                error = true;
                if (null != processView) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_APN_connect_tips1));
                }
                return;
            case "5"://网络无法获取
                error = true;
                if (null != processView) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_intelligent_dial_2));
                }
                return;
            case "6"://Wifi无法连接
                error = true;
                if (null != processView) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi_faile));
                }
                return;
            // Any other dial state, including empty, resets progress to 0 but leaves error
            // unchanged. The login switch below can still replace this text.
            default:
                if (null != processView) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_no));
                }
                break;
        }
        // Login progress uses 60 for connected, 70 for each rejection and 100 for success. Values
        // not listed leave the dial text in place.
        switch (str[2]) {
            case "2"://连接成功
                if (null != processView) {
                    processView.setProgress(60);
                    processView.setText(getString(R.string.sthlib_app_connect_success));
                }

                break;
            case "4"://登录成功
                // Login success sets error, so every later event is dropped and the bar stays at
                // 100. addData then records the mount point for saving.
                error = true;
                if (null != processView) {
                    processView.setProgress(100);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_SUCCED));
                }
                addData();
                break;
            case "5"://用户名、口令错误
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_FAILD));
                }
                break;
            case "6"://接入点验证失败
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_VALIDATE_FAILD));
                }
                break;
            case "7"://接入点不存在
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT));
                }
                break;
            case "8"://接入点被占用
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_EXIST));
                }
                break;
        }

        // Only the first report gets here with statue false. If that report set no error,
        // settingMode starts the connection. Later reports never call it, because statue stays
        // true.
        if (!statue) {
            statue = true;
            if (error) {
                return;
            }

            settingMode();
        }
    }

    /**
     * 显示WiFi连接和账号验证状态
     */
    private void refreshUI2(String[] str) {
        // The row is enabled for Wi-Fi states "2" and "3" and disabled for all others.
        if (str[0].equalsIgnoreCase("2") || str[0].equalsIgnoreCase("3")) {
            if (!accepPointView.isEnabled())
                accepPointView.setEnabled(true);
        } else {
            if (accepPointView.isEnabled())
                accepPointView.setEnabled(false);
        }

        // Uses the same login-state mapping as the cellular handler.
        switch (str[1]) {
            case "2"://连接成功
                if (null != processView) {
                    processView.setProgress(60);
                    processView.setText(getString(R.string.sthlib_app_connect_success));
                }
                break;
            case "4"://登录成功
                error = true;
                if (null != processView) {
                    processView.setProgress(100);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_SUCCED));
                }
                addData();
                break;
            case "5"://用户名、口令错误
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_FAILD));
                }
                break;
            case "6"://接入点验证失败
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_VALIDATE_FAILD));
                }
                break;
            case "7"://接入点不存在
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT));
                }
                break;
            case "8"://接入点被占用
                if (null != processView) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_EXIST));
                }
                break;
        }

        // This local variable shadows the field. It holds the login state as a number, or -1 when
        // empty. Integer.parseInt throws NumberFormatException on non-numeric text.
        int type = !TextUtils.isEmpty(str[1]) ? Integer.parseInt(str[1]) : -1;
        if (!statue) {
            statue = true;
            if (error) {
                return;
            }
            settingMode();
        }

        // Login states of 3 or more keep the text set above. Lower or empty states fall through to
        // the Wi-Fi switch. For example, login "2" (progress 60) is replaced by Wi-Fi "2" at
        // progress 20.
        if (type >= 3) {
            return;
        }
        // Wi-Fi states "0" to "4". Only "4" sets error, which stops later events.
        switch (str[0]) {
            case "0"://互联网
                if (null != processView) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_no));
                }
                break;
            case "1"://蓝牙连接
                if (null != processView) {
                    processView.setProgress(1);
                    processView.setText(getString(R.string.sthlib_app_BluetoothConnectingTips));
                }
                break;
            case "2"://WIFI连接
                if (null != processView) {
                    processView.setProgress(20);
                    processView.setText(getString(R.string.sthlib_app_connect_success));
                }
                break;
            case "3":
                if (null != processView) {
                    processView.setProgress(20);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi));
                }
                break;
            case "4":
                error = true;
                if (null != processView) {
                    processView.setProgress(20);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi_faile));
                }
                break;
        }
    }

    /**
     * Sends the "WISELINK" work parameter and a start-connect command, then shows the target in
     * the tips text. Mode 1 also stores the mount point in the shared NetworkManager config so
     * onCreate can restore it, and clears mbRfresh so connect events update the buttons again.
     * Mode 0 uses the device serial number.
     */
    private void settingMode() {
        if (mode == 1) {
            mbRfresh = false;
            NetworkManager.getInstance().getConfig().setAcceptPoint(mAcceptPointString);
            RTKSendCommand.SetWorkPara("WISELINK", mAcceptPointString);
            RTKSendCommand.SetNTPIPConnectStart(true);
            textViewTips.setText(getString(R.string.sthlib_app_intelligent_cros) + mAcceptPointString);
        } else {
            RTKSendCommand.SetWorkPara("WISELINK", gnss.getContent().getDeviceInfoSn());
            RTKSendCommand.SetNTPIPConnectStart(true);
            textViewTips.setText(getString(R.string.sthlib_app_intelligent_cros) + gnss.getContent().getDeviceInfoSn());
        }

    }

    /**
     * Set in onCreate from DeviceManager.rtkDevice. Every method that reads gnss.getContent()
     * relies on onCreate having run.
     */
    private Gnss gnss = null;
    /**
     * Registered in onResume and unregistered in onDestroy. The error check runs on the calling
     * thread, before any work is posted with runOnUiThread.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo info, String content, int code, Object... obj) {
            if (error) {
                return;
            }
            if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (content) {
                            case "DAL_WIFI"://网络状态主动上报
                                // Wi-Fi reports need two payload values and cellular reports need
                                // four; shorter payloads are ignored. Values are cast to String,
                                // so any other payload type throws ClassCastException.
                                if (obj.length > 1) {
                                    String[] str = {(String) obj[0], (String) obj[1]};
                                    refreshUI2(str);
                                }
                                break;
                            case "DAL_CELLULAR_NET":
                                if (obj.length > 3) {
                                    String[] str = {(String) obj[0], (String) obj[1], (String) obj[2], (String) obj[3]};
                                    refreshUI(str);
                                }
                                break;
                            // Reply to a mount-point list request. It closes the loading dialog
                            // opened by showAcceptPoint() or by a refresh. On code 0 it stops the
                            // connection started only to fetch the list and reopens the picker,
                            // which starts another fetch if the list is still empty. mbRfresh is
                            // cleared on success and on failure.
                            case "TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE":
                                HideLoadingDialog();
                                if (code == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_AcceptPointListSuccess);
                                    RTKSendCommand.SetNTPIPConnectStart(false);
                                    showAcceptPoint();
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_AcceptPointListFailed);
                                }
                                mbRfresh = false;
                                break;
                            // Skipped during a list refresh, so the fetch connection does not show
                            // the Cancel button.
                            case "TRANSPORTATION.NTRIP.START_CONNECT":
                                if (mbRfresh) {
                                    return;
                                }
                                buttonConnectStatue(true);
                                break;
                            case "TRANSPORTATION.NTRIP.STOP_CONNECT":
                                if (mbRfresh) {
                                    return;
                                }
                                buttonConnectStatue(false);
                                break;

                        }
                    }
                });
            }
        }

    };

    /**
     * While connected, only Cancel is visible and the accept-point row is disabled. While
     * disconnected, Sure is visible and the row is enabled again.
     */
    private void buttonConnectStatue(boolean isConnect) {
        findViewById(R.id.buttonSure).setVisibility(isConnect ? View.GONE : View.VISIBLE);
        findViewById(R.id.buttonCancel).setVisibility(isConnect ? View.VISIBLE : View.GONE);
        findViewById(R.id.layoutSettingRtkNetAcceptPoint).setEnabled(!isConnect);
    }

    @Override
    public void onClick(View v) {

        // Sure restarts the connection with the current target, then clears error so the listener
        // handles events again.
        if (v.getId() == R.id.buttonSure) {
            mbRfresh = false;
            settingMode();
            error = false;
        } else if (v.getId() == R.id.buttonCancel) {
            // mbRfresh is cleared first so that the STOP_CONNECT event caused by this command
            // restores the Sure button.
            mbRfresh = false;
            RTKSendCommand.SetNTPIPConnectStart(false);
        } else if (v.getId() == R.id.layoutSettingRtkNetAcceptPoint) {
            showAcceptPoint();
        } else if (v.getId() == R.id.buttonSetting) {
            Intent intent = new Intent(this, RtkNetDataListActivity.class);
            intent.putExtra("DataType", type);
            startActivity(intent);
        } else if (v.getId() == R.id.textviewAccept) {
            // Offers the saved list of successful mount points. The dialog is built with id 2,
            // which is the only id onCustomDialogSingleSelectedListener handles.
            if (accessPoint != null) {
                SelectTemplateDialog selectDialog = SelectTemplateDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_accept_point_ho)
                        , accessPoint, -1, 2);
                selectDialog.show(getFragmentManager(), "SelectDialog");
            }
        }
    }

    /**
     * Copies the device's cached source table. The current mount point is preselected when it is
     * in that list; otherwise its raw value is passed. An empty list starts a fetch instead: the
     * device is asked to update mount points and connect, under a loading dialog of 10000. The
     * SOURCETABLE_ENCODE event then reopens this method.
     */
    private void showAcceptPoint() {
        ArrayList<String> arrayList = new ArrayList<>();
        for (String str : gnss.getContent().getTransportationNtripSourcetableEncode()) {
            arrayList.add(str);
        }
        int point = arrayList.indexOf(gnss.getContent().getNtripWorkparaMountPoint());
        String mount = point >= 0 ? arrayList.get(point) : gnss.getContent().getNtripWorkparaMountPoint();
        if (arrayList.size() == 0) {
            mbRfresh = true;
            ShowLoadingDialog(-1, 10000, getString(R.string.sthlib_app_AcceptIsRefreshingGetData));
            RTKSendCommand.setUpdateMountPoint();
            RTKSendCommand.SetNTPIPConnectStart(true);
            error = false;
        } else {
            SelectTemplateWithAcceptPointRefreshDialog selectDialog = SelectTemplateWithAcceptPointRefreshDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_accept_point),
                    arrayList, -1, 5, mount);
            selectDialog.show(getSupportFragmentManager(), "AcceptDialog");
        }
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_intelligent_net_apn_connect);
        gnss = DeviceManager.rtkDevice.getAPI();

        CustomTitleBar topBar = findViewById(R.id.titleBar);
        topBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        // Chooses which data list RtkNetDataListActivity shows. Only the "WIFI" data link counts
        // as Wi-Fi.
        type = gnss.getContent().getCurDataLink().equalsIgnoreCase("WIFI") ? 2 : 1;

        // Defaults to mode 1 when the intent has no "mode" extra.
        mode = getIntent().getIntExtra("mode", 1);
        //检测手机拨号和网络状态;Wifi需要跟据情况主动上报
        gnss.sendCMD(new RTKCommand("GNSS.PSIC.SICDAL", "1"));

        processView = findViewById(R.id.processView);
        initUI();

        // Mode 0 has no mount point, so the accept-point layouts are hidden and the serial number
        // is shown.
        if (mode == 0) {
            findViewById(R.id.layoutSettingRtkNetAcceptPoint).setVisibility(View.GONE);
            textViewTips.setText(getString(R.string.sthlib_app_intelligent_cros) + gnss.getContent().getDeviceInfoSn());
            findViewById(R.id.layoutAccept).setVisibility(View.GONE);
        } else {
            mAcceptPointString = gnss.getContent().getNtripWorkparaMountPoint();
            // The stored NetworkManager value wins when the device value is non-empty and shorter
            // than 15 characters and the stored value is non-empty. For example, device "AB" with
            // stored "ABCD" shows "ABCD", while a 15-character device value is kept.
            if (!TextUtils.isEmpty(mAcceptPointString) && mAcceptPointString.length() < 15 &&
                    !TextUtils.isEmpty(NetworkManager.getInstance().getConfig().getAcceptPoint())) {
                mAcceptPointString = NetworkManager.getInstance().getConfig().getAcceptPoint();
            }
            setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, mAcceptPointString);
            textViewTips.setText(getString(R.string.sthlib_app_intelligent_cros) + mAcceptPointString);
            findViewById(R.id.LinearLayoutConnectStatue).setVisibility(View.VISIBLE);
            findViewById(R.id.buttonSetting).setVisibility(View.VISIBLE);
        }

        // Forces the base differential format to "RTCM32" whenever the device reports something
        // else.
        if (!gnss.getContent().getBaseDifftype().equalsIgnoreCase("RTCM32")) {
            RTKSendCommand.setBaseDiffFormat("RTCM32");
        }

        // If the device is not yet in "WISELINK" mode, the connection is set up now. statue is
        // still false, so the first status report can call settingMode again unless it sets error.
        if (!gnss.getContent().getNtripWorkparaMode().equalsIgnoreCase("WISELINK")) {
            settingMode();
        }
        // The saved history and the underlined textviewAccept link are used only in mode 1.
        if (mode == 1) {
            initData();
            TextView textViewAccept = findViewById(R.id.textviewAccept);
            textViewAccept.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            textViewAccept.getPaint().setAntiAlias(true);
            textViewAccept.setOnClickListener(this);
        }
        // Assigned here, after every earlier step. It stays disabled until a status report enables
        // it.
        accepPointView = findViewById(R.id.layoutSettingRtkNetAcceptPoint);
        accepPointView.setEnabled(false);
    }

    private ArrayList<String> accessPoint = new ArrayList<>();
    @SuppressWarnings("unchecked")
    private void initData() {
        try {
            String strFileName = SystemDirectory.getConfigDataDirectory() + "/AccessPointConfig.xml";
            Gson gson = new Gson();
            try (FileReader fr = new FileReader(strFileName)) {
                accessPoint = gson.fromJson(fr, new TypeToken<ArrayList<String>>() {
                }.getType());
                if (accessPoint == null)
                    accessPoint = new ArrayList<>();
            }
        } catch (Exception exceptiong) {
            exceptiong.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no callbacks reach the activity while it is torn
        // down.
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        super.onDestroy();
    }

    @Override
    public void onCustomDIalogWithAcceptPointEditInputListener(int dialogID,
                                                               String srtResult) {
        // An empty typed value is ignored. Otherwise the text is used as typed, with no colon
        // split, and the connection is restarted.
        if (TextUtils.isEmpty(srtResult))
            return;
        mAcceptPointString = srtResult;
        setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, srtResult);
        settingMode();
        error = false;
    }

    @Override
    public void onCustomDialogWithAcceptPointSelectListener(int dialogID,
                                                            int index, ArrayList<String> strResult) {
        showChoice(index, strResult);
    }

    @Override
    public void onCustomDialogWithAcceptPointRefreshPleaseListener() {
        // Takes the same fetch path as an empty list in showAcceptPoint().
        mbRfresh = true;
        ShowLoadingDialog(-1, 10000, getString(R.string.sthlib_app_AcceptIsRefreshingGetData));
        RTKSendCommand.setUpdateMountPoint();
        RTKSendCommand.SetNTPIPConnectStart(true);
        error = false;
    }

    @Override
    public void onCustomDialogSingleSelectedListener(int dialogID,
                                                     int index, ArrayList<String> strResult) {
        if (dialogID == 2) {

            showChoice(index, strResult);
        }
    }

    /**
     * index must be valid for s, because s.get throws otherwise. The colon split applies to the
     * chosen entry. In mode 0, settingMode ignores the choice and uses the serial number.
     */
    private void showChoice(int index, ArrayList<String> s) {
        showAcceptPoint(s.get(index));
        settingMode();
        error = false;
    }

    /**
     * Puts the newest success first and skips duplicates. For example, [A, B] plus C gives [C, A,
     * B], while A again leaves [A, B] unchanged.
     */
    private void addData() {
        if (mode == 1 && !accessPoint.contains(mAcceptPointString)) {
            accessPoint.add(0, mAcceptPointString);
        }
    }

    /**
     * Removes entries from the end until ten remain, which keeps the most recent ones because
     * addData prepends. It then writes the list as JSON. An empty list or mode 0 skips writing, so
     * the file keeps its earlier content. IOExceptions are printed and the writer is still closed.
     */
    @SuppressWarnings("unchecked")
    private void writeXmlProjectConfig() {
        if (mode == 1) {
            if (accessPoint != null && accessPoint.size() > 0) {
                if (accessPoint.size() > 10) {
                    // keep only the first 10 entries
                    for (int i = accessPoint.size() - 1; i >= 10; i--) {
                        accessPoint.remove(i);
                    }
                }

                String strFileName = SystemDirectory.getConfigDataDirectory()
                        + "/AccessPointConfig.xml";
                FileWriter fw = null;
                try {
                    fw = new FileWriter(strFileName);
                    Gson gson = new Gson();
                    gson.toJson(accessPoint,
                            new TypeToken<ArrayList<String>>() {
                            }.getType(), fw);
                    fw.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fw != null) {
                        try {
                            fw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    @Override
    public void finish() {
        // Sends the status command with argument "10", then saves the history, before the activity
        // finishes.
        gnss.sendCMD(new RTKCommand("GNSS.PSIC.SICDAL", "10"));
        writeXmlProjectConfig();
        super.finish();
    }
}
