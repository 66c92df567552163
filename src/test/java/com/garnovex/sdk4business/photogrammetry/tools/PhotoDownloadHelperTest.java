/*
 * Points PhotoManager's static FTP host and port at a local port where nothing listens, asks
 * PhotoDownloadHelper for the same remote path twice and counts the start callbacks. The first
 * download's future must be done before the second request, so the helper has already seen the
 * failure. Two starts show that the failed path was not treated as already fetched.
 */
package com.garnovex.sdk4business.photogrammetry.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceTestSupport;
import com.garnovex.sdk4business.SouthSDK;
import com.melvilor.project.ProjectManager2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Photos taken on the receiver are fetched over FTP one at a time; a photo whose download failed
 * is fetched again when asked for again.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoDownloadHelperTest {
    /**
     * The static FTP settings are saved per test instance so tearDown can put them back for other
     * tests.
     */
    private final String host = PhotoManager.ftpHost;
    private final int port = PhotoManager.ftpPort;

    @After
    public void tearDown() {
        PhotoManager.ftpHost = host;
        PhotoManager.ftpPort = port;
    }

    @Test
    public void aFailedPhotoIsDownloadedAgainWhenAskedAgain() throws IOException {
        SouthSDK.init(ApplicationProvider.getApplicationContext(), "appid", "handler");
        assertTrue(ProjectManager2.getInstance().createProject("PhotoDownload", "", "", "", ""));
        // No FTP server listens there: the connection is refused.
        try (ServerSocket free = new ServerSocket(0)) {
            // The ServerSocket takes a free port and is closed at once, which leaves a port where
            // a connection is refused.
            PhotoManager.ftpPort = free.getLocalPort();
        }
        PhotoManager.ftpHost = "127.0.0.1";
        PhotoDownloadHelper helper = new PhotoDownloadHelper();
        AtomicInteger started = new AtomicInteger();
        helper.addDownloadCallback(new PhotoDownloadHelper.PhotoDownloadCallback() {
            @Override public void onCreateDirComplete(File dirFile) { }
            @Override public void onDownloadOnePhotoStart(File photoFile) { started.incrementAndGet(); }
            @Override public void onDownloadOnePhotoComplete(File photoFile) { }
        });

        helper.downloadOnePhoto("/DCIM/1.jpg");
        // Waits up to 10 s for the first future; index 0 is the future the first request added.
        assertTrue(DeviceTestSupport.waitFor(() -> helper.getDownloadFutureList().get(0).isDone(), 10000));
        helper.downloadOnePhoto("/DCIM/1.jpg");

        assertEquals(2, started.get());
        // Releases the helper's work once the count has been checked.
        helper.destroy();
    }
}
