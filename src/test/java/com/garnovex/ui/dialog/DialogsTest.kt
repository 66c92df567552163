/*
 * Shows each dialog of the UI library on a Robolectric host activity, drives its views through the
 * view binding or findViewById, and checks which callback fires with what value. Dialogs shown on
 * supportFragmentManager need the main looper idled before their views exist. The select bar's
 * list and the input template go through the platform fragmentManager, which is flushed with
 * executePendingTransactions. The Wi-Fi and mount-point pickers report to their host activity
 * through listener interfaces, so those tests launch the two host classes declared at the top. The
 * last tests recreate the activity and expect shown dialogs to be restored.
 */
package com.garnovex.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garnovex.sdk4business.slam.dialog.DeviceConnectDialog
import com.garnovex.test.R
import com.garnovex.ui.entity.WifiApPara
import com.garnovex.ui.widget.SettingItemSelectDialogBar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A host that answers the Wi-Fi picker's callbacks, as the device screens do. */
class WifiHostActivity : FragmentActivity(), SelectTemplateWithWifiRefreshDialog.onCustomDialogWithWifiRefreshListener {
    /**
     * Index and SSID/password of the last reported pick; it stays null until a pick is reported,
     * after the password step for an encrypted network.
     */
    var selected: Pair<Int, String>? = null
    var refreshAsked = false
    /**
     * Reads items[index], so the list it receives must hold an entry at the reported index; the
     * encrypted-network test expects index 2 to name Locked.
     */
    override fun onCustomDialogWithWifiSelectListener(id: Int, index: Int, items: ArrayList<WifiApPara>, pass: String) {
        selected = Pair(index, items[index].strSSID + "/" + pass)
    }

    override fun onCustomDialogWithWifiRefreshPleaseListener() {
        refreshAsked = true
    }
}

