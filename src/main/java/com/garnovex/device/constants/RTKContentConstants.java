/*
 * Defines string keys that name settings, status items, capabilities and commands for an RTK
 * receiver and its modules, as public static final String constants with no methods or shared
 * state. Most values are dot-separated paths such as GROUP.SUB.FIELD, and a smaller set are flat
 * tokens or underscore names. Because each field is a compile-time constant, a class that
 * references one gets the literal copied into it when compiled, so a changed value takes effect
 * only in classes recompiled against it. The constants are constant expressions, so they can serve
 * as case labels in a switch on a String.
 */
package com.garnovex.device.constants;

/**
 * Holds only static members, so callers reach every key through the class name rather than an
 * instance.
 */
public class RTKContentConstants {
    /**
     * Like the other upper-case flags down to SUPPORT_SLAM, the value equals the field name, so
     * the key reads the same in code and in stored data.
     */
    public static final String NMEA_PARSE_TYPE = "NMEA_PARSE_TYPE";
    public static final String GNSS_DECODER_AUTHORIZATION = "GNSS_DECODER_AUTHORIZATION";
    public static final String GNSS_DECODER_SOFTWARE_VER = "GNSS_DECODER_SOFTWARE_VER";
    public static final String ENABLE_RTCM = "ENABLE_RTCM";
    public static final String ENABLE_SIC_AES_ENCRYPTION = "ENABLE_SIC_AES_ENCRYPTION";
    public static final String ENABLE_RTCM_1021 = "ENABLE_RTCM_1021";
    public static final String ENABLE_RTCM_1023 = "ENABLE_RTCM_1023";
    public static final String ENABLE_RTCM_1025 = "ENABLE_RTCM_1025";
    public static final String USE_GGA_DATA = "USE_GGA_DATA";
    public static final String USE_GGA_FREQUENCY = "USE_GGA_FREQUENCY";
    public static final String PARSE_GGA_DATA = "PARSE_GGA_DATA";
    /**
     * This flat capability key is a different string from GNSS.XFILL.ENABLE and
     * GNSS.XFILL.EXPIRE_DATE further down, so a value stored under one is not found under the
     * others.
     */
    public static final String ENABLE_XFILL_AVAILABLE = "ENABLE_XFILL_AVAILABLE";//是否支持xfill
    public static final String POSITION_ENGINE_TYPE = "POSITION_ENGINE_TYPE";
    public static final String POSITION_ENGINE_FILTER_ENABLE = "POSITION_ENGINE_FILTER_ENABLE";
    /**
     * SUPPORT_LASER and SUPPORT_SLAM are separate strings from the flat LASER token and the
     * LASER.SLAM.* paths below.
     */
    public static final String SUPPORT_LASER = "SUPPORT_LASER";
    public static final String SUPPORT_TCM = "SUPPORT_TCM";
    public static final String SUPPORT_BD_SHORT_MESSAGE = "SUPPORT_BD_SHORT_MESSAGE";
    public static final String SUPPORT_PHOTO_GRAMMETRY = "SUPPORT_PHOTO_GRAMMETRY";
    public static final String SUPPORT_SLAM = "SUPPORT_SLAM";
    /**
     * Unlike its neighbours, the value is a dotted reverse-domain name rather than the field name,
     * and it differs from GNSS_DECODER_AUTHORIZATION above, so the two cannot stand in for each
     * other as keys.
     */
    public static final String GNSS_DECODER_AUTHORIZATION_PATH = "com.garnovex.gnss.key";
    public static final String GNSS_DECODER_SOFTWARE_NAME_PATH = "com.garnovex.gnss.software.name";
    /**
     * The three camera keys use lower-camel names, and each value repeats its name exactly, so a
     * case-sensitive match needs that exact capitalisation.
     */
    public static final String isThirdCamera = "isThirdCamera";
    public static final String isTwoCamera = "isTwoCamera";
    public static final String isCameraUseful = "isCameraUseful";

