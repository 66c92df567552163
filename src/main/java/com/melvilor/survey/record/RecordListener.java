package com.melvilor.survey.record;

/// 采集过程回调
/**
 * Told by RecordManager about one point record: start (record mode code and epoch count), each
 * epoch's value, progress text, the check of the result, finish, cancel, reset and idle.
 */
public interface RecordListener {
	void onRecordStart(int nCount, int nCommand);

	void onRecordValue(long nCount, double xValue, double yValue, double hValue);

	void onRecordProgress(int nIndex, String strMessage);

	void onRecordCheck(boolean bResult, String strMessage);

	void onRecordFinish();

	void onRecordCancel();

	void onRecordReset();

	void onRecordIdle();

	void onContinueDisabled();
}