/** A host of the device screens' input and mount-point dialogs. */
class InputHostActivity : FragmentActivity(), SelectInputTemplateDialog.onCustomDialogInputListener,
    SelectTemplateWithAcceptPointRefreshDialog.onCustomDialogWithAcceptPointRefreshListener {
    /**
     * Each callback appends one line, so a test compares the whole sequence and its order in a
     * single assert.
     */
    val events = ArrayList<String>()
    override fun onCustomDialogInputListener(id: Int, input: String) { events.add("input $id $input") }
    override fun onCustomDialogWithAcceptPointSelectListener(id: Int, index: Int, items: ArrayList<String>) { events.add("point $id ${items[index]}") }
    override fun onCustomDialogWithAcceptPointRefreshPleaseListener() { events.add("refresh") }
    override fun onCustomDIalogWithAcceptPointEditInputListener(id: Int, input: String) { events.add("typed $id $input") }
}

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    /**
     * A plain FragmentActivity is enough for dialogs that take their callbacks as lambdas or
     * listener objects.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Runs the work show() posts to the main looper, committing the fragment transaction; the
     * binding is read only after this.
     */
    private fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun editInputHandsTheTypedTextToConfirm() {
        var value: String? = null
        val dialog = CommonEditInputDialog("Point name", { value = it })
        dialog.show(host().supportFragmentManager, "edit")
        idle()
        // The message view wraps an EditText, reached through its editText property.
        dialog.binding.edtCornerDialogMessage.editText.setText("P7")
        dialog.binding.txtCornerDialogConfirm.performClick()
        idle()
        assertEquals("P7", value)
        // Confirm both hands the text over and dismisses, so the fragment is no longer added.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun editInputPassesAnEmptyFieldAsEmptyText() {
        var value: String? = null
        val dialog = CommonEditInputDialog(null, { value = it })
        dialog.show(host().supportFragmentManager, "edit")
        idle()
        // A null title hides the title view.
        assertEquals(View.GONE, dialog.binding.txtCornerDialogTitle.visibility)
        // Confirm with nothing typed still calls back, with an empty string rather than null.
        dialog.binding.txtCornerDialogConfirm.performClick()
        assertEquals("", value)
    }

    @Test
    fun tipsDialogRunsConfirmOrCancel() {
        var confirmed = 0
        var cancelled = 0
        val tips = CommonTipsDialog("Tip", "Delete the point?", { confirmed++ }, { cancelled++ })
        tips.show(host().supportFragmentManager, "tips")
        idle()
        assertEquals("Delete the point?", tips.binding.txtCornerDialogMessage.text.toString())
        // Cancel runs only its own callback, once, and confirm stays untouched.
        tips.binding.txtCornerDialogCancel.performClick()
        assertEquals(0, confirmed)
        assertEquals(1, cancelled)
    }

    @Test
    fun singleChooseReportsThePickedRow() {
        var picked: String? = null
        val dialog = CommonSingleChooseDialog("Unit", listOf("m", "ft", "in"), 0, false,
            object : CommonSingleChooseDialog.ISingleChooseListener {
                override fun onChooseItem(position: Int, content: String) {
                    picked = "$position:$content"
                }
            })
        dialog.show(host().supportFragmentManager, "choose")
        idle()
        val list = dialog.binding.listDialogChoose
        // A RecyclerView creates view holders only once measured and laid out; without this,
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0); list.layout(0, 0, 600, 600)
        // Row 1 is ft, so the listener gets position 1 with that text.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("1:ft", picked)
    }

    @Test
    fun selectBarOpensTheTemplateListAndTakesThePick() {
        val activity = host()
        // Built in code with no attribute set, so key, rows and selection all come from the
        // setters below.
        val bar = SettingItemSelectDialogBar(activity, null)
        bar.setKey("Baud rate")
        bar.setListData(arrayListOf("9600", "19200", "115200"))
        bar.setSelectedIndex(0)
        var reported = -1
        bar.setOnSelectListener { _, flag -> reported = flag }

        // Clicking the bar opens a CustomSelectTemplateDialog on the platform fragmentManager,
        // where it is then looked up by the tag the bar shows it with.
        bar.performClick()
        activity.fragmentManager.executePendingTransactions()
        val dialog = activity.fragmentManager.findFragmentByTag("") as CustomSelectTemplateDialog
        val list = dialog.dialog.findViewById<ListView>(R.id.listViewSelectTemplate)!!
        // Row 2 is 115200: the bar shows it as its value, reports 2 to its select listener and
        // keeps 2 as selectedIndex.
        list.performItemClick(null, 2, 2)

        assertEquals("115200", bar.value)
        assertEquals(2, reported)
        assertEquals(2, bar.selectedIndex)
    }

    @Test
    fun wifiPickerAsksAPasswordForAnEncryptedNetwork() {
        val activity = Robolectric.buildActivity(WifiHostActivity::class.java).setup().get()
        // nSignal and bEncryption are what the adapter uses for each row's signal and lock icons.
        val open = WifiApPara().apply { strSSID = "Open"; nSignal = 3 }
        val locked = WifiApPara().apply { strSSID = "Locked"; nSignal = 2; bEncryption = true }
        // The picker reports to its host activity, so it is shown from WifiHostActivity rather
        // than a plain FragmentActivity.
        val dialog = SelectTemplateWithWifiRefreshDialog.newInstance("Wi-Fi", arrayListOf(open, locked), -1, 7)
        dialog.show(activity.supportFragmentManager, "wifi")
        idle()
        val d = dialog.dialog as CustomAlertNewDialog
        val list = d.findViewById<ListView>(R.id.listView1)!!
        // Row 0 is the refresh row, so the caller's item i is row i + 1.
        val row = list.adapter.getView(2, null, list)
        // An encrypted row does not report straight away; it reveals the password field and waits
        // for the confirm button.
        row.performClick()
        assertNull(activity.selected)
        assertEquals(View.VISIBLE, d.findViewById<EditText>(R.id.editTextSelectTemplate)!!.visibility)

        d.findViewById<EditText>(R.id.editTextSelectTemplate)!!.setText("secret")
        // Child 0 of the button panel is the confirm button; it reports the row index, 2, together
        // with the typed password.
        d.GetAlertControl().GetButtonPanel().getChildAt(0).performClick()
        assertEquals(Pair(2, "Locked/secret"), activity.selected)
    }

    @Test
    fun wifiPickerRowsGetTheirIconsBackWhenRecycled() {
        val activity = Robolectric.buildActivity(WifiHostActivity::class.java).setup().get()
        val open = WifiApPara().apply { strSSID = "Open"; nSignal = 1 }
        val locked = WifiApPara().apply { strSSID = "Locked"; nSignal = 2; bEncryption = true }
        val dialog = SelectTemplateWithWifiRefreshDialog.newInstance("Wi-Fi", arrayListOf(open, locked), -1, 7)
        dialog.show(activity.supportFragmentManager, "wifi")
        idle()
        val list = (dialog.dialog as CustomAlertNewDialog).findViewById<ListView>(R.id.listView1)!!
        // The refresh row hides both icons; the same view reused for a locked network shows both.
        val row = list.adapter.getView(0, null, list)
        // The view made for the refresh row is passed back as convertView, as a ListView does when
        // recycling, and row 2, the locked network, must turn both icons back on in it.
        list.adapter.getView(2, row, list)
        assertEquals(View.VISIBLE, row.findViewById<ImageView>(R.id.ImageViewWifiEncryption)!!.visibility)
        assertEquals(View.VISIBLE, row.findViewById<ImageView>(R.id.imageViewWifiSignal)!!.visibility)
        // And an open network reusing it hides the lock again.
        list.adapter.getView(1, row, list)
        // Row 1, the open network, reused the same view.
        assertEquals(View.GONE, row.findViewById<ImageView>(R.id.ImageViewWifiEncryption)!!.visibility)

        // Clicking the refresh row asks the host for a new scan instead of reporting a pick.
        list.adapter.getView(0, null, list).performClick()
        assertTrue(activity.refreshAsked)
    }

    @Test
    fun progressDialogShowsAndChangesItsMessage() {
        val activity = host()
        val progress = SelectTemplateProgressDialog.newInstance("Connecting")
        progress.show(activity.supportFragmentManager, "progress")
        idle()
        // setMessage is called on the fragment and must reach the XJCustomProgressDialog it holds
        // while showing; the shadow reads the message back.
        val dialog = progress.dialog as XJCustomProgressDialog
        assertTrue(dialog.isShowing)
        progress.setMessage("Reading")
        assertEquals("Reading", org.robolectric.Shadows.shadowOf(dialog).message.toString())
    }

    @Test
    fun colourPickHandsThePickedColour() {
        var picked: Int? = null
        // RED is the picker's starting colour; the lambda gets a colour only on confirm.
        val dialog = CommonColorPickDialog("Line colour", android.graphics.Color.RED, null) { picked = it }
        dialog.show(host().supportFragmentManager, "colour")
        idle()
        dialog.binding.tvEnter.performClick()
        // Confirm hands over whatever colour the picker holds at that moment, so the expected
        // value is read from the picker itself.
        assertEquals(dialog.binding.colorPicker.color, picked)
        assertEquals("Line colour", dialog.binding.tvTitle.text.toString())
    }

    @Test
    fun multiOperationRunsTheTappedOperation() {
        val done = ArrayList<String>()
        val dialog = MultiOperationDialog("Point", listOf(
            MultiOperationDialog.Item("Edit", android.graphics.Color.BLACK) { done.add("edit") },
            MultiOperationDialog.Item("Delete", android.graphics.Color.RED) { done.add("delete") }))
        dialog.show(host().supportFragmentManager, "ops")
        idle()
        // Rows and dividers alternate: Edit, divider, Delete.
        val container = dialog.binding.llItemContainer
        // Index 2 is Delete because a divider sits between rows; a third item would be at index 4.
        assertEquals("Delete", (container.getChildAt(2) as TextView).text.toString())
        // Only the tapped row's action runs, so done holds delete alone.
        container.getChildAt(2).performClick()
        assertEquals(listOf("delete"), done)
    }

    @Test
    fun singleButtonTipAndCustomViewRunTheirButtons() {
        val activity = host()
        var ok = 0
        // The lambda runs when the single button is pressed; the button text and colour are passed
        // alongside the message.
        val tip = SingleButtonTipsDialog("", "SD card is empty", "OK", android.graphics.Color.BLUE) { ok++ }
        tip.show(activity.supportFragmentManager, "tip")
        idle()
        assertEquals(View.GONE, tip.binding.txtCornerDialogTitle.visibility)
        tip.binding.txtCornerDialogButton.performClick()
        assertEquals(1, ok)

        val content = TextView(activity).apply { text = "custom" }
        var confirmed = false
        // Only the confirm lambda is passed here.
        val custom = CustomViewDialog("Pick", content, { confirmed = true })
        custom.show(activity.supportFragmentManager, "custom")
        idle()
        // The caller's view itself, not a copy, becomes the first child of the custom content
        // layout.
        assertEquals(content, custom.binding.layDialogCustomContent.getChildAt(0))
        custom.binding.txtCornerDialogConfirm.performClick()
        assertTrue(confirmed)
    }

    @Test
    fun shownTipDialogsComeBackWhenTheScreenIsRecreated() {
        // The controller is kept so the same activity can be recreated; the test expects all three
        // dialogs to come back afterwards.
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        SingleButtonTipsDialog("", "SD card is empty", "OK", android.graphics.Color.BLUE)
            .show(controller.get().supportFragmentManager, "tip")
        DeviceConnectDialog(30, "Connecting", "No answer").show(controller.get().supportFragmentManager, "connect")
        CustomViewDialog("Pick", TextView(controller.get()), {}).show(controller.get().supportFragmentManager, "custom")
        idle()
        // recreate destroys the activity and builds a new one from saved state, and its fragment
        // manager re-creates the dialog fragments that were shown.
        controller.recreate()
        idle()
        val restored = controller.get().supportFragmentManager.fragments
        assertTrue(restored.any { it is SingleButtonTipsDialog } && restored.any { it is DeviceConnectDialog })
        assertTrue(restored.any { it is CustomViewDialog })
    }

    /**
     * A minimal bottom sheet whose only override supplies the layout placed in the content slot.
     */
    class SheetDialog : CommonBottomDialogFragment() {
        override fun contentViewSlot() = R.layout.sthlib_ui_item_dialog_choose
    }

    @Test
    fun bottomDialogShowsTitleAndBodyAndCloses() {
        val sheet = SheetDialog()
        sheet.show(host().supportFragmentManager, "sheet")
        idle()
        val root = sheet.requireView()
        // txtChooseItemTile is looked up to show the content layout was inflated into the sheet.
        assertTrue(root.findViewById<View>(R.id.txtChooseItemTile) != null)
        // The close icon dismisses the sheet, so afterwards it is no longer added.
        root.findViewById<View>(R.id.ivClose)!!.performClick()
        idle()
        assertFalse(sheet.isAdded)
    }

    @Test
    fun inputTemplateSendsTheTypedValueToItsHost() {
        val activity = Robolectric.buildActivity(InputHostActivity::class.java).setup().get()
        // The id 5 and starting text 3 both come back through the host's input callback.
        val dialog = SelectInputTemplateDialog.newInstance("PDOP", 5, android.text.InputType.TYPE_CLASS_NUMBER, "3", 2)
        // Shown on the platform fragmentManager, so its transaction is run at once with
        // executePendingTransactions.
        dialog.show(activity.fragmentManager, "InputDialog")
        activity.fragmentManager.executePendingTransactions()
        val alert = dialog.dialog as CustomAlertNewDialog
        val edit = alert.findViewById<EditText>(R.id.editTextSelectTemplate)!!
        assertEquals("3", edit.text.toString())
        edit.setText("4")
        // The confirm button sends the edited text with the dialog's id, giving the line input 5
        // 4.
        alert.GetAlertControl().GetButtonPanel().getChildAt(0).performClick()
        assertEquals(listOf("input 5 4"), activity.events)
    }

    @Test
    fun mountPointPickerReportsRefreshPickAndTypedName() {
        val activity = Robolectric.buildActivity(InputHostActivity::class.java).setup().get()
        // Id 9 is echoed in both the pick and the typed-name callbacks.
        val dialog = SelectTemplateWithAcceptPointRefreshDialog.newInstance("Mount point", arrayListOf("RTCM32", "CMR"), -1, 9, "")
        dialog.show(activity.supportFragmentManager, "points")
        idle()
        val alert = dialog.dialog as CustomAlertNewDialog
        val list = alert.findViewById<ListView>(R.id.listViewAcceptPoint)!!
        // Row 0 asks for a refresh; the caller's item i is row i + 1.
        list.adapter.getView(0, null, list).performClick()
        // After the refresh row, row 2 is the caller's item 1, CMR.
        list.adapter.getView(2, null, list).performClick()
        alert.findViewById<EditText>(R.id.editTextSelectTemplate)!!.setText("MYPOINT")
        // Confirm reports the typed mount point name as its own event, after the pick.
        alert.GetAlertControl().GetButtonPanel().getChildAt(0).performClick()
        assertEquals(listOf("refresh", "point 9 CMR", "typed 9 MYPOINT"), activity.events)
    }
}
