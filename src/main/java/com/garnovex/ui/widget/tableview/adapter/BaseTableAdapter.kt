package com.garnovex.ui.widget.tableview.adapter

import androidx.viewbinding.ViewBinding
import com.garnovex.ui.activity.recyclerview.BaseAdapter
import com.garnovex.ui.activity.recyclerview.BaseViewHolder
import com.garnovex.ui.widget.tableview.bean.RowData
import com.garnovex.ui.widget.tableview.interfaces.OnRowEventListener
import com.garnovex.ui.widget.tableview.tools.Config
import java.lang.ref.WeakReference

/**
 * @description 所有TableAdapter的基类
 *
 * 继承了recyclerview包的BaseAdapter
 */
abstract class BaseTableAdapter(val config: Config) : BaseAdapter<RowData>() {


    /**
     * Full bind for a recycled holder: the listener, data and background are all set again so
     * nothing carries over from the row this holder showed before.
     */
    override fun onBindViewHolder(holder: BaseViewHolder<out ViewBinding>, position: Int) {
        holder as BaseTableViewHolder<*>

        holder.rowView.rowEventListener = onRowEventListener
        holder.bind(data[position], config, position)

        // The click color takes precedence over the highlight color. Null is passed when the row
        // is neither clicked nor highlighted.
        holder.rowView.changeBackgroundColor(
            if (showingClickBkgRowNumber == null || showingClickBkgRowNumber != position) {
                if (highlightedRowIds.contains(data[position].id)) {
                    config.highLightColor
                } else null
            } else config.onClickColor
        )

        holder.rowView.setOnClickListener {
            // The position is read at click time, not captured at bind time, so it stays correct
            // after rows move. RecyclerView gives -1 if the holder is being removed.
            onRowEventListener?.onRowClick(it, holder.adapterPosition)
        }
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<out ViewBinding>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Empty payloads mean a full rebind. Otherwise only PayloadChangeBkg is applied here, and
        // other payload types are left to subclasses.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder as BaseTableViewHolder<*>
            payloads.forEach {
                when (it) {
                    is PayloadChangeBkg -> {
                        holder.rowView.changeBackgroundColor(it.bkgColor)
                    }
                }
            }
        }
    }

    // 背景色变更的 payload，与 RowHeaderAdapter 中的 PayloadCheck 区分
    data class PayloadChangeBkg(val bkgColor: Int?)

    // 保存现在正在显示点击后高亮的row编号
    protected var showingClickBkgRowNumber: Int? = null

    var onRowEventListener: OnRowEventListener? = null

    // ContentAdapter和RowHeaderAdapter具体类中，需要单击行的时候改变背景颜色，
    // notifyItemChanged 就会去调用 Adapter的 onBindViewHolder(holder, 新Row, payloads), 同时传入 holder 和 payloads
    // 有时候需要update 但是没有上一个焦点行，通过 oldPos 是否为null 来区分哪种情况
    fun changeBackgroundToClickColor(newPos: Int) {
        // If newPos equals oldPos, two payloads are queued in order: null, then the click color.
        // The row ends on the click color.
        val oldPos = showingClickBkgRowNumber  // 旧的row位置
        oldPos?.let { notifyItemChanged(it, PayloadChangeBkg(null)) }

        notifyItemChanged(newPos, PayloadChangeBkg(config.onClickColor))

        showingClickBkgRowNumber = newPos
    }

    // ids of the rows highlighted with background color changed
    protected val highlightedRowIds: LinkedHashSet<String> = LinkedHashSet(0)

    fun changeBackgroundToHighlightColor(idList: List<String>?) {  // 传null表示全部取消高亮模式
        // This also throws when idList is null, so clearing highlights needs highLightColor set
        // too.
        if (config.highLightColor == null) {
            throw IllegalArgumentException("设置高亮背景之前必须设置config中的highLightColor")
        }
        // highlightedRowIds还存放着上次高亮的id，要全部去掉
        val iterator = highlightedRowIds.iterator()  // iterator 的时候 不能移除元素
        while (iterator.hasNext()) {
            val rowId = iterator.next()
            val rowPosition = getPositionById(rowId) ?: continue  // rowPosition 非 null 才进行后面的操作，否则continue

            // Included items will have their bkg color changed.
            notifyItemChanged(rowPosition, PayloadChangeBkg(null))
        }
        highlightedRowIds.clear()  // 那我们当然也把上次高亮记录给删除了

        // Ids not found in data are not recorded. A duplicate id notifies twice but is stored
        // once.
        idList?.forEach { currId: String ->
            val currRowPosition: Int? = getPositionById(currId)
            if (currRowPosition != null) {
                notifyItemChanged(currRowPosition, PayloadChangeBkg(config.highLightColor))
                highlightedRowIds.add(currId)
            }  // 如果我们对本次传入的list进行遍历，里面有个id不在这个table中，则继续看下一个id是否在这个table中
        }
    }

    /**
     * Linear scan over data. With duplicate ids, the first index wins.
     */
    fun getPositionById(idS: String): Int? {  // find the currentPosition of a row via its ID; return null then found nothing
        data.forEachIndexed { index, rowData ->
            if (rowData.id == idS) {
                return index
            }
        }
        return null
    }

    // 基类中只清除点击背景行
    open fun setSelectMode(v: Boolean) {
        // A full refresh happens only when a clicked row was actually showing.
        if (showingClickBkgRowNumber != null) {
            showingClickBkgRowNumber = null
            notifyDataSetChanged()
        }
    }

    /**
     * Does nothing if the id is absent.
     */
    fun removeById(idS: String) {
        getPositionById(idS)?.let { removeByPos(it) }
    }

    /**
     * The recorded clicked row follows the removal: it moves up one when a row above it goes,
     * and is cleared when it is the row removed.
     */
    override fun removeByPos(pos: Int) {
        if (pos in data.indices) {
            showingClickBkgRowNumber = showingClickBkgRowNumber?.let { clicked ->
                when {
                    clicked == pos -> null
                    clicked > pos -> clicked - 1
                    else -> clicked
                }
            }
        }
        super.removeByPos(pos)
    }

    /**
     * Returns null when no clicked row is recorded or the recorded value is negative.
     */
    fun getShowingBkgData(): Pair<Int, RowData>? {
        // Return showing background color's row data.
        return if (showingClickBkgRowNumber == null || showingClickBkgRowNumber!! < 0) null
        else Pair(
            showingClickBkgRowNumber!!,
            data[showingClickBkgRowNumber!!]
        )
    }

    // 缓存创建过的 ViewHolder，用弱引用持有以免阻止其被回收
    private val holderCache = mutableListOf<WeakReference<BaseTableViewHolder<*>>>()

    /**
     * Entries may already be cleared, so get() can return null.
     */
    val cachedHolder: List<WeakReference<BaseTableViewHolder<*>>>
        get() = holderCache

    protected fun putHolderInCache(holder: BaseTableViewHolder<*>) {
        // Entries are only ever added. Cleared references stay in the list.
        holderCache.add(WeakReference(holder))
    }
}