    /**
     * These short tokens carry no dots, so a prefix test on DEVICE. or GNSS. does not catch them
     * and each must be matched whole.
     */
    public static final String UPG = "UPG";//固件升级
    public static final String DEV = "DEV";//设备信息(基础)
    public static final String BD3 = "BD3";//北斗三号功能
    public static final String TPI = "TPI";//倾斜补偿功能
    /**
     * RECORD_INTERVAL and RECORD_AVAILABLE_INTERVAL both sit under DEVICE.RECORD., so a prefix
     * test on that group matches them together with the start, stop and point-name keys that
     * follow.
     */
    public static final String RECORD_INTERVAL = "DEVICE.RECORD.INTERVAL";//原始数据静态采集间隔
    public static final String RECORD_AVAILABLE_INTERVAL = "DEVICE.RECORD.AVAILABLE_INTERVAL";
    public static final String RECORD_AUTO_REC = "DEVICE.RECORD.AUTO_REC";
    public static final String RECORD_BASE_RECORD = "DEVICE.RECORD.BASE_RECORD";
    /**
     * STATIC.REC starts with the letters STA but not with STA followed by a dot, so a prefix test
     * on STA. does not match it, while a plain startsWith on STA does.
     */
    public static final String STA = "STA";//是否有静态原始数据采集
    public static final String STATIC_REC = "STATIC.REC";//原始数据静态采集对应功能值
    public static final String CPOS = "CPOS";//差分定位
    public static final String RECORD_START_RECORD = "DEVICE.RECORD.START_RECORD";//差分定位开始进位结束命令
    public static final String RECORD_STOP_RECORD = "DEVICE.RECORD.STOP_RECORD";//差分定位结束命令
    public static final String RECORD_POINT_NAME = "DEVICE.RECORD.POINT_NAME";//差分定位采集点名称
    /**
     * Antenna height is spread over three distinct strings, ANTENNA.MEASUREMENT.HEIGHT here,
     * USER_ANTENNA.HEIGHT and ANTENNA.INFO.H below; none equals another.
     */
    public static final String ANTENNA_MEASUREMENT_METHOD = "ANTENNA.MEASUREMENT.METHOD";
    public static final String ANTENNA_MEASUREMENT_HEIGHT = "ANTENNA.MEASUREMENT.HEIGHT";
    /**
     * The six cellular keys share the NETWORK.CELLULAR_NET. prefix, and last segments such as
     * APN_USER and APN_PASSWORD keep their underscore inside the segment, so they are not children
     * of NETWORK.CELLULAR_NET.APN.
     */
    public static final String NETWORK_CELLULAR_NET_ICCID = "NETWORK.CELLULAR_NET.ICCID";
    public static final String NETWORK_CELLULAR_NET_APN = "NETWORK.CELLULAR_NET.APN";
    public static final String NETWORK_CELLULAR_NET_APN_USER = "NETWORK.CELLULAR_NET.APN_USER";
    public static final String NETWORK_CELLULAR_NET_APN_PASSWORD = "NETWORK.CELLULAR_NET.APN_PASSWORD";
    public static final String NETWORK_CELLULAR_NET_CONNECT_TYPE = "NETWORK.CELLULAR_NET.CONNECT_TYPE";
    public static final String NETWORK_CELLULAR_NET_SIM_CHOOSE = "NETWORK.CELLULAR_NET.SIM_CHOOSE";//SIM卡选择
    /**
     * GNSS.INFO.SN, DEVICE.INFO.SN and UHF.INFO.SN differ only in their first segment, which
     * selects the module whose serial number is meant.
     */
    public static final String GNSS_INFO_SN = "GNSS.INFO.SN";//GNSS设备序列号
    public static final String GNSS_INFO_FIRMWARE_VER = "GNSS.INFO.FIRMWARE_VER";//GNSS的固件版本
    /**
     * The SLAM keys sit under LASER.SLAM., so a prefix test on LASER. covers them, while the flat
     * LASER toggle further down has no dot and is matched separately.
     */
    public static final String SLAM_ENABLE = "LASER.SLAM.ENABLE";//slam功能开关
    public static final String SLAM_WORK_MODE = "LASER.SLAM.WORK_MODE";//slam模式
    public static final String SLAM_RECORD = "LASER.SLAM.RECORD";//slam记录设置
    /**
     * The four power keys are direct children of DEVICE.; the underscore in POWER_VOLTAGE means
     * they are not nested under a DEVICE.POWER path.
     */
    public static final String DEVICE_POWER_VOLTAGE = "DEVICE.POWER_VOLTAGE";//电池电量
    public static final String DEVICE_POWER_SOURCE = "DEVICE.POWER_SOURCE";//电池来源
    public static final String DEVICE_POWER_FREE = "DEVICE.POWER_FREE";//剩余时间
    public static final String DEVICE_POWER_BATTERY2 = "DEVICE.POWER_BATTERY2";//电池的电量2 F8 F7 F9
    /**
     * CMCC begins with CMC, so a startsWith test on CMC matches both tokens and only an equals
     * test tells them apart.
     */
    public static final String CMC = "CMC";//CMCC接口更改
    public static final String CMCC = "CMCC";
    public static final String SMC = "SMC";
    public static final String DEVICE_CMCC_CHANGE = "DEVICE.CMCC.CHANGE";
    public static final String DEVICE_CMCC_RESULT = "DEVICE.CMCC.RESULT";
    /**
     * PSIC_GROUP shares the GNSS.PSIC. prefix with the SIC* keys below, while PSIC_IMUCAL holds
     * the bare token IMUCAL with no group prefix.
     */
    public static final String PSIC_GROUP = "GNSS.PSIC.GROUP";
    public static final String PSIC_IMUCAL = "IMUCAL";
    //基站相关
    public static final String GNSS_BASE_STATUS = "GNSS.BASE.STATUS";//基站状态 0闲置，1运行，2故障
    public static final String GNSS_BASE_STOP_BASE = "GNSS.BASE.STOP_BASE";//停止基站广播
    public static final String GNSS_BASE_START_BASE = "GNSS.BASE.START_BASE";//开始基站广播
    /**
     * GNSS.PDOP is a different key from GNSS.BASE.PDOP defined with the base forward-query group.
     */
    public static final String GNSS_PDOP = "GNSS.PDOP";//PDOP值
    public static final String GNSS_FIX_MODE = "GNSS.FIX_MODE";//GNSS定位模式 1固定，2浮点，3差分，4RTK挈靠  5单点,6无效解
    public static final String GNSS_POS_MODE = "GNSS.POS_MODE";//模式选择 A静态模式，D动态模式，C车载模式，L飞机模式 D
    public static final String GNSS_CUTANGLE = "GNSS.CUTANGLE";//GNSS定位截止角度
    //传统手簿相关
    public static final String DEVICE_VOICE_ENABLE = "DEVICE.VOICE_ENABLE";//点名称（点号）声音 (0:开 1:关)
    public static final String NETWORK_WIFI_ENABLE = "NETWORK.WIFI.ENABLE";//无线开机默认开关
    /**
     * NETWORK_WIFI_WORK_MODE_ENABLE and NETWORK_WIFI_WORKMODE hold the identical string
     * NETWORK.WIFI.WORKMODE, so a map keyed on the values sees one entry for both, and a String
     * switch that lists both as case labels fails to compile because the labels repeat.
     */
    public static final String NETWORK_WIFI_WORK_MODE_ENABLE = "NETWORK.WIFI.WORKMODE";//工作模式 打开或关闭
    public static final String NETWORK_WIFI_WORKMODE = "NETWORK.WIFI.WORKMODE";//工作模式(工作模式如 AP 客户端)
    /**
     * NETWORK.WIFI.AP is a prefix of NETWORK.WIFI.AP.WORKPARA, so prefix matching on it also
     * catches the work-parameter key; NETWORK.WIFI.CLIENT. likewise covers SCAN, WORKPARA and
     * APLIST.
     */
    public static final String NETWORK_WIFI_AP = "NETWORK.WIFI.AP";//(无线关闭)速度
    public static final String NETWORK_WIFI_CLIENT_SCAN = "NETWORK.WIFI.CLIENT.SCAN";//开始扫描
    public static final String NETWORK_WIFI_AP_WORKPARA = "NETWORK.WIFI.AP.WORKPARA";//(无线打开)无线模式
    public static final String NETWORK_WIFI_CLIENT_WORKPARA = "NETWORK.WIFI.CLIENT.WORKPARA";//WIFI客户端连接参数
    public static final String NETWORK_WIFI_CLIENT_APLIST = "NETWORK.WIFI.CLIENT.APLIST";//本地热点列表
    /**
     * The five self-check keys follow SELF_CHECK.<module>.START, with CELLULAR_NET, WIFI,
     * BLUETOOTH, OEM and UHF as the module segment.
     */
    public static final String SELF_CHECK_CELLULAR_NET_START = "SELF_CHECK.CELLULAR_NET.START";//拨号自动检测
    public static final String SELF_CHECK_WIFI_START = "SELF_CHECK.WIFI.START";//wifi自检显示
    public static final String SELF_CHECK_BLUETOOTH_START = "SELF_CHECK.BLUETOOTH.START";//蓝牙自检显示
    public static final String SELF_CHECK_OEM_START = "SELF_CHECK.OEM.START";//OEM自检显示
    public static final String SELF_CHECK_UHF_START = "SELF_CHECK.UHF.START";//UHF自检显示
    /**
     * DAL_CELLULAR_NET and DAL_WIFI extend DAL with an underscore, not a dot, so they are flat
     * strings distinct from DAL and from GNSS.PSIC.SICDAL, yet a startsWith test on DAL matches
     * all three.
     */
    public static final String DAL = "DAL";//(无线type)拨号
    public static final String DAL_CELLULAR_NET = "DAL_CELLULAR_NET";
    public static final String DAL_WIFI = "DAL_WIFI";//(无线type)WI-FI
    /**
     * The seven per-sentence keys GGA, ZDA, VTG, RMC, GST, GSV and GSA sit beside GNSS.NMEA.ALL as
     * siblings, so ALL is not a prefix of any of them.
     */
    public static final String GNSS_NMEA_GGA = "GNSS.NMEA.GGA";//GNSS NMEA输出控制，GNSS GGA输出控制，0关闭，1开发（默认）
    public static final String GNSS_NMEA_ZDA = "GNSS.NMEA.ZDA";//GNSS NMEA输出控制，GNSS ZDA输出控制，0关闭，1开发（默认）
    public static final String GNSS_NMEA_VTG = "GNSS.NMEA.VTG";//GNSS NMEA输出控制，GNSS VTG输出控制，0关闭（默认），1开发
    public static final String GNSS_NMEA_RMC = "GNSS.NMEA.RMC";//GNSS NMEA输出控制，GNSS RMC输出控制，0关闭（默认），1开发
    public static final String GNSS_NMEA_GST = "GNSS.NMEA.GST";//GNSS NMEA输出控制，GNSS GST输出控制，0关闭（默认），1开发
    public static final String GNSS_NMEA_GSV = "GNSS.NMEA.GSV";//GNSS NMEA输出控制，GNSS GSV输出控制，0关闭（默认），1开发
    public static final String GNSS_NMEA_GSA = "GNSS.NMEA.GSA";//GNSS NMEA输出控制，GNSS GSA输出控制，0关闭，1开发（默认）
    public static final String GNSS_NMEA_ALL = "GNSS.NMEA.ALL";//GNSS NMEA输出控制，GNSS 所有类型输出控制
    /**
     * The five GNSS.PSIC.SIC* suffixes TPI, STA, DAL, AAT and TCM repeat flat tokens defined
     * elsewhere in the class, but the full strings differ, so the flat and dotted forms are
     * separate keys.
     */
    public static final String GNSS_PSIC_SICTPI = "GNSS.PSIC.SICTPI";//倾斜补偿控制
    public static final String GNSS_PSIC_SICSTA = "GNSS.PSIC.SICSTA";//航向
    public static final String GNSS_PSIC_SICDAL = "GNSS.PSIC.SICDAL";//模拟外部电台
    public static final String GNSS_PSIC_SICAAT = "GNSS.PSIC.SICAAT";//自动应答控制
    public static final String GNSS_PSIC_SICTCM = "GNSS.PSIC.SICTCM";//电子罗盘状态控制
    //无线开关
    public static final String MRK = "MRK";//设置默认开关
    //倾斜补偿
    public static final String TCM = "TCM";//倾斜补偿开关
    /**
     * The value equals the field name, in the same flat style as the MRK and TCM toggles just
     * above.
     */
    public static final String LASER = "LASER";//激光开关

