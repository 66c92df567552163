package lib.survey.device;

/// 磁场状态
/**
 * Whether the phone's magnetometer currently reads a field strong enough to spoil the compass
 * (set by OrientationListener).
 */
public class MagneticStatus {

	private static volatile boolean interference = false;

	public static void setInterference(boolean value) {
		interference = value;
	}

	public static boolean isInterference() {
		return interference;
	}
}
