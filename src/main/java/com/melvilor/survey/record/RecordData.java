package com.melvilor.survey.record;

/// 记录数据
/**
 * The measured data a survey record carries besides its coordinate (SurveyRecord.data); the kind
 * is the subclass (extended total-station record, radiation, resection).
 */
public abstract class RecordData {
}
