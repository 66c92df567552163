/*
 * Builds the setting bar widgets straight onto a plain Robolectric activity, feeding XML
 * attributes through a built AttributeSet, and checks what each bar shows and reports. Two tests
 * change the length unit held by the WidgetSettingManager singleton. That state outlives the test,
 * so the After hook sets it back to 0 before the next test reads it.
 */
package com.garnovex.ui.widget

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import com.garnovex.test.R
import com.garnovex.ui.unitsystem.units.TextDataType
import com.garnovex.ui.utils.WidgetSettingManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingBarsTest {

    /**
     * JUnit makes a new instance for each test method, so every test gets its own activity.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @After
    fun resetUnit() = WidgetSettingManager.getInstance().setLengthUnit(0)

    @Test
    fun switchBarReportsTapsAndShowsItsLinkedView() {
        // The link attribute names the id of a sibling view that the switch shows when checked and
        // hides when unchecked. Both are put on one page set as the content view, so that id lies
        // in the same view hierarchy as the bar.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.sthlib_ui_key, "Auto connect")
            .addAttribute(R.attr.sthlib_ui_link_viewId, "@id/tvValue")
            .build()
        val page = LinearLayout(activity)
        val linked = View(activity).apply { id = R.id.tvValue; visibility = View.GONE }
        val bar = SettingItemSwitchBar(activity, attrs)
        page.addView(bar); page.addView(linked)
        activity.setContentView(page)
        val calls = ArrayList<Boolean>()
        bar.setOnCheckedListener { _, checked -> calls.add(checked) }

        // A tap toggles from unchecked to checked and calls the listener once, with true.
        bar.performClick()
        assertEquals(listOf(true), calls)
        assertTrue(bar.isChecked)
        assertEquals(View.VISIBLE, linked.visibility)

        // Setting the value from code reports nothing but still hides the linked view.
        bar.setChecked(false)
        assertEquals(listOf(true), calls)
        assertEquals(View.GONE, linked.visibility)
        assertEquals("Auto connect", bar.key)
    }

    @Test
    fun textBarShowsMetersInTheChosenLengthUnit() {
        WidgetSettingManager.getInstance().setLengthUnit(2) // feet
        // Value type 1 is the setting under which this bar converts the meter value it is given
        // into the current length unit.
        val attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.sthlib_ui_value_type, "1").build()
        val bar = SettingItemTextBar(activity, attrs)
        bar.setKey("Antenna height")
        // The value is given in meters and read back in feet, rounded to four decimals.
        bar.setValue("1.5")
        // 1.5 m / 0.3048 m per foot = 4.92126 ft.
        assertEquals("4.9213", bar.value)
    }

    @Test
    fun editBarsReadAndWriteValues() {
        val bar = SettingItemEditTextBar(activity, null)
        // In NUMERAL mode setDoubleValue writes the number as text and doubleValue parses it back.
        bar.setMode(SettingItemEditTextBar.Mode.NUMERAL)
        bar.setDoubleValue(23.125)
        assertEquals("23.125", bar.value)
        assertEquals(23.125, bar.doubleValue, 0.0)
        // An empty text counts as empty and reads back as 0.0 instead of failing to parse.
        bar.value = ""
        assertTrue(bar.isEmpty)
        assertEquals(0.0, bar.doubleValue, 0.0)

        WidgetSettingManager.getInstance().setLengthUnit(3) // centimeters
        val plus = SettingItemEditTextBarPlus(activity, null)
        plus.setTextDataType(TextDataType.Length)
        // 1.25 m is 125 cm, shown with four decimals; value() turns the text back into meters, so
        // the round trip returns 1.25.
        plus.setValue(1.25)
        assertEquals("125.0000", plus.editTextString)
        assertEquals(1.25, plus.value(), 1e-12)
        assertFalse(plus.isEmpty)
    }

    @Test
    fun infoBarHidesItsUnit() {
        // Built with no attributes, the info bar shows key and value text only, and its unit view
        // stays gone.
        val bar = SimpleInfoBar(activity, null)
        bar.setKey("SN")
        bar.setValue("A1234")
        assertEquals("A1234", bar.findViewById<android.widget.TextView>(R.id.tvValue)!!.text.toString())
        assertEquals(View.GONE, bar.findViewById<View>(R.id.tvUnit)!!.visibility)
    }
}
