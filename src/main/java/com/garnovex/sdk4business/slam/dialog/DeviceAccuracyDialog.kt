/*
 * Shows a non-cancelable dialog with an optional step line, a quality line that refreshAccuracy
 * switches between two text and color states, and a cancel text that calls the exit callback. The
 * constructor's values reach the views through initView, which onCreateView runs after the super
 * call.
 */
package com.garnovex.sdk4business.slam.dialog

import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.sdk4business.databinding.DialogSlamDeviceAccuracyBinding
import com.garnovex.sdk4business.slam.ui.HostBaseDialogFragment

class DeviceAccuracyDialog() : HostBaseDialogFragment<DialogSlamDeviceAccuracyBinding>() {

    /**
     * Stays null after the no-arg constructor, so the cancel text then does nothing.
     */
    private var exitInvoke: (() -> Unit)? = null
    private var stepString = ""

    constructor(stepMessage: String, exitInvoke: () -> Unit) : this() {
        stepString = stepMessage
        this.exitInvoke = exitInvoke
    }

    override fun getWindowWidth(): Int {
        // Landscape uses 60% of the screen width, e.g. 2400 px gives 1440; portrait uses a fixed
        // 291 dp, about 873 px at a density of 3.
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
    ): DialogSlamDeviceAccuracyBinding {
        return DialogSlamDeviceAccuracyBinding.inflate(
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
        // The click doesn't call dismiss; closing the dialog is left to exitInvoke.
        binding.txtCornerDialogCancel.setOnClickListener {
            exitInvoke?.invoke()
        }
    }

    fun refreshAccuracy(inAccuracy: Boolean) {
        // Calls made while the fragment is not added or not resumed are dropped, not queued, so a
        // state sent before the dialog shows is lost until the next call.
        if (isAdded && isResumed) {
            if (inAccuracy) {
                binding.txtQuality.text = "位置精度可用"
                binding.txtQuality.setTextColor(Color.parseColor("#FF1CCC10"))
            } else {
                binding.txtQuality.text = "位置精度不可用，请固定解后走动数米"
                binding.txtQuality.setTextColor(Color.parseColor("#FFE11E1E"))
            }
        }
    }

    fun showStepText(txt: String) {
        // Empty text hides the step line with GONE so it takes no space; any other text shows it.
        binding.txtStep.visibility = if (txt.isEmpty()) View.GONE else View.VISIBLE
        binding.txtStep.text = txt
    }
}
