/*
 * Callback contract for a device link. Three methods report connecting, disconnecting with a code
 * and reason, and connection errors. The other seven deliver odometry, system info, camera images,
 * point clouds and density maps.
 */
package com.garnovex.device.slam.wq

import android.graphics.Bitmap
import com.garnovex.device.slam.wq.bean.GlobalOdom
import com.garnovex.device.slam.wq.bean.Odometry
import com.garnovex.device.slam.wq.bean.PointCloudFrame
import com.garnovex.device.slam.wq.bean.SystemInfo

interface SlamStateListenerWQ {
    fun onConnected()
    fun onDisconnected(code: Int, reason: String)
    fun onConnectError(throwable: Throwable)

    fun onGetGlobalOdom(globalOdom: GlobalOdom)
    fun onGetSystemInfo(systemInfo: SystemInfo)
    fun onGetOdometry(odometry: Odometry)
    fun onGetCameraImage(cameraType: CameraType, image: Bitmap)
    fun onGetRegisteredCloud(cloud: PointCloudFrame)
    fun onGetColoredCloud(cloud: PointCloudFrame)
    fun onGetDensityMap(bitmap: Bitmap)
}
