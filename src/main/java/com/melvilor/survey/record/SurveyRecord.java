package com.melvilor.survey.record;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One surveyed point as the project data store keeps it: a row of the point table.
 * Coordinates are kept local (north, east, height) and geodetic (latitude, longitude, altitude).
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

	public double north = 0;
	public double east = 0;
	public double height = 0;
	public double latitude = 0;
	public double longitude = 0;
	public double altitude = 0;

	// Free text payload (e.g. a SLAM position line) stored with the point.
	protected String data = "";

	public int getPointTypeValue() {
		return pointType;
	}

	public void setPointTypeValue(int value) {
		pointType = value;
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
			out.writeDouble(north);
			out.writeDouble(east);
			out.writeDouble(height);
			out.writeDouble(latitude);
			out.writeDouble(longitude);
			out.writeDouble(altitude);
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
			north = in.readDouble();
			east = in.readDouble();
			height = in.readDouble();
			latitude = in.readDouble();
			longitude = in.readDouble();
			altitude = in.readDouble();
			data = in.readUTF();
		} catch (Exception e) {
			return false;
		}
		return true;
	}
}
