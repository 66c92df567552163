package com.garnovex.ui.widget.tableview.bean

/**
 * describle：表格的每个单元格(即每个个格子)的数据
 */
data class CellData(
    val columnName: String, //此单元格的列名称
    val content: String? = null, //单元格的内容
    val iconResId: Int? = 0
)