    //基站正向查询 返回字符串
    public static final String BASE_START_MODE = "GNSS.BASE.START_MODE";//广播时刻
    public static final String BASE_START_POSITION = "GNSS.BASE.START_POSITION";//启动位置
    public static final String BASE_INTERVAL = "GNSS.BASE.INTERVAL";//内部记录间隔
    public static final String BASE_DIFFTYPE = "GNSS.BASE.DIFFTYPE";//差分数据类型
    public static final String BASE_PDOP = "GNSS.BASE.PDOP";

    /**
     * The first segment USER_ANTENNA joins its words with an underscore, so these keys fall
     * outside the ANTENNA. prefix used by ANTENNA.INFO and ANTENNA.MEASUREMENT.
     */
    public static final String USER_ANTENNA_HEIGHT = "USER_ANTENNA.HEIGHT";
    public static final String USER_ANTENNA_METHOD = "USER_ANTENNA.METHOD";
    public static final String DEVICE_INFO_HID = "DEVICE.INFO.HID";
    public static final String DEVICE_ENCRYPTION = "DEVICE.ENCRYPTION";
    /**
     * DEVICE.REGI is both a key and the prefix of DECODE, MODE and PACA, so prefix matching on it
     * selects all four.
     */
    public static final String DEVICE_REGI = "DEVICE.REGI";
    public static final String DEVICE_REGI_DECODE = "DEVICE.REGI.DECODE";    //设备机器码
    public static final String DEVICE_REGI_MODE = "DEVICE.REGI.MODE";    //设备注册模式
    public static final String DEVICE_REGI_PACA = "DEVICE.REGI.PACA";    //设备授权码
    /**
     * Like AVAILABLE_DATALINK, AVAILABLE_FUNCTION, SIC_VERSION, CUR_SYSMODE and EXPIRE_DATE, the
     * field name drops the DEVICE_ prefix that the value carries.
     */
    public static final String CUR_DATALINK = "DEVICE.CUR_DATALINK";
    /**
     * CORS.NTRIP.* and TRANSPORTATION.NTRIP.* are separate groups; CORS.NTRIP.SOURCETABLE and
     * TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE differ in both the group and the last segment.
     */
    public static final String CORS_NTRIP_SOURCETABLE = "CORS.NTRIP.SOURCETABLE";    //挂载点
    public static final String CORS_NTRIP_LOGIN = "CORS.NTRIP.LOGIN";    //挂载点登入状态
    public static final String TRANSPORTATION_NTRIP_START_CONNECT = "TRANSPORTATION.NTRIP.START_CONNECT";    //信息分享连接功能
    public static final String TRANSPORTATION_NTRIP_STOP_CONNECT = "TRANSPORTATION.NTRIP.STOP_CONNECT";    //信息分享连接功能
    public static final String TRANSPORTATION_NTRIP_WORKPARA = "TRANSPORTATION.NTRIP.WORKPARA";    //信息分享连接状态
    public static final String AVAILABLE_DATALINK = "DEVICE.AVAILABLE_DATALINK";
    public static final String AVAILABLE_FUNCTION = "DEVICE.AVAILABLE_FUNCTION";
    public static final String TRANSPORTATION_NTRIP_SOURCETABLE_ENCODE = "TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE";    //信息分享连接功能
    /**
     * The seven RMSC keys share GNSS.RMSC.; START_ONCE and START_SEND differ only after START_, so
     * matching must compare the whole last segment.
     */
    public static final String GNSS_RMSC_PRESET_MSG = "GNSS.RMSC.PRESET_MSG";//预设差分数据
    public static final String GNSS_RMSC_RCV_NUMBER = "GNSS.RMSC.RCV_NUMBER";//广播内容
    public static final String GNSS_RMSC_SEND_NUMBER = "GNSS.RMSC.SEND_NUMBER";//广播内容
    public static final String GNSS_RMSC_SEND_CONTROL = "GNSS.RMSC.SEND_CONTROL";//广播内容
    public static final String GNSS_RMSC_ENABLE = "GNSS.RMSC.ENABLE";//模拟电台开启命令
    public static final String GNSS_RMSC_START_ONCE = "GNSS.RMSC.START_ONCE";//模拟电台执行一次
    public static final String GNSS_RMSC_START_SEND = "GNSS.RMSC.START_SEND";//模拟电台持续发送
    /**
     * DEVICE.INFO is itself a key and the prefix of MODEL, SN, PID, HID and the version keys, so
     * startsWith on it matches all of them while equals matches just this one.
     */
    public static final String DEVICE_INFO = "DEVICE.INFO";//设备信息
    public static final String DEVICE_INFO_MODEL = "DEVICE.INFO.MODEL";//设备型号
    public static final String DEVICE_INFO_SN = "DEVICE.INFO.SN";//设备序列号
    public static final String DEVICE_INFO_PID = "DEVICE.INFO.PID";//设备产品ID
    /**
     * APPVER and APP_VER are two distinct strings, so a value stored under one is not found under
     * the other; the BOOTVER and BOOT_VER pair behaves the same way.
     */
    public static final String DEVICE_INFO_APPVER = "DEVICE.INFO.APPVER";//设备软件版本
    public static final String DEVICE_INFO_APP_VER = "DEVICE.INFO.APP_VER";//设备软件版本
    public static final String DEVICE_INFO_BOOTVER = "DEVICE.INFO.BOOTVER";//设备引导版本
    public static final String DEVICE_INFO_BOOT_VER = "DEVICE.INFO.BOOT_VER";//设备引导版本
    public static final String SIC_VERSION = "DEVICE.SIC_VERSION";
    public static final String CUR_SYSMODE = "DEVICE.CUR_SYSMODE";//当前系统模式
    public static final String ANTENNA_INFO = "ANTENNA.INFO";//工程之星天线信息
    /**
     * ANTENNA.INFO.H is a prefix of ANTENNA.INFO.HL1 and ANTENNA.INFO.HL2, so
     * startsWith("ANTENNA.INFO.H") is true for all three and only equals picks out the height key.
     */
    public static final String ANTENNA_INFO_H = "ANTENNA.INFO.H";//天线高
    public static final String ANTENNA_INFO_TYPE = "ANTENNA.INFO.TYPE";
    public static final String ANTENNA_INFO_L = "ANTENNA.INFO.L";//天线距
    public static final String ANTENNA_INFO_HL1 = "ANTENNA.INFO.HL1";//相位中心改正值1
    public static final String ANTENNA_INFO_HL2 = "ANTENNA.INFO.HL2";//相位中心改正值2
    //GNSS
    public static final String GNSS_START_OEM = "GNSS.START_OEM";

