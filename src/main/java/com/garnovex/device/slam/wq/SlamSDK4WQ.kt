/*
 * Keeps one WebSocket link to a SLAM module, subscribes to its ROS topics through
 * RosSubscribeSocket, and turns incoming JSON messages into beans, point-cloud frames and images
 * that it hands to every registered listener. Connection state and the socket are shared by the
 * public calls, the OkHttp callbacks and pool threads; isConnect turns true only after onOpen, so
 * subscribe calls made earlier return without effect. Call setHost4WQDevice before
 * connectSlamDevice, because the URL is fixed when the socket is created. Other methods only build
 * Retrofit calls through WQHttpHelper or send setting commands to a Device.
 */
package com.garnovex.device.slam.wq

import android.util.Log

import com.blankj.utilcode.util.AppUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.garnovex.device.Device
import com.garnovex.device.imp.gnss.command.GnssCommand
import com.garnovex.device.imp.gnss.command.RTKCommand
import com.garnovex.device.slam.wq.bean.Odometry
import com.garnovex.device.slam.wq.bean.RegisteredCloud
import com.garnovex.device.slam.wq.bean.RosImage
import com.garnovex.device.slam.wq.bean.SystemInfo
import com.garnovex.device.slam.wq.http.WQHttpHelper
import com.garnovex.device.slam.wq.parser.PointCloud2Parser
import com.garnovex.device.slam.wq.parser.RosImageParser
import com.garnovex.utils.ThreadPoolManager

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.WebSocket

import org.json.JSONObject

import retrofit2.Call

object SlamSDK4WQ {

    private const val TAG = "SlamSDK4WQ"
    /**
     * Read-only view of the link state; it turns true only in onOpen and turns false on close,
     * failure, disconnect or a connect error.
     */
    val isConnect: Boolean
        get() = _isConnect

    /**
     * Written from OkHttp callback threads and from caller threads.
     */
    private var _isConnect: Boolean = false
    /**
     * Holds the socket from the latest connectSlamDevice call; it is not cleared on close or
     * failure, which is why the subscribe calls test isConnect rather than null.
     */
    private var webSocket: WebSocket? = null

    /**
     * Rebuilt by setHost4WQDevice; read only when connectSlamDevice builds its request.
     */
    private var WS_URL = "ws://10.1.1.1:9089"
    /**
     * Shared by pool threads; beginPointCloud lets only one cloud frame through at a time, while
     * image parsing has no such gate.
     */
    private val pointCloud2Parser = PointCloud2Parser()
    private val rosImageParser = RosImageParser()

    /**
     * 点云过滤间隔
     * <=1 不过滤
     * n(>1): 每 n 帧丢弃一帧
     */
    private var filterInterval = 1

    /**
     * Counts cloud frames for filtering; it is never reset, even when the interval changes.
     */
    private var cloudCount = 0
    /**
     * Set under the object lock in beginPointCloud but cleared without the lock in a finally
     * block, so the write must be visible to other threads.
     */
    @Volatile
    private var handlingPointCloud = false

    /**
     * Copy-on-write, so forEach on a pool thread walks a snapshot while listeners are added or
     * removed elsewhere.
     */
    private val listenerList = CopyOnWriteArrayList<SlamStateListenerWQ>()

    /**
     * 设置万群的SLAM采集模块IP地址
     */
    fun setHost4WQDevice(host: String) {
        // Assigning host4Device directly does not rebuild WS_URL; only this method keeps the two
        // in step.
        host4Device = host
        WS_URL = "ws://$host4Device:9089"
    }

    /**
     * 添加 SlamStateListener
     * SlamSDK 连接SLAM设备的状态监听会更新到每一个 add 进来的 listener
     *
     * @param listenerWQ  SLAM设备连接状态监听者
     */
    fun addListener(listenerWQ: SlamStateListenerWQ) {
        // Uses equals, so adding the same listener twice still gives one callback per event.
        if (listenerList.contains(listenerWQ)) return
        listenerList.add(listenerWQ)
    }

    /**
     * 移除监听
     */
    fun removeListener(listenerWQ: SlamStateListenerWQ) {
        listenerList.remove(listenerWQ)
    }

    /**
     * 清除所有监听
     */
    fun clearListener() {
        listenerList.clear()
    }

