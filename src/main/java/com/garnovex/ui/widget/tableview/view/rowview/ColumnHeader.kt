/*
 * A header row that shows each column's name and lets a one-finger horizontal drag resize a
 * column. When config.dragChangeColumnWidth is on, onTouchEvent hands single-pointer events to
 * checkDrag. A down picks the column under the finger, each move reports the x change through
 * onColumnHeaderDragListener, and up or cancel ends the drag. Setting config applies the header
 * height and background, and dividers turn transparent when the config says to hide them.
 */
package com.garnovex.ui.widget.tableview.view.rowview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import com.garnovex.test.R
import com.garnovex.ui.widget.tableview.bean.CellData

open class ColumnHeader : BaseRowView {

    protected val dragThreshold: Int

    var onColumnHeaderDragListener: OnColumnHeaderDragListener? = null

    protected val TAG: String = javaClass.simpleName

    init {
        dragThreshold = resources.getDimensionPixelOffset(R.dimen.sthlib_ui_table_view_drag_threshold)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context) : super(context)

    /**
     * Only a down that finds a column returns true, which claims the gesture. Every other case
     * returns null so that onTouchEvent falls back to the default handling.
     */
    open fun checkDrag(action: Int, x: Float, rawX: Float = 0f): Boolean? {
        when (action) {
            MotionEvent.ACTION_DOWN -> {
                columnAdjusting = findAdjustingColumn(x)
                columnAdjusting?.let {
                    // This stops ancestors, such as a scrolling parent, from taking over the move
                    // events while a column is being dragged.
                    requestDisallowInterceptTouchEvent(true)
                    lastX = x
                    return true
                }
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                columnAdjusting = null
                lastX = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                columnAdjusting?.let { columnName ->
                    if (x != lastX) {
                        // The offset is cut to an Int, so lastX 100 and x 112.7 give dx 12. lastX
                        // then becomes 112.7.
                        val dx = (x - lastX).toInt()
                        onColumnHeaderDragListener?.onColumnHeaderDrag(columnName, dx)
                        lastX = x
                    }
                }
            }
        }
        return null
    }

    /**
     * 查找当前触碰区域内的列名
     * */
    private fun findAdjustingColumn(x: Float): String? {
        // Children are scanned in column order, so the last text view whose left edge is before
        // the touch wins. With text views at x 0, 100 and 200, a touch at 150 picks the second
        // column. A touch at 0 or further left finds none.
        var columnName: String? = null
        for (i in 0 until childCount) {
            val cellView = getChildAt(i)
            findContentTextView(cellView)?.let {
                // 取最后一个左边缘位于触点左侧的列
                if (it.x < x) columnName = it.columnName
            }
        }
        return columnName
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            if (it.pointerCount != 1) return@let
            if (!config.dragChangeColumnWidth) return@let
            // A non-null result from checkDrag is returned at once. Otherwise the event goes to
            // the default handling.
            checkDrag(event.action, it.x, event.rawX)?.let { result -> return result }
        }
        return super.onTouchEvent(event)
    }

    private var columnAdjusting: String? = null
    private var lastX = 0f

    override fun onConfigSet() {
        setRowHeight(config.columnHeaderRowHeight)
        setBackgroundColor(config.columnHeaderBackgroundColor)
    }

    override fun textSize() = config.columnHeaderTextSize

    override fun textColor() = config.columnHeaderTextColor
    override fun textBold(): Boolean {
        return config.columnHeaderBold
    }

    /**
     * Header cells always show the column name, not the cell content.
     */
    override fun getContent(cellData: CellData): String? {
        return cellData.columnName
    }

    override fun hideIcon() = true

    /**
     * A hidden divider keeps its width and only loses its colour.
     */
    override fun createDivider(): Divider {
        val divider = super.createDivider()
        if (!config.showDividerInColumnHeader) divider.setBackgroundColor(Color.TRANSPARENT)
        return divider
    }

    interface OnColumnHeaderDragListener {
        /**
         * @param columnName 被拖动的列名
         * @param dx 拖动偏移量
         * */
        fun onColumnHeaderDrag(columnName: String, dx: Int)
    }

}
