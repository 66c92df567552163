/*
 * Downloads photos one at a time, by name, into a session folder under the current project's
 * directory, and tells registered callbacks when the folder is made and when each photo starts and
 * completes. downloadOnePhoto skips names that are already pending, creates the folder on first
 * use, and submits a task that calls PhotoManager.downImage with fileSavePath. On success the name
 * is recorded and a camera parameter txt may be written. On failure the name is removed from both
 * lists and any partial file is deleted, so it can be retried.
 */
package com.garnovex.sdk4business.photogrammetry.tools

import android.graphics.BitmapFactory
import android.util.Log
import com.garnovex.app.model.project.ProjectManager
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future

class PhotoDownloadHelper {
    /**
     * Names whose download reported success; destroy and startNewTask clear it.
     */
    private val hasDownloadFile: MutableList<String> = CopyOnWriteArrayList()
    val hasDownloadList: List<String>
        get() = hasDownloadFile
    /**
     * Duplicate guard for downloadOnePhoto: a name stays here after success, so it downloads at
     * most once per session unless it fails.
     */
    private val waitDownloadTaskFile: MutableList<String> = CopyOnWriteArrayList()
    /**
     * Single thread, so downloads run one at a time in submission order; stopAllDownloadTask
     * replaces it.
     */
    var downloadExecutor = Executors.newSingleThreadExecutor()
    private val callbackList: MutableList<PhotoDownloadCallback> = CopyOnWriteArrayList()
    var fileBasePath: String = ""
        private set
    var fileSavePath: String = ""
        private set
    /**
     * Kept so stopAllDownloadTask can cancel submitted tasks.
     */
    var downloadFutureList: MutableList<Future<*>> = ArrayList()

    interface PhotoDownloadCallback {
        fun onCreateDirComplete(dirFile: File?)
        fun onDownloadOnePhotoStart(photoFile: File?)
        fun onDownloadOnePhotoComplete(photoFile: File?)
    }

    private fun createFileDirs() {
        val dirName = StringUtil.getCurrentDataTime("yyyyMMdd")
        val fileName = StringUtil.getCurrentDataTime("")
        // Gives the path <project dir>/<yyyyMMdd>/<fileName>, so sessions on the same day share
        // the date folder.
        fileBasePath =
            ProjectManager.getInstance().getCurrentProject().getProjectDirectory() + File.separator + dirName
        val baseDir = File(fileBasePath)
        if (!baseDir.exists()) {
            baseDir.mkdirs()
        }
        fileSavePath = fileBasePath + File.separator + fileName
        val takeDir = File(fileSavePath)
        if (!takeDir.exists()) {
            takeDir.mkdirs()
        }
        // Runs on the caller's thread, before any download task is submitted.
        for (callback in callbackList) {
            callback.onCreateDirComplete(takeDir)
        }
    }

    private fun downloadPhotoComplete(photoFile: File?) {
        // photoFile is non-null here because the only caller checks it first.
        Log.d(TAG, "downloadPhotoComplete: " + photoFile!!.name)
        writeCameraTxt(photoFile)
        for (callback in callbackList) {
            callback.onDownloadOnePhotoComplete(photoFile)
        }
    }

    private fun writeCameraTxt(beginPhotoFile: File?) {
        if (beginPhotoFile == null || !beginPhotoFile.exists() || beginPhotoFile.parent == null) {
            return
        }

        //  判断是否存在相机镜头参数txt
        if (PhotogrammetryUtils.cameraTxtExist(beginPhotoFile.parent)) {
            return
        }

        //  读取像片宽高
        val bitmap = BitmapFactory.decodeFile(beginPhotoFile.path)
        if (bitmap != null) {
            val width = bitmap.width
            val height = bitmap.height

            //  查找不到相机镜头参数 txt 写入一个
            PhotogrammetryUtils.writeCameraTxt(beginPhotoFile.parent, width, height)
        }
    }

