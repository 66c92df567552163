/*
 * Gives the rest of the app one access point for the device's HTTP service on port 8000. Each
 * public method turns its arguments into the request form the service needs and passes it to
 * DeviceApi. It returns a Retrofit Call that has not run yet, so the caller must execute or
 * enqueue it. The host comes from SlamSDK4WQ.host4Device only once, when the object is first used.
 */
package com.garnovex.device.slam.wq.http

import com.google.gson.JsonObject
import com.garnovex.device.slam.wq.SlamSDK4WQ
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory

object WQHttpHelper {

    /**
     * This default is replaced in init before any request is built, so it is never used as the
     * base URL.
     */
    private var URL = "http://10.1.1.1:8000"

    /**
     * Set only by initAPI; every wrapper method reads it without a check, so it must stay assigned
     * inside init.
     */
    private lateinit var deviceApi: DeviceApi

    init {
        // This must run before initAPI, because baseUrl reads URL when the Retrofit instance is
        // built; a later change to host4Device has no effect.
        URL = "http://${SlamSDK4WQ.host4Device}:8000"
        initAPI()
    }

    private fun initAPI() {
        val okHttpClient = OkHttpClient.Builder()
            //设置连接超时时间
            .connectTimeout(10L, TimeUnit.SECONDS)
            //设置读取数据超时时间
            .readTimeout(10L, TimeUnit.SECONDS)
            //设置写入超时时间
            .writeTimeout(10L, TimeUnit.SECONDS)
            .build()

        // The Gson converter parses response bodies into JsonObject. The RxJava2 adapter is
        // registered as well, though the methods here all return plain Call.
        val retrofit = Retrofit.Builder()
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl(URL)
            .build()

        deviceApi = retrofit.create(DeviceApi::class.java)
    }

    fun startCapturePhoto(imageId: String, width: Int, height: Int, density: Double):
        Call<JsonObject> {
        // For id "a", width 640, height 480 and density 0.5, the body becomes
        // {"id":"a","density_map_scale":0.5,"depth_map":{"width":640,"height":480}}.
        val jsonStr = JSONObject()
        jsonStr.put("id", imageId)
        jsonStr.put("density_map_scale", density)

        JSONObject().apply {
            put("width", width)
            put("height", height)
        }.also {
            jsonStr.put("depth_map", it)
        }

        val requestBody = jsonStr.toString()
            .toRequestBody("application/json".toMediaTypeOrNull())
        return deviceApi.startSlamMeasurement(requestBody)
    }

    fun stopCapturePhoto(): Call<JsonObject> {
        return deviceApi.stopSlamMeasurement()
    }

    /**
     * 写入控制点
     */
    fun insertControlPoint(id: String, staySecond: Int): Call<JsonObject> {
        // The stay time is sent as its decimal text, so 5 becomes "5".
        return deviceApi.insertControlPoint(id, staySecond.toString())
    }

    /**
     * 删除控制点
     */
    fun deleteControlPoint(id: String): Call<JsonObject> {
        return deviceApi.deleteControlPoint(id)
    }

    /**
     * 获取控制点列表
     */
    fun getControlPointList(): Call<JsonObject> {
        return deviceApi.getControlPointList()
    }

    /**
     * 设置RTK主机激补高
     */
    fun setRtkRodHeight(height: Double): Call<JsonObject> {
        // A height that is NaN or infinite is sent as 0.0, so the device always gets a finite
        // number.
        return if (height.isInfinite() || height.isNaN()) {
            deviceApi.setRtkRodHeight(0.0)
        } else {
            deviceApi.setRtkRodHeight(height)
        }
    }

    /**
     * 关闭彩色相机
     */
    fun disableCamera(): Call<JsonObject> {
        // Turning the camera on or off loads a different configuration file into the same module,
        // "system_monitor".
        return deviceApi.loadConfig("system_monitor", "industry-south-no-camera.yaml")
    }

    /**
     * 开启彩色相机
     */
    fun enableCamera(): Call<JsonObject> {
        return deviceApi.loadConfig("system_monitor", "industry-south.yaml")
    }

    /**
     * 格式化设备内存
     */
    fun formatSdcard(): Call<JsonObject> {
        return deviceApi.formatSdcard("LadirME")
    }

    fun getRecordingProject(): Call<JsonObject> {
        return deviceApi.getRecordingProject()
    }

    fun startRecord(project: String, version: String, userId: String, utcTime: String):
        Call<JsonObject> {
        return deviceApi.startRecord(project, version, userId, utcTime)
    }

    fun stopRecord(): Call<JsonObject> {
        return deviceApi.stopRecord()
    }

    fun getDepthImageList(projectName: String): Call<JsonObject> {
        return deviceApi.getDepthImageList(projectName)
    }

    fun downloadDepthImage(projectName: String, fileId: String): Call<ResponseBody> {
        // The project name and file id are sent as the form fields "project_name" and "id".
        val data = hashMapOf(Pair("project_name", projectName),Pair("id", fileId))
        return deviceApi.downloadDepthImage(data)
    }

    fun downloadDepthPose(projectName: String): Call<ResponseBody> {
        return deviceApi.getDepthMapPose(projectName)
    }

    fun downloadCalibration(projectName: String): Call<JsonObject> {
        return deviceApi.calibration
    }

    fun loadConfig(moduleName: String, configName: String): Call<JsonObject> {
        return deviceApi.loadConfig(moduleName, configName)
    }

    fun uploadFile(projectName: String, filePath: String, file: File): Call<JsonObject> {
        // The multipart field is always named "file" and carries the local file's name, while
        // filePath travels as a separate argument.
        val requestFile = file.asRequestBody("application/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        return deviceApi.uploadFile(projectName, filePath, arrayListOf(part))
    }

    fun uploadRawImage(projectName: String, fileName: String, file: File): Call<JsonObject> {
        val requestFile = file.asRequestBody("application/form-data".toMediaTypeOrNull())
        val part = MultipartBody.Part.createFormData("file", file.name, requestFile)
        // This builds the same single "file" part as uploadFile, but sends it with the fileName
        // parameter to uploadRawImage.
        return deviceApi.uploadRawImage(projectName, fileName, arrayListOf(part))
    }
}
