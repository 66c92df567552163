/*
 * Lets the user create or edit one saved NTRIP or TCP network entry for the receiver's data link,
 * and push its work parameters or cellular APN to the receiver. onCreate works out the link type
 * and gets the receiver API. InitData then fills the shared ConfigData buffer, from the receiver's
 * current content when adding or from the saved item at the "ID" extra when editing, and InitUI
 * and UpdateUI copy that buffer into the form. User actions arrive through onClick, OnSelect and
 * the dialog callbacks, which update ConfigData and send commands; replies come back
 * asynchronously in eventListener (receiver) or corsEventListener (phone-side caster client) and
 * are applied on the UI thread. A mount point refresh is a chain: a pending action is recorded,
 * the work parameters are sent, and the WORKPARA reply requests the source table, whose reply
 * fills the open picker. onSure validates the form, rejects duplicate names and saves through
 * NetworkManager.
 */
package com.garnovex.app.component.device.setting;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.NetWorkType;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.app.component.device.config.NetworkConfigInfo;
import com.garnovex.app.component.device.config.NetworkManager;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.imp.cors.base.BaseCorsDevice;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectInputTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateDialog;
import com.garnovex.ui.dialog.SelectTemplateWithAcceptPointRefreshDialog;
import com.garnovex.ui.dialog.SettingPageNetConfigAPNDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;
import com.garnovex.ui.widget.SettingItemSwitchBar;
import com.garnovex.utils.content.MapContentProvider;
import com.garnovex.utils.object.ObjectConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * One activity receives every widget and dialog callback of the form; the callbacks tell their
 * sources apart by view id or by request code, such as 5 for mount point input and 6 for the APN
 * dialog.
 */
public class RtkNetConfigApnActivity extends StyledBaseActivity implements View.OnClickListener, SelectTemplateDialog.onCustomDialogSelectedListener, SettingPageNetConfigAPNDialog.onNetConfigListener, SelectInputTemplateDialog.onCustomDialogInputListener, SelectTemplateWithAcceptPointRefreshDialog.onCustomDialogWithAcceptPointRefreshListener, CompoundButton.OnCheckedChangeListener, SettingItemSelectDialogBar.OnSelectListener {
    /**
     * Set from the "isAdd" extra: true starts with blank fields and makes saving append a new
     * entry; false edits the entry at id_2 and replaces it on save.
     */
    private boolean isAdd;
    /**
     * Kept so asynchronous refresh replies can push a new list into the open picker; null until
     * the mount point row is clicked outside BASE mode.
     */
    SelectTemplateWithAcceptPointRefreshDialog acceptPointRefreshDialog;
    /**
     * Parallel lists: settingList holds the mode keys that are stored and compared, and showList
     * holds the localized labels at the same indexes. Type 3 gets two entries and other types get
     * three, and every key/label conversion goes by shared index.
     */
    ArrayList<String> settingList = new ArrayList<>();
    ArrayList<String> showList = new ArrayList<>();
    private SettingItemSelectDialogBar mServerSelectBar;
    private SettingItemEditTextBar mNetConfigNameBar;
    private SettingItemEditTextBar mNetConfigIPBar;
    private SettingItemEditTextBar mNetConfigPortBar;
    private SettingItemEditTextBar mNetConfigUserBar;
    private EditText mPasswdEditText;
    private SettingItemSelectDialogBar mNetConfigModeBar;
    private SettingItemSelectDialogBar mNetConfigApnBar;
    private TextView mNetConfigAcceptBar;
    private SettingItemSwitchBar mNetConfigAutoConnectBar;

    /**
     * Index of the edited entry in NetworkManager's item list, read from the "ID" extra; it stays
     * -1 in add mode.
     */
    private int id_2 = -1;

    /**
     * Link type. The title shows 1 as cellular net, 2 as Wi-Fi and 3 as Bluetooth; type 3 also
     * builds a caster client on the phone instead of commanding the receiver. The type decides
     * which rows are shown and how parameters are sent.
     */
    private int mType;

    /**
     * Action to run when the receiver answers WORKPARA; reset to do_none after each such reply so
     * a later reply does not repeat it.
     */
    private do_type mSetWorkParamAfterDoThinkType = do_type.do_none;

    private enum do_type {
        do_none,
        do_refresh_accept_point,
        do_connect_device,
    }

    /**
     * States stored per APN command in mApnConfigStatus; only wait, success and failed are
     * assigned here, and a fresh array holds 0, which equals command_none.
     */
    public static int command_none = 0;
    public static int command_wait = 1;
    public static int command_success = 2;
    public static int command_failed = -1;

    /**
     * Slots of mApnConfigStatus for the three APN commands that setRTKApn sends and eventListener
     * answers separately.
     */
    private int aps_status_index_server = 0;
    private int aps_status_index_user = 1;
    private int aps_status_index_passwd = 2;

    /**
     * Progress of one APN write, one slot per command, so the reply handlers can tell when all
     * three are done.
     */
    private int[] mApnConfigStatus = new int[3];

    /**
     * Working copy of the form. UpdateUI writes it into the views and onSure reads the views back,
     * so a handler that calls UpdateUI replaces typed but unsaved values with the buffer's values;
     * the only exception is the name, which onClick copies back first.
     */
    private ConfigData mConfigData = new ConfigData();

    /**
     * Set when the user asks for a mount point refresh. The reply handlers refresh the picker only
     * while it is true and clear it afterwards, so unrequested source table replies leave the list
     * alone.
     */
    private boolean mbRfresh = false;

