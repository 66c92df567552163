/*
 * Drives the photogrammetry capture screen for a connected GNSS receiver. onCreate wires the
 * view-model LiveData observers, checks the receiver link, may switch on tilt output, and starts
 * the solve service. A spinner picks hand, timed auto or long modeling capture. The photo button
 * passes through permissionJudge, then either takes single shots or runs a one-second timer whose
 * completion clicks the button again to stop. Saved photos lead to a choice between upload through
 * the view model and a local solve posted on EventBus, whose progress and result events drive
 * dialogs here, while device events and onResume redraw the status bar through infoRefresh.
 */
package com.garnovex.sdk4business.photogrammetry

import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.EditText
import android.widget.PopupMenu

import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.garnovex.app.component.device.GnssDeviceUtils
import com.garnovex.component.AppInfo
import com.garnovex.device.DeviceEvent
import com.garnovex.device.DeviceEventListener
import com.garnovex.device.DeviceInfo
import com.garnovex.device.DeviceManager
import com.garnovex.device.DeviceType
import com.garnovex.device.api.Gnss
import com.garnovex.device.imp.gnss.command.RTKSendCommand
import com.garnovex.device.utils.StringUtil
import com.garnovex.gnssservice.AdvanceSettingsConfig
import com.garnovex.gnssservice.AdvancedSettingsManager
import com.garnovex.gnssservice.GnssServiceUtils
import com.garnovex.sdk4business.SdkServiceApi
import com.garnovex.sdk4business.databinding.ActivityPhotogrammetryBinding
import com.garnovex.sdk4business.manage.RegisterManage
import com.garnovex.sdk4business.manage.SoundManager
import com.garnovex.sdk4business.photogrammetry.PhotographViewModel.PhotoEnum
import com.garnovex.sdk4business.photogrammetry.adapter.ModeArrayAdapter
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean
import com.garnovex.sdk4business.photogrammetry.event.RequestSolveEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveProgressEvent
import com.garnovex.sdk4business.photogrammetry.event.SolveResultEvent
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatueManage
import com.garnovex.sdk4business.photogrammetry.tools.SolveServerTool
import com.garnovex.sdk4business.photogrammetry.view.CounterDownView
import com.garnovex.sdk4business.photogrammetry.view.ScheduleTipDialog
import com.garnovex.sdk4business.util.PhotoCommandUtil
import com.garnovex.sdk4business.util.PluginBluetoothToWifiUtils
import com.garnovex.test.R
import com.garnovex.ui.dialog.CustomSelectTemplateDialog
import com.garnovex.utils.`object`.ObjectConverter

import java.io.File
import java.util.Locale
import java.util.concurrent.TimeUnit

import io.reactivex.disposables.Disposable

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.opencv.android.OpenCVLoader

/**
 * @Description: 像片控制
 */
