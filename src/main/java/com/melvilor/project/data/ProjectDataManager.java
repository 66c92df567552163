package com.melvilor.project.data;

/**
 * The open project's data as the layer screens save it: the project's CAD layers are kept by
 * LayerManager in the project's data store.
 */
public class ProjectDataManager {
	private static ProjectDataManager instance = null;

	public static ProjectDataManager getInstance() {
		if (instance == null) {
			instance = new ProjectDataManager();
		}
		return instance;
	}

	/** Writes the project's layers back to its data store. */
	public void saveLayers() {
		LayerManager.getInstance().save();
	}
}
