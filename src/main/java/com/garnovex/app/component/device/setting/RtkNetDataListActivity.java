/*
 * Lists stored network connection profiles and connects or disconnects through the chosen one. The
 * intent extra "DataType" sets mType, which picks the path. Types 1 and 2 send the profile to the
 * receiver with RTKSendCommand, and replies arrive in eventListener. Type 3 logs in through
 * CorsManager, and results arrive in corsListener. mnOnclickSelect is a position in
 * mobileItemList; the adapter highlights that row, and edit, remove and connect act on it. The
 * list and the button wiring are built only when the RTK device is already connected at creation;
 * onResume reloads the list and registers both listeners, and onDestroy removes them.
 */
package com.garnovex.app.component.device.setting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garnovex.app.component.device.CorsManager;
import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.NetWorkType;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.app.component.device.config.NetworkConfigInfo;
import com.garnovex.app.component.device.config.NetworkManager;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.SelectTemplateMessageDialog;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The activity is its own listener for list taps, button clicks and the delete-confirmation
 * dialog, so every user action comes back to the methods below.
 */
public class RtkNetDataListActivity extends StyledBaseActivity implements AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener, SelectTemplateMessageDialog.onCustomDialogMessageListener, View.OnClickListener {
    /**
     * Starts at -1 and is overwritten in onCreate from the intent. 1 and 4 use the cellular title
     * string, 2 the Wi-Fi one and 3 the Bluetooth one. Only 1, 2 and 3 have a connect path.
     */
    private int mType = -1;
    private NetDataAdapter adapter;
    /**
     * Reassigned from NetworkManager's config in onCreate and again in onResume, so the adapter
     * and the connect matching always read the latest loaded profiles.
     */
    private List<NetworkConfigInfo.NetworkItem> mobileItemList = new ArrayList<>();
    /**
     * Position of the selected row, or -1 for none. The delete confirmation resets it to -1 after
     * removing the item.
     */
    protected int mnOnclickSelect = -1;
    /**
     * onConnect sets this to true, and onAdd and onEdit set it to false. The WORKPARA reply shows
     * a tip and opens the connect screen only while it is true.
     */
    private boolean currentConnet = false;
    private SettingItemSelectDialogBar mNetworkConnectTypeBar;
    /**
     * Display labels read from a resource array. They share indexes with connectTypeSetting, so
     * label i stands for command value i.
     */
    private ArrayList<String> networkConnectType = new ArrayList<>();
    /**
     * Values sent to and reported by the device. For example, a reported "LTE" has index 3, so the
     * bar shows label 3 of networkConnectType.
     */
    private ArrayList<String> connectTypeSetting = new ArrayList<>();
    /**
     * Index into both connect-type lists. It stays -1 until the device reports a value that
     * connectTypeSetting contains.
     */
    private int nConnectType = -1;
    /**
     * Position of the stored profile that matches the active connection, found in initUI; -1 when
     * nothing matches.
     */
    private int index = -1;
    private Gnss gnss = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_activity_cors_data_list_manager);

        // Falls back to 1 when the caller gives no "DataType", so -1 appears only if a caller
        // passes it explicitly.
        mType = getIntent().getIntExtra("DataType", 1);
        String title = getString(R.string.sthlib_app_setting_item_net_data_manager);
        switch (mType) {
            case 1:
                title += " - " + getString(R.string.sthlib_app_data_link_cellularnet);
                break;
            case 2:
                title += " - " + getString(R.string.sthlib_app_data_link_wifi);
                break;
            case 3:
                title += " - " + getString(R.string.sthlib_app_data_link_bluetooth);
                break;
            case 4:
                title += " - " + getString(R.string.sthlib_app_data_link_cellularnet);
                break;
            default:
                break;
        }
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.titleBar);
        titleBar.setOnClickListener((CustomTitleBar.OnClickListener) this);
        titleBar.setTitle(title);

        // Returning here leaves gnss null, the adapter unset and no buttons wired, so onResume
        // skips its list refresh for this instance.
        if (!DeviceManager.rtkDevice.isConnected()) {
            return;
        }

        gnss = DeviceManager.rtkDevice.getAPI();
        // The config must be loaded before getConfig is read, or the profile list would not
        // reflect the stored file.
        NetworkManager.getInstance().loadConfig();
        mobileItemList = NetworkManager.getInstance().getConfig().getNetworkItems();
        initData();
        initUI();
    }

    @Override
    protected void onDestroy() {
        DeviceManager.rtkDevice.unRegisterEventListener(eventListener);
        DeviceManager.corsDevice.unRegisterEventListener(corsListener);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // A null adapter means the UI was never built. Otherwise the list is re-read, so items
        // added or edited in RtkNetConfigApnActivity appear on return.
        if (adapter != null) {
            mobileItemList = NetworkManager.getInstance().getConfig().getNetworkItems();
            adapter.notifyDataSetChanged();
            UpdateUI();
        }
        // Registration happens on every resume and removal only in onDestroy, so both listeners
        // stay attached while the screen is paused.
        DeviceManager.rtkDevice.registerEventListener(eventListener);
        DeviceManager.corsDevice.registerEventListener(corsListener);

        super.onResume();
    }

    private void UpdateUI() {
        ImageView imageView = (ImageView) findViewById(R.id.imageViewBasicNetData);
        TextView textView = (TextView) findViewById(R.id.textViewBasicNetData);
        // The placeholder image and text show only when there are zero profiles, and are hidden
        // otherwise.
        int visibility = mobileItemList.size() == 0 ? View.VISIBLE : View.GONE;
        if (imageView != null) {
            imageView.setVisibility(visibility);
        }
        if (textView != null) {
            textView.setVisibility(visibility);
        }
    }

    /**
     * Keeps the two buttons opposite: connected enables only Disconnect, and not connected enables
     * only Connect.
     */
    private void UpdateUIConnectStatus(boolean isConnect) {
        findViewById(R.id.buttonDisConnect).setEnabled(isConnect);
        findViewById(R.id.buttonConnect).setEnabled(!isConnect);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        return false;
    }

    private void initData() {
        String[] networkConnectTypeArray = getResources().getStringArray(R.array.sthlib_app_rtk_network_connect_type);
        networkConnectType.addAll(Arrays.asList(networkConnectTypeArray));

        // Order matters because indexOf on this list is used as an index into the resource-array
        // labels; the entries must line up position by position with that array.
        connectTypeSetting.add("AUTO");
        connectTypeSetting.add("GSM");
        connectTypeSetting.add("WCDMA");
        connectTypeSetting.add("LTE");
        connectTypeSetting.add("TD-SCDMA");
        connectTypeSetting.add("CDMA/EVDO");
    }

    @SuppressLint("NewApi")
    private void initUI() {
        // Without the list view nothing further is wired, and the adapter stays null.
        ListView listView = (ListView) findViewById(R.id.listViewBasicNetData);
        if (listView == null)
            return;

        adapter = new NetDataAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemLongClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setDivider(getDrawable(R.drawable.sthlib_app_shape_list_divider));
        UpdateUI();

        findViewById(R.id.buttonAdd).setOnClickListener(this);
        findViewById(R.id.buttonEdit).setOnClickListener(this);
        findViewById(R.id.buttonRemove).setOnClickListener(this);
        findViewById(R.id.buttonConnect).setOnClickListener(this);
        findViewById(R.id.buttonDisConnect).setOnClickListener(this);
        findViewById(R.id.buttonSure).setOnClickListener(this);
        findViewById(R.id.buttonCancel).setOnClickListener(this);

        mNetworkConnectTypeBar = (SettingItemSelectDialogBar) findViewById(R.id.networkConnectTypeBar);
        mNetworkConnectTypeBar.setVisibility(mType == 1 ? View.VISIBLE : View.GONE);
        mNetworkConnectTypeBar.setListData(networkConnectType);
        mNetworkConnectTypeBar.setSelectedIndex(nConnectType);
        if (mType == 1) {
            // Reads the cellular connect type the receiver last reported and shows its matching
            // label; an empty or unknown value leaves the bar unchanged.
            String networkConnetType = gnss.getContent().getNetworkCellularNetConnectType();
            if (!TextUtils.isEmpty(networkConnetType)) {
                nConnectType = connectTypeSetting.indexOf(networkConnetType);
                if (nConnectType >= 0 && nConnectType < networkConnectType.size()) {
                    mNetworkConnectTypeBar.setValue(networkConnectType.get(nConnectType));
                }
            }

            mNetworkConnectTypeBar.setOnSelectListener(new SettingItemSelectDialogBar.OnSelectListener() {
                @Override
                public void OnSelect(SettingItemSelectDialogBar settingItemSelectDialogBar, int selectIndex) {
                    // Ignores a selection outside the six known values, so connectTypeSetting.get
                    // cannot go out of range.
                    if (selectIndex < 0 || selectIndex >= connectTypeSetting.size()) {
                        return;
                    }
                    nConnectType = selectIndex;
                    // The receiver's reply comes back as the "NETWORK.CELLULAR_NET.CONNECT_TYPE"
                    // event, where the bar is re-synced.
                    RTKSendCommand.setNetworkConnetType(connectTypeSetting.get(nConnectType));
                }
            });
        }

        // Sets the initial button state: types 1 and 2 follow the receiver's NTRIP work-parameter
        // flag, and type 3 follows the CORS login. For types 1 and 2 with no connection, neither
        // call runs and the buttons keep their layout state.
        if ((gnss.getContent().istNtripWorkparaConnect() && mType == 1) ||
                (gnss.getContent().istNtripWorkparaConnect() && mType == 2) ||
                (CorsManager.GetInstance().isCorsNtripLogin() && mType == 3)) {
            UpdateUIConnectStatus(true);
        } else if ((!CorsManager.GetInstance().isCorsNtripLogin()) && mType == 3) {
            UpdateUIConnectStatus(false);
        }
        if (mType == -1) {
            findViewById(R.id.buttonDisConnect).setEnabled(false);
            findViewById(R.id.buttonConnect).setEnabled(false);
        }

        // Find the stored item that matches the active connection parameters
        if (mType == 3) {
            // Connect type 0 matches a profile on IP, user name, port and mount point. Any other
            // type matches on IP and port only. The config holds the port as an int, so portEquals
            // parses the stored string.
            if (NetworkManager.getInstance().getConfig().getConnectType() == 0) {
                for (int i = 0; i < mobileItemList.size(); i++) {
                    NetworkConfigInfo.NetworkItem data = mobileItemList.get(i);
                    if (data.getIp().equalsIgnoreCase(NetworkManager.getInstance().getConfig().getIp()) &&
                            data.getUserName().equalsIgnoreCase(NetworkManager.getInstance().getConfig().getUserName()) &&
                            portEquals(data.getPort(), NetworkManager.getInstance().getConfig().getPort()) &&
                            data.getAcceptPoint().equalsIgnoreCase(NetworkManager.getInstance().getConfig().getAcceptPoint())) {
                        index = i;
                        break;
                    }
                }

            } else {
                for (int i = 0; i < mobileItemList.size(); i++) {
                    NetworkConfigInfo.NetworkItem data = mobileItemList.get(i);
                    if (data.getIp().equalsIgnoreCase(NetworkManager.getInstance().getConfig().getIp()) &&
                            portEquals(data.getPort(), NetworkManager.getInstance().getConfig().getPort())) {
                        index = i;
                        break;
                    }
                }

            }

        } else {
            // Types 1 and 2 match against the receiver's current work parameters. Here the port is
            // compared as text, ignoring case, so "02101" would not match "2101".
            for (int i = 0; i < mobileItemList.size(); i++) {
                NetworkConfigInfo.NetworkItem data = mobileItemList.get(i);

                if (data.getIp().equalsIgnoreCase(gnss.getContent().getNtripWorkparaIP()) &&
                        data.getUserName().equalsIgnoreCase(gnss.getContent().getNtripWorkparaUserName()) &&
                        data.getPort().equalsIgnoreCase(gnss.getContent().getNtripWorkparaPort()) &&
                        data.getAcceptPoint().equalsIgnoreCase(gnss.getContent().getNtripWorkparaMountPoint())) {
                    index = i;
                    break;
                }
            }
        }

        // Preselects and highlights the matching profile. With no match, the list opens with
        // nothing selected.
        if (index >= 0 && index < mobileItemList.size()) {
            mnOnclickSelect = index;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // A tap only moves the selection; redrawing the list moves the highlight to the new row.
        mnOnclickSelect = i;
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the editor in add mode. The new item shows up on return through the refresh in
     * onResume.
     */
    private void onAdd() {
        currentConnet = false;
        Intent intent = new Intent(this, RtkNetConfigApnActivity.class);
        intent.putExtra("isAdd", true);
        intent.putExtra("DataType", mType);
        startActivity(intent);
    }

    private void onRemove() {
        // Dialog ID 2 is what routes the confirmation back to case 2 of onClickMessageSure; with
        // no selection, no dialog is shown.
        if (mnOnclickSelect > -1) {
            SelectTemplateMessageDialog selectTemplateMessageDialog = SelectTemplateMessageDialog.newInstance(getString(R.string.sthlib_app_global_tip), getString(R.string.sthlib_app_AreYouDeleteThe), 2, "");
            selectTemplateMessageDialog.show(getFragmentManager(), "DeleteItemDialog");
        }
    }

    @Override
    public void onClickMessageSure(int dialogID, String strMessage) {
        switch (dialogID) {
            case 2:
                // Removes by selected position from the config's list, saves it, then clears the
                // selection so no stale position remains.
                NetworkManager.getInstance().getConfig().getNetworkItems().remove(mnOnclickSelect);
                NetworkManager.getInstance().saveConfig();
                mnOnclickSelect = -1;
                adapter.notifyDataSetChanged();
                UpdateUI();
                break;

        }
    }

    private void onEdit() {
        if (mnOnclickSelect > -1) {
            currentConnet = false;
            Intent intent = new Intent(this, RtkNetConfigApnActivity.class);
            // The editor receives the list position as the item ID, so it relies on the same
            // ordering as this list.
            intent.putExtra("ID", mnOnclickSelect);
            intent.putExtra("DataType", mType);
            startActivity(intent);
        }
    }

    private void onConnect() {
        int id = mnOnclickSelect;
        // Does nothing without a selection. currentConnet is set before validation, so it stays
        // true even if a tip stops the connect.
        if (id >= 0) {
            currentConnet = true;
            NetworkConfigInfo.NetworkItem networkItem = mobileItemList.get(id);
            // An empty port is rejected before Integer.valueOf would be asked to parse it below.
            if (networkItem.getPort().isEmpty()) {
                ShowTipsInfo(R.string.sthlib_app_PortCanNotIsNull);
                return;
            }
            // Types 1 and 2 validate credentials, show an untimed loading dialog and send the
            // profile to the receiver. The "TRANSPORTATION.NTRIP.WORKPARA" reply hides the dialog.
            if (mType == 1 || mType == 2) {
                if (tip(networkItem)) return;

                ShowLoadingDialog(-1, -1L, getString(R.string.sthlib_app_setting_rtk_net_data_setting_para));
                RTKSendCommand.SetWorkPara(networkItem.getMode(), networkItem.getIp(), Integer.valueOf(networkItem.getPort()), networkItem.getUserName(), networkItem.getUserPasswd(), networkItem.getAcceptPoint());
            } else if (mType == 3) {
                // Type 3 switches the network type to PhoneNtrip and skips the credential check
                // for TCP modes. It then hands the profile to CorsManager and starts the login;
                // the outcome arrives in corsListener.
                boolean isTcp = networkItem.getMode().contains("TCP");
                DeviceLibConfigWrapper.getInstance().setNetWorkType(NetWorkType.PhoneNtrip.ordinal());
                if (!isTcp && tip(networkItem)) return;
                CorsManager.GetInstance().setCorsInfo(networkItem.getIp(), networkItem.getPort(), networkItem.getUserName(), networkItem.getUserPasswd(), networkItem.getAcceptPoint(), false);
                CorsManager.GetInstance().loginNtrip();
            }


        }
    }

    private void onDisconnect() {
        if (mType == 1 || mType == 2) {
            // The loading dialog is given 5000 ms, and the STOP_CONNECT event hides it earlier.
            // The buttons flip to disconnected at once, before any reply.
            ShowLoadingDialog(-1, 5000L, getString(R.string.sthlib_app_setting_rtk_net_disconnect_doing));
            RTKSendCommand.SetNTPIPConnectStart(false);
        } else if (mType == 3) {
            CorsManager.GetInstance().disconnect();
        }
        UpdateUIConnectStatus(false);
    }

    /**
     * Returns true when the profile fails validation, after showing a tip for the first empty
     * field, checked in the order user name, password, mount point. Modes containing "TCPIP"
     * always pass.
     */
    private boolean tip(NetworkConfigInfo.NetworkItem networkItem) {
        if (networkItem.getMode().contains("TCPIP")) return false;
        if (TextUtils.isEmpty(networkItem.getUserName())) {
            ShowTipsInfo(getString(R.string.sthlib_app_UserCanNotIsNull));
            return true;
        } else if (TextUtils.isEmpty(networkItem.getUserPasswd())) {
            ShowTipsInfo(getString(R.string.sthlib_app_PassWdCanNotIsNull));
            return true;
        } else if (TextUtils.isEmpty(networkItem.getAcceptPoint())) {
            ShowTipsInfo(getString(R.string.sthlib_app_MOUNTPOINT_INEXISTENT));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares a text port with an int port. For example, "2101" and 2101 give true, while "" or
     * "abc" give false instead of throwing.
     */
    private static boolean portEquals(String port, int value) {
        try {
            return Integer.parseInt(port) == value;
        } catch (NumberFormatException e) {
            return false;
        }
    }


    @Override
    public void onClick(View view) {
        // Sure and Cancel both just close the screen.
        if (view.getId() == R.id.buttonAdd) {
            onAdd();
        } else if (view.getId() == R.id.buttonEdit) {
            onEdit();
        } else if (view.getId() == R.id.buttonRemove) {
            onRemove();
        } else if (view.getId() == R.id.buttonConnect) {
            onConnect();
        } else if (view.getId() == R.id.buttonDisConnect) {
            onDisconnect();
        } else if (view.getId() == R.id.buttonSure) {
            finish();
        } else if (view.getId() == R.id.buttonCancel) {
            finish();
        }
    }


    /**
     * Rows are built straight from mobileItemList by position; getItem and getItemId return fixed
     * values and are not used by this activity.
     */
    class NetDataAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mobileItemList.size();
        }


        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // Inflates a row only when the list offers no recycled view to reuse.
            if (view == null) {
                view = View.inflate(viewGroup.getContext(), R.layout.sthlib_ui_layout_item_net_data, null);
            }

            TextView textView = (TextView) view.findViewById(R.id.textView);
            NetworkConfigInfo.NetworkItem item = mobileItemList.get(pos);
            // Formats a row as name<ip:port>, for example "Base<host:2101>".
            String content = String.format("%s<%s:%s>", item.getName(), item.getIp(), item.getPort());
            textView.setText(content);

            // The selected row gets the light blue tint, and every other row is reset to white so
            // recycled views do not keep an old highlight.
            if (mnOnclickSelect == pos) {
                view.setBackgroundColor(0xFFE6EBF5);
            } else {
                view.setBackgroundColor(0xFFFFFFFF);
            }

            return view;
        }
    }

    /**
     * Receives CORS device events and moves each one onto the UI thread before touching views or
     * showing tips.
     */
    DeviceEventListener corsListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo info, String content, int errorCode, Object... params) {
            RtkNetDataListActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (event == DeviceEvent.DEVICE_CONNECTED) {
                        UpdateUIConnectStatus(true);
                    } else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                        ShowTipsInfo(String.format("CORS%s", getString(R.string.sthlib_app_disconnect)));
                        UpdateUIConnectStatus(false);
                    } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED ||
                            event == DeviceEvent.DEVICE_EXCEPTION ||
                            event == DeviceEvent.DATA_WRITE_FAILED) {
                        ShowTipsInfo(String.format("CORS%s", getString(R.string.sthlib_app_connect_fail)));
                        UpdateUIConnectStatus(false);
                    } else if (event == DeviceEvent.DEVICE_DEFINED_EVENT) {
                        // Custom events carry a status text. For a login success, errorCode 1
                        // shows the success tip and enables Disconnect. For a login failure, -1
                        // shows the login-failed tip, -3 the missing-mount-point tip, and anything
                        // else the generic failure tip.
                        switch (content) {
                            case "NTRIP MOUNTPOINT LOGIN SUCCESS":
                                if (errorCode == 1) {
                                    ShowTipsInfo(String.format("CORS%s", getString(R.string.sthlib_app_setting_rtk_net_login_success)));
                                }
                                UpdateUIConnectStatus(errorCode == 1);
                                break;
                            case "NTRIP MOUNTPOINT LOGIN FAILED":
                                if (errorCode == -1) {
                                    ShowTipsInfo(R.string.sthlib_app_setting_rtk_net_login_failed);
                                } else if (errorCode == -3) {
                                    ShowTipsInfo(R.string.sthlib_app_MOUNTPOINT_INEXISTENT);
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_connect_fail);
                                }
                                UpdateUIConnectStatus(errorCode == 1);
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
     * Reacts only to DEVICE_SIC_EVENT from the receiver, and handles each one on the UI thread.
     */
    DeviceEventListener eventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String content, int errorCode, Object... params) {
            if (deviceEvent == DeviceEvent.DEVICE_SIC_EVENT) {
                RtkNetDataListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (content) {
                            // Type 3 ignores receiver link reports. Cellular reads its status from
                            // params[2] and Wi-Fi from params[1]; a status of 4 enables
                            // Disconnect, and any other value enables Connect.
                            case "DAL_WIFI":
                            case "DAL_CELLULAR_NET":
                                if (mType == 3)
                                    break;

                                if (mType == 1) {
                                    if (params.length > 2) {
                                        int mark = Integer.parseInt((String) params[2]);
                                        UpdateUIConnectStatus(mark == 4);
                                    }
                                } else if (mType == 2) {
                                    if (params.length > 1) {
                                        int mark = Integer.parseInt((String) params[1]);
                                        UpdateUIConnectStatus(mark == 4);
                                    }
                                }
                                break;
                            // For types 1 and 2, errorCode 0 leaves the buttons in the connected
                            // state, and any other code leaves them disconnected.
                            case "TRANSPORTATION.NTRIP.START_CONNECT":
                                if (mType == 3)
                                    break;
                                if (errorCode == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_setting_rtk_net_disconnect_success);
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_setting_rtk_net_disconnect_failed);
                                }
                                UpdateUIConnectStatus(errorCode == 0);
                                break;
                            // Ends the disconnect started in onDisconnect by hiding its loading
                            // dialog. The buttons always end up disconnected, whatever errorCode
                            // says.
                            case "TRANSPORTATION.NTRIP.STOP_CONNECT":
                                HideLoadingDialog();
                                if (errorCode == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_setting_rtk_net_disconnect_success);
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_setting_rtk_net_disconnect_failed);
                                }
                                UpdateUIConnectStatus(false);
                                break;
                            // Reply to the connect-type command sent from the bar. On success it
                            // re-reads the receiver's value and selects the matching label; the
                            // local index here shadows the field of the same name.
                            case "NETWORK.CELLULAR_NET.CONNECT_TYPE":
                                HideLoadingDialog();
                                if (errorCode == 0) {
                                    ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    String networkConnetType = gnss.getContent().getNetworkCellularNetConnectType();
                                    if (!TextUtils.isEmpty(networkConnetType)) {
                                        int index = connectTypeSetting.indexOf(networkConnetType);
                                        if (index >= 0 && index < networkConnectType.size()) {
                                            mNetworkConnectTypeBar.setSelectedIndex(index);
                                        }
                                    }
                                } else {
                                    ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                }
                                break;
                            // Reply to SetWorkPara from onConnect. On success with a connect in
                            // progress it opens RtkNetApnConnectActivity with the same type; a
                            // failure shows a tip only when currentConnet is set.
                            case "TRANSPORTATION.NTRIP.WORKPARA":
                                if (mType == 3)
                                    break;
                                HideLoadingDialog();
                                if (errorCode == 0 && currentConnet) {
                                    ShowTipsInfo(R.string.sthlib_app_ParamSetSuccess);
                                    Intent intent = new Intent(RtkNetDataListActivity.this, RtkNetApnConnectActivity.class);
                                    intent.putExtra("type", mType);
                                    startActivity(intent);
                                } else if (currentConnet) {
                                    ShowTipsInfo(R.string.sthlib_app_ParamSetFail);
                                }
                                break;
                        }
                    }
                });
            }
        }
    };
}