    public static final String SENSOR_INFO = "SENSOR.INFO";//传感器高频输出档
    public static final String SENSOR_MAG = "SENSOR.MAG";//磁场传感器状态
    public static final String SENSOR_ACC = "SENSOR.ACC";//加速计状态
    public static final String SENSOR_EXITCAL = "SENSOR.EXITCAL";//传感器标定
    //GNSS
    public static final String GNSS_IONRESTRAIN = "GNSS.IONRESTRAIN";//电离层约束
    public static final String GNSS_CLEAN_SATELLITE = "GNSS.CLEAN_SATELLITE";//清除历史星历数据
    public static final String GNSS_SATELLITE_VIEW_MODE = "GNSS.SATELLITE.VIEW_MODE";//可视星历播发选项
    /**
     * Satellite keys follow GNSS.SATELLITE.<action>.<system>; GPS, GLONASS, GALILEO, BDS, SBAS and
     * QZSS each have TRACK, UNTRACK, ENABLE and DISABLE, while LBAND has only TRACK and UNTRACK,
     * so combining ENABLE or DISABLE with LBAND yields a string no constant here defines.
     */
    public static final String GNSS_SATELLITE_DISABLE_GPS = "GNSS.SATELLITE.DISABLE.GPS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_ENABLE_GPS = "GNSS.SATELLITE.ENABLE.GPS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_GPS = "GNSS.SATELLITE.TRACK.GPS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_GPS = "GNSS.SATELLITE.UNTRACK.GPS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_GLONASS = "GNSS.SATELLITE.UNTRACK.GLONASS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_GLONASS = "GNSS.SATELLITE.TRACK.GLONASS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_DISABLE_GLONASS = "GNSS.SATELLITE.DISABLE.GLONASS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_ENABLE_GLONASS = "GNSS.SATELLITE.ENABLE.GLONASS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_GALILEO = "GNSS.SATELLITE.TRACK.GALILEO";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_GALILEO = "GNSS.SATELLITE.UNTRACK.GALILEO";//卫星跟踪播发
    public static final String GNSS_SATELLITE_DISABLE_GALILEO = "GNSS.SATELLITE.DISABLE.GALILEO";//卫星跟踪播发
    public static final String GNSS_SATELLITE_ENABLE_GALILEO = "GNSS.SATELLITE.ENABLE.GALILEO";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_BDS = "GNSS.SATELLITE.TRACK.BDS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_BDS = "GNSS.SATELLITE.UNTRACK.BDS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_DISABLE_BDS = "GNSS.SATELLITE.DISABLE.BDS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_ENABLE_BDS = "GNSS.SATELLITE.ENABLE.BDS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_SBAS = "GNSS.SATELLITE.TRACK.SBAS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_SBAS = "GNSS.SATELLITE.UNTRACK.SBAS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_DISABLE_SBAS = "GNSS.SATELLITE.DISABLE.SBAS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_ENABLE_SBAS = "GNSS.SATELLITE.ENABLE.SBAS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_QZSS = "GNSS.SATELLITE.TRACK.QZSS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_QZSS = "GNSS.SATELLITE.UNTRACK.QZSS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_DISABLE_QZSS = "GNSS.SATELLITE.DISABLE.QZSS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_ENABLE_QZSS = "GNSS.SATELLITE.ENABLE.QZSS";//卫星跟踪播发
    public static final String GNSS_SATELLITE_TRACK_LBAND = "GNSS.SATELLITE.TRACK.LBAND";//卫星跟踪播发
    public static final String GNSS_SATELLITE_UNTRACK_LBAND = "GNSS.SATELLITE.UNTRACK.LBAND";//卫星跟踪播发
    /**
     * This key sits directly under GNSS., outside the GNSS.SATELLITE. group.
     */
    public static final String GNSS_BDSPPP_ENABLE = "GNSS.BDSPPP_ENABLE";
    /**
     * UHF keys vary in depth: UHF.INFO.* and UHF.BAUDRATE.AIR have three segments, the rest two,
     * such as UHF.POWER.
     */
    public static final String UHF_INFO_MODEL = "UHF.INFO.MODEL";//电台型号
    public static final String UHF_INFO_SN = "UHF.INFO.SN";//电台序列号
    public static final String UHF_INFO_FIRMWARE_VER = "UHF.INFO.FIRMWARE_VER";//电台版本
    public static final String UHF_AVAILABLE_PROTOCOL = "UHF.AVAILABLE_PROTOCOL";//UHF设备可设置协议
    public static final String UHF_PROTOCOL = "UHF.PROTOCOL";//UHF设备使用的协议
    /**
     * UHF.FREQUENCY is not a prefix of UHF.BAND_FREQUENCY or UHF.CH_FREQUENCY, because their
     * underscored names form single segments.
     */
    public static final String UHF_BAND_FREQUENCY = "UHF.BAND_FREQUENCY";//UHF设备使用的可用频率频段
    public static final String UHF_CH_FREQUENCY = "UHF.CH_FREQUENCY";//UHF设备使用的频率
    public static final String UHF_FREQUENCY = "UHF.FREQUENCY";//UHF设备使用的可用频率
    public static final String UHF_BASE_ID = "UHF.BASE_ID";//UHF基站ID
    public static final String UHF_BASE_FIX = "UHF.BASE_FIX";//基站位置固定
    public static final String UHF_CHANNEL_NUM = "UHF.CHANNEL_NUM";//信道数量
    public static final String UHF_BAUDRATE_AIR = "UHF.BAUDRATE.AIR";//空中波特率
    public static final String UHF_POWER = "UHF.POWER";//UHF发射功率
    public static final String UHF_CUR_CHANNEL = "UHF.CUR_CHANNEL";//UHF当前使用信道
    public static final String UHF_PERFORMANCE_MODE = "UHF.PERFORMANCE_MODE";//传输方式：速度优先，距离优先
    //相机
    public static final String CAMERA_PHOTO_START = "CAMERA.PHOTO.START";//单拍
    public static final String CAMERA_CURRENTID = "CAMERA.CURRENTID";//启动相机
    /**
     * CAMERA.PARA and CAMERA.CALIBRATION.PARA end in the same segment but belong to different
     * levels, and the I2C_PARA and I2P_PARA keys below are siblings of the latter.
     */
    public static final String CAMERA_PARA = "CAMERA.PARA";//当前相机参数
    public static final String CAMERA_CALIBRATION_PARA = "CAMERA.CALIBRATION.PARA";//相机标定
    public static final String CAMERA_CALIBRATION_I2C_PARA= "CAMERA.CALIBRATION.I2C_PARA";//双相机标定
    public static final String CAMERA_CALIBRATION_I2P_PARA = "CAMERA.CALIBRATION.I2P_PARA";//摄影测量标定
    //磁盘
    public static final String DISK_FORMAT = "DISK.FORMAT";//磁盘格式化
    //设备
    public static final String AAT = "AAT";//设备自动关机
    public static final String ACT = "ACT";//设备自动休眠
    public static final String ALR = "ALR";//锁定功能
    /**
     * ALR_BASE_POWER begins with ALR and an underscore, so a startsWith test on ALR also matches
     * it.
     */
    public static final String ALR_BASE_POWER = "ALR_BASE_POWER";//低电压
    public static final String DEW = "DEW";
    /**
     * Pairs with DEVICE.CUR_LANGUAGE in the same AVAILABLE_/CUR_ pattern that AVAILABLE_DATALINK
     * and CUR_DATALINK follow.
     */
    public static final String DEVICE_AVAILABLE_LANGUAGE = "DEVICE.AVAILABLE_LANGUAGE";//国内国外版本标识
    public static final String DEVICE_CUR_LANGUAGE = "DEVICE.CUR_LANGUAGE";//语言
    public static final String DEVICE_RADIO_REPEATER = "DEVICE.RADIO_REPEATER";//电台中继
    public static final String DEVICE_RADIO_ROUTE = "DEVICE.RADIO_ROUTE";//通信链路
    public static final String DEVICE_WISELINK_ROUTE = "DEVICE.WISELINK_ROUTE";//通信链路
    /**
     * GNSS.AVAILABLE_DIFFTYPE is a different key from GNSS.BASE.DIFFTYPE in the base group.
     */
    public static final String AVAILABLE_DIFFTYPE = "GNSS.AVAILABLE_DIFFTYPE";//基站数据格式
    public static final String DEVICE_RECOVER = "DEVICE.RECOVER";//工厂复位
    public static final String GNSS_XFILL_ENABLE = "GNSS.XFILL.ENABLE";//开关
    public static final String GNSS_XFILL_EXPIRE_DATE = "GNSS.XFILL.EXPIRE_DATE";//到期时间
    //电子围栏
    public static final String ELECFENCE_AUTH_CODE = "ELECFENCE.AUTH_CODE";//激活码
    public static final String ELECFENCE_AUTH_SCOPE = "ELECFENCE.AUTH_SCOPE";//电子围栏使用的平面范围：0:投影坐标系，1：地理坐标系
    public static final String ELECFENCE_ALARM_ENABLE = "ELECFENCE.ALARM_ENABLE";//电子围栏报警开关
    /**
     * The expiry keys differ by group, DEVICE.EXPIRE_DATE here and GNSS.XFILL.EXPIRE_DATE above,
     * so each is read separately.
     */
    public static final String EXPIRE_DATE = "DEVICE.EXPIRE_DATE";//特殊类型库的到期时间
    /**
     * SPECIFIC.CMCC_INFO is a prefix of SPECIFIC.CMCC_INFO_USER, so only an exact match separates
     * the two.
     */
    public static final String SPECIFIC_CMCC_CS = "SPECIFIC.CMCC_CS";//海外版设备查询
    public static final String SPECIFIC_CMCC_REGI = "SPECIFIC.CMCC_REGI";//海外版注册
    public static final String SPECIFIC_CMCC_INFO_USER = "SPECIFIC.CMCC_INFO_USER";//海外版信息
    public static final String SPECIFIC_CMCC_INFO = "SPECIFIC.CMCC_INFO";//海外版基本信息
    public static final String SPECIFIC_POWER_ALARM = "SPECIFIC.POWER_ALARM";//海外版设备告警类型
    public static final String DEVICE_EDU_ACCOUNT = "DEVICE.EDU_ACCOUNT";//年期账号
    /**
     * The value's last segment is POINTNAME_ADV, without the underscore in the field name, so it
     * is not DEVICE.RECORD.POINT_NAME with a suffix appended.
     */
    public static final String DEVICE_RECORD_POINT_NAME_ADV = "DEVICE.RECORD.POINTNAME_ADV";//点名偏移量
    public static final String DEVICE_RECORD_RTK_RECORD = "DEVICE.RECORD.RTK_RECORD";//RTK记录
    /**
     * The three DATALOG keys are siblings under DEVICE.RECORD. and share no prefix beyond
     * DEVICE.RECORD.DATALOG_.
     */
    public static final String DEVICE_RECORD_DATALOG_SWITCH = "DEVICE.RECORD.DATALOG_SWITCH";//DATALOG开关
    public static final String DEVICE_RECORD_DATALOG_STATUS = "DEVICE.RECORD.DATALOG_STATUS";//DATALOG状态
    public static final String DEVICE_RECORD_DATALOG_TIME = "DEVICE.RECORD.DATALOG_TIME";//DATALOG频率
    public static final String DEVICE_RECORD_STATUS = "DEVICE.RECORD.STATUS";//RTK 后处理 静态开关状态
    /**
     * The value sent is DEVICE.UI.UPDATE, so a search of the code by that value finds it under the
     * field name DEVICE_UI_UPDAYTE.
     */
    public static final String DEVICE_UI_UPDAYTE = "DEVICE.UI.UPDATE";//UI升级

}
