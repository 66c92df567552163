package com.garnovex.ui.drawer.model

/**
 * One block of the drawer menu: an optional title row and a grid of menus, column to a row.
 * Menus whose id is in hiddenMenuItemIds are left out of the block and offered by the edit-more
 * menu instead.
 */
class DrawerMenuBlockModel(
    var menus: List<MenuModel> = arrayListOf(),
    var column: Int = 4
) {
    var isTitleEnable = false
    var titleName: String = ""
    var titleContent: String = ""
    var isTitleClickable = false
    var isShowTitleBottomDivider = false
    var hiddenMenuItemIds: MutableList<Int>? = null
    var menuBlockEditListener: OnMenuEditEventListener? = null
    var menuItemClickListener: OnMenuItemClickListener? = null

    interface OnMenuBlockClickListener {
        fun onMenuBlockClick(blockModel: DrawerMenuBlockModel)
    }

    interface OnMenuItemClickListener {
        fun onMenuItemClick(blockModel: DrawerMenuBlockModel, item: MenuModel)
    }

    /**
     * Edit mode: remove takes a menu out of the block, add puts a hidden one back, more asks for
     * the list of hidden menus.
     */
    interface OnMenuEditEventListener {
        fun onMoreClick()
        fun onRemoveClick(blockModel: DrawerMenuBlockModel, item: MenuModel)
        fun onAddClick(blockModel: DrawerMenuBlockModel, item: MenuModel)
    }
}
