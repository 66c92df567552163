/*
 * Launches SouthWebViewActivity the way the app does and checks how it loads a page and handles
 * the back key. Each test calls the static start entry, takes the recorded intent off the shadow
 * application, and builds the activity from that intent, so the extras arrive as a real launch
 * would pass them. Back is then sent as a key press and the main looper drained. The test checks
 * whether the web view stepped back in its history, an exit dialog appeared, or the activity began
 * finishing.
 */
package com.garnovex.ui.webview

import android.content.Intent
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.garnovex.test.R
import com.garnovex.ui.dialog.CommonTipsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SouthWebViewTest {

    private val url = "http://127.0.0.1:8089/iccid/renew.html"

    /**
     * Sends a whole press, down then up, because the platform's default back handling acts on the
     * release after a tracked down. Idling the main looper then runs posted work, such as a dialog
     * commit or a finish, before the assertions read state.
     */
    private fun back(activity: android.app.Activity) {
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
    }

    /**
     * nextStartedActivity also removes the intent from the shadow's queue, so each launch is read
     * exactly once.
     */
    private fun started(): Intent {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun pageLoadsItsUrlWithHeadersAndBackFinishes() {
        SouthWebViewActivity.start(ApplicationProvider.getApplicationContext(), url, "Renew", true,
            mapOf("Authorization" to "Bearer t1"))
        val intent = started()
        // setup runs create, start and resume, so the page has already been asked to load when the
        // shadow is read.
        val activity = Robolectric.buildActivity(SouthWebViewActivity::class.java, intent).setup().get()
        val webView = activity.findViewById<SouthWebView>(R.id.southWebView)!!
        val shadow = shadowOf(webView)
        // The shadow records the last loadUrl call together with the header map passed with it, so
        // this checks that the header given to start reached the request.
        assertEquals(url, shadow.lastLoadedUrl)
        assertEquals("Bearer t1", shadow.lastAdditionalHttpHeaders["Authorization"])

        back(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun backGoesBackInTheHistoryFirst() {
        SouthWebViewActivity.start(ApplicationProvider.getApplicationContext(), url, "Renew", false)
        val activity = Robolectric.buildActivity(SouthWebViewActivity::class.java, started()).setup().get()
        val webView = activity.findViewById<SouthWebView>(R.id.southWebView)!!
        // The page moved on once: Robolectric's web view keeps the history it is given.
        shadowOf(webView).pushEntryToHistory(url)
        // With two entries the view can go back, so the first press should pop to the first entry
        // instead of closing the screen.
        shadowOf(webView).pushEntryToHistory("$url#step2")
        assertTrue(webView.canGoBack())
        back(activity)
        assertFalse(activity.isFinishing)
        // The history is now at its first entry, so the next press falls through to the activity
        // and finishes it.
        assertFalse(webView.canGoBack())
        back(activity)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun ensureExitAsksBeforeClosing() {
        // Through the builder the exit confirmation is switched on with its own message. Back then
        // shows a tips dialog tagged exitDialog instead of finishing, and only its confirm button
        // finishes the activity.
        val bundle = SouthWebViewActivity.Builder(url, "Pay", true).ensureExit(true).ensureMsg("Leave the payment?").build()
        SouthWebViewActivity.start(ApplicationProvider.getApplicationContext(), bundle)
        val activity = Robolectric.buildActivity(SouthWebViewActivity::class.java, started()).setup().get()
        back(activity)
        assertFalse(activity.isFinishing)
        val tips = activity.supportFragmentManager.findFragmentByTag("exitDialog") as CommonTipsDialog
        assertEquals("Leave the payment?", tips.binding.txtCornerDialogMessage.text.toString())
        tips.binding.txtCornerDialogConfirm.performClick()
        assertTrue(activity.isFinishing)
    }
}
