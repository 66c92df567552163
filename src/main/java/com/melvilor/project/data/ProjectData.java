package com.melvilor.project.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.project.backup.BackupManager;
import com.melvilor.project.backup.BackupType;
import com.melvilor.project.backup.PointDeleteRecord;
import com.melvilor.project.backup.ProjectBasicInfo;
import com.melvilor.project.backup.ProjectPropertyInfo;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.software.setting.PositionSolution;
import com.melvilor.software.station.GnssSolutionInfo;
import com.melvilor.survey.record.ExtendedSurveyRecord;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.RecordAttachment;
import com.melvilor.survey.record.SurveyLocation;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.road.RoadDesignManager;
import com.melvilor.survey.road.RoadSection;
import com.melvilor.lineroadlib.CStakeRoadManage;

import java.util.ArrayList;

/**
 * The project data store: one SQLite database per project (surveydata.db in the project folder).
 * Survey points (with their sub-records as JSON in the Records column), the child records a point
 * was measured from (RecordItem: GNSS observations, laser shots, total-station records, reference
 * stations, attachments; Data is the record as JSON, Type its class), CAD layers and entities, and
 * the project's key/value settings live here.
 */
public class ProjectData {

	public static final String POINT_TABLE = "SurveyPoint";
	public static final String CONFIG_TABLE = "ProjectConfig";
	public static final String ITEM_TABLE = "RecordItem";

	private static ProjectData instance = null;

	private SQLiteDatabase database = null;

	// Name of the open project.
	public String name = "";

	// The project's location: the origin its relative (AR) coordinates are taken from.
	public final tagBLHCoord originCoord = new tagBLHCoord();
	public final tagBLHCoord projectLocation = originCoord;

	// Offset added to positions when the base offset is enabled.
	public final tagBLHCoord baseCoord = new tagBLHCoord();

	public static ProjectData getInstance() {
		if (instance == null) {
			instance = new ProjectData();
		}
		return instance;
	}

	public static ProjectData getCurrent() {
		return getInstance();
	}

	/** The road design that a mileage and offset lie on: its place among the project's designs and its mileage range; null when none. */
	public RoadSection findSection(double mileage, double offset) {
		RoadDesignManager designs = RoadDesignManager.getInstance();
		for (int i = 0; i < designs.getDesignCount(); i++) {
			CStakeRoadManage design = designs.getDesign(i);
			if (design.getPosition(mileage, offset, new double[3])) {
				return new RoadSection(i, design.getStartMileage(), design.getEndMileage());
			}
		}
		return null;
	}

	/** Opens (and creates where missing) the project database file. */
	public boolean open(String dbPath, String projectName) {
		close();
		try {
			database = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
			database.execSQL("CREATE TABLE IF NOT EXISTS " + POINT_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "Name TEXT, Code TEXT, Note TEXT, Description TEXT, Remark TEXT, PointName TEXT, "
					+ "PointId INTEGER, StationId INTEGER, SourceId INTEGER, Flags INTEGER, PointType INTEGER, "
					+ "RecordTime INTEGER, North REAL, East REAL, Height REAL, Latitude REAL, Longitude REAL, "
					+ "Altitude REAL, Data TEXT, Records TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS " + ITEM_TABLE + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "PointId INTEGER, Type TEXT, Data TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS CadLayerTable (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "LayerName TEXT, LayerColor INTEGER, LayerVisible INTEGER, SelectEnable INTEGER, "
					+ "ConstantWidth REAL, LineStyle INTEGER, PointConfig TEXT)");
			database.execSQL("CREATE TABLE IF NOT EXISTS CadEntityTable (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ "LayerID INTEGER, EntityType INTEGER, EntityColor INTEGER, ValueDetails TEXT, State INTEGER DEFAULT 0)");
			database.execSQL("CREATE TABLE IF NOT EXISTS " + CONFIG_TABLE + " (Key TEXT PRIMARY KEY, Value TEXT)");
		} catch (Exception e) {
			close();
			return false;
		}
		name = projectName;
		originCoord.setLatitude(Double.parseDouble(getConfig("OriginLatitude", "0")));
		originCoord.setLongitude(Double.parseDouble(getConfig("OriginLongitude", "0")));
		originCoord.setHeight(Double.parseDouble(getConfig("OriginHeight", "0")));
		baseCoord.setLatitude(Double.parseDouble(getConfig("BaseOffsetLatitude", "0")));
		baseCoord.setLongitude(Double.parseDouble(getConfig("BaseOffsetLongitude", "0")));
		baseCoord.setHeight(Double.parseDouble(getConfig("BaseOffsetHeight", "0")));
		return true;
	}

