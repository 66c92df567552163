/*
 * Builds a project on disk with photos in two day folders plus one empty time folder, opens the
 * album screen and reads the adapter's list back as "dirName:photoCount" strings. setUp swaps
 * RxJava's io and main schedulers for trampoline, so the screen's load runs on the test thread and
 * finishes inside setup(). tearDown resets both plugin registries so later tests get real
 * schedulers again.
 */
package com.garnovex.sdk4business.photogrammetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.garnovex.sdk4business.SouthSDK;
import com.garnovex.sdk4business.photogrammetry.adapter.PhotogrammetryAlbumAdapter;
import com.garnovex.sdk4business.photogrammetry.bean.PhotoDirBean;
import com.garnovex.test.R;
import com.melvilor.project.ProjectManager2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/**
 * Photogrammetry album: the photo groups under the open project (day folder / time folder with
 * photos) are listed newest first. The screen loads the list at each resume, before its own AR
 * licence check; that check stays in force (no licence is stored here) and closes the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotogrammetryAlbumActivityTest {

    @Before
    public void setUp() {
        // Trampoline runs each scheduled task on the calling thread, so the album load is done
        // before setup() returns.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        // The SDK is initialised first because ProjectManager2 creates the project under it.
        SouthSDK.init(ApplicationProvider.getApplicationContext(), "appid", "handler");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Creates project/day/time and fills it with empty files named 1.jpg up to photos.jpg; with
     * photos 0 only the folder is made.
     */
    private static void group(String project, String day, String time, int photos) throws IOException {
        File dir = new File(project, day + File.separator + time);
        dir.mkdirs();
        for (int i = 1; i <= photos; i++) {
            new File(dir, i + ".jpg").createNewFile();
        }
    }

    @Test
    public void listsTheProjectsPhotoGroupsNewestFirst() throws IOException {
        assertTrue(ProjectManager2.getInstance().createProject("PhotoSite", "", "", "", ""));
        String project = ProjectManager2.getInstance().getProjectDirectory();
        group(project, "20261214", "093000", 3);
        group(project, "20261215", "101010", 6);
        // A time folder with no photos; the expected list has only two entries, so such a folder
        // is not listed as a group.
        new File(project, "20261215/empty").mkdirs();

        ActivityController<PhotogrammetryAlbumActivity> controller =
                Robolectric.buildActivity(PhotogrammetryAlbumActivity.class).setup();
        // Drains anything the activity posted to the main looper during setup before the list is
        // read.
        ShadowLooper.idleMainLooper();
        PhotogrammetryAlbumActivity activity = controller.get();

        // no AR licence: the screen closes after the load
        assertTrue(activity.isFinishing());
        RecyclerView list = activity.findViewById(R.id.rcv_album);
        assertEquals(View.VISIBLE, list.getVisibility());
        List<String> names = new ArrayList<>();
        for (PhotoDirBean bean : ((PhotogrammetryAlbumAdapter) list.getAdapter()).getData()) {
            names.add(bean.getDirName() + ":" + bean.getPhotoPath().size());
        }
        // Only the time-folder name is compared, not the day: 101010 lies under the later day
        // 20261215, so it comes before 093000 from 20261214.
        assertEquals(List.of("101010:6", "093000:3"), names);
    }
}
