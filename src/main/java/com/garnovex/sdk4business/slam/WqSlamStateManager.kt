/*
 * Keeps one shared view of the WQ SLAM unit's state and fans out its SDK callbacks to any number
 * of app listeners. Three sources feed it once init() has run: the SlamSDK4WQ socket callbacks
 * (point clouds, odometry, system info, connection changes), GNSS data changes on the RTK device
 * (the SLAM on/off flag), and RTK device events (connect, disconnect, battery voltage). The switch
 * flag drives the socket: turning on starts a connection, and while it stays on, every error or
 * disconnect schedules a reconnect. Record state is derived from each system-info message and
 * reset to RECORD_UNDEFINE whenever the link is lost.
 */
package com.garnovex.sdk4business.slam

import android.graphics.Bitmap
import android.util.Log

import com.garnovex.device.DeviceEvent
import com.garnovex.device.DeviceEventListener
import com.garnovex.device.DeviceInfo
import com.garnovex.device.DeviceManager
import com.garnovex.device.base.data.Data
import com.garnovex.device.slam.wq.CameraType
import com.garnovex.device.slam.wq.SlamSDK4WQ
import com.garnovex.device.slam.wq.SlamStateListenerWQ
import com.garnovex.device.slam.wq.bean.GlobalOdom
import com.garnovex.device.slam.wq.bean.Odometry
import com.garnovex.device.slam.wq.bean.PointCloudFrame
import com.garnovex.device.slam.wq.bean.SystemInfo
import com.garnovex.utils.ThreadPoolManager
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.max

object WqSlamStateManager : SlamStateListenerWQ, Data.OnDataChangedListener, DeviceEventListener {
    private const val TAG = "WqSlamStateManager"
    /**
     * Mirrors the device's isSlamEnable flag; set in onDataChanged and forced false on device
     * disconnect or exception.
     */
    private var slamOpen = false
    /**
     * Set true only in onConnected; cleared on socket error or disconnect, when the switch turns
     * off, and after a successful disconnectSlamSocket.
     */
    private var slamConnect = false

    /**
     * Stays at Long.MAX_VALUE until the first connection, then holds the wall-clock millis of the
     * latest onConnected.
     */
    var slamOpenTime = Long.MAX_VALUE
        private set

    var systemInfo: SystemInfo.MessageBody.Data? = null
        private set
    var odometry: Odometry? = null
        private set
    private var slamRecordState = WqSlamRecordCode.RECORD_UNDEFINE

    const val OPEN_WAIT_TIME = 50
    const val INIT_WAIT_TIME = 10

    /**
     * -1 means unknown; filled from DEVICE.POWER_VOLTAGE events and reset to -1 on device
     * disconnect or exception.
     */
    var batteryPercent=-1
        private set

    interface SlamStateListener {
        fun onGetRegisteredCloud(frame: PointCloudFrame)
        fun onGetColoredCloud(frame: PointCloudFrame)
        fun onGetOdometry(odometry: Odometry)
        fun onGetSystemInfo(systemInfo: SystemInfo.MessageBody.Data)
        fun onConnectError(throwable: Throwable?)
        fun onConnected()
        fun onDisconnected(statusCode: Int, reason: String?)
        fun onSlamSwitchStateChange(openState: Boolean)
        fun onSlamRecordStateChange(state: WqSlamRecordCode)
        fun onGetGlobalOdom(globalOdom: GlobalOdom)
    }

    /**
     * Must be paired with destroy(). If rtkDevice is null at this point, the GNSS and event
     * listeners are not registered, so a device that appears later is not observed.
     */
    fun init() {
        SlamSDK4WQ.addListener(this)
        DeviceManager.rtkDevice?.gnssData?.registerOnDataChangedListener(this)
        DeviceManager.rtkDevice?.registerEventListener(this)
    }

    fun destroy() {
        SlamSDK4WQ.removeListener(this)
        DeviceManager.rtkDevice?.gnssData?.unRegisterOnDataChangedListener(this)
        DeviceManager.rtkDevice?.unRegisterEventListener(this)
    }

    fun getRecordState(): WqSlamRecordCode {
        return slamRecordState
    }

