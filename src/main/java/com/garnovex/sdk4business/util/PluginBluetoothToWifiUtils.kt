/*
 * Switches the device link from Bluetooth to Wi-Fi. startChangeToWifi starts a 30-second timeout
 * and takes the last four characters of the stored Bluetooth address as lastBTName. It then
 * disconnects the Bluetooth device and looks for a Wi-Fi network whose SSID ends with that suffix,
 * either the current network or one found by scanning and joined through its saved configuration.
 * Once the phone is on that network, connectTargetDevice opens a WLAN device link, and the
 * DEVICE_CONNECTED event ends the switch. endChangeToWifi is the common exit for success, timeout
 * and failure, and the companion flag inProgress is shared by every instance.
 */
package com.garnovex.sdk4business.util

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.wifi.SupplicantState
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.garnovex.app.model.system.SpStorageManage
import com.garnovex.device.Device
import com.garnovex.device.DeviceEvent
import com.garnovex.device.DeviceEventListener
import com.garnovex.device.DeviceManager
import com.garnovex.device.DeviceType
import com.garnovex.sdk4business.SdkServiceApi
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseCustomActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The activity passed in is used for dialogs, toasts' strings, lifecycleScope coroutines,
 * permission checks and receiver registration, so the helper must not outlive it.
 */
class PluginBluetoothToWifiUtils(private val context: BaseCustomActivity) {

    companion object {
        const val TAG = "BluetoothToWifiUtils"
        /**
         * The message code sent to timeoutHandler; the handler treats any message it receives as a
         * timeout.
         */
        const val MESSAGE_TIMEOUT = 100
        /**
         * 30 * 1000 = 30000 ms allowed for the whole switch before it is declared failed.
         */
        const val CHANGE_TIMEOUT = 30 * 1000L

        /**
         * Held in the companion, so a second instance cannot start a switch while another is
         * running.
         */
        var inProgress = false
    }

    private var wifiManager: WifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

    /**
     * 设备握手指令的监听
     */
    private var deviceEvent = DeviceEventListener { event, _, _, _, _ ->
        if (event == DeviceEvent.DEVICE_CONNECTED) {
            //握手成功
            endChangeToWifi(true)
        } else if (event == DeviceEvent.DEVICE_CONNECT_FAILED
        ) {
            // On a failed device connection the flags are cleared so connectTargetDevice passes
            // its guard again; a retry happens only while the timeout is still pending and the
            // phone is still on the target SSID, otherwise the timeout ends the switch.
            isConnectingDevice = false //设备连接失败
            connectSuccess = false
            if (timeoutHandler.hasMessages(MESSAGE_TIMEOUT) && targetSsid.isNotEmpty()) {
                val connectionInfo = wifiManager.connectionInfo
                // connectionInfo reports the SSID wrapped in quotes, so the target is quoted
                // before comparing.
                if (connectionInfo?.ssid == addDoubleQuotation(targetSsid)) {
                    Log.d(TAG, "try to reconnect")
                    connectTargetDevice()
                }
            }
        }
    }

    /**
     * Registered in startChangeToWifi only on the scanning path and unregistered in
     * endChangeToWifi.
     */
    private var wifiBroadcastReceiver = NetworkBroadcastReceiver()

    inner class NetworkBroadcastReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                WifiManager.NETWORK_STATE_CHANGED_ACTION -> {
                    Log.i(TAG, "onReceive: NETWORK_STATE_CHANGED_ACTION")
                    val connectionInfo = wifiManager.connectionInfo
                    // Only a completed supplicant association counts; intermediate network-state
                    // broadcasts are ignored.
                    if (connectionInfo != null && connectionInfo.supplicantState == SupplicantState.COMPLETED) {
                        val ssid = connectionInfo.ssid
                        Log.i(
                            TAG,
                            "onReceive: 网络连接成功 ssid = $ssid,targetSsid = $targetSsid"
                        )
                        if (targetSsid.isNotEmpty()) {
                            // While Android cannot yet resolve the network name it reports a
                            // placeholder containing "unknown", so nothing is decided until a real
                            // SSID appears.
                            if (!ssid.contains("unknown")) {
                                isConnectingWifi = false
                                // Joined the device's network: connect the device. Joined some
                                // other network: ask again for the target SSID.
                                if (ssid == addDoubleQuotation(targetSsid)) {
                                    connectTargetDevice()
                                } else {
                                    connectToWifi(targetSsid)
                                }
                            }
                        }
                    }
                }

