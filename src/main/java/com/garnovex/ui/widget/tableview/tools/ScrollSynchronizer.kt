/*
 * Keeps several RecyclerViews vertically in step: the view being scrolled becomes the trigger, and
 * its vertical deltas are replayed on every other registered view. Nothing is attached until
 * setRecyclerView registers the views and adds both listeners.
 */
package com.garnovex.ui.widget.tableview.tools

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * describle：同步RecyclerView之间的纵向滑动。
 */
class ScrollSynchronizer(val context: Context) {

    /**
     * The view currently driving the scroll; null while idle.
     */
    private var trigger: RecyclerView? = null
    private val recyclerViews = mutableListOf<RecyclerView>()

    private fun getOthers(origin: RecyclerView): List<RecyclerView> {
        val size = recyclerViews.size
        return when {
            size <= 1 -> emptyList()
            else -> recyclerViews.filter { it != origin }
        }
    }

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            //手指按下
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING && null != trigger) {
                //当前不是touch的，不是trigger
                if (recyclerView != trigger) {
                    //其它的，就是非trigger，立即停止滚动
                    getOthers(recyclerView).forEach { it.stopScroll() }

                }
            }
            // Any non-idle state makes this view the trigger, so a fling keeps it driving until it
            // settles.
            trigger = when (newState) {
                RecyclerView.SCROLL_STATE_IDLE -> null
                else -> recyclerView
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (0 == dy) return

            // Only the trigger forwards deltas; its scrollBy calls also fire onScrolled on the
            // other views, which stop here because they are not the trigger.
            if (recyclerView == trigger) {
                getOthers(recyclerView).forEach { it.scrollBy(0, dy) }
            }
        }
    }

    private val itemTouchListener = object : RecyclerView.OnItemTouchListener {
        override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
            // Touching a different view halts the current trigger's fling so the new view can take
            // over; the event is never consumed.
            if (null != trigger && rv != trigger) {
                trigger?.stopScroll()
            }
            return false
        }

        override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {

        }

        override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {

        }

    }


    fun setRecyclerView(rv: List<RecyclerView>) {
        recyclerViews.addAll(rv)
        recyclerViews.forEach {
            it.addOnScrollListener(scrollListener)
            it.addOnItemTouchListener(itemTouchListener)
        }
    }

}
