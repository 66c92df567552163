/*
 * ViewModel behind a Bluetooth connection screen for a GNSS receiver. It starts from the phone's
 * bonded devices, lets a BLE scan fill a shared device list, and connects the device at the
 * selected index through the DeviceManager.rtkDevice singleton. Connection events come back
 * through a listener that updates the selection and an event LiveData. The one mSearchBlueList
 * object is posted again after every change, and `index` is shared between updateIndex,
 * connectDeviceStatue, connectDevice and the listener. updateIndex (or the constructor's own
 * match) must set a valid index before connectDevice runs, and onCleared stops the scan and
 * detaches the listener.
 */
package com.garnovex.app.component.device.viewmodel;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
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

/**
 * Every LiveData here is set with postValue, which can be called from the scan and device callback
 * threads; observers receive the value later on the main thread.
 */
public class ConnectBleViewModel extends AndroidViewModel {

    /**
     * Cached copy of the config flag that the scan callback reads; it stays false until
     * isShowAllBluetooth() or setShowAllBluetooth() runs.
     */
    private boolean isShowAllBluetooth;
    //是否是搜索狀態
    private MutableLiveData<Boolean> isSearchLiveData;
    //當前選擇的藍芽裝置索引
    private MutableLiveData<Integer> selectIndex;
    //自動滾動到測試的索引
    private MutableLiveData<Integer> scrollToIndex;
    // 搜索到的裝置集合
    private List<BluetoothDevice> mSearchBlueList = new ArrayList<>();
    //已經配裝置集合
    private List<BluetoothDevice> mBondedBlueList = new ArrayList<>();
    //藍芽適配卡
    private BluetoothAdapter mBlueAdapter;
    //藍芽裝置當前狀態
    private MutableLiveData<DeviceEvent> eventLiveData = new MutableLiveData<>();
    //搜索到的裝置集合
    private MutableLiveData<List<BluetoothDevice>> searchBlueListLiveData;
    //已經配對的裝置集合
    private MutableLiveData<List<BluetoothDevice>> bondedBlueListLiveData;
    //當前選擇裝置索引
    private int index = -1;
    /**
     * Starts true and is set false only in connectDeviceStatue, when a listed device's name
     * matches the connected receiver's serial number.
     */
    private boolean needClose4Connect = true;
    //上次連接過的設備的藍牙地址
    private String strLastDeviceBluetoothAddress = "";

    /**
     * The listener is registered here only when a connection already exists or is in progress, so
     * this screen receives that connection's events; otherwise connectDevice registers it.
     */
    public ConnectBleViewModel(@NonNull Application application) {
        super(application);
        isSearchLiveData = new MutableLiveData<>();
        selectIndex = new MutableLiveData<>();
        scrollToIndex = new MutableLiveData<>();
        searchBlueListLiveData = new MutableLiveData<>();
        bondedBlueListLiveData = new MutableLiveData<>();

        // For a connection that is still in progress, auto-connect mode makes the DEVICE_CONNECTED
        // handler skip initDevice.
        if (DeviceManager.rtkDevice.isConnecting() || isDeviceConnect()) {
            if (DeviceManager.rtkDevice.isConnecting()) {
                setAutoConnect(true);
            }
            DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        }

        // True is also what stopSearchBlue posts and false what startSearchBlue posts, so true
        // marks the not-scanning state.
        isSearchLiveData.postValue(true);
        mBlueAdapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bluetoothDevices = new HashSet<>();
        // Bonded devices are read only with the permission each API level needs: BLUETOOTH_CONNECT
        // on 31+, BLUETOOTH plus fine location on 23 to 30, BLUETOOTH below 23. Without it the set
        // is empty and both lists start empty.
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ){
            bluetoothDevices = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                    ?mBlueAdapter.getBondedDevices()
                    :new HashSet<>();
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            bluetoothDevices = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    ?mBlueAdapter.getBondedDevices()
                    :new HashSet<>();
        }else{
            bluetoothDevices = ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED
                    ?mBlueAdapter.getBondedDevices()
                    :new HashSet<>();
        }
        // The bonded devices are copied into the search list so they are shown before any scan;
        // the two lists are separate ArrayLists holding the same device objects.
        mBondedBlueList.addAll(bluetoothDevices);
        mSearchBlueList.addAll(mBondedBlueList);
        // Posts the list object itself rather than a copy.
        bondedBlueListLiveData.postValue(mBondedBlueList);

