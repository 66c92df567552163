/*
 * Bottom-sheet style dialog fragment that builds its view from a shared frame layout with a title
 * slot and a body slot, filled from subclass layout resources. onCreateView fills both slots, and
 * onViewCreated wires the optional close icon. onResume stretches the window to full width at the
 * bottom, with no padding and a transparent background. setTitle works only after onCreateView has
 * set rootView.
 */
package com.garnovex.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.fragment.app.DialogFragment
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R

abstract class CommonBottomDialogFragment : DialogFragment() {

    /**
     * Returning null hides the title slot and drops the body's bottom margin; the value is read
     * twice per onCreateView, so it should return the same result each time.
     */
    open fun titleViewSlot(): Int? = R.layout.sthlib_ui_common_bottom_dialog_title_layout

    abstract fun contentViewSlot(): Int

    protected lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(
            R.layout.sthlib_ui_common_dialog_fragment_layout,
            container,
            false
        )
        // The !! throws if the frame layout lacks the slot id; removeAllViews clears any children
        // the frame layout already holds before filling.
        rootView.findViewById<LinearLayout>(R.id.slotTitle)!!.apply {
            removeAllViews()
            val titleView = titleViewSlot()
            if (titleView == null) {
                visibility = View.GONE
            } else {
                addView(inflater.inflate(titleView, container, false))
            }
        }
        rootView.findViewById<LinearLayout>(R.id.slotBody)!!.apply {
            removeAllViews()
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            if (titleViewSlot() != null) {
                // 有标题才设置边距
                lp.setMargins(0, 0, 0, SizeUtils.dp2px(10f))
            }
            addView(inflater.inflate(contentViewSlot(), container, false), lp)
        }
        return rootView
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        val params = dialog!!.window!!.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.gravity = Gravity.BOTTOM
        dialog!!.window!!.decorView.setPadding(0, 0, 0, 0)
        dialog!!.window!!.attributes = params
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        super.onResume()
    }

    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The close icon exists only if the title layout provides ivClose; with a null title slot,
        // or a custom one lacking it, no dismiss handler is set.
        view.findViewById<ImageView>(R.id.ivClose)?.run {
            setOnClickListener {
                dismiss()
            }
        }
    }

    protected fun setTitle(title: String) {
        // Does nothing if the current title layout has no tvTitle.
        rootView.findViewById<TextView>(R.id.tvTitle)?.run {
            text = title
        }
    }
}
