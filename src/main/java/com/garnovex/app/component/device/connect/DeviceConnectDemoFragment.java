/*
 * Shows a demo device connection screen in which the user types a position, height, speed and
 * azimuth and then connects or disconnects through ConnectDemoFragmentViewModel. onCreateView
 * inflates the layout, binds the widgets, obtains the view model and registers LiveData observers.
 * Those observers write coordinates back into the fields, relabel them for the BLH or NEH mode,
 * show tips and refresh the buttons after each device event. updateButtonState is the single place
 * that maps the view model's connection state onto button text, debug visibility and whether the
 * inputs can be edited. The inputs are locked while a device is connected.
 */
package com.garnovex.app.component.device.connect;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.device.viewmodel.ConnectDemoFragmentViewModel;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

public class DeviceConnectDemoFragment extends DeviceConnectFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    Button buttonConnect;
    Button buttonDebug;

    /**
     * In BLH mode the first two bars show the B and L values, and in NEH mode they show the
     * converted plane values. They are read back when the coordinate mode is switched and when the
     * connect button is pressed.
     */
    SettingItemEditTextBar inputValueBar1;
    SettingItemEditTextBar inputValueBar2;
    SettingItemEditTextBar inputHeightBar;
    SettingItemEditTextBar inputAzimuthBar;
    SettingItemEditTextBar inputSpeedBar;

    private RadioGroup radioGroupSelect;
    /**
     * Hidden while the soft keyboard is open so that it does not cover the inputs.
     */
    private LinearLayout llBottom;

    /**
     * Tapping it opens the point library through the view model. It is made invisible when the
     * view model reports FUNCTION_NOT_IMPLEMENTED.
     */
    private ImageView iVSrcPoint;

    // ViewModel 相关变量
    private ConnectDemoFragmentViewModel viewModel;

    /**
     * 初始化视图控件
     */
    private void initView(@NonNull View view) {
        // 初始化按钮控件
        buttonConnect = view.findViewById(R.id.buttonConnect);
        buttonDebug = view.findViewById(R.id.buttonDebug);
        // 初始化编辑输入控件
        inputSpeedBar = view.findViewById(R.id.inputSpeedBar);
        inputValueBar1 = view.findViewById(R.id.inputValueBar1);
        inputValueBar2 = view.findViewById(R.id.inputValueBar2);
        inputHeightBar = view.findViewById(R.id.inputHeightBar);
        inputAzimuthBar = view.findViewById(R.id.inputAzimuthBar);
        // 初始化底部布局线性布局
        llBottom = view.findViewById(R.id.ll_bottom);
        // 初始化选择点图标
        iVSrcPoint = view.findViewById(R.id.imageViewSrc_point);
        // The debug button's listener is set here by id and again through the field below. Both
        // calls register this same fragment, so a click is handled once.
        iVSrcPoint.setOnClickListener(this);

        view.findViewById(R.id.buttonDebug).setOnClickListener(this);

        // 初始化单选按钮并设置监听器
        radioGroupSelect = view.findViewById(R.id.radioGroupSelect);
        radioGroupSelect.setOnCheckedChangeListener(this);

        // 为按钮设置点击事件监听器
        buttonConnect.setOnClickListener(this);
        buttonDebug.setOnClickListener(this);

    }

    /**
     * 监听坐标选择（BLH/NEH），更新输入框 key
     */
    private void observeBLHChecked() {
        // A true value means BLH, so the labels and NUMERAL input mode switch to the BLH set.
        // False switches the labels to the NEH set and the two bars to NORMAL mode, while the
        // height bar's mode is left as it was.
        viewModel.getIsBLHCheckedLiveData().observe(getViewLifecycleOwner(), isChecked -> {
            if (isChecked) {
                // 更新输入框的 key
                inputValueBar1.setKey(getString(R.string.sthlib_app_SurfaceManagerIteInfoCoorType0Head1));
                inputValueBar2.setKey(getString(R.string.sthlib_app_SurfaceManagerIteInfoCoorType0Head0));
                inputHeightBar.setKey(getString(R.string.sthlib_app_SurfaceManagerIteInfoCoorType0Head2));
                // 设置输入模式为 NUMERAL，只能输入数字
                inputValueBar1.setMode(SettingItemEditTextBar.Mode.NUMERAL);
                inputValueBar2.setMode(SettingItemEditTextBar.Mode.NUMERAL);
            } else {
                // 更新输入框的 key
                inputValueBar1.setKey(getString(R.string.sthlib_app_SurfaceManagerIteInfoCoorType1Head0));
                inputValueBar2.setKey(getString(R.string.sthlib_app_SurfaceManagerIteInfoCoorType1Head1));
                inputHeightBar.setKey(getString(R.string.sthlib_app_SurfaceManagerIteInfoCoorType1Head2));
                // 设置输入模式为 NORMAL，即允许正常的文本输入
                inputValueBar1.setMode(SettingItemEditTextBar.Mode.NORMAL);
                inputValueBar2.setMode(SettingItemEditTextBar.Mode.NORMAL);
            }
        });
    }

    /**
     * 监听坐标和速度的更新，并更新到 UI
     */
    private void observeCoordinateData() {

        // The B and L values are put straight into the first two bars with no formatting or mode
        // check.
        viewModel.getB_LiveData().observe(getViewLifecycleOwner(), this.inputValueBar1::setDoubleValue);

        viewModel.getL_LiveData().observe(getViewLifecycleOwner(), this.inputValueBar2::setDoubleValue);

        // The height is formatted according to the current mode. In BLH it is set as a double, and
        // otherwise it is first turned into a string by UnitConversion.GetValueString.
        viewModel.getH_LiveData().observe(getViewLifecycleOwner(), h -> {
            if (viewModel.isBLHChecked()) {
                inputHeightBar.setDoubleValue(h);
            } else {
                inputHeightBar.setDoubleValueStr(UnitConversion.GetValueString(h, 4));
            }
        });

        // 速度更新
        viewModel.getSpeedLiveData().observe(getViewLifecycleOwner(), speed ->
                inputSpeedBar.setValue(ObjectConverter.toString(speed)));

        viewModel.getAzimuthLiveData().observe(getViewLifecycleOwner(), azimuth ->
                inputAzimuthBar.setValue(ObjectConverter.toString(azimuth))
        );

        // A null message type is ignored, as is any type other than the three handled cases.
        viewModel.getToastMessage().observe(this.getViewLifecycleOwner(), messageType -> {
            if (messageType != null) {
                switch (messageType) {
                    case POINT_SELECT_OK:
                        ShowTipsInfo(getString(R.string.sthlib_app_point_select_OK));
                        break;
                    case POINT_SELECT_FAIL:
                        ShowTipsInfo(getString(R.string.sthlib_app_point_select_fail));
                        break;
                    case FUNCTION_NOT_IMPLEMENTED:
                        // INVISIBLE rather than GONE, so the icon still takes up its space in the
                        // layout.
                        iVSrcPoint.setVisibility(View.INVISIBLE);
                        break;
                }
            }
        });
    }

    /**
     * 监听设备事件（连接/断开状态变化等）
     */
    private void observeDeviceEvent() {
        // The event itself is not inspected. Each event simply re-reads the connection state
        // through updateButtonState.
        viewModel.getEventLiveData().observe(getViewLifecycleOwner(), event -> {
            updateButtonState();
        });
    }

    /**
     * 处理单选按钮选中事件
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == R.id.radioGroupSelect) {
            // At switch time the bars still hold values in the previous mode. Choosing NEH sends
            // the fields to toNEH as B, L and H, and choosing BLH sends them to toBLH as x, y and
            // h.
            if (checkedId == R.id.radioRourceNEH) {
                double b = inputValueBar1.getDoubleValue();
                double l = inputValueBar2.getDoubleValue();
                double h = inputHeightBar.getDoubleValue();
                viewModel.toNEH(b, l, h);
            } else if (checkedId == R.id.radioRourceBLH) {
                double x = inputValueBar1.getDoubleValue();
                double y = inputValueBar2.getDoubleValue();
                double h = inputHeightBar.getDoubleValue();
                viewModel.toBLH(x, y, h);
            }
        }
    }

    /**
     * 处理按钮点击事件并执行相应的操作
     */
    @Override
    public void onClick(View view) {
        // The same button both connects and disconnects, and the view model decides which based on
        // its state. The connection info is saved right after the request in either case, whatever
        // the outcome. It is skipped only when no device definition has been set.
        if (view.getId() == R.id.buttonConnect) {
            double x = inputValueBar1.getDoubleValue();
            double y = inputValueBar2.getDoubleValue();
            double h = inputHeightBar.getDoubleValue();
            double speed = inputSpeedBar.getDoubleValue();
            double azimuth = inputAzimuthBar.getDoubleValue();

            // 执行设备连接或断开操作
            viewModel.connectOrDisconnectDevice(rtkDeviceBuilderDefine, x, y, h, speed, azimuth);
            // 执行连接后，保存连接信息
            saveLastDeviceConnectionInfo();
        } else if (view.getId() == R.id.imageViewSrc_point) {
            viewModel.openPointLibrary();
        } else if (view.getId() == R.id.buttonDebug) {
            startActivity(new Intent(getContext(), SerialDebuggingActivity.class));
        }
    }

    /**
     * 创建视图并绑定数据，创建和初始化 ConnectDemoFragmentViewModel
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sthlib_app_layout_device_connect_demo, container, false);

        // initView must run first because the observers and updateButtonState below use the bound
        // widgets. The view model must exist before any observe call.
        initView(view);

        // 初始化 ViewModel
        viewModel = new ViewModelProvider(this).get(ConnectDemoFragmentViewModel.class);

        // 观察 LiveData 数据
        observeDeviceEvent();
        observeBLHChecked();
        observeCoordinateData();

        // 更新按钮状态
        updateButtonState();

        // 软键盘弹出时隐藏底部布局，收起后延迟显示
        if (getActivity() != null) KeyboardUtils.registerSoftInputChangedListener(getActivity(), height -> {
            // A nonzero keyboard height means the keyboard is shown. At zero the bar reappears
            // after a 100 ms delay instead of immediately.
            if (height != 0) llBottom.setVisibility(View.GONE);
            else
                App.postDelayed(() -> llBottom.setVisibility(View.VISIBLE), 100);
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // The listener is registered on the activity and refers to llBottom, so it is removed
        // along with the view.
        if (getActivity() != null) KeyboardUtils.unregisterSoftInputChangedListener(getActivity().getWindow());
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 根据设备连接状态更新按钮文本和输入框的启用状态。
     */
    public void updateButtonState() {
        // There are three states. Connected gives an enabled Disconnect button with debug shown,
        // and unconnected gives an enabled Connect button with debug hidden. Any other state only
        // disables the button and leaves its text and the debug visibility unchanged.
        if (viewModel.isDeviceConnect()) {
            buttonConnect.setEnabled(true);
            buttonConnect.setText(R.string.sthlib_app_disconnect);
            buttonDebug.setVisibility(View.VISIBLE);
        } else if (viewModel.isDeviceUnConnect()) {
            buttonConnect.setEnabled(true);
            buttonConnect.setText(R.string.sthlib_app_connect);
            buttonDebug.setVisibility(View.GONE);
        } else {
            buttonConnect.setEnabled(false);
        }
        // Inputs are locked only while the device is connected. In the in-between state they stay
        // editable even though the button is disabled.
        for (int i = 0; i < radioGroupSelect.getChildCount(); i++) {
            radioGroupSelect.getChildAt(i).setEnabled(!viewModel.isDeviceConnect());
        }
        inputValueBar1.setEnabled(!viewModel.isDeviceConnect());
        inputValueBar2.setEnabled(!viewModel.isDeviceConnect());
        inputHeightBar.setEnabled(!viewModel.isDeviceConnect());
        inputAzimuthBar.setEnabled(!viewModel.isDeviceConnect());
        inputSpeedBar.setEnabled(!viewModel.isDeviceConnect());
    }

}
