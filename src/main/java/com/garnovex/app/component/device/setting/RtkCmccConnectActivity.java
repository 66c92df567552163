/*
 * Lets the user log in to a CMCC correction service in one of two modes, chosen once in InitData
 * from the receiver's current data link. In phone mode (link neither CELLULAR_NET nor WIFI), the
 * phone logs in through CorsManager, and corsEventListener plus a CorsData LiveData observer
 * report progress. In receiver mode, RTKSendCommand sends commands to the receiver, and
 * eventListener handles the replies and data-link status reports. Both listeners are registered in
 * onResume and removed in onDestroy, and all status is drawn on the single ProcessView. Coordinate
 * system and source node are picked through SelectTemplateDialog; the dialog reports back to
 * onCustomDialogSingleSelectedListener with type 10 or 20.
 */
package com.garnovex.app.component.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.garnovex.app.App;
import com.garnovex.app.component.device.CorsManager;
import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.NetWorkType;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.southdecodegnss._CorsData;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.utils.HelpDialogUtil;
import com.garnovex.ui.widget.EditTextWithDeleteButton;
import com.garnovex.ui.widget.ProcessView;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;
import java.util.Collections;

public class RtkCmccConnectActivity extends StyledBaseActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener {
    /**
     * True when the receiver's data link is neither CELLULAR_NET nor WIFI. It routes connect,
     * onClick, the dialog callback and finish to the phone-side CorsManager path instead of
     * receiver commands.
     */
    private boolean isPhone = false;
    /**
     * Starts true, so connect refuses a phone login until InitData or the LiveData observer finds
     * an account whose time is not over. It is set back to true for an account id of CMCC or an
     * expired account.
     */
    private boolean isPhoneOver = true;
    private Button btnPromotionRequest;
    private TextView tvPromotionContent;
    private LinearLayout lyPromotion;
    private TextView expireDatetv;
    /**
     * Only read in showCMCCDetail and never assigned in this class, so it keeps its default false
     * and the tips text is cleared there.
     */
    private boolean isShowDetail;

    /**
     * Index into this list is kept in nSys, with -1 meaning no match. The list and index are
     * handed to the selection dialog, and event handlers range-check incoming indexes against its
     * size before using them.
     */
    private ArrayList<String> listSys = new ArrayList<>();
    private int nSys = -1;
    /**
     * 0 for the receiver's cellular link and 1 for WIFI. It decides whether a DAL_CELLULAR_NET
     * report is read as four fields for refreshUI or two fields for refreshUI2.
     */
    private int nDataLink = 0;
    /**
     * Holds display names. For account type 5 it is replaced by the account's mount list, so
     * nSourceNode must be recomputed whenever the list changes.
     */
    private ArrayList<String> listSourceNode = new ArrayList<>();
    private int nSourceNode = -1;

    private CorsManager clientManage = null;
    /**
     * Assigned in onCreate before InitData runs; InitData reads its content immediately, so that
     * order must stay.
     */
    private Gnss gnss = null;

    private EditTextWithDeleteButton regCodeEditText;
    private ProcessView processView;
    /**
     * Last state pushed to the buttons, default false. Because updateConnectControls acts only on
     * a change, a first call with false leaves the layout's own enabled states untouched.
     */
    private boolean connectStatue;
    private int surplusTime = 0;

