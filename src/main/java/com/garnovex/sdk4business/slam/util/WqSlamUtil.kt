/*
 * Helpers for the WQ SLAM device: checking the RTK link, turning a Retrofit JSON response into
 * text, and running the start-record sequence. startRecord first waits out the self-check. It then
 * sends the rod height, the system_monitor config, the livo config and the start command, in that
 * order and each call synchronous. The first step that fails hides the loading dialog, shows a
 * toast with the response text and returns false. It sleeps and blocks on network calls, so it
 * must run off the main thread, which is why UI updates are posted through runOnUiThread.
 */
package com.garnovex.sdk4business.slam.util

import android.util.Log
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.JsonObject
import com.garnovex.device.DeviceManager
import com.garnovex.device.DeviceType
import com.garnovex.device.slam.wq.SlamSDK4WQ
import com.garnovex.gnssservice.AdvancedSettingsManager
import com.garnovex.sdk4business.slam.WqSlamRecordCode
import com.garnovex.sdk4business.slam.WqSlamStateManager
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseCustomActivity
import retrofit2.Response

/**
 * WQ-SLAM相关工具类
 */
class WqSlamUtil {
    companion object{
        private const val TAG = "WqSlamUtil"
    }

    /**
     * 获取响应结果json串
     */
    fun getResponseMessage(response: Response<JsonObject>): String {
        // Retrofit leaves body() null for non-2xx responses, so the HTTP-failure branches in
        // startRecord add an empty string to their toast.
        try {
            val message = response.body()?.asJsonObject
            // A missing or JSON-null body gives "", and any other body gives its JSON text.
            return if (message == null || message.isJsonNull) "" else message.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     *
     * 是否连上RTK
     *
     * @return boolean
     *
     */
    fun isConnectRTK(): Boolean {
        // Only Bluetooth, BLE and Socket links count. Any other link type returns false even if
        // the device reports itself connected.
        if ((DeviceManager.rtkDevice
                .dataLinkType == DeviceType.Bluetooth ||
                    DeviceManager.rtkDevice
                        .dataLinkType == DeviceType.BLE ||
                    DeviceManager.rtkDevice
                        .dataLinkType == DeviceType.Socket)
        ) {
            return DeviceManager.rtkDevice
                .isConnected
        }
        return false
    }

    /**
     * Declares the InterruptedException that Thread.sleep can throw in the self-check wait.
     */
    @Throws(InterruptedException::class)
    fun startRecord(activity: BaseCustomActivity, monitor: String, livo: String): Boolean {
        // Polls once per second and ends when the self-check state clears or the SLAM connection
        // drops.
        while ((WqSlamStateManager.getRecordState() == WqSlamRecordCode.RECORD_SELF_CHECK) && WqSlamStateManager.isSlamConnect()) {
            activity.runOnUiThread { activity.SetLoadingMessage("SLAM自检中") }
            Thread.sleep(1000)
        }
        // Checked after the loop to tell apart the two ways the wait can end. A disconnect stops
        // before any request is sent.
        if (!WqSlamStateManager.isSlamConnect()) {
            activity.runOnUiThread { activity.HideLoadingDialog() }
            ToastUtils.showShort(R.string.slam_wq_disconnect_tip)
            return false
        }
        activity.runOnUiThread { activity.SetLoadingMessage("正在开启录制") }

        //设置杆高
        val height = AdvancedSettingsManager.getInstance().config.antennaHigh
        // execute() blocks until the reply arrives. An IOException it throws is not caught here
        // and reaches the caller.
        var response = SlamSDK4WQ.setRtkRodHeight(height).execute()
        if (response.isSuccessful) {
            // A step passes only if the HTTP call succeeds and the body's "code" is 0. For
            // example, HTTP 200 with {"code":1} fails, and a body without "code" gives null, which
            // also fails.
            if (response.body()?.asJsonObject?.get("code")?.asInt == 0) {
                Log.d(TAG, "startRecord: 设置杆高成功：$height")
            } else {
                activity.runOnUiThread { activity.HideLoadingDialog() }
                ToastUtils.showShort(
                        activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                                response
                        )
                )
                return false
            }
        } else {
            activity.runOnUiThread { activity.HideLoadingDialog() }
            ToastUtils.showShort(
                    activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                            response
                    )
            )
            return false
        }

        //加载monitor
        response = SlamSDK4WQ.loadConfig("system_monitor", monitor).execute()
        if (response.isSuccessful) {
            if (response.body()?.asJsonObject?.get("code")?.asInt == 0) {
                Log.d(TAG, "startRecord: 加载${monitor}成功")
            } else {
                activity.runOnUiThread { activity.HideLoadingDialog() }
                ToastUtils.showShort(
                        activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                                response
                        )
                )
                return false
            }
        } else {
            activity.runOnUiThread { activity.HideLoadingDialog() }
            ToastUtils.showShort(
                    activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                            response
                    )
            )
            return false
        }

        //加载livo
        response = SlamSDK4WQ.loadConfig("livo", livo).execute()
        if (response.isSuccessful) {
            if (response.body()?.asJsonObject?.get("code")?.asInt == 0) {
                Log.d(TAG, "startRecord: 加载${livo}成功")
            } else {
                activity.runOnUiThread { activity.HideLoadingDialog() }
                ToastUtils.showShort(
                        activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                                response
                        )
                )
                return false
            }
        } else {
            activity.runOnUiThread { activity.HideLoadingDialog() }
            ToastUtils.showShort(
                    activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                            response
                    )
            )
            return false
        }

        //开始录制
        response = SlamSDK4WQ.startRecord().execute()
        if (response.isSuccessful) {
            if (response.body()?.asJsonObject?.get("code")?.asInt == 0) {
                Log.d(TAG, "startRecord: 开启录制成功")
            } else {
                activity.runOnUiThread { activity.HideLoadingDialog() }
                ToastUtils.showShort(
                        activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                                response
                        )
                )
                return false
            }
        } else {
            activity.runOnUiThread { activity.HideLoadingDialog() }
            ToastUtils.showShort(
                    activity.getString(R.string.slam_wq_start_record_error_tip) + ":" + getResponseMessage(
                            response
                    )
            )
            return false
        }
        // Reaching this point means all four requests succeeded. On this path the loading dialog
        // is not hidden here.
        return true
    }
}
