package com.melvilor.survey.record;

import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.RecordCodec;
import com.melvilor.setting.coordsystem.CoordSystemType;
import com.melvilor.software.station.GnssSolutionInfo;
import com.melvilor.survey.stakeout.StakeoutPoint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

/**
 * One surveyed point as the project data store keeps it: a row of the point table.
 * Coordinates are kept local (getNEh) and geodetic (getBLH); the exporters read them under
 * several names. The measured data the point came from hangs off it as sub-records (GNSS
 * observation, total-station and measure records, groups of child record ids, stake-out and
 * control-point data); the project store keeps them with the point (SUB_RECORDS).
 */
public class SurveyRecord {

	public long id = -1;
	public String name = "";
	public String code = "";
	public String note = "";
	public String description = "";
	public String remark = "";
	public String pointName = "";
	public long pointId = -1;
	public long stationId = -1;
	public long sourceId = -1;
	public int flags = 0;
	public String tableName = "SurveyPoint";

	protected int pointType = 0;
	// When the point was recorded (milliseconds since 1970).
	public long recordTime = System.currentTimeMillis();

	// Local grid coordinate (north, east, height) and geodetic coordinate (latitude, longitude in
	// degrees, ellipsoidal height).
	private final tagNEhCoord neh = new tagNEhCoord();
	private final tagBLHCoord blh = new tagBLHCoord();

	// Free text payload (e.g. a SLAM position line) stored with the point.
	private String text = "";

	/** The sub-records stored with the point, by field name. */
	public static final String[] SUB_RECORDS = {"data", "tpsRecord", "measure", "gnss", "group", "observationGroup",
			"pointGroup", "pointSource", "smoothInfo", "primarySource", "inputSource",
			"computedSource", "measureSource", "laserIntersection", "stakeout", "stakeInfo", "stationData",
			"offsetData", "inputData"};

	// Total-station data: extended (station + observation), radiation or resection record.
	public RecordData data = null;
	public TpsRecordBase tpsRecord = null;
	// The measurement from the point's origin to the point (laser shot, offset).
	public MeasureRecord measure = null;
	// The GNSS observation the point was taken with.
	public SurveyLocation gnss = null;
	// Child records the point was computed from (ids in the project store).
	public RecordGroup group = null;
	public RecordGroup observationGroup = null;
	public RecordGroup pointGroup = null;
	public RecordGroup pointSource = null;
	public RecordGroup smoothInfo = null;
	public RecordGroup primarySource = null;
	public RecordGroup inputSource = null;
	public RecordGroup computedSource = null;
	public RecordGroup measureSource = null;
	// The laser shots the point was computed from (an intersection, or shots averaged).
	public LaserIntersection laserIntersection = null;
	public StakeoutPoint stakeout = null;
	public StakeInfo stakeInfo = null;
	// A control point's observation summary, read from gnss.
	public final transient ControlPointData controlData = new ControlPointData(this);
	public GnssSolutionInfo stationData = null;
	public OffsetMeasureRecord offsetData = null;
	public PointInfo inputData = null;

	public SurveyRecord() {
	}

	public SurveyRecord(PointType type) {
		pointType = type.getValue();
	}

	public PointType getPointType() {
		return PointType.fromValue(pointType);
	}

	public void setPointType(PointType type) {
		pointType = type.getValue();
	}

	public int getPointTypeValue() {
		return pointType;
	}

	public void setPointTypeValue(int value) {
		pointType = value;
	}

	public tagNEhCoord getNEh() {
		return neh;
	}

	public tagNEhCoord getNEhCoord() {
		return neh;
	}

	public tagNEhCoord getNehCoord() {
		return neh;
	}

	public tagNEhCoord getNeh() {
		return neh;
	}

	public tagNEhCoord getLocalCoord() {
		return neh;
	}

	public tagNEhCoord getCoord() {
		return neh;
	}

	public tagNEhCoord getCoordinate() {
		return neh;
	}

	public tagBLHCoord getBLH() {
		return blh;
	}

	public tagBLHCoord getBLHCoord() {
		return blh;
	}

	public tagBLHCoord getBlhCoord() {
		return blh;
	}

	public tagDateTime getRecordTime() {
		return getDateTime();
	}

	public void setRecordTime(long time) {
		recordTime = time;
	}

	public String getData() {
		return text;
	}

