package com.garnovex.device.slam.wq

import com.google.gson.Gson
import o.k0

/**
 * Each call sends one JSON op/topic message. A null socket makes the call a no-op.
 */
object RosSubscribeSocket {
    fun subscribeCameraFront(socket: k0?) {
        socket?.send(RosSubscribeObject("/camera/front").toString())
    }

    fun subscribeCameraLeft(socket: k0?) {
        socket?.send(RosSubscribeObject("/camera/left").toString())
    }

    fun subscribeCameraRight(socket: k0?) {
        socket?.send(RosSubscribeObject("/camera/right").toString())
    }

    fun subscribeColoredCloud(socket: k0?) {
        socket?.send(RosSubscribeObject("/cloud_colored").toString())
    }

    fun subscribeDensityMap(socket: k0?) {
        socket?.send(RosSubscribeObject("/image_measure/density_map").toString())
    }

    fun subscribeOdometry(socket: k0?) {
        socket?.send(RosSubscribeObject("/Odometry").toString())
    }

    fun subscribeRegisteredCloud(socket: k0?) {
        socket?.send(RosSubscribeObject("/cloud_registered").toString())
    }

    fun subscribeSouthColoredCloud(socket: k0?) {
        socket?.send(RosSubscribeObject("/cloud_registered/world").toString())
    }

    fun subscribeSystemInfo(socket: k0?) {
        socket?.send(RosSubscribeObject("/system_info").toString())
    }

    /**
     * An unsubscribe must name exactly the topic string its subscribe used, or it will not match.
     */
    fun unsubscribeCameraFront(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/camera/front").toString())
    }

    fun unsubscribeCameraLeft(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/camera/left").toString())
    }

    fun unsubscribeCameraRight(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/camera/right").toString())
    }

    fun unsubscribeColoredCloud(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/cloud_colored").toString())
    }

    fun unsubscribeDensityMap(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/image_measure/density_map").toString())
    }

    fun unsubscribeOdometry(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/Odometry").toString())
    }

    fun unsubscribeRegisteredCloud(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/cloud_registered").toString())
    }

    fun unsubscribeSouthColoredCloud(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/cloud_registered/world").toString())
    }

    fun unsubscribeSystemInfo(socket: k0?) {
        socket?.send(RosUnsubscribeObject("/system_info").toString())
    }

    /**
     * Gson reflects over fields, so the private op is serialized along with topic. The result is
     * {"op":"subscribe","topic":...} in some field order.
     */
    class RosSubscribeObject(var topic: String = "") {
        private val op = "subscribe"

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Same shape as RosSubscribeObject; only the op value differs.
     */
    class RosUnsubscribeObject(var topic: String = "") {
        private val op = "unsubscribe"

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
