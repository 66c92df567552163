/*
 * Base RecyclerView adapter that owns its item list and follows every change to it with the
 * matching notify call, so RecyclerView's positions stay in step with the data.
 */
package com.garnovex.ui.activity.recyclerview

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

abstract class BaseAdapter<T> : RecyclerView.Adapter<BaseViewHolder<out ViewBinding>>() {
    val data: MutableList<T> = ArrayList()
    override fun getItemCount(): Int {
        return data.size
    }

    open fun setData(dataList: List<T>?) {
        data.clear()
        if (dataList != null) {
            data.addAll(dataList)
        }
        notifyDataSetChanged()
    }

    open fun append(o: T) {
        data.add(o)
        notifyItemInserted(data.size - 1)
    }

    open fun append(items: List<T>) {
        data.addAll(items)
        // Start is taken after addAll: 3 items plus 2 appended gives size 5, start 3.
        notifyItemRangeInserted(data.size - items.size, items.size)
    }

    open fun insert(pos: Int, o: T) {
        // pos equal to size is allowed and appends at the end.
        if (pos < 0 || pos > data.size) return
        data.add(pos, o)
        notifyItemInserted(pos)
    }

    open fun update(pos: Int, o: T) {
        // Unchecked: an out-of-range pos throws.
        data[pos] = o
        notifyItemChanged(pos)
    }

    open fun removeByPos(pos: Int) {
        if (pos < 0 || pos >= data.size) return
        data.removeAt(pos)
        notifyItemRemoved(pos)
    }

    open fun removeByData(item: T) {
        var index = -1
        for ((i, t) in data.withIndex()) {
            if (t == item) {
                index = i
                break
            }
        }
        // Removes only the first equal item; with no match, -1 is ignored by removeByPos.
        removeByPos(index)
    }
}
