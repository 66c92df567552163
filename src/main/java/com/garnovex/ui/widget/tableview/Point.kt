package com.garnovex.ui.widget.tableview

/**
 * 测试数据类
 */
data class Point(
    val name: String,
    val north: Double,
    val east: Double,
    val height: Double,
    val code: String,
    val stakeMark: Boolean = false
)
