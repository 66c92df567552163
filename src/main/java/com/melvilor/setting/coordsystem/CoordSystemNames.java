package com.melvilor.setting.coordsystem;

import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectType;
import com.melvilor.coordconvert.VerticalType;

/**
 * Display names of the parameter types for reports and exports: the constant's name without its
 * type prefix, words spaced ("TYPE_DATUM_BURSA_ORIGIN" gives "BURSA ORIGIN").
 */
public class CoordSystemNames {
	private static String readable(Enum<?> value, String prefix) {
		if (value == null)
			return "";
		String name = value.name();
		if (name.startsWith(prefix))
			name = name.substring(prefix.length());
		return name.replace('_', ' ').trim();
	}

	public static String getProjectionName(ProjectType type) {
		return readable(type, type != null && type.name().startsWith("PRJ_") ? "PRJ_" : "ProjectType_");
	}

	public static String getDatumName(DatumType type) {
		return readable(type, "TYPE_DATUM_");
	}

	public static String getHorizontalName(HorizontalType type) {
		return readable(type, "TYPE_HORIZONTAL_");
	}

	public static String getVerticalName(VerticalType type) {
		return readable(type, "TYPE_VERTUCAL_");
	}

	public static String getItrfName(ItrfType type) {
		return readable(type, "TYPE_");
	}

	// The exporters' names.
	public static String getProjectionTypeName(ProjectType type) {
		return getProjectionName(type);
	}

	public static String getDatumTypeName(DatumType type) {
		return getDatumName(type);
	}

	public static String getVerticalTypeName(VerticalType type) {
		return getVerticalName(type);
	}

	public static String getItrfTypeName(ItrfType type) {
		return getItrfName(type);
	}

	/** Name of the system's kind (its projection). */
	public static String getName(ProjectType type) {
		return getProjectionName(type);
	}

	/** The geoid interpolation method as its number. */
	public static String getGeoidModeName(int mode) {
		return String.valueOf(mode);
	}
}