	/** The open project's position offset (its base offset) as the solution applies it; null without a project. */
	public static PositionSolution getPositionSolution() {
		ProjectData data = getInstance();
		if (!data.isOpen()) {
			return null;
		}
		PositionSolution solution = new PositionSolution();
		solution.setEnabled(data.isOffsetEnabled());
		solution.offset.setLatitude(data.baseCoord.getLatitude());
		solution.offset.setLongitude(data.baseCoord.getLongitude());
		solution.offset.setHeight(data.baseCoord.getHeight());
		return solution;
	}

	public boolean isOffsetEnabled() {
		return Boolean.parseBoolean(getConfig("BaseOffsetEnabled", "false"));
	}

	public void close() {
		if (database != null && database.isOpen()) {
			database.close();
		}
		database = null;
		name = "";
	}

	public boolean isOpen() {
		return database != null && database.isOpen();
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	// ---------------------------------------------------------------- key/value settings

	public String getConfig(String key, String defaultValue) {
		if (!isOpen()) {
			return defaultValue;
		}
		try (Cursor cursor = database.rawQuery("SELECT Value FROM " + CONFIG_TABLE + " WHERE Key = ?", new String[]{key})) {
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		}
		return defaultValue;
	}

	public void setConfig(String key, String value) {
		if (!isOpen()) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("Key", key);
		values.put("Value", value);
		database.insertWithOnConflict(CONFIG_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	// ---------------------------------------------------------------- survey points

	private static ContentValues toValues(SurveyRecord record) {
		ContentValues values = new ContentValues();
		values.put("Name", record.name);
		values.put("Code", record.code);
		values.put("Note", record.note);
		values.put("Description", record.description);
		values.put("Remark", record.remark);
		values.put("PointName", record.pointName);
		values.put("PointId", record.pointId);
		values.put("StationId", record.stationId);
		values.put("SourceId", record.sourceId);
		values.put("Flags", record.flags);
		values.put("PointType", record.getPointTypeValue());
		values.put("RecordTime", record.recordTime);
		values.put("North", record.getNEh().getNorth());
		values.put("East", record.getNEh().getEast());
		values.put("Height", record.getNEh().getHeight());
		values.put("Latitude", record.getBLH().getLatitude());
		values.put("Longitude", record.getBLH().getLongitude());
		values.put("Altitude", record.getBLH().getHeight());
		values.put("Data", record.getData());
		values.put("Records", record.getSubRecords());
		return values;
	}

	private static SurveyRecord fromCursor(Cursor cursor) {
		return fromCursor(cursor, true);
	}

	private static SurveyRecord fromCursor(Cursor cursor, boolean withSubRecords) {
		SurveyRecord record = new SurveyRecord();
		record.id = cursor.getLong(cursor.getColumnIndexOrThrow("ID"));
		record.name = cursor.getString(cursor.getColumnIndexOrThrow("Name"));
		record.code = cursor.getString(cursor.getColumnIndexOrThrow("Code"));
		record.note = cursor.getString(cursor.getColumnIndexOrThrow("Note"));
		record.description = cursor.getString(cursor.getColumnIndexOrThrow("Description"));
		record.remark = cursor.getString(cursor.getColumnIndexOrThrow("Remark"));
		record.pointName = cursor.getString(cursor.getColumnIndexOrThrow("PointName"));
		record.pointId = cursor.getLong(cursor.getColumnIndexOrThrow("PointId"));
		record.stationId = cursor.getLong(cursor.getColumnIndexOrThrow("StationId"));
		record.sourceId = cursor.getLong(cursor.getColumnIndexOrThrow("SourceId"));
		record.flags = cursor.getInt(cursor.getColumnIndexOrThrow("Flags"));
		record.setPointTypeValue(cursor.getInt(cursor.getColumnIndexOrThrow("PointType")));
		record.setRecordTime(cursor.getLong(cursor.getColumnIndexOrThrow("RecordTime")));
		record.getNEh().setNorth(cursor.getDouble(cursor.getColumnIndexOrThrow("North")));
		record.getNEh().setEast(cursor.getDouble(cursor.getColumnIndexOrThrow("East")));
		record.getNEh().setHeight(cursor.getDouble(cursor.getColumnIndexOrThrow("Height")));
		record.getBLH().setLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Latitude")));
		record.getBLH().setLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("Longitude")));
		record.getBLH().setHeight(cursor.getDouble(cursor.getColumnIndexOrThrow("Altitude")));
		record.setData(cursor.getString(cursor.getColumnIndexOrThrow("Data")));
		if (withSubRecords) {
			record.setSubRecords(cursor.getString(cursor.getColumnIndexOrThrow("Records")));
		}
		return record;
	}

	/** Stores a new point; returns its id, or -1 when no project is open. */
	public long insertPoint(SurveyRecord record) {
		if (!isOpen()) {
			return -1;
		}
		record.id = database.insert(POINT_TABLE, null, toValues(record));
		if (record.id >= 0) {
			BackupManager.getInstance().writeRecord(BackupType.TYPE_BACKUP_SURVEY_POINT_APPEND, record.toBytes());
		}
		return record.id;
	}

	/** Stores the changed point; the change goes into the project's journal. */
	public boolean updatePoint(SurveyRecord record) {
		if (!isOpen() || record.id < 0) {
			return false;
		}
		boolean updated = database.update(POINT_TABLE, toValues(record), "ID = ?", new String[]{String.valueOf(record.id)}) > 0;
		if (updated) {
			BackupManager.getInstance().writeRecord(BackupType.TYPE_BACKUP_SURVEY_POINT_UPDATE, record.toBytes());
		}
		return updated;
	}

	/** Appends a point keeping its id (a point replayed from a journal); it joins this project's journal. */
	public boolean appendSurveyPoint(SurveyRecord record) {
		if (!isOpen()) {
			return false;
		}
		ContentValues values = toValues(record);
		if (record.id >= 0) {
			values.put("ID", record.id);
		}
		boolean appended = database.insertWithOnConflict(POINT_TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE) >= 0;
		if (appended) {
			BackupManager.getInstance().writeRecord(BackupType.TYPE_BACKUP_SURVEY_POINT_APPEND, record.toBytes());
		}
		return appended;
	}

	public boolean updateSurveyPoint(SurveyRecord record) {
		return updatePoint(record);
	}

	public boolean deleteSurveyPoint(long id, String tableName, int pointType) {
		if (!isOpen()) {
			return false;
		}
		String table = (tableName == null || tableName.isEmpty()) ? POINT_TABLE : tableName;
		boolean deleted = database.delete("[" + table + "]", "ID = ? AND PointType = ?",
				new String[]{String.valueOf(id), String.valueOf(pointType)}) > 0;
		if (deleted) {
			PointDeleteRecord entry = new PointDeleteRecord();
			entry.id = id;
			entry.tableName = table;
			entry.pointType = pointType;
			BackupManager.getInstance().writeData(entry);
		}
		return deleted;
	}

	/** Adds a stake-out point row (its data text and point type) to the named point table. */
	public boolean appendStakeoutPoint(String pointData, String tableName, int pointType) {
		if (!isOpen()) {
			return false;
		}
		String table = "[" + tableName.replace("]", "]]") + "]";
		database.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, PointData TEXT, PointType INTEGER)");
		ContentValues values = new ContentValues();
		values.put("PointData", pointData);
		values.put("PointType", pointType);
		return database.insert(table, null, values) >= 0;
	}

