/*
 * Drives LaserRangingActivity with PositionEvents posted on EventBus, then reads the result list
 * and the CSV written on Save. The readings are posted after setup and the main looper is idled
 * before the list is checked. The file is written only after the picker's result, with code 998,
 * hands back a path in the "RootPath" extra.
 */
package com.melvilor.device.laser;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.melvilor.base.widget.CustomTextViewListLayout;
import com.south.survx.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;

import device.event.laser.PositionEvent;

/**
 * Laser ranging: each distance the range finder reports is listed, newest on top and numbered on,
 * and the readings are written to the CSV file picked for them.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserRangingActivityTest {
    /**
     * Holds the CSV, so no file is left behind after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readingsAreListedNewestFirstAndSavedAsCsv() throws Exception {
        ActivityController<LaserRangingActivity> controller = Robolectric.buildActivity(LaserRangingActivity.class).setup();
        LaserRangingActivity activity = controller.get();
        EventBus.getDefault().post(new PositionEvent(12.3, ""));
        // Below 0.1 mm is no reading.
        EventBus.getDefault().post(new PositionEvent(0.00005, ""));
        EventBus.getDefault().post(new PositionEvent(7.25, ""));
        // Runs the work queued on the main looper, so the list is complete before it is read.
        ShadowLooper.idleMainLooper();

        CustomTextViewListLayout list = activity.findViewById(R.id.linearLayout_Result);
        // Only two rows remain because the 0.00005 m reading is dropped.
        assertEquals(2, list.getCount());
        String distance = activity.getString(R.string.string_distance);
        // The child at index 1 holds the newest reading, 7.25. It is numbered 2 because the
        // dropped reading took no number.
        TextView top = (TextView) ((android.view.ViewGroup) list.getChildAt(1)).getChildAt(0);
        assertEquals(distance + "2: 7.25m", top.getText().toString());

        File csv = new File(folder.getRoot(), "laser.csv");
        activity.findViewById(R.id.button_Save).performClick();
        Intent picked = new Intent().putExtra("RootPath", csv.getPath());
        org.robolectric.Shadows.shadowOf(activity).receiveResult(
                org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity(), 998, picked);
        // The file lists the readings oldest first, the reverse of the screen. Each line holds the
        // number and the distance to four decimals, and ends in CRLF.
        assertEquals("1,12.3000\r\n2,7.2500\r\n", new String(Files.readAllBytes(csv.toPath())));
        controller.pause().stop().destroy();
    }
}
