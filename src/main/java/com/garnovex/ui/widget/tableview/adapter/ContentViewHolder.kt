/*
 * Links the content row binding to the base holder by handing its viewContentRow to bind and the
 * adapter as the row view.
 */
package com.garnovex.ui.widget.tableview.adapter

import com.garnovex.ui.databinding.SthlibUiItemViewTableContentBinding
import com.garnovex.ui.widget.tableview.view.rowview.BaseRowView

class ContentViewHolder(vb: SthlibUiItemViewTableContentBinding)
    : BaseTableViewHolder<SthlibUiItemViewTableContentBinding>(vb) {
    override val rowView: BaseRowView
        get() = binding.viewContentRow
}
