/*
 * Bound service that solves photo directories one at a time. A client calls registerCallback, then
 * startSolve, which checks the directory's config.xml state, skips a directory that already has a
 * running task, and queues startOfflineSfm on a single-thread executor. startOfflineSfm writes
 * statue 4, counts and optionally filters the JPEGs, and starts timed guessed progress ticks on
 * the main looper. It then runs the native solve and writes statue 3 or 2 before reporting the
 * result. Progress is pushed to the callback as JSON and can also be polled through getProcess,
 * which reads progressMap and the stored futures.
 */
package com.garnovex.sdk4business.photogrammetry

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.google.gson.Gson
import com.rtk.sfm.lib.RtkSfmLib
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean
import com.garnovex.sdk4business.photogrammetry.event.SolveProgressEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveResultEvent
import com.garnovex.sdk4business.photogrammetry.tools.OpenCvHelper
import com.garnovex.sdk4business.photogrammetry.tools.PhotoManager
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatue
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

class PhotoSolveService : Service() {

    companion object {
        private const val TAG = "PhotoSolveService"
        /**
         * Also passed to OpenCvHelper as its target; filtering only runs when a directory holds
         * more than 12 JPEGs.
         */
        const val TARGET_SOLVE_COUNT = 10 // 解算目标数量
        /**
         * Guessed ticks stop once currentProgress reaches 94 (this value minus one); the guessed
         * range above the first 10% is 85 points.
         */
        private const val MAX_GUESS_PROGRESS = 95 // 进度值最大只猜测到95%
    }

    /**
     * 当前进度
     */
    private var currentProgress = 0

    /**
     * 是否debug模式，用于帮助调试删图等功能
     */
    private var debugFilter = false

    /**
     * 回调接口
     */
    private var solveResultCallback: ISolveCallback? = null

    /**
     * Carries the guessed progress ticks; removeCallbacksAndMessages(null) drops every pending
     * tick, and this happens on start, failure and completion.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    private val solveBinder = SolveBinder()

    /**
     * Every startOfflineSfm runs on this thread, so a second directory waits until the current
     * solve returns.
     */
    private val solveExecutor = Executors.newSingleThreadExecutor()//单线程，任务排队执行

    /**
     * Last progress reported per dirPath, which getProcess falls back to while a task is
     * unfinished.
     */
    private val progressMap: ConcurrentHashMap<String, Int> = ConcurrentHashMap()

    /**
     * Future per dirPath, used to reject a second start while running and to report 100 once done;
     * entries are only cleared in onBind.
     */
    private val solveTaskMap: ConcurrentHashMap<String, Future<*>> = ConcurrentHashMap()

    override fun onBind(intent: Intent?): IBinder {
        Log.d(TAG, "onBind: ")
        // Each bind starts from empty maps, so getProcess returns 0 for directories handled before
        // the bind.
        progressMap.clear();
        solveTaskMap.clear();
        return solveBinder
    }

    override fun onDestroy() {
        Log.d(TAG, "onDestroy: ")
        mHandler.removeCallbacksAndMessages(null)
        // shutdownNow discards queued solves and interrupts the thread of the running one.
        solveExecutor.shutdownNow()
        super.onDestroy()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        Log.d(TAG, "onStart: ")
        super.onStart(intent, startId)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Log.d(TAG, "onStartCommand: ")
        return super.onStartCommand(intent, flags, startId)
    }

