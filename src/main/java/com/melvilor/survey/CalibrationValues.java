/*
 * Static, writable scale and offset per screen axis, starting at scale 1 and offset 0.
 */
package com.melvilor.survey;

public class CalibrationValues {
	/// 屏幕点校正参数
	public static float scaleX = 1.0f;
	public static float scaleY = 1.0f;
	public static float offsetX = 0.0f;
	public static float offsetY = 0.0f;
}
