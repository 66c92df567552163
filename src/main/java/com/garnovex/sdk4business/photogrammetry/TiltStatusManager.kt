/*
 * Tracks whether tilt data is arriving from the GNSS device and whether the device reports tilt as
 * available, and tells registered listeners when either flag changes. refreshDeviceTiltStatus
 * reads NMEA data, either passed in or fetched from the device, and derives both flags. It
 * compares them with the last reported pair and calls every listener only on a change. The getters
 * can refresh first, and deviceHasOpenTilt also writes the open flag into the advanced settings
 * config.
 */
package com.garnovex.sdk4business.photogrammetry

import android.util.Log

import com.garnovex.app.component.device.GnssDeviceUtils
import com.garnovex.device.imp.gnss.data.Nmea0183Data
import com.garnovex.gnssservice.AdvancedSettingsManager

object TiltStatusManager {
    private const val TAG = "TiltStatusManager"

    interface IDeviceTiltListener {
        fun onTiltStatusChange(open: Boolean, available: Boolean)
    }
    /**
     * addTiltListener skips duplicates, so each listener is called once per change until it is
     * removed.
     */
    private val listenerList = ArrayList<IDeviceTiltListener>()
    /**
     * 将当前设备是否打开倾斜状态保存下
     */
    private var lastTiltOpen = false
    /**
     * The last pair sent to listeners. Refresh compares against this pair, so enableTiltByUser
     * alone never triggers or suppresses a notification.
     */
    private var lastTiltAvailable = false
    fun addTiltListener(listener : IDeviceTiltListener) {
        if (!listenerList.contains (listener))
            listenerList.add (listener)
    }
    fun removeTiltListener(listener : IDeviceTiltListener) {
        listenerList.remove (listener)
    }
    /**
     * The open flag comes from the latest refresh, or from enableTiltByUser until the next
     * refresh.
     */
    private var deviceTiltOpen = false
    private var deviceTiltAvailable = false
    private var openLaserByUser = false
    fun userHasOpenLaser(): Boolean {
        return openLaserByUser
    }
    fun enableLaserByUser(open: Boolean) {
        openLaserByUser = open
    }
    @JvmOverloads
    fun deviceTiltAvailable (needRefresh: Boolean = false): Boolean {
        if (needRefresh) {
            refreshDeviceTiltStatus ()
        }
        return deviceTiltAvailable
    }
    /**
     * 是否设备和服务器已经开启了倾斜数据
     */
    @JvmOverloads
    fun deviceHasOpenTilt(needRefresh: Boolean = false): Boolean {
        if (needRefresh) {
            refreshDeviceTiltStatus ()
        }
        // Syncs the config's INS tilt setting with the current open flag on every call, whether or
        // not a refresh ran.
        AdvancedSettingsManager.getInstance().getConfig().setbUseINSTilt(deviceTiltOpen)
        return deviceTiltOpen
    }
    fun refreshDeviceTiltStatus(nmeaData : Nmea0183Data? = null) {
        //服务器有接收到倾斜数据
        val device = nmeaData ?: GnssDeviceUtils.getNmea0183Data()

        // If no data is available, both flags become false. Open means the last TCM data arrived
        // less than 1500 ms ago; for example, 1200 ms gives true and 1600 ms gives false.
        deviceTiltOpen = device?.let {
            System.currentTimeMillis() - it.lastTcmDataTime < 1500
        } ?: false
        deviceTiltAvailable = device?.let {
            it.tiltMeasureFlag == 1
        } ?: false
        //状态发生变化
        if (lastTiltOpen != deviceTiltOpen || lastTiltAvailable != deviceTiltAvailable) {
            //更新状态
            lastTiltOpen = deviceTiltOpen
            lastTiltAvailable = deviceTiltAvailable
            Log.d(TAG,"refreshDeviceTiltStatus: deviceTiltOpen:$deviceTiltOpen,deviceTiltAvailable:$deviceTiltAvailable")
            //回调给所有界面刷新状态
            for (listener in listenerList) {
                // Both current flags are passed together, even when only one of them changed.
                listener.onTiltStatusChange(deviceTiltOpen, deviceTiltAvailable)
            }
        }
    }
    fun enableTiltByUser(open: Boolean) {
        AdvancedSettingsManager.getInstance().getConfig().setbUseINSTilt(open)
        // Only the current flag changes; lastTiltOpen is untouched, so no listener is called here.
        deviceTiltOpen = open

    }
}
