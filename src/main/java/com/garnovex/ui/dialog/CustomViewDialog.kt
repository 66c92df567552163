/*
 * Shows a dialog with an optional title, a caller-supplied view placed in a content container, and
 * confirm and cancel buttons that run their callbacks and then dismiss. initView fills in the
 * views right after the base class's onCreateView returns. The window is a fixed 291dp wide and
 * wraps its content in height.
 */
package com.garnovex.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.ui.databinding.SthlibUiDialogCustomViewBinding

class CustomViewDialog(private val title: CharSequence?, private val view: View?,
                       private val confirmClick: () -> Unit,
                       private val cancelClick: (() -> Unit)? = null) :
    BaseDialogFragment<SthlibUiDialogCustomViewBinding>() {

    /**
     * Null keeps the layout's button texts. The longer constructor stores its texts as plain
     * strings, so any spans are dropped.
     */
    private var confirmText: CharSequence? = null
    private var cancelText: CharSequence? = null

    /**
     * The system uses this to recreate the dialog. Such an instance shows no custom view, and its
     * buttons only dismiss.
     */
    constructor() : this(null, null, {})

    /**
     * Unlike the primary constructor, this one needs a non-null view and explicit button texts.
     */
    constructor(
        title: CharSequence?,
        view: View,
        confirmText: CharSequence,
        cancelText: CharSequence,
        confirmClick: () -> Unit,
        cancelClick: (() -> Unit)? = null
    ) : this(title, view, confirmClick, cancelClick) {
        this.confirmText = confirmText.toString()
        this.cancelText = cancelText.toString()
    }

    private fun initView() {
        if (title.isNullOrEmpty()) {
            binding.txtCornerDialogTitle.visibility = View.GONE
        } else {
            binding.txtCornerDialogTitle.visibility = View.VISIBLE
            binding.txtCornerDialogTitle.text = title
        }

        // Clears the container so only the supplied view is shown. The view is detached from any
        // previous parent first.
        binding.layDialogCustomContent.removeAllViews()
        (view?.parent as? ViewGroup)?.removeView(view)
        // addView throws IllegalStateException if the view still has a parent. That happens when
        // the same instance is added again after the dialog's view is rebuilt.
        if (view != null) binding.layDialogCustomContent.addView(view)

        if (confirmText != null) {
            binding.txtCornerDialogConfirm.text = confirmText
        }
        if (cancelText != null) {
            binding.txtCornerDialogCancel.text = cancelText
        }

        binding.txtCornerDialogConfirm.setOnClickListener {
            confirmClick.invoke()
            dismissAllowingStateLoss()
        }
        binding.txtCornerDialogCancel.setOnClickListener {
            // With a null cancel callback, the button only dismisses.
            if (cancelClick != null) {
                cancelClick.invoke()
            }
            dismissAllowingStateLoss()
        }
    }

    override fun getWindowWidth(): Int {
        // Converts 291dp to pixels, giving 873 px at density 3; this dialog takes no custom width.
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
    ): SthlibUiDialogCustomViewBinding {
        return SthlibUiDialogCustomViewBinding.inflate(
            LayoutInflater.from(context),
            container,
            attachToParent
        )
    }
}
