/*
 * Runs the point-picking screen for one photogrammetry photo directory: after a solve, the user
 * marks one ground point across several photos, and each mark becomes a tie point whose computed
 * coordinate and errors are shown. onCreate reads the PhotoDirBean, registers for EventBus and
 * calls init. init picks either the solve layout or the selection layout and connects the
 * ViewModel's LiveData. A solve result, arriving as LiveData or as a SolveResultEvent, leads to
 * selectPoint, which fills four shared photo lists from the PictureStatueManage singleton.
 * Pressing OK maps the collimation mark to an image pixel and adds a tie point; the first one
 * starts native tracking to find the same point in other photos.
 */
package com.garnovex.sdk4business.photogrammetry

import android.annotation.SuppressLint
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PointF
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.Pair
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.davemorrissey.labs.subscaleview.ImageSource
import com.rtk.singlepointtracker.lib.RtkSinglePointTrackerLib
import com.garnovex.app.model.system.SystemDirectory
import com.garnovex.sdk4business.databinding.ActivityPhotoOneselectBinding
import com.garnovex.sdk4business.manage.SurveyConfigManager
import com.garnovex.sdk4business.photogrammetry.adapter.PictureAdapter
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean
import com.garnovex.sdk4business.photogrammetry.event.RequestSolveEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveProgressEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveResultEvent
import com.garnovex.sdk4business.photogrammetry.tools.PhotoManager
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import com.garnovex.sdk4business.photogrammetry.tools.RtkSfmBean
import com.garnovex.sdk4business.photogrammetry.tools.SolveServerTool
import com.garnovex.sdk4business.photogrammetry.view.ScheduleTipDialog
import com.garnovex.sdk4business.util.CoordTransformService
import com.garnovex.sdk4business.util.FileUtils
import com.garnovex.test.R
import com.garnovex.ui.widget.CustomTitleBar
import com.garnovex.utils.UnitConversion
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.locationtech.jts.geom.Coordinate
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

