/*
 * Builds RtkBaseCoordinateStartActivity with a device from initRtkDevice, selects the
 * radioRourceNEH option, leaves inputValueBar1 empty with 500000 in inputValueBar2, and presses
 * buttonSure. The activity must not be finishing afterwards. tearDown destroys the device so the
 * static DeviceManager starts clean for the next test.
 */
package com.garnovex.app.component.device.setting;

import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.widget.RadioGroup;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemEditTextBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The base station's start coordinate screen: a confirm with a grid field left empty keeps the
 * screen and the user's entries.
 */
@RunWith(RobolectricTestRunner.class)
public class RtkBaseCoordinateStartActivityTest {

    @Before
    public void setUp() {
        GarnoVexDecodeConfig.initGnssDecoderJava((Application) ApplicationProvider.getApplicationContext());
        DeviceManager.rtkDevice = null;
        // The screen is built only after a device exists in DeviceManager.
        DeviceManager.initRtkDevice(null, "");
    }

    @After
    public void tearDown() {
        DeviceManager.rtkDevice.destroy();
        DeviceManager.rtkDevice = null;
    }

    @Test
    public void emptyNorthInGridModeKeepsTheScreenOpen() {
        RtkBaseCoordinateStartActivity activity = Robolectric.buildActivity(RtkBaseCoordinateStartActivity.class).setup().get();
        ((RadioGroup) activity.findViewById(R.id.radioGroupSelect)).check(R.id.radioRourceNEH);
        ((SettingItemEditTextBar) activity.findViewById(R.id.inputValueBar1)).setValue("");
        ((SettingItemEditTextBar) activity.findViewById(R.id.inputValueBar2)).setValue("500000");

        // isFinishing is read right after the click, with no looper idle in between.
        activity.findViewById(R.id.buttonSure).performClick();
        assertFalse(activity.isFinishing());
    }
}
