/*
 * Lets the user pick a device brand and a communication link, shows the connection page for that
 * link, and pairs a Bluetooth receiver when an NFC tag is touched. The view model supplies the
 * brand list, the link list and the selected indexes as LiveData. Observers fill the selector bars
 * and map the selected link index to one of a fixed set of fragments, which is swapped into the
 * frame. The user's picks go back to the view model through OnSelect. Tag intents arrive through
 * foreground dispatch and onNewIntent; a Bluetooth MAC read from the first NDEF message is saved
 * as the last Bluetooth address before auto-connect starts. While a device is connected, link
 * changes, brand changes and NFC pairing are refused with a tip.
 */
package com.garnovex.app.component.device.connect;

import android.Manifest;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.app.component.device.setting.StringManage;
import com.garnovex.app.component.device.viewmodel.DeviceConnectViewModel;
import com.garnovex.app.model.system.SpStorageManage;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DeviceConnectActivity extends StyledBaseActivity
        implements SettingItemSelectDialogBar.OnSelectListener {

    public static boolean allowWifiModeChangeIP = false;

    private DeviceConnectViewModel viewModel;
    private SettingItemSelectDialogBar mDeviceFactoryBar;
    private SettingItemSelectDialogBar mDeviceTypeBar;
    private SettingItemSelectDialogBar mCommunicationModeBar;
    private DeviceConnectFragment currentFragment;
    /**
     * One page instance per link type, filled by initFragment; types without an entry (None,
     * Socket) map to null, and switching to them changes nothing.
     */
    private Map<DeviceType, DeviceConnectFragment> fragments = new LinkedHashMap<>();
    private PendingIntent mPendingIntent;
    private NfcAdapter mAdapter;
    /**
     * elapsedRealtime in milliseconds of the last NFC intent that passed the debounce in
     * resolveIntent; rejected intents do not move it.
     */
    private long lSetLocationSysTime = 0;
    private NdefMessage mNdefPushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sthlib_app_layout_device_connect);
        // The order below matters: initView fills the fragments map through initFragment, and
        // initFragmentEventListener needs that map to find the connected link's page.
        viewModel = new ViewModelProvider(this).get(DeviceConnectViewModel.class);
        initView();
        initFragmentEventListener();
        observeData();
        observeSelectedIndex();
        initNFC();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Null filters and tech lists send every discovered tag to this activity while it is
            // in the foreground, through the pending intent built in initNFC.
            mAdapter.enableForegroundDispatch(this, mPendingIntent, null, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the tag that was just delivered.
        setIntent(intent);
        resolveIntent(intent);
    }

    private void changedFragment(DeviceConnectFragment fragment) {
        if (fragment == null) return;
        // The page gets the view model's current builder settings before it is attached, so it is
        // shown with the selected link and brand.
        fragment.setRtkDeviceBuilderDefine(viewModel.getDeviceBuilderDefine());
        this.currentFragment = fragment;
        getSupportFragmentManager().beginTransaction().replace(R.id.frameLayout, fragment, "bottom").commit();
    }

    private void initFragment() {
        fragments.put(DeviceType.Bluetooth, new DeviceConnectBluetoothFragment());
        fragments.put(DeviceType.BLE, new DeviceConnectBleFragment());
        fragments.put(DeviceType.Demo, new DeviceConnectDemoFragment());
        fragments.put(DeviceType.LocalGps, new DeviceConnectGPSFragment());
        fragments.put(DeviceType.WLAN, new DeviceConnectWifiExtFragment());
        fragments.put(DeviceType.SerialPort, new DeviceConnectSerialPortFragment());
        fragments.put(DeviceType.IOAdapter, new DeviceConnectIOAdapterFragment());
    }

    private void initFragmentEventListener() {
        if (viewModel.isDeviceConnect()) {
            // Only for an existing connection: the page for the connected link gets its event
            // listener registered with DeviceManager.rtkDevice, so device events reach it before
            // the page is shown again.
            currentFragment = fragments.get(viewModel.getDeviceBuilderDefine().getDataLink());
            if (currentFragment != null) {
                DeviceManager.rtkDevice.registerEventListener(currentFragment.getDeviceEventListener());
            }
        }
    }

    private void initNFC() {
        mAdapter = NfcAdapter.getDefaultAdapter(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
        {
            // Android 12 and later require an explicit mutability flag on a PendingIntent;
            // SINGLE_TOP makes a tag deliver to this running instance through onNewIntent instead
            // of opening a second copy.
            mPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE);
        }
        else
            mPendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0);
        mNdefPushMessage = new NdefMessage(new NdefRecord[]{StringManage.newTextRecord("",
                Locale.ENGLISH,true)});
        // The tip appears only when the phone has NFC hardware that is switched off and no device
        // is connected yet.
        if ((mAdapter != null) && !mAdapter.isEnabled() && !viewModel.isDeviceConnect()) {
            ShowTipsInfo("如需使用NFC功能，请在系统设置中先启用NFC功能！");
        }
    }

    private void initView() {
        setTitleListener();

        initFragment();
        mDeviceFactoryBar = findViewById(R.id.deviceFactoryBar);
        mDeviceFactoryBar.setOnSelectListener(this);
        mDeviceFactoryBar.setOnClickListener(this);
        DeviceServices.DeviceComponentViewModifier modifier = DeviceServices.getInstance().getModifier();
        if (modifier != null) {
            // A modifier from DeviceServices can hide the brand bar or fix its value; a fixed
            // value also disables the bar so it cannot be changed.
            mDeviceFactoryBar.setVisibility(modifier.onSetBrandViewVisibility()?View.VISIBLE:View.GONE);
            mDeviceFactoryBar.setEnabled(modifier.onSetBrandViewValue()==null);
            if (modifier.onSetBrandViewValue() != null) {
                mDeviceFactoryBar.setValue(modifier.onSetBrandViewValue());
            }
        }

        mDeviceTypeBar = findViewById(R.id.deviceTypeBar);
        mDeviceTypeBar.setOnSelectListener(this);
        // Only the listener is attached here; with the bar disabled the user cannot open it.
        mDeviceTypeBar.setEnabled(false);

        mCommunicationModeBar = findViewById(R.id.communicationModeBar);
        mCommunicationModeBar.setOnSelectListener(this);
        mCommunicationModeBar.setOnClickListener(this);
    }

    private void observeData() {
        viewModel.getBrandListLiveData().observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> s) {
                mDeviceFactoryBar.setListData(s);
                DeviceServices.DeviceComponentViewModifier modifier = DeviceServices.getInstance().getModifier();
                if (modifier != null) {
                    mDeviceFactoryBar.setVisibility(modifier.onSetBrandViewVisibility()?View.VISIBLE:View.GONE);
                    mDeviceFactoryBar.setEnabled(modifier.onSetBrandViewValue()==null);
                    if (modifier.onSetBrandViewValue() != null) {
                        mDeviceFactoryBar.setValue(modifier.onSetBrandViewValue());
                    }
                }
            }
        });

        viewModel.getTypeListLiveData().observe(this, new Observer<List<DeviceType>>() {
            @Override
            public void onChanged(@Nullable List<DeviceType> s) {
                // Labels are built in the same order as the view model's type list, so a picked
                // index maps straight back to a DeviceType.
                List<String> typeList = new ArrayList<>();
                for (DeviceType type : s) {
                    typeList.add(getAliasName(type));
                }
                if (typeList.contains(getAliasName(DeviceType.LocalGps))) {
                    DeviceServices.DeviceComponentViewModifier modifier = DeviceServices.getInstance().getModifier();
                    if (modifier != null) {
                        String dataLinkName = modifier.onSetGPSDataLinkName();
                        if (!TextUtils.isEmpty(dataLinkName)) {
                            // Only the label changes, not the position. For example, with
                            // [Bluetooth, LocalGps] and a modifier name of "RTK", the bar shows
                            // the Bluetooth label and "RTK", and index 1 still means LocalGps.
                            int index = typeList.indexOf(getAliasName(DeviceType.LocalGps));

                            typeList.set(index, dataLinkName);
                        }
                    }
                }
                mCommunicationModeBar.setListData(typeList);
            }
        });
    }

    private void observeSelectedIndex() {
        viewModel.getCurrentBrandIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer s) {
                // The modifier rules are applied again after the index moves, so a brand fixed by
                // the modifier stays in place.
                mDeviceFactoryBar.setSelectedIndex(s);
                DeviceServices.DeviceComponentViewModifier modifier = DeviceServices.getInstance().getModifier();
                if (modifier != null) {
                    mDeviceFactoryBar.setVisibility(modifier.onSetBrandViewVisibility()?View.VISIBLE:View.GONE);
                    mDeviceFactoryBar.setEnabled(modifier.onSetBrandViewValue()==null);
                    if (modifier.onSetBrandViewValue() != null) {
                        mDeviceFactoryBar.setValue(modifier.onSetBrandViewValue());
                    }
                }
            }
        });

        viewModel.getCurrentTypeIndex().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer s) {
                mCommunicationModeBar.setSelectedIndex(s);
                // -1 when the connected link is not offered in the list; no page is shown then.
                if (s < 0) {
                    return;
                }
                // The index is looked up in the view model's type list and the matching page is
                // swapped in; a type without a page leaves the current page in place.
                changedFragment(fragments.get(viewModel.getDeviceTypeList().get(s)));
            }
        });

    }


    @Override
    public void OnSelect(SettingItemSelectDialogBar bar, int index) {
        // Dispatch is by view id, so each bar hands its picked index to the matching view model
        // update.
        int id = bar.getId();
        if (id == R.id.deviceFactoryBar) {
            viewModel.updateCurrentBrandIndex(index);
        } else if (id == R.id.deviceTypeBar) {
            // the device type bar is disabled, nothing to update
        } else if (id == R.id.communicationModeBar) {
            viewModel.updateCurrentTypeIndex(index);
        }
    }

    public String getAliasName(DeviceType deviceType) {
        // Starts with the "none" label, so any type the switch does not name also gets that label.
        String strData = getResources().getString(R.string.sthlib_app_device_type_none);
        switch (deviceType) {
            case None:
                strData = getResources().getString(R.string.sthlib_app_device_type_none);
                break;

            case Demo:
                strData = getResources().getString(R.string.sthlib_app_device_type_demo);
                break;

            case Bluetooth:
                strData = getResources().getString(R.string.sthlib_app_device_type_bluetooth);
                break;

            case BLE:
                strData = getResources().getString(R.string.sthlib_app_device_type_ble);
                break;


            case SerialPort:
                strData = getResources().getString(R.string.sthlib_app_device_type_serialport);
                break;

            case Socket:
                strData = getResources().getString(R.string.sthlib_app_device_type_socket);
                break;

            case WLAN:
                strData = getResources().getString(R.string.sthlib_app_device_type_wlan);
                break;

            case LocalGps:
                strData = getResources().getString(R.string.sthlib_app_device_type_gnss);
                break;

            case IOAdapter:
                strData = getResources().getString(R.string.sthlib_app_device_type_adpter);
                break;

            default:
                break;
        }
        return strData;
    }

    private boolean getParserMAC(byte[] bytes, int LengthData)
    {
        // A payload shorter than 36 bytes is ignored and returns false before any state changes;
        // for example, a 35-byte record does nothing.
        if(LengthData<6+2+28)
            return false;
        // bytes 7..2 hold the Bluetooth MAC address in reverse order
        StringBuilder sb = new StringBuilder();
        char chars[] = new char[2];
        for (int i = 6+1; i>1; i--)
        {
            // The byte is widened to int with sign extension, and the mask keeps only one nibble.
            // For example, 0xA5 gives the digits 'A' and '5'.
            chars[0] = Character.toUpperCase(Character.forDigit((bytes[i] >>> 4) & 0xF, 16));
            chars[1] = Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16));
            sb.append(chars);
            // Breaking at index 2 leaves no trailing colon. Bytes 2 to 7 holding 11 22 33 44 55 66
            // give "66:55:44:33:22:11".
            if(i == 2)
                break;
            sb.append(":");
        }

        StringBuilder sbData = new StringBuilder();
        // Bytes from index 21 to the end of the payload are turned into a hex string the same way.
        final int Address = 6+14+1;
        for (int i = Address; i < bytes.length; i++)
        {
            chars[0] = Character.toUpperCase(Character.forDigit((bytes[i] >>> 4) & 0xF, 16));
            chars[1] = Character.toUpperCase(Character.forDigit(bytes[i] & 0xF, 16));
            sbData.append(chars);
        }

        // The link is forced to Bluetooth in the builder settings and in the bar, and the
        // Bluetooth page is shown before the address is saved.
        viewModel.getDeviceBuilderDefine().setDataLink(DeviceType.Bluetooth);
        mCommunicationModeBar.setValue(getAliasName(DeviceType.Bluetooth));
        changedFragment(fragments.get(DeviceType.Bluetooth));

        DeviceConnectFragment definitionView = fragments.get(DeviceType.Bluetooth);
        if (definitionView != null) {
            // The page saves its own last connection info first; the NFC address is written after
            // that under the key read as the last Bluetooth address.
            definitionView.saveLastDeviceConnectionInfo();
            SpStorageManage.getInstance().putEncode("strLastDeviceBluetoothAddress", sb.toString());
        }
        // Starts a connection to the last saved device, which is now the address that was just
        // read.
        GnssDeviceUtils.autoConnectLastDevice(null, null);
        return true;
    }

    public void parseRecords(NdefRecord[] records) {
        // Without a Bluetooth adapter on the phone, the records are not read.
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            return;
        }

        if (!mBluetoothAdapter.isEnabled()) {//蓝牙没开打开蓝牙
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION,300);
            // From Android 12 (S), without BLUETOOTH_CONNECT the records are not parsed at all.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // startActivity does not wait for the user's answer, so the records below are parsed
            // while the enable request is still on screen.
            startActivity(intent);
        }

        for (NdefRecord record : records) {
            // Every record is tried; records shorter than 36 bytes are skipped by the length check
            // inside getParserMAC.
            getParserMAC(record.getPayload(), record.getPayload().length);
        }
    }

    private void resolveIntent(Intent intent) {
        // An existing connection blocks NFC pairing, and the debounce timestamp is left as it was.
        if (viewModel.isDeviceConnect()) {
            ShowTipsInfo(getString(R.string.sthlib_app_distance_tip));
            return;
        }
        // Tags delivered within 3 seconds of the last accepted one are dropped. For example, at
        // 1000 ms and then 3500 ms the second is ignored, while 4100 ms would pass.
        if(SystemClock.elapsedRealtime() - lSetLocationSysTime < 3000)
            return;
        lSetLocationSysTime = SystemClock.elapsedRealtime();

        String action = intent.getAction();
        if (NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)
                || NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {
            Parcelable[] rawmsgs = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
            if (rawmsgs != null) {
                NdefMessage[] msgs = new NdefMessage[rawmsgs.length];
                for (int i = 0; i < rawmsgs.length; i++) {
                    msgs[i] = (NdefMessage) rawmsgs[i];
                }

                // Only the records of the first NDEF message are read.
                parseRecords(msgs[0].getRecords());
            }
            return;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.communicationModeBar) {
            // The link cannot be changed while a device is connected.
            if (viewModel.isDeviceConnect()) {
                ShowTipsInfo(getString(R.string.sthlib_app_distance_tip));
                return;
            }

            if (!mCommunicationModeBar.isEmpty()) {
                mCommunicationModeBar.clickShow();
            } else {
                // An empty link list shows a tip instead of opening the picker.
                ShowTipsInfo(R.string.sthlib_app_no_serial_port_available);
            }
        } else if (v.getId() == R.id.deviceFactoryBar) {
            // The brand cannot be changed while a device is connected.
            if (viewModel.isDeviceConnect()) {
                ShowTipsInfo(getString(R.string.sthlib_app_distance_tip));
                return;
            }

            mDeviceFactoryBar.clickShow();
        }
    }

}