class PhotoOneSelectActivity : BasePhotoActivity<ActivityPhotoOneselectBinding>(),
    View.OnClickListener {

    /**
     * Set in finish() so the savePointLiveData observer stops rebuilding the selection once the
     * activity has begun finishing and the singleton has been cleared.
     */
    private var finishRequested = false
    /**
     * Copied from the launching intent; the RequestSolveEvent handler checks the event's own flag,
     * not this field.
     */
    var mIsStartByPhotogrammetryAlbumActivity = false

    /**
     * The directory being worked on, taken from the "PhotoDirBean" extra; init and most handlers
     * use its dirPath, and init dereferences it with !!, so the extra must be supplied.
     */
    var mPhotoBean: PhotoDirBean? = null

    /**
     * Supplies calculation, autoAddTiePoint, the countdown timer and the LiveData streams observed
     * in init; the viewModels delegate keeps it across configuration changes.
     */
    val model: PhotoSelectViewModel by viewModels()

    /**
     * Registered in onCreate; its callback reads the result code and discards it.
     */
    private lateinit var pointLauncher: ActivityResultLauncher<Intent>

    /**
     * Spinner shown while solving; created lazily by showSolvingDialog and reused, and
     * SolveProgressEvent rewrites its message with the percentage.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Progress dialog for the countdown path; its bottom button gives up waiting by disabling both
     * solve buttons and stopping the model timer.
     */
    var dialog: ScheduleTipDialog? = null

    /**
     * Assigned in init; every handler that reads adapter.index or adapter.data relies on init
     * having run first.
     */
    lateinit var photoSelectAdapter: PictureAdapter

    @SuppressLint("CheckResult")
    override fun initViewBinding(): ActivityPhotoOneselectBinding {
        return ActivityPhotoOneselectBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast succeeds only if the base class implements CustomTitleBar.OnClickListener; this
        // class itself declares only View.OnClickListener.
        binding.titleBar.setOnClickListener(this as CustomTitleBar.OnClickListener)
        val intent = intent
        // getSerializableExtra yields null when the extra is missing, and the title is then left
        // unchanged.
        mPhotoBean = intent.getSerializableExtra("PhotoDirBean") as PhotoDirBean?
        mPhotoBean?.let {
            binding.titleBar.setTitle(it.dirName)
        }
        mIsStartByPhotogrammetryAlbumActivity = intent.getBooleanExtra("isStartByPhotogrammetryAlbumActivity",false)
        // Registered before any solve can start so progress and result events for this directory
        // are not missed; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        // Must run after mPhotoBean is set, because it builds the adapter from mPhotoBean's
        // dirPath.
        init()
        pointLauncher =
            registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                it.resultCode
            }
        // Makes sure the SuperPoint.onnx model that autoSelectPoint passes to the tracker exists
        // in the software directory.
        copyFileToLocal()
        // A new SolveServerTool is created on each onCreate; the RequestSolveEvent handler later
        // calls startSolve on it.
        initSolveServer()
    }

    private fun copyFileToLocal() {
        val filePath = SystemDirectory.getSoftwareDirectory() + "/SuperPoint.onnx"
        // Only SuperPoint.onnx is tested, so the whole "point" asset folder is copied again only
        // when that one file is missing.
        if (!File(filePath).exists()) {
            // The copy runs on the IO dispatcher in the lifecycle scope, so onCreate carries on
            // without waiting for it.
            lifecycleScope.launch(Dispatchers.IO) {
                FileUtils.copyAssetsFileToDirectory(assets, "point", SystemDirectory.getSoftwareDirectory())
            }
        }
    }

    override fun finish() {
        // Setting the flag first makes the savePointLiveData observer ignore any value that
        // arrives while finishing.
        finishRequested = true
        val config = PhotogrammetryUtils.readXmlConfig(mPhotoBean?.dirPath)
        // When the config on disk has statue 4 (the state in which init shows the solving
        // spinner), the in-memory state is not written over it.
        if (config.statue != 4) {
            PictureStatueManage.getInstance().writeXmlConfig()
        }
        // Runs after the optional write, so the write still sees this directory's state before the
        // singleton is emptied.
        PictureStatueManage.getInstance().clear()
        val intent = Intent()
        // The result is always RESULT_OK with an empty intent, however far the work got.
        setResult(RESULT_OK, intent)
        super.finish()
    }

    private var solveServerTool: SolveServerTool? = null
    private fun initSolveServer() {
        solveServerTool = SolveServerTool()
        solveServerTool?.startSolveService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun init() {
        binding.btnOk.setOnClickListener(this)
        // Allows zooming up to 20 times, so the collimation mark can be lined up on a small image
        // detail.
        binding.imgSelectPhoto.maxScale = 20f
        binding.btnSolveAgain.setOnClickListener(this)
        binding.btnSolveOnline.setOnClickListener(this)
        binding.btnSolveOffline.setOnClickListener(this)
        binding.btnPointLib.setOnClickListener(this)
        binding.btnSave.setOnClickListener(this)
        binding.imgUnSelect.setOnClickListener(this)
        // Thumbnails scroll horizontally above the large photo view; getLocation subtracts this
        // strip's height.
        binding.listWaitSelectPhoto.layoutManager =
            LinearLayoutManager(this).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        photoSelectAdapter = PictureAdapter(this, mPhotoBean!!.dirPath)
        binding.listWaitSelectPhoto.adapter = photoSelectAdapter
        // A tap on a thumbnail child shows that photo in the large view and makes it the adapter's
        // current index, which OK and unselect then read.
        photoSelectAdapter.setOnItemChildClickListener { _, _, position ->
            initImage(photoSelectAdapter, position)
            photoSelectAdapter.setCurIndex(position)
        }

        dialog = ScheduleTipDialog(this)
        // Disables both solve buttons without re-enabling them; only "solve again" turns them back
        // on.
        dialog?.setOnClickBottomListener {
            binding.btnSolveOnline.isEnabled = false
            binding.btnSolveOffline.isEnabled = false
            closeDialog()
            model.timeClose()
        }
        // Every result code closes the countdown dialog, stops the timer and switches to the
        // selection layout; 0 then loads the solved photos, 3 shows a save tip, and any other code
        // changes nothing more.
        model.resultLiveData.observe(this) {
            closeDialog()
            model.timeClose()
            binding.laySelectButton.visibility = View.VISIBLE
            binding.laySolveButton.visibility = View.GONE
            when (it) {
                0 -> {
                    selectPoint()
                }

                3 -> {
                    binding.tvResult.text = getString(R.string.photo_image_save_tip_5)
                }

                else -> {
                }
            }
        }

        // Empty tips are ignored, so the previous result text stays.
        model.tipLiveData.observe(this) {
            if (!TextUtils.isEmpty(it)) {
                binding.tvResult.text = it

            }
        }

        // Progress reaches the dialog only while it is showing; a value of 100 switches to the
        // selection layout either way.
        model.progressLiveData.observe(this) {
            if (dialog?.isShowing == true) {
                dialog?.setProgressBar(it)
            }
            if (it == 100) {
                binding.laySelectButton.visibility = View.VISIBLE
                binding.laySolveButton.visibility = View.GONE
            }
        }

        // Emitted after model.calculation started by btnSave; the loading dialog shown there is
        // hidden here before the singleton's save dialog appears.
        model.saveLiveData.observe(this) {
            HideLoadingDialog()
            PictureStatueManage.getInstance().showDialogSavePoint(this, it)
        }

        // A non-null saved point rebuilds the photo lists from scratch through selectPoint; null
        // values are ignored.
        PictureStatueManage.getInstance().savePointLiveData.observe(this) {
            if (it != null) {
                if (finishRequested) return@observe
                binding.laySelectButton.visibility = View.VISIBLE
                binding.laySolveButton.visibility = View.GONE
                selectPoint()
            }
        }

        // Layout choice from the intent bean's statue: 0 and 2 both show the solve buttons with
        // empty result text, and every other value, including null, shows the selection buttons.
        if (when (mPhotoBean?.statue) {
                0 -> true
                else -> false
            }
        ) {
            binding.laySelectButton.visibility = View.GONE
            binding.laySolveButton.visibility = View.VISIBLE
            binding.tvResult.text = ""
        } else if (when (mPhotoBean?.statue) {
                2 -> true
                else -> false
            }
        ) {
            binding.laySelectButton.visibility = View.GONE
            binding.laySolveButton.visibility = View.VISIBLE
            binding.tvResult.text = ""
        } else {
            binding.laySelectButton.visibility = View.VISIBLE
            binding.laySolveButton.visibility = View.GONE
        }

        // Second choice: statue 4 shows the solving spinner with OK disabled; otherwise an
        // existing RtkSfm file loads the selection at once; otherwise OK stays disabled until a
        // result arrives.
        if (when (mPhotoBean?.statue) {
                4 -> true
                else -> false
            }
        ) {
            binding.btnOk.isEnabled = false
            showSolvingDialog()
        } else if (PictureStatueManage.getInstance().isRtkSfmFile){
            selectPoint()
        } else {
            binding.btnOk.isEnabled = false
            // The countdown dialog starts only when the singleton's config holds a non-empty
            // dataID; with an empty one the screen just waits with OK disabled.
            if(!TextUtils.isEmpty(PictureStatueManage.getInstance().config.dataID)){
                if (dialog?.isShowing == false) {
                    dialog?.show()
                    // The bar is set to 100 right after showing, before model.timeCountdown
                    // begins.
                    dialog?.setProgressBar(100)
                }
                model.timeCountdown()
            }
        }
    }

    /**
     * Image name and source-pixel position of the first tie point; written only when msVector is
     * empty at click time, and read by afterAddTiePoint when msVector reaches one entry, to seed
     * autoSelectPoint.
     */
    var firstCheckData: Pair<String, PointF> = Pair("", PointF())

    @SuppressLint("CheckResult")
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btnSave -> {
                // The loading dialog is hidden by the saveLiveData observer once calculation
                // reports back.
                ShowLoadingDialog(-1, getString(R.string.calculating_tip))
                lifecycleScope.launch(Dispatchers.IO) {
                    model.calculation()
                }
            }

            R.id.btnOk -> {
                // Centre of the collimation mark in the coordinate space of the large photo view.
                val point = getLocation()
                // Converts the view position to a source-image pixel, taking zoom and pan into
                // account; it can return null, which the next check handles.
                val select = binding.imgSelectPhoto.viewToSourceCoord(point[0], point[1])
                // A negative coordinate means the mark lies left of or above the image.
                if(select == null || select.y < 0f || select.x < 0f) {
                    ShowTipsInfo(getString(R.string.sdk_select_point_failed))
                    return
                }
                // Index 0 holds the first selected photo once tie points exist, so moving its
                // point needs confirmation and is done as a remove followed by a fresh add.
                if (photoSelectAdapter.index == 0 && PictureStatueManage.getInstance().msVector.size > 0) {
                    // Dialog width is the screen width minus 80dp; on a 1080px screen at density
                    // 3.0 that is 1080 − 240 = 840px.
                    val withSize = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f)
                    val fragment = CommonTipsDialog(
                        withSize,
                        getString(R.string.ProgramItemDialogTip),
                        getString(R.string.photo_tips_edit_first_sellect_point),
                        {
                            PictureStatueManage.getInstance()
                                .removeTiePoint(photoSelectAdapter.index)
                            // If that removal empties msVector, afterRemoveTiePoint calls
                            // selectPoint, which resets all lists, so the add below is recorded as
                            // a new first point.
                            afterRemoveTiePoint(photoSelectAdapter.index)

                            ShowLoadingDialog(-1, getString(R.string.calculating_tip))
                            lifecycleScope.launch(Dispatchers.IO) {
                                // re-add the first tie point at the newly chosen position
                                val selectIndex = photoSelectAdapter.index
                                // The model is addressed by the photo's position in allPhotoList,
                                // not by its position in the reordered adapter list.
                                val index = getIndexByName(photoSelectAdapter.data[selectIndex].imageName)
                                // An empty msVector means this click makes the first tie point, so
                                // it is kept for the automatic tracking that afterAddTiePoint
                                // starts.
                                if (PictureStatueManage.getInstance().msVector.isEmpty()) {
                                    firstCheckData = Pair(photoSelectAdapter.data[selectIndex].imageName, PointF(select.x,select.y))
                                }
                                model.autoAddTiePoint(index, select.x.toDouble(), select.y.toDouble())
                                // List and view updates must run on the main thread after the
                                // background add has finished.
                                withContext(Dispatchers.Main) {
                                    afterAddTiePoint(selectIndex, select.x.toDouble(), select.y.toDouble())
                                }
                            }
                        }
                    )
                    fragment.show(this@PhotoOneSelectActivity.supportFragmentManager, "CommonTipsDialog")
                } else {
                    ShowLoadingDialog(-1, getString(R.string.calculating_tip))
                    lifecycleScope.launch(Dispatchers.IO) {
                        // The adapter index is read when the coroutine runs, not when the button
                        // was pressed.
                        val selectIndex = photoSelectAdapter.index
                        val index = getIndexByName(photoSelectAdapter.data[selectIndex].imageName)
                        if (PictureStatueManage.getInstance().msVector.isEmpty()) {
                            firstCheckData = Pair(photoSelectAdapter.data[selectIndex].imageName, PointF(select.x,select.y))
                        }
                        // Tie point storage happens on IO; afterAddTiePoint then either starts
                        // tracking or moves the photo into the selected list.
                        model.autoAddTiePoint(index, select.x.toDouble(), select.y.toDouble())
                        withContext(Dispatchers.Main) {
                            afterAddTiePoint(selectIndex, select.x.toDouble(), select.y.toDouble())
                        }
                    }
                }
            }

            // Returns the directory to its unsolved state: removes the solve outputs, restores
            // source photos, resets config.xml to statue 0 and clears the view.
            R.id.btnSolveAgain -> {
                if (mPhotoBean != null) {
                    binding.laySelectButton.visibility = View.GONE
                    binding.laySolveButton.visibility = View.VISIBLE
                    binding.btnSolveOffline.isEnabled = true
                    binding.btnSolveOnline.isEnabled = true
                    binding.tvResult.text = ""

                    // RtkLmFile.bin, RtkSfmFile.txt, config.xml and selectResult.txt are each
                    // deleted only if present.
                    val fileBin =
                        mPhotoBean!!.dirPath + File.separator + "RtkLmFile.bin"
                    val f = File(fileBin)
                    if (f.exists()) {
                        f.delete()
                    }
                    val fileTxt =
                        mPhotoBean!!.dirPath + File.separator + "RtkSfmFile.txt"
                    val fText = File(fileTxt)
                    if (fText.exists()) {
                        fText.delete()
                    }
                    val fileConfigXml =
                        mPhotoBean!!.dirPath + File.separator + "config.xml"
                    val fConfigXml = File(fileConfigXml)
                    if (fConfigXml.exists()) {
                        fConfigXml.delete()
                    }
                    val fileResultTxt =
                        mPhotoBean!!.dirPath + File.separator + "selectResult.txt"
                    val fileResult = File(fileResultTxt)
                    if (fileResult.exists()) {
                        fileResult.delete()
                    }

                    PhotogrammetryUtils.releaseSourceFile(mPhotoBean!!.dirPath)

                    val dirPath =
                        mPhotoBean!!.dirPath + File.separator + "SolveSource"
                    // Images kept in SolveSource are copied back into the directory, overwriting
                    // same-named files, before the folder itself is removed.
                    val fileSource = File(dirPath)
                    if (fileSource.exists()) {
                        fileSource.listFiles()?.forEach {
                            // The extension match is case-sensitive, so only these four spellings
                            // are copied back; a file ending in ".Jpg" would not be.
                            if (when (it.extension) {
                                    "jpg" -> true
                                    "JPG" -> true
                                    "jpeg" -> true
                                    "JPEG" -> true
                                    else -> false
                                }
                            ) {
                                val target =
                                    mPhotoBean!!.dirPath + File.separator + it.name
                                val copyFile = File(target)
                                it.copyTo(copyFile, true)
                            }
                        }
                        PhotoManager.GetInstance().deleteDirectory(fileSource.path)
                    }

                    // config.xml was deleted above, so this config comes from readXmlConfig's
                    // handling of a missing file; it is reset to statue 0 with an empty dataID and
                    // empty maps and written back.
                    val config = PhotogrammetryUtils.readXmlConfig(mPhotoBean!!.dirPath)
                    config.statue = 0
                    config.dataID = ""
                    config.photoAndPos = ConcurrentHashMap()
                    config.photoAndIds = ConcurrentHashMap()
                    PhotogrammetryUtils.writeXmlConfig(mPhotoBean?.dirPath, config)

                    photoSelectAdapter.clear()
                    photoSelectAdapter.notifyDataSetChanged()
                    // Releases the bitmap held by the large photo view, so no stale image stays on
                    // screen.
                    binding.imgSelectPhoto.recycle()
                    setControlTxt(R.id.tvResult2, "")
                    setControlTxt(R.id.tvResult1, "")
                }
            }

            // Type 0 starts without the spinner; type 1 below also shows the solving spinner
            // before the task runs.
            R.id.btnSolveOnline -> beginSolve(0)

            R.id.btnSolveOffline -> beginSolve(1)

            R.id.btnPointLib -> {
                // This screen only forwards the click; every listener registered on
                // PictureStatueManage receives it.
                for (listener in PictureStatueManage.libListeners) {
                    listener.onClickPointLib()
                }
            }
            R.id.img_unSelect -> {
                // Captured at click time; both confirmation paths remove that position's tie point
                // and differ only in message text.
                val selectIndex = photoSelectAdapter.index
                if (selectIndex == 0) {
                    val withSize = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f)
                    val fragment = CommonTipsDialog(
                        withSize,
                        getString(R.string.ProgramItemDialogTip),
                        getString(R.string.photo_tips_delete_first_sellect_point),
                        {
                            PictureStatueManage.getInstance().removeTiePoint(selectIndex)
                            afterRemoveTiePoint(selectIndex)
                        }
                    )
                    fragment.show(this@PhotoOneSelectActivity.supportFragmentManager, "CommonTipsDialog")
                } else {
                    val withSize = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f)
                    val fragment = CommonTipsDialog(
                        withSize,
                        getString(R.string.ProgramItemDialogTip),
                        getString(R.string.photo_tips_delete_sellect_point),
                        {
                            PictureStatueManage.getInstance().removeTiePoint(selectIndex)
                            afterRemoveTiePoint(selectIndex)
                        }
                    )
                    fragment.show(this@PhotoOneSelectActivity.supportFragmentManager, "CommonTipsDialog")
                }
            }
        }
    }

    /**
     * Called after a tie point is removed. With no tie points left, the whole selection restarts
     * through selectPoint; otherwise the photo moves back to the waiting list and the same
     * position is redisplayed, which after re-sorting may now hold a different photo.
     */
    internal fun afterRemoveTiePoint(selectIndex: Int) {
        if (PictureStatueManage.getInstance().msVector.size == 0) {
            selectPoint()
        } else {
            unSelectOnePhoto(photoSelectAdapter.data[selectIndex].imageName)
            if (selectIndex >= 0) {
                photoSelectAdapter.setCurIndex(selectIndex)
                initImage(photoSelectAdapter, selectIndex)
            }


        }
        // Refreshes the coordinate and error text and the save button for the new tie point count.
        showResult()
        refreshSaveButton()
    }

    internal fun refreshSaveButton() {
        // Saving needs at least three tie points: after the second point the button stays
        // disabled, and after the third it is enabled.
        binding.btnSave.isEnabled = PictureStatueManage.getInstance().msVector.size > 2
    }

    /**
     * msVector size 1 means the point just added was the first, so tracking fills in the others
     * and hides the loading dialog itself. Otherwise the photo moves to the selected list and the
     * view advances by one position, wrapping around: with 5 photos, position 4 goes to 0 and
     * position 2 goes to 3.
     */
    internal fun afterAddTiePoint(selectIndex: Int, x: Double, y: Double) {
        if (PictureStatueManage.getInstance().msVector.size == 1) {
            autoSelectPoint(firstCheckData)
        } else {
            // selectOnePhoto re-sorts the lists first, so "next" counts positions in the new
            // order.
            selectOnePhoto(photoSelectAdapter.data[selectIndex].imageName, x, y)
            //寻找下一张的索引
            val index = if (photoSelectAdapter.data.size <= 0) {
                -1
            } else {
                if (selectIndex >= photoSelectAdapter.data.size - 1) 0 else selectIndex + 1
            }

            if (index >= 0) {
                photoSelectAdapter.setCurIndex(index)
                initImage(photoSelectAdapter, index)
            }
            showResult()
            HideLoadingDialog()
        }


    }

    // Moves a photo into the selected list (or updates its selected point if already there)
    internal fun selectOnePhoto(imageName: String, x: Double, y: Double) {
        // A photo already selected only gets its point updated; the lists keep their order.
        var isExist = false
        for (bean in selectedPhotoList) {
            if (bean.imageName == imageName) {
                bean.selectX = x
                bean.selectY = y
                isExist = true
            }
        }
        if (isExist) {
            return
        }
        // The index in allPhotoList is looked up only to confirm that the name belongs to the
        // solved set before moving the bean.
        var waitIndex = -1
        var allIndex = -1
        for ((index, bean) in waitSelectPhotoList.withIndex()) {
            if (bean.imageName == imageName) {
                waitIndex = index
                allIndex = getIndexByName(imageName)
                break
            }
        }
        if (waitIndex >= 0 && allIndex >= 0) {
            val bean = waitSelectPhotoList[waitIndex]
            waitSelectPhotoList.removeAt(waitIndex)
            bean.selectX = x
            bean.selectY = y
            selectedPhotoList.add(bean)
            // Both lists are sorted by image name and showPhotoList is rebuilt in place with
            // selected photos first. Example: waiting [a, b, c], selecting b gives selected [b],
            // waiting [a, c] and shown [b, a, c].
            selectedPhotoList.sortBy { it.imageName }
            waitSelectPhotoList.sortBy { it.imageName }
            showPhotoList.clear()
            showPhotoList.addAll(selectedPhotoList)
            showPhotoList.addAll(waitSelectPhotoList)
            photoSelectAdapter.notifyDataSetChanged()
            // Marks the leading block of adapter positions, one per selected photo, as selected.
            for (i in 0 until selectedPhotoList.size) {
                photoSelectAdapter.addSelectItem(i)
            }
        }
    }

    // Moves a photo from the selected list back to the waiting list
    private fun unSelectOnePhoto(imageName: String) {
        var selectIndex = -1
        var allIndex = -1
        // Mirror of selectOnePhoto: moves the bean back, re-sorts, rebuilds the shown list and
        // clears the selection mark on every position after the selected block.
        for ((index, bean) in selectedPhotoList.withIndex()) {
            if (bean.imageName == imageName) {
                selectIndex = index
                allIndex = getIndexByName(imageName)
                break
            }
        }
        if (selectIndex >= 0 && allIndex >= 0) {
            val bean = selectedPhotoList[selectIndex]
            selectedPhotoList.removeAt(selectIndex)
            waitSelectPhotoList.add(bean)
            selectedPhotoList.sortBy { it.imageName }
            waitSelectPhotoList.sortBy { it.imageName }
            showPhotoList.clear()
            showPhotoList.addAll(selectedPhotoList)
            showPhotoList.addAll(waitSelectPhotoList)
            photoSelectAdapter.notifyDataSetChanged()
            for (i in 0 until waitSelectPhotoList.size) {
                photoSelectAdapter.unSelectItem(selectedPhotoList.size + i)
            }
        }
    }

    internal fun getIndexByName(name: String?): Int {
        // Linear scan of allPhotoList returning the first position with that name; when no name
        // matches, or the list is empty, it returns 0, the same as a match at the first photo.
        var index = 0
        for ((position, rtkSfm) in allPhotoList.withIndex()) {
            if (rtkSfm.imageName == name) {
                index = position
                break
            }
        }
        return index
    }

    // Screen position of the collimation mark, relative to the photo view
    private fun getLocation(): FloatArray {
        // Status bar height from the platform dimension; when the resource is missing, −1 is used,
        // so one pixel is added instead of a height subtracted.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        val statusBarHeight = if (resourceId > 0) resources.getDimensionPixelSize(resourceId) else -1
        val titleHeight = binding.titleBar.height
        val location = IntArray(2)
        binding.ivCollimation.getLocationOnScreen(location)
        // Worked example: mark at screen (100, 500), size 40×40, status bar 72, title 150,
        // thumbnail strip 200 gives (120, 20 + 500 − 72 − 150 − 200) = (120, 98). Halving uses
        // integer division.
        return floatArrayOf(
            (binding.ivCollimation.width / 2 + location[0]).toFloat(),
            (binding.ivCollimation.height / 2 + location[1] - titleHeight - statusBarHeight
                    - binding.listWaitSelectPhoto.height).toFloat()
        )
    }

    @SuppressLint("SetTextI18n")
    internal fun showResult() {
        // The current pre-check point is taken as latitude, longitude and height and converted to
        // northing, easting and height in the project's coordinate system.
        val p = PictureStatueManage.getInstance().preCheckPoint
        val value = Coordinate(p.x, p.y, p.z)
        val coordinate = CoordTransformService.getInstance().transformBLH2NEH(value)
        if (p != null) {
            // Northing is read from coordinate.y and easting from coordinate.x, matching the
            // transformBLH2NEH output layout.
            setControlTxt(
                R.id.tvResult1,
                StringBuffer().append("N: ").append(UnitConversion.GetValueString(coordinate.y))
                    .append("\n")
                    .append("E: ").append(UnitConversion.GetValueString(coordinate.x))
                    .append("\n")
                    .append("H: ")
                    .append(UnitConversion.GetValueString(coordinate.z))
                    .toString()
            )
            // Distance and pixel RMS are shown to four decimals, followed by the number of tie
            // points in msVector.
            setControlTxt(
                R.id.tvResult2,
                StringBuffer()
                    .append(getString(R.string.distance_error))
                    .append(UnitConversion.GetValueString(p.getDistanceRMS(), 4)).append("\n")
                    .append(getString(R.string.pixel_error))
                    .append(UnitConversion.GetValueString(p.pixelRMS, 4)).append("\n")
                    .append(getString(R.string.select_number_of_photos))
                    .append(
                        PictureStatueManage.getInstance().msVector.size
                    ).append("\n")
                    .toString()
            )
        }
    }

    internal fun initImage(adapter: PictureAdapter, selectIndex: Int) {
        // Positions past the end of the adapter data are ignored.
        if (adapter.data.size <= selectIndex) return

        // Path and pre-check config are looked up by allPhotoList position, since the adapter
        // order changes as photos are selected.
        val index = getIndexByName(adapter.data[selectIndex].imageName)
        val photoPath = PictureStatueManage.getInstance().getPicturePath(index)
        val config = PictureStatueManage.getInstance().getCheck(index)
        val file = File(photoPath)
        if (file.exists()) {
            // Work is posted to the view so the image change runs on the UI thread after pending
            // layout.
            binding.imgSelectPhoto.post {
                binding.imgUnSelect.visibility =
                    if (adapter.data[selectIndex].isSelect) View.VISIBLE else View.GONE
                // A selected photo shows its chosen point; a waiting photo shows the pre-check
                // bitmap built from its check config.
                binding.imgSelectPhoto.setImage(
                    ImageSource.bitmap(
                        if (hasSelect(selectIndex)) PictureStatueManage.getInstance()
                            .getBitmapWithPoint(
                                file,
                                PointF(
                                    adapter.data[selectIndex].selectX.toFloat(),
                                    adapter.data[selectIndex].selectY.toFloat(),
                                )
                            ) else PictureStatueManage.getInstance()
                            .getPreCheckBitmap(file, config)
                    )
                )
            }
        }
    }


    /**
     * Valid only because showPhotoList puts all selected photos first, so positions below the
     * selected count are exactly the selected ones.
     */
    private fun hasSelect(position: Int) = position < selectedPhotoList.size

    private fun beginSolve(solveType : Int) {
        // At least five position entries are needed before a solve; fewer shows a tip and leaves
        // the buttons enabled.
        if (PictureStatueManage.getInstance().posBeanList.size < 5) {
            ToastUtils.showShort(this@PhotoOneSelectActivity.getString(R.string.photo_image_save_tip_3))
            return
        }
        binding.btnSolveOnline.isEnabled = false
        binding.btnSolveOffline.isEnabled = false
        if(solveType == 1) {
            showSolvingDialog()
        }
        Log.d("OpenCvHelper","showSolvingDialog")
        // Runs on the Default dispatcher; beginSolveTask switches to the main thread for every UI
        // change.
        lifecycleScope.launch(Dispatchers.Default) {
            beginSolveTask(solveType,this@PhotoOneSelectActivity)
        }
    }

    private fun closeDialog() {
        if (dialog != null && dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }
    /**
     * Photos returned by getSelectRtkSfmList, in that order; its positions are the indices used
     * with PictureStatueManage and the model.
     */
    private var allPhotoList: MutableList<RtkSfmBean> = mutableListOf()

    /**
     * Photos without a user-chosen point yet, sorted by image name after any change.
     */
    private var waitSelectPhotoList: MutableList<RtkSfmBean> = mutableListOf()

    /**
     * Photos with a chosen point stored in selectX and selectY, sorted by image name.
     */
    private var selectedPhotoList: MutableList<RtkSfmBean> = mutableListOf()

    /**
     * The adapter's data list: selected photos followed by waiting ones. All four lists hold the
     * same bean objects, so a point set on a bean is visible in each.
     */
    private var showPhotoList: MutableList<RtkSfmBean> = mutableListOf()

    private fun selectPoint() {
        // A null or empty list means the solve produced no usable photos, and only the failure
        // text is shown.
        val sfList = PictureStatueManage.getInstance().getSelectRtkSfmList()
        if (sfList == null || sfList.size == 0) {
            binding.tvResult.text = getString(R.string.solution_failed)
        } else {
            // Every list is reset and refilled with the same beans, so any earlier selection is
            // discarded and every photo starts as waiting.
            allPhotoList.clear()
            waitSelectPhotoList.clear()
            selectedPhotoList.clear()
            showPhotoList.clear()
            photoSelectAdapter.clear()

            allPhotoList.addAll(sfList)
            waitSelectPhotoList.addAll(sfList)
            showPhotoList.addAll(sfList)
            photoSelectAdapter.setNewData(showPhotoList)
            photoSelectAdapter.setCurIndex(0)

            binding.tvResult.text = getString(R.string.select_photo_tip_auto)
            initImage(photoSelectAdapter, 0)
            binding.btnOk.isEnabled = true
            // Save stays disabled until refreshSaveButton sees at least three tie points.
            binding.btnSave.isEnabled = false
        }
    }

    private fun showSolvingDialog() {
        // Built once and reused; it cannot be cancelled, so it stays up until a solve result or a
        // task error dismisses it.
        if (progressDialog == null) {
            progressDialog = ProgressDialog(this@PhotoOneSelectActivity)
            progressDialog?.isIndeterminate = false
            progressDialog?.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            progressDialog?.setMessage(getString(R.string.solving))
            progressDialog?.setCancelable(false)
        }
        progressDialog?.show()
    }

    private fun dismissSolvingDialog() {
        progressDialog?.dismiss()
    }

    companion object {
        private const val TAG = "PhotoOneSelectActivity"
    }

    private fun autoSelectPoint(checkData: Pair<String, PointF>) {
        // This index addresses the adapter data below as well, which relies on the adapter still
        // being in allPhotoList order, as selectPoint leaves it.
        val selectIndex = getIndexByName(checkData.first)
        if (selectIndex < 0 || photoSelectAdapter.data.size <= 0) {
            HideLoadingDialog()
            return
        }
        // Tracking and the model calls run on IO; list and view updates return to the main thread
        // at the end.
        lifecycleScope.launch(Dispatchers.IO) {
            val dirPath = mPhotoBean?:return@launch
            // The tracker gets the directory path with a trailing slash, the primary image name,
            // the first point, the model path and the photo count; 32 and 5 are passed as they
            // stand.
            val filePath = dirPath.dirPath + "/"
            val firstPoint = checkData.second
            val primaryImageName = photoSelectAdapter.data[selectIndex].imageName?:""
            val path = SystemDirectory.getSoftwareDirectory() + "/SuperPoint.onnx"
            RtkSinglePointTrackerLib.initialize(
                filePath,
                primaryImageName,
                Pair(firstPoint.x.toDouble(),firstPoint.y.toDouble()),
                path,
                photoSelectAdapter.data.size,
                32,
                5,
            )

            // For each other photo whose file exists, the tracker gets a start point (its
            // pre-check px, py) and a line given by start and end points from its check config.
            val trackFileNameAndPoint: HashMap<String, Pair<Double,Double>> = HashMap()
            val fileNameAndFirstAndEndPoint: HashMap<String, Pair<Pair<Double,Double>, Pair<Double,Double>>> = HashMap()
            for ((index, imageName) in photoSelectAdapter.data.withIndex()) {

                if(index == selectIndex) {
                    continue
                }
                val name = imageName.imageName
                val position = getIndexByName(name)
                val photoPath = PictureStatueManage.getInstance().getPicturePath(position)
                val config = PictureStatueManage.getInstance().getCheck(position)
                val file = File(photoPath)
                if (file.exists()) {
                    trackFileNameAndPoint[imageName.imageName] = Pair(config.px,config.py)
                    fileNameAndFirstAndEndPoint[imageName.imageName] = Pair(Pair(config.lineStartX,config.lineStartY),
                        Pair(config.lineEndX,config.lineEndY))
                }
            }
            // The threshold is set before tracking, so it applies to both trackAll variants below.
            RtkSinglePointTrackerLib.setDistanceToEpipolarThreshold(5)
            // autoSelectType 0 uses the overload without a limit; any other value passes 32.
            if(SurveyConfigManager.getInstance().getConfig().autoSelectType == 0){
                RtkSinglePointTrackerLib.trackAll(
                    trackFileNameAndPoint,
                    fileNameAndFirstAndEndPoint
                )
            } else {
                RtkSinglePointTrackerLib.trackAll(
                    trackFileNameAndPoint,
                    32,
                    fileNameAndFirstAndEndPoint
                )
            }

            // Success is judged by whether a map entry now differs from its pre-check point, so
            // this relies on trackAll writing tracked coordinates back into trackFileNameAndPoint.
            val successList = getTrackSuccessList(checkData, trackFileNameAndPoint)

            for (item in successList) {
                val successIndex = getIndexByName(item)
                val trackPoint = trackFileNameAndPoint[item]!!
                // The primary photo's own tie point was already added when OK was pressed, so only
                // tracked photos are added here.
                model.autoAddTiePoint(successIndex, trackPoint.first, trackPoint.second)
            }

            withContext(Dispatchers.Main) {
                // The primary photo is moved first, then every tracked one, after which the view
                // resets to the first selected photo and the results and save state refresh.
                selectOnePhoto(primaryImageName, firstPoint.x.toDouble(), firstPoint.y.toDouble())
                for (item in successList) {
                    val trackPoint = trackFileNameAndPoint[item]!!
                    selectOnePhoto(item, trackPoint.first, trackPoint.second)
                }
                photoSelectAdapter.setCurIndex(0)
                initImage(photoSelectAdapter, 0)
                showResult()
                refreshSaveButton()
                HideLoadingDialog()
            }
        }
    }

    // Photos whose tracked point moved away from the pre-check point; optionally spread down to [count] picks
    private fun getTrackSuccessList(
        firstPoint: Pair<String, PointF>,
        trackFileNameAndPoint: HashMap<String, Pair<Double, Double>>,
        isSpread: Boolean = true,
        count: Int = 2
    ): List<String> {
        // A photo counts as tracked when its map value differs from its pre-check point; an exact
        // match, compared as doubles, counts as failed.
        val successList = ArrayList<String>()
        val firstIndex = getIndexByName(firstPoint.first)
        for ((index, rtkSfmBean) in photoSelectAdapter.data.withIndex()) {
            val position = getIndexByName(rtkSfmBean.imageName)
            if (position != firstIndex && trackFileNameAndPoint.containsKey(rtkSfmBean.imageName)) {
                val trackPoint = trackFileNameAndPoint[rtkSfmBean.imageName]!!
                val preCheck = PictureStatueManage.getInstance().getCheck(position)
                Log.d(TAG, "autoSelectPoint: preCheck," + preCheck.px + "," + preCheck.py)
                if (preCheck.px == trackPoint.first && preCheck.py == trackPoint.second) {
                    Log.d(TAG, "autoSelectPoint: failed:$index")
                } else {
                    Log.d(TAG, "autoSelectPoint: success:$index")
                    successList.add(rtkSfmBean.imageName)
                }
            }
        }
        // Sorting by name gives the spread step below a stable order to walk.
        successList.sort()
        // Spreading keeps only count names at evenly spaced positions. Example: 7 successes, count
        // 2 gives step 7 / 3 = 2, so positions 2 and 4 are chosen.
        if (isSpread && successList.size > count) {
            val spreadList = ArrayList<String>()
            val step = successList.size / (count + 1)
            // The first photo was excluded above, so indexOf normally returns −1 and the walk
            // starts at 0.
            var current = successList.indexOf(firstPoint.first).coerceAtLeast(0)
            for (i in 0 until count) {
                current += step
                // Wraps positions that run past the end back into range.
                while (current >= successList.size) {
                    current = Math.max(0, current - successList.size)
                }
                spreadList.add(successList[current])
            }
            return spreadList
        }
        return successList
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(RemoteException::class)
    fun onEventMainThread(event: RequestSolveEvent) {
        Log.d("OpenCvHelper","onEventMainThread: RequestSolveEvent")
        // Only events that carry the album-activity flag are forwarded to the solve server.
        if (event.isStartByPhotogrammetryAlbumActivity) {
            solveServerTool?.startSolve(this, event)
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SolveProgressEvent) {
        // Events for other directories are ignored; paths compare without regard to case. A 42%
        // event shows the solving message followed by ":42%".
        if (event.dirPath.equals(mPhotoBean?.dirPath,true)) {
            val pd = progressDialog
            if (pd != null && pd.isShowing) {
                pd.setMessage(getString(R.string.solving) + ":" + event.progress + "%")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SolveResultEvent) {
        if (event.dirPath.equals(mPhotoBean?.dirPath,true)) {
            // Every result for this directory closes the countdown dialog, stops the timer and
            // dismisses the spinner before branching.
            closeDialog()
            model.timeClose()
            dismissSolvingDialog()

            when (event.resultCode) {

                SolveResultEvent.RESULT_SOLVE_FAILED -> {
                    // A failed solve reuses the "solve again" handler, which resets this
                    // directory's files and config.
                    binding.btnSolveAgain.performClick()
                    ToastUtils.showShort(R.string.solution_failed)
                }
                SolveResultEvent.RESULT_SOLVE_SUCCESS -> {
                    binding.laySelectButton.visibility = View.VISIBLE
                    binding.laySolveButton.visibility = View.GONE
                    ToastUtils.showShort(R.string.solution_complete)
                    // costTime is divided by 1000 with integer division, so 12345 shows as 12s;
                    // the final count is the size of the solved photo list.
                    val solveCompleteTips = getString(R.string.solution_complete) + ":" + event.costTime / 1000 + "s\n" + getString(
                        R.string.sdk_take_photo_num
                    ) + event.imageCountTotal + getString(R.string.sdk_solve_num) +
                                PictureStatueManage.getInstance().getSelectRtkSfmList().size
                    val fragment = CommonTipsDialog(
                        resources.getString(R.string.ProgramItemDialogTip),
                        solveCompleteTips,
                        {}
                    )
                    fragment.show(this@PhotoOneSelectActivity.supportFragmentManager, "CommonTipsDialog")
                    // Loads the freshly solved photos so point picking can start straight away.
                    selectPoint()
                }
                SolveResultEvent.RESULT_STATE_ERROR -> {
                    ToastUtils.showShort(R.string.solution_state_error)
                }
                else -> {

                }
            }
        }
    }

    private suspend fun beginSolveTask(solveType: Int, activity: PhotoOneSelectActivity){
        val cameraImageList = mutableListOf<String>()

        // The image list comes from config.xml's rtkSfmBeanList, not from the singleton's
        // posBeanList that beginSolve checked.
        val config = PhotogrammetryUtils.readXmlConfig(activity.mPhotoBean!!.dirPath)
        val data: MutableList<RtkSfmBean> = config.rtkSfmBeanList

        val dirPath = activity.mPhotoBean?.dirPath
        for (bean in data) {
            cameraImageList.add(dirPath + File.separator + bean.imageName)
        }
        // Fewer than five images ends the task: the tip is shown and both buttons and the spinner
        // are restored on the main thread.
        if (cameraImageList.size < 5) {
            Log.e(TAG, "  收集成功图<5,不参与平差")
            withContext(Dispatchers.Main) {
                ToastUtils.showShort(activity.getString(R.string.photo_image_save_tip_3))
                activity.binding.btnSolveOnline.isEnabled = true
                activity.binding.btnSolveOffline.isEnabled = true
                activity.dismissSolvingDialog()
            }
            return
        }
        for ((index, item) in PictureStatueManage.getInstance().posBeanList.withIndex()) {

            Log.e(TAG,
                    "$index  ${item.id}    ")
            // Every position id must parse as an Int: "12" passes, "A12" fails, and so does
            // "99999999999", which is beyond Int range. The first failure restores the buttons and
            // ends the task.
            if (item.id.toIntOrNull() == null) {
                withContext(Dispatchers.Main) {
                    binding.btnSolveOnline.isEnabled = true
                    binding.btnSolveOffline.isEnabled = true
                    // The explanatory dialog appears only for solve type 1, the one that showed
                    // the spinner.
                    if(solveType == 1) {
                        dismissSolvingDialog()
                        CommonTipsDialog(
                            getString(R.string.ProgramItemDialogTip),
                            "请在 配置中修改项目配置--项目功能，保证输入的点序号是同一类型（全数字或全字母数字混杂，不能有单点名字母组合）",
                            {}
                        ).show(activity.supportFragmentManager, "CommonTipsDialog")
                    }
                }
                return
            }
        }
    }

    /**
     * Native declarations with no Kotlin body; a matching JNI symbol must be loaded before any of
     * these overloads is called.
     */
    external fun initialize(
        filePath: String,
        primaryImageFileName: String,
        firstPoint: Pair<Double, Double>,
        modelPath: String
    ): Boolean

    external fun initialize(
        filePath: String,
        primaryImageFileName: String,
        firstPoint: Pair<Double, Double>,
        modelPath: String,
        imageCount: Int
    ): Boolean

    external fun initialize(
        filePath: String,
        primaryImageFileName: String,
        firstPoint: Pair<Double, Double>,
        modelPath: String,
        imageCount: Int,
        selectPointsPerImage: Int
    ): Boolean

    external fun initialize(
        filePath: String,
        primaryImageFileName: String,
        firstPoint: Pair<Double, Double>,
        modelPath: String,
        imageCount: Int,
        selectPointsPerImage: Int,
        radius: Int
    ): Boolean

    external fun setDistanceToEpipolarThreshold(threshold: Int)

    external fun trackAll(pointMap: HashMap<*, *>): Boolean

    external fun trackAll(pointMap: HashMap<*, *>, limit: Int): Boolean

    external fun trackAll(pointMap: HashMap<*, *>, limit: Int, lineMap: HashMap<*, *>): Boolean

    external fun trackAll(pointMap: HashMap<*, *>, lineMap: HashMap<*, *>): Boolean

    external fun trackSingle(imageFileName: String, point: Pair<Double, Double>): Boolean


}
