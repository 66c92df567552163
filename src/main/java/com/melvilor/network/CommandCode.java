/*
 * Assigns each network request a wire command code and pairs it with a reply code. Every request
 * sits on an even value, and its _BACK reply is that value plus one, all within 0 to 0xFF. getCode
 * gives the integer to send, and fromCode turns a received integer back into its constant.
 * Integers that match no constant come back as CODE_CHECK.
 */
package com.melvilor.network;

/**
 * 定义网络请求命令码
 * 请勿修改原有命令码
 */
public enum CommandCode {
    // 状态检查
    CODE_CHECK(0),
    CODE_CHECK_BACK(1),

    // 用户操作码
    CODE_USER_LOGIN(2),
    CODE_USER_LOGIN_BACK(3),
    CODE_ADD_USER(4),
    CODE_ADD_USER_BACK(5),
    CODE_EDIT_USER(6),
    CODE_EDIT_USER_BACK(7),
    CODE_DELETE_USER(8),
    CODE_DELETE_USER_BACK(9),
    CODE_EDIT_PASSWROD(10),
    CODE_EDIT_PASSWROD_BACK(11),
    CODE_USER_LIST(12),
    CODE_USER_LIST_BACK(13),
    CODE_USER_LOGOUT(14),
    CODE_USER_LOGOUT_BACK(15),

    // 请求码
    CODE_REG_APP_LIST(0x10),
    CODE_REG_APP_LIST_BACK(0x11),
    CODE_REG_APP_AND_AUTH_LIST(0x12),
    CODE_REG_APP_AND_AUTH_LIST_BACK(0x13),
    CODE_REG_EDIT_APP_LIST(0x14),
    CODE_REG_EDIT_APP_LIST_BACK(0x15),
    CODE_REG_ADD_LICENSE(0x16),
    CODE_REG_ADD_LICENSE_BACK(0x17),
    CODE_REG_MAKE_LICENSE(0x18),
    CODE_REG_MAKE_LICENSE_BACK(0x19),
    CODE_REG_RESET_LICENSE(0x1A),
    CODE_REG_RESET_LICENSE_BACK(0x1B),
    CODE_REG_TRANSFER_LICENSE(0x1C),
    CODE_REG_TRANSFER_LICENSE_BACK(0x1D),
    CODE_REG_QUERY(0x1E),
    CODE_REG_QUERY_BACK(0x1F),

    CODE_TPS_RENTALIX_QUERY(0x2C),
    CODE_TPS_RENTALIX_QUERY_BACK(0x2D),

    // 云共享接口
    CODE_CLOUD_SHARE_MAKE_CODE(0x40),
    CODE_CLOUD_SHARE_MAKE_CODE_BACK(0x41),
    CODE_CLOUD_SHARE_DATA_UPLOAD(0x42),
    CODE_CLOUD_SHARE_DATA_UPLOAD_BACK(0x43),
    CODE_CLOUD_SHARE_CANCEL(0x44),
    CODE_CLOUD_SHARE_CANCEL_BACK(0x45),
    CODE_CLOUD_SHARE_GET_CODE(0x46),
    CODE_CLOUD_SHARE_GET_CODE_BACK(0x47),
    CODE_CLOUD_SHARE_DATA_DOWNLOAD(0x48),
    CODE_CLOUD_SHARE_DATA_DOWNLOAD_BACK(0x49),
    CODE_CLOUD_SHARE_CODE_EXTEND(0x4E),
    CODE_CLOUD_SHARE_CODE_EXTEND_BACK(0x4F),

    // 网络CASTER管理接口
    CODE_CASTER_GET_BASE_LIST(0x8A),
    CODE_CASTER_GET_BASE_LIST_BACK(0x8B),
    CODE_CASTER_GET_ROVER_LIST(0x8C),
    CODE_CASTER_GET_ROVER_LIST_BACK(0x8D),
    CODE_CASTER_GET_MOUNT_POINT_LOG(0x8E),
    CODE_CASTER_GET_MOUNT_POINT_LOG_BACK(0x8F),

