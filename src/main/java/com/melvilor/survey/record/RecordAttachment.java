package com.melvilor.survey.record;

/// 记录附件
/**
 * Extra data stored with a survey record (its id in the project's attachment store); the kind
 * is the subclass.
 */
public abstract class RecordAttachment {
	public long id = -1;
	public long recordId = -1;
}
