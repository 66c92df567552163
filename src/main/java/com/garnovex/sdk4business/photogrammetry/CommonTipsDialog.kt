/*
 * A confirm/cancel tip dialog fragment with an optional title, optional custom button labels and
 * an optional fixed width. The extra constructors only fill the label and width fields after the
 * primary one runs. When the view is created, initView copies title, message, labels and gravity
 * into the binding. onViewCreated then tells an optional listener that the views are filled. Each
 * button runs its callback and then dismisses with state loss allowed, so a click after state
 * saving does not throw.
 */
package com.garnovex.sdk4business.photogrammetry

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.blankj.utilcode.util.SizeUtils
import com.garnovex.ui.databinding.SthlibUiDialogCommonTipBinding
import com.garnovex.ui.dialog.BaseDialogFragment

/**
 *通用提示弹窗
 */
class CommonTipsDialog(
    private val title: CharSequence?,
    private val message: CharSequence,
    private val confirmClick: () -> Unit,
    private val cancelClick: (() -> Unit)? = null
) : BaseDialogFragment<SthlibUiDialogCommonTipBinding>() {
    /**
     * A null label keeps the text the layout already has, because initView only overwrites
     * non-null labels.
     */
    private var confirmText: CharSequence? = null
    private var cancelText: CharSequence? = null
    /**
     * A value of zero or less means the 291dp default width is used, as resolved in
     * getWindowWidth.
     */
    private var dialogWidth = 0
    private var initListener: IInitCompleteListener? = null
    private var textGravity = Gravity.CENTER

    constructor(
        dialogWidth: Int,
        title: CharSequence?,
        message: CharSequence,
        confirmClick: () -> Unit,
        cancelClick: (() -> Unit)? = null
    ) : this(title, message, confirmClick, cancelClick) {
        this.dialogWidth = dialogWidth
    }

    /**
     * Labels are stored through toString, so any styling spans in the given CharSequence are
     * dropped.
     */
    constructor(
        title: CharSequence?,
        message: CharSequence,
        confirmText: CharSequence,
        cancelText: CharSequence,
        confirmClick: () -> Unit,
        cancelClick: (() -> Unit)? = null
    ) : this(title, message, confirmClick, cancelClick) {
        this.confirmText = confirmText.toString()
        this.cancelText = cancelText.toString()
    }

    constructor(
        dialogWidth: Int,
        title: CharSequence?,
        message: CharSequence,
        confirmText: CharSequence,
        cancelText: CharSequence,
        confirmClick: () -> Unit,
        cancelClick: (() -> Unit)? = null
    ) : this(title, message, confirmClick, cancelClick) {
        this.confirmText = confirmText.toString()
        this.cancelText = cancelText.toString()
        this.dialogWidth = dialogWidth
    }

    /**
     * Reads binding, so it must run after the base onCreateView. With no title, the title view is
     * hidden and the message top padding grows from 15dp to 30dp to keep the spacing above the
     * message.
     */
    private fun initView() {
        if (title.isNullOrEmpty()) {
            binding.txtCornerDialogTitle.visibility = View.GONE
            binding.txtCornerDialogMessage
                .setPadding(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(30f),
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(25f)
                )
        } else {
            binding.txtCornerDialogTitle.visibility = View.VISIBLE
            binding.txtCornerDialogTitle.text = title
            binding.txtCornerDialogMessage
                .setPadding(
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(15f),
                    SizeUtils.dp2px(20f),
                    SizeUtils.dp2px(25f)
                )
        }
        if (confirmText != null) {
            binding.txtCornerDialogConfirm.text = confirmText
        }
        if (cancelText != null) {
            binding.txtCornerDialogCancel.text = cancelText
        }
        binding.txtCornerDialogMessage.text = message
        binding.txtCornerDialogConfirm.setOnClickListener {
            // The confirm callback runs before dismissal, so it still sees the dialog attached.
            confirmClick()
            dismissAllowingStateLoss()
        }
        binding.txtCornerDialogCancel.setOnClickListener {
            // With no cancel callback, the button just dismisses.
            cancelClick?.invoke()
            dismissAllowingStateLoss()
        }
        // Lets a message longer than the dialog scroll inside its text view instead of being cut
        // off.
        binding.txtCornerDialogMessage.movementMethod = ScrollingMovementMethod.getInstance()
        binding.txtCornerDialogMessage.gravity = textGravity
    }

    override fun initViewBinding(viewGroup: ViewGroup?, b: Boolean): SthlibUiDialogCommonTipBinding {
        return SthlibUiDialogCommonTipBinding.inflate(LayoutInflater.from(context), viewGroup, b)
    }

    /**
     * For example, dialogWidth 0 gives dp2px(291f) pixels, while 600 is used as 600 pixels
     * unchanged.
     */
    override fun getWindowWidth(): Int = if (dialogWidth <= 0) SizeUtils.dp2px(291f) else dialogWidth
    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        val view = super.onCreateView(layoutInflater, viewGroup, bundle)
        // Populating the views here means the listener fired in onViewCreated sees them already
        // filled.
        initView()
        return view
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        initListener?.onInitComplete()
    }

    /**
     * Before showing, the value is only stored and initView applies it. While the dialog is
     * visible, it is also applied to the message at once.
     */
    fun setContentGravity(gravity: Int) {
        textGravity = gravity
        if (isVisible) {
            binding.txtCornerDialogMessage.gravity = textGravity
        }
    }

    fun setInitCompleteListener(listener: IInitCompleteListener) {
        initListener = listener
    }

    interface IInitCompleteListener {
        fun onInitComplete()
    }
}
