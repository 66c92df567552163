/*
 * A bare host activity stands in for the caller. The menu controller is fed the software-settings
 * entry, and the intent it started for a result is captured. The settings screen is built from
 * that intent and its auto-output box is clicked. The toggled value must then appear in the
 * SoftwareSettings singleton, in the "software_settings" preferences, and as a RESULT_OK result.
 */
package com.melvilor.software.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.melvilor.splash.MainMenuType;
import com.melvilor.splash.MenuController;
import com.south.survx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The menu's software settings entry opens the settings screen; a switch there is kept. */
@RunWith(RobolectricTestRunner.class)
public class SettingSoftwareActivityTest {

	@Test
	public void menuEntryOpensSettingsAndASwitchIsSaved() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new MenuController(host).onMenuSelected(MainMenuType.MENU_TYPE_SOFTWARE_SETTING);
		Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
		assertEquals(SettingSoftwareActivity.class.getName(), started.getComponent().getClassName());

		SettingSoftwareActivity screen = Robolectric.buildActivity(SettingSoftwareActivity.class, started).setup().get();
		CheckBox autoOutput = screen.findViewById(R.id.checkBox_AutoOutput);
		// The test reads the current state instead of assuming a default, so it holds whichever
		// value earlier runs left stored.
		boolean before = autoOutput.isChecked();
		autoOutput.performClick();
		// This runs any work the click posted to the main looper before the values are read.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(!before, SoftwareSettings.getInstance().isAutoOutputEnabled());
		// The fallback is the old value, so the assertion also fails if the "autoOutput" key was
		// never written.
		assertEquals(!before, screen.getSharedPreferences("software_settings", Context.MODE_PRIVATE).getBoolean("autoOutput", before));
		assertTrue(shadowOf(screen).getResultCode() == Activity.RESULT_OK);
	}
}