    /**
     * 连接SLAM设备
     */
    fun connectSlamDevice() {
        // newWebSocket connects asynchronously, so this only catches errors raised while building
        // the client or request, such as a malformed URL; an unreachable host is reported later
        // through onFailure.
        val e = runCatching {
            val client = OkHttpClient.Builder()
                .connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .writeTimeout(5, TimeUnit.SECONDS)
                .build()
            val request = Request.Builder()
                .get()
                .url(WS_URL)
                .build()
            webSocket = client.newWebSocket(request, WebSocketListener())
        }.exceptionOrNull()

        // This branch reports only those synchronous errors, with onConnectError on each listener.
        if(e != null) {
            e.printStackTrace()
            _isConnect = false
            listenerList.forEach {
                it.onConnectError(e)
            }
        }
    }

    /**
     * 断开SLAM设备连接
     */
    fun disconnectSlamDevice() {
        val e = runCatching {
            // Code 1000 is a normal closure; onClosed fires later and calls onDisconnected, but
            // the flag drops right away, so subscribe calls stop before the close handshake ends.
            webSocket?.close(1000, "主动断开")
            _isConnect = false
        }.exceptionOrNull()
        if (e != null) {
            e.printStackTrace()
            _isConnect = false
            listenerList.forEach {
                it.onConnectError(e)
            }
        }
    }

