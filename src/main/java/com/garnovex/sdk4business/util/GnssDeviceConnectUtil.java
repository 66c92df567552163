/*
 * Connects the single shared GNSS receiver DeviceManager.rtkDevice over Bluetooth or Wi-Fi, and
 * disconnects it. Each connect method follows the same order. It refuses with a toast if rtkDevice
 * is already connected, builds the connection content and installs it through GnssDeviceUtils and
 * a DeviceManager.Builder. It then records the builder define in
 * DeviceManager.rtkDeviceBuilderDefine, registers the caller's listener and the internal one, and
 * calls connect. The Bluetooth variants first check runtime permissions by API level and return
 * early when any is missing, so the caller has to call again after access is granted.
 */
package com.garnovex.sdk4business.util;

import android.Manifest;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.base.content.BaseDeviceContent;
import com.garnovex.device.base.content.GlobalDeviceContent;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.utils.content.MapContentProvider;

import java.util.List;

/**
 * GNSS设备连接操作的助手
 * */

public class GnssDeviceConnectUtil {

    //设备事件监听
    private static DeviceEventListener mDeviceEventListener = new DeviceEventListener() {
        // Registered on rtkDevice by each connect method next to the caller's listener; none of
        // its branches for connected, disconnected or other events does anything.
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int errorCode, Object... args) {
            if(event == DeviceEvent.DEVICE_CONNECTED){

            }else if(event == DeviceEvent.DEVICE_DISCONNECTED){

            }else{

            }
        }
    };

    //设备连接
    public static void connectBluetoothDevice(BluetoothDevice bluetoothDevice,DeviceEventListener deviceEventListener){
        // The builder define is made from the brand, an empty model, Gnss as device type and WLAN
        // as link type, while this builder passes DeviceType.Bluetooth as its dataLink.
        final String brand = "South";
        final String model = "";
        final DeviceType rtkDeviceType = DeviceType.Gnss;
        final DeviceType dataLinkType = DeviceType.WLAN;
        final DeviceManager.DeviceBuilderDefine deviceBuilderDefine = new DeviceManager.DeviceBuilderDefine(brand, model, rtkDeviceType, dataLinkType);

        // 如果已经初始化连接过设备了, 则不做任何操作
        if (DeviceManager.rtkDevice.isConnected()) {
            // This check runs before any permission work, so while a device is connected a new
            // connection is refused until disconnectDevice is called.
            ToastUtils.showShort("请先断开连接设备");
            return;
        }
        // 设置设备连接信息
        BaseDeviceContent content = new BaseDeviceContent();
        // 设置蓝牙参数
        content.put("bt_address", bluetoothDevice.getAddress());
        // 添加判断条件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // On API 31 and up, BLUETOOTH_SCAN, BLUETOOTH_CONNECT and fine location are required. On API 23 to
            // 30, either BLUETOOTH or fine location is enough. Below 23, only BLUETOOTH is
            // checked, and failing it returns without any request.
            if (ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 已经获得了连接蓝牙的权限
            } else {
                // The request has empty callbacks and this method returns here, so nothing
                // connects on its own once the user grants access.
                requestPermission();
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(App.app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            } else {
                requestPermission();
                return;
            }
        }else{
            if (ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                // 已经获得了连接蓝牙的权限
            }else {

                // Below API 23 a missing BLUETOOTH permission returns with no toast and no
                // request.
                return;
            }
        }
        // bt_uuid is added only when getUuids is non-null; this overload stores the UUID array,
        // while the string overload stores a single string under the same key.
        if (bluetoothDevice.getUuids() != null) {
            content.put("bt_uuid", bluetoothDevice.getUuids());
        }
        // The same content object goes to GnssDeviceUtils and then into the builder.
        GnssDeviceUtils.setBaseProviderDeviceContent(content);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                .content(content)
                .brand(brand)
                .deviceBuilderDefine(deviceBuilderDefine)
                .deviceType(rtkDeviceType)
                .dataLink(DeviceType.Bluetooth));
        DeviceManager.rtkDeviceBuilderDefine = deviceBuilderDefine;

        // Both listeners are registered before connect on every call, so they are in place for the
        // connection attempt.
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.registerEventListener(mDeviceEventListener);

            // Runs only after the builder, the define and both listeners are in place.
            DeviceManager.rtkDevice.connect();
    }

    /**
     * Follows the same flow as the BluetoothDevice overload, but the address and the optional UUID
     * string come straight from the caller.
     */
    public static void connectBluetoothDevice(String address,String uuid,DeviceEventListener deviceEventListener){
        final String brand = "South";
        final String model = "";
        final DeviceType rtkDeviceType = DeviceType.Gnss;
        final DeviceType dataLinkType = DeviceType.WLAN;
        final DeviceManager.DeviceBuilderDefine deviceBuilderDefine = new DeviceManager.DeviceBuilderDefine(brand, model, rtkDeviceType, dataLinkType);

        // 如果已经初始化连接过设备了, 则不做任何操作
        if (DeviceManager.rtkDevice.isConnected()) {
            ToastUtils.showShort("请先断开连接设备");
            return;
        }
        // 设置设备连接信息
        BaseDeviceContent content = new BaseDeviceContent();
        // 设置蓝牙参数
        content.put("bt_address", address);
        // 添加判断条件
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(App.app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // 已经获得了连接蓝牙的权限
            } else {
                requestPermission();
                return;
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(App.app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            } else {
                requestPermission();
                return;
            }
        }else{
            if (ContextCompat.checkSelfPermission(App.app, Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                // 已经获得了连接蓝牙的权限
            }else {

                return;
            }
        }
        // A null uuid leaves bt_uuid unset.
        if (uuid != null) {
            content.put("bt_uuid", uuid);
        }
        GnssDeviceUtils.setBaseProviderDeviceContent(content);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                .content(content)
                .brand(brand)
                .deviceBuilderDefine(deviceBuilderDefine)
                .deviceType(rtkDeviceType)
                .dataLink(DeviceType.Bluetooth));
        DeviceManager.rtkDeviceBuilderDefine = deviceBuilderDefine;

        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.registerEventListener(mDeviceEventListener);

        DeviceManager.rtkDevice.connect();
    }

    public static void connectWlanDevice(DeviceEventListener deviceEventListener){
        // The network reset runs before the connected check, so it happens even when the call is
        // then refused.
        NetworkUtil.resetNetWork(App.app);
        final String brand = "South";
        final String model = "";
        final DeviceType rtkDeviceType = DeviceType.Gnss;
        final DeviceType dataLinkType = DeviceType.WLAN;
        final DeviceManager.DeviceBuilderDefine deviceBuilderDefine = new DeviceManager.DeviceBuilderDefine(brand, model, rtkDeviceType, dataLinkType);

        // 如果已经初始化连接过设备了, 则不做任何操作
        if (DeviceManager.rtkDevice.isConnected()) {
            ToastUtils.showShort("请先断开连接设备");
            return;
        }

        // 设置设备连接信息
        MapContentProvider mapContentProvider = new MapContentProvider();
        mapContentProvider.putString("host", "10.1.1.1");
        mapContentProvider.putInt("port", 65432);
        // Both waits are 30000 ms (30 s) and are set through static GlobalDeviceContent setters
        // rather than on this content object.
        GlobalDeviceContent.setMaxConnectionWaitingTime(30000);
        GlobalDeviceContent.setSocketMaxConnectionWaitingTime(30000);
        GpsDefaultContent content = new GpsDefaultContent(mapContentProvider);

        GnssDeviceUtils.setBaseProviderDeviceContent(content);
        DeviceManager.rtkDevice.setBuilder(new DeviceManager.Builder()
                .content(content)
                .deviceBuilderDefine(deviceBuilderDefine)
                .brand(brand)
                .deviceType(rtkDeviceType)
                .dataLink(dataLinkType));
        DeviceManager.rtkDeviceBuilderDefine = deviceBuilderDefine;

        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        DeviceManager.rtkDevice.registerEventListener(mDeviceEventListener);

            DeviceManager.rtkDevice.connect();
    }

    /**
     * Disconnects only when connected; listeners registered by the connect methods are not removed
     * here.
     */
    public static void disconnectDevice(){
        if (DeviceManager.rtkDevice.isConnected()) {
            DeviceManager.rtkDevice.disconnect();
        }
    }

    /**
     * This is the same check the connect methods use to refuse a second connection.
     */
    public static boolean isDeviceConnected(){
        return DeviceManager.rtkDevice.isConnected();
    }

    //申请蓝牙及定位相关权限
    private static void requestPermission(){
        PermissionUtils thisPermissionUtil;
        // From API 31 the request adds BLUETOOTH_SCAN and BLUETOOTH_CONNECT to the two location
        // permissions; below that only location is requested, including when the API 23 to 30
        // check failed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            thisPermissionUtil = PermissionUtils.permission
                    (
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.BLUETOOTH_SCAN,
                            Manifest.permission.BLUETOOTH_CONNECT
                    );
        }else{
            thisPermissionUtil = PermissionUtils.permission
                    (
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION

                    );
        }
        // Both callbacks are empty, so the result of the request is not passed back to the connect
        // methods.
        thisPermissionUtil.callback(new PermissionUtils.FullCallback() {
            @Override
            public void onGranted(@NonNull List<String> granted) {
            }

            @Override
            public void onDenied(@NonNull List<String> deniedForever, @NonNull List<String> denied) {
            }
        }).request();
    }
}
