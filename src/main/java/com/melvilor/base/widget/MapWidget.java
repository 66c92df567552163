package com.melvilor.base.widget;

/**
 * State of the map drawing shared by the map views and the exporters: exportMode is set while the
 * layers and project data are drawn into an exported picture rather than onto the screen.
 */
public class MapWidget {

	public static boolean exportMode = false;
}
