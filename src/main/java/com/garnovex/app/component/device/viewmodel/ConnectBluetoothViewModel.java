/*
 * Backs a Bluetooth device-picker screen: it keeps a list of bonded and discovered Bluetooth
 * devices, runs discovery through a BroadcastReceiver registered on the application, and connects
 * the chosen entry through DeviceManager.rtkDevice. Results reach the screen only through LiveData
 * posted with postValue, and the list LiveData always carries the same mutable list object.
 * Construction seeds the list with bonded devices and moves the one whose name matches the current
 * GNSS serial number to the top. The shared index field is the selected position that
 * connectDevice reads, so it must point into mSearchBlueList before connectDevice is called.
 * onCleared stops discovery, removes the device listener and unregisters the receiver.
 */
package com.garnovex.app.component.device.viewmodel;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.PermissionUtils;
import com.garnovex.app.component.device.DeviceLibConfigWrapper;
import com.garnovex.app.component.device.DeviceServices;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConnectBluetoothViewModel extends AndroidViewModel {

    private BluetoothAdapter mBlueAdapter;

    /**
     * List shown to the user: it starts as a copy of the bonded devices, is cleared when a search
     * starts and grows from ACTION_FOUND broadcasts; observers receive this same object on every
     * post, not a snapshot.
     */
    private List<BluetoothDevice> mSearchBlueList = new ArrayList<>();
    /**
     * Filled once in the constructor; disconnectDevice posts it as the displayed list again.
     */
    private List<BluetoothDevice> mBondedBlueList = new ArrayList<>();
    /**
     * Selected position in mSearchBlueList, or -1 for none; it is reset to -1 on connect failure
     * or disconnect and set to 0 whenever the connected device is moved to the top.
     */
    private int index = -1;

    /**
     * Cleared whenever the connected device is found and moved to the top of the list; this class
     * only exposes it through its getter and setter.
     */
    private boolean needClose4Connect = true;
    /**
     * Set in connectDevice before the permission check, so it holds the chosen address even when
     * the connect attempt returns early.
     */
    private String strLastDeviceBluetoothAddress = "";

    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> isSearchLiveData = new MutableLiveData<>();
    private MutableLiveData<Integer> selectIndex = new MutableLiveData<>();
    private MutableLiveData<Integer> scrollToIndex = new MutableLiveData<>();
    private MutableLiveData<List<BluetoothDevice>> searchBlueListLiveData = new MutableLiveData<>();
    private MutableLiveData<List<BluetoothDevice>> bondedBlueListLiveData = new MutableLiveData<>();

    /**
     * True when the view model is built while a connection is already in progress; on
     * DEVICE_CONNECTED it skips initDevice, and it is cleared on failure, disconnect or exception.
     */
    private boolean isAutoConnect = false;

    /**
     * Registered in the constructor when a connection exists or is pending and again in
     * connectDevice; removed in onCleared. It uses postValue only, so it may be called off the
     * main thread.
     */
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String key, int error, Object... object) {
            if (deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
                DeviceServices.getInstance().notifyDeviceChanged(DeviceManager.rtkDevice);
                // A connection started elsewhere (auto-connect) is not initialised again here; one
                // started from this screen is.
                if (!isAutoConnect) {
                    DeviceManager.rtkDevice.getAPI().initDevice();
                }
                eventLiveData.postValue(deviceEvent);
            } else if (deviceEvent == DeviceEvent.DEVICE_CONNECT_FAILED) {
                // Failure and disconnect both clear the selection so the screen no longer
                // highlights any row.
                index = -1;
                selectIndex.postValue(index);
                eventLiveData.postValue(deviceEvent);
                setAutoConnect(false);
            } else if (deviceEvent == DeviceEvent.DEVICE_DISCONNECTED) {
                index = -1;
                selectIndex.postValue(index);
                eventLiveData.postValue(deviceEvent);
                setAutoConnect(false);
            } else if (deviceEvent == DeviceEvent.DEVICE_EXCEPTION) {
                // The device is disconnected and the event posted only when it is still connected;
                // the auto-connect flag is cleared in both cases.
                if (DeviceManager.rtkDevice.isConnected()) {
                    DeviceManager.rtkDevice.disconnect();
                    eventLiveData.postValue(deviceEvent);
                }
                setAutoConnect(false);
            } else if (deviceEvent == DeviceEvent.DEVICE_SIC_EVENT && "DEVICE.INFO.SN".equals(key)) {
                // Serial number known: move the connected device to the top of the list
                onReceiveDeviceInfoSn();
            }
        }
    };

    private boolean isShowAllBluetooth;

    /**
     * Reads the stored setting and caches it in the field the receiver filters with; until this
     * getter or setShowAllBluetooth runs, the field is false and only names accepted by isSouthRTK
     * are listed.
     */
    public boolean isShowAllBluetooth() {
        isShowAllBluetooth = DeviceLibConfigWrapper.getInstance().isShowAllBluetooth();

        return isShowAllBluetooth;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice blueDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // The name is read below, so scanning permission is checked before touching the
                // device.
                if (!permissionChecked()) {
                    return;
                }
                // Devices reporting no address or no name are ignored.
                if (TextUtils.isEmpty(blueDevice.getAddress()) || TextUtils.isEmpty(blueDevice.getName())) {
                    return;
                }
                // The list is posted whenever the found device was not already present, even when
                // the filter below does not add it.
                if (!mSearchBlueList.contains(blueDevice)) {
                    if (isShowAllBluetooth) {
                        mSearchBlueList.add(blueDevice);
                    } else {
                        if (GnssDeviceUtils.isSouthRTK(blueDevice.getName())) {
                            mSearchBlueList.add(blueDevice);
                        }
                    }
                    searchBlueListLiveData.postValue(mSearchBlueList);
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Discovery ended: true on this LiveData means no search is running, matching the
                // value posted by the constructor and stopSearchBlue.
                isSearchLiveData.postValue(true);
            }
        }
    };

    public ConnectBluetoothViewModel(@NonNull Application application) {
        super(application);

        // A pending or existing connection is tracked by this view model too; only the pending
        // case is flagged as auto-connect.
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }

            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }

        // The receiver only reacts to ACTION_FOUND and ACTION_DISCOVERY_FINISHED; the other
        // actions reach onReceive and fall through.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getApplication().registerReceiver(receiver, filter);

        isSearchLiveData.postValue(true);
        mBlueAdapter = BluetoothAdapter.getDefaultAdapter();

        // Stays empty when the needed permissions are missing, so the list then starts empty.
        Set<BluetoothDevice> bondedDevices = new HashSet<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                bondedDevices = mBlueAdapter.getBondedDevices();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Below Android 12 both BLUETOOTH and fine location are required before bonded devices
            // are read.
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            } else {
                bondedDevices = mBlueAdapter.getBondedDevices();
            }
        } else {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {

            } else {
                bondedDevices = mBlueAdapter.getBondedDevices();
            }
        }
        // The displayed list starts as a copy of the bonded devices, then the connected one is
        // moved to the top.
        mBondedBlueList.addAll(bondedDevices);
        mSearchBlueList.addAll(mBondedBlueList);
        bondedBlueListLiveData.postValue(mBondedBlueList);
        connectDeviceStatue();
    }

    /**
     * Compares the current GNSS serial number case-insensitively with each device name and moves
     * the first match to position 0, setting index to 0; e.g. [A, B, SN123] with serial sn123
     * becomes [SN123, A, B]. The list and a scroll to 0 are posted whether or not a match was
     * found.
     */
    private void connectDeviceStatue() {
        if (GnssDeviceUtils.getGnss() == null) {
            return;
        }

        if (!permissionChecked()) {
            return;
        }
        if (mSearchBlueList != null && mSearchBlueList.size() > 0) {
            for (int index = 0; index < mSearchBlueList.size(); index++) {
                BluetoothDevice curBlueToothDevice = mSearchBlueList.get(index);

                String strDeviceInfoSN = GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn();
                if (strDeviceInfoSN.equalsIgnoreCase(curBlueToothDevice.getName())) {
                    mSearchBlueList.remove(index);
                    mSearchBlueList.add(0, curBlueToothDevice);
                    this.index = 0;
                    needClose4Connect = false;
                    break;
                }
            }
        }
        searchBlueListLiveData.postValue(mSearchBlueList);
        scrollToIndex.postValue(0);
    }

    /**
     * Returns true when the caller must not search now: no adapter, or the adapter is off (then
     * permissions or enabling are requested). Returns false only when the adapter exists and is
     * on.
     */
    private boolean isEnabledSearch() {
        if (mBlueAdapter == null) {
            return true;
        }

        if (!mBlueAdapter.isEnabled()) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            enableBtIntent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return true;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On Android 6 to 11 permissions are requested only when both BLUETOOTH and fine
                // location are missing.
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return true;
                }
            } else {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
            // The activity is started from the application context, which needs
            // FLAG_ACTIVITY_NEW_TASK.
            enableBtIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(enableBtIntent);
            return true;
        }

        return false;
    }

    /**
     * Called when the device reports its serial number. With no selection it matches by name like
     * connectDeviceStatue; with a valid selection it moves that entry to the top without checking
     * its name, e.g. index 2 in [A, B, C] gives [C, A, B] and index 0.
     */
    private void onReceiveDeviceInfoSn() {
        if (GnssDeviceUtils.getGnss() == null) {
            return;
        }

        if (!permissionChecked()) {
            return;
        }

        if (mSearchBlueList != null && mSearchBlueList.size() > 0) {
            if (index < 0) {
                for (int index = 0; index < mSearchBlueList.size(); index++) {
                    BluetoothDevice curBlueToothDevice = mSearchBlueList.get(index);
                    String strDeviceInfoSN = GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn();
                    if (strDeviceInfoSN.equalsIgnoreCase(curBlueToothDevice.getName())) {
                        mSearchBlueList.remove(index);
                        mSearchBlueList.add(0, curBlueToothDevice);
                        this.index = 0;
                        needClose4Connect = false;
                        break;
                    }
                }
            } else if (index < mSearchBlueList.size()) {
                BluetoothDevice curBlueToothDevice = mSearchBlueList.get(index);
                mSearchBlueList.remove(index);
                mSearchBlueList.add(0, curBlueToothDevice);
                this.index = 0;
                needClose4Connect = false;
            }
        }
        searchBlueListLiveData.postValue(mSearchBlueList);
        scrollToIndex.postValue(0);
    }

    /**
     * Android 12+: true when BLUETOOTH_SCAN is granted; Android 6 to 11: false only if both
     * BLUETOOTH and fine location are missing; older: needs BLUETOOTH.
     */
    private boolean permissionChecked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks for both location permissions, plus scan and connect on Android 12+. The callbacks do
     * nothing, so a granted request does not restart the action; the user must trigger it again.
     */
    private void requestPermission() {
        PermissionUtils.permission(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ?
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT} :
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION})
                .callback(new PermissionUtils.FullCallback() {
                    @Override
                    public void onGranted(@NonNull List<String> granted) {
                    }

                    @Override
                    public void onDenied(@NonNull List<String> permanentDenied, @NonNull List<String> denied) {
                    }
                }).request();
    }

    public BluetoothAdapter getBlueAdapter() {
        return mBlueAdapter;
    }

    public List<BluetoothDevice> getSearchBlueList() {
        return mSearchBlueList;
    }

    public List<BluetoothDevice> getBondedBlueList() {
        return mBondedBlueList;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Sets the row that connectDevice will use and posts it to the screen.
     */
    public void updateIndex(int mIndex) {
        index = mIndex;

        selectIndex.postValue(index);
    }

    public boolean isNeedClose4Connect() {
        return needClose4Connect;
    }

    public void setNeedClose4Connect(boolean needClose4Connect) {
        this.needClose4Connect = needClose4Connect;
    }

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    public LiveData<Boolean> getIsSearchLiveData() {
        return isSearchLiveData;
    }

    public LiveData<Integer> getSelectIndex() {
        return selectIndex;
    }

    public MutableLiveData<Integer> getScrollToIndex() {
        return scrollToIndex;
    }

    public MutableLiveData<List<BluetoothDevice>> getSearchBlueListLiveData() {
        return searchBlueListLiveData;
    }

    public MutableLiveData<List<BluetoothDevice>> getBondedBlueListLiveData() {
        return bondedBlueListLiveData;
    }

    public String getLastDeviceBluetoothAddress() {
        return strLastDeviceBluetoothAddress;
    }

    /**
     * Order matters: adapter and enable check, a 200 ms sleep on the calling thread, permission
     * check, clearing and posting the list, then discovery.
     */
    public void startSearchBlue() {
        if (isEnabledSearch()) {
            return;
        }

        SystemClock.sleep(200);
        if (mBlueAdapter.isEnabled()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED ||
                        ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermission();
                    return;
                }
            } else {
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // Cleared after the permission check, so a search that cannot start leaves the list
            // and the idle state as they were.
            isSearchLiveData.postValue(false);
            mSearchBlueList.clear();
            searchBlueListLiveData.postValue(mSearchBlueList);

            // If discovery is already running the list is still cleared and new results keep
            // arriving through the same receiver.
            if (mBlueAdapter.isDiscovering()) {
                return;
            }
            mBlueAdapter.startDiscovery();
        }
    }

    /**
     * Posts the idle state first, so the screen shows search stopped even when permission is
     * missing and discovery is left running.
     */
    public void stopSearchBlue() {
        isSearchLiveData.postValue(true);
        if (!permissionChecked()) {
            return;
        }
        if (mBlueAdapter.isDiscovering()) {
            mBlueAdapter.cancelDiscovery();
        }
    }

    /**
     * Requires index to be a valid position in mSearchBlueList; the device there becomes the
     * connection target.
     */
    public void connectDevice(DeviceManager.DeviceBuilderDefine deviceBuilderDefine) {
        BluetoothDevice curBlueToothDevice = mSearchBlueList.get(index);

        BaseDeviceContent baseDeviceContent = new BaseDeviceContent();
        // The address goes into the content before the permission check; on an early return the
        // content is discarded and only strLastDeviceBluetoothAddress keeps it.
        baseDeviceContent.put("bt_address", curBlueToothDevice.getAddress());
        strLastDeviceBluetoothAddress = curBlueToothDevice.getAddress();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermission();
                return;
            }
        } else {
            if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // UUIDs are added only when the device has them cached.
        if (curBlueToothDevice.getUuids() != null) {
            baseDeviceContent.put("bt_uuid", curBlueToothDevice.getUuids());
        }

        GnssDeviceUtils.setBaseProviderDeviceContent(baseDeviceContent);

        // The connection is described as a GNSS device over a Bluetooth data link with the given
        // builder definition; the same definition is also stored on DeviceManager.
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                .content(baseDeviceContent)
                .brand("South")
                .deviceBuilderDefine(deviceBuilderDefine)
                .deviceType(DeviceType.Gnss)
                .dataLink(DeviceType.Bluetooth));

        DeviceManager.rtkDeviceBuilderDefine = deviceBuilderDefine;

        // Registered before connect so the connect result events reach this view model.
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);

        DeviceManager.rtkDevice.connect();
    }

    /**
     * Only the displayed list is switched back to the bonded devices; mSearchBlueList keeps its
     * contents and order.
     */
    public void disconnectDevice() {
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
            searchBlueListLiveData.postValue(mBondedBlueList);
            scrollToIndex.postValue(0);
        }
    }

    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    /**
     * Updates the cached flag the receiver filters with and stores the choice in the device
     * library config.
     */
    public void setShowAllBluetooth(boolean showAllBluetooth) {
        isShowAllBluetooth = showAllBluetooth;

        DeviceLibConfigWrapper.getInstance().setShowAllBluetooth(showAllBluetooth);
    }

    public void setAutoConnect(boolean autoConnect) {
        isAutoConnect = autoConnect;
    }

    /**
     * Stops discovery, detaches the device listener and unregisters the receiver registered in the
     * constructor, so none of them outlive this view model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();

        stopSearchBlue();
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
        getApplication().unregisterReceiver(receiver);
    }
}
