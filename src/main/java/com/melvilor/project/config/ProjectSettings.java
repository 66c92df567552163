/*
 * Keeps one shared set of project options whose fields mirror key/value rows of the open project's
 * store, read and written through ProjectData.getConfig and setConfig. getInstance creates the
 * object on first use and calls load() whenever the database object ProjectData holds is not the
 * one last read, so opening or closing a project refreshes the values on the next access. A key
 * that is absent, or a project that is not open, gives the field's initial value. Setters change
 * memory only until save() writes every field back under the same keys.
 */
package com.melvilor.project.config;

import com.melvilor.project.data.ProjectData;
import com.melvilor.project.setting.NameType;

/**
 * Settings of the open project, kept in its data store (table ProjectConfig). Setters take effect
 * in memory; save() writes them.
 */
public class ProjectSettings {

	private static ProjectSettings instance = null;

	/**
	 * These initial values also serve as the defaults load() falls back to for any key that is not
	 * stored.
	 */
	private NameType defaultNameType = NameType.DEFAULT_TYPE_SAME_PRE;
	private NameType nextNameType = NameType.DEFAULT_TYPE_STEP_ADD;
	private int nameStep = 1;
	private boolean confirmSave = true;
	private boolean editPointInfo = false;
	private boolean offsetEnabled = false;
	private double horizontalOffset = 0;
	private double verticalOffset = 0;
	private boolean pointAttributeEnabled = false;
	private String selectedRoadId = "";

	// Database the values were read from: they are read again when another project is open.
	private Object loadedFrom = null;

	public static ProjectSettings getInstance() {
		if (instance == null) {
			instance = new ProjectSettings();
		}
		// This compares object identity: ProjectData.open makes a new SQLiteDatabase and close
		// sets it to null, and either change triggers a reload. After a close, load() reads only
		// defaults and records null as its source.
		if (instance.loadedFrom != ProjectData.getInstance().getDatabase()) {
			instance.load();
		}
		return instance;
	}

	private void load() {
		ProjectData data = ProjectData.getInstance();
		loadedFrom = data.getDatabase();
		// The constructor is implicit and does not call load(), so this instance holds exactly the
		// field initialisers to use as defaults.
		ProjectSettings defaults = new ProjectSettings();
		defaultNameType = NameType.fromName(data.getConfig("DefaultNameType", defaults.defaultNameType.name()), defaults.defaultNameType);
		nextNameType = NameType.fromName(data.getConfig("NextNameType", defaults.nextNameType.name()), defaults.nextNameType);
		// Numbers and booleans are stored as their String.valueOf text (for example "1", "true" or
		// "0.0"). Boolean.parseBoolean gives false for any text other than "true", ignoring case.
		nameStep = Integer.parseInt(data.getConfig("NameStep", String.valueOf(defaults.nameStep)));
		confirmSave = Boolean.parseBoolean(data.getConfig("ConfirmSave", String.valueOf(defaults.confirmSave)));
		editPointInfo = Boolean.parseBoolean(data.getConfig("EditPointInfo", String.valueOf(defaults.editPointInfo)));
		offsetEnabled = Boolean.parseBoolean(data.getConfig("OffsetEnabled", String.valueOf(defaults.offsetEnabled)));
		horizontalOffset = Double.parseDouble(data.getConfig("HorizontalOffset", String.valueOf(defaults.horizontalOffset)));
		verticalOffset = Double.parseDouble(data.getConfig("VerticalOffset", String.valueOf(defaults.verticalOffset)));
		pointAttributeEnabled = Boolean.parseBoolean(data.getConfig("PointAttributeEnabled", String.valueOf(defaults.pointAttributeEnabled)));
		selectedRoadId = data.getConfig("SelectedRoadId", defaults.selectedRoadId);
	}

	/**
	 * Writes under the same keys load() reads. setConfig does nothing when no project is open, so
	 * the in-memory values are then lost at the next reload.
	 */
	public void save() {
		ProjectData data = ProjectData.getInstance();
		data.setConfig("DefaultNameType", defaultNameType.name());
		data.setConfig("NextNameType", nextNameType.name());
		data.setConfig("NameStep", String.valueOf(nameStep));
		data.setConfig("ConfirmSave", String.valueOf(confirmSave));
		data.setConfig("EditPointInfo", String.valueOf(editPointInfo));
		data.setConfig("OffsetEnabled", String.valueOf(offsetEnabled));
		data.setConfig("HorizontalOffset", String.valueOf(horizontalOffset));
		data.setConfig("VerticalOffset", String.valueOf(verticalOffset));
		data.setConfig("PointAttributeEnabled", String.valueOf(pointAttributeEnabled));
		data.setConfig("SelectedRoadId", selectedRoadId);
	}

	public NameType getDefaultNameType() {
		return defaultNameType;
	}

	public NameType getNextNameType() {
		return nextNameType;
	}

	/** Step added to the last point name for the next one. */
	public int getNameStep() {
		return nameStep;
	}

	/**
	 * Returns the same nameStep field as getNameStep.
	 */
	public int getPointNameIncrement() {
		return nameStep;
	}

	public boolean isConfirmSave() {
		return confirmSave;
	}

	public boolean isEditPointInfo() {
		return editPointInfo;
	}

	public boolean isOffsetEnabled() {
		return offsetEnabled;
	}

	public double getHorizontalOffset() {
		return horizontalOffset;
	}

	public double getVerticalOffset() {
		return verticalOffset;
	}

	public boolean isPointAttributeEnabled() {
		return pointAttributeEnabled;
	}

	/**
	 * The new value stays in memory until save() is called.
	 */
	public void setSelectedRoadId(String roadId) {
		selectedRoadId = roadId;
	}
}
