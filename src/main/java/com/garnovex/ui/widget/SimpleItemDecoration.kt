/*
 * Draws solid separator lines of a fixed thickness between RecyclerView items, either below each
 * row or to the right of each column. getItemOffsets reserves lineWidth pixels on one side of
 * every item. onDraw then paints the line inside that reserved strip, picking the vertical or
 * horizontal path from orientation. Any value other than VERTICAL_LIST is treated as horizontal.
 */
package com.garnovex.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.roundToInt

open class SimpleItemDecoration(
    val context: Context,
    val orientation: Int = VERTICAL_LIST,
    private val lineWidth: Int,
    color: Int
) : RecyclerView.ItemDecoration() {
    companion object {
        private const val TAG = "DividerItem"
        const val HORIZONTAL_LIST = LinearLayout.HORIZONTAL
        const val VERTICAL_LIST = LinearLayout.VERTICAL
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * This rect is reused for every child's decorated bounds to avoid allocating one per child.
     */
    private val mBounds = Rect()

    init {
        paint.color = color
        paint.style = Paint.Style.FILL
    }

    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        // When the list clips to its padding, the canvas is clipped as well, so lines never draw
        // into the padding. save and restore undo that clip.
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child: View = parent.getChildAt(i)
            parent.layoutManager!!.getDecoratedBoundsWithMargins(child, mBounds)
            // The line occupies the rightmost lineWidth pixels of the decorated bounds, shifted by
            // any animation translation. For example, with right = 200 and lineWidth = 2, it spans
            // x from 198 to 200. Every attached child, including the last, gets a line.
            val right: Int = mBounds.right + child.translationX.roundToInt()
            val left: Int = right - lineWidth
            canvas.drawRect(Rect(left, top, right, bottom), paint)
        }
        canvas.restore()
    }

    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0
            right = parent.width
        }
        val childCount = parent.childCount
        // 最后一个子项下方不画分割线
        for (i in 0 until childCount - 1) {
            val child: View = parent.getChildAt(i)
            parent.getDecoratedBoundsWithMargins(child, mBounds)
            // The line fills the reserved bottom strip. For example, with a decorated bottom of
            // 100 and lineWidth = 3, it spans y from 97 to 100, moved by translationY during
            // animations.
            val bottom: Int = mBounds.bottom + child.translationY.roundToInt()
            val top = bottom - lineWidth
            canvas.drawRect(Rect(left, top, right, bottom), paint)
        }
        canvas.restore()
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The offset is applied to every item, including the last one.
        if (orientation == VERTICAL_LIST) {
            outRect.bottom = lineWidth
        } else {
            outRect.right = lineWidth
        }
    }

    override fun onDraw(
        c: Canvas,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Without a layout manager there are no bounds to read, and drawHorizontal would fail on
        // its !! check.
        if (parent.layoutManager == null) {
            return
        }
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }
}
