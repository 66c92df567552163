package com.melvilor.survey.record;

/// 记录附件
/**
 * Extra data stored with a survey record in the project's attachment store; the kind is the
 * subclass.
 */
public abstract class RecordAttachment {
}
