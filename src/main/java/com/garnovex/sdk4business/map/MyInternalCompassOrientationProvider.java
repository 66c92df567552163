/*
 * Turns accelerometer and magnetometer readings into a compass heading for an osmdroid orientation
 * consumer. Once startOrientationProvider registers for both sensors, each event replaces the
 * stored values for its sensor type. The two sets of readings are then combined into a rotation
 * matrix, whose azimuth is converted to degrees in [0, 360) and pushed to the consumer.
 * stopOrientationProvider detaches the consumer and unregisters the sensors.
 */
package com.garnovex.sdk4business.map;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import org.osmdroid.views.overlay.compass.IOrientationConsumer;
import org.osmdroid.views.overlay.compass.IOrientationProvider;

public class MyInternalCompassOrientationProvider implements SensorEventListener, IOrientationProvider
{
	// ===========================================================
	// Fields
	// ===========================================================

	private float degree;
	/**
	 * Last computed heading, returned by getLastKnownOrientation; 0 until the first successful
	 * calculation.
	 */
	private float mAzimuth;

	/**
	 * These start as zeros, and getRotationMatrix rejects a zero gravity vector, so no heading is
	 * produced until the accelerometer reports.
	 */
	private float[] accelerometerValues = new float[3];
	private float[] magneticFieldValues = new float[3];

	private SensorManager mSensorManager;

	private IOrientationConsumer mOrientationConsumer;

	public MyInternalCompassOrientationProvider(final Context ctx) {
		mSensorManager = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
	}

	// ===========================================================
	// Methods
	// ===========================================================


	 @Override
     public void destroy() {
          stopOrientationProvider();
          mOrientationConsumer = null;
          mSensorManager = null;
     }

	@Override
	public float getLastKnownOrientation()
	{
		return this.mAzimuth;
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy)
	{
	}

    @Override
    public void onSensorChanged(final SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            accelerometerValues = event.values;
        }
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticFieldValues = event.values;
        }
        // Recomputes after every event from either sensor, pairing it with the most recent reading
        // of the other.
        calculateOrientation();
    }

	@Override
	public boolean startOrientationProvider(final IOrientationConsumer orientationConsumer)
	{
		boolean result = false;

		mOrientationConsumer = orientationConsumer;
		Sensor aSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		Sensor mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// Registers only when both sensors exist. The returned result reflects only the
		// magnetometer registration.
		if (aSensor != null && mSensor != null) {
			mSensorManager.registerListener(this, aSensor,
					SensorManager.SENSOR_DELAY_UI);
			result = mSensorManager.registerListener(this, mSensor,
					SensorManager.SENSOR_DELAY_UI);
		}
		return result;
	}

	@Override
	public void stopOrientationProvider()
	{
		// The consumer is cleared first so that no further callback reaches it.
		mOrientationConsumer = null;
		mSensorManager.unregisterListener(this);
	}

	private void calculateOrientation() {
        float[] values = new float[3];
        float[] R = new float[9];
        if (!SensorManager.getRotationMatrix(R, null, accelerometerValues,
                magneticFieldValues)) {
            return;
        }
        SensorManager.getOrientation(R, values);
        // getOrientation gives the azimuth in radians within [-pi, pi]. Negative values are
        // shifted up by 360 degrees; for example, -90 becomes 270.
        values[0] = (float) Math.toDegrees(values[0]);
        if (values[0] < 0) {
            degree = values[0] + 360;
        } else {
            degree = values[0];
        }
        mAzimuth = degree;
        if (mOrientationConsumer != null) {
            mOrientationConsumer.onOrientationChanged(mAzimuth, this);
        }
    }
}