    fun isSlamOpen(): Boolean {
        return slamOpen
    }

    fun isSlamConnect(): Boolean {
        return slamConnect
    }

    fun isSlamRecording(): Boolean {
        return slamRecordState == WqSlamRecordCode.RECORDING
    }

    /**
     * A missing quality defaults to -1.0, so only a positive odometry quality counts as accurate.
     */
    fun isSlamAccuracy(): Boolean {
        return (systemInfo?.application?.CGS?.odom?.quality ?: -1.0) > 0
    }

    /**
     * Runs on a new raw thread, sleeping `wait` ms first; the default 1000 ms spaces out reconnect
     * attempts. Exceptions from the SDK are swallowed by runCatching.
     */
    fun connectSlamSocket(wait: Long = 1000) {
        Thread {
            Thread.sleep(wait)
            kotlin.runCatching {
                if (!slamConnect)
                    SlamSDK4WQ.connectSlamDevice()
            }
        }.start()
    }

    fun disconnectSlamSocket(wait: Long = 0) {
        Thread {
            Thread.sleep(wait)
            kotlin.runCatching {
                SlamSDK4WQ.disconnectSlamDevice()
                // Reached only if disconnectSlamDevice returns without throwing.
                slamConnect = false
            }
        }.start()
    }

    fun closeSlam() {
        Log.w("Slam", "关闭激光设备")
        SlamSDK4WQ.disableSlam(DeviceManager.rtkDevice)
    }

    fun openSlam() {
        Log.w("Slam", "开启激光设备")
        SlamSDK4WQ.enableSlam(DeviceManager.rtkDevice)
    }

