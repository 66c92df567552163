/*
 * Opens the laser settings screen and reads the current tilt angle and measuring distance from the
 * LaserConfigManager singleton. It then raises the tilt by 5, clears the distance field and
 * presses Save. Both stored values are compared afterwards with zero tolerance, so a save that
 * applied the tilt while skipping only the empty distance fails the test.
 */
package com.garnovex.sdk4business.laser;

import static org.junit.Assert.assertEquals;

import com.garnovex.sdk4business.manage.LaserConfigManager;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBarPlus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Laser settings: Save with the distance field cleared keeps the screen open and changes nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LaserSettingActivityTest {

    @Test
    public void saveWithClearedDistanceChangesNothing() {
        LaserSettingActivity screen = Robolectric.buildActivity(LaserSettingActivity.class).setup().get();
        double tiltAngle = LaserConfigManager.getInstance().getConfig().getTiltAngle();
        double distance = LaserConfigManager.getInstance().getConfig().getMeasureDistance();

        ((SettingItemEditTextBarPlus) screen.findViewById(R.id.tiltAngleBar)).getEditText().setText(String.valueOf(tiltAngle + 5));
        ((SettingItemEditTextBarPlus) screen.findViewById(R.id.measureDistanceBar)).getEditText().setText("");
        screen.findViewById(R.id.buttonSave).performClick();

        // A delta of 0 demands an exact match: the expected result is that nothing is written.
        assertEquals(tiltAngle, LaserConfigManager.getInstance().getConfig().getTiltAngle(), 0);
        assertEquals(distance, LaserConfigManager.getInstance().getConfig().getMeasureDistance(), 0);
    }
}
