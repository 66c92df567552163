package com.garnovex.ui.widget.tableview.adapter

import androidx.viewbinding.ViewBinding
import com.garnovex.ui.activity.recyclerview.BaseViewHolder
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.tools.Config
import com.garnovex.ui.widget.tableview.tools.setNewHeight
import com.garnovex.ui.widget.tableview.view.rowview.BaseRowView

/**
 * @Description:
 *      用于 TableView 行首 与 内容行 的 ViewHolder 的 基类
 */
abstract class BaseTableViewHolder<VB: ViewBinding>(vb: VB): BaseViewHolder<VB>(vb) {

    /**
     * 因为每个ViewHolder的row布局都不一样，所以由子类提供各自的 rowView
     */
    internal abstract val rowView: BaseRowView

    /**
     * 进行行数据的绑定
     * @param data: Row的数据
     * @param config: 用来对Table进行配置，行高度采用contentRowHeight（内容行高度）
     * @param pos: 当前行的位置
     */
    open fun bind(data: RowData, config: Config, pos: Int){
        // Both header and content rows take contentRowHeight here, so the two adapters' rows keep
        // the same height.
        rowView.config = config
        rowView.setData(data)
        rowView.setNewHeight(config.contentRowHeight)
    }

}
