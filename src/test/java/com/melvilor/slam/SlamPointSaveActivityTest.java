/*
 * open() starts the point screen with a name, a code and a comma-separated position line as intent
 * extras, then runs its full setup. The first test opens a project database in a temporary folder,
 * clicks save and reads the project's records back. The second opens no project and reads the
 * prompt instead. tearDown closes ProjectData after each test, so a project opened by one test is
 * not open in the next.
 */
package com.melvilor.slam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.project.data.ProjectData;
import com.melvilor.survey.record.SurveyRecord;
import com.south.survx.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

/**
 * The main screen opens the SLAM point screen with the scanner's position line; saving stores the
 * point in the open project (x north, y east, z height, the line as its data), and with no project
 * open nothing is stored and the screen stays.
 */
@RunWith(RobolectricTestRunner.class)
public class SlamPointSaveActivityTest {
    /**
     * Each test gets a fresh directory, removed afterwards, so p.db starts without records every
     * time.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SlamPointSaveActivity open() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), SlamPointSaveActivity.class);
        intent.putExtra("PointName", "S7");
        intent.putExtra("PointCode", "WALL");
        // Fields two to four of this line, 12.5, -3.25 and 101.75, are the north, east and height
        // asserted below. The last three fields are not checked.
        intent.putExtra("SlamPositionData", "S7,12.5000,-3.2500,101.7500,0.1000,0.2000,45.0000");
        return Robolectric.buildActivity(SlamPointSaveActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // This also runs after the test that opens no project.
        ProjectData.getInstance().close();
    }

    @Test
    public void savedSlamPointIsInTheProject() {
        ProjectData.getInstance().open(new File(folder.getRoot(), "p.db").getPath(), "p");
        SlamPointSaveActivity activity = open();
        assertTrue(SlamPointSaveActivity.isSaving);
        activity.findViewById(R.id.button_Save).performClick();

        ArrayList<SurveyRecord> points = ProjectData.getInstance().getRecordList();
        // Exactly one record means the single click stored the point once.
        assertEquals(1, points.size());
        assertEquals("S7", points.get(0).name);
        assertEquals("WALL", points.get(0).code);
        assertEquals(12.5, points.get(0).getNEh().getNorth(), 1e-9);
        assertEquals(-3.25, points.get(0).getNEh().getEast(), 1e-9);
        assertEquals(101.75, points.get(0).getNEh().getHeight(), 1e-9);
        // A finishing activity shows the save succeeded and the screen closed itself. The test
        // without a project expects the opposite.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutProjectNothingIsStored() {
        SlamPointSaveActivity activity = open();
        activity.findViewById(R.id.button_Save).performClick();
        // With no project the screen stays open and reports the failure in textView_Prompt.
        assertFalse(activity.isFinishing());
        assertEquals(activity.getString(R.string.device_ui_point_not_saved),
                ((TextView) activity.findViewById(R.id.textView_Prompt)).getText().toString());
    }
}
