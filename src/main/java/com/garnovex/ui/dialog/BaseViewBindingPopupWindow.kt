/*
 * Popup window whose content comes from a subclass-supplied view binding, inflated with the system
 * layout inflater during construction. The attribute-based constructors end in one that inflates
 * the binding and installs its root as the content view. The view-based ones end in one that
 * inflates the binding but keeps the given view, which may be null, as the content.
 */
package com.garnovex.ui.dialog

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.viewbinding.ViewBinding
import com.garnovex.test.R

abstract class BaseViewBindingPopupWindow<VB : ViewBinding> : PopupWindow {

    protected lateinit var binding: VB

    /**
     * The cast picks the AttributeSet overload, since a bare null would also match the View one.
     */
    constructor(context: Context) : this(context, null as AttributeSet?)

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?) : this(
        context,
        attrs,
        R.attr.popupWindowStyle
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : this(
        context,
        attrs,
        defStyleAttr,
        0
    )

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Runs before any subclass property initializer, so initViewBinding must not read subclass
        // state.
        binding = initViewBinding(inflater)
        contentView = binding.root
    }

    constructor(context: Context, v: View?) : this(context, v, 0, 0)
    constructor(context: Context, width: Int, height: Int) : this(context, null as View?, width, height)

    constructor(context: Context, v: View?, width: Int, height: Int) : this(
        context,
        v,
        width,
        height,
        false
    )

    constructor(
        context: Context,
        v: View?,
        width: Int,
        height: Int,
        focusable: Boolean
    ) : super(v, width, height, focusable) {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The binding is inflated here, but its root is not made the content view.
        binding = initViewBinding(inflater)
    }

    protected abstract fun initViewBinding(inflater: LayoutInflater): VB
}