    // APP注册接口
    CODE_APP_REG_UPLOAD(0xA0),
    CODE_APP_REG_UPLOAD_BACK(0xA1),
    CODE_APP_REG_GET_CODE(0xA2),
    CODE_APP_REG_GET_CODE_BACK(0xA3),
    CODE_APP_REG_ACTIVATE(0xA4),
    CODE_APP_REG_ACTIVATE_BACK(0xA5),
    CODE_APP_REG_TRANS_OUT(0xA6),
    CODE_APP_REG_TRANS_OUT_BACK(0xA7),
    CODE_APP_REG_APPLY(0xA8),
    CODE_APP_REG_APPLY_BACK(0xA9),
    CODE_DEVICE_GET_ACTIVATE(0xAA),
    CODE_DEVICE_GET_ACTIVATE_BACK(0xAB),

    // 消息服务器接口
    CODE_MESS_VERSION_GET(0xB0),
    CODE_MESS_VERSION_GET_BACK(0xB1),
    CODE_MESS_VERSION_DOWNLOAD(0xB2),
    CODE_MESS_VERSION_DOWNLOAD_BACK(0xB3),
    CODE_MESS_COMPANY_UPLOAD(0xB4),
    CODE_MESS_COMPANY_UPLOAD_BACK(0xB5),
    CODE_MESS_COMPANY_DOWNLOAD(0xB6),
    CODE_MESS_COMPANY_DOWNLOAD_BACK(0xB7),
    CODE_MESS_GET_APP_LIST(0xB8),
    CODE_MESS_GET_APP_LIST_BACK(0xB9),
    CODE_MESS_VERSION_UPLOAD(0xBA),
    CODE_MESS_VERSION_UPLOAD_BACK(0xBB),
    CODE_MESS_ADVERT_UPLOAD(0xBC),
    CODE_MESS_ADVERT_UPLOAD_BACK(0xBD),
    CODE_MESS_ADVERT_DOWNLOAD(0xBE),
    CODE_MESS_ADVERT_DOWNLOAD_BACK(0xBF),


    // 服务器调试
    CODE_SERVER_GET_INFO(0xC0),
    CODE_SERVER_GET_INFO_BACK(0xC1),
    CODE_SERVER_GET_CONFIG(0xC2),
    CODE_SERVER_GET_CONFIG_BACK(0xC3),
    CODE_SERVER_SET_CONFIG(0xC4),
    CODE_SERVER_SET_CONFIG_BACK(0xC5),
    CODE_SERVER_LOGIN(0xD0),
    CODE_SERVER_LOGIN_BACK(0xD1),
    CODE_SERVER_PACKAGE(0xD2),
    CODE_SERVER_PACKAGE_BACK(0xD3),

    // 调试接口
    CODE_DEBUG_PACKAGE(0xDE),
    CODE_DEBUG_PACKAGE_BACK(0xDF),

    // 文件传输
    CODE_FILE_LIST(0xF0),
    CODE_FILE_LIST_BACK(0xF1),
    CODE_FILE_DOWNLOAD(0xF2),
    CODE_FILE_DOWNLOAD_BACK(0xF3),
    CODE_FILE_UPLOAD(0xF4),
    CODE_FILE_UPLOAD_BACK(0xF5),
    CODE_DIR_CREATE(0xF6),
    CODE_DIR_CREATE_BACK(0xF7),

    // 数据包命令
    CODE_FILE_PACKAGE(0xFE),
    CODE_FILE_PACKAGE_BACK(0xFF);

    /**
     * Finds the constant whose code equals the given integer. Negative or unlisted values yield
     * CODE_CHECK, so a CODE_CHECK result may also mean the code was not found.
     */
    public static CommandCode fromCode(int code) {
        CommandCode state = CODE_CHECK;
        CommandCode[] enumArray = CommandCode.class.getEnumConstants();
        // Shortcut: when the integer is a valid index and the constant at that position carries
        // the same code, it is returned without scanning. This holds for codes 0 through 0x1F,
        // because those constants sit at positions equal to their values.
        if (code < enumArray.length && code >= 0 && enumArray[code].code == code) {
            state = enumArray[code];
        } else {
            // Otherwise every constant is scanned in declaration order. For example, 0x2C (44) is
            // inside the array, but position 44 holds CODE_CLOUD_SHARE_CODE_EXTEND (0x4E), so the
            // scan goes on to find CODE_TPS_RENTALIX_QUERY.
            for (CommandCode item : enumArray) {
                if (item.getCode() == code) {
                    state = item;
                    break;
                }
            }
        }

        return state;
    }

    /**
     * The integer sent on the wire. The shortcut in fromCode depends on the first 32 constants
     * keeping codes equal to their positions, so inserting a constant earlier only moves lookups
     * onto the slower scan.
     */
    private final int code;

    CommandCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
