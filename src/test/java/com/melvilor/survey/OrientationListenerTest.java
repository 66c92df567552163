package com.melvilor.survey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import androidx.test.core.app.ApplicationProvider;

import lib.survey.device.MagneticStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The compass turns sensor events into azimuth/pitch callbacks and a magnetic flag. */
@RunWith(RobolectricTestRunner.class)
public class OrientationListenerTest {

	private final float[] last = new float[3];
	private int calls = 0;

	private OrientationListener newListener() {
		return new OrientationListener(ApplicationProvider.getApplicationContext(), (azimuth, relative, pitch) -> {
			last[0] = azimuth;
			last[1] = relative;
			last[2] = pitch;
			calls++;
		});
	}

	private static SensorEvent event(int type, float... values) {
		return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type)).setValues(values).build();
	}

	@Test
	public void orientationSensorGivesWrappedAzimuthAndInvertedPitch() {
		OrientationListener listener = newListener();
		// values[0] = 30 is negated to -30; the first reading differs from the empty history by
		// more than 5°, so it passes unfiltered and wraps to 330 at display rotation 0.
		listener.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 30f, 12f, 0f));
		assertEquals(1, calls);
		assertEquals(330f, last[0], 1e-4);
		assertEquals(330f, last[1], 1e-4);
		assertEquals(-12f, last[2], 1e-4);
	}

	@Test
	public void accelerometerAndMagneticFieldGiveAzimuth() {
		OrientationListener listener = newListener();
		// Phone flat (gravity on +z), field pointing along the device's +x axis: east = H x g
		// points to -y, so the device's y axis points west, getOrientation gives -90° and the
		// listener's negated heading is +90.
		listener.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f));
		listener.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f));
		assertEquals(90f, last[0], 1e-3);
		assertEquals(0f, last[2], 1e-3);
	}

	@Test
	public void strongFieldSetsInterferenceAndOrientationSensorWinsAfterwards() {
		OrientationListener listener = newListener();
		// |(150, 150, 0)| = 212 µT > 200.
		listener.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 150f, 150f, 0f));
		assertTrue(MagneticStatus.isInterference());
		OrientationListener other = newListener();
		other.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 30f, 0f, -40f));
		assertFalse(MagneticStatus.isInterference());

		// Once an orientation-sensor event arrived, fusion events give no more callbacks.
		other.onSensorChanged(event(Sensor.TYPE_ORIENTATION, 30f, 0f, 0f));
		int before = calls;
		other.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.81f));
		assertEquals(before, calls);
	}
}
