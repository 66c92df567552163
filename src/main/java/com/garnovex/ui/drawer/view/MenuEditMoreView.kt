/*
 * A RecyclerView grid that lists only the hidden items of a drawer menu block, so they can be
 * added back. Both constructors attach a MenuEditMoreAdapter and start its animation 300 ms later.
 * setData fills the grid and sends each add click first to the model's menuBlockEditListener, then
 * to the listener given to setOnAddListener.
 */
package com.garnovex.ui.drawer.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garnovex.ui.drawer.adapter.MenuEditMoreAdapter
import com.garnovex.ui.drawer.model.DrawerMenuBlockModel
import com.garnovex.ui.drawer.model.MenuModel

class MenuEditMoreView: RecyclerView{

    private val adapter = MenuEditMoreAdapter(context)

    internal var onAddListener: OnMoreMenuAddEventListener? = null

    constructor(context: Context) : super(context) {
        setAdapter(adapter)
        postDelayed({
            adapter.startAnim()
        }, 300)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        setAdapter(adapter)
        postDelayed({
            adapter.startAnim()
        }, 300)
    }

    fun getItemCount(): Int {
        return adapter.getItemCount()
    }

    fun setData(menuChildModel: DrawerMenuBlockModel) {
        // Each call replaces the layout manager but adds another divider decoration.
        layoutManager = GridLayoutManager(context, menuChildModel.column)
        val divider = GridDivider(context, 1, Color.parseColor("#dddddd"), menuChildModel.column)
        addItemDecoration(divider)
        adapter.setOnMenuAddListener(object :
            OnMoreMenuAddEventListener() {
            override fun onAddClick(blockModel: DrawerMenuBlockModel, item: MenuModel) {
                // Both listeners are read at click time. Either one may be null, and then it is
                // skipped.
                menuChildModel.menuBlockEditListener?.onAddClick(menuChildModel, item)
                onAddListener?.onAddClick(menuChildModel, item)
            }
        })
        adapter.setMenuBlockModel(menuChildModel)
        // only the hidden menu items are offered here
        adapter.setDatas(menuChildModel.menus.mapNotNull {
            // This is the reverse of the filter in MenuBlockView. Ids 1, 2 and 3 with hidden [2,
            // 3] show 2 and 3, and a null or empty hidden list shows nothing.
            if (menuChildModel.hiddenMenuItemIds != null && menuChildModel.hiddenMenuItemIds!!.contains(
                    it.menuId
                )
            ) {
                it
            } else {
                null
            }
        })
        adapter.notifyDataSetChanged()
    }

    fun setOnAddListener(lis: OnMoreMenuAddEventListener) {
        this.onAddListener = lis
    }

    /**
     * Gives empty onMoreClick and onRemoveClick, so subclasses only need to implement onAddClick.
     */
    abstract class OnMoreMenuAddEventListener : DrawerMenuBlockModel.OnMenuEditEventListener {
        override fun onMoreClick() {
        }

        override fun onRemoveClick(blockModel: DrawerMenuBlockModel, item: MenuModel) {
        }
    }
}
