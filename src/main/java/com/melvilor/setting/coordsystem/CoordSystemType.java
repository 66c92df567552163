package com.melvilor.setting.coordsystem;

/**
 * Where the project's coordinate system comes from: the local parameters of the project, or the
 * system the reference station broadcasts in RTCM 1021-1027. The value is what project backups store.
 */
public enum CoordSystemType {
	SYSTEM_TYPE_LOCAL(0),
	SYSTEM_TYPE_RTCM(1);

	private final int value;

	CoordSystemType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

	public static CoordSystemType fromValue(int value) {
		for (CoordSystemType type : values()) {
			if (type.value == value)
				return type;
		}
		return SYSTEM_TYPE_LOCAL;
	}
}
