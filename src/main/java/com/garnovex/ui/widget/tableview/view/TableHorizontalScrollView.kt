/*
 * A horizontal scroll container that takes over a touch gesture only when the finger has moved
 * more sideways than up or down. Vertical drags stay with its children. The down position is saved
 * in lastX and lastY, and each later move is measured from it.
 */
package com.garnovex.ui.widget.tableview.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.HorizontalScrollView
import kotlin.math.abs

class TableHorizontalScrollView : HorizontalScrollView {
    private var lastX = 0f
    private var lastY = 0f

    constructor(context: Context, attr: AttributeSet) : super(context, attr)

    constructor(context: Context) : super(context)

    override fun onInterceptTouchEvent(event: MotionEvent?): Boolean {
        var intercept: Boolean = super.onInterceptTouchEvent(event)
        event?.let {
            when (it.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastX = event.x
                    lastY = event.y
                }

                MotionEvent.ACTION_MOVE -> {
                    // For example, after a down at (10, 10), a move to (40, 20) gives 30 > 10, so
                    // the view intercepts. A move to (15, 50) gives 5 < 40, so the child keeps the
                    // event. Equal distances do not intercept.
                    intercept = abs(event.x - lastX) > abs(event.y - lastY)
                }

                else -> {

                }
            }
        }
        return intercept
    }
}
