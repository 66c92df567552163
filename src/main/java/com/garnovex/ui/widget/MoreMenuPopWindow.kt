/*
 * A drop-down menu popup that builds one TextView row per Item. Each row calls its callback and
 * then closes the popup. Showing it can add an optional full-screen tint window under the anchor's
 * window and dims the host activity to 0.9 alpha. Dismissal fires the stored dismiss listener and
 * removes that tint window. setData must be called before show, because the rows are added to the
 * container only when data arrives.
 */
package com.garnovex.ui.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.IBinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R
import com.garnovex.ui.databinding.SthlibUiMoreMenuPopWindowBinding

/**
 * 更多菜单
 */
class MoreMenuPopWindow(
    val context: Activity,
    width: Float? = null
) : PopupWindow() {
    data class Item(
        val text: String,
        val onClick: (text: String, index: Int) -> Unit,
    )

    /**
     * The layout inflater comes from the activity's system service, so the rows take the
     * activity's theme context.
     */
    private var binding = SthlibUiMoreMenuPopWindowBinding.inflate((context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater))
    private val data: MutableList<Item> = mutableListOf()
    private var windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private var dismissListener: OnDismissListener? = null
    private var maskColor: Int? = null
    private var maskView: View? = null

    init {
        contentView = binding.root
        // The width is in dp: 110 when none is given, otherwise the supplied value.
        setWidth(if (width == null) SizeUtils.dp2px(110f) else SizeUtils.dp2px(width))
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isTouchable = true
        isOutsideTouchable = true
        isFocusable = true

        setBackgroundDrawable(BitmapDrawable(context.resources, null as Bitmap?))
        update()
        contentView.isFocusableInTouchMode = true
        contentView.isFocusable = true
        // super is called here to skip any subclass override. The transparent background lets the
        // rounded row drawables define the popup's visible shape.
        super.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The internal hook is installed on the PopupWindow itself, bypassing the overridden
        // setter. Callers' listeners therefore go into dismissListener, and mask removal always
        // runs on dismiss.
        super.setOnDismissListener {
            dismissListener?.onDismiss()
            removeMask()
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun addItem(item: Item, i: Int) {
        val view = createItemView()
        view.setOnClickListener {
            item.onClick(item.text, i)
            dismiss()
        }
        // data.size counts every item added so far, including the current batch. With three items,
        // rows 0, 1 and 2 get the top, mid and bottom backgrounds. A lone item gets the fully
        // rounded background.
        view.background = context.resources.getDrawable(
            if (data.size == 1 && i == 0) {
                R.drawable.sthlib_ui_bg_more_menu
            } else if (data.size > 1 && i == 0) {
                R.drawable.sthlib_ui_bg_more_menu_top
            } else if (data.size > 1 && i == data.size - 1) {
                R.drawable.sthlib_ui_bg_more_menu_bottom
            } else if (data.size > 1 && 1 <= i && i < data.size) {
                R.drawable.sthlib_ui_bg_more_menu_mid
            } else {
                R.drawable.sthlib_ui_bg_more_menu
            }
        )
        view.text = item.text
        binding.container.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(45f)))
    }

    /**
     * The mask is added only after setMaskColor has been called. It is a translucent, screen-sized
     * panel window attached to the anchor's window token.
     */
    private fun addMask(token: IBinder?) {
        if (maskColor == null) {
            return
        }
        val params = WindowManager.LayoutParams()
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.MATCH_PARENT
        params.format = PixelFormat.TRANSLUCENT
        @Suppress("DEPRECATION")
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
        params.token = token
        maskView = View(context)
        maskView?.setBackgroundColor(maskColor!!)
        maskView?.fitsSystemWindows = false
        // Pressing back on the mask removes only the mask. The popup itself stays open.
        maskView?.setOnKeyListener { _, keyCode, _ ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                removeMask()
                true
            } else {
                false
            }
        }
        windowManager.addView(maskView, params)
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun createItemView(): TextView {
        val textView = TextView(context)
        textView.setTextColor(context.resources.getColor(R.color.sthlib_ui_btn_txt))
        textView.setTextSize(14f)
        textView.gravity = Gravity.CENTER
        return textView
    }

    private fun removeMask() {
        maskView?.let {
            // The mask is removed immediately and the reference is cleared. A later call, from
            // either the back key or dismiss, therefore does nothing.
            windowManager.removeViewImmediate(it)
            maskView = null
        }
    }

    private fun setParentView() {
        val lp = context.window.attributes
        //背景不透明度
        lp.alpha = 0.9f
        context.window.attributes = lp
        // This goes through the overridden setter, so it becomes dismissListener. The init hook
        // runs it on dismiss to restore full opacity.
        setOnDismissListener {
            //弹窗消失时，恢复不透明度
            val lp = context.window.attributes
            lp.alpha = 1.0f
            context.window.attributes = lp
        }
    }

    fun setData(data: List<Item>): MoreMenuPopWindow {
        this.data.addAll(data)
        data.forEachIndexed { i, item ->
            addItem(item, i)
        }
        return this
    }

    fun setMaskColor(backgroundColor: Int) {
        maskColor = backgroundColor
    }

    override fun setOnDismissListener(listener: OnDismissListener?) {
        dismissListener = listener
    }

    fun show(
        anchorView: View?,
        xOff: Int,
        yOff: Int,
    ) {
        // Measuring with zero specs (unspecified) gives the content a size before it is placed.
        // The popup is then aligned to the anchor's end edge.
        contentView.measure(0, 0)
        showAsDropDown(anchorView, xOff, yOff, Gravity.END)
        setParentView()
    }

    override fun showAsDropDown(anchor: View?, xoff: Int, yoff: Int, gravity: Int) {
        // The mask window is added before the popup window, so the popup is added after it.
        addMask(anchor?.windowToken)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        // The gravity and coordinates are ignored. The popup always drops down from the given view
        // at zero offsets.
        show(parent)
    }

    fun show(anchorView: View?) {
        show(anchorView, 0, 0)
    }
}
