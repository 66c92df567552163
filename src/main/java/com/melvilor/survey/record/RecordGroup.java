package com.melvilor.survey.record;

import java.util.ArrayList;

/// 记录组
/** A point computed from several records: the ids of its member records. */
public class RecordGroup {
	public final ArrayList<Long> members = new ArrayList<Long>();

	/** A group holds at least one member record. */
	public boolean isValid() {
		return !members.isEmpty();
	}
}
