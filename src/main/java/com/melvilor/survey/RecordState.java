package com.melvilor.survey;

// 测量状态
public enum RecordState {
	/**
	 * NULL means not measuring. Both WAITING states still count as measuring.
	 */
	RECORD_STATE_NULL, // 无效
	RECORD_STATE_RECORDING, // 正在测量
	RECORD_STATE_BLOCK_WAITING, // 正在测量（放样线路未获取有效放样点）
	RECORD_STATE_STAKE_WAITING, // 正在测量（等待放样点符合精度）
	RECORD_STATE_PAUSE; // 暂停测量
}//!测量状态
