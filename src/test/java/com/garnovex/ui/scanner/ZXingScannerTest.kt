/*
 * Checks that ScanManager, given a ZXingScanner on an activity, starts the ZXing capture screen
 * for a result with request code 1000. It also checks the fixed scan options in the intent extras,
 * read back through the ZXing Intents.Scan keys, which are imported here as ScanOptions.
 */
package com.garnovex.ui.scanner

import android.app.Activity
import com.google.zxing.client.android.Intents.Scan as ScanOptions
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZXingScannerTest {

    @Test
    fun scanStartsTheCaptureScreenForRequest1000() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val manager = ScanManager(ZXingScanner(activity))
        manager.startScan()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(1000, started.requestCode)
        assertEquals(CaptureCompatibleActivity::class.java.name, started.intent.component!!.className)
        val intent = started.intent
        // The prompt text is compared exactly, so any change to its wording fails this test.
        assertEquals("请对准二维码扫描", intent.getStringExtra(ScanOptions.PROMPT_MESSAGE))
        // Each fallback passed to a getter below differs from the expected value, so a missing
        // extra fails rather than passing by default.
        assertEquals(60_000L, intent.getLongExtra(ScanOptions.TIMEOUT, 0))
        assertFalse(intent.getBooleanExtra(ScanOptions.BEEP_ENABLED, true))
        assertTrue(intent.getBooleanExtra(ScanOptions.BARCODE_IMAGE_ENABLED, false))
        assertEquals(0, intent.getIntExtra(ScanOptions.CAMERA_ID, -1))
        // The screens read the scanned text from this extra.
        assertEquals("SCAN_RESULT", manager.requestString)
    }
}