	public SurveyRecord getRecord(long id) {
		if (!isOpen()) {
			return null;
		}
		try (Cursor cursor = database.rawQuery("SELECT * FROM " + POINT_TABLE + " WHERE ID = ?", new String[]{String.valueOf(id)})) {
			if (cursor.moveToFirst()) {
				return fromCursor(cursor);
			}
		}
		return null;
	}

	/**
	 * A point, with its sub-records when withSubRecords is set. The point's attachment is not part
	 * of the record: getAttachment(id) reads it, whatever withAttachment says.
	 */
	public SurveyRecord getRecord(long id, boolean withSubRecords, boolean withAttachment) {
		if (!isOpen()) {
			return null;
		}
		try (Cursor cursor = database.rawQuery("SELECT * FROM " + POINT_TABLE + " WHERE ID = ?", new String[]{String.valueOf(id)})) {
			if (cursor.moveToFirst()) {
				return fromCursor(cursor, withSubRecords);
			}
		}
		return null;
	}

	public SurveyRecord getSurveyRecord(long id) {
		return getRecord(id);
	}

	public SurveyRecord getSurveyRecord(long id, boolean withSubRecords, boolean withAttachment) {
		return getRecord(id, withSubRecords, withAttachment);
	}

	public SurveyRecord getRecordById(long id) {
		return getRecord(id);
	}

