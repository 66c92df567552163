package com.melvilor.survey.record;

import com.melvilor.project.data.ProjectData;

/// 测量点保存
/**
 * Saves one recorded location as a survey point of the open project under the given name and
 * code, with the location as the point's GNSS observation and its reference station stored as the
 * point's station (stationId), and reports the outcome to the callback.
 */
public class RecordSaver {

	public interface Callback {
		void onSuccess();

		void onFailure();
	}

	private final SurveyLocation location;

	public RecordSaver(SurveyLocation location) {
		this.location = location;
	}

	public void save(String name, String code, Callback callback) {
		if (location == null) {
			callback.onFailure();
			return;
		}

		SurveyRecord record = new SurveyRecord();
		record.name = name;
		record.code = code;
		record.getNEh().set(location.getNEhCoord());
		record.getBLH().setLatitude(location.getBlhCoord().getLatitude());
		record.getBLH().setLongitude(location.getBlhCoord().getLongitude());
		record.getBLH().setHeight(location.getBlhCoord().getHeight());
		record.gnss = location;
		if (location.getRefStation() != null) {
			record.stationId = ProjectData.getInstance().insertItem(-1, location.getRefStation());
		}
		record.id = ProjectData.getInstance().insertPoint(record);

		if (record.id >= 0) {
			callback.onSuccess();
		} else {
			callback.onFailure();
		}
	}
}
