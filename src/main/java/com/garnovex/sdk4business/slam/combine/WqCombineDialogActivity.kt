/*
 * Drives a SLAM recording session on the connected RTK device through a fixed sequence of dialogs:
 * open, initialize, accuracy correction, then either completion or an SD-card error. The activity
 * listens to WqSlamStateManager between onStart and onStop. A background loop asks the device for
 * its SLAM state every two seconds. Every callback and onResume recomputes the step with
 * getCurrentStep and hands it to changeStep, which dismisses the other dialogs and shows the one
 * for the new step. Card presence comes from system-info reports and is kept in cardState. The
 * connect, init, accuracy and SD-card dialogs each finish the activity from their button callback.
 */
package com.garnovex.sdk4business.slam.combine

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.garnovex.device.DeviceManager
import com.garnovex.device.slam.wq.SlamSDK4WQ
import com.garnovex.device.slam.wq.bean.GlobalOdom
import com.garnovex.device.slam.wq.bean.Odometry
import com.garnovex.device.slam.wq.bean.PointCloudFrame
import com.garnovex.device.slam.wq.bean.SystemInfo
import com.garnovex.sdk4business.databinding.ActivitySlamCombineDialogBinding
import com.garnovex.sdk4business.manage.RegisterManage
import com.garnovex.sdk4business.slam.WqSlamRecordCode
import com.garnovex.sdk4business.slam.WqSlamStateManager
import com.garnovex.sdk4business.slam.dialog.DeviceAccuracyDialog
import com.garnovex.sdk4business.slam.dialog.DeviceConnectDialog
import com.garnovex.sdk4business.slam.dialog.DeviceIntDialog
import com.garnovex.sdk4business.slam.util.WqSlamUtil
import com.garnovex.sdk4business.util.PluginBluetoothToWifiUtils
import com.garnovex.test.R
import com.garnovex.ui.activity.BaseViewBindingActivity
import com.garnovex.ui.dialog.SingleButtonTipsDialog
import com.garnovex.utils.ThreadPoolManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WqCombineDialogActivity : BaseViewBindingActivity<ActivitySlamCombineDialogBinding>(),
    WqSlamStateManager.SlamStateListener {

    /**
     * 操作步骤
     * 1、打开系统
     * 2、等待初始化
     * 3、进行精度校正
     */
    enum class OperationStep{
        /**
         * Declaration order sets the indexes used by getOperationByIndex and getIndexByOperation,
         * so STEP_OPEN_1 is 0 and STEP_ERROR is 4; reordering constants changes both mappings.
         */
        STEP_OPEN_1,
        STEP_INIT_2,
        STEP_ACCURACY_3,
        STEP_COMPLETE_4,
        STEP_ERROR;

        companion object{
            /**
             * values()[index] throws ArrayIndexOutOfBoundsException for any index outside 0..4.
             */
            fun getOperationByIndex(index :Int):OperationStep = values()[index]

            /**
             * Returns the constant's position in values(), which matches its ordinal.
             */
            fun getIndexByOperation(operationStep: OperationStep):Int = values().indexOf(operationStep)
        }
    }

    /**
     * The dialogs are created lazily on first use and then reused; changeStep only dismisses them,
     * so the same instance is shown again if a step repeats.
     */
    private var connectLoadingDialog: DeviceConnectDialog? = null
    private var initLoadingDialog: DeviceIntDialog? = null
    private var accuracyLoadingDialog: DeviceAccuracyDialog? = null
    private var sdErrorDialog: SingleButtonTipsDialog? = null
    private var initTipDialog: SingleButtonTipsDialog? = null

    /**
     * Starts at STEP_OPEN_1, the one step changeStep lets run again even when it is already
     * current.
     */
    private var currentStep: OperationStep = OperationStep.STEP_OPEN_1
    private val slamUtil = WqSlamUtil()
    private var bluetoothToWifiUtils: PluginBluetoothToWifiUtils? = null

    enum class SDCardState {
        STATE_UNKNOWN,
        STATE_EXIST,
        STATE_NOT_EXIST
    }

    /**
     * Stays STATE_UNKNOWN until the first system-info report with disk data. Once it becomes
     * STATE_NOT_EXIST, onGetSystemInfo ignores all later reports, so that value is final.
     */
    private var cardState: SDCardState = SDCardState.STATE_UNKNOWN

    /**
     * 重写返回方法，slam操作过程中，不能退出
     */
    override fun onBackPressed() {
    }

    override fun onStart() {
        super.onStart()
        // Because the listener is removed in onStop, callbacks are missed while the activity is
        // hidden; onResume recomputes the step to catch up.
        WqSlamStateManager.addStateListener(this)
    }

    override fun onStop() {
        WqSlamStateManager.removeStateListener(this)
        super.onStop()
    }

    /**
     * 切换状态
     */
    private fun changeStep(step: OperationStep){
        // Repeated requests for the same step are dropped, so polling callbacks do not keep
        // re-showing dialogs. STEP_OPEN_1 always runs, which calls enableSlam again and re-shows
        // the connect dialog if it is not added.
        if (currentStep == step && step != OperationStep.STEP_OPEN_1){
            return
        }
        currentStep = step
        Log.d(TAG, "changeStep: $currentStep")
        when (step) {
            OperationStep.STEP_OPEN_1 -> {
                initLoadingDialog?.dismissAllowingStateLoss()
                accuracyLoadingDialog?.dismissAllowingStateLoss()
                initTipDialog?.dismissAllowingStateLoss()
                // SLAM is enabled and work mode 2 is set before waiting. Every non-terminal branch
                // sets the same mode again.
                SlamSDK4WQ.enableSlam(DeviceManager.rtkDevice)
                SlamSDK4WQ.setWorkMode(DeviceManager.rtkDevice, 2)
                showDeviceConnectDialog()
            }

            OperationStep.STEP_INIT_2 -> {
                connectLoadingDialog?.dismissAllowingStateLoss()
                accuracyLoadingDialog?.dismissAllowingStateLoss()
                SlamSDK4WQ.setWorkMode(DeviceManager.rtkDevice, 2)
                // This shows the start-record confirmation, not the init loading dialog; that
                // dialog appears only after startRecord succeeds.
                showStepInit()
            }

            OperationStep.STEP_ACCURACY_3 -> {
                connectLoadingDialog?.dismissAllowingStateLoss()
                initLoadingDialog?.dismissAllowingStateLoss()
                initTipDialog?.dismissAllowingStateLoss()
                SlamSDK4WQ.setWorkMode(DeviceManager.rtkDevice, 2)
                showAccuracyTipDialog()
            }

            OperationStep.STEP_COMPLETE_4 ->{
                connectLoadingDialog?.dismissAllowingStateLoss()
                initLoadingDialog?.dismissAllowingStateLoss()
                initTipDialog?.dismissAllowingStateLoss()
                accuracyLoadingDialog?.dismissAllowingStateLoss()
                // Completion closes every dialog and ends the activity.
                ToastUtils.showShort(R.string.slam_wq_combine_step4_message)
                finish()
            }
            OperationStep.STEP_ERROR -> {
                connectLoadingDialog?.dismissAllowingStateLoss()
                initLoadingDialog?.dismissAllowingStateLoss()
                initTipDialog?.dismissAllowingStateLoss()
                accuracyLoadingDialog?.dismissAllowingStateLoss()
                // The error step keeps the activity open until the user confirms the SD-card
                // dialog.
                showSDCardErrorDialog()
            }
        }
    }

    /**
     * 实时状态
     */
    private fun getCurrentStep():OperationStep{
        // 判断是是否连接RTK
        if (!slamUtil.isConnectRTK()){
            // The checks run in order, and the first one that fails decides the step, so later
            // checks assume the earlier ones passed.
            return OperationStep.STEP_OPEN_1
        }

        // 判断是否开启slam
        val device = DeviceManager.rtkDevice
        val content = device?.content
        if (device == null || content == null || !content.isSlamEnable){
            // 初始状态
            return OperationStep.STEP_OPEN_1
        }

        // Until a system-info report arrives, the flow stays at the open step even if SLAM is
        // already enabled.
        if (cardState == SDCardState.STATE_UNKNOWN){
            return OperationStep.STEP_OPEN_1
        }

        if (cardState == SDCardState.STATE_NOT_EXIST){
            return OperationStep.STEP_ERROR
        }

        // 是否进入在RECORD状态
        if (!(WqSlamStateManager.getRecordState() == WqSlamRecordCode.RECORD_READY
                    || WqSlamStateManager.getRecordState() == WqSlamRecordCode.RECORD_INIT
                    || WqSlamStateManager.getRecordState() ==  WqSlamRecordCode.RECORDING
                    || WqSlamStateManager.getRecordState() ==  WqSlamRecordCode.RECORD_SELF_CHECK)
        ){
            // Any record state other than READY, INIT, RECORDING or SELF_CHECK falls back to the
            // open step.
            return OperationStep.STEP_OPEN_1
        }

        // 判断是否是 精度校正步骤
        if (WqSlamStateManager.getRecordState() != WqSlamRecordCode.RECORD_READY && WqSlamStateManager.getRecordState() != WqSlamRecordCode.RECORD_INIT && WqSlamStateManager.getRecordState() != WqSlamRecordCode.RECORD_SELF_CHECK){
            // Only RECORDING reaches this branch. It yields STEP_ACCURACY_3 until accuracy is
            // reported, then STEP_COMPLETE_4; READY, INIT and SELF_CHECK fall through to
            // STEP_INIT_2.
            if (!WqSlamStateManager.isSlamAccuracy()){
                return OperationStep.STEP_ACCURACY_3
            }
            return OperationStep.STEP_COMPLETE_4
        }

        return OperationStep.STEP_INIT_2
    }


    override fun onConnected() {
        Log.d(TAG, "WebSocket连接成功")
        // A fresh connection may find the device already partway through, so the step is derived
        // rather than reset.
        changeStep(getCurrentStep())
    }

    override fun onDisconnected(code: Int, reason: String?) {
        // During the open step the connect dialog is still waiting, so a dropped connection is
        // tolerated; in any later step it ends the activity.
        if (currentStep == OperationStep.STEP_OPEN_1){
            return
        }
        ToastUtils.showShort(R.string.slam_wq_disconnect_tip)
        finish()
    }

    override fun onConnectError(error: Throwable?) {
        if (currentStep == OperationStep.STEP_OPEN_1){
            return
        }
        ToastUtils.showShort(R.string.slam_wq_disconnect_tip)
        finish()
    }

    override fun initViewBinding(): ActivitySlamCombineDialogBinding {
        return ActivitySlamCombineDialogBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        val device = DeviceManager.rtkDevice
        // Without a connected device the activity ends before init, the listener or the polling
        // loop are set up.
        if (device == null || !device.isConnected){
            ToastUtils.showShort(R.string.slam_wq_combine_connect_tip)
            finish()
            return
        }
        // The manager is initialized before getSlamState and getCurrentStep read its state.
        WqSlamStateManager.init()
        bluetoothToWifiUtils = PluginBluetoothToWifiUtils(this)
        getSlamState()
        changeStep(getCurrentStep())
    }

    private fun getSlamState(){
        // Runs on Dispatchers.Default inside lifecycleScope. The scope's cancellation and the
        // isDestroyed check both end the loop.
        lifecycleScope.launch(Dispatchers.Default) {
            while (!isDestroyed) {
                if (DeviceManager.rtkDevice?.isConnected == true) {
                    // The request is sent only while the device reports connected; otherwise the
                    // loop just waits another two seconds.
                    SlamSDK4WQ.getSlamState(DeviceManager.rtkDevice)
                }
                delay(2000)
            }
        }
    }

    /**
     * 设备连接提示框
     */
    private fun showDeviceConnectDialog(){
        // The exit callback stops recording and closes SLAM before finishing, since the open step
        // has already enabled SLAM on the device.
        if (connectLoadingDialog == null){
            connectLoadingDialog = DeviceConnectDialog(WqSlamStateManager.OPEN_WAIT_TIME, getString(R.string.slam_wq_device_connect_tip), getString(R.string.slam_wq_device_connect_tip2), "1/3") {
                WqSlamStateManager.stopRecordAndClose()
                finish()
            }
        }

        // The isAdded check keeps the same fragment from being shown twice when STEP_OPEN_1
        // re-runs.
        if (connectLoadingDialog?.isAdded == false){
            connectLoadingDialog?.show(supportFragmentManager, null)
        }
    }

    /**
     * 设备初始化提示
     */
    private fun showDeviceInitDialog(){
        // Called only after a successful startRecord, from the UI thread.
        SlamSDK4WQ.setWorkMode(DeviceManager.rtkDevice, 2)
        if (initLoadingDialog == null){
            initLoadingDialog = DeviceIntDialog(WqSlamStateManager.INIT_WAIT_TIME, getString(R.string.slam_wq_device_init_tip), getString(R.string.slam_wq_device_init_tip2), "2/3") {
                finish()
            }
        }
        if (initLoadingDialog?.isAdded == false){
            initLoadingDialog?.show(supportFragmentManager, null)
        }
    }

    /**
     * 进入精度校正页面
     */
    private fun showAccuracyTipDialog() {
        if (accuracyLoadingDialog == null) {
            // Exiting stops the recording only while SLAM is connected and accuracy has not been
            // reached. After accuracy, the activity finishes and leaves the recording running.
            accuracyLoadingDialog = DeviceAccuracyDialog("3/3", exitInvoke = {
                if (WqSlamStateManager.isSlamConnect() && !WqSlamStateManager.isSlamAccuracy()){
                    WqSlamStateManager.stopRecordAndClose()
                    ToastUtils.showShort(R.string.slam_wq_stop_record_and_close_tip)
                }
                finish()
            })
        }
        if (accuracyLoadingDialog?.isAdded == false) {
            accuracyLoadingDialog?.show(supportFragmentManager, null)
        }
    }

    /**
     * 进入初始化页面
     */
    private fun showStepInit(){
        // If the init loading dialog is on screen, recording has already started, so the start
        // prompt is not shown again.
        if (initLoadingDialog?.isResumed == true){
            return
        }
        if (initTipDialog == null){
            initTipDialog = SingleButtonTipsDialog("", getString(R.string.slam_wq_start_record_tip), getString(R.string.slam_wq_start_record_confirm_tip), getColor(R.color.sthlib_ui_text_main_orange)) {
                // startRecord runs as a ThreadPoolManager task off the main thread. Each outcome
                // returns to the UI thread through runOnUiThread before it touches dialogs.
                ShowLoadingDialog(-1, "请稍后")
                ThreadPoolManager.getInstance().addTask {
                    try {
                        // Only a true result moves on to the init dialog; false finishes the
                        // activity.
                        if (slamUtil.startRecord(this, "industry-image-measure.yaml", "mid360-image-measure.yaml")){
                            runOnUiThread{
                                HideLoadingDialog()
                                showDeviceInitDialog()
                            }
                        } else {
                            runOnUiThread{
                                finish()
                            }
                        }
                    } catch (e: Throwable) {
                        runOnUiThread {
                            HideLoadingDialog()
                            ToastUtils.showShort(getString(R.string.slam_wq_start_record_error_tip) + ":" +e.message)
                            finish()
                        }
                    }
                }
            }
            // Not cancelable, so the user must press the confirm button to leave this prompt.
            initTipDialog?.setCancelable(false)
        }

        if (initTipDialog?.isResumed == false){
            initTipDialog?.show(supportFragmentManager, null)
        }

    }

    /**
     * SD卡异常提示
     */
    private fun showSDCardErrorDialog(){
        // The error dialog replaces the init progress so the two are not on screen together.
        if (initLoadingDialog?.isResumed == true){
            initLoadingDialog?.dismissAllowingStateLoss()
        }
        if (sdErrorDialog == null){
            // The SD-card dialog is not cancelable, and its button is the only way out of the
            // error step.
            sdErrorDialog = SingleButtonTipsDialog("", getString(R.string.slam_wq_combine_sd_card_empty), getString(R.string.sthlib_app_confirm), getColor(R.color.sthlib_ui_text_main_orange)) {
                if (WqSlamStateManager.isSlamConnect()) {
                    WqSlamStateManager.stopRecordAndClose()
                }
                finish()
            }
            sdErrorDialog?.setCancelable(false)
        }
        if (sdErrorDialog?.isResumed == false){
            sdErrorDialog?.show(supportFragmentManager, null)
        }

    }

    override fun onResume() {
        super.onResume()
        // The step is recomputed before the registration check, so a transition may start just
        // before an expiry finish.
        changeStep(getCurrentStep())

        if (RegisterManage.GetInstance(this).isCompositeSolutionOverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered)
            finish()
            return
        }

    }

    /**
     * All step dialogs are dismissed before recreate; the new instance rebuilds them from
     * getCurrentStep in onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        connectLoadingDialog?.dismissAllowingStateLoss()
        initLoadingDialog?.dismissAllowingStateLoss()
        initTipDialog?.dismissAllowingStateLoss()
        accuracyLoadingDialog?.dismissAllowingStateLoss()
        recreate()
    }

    override fun onDestroy() {
        super.onDestroy()

        // One more state request is sent as the activity goes away, and the listener is removed
        // again in case onStop did not run.
        SlamSDK4WQ.getSlamState(DeviceManager.rtkDevice)

        WqSlamStateManager.removeStateListener(this)
    }

    override fun onGetColoredCloud(frame: PointCloudFrame) {

    }

    override fun onGetRegisteredCloud(frame: PointCloudFrame) {

    }

    override fun onGetGlobalOdom(globalOdom: GlobalOdom) {

    }

    /**
     * 0 means no missing-card report has been seen since the card was last reported present.
     */
    private var firstSDErrorTime = 0L
    override fun onGetOdometry(odometry: Odometry) {

    }

    override fun onGetSystemInfo(systemInfo: SystemInfo.MessageBody.Data) {
        // Posted to the UI thread so cardState, firstSDErrorTime and the dialogs are only touched
        // there.
        runOnUiThread {
            if (cardState == SDCardState.STATE_NOT_EXIST) {
                return@runOnUiThread
            }
            // Reports with no external disk data change nothing.
            systemInfo.profile?.disk?.external?.let { external ->
                if (external.exist) {
                    firstSDErrorTime = 0L
                    val tempCard = cardState
                    cardState = SDCardState.STATE_EXIST
                    // The first present report triggers a full recompute. Later ones only force
                    // completion when accuracy has been reached and completion was not already
                    // shown.
                    if (tempCard == SDCardState.STATE_UNKNOWN){
                        changeStep(getCurrentStep())
                    } else if (currentStep != OperationStep.STEP_COMPLETE_4 && WqSlamStateManager.isSlamAccuracy()){
                        changeStep(OperationStep.STEP_COMPLETE_4)
                    }
                } else {
                    // The first missing report only stamps the time. With reports 2 s apart, one
                    // at 2000 ms is under the 3000 ms limit and one at 4000 ms sets
                    // STATE_NOT_EXIST, which leads to STEP_ERROR if SLAM is enabled.
                    if (firstSDErrorTime == 0L) {
                        firstSDErrorTime = System.currentTimeMillis()
                    } else {
                        Log.d(TAG, "onGetSystemInfo: external is null = ${System.currentTimeMillis() - firstSDErrorTime}ms")
                        if (System.currentTimeMillis() - firstSDErrorTime > 3_000) {
                            cardState = SDCardState.STATE_NOT_EXIST
                            changeStep(getCurrentStep())
                        }
                    }
                }
            }
        }
    }

    override fun onSlamRecordStateChange(recordCode: WqSlamRecordCode) {
        runOnUiThread {
            // Record-state changes can still arrive after finish was called, so they are dropped
            // once the activity is finishing or destroyed.
            if (this.isDestroyed || this.isFinishing) {
                return@runOnUiThread
            }
            changeStep(getCurrentStep())
        }
    }

    override fun onSlamSwitchStateChange(enabled: Boolean) {

    }

    companion object {
        private const val TAG = "WqCombineActivity"
    }
}
