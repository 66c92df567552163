package com.garnovex.ui.drawer.model

/**
 * One menu entry of a drawer block: its id, the text under its icon and the icon.
 */
data class MenuModel(val menuId: Int, val name: String, val iconRes: Int = 0)
