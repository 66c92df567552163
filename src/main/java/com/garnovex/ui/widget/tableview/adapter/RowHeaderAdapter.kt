/*
 * Drives the table's row header column. Beyond the base binding, it keeps each RowData's
 * isSelected flag, lets RowHeaderViewHolder show checkboxes in select mode, and reports checkbox
 * clicks to the OnRowEventListener. A selection change either rebinds every row (setSelectMode,
 * selectAll) or sends a PayloadCheck that redraws only one checkbox (toggleSelect). Payload binds
 * first pass through the base handler for PayloadChangeBkg, then through this class's PayloadCheck
 * handling.
 */
package com.garnovex.ui.widget.tableview.adapter

import android.annotation.SuppressLint
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.garnovex.ui.activity.recyclerview.BaseViewHolder
import com.garnovex.ui.databinding.SthlibUiItemViewTableRowHeaderBinding
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.tools.Config
import com.garnovex.ui.widget.tableview.view.rowview.RowHeaderView

/**
 * @Description: table行首的adapter
 */
class RowHeaderAdapter(config: Config): BaseTableAdapter(config) {

    // selectMode true 表示显示选择框，false 时清除所有选中状态
    override fun setSelectMode(v: Boolean) {
        // Leaving select mode clears every row's flag, while entering it keeps the existing flags.
        // Both ways drop the click highlight and rebind all rows so the checkboxes are redrawn.
        if(!v) {
            data.forEach { it.isSelected = false }
        }
        showingClickBkgRowNumber = null
        notifyDataSetChanged()
    }

    // 将所有行的选中状态设为 v，有变化时刷新全部
    @SuppressLint("NotifyDataSetChanged")
    fun selectAll(v: Boolean) {
        // Only rows whose flag really changes are counted, so calling with the state every row
        // already has triggers no refresh.
        var dirtyCount = 0
        data.forEach {
            if (it.isSelected != v) {
                it.isSelected = v
                dirtyCount++
            }
        }
        if (dirtyCount > 0) {
            notifyDataSetChanged()
        }
    }

    /**
     * The field is set before notifying because the full rebind reads it to pick the click colour,
     * and passing null only clears the old row.
     */
    fun updateClickBkgRowNumber(newPos: Int?) {
        val oldPos = showingClickBkgRowNumber
        showingClickBkgRowNumber = newPos

        oldPos?.let { notifyItemChanged(it) }
        newPos?.let { notifyItemChanged(it) }
    }

    // Toggle (true to false, false to true) current select state, return value
    // is the new state of the row
    fun toggleSelect(pos: Int): Boolean {
        // The data flag is flipped first, so a later full bind of this row shows the same state as
        // the PayloadCheck.
        var nowSelectState = data[pos].isSelected
        data[pos].isSelected = !nowSelectState
        nowSelectState = !nowSelectState
        Log.d("TABLE_VIEW", "toggleSelect, position: $pos, newState: $nowSelectState")

        notifyItemChanged(pos, PayloadCheck(nowSelectState))

        return nowSelectState
    }

    /**
     * A linear scan where the lowest index wins if ids repeat, returning null when no row matches.
     */
    fun findRowById(idToFind: String): Pair<Int, RowData>? {
        data.forEachIndexed { index, rowDatum ->
            if (idToFind == rowDatum.id) {
                return Pair(index, rowDatum)
            }
        }  // 找到就返回了
        return null
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<out ViewBinding> {
        val binding = SthlibUiItemViewTableRowHeaderBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        val holder: BaseTableViewHolder<SthlibUiItemViewTableRowHeaderBinding> = RowHeaderViewHolder(binding)
        super.putHolderInCache(holder)  // 显示指明调用基类方法
        return holder
    }

    /**
     * RowHeaderAdapter中 ViewHolder绑定
     * @param holder: 由onCreateViewHolder()创建的RowHeaderViewHolder
     * @param position: 当前RV绘制的Item的position
     */
    // 行首的CheckBox点击时，通过外部传进来的listener来触发
    override fun onBindViewHolder(holder: BaseViewHolder<out ViewBinding>, position: Int) {
        // The base bind runs first. The checkbox listener below reads the holder's current
        // adapterPosition at click time.
        super.onBindViewHolder(holder, position)

        holder as RowHeaderViewHolder
        (holder.rowView as RowHeaderView).ck?.setOnClickListener { it ->
            val currentPos = holder.adapterPosition
            // Clicks that come while the holder has no adapter position, for example during its
            // removal, are dropped.
            if (currentPos == RecyclerView.NO_POSITION) return@setOnClickListener
            onRowEventListener?.onRowCheckChange(it, currentPos, (it as CheckBox).isChecked)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<out ViewBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With empty payloads the base runs a full bind, which dispatches to the override above
        // and so attaches the checkbox listener. It also applies any PayloadChangeBkg here.
        super.onBindViewHolder(holder, position, payloads)
        if (payloads.isNotEmpty() && holder is RowHeaderViewHolder) {
            payloads.forEach {
                when(it) {
                    is PayloadCheck -> {
                        (holder.rowView as RowHeaderView).select(it.select)
                    }
                }
            }
            return
        }
        // Reached only when payloads is empty or the holder is not a RowHeaderViewHolder.
        onBindViewHolder(holder, position)
    }

    // 同理为了多种更新方式，针对某一个payload type，用独立对象来包装
    data class PayloadCheck (
        val select: Boolean
    )
}
