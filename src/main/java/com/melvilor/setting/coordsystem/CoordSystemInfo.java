package com.melvilor.setting.coordsystem;

/**
 * One entry of the geoid model list: its display name and its file path ("@" stands for the geoid
 * directory).
 */
public class CoordSystemInfo {
	public String name = "";
	public String path = "";
}
