/*
 * Binds one row header. After the base sets config, data and height, the checkbox shows only in
 * select mode and is checked only when the row is selected and select mode is on, so a selected
 * row looks unchecked outside select mode.
 */
package com.garnovex.ui.widget.tableview.adapter

import com.garnovex.ui.databinding.SthlibUiItemViewTableRowHeaderBinding
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.tools.Config
import com.garnovex.ui.widget.tableview.view.rowview.BaseRowView

class RowHeaderViewHolder(vb: SthlibUiItemViewTableRowHeaderBinding)
    : BaseTableViewHolder<SthlibUiItemViewTableRowHeaderBinding>(vb) {

    override fun bind(data: RowData, config: Config, pos: Int) {
        super.bind(data, config, pos)
        binding.vRowHeaderContent.select(data.isSelected && config.selectMode)
        binding.vRowHeaderContent.showCheckbox(config.selectMode)
    }
    override val rowView: BaseRowView
        get() = binding.vRowHeaderContent
}
