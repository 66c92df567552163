/*
 * Shows a non-cancelable dialog with an optional step line, a message and a CounterDownView
 * countdown. When the countdown finishes, the timeout text replaces the message. The cancel text
 * dismisses the dialog and then runs the optional callback. The constructor values are applied in
 * initView, which onCreateView runs after the super call.
 */
package com.garnovex.sdk4business.slam.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.sdk4business.databinding.DialogSlamDeviceConnectBinding
import com.garnovex.sdk4business.photogrammetry.view.CounterDownView
import com.garnovex.sdk4business.slam.ui.HostBaseDialogFragment

class DeviceConnectDialog(
    private val second: Int,
    private val message: String,
    private val timeoutMessage: String,
    private val cancelInvoke: (() -> Unit)? = null
) : HostBaseDialogFragment<DialogSlamDeviceConnectBinding>() {

    /**
     * Set only by the secondary constructor; otherwise it stays empty, which hides the step line.
     */
    private var stepString = ""

    /**
     * The system uses this to recreate the dialog. Such an instance shows empty messages, and its
     * cancel text only dismisses.
     */
    constructor() : this(0, "", "")

    constructor(
        second: Int,
        message: String,
        timeoutMessage: String,
        stepMessage: String,
        cancelInvoke: (() -> Unit)? = null
    ) : this(second, message, timeoutMessage, cancelInvoke) {
        stepString = stepMessage
    }

    override fun getWindowWidth(): Int {
        // Landscape uses 60% of the screen width; portrait uses a fixed 291 dp.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (ScreenUtils.getScreenWidth() * 0.6).toInt()
        } else {
            SizeUtils.dp2px(291F)
        }
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun initViewBinding(
        container: ViewGroup?,
        attachToParent: Boolean
    ): DialogSlamDeviceConnectBinding {
        return DialogSlamDeviceConnectBinding.inflate(
            LayoutInflater.from(context),
            container,
            attachToParent
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Back press and outside touches can't dismiss the dialog, so the cancel text is the
        // user's way out.
        isCancelable = false
        initView()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    private fun initView() {
        showStepText(stepString)
        binding.txtCornerDialogMessage.text = message
        // Seconds become milliseconds as a Long, e.g. 30 gives 30000; the Long operand keeps large
        // values from overflowing Int.
        binding.counterView.run(second * 1000L)
        binding.txtCornerDialogCancel.setOnClickListener {
            // The dialog is dismissed first, then the callback runs; an instance from the no-arg
            // constructor has no callback.
            dismiss()
            cancelInvoke?.invoke()
        }
        binding.counterView.setProgressListener(object : CounterDownView.ProgressListener {
            override fun onFinish() {
                // Only the message changes on timeout; the dialog stays open until cancel or other
                // code dismisses it.
                binding.txtCornerDialogMessage.text = timeoutMessage
            }

            override fun onTick(counterView: CounterDownView?): Boolean {
                return false
            }
        })
    }

    fun showStepText(txt: String) {
        // Empty text hides the step line with GONE; other text shows it.
        binding.txtStep.visibility = if (txt.isEmpty()) View.GONE else View.VISIBLE
        binding.txtStep.text = txt
    }
}
