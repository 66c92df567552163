package com.melvilor.survey.record;

/// 全站仪记录
/** Base of the records a total-station measurement leaves with a point (SurveyRecord.tpsRecord). */
public abstract class TpsRecordBase extends RecordData {
}
