/*
 * Tests the base activity's timed loading dialog and the custom alert dialog's buttons under
 * Robolectric. A small activity subclass records LoadingUnique each time the timeout fires. The
 * main looper clock is then advanced with idleFor to either side of the timeout. The alert test
 * clicks a button in the dialog's button panel and checks both the listener call and the
 * dismissal.
 */
package com.garnovex.ui.activity

import android.os.Looper
import com.garnovex.ui.dialog.CustomAlertNewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Records LoadingUnique at each timeout and then calls the base handling, which the test sees
 * closing the dialog.
 */
class WaitingActivity : BaseCustomActivity() {
    val timeouts = ArrayList<Int>()
    override fun OnLoadingDialogTimeOut() {
        timeouts.add(LoadingUnique)
        super.OnLoadingDialogTimeOut()
    }
}

@RunWith(RobolectricTestRunner::class)
class BaseCustomActivityTest {

    @Test
    fun loadingDialogTimesOutWithItsIdUnlessHidden() {
        val activity = Robolectric.buildActivity(WaitingActivity::class.java).setup().get()
        activity.ShowLoadingDialog(1001, 5000)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // With a 5000 ms timeout, 4999 ms must not fire it, while the next 2 ms (5001 in total)
        // must fire it, so it fires neither early nor late.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999))
        assertTrue(activity.timeouts.isEmpty())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2))
        assertEquals(listOf(1001), activity.timeouts)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        // Hidden in time: no timeout. No timeout given: it waits.
        activity.ShowLoadingDialog(7, 1000)
        activity.HideLoadingDialog()
        // A timeout of -1 schedules nothing. Sixty seconds later the list still holds only 1001,
        // which also shows that hiding cancelled the 1000 ms timer for id 7.
        activity.ShowLoadingDialog(-1, -1)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60))
        assertEquals(listOf(1001), activity.timeouts)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun alertButtonsRunTheirListenerThenClose() {
        val activity = Robolectric.buildActivity(WaitingActivity::class.java).setup().get()
        val clicks = ArrayList<Int>()
        val dialog = CustomAlertNewDialog.Builder(activity)
            .setTitle("Tip").setMessage("Save?")
            .setPositiveButton("Yes") { _, which -> clicks.add(which) }
            .setNegativeButton("No", null)
            .show()
        val panel = dialog.GetAlertControl().GetButtonPanel()
        // The first child of the panel is taken as the positive button, and the listener receives
        // BUTTON_POSITIVE as which.
        panel.getChildAt(0).performClick()
        assertEquals(listOf(android.content.DialogInterface.BUTTON_POSITIVE), clicks)
        assertFalse(dialog.isShowing)
    }
}
