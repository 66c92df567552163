/*
 * Connects to the device over Wi-Fi: shows the current SSID, opens the system Wi-Fi settings when
 * the SSID bar is tapped, and toggles the device connection through the view model. onCreateView
 * only inflates the layout; views, listeners, the view model and observers are set up in
 * onViewCreated. onResume refreshes the SSID and buttons, and on API levels above 28 it sends the
 * user to location settings if location is off. Button state is read from DeviceManager.rtkDevice
 * directly rather than from the view model.
 */
package com.garnovex.app.component.device.connect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.NetworkUtils;
import com.garnovex.app.component.device.viewmodel.ConnectWifiViewModel;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceManager;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

/**
 * 连接仪器相关页面--外部FragmentWIFI连接
 */
public class DeviceConnectWifiExtFragment extends DeviceConnectFragment implements View.OnClickListener {


    private Button buttonDebug;
    private Button buttonConnect;
    private ConnectWifiViewModel viewModel;
    /**
     * Only read when saving; nothing in this class reassigns the host or port, so their initial
     * values are what gets stored.
     */
    private String strLastDeviceTcpHost = "10.1.1.1";
    private int intLastDeviceTcpPort = 65432;
    private SettingItemSelectDialogBar ssidBar;


    /**
     * Must run after viewModel is assigned; onViewCreated calls it last for that reason.
     */
    private void intiListener() {
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceEvent>() {
            @Override
            public void onChanged(DeviceEvent deviceEvent) {
                if (deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
                    // On connect, NetworkUtils is called with the context first, and the buttons
                    // are updated after.
                    NetworkUtils.forceChangeMobileNetWork(requireContext());
                    updateButtonState();
                } else if (deviceEvent == DeviceEvent.DEVICE_CONNECT_FAILED) {
                    // A failure shows a tip but leaves the buttons as they were.
                    ShowTipsInfo(getString(R.string.sthlib_app_connect_fail));
                } else if (deviceEvent == DeviceEvent.DEVICE_DISCONNECTED) {
                    updateButtonState();
                } else if (deviceEvent == DeviceEvent.DEVICE_EXCEPTION) {
                    // Acts only if the device still reports connected, disconnecting it and
                    // showing a tip; otherwise the exception event is ignored.
                    if (DeviceManager.rtkDevice.isConnected()) {
                        DeviceManager.rtkDevice.disconnect();
                        ShowTipsInfo(getString(R.string.sthlib_app_device_distance_connect));
                    }
                }
            }
        });

        viewModel.getConnectedSSID().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String ssid) {
                ssidBar.setValue(ssid);
            }
        });
    }

    /**
     * 更新按钮状态（连接状态变化时调用）
     */
    private void updateButtonState() {
        // Relies on buttonConnect and buttonDebug, which onViewCreated assigns before onResume can
        // call this.
        buttonConnect.setText(getString(DeviceManager.rtkDevice.isConnected() ?
                R.string.sthlib_app_disconnect :
                R.string.sthlib_app_connect));
        buttonDebug.setVisibility(DeviceManager.rtkDevice.isConnected() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonDebug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        } else if (v.getId() == R.id.buttonConnect) {
            // The network reset runs before both connecting and disconnecting, since the view
            // model decides which one happens.
            NetworkUtils.resetNetWork(requireContext());
            viewModel.connectOrDisConnectDevice(this.rtkDeviceBuilderDefine);
            this.saveLastDeviceConnectionInfo();
        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sthlib_app_layout_device_connect_wifi_ext, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        viewModel.updateConnectedSSID();
        updateButtonState();
        // SDK_INT above 28 means API 29 and later.
        if (Build.VERSION.SDK_INT > 28) {
            if (!GnssDeviceUtils.isSelfGpsEnable(getActivity())) {
                ShowTipsInfo(getString(R.string.sthlib_app_setting_open_gps));
                // Blocks the calling thread for 500 ms before opening location settings; because
                // onResume runs again on return, the check repeats until location is on.
                SystemClock.sleep(500);
                startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonDebug = view.findViewById(R.id.buttonDebug);
        buttonConnect = view.findViewById(R.id.buttonConnect);

        ssidBar = view.findViewById(R.id.item_connect_ssid);
        buttonConnect.setOnClickListener(this);
        buttonDebug.setOnClickListener(this);

        ssidBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                // The button-bar extras pass the next and back labels to the settings screen.
                intent.putExtra("extra_prefs_show_button_bar", true);
                intent.putExtra("extra_prefs_set_next_text", "完成");
                intent.putExtra("extra_prefs_set_back_text", "返回");
                startActivity(intent);
            }
        });

        // Created here rather than in onCreateView, after the views are bound and while the view
        // lifecycle owner used by the observers exists.
        viewModel = new ViewModelProvider(this).get(ConnectWifiViewModel.class);
        intiListener();
    }

    @Override
    public void saveLastDeviceConnectionInfo() {
        super.saveLastDeviceConnectionInfo();
        if (this.getContext() != null && this.rtkDeviceBuilderDefine != null) {
            // The host is stored as a string and the port as an int, under keys named after the
            // fields.
            SpStorageManage.getInstance().putEncode("strLastDeviceTcpHost", this.strLastDeviceTcpHost);
            SpStorageManage.getInstance().putEncode("intLastDeviceTcpPort", this.intLastDeviceTcpPort);
        }
    }
}
