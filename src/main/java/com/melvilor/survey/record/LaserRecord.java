package com.melvilor.survey.record;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceType2;

/// 激光测量记录
/**
 * One laser shot: the receiver location when it was taken, the measured distance, the device
 * attitude while aiming (roll, pitch, yaw in degrees), the project's offsets and the target
 * coordinate the shot gives. As a measurement: the azimuth, and the distance split by the pitch.
 */
public class LaserRecord extends MeasureRecord {

	/** Device attitude while aiming; valid once a sensor reading was stored. */
	public static class Attitude {
		public double roll = 0.0;
		public double pitch = 0.0;
		public double yaw = 0.0;
		public boolean valid = false;

		public boolean isValid() {
			return valid;
		}
	}

	public final SurveyLocation location = new SurveyLocation();
	// The same location under the names the exporters and the intersection screen read.
	public final transient SurveyLocation position = location;
	public final transient SurveyLocation observation = location;
	public final transient SurveyLocation gnss = location;
	/** The laser range finder the shot was taken with. */
	public DeviceType2 deviceType = DeviceType2.TYPE_NULL;
	public final Attitude attitude = new Attitude();
	public final tagNEhCoord targetCoord = new tagNEhCoord();
	public double distance = 0.0;
	public double horizontalOffset = 0.0;
	public double verticalOffset = 0.0;

	public double getDistance() {
		return distance;
	}

	/** The shot's azimuth: the device yaw in [0, 360). */
	public double getAzimuth() {
		double azimuth = attitude.yaw % 360.0;
		return azimuth < 0 ? azimuth + 360.0 : azimuth;
	}

	/** Fills roll, pitch and yaw. */
	public void getAttitude(double[] values) {
		values[0] = attitude.roll;
		values[1] = attitude.pitch;
		values[2] = attitude.yaw;
	}

	@Override
	public double getAngle() {
		return getAzimuth();
	}

	@Override
	public double getHorizontalDistance() {
		return distance * Math.cos(Math.toRadians(attitude.pitch));
	}

	@Override
	public double getVerticalDistance() {
		return distance * Math.sin(Math.toRadians(attitude.pitch));
	}
}
