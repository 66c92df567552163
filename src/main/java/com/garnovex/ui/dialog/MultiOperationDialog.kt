/*
 * Shows a list of tappable text rows, one per operation, below an optional title and above a
 * cancel button. initView builds a row from each Item, separates the rows with 1 px dividers, and
 * wires each row to run its own callback and then dismiss. It runs right after the base class's
 * onCreateView returns, and the window width is derived from the screen width.
 */
package com.garnovex.ui.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.garnovex.test.R
import com.garnovex.ui.databinding.SthlibUiDialogMultiOperationDialogBinding

class MultiOperationDialog(private val title: String? = null,
                           private val operations: List<Item>,
                           private val cancelClick: (() -> Unit)? = null) :
    BaseDialogFragment<SthlibUiDialogMultiOperationDialogBinding>() {

    /**
     * One row: its label, its text colour as an ARGB int, and the action run on tap before the
     * dialog closes.
     */
    class Item(val text: String, @ColorInt val color: Int, val clickListener: () -> Unit)

    private fun createItem(item: Item) : TextView {
        return TextView(context).apply {
            text = item.text
            setTextColor(item.color)
            textSize = 14f
            gravity = Gravity.CENTER
            background = ResourcesCompat.getDrawable(requireContext().resources, R.drawable.sthlib_ui_btn_simple_dlg, null)
        }
    }

    private fun initView() {
        // A null or empty title hides both the title and its divider.
        if (title != null && title.isNotEmpty()) {
            binding.tvTitle.visibility = View.VISIBLE
            binding.tvTitle.text = title
        } else {
            binding.tvTitle.visibility = View.GONE
            binding.dividerTitle.visibility = View.GONE
        }

        // An empty list adds no rows, leaving only the cancel button.
        operations.forEachIndexed { index, item ->
            val tv = createItem(item)
            tv.setOnClickListener {
                item.clickListener.invoke()
                dismissAllowingStateLoss()
            }
            binding.llItemContainer.addView(
                tv,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    SizeUtils.dp2px(55f)
                )
            )

            // Dividers go between rows only, so three items give row, divider, row, divider, row.
            if (index != operations.size - 1) {
                binding.llItemContainer.addView(
                    View(context).apply { setBackgroundColor(context.resources.getColor(R.color.sthlib_ui_default_divier)) },
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1))
            }
        }

        binding.txtCornerDialogCancel.setOnClickListener {
            // Cancel dismisses the dialog even when no callback was given.
            cancelClick?.invoke()
            dismissAllowingStateLoss()
        }
    }

    override fun getWindowWidth(): Int {
        // Leaves a 60dp margin on each side. On a 1080 px wide screen at density 3, that gives
        // 1080 - 2 × 180 = 720 px.
        return ScreenUtils.getScreenWidth() - SizeUtils.dp2px(60f) * 2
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
    ): SthlibUiDialogMultiOperationDialogBinding {
        return SthlibUiDialogMultiOperationDialogBinding.inflate(
            LayoutInflater.from(context),
            container,
            attachToParent
        )
    }
}
