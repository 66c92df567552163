/*
 * Survey record modes, each carrying an integer code. A constant given an explicit code resets a
 * shared counter to that code plus one, and each following constant takes the counter's value and
 * then increments it. So POINT_RECORD_MODE_NULL is -1, POINT_RECORD_MODE_SMOOTH to
 * POINT_RECORD_MODE_LASER are 0 to 8, POINT_RECORD_MODE_TPS_SURVEY to
 * POINT_RECORD_MODE_TPS_CONTINUUM are 16 to 23, and POINT_RECORD_MODE_TPS_OFFSET is 31. fromCode
 * and isTpsMode compare these codes, not ordinals.
 */
package com.melvilor.survey;

/// 采集模式
public enum PointRecordMode {
	/// 无效模式
	POINT_RECORD_MODE_NULL(-1),
	/// 平滑点
	POINT_RECORD_MODE_SMOOTH(0),
	/// 控制点
	POINT_RECORD_MODE_CONTROL,
	/// 连续点
	POINT_RECORD_MODE_CONTINUUM,
	/// 基准站(建站测量)
	POINT_RECORD_MODE_BASE_SURVEY,
	/// 停走测量
	POINT_RECORD_MODE_STOP_GO,
	/// GIS测量(快速线测量)
	POINT_RECORD_MODE_GIS,
	/// 电力测量(测量杆)
	POINT_RECORD_MODE_ELECTRIC,
	/// 单点均值测量
	POINT_RECORD_MODE_SMOOTH_CONTROL,
	/// 激光测量
	POINT_RECORD_MODE_LASER,
	
	/// TPS测量(后视定向后测量, 值为16)
	POINT_RECORD_MODE_TPS_SURVEY(16),
	/// 角度偏心测量(后视定向后测量, 值为17)
	POINT_RECORD_MODE_TPS_ANGLE_OFFSET,
	/// 距离偏心测量(后视定向后测量, 值为18)
	POINT_RECORD_MODE_TPS_DISTANCE_OFFSET,
	/// 柱面偏心测量(后视定向后测量, 值为19)
	POINT_RECORD_MODE_TPS_CYLINDER_OFFSET,
	/// 平面偏心测量(后视定向后测量, 值为20)
	POINT_RECORD_MODE_TPS_PLANE_OFFSET,
	/// 任意点后视测量(后视定向后测量, 值为21)
	POINT_RECORD_MODE_TPS_MULTIPLE_SURVEY,
	/// 悬高测量(后视定向后测量, 值为22)
	POINT_RECORD_MODE_TPS_REMOTE_HEIGHT,
	/// TPS连续测量(后视定向后测量, 值为23)
	POINT_RECORD_MODE_TPS_CONTINUUM,
	
	/// TPS偏并测量(悬高后测量, 值为31)
	POINT_RECORD_MODE_TPS_OFFSET(31);

	private final int code;

	private PointRecordMode() {
		code = OrdinalCounter.counter++;
	}

	private PointRecordMode(int code) {
		this.code = code;
		OrdinalCounter.setCounter(code + 1);
	}

	private static class OrdinalCounter {
		static int counter = 0;

		static int setCounter(int i) {
			counter = i;
			return counter;
		}
	}

	// forward lookup
	public static PointRecordMode fromCode(int searchCode) {
		PointRecordMode[] values = PointRecordMode.class.getEnumConstants();
		
		// quick check
		if (searchCode < values.length && searchCode >= 0 && values[searchCode].code == searchCode) {
			return values[searchCode];
		}
		
		// Matches on the stored code. For example, 17 yields POINT_RECORD_MODE_TPS_ANGLE_OFFSET,
		// while a code with no constant, such as 9, yields POINT_RECORD_MODE_NULL rather than
		// null.
		for (PointRecordMode val : values) {
			if (val.code == searchCode) {
				return val;
			}
		}
		
		return PointRecordMode.POINT_RECORD_MODE_NULL;
	}

	public int getCode() {
		return code;
	}
	
	public boolean isContinuum() {
		switch (this) {
		case POINT_RECORD_MODE_CONTINUUM:
		case POINT_RECORD_MODE_TPS_CONTINUUM:
			return true;
		
		default:
			return false;
		}
	}
	
	public boolean isTpsMode() {
		// True for codes 16 and up, which covers every TPS constant including code 31;
		// POINT_RECORD_MODE_NULL at -1 is false.
		return getCode() >= POINT_RECORD_MODE_TPS_SURVEY.getCode();
	}
}
