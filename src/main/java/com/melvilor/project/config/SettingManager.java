package com.melvilor.project.config;

import com.melvilor.project.data.ProjectData;

/**
 * Project settings of the drawing: the name of the current CAD layer. save() writes them to the
 * open project's data store.
 */
public class SettingManager {
	private static SettingManager instance = null;

	private String currentLayerName = null;

	public static SettingManager getInstance() {
		if (instance == null) {
			instance = new SettingManager();
		}
		return instance;
	}

	public String getCurrentLayerName() {
		return currentLayerName != null ? currentLayerName : ProjectData.getInstance().getConfig("CurrentLayerName", "");
	}

	public void setCurrentLayerName(String name) {
		currentLayerName = name;
	}

	public void save() {
		if (currentLayerName != null) {
			ProjectData.getInstance().setConfig("CurrentLayerName", currentLayerName);
			currentLayerName = null;
		}
	}
}
