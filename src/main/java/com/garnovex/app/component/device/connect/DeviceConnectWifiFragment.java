/*
 * Lets the user scan for Wi-Fi networks, join an open one, and then open a WLAN connection to the
 * GNSS device at a host and port. onCreateView turns Wi-Fi on if needed, registers a broadcast
 * receiver for scan, state and supplicant actions, and starts a three-second scan window. onResume
 * and onPause attach and detach this fragment as the WiFiManager's scan, enable and connect
 * listener. Network joins start in onItemClick and are retried by onWiFiConnectFailure. Device
 * connection starts from the connect button, registers deviceEventListener and saves the last host
 * and port; device events then drive the button state.
 */
package com.garnovex.app.component.device.connect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnovex.app.App;
import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.connect.wifi.OnWifiConnectListener;
import com.garnovex.app.component.device.connect.wifi.OnWifiEnabledListener;
import com.garnovex.app.component.device.connect.wifi.OnWifiScanResultsListener;
import com.garnovex.app.component.device.connect.wifi.SecurityModeEnum;
import com.garnovex.app.component.device.connect.wifi.WiFiManager;
import com.garnovex.app.component.device.connect.wifi.WifiListAdapter;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.GlobalDeviceContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;
import com.garnovex.utils.content.MapContentProvider;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 设备连接页面WIfi形式 弃用，旧版逻辑
 */
