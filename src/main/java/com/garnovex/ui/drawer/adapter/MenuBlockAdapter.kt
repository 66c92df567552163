/*
 * Binds a block's menus into grid cells and, in edit mode, adds one trailing cell for more. Each
 * edit-mode bind starts a wiggle animator on the cell's mark and records it both on the holder and
 * in animators. A rebind cancels the holder's old animator, and setEditMode cancels them all.
 * Click handlers capture the block held at bind time, so a block set later reaches clicks only
 * after the cells are bound again.
 */
package com.garnovex.ui.drawer.adapter

import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garnovex.test.R
import com.garnovex.ui.drawer.createRemoveIconAnimator
import com.garnovex.ui.drawer.model.DrawerMenuBlockModel
import com.garnovex.ui.drawer.model.MenuModel

/**
 * The menus of one drawer block. Outside edit mode a tap reports the menu to the block's item
 * listener. In edit mode every menu shows a wiggling remove mark that reports onRemoveClick, and a
 * last "more" cell reports onMoreClick.
 */
class MenuBlockAdapter(private val context: Context) : RecyclerView.Adapter<MenuBlockAdapter.MenuViewHolder>() {

    private var datas: List<MenuModel> = emptyList()
    private var blockModel: DrawerMenuBlockModel? = null
    private var editMode = false
    private val animators = ArrayList<ValueAnimator>()

    fun setMenuBlockModel(model: DrawerMenuBlockModel) {
        blockModel = model
    }

    /**
     * Only stores the list and notifies no change, so cells show the new list only after a rebind
     * such as the one setEditMode triggers.
     */
    fun setDatas(list: List<MenuModel>) {
        datas = list
    }

    fun setEditMode(isEdit: Boolean) {
        editMode = isEdit
        // Animators from the previous mode are cancelled before rebinding, so the marks stop
        // wiggling when edit mode ends.
        animators.forEach { it.cancel() }
        animators.clear()
        notifyDataSetChanged()
    }

    /**
     * Edit mode adds one cell after the menus: three menus give four cells, the last one being the
     * more cell.
     */
    override fun getItemCount(): Int = datas.size + if (editMode) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
        MenuViewHolder(LayoutInflater.from(context).inflate(R.layout.sthlib_ui_item_drawer_menu, parent, false))

    override fun onBindViewHolder(holder: MenuViewHolder, position: Int) {
        val block = blockModel
        // Holders are recycled, so an animator left from an earlier bind is cancelled and dropped
        // before this cell is set up.
        holder.markAnimator?.let {
            it.cancel()
            animators.remove(it)
        }
        holder.markAnimator = null
        // A position at or past datas.size can only be the more cell, which exists only in edit
        // mode.
        if (position >= datas.size) {
            holder.tvName.text = context.getString(R.string.sthlib_ui_more_menu)
            holder.ivIcon.setImageResource(R.drawable.sthlib_ui_btn_pen)
            holder.ivMark.visibility = View.GONE
            holder.itemView.setOnClickListener { block?.menuBlockEditListener?.onMoreClick() }
            return
        }
        val item = datas[position]
        holder.tvName.text = item.name
        // An iconRes of 0 leaves whatever icon the recycled view already shows.
        if (item.iconRes != 0) holder.ivIcon.setImageResource(item.iconRes)
        if (editMode) {
            holder.ivMark.visibility = View.VISIBLE
            holder.ivMark.setImageResource(android.R.drawable.ic_delete)
            holder.ivMark.setOnClickListener {
                if (block != null) block.menuBlockEditListener?.onRemoveClick(block, item)
            }
            val animator = createRemoveIconAnimator(context) { holder.ivMark.translationX = it }.apply { start() }
            holder.markAnimator = animator
            animators.add(animator)
            // In edit mode the cell itself is not clickable, and only the mark reports a removal.
            holder.itemView.setOnClickListener(null)
        } else {
            holder.ivMark.visibility = View.GONE
            holder.itemView.setOnClickListener {
                if (block != null) block.menuItemClickListener?.onMenuItemClick(block, item)
            }
        }
    }

    class MenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById<ImageView>(R.id.ivMenuIcon)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tvMenuName)!!
        val ivMark: ImageView = itemView.findViewById<ImageView>(R.id.ivMenuMark)!!
        var markAnimator: ValueAnimator? = null
    }
}
