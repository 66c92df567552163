/*
 * Holds one table row: its id, cells, source object, background color and selection flag.
 */
package com.garnovex.ui.widget.tableview.bean

import android.graphics.Color

/**
 * describle：表格中的每行数据
 */
data class RowData(
    val id: String,
    val data: List<CellData>,  //此行的每个单元格数据
    val originData: Any, //此行对应的原始数据
    var backgroundColor : Int = Color.WHITE // 背景颜色
) {

    var isSelected = false //当前条目是否是选择状态

    companion object {
        /**
         * A single shared instance, so it can be matched by identity.
         */
        val ORIGIN_HEADER_PLACEHOLDER = Any()
        const val ID_COLUMN_HEAD = "ID_COLUMN_HEAD" //表头行的id
    }



}