    /**
     * Labels for the SIM selector: index 0 is the internal SIM and index 1 the external one, the
     * same indexes that OnSelect sends to setCellularSimChose.
     */
    private ArrayList<String> simSeclect = new ArrayList<>();

    /**
     * SIM index derived from the receiver's SIM_CHOOSE value: 0 for "INNER", 1 for "EXTERNAL", -1
     * when the value is empty or unrecognized.
     */
    private int mSim = -1;
    private SettingItemSelectDialogBar mSimSelectBar;

    /**
     * Receiver API, fetched in onCreate before InitData because both InitData and InitUI read its
     * content.
     */
    private Gnss gnss = null;

    /**
     * Returns the mount points for the picker. Types 1 and 2 take the receiver's decoded source
     * table and localize each entry; every other type copies the caster client's mount points,
     * giving an empty list when no client has been built yet.
     */
    private ArrayList<String> GetNetConfigAcceptPointList() {
        ArrayList<String> listString = new ArrayList<>();
        if (mType == 1 || mType == 2){
            for (String point:gnss.getContent().getTransportationNtripSourcetableEncode()) {
                listString.add(StringManage.getInstance().getLocalLanguage(this, point));//中英文转换
            }
        } else if (mType == 3) {
            if (corsDevice != null) {
                listString = new ArrayList<>(corsDevice.getMountPointsData().getMountPoints());
            }
        } else {
            if (corsDevice != null) {
                listString = new ArrayList<>(corsDevice.getMountPointsData().getMountPoints());
            }
        }
        return listString;
    }

    /**
     * Builds the mode lists and then fills mConfigData. When adding, the connection fields are
     * blank, the mode is "NTRIP", and the mount point and APN come from the receiver. When
     * editing, the item at the "ID" extra is loaded. Runs once, from onCreate, so the appended
     * lists never hold duplicates.
     */
    private void InitData() {
        if (mType == 3) {
            settingList.add("NTRIP");
            settingList.add("TCPIP");
            showList.add(getString(R.string.sthlib_app_setting_rtk_ntrip));
            showList.add(getString(R.string.sthlib_app_setting_rtk_tcpip));
        } else {
            settingList.add("NTRIP");
            settingList.add("SOUTH");
            settingList.add("TCPIP");
            showList.add(getString(R.string.sthlib_app_setting_rtk_ntrip));
            showList.add(getString(R.string.sthlib_app_setting_rtk_south));
            showList.add(getString(R.string.sthlib_app_setting_rtk_tcpip));
        }

        if (mConfigData == null) {
            mConfigData = new ConfigData();
        }
        if (isAdd) {
            mConfigData.mNameString = "";
            mConfigData.mIpString = "";
            mConfigData.mPortString = "";
            mConfigData.mUserString = "";
            mConfigData.mPasswdString = "";
            mConfigData.mModeString = "NTRIP";
            mConfigData.mAcceptPointString = gnss.getContent().getNtripWorkparaMountPoint();
            mConfigData.mApnServer = gnss.getContent().getNetworkCellularNetApn();
            mConfigData.mApnUser = gnss.getContent().getNetworkCellularNetApnUser();
            mConfigData.mApnPasswd = gnss.getContent().getNetworkCellularNetApnPassword();
        } else {
            id_2 = getIntent().getIntExtra("ID", -1);
            NetworkConfigInfo.NetworkItem item = null;
            // The range check keeps a missing or stale "ID" extra from throwing; the buffer then
            // keeps its default empty strings.
            if (id_2 >= 0 && id_2 < NetworkManager.getInstance().getConfig().getNetworkItems().size()) {
                item = NetworkManager.getInstance().getConfig().getNetworkItems().get(id_2);
                if (item != null) {
                    mConfigData.mNameString = item.getName();
                    mConfigData.mIpString = item.getIp();
                    mConfigData.mPortString = item.getPort();
                    mConfigData.mUserString = item.getUserName();
                    mConfigData.mPasswdString = item.getUserPasswd();
                    mConfigData.mModeString = item.getMode();
                    mConfigData.mAcceptPointString = item.getAcceptPoint();
                    mConfigData.mApnServer = item.getAppServer();
                    mConfigData.mApnUser = item.getAppUserName();
                    mConfigData.mApnPasswd = item.getAppUserPasswd();
                }
            }
        }

        // Appended in the order that mSim and setCellularSimChose use, so label index equals SIM
        // index.
        simSeclect.add(getString(R.string.sthlib_app_SimWithin));
        simSeclect.add(getString(R.string.sthlib_app_SimExternal));
    }

    /**
     * Binds the views in order: lists and selected indexes first, then UpdateUI for the values,
     * then listeners and per-type visibility. InitData must run first because this reads
     * settingList, showList and mConfigData.
     */
    private void InitUI() {
        View view = findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint);
        if (view != null)
            view.setOnClickListener(this);

        mServerSelectBar = findViewById(R.id.serverSelectBar);
        mServerSelectBar.setOnSelectListener(this);
        // Preset addresses in host:port form, which OnSelect splits into IP and port.
        mServerSelectBar.setListData(getServerList());

