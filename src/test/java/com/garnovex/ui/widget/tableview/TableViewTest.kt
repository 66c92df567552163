/*
 * Exercises TableView through TableViewTestActivity, whose buttons insert, append, update, delete
 * and highlight rows over 100 sample points with ids point0 onward. Clicks go through those
 * buttons, and the main looper is drained after each one, so posted adapter work lands before rows
 * are read back. Rows are read in display order through getItemAt, and selections come back as
 * index and item pairs. The highlight test re-lays out the list before reading row colors, so
 * bound view holders reflect the latest change.
 */
package com.garnovex.ui.widget.tableview

import android.widget.TextView
import com.garnovex.test.R
import com.garnovex.ui.widget.SilentCheckBox
import com.garnovex.ui.widget.tableview.view.TableView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class TableViewTest {

    private val activity = Robolectric.buildActivity(TableViewTestActivity::class.java).setup().get()
    private val table = activity.findViewById<TableView>(R.id.tableView)!!

    /**
     * Each button click is followed by idling the main looper, so updates the table posts have run
     * before the next read.
     */
    private fun click(id: Int) {
        activity.findViewById<TextView>(id)!!.performClick()
        ShadowLooper.idleMainLooper()
    }

    /**
     * Ids of all rows in their current order, read by index from the table rather than from the
     * visible views.
     */
    private fun ids() = (0 until table.getItemCount()).map { table.getItemAt(it)!!.id }

    @Test
    fun rowsAreInsertedAppendedUpdatedAndDeleted() {
        assertEquals(100, table.getItemCount())
        click(R.id.btn_insert)
        // Insert puts pointx at index 1 and pushes point1 down one place.
        assertEquals(listOf("point0", "pointx", "point1"), ids().take(3))
        click(R.id.btn_append)
        // Append adds three rows at the end: 100 plus the inserted row makes 101, and 104 after
        // the append.
        assertEquals(104, table.getItemCount())
        assertEquals(listOf("pointapp1", "pointapp2", "pointapp3"), ids().takeLast(3))
        // Update finds the row by id: point3 gets the new northing.
        click(R.id.btn_update)
        // After the insert, point3 sits at index 4.
        assertEquals(1111111.0, (table.getItemAt(4)!!.originData as Point).north, 0.0)
        // Delete takes the first two rows, point0 and pointx, so 104 becomes 102 and point1 and
        // point2 lead.
        click(R.id.btn_delete)
        assertEquals(listOf("point1", "point2"), ids().take(2))
        assertEquals(102, table.getItemCount())
    }

    @Test
    fun clickedRowFollowsRemovals() {
        // A row removed above the clicked one moves it up; removing the clicked row clears it.
        table.changeItemBackground(5)
        table.removeRowByRowId("point0")
        // point5 was clicked at index 5 and moves to index 4 once point0 above it is gone.
        assertEquals(listOf(4 to "point5"), table.getSelectedRows().map { it.first to it.second.id })
        table.changeItemBackground(98)
        // Row 98 is clicked and then removed itself, so no selection remains.
        table.removeRow(98)
        assertTrue(table.getSelectedRows().isEmpty())
    }

    @Test
    fun selectAllInMultiSelectModeSelectsEveryRow() {
        // The button toggles multi-select mode; select-all then checks all 100 rows, and a second
        // click of the button leaves the mode.
        click(R.id.btn_multi_select)
        assertTrue(table.isMultiSelectMode())
        activity.findViewById<SilentCheckBox>(R.id.ck_select_all)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(100, table.getSelectedRows().size)
        click(R.id.btn_multi_select)
        assertFalse(table.isMultiSelectMode())
    }

    @Test
    fun highlightMarksRowsAndNullClearsThem() {
        val rows = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_content)!!
        // Reads the background of the first cell in a row's item view; the cast expects that
        // background to be a plain ColorDrawable.
        fun colorOf(pos: Int) = ((rows.findViewHolderForAdapterPosition(pos)!!.itemView as android.view.ViewGroup)
            .getChildAt(0).background as android.graphics.drawable.ColorDrawable).color

        // Measures and lays out the list again at its current size, so the view holders are
        // rebound to the latest adapter state before the color is read.
        fun color(pos: Int): Int {
            rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(rows.width, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(rows.height, android.view.View.MeasureSpec.EXACTLY))
            rows.layout(rows.left, rows.top, rows.right, rows.bottom)
            return colorOf(pos)
        }
        val highlight = android.graphics.Color.parseColor("#FFE082")
        click(R.id.btn_highlight) // point6 and point8
        assertEquals(highlight, color(6))
        assertEquals(highlight, color(8))
        assertEquals(android.graphics.Color.WHITE, color(7))
        click(R.id.btn_highlight) // point9 and point11
        // A new highlight replaces the old set, so point6 turns white again.
        assertEquals(android.graphics.Color.WHITE, color(6))
        // highlight takes row ids and marks the rows whose ids match.
        table.highlight(listOf("point7"))
        assertEquals(highlight, color(7))
        click(R.id.btn_highlight) // highlight(null) clears every row
        assertEquals(android.graphics.Color.WHITE, color(7))
    }
}
