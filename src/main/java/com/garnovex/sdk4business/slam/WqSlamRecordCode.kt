/*
 * Maps integer SLAM recording status codes to named states, each with a display message.
 */
package com.garnovex.sdk4business.slam

enum class WqSlamRecordCode(val code: Int, val msg:String) {
    RECORD_UNDEFINE(-100, "未启动"), // 未启动
    RECORD_SELF_CHECK(0, "SLAM自检"), // 自检
    RECORD_ERROR(1, "状态异常"), // 状态异常
    RECORD_READY(2, "准备就绪"), // 准备就绪
    RECORD_INIT(3, "正在初始化"), // 正在初始化
    RECORDING(4, "正在录制"), // 正在录制
    RECORD_SAVING(5, "正在保存数据"); // 正在保存数据

    companion object {
        fun getRecordCodeByInt(code: Int): WqSlamRecordCode {
            // Entries are scanned in declaration order, and the first one with a matching code is
            // returned.
            WqSlamRecordCode.values().forEach {
                if (it.code == code) {
                    return it
                }
            }
            // Any unmatched code, such as 7, falls back to RECORD_UNDEFINE.
            return RECORD_UNDEFINE
        }
    }
}