    fun stopRecordAndClose() {
        ThreadPoolManager.getInstance().addTask {
            try {
                // Runs on the pool thread because the stop call and the polling below block.
                if (isSlamRecording()) {
                    SlamSDK4WQ.stopRecord().execute()
                }
                if (isSlamConnect()) {
                    // Polls once a second until record state is ready, undefined or error. That
                    // state changes only through onGetSystemInfo, or through the reset in
                    // onDisconnected, onConnectError or onDataChanged.
                    while (slamRecordState.let {
                            it != WqSlamRecordCode.RECORD_READY &&
                                    it != WqSlamRecordCode.RECORD_UNDEFINE
                                    && it != WqSlamRecordCode.RECORD_ERROR
                        })
                        Thread.sleep(1000)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            } finally {
                // In finally, so the unit is switched off even when stopping the recording throws.
                closeSlam()
            }
            SlamSDK4WQ.refreshWorkMode(DeviceManager.rtkDevice)
        }
    }

    fun addStateListener(listener: SlamStateListener) {
        synchronized(listenerList) {
            // The check and add happen under one lock, so duplicates are skipped; the
            // copy-on-write list lets callbacks iterate without locking.
            if (!listenerList.contains(listener)) {
                listenerList.add(listener)
            }
        }
    }

    fun removeStateListener(listener: SlamStateListener) {
        synchronized(listenerList) {
            listenerList.remove(listener)
        }
    }
    //比较版本号
    private fun compareSlamVersion(version1: String, version2: String): Int {
        // 1. 预处理：移除可能存在的前缀，如 "v"
        val v1 = version1.removePrefix("v")
        val v2 = version2.removePrefix("v")

        // 2. 将版本号字符串分割成整数列表
        // 例如："1.2.3" -> [1, 2, 3], "1.10.3" -> [1, 10, 3]
        val parts1 = v1.split(".").map { it.toInt() }
        // A non-numeric part throws NumberFormatException, which isSupportMrkCommand catches.
        val parts2 = v2.split(".").map { it.toInt() }

        val maxLength = max(parts1.size, parts2.size)

        for (i in 0 until maxLength) {
            // 获取当前部分的值，如果该部分缺失，则补 0
            val part1 = parts1.getOrElse(i) { 0 }
            val part2 = parts2.getOrElse(i) { 0 }

            when {
                part1 < part2 -> return -1 // 版本1 小于 版本2
                part1 > part2 -> return 1  // 版本1 大于 版本2
            }
        }
        return 0 // 版本相等
    }

    private val listenerList = CopyOnWriteArrayList<SlamStateListener>()
    override fun onGetRegisteredCloud(frame: PointCloudFrame) {
        listenerList.forEach {
            it.onGetRegisteredCloud(frame)
        }
    }

    override fun onGetColoredCloud(frame: PointCloudFrame) {
        listenerList.forEach {
            it.onGetColoredCloud(frame)
        }
    }

    override fun onGetGlobalOdom(globalOdom: GlobalOdom) {
        listenerList.forEach {
            it.onGetGlobalOdom(globalOdom)
        }
    }

    override fun onGetCameraImage(type: CameraType, bitmap: Bitmap) {
        //no used
    }

    override fun onGetOdometry(odometry: Odometry) {
        // Cached so callers can read the latest pose without subscribing.
        this.odometry = odometry
        listenerList.forEach {
            it.onGetOdometry(odometry)
        }
    }

    override fun onGetDensityMap(bitmap: Bitmap) {
    }

    override fun onGetSystemInfo(systemInfo: SystemInfo) {
        val parsedData = systemInfo.msg.toObject()
        this.systemInfo = parsedData
        var recordState = parsedData?.operation?.record?.status?.code
        // A missing record code is mapped as -100 through getRecordCodeByInt.
        val newRecordState = WqSlamRecordCode.getRecordCodeByInt(recordState ?: -100)
        // Listeners get the new system info before any record-state change is announced.
        this.systemInfo?.let { data ->
            listenerList.forEach {
                it.onGetSystemInfo(data)
            }
        }
        // slamRecordState is updated even when parsing returned null, but listeners are told only
        // when parsed data exists.
        if (newRecordState != slamRecordState) {
            Log.d(TAG, "录制状态改变，old=$slamRecordState,新=$newRecordState")
            slamRecordState = newRecordState
            if (this.systemInfo != null)
                listenerList.forEach {
                    it.onSlamRecordStateChange(slamRecordState)
                }
        }
    }

    override fun onConnectError(throwable: Throwable) {
        // Clears the cached data so readers don't act on values from a dead connection.
        slamConnect = false
        systemInfo = null
        odometry = null
        // Record-state listeners fire only when the state actually changes.
        if (slamRecordState != WqSlamRecordCode.RECORD_UNDEFINE) {
            slamRecordState = WqSlamRecordCode.RECORD_UNDEFINE
            listenerList.forEach {
                it.onSlamRecordStateChange(slamRecordState)
            }
        }
        listenerList.forEach {
            it.onConnectError(throwable)
        }
        // While the switch is on, each failure schedules another attempt after the default 1 s, so
        // retries continue until it turns off.
        if (isSlamOpen())
            connectSlamSocket()
    }

    override fun onConnected() {
        Log.d(TAG, "WebSocket连接成功")
        slamOpenTime = System.currentTimeMillis()
        slamConnect = true
        listenerList.forEach {
            it.onConnected()
        }
    }

    /**
     * Same reset-and-reconnect sequence as onConnectError.
     */
    override fun onDisconnected(statusCode: Int, reason: String) {
        slamConnect = false
        systemInfo = null
        odometry = null
        if (slamRecordState != WqSlamRecordCode.RECORD_UNDEFINE) {
            slamRecordState = WqSlamRecordCode.RECORD_UNDEFINE
            listenerList.forEach {
                it.onSlamRecordStateChange(slamRecordState)
            }
        }
        listenerList.forEach {
            it.onDisconnected(statusCode, reason)
        }
        if (isSlamOpen()) {
            connectSlamSocket()
        }
    }

    override fun onDataChanged() {
        // A missing device or content reads as off.
        val isOpen = DeviceManager.rtkDevice?.content?.isSlamEnable ?: false
        if (slamOpen != isOpen) {
            Log.d(TAG, "开关状态改变，旧=$slamOpen,新=$isOpen")
            if (isOpen) {
                // Turning on only starts the socket, with a 1 s delay; onConnected later sets
                // slamConnect.
                connectSlamSocket()
            } else {
                if (slamRecordState != WqSlamRecordCode.RECORD_UNDEFINE) {
                    slamRecordState = WqSlamRecordCode.RECORD_UNDEFINE
                    listenerList.forEach {
                        it.onSlamRecordStateChange(slamRecordState)
                    }
                }
                // Sends a synthetic onDisconnected(-1, …) so listeners see the link drop even if
                // the socket never reports it.
                if (slamConnect) {
                    slamConnect = false
                    listenerList.forEach {
                        it.onDisconnected(-1, "设备断电")
                    }
                }
            }
            // Updated before onSlamSwitchStateChange fires, so listeners calling isSlamOpen() see
            // the new value.
            slamOpen = isOpen
            listenerList.forEach {
                it.onSlamSwitchStateChange(isOpen)
            }
        }
    }
    //判断设备和SLAM设备版本是否能支持打点命令
    fun isSupportMrkCommand():Boolean {
        // When the SLAM link or RTK device is absent, support can't be checked, so it answers
        // true. `or` evaluates all three operands.
        if (!isSlamConnect() or (DeviceManager.rtkDevice == null) or
            (DeviceManager.rtkDevice?.isConnected == false))
            return true
        // 1. 获取版本号，如果为空则返回 true
        val slamVersion = systemInfo?.version?.firmware ?: ""
        val rtkVersion = DeviceManager.rtkDevice?.content?.deviceInfoAppver ?: ""
        Log.d(TAG, "isSupportMrkCommand: slamVersion=$slamVersion,rtkVersion=$rtkVersion")
        // A version missing on either side also gives true.
        if(slamVersion.isEmpty()||rtkVersion.isEmpty())
            return true
        try {
            if (compareSlamVersion(slamVersion, "v3.0.5.23") < 0) {
                // SLAM固件低于 v3.0.5.23 不支持mrk指令
                return false
            }
            // The third dot-separated field of the RTK version is compared as a number. Example:
            // "1.2.250901" gives true, and fewer than three fields gives false.
            val  versionParts=rtkVersion.split(".")
            if(versionParts.size>=3)
            {
                if(versionParts[2].toInt()>=250822)
                    return true
                else
                    return false
            }
            return false
        }catch (ex:Exception)
        {
            // Any parse failure in either version gives true.
            return true
        }
    }

    /**
     * 监听设备事件
     * */
    override fun onEvent(
        deviceEvent: DeviceEvent?,
        deviceInfo: DeviceInfo?,
        name: String?,
        code: Int,
        vararg params: Any?
    ) {
        when (deviceEvent) {
            DeviceEvent.DEVICE_CONNECTED -> {
                // Queries the switch state and connects the socket with no delay.
                SlamSDK4WQ.getSlamState(DeviceManager.rtkDevice)
                connectSlamSocket(0)
            }

            DeviceEvent.DEVICE_DISCONNECTED,
                DeviceEvent.DEVICE_EXCEPTION -> {
                // Only the switch flag is forced off and announced; slamConnect is left to the
                // socket callbacks.
                batteryPercent=-1;
                if (slamOpen) {
                    Log.d(TAG, "开关状态改变，旧=$slamOpen,新=false")
                    slamOpen = false
                    listenerList.forEach {
                        it.onSlamSwitchStateChange(slamOpen)
                    }
                }
            }
            DeviceEvent.DEVICE_SIC_EVENT->{
                if(name == "DEVICE.POWER_VOLTAGE"){
                    if(params.size<2)
                        return
                    // params[1] is read as "voltage|percent". Example: "12.1|80" sets 80, "0|80"
                    // sets -1, and an unparsable field also sets -1.
                    if(params[0]=="3")
                    {
                        val voltageParts=params[1].toString().split("|");
                        if(voltageParts.size>=2)
                        {
                            batteryPercent= runCatching {
                                //判断电压是否为0，如果等于0，就返回-1
                                if(  voltageParts[0].toDouble()==0.0)
                                    -1;
                                else
                                voltageParts[1].toInt();
                            }.getOrNull() ?: -1;
                        }
                    }
                }
            }

            else -> Unit
        }
    }
}
