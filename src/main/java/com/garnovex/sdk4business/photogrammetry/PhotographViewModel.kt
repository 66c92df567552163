/*
 * Drives a photogrammetry capture session on an RTK device, from taking photos through to
 * downloading the solved result. A device listener records photo names and positions into
 * photoList, listCoord and posStrList while isOnClick is set. savePicture then waits for the
 * photos to download, and downloadPhotoComplete merges the position file, album config and
 * camera.txt and clears that state. punctumUpload sends the album as one zip or resumes a
 * per-photo upload. A successful commit starts timeCountdown, which polls queryById; on success
 * that calls punctumDownload. Results reach the UI only through the LiveData fields, and init must
 * run before destroy.
 */
package com.garnovex.sdk4business.photogrammetry

import android.content.Context
import android.graphics.BitmapFactory
import android.net.ConnectivityManager
import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.Utils
import com.google.gson.JsonObject
import com.garnovex.app.App
import com.garnovex.app.component.device.GnssDeviceUtils
import com.garnovex.app.model.system.SystemDirectory
import com.garnovex.device.DeviceEvent
import com.garnovex.device.DeviceEventListener
import com.garnovex.device.DeviceManager
import com.garnovex.sdk4business.manage.SurveyConfigManager
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean
import com.garnovex.sdk4business.photogrammetry.net.SysManagerAPI
import com.garnovex.sdk4business.photogrammetry.tools.PhotoManager
import com.garnovex.sdk4business.photogrammetry.tools.PhotoServerManage
import com.garnovex.sdk4business.photogrammetry.tools.PhotoTransferManager
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatue
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import com.garnovex.sdk4business.photogrammetry.tools.ProgressRequestBody
import com.garnovex.sdk4business.photogrammetry.tools.StringUtil
import com.garnovex.sdk4business.util.FileUtils
import com.garnovex.sdk4business.util.NetworkUtil
import com.garnovex.sdk4business.util.PhotoCommandUtil
import com.garnovex.test.R
import com.garnovex.utils.ThreadPoolManager
import com.garnovex.utils.`object`.ObjectConverter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import org.locationtech.jts.geom.Coordinate
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class PhotographViewModel : ViewModel() {
    private val TAG = "PhotographViewModel"
    /**
     * Assigned only in init; calling destroy before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceEventListener: DeviceEventListener
    /**
     * Resets capture state after every save attempt, successful or not, so the next session starts
     * from an empty photo and position list.
     */
    private fun clearData(){
        photoCountLiveData.postValue(0)
        photoList.clear()
        posStrList.clear()
        listCoord.clear()
    }

    /**
     * Returns true when a per-photo upload set exists, so punctumUpload skips the zip path. The
     * coroutine polls once per second, re-queuing missing photos until hasUploadList catches up
     * with allUploadList, then commits camera.txt with the stored position strings.
     */
    private fun continueUploadTask(): Boolean {
        if (photoTransferManager.allUploadList.size > 0) {
            viewModelScope.launch(Dispatchers.Default) {
                Log.d(TAG,"continueUploadTask: hasUploadSize=${photoTransferManager.hasUploadList.size},allSize=${photoTransferManager.allUploadList.size}")
                while (photoTransferManager.hasUploadList.size < photoTransferManager.allUploadList.size){
                    Log.d(TAG,"continueUploadTask: hasUploadSize=${photoTransferManager.hasUploadList.size},allSize=${photoTransferManager.allUploadList.size}")
                    val photoList=ArrayList<String>()
                    photoTransferManager.photoAndPos.forEach{
                        photoList.add(it.key)
                    }
                    val path = File(photoTransferManager.fileSavePath).name
                    // Missing photos are re-queued only when no upload task for this folder is in
                    // flight, so a photo still uploading is not sent twice.
                    if (photoTransferManager.getUploadTaskSize(path) <= 0) {
                        val checkWhichNotUpload = photoTransferManager.checkWhichNotUpload(photoList)
                        checkWhichNotUpload.forEach {
                            Log.d(TAG,"continueUploadTask: upload $it again")
                            photoTransferManager.uploadOnePhoto(File(photoTransferManager.fileSavePath + File.separator + it))
                        }
                    }
                    // Uploads fill 0–90 and the last 10 is kept for the commit; for example 45 of
                    // 60 uploaded gives 90*45/60 = 67 in integer math.
                    val currentProgress = 90* photoTransferManager.hasUploadList.size / photoTransferManager.allUploadList.size
                    progressLiveData.postValue(currentProgress)
                    delay(1000L)
                }
                progressLiveData.postValue(90)
                Log.d(TAG,"continueUploadTask: complete,commit solve")
                val cameraTxt = photoTransferManager.fileSavePath + File.separator + "camera.txt"
                val photoGrammetryAlbumList = PhotogrammetryUtils.readXmlConfig(photoTransferManager.fileSavePath)
                // The values of the config's photoAndIds map are collected and then passed to
                // commitTask in reverse iteration order.
                val oldPosStrList = ArrayList<String>()
                photoGrammetryAlbumList.photoAndIds.forEach {
                    val key = it.value
                    oldPosStrList.add(key)
                }
                oldPosStrList.reverse()
                val t_ = photoTransferManager.commitTask(File(cameraTxt), oldPosStrList)
                Log.d(TAG,"continueUploadTask: $t_")
                // A null or non-200 response is reported through solveException; otherwise
                // handleCommitResult checks the JSON body for the server's own result code.
                if (t_ != null && t_.code() == 200) {
                    progressLiveData.postValue(100)
                    handleCommitResult(t_)
                } else {
                    solveException.postValue(true)
                }
            }
            return true
        }
        return false
    }
    /**
     * Gates whether device photo events are recorded; startAutoPhoto sets it and savePicture
     * clears it.
     */
    var isOnClick = false
    /**
     * True while the polling countdown runs; punctumDownload posts resultLiveData only while this
     * is still set.
     */
    var isTimeIng= false
     var mPhotoDirBean: PhotoDirBean? = null
    /**
     * Photo names in capture order; savePicture uses the parent directory of the last entry as the
     * download directory.
     */
    var photoList = mutableListOf<String>()
    /**
     * Lines written back into the position file; index 0 holds the first line copied from the
     * downloaded file.
     */
    var posStrList= mutableListOf<String>()
    /**
     * Posts true when the result is downloaded during polling, and false when the 60-second
     * countdown runs out.
     */
    var resultLiveData = MutableLiveData<Boolean>()
    /**
     * Posts true on any failure in zipping, upload, commit, polling or result download.
     */
    var solveException = MutableLiveData<Boolean>()
    /**
     * Receives the saved album, or null when the position download fails.
     */
    val photoDirLiveData = MutableLiveData<PhotoDirBean>()
    /**
     * Posts -1 while an upload is being prepared, then 0–100.
     */
    var progressLiveData = MutableLiveData<Int>()
    /**
     * Modeling stops photo names from being recorded; Hand also reports the photo count and the
     * deviation of capture points from a line.
     */
    var photoEnum = PhotoEnum.Auto
    var photoCountLiveData = MutableLiveData<Int>()
    /**
     * One coordinate per recorded photo, stored with x and y swapped relative to the device
     * coordinate.
     */
    var listCoord = ArrayList<Coordinate>()
    var handLiveData = MutableLiveData<Double>()
    var countDisposable: Disposable? = null
    val photoTransferManager = PhotoTransferManager()

    /**
     * Mean perpendicular distance of the interior points from the line through the first and last
     * points, with the line written as Ax+By+C=0. Example: start (0,0), end (10,0) gives A=0,
     * B=-10, C=0; interior points (5,1) and (5,-3) are 1 and 3 away, so the result is 2. The
     * endpoints are skipped, so the divisor is size-2. The caller only invokes it after more than
     * three photos.
     */
    private fun distanceBetweenPoints(): Double {
        val startPoint = listCoord[0]
        val endPoint = listCoord[listCoord.lastIndex]
        val A = endPoint.y - startPoint.y
        val B = startPoint.x - endPoint.x
        val C = endPoint.x * startPoint.y - startPoint.x * endPoint.y
        var point = 0
        var distance = 0.0
        listCoord.forEach {
            if (point > 0 && point < listCoord.size - 1) {
                distance += (Math.abs(A * it.x + B * it.y + C) / Math.sqrt(A * A + B * B))
            }
            point++
        }
        distance /= (listCoord.size - 2)
        return distance
    }

    /**
     * Asks PhotoManager to fetch the position file for the capture. On success the callback keeps
     * matching lines, rewrites that file, updates config.xml and camera.txt, and posts the album.
     * On any failure it posts null. Both paths clear the capture state, and the finally block runs
     * once downPos returns.
     */
    private fun downloadPhotoComplete(downloadDir: String, fileSavePath: String) {
        try {
            PhotoManager.GetInstance().downPos({ ret, posDest ->
                if (posDest != null && ret == "FTP_DOWN_SUCCESS") {
                    photoTransferManager.receivePosFile(posDest.path)
                    val targetFile = posDest.parent+File.separator+"TargetENZ.txt"
                    val targetENZ = File(targetFile)
                    PhotoManager.ffff(posDest.path)
                    val wgsPosString = StringUtil.readTxtFileByLines(posDest, "utf-8")
                    // The first downloaded line is kept at index 0 ahead of the filtered lines, or
                    // an empty string when the file has no lines.
                    posStrList.add(0, wgsPosString.firstOrNull() ?: "")

                    // Downloaded lines are matched on the bare file name, the part after the last
                    // slash of each stored photo path.
                    val captureNameList = ArrayList<String>()
                    photoList.forEach {
                        val sub = it.substring(it.lastIndexOf("/") + 1)
                        captureNameList.add(sub)
                    }
                    if (wgsPosString.size != 0) {
                        wgsPosString.forEach {
                            if (it != null) {
                                // Field 0 must name a captured photo. Fields 4 and 2 are parsed as
                                // doubles, and a line is dropped only when both are zero; for
                                // example "IMG_1,a,0,b,0" is dropped.
                                val wgsPosStar = it.split(",")
                                if (captureNameList.contains(wgsPosStar[0])) {
                                    val height = ObjectConverter.toDouble(wgsPosStar[4])
                                    val sigma = ObjectConverter.toDouble(wgsPosStar[2])
                                    if (height != 0.0 || sigma!= 0.0){
                                        posStrList.add(it)

                                        // Each kept line is also converted by dealPosText and
                                        // appended to TargetENZ.txt next to the position file.
                                        val text = PhotoManager.GetInstance().dealPosText(it)
                                        StringUtil.appendLineText(targetENZ.path, text)
                                    }
                                }
                            }
                        }
                    }
                    // The downloaded file is deleted and recreated at the same path with only
                    // posStrList, one CRLF-terminated line per entry.
                    val localLyTxt = posDest.path
                    posDest.delete()
                    var localTxt = File(localLyTxt)
                    if (!localTxt.exists()) {
                        localTxt.createNewFile()
                    }
                    localTxt = File(localLyTxt)
                    val foS: OutputStream = FileOutputStream(localTxt)
                    posStrList.forEach {
                        foS.write(("$it\r\n").toByteArray())
                    }
                    foS.flush()
                    foS.close()
                    PhotoManager.eeee(localLyTxt)
                    // If the album has no config.xml, a default one is written first with method
                    // 1, statue 0 and an empty dataID, so readXmlConfig below finds a file.
                    mPhotoDirBean = PhotogrammetryUtils.getPhotoGrammetryAlbumListByFile(File(fileSavePath))
                    if (!File(mPhotoDirBean!!.dirPath, "config.xml").exists()) {
                        val photoGrammetryAlbumList = PictureStatue()
                        photoGrammetryAlbumList.method = 1
                        photoGrammetryAlbumList.statue = 0
                        photoGrammetryAlbumList.dataID = ""
                        PhotogrammetryUtils.writeXmlConfig(mPhotoDirBean!!.dirPath, photoGrammetryAlbumList)
                    }
                    var photoGrammetryAlbumList = PhotogrammetryUtils.readXmlConfig(mPhotoDirBean!!.dirPath)
                    // The transfer manager's photo-to-position map is stored into the config and
                    // written at fileSavePath.
                    photoGrammetryAlbumList.photoAndPos = photoTransferManager.photoAndPos
                    PhotogrammetryUtils.writeXmlConfig(fileSavePath, photoGrammetryAlbumList)
                    // camera.txt is written only once, from the pixel size of the first album
                    // photo; nothing is written if that image cannot be decoded.
                    if (!PhotogrammetryUtils.cameraTxtExist(posDest.parent)) {
                        val bitmap = BitmapFactory.decodeFile(mPhotoDirBean?.photoPath?.get(0))
                        if (bitmap != null) {
                            PhotogrammetryUtils.writeCameraTxt(posDest.parent, bitmap.width, bitmap.height)
                        }
                    }
                    // The album is posted before clearData, so observers get it before the lists
                    // are emptied.
                    photoDirLiveData.postValue(mPhotoDirBean)
                    clearData()
                } else {
                    ToastUtils.showShort(R.string.photogrammetry_download_pos_failed)
                    photoDirLiveData.postValue(null)
                    clearData()
                }
            }, downloadDir, fileSavePath)

        } catch (pE: Exception) {
            // Any exception thrown while starting the download is handled like a failed callback:
            // null album, toast and cleared state.
            pE.printStackTrace()
            ToastUtils.showShort(R.string.photogrammetry_download_pos_failed)
            photoDirLiveData.postValue(null)
            clearData()
        }finally {
            // Restores the mobile network setting after the download call, whatever the outcome.
            NetworkUtil.changeMobileNetWork(App.app)
        }
    }

    /**
     * A commit succeeds only with HTTP 200, a JSON code of 0 and a non-empty data string. That
     * string is saved as the config's dataID with method 1, the uploaded zip is deleted if given,
     * and polling starts. Every other path posts solveException. In a Chinese locale with a
     * non-null msg, that msg is also shown as a toast.
     */
    private fun handleCommitResult(t_: Response<JsonObject>, file: File? = null) {
        if (t_.code() == 200) {
            val commitResult = t_.body()
            Log.d(TAG, "handleCommitResult: $commitResult")
            if (commitResult != null && commitResult["code"]?.asInt == 0) {
                val dataID = commitResult["data"].asString
                if (!TextUtils.isEmpty(dataID)) {
                    val photoGrammetryAlbumList = PhotogrammetryUtils.readXmlConfig(mPhotoDirBean?.dirPath)
                    photoGrammetryAlbumList.dataID = dataID
                    photoGrammetryAlbumList.method = 1
                    PhotogrammetryUtils.writeXmlConfig(mPhotoDirBean?.dirPath, photoGrammetryAlbumList)
                    if(file!=null && file.exists()){
                        file.delete()
                    }
                    timeCountdown()
                } else if (StringUtil.isLanguageZH(App.app) && !commitResult["msg"].isJsonNull) {
                    ToastUtils.showShort(commitResult["msg"].asString)
                    solveException.postValue(true)
                } else {
                    solveException.postValue(true)
                }
            } else {
                solveException.postValue(true)
            }
        } else {
            solveException.postValue(true)
        }
    }

    /**
     * A network that is still connecting counts as connected.
     */
    private fun isNetworkConnected(): Boolean {
        val mConnectivityManager = Utils.getApp().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val mNetworkInfo = mConnectivityManager.activeNetworkInfo
        if (mNetworkInfo != null) {
            return mNetworkInfo.isConnectedOrConnecting
        }
        return false
    }

    fun destroy(){
        photoTransferManager.destroy()
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener)
    }

    /**
     * Starts a fresh transfer task and registers the listener that fills the capture lists. Only
     * two command shapes are handled and all other events are ignored.
     */
    fun init() {
        photoTransferManager.startNewTask()
        deviceEventListener = DeviceEventListener { event, commandTag, commandName, commandStatus, datas ->
            when {
                // On status 0, datas[1] is the photo name. "OK" replies (any case) and names
                // already recorded are ignored. Without a device fix, the coordinate falls back to
                // (0,0).
                event == DeviceEvent.DEVICE_SIC_EVENT && commandName == "CAMERA.PHOTO.START" && datas.size >= 2 -> {
                    if (commandStatus == 0) {
                        if(isOnClick && photoEnum!=PhotoEnum.Modeling){
                            val photoName = ObjectConverter.toString(datas[1])
                            if(!photoName.equals("OK",true) && !photoList.contains(photoName)){
                                photoList.add(photoName)
                                val coord: Coordinate = GnssDeviceUtils.getxyhCoordinate()?: Coordinate(0.0,0.0)
                                listCoord.add(Coordinate(coord.y,coord.x))
                                Log.i(TAG,"照片："+datas[1])

                            }
                        }
                        // In Hand mode the count is posted on every successful event, even when
                        // nothing was recorded. The deviation is posted once more than three
                        // photos exist.
                        if(photoEnum==PhotoEnum.Hand){
                            photoCountLiveData.postValue(photoList.size)
                            if(photoList.size>3){
                                handLiveData.postValue(distanceBetweenPoints())
                            }
                        }
                    } else if (datas[0] != "CONTINUE" && datas[1] != "PENDING") {
                        ToastUtils.showShort(R.string.photogrammetry_take_photo_failed)
                    }
                }
                // Position messages with at least seven fields are passed whole to the transfer
                // manager.
                commandName=="CPOS" && datas.size >= 7 -> {
                    photoTransferManager.receivePosMessage(datas.toList())
                }
            }
        }
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener)
    }

    /**
     * Needs a network and a stored dataID; otherwise it returns silently. A dedicated
     * single-thread executor runs the Retrofit callbacks, so file writing and unzipping stay off
     * the main thread. Both callbacks shut the executor down after their single use.
     */
    fun punctumDownload(downloadPath: String) {
        if (!isNetworkConnected()) return
        val dataID =  PhotogrammetryUtils.readXmlConfig(mPhotoDirBean?.dirPath).dataID
        if(TextUtils.isEmpty(dataID))  return
        val callbackExecutor = Executors.newSingleThreadExecutor()
        val retrofit = Retrofit.Builder()
                .baseUrl("http://sfm-server.example:20132")
                .callbackExecutor(callbackExecutor)
                .build()
        val sysManagerAPI = retrofit.create(SysManagerAPI::class.java)
        sysManagerAPI.downloadFile("punctum/downloadZip?id=$dataID").enqueue(object : Callback<ResponseBody> {
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callbackExecutor.shutdown()
                ToastUtils.showShort(App.app.getString(R.string.download_fail)+t)
            }

            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                callbackExecutor.shutdown()
                if (response.isSuccessful) {
                    // FileOutputStream truncates any existing zip at this path, and a failed
                    // createNewFile is only logged.
                    val file = File("$downloadPath/RtkSfmFile.zip")
                    val body = response.body()
                    val `is`: InputStream = body!!.byteStream()
                    try {
                        file.createNewFile()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    var bos: BufferedOutputStream? = null
                    try {
                        bos = BufferedOutputStream(FileOutputStream(file))
                        val buf = ByteArray(4096)
                        var len: Int
                        // Copies the body in 4096-byte chunks until read returns -1 at end of
                        // stream.
                        while (`is`.read(buf).also { len = it } != -1) {
                            bos.write(buf, 0, len)
                        }
                    } catch (e: IOException) {
                        e.printStackTrace()
                        file.delete()
                        solveException.postValue(true)
                        return
                    } finally {
                        // 关闭IO流并释放资源
                        try {
                            `is`.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        try {
                            bos?.flush()
                            bos?.close()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    // The archive is extracted into the directory it was saved in and then
                    // removed. An extraction error posts solveException and leaves statue
                    // unchanged.
                    if (file.exists()) {
                        try {
                            FileUtils.UnZipFile(downloadPath, downloadPath, "RtkSfmFile.zip")
                            file.delete()
                        } catch (e1: Exception) {
                            e1.printStackTrace()
                            solveException.postValue(true)
                            return
                        }
                    }
                } else {
                    solveException.postValue(true)
                    return
                }
                val photoGrammetryAlbumList = PhotogrammetryUtils.readXmlConfig(mPhotoDirBean?.dirPath)
                // statue 3 marks the result as downloaded; queryById sets 2 on failure, and
                // downloadPhotoComplete creates configs with 0.
                photoGrammetryAlbumList.statue = 3
                PhotogrammetryUtils.writeXmlConfig(mPhotoDirBean?.dirPath, photoGrammetryAlbumList)
                if(isTimeIng){
                    resultLiveData.postValue(true)
                }
            }
        })
    }

    /**
     * Stops any running poll and posts -1. When auto upload is on and some photos are already
     * uploaded individually, continueUploadTask takes over and this returns. Otherwise the
     * per-photo upload for fileName is interrupted, and a pool thread zips the photo folder and
     * posts it as one multipart request.
     */
    fun punctumUpload(pathFile: String, fileName: String) {
        if (TextUtils.isEmpty(fileName)) return
        timeClose()
        progressLiveData.postValue(-1)
        if(SurveyConfigManager.getInstance().config.isAutoUpload){
            // Falls through to the zip path when hasUploadList or allUploadList is empty.
            if (photoTransferManager.hasUploadList.size>0 && continueUploadTask())return
        }
        photoTransferManager.interruptUploadTask(fileName)
        ThreadPoolManager.getInstance().addTask {
            PhotogrammetryUtils.releaseSourceFile(pathFile)
            val saveFile =  SystemDirectory.getSoftwareDirectory()+"/Command"
            if(!File(saveFile).exists()) File(saveFile).mkdirs()
            // The folder is pathFile up to its last slash, for example "/a/b/c.jpg" gives "/a/b",
            // so pathFile must contain a slash.
            val photoPath = pathFile.substring(0,pathFile.lastIndexOf("/"))
            val path = saveFile + File.separator + "$fileName.zip"
            var file = File(path)
            // A zip left by an earlier attempt with the same name is removed first, and a failed
            // zip is deleted again before reporting.
            if (file.exists()) file.delete()
            try {
                FileUtils.ZipFile2(photoPath, saveFile, fileName)
            } catch (e: Exception) {
                e.printStackTrace()
                File(path).delete()
                solveException.postValue(true)
                return@addTask
            }
            file = File(path)
            val uploadParts = PhotoServerManage.getInstance().getUploadParts2(file)
            val zipRequestBody = PhotoServerManage.getInstance().getFile(file)
            // The request body reports upload percentages to progressLiveData; 0 is posted just
            // before the request is queued.
            val pProgressRequestBody = ProgressRequestBody(zipRequestBody) {
                progressLiveData.postValue(it)
            }
            uploadParts.add(MultipartBody.Part.createFormData("file", file.name, pProgressRequestBody))
            progressLiveData.postValue(0)
            PhotoServerManage.getInstance().serverAPI.punctumUpload(uploadParts).enqueue(object : Callback<JsonObject> {
                override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                    // The zip is passed along so handleCommitResult deletes it only after a
                    // successful commit.
                    handleCommitResult(response,file)
                }

                override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                    solveException.postValue(true)
                }
            })
        }
    }

    /**
     * Checks the server status of the stored dataID. "success" downloads into the directory held
     * by PictureStatueManage. "failure" sets statue 2, stops polling and posts solveException. Any
     * other value does nothing, so the next countdown tick asks again. A network error posts
     * solveException but leaves polling running.
     */
    fun queryById() {
        val dataID = PhotogrammetryUtils.readXmlConfig(mPhotoDirBean?.dirPath).dataID
        if(TextUtils.isEmpty(dataID))  return

        PhotoServerManage.getInstance().serverAPI.queryById(dataID).enqueue(object : Callback<JsonObject> {
            override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
                if (response.code() == 200) {
                    val commitResult = response.body()
                    Log.d(TAG, "queryById: $commitResult")
                    if ("success".equals(commitResult?.get("data")?.asString, true)) {
                        val photoGrammetryAlbumList = PictureStatueManage.getInstance().photoDirBean
                        punctumDownload(photoGrammetryAlbumList.dirPath)
                    }else if ("failure".equals(commitResult?.get("data")?.asString, true)) {
                        val photoGrammetryAlbumList = PhotogrammetryUtils.readXmlConfig(mPhotoDirBean?.dirPath)
                        photoGrammetryAlbumList.statue = 2
                        PhotogrammetryUtils.writeXmlConfig(mPhotoDirBean?.dirPath, photoGrammetryAlbumList)
                        timeClose()
                        solveException.postValue(true)
                    }
                }
            }
            override fun onFailure(call: Call<JsonObject>, t: Throwable) {
                t.printStackTrace()
                solveException.postValue(true)
            }
        })
    }

    /**
     * Stops recording and waits for the photo downloads, and the position download if one was
     * received. The first wait allows 3 s per photo missing at the start, so 5 missing photos get
     * 15 s. Photos still missing are retried with 10 s each. If that retry times out, only a toast
     * is shown: downloadPhotoComplete is not called and the capture state is kept. photoList must
     * be non-empty on the completion paths, since last() throws on an empty list.
     */
    suspend fun savePicture() {
        val filePath = photoTransferManager.fileSavePath
        isOnClick = false
        val savePos = photoTransferManager.hasReceivePosFile()
        val checkWhichNotDownload = photoTransferManager.checkWhichNotDownload(photoList)
        Log.d(TAG,"savePicture1: waitDownloadList.size=${checkWhichNotDownload.size}")
        val startTime = System.currentTimeMillis()
        while (if (savePos) !photoTransferManager.isAllDownloadTaskWithPosComplete() else !photoTransferManager.isAllDownloadTaskComplete()){
            if (System.currentTimeMillis() - startTime > checkWhichNotDownload.size * 3 * 1000) {
                photoTransferManager.stopAllDownloadTask()
                // After stopping the tasks, waits one more second before listing what is still
                // missing.
                delay(1000)
                break
            }
            delay(200)
        }
        Log.d(TAG,"savePicture: waitTime = ${System.currentTimeMillis() - startTime}",)
        val stillNotDownloaded = photoTransferManager.checkWhichNotDownload(photoList)
        Log.d(TAG,"savePicture2: waitDownloadList.size=${stillNotDownloaded.size}")
        if (stillNotDownloaded.isNotEmpty() || (savePos && !photoTransferManager.isPosDownloadComplete())) {
            if (stillNotDownloaded.isNotEmpty()){
                photoTransferManager.downloadPhotoList(stillNotDownloaded)
                var isTimeOut = false
                val startTimeDown = System.currentTimeMillis()
                while (!photoTransferManager.isAllDownloadTaskComplete()){
                    if (System.currentTimeMillis() - startTimeDown > stillNotDownloaded.size * 10 * 1000) {
                        photoTransferManager.stopAllDownloadTask()
                        isTimeOut = true
                        break
                    }
                    delay(200)
                }
                if (isTimeOut){
                    ToastUtils.showShort(R.string.photogrammetry_download_timeout)
                }else{
                    val fileSavePath = photoTransferManager.fileSavePath
                    val photoPath = File(photoList.last()).parent ?: ""
                    downloadPhotoComplete(photoPath, fileSavePath)
                }
            }else{
                // With every photo present and only the position file unfinished, it waits a fixed
                // 5 s before continuing.
                delay(5000)
                val photoPath = File(photoList.last()).parent ?: ""
                downloadPhotoComplete(photoPath, filePath)
            }
        } else {
            val photoPath = File(photoList.last()).parent ?: ""
            downloadPhotoComplete(photoPath, filePath)
        }
    }

    /**
     * A click starts a new task with empty lists and starts automatic capture. Otherwise it takes
     * one single photo, opening a new task only for the first photo of a session.
     */
    fun startAutoPhoto(isClick: Boolean){
        isOnClick = true
        if (isClick){
            photoTransferManager.startNewTask()
            listCoord.clear()
            photoList.clear()
            posStrList.clear()
            PhotoCommandUtil.autoPicture(true)
        }else{
            if (photoList.isEmpty()) photoTransferManager.startNewTask()
            PhotoCommandUtil.startSinglePicture()
        }
    }

    fun timeClose(){
        isTimeIng = false
        // Disposing the countdown also stops its completion callback, so resultLiveData does not
        // get false.
        if (countDisposable!=null && !countDisposable!!.isDisposed) countDisposable!!.dispose()
    }

    /**
     * Emits 0 to 59 once per second, starting immediately. Indices 0, 15, 30 and 45 trigger
     * queryById, so the server is polled four times. After the last tick, false is posted unless
     * timeClose disposed the countdown first.
     */
    fun timeCountdown(){
        isTimeIng = true
        countDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {index->
                    if(ObjectConverter.toInt(index)%15==0){
                        queryById()
                    }
                }.doOnComplete {
                    resultLiveData.postValue(false)
                }.subscribe()
    }


    enum class PhotoEnum() {
        Auto, Hand, Modeling
    }
}