        mNetConfigNameBar = findViewById(R.id.netConfigNameBar);
        mNetConfigIPBar = findViewById(R.id.netConfigIPBar);
        mNetConfigPortBar = findViewById(R.id.netConfigPortBar);
        mNetConfigUserBar = findViewById(R.id.netConfigUserBar);
        mNetConfigModeBar = findViewById(R.id.netConfigModeBar);
        mNetConfigModeBar.setOnSelectListener(this);
        mNetConfigModeBar.setListData(showList);
        // indexOf gives -1 when the stored key is not in this type's list, for example a key found
        // only in the three-entry list opened as type 3.
        mNetConfigModeBar.setSelectedIndex(settingList.indexOf(mConfigData.mModeString));
        mNetConfigApnBar = findViewById(R.id.netConfigApnBar);
        mNetConfigApnBar.setOnClickListener(this);
        // The APN row is shown only for types 1 and 4; other types keep the layout's visibility.
        if (mType == 1 || mType == 4) {
            mNetConfigApnBar.setVisibility(View.VISIBLE);
        }
        mPasswdEditText = findViewById(R.id.editTextSettingRtkNetConfigPasswordContent);
        mNetConfigAcceptBar = findViewById(R.id.textViewSettingRtkNetConfigAcceptPointContent);

        mSimSelectBar = findViewById(R.id.simSelectBar);
        mSimSelectBar.setOnSelectListener(this);
        // The SIM row becomes visible only when the receiver reports a recognized SIM; otherwise
        // mSim stays -1 and the row stays as laid out.
        String simType = gnss.getContent().getNetworkCellularNetSimChoose();
        if (!TextUtils.isEmpty(simType)) {
            if (simType.equalsIgnoreCase("INNER"))
                mSim = 0;
            else if ((simType.equalsIgnoreCase("EXTERNAL")))
                mSim = 1;
            if (mSim != -1) {
                mSimSelectBar.setVisibility(View.VISIBLE);
                mSimSelectBar.setValue(StringManage.getInstance().getLocalLanguage(this, simType));
            }
        }
        mSimSelectBar.setListData(simSeclect);
        // mSim is passed as it is, including -1 when the receiver's SIM value was not recognized.
        mSimSelectBar.setSelectedIndex(mSim);

        mNetConfigAutoConnectBar = findViewById(R.id.netConfigAutoConnectBar);
        UpdateUI();

