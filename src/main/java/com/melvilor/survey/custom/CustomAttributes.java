package com.melvilor.survey.custom;

import com.melvilor.survey.record.RecordAttachment;

import java.util.ArrayList;

/// 自定义属性
/**
 * User-defined attributes of a survey record: names and values, pair by pair.
 */
public class CustomAttributes extends RecordAttachment {
	public final ArrayList<String> keys = new ArrayList<String>();
	public final ArrayList<String> values = new ArrayList<String>();
}
