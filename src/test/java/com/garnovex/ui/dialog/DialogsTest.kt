package com.garnovex.ui.dialog

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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
    var selected: Pair<Int, String>? = null
    var refreshAsked = false
    override fun onCustomDialogWithWifiSelectListener(id: Int, index: Int, items: ArrayList<WifiApPara>, pass: String) {
        selected = Pair(index, items[index].strSSID + "/" + pass)
    }

    override fun onCustomDialogWithWifiRefreshPleaseListener() {
        refreshAsked = true
    }
}

@RunWith(RobolectricTestRunner::class)
class DialogsTest {

    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun idle() = ShadowLooper.idleMainLooper()

    @Test
    fun editInputHandsTheTypedTextToConfirm() {
        var value: String? = null
        val dialog = CommonEditInputDialog("Point name", { value = it })
        dialog.show(host().supportFragmentManager, "edit")
        idle()
        dialog.binding.edtCornerDialogMessage.editText.setText("P7")
        dialog.binding.txtCornerDialogConfirm.performClick()
        idle()
        assertEquals("P7", value)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun editInputPassesAnEmptyFieldAsEmptyText() {
        var value: String? = null
        val dialog = CommonEditInputDialog(null, { value = it })
        dialog.show(host().supportFragmentManager, "edit")
        idle()
        assertEquals(View.GONE, dialog.binding.txtCornerDialogTitle.visibility)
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
        list.measure(0, 0); list.layout(0, 0, 600, 600)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("1:ft", picked)
    }

    @Test
    fun selectBarOpensTheTemplateListAndTakesThePick() {
        val activity = host()
        val bar = SettingItemSelectDialogBar(activity, null)
        bar.setKey("Baud rate")
        bar.setListData(arrayListOf("9600", "19200", "115200"))
        bar.setSelectedIndex(0)
        var reported = -1
        bar.setOnSelectListener { _, flag -> reported = flag }

        bar.performClick()
        activity.fragmentManager.executePendingTransactions()
        val dialog = activity.fragmentManager.findFragmentByTag("") as CustomSelectTemplateDialog
        val list = dialog.dialog.findViewById<ListView>(R.id.listViewSelectTemplate)!!
        list.performItemClick(null, 2, 2)

        assertEquals("115200", bar.value)
        assertEquals(2, reported)
        assertEquals(2, bar.selectedIndex)
    }

    @Test
    fun wifiPickerAsksAPasswordForAnEncryptedNetwork() {
        val activity = Robolectric.buildActivity(WifiHostActivity::class.java).setup().get()
        val open = WifiApPara().apply { strSSID = "Open"; nSignal = 3 }
        val locked = WifiApPara().apply { strSSID = "Locked"; nSignal = 2; bEncryption = true }
        val dialog = SelectTemplateWithWifiRefreshDialog.newInstance("Wi-Fi", arrayListOf(open, locked), -1, 7)
        dialog.show(activity.supportFragmentManager, "wifi")
        idle()
        val d = dialog.dialog as CustomAlertNewDialog
        val list = d.findViewById<ListView>(R.id.listView1)!!
        // Row 0 is the refresh row, so the caller's item i is row i + 1.
        val row = list.adapter.getView(2, null, list)
        row.performClick()
        assertNull(activity.selected)
        assertEquals(View.VISIBLE, d.findViewById<EditText>(R.id.editTextSelectTemplate)!!.visibility)

        d.findViewById<EditText>(R.id.editTextSelectTemplate)!!.setText("secret")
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
        list.adapter.getView(2, row, list)
        assertEquals(View.VISIBLE, row.findViewById<ImageView>(R.id.ImageViewWifiEncryption)!!.visibility)
        assertEquals(View.VISIBLE, row.findViewById<ImageView>(R.id.imageViewWifiSignal)!!.visibility)
        // And an open network reusing it hides the lock again.
        list.adapter.getView(1, row, list)
        assertEquals(View.GONE, row.findViewById<ImageView>(R.id.ImageViewWifiEncryption)!!.visibility)

        list.adapter.getView(0, null, list).performClick()
        assertTrue(activity.refreshAsked)
    }

    @Test
    fun progressDialogShowsAndChangesItsMessage() {
        val activity = host()
        val progress = SelectTemplateProgressDialog.newInstance("Connecting")
        progress.show(activity.supportFragmentManager, "progress")
        idle()
        val dialog = progress.dialog as XJCustomProgressDialog
        assertTrue(dialog.isShowing)
        progress.setMessage("Reading")
        assertEquals("Reading", org.robolectric.Shadows.shadowOf(dialog).message.toString())
    }
}
