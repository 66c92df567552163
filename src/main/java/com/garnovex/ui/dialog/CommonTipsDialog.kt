/*
 * Shows a tip dialog with an optional title, a scrollable message, and confirm and cancel buttons;
 * each button runs its callback and then dismisses. The constructors only store texts, width and
 * callbacks. initView fills in the views right after the base class's onCreateView returns, and
 * onViewCreated then notifies the optional init listener. Content gravity can be set before or
 * after the view exists, because it is kept in a field and applied in initView, or applied at once
 * if the dialog is visible.
 */
package com.garnovex.ui.dialog

import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.ui.databinding.SthlibUiDialogCommonTipBinding

class CommonTipsDialog(private val title: CharSequence?,
                       private val message: CharSequence,
                       private val confirmClick: () -> Unit,
                       private val cancelClick: (() -> Unit)? = null) :
    BaseDialogFragment<SthlibUiDialogCommonTipBinding>() {

    /**
     * Called from onViewCreated each time the view is created, so it must be set before the
     * dialog's view is created or that creation goes unreported.
     */
    private var initListener: IInitCompleteListener? = null
    /**
     * Null keeps the button text from the layout. The constructors that take button texts store
     * them as plain strings, so any spans are dropped.
     */
    private var confirmText: CharSequence? = null
    private var cancelText: CharSequence? = null
    /**
     * Zero or less selects the default width in getWindowWidth.
     */
    private var dialogWidth: Int = 0
    private var textGravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL

    /**
     * Uses the default width, no title, an empty message, and a confirm action that only
     * dismisses.
     */
    constructor() : this(0, null, "", {}, null)

    constructor(dialogWidth: Int, title: CharSequence?, message: CharSequence,
                confirmClick: () -> Unit, cancelClick: (() -> Unit)? = null) : this(
        title, message, confirmClick, cancelClick
    ) {
        this.dialogWidth = dialogWidth
    }

    constructor(title: CharSequence?, message: CharSequence, confirmText: CharSequence,
                cancelText: CharSequence, confirmClick: () -> Unit,
                cancelClick: (() -> Unit)? = null) : this(
        title, message, confirmClick, cancelClick
    ) {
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


    interface IInitCompleteListener {
        fun onInitComplete()
    }

    private fun initView() {
        // Without a title, the message gets 30dp of top padding instead of 15dp, so it keeps a gap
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

        if (confirmText != null) {
            binding.txtCornerDialogConfirm.text = confirmText
        }
        if (cancelText != null) {
            binding.txtCornerDialogCancel.text = cancelText
        }

        binding.txtCornerDialogMessage.text = message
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
        binding.txtCornerDialogMessage.movementMethod = ScrollingMovementMethod.getInstance()
        // Applies the value stored by setContentGravity, which defaults to centred both ways.
        binding.txtCornerDialogMessage.gravity = this.textGravity
    }

    override fun getWindowWidth(): Int {
        // Falls back to 291dp converted to pixels, which is 873 px at density 3. A positive
        // dialogWidth is taken as pixels unchanged.
        return if (dialogWidth <= 0) SizeUtils.dp2px(291f) else dialogWidth
    }

    override fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initView runs only once the base class's onCreateView has returned, since it reads the
        // binding's views.
        return super.onCreateView(inflater, container, savedInstanceState)
            .also {
                initView()
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initListener?.onInitComplete()
    }

    fun setContentGravity(textGravity: Int) {
        this.textGravity = textGravity
        // While the dialog is not visible, only the field changes, and initView applies it when
        // the view is built.
        if (isVisible) {
            binding.txtCornerDialogMessage.gravity = this.textGravity
        }
    }

    fun setInitCompleteListener(listener: IInitCompleteListener) {
        initListener = listener
    }

    override fun initViewBinding(
        container: ViewGroup?,
        attachToParent: Boolean
    ): SthlibUiDialogCommonTipBinding {
        return SthlibUiDialogCommonTipBinding.inflate(
            LayoutInflater.from(context),
            container,
            attachToParent
        )
    }
}
