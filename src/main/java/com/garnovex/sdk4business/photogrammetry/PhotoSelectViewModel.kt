/*
 * Zips a photo directory, uploads it to the photogrammetry server, polls for the processing result
 * and then downloads and unpacks the result archive, reporting each stage through LiveData. The
 * calls run in order: uploadFile starts timeCountdown on success, timeCountdown calls queryById
 * every 15 seconds, a "success" answer calls punctumDownload, and punctumDownload ends the
 * countdown with timeClose. The job id and status are shared through the PictureStatueManage
 * singleton config and its XML file, so a later query or download finds the id that the upload
 * stored. Tie point entry and the NEH calculation also go through that singleton.
 */
package com.garnovex.sdk4business.photogrammetry

import android.content.Context
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.garnovex.app.App
import com.garnovex.app.model.system.SystemDirectory
import com.garnovex.pointcalculation.TiePoint
import com.garnovex.sdk4business.photogrammetry.net.SysManagerAPI
import com.garnovex.sdk4business.photogrammetry.tools.PhotoServerManage
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import com.garnovex.sdk4business.photogrammetry.tools.ProgressRequestBody
import com.garnovex.sdk4business.photogrammetry.tools.StringUtil
import com.garnovex.sdk4business.util.FileUtils
import com.garnovex.test.R
import com.garnovex.utils.ThreadPoolManager
import com.garnovex.utils.`object`.ObjectConverter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class PhotoSelectViewModel : ViewModel() {
    /**
     * Result codes seen by observers: 0 when the download callback finishes while the countdown is
     * active, 1 for a zip failure, a network failure, a non-200 upload or a "failure" status, 2
     * when the server rejects the upload, 3 when the countdown runs out.
     */
    var resultLiveData = MutableLiveData<Int>()
    var tipLiveData = MutableLiveData<String>()
    var progressLiveData = MutableLiveData<Int>()
    var saveLiveData = MutableLiveData<TiePoint>()
    var addTiePoint = MutableLiveData<Boolean>()

    var countDisposable: Disposable? = null
    /**
     * Set by timeCountdown and queryById and cleared by timeClose; punctumDownload posts code 0
     * only while it is true.
     */
    var isTimeIng = false

    private companion object {
        /**
         * Used as the Retrofit callback executor for downloads, so the blocking file copy in
         * onResponse runs on one background thread, one download at a time.
         */
        private val downloadExecutor = Executors.newSingleThreadExecutor()
    }

    /**
     * 检查网络连接
     */
    private fun isNetworkConnected(): Boolean {
        val cm = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = cm.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnectedOrConnecting
    }

    fun uploadFile(pathFile: String, fileName: String) {
        if (TextUtils.isEmpty(fileName))
            return
        // Zipping and building the request are blocking, so all of the work runs on the shared
        // thread pool; this is also why results are sent with postValue.
        ThreadPoolManager.getInstance().addTask {
            var base = pathFile
            PhotogrammetryUtils.releaseSourceFile(base)
            val zipBaseDir = SystemDirectory.getSoftwareDirectory() + "/Command"
            val dirFile = File(zipBaseDir)
            if (!dirFile.exists()) {
                dirFile.mkdirs()
            }
            // Zip the parent directory of the given path
            base = base.substring(0, base.lastIndexOf("/"))
            // The upload reads this path, so an archive left by an earlier run is removed first.
            val zipFile = File(zipBaseDir + File.separator + fileName + ".zip")
            if (zipFile.exists()) {
                zipFile.delete()
            }
            try {
                FileUtils.ZipFile2(base, zipBaseDir, fileName)
            } catch (e: Exception) {
                e.printStackTrace()
                // A zip error ends the task before any request is made.
                resultLiveData.postValue(1)
                return@addTask
            }

            val map = PhotoServerManage.getInstance().getUploadParts2(zipFile)
            val body = PhotoServerManage.getInstance().getFile(zipFile)
            // The callback fires from the OkHttp writing thread as bytes are sent, so progress
            // must be posted, not set.
            val parts: ProgressRequestBody = ProgressRequestBody(body) { curLen ->
                progressLiveData.postValue(curLen)
            }

            map.add(MultipartBody.Part.createFormData("file", zipFile.name, parts))
            // Resets the progress display before the new upload starts.
            progressLiveData.postValue(0)
            PhotoServerManage.getInstance().getServerAPI().punctumUpload(map)
                .enqueue(object : Callback<JsonObject> {
                    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                        resultLiveData.postValue(1)
                        tipLiveData.postValue(App.app.getString(R.string.network_connection_timeout))
                        call.cancel()
                    }

                    override fun onResponse(
                        call: Call<JsonObject>, response: Response<JsonObject>
                    ) {
                        if (response.code() == 200) {
                            if (zipFile.exists()) {
                                zipFile.delete()
                            }
                            val jsonObject = response.body()
                            Log.i("Show", "$jsonObject")
                            // Success needs both code 0 and a non-empty "data" string; that string
                            // is the job id that queryById and punctumDownload later use.
                            if (jsonObject != null && jsonObject["code"]?.asInt == 0) {
                                val dataID = jsonObject["data"].asString
                                if (!TextUtils.isEmpty(dataID)) {
                                    PictureStatueManage.getInstance().config.dataID = dataID
                                    PictureStatueManage.getInstance().config.method = 1
                                    PictureStatueManage.getInstance().config.setStatue(1)
                                    // The config is saved to XML before polling starts, so the job
                                    // id and status 1 survive once the ViewModel is gone.
                                    PictureStatueManage.getInstance().writeXmlConfig()
                                    timeCountdown()
                                    // Returns from the callback so the rejection handling below is
                                    // skipped.
                                    return
                                }
                            }
                            // With a Chinese locale the server's own message is shown; otherwise a
                            // localized generic text is used.
                            if (StringUtil.isLanguageZH(App.app)) {
                                if (jsonObject != null && jsonObject["msg"] != null && !jsonObject["msg"].isJsonNull) {
                                    val msg = jsonObject["msg"]?.asString
                                    tipLiveData.postValue(msg)
                                }
                            } else {
                                tipLiveData.postValue(App.app.getString(R.string.FileUpLoadFaile))
                            }
                            PictureStatueManage.getInstance().config.setStatue(2)
                            PictureStatueManage.getInstance().writeXmlConfig()
                            resultLiveData.postValue(2)
                        } else {
                            resultLiveData.postValue(1)
                        }
                        call.cancel()
                    }
                })
        }
    }

    /**
     * intervalRange emits 0 to 299, one per second, starting at once; ticks 0, 15, ..., 285 give
     * 20 queries. Completion after about 300 seconds posts 3, unless timeClose has disposed the
     * stream first. Values are observed on the main thread, and queryById only enqueues an async
     * call.
     */
    fun timeCountdown() {
        isTimeIng = true
        countDisposable = Observable.intervalRange(0, 300, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { t ->
                if (ObjectConverter.toInt(t) % 15 == 0) {
                    queryById()
                }
            }
            .doOnComplete {
                resultLiveData.postValue(3)
            }.subscribe()
    }


    /**
     * Unlike autoAddTiePoint, this also notifies observers through addTiePoint.
     */
    fun addTiePoint(id: Int, x: Double, y: Double) {
        PictureStatueManage.getInstance().addTiePoint(id, x, y)
        addTiePoint.postValue(true)
    }

    fun autoAddTiePoint(id: Int, x: Double, y: Double) {
        PictureStatueManage.getInstance().addTiePoint(id, x, y)
    }

    fun calculation() {
        // Converts the singleton's current tie point and hands the result to observers through
        // saveLiveData.
        val tiePointNEH = PictureStatueManage.getInstance().getTiePointNEH(PictureStatueManage.getInstance().tiePoint)
        saveLiveData.postValue(tiePointNEH)
    }

    /**
     * Returns without a request if no upload has stored a job id.
     */
    fun queryById() {
        val dataID = PictureStatueManage.getInstance().config.dataID
        if (TextUtils.isEmpty(dataID)) {
            return
        }
        isTimeIng = true
        PhotoServerManage.getInstance().getServerAPI().queryById(dataID)
            .enqueue(object : Callback<JsonObject> {
                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    resultLiveData.postValue(1)
                    tipLiveData.postValue(App.app.getString(R.string.network_connection_timeout))
                }

                override fun onResponse(
                    call: Call<JsonObject>, response: Response<JsonObject>
                ) {
                    // Non-200 replies are ignored, so the next countdown tick simply queries
                    // again.
                    if (response.code() == 200) {
                        val asJsonObject = response.body()
                        Log.i("Show", "$asJsonObject")
                        // A "success" status downloads into the photo directory that the singleton
                        // reports.
                        if (asJsonObject?.get("data")?.asString.equals("success", ignoreCase = true)) {
                            val photoDirBean = PictureStatueManage.getInstance().getPhotoDirBean()
                            punctumDownload(photoDirBean.getDirPath())
                        } else if (asJsonObject?.get("data")?.asString.equals("failure", ignoreCase = true)) {
                            // Status 2 marks the job as failed in the saved config.
                            PictureStatueManage.getInstance().config.statue = 2
                            PictureStatueManage.getInstance().writeXmlConfig()
                            resultLiveData.postValue(1)
                            if (StringUtil.isLanguageZH(App.app))
                                tipLiveData.postValue(asJsonObject?.get("msg")?.asString)
                            else
                                tipLiveData.postValue(App.app.getString(R.string.solution_failed))

                        } else {
                            // Any other status, such as still processing, shows the server message
                            // only for a Chinese locale and waits for the next tick.
                            if (StringUtil.isLanguageZH(App.app))
                                tipLiveData.postValue(asJsonObject?.get("msg")?.asString)
                        }
                    }
                }
            })
    }

    fun timeClose() {
        isTimeIng = false
        // Disposing stops later queries and also stops the completion that would post code 3.
        if (countDisposable != null && countDisposable?.isDisposed == false) {
            countDisposable?.dispose()
        }
    }

    /**
     * Reads the job id from the XML config in downloadPath itself, not from the singleton, and
     * returns silently when offline or when no id is stored.
     */
    fun punctumDownload(downloadPath: String) {
        if (!isNetworkConnected())
            return
        val config = PhotogrammetryUtils.readXmlConfig(downloadPath)
        val dataID = config.dataID
        if (TextUtils.isEmpty(dataID))
            return

        // A separate Retrofit instance is built so that its callbacks run on downloadExecutor
        // instead of the main thread.
        val builder = Retrofit.Builder()
        builder.baseUrl("http://photo-server.example:20132")
        builder.callbackExecutor(downloadExecutor)
        val retrofit = builder.build()
        retrofit.create(SysManagerAPI::class.java).downloadFile("punctum/downloadZip?id=$dataID")
            .enqueue(object : Callback<ResponseBody> {
                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    // Only a toast is shown; the countdown keeps running, so a later "success"
                    // query calls the download again.
                    ToastUtils.showShort(App.app.getString(R.string.download_fail) + t)
                }

                override fun onResponse(
                    call: Call<ResponseBody>, response: Response<ResponseBody>
                ) {//请求成功，单线程下载
                    if (response.isSuccessful) { //下载文件放在子线程
                        //保存到本地
                        val file = File("$downloadPath/RtkSfmFile.zip")
                        val inputStream = response.body()!!.byteStream()
                        try {
                            file.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                        var fos: BufferedOutputStream? = null
                        var downloadOk = true
                        try {
                            fos = BufferedOutputStream(FileOutputStream(file))
                            val `is` = inputStream
                            var len: Int
                            // Copies in 4096-byte chunks until read returns -1 at the end of the
                            // stream.
                            val buf = ByteArray(4096)
                            while (`is`!!.read(buf).also { len = it } != -1) {
                                fos.write(buf, 0, len)
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                            downloadOk = false
                        } finally {
                            try {
                                inputStream.close()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                            try {
                                if (fos != null) {
                                    fos.flush()
                                    fos.close()
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }

                        // The archive is unpacked into the same folder and deleted only after
                        // unzipping succeeds; an unzip error marks the download as failed.
                        if (downloadOk && file.exists()) {
                            try {
                                FileUtils.UnZipFile(downloadPath, downloadPath, "RtkSfmFile.zip")
                                file.delete()
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                                downloadOk = false
                            }
                        } else {
                            downloadOk = false
                        }
                        // Status 3 is written only after both the copy and the unzip succeed; on
                        // failure the saved config stays as it was.
                        if (downloadOk) {
                            config.statue = 3
                            PhotogrammetryUtils.writeXmlConfig(downloadPath, config)
                        }
                    }
                    // This runs for every response, successful or not. Code 0 depends only on
                    // isTimeIng, and timeClose then ends polling in all cases.
                    if (isTimeIng) {
                        resultLiveData.postValue(0)
                    }
                    timeClose()
                }
            })
    }


}
