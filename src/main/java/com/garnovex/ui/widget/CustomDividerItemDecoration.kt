/*
 * A standard RecyclerView divider that reserves no space after the last item in the adapter.
 */
package com.garnovex.ui.widget

import android.content.Context
import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class CustomDividerItemDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The adapter must be set, because of the !! here. Only the final adapter position gets
        // empty offsets, and every other row keeps the divider's usual inset.
        if(parent.getChildAdapterPosition(view) == parent.adapter!!.itemCount - 1) {
            outRect.setEmpty()
        } else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
