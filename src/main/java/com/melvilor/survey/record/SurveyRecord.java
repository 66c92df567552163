package com.melvilor.survey.record;

import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One surveyed point as the project data store keeps it: a row of the point table.
 * Coordinates are kept local (getNEh) and geodetic (getBLH); the exporters read them under
 * several names.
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
	protected long recordTime = System.currentTimeMillis();

	// Local grid coordinate (north, east, height) and geodetic coordinate (latitude, longitude in
	// degrees, ellipsoidal height).
	private final tagNEhCoord neh = new tagNEhCoord();
	private final tagBLHCoord blh = new tagBLHCoord();

	// Free text payload (e.g. a SLAM position line) stored with the point.
	protected String data = "";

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

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long time) {
		recordTime = time;
	}

	public String getData() {
		return data;
	}

	public void setData(String text) {
		data = text == null ? "" : text;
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
			out.writeUTF(data);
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
			data = in.readUTF();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
