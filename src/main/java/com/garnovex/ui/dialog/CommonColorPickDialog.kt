/*
 * Color picker dialog that shows a title, links a value bar to the picker and reports the chosen
 * color through constructor callbacks. Its window is the screen width minus 30dp on each side.
 */
package com.garnovex.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.ui.databinding.SthlibUiDialogColorPickBinding

class CommonColorPickDialog(
    private val title: String,
    private val initColor: Int? = null,
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: (color: Int) -> Unit
) : BaseDialogFragment<SthlibUiDialogColorPickBinding>() {

    private fun init() {
        binding.run {
            tvTitle.text = title
            colorPicker.addValueBar(valuebar)
            colorPicker.setShowOldCenterColor(false)
            initColor?.let {
                colorPicker.color = it
            }
            tvCancel.setOnClickListener {
                onCancel?.invoke()
                // Each button runs its callback before dismissing, and the dismissal allows state
                // loss so that a click after state save does not throw.
                dismissAllowingStateLoss()
            }
            tvEnter.setOnClickListener {
                onConfirm(colorPicker.color)
                dismissAllowingStateLoss()
            }
        }
    }

    override fun getWindowWidth(): Int {
        // For a 1080px-wide screen at density 3, 30dp is 90px, giving 1080 - 180 = 900px.
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(30f) * 2
    }

    override fun initViewBinding(
        parent: ViewGroup?,
        attachToParent: Boolean
    ): SthlibUiDialogColorPickBinding =
        SthlibUiDialogColorPickBinding.inflate(layoutInflater, parent, attachToParent)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // init runs once the inherited onCreateView has inflated the binding, so its views exist
        // when the listeners are attached.
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            init()
        }
    }
}
