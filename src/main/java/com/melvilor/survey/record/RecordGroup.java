package com.melvilor.survey.record;

import java.util.ArrayList;

/// 记录组
/**
 * A point computed from several records: the ids of its member records (members; recordIds is the
 * same list under the name the exporters read) and what kind of records they are (GNSS
 * observations, laser shots or total-station records).
 */
public class RecordGroup {
	public static final int KIND_GNSS = 0;
	public static final int KIND_LASER = 1;
	public static final int KIND_TPS = 2;

	public final ArrayList<Long> members = new ArrayList<Long>();
	public final transient ArrayList<Long> recordIds = members;
	public int kind = KIND_GNSS;

	public RecordGroup() {
	}

	public RecordGroup(int kind) {
		this.kind = kind;
	}

	/** A group holds at least one member record. */
	public boolean isValid() {
		return !members.isEmpty();
	}

	public boolean isGnssGroup() {
		return kind == KIND_GNSS;
	}

	public boolean isGnssSource() {
		return isGnssGroup();
	}

	public boolean isGnssSmooth() {
		return isGnssGroup();
	}

	public boolean containsObservations() {
		return isGnssGroup();
	}

	public boolean isLaserGroup() {
		return kind == KIND_LASER;
	}

	public boolean isLaserSource() {
		return isLaserGroup();
	}

	public boolean isLaserSmooth() {
		return isLaserGroup();
	}

	public boolean containsLaserRecords() {
		return isLaserGroup();
	}

	public boolean isTpsGroup() {
		return kind == KIND_TPS;
	}
}
