package com.melvilor.device.laser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.melvilor.base.AppContext;
import com.melvilor.project.data.LaserIntersectionPointEditActivity;
import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.south.survx.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/**
 * Laser 3-ray intersection: shots taken from three stations at one target give its point, each
 * shot's distance is checked against the crossing, and the point is stored with its shots.
 * Geometry (worked out by hand): target at N 100, E 100, H 10; stations at (0, 100), (100, 0) and
 * (0, 0), all at H 10, so the bearings are 0°, 90° and 45°, the pitch 0 and the distances 100, 100
 * and 100·√2 = 141.4214.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserIntersectCalculateLayoutTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private LaserIntersectCalculateLayout layout;

    private static LaserRecord shot(double north, double east, double azimuth, double distance) {
        LaserRecord record = new LaserRecord();
        record.location.getNEhCoord().setN(north);
        record.location.getNEhCoord().setE(east);
        record.location.getNEhCoord().setH(10);
        record.attitude.yaw = azimuth;
        record.attitude.pitch = 0;
        record.attitude.valid = true;
        record.distance = distance;
        return record;
    }

    private int colorOf(int id) {
        return ((TextView) layout.findViewById(id)).getCurrentTextColor();
    }

    @Before
    public void setUp() {
        LaserRangingActivity activity = Robolectric.buildActivity(LaserRangingActivity.class).setup().get();
        AppContext.currentActivity = activity;
        layout = new LaserIntersectCalculateLayout(activity, null);
    }

    @After
    public void tearDown() {
        ProjectData.getInstance().close();
        LaserIntersectionPointEditActivity.currentRecord = null;
    }

    @Test
    public void threeShotsCrossAtTheTargetAndAreStoredWithThePoint() {
        ProjectData.getInstance().open(new File(folder.getRoot(), "p.db").getPath(), "p");
        assertTrue(layout.addMeasurement(shot(0, 100, 0, 100), null));
        assertTrue(layout.addMeasurement(shot(100, 0, 90, 100), null));
        assertTrue(layout.addMeasurement(shot(0, 0, 45, 100 * Math.sqrt(2)), new byte[]{1, 2, 3}));
        assertTrue(layout.hasThreePoints());

        assertEquals(Color.GREEN, colorOf(R.id.textView_Prompt1));
        assertEquals(Color.GREEN, colorOf(R.id.textView_Prompt2));
        assertEquals(Color.GREEN, colorOf(R.id.textView_Prompt3));
        assertTrue(layout.findViewById(R.id.imageLaserButton_Save).isEnabled());

        layout.findViewById(R.id.imageLaserButton_Save).performClick();
        SurveyRecord point = LaserIntersectionPointEditActivity.currentRecord;
        assertEquals(100, point.laserIntersection.intersectionPoint.getN(), 1e-6);
        assertEquals(100, point.laserIntersection.intersectionPoint.getE(), 1e-6);
        assertEquals(10, point.laserIntersection.intersectionPoint.getH(), 1e-6);

        assertTrue(layout.savePoint());
        assertTrue(point.id >= 0);
        SurveyRecord stored = ProjectData.getInstance().getRecordById(point.id);
        assertEquals(100, stored.getNEh().getN(), 1e-6);
        assertEquals(100, stored.getNEh().getE(), 1e-6);
        assertEquals(10, stored.getNEh().getH(), 1e-6);
        ArrayList<Long> ids = point.laserIntersection.laserRecordIds;
        assertEquals(3, ids.size());
        assertEquals(100 * Math.sqrt(2), ProjectData.getInstance().getLaserRecord(ids.get(2)).getDistance(), 1e-6);
        // The saved slot is emptied for the next point.
        assertFalse(layout.hasThreePoints());
    }

    @Test
    public void distanceOffTheCrossingBy5cmIsFlagged() {
        layout.addMeasurement(shot(0, 100, 0, 100), null);
        layout.addMeasurement(shot(100, 0, 90, 100), null);
        // The two crossing bearings fix the point; the third shot measures 5 cm too long.
        layout.addMeasurement(shot(0, 0, 45, 100 * Math.sqrt(2) + 0.05), null);
        assertEquals(Color.GREEN, colorOf(R.id.textView_Prompt1));
        assertEquals(Color.RED, colorOf(R.id.textView_Prompt3));
    }

    @Test
    public void shotsMustDifferBy10DegreesAcrossNorthAndAreAtMostThree() {
        assertTrue(layout.addMeasurement(shot(0, 100, 358, 100), null));
        // 2° is 4° from 358° across north: refused, and with one shot nothing can be saved.
        assertFalse(layout.addMeasurement(shot(100, 0, 2, 100), null));
        assertFalse(layout.findViewById(R.id.imageLaserButton_Save).isEnabled());
        // 12° is 14° away: taken; two shots can be finished without residuals.
        assertTrue(layout.addMeasurement(shot(100, 0, 12, 100), null));
        assertEquals(View.GONE, layout.findViewById(R.id.textView_Prompt1).getVisibility());
        assertTrue(layout.findViewById(R.id.imageLaserButton_Save).isEnabled());
        assertTrue(layout.addMeasurement(shot(0, 0, 90, 100), null));
        assertFalse(layout.addMeasurement(shot(50, 50, 200, 100), null));
    }
}