	public void setData(String value) {
		text = value == null ? "" : value;
	}

	/** When the point was recorded, in local time. */
	public tagDateTime getDateTime() {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(recordTime);
		tagDateTime dateTime = new tagDateTime();
		dateTime.setYear(calendar.get(Calendar.YEAR));
		dateTime.setMonth(calendar.get(Calendar.MONTH) + 1);
		dateTime.setDay(calendar.get(Calendar.DAY_OF_MONTH));
		dateTime.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		dateTime.setMinute(calendar.get(Calendar.MINUTE));
		dateTime.setSecond(calendar.get(Calendar.SECOND));
		dateTime.setMillisecond(calendar.get(Calendar.MILLISECOND));
		return dateTime;
	}

	public tagDateTime getTime() {
		return getDateTime();
	}

	public SurveyLocation getGnssObservation() {
		return gnss;
	}

	public SurveyLocation getObservation() {
		return gnss;
	}

	public SurveyLocation getGnssData() {
		return gnss;
	}

	public SurveyLocation getGnssSolution() {
		return gnss;
	}

	/** Where the point's data came from: its point type. */
	public PointType getDataType() {
		return getPointType();
	}

	public PointType getStorageMode() {
		return getPointType();
	}

	/** Kind of coordinate system the grid coordinate is in: the project's. */
	public CoordSystemType getCoordSystem() {
		return ProjectManager2.getInstance().getCoordSystemType();
	}

	/** Takes the point's coordinates from its GNSS observation (its ground point). */
	public void update() {
		if (gnss == null) {
			return;
		}
		blh.setLatitude(gnss.getBlhCoord().getLatitude());
		blh.setLongitude(gnss.getBlhCoord().getLongitude());
		blh.setHeight(gnss.getBlhCoord().getHeight());
		neh.set(gnss.getNEhCoord());
	}

	/** The sub-records as stored with the point (JSON text; empty without any). */
	public String getSubRecords() {
		return RecordCodec.toJson(this, SUB_RECORDS);
	}

	public void setSubRecords(String json) {
		RecordCodec.fill(this, json, SUB_RECORDS);
	}

	public void copyFrom(SurveyRecord other) {
		fromBytes(other.toBytes());
		id = other.id;
	}

	/**
	 * Record body for the project change journal (the BackupManager): all stored columns.
	 */
	public byte[] toBytes() {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try (DataOutputStream out = new DataOutputStream(buffer)) {
			out.writeLong(id);
			out.writeUTF(name);
			out.writeUTF(code);
			out.writeUTF(note);
			out.writeUTF(description);
			out.writeUTF(remark);
			out.writeUTF(pointName);
			out.writeLong(pointId);
			out.writeLong(stationId);
			out.writeLong(sourceId);
			out.writeInt(flags);
			out.writeUTF(tableName);
			out.writeInt(pointType);
			out.writeLong(recordTime);
			out.writeDouble(neh.getNorth());
			out.writeDouble(neh.getEast());
			out.writeDouble(neh.getHeight());
			out.writeDouble(blh.getLatitude());
			out.writeDouble(blh.getLongitude());
			out.writeDouble(blh.getHeight());
			out.writeUTF(text);
			byte[] subRecords = getSubRecords().getBytes(StandardCharsets.UTF_8);
			out.writeInt(subRecords.length);
			out.write(subRecords);
		} catch (Exception e) {
			return new byte[0];
		}
		return buffer.toByteArray();
	}

	public boolean fromBytes(byte[] bytes) {
		try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
			id = in.readLong();
			name = in.readUTF();
			code = in.readUTF();
			note = in.readUTF();
			description = in.readUTF();
			remark = in.readUTF();
			pointName = in.readUTF();
			pointId = in.readLong();
			stationId = in.readLong();
			sourceId = in.readLong();
			flags = in.readInt();
			tableName = in.readUTF();
			pointType = in.readInt();
			recordTime = in.readLong();
			neh.setNorth(in.readDouble());
			neh.setEast(in.readDouble());
			neh.setHeight(in.readDouble());
			blh.setLatitude(in.readDouble());
			blh.setLongitude(in.readDouble());
			blh.setHeight(in.readDouble());
			text = in.readUTF();
			byte[] subRecords = new byte[in.readInt()];
			in.readFully(subRecords);
			setSubRecords(new String(subRecords, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