	// ---------------------------------------------------------------- child records of the points

	/** Stores a child record of a point (or of none: pointId -1); returns its id, -1 when no project is open. */
	public long insertItem(long pointId, Object item) {
		if (!isOpen()) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("PointId", pointId);
		values.put("Type", item.getClass().getSimpleName());
		values.put("Data", RecordCodec.toJson(item));
		return database.insert(ITEM_TABLE, null, values);
	}

	/** Stores one laser shot taken for the point; returns its id. */
	public long insertLaserRecord(long pointId, LaserRecord record) {
		return insertItem(pointId, record);
	}

	/** The child record of that id when it is of the given kind; null otherwise. */
	public <T> T getItem(long id, Class<T> type) {
		if (!isOpen()) {
			return null;
		}
		try (Cursor cursor = database.rawQuery("SELECT Data FROM " + ITEM_TABLE + " WHERE ID = ?", new String[]{String.valueOf(id)})) {
			if (cursor.moveToFirst()) {
				return RecordCodec.fromJson(cursor.getString(0), type);
			}
		}
		return null;
	}

	public LaserRecord getLaserRecord(long id) {
		return getItem(id, LaserRecord.class);
	}

	public LaserRecord getTpsSurveyRecord(long id) {
		return getLaserRecord(id);
	}

	public SurveyLocation getGnssObservation(long id) {
		return getItem(id, SurveyLocation.class);
	}

	public SurveyLocation getGnssRecord(long id) {
		return getGnssObservation(id);
	}

	public SurveyLocation getObservation(long id) {
		return getGnssObservation(id);
	}

	public ExtendedSurveyRecord getExtendedRecord(long id) {
		return getItem(id, ExtendedSurveyRecord.class);
	}

	/** A reference (base) station stored for the points measured from it (SurveyRecord.stationId). */
	public tagGnssRefStationItem getItemById(long id) {
		return getItem(id, tagGnssRefStationItem.class);
	}

	/** Keeps the attachment of a point, replacing the one of its kind it had. */
	public long setAttachment(long pointId, RecordAttachment attachment) {
		if (!isOpen()) {
			return -1;
		}
		database.delete(ITEM_TABLE, "PointId = ? AND Type = ?", new String[]{String.valueOf(pointId), attachment.getClass().getSimpleName()});
		return insertItem(pointId, attachment);
	}

	/** The attachment of a point (e.g. its custom attributes); null when it has none. */
	public RecordAttachment getAttachment(long pointId) {
		if (!isOpen()) {
			return null;
		}
		try (Cursor cursor = database.rawQuery("SELECT ID FROM " + ITEM_TABLE + " WHERE PointId = ? ORDER BY ID DESC",
				new String[]{String.valueOf(pointId)})) {
			while (cursor.moveToNext()) {
				RecordAttachment attachment = getItem(cursor.getLong(0), RecordAttachment.class);
				if (attachment != null) {
					return attachment;
				}
			}
		}
		return null;
	}

	/**
	 * The station set-up of the station of that name: the latest total-station record measured from
	 * it that carries one; null when none.
	 */
	public GnssSolutionInfo findSolution(String pointName) {
		if (!isOpen()) {
			return null;
		}
		try (Cursor cursor = database.rawQuery("SELECT * FROM " + POINT_TABLE + " WHERE Records IS NOT NULL AND Records <> '' ORDER BY ID DESC", null)) {
			while (cursor.moveToNext()) {
				SurveyRecord record = fromCursor(cursor);
				GnssSolutionInfo solution = record.stationData;
				if (solution == null && record.data instanceof ExtendedSurveyRecord) {
					solution = ((ExtendedSurveyRecord) record.data).getSolutionInfo();
				}
				if (solution != null && solution.stationPoint.name.equals(pointName)) {
					return solution;
				}
			}
		}
		return null;
	}