    /**
     * 订阅系统信息话题
     */
    fun subscribeSystemInfo() {
        // Each subscribe method follows this pattern: return silently when not connected, then on
        // a pool thread send the unsubscribe, pause 300 ms and send the subscribe, so the same
        // steps run whether or not the topic was already subscribed. The pause blocks that pool
        // thread.
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                // The webSocket field is read when the task runs, not when the method was called.
                unsubscribeSystemInfo(webSocket)
                Thread.sleep(300L)
                subscribeSystemInfo(webSocket)
            }
        }
    }

    /**
     * 订阅点云包
     *
     */
    fun subscribeColoredCloud() {
        // Same guarded unsubscribe, pause, subscribe sequence as subscribeSystemInfo.
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeColoredCloud(webSocket)
                Thread.sleep(300L)
                subscribeColoredCloud(webSocket)
            }
        }
    }

    /**
     * 订阅点云话题
     *
     */
    fun subscribeSouthColoredCloud() {
        // Same guarded sequence as subscribeSystemInfo.
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeSouthColoredCloud(webSocket)
                Thread.sleep(300L)
                subscribeSouthColoredCloud(webSocket)
            }
        }
    }

    /**
     * 取消订阅点云话题
     *
     */
    fun unsubscribeSouthColoredCloud() {
        // Unsubscribe calls send one message with no pause.
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeSouthColoredCloud(webSocket)
            }
        }
    }

    /**
     * 订阅点云话题
     *
     */
    fun subscribeRegisteredCloud() {
        // Same guarded sequence as subscribeSystemInfo.
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeRegisteredCloud(webSocket)
                Thread.sleep(300L)
                subscribeRegisteredCloud(webSocket)
            }
        }
    }

    /**
     * 取消订阅原始点云话题
     *
     */
    fun unsubscribeRegisteredCloud() {
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeRegisteredCloud(webSocket)
            }
        }
    }

    /**
     * 订阅密度图话题
     *
     */
    fun subscribeDensityMap() {
        // Same guarded sequence; parseMessage calls no listener for the density map topic.
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeDensityMap(webSocket)
                Thread.sleep(300L)
                subscribeDensityMap(webSocket)
            }
        }
    }

    /**
     * 取消订阅密度图话题
     *
     */
    fun unsubscribeDensityMap() {
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeDensityMap(webSocket)
            }
        }
    }

    /**
     * 取消订阅点云话题
     *
     */
    fun unsubscribeColoredCloud() {
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeColoredCloud(webSocket)
            }
        }
    }

    /**
     * 订阅里程计话题
     *
     */
    fun subscribeOdometry() {
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeOdometry(webSocket)
                Thread.sleep(300L)
                subscribeOdometry(webSocket)
            }
        }
    }

    /**
     * 取消订阅里程计话题
     *
     */
    fun unsubscribeOdometry() {
        if (!isConnect) return
        ThreadPoolManager.getInstance().addTask {
            RosSubscribeSocket.apply {
                unsubscribeOdometry(webSocket)
            }
        }
    }

    /**
     * 订阅相机图像话题
     *
     * <br/>1. 左侧相机图像 (/camera/left)
     * <br/>2. 右侧相机图像 (/camera/right)
     * @param type 目标相机类型，详情查看[CameraType]
     * @see [SlamStateListenerWQ.onGetCameraImage]
     */
    fun subscribeCameraImage(type: CameraType) {
        // Unlike the other subscribe methods, there is no isConnect check, so the current
        // webSocket, null included, is passed straight to RosSubscribeSocket. CameraType values
        // other than LEFT and RIGHT do nothing.
        ThreadPoolManager.getInstance().addTask {
            when (type) {
                CameraType.LEFT -> {
                    RosSubscribeSocket.apply {
                        unsubscribeCameraLeft(webSocket)
                        Thread.sleep(300L)
                        subscribeCameraLeft(webSocket)
                    }
                }
                CameraType.RIGHT -> {
                    RosSubscribeSocket.apply {
                        unsubscribeCameraRight(webSocket)
                        Thread.sleep(300L)
                        subscribeCameraRight(webSocket)
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * 取消指定相机图像话题订阅
     *
     * @param type 目标相机类型，详情查看[CameraType]
     */
    fun unsubscribeCameraImage(type: CameraType) {
        // Also has no isConnect check.
        ThreadPoolManager.getInstance().addTask {
            when (type) {
                CameraType.LEFT -> RosSubscribeSocket.unsubscribeCameraLeft(webSocket)
                CameraType.RIGHT -> RosSubscribeSocket.unsubscribeCameraRight(webSocket)
                else -> {}
            }
        }
    }

    /**
     * 设置点云过滤间隔，在[.subscribeColoredCloud]生效，
     *
     * <=1 不过滤
     * n(>1): 每 n 帧丢弃一帧
     */
    fun setCloudFilter(filterInterval: Int) {
        // Read by beginPointCloud for every cloud branch in parseMessage, /cloud_registered
        // included, and takes effect from the next frame; zero and negative values act like 1.
        this.filterInterval = filterInterval
    }

    /**
     * The lock makes the counter step and the busy-flag check-and-set one action, so two pool
     * threads cannot both start a frame. With an interval of 2, counts 1, 3 and 5 pass and 2, 4
     * and 6 drop. A true result obliges the caller to clear handlingPointCloud.
     */
    @Synchronized
    private fun beginPointCloud(): Boolean {
        if (filterInterval > 1 && (++cloudCount) % filterInterval == 0) return false
        if (handlingPointCloud) return false
        handlingPointCloud = true
        return true
    }

    /**
     * Runs on a pool thread, so listeners are called off the main thread. Non-JSON text throws
     * before any listener runs; a message without a topic gives an empty string and falls to else.
     * The text is parsed twice: once for the topic, then by Gson into the bean.
     */
    private fun parseMessage(message: String) {
        val root = JSONObject(message)
        Log.d(TAG, "parseMessage: topic:" + root.optString("topic"))
        when (root.optString("topic")) {
            "/system_info" -> {
                // A new Gson instance is made for each message.
                val systemInfo =
                    Gson().fromJson(message, SystemInfo::class.java)
                listenerList.forEach {
                    it.onGetSystemInfo(systemInfo)
                }
            }
            "/cloud_colored", "/cloud_registered/world" -> {
                // With an interval n above 1, every nth cloud frame is dropped and the rest go on.
                // For n = 3, frames 3, 6 and 9 are skipped, so two of every three are kept.
                // cloudCount is shared by all cloud topics and is only advanced while filtering is
                // on.
                // Messages are parsed on pool threads, so a new cloud frame can arrive while one
                // is still being handled. Such frames are dropped rather than queued. A frame
                // skipped here has already advanced cloudCount.
                if (!beginPointCloud()) return
                try {
                    val cloud =
                        Gson().fromJson(message, RegisteredCloud::class.java)

                    // Both colored topics share this branch and onGetColoredCloud; the real topic
                    // string is passed to the parser.
                    val frame = pointCloud2Parser.processPoints(root.optString("topic"),cloud,false,100)

                    listenerList.forEach {
                        it.onGetColoredCloud(frame)
                    }
                } finally {
                    // Cleared even when Gson or the parser throws; otherwise every later cloud
                    // frame would be dropped.
                    handlingPointCloud = false
                }
            }
            "/cloud_registered" -> {
                // Shares the counter and busy flag with the colored branch, so a registered frame
                // is dropped while a colored frame is in progress, and the other way round.
                if (!beginPointCloud()) return
                try {
                    val cloud =
                        Gson().fromJson(message, RegisteredCloud::class.java)
                    val frame = pointCloud2Parser.processPoints("/cloud_registered",cloud)

                    listenerList.forEach {
                        it.onGetRegisteredCloud(frame)
                    }
                } finally {
                    handlingPointCloud = false
                }
            }
            "/Odometry" -> {
                // Odometry and images pass no filter or busy gate; every message reaches the
                // listeners.
                val odometry = Gson().fromJson(message, Odometry::class.java)
                listenerList.forEach {
                    it.onGetOdometry(odometry)
                }
            }
            "/camera/left" -> {
                val rosImage =
                    Gson().fromJson(message, RosImage::class.java)
                // The same bitmap instance goes to every listener.
                val bitmap = rosImageParser.parseImage(rosImage)
                listenerList.forEach {
                    it.onGetCameraImage(CameraType.LEFT, bitmap)
                }
            }
            "/camera/right" -> {
                val rosImage = Gson().fromJson(message, RosImage::class.java)
                val bitmap = rosImageParser.parseImage(rosImage)
                listenerList.forEach {
                    it.onGetCameraImage(CameraType.RIGHT, bitmap)
                }
            }
            "/image_measure/density_map" -> {

            }

            else -> {}
        }
        // Skipped when a cloud branch returns early or parsing throws.
        Log.d(TAG, "parseMessage: topic end")
    }

    /**
     * A nested class, yet it reaches the object's private state because it sits inside the object.
     * Only text frames are overridden; binary frames hit the library's empty default.
     */
    class WebSocketListener: okhttp3.WebSocketListener() {
        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Log.d(TAG, "onClose: $reason")
            _isConnect = false
            listenerList.forEach {
                it.onDisconnected(code, reason)
            }
            // Cancels the socket passed to the callback; the webSocket field keeps its reference.
            webSocket.cancel()
        }

        override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
            Log.d(TAG, "onError: ")
            throwable.printStackTrace()
            _isConnect = false
            listenerList.forEach {
                it.onConnectError(throwable)
            }
            // Also covers refused connections and timeouts of the connect started in
            // connectSlamDevice.
            webSocket.cancel()
        }

        override fun onOpen(webSocket: WebSocket, response: Response) {
            // The only place where the connection is marked up.
            _isConnect = true
            listenerList.forEach {
                it.onConnected()
            }
            // Every open re-subscribes system info, with a 500 ms pause. The field is qualified
            // because the callback parameter has the same name.
            ThreadPoolManager.getInstance().addTask {
                RosSubscribeSocket.apply {
                    unsubscribeSystemInfo(SlamSDK4WQ.webSocket)
                    Thread.sleep(500L)
                    subscribeSystemInfo(SlamSDK4WQ.webSocket)
                }
            }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            Log.d(TAG, "onMessage:")
            // Each message becomes its own pool task, so this code does not fix the order in which
            // messages are handled; overlapping cloud frames are sorted out by beginPointCloud.
            ThreadPoolManager.getInstance().addTask {
                parseMessage(text)
            }
        }
    }

    /**
     * 请求控制点列表信息
     */
    fun getControlPointList(): Call<JsonObject> {
        // The HTTP methods return Retrofit calls that do nothing until the caller executes or
        // enqueues them, and none check isConnect.
        return WQHttpHelper.getControlPointList()
    }

    /**
     * 删除控制点
     *
     * @param id 控制点名称
     */
    fun deleteControlPoint(id: String): Call<JsonObject> {
        return WQHttpHelper.deleteControlPoint(id)
    }
    /**
     * 插入控制点
     *
     * @param id 控制点名称
     * @param type 控制点类型
     */
    fun insertControlPoint(id: String, type: Int): Call<JsonObject> {
        return WQHttpHelper.insertControlPoint(id, type)
    }

    /**
     * 设置RTK杆塔高度
     *
     * @param height 杆塔高度, 单位毫米
     */
    fun setRtkRodHeight(height: Double): Call<JsonObject> = WQHttpHelper.setRtkRodHeight(height)

    /**
     * 开启照片记录
     *
     * @param imageId 影像ID
     */
    fun startCapturePhoto(imageId: String, distance: Int, time: Int, interval: Double): Call<JsonObject> = WQHttpHelper.startCapturePhoto(imageId, distance, time, interval)

    /**
     * 停止照片记录
     */
    fun stopCapturePhoto(): Call<JsonObject> = WQHttpHelper.stopCapturePhoto()

    /**
     * 启用相机
     */
    fun enableCamera() = WQHttpHelper.enableCamera()

    /**
     * 加载配置
     *
     * @param moduleName
     * <ul>
     * <li> camera0
     * <li> camera1
     * <li> wtrtk
     * <li> cmlas
     * <li> slam
     * </ul>
     * @param configName sys或current
     */
    fun loadConfig(moduleName: String, configName: String): Call<JsonObject> = WQHttpHelper.loadConfig(moduleName, configName)

    /**
     * http获取相机标定文件
     *
     * @param projectName 项目名称
     */
    fun getCameraCalibration(projectName: String): Call<JsonObject> = WQHttpHelper.downloadCalibration(projectName)

    /**
     * 禁用相机
     */
    fun disableCamera(): Call<JsonObject> = WQHttpHelper.disableCamera()

    /**
     * 开始记录
     */
    fun startRecord() = startRecord("")

    /**
     * 开始记录
     *
     * @param projectName 项目名称
     */
    fun startRecord(projectName: String = ""): Call<JsonObject> {
        // An empty name becomes a timestamp in the device's zone with second resolution, so two
        // calls in the same second get the same name.
        val name = if (projectName.isEmpty()) {
            SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date())
        } else {
            projectName
        }
        // utcTime is whole seconds since the epoch, as a string; userId is always empty.
        return WQHttpHelper.startRecord(
            project = name,
            version = AppUtils.getAppVersionName(),
            userId = "",
            utcTime = (System.currentTimeMillis() / 1000).toString()
        )
    }

    /**
     * 停止记录
     */
    fun stopRecord(): Call<JsonObject> = WQHttpHelper.stopRecord()

    /**
     * 上传原始图像文件（灰白）
     *
     * @param projectName 项目名称
     * @param fileName 文件名
     * @param file 文件
     */
    fun uploadRawImage(projectName: String, fileName: String, file: File) = WQHttpHelper.uploadRawImage(projectName, fileName, file)

    /**
     * 上传文件
     * @param projectName 项目名称
     * @param filePath 文件存放的目录路径
     * @param file 文件
     */
    fun uploadFile(projectName: String, filePath: String, file: File) = WQHttpHelper.uploadFile(projectName, filePath, file)

    /**
     * 格式化设备
     */
    fun formatSdcard() = WQHttpHelper.formatSdcard()

    /**
     * 获取正在录制的项目名称以及录制状态
     */
    fun getSlamProjectName() = WQHttpHelper.getRecordingProject()

    /**
     * http获取图片列表
     *
     * @param projectName 项目名称
     */
    fun getDepthImageList(projectName: String): Call<JsonObject> = WQHttpHelper.getDepthImageList(projectName)

    /**
     * http下载图片
     *
     * @param projectName 项目名称
     * @param fileId 文件ID
     */
    fun downloadDepthImage(projectName: String, fileId: String): Call<ResponseBody> = WQHttpHelper.downloadDepthImage(projectName, fileId)

    /**
     * http下载位姿
     *
     * @param projectName 项目名称
     */
    fun downloadDepthPose(projectName: String): Call<ResponseBody> = WQHttpHelper.downloadDepthPose(projectName)

    /**
     * The device methods do nothing for a null or disconnected device. They send one
     * CRLF-terminated text command built by RTKCommand with the TOTAL setting type and wait for no
     * reply.
     */
    fun disableSlam(device: Device?) {
        if(device == null) return
        if(!device.isConnected) return
        val cmd = RTKCommand("#sic,,set,laser.slam.enable,off\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmd)
    }

    fun enableSlam(device: Device?) {
        if(device == null) return
        if(!device.isConnected) return
        val cmd = RTKCommand("#sic,,set,laser.slam.enable,on\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmd)
    }

    fun setWorkMode(device: Device?, mode: Int) {
        if(device == null) return
        if(!device.isConnected) return
        // mode is inserted as a decimal with no range check.
        val cmd = RTKCommand("#sic,,set,laser.slam.work_mode,$mode\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmd)
    }

    fun refreshWorkMode(device: Device?) {
        if(device == null) return
        if(!device.isConnected) return
        // A get command; the value is not returned by this method.
        val cmd = RTKCommand("#sic,,get,laser.slam.work_mode\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmd)
    }

    /**
     * 设备 host
     */
    var host4Device = "10.1.1.1"

    /**
     * Sends three separate get queries back to back: enable state, recording state and power
     * voltage.
     */
    fun getSlamState(device: Device?) {
        if(device == null) return
        if(!device.isConnected) return
        val cmd = RTKCommand("#sic,,get,laser.slam.enable\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmd)
        val cmdRecording = RTKCommand("#sic,,get,laser.slam.record\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmdRecording)
        val cmdPowerVoltage = RTKCommand("#sic,,get,device.power_voltage,3\r\n", GnssCommand.RTKSettingType.TOTAL).build()
        device.sendData(cmdPowerVoltage)
    }

}
