/*
 * Tests the photo solve service in-process through its AIDL binder. bind creates the service with
 * Robolectric, wraps the binder returned by onBind, and registers a callback that stores each
 * result JSON. group makes a temporary folder holding a given number of empty numbered .jpg files.
 * One test starts a solve, polls getProcess until it reaches 100, then checks the single reported
 * event and the status stored in config.xml. The other test writes status 4 first and expects an
 * immediate refusal.
 */
package com.garnovex.sdk4business.photogrammetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;
import com.garnovex.sdk4business.photogrammetry.tools.PhotogrammetryUtils;
import com.garnovex.sdk4business.photogrammetry.tools.PictureStatue;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The offline solve service, bound through its AIDL: a photo group is queued, marked as being
 * solved, handed to the SfM solver (here the stand-in, which reports a failed solve) and the
 * outcome is written to the group's config.xml and sent to the registered callback.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoSolveServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Copy-on-write list, because results are added by whatever thread the service reports on
     * while the test thread reads them.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private IAidlSolve bind() throws Exception {
        PhotoSolveService service = Robolectric.buildService(PhotoSolveService.class).create().get();
        // asInterface on a local binder returns the stub object itself, so calls go straight to
        // the service without IPC.
        IAidlSolve solve = IAidlSolve.Stub.asInterface(service.onBind(new Intent()));
        solve.registerCallback(new ISolveCallback.Stub() {
            @Override public void solveResultCallback(String json) { results.add(json); }
            @Override public void solveProgressCallback(String json) { }
        });
        return solve;
    }

    /**
     * The files are empty; only how many there are matters, which shows up as imageCountTotal.
     */
    private PhotoDirBean group(int photos) throws Exception {
        File dir = tmp.newFolder();
        for (int i = 1; i <= photos; i++) {
            new File(dir, i + ".jpg").createNewFile();
        }
        PhotoDirBean bean = new PhotoDirBean();
        bean.setDirPath(dir.getPath());
        bean.setDirName(dir.getName());
        return bean;
    }

    @Test
    public void solveRunsAndItsOutcomeIsStoredAndReported() throws Exception {
        IAidlSolve solve = bind();
        PhotoDirBean bean = group(6);

        solve.startSolve("project", new Gson().toJson(bean), 0, 1, false);
        // Polls for up to 10 s, idling the main looper for posted work and sleeping 20 ms each
        // pass; a timeout shows up as the progress assert failing.
        long end = System.currentTimeMillis() + 10000;
        while (solve.getProcess(bean.getDirPath()) != 100 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }

        assertEquals(100, solve.getProcess(bean.getDirPath()));
        // The outcome is reported once, with no duplicate event.
        assertEquals(1, results.size());
        JsonObject event = new Gson().fromJson(results.get(0), JsonObject.class);
        assertEquals(bean.getDirPath(), event.get("dirPath").getAsString());
        // The stand-in solver does not solve: result 1 and the group marked failed (2), so it
        // may be solved again.
        assertEquals(1, event.get("resultCode").getAsInt());
        assertEquals(6, event.get("imageCountTotal").getAsInt());
        // readXmlConfig reads the group's config.xml back; a stored status of 2 is what this test
        // expects after the failed solve.
        assertEquals(2, PhotogrammetryUtils.readXmlConfig(bean.getDirPath()).getStatue());
    }

    @Test
    public void aGroupBeingSolvedIsNotQueuedAgain() throws Exception {
        IAidlSolve solve = bind();
        PhotoDirBean bean = group(6);
        PictureStatue config = new PictureStatue();
        // With status 4 already stored, startSolve must answer at once with resultCode 2 and never
        // begin progress, which is why 0 is expected.
        config.setStatue(4);
        PhotogrammetryUtils.writeXmlConfig(bean.getDirPath(), config);

        solve.startSolve("project", new Gson().toJson(bean), 0, 1, false);

        // No looper idling comes first, so the refusal must be delivered within the startSolve
        // call itself.
        assertEquals(1, results.size());
        assertEquals(2, new Gson().fromJson(results.get(0), JsonObject.class).get("resultCode").getAsInt());
        assertEquals(0, solve.getProcess(bean.getDirPath()));
        // The existing config.xml must still be present after the refusal.
        assertTrue(new File(bean.getDirPath(), "config.xml").exists());
    }
}
