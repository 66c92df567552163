/*
 * Lets the user pick a serial port path and baud rate from two selector bars fed by view-model
 * LiveData, then connects or disconnects the device through the view model. onCreateView inflates
 * the layout, wires clicks, presets the baud to 38400, gets the view model and registers
 * observers. Path and baud lists and selected values flow from the view model into the bars, and
 * device events show a failure tip and refresh the buttons. While connected, both selectors refuse
 * to open. A validated connect stores the chosen path and baud and persists them alongside the
 * base-class info.
 */
package com.garnovex.app.component.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garnovex.app.component.device.viewmodel.ConnectSerialPortFragmentViewModel;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceEvent;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.List;

public class DeviceConnectSerialPortFragment extends DeviceConnectFragment implements View.OnClickListener {

    private View buttonDebug = null;
    SettingItemSelectDialogBar pathBar;
    SettingItemSelectDialogBar baudBar;


    private ConnectSerialPortFragmentViewModel viewModel;

    private View view = null;

    /**
     * Stays empty until a connect attempt passes validation.
     */
    private String strLastDeviceSerialPath = "";

    /**
     * Matches the baud bar's preset in onCreateView until a connect attempt replaces it with the
     * parsed selection.
     */
    private int intLastDeviceSerialBaud = 38400;

    private void observeData() {
        viewModel.getSerialPortPathList().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                DeviceConnectSerialPortFragment.this.pathBar.setListData(strings);
            }
        });

        viewModel.getSerialPortBaudList().observe(getViewLifecycleOwner(), new Observer<List<String>>() {
            @Override
            public void onChanged(List<String> strings) {
                baudBar.setListData(strings);
            }
        });

        viewModel.getSelectedPath().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                pathBar.setValue(s);
            }
        });

        viewModel.getSelectedBaud().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                baudBar.setValue(s);
            }
        });
    }

    private void observeDeviceEvent() {
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), new Observer<DeviceEvent>() {
            @Override
            public void onChanged(DeviceEvent deviceEvent) {
                if (deviceEvent == DeviceEvent.DEVICE_CONNECT_FAILED) {
                    ShowTipsInfo(getString(R.string.sthlib_app_connect_fail));
                }
                // Runs after every event, failures included, so the label and debug visibility
                // always follow isDeviceConnect().
                updateButtonState();
            }
        });
    }



    /**
     * 更新按钮状态（连接状态变化时调用）
     */
    private void updateButtonState() {

        setControlButton(R.id.buttonConnect, getString(viewModel.isDeviceConnect() ?
                R.string.sthlib_app_disconnect :
                R.string.sthlib_app_connect));

        // GONE when disconnected, so the debug button takes no layout space.
        buttonDebug.setVisibility(viewModel.isDeviceConnect() ? View.VISIBLE : View.GONE);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_serial_port_path) {
            // Path and baud cannot change during a connection; a tip is shown instead of the
            // picker.
            if (viewModel.isDeviceConnect()) {
                ShowTipsInfo(DeviceConnectSerialPortFragment.this.getString(R.string.sthlib_app_distance_tip));
            } else {
                this.pathBar.clickShow();
            }
        } else if (v.getId() == R.id.layout_serial_port_baud) {
            if (viewModel.isDeviceConnect()) {
                ShowTipsInfo(DeviceConnectSerialPortFragment.this.getString(R.string.sthlib_app_distance_tip));
            } else {
                this.baudBar.clickShow();
            }
        } else if (v.getId() == R.id.buttonDebug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        } else if (v.getId() == R.id.buttonConnect) {
            if (viewModel.isDeviceConnect()) {
                viewModel.disconnectDevice();
            } else {

                // Values are read from the bars at click time, so whichever came last, a
                // view-model emission or a user choice, is what gets used.
                String path = pathBar.getValue();
                if (TextUtils.isEmpty(path)) {
                    ShowTipsInfo("请选择正确的串口路径");
                    return;
                }

                String baud = baudBar.getValue();
                if (TextUtils.isEmpty(baud)) {
                    ShowTipsInfo("请选择正确的波特率");
                    return;
                }

                // Precondition: the baud text must be a decimal integer like the "38400" preset;
                // parseInt turns that into 38400.
                int iBaud = Integer.parseInt(baud);
                // Stored before connecting so saveLastDeviceConnectionInfo writes exactly the
                // values just requested; saving runs without waiting for a connect event.
                this.strLastDeviceSerialPath = path;
                this.intLastDeviceSerialBaud = iBaud;
                viewModel.connectDevice(this.rtkDeviceBuilderDefine, path, iBaud);
                this.saveLastDeviceConnectionInfo();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        this.view = inflater.inflate(R.layout.sthlib_app_fragment_device_connect_serial_port, container, false);

        this.view.findViewById(R.id.buttonConnect).setOnClickListener(this);
        this.view.findViewById(R.id.buttonDebug).setOnClickListener(this);
        buttonDebug = this.view.findViewById(R.id.buttonDebug);

        pathBar = this.view.findViewById(R.id.layout_serial_port_path);

        baudBar = this.view.findViewById(R.id.layout_serial_port_baud);

        pathBar.setOnClickListener(this);
        baudBar.setOnClickListener(this);

        // Preset before the view model exists; any later emission from getSelectedBaud overwrites
        // it through the observer.
        this.baudBar.setValue("38400");

        // Must precede observeDeviceEvent and observeData, which both dereference viewModel.
        viewModel = new ViewModelProvider(this).get(ConnectSerialPortFragmentViewModel.class);

        observeDeviceEvent();
        observeData();

        return this.view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the buttons reflect connection changes made while the fragment
        // was not in the foreground.
        updateButtonState();
    }

    @Override
    public void saveLastDeviceConnectionInfo() {
        super.saveLastDeviceConnectionInfo();
        if (this.getContext() != null && this.rtkDeviceBuilderDefine != null) {
            // Path is stored as a string and baud as an int, under keys named after the fields.
            SpStorageManage.getInstance().putEncode("strLastDeviceSerialPath", this.strLastDeviceSerialPath);
            SpStorageManage.getInstance().putEncode("intLastDeviceSerialBaud", this.intLastDeviceSerialBaud);
        }
    }

}
