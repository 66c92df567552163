/*
 * Shows a non-cancelable initialization dialog with an optional step line, a message and a seconds
 * counter that a coroutine counts down while the fragment stays resumed. When the count reaches
 * zero, or when it started at zero or less, the timeout text replaces the message. Cancel
 * dismisses the dialog and then runs the optional callback.
 */
package com.garnovex.sdk4business.slam.dialog

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.lifecycle.lifecycleScope

import com.blankj.utilcode.util.ScreenUtils
import com.garnovex.sdk4business.databinding.DialogSlamDeviceInitBinding
import com.garnovex.sdk4business.slam.ui.HostBaseDialogFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class DeviceIntDialog(
    private val second: Int,
    private val message: String,
    private val timeoutMessage: String,
    private val cancelInvoke: (() -> Unit)? = null
) : HostBaseDialogFragment<DialogSlamDeviceInitBinding>() {
    private var stepString = ""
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
        // Landscape uses 60% of the screen width; portrait uses 90%, e.g. 1080 px gives 972.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (ScreenUtils.getScreenWidth() * 0.6).toInt()
        } else {
            (ScreenUtils.getScreenWidth() * 0.9).toInt()
        }
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun initViewBinding(
        container: ViewGroup?,
        attachToParent: Boolean
    ): DialogSlamDeviceInitBinding {
        return DialogSlamDeviceInitBinding.inflate(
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
        // Back press and outside touches can't dismiss the dialog.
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
        binding.txtCornerDialogCancel.setOnClickListener {
            dismiss()
            cancelInvoke?.invoke()
        }
        // Shows the full count before the first tick, e.g. 10 shows "10s".
        binding.txtInitSecond.text = "${second}s"
        // This local copy is decremented only on the main thread, inside withContext.
        var countSec = second
        // Count down once per second while the dialog is resumed, then show the timeout message
        lifecycleScope.launch(Dispatchers.IO) {
            // A zero or negative second skips the loop and goes straight to the timeout message.
            if (countSec > 0) {
                while (true) {
                    delay(1000)
                    // Leaving the resumed state ends the count for good; it doesn't restart on
                    // resume.
                    if (!isResumed) {
                        break
                    }
                    withContext(Dispatchers.Main) {
                        countSec--
                        binding.txtInitSecond.text = "${countSec}s"
                    }
                    // With second = 3 the text reads 2s, 1s and 0s after one, two and three
                    // seconds, then the loop ends.
                    if (countSec <= 0) {
                        break
                    }
                }
            }
            // The timeout text shows after a full count while still resumed, or at once for second
            // <= 0; a count stopped by pausing shows none.
            if (second <= 0 || isResumed) {
                withContext(Dispatchers.Main) {
                    binding.txtCornerDialogMessage.text = timeoutMessage
                }
            }
        }

    }
    fun showStepText(txt: String) {
        // Empty text hides the step line with GONE; other text shows it.
        binding.txtStep.visibility = if (txt.isEmpty()) View.GONE else View.VISIBLE
        binding.txtStep.text = txt
    }

}