    /**
     * Receives phone-side login events from corsDevice and does all view work inside a Runnable
     * handed to App.post.
     */
    DeviceEventListener corsEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(final DeviceEvent event, final DeviceInfo info, final String content, final int code, final Object... params) {
            App.post(new Runnable() {
                @Override
                public void run() {
                    if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                        // Code 101 sets progress 0 with the disconnect text.
                        refreshUIPhone(101);
                    } else if (event == DeviceEvent.DEVICE_DEFINED_EVENT) {
                        switch (content) {
                            case "DEVICE.CMCC.RESULT":
                                // Closes the loading dialog opened by InitData's account query,
                                // then shows the result code. For example, 2001 sets progress 100
                                // with the login-success text. The buttons are then synced with
                                // the device's real login state.
                                HideLoadingDialog();
                                refreshUIPhone(code);
                                if (code == 2001) {
                                    showSdkTime();
                                }
                                updateConnectControls(DeviceManager.corsDevice.isLogin());
                                break;
                            case "DEVICE.CMCC.CHANGE":
                                // The numeric code is turned into a string for the tips lookup in
                                // showCMCCDetail, and the same code drives the progress view.
                                String strCode = ObjectConverter.toString(code);
                                showCMCCDetail(strCode);
                                refreshUIPhone(code);
                                break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Receives replies and status reports from the receiver (rtkDevice) and handles them inside a
     * Runnable handed to App.post.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(final DeviceEvent event, final DeviceInfo info, final String content, final int code, final Object... params) {
            App.post(new Runnable() {
                @Override
                public void run() {
                    // Checked before the empty-content test, so a disconnect with no content still
                    // resets the progress view.
                    if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                        refreshUIPhone(101);
                    }
                    if (TextUtils.isEmpty(content)) {
                        return;
                    }
                    if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                        switch (content) {
                            case "GET.SPECIFIC.CMCC_CS":
                                // The receiver reports the current system as an index into
                                // listSys. An out-of-range value is dropped so nSys always stays
                                // usable for listSys.get and the dialog.
                                int nCurSys = ObjectConverter.toInt(params[0]);
                                if ((nCurSys < 0) || (nCurSys >= listSys.size())) {
                                    break;
                                }
                                nSys = nCurSys;
                                setControlText(R.id.editTextSystem, listSys.get(nCurSys));
                                break;
                            case "DAL_CELLULAR_NET":
                                // On the cellular link, field 2 is the link status and field 3 the
                                // dial state. Status 4 counts as connected. For example, params
                                // a,b,4,1 give progress 100 with login success and enable only the
                                // disconnect button.
                                if (nDataLink == 0) {
                                    if (params.length > 2) {
                                        String[] connectInfo = new String[4];
                                        connectInfo[0] = (String) params[0];
                                        connectInfo[1] = (String) params[1];
                                        connectInfo[2] = (String) params[2];
                                        connectInfo[3] = (String) params[3];
                                        refreshUI(connectInfo);
                                        updateConnectControls((Integer.parseInt(connectInfo[2]) == 4));
                                    }
                                } else {
                                    // On WIFI, field 0 is the WIFI state and field 1 the link
                                    // status; status 4 again means connected.
                                    String[] connectInfo2 = new String[2];
                                    connectInfo2[0] = (String) params[0];
                                    connectInfo2[1] = (String) params[1];
                                    refreshUI2(connectInfo2);
                                    updateConnectControls((Integer.parseInt(connectInfo2[1]) == 4));
                                }
                                break;

                            case "SPECIFIC.CMCC_CS":
                                // Reply to setCMCCSystem sent from the dialog callback. Only a
                                // code of 0 moves nSys and the shown system to the confirmed
                                // index.
                                if (code == 0) {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                    int nSsys = ObjectConverter.toInt(params[0]);
                                    if ((nSsys < 0) || nSsys >= listSys.size()) {
                                        break;
                                    }
                                    nSys = nSsys;
                                    setControlText(R.id.editTextSystem, listSys.get(nSsys));
                                } else {
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetFail));
                                }
                                break;

                            case "SPECIFIC.CMCC_INFO":
                                // The info is pipe-separated. Fields 2 and 3 are passed as start
                                // and end; for example "a|b|s|e" gives start "s" and end "e".
                                // Fewer than four fields fall back to showSdkTime, and empty info
                                // is ignored.
                                String strCmccInfo = ObjectConverter.toString(params[0]);
                                if (!TextUtils.isEmpty(strCmccInfo)) {
                                    String[] value = strCmccInfo.split("\\|");
                                    if (value.length >= 4) {
                                        showRTKCMCCDate(value[2], value[3]);
                                    } else {
                                        showSdkTime();
                                    }
                                }
                                break;

                            case "DEVICE.ONLINE_REGI":
                                if (code == 0) {
                                    Toast.makeText(RtkCmccConnectActivity.this, getString(R.string.sthlib_app_ParamSetSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RtkCmccConnectActivity.this, getString(R.string.sthlib_app_ParamSetFail), Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case "TRANSPORTATION.NTRIP.WORKPARA":
                                if (code == 0) {
                                    // Reply to SetWorkPara. The shown node is re-read from the
                                    // receiver's stored mount point and converted to its display
                                    // name, so the screen reflects what the receiver accepted.
                                    setControlText(R.id.editTextSourceNode, DeviceLibConfigWrapper.getSourceNodeShow(gnss.getContent().getNtripWorkparaMountPoint()));
                                    ShowTipsInfo(getString(R.string.sthlib_app_ParamSetSuccess));
                                }
                                break;

                            // Start and stop replies share one handler; the buttons change only
                            // when a DAL report shows the new status.
                            case "TRANSPORTATION.NTRIP.START_CONNECT":
                            case "TRANSPORTATION.NTRIP.STOP_CONNECT":
                                if (code == 0) {
                                    Toast.makeText(RtkCmccConnectActivity.this, getString(R.string.sthlib_app_ParamSetSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RtkCmccConnectActivity.this, getString(R.string.sthlib_app_ParamSetFail), Toast.LENGTH_SHORT).show();
                                }
                                break;

                            case "SPECIFIC.CMCC_REGI":
                                if (code == 0) {
                                    Toast.makeText(RtkCmccConnectActivity.this, getString(R.string.sthlib_app_ParamSetSuccess), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(RtkCmccConnectActivity.this, getString(R.string.sthlib_app_ParamSetFail), Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            });
        }
    };

    /**
     * Needs the content view and gnss set first. It builds the default lists, fixes the mode from
     * the receiver's data link, and restores saved selections. In phone mode it tries an immediate
     * login; in receiver mode it pushes the work parameters and starts the connection.
     */
    private void InitData() {
        setTitleListener();

        clientManage = CorsManager.GetInstance();

        // Order matters: in receiver mode the dialog index itself is sent to the receiver as the
        // system number, and receiver replies index back into this list.
        listSys = new ArrayList<>();
        listSys.add("CGCS2000");
        listSys.add("WGS84");
        listSys.add("ITRF2008");

        // Default display names, used unless a type 5 account supplies its own mount list.
        listSourceNode = new ArrayList<>();
        listSourceNode.add("RTCM33_GRC");
        listSourceNode.add("RTCM33_GRCEpro");
        listSourceNode.add("RTCM33_GRCEJ");
        listSourceNode.add("RTCM30_GR");

        expireDatetv = (TextView) findViewById(R.id.TextView06);
        processView = (ProcessView) findViewById(R.id.processView);

        findViewById(R.id.buttonConnect).setOnClickListener(this);
        findViewById(R.id.buttonDisConnect).setOnClickListener(this);

        findViewById(R.id.layoutSystem).setOnClickListener(this);
        findViewById(R.id.layoutSourceNode).setOnClickListener(this);

        // Any data link other than CELLULAR_NET or WIFI selects phone mode.
        if (!gnss.getContent().getCurDataLink().equalsIgnoreCase("CELLULAR_NET") && !gnss.getContent().getCurDataLink().equalsIgnoreCase("WIFI")) {
            isPhone = true;

            findViewById(R.id.buttonOnline).setVisibility(View.GONE);
            findViewById(R.id.LinearLayoutRegisterSn).setVisibility(View.GONE);

            findViewById(R.id.layoutCmcc).setVisibility(View.VISIBLE);

            // The network type is stored as the enum's ordinal, so reordering NetWorkType changes
            // the stored value.
            DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.PhoneCMCC.ordinal());

            // Yields -1 when the saved system is not one of the three listed names, which leaves
            // the dialog with no preselection.
            nSys = listSys.indexOf(DeviceLibConfigWrapper.getInstance().getCMCCSystemType());
            setControlText(R.id.editTextSystem, DeviceLibConfigWrapper.getInstance().getCMCCSystemType());

            String szNodeResource = DeviceLibConfigWrapper.getInstance().getCMCCSourceNode();

            // The saved node is converted to its display form before lookup because listSourceNode
            // holds display names; getSourceNode is used for the reverse when saving.
            szNodeResource = DeviceLibConfigWrapper.getSourceNodeShow(szNodeResource);
            nSourceNode = listSourceNode.indexOf(szNodeResource);
            setControlText(R.id.editTextSourceNode, szNodeResource);

            _CorsData corsData = CorsManager.GetInstance().getM_CorsData();
            if (corsData.getAccount_type() == 5) {
                refreshSourceNode(corsData);
                // Falls back to the first mount when the saved one is missing. For example, saved
                // "X" with mounts "A;B" gives index -1, so "A" is chosen, saved and shown. With an
                // empty list, the index stays -1 and the saved name is kept.
                nSourceNode = listSourceNode.indexOf(szNodeResource);
                if (nSourceNode == -1) {
                    if (!listSourceNode.isEmpty()) {
                        nSourceNode = 0;
                        szNodeResource = listSourceNode.get(nSourceNode);
                    }
                }
                DeviceLibConfigWrapper.getInstance().setCMCCNtripMountPoint(szNodeResource);
                setControlText(R.id.editTextSourceNode, szNodeResource);
            }
            if (null != corsData) {
                // An account id of CMCC is treated as having no account: it shows the no-account
                // text and blocks login. If the receiver is linked by socket or Bluetooth, it also
                // asks the receiver for its account behind a loading dialog that the CMCC result
                // event or the observer closes.
                if (corsData.getAccount_id().equalsIgnoreCase("CMCC")) {
                    setControlText(R.id.TextView06, getString(R.string.sthlib_app_no_account_number));
                    isPhoneOver = true;
                    refreshUIPhone(100);
                    if (DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.Socket) || DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.Bluetooth)) {
                        CorsManager.GetInstance().queryRTKCorsAccount();
                        ShowLoadingDialog(1100, 15000, "尝试查询登录RTK高精度账号");
                    }
                } else {
                    // Compares the account's time against getLocationTime. An expired account
                    // blocks login and triggers the same receiver query as above.
                    if (GnssDeviceUtils.getCorsTimeOverShow(corsData, GnssDeviceUtils.getLocationTime())) {
                        isPhoneOver = true;
                        setControlText(R.id.TextView06, getString(R.string.sthlib_app_setting_rtk_location_over));
                        if (DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.Socket) || DeviceManager.rtkDevice.getDataLinkType().equals(DeviceType.Bluetooth)) {
                            CorsManager.GetInstance().queryRTKCorsAccount();
                            ShowLoadingDialog(1100, 15000, "尝试查询登录RTK高精度账号");
                        }
                    } else {
                        // Valid account: login is allowed and the overdue and permit times are
                        // shown as plain numbers.
                        isPhoneOver = false;
                        setControlText(R.id.TextView06, String.valueOf(corsData.getAccount_overdue_time()));
                        setControlText(R.id.tv_permit_time, String.valueOf(corsData.getAccount_permit_time()));
                        showSdkTime();
                    }
                }
            }

            // An existing login is only shown as code 2001. Otherwise connect runs, which refuses
            // at once if isPhoneOver is still true.
            if (CorsManager.GetInstance().isCorsCMCCLogin()) {
                refreshUIPhone(2001);
            } else {
                connect();
            }
            updateConnectControls(DeviceManager.corsDevice.isLogin());
        } else {
            if (gnss.getContent().getCurDataLink().equalsIgnoreCase("WIFI")) {
                nDataLink = 1;
            } else {
                nDataLink = 0;
            }

            DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.RTKCMCC.ordinal());

            // If the receiver is not yet in cmcc work mode, it is switched with the saved node;
            // otherwise only the mount point is replaced.
            if (!gnss.getContent().getNtripWorkparaMode().equalsIgnoreCase("cmcc")) {
                RTKSendCommand.SetWorkParaCMCC(DeviceLibConfigWrapper.getInstance().getCMCCSourceNode());
            } else {
                RTKSendCommand.SetWorkParaMountPoint(DeviceLibConfigWrapper.getInstance().getCMCCSourceNode());
            }

            // Answered by SPECIFIC.CMCC_INFO, which fills the expiry text through showRTKCMCCDate.
            RTKSendCommand.getCMCCInfo();

            findViewById(R.id.layoutCmcc).setVisibility(View.VISIBLE);

            isPhone = false;
            // Turns on the DAL status reports that eventListener handles as DAL_CELLULAR_NET.
            // finish sends the same key with 10 when leaving receiver mode.
            RTKSendCommand.sendCommand("#SIC,,SET,GNSS.PSIC.SICDAL,ONCHANGED\r\n");

            findViewById(R.id.buttonOnline).setOnClickListener(this);

            // The buttons start from the receiver's own NTRIP connect flag, and a connection is
            // started right away if that flag is false.
            updateConnectControls(gnss.getContent().istNtripWorkparaConnect());
            if (!gnss.getContent().istNtripWorkparaConnect()) {
                RTKSendCommand.SetNTPIPConnectStart(true);
            }

            // In receiver mode the shown node comes from the receiver's mount point, not from the
            // saved setting.
            String szNodeResource = gnss.getContent().getNtripWorkparaMountPoint();
            szNodeResource = DeviceLibConfigWrapper.getSourceNodeShow(szNodeResource);

            nSourceNode = listSourceNode.indexOf(szNodeResource);
            setControlText(R.id.editTextSourceNode, szNodeResource);
        }
    }

    /**
     * Resets the promotion area: hidden, empty text and a disabled request button. It uses views
     * assigned in onCreate after InitData, so InitData must not call it.
     */
    private void applyCorsAttempt() {
        lyPromotion.setVisibility(View.GONE);
        tvPromotionContent.setText("");
        btnPromotionRequest.setEnabled(false);
    }

    /**
     * Same reset as applyCorsAttempt, run once from onCreate after the promotion views are found.
     */
    private void getCorsSurplusTimes() {
        lyPromotion.setVisibility(View.GONE);
        tvPromotionContent.setText("");
        btnPromotionRequest.setEnabled(false);
    }

    /**
     * In phone mode it refuses when the account time is over or the phone has no network, with a
     * tip for each case. A loginCMCC return of 0 shows code 200 (progress 30, connecting), and
     * other returns leave the view as it was. In receiver mode it only asks the receiver to start
     * its NTRIP connection.
     */
    private void connect() {
        if (isPhone) {
            if (isPhoneOver) {
                ShowTipsInfo(getString(R.string.sthlib_app_setting_rtk_location_over));
                return;
            }
            if (!StringUtil.isNetworkConnected(this)) {
                ShowTipsInfo(getString(R.string.sthlib_app_phone_not_network_connect));
                return;
            }
            int nRet = CorsManager.GetInstance().loginCMCC();
            if (nRet == 0) {
                if (processView != null) {
                    refreshUIPhone(200);
                }
            }
        } else {
            RTKSendCommand.SetNTPIPConnectStart(true);
        }
    }

    /**
     * Rebuilds the node list from the account's semicolon-separated mounts. For example, "A;B"
     * gives A and B, and a trailing semicolon adds no empty entry because split drops trailing
     * empties.
     */
    private void refreshSourceNode(_CorsData corsData) {
        if (corsData == null) {
            return;
        }
        String[] zNodes = corsData.getMount().split(";");
        listSourceNode.clear();
        Collections.addAll(listSourceNode, zNodes);
    }

    /**
     * Maps a login status code to a progress value and text. Codes not listed leave the view
     * unchanged. For example, 3019 sets 60, 200 sets 30, and 2001 sets 100.
     */
    private void refreshUIPhone(int code) {
        switch (code) {
            case 100:
                if (processView != null) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_no_account_number));
                }
                break;

            case 102:
            case 101:
            case 3007:
                if (processView != null) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_disconnect_success));
                }
                break;

            case 2001:
                if (processView != null) {
                    processView.setProgress(100);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_SUCCED));
                }
                break;

            case 200:
                if (processView != null) {
                    processView.setProgress(30);
                    processView.setText(getString(R.string.sthlib_app_connecting));
                }
                break;

            case 3002:
                if (processView != null) {
                    processView.setProgress(5);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_login_failed));
                }
                break;
            case 3008:
                if (processView != null) {
                    processView.setProgress(5);
                    processView.setText(getString(R.string.sthlib_app_cmcc_tip2));
                }
                break;
            case 3099:
                if (processView != null) {
                    processView.setProgress(5);
                    processView.setText(getString(R.string.sthlib_app_cmcc_tip_unknown_failed));
                }
                break;
            case 3001:
                if (processView != null) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_network_error));
                }
                break;

            case 3011:
                if (processView != null) {
                    processView.setProgress(5);
                    processView.setText(getString(R.string.sthlib_app_account_number_login));
                }
                break;

            case 3017:
                if (processView != null) {
                    processView.setProgress(5);
                    processView.setText(getString(R.string.sthlib_app_cmcc_tip1));
                }
                break;

            case 3018:
                if (processView != null) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_not_in_service_area));
                }
                break;

            case 3016:
                if (processView != null) {
                    processView.setProgress(5);
                    processView.setText(getString(R.string.sthlib_app_cmcc_tip3));
                }
                break;
            case 3019:
                if (processView != null) {
                    processView.setProgress(60);
                    processView.setText(getString(R.string.sthlib_app_cmcc_tip));
                }
                break;

        }
    }

    private void refreshUI(String[] connectInfo) {
        String szDefaultApn = connectInfo[3];
        // The dial state is only looked at while the status is not 4. Dial states 3 to 6 end the
        // method with progress 0, while dial state 2 and unknown states fall through to the status
        // switch, which can overwrite them. For example, status 2 with dial 2 first shows 10 and
        // then 60 with connect success.
        if (!connectInfo[2].equalsIgnoreCase("4")) {
            switch (szDefaultApn) {
                case "2":
                    if (processView != null) {
                        processView.setProgress(10);
                        processView.setText(getString(R.string.sthlib_app_intelligent_dial));
                    }
                    break;
                case "3":
                    if (processView != null) {
                        processView.setProgress(0);
                        processView.setText(getString(R.string.sthlib_app_intelligent_dial_1));
                    }
                    return;
                case "4":
                    if (processView != null) {
                        processView.setProgress(0);
                        processView.setText(getString(R.string.sthlib_app_APN_connect_tips1));
                    }
                    return;
                case "5":
                    if (processView != null) {
                        processView.setProgress(0);
                        processView.setText(getString(R.string.sthlib_app_intelligent_dial_2));
                    }
                    return;
                case "6":
                    if (processView != null) {
                        processView.setProgress(0);
                        processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi_faile));
                    }
                    return;
                default:
                    if (processView != null) {
                        processView.setProgress(0);
                        processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_no));
                    }
                    break;
            }
        }
        // Status 4 reaches this switch directly and shows 100. Status 8 falls into default, which
        // only returns, so its text stays.
        switch (connectInfo[2]) {
            case "2":
                if (processView != null) {
                    processView.setProgress(60);
                    processView.setText(getString(R.string.sthlib_app_connect_success));
                }
                return;
            case "5":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_FAILD));
                }
                return;
            case "4":
                if (processView != null) {
                    processView.setProgress(100);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_SUCCED));
                }
                return;
            case "6":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_VALIDATE_FAILD));
                }
                return;
            case "7":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT));
                }
                return;
            case "8":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_EXIST));
                }
            default:
                return;
        }
    }

    private void refreshUI2(String[] connectInfo) {
        // The link status in field 1 is drawn first. Any status of 3 or more, such as 4 giving
        // 100, then ends the method.
        switch (connectInfo[1]) {
            case "4":
                if (processView != null) {
                    processView.setProgress(100);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_SUCCED));
                }
                break;
            case "5":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_LOGIN_FAILD));
                }
                break;
            case "6":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_VALIDATE_FAILD));
                }
                break;
            case "7":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT));
                }
                break;
            case "8":
                if (processView != null) {
                    processView.setProgress(70);
                    processView.setText(getString(R.string.sthlib_app_MOUNTPOINT_EXIST));
                }
                break;
            case "2":
                if (processView != null) {
                    processView.setProgress(60);
                    processView.setText(getString(R.string.sthlib_app_connect_success));
                }
                break;
            default:
                break;
        }

        // An empty status becomes -1 so the WIFI state below is drawn. For example, ["3","2"]
        // first shows 60 with connect success, then status 2 is below 3 and WIFI state 3
        // overwrites it with 20.
        int nDataLinkStatus = TextUtils.isEmpty(connectInfo[1]) ? -1 : Integer.parseInt(connectInfo[1]);
        if (nDataLinkStatus >= 3) {
            return;
        }
        switch (connectInfo[0]) {
            case "2":
                if (processView != null) {
                    processView.setProgress(20);
                    processView.setText(getString(R.string.sthlib_app_connect_success));
                }
                return;
            case "3":
                if (processView != null) {
                    processView.setProgress(20);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi));
                }
                return;
            case "4":
                if (processView != null) {
                    processView.setProgress(20);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_getWiFi_faile));
                }
                return;
            case "0":
                if (processView != null) {
                    processView.setProgress(0);
                    processView.setText(getString(R.string.sthlib_app_setting_rtk_net_WiFi_no));
                }
                return;
            case "1":
                if (processView != null) {
                    processView.setProgress(1);
                    processView.setText(getString(R.string.sthlib_app_connecting));
                }
            default:
        }
    }

    /**
     * Both mode branches produce the same text. With isShowDetail false, the tips line is cleared.
     */
    private void showCMCCDetail(String strCode) {
        if (isShowDetail) {
            if (isPhone) {
                setControlText(R.id.textViewTips, StringManage.getInstance().getConnectCMCC(this, strCode));
            } else {
                setControlText(R.id.textViewTips, StringManage.getInstance().getConnectCMCC(this, strCode));
            }
        } else {
            setControlText(R.id.textViewTips, "");
        }
    }

    /**
     * Reads the expiry text and stops on empty; nothing on screen changes here.
     */
    private void showSdkTime() {
        if (expireDatetv != null) {
            String szContext = expireDatetv.getText().toString();
            if (TextUtils.isEmpty(szContext)) {
                return;
            }
            if (!szContext.equalsIgnoreCase("0")) {
            }
        }
    }

    /**
     * An empty result from getRTKCorsTimeOverShow defers to showSdkTime, "-1" shows the expired
     * text, and any other value is shown as the expiry.
     */
    private void showRTKCMCCDate(String start, String end) {
        String szRet = GnssDeviceUtils.getRTKCorsTimeOverShow(start, end, GnssDeviceUtils.getLocationTime());
        if (TextUtils.isEmpty(szRet)) {
            showSdkTime();
        } else {
            if (szRet.equalsIgnoreCase("-1")) {
                setControlText(R.id.TextView06, getString(R.string.sthlib_app_setting_rtk_location_over));
            } else {
                setControlText(R.id.TextView06, szRet);
            }
        }
    }

    /**
     * Receiver mode sends the DAL report setting with 10 before closing, pairing with the
     * ONCHANGED command sent in InitData.
     */
    @Override
    public void finish() {
        if (!isPhone) {
            RTKSendCommand.sendCommand("#SIC,,SET,GNSS.PSIC.SICDAL,10\r\n");
        }
        super.finish();
    }

    /**
     * Acts only when the state changes. While connected, only disconnect is enabled, and the
     * system and node pickers are disabled so they cannot change mid-connection.
     */
    public void updateConnectControls(boolean isConnect) {
        if (connectStatue != isConnect) {
            connectStatue = isConnect;

            findViewById(R.id.buttonDisConnect).setEnabled(isConnect);
            findViewById(R.id.buttonConnect).setEnabled(!isConnect);

            findViewById(R.id.layoutSystem).setEnabled(!isConnect);
            findViewById(R.id.layoutSourceNode).setEnabled(!isConnect);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 1000 with RESULT_OK is read. Its result_string fills regCodeEditText, with
        // the cursor placed at the end, but only when that field and the string are both present.
        if (data == null) {
            return;
        }
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                String qrCode = bundle.getString("result_string");
                if (regCodeEditText != null && !TextUtils.isEmpty(qrCode)) {
                    regCodeEditText.setText(qrCode);
                    regCodeEditText.setSelection(qrCode.length());
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // Dialog type 10 picks the system and 20 the source node;
        // onCustomDialogSingleSelectedListener branches on the same numbers.
        if (v.getId() == R.id.buttonConnect) {
            connect();
        } else if (v.getId() == R.id.buttonDisConnect) {
            // Phone mode closes the login, shows the device's current RTCM status and disables
            // disconnect at once. Receiver mode only sends stop and waits for a DAL report to
            // update the buttons.
            if (isPhone) {
                CorsManager.GetInstance().Close();
                showCMCCDetail(String.valueOf(DeviceManager.corsDevice.getCmccRtcmStatus()));
                updateConnectControls(false);
            } else {
                RTKSendCommand.SetNTPIPConnectStart(false);
            }
        } else if (v.getId() == R.id.buttonOnline) {
            RTKSendCommand.setCMCCOnlineRegister();
        } else if (v.getId() == R.id.layoutSystem) {
            SelectTemplateDialog dialog = SelectTemplateDialog.newInstance(getString(R.string.sthlib_app_coordinate_system), listSys, nSys, 10);
            dialog.show(getFragmentManager(), "SelectDialog");
        } else if (v.getId() == R.id.layoutSourceNode) {
            SelectTemplateDialog dialog = SelectTemplateDialog.newInstance(getString(R.string.sthlib_app_cmcc_source_node), listSourceNode, nSourceNode, 20);
            dialog.show(getFragmentManager(), "SelectDialog");
        } else if (v.getId() == R.id.btnPromotionRequest) {
            applyCorsAttempt();
        }
    }

    /**
     * The order is required: the layout first, gnss before InitData, then the promotion views
     * before getCorsSurplusTimes uses them, and finally the LiveData observer.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_rtk_cmcc);
        gnss = GnssDeviceUtils.getGnssWithDiffServices();
        InitData();
        btnPromotionRequest = findViewById(R.id.btnPromotionRequest);
        tvPromotionContent = findViewById(R.id.tvPromotionContent);
        lyPromotion = findViewById(R.id.lyPromotion);
        btnPromotionRequest.setOnClickListener(this);
        getCorsSurplusTimes();
        // Each CorsData update repeats InitData's account handling. The Boolean in the pair
        // decides whether the loading dialog is closed and the over-time label is set. After every
        // update, a login is attempted unless one is already active, and connect still refuses
        // while isPhoneOver is true.
        CorsManager.GetInstance().getCorsDataLiveData().observe(RtkCmccConnectActivity.this, new Observer<Pair<_CorsData, Boolean>>() {
            @Override
            public void onChanged(Pair<_CorsData, Boolean> pair) {
                _CorsData corsData = pair.first;
                boolean bHideDlg = pair.second;

                if (corsData.getAccount_type() == 5) {
                    refreshSourceNode(corsData);
                    String szNodeResource = DeviceLibConfigWrapper.getInstance().getCMCCSourceNode();
                    szNodeResource = DeviceLibConfigWrapper.getSourceNodeShow(szNodeResource);
                    // Same fallback as InitData: a saved node missing from the new mount list is
                    // replaced by the first mount, which is then saved and shown.
                    nSourceNode = listSourceNode.indexOf(szNodeResource);
                    if (nSourceNode == -1) {
                        if (!listSourceNode.isEmpty()) {
                            nSourceNode = 0;
                            szNodeResource = listSourceNode.get(nSourceNode);
                        }
                    }
                    DeviceLibConfigWrapper.getInstance().setCMCCNtripMountPoint(szNodeResource);
                    setControlText(R.id.editTextSourceNode, szNodeResource);
                }
                if (corsData.getAccount_id().equalsIgnoreCase("CMCC")) {
                    if (bHideDlg) {
                        HideLoadingDialog();
                    }
                    setControlText(R.id.TextView06, getString(R.string.sthlib_app_no_account_number));
                    isPhoneOver = true;
                    refreshUIPhone(100);
                } else {
                    if (GnssDeviceUtils.getCorsTimeOverShow(corsData, GnssDeviceUtils.getLocationTime())) {
                        if (bHideDlg) {
                            HideLoadingDialog();
                        }
                        isPhoneOver = true;
                        setControlText(R.id.TextView06, getString(R.string.sthlib_app_setting_rtk_location_over));
                    } else {
                        isPhoneOver = false;
                        setControlText(R.id.TextView06, String.valueOf(corsData.getAccount_overdue_time()));
                        setControlText(R.id.tv_permit_time, String.valueOf(corsData.getAccount_permit_time()));
                        showSdkTime();
                    }
                }
                if (bHideDlg) {
                    setControlText(R.id.TextView13, getString(R.string.sthlib_app_over_time) + "(RTK)");
                }
                if (!CorsManager.GetInstance().isCorsCMCCLogin()) {
                    connect();
                }
            }
        });
    }

    @Override
    public void onCustomDialogSingleSelectedListener(int type, int nIndex, ArrayList<String> sysList) {
        if (type == 10) {
            if (isPhone) {
                nSys = nIndex;
                DeviceLibConfigWrapper.getInstance().setCMCCSystemType(sysList.get(nIndex));
                setControlText(R.id.editTextSystem, sysList.get(nIndex));
            } else {
                // The receiver gets the list index as a string, so listSys order must match the
                // receiver's numbering.
                RTKSendCommand.setCMCCSystem(String.valueOf(nIndex));
            }
        } else if (type == 20) {
            if (isPhone) {
                nSourceNode = nIndex;
                _CorsData corsData = CorsManager.GetInstance().getM_CorsData();
                // Type 5 accounts store the raw mount name from their own list. Other accounts
                // store the display name converted back through getSourceNode.
                if (corsData.getAccount_type() == 5) {
                    DeviceLibConfigWrapper.getInstance().setCMCCNtripMountPoint(sysList.get(nIndex));
                } else {
                    DeviceLibConfigWrapper.getInstance().setCMCCSourceNode(DeviceLibConfigWrapper.getSourceNode(sysList.get(nIndex)));
                }
                setControlText(R.id.editTextSourceNode, sysList.get(nIndex));
            } else {
                nSourceNode = nIndex;
                // Receiver mode sends a full CMCC work-parameter set with a fixed host and port
                // and the converted node; the TRANSPORTATION.NTRIP.WORKPARA reply refreshes the
                // shown node.
                RTKSendCommand.SetWorkPara("CMCC", "117.135.142.201", 8001, "", "", DeviceLibConfigWrapper.getSourceNode(sysList.get(nIndex)));
            }
        }
    }

    /**
     * Removes the listeners added in onResume from both devices before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        DeviceManager.corsDevice.unRegisterEventListener(corsEventListener);
        super.onDestroy();
    }

    private void useRTKCMCC() {
    }

    @Override
    public void onHelpButton() {
        // Shows two fixed help lines under the help title.
        HelpDialogUtil.start(getSupportFragmentManager(), getString(R.string.sthlib_app_menu_help),
                new String[]{
                        "“到期时间”为高精度权限时间，权限时间内可以在账号池中申请账号",
                        "“账号到期时间”为从账号池中申请的账号到期时间，一般为一天或两天"
                }
                , null);
    }

    /**
     * Registers both listeners each time the activity resumes, so events arrive only after this
     * point.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.rtkDevice.registerEventListener(eventListener);
        DeviceManager.corsDevice.registerEventListener(corsEventListener);
    }
}
