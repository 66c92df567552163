/*
 * Drives the solve service through a bound AIDL interface. startSolve sends at once when
 * solveService is set; otherwise it stores the request and binds. onServiceConnected then
 * registers the callback and sends the stored request. Only one request is held, so a second call
 * before the binding is up replaces the first. The service's JSON results and progress are parsed
 * with Gson and posted on the EventBus.
 */
package com.garnovex.sdk4business.photogrammetry.tools

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.garnovex.sdk4business.photogrammetry.IAidlSolve
import com.garnovex.sdk4business.photogrammetry.ISolveCallback
import com.garnovex.sdk4business.photogrammetry.PhotoSolveService
import com.garnovex.sdk4business.photogrammetry.event.RequestSolveEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveProgressEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveResultEvent
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import java.io.File

/**
 * Binds PhotoSolveService, hands it the solve requests and reposts its JSON callbacks as
 * SolveProgressEvent / SolveResultEvent on the EventBus. A request made before the binding is up
 * is sent once it is.
 */
class SolveServerTool {
    /**
     * This is null until the service connects and again after a disconnect, which makes the next
     * startSolve queue its request and bind again.
     */
    private var solveService: IAidlSolve? = null
    private var pendingRequest: RequestSolveEvent? = null

    private val callback = object : ISolveCallback.Stub() {
        override fun solveResultCallback(json: String?) {
            // A null JSON string is dropped without posting anything.
            json?.let { EventBus.getDefault().post(Gson().fromJson(it, SolveResultEvent::class.java)) }
        }

        override fun solveProgressCallback(json: String?) {
            json?.let { EventBus.getDefault().post(Gson().fromJson(it, SolveProgressEvent::class.java)) }
        }
    }

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            solveService = IAidlSolve.Stub.asInterface(service)
            solveService?.registerCallback(callback)
            pendingRequest?.let {
                // The request is cleared before sending, so a later reconnect does not send it a
                // second time.
                pendingRequest = null
                send(it)
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            solveService = null
        }
    }

    fun startSolveService(activity: Activity) {
        val intent = Intent(activity.applicationContext, PhotoSolveService::class.java)
        // Binding through the application context keeps the binding from being tied to the
        // activity, which only supplies the context.
        activity.applicationContext.bindService(intent, connection, Context.BIND_AUTO_CREATE)
    }

    fun startSolve(activity: Activity, event: RequestSolveEvent) {
        if (solveService == null) {
            pendingRequest = event
            startSolveService(activity)
            return
        }
        send(event)
    }

    private fun send(event: RequestSolveEvent) {
        try {
            // The project name is the grandparent folder of dirPath. For example,
            // ".../ProjA/photo/group1" gives "ProjA", and a path with fewer than two parent levels
            // gives "".
            val projectName = File(event.bean.dirPath).parentFile?.parentFile?.name ?: ""
            solveService?.startSolve(projectName, Gson().toJson(event.bean), 0, 1, event.autoFilterPhoto)
        } catch (e: Exception) {
            Log.e("SolveServerTool", "startSolve", e)
        }
    }
}
