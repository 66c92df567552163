package com.melvilor.project;

import android.os.Environment;

import com.garnovex.app.model.project.Project;
import com.garnovex.app.model.project.ProjectInfo;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.project.backup.BackupManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.config.MileageSettings;
import com.melvilor.project.data.ProjectData;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordSystemType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Properties;

/**
 * Projects on the device: each one a folder under the work root's Project folder, holding its
 * SQLite data store (surveydata.db) and its Config, Photo, Image, Temp, Export, Data and Log folders.
 * The project opened last is opened again at the next start.
 */
public class ProjectManager2 implements Project, ProjectInfo, ProjectConfig {

	public static final String DATA_FILE_NAME = "surveydata.db";

	private static ProjectManager2 instance = null;

	private String rootPath = null;
	private String projectPath = "";
	private String projectName = "";
	private final MileageSettings mileageSettings = new MileageSettings();

	public static ProjectManager2 getInstance() {
		if (instance == null) {
			instance = new ProjectManager2();
		}
		return instance;
	}

	/** The open project, or null when none is open. */
	public static ProjectManager2 getCurrentProject() {
		return getInstance().isLoaded() ? getInstance() : null;
	}

	// ---------------------------------------------------------------- folders

	public String getRootDirectory() {
		if (rootPath == null) {
			rootPath = new File(Environment.getExternalStorageDirectory(), "SurveyWork").getAbsolutePath();
		}
		return makeDirectory(rootPath);
	}

	public String getRootPath() {
		return getRootDirectory();
	}

	public String getWorkPath() {
		return getRootDirectory();
	}

	/** Folder that holds one folder per project. */
	public String getProjectsDirectory() {
		return makeDirectory(getRootDirectory() + "/Project");
	}

	public String getGeoidDirectory() {
		return makeDirectory(getRootDirectory() + "/Geoid");
	}

	public String getGeoRootPath() {
		return makeDirectory(getRootDirectory() + "/GeoData");
	}

	public String getShapefileRootPath() {
		return makeDirectory(getRootDirectory() + "/Shapefile");
	}

	public String getProjectPath() {
		return projectPath;
	}

	@Override
	public String getProjectDirectory() {
		return projectPath;
	}

	private String getSubDirectory(String name) {
		if (projectPath.isEmpty()) {
			return makeDirectory(getRootDirectory() + "/" + name);
		}
		return makeDirectory(projectPath + "/" + name);
	}

	@Override
	public String getConfigDirectory() {
		return getSubDirectory("Config");
	}

	@Override
	public String getLogDirectory() {
		return getSubDirectory("Log");
	}

	public String getTempPath() {
		return getSubDirectory("Temp");
	}

	public String getTempDir() {
		return getTempPath();
	}

	public String getExportPath() {
		return getSubDirectory("Export");
	}

	public String getPhotoPath() {
		return getSubDirectory("Photo");
	}

	@Override
	public String getImagePath() {
		return getPhotoPath();
	}

	public String getDataDirectory() {
		return getSubDirectory("Data");
	}

	public String getGeoDataDirectory() {
		return getSubDirectory("GeoData");
	}

	/** Photos of a record are named by its id: id.jpg, id_2.jpg, ... */
	public String getPhotoName(long id) {
		return String.valueOf(id);
	}

	public String getImageName(long id) {
		return getPhotoName(id);
	}

	/** Coordinate system file of the project. */
	public String getSysFilePath() {
		return projectPath + "/CoordinateSys.xml";
	}

	public String getDataFileName() {
		return DATA_FILE_NAME;
	}

	/** Full path of the project's data file. */
	public String getFileName() {
		return projectPath + "/" + DATA_FILE_NAME;
	}