                // The scan and Wi-Fi state branches only log; matching is done by scanConsumer.
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION -> {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val resultsUpdated =
                            intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)
                        Log.i(TAG, "onReceive: WIFI扫描  ${if (resultsUpdated) "完成" else "未完成"}")
                    } else {
                        Log.i(TAG, "onReceive: WIFI扫描完成")
                    }
                }

                WifiManager.WIFI_STATE_CHANGED_ACTION -> {
                    when (intent.getIntExtra(
                        WifiManager.EXTRA_WIFI_STATE,
                        WifiManager.WIFI_STATE_UNKNOWN
                    )) {
                        WifiManager.WIFI_STATE_DISABLING -> Log.i(
                            TAG,
                            "onReceive: 正在关闭 WIFI..."
                        )

                        WifiManager.WIFI_STATE_DISABLED -> Log.i(TAG, "onReceive: WIFI 已关闭")
                        WifiManager.WIFI_STATE_ENABLING -> Log.i(TAG, "onReceive: 正在打开 WIFI...")
                        WifiManager.WIFI_STATE_ENABLED -> Log.i(TAG, "onReceive: WIFI 已打开")
                        else -> Log.i(TAG, "onReceive: WIFI 状态未知!")
                    }
                }
            }
        }
    }

    /**
     * Set only by endChangeToWifi(true) and cleared on start or device failure; blocks further
     * connectTargetDevice calls.
     */
    private var connectSuccess = false // 源设备WIFI连接成功
    private var isConnectingWifi = false //正在连接目标wifi
    private var isConnectingDevice = false //正在连接设备
    /**
     * The last four characters of the stored Bluetooth address, used as the SSID suffix to look
     * for.
     */
    private var lastBTName = ""
    private var targetSsid = ""
    private var callback: Callback? = null

    interface Callback {
        fun onWifiConnectResult(success: Boolean)
    }

    //扫描结果监听
    private var scanConsumer = Utils.Consumer<NetworkUtils.WifiScanResults> {
        // Every scan result whose SSID ends with lastBTName is passed to connectToWifi, e.g.
        // lastBTName "A1B2" matches "RTK_A1B2".
        val scanResults = it?.allResults
        scanResults?.forEach {
            val ssid = it.SSID
            Log.d(TAG, "openAndScanWifi: $ssid")
            if (ssid.endsWith(lastBTName)) {
                connectToWifi(ssid)
            }
        }
    }

    /**
     * Runs on the main looper; returning true marks the message handled after reporting failure
     * and showing the timeout toast.
     */
    private var timeoutHandler = Handler(Looper.getMainLooper()) {
        changeToWifiFailed()
        ToastUtils.showShort(R.string.plugin_change_to_wifi_timeout)
        true
    }

    /**
     * 蓝牙连接切换为WIFI连接
     */
    fun startChangeToWifi(showLoading: Boolean = true) {
        // A second call while a switch runs is ignored.
        if (inProgress) return
        // Any earlier pending timeout is dropped before a fresh 30-second one is armed.
        timeoutHandler.removeCallbacksAndMessages(null)
        timeoutHandler.sendEmptyMessageDelayed(MESSAGE_TIMEOUT, CHANGE_TIMEOUT)

        if (showLoading) {
            context.ShowLoadingDialogWhiteStyle(
                -1,
                context.getString(R.string.plugin_change_to_wifi_begin)
            )
        }
        inProgress = true
        connectSuccess = false
        // The listener is registered before the Bluetooth disconnect, so the later WLAN connect
        // result is caught.
        DeviceManager.rtkDevice.registerEventListener(deviceEvent)

        //断开当前蓝牙设备
        if (!disconnectBTDevice()) {
            // disconnectBTDevice has already run changeToWifiFailed on this path, so the method
            // only stops.
            return
        }

        if (showLoading) {
            // After one second the loading dialog is shown again, but only if the switch has not
            // ended in the meantime.
            context.lifecycleScope.launch(Dispatchers.IO) {
                delay(1000)
                withContext(Dispatchers.Main) {
                    if (inProgress) {
                        context.ShowLoadingDialogWhiteStyle(
                            -1,
                            context.getString(R.string.plugin_change_to_wifi_begin)
                        )
                    }

                }
            }
        }

        val connectionInfo = wifiManager.connectionInfo
        val ssid: String? = connectionInfo?.ssid
        if (!ssid.isNullOrEmpty()) {
            // 去掉SSID两端的引号
            val currentSsid = ssid.substring(1, ssid.length - 1)
            Log.d(TAG, "startChangeToWifi: currentSsid:$currentSsid")
            // The phone is already on the device's network, so scanning and the receiver are
            // skipped.
            if (currentSsid.endsWith(lastBTName)) {
                targetSsid = currentSsid
                connectTargetDevice()
                return
            }
        }


        //注册，监听WiFi状态变化
        try {
            val filter = IntentFilter()
            filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
            filter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION)
            context.registerReceiver(wifiBroadcastReceiver, filter)
            NetworkUtils.removeOnWifiChangedConsumer(scanConsumer)
        } catch (ignore: Exception) {
        }
        openAndScanWifi()
    }

    /**
     * Every failure path cleans up through endChangeToWifi(false) and then opens the SDK's
     * connected-device screen.
     */
    private fun changeToWifiFailed() {
        endChangeToWifi(false)

        SdkServiceApi.startConnectedActivity()
    }

    /**
     * Called from several places (receiver, scan path, retry), so the guard keeps one device
     * connect at a time and none after success.
     */
    private fun connectTargetDevice() {
        isConnectingWifi = false
        if (isConnectingDevice || connectSuccess) {
            return
        }
        isConnectingDevice = true
        Log.d(TAG, "connectTargetDevice")
        context.lifecycleScope.launch(Dispatchers.IO) {
            // Waits two seconds, then calls connectWlanDevice on the main thread.
            delay(2000)
            withContext(Dispatchers.Main) {
                GnssDeviceConnectUtil.connectWlanDevice(null)
            }
        }
    }

    /**
     * 回复WIFI连接结果
     */
    fun wifiConnectResult(call: Callback) {
        callback = call
    }

    /**
     * 结束连接目标WIFI，如果成功连接目标WIFI
     */
    fun endChangeToWifi(success: Boolean) {
        // Cancels the timeout first, so a late timeout message cannot report failure after
        // success.
        timeoutHandler.removeCallbacksAndMessages(null)
        isConnectingDevice = false
        isConnectingWifi = false
        inProgress = false
        // The loading dialog is hidden only while the activity is not pausing.
        if (!context.isPausing()) {
            context.HideLoadingDialog()
        }
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEvent)
        // Both removals sit in try because the receiver may never have been registered, and
        // unregisterReceiver throws in that case.
        try {
            NetworkUtils.removeOnWifiChangedConsumer(scanConsumer)
            context.unregisterReceiver(wifiBroadcastReceiver)
        } catch (ignore: Exception) {

        }
        // Only success reaches the callback; failures are reported through toasts and
        // changeToWifiFailed.
        if (success) {
            connectSuccess = true
            ToastUtils.showShort(R.string.plugin_change_to_wifi_end)
            callback?.onWifiConnectResult(connectSuccess)
        }
    }

    /**
     * 断开蓝牙设备
     */
    private fun disconnectBTDevice(): Boolean {
        // Fails unless a device is connected over Bluetooth and a stored Bluetooth address exists;
        // each failure shows a toast and calls changeToWifiFailed before returning false.
        val rtkDevice: Device? = DeviceManager.rtkDevice
        //当前没有连接设备
        if (rtkDevice == null || !rtkDevice.isConnected()) {
            ToastUtils.showShort(R.string.plugin_change_to_wifi_not_connect_device)
            //提示弹窗，并回复false
            changeToWifiFailed()
            return false
        }
        if (DeviceManager.rtkDevice.getDataLinkType() != DeviceType.Bluetooth) {
            //当前非蓝牙设备
            ToastUtils.showShort(R.string.plugin_change_to_wifi_not_connect_bt_device)
            //提示弹窗，并回复false
            changeToWifiFailed()
            return false
        }

        var lastDeviceBTAddress = SpStorageManage.getInstance().getDecodeString(
            "strLastDeviceBluetoothAddress",
            ""
        )
        if (lastDeviceBTAddress.isNullOrEmpty()) {
            //提示弹窗，并回复false
            ToastUtils.showShort(R.string.plugin_change_to_wifi_not_connect_bt_device)
            //提示弹窗，并回复false
            changeToWifiFailed()
            return false
        } else if (lastDeviceBTAddress.length > 4) {
            // Keeps only the last four characters, e.g. "00:11:22:33:AB:CD" gives "B:CD";
            // addresses of four characters or fewer are kept whole.
            lastDeviceBTAddress = lastDeviceBTAddress.substring(lastDeviceBTAddress.length - 4)
        }
        lastBTName = lastDeviceBTAddress
        Log.i(TAG, "disconnectBTDevice: lastBTName=${lastBTName}")
        //断开蓝牙设备
        DeviceManager.rtkDevice.setAutoReconnect(false, 3000)
        DeviceManager.rtkDevice.disconnect()
        return true
    }

    private fun openAndScanWifi() {
        // Wi-Fi is switched on, and the scan consumer is registered only when both location and
        // Wi-Fi-state permissions are granted; otherwise the switch fails.
        NetworkUtils.setWifiEnabled(true)

        //开始扫描，并注册监听
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_WIFI_STATE
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            NetworkUtils.addOnWifiChangedConsumer(scanConsumer)
            return
        }
        ToastUtils.showShort(R.string.plugin_change_to_wifi_lack_permission)
        changeToWifiFailed()
    }

    private fun connectToWifi(ssid: String) {
        NetworkUtils.removeOnWifiChangedConsumer(scanConsumer)
        val name = ssid
        // targetSsid is set before any check, because the receiver and the device listener compare
        // the current network against it.
        targetSsid = name
        if (NetworkUtils.getSSID() == name) {
            //已连接当前wifi
            Log.i(TAG, "connectToWifi: already connected to ssid:$name")
            connectTargetDevice()
            return
        }
        // A join or device connect is already under way, so this request is dropped.
        if (isConnectingWifi || isConnectingDevice) return
        Log.d(TAG, "connectToWifi: $name")
        // Only networks the phone has saved can be joined; with no saved entry the user is asked
        // to connect manually first.
        val lastedWifiConfig = getConfigFromConfiguredNetworksBySsid(name)
        if (lastedWifiConfig == null) {
            ToastUtils.showLong(R.string.plugin_change_to_wifi_connect_first)
            changeToWifiFailed()
            return
        }
        val netId = lastedWifiConfig.networkId
        // A network id of -1 means no usable saved entry, so the switch fails; otherwise
        // enableNetwork joins it and the receiver takes over.
        if (netId != -1) {
            //WIFI已记忆，直接连接配对
            isConnectingWifi = true
            wifiManager.enableNetwork(netId, true)
        } else {
            //请手动先连接到目标wifi
            ToastUtils.showLong(R.string.plugin_change_to_wifi_connect_first)
            changeToWifiFailed()
        }
    }

    /**
     * 判断网络状态
     * 需要<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE"/>权限
     * true：网络可用
     * false：网络不可用
     */
    private fun isNetworkAvailable(): Boolean {
        // True only when an active network exists and reports itself connected.
        val networkInfo =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }

    /**
     * 给ssid添加双引号
     */
    private fun addDoubleQuotation(ssid: String?): String? {
        // Null or empty input gives an empty string; otherwise the SSID is wrapped in quotes, e.g.
        // RTK_A1B2 becomes "\"RTK_A1B2\"".
        return if (TextUtils.isEmpty(ssid)) "" else "\"$ssid\""
    }

    /**
     * 根据SSID获取已配网记录
     */
    private fun getConfigFromConfiguredNetworksBySsid(ssid: String?): WifiConfiguration? {
        val ssidConfig = addDoubleQuotation(ssid)
        // Without ACCESS_FINE_LOCATION the saved list is not read and null is returned.
        if (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            val configs = wifiManager.configuredNetworks
            for (config in configs) {
                if (config.SSID == ssidConfig) {
                    val str = config.toString()
                    // When the configuration text carries a hasEverConnected field, only entries
                    // marked true are accepted; entries without the field are accepted as they
                    // are.
                    if (str.contains("hasEverConnected")) {
                        if (str.contains(" hasEverConnected: true")) {
                            // The chosen entry is set to ENABLED and written back before it is
                            // returned.
                            config.status = WifiConfiguration.Status.ENABLED
                            wifiManager.updateNetwork(config)
                            return config
                        }
                    } else {
                        config.status = WifiConfiguration.Status.ENABLED
                        wifiManager.updateNetwork(config)
                        return config
                    }
                }
            }
        }
        return null
    }

    /**
     * Returns the new network id only when both the add and the saved configuration succeed;
     * otherwise it returns -1.
     */
    private fun addNetwork(wcg: WifiConfiguration): Int {
        val wcgAdd = wifiManager.addNetwork(wcg)
        if (wcgAdd != -1) {
            if (wifiManager.saveConfiguration()) {
                return wcgAdd
            }
        }
        return -1
    }

}