        connectDeviceStatue();
    }

    /**
     * Moves the listed device whose name equals the connected receiver's serial number to position
     * 0, selects it, and publishes the list scrolled to the top. Example: list [A, B, C] with a
     * serial equal to C's name, ignoring case, becomes [C, A, B] with index 0 and
     * needClose4Connect false. With no receiver it returns before posting anything.
     */
    private void connectDeviceStatue() {
        if (GnssDeviceUtils.getGnss() == null) {
            return;
        }

        if (mSearchBlueList != null && mSearchBlueList.size() > 0) {
            for (int i = 0; i < mSearchBlueList.size(); i++) {
                BluetoothDevice bluetoothDevice = mSearchBlueList.get(i);
                // A missing permission returns at once, so neither the list nor the scroll index
                // is posted.
                if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ){
                    if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                    if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }else {
                    if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED){
                        return;
                    }
                }
                // 當前已連接的裝置移到列表首位
                if (GnssDeviceUtils.getGnss().getContent().getDeviceInfoSn().equalsIgnoreCase(bluetoothDevice.getName())) {
                    mSearchBlueList.remove(i);
                    mSearchBlueList.add(0, bluetoothDevice);
                    index = 0;
                    needClose4Connect = false;
                    // Stopping at the first match is needed because remove and add have shifted
                    // the elements under the loop counter.
                    break;
                }
            }
        }
        searchBlueListLiveData.postValue(mSearchBlueList);
        scrollToIndex.postValue(0);
    }

    /**
     * Read only by the DEVICE_CONNECTED branch of the listener, to decide whether initDevice is
     * called.
     */
    public void setAutoConnect(boolean autoConnect) {
        this.isAutoConnect = autoConnect;
    }

    /**
     * These getters return the internal lists, not copies, so a caller that changes them also
     * changes what connectDevice indexes into.
     */
    public List<BluetoothDevice> getSearchBlueList() {
        return mSearchBlueList;
    }

    public BluetoothAdapter getBlueAdapter() {
        return mBlueAdapter;
    }

    public List<BluetoothDevice> getBondedBlueList() {
        return mBondedBlueList;
    }

    public MutableLiveData<List<BluetoothDevice>> getBondedBlueListLiveData() {
        return bondedBlueListLiveData;
    }

    public MutableLiveData<List<BluetoothDevice>> getSearchBlueListLiveData() {
        return searchBlueListLiveData;
    }

    public MutableLiveData<Integer> getScrollToIndex() {
        return scrollToIndex;
    }

    public LiveData<Boolean> getIsSearchLiveData() {
        return isSearchLiveData;
    }

    public LiveData<Integer> getSelectIndex() {
        return selectIndex;
    }

    /**
     * -1 means no selection; the listener resets it to -1 on connect failure and on disconnect.
     */
    public int getIndex() {
        return index;
    }

    public String getLastDeviceBluetoothAddress() {
        return strLastDeviceBluetoothAddress;
    }

    /**
     * Returns true when the caller must not scan: when there is no adapter, or when the adapter is
     * off. In the off case it either asks for permissions or opens the system prompt to turn
     * Bluetooth on. It returns false only when an adapter exists and is enabled.
     */
    private boolean isEnabledSearch() {
        if (mBlueAdapter == null){
            // 手机不支持蓝牙
            return true;
        }
        // 检查蓝牙是否开启.
        if (!mBlueAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            intent.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 300);
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ){
                if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                        ||  ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    requestPermission();
                    return true;
                }
            }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    requestPermission();
                    return true;
                }
            }else{
                if( ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED){
                    return true;
                }
            }
            // The activity is started from the Application context, not an Activity, and Android
            // requires FLAG_ACTIVITY_NEW_TASK for that.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Requests location permissions on every level, plus BLUETOOTH_SCAN and BLUETOOTH_CONNECT on
     * API 31+. Both callbacks are empty, so nothing resumes after a grant; the user has to repeat
     * the action.
     */
    private void requestPermission() {
        String[] permission;
        if(Build.VERSION.SDK_INT >= 31){
            permission = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT};
        }else{
            permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION , Manifest.permission.ACCESS_FINE_LOCATION};
        }
        PermissionUtils.permission(permission).callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDeniedForever, @NonNull List<String> permissionsDenied) {
            }
        }).request();
    }

    /**
     * Checks the adapter, then blocks the calling thread for 200 ms before checking isEnabled
     * again. It then checks scan permissions, marks the scan as running, empties the list and
     * starts a BLE scan whose results arrive in mScanCallback.
     */
    public void startSearchBlue() {
        if (isEnabledSearch())
            return;

        SystemClock.sleep(200);
        if (mBlueAdapter.isEnabled()) {
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
                if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    requestPermission();
                    return;
                }
            }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                        || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                    requestPermission();
                    return;
                }
            }else{
                if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
            }
            isSearchLiveData.postValue(false);
            // Clearing also removes the bonded devices and any device moved to the top, so during
            // a scan the list holds only this scan's results.
            mSearchBlueList.clear();
            searchBlueListLiveData.postValue(mSearchBlueList);
            mBlueAdapter.getBluetoothLeScanner().startScan(mScanCallback);
        }
    }

    /**
     * The not-scanning state is posted first, so the UI shows it even when a missing permission
     * ends the method before the scanner is stopped.
     */
    public void stopSearchBlue() {
        isSearchLiveData.postValue(true);
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ){
            if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED)
            {
                return;
            }
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                return;
            }
        }else{
            if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH)!= PackageManager.PERMISSION_GRANTED){
                return;
            }
        }

        // 蓝牙关闭时没有扫描器
        BluetoothLeScanner scanner = mBlueAdapter == null ? null : mBlueAdapter.getBluetoothLeScanner();
        if (scanner != null) {
            scanner.stopScan(mScanCallback);
        }
    }

    /**
     * No range check is done; the value must be a valid position in mSearchBlueList before
     * connectDevice is called.
     */
    public void updateIndex(int i) {
        index = i;
        selectIndex.postValue(index);
    }

    /**
     * Requires index to be a valid position in mSearchBlueList. The last address is stored before
     * the permission check, so it updates even when the method returns to request permissions.
     */
    public void connectDevice(DeviceManager.DeviceBuilderDefine deviceBuilderDefine) {
        BluetoothDevice bluetoothDevice = mSearchBlueList.get(index);

        BaseDeviceContent content = new BaseDeviceContent();
        content.put("bt_address", bluetoothDevice.getAddress());
        strLastDeviceBluetoothAddress = bluetoothDevice.getAddress();
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S){
            if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
                requestPermission();
                return;
            }
        }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
               && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED){
                requestPermission();
                return;
            }
        }else{
            if( ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH)!= PackageManager.PERMISSION_GRANTED){
                return;
            }
        }
        // getUuids returns null when no service UUIDs are cached for the device, so the key is
        // added only when they are known.
        if (bluetoothDevice.getUuids() != null) {
            content.put("bt_uuid", bluetoothDevice.getUuids());
        }
        content.put("context", getApplication());
        // The content map carries the UUIDs of the read and write services and characteristics
        // under the keys the device library reads.
        content.put("ble_uuid_service_read", "0000ffe0-0000-1000-8000-00805f9b34fb");
        content.put("ble_uuid_service_write", "0000ffe5-0000-1000-8000-00805f9b34fb");
        content.put("ble_uuid_read", "0000ffe4-0000-1000-8000-00805f9b34fb");
        content.put("ble_uuid_write", "0000ffe9-0000-1000-8000-00805f9b34fb");
        //临时存储
        GnssDeviceUtils.setBaseProviderDeviceContent(content);

        // The builder has to be in place before connect() runs; it describes a GNSS device over a
        // BLE data link.
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder().content(content).brand("South")
                .deviceBuilderDefine(deviceBuilderDefine).deviceType(DeviceType.Gnss).dataLink(DeviceType.BLE));

        DeviceManager.rtkDeviceBuilderDefine = deviceBuilderDefine;

        // The listener is registered before connect() so the connection's first events are
        // delivered here.
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.connect();
    }

    /**
     * Acts only while connected. It then shows the bonded list to the search observers, but
     * mSearchBlueList itself stays unchanged.
     */
    public void disconnectDevice() {
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();

            searchBlueListLiveData.postValue(mBondedBlueList);
            scrollToIndex.postValue(0);
        }
    }

    /**
     * True while this screen joins a connection already in progress; the failure, disconnect and
     * exception branches reset it to false.
     */
    private boolean isAutoConnect = false;
    /**
     * Turns device events into LiveData updates. On connect it notifies DeviceServices and calls
     * initDevice only for connections this screen started. Failure and disconnect clear the
     * selection to -1.
     */
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent deviceEvent, DeviceInfo deviceInfo, String s, int i, Object... objects) {
            if (deviceEvent == DeviceEvent.DEVICE_CONNECTED) {
                DeviceServices.getInstance().notifyDeviceChanged(DeviceManager.rtkDevice);
                if (!isAutoConnect) {
                    DeviceManager.rtkDevice.getAPI().initDevice();
                }
                eventLiveData.postValue(deviceEvent);
            } else if (deviceEvent == DeviceEvent.DEVICE_CONNECT_FAILED) {
                // 连接失败
                index = -1;
                selectIndex.postValue(index);
                eventLiveData.postValue(deviceEvent);

                setAutoConnect(false);
            } else if (deviceEvent == DeviceEvent.DEVICE_DISCONNECTED) {
                // 连接断开
                index = -1;
                selectIndex.postValue(index);
                eventLiveData.postValue(deviceEvent);

                setAutoConnect(false);
            } else if (deviceEvent == DeviceEvent.DEVICE_EXCEPTION) {
                // An exception disconnects the device and posts the event only when it is
                // connected; otherwise nothing is posted, but auto-connect is still cleared.
                if (DeviceManager.rtkDevice.isConnected()) {
                    DeviceManager.rtkDevice.disconnect();

                    eventLiveData.postValue(deviceEvent);
                }
                // 连接异常

                setAutoConnect(false);
            }
        }
    };

    public LiveData<DeviceEvent> getEventLiveData() {
        return eventLiveData;
    }

    /**
     * Adds each scanned device that has a non-empty address and name and is not yet listed. When
     * show-all is off, only names accepted by the GnssDeviceUtils name filter are added.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // 执行父类的自身onScanResult代码
            super.onScanResult(callbackType, result);
            // 获取到搜索到的蓝牙设备

            BluetoothDevice device = result.getDevice();
            if (device == null){
                return;
            }
            if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.S ){
                if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M){
                if(ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }else {
                if( ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.BLUETOOTH) != PackageManager.PERMISSION_GRANTED){
                    return;
                }
            }

            // 将符合条件的设备加入搜索列表
            if (!TextUtils.isEmpty(device.getAddress())
                    && !TextUtils.isEmpty(device.getName())
                    && !mSearchBlueList.contains(device)) {
                // BluetoothDevice.equals compares addresses, so contains() keeps repeated
                // advertisements from the same device out of the list.
                if (isShowAllBluetooth) {
                    mSearchBlueList.add(device);
                } else {
                    if (GnssDeviceUtils.isSouthRTK(device.getName())) {
                        mSearchBlueList.add(device);
                    }
                }

                // The list is posted again even when the filter rejected the device.
                searchBlueListLiveData.postValue(mSearchBlueList);
            }
        }
    };

    public boolean isNeedClose4Connect() {
        return needClose4Connect;
    }

    /**
     * Reads the singleton's live state on each call instead of caching it.
     */
    public boolean isDeviceConnect() {
        return DeviceManager.rtkDevice.isConnected();
    }

    /**
     * Without unregistering, the long-lived rtkDevice singleton would keep calling into this
     * cleared ViewModel.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        stopSearchBlue();
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
    }

    /**
     * Refreshes the cached flag from the stored config; the scan callback only sees the stored
     * value after this getter or the setter has run.
     */
    public boolean isShowAllBluetooth() {
        isShowAllBluetooth = DeviceLibConfigWrapper.getInstance().isShowAllBluetooth();
        return isShowAllBluetooth;
    }

    /**
     * Updates the field the scan callback reads and saves the flag to the config.
     */
    public void setShowAllBluetooth(boolean showAllBluetooth) {
        isShowAllBluetooth = showAllBluetooth;
        DeviceLibConfigWrapper.getInstance().setShowAllBluetooth(showAllBluetooth);
    }
}