	private static String makeDirectory(String path) {
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	// ---------------------------------------------------------------- project list

	public ArrayList<String> getProjectList() {
		ArrayList<String> list = new ArrayList<>();
		File[] files = new File(getProjectsDirectory()).listFiles();
		if (files != null) {
			Arrays.sort(files);
			for (File file : files) {
				if (new File(file, DATA_FILE_NAME).exists()) {
					list.add(file.getName());
				}
			}
		}
		return list;
	}

	public boolean hasProject() {
		return !getProjectList().isEmpty();
	}

	public boolean isLoaded() {
		return ProjectData.getInstance().isOpen() && !projectPath.isEmpty();
	}

	/** Creates the project folder and data store and opens it. False if the name is empty or taken. */
	public boolean createProject(String name, String note, String operator, String company, String file) {
		if (name == null || name.trim().isEmpty() || name.contains("/")) {
			return false;
		}
		File folder = new File(getProjectsDirectory(), name);
		if (new File(folder, DATA_FILE_NAME).exists()) {
			return false;
		}
		folder.mkdirs();
		if (!openProjectPath(folder.getAbsolutePath())) {
			return false;
		}
		ProjectData data = ProjectData.getInstance();
		data.setConfig("Remark", note);
		data.setConfig("Operator", operator);
		data.setConfig("Company", company);
		data.setConfig("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
		// The project's change journal starts with its creation.
		BackupManager.getInstance().writeStateRecord(BackupType.TYPE_BACKUP_CREATE_PROJECT);
		return true;
	}

	/**
	 * Creates the project as above with its coordinate system: where it comes from, and for a
	 * local system its parameters (written to the project's coordinate system).
	 */
	public boolean createProject(String name, String note, String operator, String company, String file,
			CoordSystemType coordSystemType, tagCoordinateSystemParameter coordinateSystemParameter) {
		if (!createProject(name, note, operator, company, file)) {
			return false;
		}
		setCoordSystemType(coordSystemType);
		if (coordSystemType == CoordSystemType.SYSTEM_TYPE_LOCAL && coordinateSystemParameter != null) {
			CoordSystemSettings.getInstance().setCoordinateSystemParameter(coordinateSystemParameter);
			CoordSystemSettings.getInstance().save();
		}
		return true;
	}

	/** Opens the project opened last. */
	public boolean openProject() {
		String last = loadManagerConfig().getProperty("LastProject", "");
		if (last.isEmpty()) {
			return false;
		}
		return openProjectPath(last);
	}

	/** Opens a project by name, or by its folder or data file path when no name is given. */
	public boolean openProject(String name, String password, String file) {
		if (name != null && !name.isEmpty()) {
			return openProjectPath(new File(getProjectsDirectory(), name).getAbsolutePath());
		}
		if (file == null || file.isEmpty()) {
			return false;
		}
		File path = new File(file);
		if (path.getName().equals(DATA_FILE_NAME)) {
			path = path.getParentFile();
		}
		return openProjectPath(path.getAbsolutePath());
	}

	private boolean openProjectPath(String path) {
		close();
		File folder = new File(path);
		if (!folder.isDirectory()) {
			return false;
		}
		if (!ProjectData.getInstance().open(new File(folder, DATA_FILE_NAME).getAbsolutePath(), folder.getName())) {
			return false;
		}
		projectPath = folder.getAbsolutePath();
		projectName = folder.getName();
		Properties properties = loadManagerConfig();
		properties.setProperty("LastProject", projectPath);
		saveManagerConfig(properties);
		return true;
	}

	public void close() {
		ProjectData.getInstance().close();
		projectPath = "";
		projectName = "";
	}

	/** Deletes a project folder with all its files; the open project cannot be deleted. */
	public boolean deleteProject(String name) {
		File folder = new File(getProjectsDirectory(), name);
		if (name.isEmpty() || !folder.isDirectory() || folder.getAbsolutePath().equals(projectPath)) {
			return false;
		}
		return deleteTree(folder);
	}

	private static boolean deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		return file.delete();
	}

	private Properties loadManagerConfig() {
		Properties properties = new Properties();
		File file = new File(getRootDirectory(), "ProjectManager.properties");
		if (file.exists()) {
			try (FileInputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (Exception e) {
			}
		}
		return properties;
	}

	private void saveManagerConfig(Properties properties) {
		try (FileOutputStream out = new FileOutputStream(new File(getRootDirectory(), "ProjectManager.properties"))) {
			properties.store(out, null);
		} catch (Exception e) {
		}
	}

	// ---------------------------------------------------------------- project info

	@Override
	public String getProjectName() {
		return projectName;
	}

	public String getName() {
		return projectName;
	}

	public ProjectInfo getProjectInfo() {
		return this;
	}

	public MileageSettings getMileageSettings() {
		return mileageSettings;
	}

	@Override
	public String getOperator() {
		return ProjectData.getInstance().getConfig("Operator", "");
	}

	public void setOperator(String operator) {
		ProjectData.getInstance().setConfig("Operator", operator);
	}

	public String getCompany() {
		return ProjectData.getInstance().getConfig("Company", "");
	}

	public void setCompany(String company) {
		ProjectData.getInstance().setConfig("Company", company);
	}

	public String getRemark() {
		return ProjectData.getInstance().getConfig("Remark", "");
	}

	public void setRemark(String remark) {
		ProjectData.getInstance().setConfig("Remark", remark);
	}

	/** Name of the project's coordinate system; "" until one is chosen. */
	public String getCoordSystemName() {
		return ProjectData.getInstance().getConfig("CoordSystemName", "");
	}

	public String getProjectDetail() {
		return getCoordSystemName();
	}

	/** "yyyy-MM-dd HH:mm:ss" */
	public String getCreateTime() {
		return ProjectData.getInstance().getConfig("CreateTime", "");
	}

	public String getCreatedTime() {
		return getCreateTime();
	}

	/** Scale factor applied to TPS distances. */
	public double getScale() {
		return Double.parseDouble(ProjectData.getInstance().getConfig("Scale", "1"));
	}

	public String getDefaultPointName() {
		return ProjectData.getInstance().getConfig("DefaultPointName", "Pt1");
	}

	public boolean isAutoSyncEnabled() {
		return Boolean.parseBoolean(ProjectData.getInstance().getConfig("AutoSync", "false"));
	}

	/** A project without a password refuses every input. */
	public boolean verifyPassword(String password) {
		String stored = ProjectData.getInstance().getConfig("Password", "");
		return !stored.isEmpty() && stored.equals(password);
	}

	/** The info is written to the data store as it is set; this only checks that it is open. */
	public boolean saveProjectInfo() {
		return ProjectData.getInstance().isOpen();
	}

	// ---------------------------------------------------------------- units and formats (project settings)

	private static int configInt(String key) {
		try {
			return Integer.parseInt(ProjectData.getInstance().getConfig(key, "0"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The project's distance unit (metres until one is set). */
	/** The project's coordinate system, as the input fields use it (typed values in its unit). */
	public CoordSystemSettings getCoordinateSystem() {
		return CoordSystemSettings.getInstance();
	}

	public UnitConverter getDistanceUnit() {
		return UnitConverter.fromValue(configInt("DistanceUnit"));
	}

	public UnitConverter getUnitConverter() {
		return getDistanceUnit();
	}

	public void setDistanceUnit(UnitConverter unit) {
		ProjectData.getInstance().setConfig("DistanceUnit", String.valueOf(unit.getValue()));
	}

	/** How the project shows angles. */
	public AngleFormatter getAngleFormat() {
		return AngleFormatter.fromValue(configInt("AngleFormat"));
	}

	public AngleFormatter getAngleFormatter() {
		return getAngleFormat();
	}

	public void setAngleFormat(AngleFormatter format) {
		ProjectData.getInstance().setConfig("AngleFormat", String.valueOf(format.getValue()));
	}

	/** How the project writes angles into exported files (the secondary format). */
	public AngleFormatter getAngleOutputFormat() {
		return AngleFormatter.fromValue(configInt("AngleOutputFormat"));
	}

	public AngleFormatter getSecondaryAngleFormatter() {
		return getAngleOutputFormat();
	}

	public void setAngleOutputFormat(AngleFormatter format) {
		ProjectData.getInstance().setConfig("AngleOutputFormat", String.valueOf(format.getValue()));
	}

	/** Where the project's coordinate system comes from (local parameters until set). */
	public CoordSystemType getCoordSystemType() {
		return CoordSystemType.fromValue(configInt("CoordSystemType"));
	}

	public CoordSystemType getSystemType() {
		return getCoordSystemType();
	}

	public CoordSystemType getCoordinateSystemType() {
		return getCoordSystemType();
	}

	public void setCoordSystemType(CoordSystemType type) {
		ProjectData.getInstance().setConfig("CoordSystemType", String.valueOf(type.getValue()));
	}
}
