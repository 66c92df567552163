/*
 * Shows a tip dialog with an optional title, a scrollable message, and one button whose text and
 * colour the caller chooses. Tapping the button runs the optional callback and then dismisses.
 * initView fills in the views right after the base class's onCreateView returns. The window is
 * 291dp wide and wraps its content in height.
 */
package com.garnovex.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.ui.databinding.SthlibUiDialogSingleButtonTipDialogBinding

class SingleButtonTipsDialog(
    private val title: CharSequence?,
    private val message: CharSequence,
    private val buttonText: CharSequence,
    @param:ColorInt private val buttonColor: Int,
    private val buttonClick: (() -> Unit)? = null
) : BaseDialogFragment<SthlibUiDialogSingleButtonTipDialogBinding>() {

    /**
     * The system uses this to recreate the dialog. Such an instance shows an empty message, and its
     * button only dismisses.
     */
    constructor() : this(null, "", "", Color.BLACK)

    private fun initView() {
        // The colour is applied as given, so it must be a resolved ARGB value rather than a
        // resource id.
        binding.txtCornerDialogButton.text = buttonText
        binding.txtCornerDialogButton.setTextColor(buttonColor)
        binding.txtCornerDialogMessage.movementMethod = ScrollingMovementMethod.getInstance()
        // Without a title, the message gets 30dp of top padding instead of 15dp, keeping a gap
        // from the dialog's top edge.
        if (title.isNullOrEmpty()) {
            binding.txtCornerDialogTitle.visibility = View.GONE
            binding.txtCornerDialogMessage.setPadding(
                SizeUtils.dp2px(20f),
                SizeUtils.dp2px(30f),
                SizeUtils.dp2px(20f),
                SizeUtils.dp2px(25f)
            )
        } else {
            binding.txtCornerDialogTitle.visibility = View.VISIBLE
            binding.txtCornerDialogTitle.text = title
            binding.txtCornerDialogMessage.setPadding(
                SizeUtils.dp2px(20f),
                SizeUtils.dp2px(15f),
                SizeUtils.dp2px(20f),
                SizeUtils.dp2px(25f)
            )
        }

        binding.txtCornerDialogMessage.text = message
        binding.txtCornerDialogButton.setOnClickListener {
            // With a null callback, the button only dismisses.
            buttonClick?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun getWindowWidth(): Int {
        // Converts 291dp to pixels, giving 873 px at density 3.
        return SizeUtils.dp2px(291f)
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
            .also {
                initView()
            }
    }

    override fun initViewBinding(
        container: ViewGroup?,
        attachToParent: Boolean
    ): SthlibUiDialogSingleButtonTipDialogBinding {
        return SthlibUiDialogSingleButtonTipDialogBinding.inflate(
            LayoutInflater.from(context),
            container,
            attachToParent
        )
    }
}