	/** All points in the order they were stored. */
	public ArrayList<SurveyRecord> getRecordList() {
		ArrayList<SurveyRecord> list = new ArrayList<>();
		if (!isOpen()) {
			return list;
		}
		try (Cursor cursor = database.rawQuery("SELECT * FROM " + POINT_TABLE + " ORDER BY ID", null)) {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		}
		return list;
	}

	public ArrayList<Long> getAllRecordIds() {
		ArrayList<Long> list = new ArrayList<>();
		if (!isOpen()) {
			return list;
		}
		try (Cursor cursor = database.rawQuery("SELECT ID FROM " + POINT_TABLE + " ORDER BY ID", null)) {
			while (cursor.moveToNext()) {
				list.add(cursor.getLong(0));
			}
		}
		return list;
	}

	/** The records measured for one point (the point's own row and those that name it as their point). */
	public ArrayList<SurveyRecord> getRecordsByPointId(long pointId) {
		ArrayList<SurveyRecord> list = new ArrayList<>();
		if (!isOpen()) {
			return list;
		}
		try (Cursor cursor = database.rawQuery("SELECT * FROM " + POINT_TABLE + " WHERE ID = ? OR PointId = ? ORDER BY ID",
				new String[]{String.valueOf(pointId), String.valueOf(pointId)})) {
			while (cursor.moveToNext()) {
				list.add(fromCursor(cursor));
			}
		}
		return list;
	}

	// ---------------------------------------------------------------- tables, CAD data

	public void dropTable(String tableName) {
		if (isOpen()) {
			database.execSQL("DROP TABLE IF EXISTS [" + tableName.replace("]", "]]") + "]");
		}
	}

	/** Deletes the CAD entities of the layer of that name. */
	public void deleteLayerData(String layerName) {
		if (isOpen()) {
			database.delete("CadEntityTable", "LayerID IN (SELECT ID FROM CadLayerTable WHERE LayerName = ?)", new String[]{layerName});
		}
	}

	/** Deletes one CAD entity. */
	public void deleteData(long id) {
		if (isOpen()) {
			database.delete("CadEntityTable", "ID = ?", new String[]{String.valueOf(id)});
		}
	}

	/** Deletes a CAD layer and its entities. */
	public void cleanCadLayer(long layerId) {
		if (isOpen()) {
			database.delete("CadEntityTable", "LayerID = ?", new String[]{String.valueOf(layerId)});
			database.delete("CadLayerTable", "ID = ?", new String[]{String.valueOf(layerId)});
		}
	}

	/** Deletes every entity of a layer, keeping the layer. */
	public void resetData(long layerId) {
		if (isOpen()) {
			database.delete("CadEntityTable", "LayerID = ?", new String[]{String.valueOf(layerId)});
		}
	}

	/** Deletes the entities of a layer that are in the given state. */
	public void cleanData(long layerId, int state) {
		if (isOpen()) {
			database.delete("CadEntityTable", "LayerID = ? AND State = ?", new String[]{String.valueOf(layerId), String.valueOf(state)});
		}
	}

	public void setExportHeaderFormat(String format) {
		setConfig("ExportHeaderFormat", format);
	}

	public void setFixedHeight(double height, boolean slopeMeasure) {
		setConfig("FixedHeight", String.valueOf(height));
		setConfig("FixedHeightSlope", String.valueOf(slopeMeasure));
	}

	/** Replaces the text payload (Data) of one row of a point table. */
	public boolean updateText(String tableName, String id, String text) {
		if (database == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("Data", text);
		try {
			return database.update("[" + tableName + "]", values, "ID = ?", new String[]{id}) > 0;
		} catch (Exception e) {
			return false;
		}
	}

	/** Keeps an RTCM coordinate system (as broadcast by a reference station) under its name. */
	public void setRtcmParameter(String name, tagRtcmCoordinateSystemParameter parameter) {
		setConfig("RtcmParameter." + name, parameter.toString());
	}

	public void setProjectBasicInfo(ProjectBasicInfo info) {
		setConfig("Operator", info.operator);
		setConfig("Company", info.company);
		setConfig("Remark", info.remark);
	}

	public void setProjectPropertyInfo(ProjectPropertyInfo info) {
		for (int i = 0; i < info.names.size() && i < info.values.size(); i++) {
			setConfig(info.names.get(i), info.values.get(i));
		}
	}
}