@Deprecated
public class DeviceConnectWifiFragment extends DeviceConnectFragment implements View.OnClickListener, OnWifiScanResultsListener, OnWifiConnectListener,
        OnWifiEnabledListener, AdapterView.OnItemClickListener {
    private View view;
    private WifiListAdapter wifiListAdapter;
    private TextView wifiConnected;
    private WiFiManager wiFiManager;
    private ScanResult mScanResult;
    /**
     * True only during the three-second window after a scan starts; refreshData uses it so that an
     * empty result list may still replace the adapter rows.
     */
    private boolean isResfreshWLAN = false;
    private WiFiManager.NetworkBroadcastReceiver networkBroadcastReceiver = null;
    private Button buttonConnect;
    private View buttonSearch;
    private View buttonDebug;
    private List<ScanResult> scanResults;
    /**
     * Counts failure callbacks since the last item click; onWiFiConnectFailure retries while the
     * count is below 10, so nine retries at most.
     */
    private int connectCount = 0;
    /**
     * Supplies the hosting activity's ShowLoadingDialog and HideLoadingDialog used around network
     * joins.
     */
    private WeakReference<DeviceConnectActivity> mContext;
    /**
     * Host and port from the most recent connect press, persisted by saveLastDeviceConnectionInfo.
     */
    private String strLastDeviceTcpHost = "";
    private int intLastDeviceTcpPort = 0;

    /**
     * The IP field lives in the activity's layout and is looked up in onViewCreated; when it is
     * empty the connect button falls back to 10.1.1.1.
     */
    private SettingItemEditTextBarPlus ipAddressEditPlus;
    private ProgressDialog LoadingDialog;
    public DeviceConnectWifiFragment(WeakReference<DeviceConnectActivity> mContext) {
        this.mContext = mContext;
    }

    /**
     * SSID of the open network last clicked; onWiFiConnectSuccess shows the success tip only when
     * the reported SSID matches it.
     */
    private String connSSID = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.sthlib_app_layout_device_connect_wifi, container, false);

        ListView listView = view.findViewById(R.id.wifi_list);
        wifiConnected = view.findViewById(R.id.wifiConnected);
        wifiListAdapter = new WifiListAdapter(getActivity());
        buttonConnect = view.findViewById(R.id.buttonConnect);

        listView.setAdapter(wifiListAdapter);
        listView.setOnItemClickListener(this);

        view.findViewById(R.id.buttonSearch).setOnClickListener(this);
        view.findViewById(R.id.buttonDebug).setOnClickListener(this);
        view.findViewById(R.id.buttonConnect).setOnClickListener(this);

        buttonSearch = view.findViewById(R.id.buttonSearch);
        buttonDebug = view.findViewById(R.id.buttonDebug);

        wiFiManager = WiFiManager.getInstance(getActivity());

        if (!wiFiManager.isWifiEnabled()) {
            wiFiManager.openWiFi();
        }
        // WifiInfo.getSSID returns the name wrapped in double quotes, or a placeholder containing
        // "unknown" when there is none, so the label is set only for a real network and the quotes
        // are stripped.
        if (!wiFiManager.getConnectionInfo().getSSID().contains("unknown")) {
            wifiConnected.setText(wiFiManager.getConnectionInfo().getSSID().replace("\"", ""));
        }

        updateButtonState();

        // Unregistering any earlier receiver first keeps a single registration if the view is
        // created again for the same fragment instance.
        if (networkBroadcastReceiver != null) {
            getActivity().unregisterReceiver(networkBroadcastReceiver);
        }
        networkBroadcastReceiver = new WiFiManager.NetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
        getActivity().registerReceiver(networkBroadcastReceiver, intentFilter);
        startWifiScanLoading();
        return view;
    }

    /*
    等待wifi扫描
     */
    private void startWifiScanLoading() {
        isResfreshWLAN = true;
        wiFiManager.startScan();
        try {
            // If showing the dialog throws, the exception is swallowed and the scan started above
            // still runs.
            LoadingDialog = ProgressDialog.show(getActivity(), "", "wlan 扫描", false, true);
            LoadingDialog.setCanceledOnTouchOutside(true);
            LoadingDialog.setMax(1);
            // After 3000 ms the refresh window closes and the dialog is dismissed, even if the
            // user has already cancelled it by touching outside.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    isResfreshWLAN = false;
                    LoadingDialog.dismiss();
                }
            }, 3000);
        } catch (Exception e) {
        }
    }

    private void updateButtonState() {
        // Both the button label and the debug button's visibility follow rtkDevice.isConnected(),
        // so this must be called after every connect or disconnect.
        buttonConnect.setText(getString(DeviceManager.rtkDevice.isConnected() ? R.string.sthlib_app_disconnect : R.string.sthlib_app_connect));

        buttonDebug.setVisibility(DeviceManager.rtkDevice.isConnected() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonSearch) {
            // Above SDK 28 with device location off, the user is sent to location settings instead
            // of scanning; the 500 ms sleep runs on the UI thread before that screen opens.
            if (Build.VERSION.SDK_INT > 28 && !GnssDeviceUtils.isSelfGpsEnable(getActivity())) {
                ShowTipsInfo(getString(R.string.sthlib_app_setting_open_gps));
                SystemClock.sleep(500);
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                return;
            }
            if (!wiFiManager.isWifiEnabled()) {
                wiFiManager.openWiFi();
            }
            startWifiScanLoading();
            // getScanResults returns the results the system already holds; new ones arrive later
            // through onScanResults, and since the refresh flag is now set, even an empty list is
            // applied.
            scanResults = wiFiManager.getScanResults();
            refreshData(scanResults);
        } else if (view.getId() == R.id.buttonDebug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        } else if (view.getId() == R.id.buttonConnect) {
            if (DeviceManager.rtkDevice.isConnected()) {
                DeviceManager.rtkDevice.disconnect();

                updateButtonState();
            } else {
                MapContentProvider mapContentProvider = new MapContentProvider();
                String ip;
                if (ipAddressEditPlus.isEmpty())
                    ip = "10.1.1.1";
                else ip = ipAddressEditPlus.valueStr();
                mapContentProvider.putString("host", ip);
                mapContentProvider.putInt("port", 65432);

                // Both the general and the socket connection waiting times are set to 30000 ms
                // before the content is built.
                GlobalDeviceContent.setMaxConnectionWaitingTime(30000L);
                GlobalDeviceContent.setSocketMaxConnectionWaitingTime(30000L);
                GpsDefaultContent gpsDefaultContent = new GpsDefaultContent(mapContentProvider);
                GnssDeviceUtils.setBaseProviderDeviceContent(gpsDefaultContent);
                DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                        .content(gpsDefaultContent)
                        .deviceBuilderDefine(rtkDeviceBuilderDefine)
                        .brand("South")
                        .deviceType(DeviceType.Gnss)
                        .dataLink(DeviceType.WLAN));

                DeviceManager.rtkDeviceBuilderDefine = rtkDeviceBuilderDefine;
                // The listener is registered before connect() so that the connected or failed
                // event reaches it.
                DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
                DeviceManager.rtkDevice.connect();
                // Host and port are stored right after connect() is issued, whatever its outcome.
                strLastDeviceTcpHost = ip;
                intLastDeviceTcpPort = 65432;
                saveLastDeviceConnectionInfo();
            }
        }
    }

    /**
     * Hides the activity's loading dialog and clears the connected-network label.
     */
    private void connectFaile(String s) {
        mContext.get().HideLoadingDialog();
        wifiConnected.setText("");
    }

    /**
     * Example: a non-empty list always updates the adapter; an empty list outside the scan window
     * leaves the previous rows in place, but inside the window it clears them.
     */
    public void refreshData(List<ScanResult> list) {
        if (list.size() > 0 || isResfreshWLAN) {
            wifiListAdapter.refreshData(list);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int location, long id) {
        // The join is refused while the connect button is disabled. Only networks whose security
        // mode is OPEN are joined; secured ones just get a tip.
        if (!buttonConnect.isEnabled()) {
            ShowTipsInfo(getString(R.string.sthlib_app_wifi_disconnect_tip));
        } else {
            mScanResult = (ScanResult) wifiListAdapter.getItem(location);
            if (wiFiManager.getSecurityMode(mScanResult) == SecurityModeEnum.OPEN) {
                wiFiManager.connectOpenNetwork(mScanResult.SSID);
                connSSID = mScanResult.SSID;
                connectCount = 0;
                // Resetting connectCount gives each click a fresh budget of retries; the loading
                // dialog is shown for 6000 ms.
                mContext.get().ShowLoadingDialog(6000, "正在连接WiFi");
            } else {
                ShowTipsInfo(getString(R.string.sthlib_app_wifi_connect_device_tip));
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        wiFiManager.removeOnWifiEnabledListener();
        wiFiManager.removeOnWifiScanResultsListener();
        wiFiManager.removeOnWifiConnectListener();
    }

    @Override
    public void onResume() {
        super.onResume();

        wiFiManager.setOnWifiEnabledListener(this);
        wiFiManager.setOnWifiScanResultsListener(this);
        wiFiManager.setOnWifiConnectListener(this);

    }

    @Override
    public void onWifiEnabled(boolean enabled) {

    }

    @Override
    public void onScanResults(List<ScanResult> list) {
        refreshData(list);
    }

    @Override
    public void onWiFiConnectLog(String s) {
    }

    @Override
    public void onWiFiConnectSuccess(String s) {
        String connectsuc = s;
        // The reported SSID may be quoted. It is compared after stripping the quotes, the tip uses
        // the original text, and the label and dialog update for any SSID.
        s = s.replace("\"", "");
        if (connSSID.equals(s))
            ShowTipsInfo(connectsuc + getString(R.string.sthlib_app_connect_success));
        wifiConnected.setText(s);
        mContext.get().HideLoadingDialog();
    }

    @Override
    public void onWiFiConnectFailure(String s) {
        // The counter grows even when no network has been clicked, but nothing else happens then.
        connectCount++;
        if (mScanResult != null) {
            Log.i("Show", s + " ," + mScanResult.SSID + "  " + connectCount);

            // Example: after clicking "AP", a failure reported for "AP" (ignoring case) gives up
            // at once. A failure for another name retries the open join on counts 1 to 9 and gives
            // up on the tenth.
            if (!TextUtils.isEmpty(s) && s.equalsIgnoreCase(mScanResult.SSID)) {
                connectFaile(s);
            } else if (connectCount < 10) {
                if (wiFiManager.getSecurityMode(mScanResult) == SecurityModeEnum.OPEN) {
                    wiFiManager.connectOpenNetwork(mScanResult.SSID);
                }
            } else {
                connectFaile(s);
            }
        }
    }

    //--------------------------------------------------------------------------------------------
    DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String message, int level, Object... args) {
            // Each event is handled inside App.post. The connected branch also posts
            // updateButtonState to the main looper, while the disconnected branch calls it
            // directly in the posted task.
            App.post(() -> {
                if (event == DeviceEvent.DEVICE_CONNECTED) {
                    DeviceServices.getInstance().notifyDeviceChanged(DeviceManager.rtkDevice);
                    DeviceManager.rtkDevice.getAPI().initDevice();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            updateButtonState();
                        }
                    });
                } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED) {

                    ShowTipsInfo(getString(R.string.sthlib_app_connect_fail));
                } else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                    updateButtonState();
                } else if (event == DeviceEvent.DEVICE_EXCEPTION) {
                    // On a device exception, a disconnect and its tip happen only if the device
                    // still reports being connected.
                    if (DeviceManager.rtkDevice.isConnected()) {
                        DeviceManager.rtkDevice.disconnect();
                        ShowTipsInfo(getString(R.string.sthlib_app_device_distance_connect));
                    }
                }
            });
        }
    };

    @Override
    public DeviceEventListener getDeviceEventListener() {
        // Returns the same listener instance that the connect button registers and onDestroy
        // unregisters.
        return deviceEventListener;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The field is looked up in the activity's view, not the fragment's. It is made visible
        // only when DeviceConnectActivity.allowWifiModeChangeIP is set, and otherwise keeps the
        // visibility its layout gives it.
        ipAddressEditPlus = requireActivity().findViewById(R.id.ipAddress);
        if(DeviceConnectActivity.allowWifiModeChangeIP){
            ipAddressEditPlus.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        // Undoes both the device listener registration made on connect and the receiver
        // registration made in onCreateView.
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
        if (networkBroadcastReceiver != null) {
            getActivity().unregisterReceiver(networkBroadcastReceiver);
        }
        super.onDestroy();
    }


    //保存上次wifi连接的IP port 信息
    @Override
    public void saveLastDeviceConnectionInfo() {
        super.saveLastDeviceConnectionInfo();
        // Nothing is stored when the fragment has no context or rtkDeviceBuilderDefine is null.
        // Otherwise both values are written encoded under the same key names as the fields.
        if (getContext() == null || rtkDeviceBuilderDefine == null)
            return;

        SpStorageManage.getInstance().putEncode("strLastDeviceTcpHost", strLastDeviceTcpHost);
        SpStorageManage.getInstance().putEncode("intLastDeviceTcpPort", intLastDeviceTcpPort);
    }
}
