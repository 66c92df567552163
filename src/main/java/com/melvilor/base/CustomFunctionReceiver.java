package com.melvilor.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.device.command.DeviceType;
import com.melvilor.device.location.DeviceLocation;

/**
 * Requests of a companion app, registered by the main screen for the app ids that have one:
 * - "com.survey.request.CUSTOM_FUNCTION" starts the recording of a measuring device's readings
 *   (extra "Start" false stops it): each reading the main screen gets (MeasureValueEvent) is
 *   recorded with the position at that moment and sent back as "com.survey.response.CUSTOM_FUNCTION";
 * - "com.survey.request.location" is answered with the current position as
 *   "com.survey.response.location".
 * The answers carry "Latitude", "Longitude", "Height" (degrees, meters), and for a reading
 * "DeviceType", "Value", "SecondaryValue".
 */
public class CustomFunctionReceiver extends BroadcastReceiver {

	public static final String ACTION_CUSTOM_FUNCTION = "com.survey.request.CUSTOM_FUNCTION";
	public static final String ACTION_LOCATION = "com.survey.request.location";

	/** The recording the companion app asked for; null when none runs. */
	public static PointRecorder pointRecorder = null;

	/** The position a reading is recorded at. */
	public static class PointData {
		public double latitude = 0.0;
		public double longitude = 0.0;
		public double height = 0.0;

		public void setPosition(tagBLHCoord position) {
			if (position == null) {
				return;
			}
			latitude = position.getLatitude();
			longitude = position.getLongitude();
			height = position.getHeight();
		}

		void putInto(Intent intent) {
			intent.putExtra("Latitude", latitude);
			intent.putExtra("Longitude", longitude);
			intent.putExtra("Height", height);
		}
	}

	/** Sends each reading, with pointData's position, back to the companion app. */
	public static class PointRecorder {
		public final PointData pointData = new PointData();
		private final Context context;

		public PointRecorder(Context context) {
			this.context = context;
		}

		public void record(DeviceType deviceType, double value, double secondaryValue) {
			Intent reply = new Intent("com.survey.response.CUSTOM_FUNCTION");
			reply.putExtra("DeviceType", deviceType.name());
			reply.putExtra("Value", value);
			reply.putExtra("SecondaryValue", secondaryValue);
			pointData.putInto(reply);
			context.sendBroadcast(reply);
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent == null || intent.getAction() == null) {
			return;
		}
		if (ACTION_CUSTOM_FUNCTION.equals(intent.getAction())) {
			pointRecorder = intent.getBooleanExtra("Start", true) ? new PointRecorder(context.getApplicationContext()) : null;
		} else if (ACTION_LOCATION.equals(intent.getAction())) {
			PointData position = new PointData();
			position.setPosition(DeviceLocation.getInstance().getCurrentPosition());
			Intent reply = new Intent("com.survey.response.location");
			position.putInto(reply);
			context.sendBroadcast(reply);
		}
	}
}
