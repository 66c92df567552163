package com.garnovex.sdk4business.photogrammetry.tools

import android.util.Log
import android.util.Pair
import com.garnovex.device.DeviceEvent
import com.garnovex.device.DeviceEventListener
import com.garnovex.device.DeviceManager
import com.garnovex.sdk4business.manage.SurveyConfigManager
import com.google.gson.JsonObject
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import retrofit2.Response
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Moves one capture's photos from the receiver to the phone while they are taken (download half:
 * PhotoDownloadHelper), keeps the receiver's position of each photo (CPOS messages or pos.txt), and,
 * with auto upload on, sends each downloaded photo to the solve server at once so that only the
 * commit is left when the capture ends.
 */
class PhotoTransferManager {
    private val downloadHelper = PhotoDownloadHelper()
    private val uploadExecutor = Executors.newSingleThreadExecutor()
    private val uploadTasks = ConcurrentHashMap<String, MutableList<Future<*>>>()

    /** Photos (file names) that are to go to the server in this task. */
    val allUploadList: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** Photos (file names) the server has taken. */
    val hasUploadList: MutableList<String> = java.util.Collections.synchronizedList(ArrayList())

    /** Photo file name → ({longitude, latitude, height}, {yaw, pitch, roll}). */
    var photoAndPos = ConcurrentHashMap<String, Pair<DoubleArray, DoubleArray>>()
        private set

    private var posFilePath: String? = null

    val fileSavePath: String
        get() = downloadHelper.fileSavePath

    private val photoListener = DeviceEventListener { event, _, commandName, commandStatus, datas ->
        if (event == DeviceEvent.DEVICE_SIC_EVENT && commandName == "CAMERA.PHOTO.START" && commandStatus == 0 && datas.size >= 2) {
            val photo = datas[1].toString()
            if (photo.endsWith(".jpg", true) || photo.endsWith(".jpeg", true)) {
                downloadHelper.downloadOnePhoto(photo)
            }
        }
    }

    private val downloadCallback = object : PhotoDownloadHelper.PhotoDownloadCallback {
        override fun onCreateDirComplete(dirFile: File?) {}
        override fun onDownloadOnePhotoStart(photoFile: File?) {}
        override fun onDownloadOnePhotoComplete(photoFile: File?) {
            if (photoFile != null && SurveyConfigManager.getInstance().config.isAutoUpload) {
                if (!allUploadList.contains(photoFile.name)) allUploadList.add(photoFile.name)
                uploadOnePhoto(photoFile)
            }
        }
    }

    init {
        downloadHelper.addDownloadCallback(downloadCallback)
    }

    fun startNewTask() {
        downloadHelper.startNewTask()
        interruptUploadTask(null)
        allUploadList.clear()
        hasUploadList.clear()
        photoAndPos = ConcurrentHashMap()
        posFilePath = null
        DeviceManager.rtkDevice?.unRegisterEventListener(photoListener)
        DeviceManager.rtkDevice?.registerEventListener(photoListener)
    }

    fun destroy() {
        DeviceManager.rtkDevice?.unRegisterEventListener(photoListener)
        interruptUploadTask(null)
        uploadExecutor.shutdownNow()
        downloadHelper.removeDownloadCallback(downloadCallback)
        downloadHelper.destroy()
    }

    // ---- positions ----

    /** CPOS: image name, latitude, longitude, height, roll, pitch, yaw. */
    fun receivePosMessage(datas: List<Any?>) {
        if (datas.size < 7) return
        val name = File(datas[0].toString()).name
        val v = datas.subList(1, 7).map { it.toString().toDoubleOrNull() ?: 0.0 }
        photoAndPos[name] = Pair(doubleArrayOf(v[1], v[0], v[2]), doubleArrayOf(v[5], v[4], v[3]))
    }

    fun receivePosFile(path: String) {
        posFilePath = path
    }

    fun hasReceivePosFile(): Boolean = posFilePath != null || photoAndPos.isNotEmpty()

    fun isPosDownloadComplete(): Boolean = posFilePath?.let { File(it).exists() } ?: false

    // ---- download half ----

    fun checkWhichNotDownload(photoList: List<String>): List<String> =
        photoList.filter { !downloadHelper.hasDownloadList.contains(it) }

    fun isAllDownloadTaskComplete(): Boolean = downloadHelper.downloadFutureList.all { it.isDone }

    fun isAllDownloadTaskWithPosComplete(): Boolean = isAllDownloadTaskComplete() && isPosDownloadComplete()

    fun stopAllDownloadTask() = downloadHelper.stopAllDownloadTask()

    fun downloadPhotoList(photoList: List<String>) = downloadHelper.downloadPhotoList(photoList)

    // ---- upload half ----

    fun getUploadTaskSize(dirName: String): Int =
        uploadTasks[dirName]?.count { !it.isDone } ?: 0

    fun checkWhichNotUpload(photoList: List<String>): List<String> =
        photoList.map { File(it).name }.filter { !hasUploadList.contains(it) }

    fun uploadOnePhoto(photo: File) {
        val dir = photo.parentFile ?: return
        val task = uploadExecutor.submit {
            try {
                val parts = PhotoServerManage.getInstance().getUploadParts2(photo)
                parts.add(MultipartBody.Part.createFormData("file", photo.name, photo.asRequestBody("image/jpeg".toMediaTypeOrNull())))
                val response = PhotoServerManage.getInstance().serverAPI.uploadImage(parts).execute()
                val body = response.body()
                if (response.isSuccessful && body != null && body["code"]?.asInt == 0) {
                    val config = PhotogrammetryUtils.readXmlConfig(dir.path)
                    config.photoAndIds[photo.name] = body["data"].asString
                    PhotogrammetryUtils.writeXmlConfig(dir.path, config)
                    if (!hasUploadList.contains(photo.name)) hasUploadList.add(photo.name)
                }
            } catch (e: Exception) {
                Log.w(TAG, "uploadOnePhoto: ${photo.name}: ${e.message}")
            }
        }
        uploadTasks.getOrPut(dir.name) { java.util.Collections.synchronizedList(ArrayList()) }.add(task)
    }

    /**
     * Asks the server to solve the photos uploaded under the given ids, with the camera file.
     * Null when the server cannot be reached.
     */
    fun commitTask(cameraTxt: File, photoIds: List<String>): Response<JsonObject>? {
        return try {
            val parts = ArrayList<MultipartBody.Part>()
            parts.add(MultipartBody.Part.createFormData("ids", photoIds.joinToString(",")))
            if (cameraTxt.exists()) {
                parts.add(MultipartBody.Part.createFormData("camera", cameraTxt.name, cameraTxt.asRequestBody("text/plain".toMediaTypeOrNull())))
            }
            PhotoServerManage.getInstance().serverAPI.commitTask(parts).execute()
        } catch (e: Exception) {
            Log.w(TAG, "commitTask: ${e.message}")
            null
        }
    }

    /** Cancels the pending uploads of one photo group (its folder name), or of all with null. */
    fun interruptUploadTask(dirName: String?) {
        val keys = if (dirName == null) uploadTasks.keys.toList() else listOf(dirName)
        keys.forEach { key -> uploadTasks.remove(key)?.forEach { it.cancel(true) } }
    }

    companion object {
        const val TAG = "PhotoTransferManager"
    }
}
