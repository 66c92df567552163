package com.melvilor.survey.record;

import com.melvilor.device.location.SolutionLocation;
import com.melvilor.survey.PointRecordMode;
import com.melvilor.survey.RecordState;
import com.melvilor.survey.SurveyNameManager;

/// 采集管理
/**
 * Records one point from the live receiver solution: startRecord takes the current location
 * snapshot and keeps it as the pending record until it is saved or cleared. A start with no
 * valid fix reports a failed check and cancels.
 */
public class RecordManager {

	private static RecordManager instance = null;

	private static PointRecordMode recordMode = PointRecordMode.POINT_RECORD_MODE_SMOOTH;

	private RecordListener recordListener = null;

	private RecordState recordState = RecordState.RECORD_STATE_NULL;

	private SurveyLocation pendingRecord = null;

	private boolean quickSave = false;

	public static RecordManager getInstance() {
		if (instance == null) {
			instance = new RecordManager();
		}
		return instance;
	}

	public static void setRecordMode(PointRecordMode mode) {
		recordMode = mode;
	}

	public void setRecordListener(RecordListener listener) {
		this.recordListener = listener;
	}

	public RecordListener getRecordListener() {
		return recordListener;
	}

	public RecordState getRecordState() {
		return recordState;
	}

	public boolean isQuickSave() {
		return quickSave;
	}

	public void startRecord() {
		if (recordState != RecordState.RECORD_STATE_NULL) {
			return;
		}

		recordState = RecordState.RECORD_STATE_RECORDING;
		if (recordListener != null) {
			recordListener.onRecordStart(recordMode.getCode(), 1);
		}

		SurveyLocation location = SolutionLocation.getInstance().getSnapshot();
		recordState = RecordState.RECORD_STATE_NULL;
		if (location == null) {
			if (recordListener != null) {
				recordListener.onRecordCheck(false, "");
				recordListener.onRecordCancel();
			}
			return;
		}

		pendingRecord = location;
		if (recordListener != null) {
			recordListener.onRecordValue(1, location.getNEhCoord().getN(), location.getNEhCoord().getE(), location.getNEhCoord().getH());
			recordListener.onRecordFinish();
		}
	}

	/** Drops the pending record and records again. */
	public void continueRecord() {
		clearRecord();
		startRecord();
	}

	public void stopRecord() {
		recordState = RecordState.RECORD_STATE_NULL;
		pendingRecord = null;
		if (recordListener != null) {
			recordListener.onRecordCancel();
		}
	}

	public void clearRecord() {
		pendingRecord = null;
		if (recordListener != null) {
			recordListener.onRecordReset();
		}
	}

	/** Saves the pending record under the current name rules; quick is the caller's quick-save choice. */
	public void savePoint(boolean quick, RecordSaver.Callback callback) {
		quickSave = quick;
		savePoint(SurveyNameManager.getInstance().getNextName(), SurveyNameManager.getInstance().getDefaultName(), callback);
	}

	/** Saves the pending record under the given name and code. */
	public void savePoint(String name, String code, RecordSaver.Callback callback) {
		new RecordSaver(pendingRecord).save(name, code, callback);
	}
}