    inner class SolveBinder : IAidlSolve.Stub() {
        /**
         * A null dirJson does nothing; the JSON is decoded here and decoded again inside
         * startOfflineSfm on the executor.
         */
        override fun startSolve(currentProjectName: String, dirJson: String?, type: Int, solveType: Int, debug: Boolean) {
            dirJson?.let {
                val bean = Gson().fromJson(dirJson, PhotoDirBean::class.java)
                val xmlConfig = PhotogrammetryUtils.readXmlConfig(bean.dirPath)
                if (xmlConfig != null) {
                    // An existing config must hold statue 0 or 2, so a directory at 4 (solving) or
                    // 3 (solved) gets RESULT_STATE_ERROR; a missing config passes.
                    if (xmlConfig.statue != 0 && xmlConfig.statue != 2) {
                        solveResultCallback?.solveResultCallback(
                            Gson().toJson(
                                SolveResultEvent(
                                    bean.dirPath,
                                    SolveResultEvent.RESULT_STATE_ERROR
                                )
                            )
                        )
                        return
                    }
                }
                if (solveTaskMap.containsKey(bean.dirPath)) {
                    val future = solveTaskMap[bean.dirPath]
                    // A finished future does not block a new start; it is replaced below.
                    if (future != null && !future.isDone) {
                        Log.w(TAG, "task exist:" + bean.dirPath)
                        return
                    }
                }

                // An exception thrown by the solve is caught here and turned into solveFailed,
                // which writes statue 2 and reports failure.
                val future = solveExecutor.submit(Runnable {
                    try {
                        val currentTimeMillis = System.currentTimeMillis()
                        startOfflineSfm(dirJson = dirJson, debug = debug) // 启动离线解算模块
                        println("startSolve: cost:" + (System.currentTimeMillis() - currentTimeMillis) + "ms")
                        Log.e(
                            TAG,
                            "startSolve: cost:" + (System.currentTimeMillis() - currentTimeMillis) + "ms"
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                        solveFailed(bean)
                    }
                })
                solveTaskMap[bean.dirPath] = future
            }
        }

        /**
         * Only one callback is held; a later registration replaces it and null stops all events.
         */
        override fun registerCallback(callback: ISolveCallback?) {
            solveResultCallback = callback
        }

        /**
         * A finished future yields 100 whether the solve succeeded or failed; otherwise the last
         * mapped progress, otherwise 0.
         */
        override fun getProcess(dirPath: String?): Int {
            if (dirPath == null) {
                return 0
            }

            if (solveTaskMap.containsKey(dirPath)) {
                val future = solveTaskMap[dirPath]
                future?.run {
                    if (isDone) {
                        return 100;
                    }
                }
            }

            if (progressMap.containsKey(dirPath)) {
                val progress = progressMap[dirPath]
                return progress ?: 0;
            }

            return 0;
        }

    }

    /**
     * Delay between guessed ticks: 16 s when the device model name contains "C10", otherwise 8 s.
     */
    private fun getEachPhotoTime(): Long {
        val model = Build.MODEL
        if (model.contains("C10")) {
            return 16000L
        }
        return 8000L
    }

    /**
     * With 85 images the divider is 1, so ticks climb from 10 to 94 and stop; with more than 85
     * the integer divider is 0, so each tick re-reports the same value until the handler is
     * cleared.
     */
    private fun guessSolveProgress(dirPath: String, imageCount: Int) {
        if (currentProgress >= MAX_GUESS_PROGRESS-1) {
            mHandler.removeCallbacksAndMessages(null)
            return
        }
        mHandler.postDelayed({
            // Integer division: 10 images gives 85 / 10 = 8 points per tick; the caller never
            // passes 0.
            val divider = (MAX_GUESS_PROGRESS-10) / imageCount
            returnSolveProgress(dirPath, currentProgress + divider)
            guessSolveProgress(dirPath, imageCount)
        }, getEachPhotoTime())
    }

    /**
     * 回调解算进度
     */
    private fun returnSolveProgress(dirPath: String, progress: Int) {
        // A value of 100 or more resets the shared tick counter and cancels pending ticks; the map
        // and callback still receive the value.
        if (progress >= 100) {
            currentProgress = 0
            mHandler.removeCallbacksAndMessages(null)
        } else {
            currentProgress = progress
        }
        progressMap[dirPath] = progress
        solveResultCallback?.solveProgressCallback(
            Gson().toJson(
                SolveProgressEvent(
                    dirPath,
                    progress
                )
            )
        )
    }

    /**
     * Reads config.xml again, marks both the bean and the file with statue 2, then reports
     * RESULT_SOLVE_FAILED.
     */
    private fun solveFailed(bean: PhotoDirBean) {
        mHandler.removeCallbacksAndMessages(null)
        val config = PhotogrammetryUtils.readXmlConfig(bean.dirPath)
        bean.statue = 2
        config.statue = 2
        PhotogrammetryUtils.writeXmlConfig(bean.dirPath, config)
        solveResultCallback?.solveResultCallback(
            Gson().toJson(
                SolveResultEvent(
                    bean.dirPath,
                    SolveResultEvent.RESULT_SOLVE_FAILED
                )
            )
        )
    }

    private fun startOfflineSfm(dirJson: String, debug: Boolean) {
        // Drops ticks still pending from a previous directory before this one starts.
        mHandler.removeCallbacksAndMessages(null)
        val bean = Gson().fromJson(dirJson, PhotoDirBean::class.java)
        // A missing config.xml is created with method 1, statue 0 and an empty photo map, so the
        // read below always finds one.
        if (!File(bean.dirPath, "config.xml").exists()) {
            val pictureStatue = PictureStatue()
            pictureStatue.method = 1
            pictureStatue.statue = 0
            pictureStatue.dataID = ""
            pictureStatue.photoAndPos = ConcurrentHashMap()
            PhotogrammetryUtils.writeXmlConfig(bean.dirPath, pictureStatue)
        }
        val config = PhotogrammetryUtils.readXmlConfig(bean.dirPath)
        // Unlike the binder check, statue 3 is accepted here, so a directory without config.xml
        // when startSolve ran can still reach this point.
        if (config.statue != 0 && config.statue != 2 && config.statue != 3) {
            solveResultCallback?.solveResultCallback(
                Gson().toJson(
                    SolveResultEvent(
                        bean.dirPath,
                        SolveResultEvent.RESULT_STATE_ERROR
                    )
                )
            )
            return
        }
        progressMap[bean.dirPath] = 0

        returnSolveProgress(bean.dirPath, 0)//进度更新到0
        // 更新状态,开始准备解算（图片筛选POS处理）
        bean.statue = 4
        // Statue 4 stays in config.xml until the end, where it becomes 3 or 2, so startSolve
        // rejects this directory meanwhile.
        config.statue = 4
        PhotogrammetryUtils.writeXmlConfig(bean.dirPath, config)
        val beginTime = System.currentTimeMillis()
        //POS读取
        Log.d(TAG, "readPos")
        val file = File(bean.dirPath)
        val posMap = PhotogrammetryUtils.readPos(file.path + "/pos.txt")

        //图片筛选
        val filterPaths = ArrayList<File>()
        // listFiles returns null for a missing or unreadable directory, which counts as 0 images;
        // only the four exact extension spellings are counted.
        val fileArray = File(bean.dirPath).listFiles()
        var jpgSize = 0
        if (fileArray != null) {
            for (file in fileArray) {
                if (file.extension == "jpg" || file.extension == "JPG" || file.extension == "jpeg" || file.extension == "JPEG") {
                    jpgSize++
                }
            }
        }
        Log.d(TAG, "startOfflineSolve:before filter jpgSize=" + jpgSize)
        returnSolveProgress(bean.dirPath, 5)//5%
        // For example, 12 images skip filtering and 13 trigger it; debugFilter forces it
        // regardless of count.
        if (jpgSize > PhotoSolveService.TARGET_SOLVE_COUNT + 2 || debugFilter) {//略大于的图片不筛选了
            val opencvHelper = OpenCvHelper
            opencvHelper.targetSolveCount = PhotoSolveService.TARGET_SOLVE_COUNT
            opencvHelper.initParam(2, file, posMap)
            // The filter pass itself only runs when the caller passed debug as true; initParam
            // runs either way.
            if (debug) {
                opencvHelper.startFilterPhoto(file)
            }
        }

        returnSolveProgress(bean.dirPath, 10)//10%
        // Counted again because filtering may remove images. filteredJpgSize is the count that drives the
        // guessed ticks.
        val filteredFileArray = File(bean.dirPath).listFiles()
        var filteredJpgSize = 0
        if (filteredFileArray != null) {
            for (filteredFile in filteredFileArray) {
                if (filteredFile.extension == "jpg" || filteredFile.extension == "JPG" || filteredFile.extension == "jpeg" || filteredFile.extension == "JPEG") {
                    filteredJpgSize++
                    filterPaths.add(filteredFile)
                }
            }
        }
        // Sorted by file name so the collected paths have a stable order.
        if (filterPaths.size > 1) {
            filterPaths.sortBy { it.name }
        }
        Log.d(TAG, "startOfflineSolve:after filter jpgSize=" + filteredJpgSize)
        if (debugFilter) {//如果调试筛图，在这里return就可以了，后面有点逻辑开销
            return
        }

        // Ticks start only when at least one image remains, which keeps the divider from being a
        // division by zero.
        if (filteredJpgSize > 0) guessSolveProgress(bean.dirPath, filteredJpgSize)
        // PhotoManager.ffff and PhotoManager.eeee bracket the native call, each given the
        // directory's pos.txt path.
        PhotoManager.ffff(file.path + "/pos.txt")
        val result = RtkSfmLib.a(file.path)
        PhotoManager.eeee(file.path + "/pos.txt")
        // Defaults to failure; imageCountTotal is the count before filtering and imageAfterFilter
        // the count after.
        val solveResultEvent = SolveResultEvent(bean.dirPath, SolveResultEvent.RESULT_SOLVE_FAILED)
        solveResultEvent.imageCountTotal = jpgSize
        solveResultEvent.imageAfterFilter = filteredJpgSize
        // Any result string containing "success" counts as success and writes statue 3.
        if (result.contains("success")) {
            config.statue = 3
            solveResultEvent.resultCode = SolveResultEvent.RESULT_SOLVE_SUCCESS
        } else {
            config.statue = 2
            solveResultEvent.resultCode = SolveResultEvent.RESULT_SOLVE_FAILED
        }
        PhotogrammetryUtils.writeXmlConfig(bean.dirPath, config)
        // costTime is measured from just after statue 4 was written, so it excludes config
        // creation.
        solveResultEvent.costTime = System.currentTimeMillis() - beginTime
        // No final 100 progress event is sent; getProcess reports 100 through the finished future
        // instead.
        mHandler.removeCallbacksAndMessages(null)
        solveResultCallback?.solveResultCallback(Gson().toJson(solveResultEvent))
        Log.d(TAG, "startOfflineSolve: 解算完成$result")
    }

}
