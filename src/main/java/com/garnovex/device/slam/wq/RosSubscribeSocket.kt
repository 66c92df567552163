/*
 * Sends JSON subscribe and unsubscribe requests for a fixed set of topic names over an OkHttp
 * WebSocket. Each public method wraps one topic in a request object, turns it into JSON through
 * that object's toString, and sends it as a text frame. Every subscribe method has an unsubscribe
 * twin that uses the same topic string. The object keeps no state, so callers own the socket and
 * decide the order of calls.
 */
package com.garnovex.device.slam.wq

import com.google.gson.Gson
import okhttp3.WebSocket

object RosSubscribeSocket {
    /**
     * A null socket sends nothing. The Boolean that send returns, which is false when the socket
     * cannot take the message, is ignored here and in every sibling method.
     */
    fun subscribeCameraFront(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/camera/front").toString())
    }

    fun subscribeCameraLeft(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/camera/left").toString())
    }

    fun subscribeCameraRight(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/camera/right").toString())
    }

    fun subscribeColoredCloud(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/cloud_colored").toString())
    }

    fun subscribeDensityMap(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/image_measure/density_map").toString())
    }

    fun subscribeOdometry(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/Odometry").toString())
    }

    fun subscribeRegisteredCloud(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/cloud_registered").toString())
    }

    fun subscribeSouthColoredCloud(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/cloud_registered/world").toString())
    }

    fun subscribeSystemInfo(socket: WebSocket?) {
        socket?.send(RosSubscribeObject("/system_info").toString())
    }

    fun unsubscribeCameraFront(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/camera/front").toString())
    }

    fun unsubscribeCameraLeft(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/camera/left").toString())
    }

    fun unsubscribeCameraRight(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/camera/right").toString())
    }

    fun unsubscribeColoredCloud(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/cloud_colored").toString())
    }

    fun unsubscribeDensityMap(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/image_measure/density_map").toString())
    }

    fun unsubscribeOdometry(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/Odometry").toString())
    }

    fun unsubscribeRegisteredCloud(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/cloud_registered").toString())
    }

    fun unsubscribeSouthColoredCloud(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/cloud_registered/world").toString())
    }

    fun unsubscribeSystemInfo(socket: WebSocket?) {
        socket?.send(RosUnsubscribeObject("/system_info").toString())
    }

    /**
     * Gson serializes both fields by reflection, including the private op. For "/Odometry" the
     * text is therefore a JSON object with topic "/Odometry" and op "subscribe".
     */
    class RosSubscribeObject(var topic: String = "") {
        private val op = "subscribe"

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Has the same JSON shape as the subscribe request, with op set to "unsubscribe". A new Gson
     * instance is built on each toString call.
     */
    class RosUnsubscribeObject(var topic: String = "") {
        private val op = "unsubscribe"

        override fun toString(): String {
            return Gson().toJson(this)
        }
    }
}