        findViewById(R.id.buttonGetFormRTK).setOnClickListener(this);
        findViewById(R.id.buttonSure).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);

        // Every type starts from the saved auto-connect flag, but only type 3 writes changes back,
        // and types 1, 2 and 4 hide the row.
        mNetConfigAutoConnectBar.setChecked(NetworkManager.getInstance().getConfig().isAutoConnect());
        mNetConfigAutoConnectBar.setOnCheckedListener(new SettingItemSwitchBar.OnCheckedListener() {
            @Override
            public void OnChecked(SettingItemSwitchBar settingItemSwitchBar, boolean checked) {
                if (mType == 3) {
                    NetworkManager.getInstance().getConfig().setAutoConnect(checked);
                }
            }
        });

        if (mType == 1 || mType == 2 || mType == 4) {
            mNetConfigAutoConnectBar.setVisibility(View.GONE);
        } else if (mType == 3) {
            findViewById(R.id.buttonGetFormRTK).setVisibility(View.GONE);
            if (!isAdd) {
                // When editing, a TCP mode hides the user, password and mount point rows, matching
                // what OnSelect does for type 3. Add mode always starts on "NTRIP", so it needs no
                // hiding.
                boolean IsTCPIP = mConfigData.mModeString.contains("TCP");
                mNetConfigUserBar.setVisibility((IsTCPIP ? View.GONE : View.VISIBLE));
                findViewById(R.id.layoutSettingRtkNetConfigPassword).setVisibility((IsTCPIP ? View.GONE : View.VISIBLE));
                findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint).setVisibility((IsTCPIP ? View.GONE : View.VISIBLE));
            }
        } else {
            // Types outside 1 to 4, such as 0 when the network type maps to neither, get a fixed
            // first mode and no read-back from the receiver.
            mNetConfigModeBar.setEnabled(false);
            mNetConfigModeBar.setValue(showList.get(0));
            findViewById(R.id.buttonGetFormRTK).setVisibility(View.GONE);
        }
        if (mType == 4)
            mNetConfigModeBar.setEnabled(false);
        // The password visibility toggle exists only in add mode; onCheckedChanged switches the
        // field's transformation.
        if (isAdd) {
            CheckBox Passwdcheckbox = (CheckBox) findViewById(R.id.checkboxPSW);
            Passwdcheckbox.setOnCheckedChangeListener(this);
            Passwdcheckbox.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Copies mConfigData into the form. The mode key is mapped to its label by shared index:
     * "TCPIP" under type 3 is index 1 and shows showList[1], and an unknown key shows the first
     * label. The APN user, APN password, SIM and auto-connect rows are not touched.
     */
    private void UpdateUI() {
        mNetConfigNameBar.setValue(mConfigData.mNameString);
        mNetConfigIPBar.setValue(mConfigData.mIpString);
        mNetConfigPortBar.setValue(mConfigData.mPortString);
        mNetConfigUserBar.setValue(mConfigData.mUserString);
        mPasswdEditText.setText(mConfigData.mPasswdString);

        mNetConfigAcceptBar.setText(mConfigData.mAcceptPointString);

        mNetConfigApnBar.setValue(mConfigData.mApnServer);

        int index_mode = settingList.indexOf(mConfigData.mModeString);
        if (index_mode >= 0 && index_mode < showList.size())
            mNetConfigModeBar.setValue(showList.get(index_mode));
        else
            mNetConfigModeBar.setValue(showList.get(0));
    }

    /**
     * Events from the phone-side caster client built in setApnSomeParam. A defined event whose
     * result is 2 finishes a pending refresh by closing the loading dialog and reloading the
     * picker from the client's mount points. This runs on the UI thread because it changes views.
     */
    DeviceEventListener corsEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String command, int result, Object... contents) {
            if(event == DeviceEvent.DEVICE_DEFINED_EVENT){
                int type = result;
                switch (type){
                    case 2:
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mbRfresh){
                                    HideLoadingDialog();

                                    ShowTipsInfo(R.string.sthlib_app_AcceptPointListSuccess);
                                    if (acceptPointRefreshDialog != null)
                                        acceptPointRefreshDialog.refreshData(GetNetConfigAcceptPointList());

                                    mbRfresh = false;
                                }
                            }
                        });
                        break;
                }
            }
        }
    };


    /**
     * Receiver replies, dispatched by command name. Each runs on the UI thread because it changes
     * views. Registered in onResume and removed in onDestroy.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(final DeviceEvent event, final DeviceInfo deviceInfo, final String command, final int result, final Object... contents) {
            if (event == DeviceEvent.DEVICE_SIC_EVENT) {
                RtkNetConfigApnActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (command) {
                            // Re-reads the receiver's value instead of using the requested index,
                            // so the row shows the SIM the receiver now reports.
                            case "NETWORK.CELLULAR_NET.SIM_CHOOSE": {
                                if (gnss.getContent().getNetworkCellularNetSimChoose().equalsIgnoreCase("INNER"))
                                    mSim = 0;
                                else if (gnss.getContent().getNetworkCellularNetSimChoose().equalsIgnoreCase("EXTERNAL"))
                                    mSim = 1;
                                ShowTipsInfo(result == 0 ? getString(R.string.sthlib_app_ParamSetSuccess) : getString(R.string.sthlib_app_ParamSetFail));
                                mSimSelectBar.setValue(StringManage.getInstance().getLocalLanguage(RtkNetConfigApnActivity.this, gnss.getContent().getNetworkCellularNetSimChoose()));
                            }
                            break;
                            // The three APN cases share one scheme. Each stores its own result; a
                            // success closes the dialog and shows the receiver's APN only when the
                            // other two slots are also success. A failure closes the dialog with
                            // one tip unless another slot already failed. Example: server succeeds
                            // (others still wait), nothing happens; user fails, dialog closed with
                            // a failure tip; password then fails, no second tip.
                            case "NETWORK.CELLULAR_NET.APN": {
                                if (result == 0) {
                                    mApnConfigStatus[aps_status_index_server] = command_success;
                                    if (mApnConfigStatus[aps_status_index_user] == command_success && mApnConfigStatus[aps_status_index_passwd] == command_success) {
                                        HideLoadingDialog();

                                        mNetConfigApnBar.setValue(gnss.getContent().getNetworkCellularNetApn());

                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    }
                                } else {
                                    mApnConfigStatus[aps_status_index_server] = command_failed;
                                    if (mApnConfigStatus[aps_status_index_user] != command_failed && mApnConfigStatus[aps_status_index_passwd] != command_failed) {
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }
                            }
                            break;
                            case "NETWORK.CELLULAR_NET.APN_USER": {
                                if (result == 0) {
                                    mApnConfigStatus[aps_status_index_user] = command_success;
                                    if (mApnConfigStatus[aps_status_index_server] == command_success && mApnConfigStatus[aps_status_index_passwd] == command_success) {
                                        HideLoadingDialog();

                                        mNetConfigApnBar.setValue(gnss.getContent().getNetworkCellularNetApn());

                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    }
                                } else {
                                    mApnConfigStatus[aps_status_index_user] = command_failed;
                                    if (mApnConfigStatus[aps_status_index_server] != command_failed && mApnConfigStatus[aps_status_index_passwd] != command_failed) {
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }
                            }
                            break;
                            case "NETWORK.CELLULAR_NET.APN_PASSWORD": {
                                if (result == 0) {
                                    mApnConfigStatus[aps_status_index_passwd] = command_success;
                                    if (mApnConfigStatus[aps_status_index_user] == command_success && mApnConfigStatus[aps_status_index_server] == command_success) {
                                        HideLoadingDialog();

                                        mNetConfigApnBar.setValue(gnss.getContent().getNetworkCellularNetApn());

                                        ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    }
                                } else {
                                    mApnConfigStatus[aps_status_index_passwd] = command_failed;
                                    if (mApnConfigStatus[aps_status_index_user] != command_failed && mApnConfigStatus[aps_status_index_server] != command_failed) {
                                        HideLoadingDialog();
                                        ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                    }
                                }
                            }
                            break;
                            // The loading dialog closes for any result. The list refresh needs
                            // result 0 and a pending request, and result 1 gets the failure tip.
                            case "TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE": {
                                HideLoadingDialog();
                                if (result == 0 && mbRfresh) {
                                    ShowTipsInfo(R.string.sthlib_app_AcceptPointListSuccess);
                                    if (acceptPointRefreshDialog != null)
                                        acceptPointRefreshDialog.refreshData(GetNetConfigAcceptPointList());
                                    mbRfresh = false;
                                }
                                if (result == 1)
                                    ShowTipsInfo(R.string.sthlib_app_AcceptPointListFailed);
                            }
                            break;
                            // Connection tips are shown only for the receiver links, not for
                            // the phone-side type 3.
                            case "TRANSPORTATION.NTRIP.START_CONNECT": {
                                if (mType == 3)
                                    break;
                                if (result == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_connect_success);
                                } else
                                    ShowTipsInfo(R.string.sthlib_app_connect_fail);
                            }
                            break;
                            // Stop replies close the loading dialog and reuse the same success and
                            // failure tips as start.
                            case "TRANSPORTATION.NTRIP.STOP_CONNECT": {
                                HideLoadingDialog();
                                if (result == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_connect_success);
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_connect_fail);
                                }
                            }
                            break;
                            // The receiver's current parameters replace the connection fields, but
                            // not the name or APN, and then the pending action continues. A
                            // refresh resets the loading timer to 62000 (1 * 60 * 1000 + 2000) and
                            // asks for the mount points, whose reply arrives as
                            // SOURCETABLE_ENCODE. A connect asks the receiver to start the NTRIP
                            // link.
                            case "TRANSPORTATION.NTRIP.WORKPARA": {
                                mConfigData.mIpString = gnss.getContent().getNtripWorkparaIP();
                                mConfigData.mPortString = gnss.getContent().getNtripWorkparaPort();
                                mConfigData.mUserString = gnss.getContent().getNtripWorkparaUserName();
                                mConfigData.mPasswdString = gnss.getContent().getNtripWorkparaPassword();
                                mConfigData.mModeString = gnss.getContent().getNtripWorkparaMode();
                                mConfigData.mAcceptPointString = gnss.getContent().getNtripWorkparaMountPoint();
                                UpdateUI();
                                if (mSetWorkParamAfterDoThinkType == do_type.do_refresh_accept_point)
                                {
                                    SetLoadingMessage(getString(R.string.sthlib_app_AcceptIsRefreshingGetData));
                                    ResetLoadingDialogTimer(1 * 60 * 1000 + 2000L);
                                    RTKSendCommand.setUpdateMountPoint();
                                } else if (mSetWorkParamAfterDoThinkType == do_type.do_connect_device)
                                {
                                    SetLoadingMessage(getString(R.string.sthlib_app_BluetoothConnectingTips));
                                    RTKSendCommand.SetNTPIPConnectStart(true);
                                }
                                mSetWorkParamAfterDoThinkType = do_type.do_none;
                            }
                            break;
                        }
                    }
                });
            }
        }
    };

    /**
     * Reads the "isAdd" and "DataType" extras. A type of 0 is derived from the configured network
     * type: RTKCMCC gives 1, PhoneNtrip or PhoneCMCC gives 3, and anything else stays 0. The title
     * gets a link name for types 1 to 3. gnss must be set before InitData and InitUI, which both
     * read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sthlib_app_activity_cors_config);
        isAdd = getIntent().getBooleanExtra("isAdd", false);
        mType = getIntent().getIntExtra("DataType", 0);
        if (mType == 0) {
            if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.RTKCMCC.ordinal()) {
                mType = 1;
            } else if (DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneNtrip.ordinal() || DeviceLibConfigWrapper.getInstance().getNetWorkType() == NetWorkType.PhoneCMCC.ordinal()) {
                mType = 3;
            }
        }

        String textTitle = getString(R.string.sthlib_app_setting_rtk_data_net_setting);
        CustomTitleBar customTitleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        customTitleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        if (mType == 1) {
            textTitle = textTitle + " - " + getString(R.string.sthlib_app_data_link_cellularnet);
        } else if (mType == 2) {
            textTitle = textTitle + " - " + getString(R.string.sthlib_app_data_link_wifi);
        } else if (mType == 3) {
            textTitle = textTitle + " - " + getString(R.string.sthlib_app_data_link_bluetooth);
        }
        customTitleBar.setTitle(textTitle);

        gnss = DeviceManager.rtkDevice.getAPI();

        InitData();
        InitUI();
    }

    /**
     * Registers the receiver listener each time the activity resumes; removal happens in
     * onDestroy.
     */
    @Override
    protected void onResume() {
        super.onResume();

        DeviceManager.rtkDevice.registerEventListener(eventListener);
    }

    /**
     * Removes the receiver listener and destroys any caster client built by setApnSomeParam before
     * the base class teardown runs.
     */
    @Override
    protected void onDestroy() {
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        if (corsDevice != null) {
            corsDevice.destroy();
        }
        super.onDestroy();
    }

    /**
     * One entry as ten strings. writeToParcel and the Parcel constructor must keep the same field
     * order because Parcel strings are read back by position; a new field must go in at the same
     * place in both.
     */
    static private class ConfigData implements Parcelable {
        public String mNameString = new String();
        public String mIpString = new String();
        public String mPortString = new String();
        public String mUserString = new String();
        public String mPasswdString = new String();
        public String mModeString = new String();
        public String mAcceptPointString = new String();

        public String mApnServer = new String();
        public String mApnUser = new String();
        public String mApnPasswd = new String();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(mNameString);
            parcel.writeString(mIpString);
            parcel.writeString(mPortString);
            parcel.writeString(mUserString);
            parcel.writeString(mPasswdString);
            parcel.writeString(mModeString);
            parcel.writeString(mAcceptPointString);

            parcel.writeString(mApnServer);
            parcel.writeString(mApnUser);
            parcel.writeString(mApnPasswd);
        }

        public static final Creator<ConfigData> CREATOR = new Creator<ConfigData>() {
            @Override
            public ConfigData createFromParcel(Parcel in) {
                return new ConfigData(in);
            }

            @Override
            public ConfigData[] newArray(int size) {
                return new ConfigData[size];
            }
        };

        public ConfigData() {
        }

        public ConfigData(Parcel in) {
            mNameString = in.readString();
            mIpString = in.readString();
            mPortString = in.readString();
            mUserString = in.readString();
            mPasswdString = in.readString();
            mModeString = in.readString();
            mAcceptPointString = in.readString();

            mApnServer = in.readString();
            mApnUser = in.readString();
            mApnPasswd = in.readString();
        }
    }

    /**
     * Copies the receiver's NTRIP work parameters and APN settings from its content object into
     * mConfigData and shows them; the name is kept and no command is sent.
     */
    private void onGetFromRTK() {
        mConfigData.mIpString = gnss.getContent().getNtripWorkparaIP();
        mConfigData.mPortString = gnss.getContent().getNtripWorkparaPort();
        mConfigData.mUserString = gnss.getContent().getNtripWorkparaUserName();
        mConfigData.mPasswdString = gnss.getContent().getNtripWorkparaPassword();
        mConfigData.mModeString = gnss.getContent().getNtripWorkparaMode();
        mConfigData.mAcceptPointString = gnss.getContent().getNtripWorkparaMountPoint();

        mConfigData.mApnServer = gnss.getContent().getNetworkCellularNetApn();
        mConfigData.mApnUser = gnss.getContent().getNetworkCellularNetApnUser();
        mConfigData.mApnPasswd = gnss.getContent().getNetworkCellularNetApnPassword();

        UpdateUI();
    }

    /**
     * Saves the form. Fields are read from the views with IP and port trimmed, and the mode label
     * is mapped back to its key by shared index, falling back to the first key. Name, IP, port and
     * mode are checked in that order, each failure showing a tip and returning. The APN values
     * come from mConfigData, set by InitData, onGetFromRTK or the APN dialog.
     */
    private void onSure() {
        mConfigData.mNameString = mNetConfigNameBar.getValue();
        mConfigData.mIpString = mNetConfigIPBar.getValue().trim();
        mConfigData.mPortString = mNetConfigPortBar.getValue().trim();
        mConfigData.mUserString = mNetConfigUserBar.getValue();
        mConfigData.mPasswdString = mPasswdEditText.getText().toString();
        String mode = mNetConfigModeBar.getValue().trim();
        int index = showList.indexOf(mode);
        if (index >= 0 && index < settingList.size())
            mConfigData.mModeString = settingList.get(index);
        else
            mConfigData.mModeString = settingList.get(0);
        mConfigData.mAcceptPointString = mNetConfigAcceptBar.getText().toString();

        if (mConfigData.mNameString.isEmpty()) {
            ShowTipsInfo(R.string.sthlib_app_FileNameCanNotIsNull);
            return;
        }
        if (TextUtils.isEmpty(mConfigData.mIpString)) {
            ShowTipsInfo(R.string.sthlib_app_IpCanNotIsNull);
            return;
        }
        if (TextUtils.isEmpty(mNetConfigPortBar.getValue().trim())) {
            ShowTipsInfo(R.string.sthlib_app_PortCanNotIsNull);
            return;
        }
        if (mConfigData.mModeString.isEmpty()) {
            ShowTipsInfo(R.string.sthlib_app_ModeCanNotIsNull);
            return;
        }

        NetworkConfigInfo.NetworkItem item = new NetworkConfigInfo.NetworkItem();
        item.setName(mConfigData.mNameString);
        item.setIp(mConfigData.mIpString);
        item.setPort(mConfigData.mPortString);
        item.setUserName(mConfigData.mUserString);
        item.setUserPasswd(mConfigData.mPasswdString);
        item.setMode(mConfigData.mModeString);
        item.setAcceptPoint(mConfigData.mAcceptPointString);
        item.setAppServer(mConfigData.mApnServer);
        item.setAppUserName(mConfigData.mApnUser);
        item.setAppUserPasswd(mConfigData.mApnPasswd);

        // Collects entries whose name matches ignoring case. Example: with entries "Base" and
        // "Rover", editing index 0 and renaming it "BASE" passes, while adding "rover" is
        // rejected.
        List<NetworkConfigInfo.NetworkItem> listItem = new ArrayList<>();
        for (int i = 0; i < NetworkManager.getInstance().getConfig().getNetworkItems().size(); i++) {
            // the entry being edited may keep its own name
            if (!isAdd && i == id_2)
                continue;
            if (NetworkManager.getInstance().getConfig().getNetworkItems().get(i).getName().equalsIgnoreCase(mConfigData.mNameString)) {
                listItem.add(NetworkManager.getInstance().getConfig().getNetworkItems().get(i));
            }
        }

        if (isAdd) {
            if (listItem.size() > 0){
                ShowTipsInfo(R.string.sthlib_app_name_already_exist);
                return;
            } else {
                NetworkManager.getInstance().getConfig().getNetworkItems().add(item);
            }
        } else {
            if (listItem.size() > 0){
                ShowTipsInfo(R.string.sthlib_app_name_already_exist);
                return;
            } else {
                // id_2 was range-checked when the entry was loaded; the new item replaces the old
                // one at the same index.
                NetworkManager.getInstance().getConfig().getNetworkItems().set(id_2,item);
            }
        }

        // Persists the whole item list; the activity closes only after every check has passed.
        NetworkManager.getInstance().saveConfig();
        RtkNetConfigApnActivity.this.finish();
    }

    /**
     * Validates IP, port and mode from the views and opens a loading dialog with the time value
     * 5000 (5 * 1000). Types 1 and 2 then send the work parameters, whose WORKPARA reply runs the
     * pending action; type 3 builds a new phone-side caster client. Returns false only when
     * validation fails; other types just show the dialog and return true.
     */
    private boolean setApnSomeParam() {
        String ip = mNetConfigIPBar.getValue();
        String port = mNetConfigPortBar.getValue();
        String user = mNetConfigUserBar.getValue();
        String passwd = mPasswdEditText.getText().toString();
        String mode = mNetConfigModeBar.getValue();
        String acceptPoint = mNetConfigAcceptBar.getText().toString();
        if (ip.length() == 0) {
            ShowTipsInfo(R.string.sthlib_app_IpCanNotIsNull);
            return false;
        }
        if (port.length() == 0) {
            ShowTipsInfo(R.string.sthlib_app_PortCanNotIsNull);
            return false;
        }
        if (mode.length() == 0) {
            ShowTipsInfo(R.string.sthlib_app_ModeCanNotIsNull);
            return false;
        }

        ShowLoadingDialog(-1, 5 * 1000L, getString(R.string.sthlib_app_AcceptPointrefreshPlease));
        if (mType == 1) {
            // The mode text is cut at its first "(", so "ABC(x)" becomes "ABC"; the port text goes
            // through ObjectConverter.toInt.
            RTKSendCommand.SetWorkPara((mode.contains("(") ? mode.substring(0, mode.indexOf("(")) : mode), ip, ObjectConverter.toInt(port), user, passwd, acceptPoint);
        } else if (mType == 2) {
            RTKSendCommand.SetWorkPara((mode.contains("(") ? mode.substring(0, mode.indexOf("(")) : mode), ip, ObjectConverter.toInt(port), user, passwd, acceptPoint);
        } else if (mType == 3) {
            boolean IsTCPIP = mode.contains("TCP");

            // Any earlier client is destroyed first so at most one caster client is held; the new
            // one is not connected here, callers do that.
            if (corsDevice != null) {
                corsDevice.destroy();
            }

            BaseDeviceContent contentCors = new BaseDeviceContent(new MapContentProvider());
            contentCors.put("NTRIP_SERVER_HOST", ip);
            contentCors.put("NTRIP_SERVER_PORT", ObjectConverter.toInt(port));
            contentCors.put("NTRIP_USERNAME", user);
            contentCors.put("NTRIP_PASSWORD", passwd);
            contentCors.put("NTRIP_MOUNTPOINT", acceptPoint);
            contentCors.put("NTRIP_IS_CMCC", Boolean.FALSE);
            contentCors.put("HEART_BEAT_MILLI", -1L);
            // The content map above carries host, port, credentials and mount point into the built
            // device, and the result is cast to BaseCorsDevice.
            corsDevice = (BaseCorsDevice) new DeviceManager.Builder()
                    .brand("South")
                    .deviceType(DeviceType.Cors)
                    .dataLink(DeviceType.Ntrip)
                    .content(contentCors)
                    .build();
            // The client's events reach corsEventListener, which completes a pending refresh.
            corsDevice.registerEventListener(corsEventListener);
        }

        return true;
    }

    private BaseCorsDevice corsDevice;

    /**
     * Callback of the APN dialog opened with request code 6. Type 4 only keeps the values in
     * mConfigData for onSure; other types also send them to the receiver and wait for the three
     * APN replies in eventListener.
     */
    @Override
    public void onApnConfigListener(int intputType, String server, String user, String passwd) {
        if (intputType == 6 && mType == 4) {
            mNetConfigApnBar.setValue(server);
            mConfigData.mApnServer = server;
            mConfigData.mApnUser = user;
            mConfigData.mApnPasswd = passwd;
        } else if (intputType == 6) {
            mNetConfigApnBar.setValue(server);
            mConfigData.mApnServer = server;
            mConfigData.mApnUser = user;
            mConfigData.mApnPasswd = passwd;

            // All three slots are set to command_wait before sending, so results left over from an
            // earlier attempt cannot complete this one.
            mApnConfigStatus[aps_status_index_passwd] =
                    mApnConfigStatus[aps_status_index_user] =
                            mApnConfigStatus[aps_status_index_server] = command_wait;

            // This dialog is closed by the APN reply handlers once all three commands succeed or
            // the first one fails.
            ShowLoadingDialog(-1, -1L);

            RTKSendCommand.setRTKApn(server, user, passwd);
        }
    }

    /**
     * Handles the three select bars by view id. A preset server fills IP and port from its
     * host:port text and clears the bar. A mode choice stores the matching key and, for type 3,
     * shows user, password and mount point only for index 0, the NTRIP entry. A SIM choice is sent
     * to the receiver at once, and its reply is handled in eventListener.
     */
    @Override
    public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int index) {
        int id = settingItemSelectDialogBar.getId();
        if (id == R.id.serverSelectBar) {
            String ipInfo = settingItemSelectDialogBar.getValue();
            // The split needs a colon: an entry like host:2010 gives IP host and port "2010", and
            // each preset in getServerList has this form.
            mConfigData.mIpString = ipInfo.split(":")[0];
            mConfigData.mPortString = ipInfo.split(":")[1];
            settingItemSelectDialogBar.setValue("");
            UpdateUI();
        } else if (id == R.id.netConfigModeBar) {
            String mode = settingItemSelectDialogBar.getValue();
            int modeIndex = showList.indexOf(mode);
            if (modeIndex >= 0 && modeIndex < settingList.size())
                mConfigData.mModeString = settingList.get(modeIndex);
            else
                mConfigData.mModeString = settingList.get(0);
            if (mType == 3) {
                mNetConfigUserBar.setVisibility((index == 0) ? View.VISIBLE : View.GONE);
                findViewById(R.id.layoutSettingRtkNetConfigPassword).setVisibility((index == 0) ? View.VISIBLE : View.GONE);
                findViewById(R.id.layoutSettingRtkNetConfigAcceptPoint).setVisibility((index == 0) ? View.VISIBLE : View.GONE);
            }
        } else if (id == R.id.simSelectBar) {
            RTKSendCommand.setCellularSimChose(index);
        }
    }

    /**
     * Preset addresses in host:port form, listed in the server select bar.
     */
    public ArrayList<String> getServerList() {
        ArrayList<String> list = new ArrayList<>();
        list.add("net.rtk-caster.example:2010");
        list.add("net1.rtk-caster.example:2010");
        list.add("net2.rtk-caster.example:2010");
        list.add("sdk.pnt.10086.cn:8001");
        return list;
    }

    /**
     * Single-choice results are handled by request code. Code 10 sends the SIM choice and skips
     * UpdateUI. Code 7 replaces mConfigData with a new ConfigData that holds only one of two fixed
     * IPs, clearing every other field including name and APN. Code 8 splits a host:port entry into
     * IP and port.
     */
    @Override
    public void onCustomDialogSingleSelectedListener(int requestCode, int which, ArrayList<String> stringSelectedList) {
        if (requestCode == 10) {
            //0内置，1外置
            RTKSendCommand.setCellularSimChose(which);
            return;
        }
        if (requestCode == 7) {
            ConfigData configData = new ConfigData();
            if (which == 0) {
                configData.mIpString = "192.168.0.11";
            } else {
                configData.mIpString = "192.168.0.111";
            }
            mConfigData = configData;
        } else if (requestCode == 8) {
            String stringInfo = stringSelectedList.get(which);
            mConfigData.mIpString = stringInfo.split(":")[0];
            mConfigData.mPortString = stringInfo.split(":")[1];
        }

        UpdateUI();
    }

    @Override
    public void onCustomDialogWithAcceptPointSelectListener(int id, int which, ArrayList<String> stringSelectedList) {
        // Updates only the mount point view instead of calling UpdateUI, so other values typed
        // into the form stay.
        mConfigData.mAcceptPointString = stringSelectedList.get(which);
        setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, mConfigData.mAcceptPointString);
    }

    @Override
    public void onCustomDIalogWithAcceptPointEditInputListener(int id, String result) {
        // Empty input is ignored, so the current mount point stays.
        if (result.length() == 0)
            return;
        mConfigData.mAcceptPointString = result;
        setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, result);
    }

    /**
     * Refresh button of the mount point picker. The pending action is set before sending so the
     * WORKPARA reply can continue with the source table request. For type 3, the client just built
     * is connected, and its result 2 event completes the refresh. mbRfresh is set in every case,
     * including failed validation.
     */
    @Override
    public void onCustomDialogWithAcceptPointRefreshPleaseListener() {
        mSetWorkParamAfterDoThinkType = do_type.do_refresh_accept_point;
        if (setApnSomeParam() && mType == 3) {
            if (corsDevice != null) {
                corsDevice.connect();
            }
        }
        mbRfresh = true;
    }

    @Override
    public void onCustomDialogInputListener(int requestWhat, String result) {
        // Only request code 5 (the BASE mode mount point input) is handled; empty text leaves the
        // current value.
        if (requestWhat == 5) {
            if (result.length() == 0)
                return;
            mConfigData.mAcceptPointString = result;
            setControlText(R.id.textViewSettingRtkNetConfigAcceptPointContent, result);
        }
    }

    /**
     * Copies the typed name into mConfigData first, because several actions below end in UpdateUI,
     * which would otherwise write the older name back into the field.
     */
    @Override
    public void onClick(View v) {
        mConfigData.mNameString = mNetConfigNameBar.getValue();
        if (v.getId() == R.id.layoutSettingRtkNetConfigAcceptPoint) {
            // In BASE mode the mount point is typed freely (request code 5). Otherwise a list
            // picker with a refresh button opens, given the stored mount point as its current
            // value whether or not the list contains it.
            if (gnss.getContent().getCurSysMode().equalsIgnoreCase("BASE")){
                SelectInputTemplateDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_accept_point), 5, 1, "").show(getFragmentManager(), "AcceptDialog");
            } else {
                ArrayList<String> acceptPoints = GetNetConfigAcceptPointList();
                String AcceptPoint = "";
                if (mConfigData != null) {
                    int index = acceptPoints.indexOf(mConfigData.mAcceptPointString);
                    if (index >= 0)
                        AcceptPoint = acceptPoints.get(index);
                    else
                        AcceptPoint = mConfigData.mAcceptPointString;
                }
                acceptPointRefreshDialog = SelectTemplateWithAcceptPointRefreshDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_accept_point), acceptPoints, -1, 5, AcceptPoint);
                acceptPointRefreshDialog.show(getSupportFragmentManager(), "AcceptDialog");
            }
        } else if (v.getId() == R.id.netConfigApnBar) {
            // The dialog's APN user and password come from the receiver's current content, while
            // the server comes from mConfigData.
            mConfigData.mApnUser = gnss.getContent().getNetworkCellularNetApnUser();
            mConfigData.mApnPasswd = gnss.getContent().getNetworkCellularNetApnPassword();
            SettingPageNetConfigAPNDialog.newInstance(getString(R.string.sthlib_app_setting_rtk_net_config_apn), mConfigData.mApnServer, mConfigData.mApnUser, mConfigData.mApnPasswd, 6).show(getSupportFragmentManager(), "ApnDialog");

        } else if (v.getId() == R.id.buttonConnect) {
            // do_connect_device is recorded before sending, so the WORKPARA reply starts the NTRIP
            // connection.
            mSetWorkParamAfterDoThinkType = do_type.do_connect_device;
            setApnSomeParam();
        } else if (v.getId() == R.id.buttonGetFormRTK) {
            onGetFromRTK();
        } else if (v.getId() == R.id.buttonSure) {
            onSure();
        } else if (v.getId() == R.id.buttonCancel) {
            RtkNetConfigApnActivity.this.finish();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked shows the password as plain text; unchecked masks it again.
        mPasswdEditText.setTransformationMethod(isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
    }
}
