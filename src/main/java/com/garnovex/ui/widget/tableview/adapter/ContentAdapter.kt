/*
 * Supplies the table's content rows by inflating the content row layout and wrapping it in a
 * ContentViewHolder, which is also put in the base class's weak holder cache. Binding, click
 * colour and highlight colour come from BaseTableAdapter.
 */
package com.garnovex.ui.widget.tableview.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.garnovex.ui.activity.recyclerview.BaseViewHolder
import com.garnovex.ui.databinding.SthlibUiItemViewTableContentBinding
import com.garnovex.ui.widget.tableview.tools.Config

class ContentAdapter(config: Config) : BaseTableAdapter(config) {
    // Update background to click color or to null.
    fun updateClickBkgRowNumber(newPos: Int?) {
        val oldPos = showingClickBkgRowNumber
        showingClickBkgRowNumber = newPos

        // The field is set before notifying because a plain notify causes a full rebind, and that
        // rebind gives the click colour only to the row equal to showingClickBkgRowNumber. For
        // example, going from old 2 to new 5 redraws row 2 without it and row 5 with it, while
        // null just clears the old row.
        oldPos?.let { notifyItemChanged(it) }
        newPos?.let { notifyItemChanged(it) }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<out ViewBinding> {
        val binding = SthlibUiItemViewTableContentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder: BaseTableViewHolder<SthlibUiItemViewTableContentBinding> = ContentViewHolder(binding)
        super.putHolderInCache(holder)
        return holder
    }
}
