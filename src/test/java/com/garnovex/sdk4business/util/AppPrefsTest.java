package com.garnovex.sdk4business.util;

import static org.junit.Assert.assertEquals;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The stake-out screen's zoom choice and the one-point correction's antenna type are two settings;
 * storing one must not change the other (they once shared a key).
 */
@RunWith(RobolectricTestRunner.class)
public class AppPrefsTest {
    @Test
    public void zoomMethodAndCorrectionAntennaTypeAreKeptApart() {
        AppPrefs prefs = AppPrefs.getInstance(ApplicationProvider.getApplicationContext());
        prefs.setCorrectParamAntennaType(2);
        prefs.setScreenZoomMethod(1);
        assertEquals(2, prefs.getCorrectParamAntennaType());
        assertEquals(1, prefs.getScreenZoomMethod());
    }
}