class PhotogrammetryActivity : BasePhotoActivity<ActivityPhotogrammetryBinding>(),
    View.OnClickListener,
    CustomSelectTemplateDialog.onNewCustomDialogSelectedListener,
    DialogInterface.OnDismissListener,
    DeviceEventListener {

    /**
     * Shared view model; its photoEnum selects the capture mode and its isOnClick marks a capture
     * in progress, which gates the spinner, the album, finish and the stop path of the photo
     * button.
     */
    val model:PhotographViewModel by viewModels()
    /**
     * Index of the last timer tick, starting at 0 and written by timeCountdown; the stop path
     * reads it to refuse stopping too early.
     */
    private var period: Long? = 0L
    var menu: PopupMenu? = null
    /**
     * Number of one-second ticks the timed capture runs for: 60 in auto mode, 3600 in modeling
     * mode, set when the spinner changes.
     */
    private var photoModeCount: Int = 60
    private var tcmTipDialog: TcmTipDialog? = null
    private var advanceSettingsConfig: AdvanceSettingsConfig? = null
    private var appPackageName: String = ""
    val solvingList = arrayListOf("k3algpak", "ls4d")
    private var solveOfflineProgressDialog: ProgressDialog? = null
    /**
     * Last tilt flag seen by infoRefresh. It is paired with attitudeFlag so the tilt button
     * background is only redrawn when either value changes.
     */
    private var tiltMeasureLocal: Int = 0
    private var attitudeFlag: Int = 0
    /**
     * Upload progress dialog, shown by beginSolve(0), advanced by progressLiveData and closed on
     * result, exception or its own bottom button.
     */
    private var progressDialog: ScheduleTipDialog? = null
    private var solveServerTool: SolveServerTool? = null

    /**
     * Assigned in onCreate before any dialog can call startChangeToWifi; onDestroy ends the switch
     * with endChangeToWifi(false).
     */
    private lateinit var bluetoothToWifiUtils: PluginBluetoothToWifiUtils

    override fun initViewBinding(): ActivityPhotogrammetryBinding {
        return ActivityPhotogrammetryBinding.inflate(layoutInflater)
    }

    /**
     * Setup order matters: the config and view model are ready before initView restores the
     * spinner, and EventBus registration here is undone in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Cached settings object; the antenna height dialog edits it in place and then saves it
        // through the manager.
        advanceSettingsConfig = AdvancedSettingsManager.getInstance().config
        appPackageName = this.packageName
        //隐藏标题
        actionBar?.hide()
        // Only obtains the singleton; the returned instance is not kept.
        PictureStatueManage.getInstance()
        bluetoothToWifiUtils = PluginBluetoothToWifiUtils(this)
        model.init()
        initView()
        EventBus.getDefault().register(this)
        // Emitted after savePicture finishes on the IO thread. It hides the loading dialog started
        // by the close or stop path, then lets the user choose: confirm uploads through
        // beginSolve(0), cancel solves locally through beginSolve(1).
        model.photoDirLiveData.observe(this, {
            HideLoadingDialog()
            if (it != null) {
                val dialog = CommonTipsDialog(
                    ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f),
                    "",
                    message = getString(R.string.photo_image_save_tip_1),
                    confirmClick = { beginSolve(0, it) },
                    cancelClick = { beginSolve(1, it) }
                )
                dialog.show(supportFragmentManager, CommonTipsDialog::class.java.simpleName)
            }

        })
        // Upload result: both outcomes close the progress dialog and stop the view-model timer;
        // true offers a dialog that opens PhotoOneSelectActivity with the saved folder.
        model.resultLiveData.observe(this, {
            progressDialog?.dismiss()
            model.timeClose()
            if (it) {
                val dialog = CommonTipsDialog(
                    ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f),
                    "",
                    message = getString(R.string.photo_image_save_tip_4),
                    confirmClick = { startPhotoOneSelectActivity() }
                )
                dialog.show(supportFragmentManager, CommonTipsDialog::class.java.simpleName)
            } else {
                ShowTipsInfo(getString(R.string.photo_image_save_tip_5))
            }
        })
        model.solveException.observe(this, {
            progressDialog?.dismiss()
            model.timeClose()
            ShowTipsInfo(getString(R.string.photo_image_save_tip_8))
        })
        // Progress values that arrive while the dialog is hidden are dropped.
        model.progressLiveData.observe(this, {
            if (progressDialog?.isShowing == true) {
                progressDialog?.setProgressBar(it)
            }
        })

        // Only hand mode shows the running count. Sound and toast play for counts above zero, so
        // the count reset to 0 stays silent.
        model.photoCountLiveData.observe(this, {
            if (model.photoEnum == PhotoEnum.Hand) {
                binding.tvPhotoTip.text = String.format(getString(R.string.PhotoGrammetryPhotoNumber), it)
                if (it > 0) {
                    SoundManager.getInstance().playSaveOne()
                    ShowTipsInfo(getString(R.string.es_save_succeed))
                }
            }
        })

        model.handLiveData.observe(this,{
            it.toDouble()
        })

        // Three outcomes: no connection offers the connect screen; a connection over a link other
        // than Socket or WLAN offers switching to Wi-Fi; otherwise tilt output may be enabled
        // automatically.
        if (!DeviceManager.rtkDevice.isConnected()) {
            val dialog = CommonTipsDialog(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f),
                getString(R.string.ProgramItemDialogTip),
                message = getString(R.string.device_connect_tip_1),
                confirmClick = { SdkServiceApi.startConnectedActivity() }
            )
            dialog.show(supportFragmentManager, CommonTipsDialog::class.java.simpleName)
        } else {
            if (DeviceManager.rtkDevice.dataLinkType != DeviceType.Socket && DeviceManager.rtkDevice.dataLinkType != DeviceType.WLAN) {
                val dialog = CommonTipsDialog(
                    ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f),
                    getString(R.string.ProgramItemDialogTip),
                    message = getString(R.string.device_connect_tip_4),
                    confirmClick = {
                        bluetoothToWifiUtils.startChangeToWifi()
                    }
                )
                dialog.show(supportFragmentManager, CommonTipsDialog::class.java.simpleName)

            } else {
                autoTcm()
            }
        }

        binding.easyPlayerLayout.showStatue()
        // Device events call onEvent, which refreshes the status views; the listener is removed in
        // onDestroy.
        DeviceManager.rtkDevice.registerEventListener(this)
        // Loads the OpenCV native library in-process; the returned success flag is ignored.
        OpenCVLoader.initDebug()
        initSolveServer()
    }

    /**
     * Creates and starts the solve service client that onEventMainThread(RequestSolveEvent) later
     * uses; it stays null until this runs.
     */
    private fun initSolveServer() {
        solveServerTool = SolveServerTool()
        solveServerTool?.startSolveService(this)
    }

    /**
     * Enables tilt output only when all checks pass: the receiver reports two cameras, the link is
     * WLAN or Socket, NMEA data exists, and tiltMeasureFlag is not already 1. Each failed check
     * returns silently.
     */
    private fun autoTcm() {
        var hasTilt = GnssDeviceUtils.getGnss()?.content?.isTwoCamera ?: false
        if (!hasTilt) {
            return
        }
        if (!(DeviceManager.rtkDevice.dataLinkType == DeviceType.WLAN ||
                    DeviceManager.rtkDevice.dataLinkType == DeviceType.Socket)) {
            return
        }
        val nmea0183 = GnssDeviceUtils.getNmea0183Data() ?: return
        if (nmea0183.tiltMeasureFlag == 1) {
            return
        }
        openTcm()
    }

    private fun initView() {
        tcmTipDialog = TcmTipDialog(this)
        progressDialog = ScheduleTipDialog(this)
        // The dialog's bottom button both hides it and stops the view-model timer, so a dismissed
        // upload no longer counts time.
        progressDialog?.setOnClickBottomListener {
            progressDialog?.dismiss()
            model.timeClose()
        }

        // Configured once as a single-button tip; the positive button only dismisses, and
        // infoRefresh and openTcm show it again when needed.
        tcmTipDialog!!.setTitle(getString(R.string.ProgramItemDialogTCMTip))
            .setImageResId(R.drawable.tilt_measure_static_tip)
            .setMessage(getString(R.string.SettingINSTiltSurveyNotUseTip1))
            .setSingle(true).setOnClickBottomListener(
                object : TcmTipDialog.OnClickBottomListener {
                    override fun onPositiveClick() {
                        tcmTipDialog!!.dismiss()
                    }

                    override fun onNegtiveClick() {}
                })
        binding.tsvTiltmeasure.setTiltOpen(true)
        binding.tsvTiltmeasure.setOnClickListener(this)
        binding.btnPhoto.setOnClickListener(this)
        binding.tvProjectName.compoundDrawablePadding = 5
        binding.tvProjectName.setOnClickListener(this)
        binding.btnClose.setOnClickListener(this)
        binding.btnAlbum.setOnClickListener(this)
        binding.imgOption.setOnClickListener(this)
        binding.imgPoint.setOnClickListener(this)

        // Popup anchored to the options icon; only the AntennaHigh item does anything, and the
        // listener returns true for every item.
        menu = PopupMenu(this, binding.imgOption)
        menu!!.menuInflater.inflate(R.menu.photogrammetry_title_menu, menu!!.menu)
        menu?.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.AntennaHigh) { //设置天线高度
                showAntennaHighDialog()
            }
            true
        }

        val extras = intent.extras
        var contentSize: Float = 28F
        // The font extra switches to compact layout: 15 sp text, red timer text, and spinner rows
        // 40 dp tall converted with screen density, for example 40 × 2.75 = 110 px.
        if (extras?.getBoolean(KEY_FONT_LITTLE_SIZE) == true){
            contentSize = 15F
            binding.tvPhotoNum.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            binding.textTime.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            binding.textTime.setTextColor(Color.RED)
            binding.tvPhotoTip.setTextSize(TypedValue.COMPLEX_UNIT_SP,15f)
            val dp = (40 * this.resources.displayMetrics.density).toInt()
            var lp: ViewGroup.LayoutParams? = binding.spinnerMode.getLayoutParams()
            lp?.height = dp
            binding.spinnerMode.layoutParams = lp

            val lp2: ViewGroup.LayoutParams = binding.laySpinnerMode.getLayoutParams()
            lp2.height = dp
            binding.laySpinnerMode.layoutParams = lp2
        }
        // Adapter text size follows the same choice, 28 by default or 15 in compact layout.
        binding.spinnerMode.adapter = ModeArrayAdapter(
            this,
            resources.getStringArray(R.array.photoMode),
            contentSize
        )
        binding.spinnerMode.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Position 0 is hand capture; position 1 is auto with 60 ticks; any other position
                // is modeling with 3600 ticks. takePhoto only switches the visible controls.
                when (position) {
                    0 -> {
                        model.photoEnum = PhotoEnum.Hand
                        takePhoto(false)
                    }
                    1 -> {
                        takePhoto(true)
                        model.photoEnum = PhotoEnum.Auto
                        photoModeCount = 60
                        binding.textTime.text = getString(R.string.sdk_1s_60s)
                    }
                    else -> {
                        takePhoto(true)
                        model.photoEnum = PhotoEnum.Modeling
                        photoModeCount = 3600
                        binding.textTime.text = getString(R.string.sdk_1s_3600)
                    }
                }
                // Persisted so the next launch restores the same mode.
                SPUtils.getInstance().put(KET_PHOTOGRAMMETRY_MODE, position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        // Saved mode, defaulting to position 1 (auto) when nothing is stored.
        val photogrammetryMode = SPUtils.getInstance().getInt(KET_PHOTOGRAMMETRY_MODE, 1)
        // The recovery flag defaults to true, so the first launch forces auto mode and clears the
        // flag; later launches restore the saved index. An out-of-range index, for example 5 with
        // three items, falls back to 1.
        if (SPUtils.getInstance().getBoolean(KET_RECOVERY_HAND_MODE, true)) {
            binding.spinnerMode.setSelection(1)
            SPUtils.getInstance().put(KET_PHOTOGRAMMETRY_MODE, 1)
            SPUtils.getInstance().put(KET_RECOVERY_HAND_MODE, false)
        } else {
            val count = binding.spinnerMode.adapter?.count ?: 0
            val position = if (photogrammetryMode >= count) 1 else photogrammetryMode
            binding.spinnerMode.setSelection(position)
        }

    }

    /**
     * Edits the antenna (pole) height stored in the advanced settings and pushes it to the
     * receiver.
     */
    private fun showAntennaHighDialog() {
        val builder = AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert)
        builder.setTitle(getString(R.string.sth_sdk_pole_high_setting))
        val view = View.inflate(this, R.layout.dialog_rodheight_setting, null)
        val etRodHeight = view.findViewById<EditText>(R.id.etRodHeight)!!
        etRodHeight.setText(advanceSettingsConfig?.antennaHigh.toString())
        builder.setView(view)
        builder.setPositiveButton(getString(R.string.ProgramItemDialogTipSure)) { _, _ ->
            val rodHeight = etRodHeight.text.toString().trim { it <= ' ' }
            if (TextUtils.isEmpty(rodHeight)) {
                ToastUtils.showShort(getString(R.string.sth_sdk_pole_not_null))
                return@setPositiveButton
            }
            // Non-numeric input such as "1.8m" returns without saving. AlertDialog closes on its
            // buttons anyway, so an empty or invalid entry is just discarded. The height is saved
            // before setGnssAntennaHeight sends it.
            advanceSettingsConfig?.antennaHigh = rodHeight.toDoubleOrNull() ?: return@setPositiveButton
            AdvancedSettingsManager.getInstance().saveConfig()
            GnssServiceUtils.setGnssAntennaHeight()
        }
        builder.setNegativeButton(getString(R.string.cancel)) { dialog, _ ->
            dialog.dismiss()
        }
        builder.show()
    }

    override fun onDismiss(dialog: DialogInterface) {
    }

    /**
     * Passes the view model's current photo folder under the "PhotoDirBean" key.
     */
    fun startPhotoOneSelectActivity() {
        val intent = Intent(this, PhotoOneSelectActivity::class.java)
        intent.putExtra("PhotoDirBean", model.mPhotoDirBean)
        startActivity(intent)
    }

    /**
     * Gate for starting capture. It returns true at once under DEBUG. Otherwise it needs a
     * connected receiver that reports two cameras, linked over WLAN or Socket, with tilt already
     * open. A closed tilt triggers openTcm and returns false, so the user must press again. A zero
     * camera CCD width sends setTwoCamera but still allows capture.
     */
    private fun permissionJudge(): Boolean {
        if (PhotoCommandUtil.DEBUG)
            return true

        if (!DeviceManager.rtkDevice.isConnected) {
            ShowTipsInfo(getString(R.string.device_connect_tip_2))
            return false
        }
        val hasTilt = GnssDeviceUtils.getGnss()?.content?.isTwoCamera ?: false


        if (hasTilt) {
            if (DeviceManager.rtkDevice
                    .dataLinkType != DeviceType.WLAN && DeviceManager.rtkDevice.dataLinkType != DeviceType.Socket
            ) {
                ToastUtils.showShort(R.string.photogrammetry_need_wifi_connect)
                SdkServiceApi.startConnectedActivity()
                return false
            }
            if (!TiltStatusManager.deviceHasOpenTilt(true)) {
                openTcm()
                return false
            }
            if ((GnssDeviceUtils.getGnss()?.content?.cameraCcdWidth ?: 0.0) == 0.0) {
                PhotoCommandUtil.setTwoCamera()
            }
            return true
        }
        ShowTipsInfo(getString(R.string.device_connect_tip_3))
        return false
    }

    /**
     * Redraws the status area from the latest NMEA and receiver data; it is called on resume and
     * after every device event.
     */
    private fun infoRefresh() {
        //状态刷新
        val nmea0183Data = GnssDeviceUtils.getNmea0183Data()
        // Missing NMEA data counts as state 0, which getDeviceInfoResource shows as an invalid
        // solve status.
        val solutionState = nmea0183Data?.solutionState ?: 0
        binding.tvState.text = getDeviceInfoResource(solutionState)

        //刷新授时信息
        val gnss = GnssDeviceUtils.getGnss()
        var nTimeCheck = -1
        val rtkExpireDate = gnss?.content?.rtkExpireDate
        // The expiry value is split only when it is exactly eight characters, as four-digit year,
        // two-digit month and two-digit day; otherwise nTimeCheck stays -1.
        if (!TextUtils.isEmpty(rtkExpireDate) && rtkExpireDate?.length == 8) {
            val year = rtkExpireDate.substring(0, 4)
            val month = rtkExpireDate.substring(4, 6)
            val day = rtkExpireDate.substring(6, 8)
            nTimeCheck = StringUtil.JudgeDate(year, month, day)
        }

        val deviceType = GnssDeviceUtils.getGnss()?.deviceInfo?.device?.dataLinkType
        // Icon choice: no link shows the disconnect icon; a real device without a usable expiry
        // value shows the no-data state; a parsed expiry shows the mode and link icon. Demo or
        // virtual devices without expiry keep the current icon.
        if (deviceType == DeviceType.None) {
            binding.imgDevice.setImageDrawable(getDrawable(R.drawable.ic_use_disconnect))
        } else if (nTimeCheck == -1 && deviceType != DeviceType.Demo && GnssDeviceUtils.getGnss()?.deviceInfo?.deviceType != DeviceType.Virtual) {
            onDeviceConnectNoData()
        } else if (nTimeCheck != -1) {
            GnssDeviceUtils.getGnss()?.let {
                refreshConnectTypeRes(it)
            }
        }
        //设置值
        if (GnssDeviceUtils.getGnss()?.deviceInfo?.device?.isConnected == true) {
            // Returns early without NMEA data, leaving the previous values on screen.
            val nmea = GnssDeviceUtils.getNmea0183Data() ?: return
            // Formatted with the default locale to three decimals, for example 0.01234 becomes
            // "H:0.012".
            binding.tvH.text = "H:" + String.format("%.3f", nmea.hrms)
            binding.tvV.text = "V:" + String.format("%.3f", nmea.vrms)
            binding.tvSatelliteNum.text = nmea.lockSatNum.toString()+""
            binding.tvSatelliteSum.text = nmea.viewSatNum.toString()+""
            // Differential age is truncated, so 2.9 shows as 2.
            binding.tvDifferential.text =
                getString(R.string.PhotoGrammetryPointAgeOfDiff) + nmea.age.toInt()
            binding.llDevice.visibility = View.VISIBLE
            binding.llSatellite.visibility = View.VISIBLE
            binding.llNmea.visibility = View.VISIBLE
            //TCM状态显示
            if (TiltStatusManager.deviceHasOpenTilt() || AdvancedSettingsManager.getInstance().config.isbUseINSTilt()) {
                if (tiltMeasureLocal != nmea.tiltMeasureFlag || attitudeFlag != nmea.attitudeFlag) {
                    tiltMeasureLocal = nmea.tiltMeasureFlag
                    attitudeFlag = nmea.attitudeFlag
                    if (tiltMeasureLocal == 1) {
                        binding.tsvTiltmeasure
                            .setBackgroundResource(R.drawable.tilt_measure_available)
                    } else {
                        if (attitudeFlag == 2)
                            binding.tsvTiltmeasure
                                .setBackgroundResource(com.garnovex.test.R.drawable.tilt_measure_available_finish)
                        else
                            binding.tsvTiltmeasure
                                .setBackgroundResource(R.drawable.tilt_measure_unavailable)
                        if (tcmTipDialog != null && !tcmTipDialog!!.isShowing) {
                            tcmTipDialog!!.show()
                        }
                    }
                }
                // Clears the static tip flag on every refresh while tilt is in use.
                showStaticTcmTip(true)
            }

        } else {
            onDeviceConnectNoData()
        }
    }

    /**
     * Blanks the NMEA fields and shows the no-data text and icon, keeping only the device row
     * visible.
     */
    private fun onDeviceConnectNoData() {
        binding.tvH.text = ""
        binding.tvV.text = ""
        binding.tvSatelliteNum.text = ""
        binding.tvSatelliteSum.text = ""
        binding.llDevice.visibility = View.VISIBLE
        binding.llSatellite.visibility = View.INVISIBLE
        binding.llNmea.visibility = View.INVISIBLE
        binding.imgDevice.setImageResource(R.drawable.ic_use_device_no_data)
        binding.tvState.text = getString(R.string.sdk_no_data)
        binding.tvDifferential.text = getString(R.string.sdk_no_data)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.img_point->{
                // Forwards the click to every listener registered on PictureStatueManage.
                for (listener in PictureStatueManage.libListeners) {
                    listener.onClickPointLib()
                }
            }
            R.id.img_option -> {
                menu!!.show()
            }
            R.id.btn_close-> {
                // Saving needs more than four photos, at least five. savePicture runs on the IO
                // dispatcher and its folder returns through photoDirLiveData, which closes the
                // loading dialog. isOnClick is cleared here, which re-enables the spinner.
                if (model.photoList.size>4) {
                    ShowLoadingDialog(-1,getString(R.string.photo_transfer_progress))
                    model.isOnClick=false
                    lifecycleScope.launch(Dispatchers.IO) {
                        model.savePicture()
                    }
                }else{
                    ShowTipsInfo(getString(R.string.least_photos_need_taken))
                }
                binding.spinnerMode.isEnabled=!model.isOnClick
            }
            R.id.btn_photo -> {
                // In hand mode each press takes one photo after the permission checks.
                if (model.photoEnum==PhotoEnum.Hand){
                    if (permissionJudge()){
                        model.startAutoPhoto(false)
                        binding.spinnerMode.isEnabled=!model.isOnClick
                    }
                }else{
                    // Timed modes toggle. The first press passes the checks and a countdown
                    // dialog, then starts auto capture and the tick timer. A later press, or the
                    // timer's own completion, takes the stop path below.
                    if (!model.isOnClick) {
                        if (permissionJudge()) {
                            delayExecuteWithDialog3(object : CounterDownView.ProgressListener {
                                override fun onFinish() {
                                    binding.btnPhoto.setImageResource(R.drawable.ic_camera_finish)
                                    model.startAutoPhoto(true)
                                    binding.spinnerMode.isEnabled=!model.isOnClick
                                    timeCountdown()
                                }

                                override fun onTick(view: CounterDownView): Boolean {
                                    return false
                                }
                            })
                        }
                    } else {
                        // Ticks count from 0, so stopping is refused until tick index 5, about six
                        // seconds in.
                        if (period!! < 5) {
                            ShowTipsInfo(getString(R.string.shoot_time_tip))
                            return
                        }
                        model.isOnClick=false
                        // Disposing the timer stops its completion from clicking this button
                        // again.
                        if (countdownDisposable != null && !countdownDisposable!!.isDisposed) {
                            countdownDisposable!!.dispose()
                        }
                        // Tells the receiver to stop automatic pictures before the mode-specific
                        // wrap-up.
                        PhotoCommandUtil.autoPicture(false)
                        binding.btnPhoto.setImageResource(R.drawable.ic_camera_capture)
                        // Auto mode saves if more than four photos were taken; modeling mode only
                        // resets its label and shows a tip without saving.
                        if (model.photoEnum==PhotoEnum.Auto){
                            binding.textTime.text="1s|60"
                            if (model.photoList.size>4) {
                                ShowLoadingDialog(-1,getString(R.string.photo_transfer_progress))
                                lifecycleScope.launch(Dispatchers.IO) {
                                    model.savePicture()
                                }
                            }else{
                                ShowTipsInfo(getString(R.string.shoot_failed_tip))
                            }
                        }else{
                            binding.textTime.text="1s|3600"
                            ShowTipsInfo(getString(R.string.photo_image_save_tip_6))
                        }
                        binding.spinnerMode.isEnabled=!model.isOnClick
                    }
                }
            }
            R.id.tvProjectName -> {
                finish()
            }
            R.id.tsv_tiltmeasure -> {

                // Toggle only works on a connected receiver that supports TCM. If tilt is open it
                // sends the close command; otherwise openTcm switches it on.
                if (!DeviceManager.rtkDevice.isConnected) {
                    ShowTipsInfo(R.string.ConnectDeviceTips)
                    return
                }
                if (GnssDeviceUtils.getGnss()?.content?.isSupportTcm == true) {
                    if (TiltStatusManager.deviceHasOpenTilt(true)) {
                        RTKSendCommand.outputTcm(false)
                        showTiltMeasure(false)
                        showStaticTcmTip(false)
                        ToastUtils.showShort("Close TCM")
                    } else {
                        openTcm()
                    }
                }
            }
            R.id.btn_album -> {
                // The album is blocked while a capture is running.
                if (model.isOnClick){
                    ShowTipsInfo(getString(R.string.job_progress_unable_to_view_data))
                    return
                }
                startActivity(
                    Intent(
                        this,
                        PhotogrammetryAlbumActivity::class.java
                    )
                )
            }
        }
    }

    /**
     * Marks tilt as enabled by the user, sends the output command, pushes the antenna height when
     * connected, and shows the tip dialog unless it is already visible.
     */
    private fun openTcm() {
        TiltStatusManager.enableTiltByUser(true)
        RTKSendCommand.outputTcm(true)
        showTiltMeasure(true)
        showStaticTcmTip(true)
        if (tcmTipDialog != null && !tcmTipDialog!!.isShowing) {
            tcmTipDialog!!.show()
        }
    }

    private fun getDeviceInfoResource(solutionState: Int): String {
        // Maps solution state codes to labels; 2 and 9 share the differential label, and any
        // unlisted value, including 0, gives the invalid label.
        return when (solutionState) {
            1 -> getString(R.string.sth_sdk_solution_state_single)
            2 -> getString(R.string.sth_sdk_solution_state_diff)
            4 -> getString(R.string.sth_sdk_solution_state_fixed)
            5 -> getString(R.string.sth_sdk_solution_state_float)
            6 -> getString(R.string.sth_sdk_solution_state_IN)
            7 -> getString(R.string.sth_sdk_solution_state_station)
            9 -> getString(R.string.sth_sdk_solution_state_diff)
            else -> getString(R.string.sdk_invalid_solve_status)
        }
    }

    /**
     * Builds a drawable name from the work mode and link type, for example mode "rover" with a
     * Socket link, renamed to "wifi", gives "ic_use_rover_wifi". Static mode uses a fixed name,
     * and an empty mode falls back to the rover Bluetooth icon. getIdentifier returns 0 for
     * unknown names, which leaves the current icon.
     */
    private fun refreshConnectTypeRes(gnss: Gnss) {
        var connectType = gnss.deviceInfo.device.dataLinkType.toString().lowercase(Locale.getDefault())
        val status = gnss.content.curSysMode.lowercase(Locale.getDefault())
        var deviceIconResource = 0
        if (status == "static") {
            deviceIconResource = AppInfo.app.resources.getIdentifier(
                String.format("ic_use_static_no_datalink"),
                "drawable",
                appPackageName
            )
        } else {
            if (TextUtils.equals("socket", connectType)) {
                connectType = "wifi"
            }
            deviceIconResource = AppInfo.app.resources.getIdentifier(
                String.format("ic_use_%s_%s", status, connectType),
                "drawable",
                appPackageName
            )
        }
        if (TextUtils.isEmpty(status)) {
            deviceIconResource = AppInfo.app.resources.getIdentifier(
                String.format("ic_use_rover_bluetooth"),
                "drawable",
                appPackageName
            )
        }
        if (0 != deviceIconResource) {
            binding.imgDevice.setImageDrawable(getDrawable(deviceIconResource))
            binding.imgDevice.isEnabled = true
        }
    }

    private fun showTiltMeasure(showBubble: Boolean) {
        // Sends the stored antenna height only when showing and connected; false has no effect.
        if (showBubble && DeviceManager.rtkDevice.isConnected) {
            GnssServiceUtils.setGnssAntennaHeight()
        }
    }

    private fun showStaticTcmTip(tip: Boolean) {
        // Only clears the static TCM tip flag; false does nothing.
        if (tip) {
            TcmTipDialog.showTcmTip = false
        }
    }

    private fun showSolvingDialog() {
        // Built once and reused. It cannot be cancelled, so it stays up until a SolveResultEvent
        // dismisses it, with progress text supplied by SolveProgressEvent.
        if (solveOfflineProgressDialog == null) {
            solveOfflineProgressDialog = ProgressDialog(this)
            solveOfflineProgressDialog!!.isIndeterminate = false
            solveOfflineProgressDialog!!.setProgressStyle(ProgressDialog.STYLE_SPINNER)
            solveOfflineProgressDialog!!.setMessage(getString(R.string.solving))
            solveOfflineProgressDialog!!.setCancelable(false)
        }
        solveOfflineProgressDialog!!.show()
    }

    private fun dismissSolvingDialog() {
        solveOfflineProgressDialog?.dismiss()
    }

    /**
     * 0 uploads the folder through the view model with the progress dialog shown. 1 copies the
     * photos into the source folder, lists them, and posts a RequestSolveEvent with automatic
     * photo filtering off; this activity's own subscriber receives it. Other values do nothing.
     */
    fun beginSolve(resultSolve: Int, photoDirBean: PhotoDirBean) {
        when (resultSolve) {
            0 -> {
               progressDialog?.show()
               model.punctumUpload(photoDirBean.dirPath,photoDirBean.dirName)
            }
            1 -> {
                showSolvingDialog()
                PhotogrammetryUtils.copyPhotoToSource(photoDirBean.dirPath)
                val dirPath = photoDirBean.dirPath
                val list = PhotogrammetryUtils.getPhotoGrammetryAlbumListByFile(
                    File(
                        dirPath
                    )
                )
                val event = RequestSolveEvent(list)
                event.autoFilterPhoto = false
                EventBus.getDefault().post(event)
            }
        }
    }

    /**
     * Undoes onCreate's registrations. The companion listener fields outlive the activity, so they
     * are removed from PictureStatueManage and set to null.
     */
    override fun onDestroy() {
        super.onDestroy()
        countdownDisposable?.dispose()
        model.destroy()
        DeviceManager.rtkDevice.unRegisterEventListener(this)
        binding.easyPlayerLayout.release()
        bluetoothToWifiUtils.endChangeToWifi(false)
        EventBus.getDefault().unregister(this)
        PictureStatueManage.removeOnClickPointLibListener(onClickPointLibListener)
        PictureStatueManage.removeOnResultListener(onResultListener)
        onClickPointLibListener = null
        onResultListener = null
    }

    override fun onResume() {
        binding.easyPlayerLayout.onResume()
        infoRefresh()
        DeviceManager.rtkDevice.setNmeaParseType(0x5e)
        super.onResume()
        // Checked on every resume. finish may show the capture-in-progress dialog instead of
        // closing while a capture runs.
        if (RegisterManage.GetInstance(this).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        binding.easyPlayerLayout.pause()
    }

    /**
     * Device events may arrive off the main thread, so the refresh is posted to the UI thread;
     * every event type triggers the same redraw.
     */
    override fun onEvent(
        event: DeviceEvent,
        info: DeviceInfo,
        text: String?,
        code: Int,
        vararg params: Any?
    ) {
        runOnUiThread {
            infoRefresh()
            binding.easyPlayerLayout.showStatue()
        }
    }

    override fun onNewCustomDialogSingleSelectedListener(
        index: Int,
        position: Int,
        list: ArrayList<String>?
    ) {

    }

    /**
     * Handle of the running tick timer; it is disposed on stop and in onDestroy.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * Only switches the visible controls: true shows the timer layout, false shows the close
     * button and a photo count reset to 0.
     */
    fun takePhoto(takePhoto: Boolean) {
        if (takePhoto){
            binding.btnClose.visibility=View.GONE
            binding.tvPhotoTip.visibility=View.GONE
            binding.textTime.visibility=View.VISIBLE
            setControlTxt(R.id.tv_photo_num,getString(R.string.auto_photo_tip))
        }else{
            binding.btnClose.visibility=View.VISIBLE
            binding.tvPhotoTip.visibility=View.VISIBLE
            binding.textTime.visibility=View.GONE
            setControlTxt(R.id.tv_photo_num,getString(R.string.auto_photo_tip2))
            setControlTxt(R.id.tv_photo_tip,String.format(getString(R.string.PhotoGrammetryPhotoNumber), 0))
        }
    }

    /**
     * 拍照时间计时
     */
    fun timeCountdown() {
        // intervalRange(start 0, count photoModeCount, no delay, every second) emits 0 to 59 in
        // auto mode; the label shows the tick plus one, so the first reads "1s|60". After the last
        // tick, clicking the photo button takes its stop path because isOnClick is still true.
        countdownDisposable = io.reactivex.Flowable.intervalRange(
            0,
            ObjectConverter.toLong(photoModeCount as Int),
            0,
            1,
            TimeUnit.SECONDS
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnNext { aLong: Long ->
                period = aLong
                binding.textTime.text =
                    ObjectConverter.toString(aLong + 1) + "s|" + ObjectConverter.toString(photoModeCount)
            }
            .doOnComplete {
                binding.btnPhoto.performClick()
            }
            .subscribe()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(RemoteException::class)
    fun onEventMainThread(event: RequestSolveEvent) {
        Log.d("OpenCvHelper", "onEventMainThread: RequestSolveEvent")
        // Requests from the album activity are skipped here so only one screen starts the solve.
        if (event.isStartByPhotogrammetryAlbumActivity) {
            return
        }
        solveServerTool?.startSolve(this, event)
    }

    /**
     * 影像像点处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SolveProgressEvent) {
        // Shows the percentage on the local-solve dialog, for example progress 45 gives "…:45%";
        // it is ignored when the dialog is absent or hidden.
        if (solveOfflineProgressDialog != null) {
            if (solveOfflineProgressDialog!!.isShowing) {
                solveOfflineProgressDialog!!.setMessage(
                    getString(R.string.solving) + ":" + event.progress + "%"
                )
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: SolveResultEvent) {
        // The solving dialog closes for every result. On success, the summary shows costTime
        // divided by 1000 with an "s", the total image count and the number of selected SfM
        // photos. Confirming sets the folder's statue to 3 before opening PhotoOneSelectActivity.
        // Unlisted result codes only close the dialog.
        dismissSolvingDialog()
        when (event.resultCode) {
            SolveResultEvent.RESULT_SOLVE_SUCCESS -> {
                ToastUtils.showShort(R.string.solution_complete)
                CommonTipsDialog(
                    this.resources.getString(R.string.ProgramItemDialogTip),
                    (getString(R.string.solution_complete) +
                            ":" + event.costTime / 1000 + "s" + "\n" +
                            getString(R.string.sdk_take_photo_num) + event.imageCountTotal +
                            getString(R.string.sdk_solve_num) + PictureStatueManage.getInstance().selectRtkSfmList.size),
                    {
                        val photoDirBean=model.mPhotoDirBean
                        photoDirBean?.let {
                            it.statue=3
                        }
                        startPhotoOneSelectActivity()
                    }
                ).show(supportFragmentManager, CommonTipsDialog::class.java.simpleName)
            }
            SolveResultEvent.RESULT_SOLVE_FAILED -> {
                ToastUtils.showShort(R.string.solution_failed)
            }
            SolveResultEvent.RESULT_STATE_ERROR -> {
                ToastUtils.showShort(R.string.solution_state_error)
            }
        }
    }


    override fun finish() {
        // While a capture runs, closing asks first. Confirm wraps up the capture through the close
        // button in hand mode or the photo button otherwise; cancel clears isOnClick and calls
        // finish again, which then skips this dialog.
        if (model.isOnClick){
            val dialog = CommonTipsDialog(
                ScreenUtils.getScreenWidth() - SizeUtils.dp2px(80f),
                getString(R.string.ProgramItemDialogTip),
                getString(R.string.photo_image_save_tip_7),
                {
                    if (model.photoEnum==PhotoEnum.Hand){
                        binding.btnClose.performClick()
                    }else{
                        binding.btnPhoto.performClick()
                    }
                },
                {
                    model.isOnClick=false
                    finish()
                }
            )
            dialog.show(supportFragmentManager,CommonTipsDialog::class.java.simpleName)
            return
        }
        // Tilt output is switched off on exit unless the attitude flag is 2; missing NMEA data
        // also switches it off.
        if (TiltStatusManager.deviceHasOpenTilt()) {
            val deviceInfo = GnssDeviceUtils.getNmea0183Data()
            if (deviceInfo == null || deviceInfo.attitudeFlag != 2) {
                RTKSendCommand.outputTcm(false)
            }
        }
        super.finish()
    }

    companion object {
        /**
         * Preference keys: the saved spinner position and the first-run flag that forces auto
         * mode.
         */
        const val KET_PHOTOGRAMMETRY_MODE = "KET_PHOTOGRAMMETRY_MODE"
        const val KET_RECOVERY_HAND_MODE = "KET_RECOVERY_HAND_MODE"
        /**
         * Shared across instances. onClick notifies PictureStatueManage.libListeners, and
         * onDestroy removes these two entries from PictureStatueManage and sets them to null.
         */
        var onClickPointLibListener: PictureStatueManage.OnClickPointLibListener? = null
        var onResultListener: PictureStatueManage.OnResultListener? = null
        /**
         * Intent extra name read in initView; true selects the compact 15 sp layout.
         */
        var KEY_FONT_LITTLE_SIZE: String = "KEY_FONT_SIZE"
    }
}
