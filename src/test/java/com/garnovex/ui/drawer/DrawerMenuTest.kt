/*
 * Exercises the drawer menu views built from a DrawerMenuBlockModel: the block grid inside
 * MenuBlockView in normal and edit mode, and the MenuEditMoreView on TestEditMoreMenuActivity. The
 * model's two listeners turn every click into a line in events. Each test then checks the exact
 * sequence of opens, removes, adds and more clicks.
 */
package com.garnovex.ui.drawer

import android.app.Activity
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.garnovex.test.R
import com.garnovex.ui.drawer.model.DrawerMenuBlockModel
import com.garnovex.ui.drawer.model.MenuModel
import com.garnovex.ui.drawer.view.MenuBlockView
import com.garnovex.ui.drawer.view.MenuEditMoreView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DrawerMenuTest {

    /**
     * JUnit builds a new test object for each test, so events starts empty every time.
     */
    private val events = ArrayList<String>()

    /**
     * Three menus with ids 1 to 3; the listeners write into this test object's events.
     */
    private fun block() = DrawerMenuBlockModel(
        listOf(MenuModel(1, "Points"), MenuModel(2, "Lines"), MenuModel(3, "Roads")), 3
    ).apply {
        isTitleEnable = true
        titleName = "Survey"
        // Hiding id 2 takes Lines out of the block grid and makes it the one entry the edit-more
        // screen offers.
        hiddenMenuItemIds = mutableListOf(2)
        menuItemClickListener = object : DrawerMenuBlockModel.OnMenuItemClickListener {
            override fun onMenuItemClick(blockModel: DrawerMenuBlockModel, item: MenuModel) {
                events.add("open ${item.name}")
            }
        }
        menuBlockEditListener = object : DrawerMenuBlockModel.OnMenuEditEventListener {
            override fun onMoreClick() { events.add("more") }
            override fun onRemoveClick(blockModel: DrawerMenuBlockModel, item: MenuModel) { events.add("remove ${item.name}") }
            override fun onAddClick(blockModel: DrawerMenuBlockModel, item: MenuModel) { events.add("add ${item.name}") }
        }
    }

    /**
     * Exact measure specs give the RecyclerView a real size, so layout binds its view holders and
     * findViewHolderForAdapterPosition can return them.
     */
    private fun laidOut(rv: RecyclerView): RecyclerView {
        rv.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 600, 800)
        return rv
    }

    @Test
    fun blockShowsVisibleMenusAndOpensTheTappedOne() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = MenuBlockView(activity)
        view.setMenuChildModel(block())
        val rv = laidOut(view.findViewById(R.id.rcvMenu)!!)
        // "Lines" is hidden, so the grid holds Points and Roads.
        assertEquals(2, rv.adapter!!.itemCount)
        // Position 1 is Roads, since Lines is skipped.
        rv.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(listOf("open Roads"), events)

        view.setEditMode(true)
        // Edit mode changes the item count, so the grid is laid out again before holders are
        // looked up.
        laidOut(rv)
        // Edit mode adds the "more" cell and a remove mark on each menu.
        assertEquals(3, rv.adapter!!.itemCount)
        // The mark on position 0, Points, reports a remove instead of opening the menu.
        rv.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ivMenuMark)!!.performClick()
        // Position 2 is the more cell, placed after the two visible menus.
        rv.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(listOf("open Roads", "remove Points", "more"), events)
    }

    @Test
    fun editMoreScreenOffersOnlyHiddenMenus() {
        // The screen takes its model from this static field, so it must be set before the activity
        // is built.
        TestEditMoreMenuActivity.drawerMenuBlockModel = block()
        val controller = Robolectric.buildActivity(TestEditMoreMenuActivity::class.java).setup()
        val more = controller.get().findViewById<MenuEditMoreView>(R.id.moreView)!!
        laidOut(more)
        // Only Lines is hidden, so exactly one item is offered.
        assertEquals(1, more.getItemCount())
        more.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("add Lines"), events)
        ShadowLooper.idleMainLooper()

        // Destroying the screen clears the static model, so the next launch does not see it.
        controller.destroy()
        assertNull(TestEditMoreMenuActivity.drawerMenuBlockModel)
    }
}
