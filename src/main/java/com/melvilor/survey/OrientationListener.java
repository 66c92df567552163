/*
 * Turns sensor events into azimuth and pitch readings, in degrees, for an OrientationCallback,
 * allowing for display rotation. Orientation-sensor events take priority: once one reaches the
 * callback, accelerometer and magnetic events only refresh their stored vectors and no longer
 * yield rotation-matrix readings. Magnetic events also refresh MagneticStatus's interference flag,
 * at most about once a second. Both reading paths smooth the azimuth through filter and share its
 * 15-sample history.
 */
package com.melvilor.survey;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.Surface;
import android.view.WindowManager;

import lib.survey.device.MagneticStatus;

public class OrientationListener implements SensorEventListener {
	// 定义需要处理的回调接口
	public interface OrientationCallback {
		public void onOrientationChanged(float azimuth, float azimuthRelative, float pitch);
	}

	// 上下文环境
	private Context context = null;
	// 回调
	private OrientationCallback callback = null;

	public OrientationListener(Context context, OrientationCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	// 重力感应器数值
	float accelerometerValues[] = new float[3];
	// 磁场感应器数值
	float magneticValues[] = new float[3];
	// 最近15次方向的值
	float[] azimuthHistory = new float[15];
	// 下一次写入历史数组的位置
	int historyIndex = 0;

	// 是否已收到方向传感器数据
	private boolean hasOrientation = false;
	 long lastMagneticTime = -1;

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = (float[]) event.values.clone();
		} else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magneticValues = (float[]) event.values.clone();
			
			if (System.currentTimeMillis() - lastMagneticTime > 1000) {
				lastMagneticTime = System.currentTimeMillis();
				
				///强磁场干扰检测
				if (Math.sqrt(magneticValues[0] * magneticValues[0] + magneticValues[1] * magneticValues[1] + magneticValues[2] * magneticValues[2]) > 200) {
					// The field magnitude is in microtesla; for example (30, 40, 0) gives 50,
					// which is below the 200 threshold, so the flag is cleared.
					MagneticStatus.setInterference(true);
				}
				else
				{
					MagneticStatus.setInterference(false);
				}
			}
		} else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {

			// With no callback the event is dropped and hasOrientation stays false, so
			// accelerometer and magnetic events keep producing readings.
			if (callback != null) {
				float x = -event.values[0];// 获取绕Z轴旋转的角度
				// A heading within 0.01 degrees of zero never reaches the callback.
				if (Math.abs(x) < 0.01)
				{
					return;
				}
				int screenRotation = 0;

				// 屏幕方向
				final int screenRotationTemp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
				if (screenRotationTemp == Surface.ROTATION_90) {
					screenRotation = 90;
				}
				if (screenRotationTemp == Surface.ROTATION_180) {
					screenRotation = 180;
				}
				if (screenRotationTemp == Surface.ROTATION_270) {
					screenRotation = 270;
				}

				// Example: a heading of 30 at ROTATION_90 gives -120 here. If filter returns it
				// unchanged, adding 360 gives 240, so the callback receives 330, 240 and the
				// pitch.
				float azimuth = filter(x - screenRotation);
				if (azimuth < 0) {
					azimuth += 360;
				}
				if (azimuth >= 360.0f) {
					azimuth -= 360.0f;
				}

				hasOrientation = true;
				callback.onOrientationChanged(azimuth + screenRotation, azimuth, -event.values[1]);
			}
			return;
		}

		if (this.hasOrientation) {
			return;
		}
		// 定义数组存放旋转矩阵
		float[] R = new float[9];
		// 定义数组存放绕xyz三轴的旋转角
		float[] values = new float[3];
		// Both arrays stay all zero until their sensor reports, and the event is dropped when
		// getRotationMatrix returns false.
		if (!SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)) {
			return;
		}
		SensorManager.getOrientation(R, values);

		// getOrientation returns radians, with values[0] as azimuth and values[1] as pitch; both
		// are converted to degrees and negated to match the orientation-sensor path.
		float x = -(float) Math.toDegrees(values[0]);

		int screenRotation = 0;

		// 屏幕方向
		final int screenRotationTemp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
		if (screenRotationTemp == Surface.ROTATION_90) {
			screenRotation = 90;
		}
		if (screenRotationTemp == Surface.ROTATION_180) {
			screenRotation = 180;
		}
		if (screenRotationTemp == Surface.ROTATION_270) {
			screenRotation = 270;
		}
		x -= screenRotation;
		if (this.callback != null) {
			float azimuth = filter(x);
			if (azimuth < 0) {
				azimuth += 360;
			}
			if (azimuth >= 360.0f) {
				azimuth -= 360.0f;
			}
			callback.onOrientationChanged(azimuth + screenRotation, azimuth, -(float) Math.toDegrees(values[1]));
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Writes the angle into a 15-slot ring buffer. It returns the mean of all slots when they span
	 * at most 5 degrees, and otherwise the input unchanged. Slots not yet written hold 0 and
	 * count, so during the first 15 calls only inputs within 5 of zero get averaged. Example: if
	 * all slots lie between 10 and 12, their mean is returned; one slot at 20 pushes the spread
	 * past 5, so the new angle comes back raw.
	 */
	private float filter(float originAngle) {
		if (historyIndex >= azimuthHistory.length) {
			historyIndex = 0;
		}

		azimuthHistory[historyIndex] = originAngle;
		historyIndex++;

		float sum = 0.0f;
		float min = (float)Integer.MAX_VALUE;
		float max = -(float)Integer.MAX_VALUE;
		
		for (int i = 0; i < azimuthHistory.length; i++) {
			///取最大值和最小值
			min = Math.min(min, azimuthHistory[i]);
			max = Math.max(max, azimuthHistory[i]);
			sum += azimuthHistory[i];
		}

		///判断方位角数据偏差是否过大
		if ((max - min) > 5.0f)
		{
			return originAngle;
		}
		else
		{
			return sum / azimuthHistory.length;
		}
	}
}
