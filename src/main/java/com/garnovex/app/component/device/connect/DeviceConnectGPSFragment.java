/*
 * Shows a GPS device connection screen with a connect/disconnect toggle and a debug button.
 * Clicking connect checks the fine location permission first. If it is missing, both location
 * permissions are requested and the connection runs only from the granted callback, and otherwise
 * it runs at once. In either case the device definition is saved right after the request. The
 * button label and debug visibility are refreshed on every device event and on resume.
 */
package com.garnovex.app.component.device.connect;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.PermissionUtils;
import com.garnovex.app.component.device.viewmodel.ConnectGPSFragmentViewModel;
import com.garnovex.test.R;

import java.util.List;

public class DeviceConnectGPSFragment extends DeviceConnectFragment implements View.OnClickListener {

    private ConnectGPSFragmentViewModel viewModel;
    /**
     * These hold the inflated root and the debug button. Both are assigned in onCreateView before
     * any observer or onResume can call updateButtonState.
     */
    private View view = null;
    private View buttonDebug = null;

    /**
     * 监听设备事件（连接/断开状态变化等）
     */
    private void observeDevice() {
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), event -> {
            updateButtonState();
        });
    }

    /**
     * 根据设备连接状态更新按钮文本和调试按钮的显示
     */
    private void updateButtonState() {
        // The label is chosen from the view model's connection state and applied to the button
        // with the buttonConnect id through setControlButton.
        setControlButton(R.id.buttonConnect,
                getString(viewModel.isDeviceConnect() ? R.string.sthlib_app_disconnect : R.string.sthlib_app_connect));
        // As on the demo page, debug is shown only while connected.
        buttonDebug.setVisibility(viewModel.isDeviceConnect() ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理按钮点击事件并执行相应的操作
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.buttonDebug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        } else if (view.getId() == R.id.buttonConnect) {
            // 未授予定位权限时先申请权限，授予后再连接
            if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                // Only the fine permission is checked, but both fine and coarse are requested.
                PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION).callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                        viewModel.connectOrDisConnectDevice(rtkDeviceBuilderDefine);
                        saveLastDeviceConnectionInfo();
                    }

                    // When permission is denied nothing happens, so no connection is attempted and
                    // nothing is saved.
                    @Override
                    public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
                    }
                }).request();
            } else {
                viewModel.connectOrDisConnectDevice(rtkDeviceBuilderDefine);
                saveLastDeviceConnectionInfo();
            }
        }
    }

    /**
     * 创建视图并初始化 ConnectGPSFragmentViewModel
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sthlib_app_frament_device_connect_gps, container, false);
        view.findViewById(R.id.buttonConnect).setOnClickListener(this);
        view.findViewById(R.id.buttonDebug).setOnClickListener(this);
        buttonDebug = view.findViewById(R.id.buttonDebug);

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(ConnectGPSFragmentViewModel.class);
        observeDevice();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The initial button state is set here rather than in onCreateView. It is refreshed on
        // every resume, which also covers state changes that happened while the fragment was
        // paused.
        updateButtonState();
    }
}
