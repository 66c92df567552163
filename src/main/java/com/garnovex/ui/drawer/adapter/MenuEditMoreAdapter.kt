/*
 * Binds the hidden menus of a block, each with an add mark. A tap on the mark or anywhere in the
 * cell reports the same menu. Each bound mark view is remembered once in marks. startAnim starts a
 * fresh wiggle animator on each remembered mark, and these animators are started without being
 * stored.
 */
package com.garnovex.ui.drawer.adapter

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
import com.garnovex.ui.drawer.view.MenuEditMoreView

/**
 * The hidden menus of a block, each with an add mark that reports onAddClick. startAnim wiggles
 * the marks of the cells on screen.
 */
class MenuEditMoreAdapter(private val context: Context) : RecyclerView.Adapter<MenuEditMoreAdapter.ViewHolder>() {

    private var datas: List<MenuModel> = emptyList()
    private var blockModel: DrawerMenuBlockModel? = null
    private var addListener: MenuEditMoreView.OnMoreMenuAddEventListener? = null
    /**
     * Holds the mark views bound so far; the contains check keeps a recycled holder's mark from
     * being added twice.
     */
    private val marks = ArrayList<ImageView>()

    fun setMenuBlockModel(model: DrawerMenuBlockModel) {
        blockModel = model
    }

    fun setDatas(list: List<MenuModel>) {
        datas = list
    }

    fun setOnMenuAddListener(listener: MenuEditMoreView.OnMoreMenuAddEventListener) {
        addListener = listener
    }

    /**
     * Only marks bound so far are animated, so cells bound afterwards do not wiggle until
     * startAnim runs again.
     */
    fun startAnim() {
        for (mark in marks) {
            createRemoveIconAnimator(context) { mark.translationX = it }.start()
        }
    }

    override fun getItemCount(): Int = datas.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.sthlib_ui_item_drawer_menu, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = datas[position]
        holder.tvName.text = item.name
        // An iconRes of 0 keeps the icon the reused view already shows.
        if (item.iconRes != 0) holder.ivIcon.setImageResource(item.iconRes)
        holder.ivMark.visibility = View.VISIBLE
        holder.ivMark.setImageResource(android.R.drawable.ic_input_add)
        if (!marks.contains(holder.ivMark)) marks.add(holder.ivMark)
        // The block is read at tap time, so a model set after binding is still used; with no block
        // or no listener the tap does nothing.
        val add = View.OnClickListener {
            val block = blockModel
            if (block != null) addListener?.onAddClick(block, item)
        }
        holder.ivMark.setOnClickListener(add)
        holder.itemView.setOnClickListener(add)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivIcon: ImageView = itemView.findViewById<ImageView>(R.id.ivMenuIcon)!!
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tvMenuName)!!
        val ivMark: ImageView = itemView.findViewById<ImageView>(R.id.ivMenuMark)!!
    }
}
