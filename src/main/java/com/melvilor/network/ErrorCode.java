/*
 * Maps integer result codes from network replies to named outcomes. SUCCESS is 0 and ERROR_UNKNOWN
 * (-1) is the fallback. File transfer errors use 0x1F–0x23, version check results use 0x2A–0x2D,
 * and a connection failure is 0xFF.
 */
package com.melvilor.network;

/**
 * 定义错误码
 * 请勿修改原有命令码
 */
public enum ErrorCode {
    // 未知错误
    ERROR_UNKNOWN(-1),

    // 成功
    SUCCESS(0),
    // 错误版本
    ERROR_VERSION_LOW(1),
    // 校验错误
    ERROR_CHECK(2),
    // 未找到用户
    ERROR_USER_NO_EXIST(3),
    // 用户已存在
    ERROR_USER_EXIST(4),
    // 密码错误
    ERROR_PASSWORD(5),
    // 权限不足
    ERROR_PERMISSION(6),
    // ID无效
    ERROR_ID_INVALID(7),
    // ID锁死
    ERROR_ID_LOCK(8),
    // 授权码无效
    ERROR_AUTH_CODE_INVALID(9),
    // 没有更新码
    ERROR_NO_CODE(10),
    // 授权码已用过
    ERROR_AUTH_CODE_USED(11),
    // 系统锁定
    ERROR_SYSTEM_LOCK(12),
    // 账号没有登录
    ERROR_USER_LOGOUT(13),
    // 设备激活失败
    ERROR_ACTIVATE_FAILED(14),
    // 数据库执行错误
    ERROR_SQL_EXECUTE(15),
    // 不允许操作
    ERROR_NO_ALLOW(16),
    // 命令执行失败
    ERROR_EXECUTE_FAILED(17),
    // 消息未找到
    ERROR_MESS_NO_EXIST(18),
    // 接口函数尚未支持
    ERROR_FUNCTION_NO_SUPPORT(19),
    // 数据无效
    ERROR_DATA_NO_EXIST(20),
    // 激活码申请失败
    ERROR_APPLY_FAILED(21),

    // 文件传输中断
    ERROR_FILE_TRANSFER_ABORT(0x1F),
    // 文件不存在
    ERROR_FILE_NO_EXIST(0x20),
    // 文件夹不存在
    ERROR_DIR_NO_EXIST(0x21),
    // 文件已存在
    ERROR_FILE_EXIST(0x22),
    // 文件夹已存在
    ERROR_DIR_EXIST(0x23),

    // 暂无新版本
    ERROR_NO_NEW_VERSION(0x2A),

    // 存在新版本
    ERROR_EXIST_NEW_VERSION_1(0x2B),

    // 存在新版本
    ERROR_EXIST_NEW_VERSION_2(0x2C),

    // 存在新版本
    ERROR_EXIST_NEW_VERSION_3(0x2D),

    // 网络错误
    ERROR_CONNECTION_FAILED(0xFF),
    ;

    /**
     * Returns the constant carrying the given code, or ERROR_UNKNOWN when none does. For example,
     * 0x22 gives ERROR_FILE_EXIST, while 100 gives ERROR_UNKNOWN.
     */
    public static ErrorCode fromCode(int code) {
        ErrorCode state = ERROR_UNKNOWN;
        ErrorCode[] enumArray = ErrorCode.class.getEnumConstants();
        if (code < enumArray.length && code >= 0 && enumArray[code].code == code) {
            state = enumArray[code];
        } else {
            // Linear scan in declaration order. The codes are all distinct, so at most one
            // constant can match.
            for (ErrorCode item : enumArray) {
                if (item.getCode() == code) {
                    state = item;
                    break;
                }
            }
        }

        return state;
    }

    private final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    /**
     * Yields the declared constant name, such as "ERROR_PASSWORD", since the enum does not
     * override toString.
     */
    public String getName() {
        return toString();
    }

    public int getCode() {
        return this.code;
    }
}
