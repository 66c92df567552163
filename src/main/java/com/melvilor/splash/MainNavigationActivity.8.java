package com.melvilor.splash;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import com.south.survx.R;
import com.melvilor.base.AppGlobals;
import com.melvilor.base.CommonEventBaseActivity;
import com.melvilor.base.CustomFunctionReceiver;
import com.melvilor.base.StringHelper;
import com.melvilor.base.custom.CustomMenuGridAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.base.widget.CustomDialog;
import com.melvilor.device.command.CommandQueue;
import com.melvilor.device.command.ConnectSettings;
import com.melvilor.device.command.DeviceManager;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.connect.WifiConnectHelper;
import com.melvilor.device.location.DeviceLocation;
import event.bus.data.DeviceEvents;
import event.bus.data.DeviceStateEvent;
import event.bus.data.ErrorMessageEvent;
import event.bus.data.LocationUpdateEvent;
import event.bus.data.MeasureValueEvent;

public class MainNavigationActivity extends CommonEventBaseActivity implements View.OnTouchListener,
            GestureDetector.OnGestureListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    private CustomMenuGridAdapter m_customMenuAdapter = null;

    private MainMenuType m_eMenuType = null;

    private CustomFunctionReceiver m_functionReceiver = null;

    private BroadcastReceiver m_bluetoothConnectReceiver = null;
    private int m_nNetMode = 2;

    private WifiConnectHelper m_wifiConnectHelper = null;

    private CustomDialog m_promptDialog = null;
    private TextView m_textViewStatus = null;

    private boolean m_bConnecting = false;

    public void onEventMainThread(ErrorMessageEvent event)
    {
        // A null event or code 0 shows nothing.
        if (event == null || event.getCode() == 0)
        {
            return;
        }

        String strInfo = event.getMessage();
        // In a Chinese locale, codes 50–58 replace the event text with fixed messages. Other
        // codes, and every other locale, keep the message from the event.
        if (AppGlobals.isChineseLocale())
        {
            switch (event.getCode())
            {
                case 50:       // 打桩机设备不存在
                    strInfo = "打桩机设备不存在！";
                    break;
                case 51:             // 打桩事件解析错误
                    strInfo = "打桩事件解析错误！";
                    break;
                case 52:                // 打桩开始时间错误
                    strInfo = "打桩开始时间错误！";
                    break;
                case 53:              // 打桩开始时间或结束时间错误
                    strInfo = "打桩开始时间或结束时间错误！";
                    break;
                case 54:
                    strInfo = "打桩状态错误！";
                    break;
                case 55:
                    strInfo = "打桩开始时间不能晚于结束时间！";
                    break;
                case 56:
                    strInfo = "打桩设备流量卡续费解析错误！";
                    break;
                case 57:
                    strInfo = "流量卡续费支付下单参数错误！";
                    break;
                case 58:
                    strInfo = "微信扫码支付下单失败！";
                    break;

                default:
                    break;
            }
        }

        // Only one prompt dialog is shown at a time. While it is open with a live status view,
        // later errors are appended to it rather than opening a second dialog.
        if (null == m_promptDialog || !m_promptDialog.isShowing() || null == m_textViewStatus)
        {
            m_textViewStatus = new TextView(this);
            m_textViewStatus.setText(strInfo);
            m_textViewStatus.setTextColor(Color.BLACK);
            m_textViewStatus.setTextSize(18);
            AlertDialogBuilder dialogBuilder = new AlertDialogBuilder(AppGlobals.currentContext, m_textViewStatus, getString(R.string.string_prompt), null, getString(R.string.button_ok));
            dialogBuilder.setCancelable(false);

            dialogBuilder.setButtonListener(new AlertDialogBuilder.DialogButtonListener()
            {
                @Override
                public void onPositiveClick(View arg0, DialogInterface arg1, int arg2)
                {
                    // Clearing the status view and dialog means the next error opens a fresh
                    // dialog instead of appending to a dismissed one.
                    m_textViewStatus = null;

                    if (null != m_promptDialog && m_promptDialog.isShowing())
                    {
                        m_promptDialog.dismiss();
                    }
                    m_promptDialog = null;

                    AlertDialogBuilder.releaseDialog();
                }

                @Override
                public void onNegativeClick(View arg0, DialogInterface arg1, int arg2)
                {
                    // Same cleanup as the positive button, so either button leaves no stale dialog
                    // state.
                    m_textViewStatus = null;

                    if (null != m_promptDialog && m_promptDialog.isShowing())
                    {
                        m_promptDialog.dismiss();
                    }
                    m_promptDialog = null;

                    AlertDialogBuilder.releaseDialog();
                }
            });

            m_promptDialog = dialogBuilder.create();
            m_promptDialog.show();
        }
        else
        {
            // Each further message goes on a new line (CRLF) under the earlier ones.
            m_textViewStatus.setText(m_textViewStatus.getText().toString() + "\r\n" + strInfo);
        }
    }

    public void onEventMainThread(MeasureValueEvent event)
    {
        // Values under 0.0001 are treated as no reading and never recorded.
        if ((event == null) || (event.getValue() < 0.0001))
        {
            return;
        }

        DeviceType eDeviceType = DeviceManager.getInstance().getDeviceType();

        // Threshold-type devices need a value of at least 0.05 and record regardless of status.
        if (eDeviceType.isRecordThresholdType())
        {
            if (event.getValue() < 0.05)
            {
                return;
            }

            if (null != CustomFunctionReceiver.pointRecorder)
            {
                // The current position is set on the point data before recording, so the record
                // carries the location at the time of the measurement.
                CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                CustomFunctionReceiver.pointRecorder.record(DeviceManager.getInstance().getDeviceType(), event.getValue(), event.getSecondaryValue());
            }
        }
        else
        {
            // The remaining device types record only when status is 0. Any type not matched below
            // records nothing.
            if (eDeviceType.isDirectRecordType() || eDeviceType == DeviceType.TYPE_TX_FMI)
            {
                if (event.getStatus() == 0)
                {
                    if (null != CustomFunctionReceiver.pointRecorder)
                    {
                        CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                        CustomFunctionReceiver.pointRecorder.record(eDeviceType, event.getValue(), event.getSecondaryValue());
                    }
                }
            }
            else if (eDeviceType == DeviceType.TYPE_ZX || eDeviceType == DeviceType.TYPE_ZX_V2)
            {
                if (event.getStatus() == 0)
                {
                    if (null != CustomFunctionReceiver.pointRecorder)
                    {
                        CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                        // ZX_V2 readings are recorded under TYPE_ZX.
                        CustomFunctionReceiver.pointRecorder.record(DeviceType.TYPE_ZX, event.getValue(), event.getSecondaryValue());
                    }
                }
            }
            else if (DeviceManager.getInstance().getDeviceType() == DeviceType.TYPE_SOUTH
                    || DeviceManager.getInstance().getDeviceType() == DeviceType.TYPE_SOUTH_V2)
            {
                if (event.getStatus() == 0)
                {
                    if (null != CustomFunctionReceiver.pointRecorder)
                    {
                        CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
                        // SOUTH_V2 readings are recorded under TYPE_SOUTH.
                        CustomFunctionReceiver.pointRecorder.record(DeviceType.TYPE_SOUTH, event.getValue(), event.getSecondaryValue());
                    }
                }
            }
        }
    }

    public void onEventMainThread(LocationUpdateEvent event)
    {
        if (event == null)
        {
            return;
        }

        // Location updates are passed on to the activity's handler instead of being processed
        // here.
        handler.sendEmptyMessage(240);
    }

    public void onEventMainThread(DeviceStateEvent event)
    {
        if (event == null)
        {
            return;
        }

        // State 0 always re-registers. It marks a connection as in progress only when a non-zero
        // correction is present, so a following state-1 event will not register a second time.
        if (0 == event.getState())
        {
            m_bConnecting = false;

            // The correction counts as present when |x| + |y| exceeds 1e-8. For example, 0.0 and
            // 0.0 gives 0, which is treated as absent.
            if (Math.abs(DeviceLocation.getInstance().getCorrectionX()) + Math.abs(DeviceLocation.getInstance().getCorrectionY()) > 0.00000001)
            {
                m_bConnecting = true;
            }
        }
        else if (1 == event.getState())
        {
            // State 1 registers only when a correction exists, no registration is already in
            // progress and the command queue is empty.
            if (Math.abs(DeviceLocation.getInstance().getCorrectionX()) + Math.abs(DeviceLocation.getInstance().getCorrectionY()) < 0.00000001)
            {
                return;
            }

            if (m_bConnecting)
            {
                return;
            }

            // pending commands: do not register yet
            if (CommandQueue.getInstance().getPendingCount() > 0)
            {
                return;
            }

            m_bConnecting = true;
        }
        else
        {
            // Any other state registers only once the command queue has drained.
            if (CommandQueue.getInstance().getPendingCount() > 0)
            {
                return;
            }
        }

        registerDeviceWithServer();
    }

    /**
     * The gesture callbacks return false so touch events are not consumed here.
     */
    @Override
    public boolean onDown(MotionEvent arg0)
    {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
                            float arg3)
    {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent arg0)
    {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent arg0)
    {
        return false;
    }

    public class BluetoothStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            switch (action)
            {
                case BluetoothDevice.ACTION_FOUND:    //找到设备
                    BluetoothDevice bluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    String scanDeviceName = bluetoothDevice.getName();
                    // Devices that report no name cannot be matched and are skipped.
                    if (null == scanDeviceName)
                    {
                        break;
                    }

                    // The match is case-insensitive against the device name of the current
                    // settings page.
                    if (scanDeviceName.equalsIgnoreCase(getCurrentSettingsPage().getDeviceName()))
                    {
                        ConnectSettings.getInstance().setDeviceType(getCurrentSettingsPage().getDeviceType(), bluetoothDevice.getType());

                        // The device is stored as "name|address".
                        ConnectSettings.getInstance().setBluetoothDevice(StringHelper.format("%s|%s",
                                bluetoothDevice.getName(),
                                bluetoothDevice.getAddress()));

                        DeviceEvents.notifyDeviceChanged();

                        // After a match the scan receiver is unregistered and its field nulled, so
                        // a repeated match will not unregister it twice. Discovery is then
                        // stopped.
                        if (null != m_bluetoothConnectReceiver)
                        {
                            unregisterReceiver(m_bluetoothConnectReceiver);
                            m_bluetoothConnectReceiver = null;

                            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                            if (null != btAdapter)
                            {
                                if (btAdapter.isDiscovering())
                                {
                                    btAdapter.cancelDiscovery();
                                }
                            }
                        }
                    }

                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED: //状态标识改变的
                    // A missing state extra falls back to 0, which matches no handled case.
                    int nStateCode = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (nStateCode)
                    {
                        case BluetoothAdapter.STATE_ON:   //蓝牙开启
                            // Discovery starts only while the scan receiver is still registered,
                            // meaning no device has been matched yet.
                            if (null != m_bluetoothConnectReceiver)
                            {
                                BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
                                if (null != btAdapter)
                                {
                                    btAdapter.startDiscovery();
                                }
                            }
                            break;
                    }
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:  //搜索结束
                    // If the scan finishes without a match, the receiver is dropped so later
                    // broadcasts are ignored.
                    if (null != m_bluetoothConnectReceiver)
                    {
                        unregisterReceiver(m_bluetoothConnectReceiver);
                        m_bluetoothConnectReceiver = null;
                    }
                    break;
            }
        }
    }

    public class WifiStateReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
            {
                // Network changes are handled on the handler one second later rather than inside
                // the broadcast.
                handler.sendEmptyMessageDelayed(255, 1000);
            }
        }
    }
}
