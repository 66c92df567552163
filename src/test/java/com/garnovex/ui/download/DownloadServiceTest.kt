/*
 * Runs DownloadService against a local HttpServer started fresh for each test, which serves a
 * fixed body at /plugin.apk. A task is started for a URL and a target path, then polled until the
 * service no longer reports it running. A registered receiver captures the end broadcast, which is
 * sent through LocalBroadcastManager. The checks cover the stored state, the written bytes, the
 * broadcast extras, the auto-open of the finished file, and removal of the task with its file.
 */
package com.garnovex.ui.download

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import com.garnovex.device.DeviceTestSupport
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class DownloadServiceTest {

    private lateinit var server: HttpServer
    /**
     * The repeated text is 10 characters, so the body is 10,000 bytes.
     */
    private val body = "apk-bytes-".repeat(1000).toByteArray()

    @Before
    fun serve() {
        // Port 0 lets the system pick a free port, read back later through server.address.port;
        // backlog 0 takes the default.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/plugin.apk") { ex ->
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        server.start()
    }

    /**
     * A zero delay stops the server at once, before the next test starts its own.
     */
    @After
    fun stop() = server.stop(0)

    /** Until the task has ended and, when given, its end broadcast has arrived on the main thread. */
    private fun waitFor(taskId: Int, ends: List<Intent>? = null) {
        // At most ten seconds; on timeout the loop just ends, and the asserts that follow report
        // the failure.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            // LocalBroadcastManager delivers on the main thread, so the main looper is idled each
            // turn for the end broadcast to arrive.
            ShadowLooper.idleMainLooper()
            // When a list is passed, not running is not enough: the loop also waits until the end
            // broadcast has landed in it.
            if (!DownloadService.isRunning(taskId) && (ends == null || ends.isNotEmpty())) break
            Thread.sleep(20)
        }
    }

    @Test
    fun downloadsTheFileAndReportsTheEnd() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val target = File(context.filesDir, "install/plugin.apk")
        val ends = ArrayList<Intent>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, intent: Intent) { ends.add(intent) }
        }, IntentFilter(DownloadService.ACTION))

        val task = DownloadServiceTask("http://127.0.0.1:${server.address.port}/plugin.apk", target.path)
        // Request code, extra and auto-open are set before start so they travel with the task; the
        // first two come back in the end broadcast.
        task.setRequestCode(771425L)
        task.setExtra("/tmp/app.apk")
        task.setFinishAutoOpen(true)
        task.start(context)
        waitFor(task.taskId, ends)

        // The same state, 1, is read from the service and from the broadcast's intState, whose
        // fallback of 4 keeps a missing extra from passing.
        assertEquals(1, DownloadService.getTaskState(task.taskId))
        assertTrue(body.contentEquals(target.readBytes()))
        val end = ends.single()
        assertEquals(771425L, end.getLongExtra("longRequestCode", 0))
        assertEquals(1, end.getIntExtra("intState", 4))
        assertEquals(target.path, end.getStringExtra("StrFilePath"))
        assertEquals("/tmp/app.apk", end.getStringExtra("strExtra"))
        // the finished file is opened through a content URI, as other apps are given files
        val app = shadowOf(context as Application)
        // Auto-open starts an activity for the finished file; the test polls for that start
        // instead of expecting it at once.
        assertTrue(DeviceTestSupport.waitFor({ app.peekNextStartedActivity() != null }, 5000))
        assertEquals("content", app.nextStartedActivity.data!!.scheme)

        // A task built again for the same file is the same task; deleting it drops the file.
        val again = DownloadServiceTask("http://127.0.0.1:${server.address.port}/plugin.apk", target.path)
        // A task built from the same URL and target path gets an id that the service already
        // knows.
        assertTrue(DownloadService.isSameTaskExists(again.taskId))
        // true asks the service to delete the downloaded file along with the task.
        DownloadService.deleteExistsSameTask(again.taskId, true)
        assertFalse(DownloadService.isSameTaskExists(again.taskId))
        assertFalse(target.exists())
    }

    @Test
    fun aMissingFileEndsAsFailedAndLeavesNoFile() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val target = File(context.filesDir, "install/missing.apk")
        // No context is registered for /missing.apk, so the server answers 404.
        val task = DownloadServiceTask("http://127.0.0.1:${server.address.port}/missing.apk", target.path)
        task.start(context)
        waitFor(task.taskId)
        assertEquals(DownloadService.STATE_FAILED, DownloadService.getTaskState(task.taskId))
        // The failed download leaves nothing at the target path.
        assertFalse(target.exists())
    }
}
