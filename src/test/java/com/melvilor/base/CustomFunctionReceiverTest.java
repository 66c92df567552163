/*
 * Sends the receiver three requests and checks its replies. A location request is answered with
 * the position held by the location singleton. A start request creates the static point recorder,
 * whose recorded reading is broadcast with value, device type and position. A stop request clears
 * the recorder. Replies are read from the shadow application's list of sent broadcasts, newest
 * last.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.melvilor.device.command.DeviceType;
import com.melvilor.device.location.DeviceLocation;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomFunctionReceiverTest {

	/**
	 * The recorder is a static field, so it is reset after each test; a recorder left by a failed
	 * run would otherwise carry into later tests.
	 */
	@After
	public void tearDown() {
		CustomFunctionReceiver.pointRecorder = null;
	}

	/** The companion app's requests: a location answer, then recorded readings with their position. */
	@Test
	public void requestsAreAnsweredWithPositionAndReadings() {
		Application app = RuntimeEnvironment.getApplication();
		// The arguments are latitude, longitude and height, as the assertions show: 114.25 comes
		// back as Longitude and 30.5 as Latitude.
		DeviceLocation.getInstance().setCurrentPosition(30.5, 114.25, 21.0);
		CustomFunctionReceiver receiver = new CustomFunctionReceiver();

		receiver.onReceive(app, new Intent(CustomFunctionReceiver.ACTION_LOCATION));
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		// The newest entry of the broadcast list is the reply to the request just sent.
		Intent location = sent.get(sent.size() - 1);
		assertEquals("com.survey.response.location", location.getAction());
		assertEquals(114.25, location.getDoubleExtra("Longitude", 0), 1e-12);

		// This intent has no "Start" extra, yet the recorder is created, so a missing extra counts
		// as a start.
		receiver.onReceive(app, new Intent(CustomFunctionReceiver.ACTION_CUSTOM_FUNCTION));
		assertNotNull(CustomFunctionReceiver.pointRecorder);
		// as the main screen records a piling reading
		CustomFunctionReceiver.pointRecorder.pointData.setPosition(DeviceLocation.getInstance().getCurrentPosition());
		// The Latitude checked below comes from the position copied into pointData just before
		// this call.
		CustomFunctionReceiver.pointRecorder.record(DeviceType.TYPE_ZX, 3.25, 0.5);
		sent = shadowOf(app).getBroadcastIntents();
		Intent reading = sent.get(sent.size() - 1);
		assertEquals("com.survey.response.CUSTOM_FUNCTION", reading.getAction());
		assertEquals("TYPE_ZX", reading.getStringExtra("DeviceType"));
		assertEquals(3.25, reading.getDoubleExtra("Value", 0), 1e-12);
		assertEquals(30.5, reading.getDoubleExtra("Latitude", 0), 1e-12);

		// An explicit Start of false is the stop request, and it leaves the static recorder null.
		receiver.onReceive(app, new Intent(CustomFunctionReceiver.ACTION_CUSTOM_FUNCTION).putExtra("Start", false));
		assertNull(CustomFunctionReceiver.pointRecorder);
	}
}