    fun addDownloadCallback(callback: PhotoDownloadCallback) {
        if (!callbackList.contains(callback)) {
            callbackList.add(callback)
        }
    }

    fun destroy() {
        stopAllDownloadTask()
        hasDownloadFile.clear()
    }

    fun downloadOnePhoto(ftpFileName: String) {
        val downloadTask: Future<*>?
        if (waitDownloadTaskFile.contains(ftpFileName)) {
            Log.d(TAG, "downloadOnePhoto: has exist:$ftpFileName")
            return
        }
        waitDownloadTaskFile.add(ftpFileName)
        val downloadFile = File(ftpFileName)
        try {
            Log.d(TAG, "downloadOnePhoto: $ftpFileName")
            // The first call after construction or startNewTask creates the folder.
            if ((fileBasePath.length == 0) || (fileSavePath.length == 0)) {
                createFileDirs()
            }
            for (callback in callbackList) {
                callback.onDownloadOnePhotoStart(downloadFile)
            }
            val singleDownloadTask = Runnable {
                try {
                    PhotoManager.GetInstance().downImage(
                        downloadFile,
                        { state, photoFile ->
                            Log.d(TAG, "downloadOnePhoto: $state,$ftpFileName")
                            // States are matched as literal strings; any other state leaves the
                            // name pending and records nothing.
                            if (state == "FTP_DOWN_SUCCESS" && photoFile != null) {
                                hasDownloadFile.add(ftpFileName)
                                downloadPhotoComplete(photoFile)
                            } else if (state == "FTP_DOWN_FAIL") {
                                hasDownloadFile.remove(ftpFileName)
                                waitDownloadTaskFile.remove(ftpFileName)
                                // Deletes the partial file by its base name inside fileSavePath,
                                // where downImage was told to save.
                                File("$fileSavePath/" + downloadFile.name).delete()
                            }
                        },
                        fileSavePath
                    )
                } catch (e: Exception) {
                    Log.w(TAG, "downloadOnePhoto: exception:" + e.message)
                    e.printStackTrace()
                    hasDownloadFile.remove(ftpFileName)
                    waitDownloadTaskFile.remove(ftpFileName)
                    File("$fileSavePath/" + downloadFile.name).delete()
                    //  断开连接下次重新连接
                    PhotoManager.GetInstance().closeConnect()
                }
            }
            // The caller returns once the task is queued, before the download runs.
            downloadTask = downloadExecutor.submit(singleDownloadTask)
            downloadFutureList.add(downloadTask)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d(TAG, "downloadOnePhoto: downloadOnePhoto:" + e.message)
            hasDownloadFile.remove(ftpFileName)
            waitDownloadTaskFile.remove(ftpFileName)
            File("$fileSavePath/" + downloadFile.name).delete()
        }
    }

    /**
     * List order becomes download order because the executor has one thread.
     */
    fun downloadPhotoList(fileList: List<String>) {
        for (fileName in fileList) {
            downloadOnePhoto(fileName)
        }
    }

    fun removeDownloadCallback(callback: PhotoDownloadCallback) {
        callbackList.remove(callback)
    }

    /**
     * Call this before a new session; the next downloadOnePhoto then creates a fresh folder.
     */
    fun startNewTask() {
        Log.d(TAG, "startNewTask")
        stopAllDownloadTask()
        hasDownloadFile.clear()
        waitDownloadTaskFile.clear()
        fileBasePath = ""
        fileSavePath = ""
    }

    fun stopAllDownloadTask() {
        for (task in downloadFutureList) {
            if (!task.isDone && !task.isCancelled) {
                // Interrupts a running task; a queued task is cancelled and never starts.
                task.cancel(true)
            }
        }
        downloadFutureList.clear()
        // Also stops any tasks still queued; the new executor lets later downloads run.
        downloadExecutor.shutdownNow()
        downloadExecutor = Executors.newSingleThreadExecutor()
    }

    companion object {
        const val TAG = "PhotoTransferManager"
    }
}
