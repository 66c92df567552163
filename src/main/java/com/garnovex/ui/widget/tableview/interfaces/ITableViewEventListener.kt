package com.garnovex.ui.widget.tableview.interfaces

import com.garnovex.ui.widget.tableview.bean.RowData

/**
 * describle：TableView内部事件交互
 */
interface ITableViewEventListener {

    /**
     * 表格滑动到底部后需要加载更多数据
     */
    fun onNotifyLoadMore() {}

    /**
     * 当列表条目被点击时需要回调数据
     * @param position 条目的位置
     * @param rowData 被点击条目的【RowData】
     */
    fun onItemClick(position: Int, rowData: RowData)

    /**
     * 当列表条目Change时需要回调数据
     * @param position 条目的位置
     * @param rowData 被点击条目的【RowData】
     */
    fun onItemCheckChange(position: Int, rowData: RowData,isChecked: Boolean)
    /**
     * 需要返回表格的列宽度
     * 如果每列宽度都不一样，需要重写，并返回一个MAP，MAP中需要包涵每列的名称和列的像素宽度
     * Map<String,Integer>,Map的key就是列的名称，value是列的像素宽度 px
     *
     */
    fun onFetchColumnWidth(): Map<String, Int>? {
        // Keys must match column names exactly, and values are pixel widths, not dp.
        return null
    }

    /**
     * 自定义列名的排序依据
     * @return 自定义列名
     */
    fun onFetchColumnName(): LinkedHashSet<String>? {
        // LinkedHashSet keeps insertion order and drops duplicate names, so each column name
        // appears once, in the order added.
        return null
    }

    /**
     * 获取每个单元个对应内容。
     * @param rawData 源数据
     * @param columnName 列名
     * @return 返回对应的内容
     */
    fun onFetchCellContent(rawData: Any, columnName: String): String? {
        return null
    }

    /**
     * 某些列是否包含Icon，若包含，则需要设定@param columnName：包含Icon的列表名
     */
    fun isContentContainsIcon(columnName: String): Boolean? {
        return null
    }

    /**
     * 点击时是否改变背景颜色
     */
    fun isChangeColorWhenClickItem(currentPosition: Int,rowData: RowData): Boolean{
        return false
    }
}
