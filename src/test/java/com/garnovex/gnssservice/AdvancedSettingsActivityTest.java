/*
 * Stores antenna height type 2, opens screen 5 through GnssServiceUtils, and picks up the intent
 * Robolectric recorded to build the activity. It then checks the row's value and label, clicks
 * save, and reloads the config to see the stored type and the receiver content.
 */
package com.garnovex.gnssservice;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.garnovex.device.DeviceManager;
import com.garnovex.test.R;
import com.garnovex.ui.widget.SettingItemSelectDialogBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * Job: advanced settings (the service's screen 5). The antenna height type row lists the types
 * and shows its label; a save keeps the stored type and hands it to the receiver content.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSettingsActivityTest {

    @Test
    public void saveKeepsTheChosenAntennaType() {
        // The type is saved before the screen opens, so the screen has to read 2 from the stored
        // config.
        AdvancedSettingsManager.getInstance().getConfig().setAntennaHighType(2);
        AdvancedSettingsManager.getInstance().saveConfig();
        GnssServiceUtils.startActivity(5);
        // Under Robolectric, startActivity only records the intent, so it is fetched here and used
        // to build the activity.
        Intent started = Shadows.shadowOf((android.app.Application) ApplicationProvider.getApplicationContext()).getNextStartedActivity();
        AdvancedSettingsActivity screen = Robolectric.buildActivity(AdvancedSettingsActivity.class, started).setup().get();

        SettingItemSelectDialogBar typeBar = screen.findViewById(R.id.antennaHeightTypeBar);
        // Index 2 of the label array is the text for type 2.
        assertEquals(screen.getResources().getStringArray(R.array.sthlib_app_antenna_height)[2], typeBar.getValue());
        assertEquals(screen.getString(R.string.sthlib_app_antenna_height_tpye), typeBar.getKeyTextView().getText().toString());

        screen.findViewById(R.id.buttonSave).performClick();
        // Reloading makes the next assertion check the stored value and not the one left in
        // memory.
        AdvancedSettingsManager.getInstance().loadConfig();
        assertEquals(2, AdvancedSettingsManager.getInstance().getConfig().getAntennaHighType());
        // This relies on DeviceManager.rtkDevice already holding a device.
        assertEquals(2, DeviceManager.rtkDevice.getContent().getUserAntennaMethod());
    }
}
