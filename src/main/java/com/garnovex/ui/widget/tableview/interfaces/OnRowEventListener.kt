package com.garnovex.ui.widget.tableview.interfaces

import android.view.View

/**
 * describle：列表条目的监听
 */
interface OnRowEventListener {
    /**
     * 监听列表条目的点击事件
     * @param view 点击条目中的布局
     */
    fun onRowClick(view: View,position: Int)

    /**
     * 监听列表条目的勾选状态改变事件
     * @param view 点击条目中的布局
     */
    fun onRowCheckChange(view: View, position: Int, isCheck: Boolean)

    /**
     * 获取每个单元个对应内容
     * @param originData 源数据
     * @param columnName 列名
     */
    fun onFetchContent(originData: Any, columnName: String): String?

    /**
     * 某些列是否包含Icon
     * @param defaultReturn
     * @param columnName
     */
    fun isContentContainsIcon(defaultReturn: Boolean, columnName: String): Boolean
}
