/*
 * Stores expiry days as yyyyMMdd integers built from today's date and checks isLicenseValid
 * against them. Expiring today still counts as valid, yesterday does not.
 */
package com.melvilor.software.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SoftwareSettingsTest {

	/**
	 * Calendar.add rolls over month and year ends. Locale.ENGLISH keeps the formatted digits
	 * ASCII, so parseInt accepts them.
	 */
	private static int day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return Integer.parseInt(new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(calendar.getTime()));
	}

	@Test
	public void licenceHoldsUntilItsExpiryDay() {
		SoftwareSettings settings = SoftwareSettings.getInstance();
		// Nothing registered: the start stops at the licence check.
		assertFalse(settings.isLicenseValid());

		settings.setRegisteredExpireDate(day(0));
		assertTrue(settings.isLicenseValid());
		settings.setRegisteredExpireDate(day(-1));
		assertFalse(settings.isLicenseValid());
	}
}
