package com.melvilor.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The launcher screen at first start: before anything else it asks for the runtime permissions
 * (phone state, location, Bluetooth); the licence check and the menus come after the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class MainNavigationActivityTest {

	@Test
	public void firstStartAsksForThePermissions() {
		MainNavigationActivity activity = Robolectric.buildActivity(MainNavigationActivity.class).setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertNotNull(request);
		assertEquals(true, Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
		assertEquals(true, Arrays.asList(request.requestedPermissions).contains(Manifest.permission.BLUETOOTH_CONNECT));
	}
}
