/*
 * A row view whose first cell holds an optional checkbox, an optional icon and the text, while
 * every other cell is plain text. The checkbox made for the first cell is kept in ck, which select
 * and showCheckbox then control. The background follows rowData after each update.
 */
package com.garnovex.ui.widget.tableview.view.rowview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat

class RowHeaderView : BaseRowView {

    override fun textSize() = config.rowHeaderTextSize

    override fun textColor() = config.rowHeaderTextColor
    override fun textBold(): Boolean {
        return config.rowHeaderBold
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context) : super(context)

    override fun createCellView(content: String, isContentContainsIcon: Boolean, index: Int): View {
        val contentTv = createTextView()
        if (index != 0) {
            // 非首列只显示文本
            return contentTv
        }

        val firstCell = createRowHeaderCell()
        // The icon sits between the checkbox and the text, spaced from the text by iconMarginText.
        if (isContentContainsIcon) {
            createIconView().let { iv ->
                firstCell.addView(iv, LayoutParams(config.iconSize, config.iconSize).apply {
                    marginEnd = config.iconMarginText
                })
            }
        }
        firstCell.addView(contentTv, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // firstColumnContentCenter centres the content in both directions. Otherwise it keeps the
        // left edge and is only centred vertically.
        firstCell.gravity = if (config.firstColumnContentCenter) {
            Gravity.CENTER
        } else {
            Gravity.CENTER_VERTICAL
        }
        return firstCell
    }

    /**
     * 第一列由 checkbox 和文本构成
     * */
    private fun createRowHeaderCell(): LinearLayout {
        val cell = createCellContainer().apply {
            // The same firstColumnLeftMargin is used as padding on both the left and the right.
            setPadding(config.firstColumnLeftMargin, 0, config.firstColumnLeftMargin, 0)
            gravity = Gravity.CENTER_VERTICAL
        }

        var checkBox: CheckBox? = null
        // No checkbox is made when the drawable id is 0, and ck is then left as it was.
        if (config.checkBoxDrawableId != 0) {
            checkBox = CheckBox(context).also { ck: CheckBox ->
                ck.buttonDrawable = ResourcesCompat.
                getDrawable(context.resources, config.checkBoxDrawableId, null)
                // A checkBoxSize of 0 means wrap content in both width and height. Any other value
                // gives a square of that many pixels.
                cell.addView(ck, LayoutParams(if (config.checkBoxSize == 0) LayoutParams.WRAP_CONTENT else
                    config.checkBoxSize, if (config.checkBoxSize == 0) LayoutParams.WRAP_CONTENT
                else config.checkBoxSize).apply { marginEnd = config.checkBoxMarginText })
            }

            ck = checkBox?.apply {
                visibility = if (config.selectMode) View.VISIBLE else View.GONE
            }
        }

        return cell
    }

    override fun updateRowView() {
        super.updateRowView()
        setBackgroundColor(rowData.backgroundColor)
    }

    /**
     * This is the checkbox from the latest first-cell build. It is null if no checkbox drawable
     * was configured.
     */
    var ck: CheckBox? = null

    /**
     * Checking only takes effect in selectMode, while unchecking always applies, so leaving select
     * mode can still clear the box.
     */
    fun select(select: Boolean) {
        if (select) {
            if (config.selectMode) {
                ck?.isChecked = true
            }
        } else {
            ck?.isChecked = false
        }
    }

    fun showCheckbox(show: Boolean) {
        ck?.visibility = if (show) View.VISIBLE else View.GONE
    }
}
