/*
 * Turns receiver replies and status sentences, already split into comma fields, into updates of
 * the shared Gnss content object and the Nmea0183Data record, and reports most of them to
 * listeners through gnssDevice.notifyDeviceEvent. parseSicBackCommand is the entry point: it
 * fetches the Gnss API on first use, strips the checksum, and sends "@SIC" replies to parseSIC
 * (which splits GET from SET replies) and "$PSIC" sentences to parsePSIC. Many replies start
 * follow-up queries through the Apply... helpers, some sent at once and some on ThreadPoolManager
 * after a sleep, so one reply can set off a chain such as system mode, then base or static
 * settings, or datalink, then UHF, cellular or WiFi settings. Most handlers dereference gnss
 * without a null check, so they rely on getAPI having returned a Gnss before any reply arrives.
 */
package com.garnovex.device.imp.gnss.parser;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.GnssCommand;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.imp.gnss.content.AboutMachine;
import com.garnovex.device.imp.gnss.content.WifiApPara;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.utils.ThreadPoolManager;
import com.garnovex.utils.object.ObjectConverter;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps no per-reply state of its own: every handler writes straight into gnss.getContent() or the
 * data record and then notifies, and the same objects are also touched by the pool tasks that
 * executeSendData starts.
 */
public class SicBackCommandParser {

    /**
     * Supplies the Gnss API on the first parse and receives every notifyDeviceEvent call;
     * parseSicBackCommand returns early when it is null, so no handler runs without it.
     */
    private final Device gnssDevice;

    /**
     * Live measurement record written by the TCM, AAT and LASER sentences and by TCM-support
     * detection, which sets attitudeFlag to 10 in several places.
     */
    private final Nmea0183Data data;

    private Gnss gnss;// taken from gnssDevice.getAPI() on the first parsed command

    /**
     * Only stores the two references; the Gnss API is not fetched here but on the first
     * parseSicBackCommand call, so getGnss returns null until then.
     */
    public SicBackCommandParser(Device gnssDevice, Nmea0183Data data) {
        this.gnssDevice = gnssDevice;
        this.data = data;
    }

    /**
     * Sleeps one second and then queries every base-station setting; both callers wrap it in
     * executeSendData, so the sleep blocks a pool thread rather than the parsing thread. Each
     * reply comes back through the matching parseGetSIC case, such as GNSS.BASE.START_POSITION or
     * ANTENNA.MEASUREMENT.HEIGHT.
     */
    private void ApplyBaseStationInfo() {
        if (gnss != null) {
            SystemClock.sleep(1000);
            gnss.sendCMD(new RTKCommand("GNSS.AVAILABLE_DIFFTYPE"));
            gnss.sendCMD(new RTKCommand("GNSS.BASE.DIFFTYPE"));
            gnss.sendCMD(new RTKCommand("GNSS.BASE.INTERVAL"));
            gnss.sendCMD(new RTKCommand("GNSS.BASE.PDOP"));
            gnss.sendCMD(new RTKCommand("GNSS.BASE.START_MODE"));
            gnss.sendCMD(new RTKCommand("GNSS.BASE.START_POSITION"));
            gnss.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD"));
            gnss.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.METHOD"));
            gnss.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.HEIGHT"));
        }
    }

    /**
     * Reached only when the current datalink is BLUETOOTH; in ROVER mode it sends the two-argument
     * RTKCommand carrying the value OFF for GNSS.PSIC.SICTPI, and in any other mode it sends
     * nothing. getCurSysMode must return non-null or this throws.
     */
    private void ApplyBoothInfo() {
        //apply booth info
        if (gnss.getContent().getCurSysMode().equalsIgnoreCase("ROVER")) {
            gnss.sendCMD(new RTKCommand("GNSS.PSIC.SICTPI", "OFF"));
        }
    }

    /**
     * Queries NTRIP, APN, SIM and radio-route settings; the GET path runs it on the pool after a
     * one-second sleep, while the SET path of DEVICE.CUR_DATALINK calls it directly on the parsing
     * thread with no delay.
     */
    private void ApplyCellularNetInfo() {
        gnss.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.WORKPARA"));
        gnss.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN"));
        gnss.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_USER"));
        gnss.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_PASSWORD"));
        gnss.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.CONNECT_TYPE"));
        gnss.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.SIM_CHOOSE"));
        gnss.sendCMD(new RTKCommand("DEVICE.RADIO_ROUTE"));
        gnss.sendCMD(new RTKCommand("UHF.INFO.MODEL"));
    }

    /**
     * Starts most of the polling chain: the replies to DEVICE.CUR_SYSMODE and DEVICE.CUR_DATALINK
     * queued here each fan out into further queries in parseGetSIC. It runs after the
     * GNSS.PSIC.GROUP set reply, on a pool thread.
     */
    private void ApplyDeviceCurInfo() {
        if (gnss != null) {
            gnss.sendCMD(new RTKCommand("GNSS.CUTANGLE"));
            gnss.sendCMD(new RTKCommand("DEVICE.CUR_SYSMODE"));
            gnss.sendCMD(new RTKCommand("DEVICE.CUR_DATALINK"));
            gnss.sendCMD(new RTKCommand("DEVICE.AVAILABLE_DATALINK"));
            gnss.sendCMD(new RTKCommand("DEVICE.AVAILABLE_FUNCTION"));
            gnss.sendCMD(new RTKCommand("ANTENNA.INFO"));
            gnss.sendCMD(new RTKCommand("DEVICE.INFO"));
            gnss.sendCMD(new RTKCommand("DEVICE.EXPIRE_DATE"));
            gnss.sendCMD(new RTKCommand("UHF.AVAILABLE_PROTOCOL"));
        }
    }

    /**
     * Sleeps one second, then queries static recording settings; both callers run it through
     * executeSendData, so the sleep stays off the parsing thread.
     */
    private void ApplyStaticCollectInfo() {
        //apply static device collect info
        SystemClock.sleep(1000);
        gnss.sendCMD(new RTKCommand("GNSS.PDOP"));
        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.AVAILABLE_INTERVAL"));
        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.INTERVAL"));
        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.AUTO_REC"));
        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.POINT_NAME"));
        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.BASE_RECORD"));
        gnss.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.METHOD"));
        gnss.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.HEIGHT"));
    }

    /**
     * Calls RTKSendCommand.setWiFiMode(false) before the three queries and runs on the caller's
     * thread, unlike the UHF and cellular helpers, which the GET path delays on the pool.
     */
    private void ApplyWifiInfo() {
        //apply wifi info
        RTKSendCommand.setWiFiMode(false);
        gnss.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.WORKPARA"));
        gnss.sendCMD(new RTKCommand("NETWORK.WIFI.CLIENT.WORKPARA"));
        gnss.sendCMD(new RTKCommand("DEVICE.RADIO_ROUTE"));
    }

    /**
     * Hands the runnable to the shared ThreadPoolManager so sleeps and bursts of sends leave the
     * parsing thread free; the order in which tasks run depends on that pool.
     */
    private void executeSendData(Runnable runnable) {
        ThreadPoolManager.getInstance().addTask(runnable);
    }

    private void parseGetSIC(String[] strs) {
        // With fewer than five fields there is no status field at strs[4], so the reply is dropped
        // before any index is read.
        if (strs.length < 5) return;
        // Counts a reply as successful when either strs[4] or, if present, strs[5] is OK, ignoring
        // case. "@SIC,,GET,GNSS.PDOP,OK,3.0" gives true through strs[4];
        // "@SIC,,GET,GNSS.PDOP,ERROR" gives false. The strs[5] test covers replies that have one
        // extra field before the status.
        boolean bSuccess = (strs[4].equalsIgnoreCase("OK")) || (strs.length > 5 && (strs[5].equalsIgnoreCase("OK")));
        // Matches on the upper-cased key, so a reply with a lower-case key still reaches its case;
        // unknown keys fall to default and are ignored.
        switch (strs[3].toUpperCase()) {
            case "UHF.CHANNEL_NUM":
                if (bSuccess) {
                    gnss.getContent().setUhfChannelNum(ObjectConverter.toInt(strs[5]));
                }
                // Result code 0 or 1 comes from strs[4] alone here, not from bSuccess, so an OK
                // found only in strs[5] reports 1.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.CHANNEL_NUM", strs[4].equalsIgnoreCase("OK") ? 0 : 1);
                break;
            // Queried by ApplyUhfInfo, but the reply updates nothing and sends no event.
            case "UHF.FREQUENCY":
                break;
            // This key carries its status in strs[5] and its value in strs[6], one field later
            // than most keys; UHF.CH_FREQUENCY uses the same layout.
            case "UHF.BAND_FREQUENCY":
                if (strs[5].equalsIgnoreCase("OK")) {
                    gnss.getContent().setUhfBandFrequency(strs[6]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BAND_FREQUENCY", strs[5].equalsIgnoreCase("OK") ? 0 : 1);
                break;
            case "UHF.BAUDRATE.AIR":
                if (bSuccess) {
                    gnss.getContent().setUhfBaudrateAir(ObjectConverter.toInt(strs[5]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BAUDRATE.AIR", bSuccess ? 0 : 1);
                break;
            case "UHF.INFO.MODEL":
                if (bSuccess) {
                    gnss.getContent().setUhfInfoModel(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.INFO.MODEL", bSuccess ? 0 : 1);
                break;
            case "UHF.PROTOCOL":
                if (bSuccess) {
                    gnss.getContent().setUhfProtocol(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.PROTOCOL", strs[4].equalsIgnoreCase("OK") ? 0 : 1);
                break;
            // Splits on the pipe, upper-cases first, and lets the HashSet drop duplicates, so
            // "a|B|a" becomes {A, B} with no order kept.
            case "UHF.AVAILABLE_PROTOCOL":
                if (bSuccess) {
                    HashSet<String> set = new HashSet<>();
                    Collections.addAll(set, strs[5].toUpperCase().split("\\|"));
                    gnss.getContent().setUhfAvailableProtocol(set);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.AVAILABLE_PROTOCOL", bSuccess ? 0 : 1);
                break;
            case "UHF.CUR_CHANNEL":
                if (bSuccess) {
                    gnss.getContent().setUhfCurChannel(ObjectConverter.toInt(strs[5]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.CUR_CHANNEL", bSuccess ? 0 : 1);
                break;
            case "UHF.CH_FREQUENCY":
                if (strs[5].equalsIgnoreCase("OK")) {
                    gnss.getContent().setUhfChFrequency(strs[6]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.CH_FREQUENCY", strs[5].equalsIgnoreCase("OK") ? 0 : 1);
                break;
            case "UHF.POWER":
                if (bSuccess) {
                    gnss.getContent().setUhfPower(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.POWER", bSuccess ? 0 : 1);
                break;
            case "UHF.BASE_FIX":
                if (bSuccess) {
                    // compareTo is case-sensitive here, so "ON" gives true but "on" gives false;
                    // the SET handler of this key uses equalsIgnoreCase.
                    gnss.getContent().setUhfBaseFix(strs[5].compareTo("ON") == 0);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BASE_FIX", bSuccess ? 0 : 1);
                break;
            case "UHF.BASE_ID":
                if (bSuccess) {
                    gnss.getContent().setUhfBaseId(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BASE_ID", bSuccess ? 0 : 1);
                break;
            case "UHF.INFO.FIRMWARE_VER":
                // The event goes out only when a version string is present, and carries it as an
                // extra argument; an empty value updates nothing and notifies no one.
                if (!TextUtils.isEmpty(strs[5])) {
                    gnss.getContent().setUhfInfoFirmwareVer(strs[5]);
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.INFO.FIRMWARE_VER", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "UHF.INFO.SN":
                // The serial is not stored in content, only forwarded to listeners.
                if (!TextUtils.isEmpty(strs[5])) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.INFO.SN", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "UHF.PERFORMANCE_MODE":
                if (bSuccess) {
                    gnss.getContent().setPerformanceMode(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.PERFORMANCE_MODE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "GNSS.PDOP":
                if (bSuccess) {
                    gnss.getContent().setGnssPdop(ObjectConverter.toDouble(strs[5]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.PDOP", bSuccess ? 0 : 1);
                break;
            case "GNSS.SATELLITE.VIEW_MODE":
                if (bSuccess) {
                    // Only the exact text "1" turns public-satellite display on; any other value
                    // turns it off. No event is sent; the SET handler of this key notifies.
                    gnss.getContent().setShowPublicSatellite(strs[5].equalsIgnoreCase("1"));
                }
                break;
            case "GNSS.XFILL.ENABLE":
                if (bSuccess) {
                    // Stored only, without an event; the GNSS.XFILL.ENABLE set reply is the one
                    // that notifies.
                    gnss.getContent().setGnssXfillEnable(strs[5].compareTo("ON") == 0);
                }
                break;
            case "GNSS.XFILL.EXPIRE_DATE":
                if (bSuccess) {
                    // An empty date leaves the earlier stored value in place rather than clearing
                    // it.
                    if (!TextUtils.isEmpty(strs[5])) {
                        gnss.getContent().setGnssXfillExpireDate(strs[5]);
                    }
                }
                break;
            case "ELECFENCE.AUTH_CODE":
                // Stored whatever the status, so a failed reply overwrites the code with whatever
                // stands in strs[5].
                gnss.getContent().setEleAuthCode(strs[5]);
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ELECFENCE.AUTH_CODE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "ELECFENCE.AUTH_SCOPE":
                if (!TextUtils.isEmpty(strs[5])) {
                    strs[5].contains("-");
                }
                // The scope string is stored and forwarded whatever the status.
                gnss.getContent().setEleAuthScope(strs[5]);
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ELECFENCE.AUTH_SCOPE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "ELECFENCE.ALARM_ENABLE":
                // Stored whatever the status; only the exact value ON in any case gives true.
                gnss.getContent().setEleAlarmEnable(strs[5].equalsIgnoreCase("ON"));
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ELECFENCE.ALARM_ENABLE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "CAMERA.PARA":
                //@SIC,,OK,CAMERA.PARA,DF95,12
                if (strs.length > 5) {
                    if (!TextUtils.isEmpty(strs[5])) {
                        // The first pipe field is read as the camera id with Integer.parseInt,
                        // which throws NumberFormatException on non-digits. With strs[5] = "12"
                        // the three requests become "#SIC,,GET,CAMERA.CALIBRATION.PARA,12\r\n" and
                        // the I2C_PARA and I2P_PARA forms with the same id.
                        String[] strData = strs[5].split("\\|");
                        int cameraId = Integer.parseInt(strData[0]);
                        String command1 = "#SIC,,GET,CAMERA.CALIBRATION.PARA," + cameraId + "\r\n";
                        // The TOTAL setting type is given with a complete command line, ending in
                        // CRLF, instead of a bare key.
                        gnss.sendCMD(new RTKCommand(command1, GnssCommand.RTKSettingType.TOTAL));// get camera calibration para
                        String command2 = "#SIC,,GET,CAMERA.CALIBRATION.I2C_PARA," + cameraId + "\r\n";
                        gnss.sendCMD(new RTKCommand(command2, GnssCommand.RTKSettingType.TOTAL));// get camera imu-camera para
                        String command3 = "#SIC,,GET,CAMERA.CALIBRATION.I2P_PARA," + cameraId + "\r\n";
                        gnss.sendCMD(new RTKCommand(command3, GnssCommand.RTKSettingType.TOTAL));// get camera imu-controlpoint para
                    }
                }
                break;
            case "CAMERA.CALIBRATION.PARA":
                //@SIC,,OK,CAMERA.CALIBRATION.PARA,DF95,-0.1042|-0.0325|0.9941|1.0173:0.0028|0.0022|-0.1840|-0.0229:0.0161|-0.0014|0.0000:2.3661|1635|1228|4364:1|2|2
                if (strs.length > 6) {
                    if (!TextUtils.isEmpty(strs[6])) {
                        // The value sits in strs[6]; it is split on the pipe first and each part
                        // on the colon. strData[1] is read without a length check, so a value with
                        // no pipe throws ArrayIndexOutOfBoundsException.
                        String[] strData = strs[6].split("\\|");
                        String[] fs = strData[0].split(":");
                        // The four intrinsic values are applied only when the first part holds at
                        // least four colon-separated numbers; otherwise the old values stay.
                        if (fs.length >= 4) {
                            gnss.getContent().setCameraCalibrationParaFx(ObjectConverter.toDouble(fs[0]));
                            gnss.getContent().setCameraCalibrationParaFy(ObjectConverter.toDouble(fs[1]));
                            gnss.getContent().setCameraCalibrationParaU(ObjectConverter.toDouble(fs[2]));
                            gnss.getContent().setCameraCalibrationParaV(ObjectConverter.toDouble(fs[3]));
                        }
                        String[] cameralCoefficient = strData[1].split(":");
                        if (cameralCoefficient.length >= 4) {
                            gnss.getContent().setCameraCalibrationParaTangential1(ObjectConverter.toDouble(cameralCoefficient[0]));
                            gnss.getContent().setCameraCalibrationParaTangential2(ObjectConverter.toDouble(cameralCoefficient[1]));
                            gnss.getContent().setCameraCalibrationParaRadial1(ObjectConverter.toDouble(cameralCoefficient[2]));
                            gnss.getContent().setCameraCalibrationParaRadial2(ObjectConverter.toDouble(cameralCoefficient[3]));
                        }
                        // The CCD width comes from the fourth pipe part, but only when there are
                        // more than five parts.
                        if (strData.length > 5) {
                            gnss.getContent().setCameraCcdWidth(ObjectConverter.toDouble(strData[3]));
                        }
                    }
                }
                break;
            case "CAMERA.CALIBRATION.I2C_PARA":
                //@SIC,,OK,CAMERA.CALIBRATION.I2C_PARA,DF95,1.0084|-0.0066|0.0011|-0.0189:0.0162|0.0355|-0.014:0.0000|0.0017|-0.0003:0|0|0
                if (strs.length > 6) {
                    if (!TextUtils.isEmpty(strs[6])) {
                        // Same layout as CAMERA.CALIBRATION.PARA: the first pipe part gives four
                        // rotation values (W, X, Y, Z) and the second gives three offsets, each
                        // applied only when enough colon fields exist.
                        String[] strData = strs[6].split("\\|");
                        String[] imuParams = strData[0].split(":");
                        if (imuParams.length >= 4) {
                            gnss.getContent().setCameraCalibrationI2cParaImuW(ObjectConverter.toDouble(imuParams[0]));
                            gnss.getContent().setCameraCalibrationI2cParaImuX(ObjectConverter.toDouble(imuParams[1]));
                            gnss.getContent().setCameraCalibrationI2cParaImuY(ObjectConverter.toDouble(imuParams[2]));
                            gnss.getContent().setCameraCalibrationI2cParaImuZ(ObjectConverter.toDouble(imuParams[3]));
                        }
                        String[] transform = strData[1].split(":");
                        if (transform.length >= 3) {
                            gnss.getContent().setCameraCalibrationI2cParaImuZOffsetX(ObjectConverter.toDouble(transform[0]));
                            gnss.getContent().setCameraCalibrationI2cParaImuZOffsetY(ObjectConverter.toDouble(transform[1]));
                            gnss.getContent().setCameraCalibrationI2cParaImuZOffsetZ(ObjectConverter.toDouble(transform[2]));
                        }
                        // Unlike the other calibration keys, the event carries strs[4] and goes
                        // out only when strs[6] is present and non-empty.
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CAMERA.CALIBRATION.I2C_PARA", bSuccess ? 0 : 1, strs[4]);
                    }
                }
                break;
            case "CAMERA.CALIBRATION.I2P_PARA":
                //@SIC,,OK,CAMERA.CALIBRATION.I2P_PARA,DF95,0.9378|-0.0643|0.0017|0.3411:0.0015|0.0009|0.0432|-0.0438:0|0|0
                if (strs.length > 6) {
                    if (!TextUtils.isEmpty(strs[6])) {
                        // Reads the rotation from the first pipe part and the offset from the
                        // second, the same way as the I2C case above.
                        String[] strData = strs[6].split("\\|");
                        String[] w = strData[0].split(":");
                        if (w.length >= 4) {
                            gnss.getContent().setCameraCalibrationI2pParaW(ObjectConverter.toDouble(w[0]));
                            gnss.getContent().setCameraCalibrationI2pParaX(ObjectConverter.toDouble(w[1]));
                            gnss.getContent().setCameraCalibrationI2pParaY(ObjectConverter.toDouble(w[2]));
                            gnss.getContent().setCameraCalibrationI2pParaZ(ObjectConverter.toDouble(w[3]));
                        }
                        String[] transform = strData[1].split(":");
                        if (transform.length >= 3) {
                            gnss.getContent().setCameraCalibrationI2pParaOffsetX(ObjectConverter.toDouble(transform[0]));
                            gnss.getContent().setCameraCalibrationI2pParaOffsetY(ObjectConverter.toDouble(transform[1]));
                            gnss.getContent().setCameraCalibrationI2pParaOffsetZ(ObjectConverter.toDouble(transform[2]));
                        }
                    }
                }
                // Sent even when nothing was parsed, and with no result code, so listeners cannot
                // tell success from failure here.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CAMERA.CALIBRATION.I2P_PARA");
                break;
            case "SPECIFIC.CMCC_CS":
                // The event key gets a "GET." prefix, which keeps it apart from the
                // SPECIFIC.CMCC_CS event sent by the SET handler.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GET.SPECIFIC.CMCC_CS", bSuccess ? 0 : 1, strs[5]);
                break;
            case "SPECIFIC.CMCC_INFO":
                if (bSuccess) {
                    gnss.getContent().setRTKSpecificCmcc(true);
                }
                // Only the first pipe field is stored as the user. The event's code is 0 only when
                // strs[5] itself equals OK, so a reply carrying real data reports 1.
                if (!TextUtils.isEmpty(strs[5])) {
                    String[] strData = strs[5].split("\\|");
                    gnss.getContent().setSpecificCmccInfoUser(strData[0]);
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SPECIFIC.CMCC_INFO", strs[5].equalsIgnoreCase("OK") ? 0 : 1, strs[5]);
                }
                break;
            case "SPECIFIC.POWER_ALARM":
                if (bSuccess) {
                    gnss.getContent().setSpecificPowerAlarmEnable(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SPECIFIC.POWER_ALARM", bSuccess ? 0 : 1, strs[5]);
                break;
            case "LASER.SLAM.WORK_MODE":
                if (bSuccess) {
                    // Integer.parseInt throws on a non-numeric mode, which escapes this parser.
                    gnss.getContent().setSlamWorkMode(Integer.parseInt(strs[5]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "LASER.SLAM.WORK_MODE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "LASER.SLAM.ENABLE":
                if (bSuccess) {
                    gnss.getContent().setSlamEnable(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "LASER.SLAM.ENABLE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "LASER.SLAM.RECORD":
                if (bSuccess) {
                    gnss.getContent().setSlamRecord(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "LASER.SLAM.RECORD", bSuccess ? 0 : 1, strs[5]);
                break;
            case "SENSOR.INFO":
                if (!TextUtils.isEmpty(strs[5])) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SENSOR.INFO", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            // The satellite track and enable strings are stored verbatim on success and send no
            // event; the SET handlers of the same keys store and notify.
            case "GNSS.SATELLITE.TRACK.QZSS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackQZSS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.TRACK.SBAS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackSBAS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.ENABLE.QZSS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableQZSS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.ENABLE.SBAS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableSBAS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.TRACK.GLONASS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGLONASS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.TRACK.BDS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackBDS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.TRACK.GPS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGPS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.TRACK.GALILEO":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGALILEO(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.ENABLE.BDS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableBDS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.ENABLE.GPS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGPS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.ENABLE.GLONASS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGLONASS(strs[5]);
                }
                break;
            case "GNSS.SATELLITE.ENABLE.GALILEO":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGALILEO(strs[5]);
                }
                break;
            case "GNSS.IONRESTRAIN":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[5])) {
                        // Keeps a three-state value: ON gives 1, any other non-empty value gives
                        // 0, and an empty value or a failed reply gives 2. "OFF" therefore stores
                        // 0, and "ERROR" in strs[4] stores 2.
                        gnss.getContent().setDeviceIonrestrain((strs[5].compareTo("ON") == 0) ? 1 : 0);
                    } else {
                        gnss.getContent().setDeviceIonrestrain(2);
                    }
                } else {
                    gnss.getContent().setDeviceIonrestrain(2);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.IONRESTRAIN", bSuccess ? 0 : 1);
                break;
            case "GNSS.NMEA.GGA":
            case "GNSS.NMEA.GSA":
            case "GNSS.NMEA.GST":
            case "GNSS.NMEA.GSV":
            case "GNSS.NMEA.RMC":
            case "GNSS.NMEA.VTG":
            case "GNSS.NMEA.ZDA":
                // The NMEA output keys update no content; listeners get the upper-cased key and
                // the value from strs[5].
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, strs[3].toUpperCase(), bSuccess ? 0 : 1, strs[5]);
                break;
            case "GNSS.RMSC.START_ONCE":
            case "GNSS.RMSC.START_SEND":
            case "GNSS.RMSC.RCV_NUMBER":
            case "GNSS.RMSC.SEND_NUMBER":
            case "GNSS.RMSC.SEND_CONTROL":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, strs[3].toUpperCase(), bSuccess ? 0 : 1, strs[5]);
                break;
            case "GNSS.RMSC.PRESET_MSG":
                // The preset message reply hands listeners both strs[4] and strs[6], so it needs
                // at least seven fields.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, strs[3].toUpperCase(), bSuccess ? 0 : 1, strs[4], strs[6]);
                break;
            case "GNSS.RMSC.ENABLE":
                if (bSuccess) {
                    gnss.getContent().setGnssRmscEnable(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.RMSC.ENABLE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "GNSS.BASE.START_MODE":
                if (bSuccess) {
                    gnss.getContent().setBaseStartMode(strs[5]);
                }
                break;
            case "GNSS.POS_MODE":
                if (bSuccess) {
                    gnss.getContent().setPosMode(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.POS_MODE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "GNSS.BASE.DIFFTYPE":
                if (bSuccess) {
                    gnss.getContent().setBaseDifftype(strs[5]);
                }
                break;
            case "GNSS.AVAILABLE_DIFFTYPE":
                if (bSuccess) {
                    HashSet<String> set = new HashSet<>();
                    // Unlike the UHF protocol list, these entries are not upper-cased before going
                    // into the set.
                    Collections.addAll(set, strs[5].split("\\|"));
                    gnss.getContent().setAvailableDifftype(set);
                }
                break;
            case "GNSS.CUTANGLE":
                if (bSuccess) {
                    gnss.getContent().setCutAngle(ObjectConverter.toInt(strs[5]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.CUTANGLE", bSuccess ? 0 : 1, ObjectConverter.toString(gnss.getContent().getCutAngle()));
                break;
            case "GNSS.BDSPPP_ENABLE":
                if (!TextUtils.isEmpty(strs[5])) {
                    // Stored whenever a value is present, whatever the status; compareTo makes
                    // "ON" true and "on" false.
                    gnss.getContent().setBDSPPP(strs[5].compareTo("ON") == 0);
                }
                break;
            case "GNSS.FIX_MODE":
                // The fix mode is stored and forwarded whatever the status.
                gnss.getContent().setFixMode(strs[5]);
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.FIX_MODE", bSuccess ? 0 : 1, strs[5]);
                break;
            case "GNSS.BASE.PDOP":
                if (bSuccess) {
                    gnss.getContent().setBasePdop(ObjectConverter.toDouble(strs[5]));
                }
                break;
            case "GNSS.BASE.START_POSITION":
                // either E/Wddd-mm-ss.sss|N/Sdd-mm-ss.sss|alt or decimal degrees lat|lon|alt
                if (bSuccess) {
                    // The value must hold at least three pipe fields or nothing changes. The DMS
                    // form puts longitude first; for "E120-30-36.0|N31-15-00.0|10.5" longitude
                    // becomes 120 + 30/60 + 36/3600 = 120.51, latitude 31 + 15/60 = 31.25 and
                    // altitude 10.5.
                    String[] positions = strs[5].split("\\|");
                    if (positions.length >= 3) {

                        String[] lon = positions[0].split("-");
                        // The branch is chosen by the number of dash-separated parts of the first
                        // field: DMS text splits into three, while a decimal "31.25" gives one
                        // part and a negative "-31.25" gives two ("" and "31.25"), so both decimal
                        // forms take the else branch.
                        if (lon.length > 2) {
                            // The hemisphere letter is saved before it is stripped; W turns the
                            // longitude negative, and any other leading letter leaves it positive.
                            char lonHemisphere = lon[0].charAt(0);
                            lon[0] = lon[0].replace("E", "");
                            lon[0] = lon[0].replace("W", "");
                            // Degrees and minutes go through Integer.valueOf, so they must be
                            // whole numbers; only the seconds may carry a fraction.
                            double lonDegrees = Integer.valueOf(lon[0]) + Integer.valueOf(lon[1]) / 60.0d + Double.valueOf(lon[2]) / 3600.0d;
                            double fLon = (lonHemisphere == 'W') ? -lonDegrees : lonDegrees;

                            String[] lat = positions[1].split("-");
                            char latHemisphere = lat[0].charAt(0);
                            lat[0] = lat[0].replace("S", "");
                            lat[0] = lat[0].replace("N", "");
                            double latDegrees = Integer.valueOf(lat[0]) + Integer.valueOf(lat[1]) / 60.0d + Double.valueOf(lat[2]) / 3600.0d;
                            // S makes the latitude negative, mirroring the W rule for longitude.
                            double fLat = (latHemisphere == 'S') ? -latDegrees : latDegrees;

                            gnss.getContent().setBaseStartPositionLa(fLat);
                            gnss.getContent().setBaseStartPositionLo(fLon);
                        } else {
                            // In the decimal form the field order is latitude then longitude, the
                            // reverse of the DMS form.
                            gnss.getContent().setBaseStartPositionLa(ObjectConverter.toDouble(positions[0]));
                            gnss.getContent().setBaseStartPositionLo(ObjectConverter.toDouble(positions[1]));
                        }

                        gnss.getContent().setBaseStartPositionAl(ObjectConverter.toDouble(positions[2]));
                    }
                }
                break;
            case "GNSS.BASE.INTERVAL":
                if (bSuccess) {
                    gnss.getContent().setBaseInterval(ObjectConverter.toInt(strs[5]));
                }
                break;
            case "GNSS.INFO.FIRMWARE_VER":
                if (!TextUtils.isEmpty(strs[5])) {
                    gnss.getContent().setGnssInfoFirmwareVer(strs[5]);
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.INFO.FIRMWARE_VER", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "GNSS.INFO.SN":
                if (!TextUtils.isEmpty(strs[5])) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.INFO.SN", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "GNSS.BASE.STATUS":
                if (bSuccess) {
                    boolean status = false;
                    String str = strs[5];
                    try {
                        // Only the numeric status 2 counts as a running base; any other number, or
                        // text that fails to parse, stores false.
                        status = Integer.parseInt(str) == 2;
                    } catch (Exception e) {
                        status = false;
                    }
                    gnss.getContent().setGnssBaseStartBase(status);
                }
                // The event code is taken from strs[4] alone, not from bSuccess.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.STATUS", strs[4].equalsIgnoreCase("OK") ? 0 : 1, strs[5]);
                break;
            case "DEVICE.EXPIRE_DATE":
                if (bSuccess) {
                    // Both the store and the event need success and a non-null gnss, so the
                    // event's code is always 0 here.
                    if (gnss != null) {
                        gnss.getContent().setRTKExpireDate(strs[5]);
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.EXPIRE_DATE", bSuccess ? 0 : 1, strs[5]);
                    }
                }
                break;
            case "DEVICE.POWER_FREE":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[5])) {
                        gnss.getContent().setDevicePowerFree(strs[5]);
                        // The event code is fixed at 0 and carries no value; listeners read the
                        // stored value from content.
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.POWER_FREE", 0);
                    }
                }
                break;
            case "DEVICE.POWER_SOURCE":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[5])) {
                        gnss.getContent().setDevicePowerSource(strs[5]);
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.POWER_SOURCE", 0);
                    }
                }
                break;
            case "DEVICE.POWER_BATTERY2":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[5])) {
                        String[] strData = strs[5].split("\\|");
                        // Needs exactly two pipe fields and keeps the second; "1|85" stores "85",
                        // while one field or three fields change nothing.
                        if (strData.length == 2) {
                            gnss.getContent().setDevicePowerBattery2(strData[1]);
                            gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.POWER_BATTERY2", 0);
                        }
                    }
                }
                break;
            case "DEVICE.POWER_VOLTAGE":
                // Returns outright with fewer than six fields, so no event is sent.
                if (strs.length < 6) return;
                if (bSuccess) {
                    // With seven or more fields listeners get strs[4] and strs[6]; with exactly
                    // six they get "0" and strs[5].
                    if (strs.length >= 7) {
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.POWER_VOLTAGE", 0, strs[4], strs[6]);
                    } else {
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.POWER_VOLTAGE", 0, "0", strs[5]);
                    }
                }
                break;
            case "DEVICE.CUR_SYSMODE":
                if (bSuccess) {
                    gnss.getContent().setCurSysMode(strs[5]);
                    // Compares exactly and case-sensitively. BASE and STATIC start their queries
                    // on the pool, while ROVER sends one RTK_RECORD query straight away; any other
                    // mode only stores the value.
                    if (gnss.getContent().getCurSysMode().compareTo("BASE") == 0) {
                        executeSendData(() -> ApplyBaseStationInfo());
                    } else if (gnss.getContent().getCurSysMode().compareTo("ROVER") == 0) {
                        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD"));
                    } else if (gnss.getContent().getCurSysMode().compareTo("STATIC") == 0) {
                        executeSendData(() -> ApplyStaticCollectInfo());
                    }
                }
                // Sent even on failure, and carries strs[4] (the status text), not the mode.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.CUR_SYSMODE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.RECORD.BASE_RECORD":
                if (bSuccess) {
                    gnss.getContent().setRecordBaseRecord(strs[5].equalsIgnoreCase("ON"));
                }
                break;
            case "DEVICE.RECORD.AVAILABLE_INTERVAL":
                if (bSuccess) {
                    String[] iTimes = strs[5].split("\\|");
                    Set<String> set = new HashSet<>();
                    for (String iTime : iTimes) {
                        set.add(ObjectConverter.toString(iTime));
                    }
                    gnss.getContent().setRecordAvailableInterval(set);
                }
                // The code comes from strs[4] only, as with UHF.CHANNEL_NUM.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.AVAILABLE_INTERVAL", strs[4].equalsIgnoreCase("OK") ? 0 : 1);
                break;
            case "DEVICE.RECORD.INTERVAL":
                if (bSuccess) {
                    gnss.getContent().setRecordInterval(ObjectConverter.toDouble(strs[5]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.INTERVAL", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.AUTO_REC":
                if (bSuccess) {
                    gnss.getContent().setRecordAutoRec(strs[5].equalsIgnoreCase("ON"));
                }
                break;
            case "DEVICE.RECORD.POINT_NAME":
                if (bSuccess) {
                    gnss.getContent().setRecordPointName(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.POINT_NAME", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.POINTNAME_ADV":
                // A failed reply or an empty value resets the flag to false. The "GET" argument
                // tells listeners this came from a query, not from the SET handler, which passes
                // "SET".
                if (bSuccess && !TextUtils.isEmpty(strs[5])) {
                    gnss.getContent().setRecordPointNameAdv(strs[5].compareTo("ON") == 0);
                } else {
                    gnss.getContent().setRecordPointNameAdv(false);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.POINTNAME_ADV", bSuccess ? 0 : 1, "GET");
                break;
            case "DEVICE.INFO":
                // SN|sn|PID|pid|hid|...|brand|model|...|appver[|bootver]
                String[] infoData = strs[5].split("\\|");
                if (infoData.length >= 10) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoSn(infoData[1]);
                        gnss.getContent().setDeviceInfoPid(infoData[3]);
                        gnss.getContent().setDeviceInfoHid(infoData[4]);
                        gnss.getContent().setDeviceInfoBrand(infoData[6]);
                        gnss.getContent().setDeviceInfoModel(infoData[7]);
                        if (infoData.length >= 11) {
                            gnss.getContent().setDeviceInfoBootver(infoData[10]);
                        }
                        gnss.getContent().setDeviceInfoAppver(infoData[9]);
                        // Must run after setDeviceInfoHid, because prasePid reads the HID back
                        // from content to decide TCM and XFILL support.
                        prasePid();
                        if (!TextUtils.isEmpty(infoData[4]) && infoData[4].endsWith("B")) {
                            data.attitudeFlag = 10;// set tcm support
                            gnss.getContent().setSupportTcm(true);
                        }
                        // Reuses the DEVICE.INFO.SN event key, so listeners of the single serial
                        // query also hear about this full info reply.
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.INFO.SN", bSuccess ? 0 : 1, infoData[1]);
                    }
                }
                break;
            case "DEVICE.INFO.SN":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoSn(strs[5]);
                    }
                    // The event is sent even when gnss is null, though only on success.
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.INFO.SN", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "DEVICE.INFO.PID":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoPid(strs[5]);
                    }
                }
                break;
            case "DEVICE.INFO.HID":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoHid(strs[5]);
                    }
                    // prasePid dereferences gnss without the null check used just above.
                    prasePid();
                }
                break;
            case "DEVICE.INFO.BOOTVER":
            // Both spellings of the boot version key map to the same setter.
            case "DEVICE.INFO.BOOT_VER":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoBootver(strs[5]);
                    }
                }
                break;
            case "DEVICE.INFO.APP_VER":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoAppver(strs[5]);
                    }
                }
                break;
            case "DEVICE.INFO.MODEL":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setDeviceInfoModel(strs[5]);
                    }
                }
                break;
            case "DEVICE.AVAILABLE_DATALINK":
                if (bSuccess) {
                    Set<String> list = new LinkedHashSet<>();
                    if (gnss != null) {
                        // While the mode is ROVER or BASE, a NO_DATALINK answer sends the same
                        // query again at once, so each such answer starts another round. The
                        // NO_DATALINK text itself still goes into the stored list below.
                        if (strs[5].equalsIgnoreCase("NO_DATALINK") && gnss.getContent().getCurSysMode().equalsIgnoreCase("ROVER")
                                || strs[5].equalsIgnoreCase("NO_DATALINK") && gnss.getContent().getCurSysMode().equalsIgnoreCase("BASE")) {
                            gnss.sendCMD(new RTKCommand("DEVICE.AVAILABLE_DATALINK"));
                        }
                        // The LinkedHashSet keeps the device's order and drops empty and repeated
                        // entries: "UHF|CELLULAR_NET||UHF" becomes [UHF, CELLULAR_NET].
                        String[] datalinks = strs[5].split("\\|");
                        for (String datalink : datalinks) {
                            if (!TextUtils.isEmpty(datalink)) {
                                list.add(datalink);
                            }
                        }
                        gnss.getContent().setAvailableDatalink(list);
                    }
                    if (list.size() > 0) {
                        // SLINK in the list marks XFILL as available and queries its state and
                        // expiry, the same step prasePid takes for a matching HID.
                        if (list.contains("SLINK")) {
                            gnss.getContent().setXFILLAvailable(true);
                            gnss.sendCMD(new RTKCommand("GNSS.XFILL.ENABLE"));
                            gnss.sendCMD(new RTKCommand("GNSS.XFILL.EXPIRE_DATE"));
                        }
                    }
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.AVAILABLE_DATALINK", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "DEVICE.CUR_DATALINK":
                if (bSuccess) {
                    gnss.getContent().setCurDataLink(strs[5]);
                    // UHF and CELLULAR_NET, compared case-sensitively, get their settings queried
                    // on the pool after a one-second sleep; WIFI and BLUETOOTH, the latter in any
                    // case, are handled at once on this thread.
                    if (gnss.getContent().getCurDataLink().compareTo("UHF") == 0) {
                        executeSendData(() -> {
                            SystemClock.sleep(1000);
                            ApplyUhfInfo();
                        });
                    } else if (gnss.getContent().getCurDataLink().compareTo("CELLULAR_NET") == 0) {
                        executeSendData(() -> {
                            SystemClock.sleep(1000);
                            ApplyCellularNetInfo();
                        });
                    } else if (gnss.getContent().getCurDataLink().compareTo("WIFI") == 0) {
                        ApplyWifiInfo();
                    } else if (gnss.getContent().getCurDataLink().equalsIgnoreCase("BLUETOOTH")) {
                        ApplyBoothInfo();
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.CUR_DATALINK", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.AVAILABLE_FUNCTION":
                if (bSuccess) {
                    Set<String> list = new HashSet<>();
                    // Empty tokens are skipped, so "TCM||LASER" yields {TCM, LASER}. WIS queries
                    // the wiselink route at once, and each other token switches on one content
                    // flag.
                    String[] functions = strs[5].split("\\|");
                    for (String func : functions) {
                        if (!TextUtils.isEmpty(func))
                            list.add(func);
                    }
                    if (list.size() > 0 && list.contains("WIS")) {
                        gnss.sendCMD(new RTKCommand("DEVICE.WISELINK_ROUTE"));
                    }
                    if (list.contains("TCM")) {
                        data.attitudeFlag = 10;// set tcm support
                        if (gnss != null) {
                            gnss.getContent().setSupportTcm(true);
                        }
                    }
                    if (list.contains("LASER")) {
                        if (gnss != null) {
                            gnss.getContent().setSupportLaser(true);
                        }

                    }
                    if (list.contains("CAM0")) {
                        if (gnss != null) {
                            gnss.getContent().setCameraUseful(true);// support camera
                        }
                    }
                    // CAM1 and CAM2 also mark the camera as usable, so a list with CAM1 but no
                    // CAM0 still counts as having a camera.
                    if (list.contains("CAM1")) {
                        if (gnss != null) {
                            gnss.getContent().setCameraUseful(true);
                            gnss.getContent().setTwoCamera(true);// support second camera
                        }
                    }
                    if (list.contains("CAM2")) {
                        if (gnss != null) {
                            gnss.getContent().setCameraUseful(true);
                            gnss.getContent().setThirdCamera(true);//support third camera
                        }
                    }
                    if (list.contains("VMEAS")) {
                        if (gnss != null) {
                            gnss.getContent().setSupportPhotogrammetry(true);//support photogrammetry
                        }
                    }
                    if (list.contains("BDSM")) {
                        if (gnss != null) {
                            gnss.getContent().setShortMessage(true);//support short message
                        }
                    }
                    if (list.contains("SLAM")) {
                        if (gnss != null) {
                            gnss.getContent().setSupportSlam(true);
                        }
                    }
                    if (gnss != null) {
                        // Camera parameters are fetched only after the flags above are set, so
                        // this test sees the flags from this same reply.
                        if (gnss.getContent().isCameraUseful() || gnss.getContent().isTwoCamera()) {
                            RTKSendCommand.getCameraPara();
                        }
                        gnss.getContent().setAvailableFunction(list);
                    }
                    // PPP asks once for the current BDSPPP state; the reply is handled by the
                    // GNSS.BDSPPP_ENABLE case.
                    if (list.contains("PPP")) {
                        //查询一次当前状态
                        gnss.sendCMD(new RTKCommand("GNSS.BDSPPP_ENABLE"));
                    }
                }
                break;
            case "DEVICE.REGI":
                if (strs.length < 6) return;
                // Uses its own success rule: anything but "error" in strs[4] counts, so a status
                // such as PENDING counts as success even though bSuccess would be false.
                boolean Success = !strs[4].equalsIgnoreCase("error");
                if (Success) {
                    gnss.getContent().setDeviceRegCode(strs[5]);
                    // On success the mode and decode queries follow; their replies are stored by
                    // the next two cases, which ignore the status and need six fields.
                    gnss.sendCMD(new RTKCommand("DEVICE.REGI.MODE"));
                    gnss.sendCMD(new RTKCommand("DEVICE.REGI.DECODE"));
                }
                // The "Get" tag tells listeners this came from the query path; the SET path passes
                // "Set".
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.REGI", Success ? 0 : 1, strs[5], "Get");
                break;
            case "DEVICE.REGI.MODE":
                if (strs.length < 6) return;
                gnss.getContent().setDeviceRegCodeMode(strs[5]);
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.REGI.MODE", 0, strs[5]);
                break;
            case "DEVICE.REGI.DECODE":
                if (strs.length < 6) return;
                gnss.getContent().setDeviceRegCodeDecode(strs[5]);
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.REGI.DECODE", 0, strs[5]);
                break;
            case "DEVICE.CUR_LANGUAGE":
                if (bSuccess) {
                    gnss.getContent().setLanguage(strs[5]);
                }
                break;
            case "DEVICE.AVAILABLE_LANGUAGE":
                if (bSuccess) {
                    HashSet<String> set = new HashSet<>();
                    Collections.addAll(set, strs[5].split("\\|"));
                    gnss.getContent().setAvailableLanguage(set);
                }
                break;
            case "DEVICE.VOICE_ENABLE":
                if (bSuccess) {
                    gnss.getContent().setVoiceEnable(strs[5].compareTo("ON") == 0);
                }
                break;
            case "DEVICE.RADIO_ROUTE":
                if (bSuccess) {
                    // Needs exactly two pipe fields: "ON|UHF" sets the boolean overload to true
                    // and the string overload to "UHF".
                    String[] strEnables = strs[5].split("\\|");
                    if (strEnables.length == 2) {
                        gnss.getContent().setDeviceRadioRoute(strEnables[0].equalsIgnoreCase("ON"));
                        gnss.getContent().setDeviceRadioRoute(strEnables[1]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RADIO_ROUTE", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RADIO_REPEATER":
                if (bSuccess) {
                    gnss.getContent().setDeviceRadioRepeater(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RADIO_REPEATER", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.RTK_RECORD":
                if (bSuccess) {
                    gnss.getContent().setDeviceRecordRtkRecord(strs[5].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.RTK_RECORD", bSuccess ? 0 : 1);
                break;
            case "DEVICE.WISELINK_ROUTE":
                if (bSuccess) {
                    gnss.getContent().setDeviceWiselinkRoute(strs[5].compareTo("ON") == 0);
                }
                break;
            case "DEVICE.ENCRYPTION":
                if (bSuccess) {
                    gnss.getContent().setSicAesEncryption(strs[5].equalsIgnoreCase("ON"));
                }
                // Whatever the status, the serial query, the SIC_2.0 version set and the NTRIP
                // query follow. The version set reply turns NMEA off and sends the PSIC group,
                // whose reply then runs ApplyDeviceCurInfo.
                gnss.sendCMD(new RTKCommand("DEVICE.INFO.SN"));
                gnss.sendCMD(new RTKCommand("DEVICE.SIC_VERSION", "SIC_2.0"));
                gnss.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.WORKPARA"));
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.ENCRYPTION", bSuccess ? 0 : 1, strs[5]);
                break;
            case "DEVICE.RECORD.STATUS":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.STATUS", bSuccess ? 0 : 1, strs[5]);
                break;
            case "DEVICE.RECORD.DATALOG_TIME":
                if (bSuccess) {
                    gnss.getContent().setDataLogTime(strs[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.DATALOG_TIME", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.RECORD.DATALOG_SWITCH":
                if (bSuccess) {
                    gnss.getContent().setDataLogSwitch(strs[4].compareTo("ON") == 0);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.DATALOG_SWITCH", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.RECORD.DATALOG_STATUS":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.DATALOG_STATUS", bSuccess ? 0 : 1, strs[5]);
                break;
            case "ANTENNA.INFO":
                if (bSuccess) {
                    // Needs at least five pipe fields; the type text is kept as is and the four
                    // numbers are divided by 10000, so 14000 becomes 1.4 and 11000 becomes 1.1.
                    String[] antList = strs[5].split("\\|");//@SIC,,GET,ANTENNA.INFO,OK,CHCNAV-I91+4361|14000|11000|14470|14470
                    if (antList.length >= 5) {
                        if (gnss != null) {
                            gnss.getContent().setAntennaInfoType(antList[0]);
                            gnss.getContent().setAntennaInfoL(ObjectConverter.toDouble(antList[1]) / 10000.0d);
                            gnss.getContent().setAntennaInfoH(ObjectConverter.toDouble(antList[2]) / 10000.0d);
                            gnss.getContent().setAntennaInfoHL1(ObjectConverter.toDouble(antList[3]) / 10000.0d);
                            gnss.getContent().setAntennaInfoHL2(ObjectConverter.toDouble(antList[4]) / 10000.0d);
                        }
                    }
                }
                break;
            case "ANTENNA.INFO.L":
                //@SIC,,GET,ANTENNA.INFO.L,OK,0.09624
                if (bSuccess) {
                    if (gnss != null) {
                        // The single-value antenna keys use the same division by 10000 as
                        // ANTENNA.INFO.
                        gnss.getContent().setAntennaInfoL(ObjectConverter.toDouble(strs[5]) / 10000.0d);
                    }
                }
                break;
            case "ANTENNA.INFO.H":
                //@SIC,,GET,ANTENNA.INFO.H,OK,0.10599
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setAntennaInfoH(ObjectConverter.toDouble(strs[5]) / 10000.0d);
                    }
                }
                break;
            case "ANTENNA.INFO.HL1":
                //@SIC,,GET,ANTENNA.INFO.HL1,OK,0.05209
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setAntennaInfoHL1(ObjectConverter.toDouble(strs[5]) / 10000.0d);
                    }
                }
                break;
            case "ANTENNA.INFO.HL2":
                //@SIC,,GET,ANTENNA.INFO.HL2,OK,0.05209
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setAntennaInfoHL2(ObjectConverter.toDouble(strs[5]) / 10000.0d);
                    }
                }
                break;
            case "ANTENNA.MEASUREMENT.METHOD":
                int nMeasureMethod = 0;
                if (bSuccess) {
                    // Maps device codes to a local index: 1 to 0, 2 to 1, 16 to 2 and 8 to 3; any
                    // other code stores 0. Integer.valueOf throws NumberFormatException on
                    // non-numeric text.
                    int nMethod = Integer.valueOf(strs[5]);
                    if (nMethod == 1) {
                        nMeasureMethod = 0;
                    } else if (nMethod == 2) {
                        nMeasureMethod = 1;
                    } else if (nMethod == 16) {
                        nMeasureMethod = 2;
                    } else if (nMethod == 8) {
                        nMeasureMethod = 3;
                    }
                    gnss.getContent().setAntennaMeasurementMethod(nMeasureMethod);
                }
                // The event carries the stored method, so a failed reply reports the earlier
                // value.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ANTENNA.MEASUREMENT.METHOD", bSuccess ? 0 : 1, ObjectConverter.toInt(gnss.getContent().getAntennaMeasurementMethod()));
                break;
            case "ANTENNA.MEASUREMENT.HEIGHT":
                if (bSuccess) {
                    // The reported height is divided by 1000, so 1500 becomes 1.5.
                    double fMeasureHeight = ObjectConverter.toDouble(strs[5]) / 1000.0;
                    gnss.getContent().setAntennaMeasurementHeight(fMeasureHeight);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ANTENNA.MEASUREMENT.HEIGHT", bSuccess ? 0 : 1, ObjectConverter.toInt(gnss.getContent().getAntennaMeasurementHeight()));
                // A second, defined event asks listeners for a UI update after every height reply.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, null, "DEVICE.UI.UPDATE", bSuccess ? 0 : 1);
                break;
            case "NETWORK.WIFI.WORKMODE":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.WORKMODE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "NETWORK.WIFI.ENABLE":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.ENABLE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "NETWORK.WIFI.CLIENT.WORKPARA":
                if (bSuccess) {
                    String[] strData = strs[5].split("\\|");
                    // Needs more than four pipe fields and stores the fifth, and only when it
                    // differs from the stored value ignoring case, so a change of case alone is
                    // not stored.
                    if ((strData.length > 4) && (!gnss.getContent().getNetworkWifiClientWorkpara().equalsIgnoreCase(strData[4]))) {
                        gnss.getContent().setNetworkWifiClientWorkpara(strData[4]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.CLIENT.WORKPARA", bSuccess ? 0 : 1);
                break;
            case "NETWORK.WIFI.AP.WORKPARA":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.AP.WORKPARA", bSuccess ? 0 : 1, strs[5]);
                break;
            case "NETWORK.WIFI.AP":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.AP", bSuccess ? 0 : 1, strs[5]);
                break;
            case "NETWORK.WIFI.CLIENT.APLIST":
                if (bSuccess) {
                    String[] strData = strs[5].split("\\|");
                    // The old list is cleared in place before the new set replaces it.
                    if (gnss.getContent().getNetworkWifiClientAplist() != null) {
                        gnss.getContent().getNetworkWifiClientAplist().clear();
                    }
                    java.util.Set<WifiApPara> wifiApList = new HashSet<>();
                    for (String str : strData) {
                        // Each entry must split into exactly three colon fields, as in
                        // "Lab:-60:1", which gives SSID Lab, signal -60 and encryption on; entries
                        // with more or fewer colons, including SSIDs that contain a colon, are
                        // skipped.
                        String[] strPara = str.split(":");
                        if (strPara.length == 3) {
                            WifiApPara para = new WifiApPara();
                            para.strSSID = strPara[0];
                            para.nSignal = Integer.valueOf(strPara[1]);
                            para.bEncryption = (Integer.valueOf(strPara[2]) != 0);

                            // Repeats are judged by WifiApPara's equals and hashCode.
                            if (!wifiApList.contains(para)) {
                                wifiApList.add(para);
                            }
                        }
                    }
                    gnss.getContent().setNetworkWifiClientAplist(wifiApList);
                }
                // While the device answers PENDING the list is not announced, so listeners hear
                // only the final scan result.
                if ((strs[4].compareTo("PENDING")) != 0) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.CLIENT.APLIST", bSuccess ? 0 : 1);
                }
                break;
            case "NETWORK.CELLULAR_NET.APN":
                if (bSuccess) {
                    // Stored only when different ignoring case, so a change of case alone keeps
                    // the old APN; the user and password cases below follow the same rule.
                    if (!gnss.getContent().getNetworkCellularNetApn().equalsIgnoreCase(strs[5])) {
                        gnss.getContent().setNetworkCellularNetApn(strs[5]);
                    }
                }

                break;
            case "NETWORK.CELLULAR_NET.APN_USER":
                if (bSuccess) {
                    if (!gnss.getContent().getNetworkCellularNetApnUser().equalsIgnoreCase(strs[5])) {
                        gnss.getContent().setNetworkCellularNetApnUser(strs[5]);
                    }
                }
                break;
            case "NETWORK.CELLULAR_NET.APN_PASSWORD":
                if (bSuccess) {
                    if (!gnss.getContent().getNetworkCellularNetApnPassword().equalsIgnoreCase(strs[5])) {
                        gnss.getContent().setNetworkCellularNetApnPassword(strs[5]);
                    }
                }
                break;
            case "NETWORK.CELLULAR_NET.CONNECT_TYPE":
                if (bSuccess) {
                    gnss.getContent().setNetworkCellularNetConnectType(strs[5]);
                }
                break;
            case "NETWORK.CELLULAR_NET.ICCID":
                // The ICCID is stored and forwarded whenever present, whatever the status.
                if (!TextUtils.isEmpty(strs[5])) {
                    gnss.getContent().setNetworkCellularNetIccid(strs[5]);

                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.CELLULAR_NET.ICCID", bSuccess ? 0 : 1, strs[5]);
                }
                break;
            case "NETWORK.CELLULAR_NET.SIM_CHOOSE":
                if (!TextUtils.isEmpty(strs[5])) {
                    gnss.getContent().setNetworkCellularNetSimChoose(strs[5]);
                }
                break;
            case "TRANSPORTATION.NTRIP.WORKPARA":
                if (bSuccess) {
                    // Needs at least five pipe fields. Five fields are padded to six with an empty
                    // mount point, so "MODE|host|port|user|pass" ends with mount point "".
                    String[] strData = strs[5].split("\\|");
                    if (strData.length == 5) {
                        String[] strTemp = new String[6];
                        for (int n = 0; n < strData.length; n++) {
                            strTemp[n] = strData[n];
                        }
                        strTemp[5] = "";
                        strData = strTemp;
                    }
                    // An empty mode or port keeps the stored value, while IP and mount point are
                    // always overwritten.
                    if (!TextUtils.isEmpty(strData[0])) {
                        gnss.getContent().setNtripWorkparaMode(strData[0]);
                    }
                    gnss.getContent().setNtripWorkparaIP(strData[1]);
                    if (!TextUtils.isEmpty(strData[2])) {
                        gnss.getContent().setNtripWorkparaPort(strData[2]);
                    }
                    // User name and password are compared with case-sensitive equals here, while
                    // the SET handler compares ignoring case.
                    if (!gnss.getContent().getNtripWorkparaUserName().equals(strData[3])) {
                        gnss.getContent().setNtripWorkparaUserName(strData[3]);
                    }
                    if (!gnss.getContent().getNtripWorkparaPassword().equals(strData[4])) {
                        gnss.getContent().setNtripWorkparaPassword(strData[4]);
                    }
                    gnss.getContent().setNtripWorkparaMountPoint(strData[5]);
                }
                break;
            case "TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE":
                if (bSuccess) {
                    Set<String> lists = new HashSet<>();
                    //entries carrying a distance (name:distance) get "km" appended
                    //NJSR-CM|NJSR-CMD|NJSR-RTCM32|TJDX-CM|ZNY-RMA:1.08
                    String[] strData = strs[5].split("\\|");
                    for (String strDatum : strData) {
                        // Entries carrying a colon gain a "km" suffix, so "ZNY-RMA:1.08" becomes
                        // "ZNY-RMA:1.08km" and plain names stay as they are.
                        if (strDatum.contains(":")) {
                            lists.add(strDatum + "km");
                        } else {
                            lists.add(strDatum);
                        }
                    }
                    gnss.getContent().setTransportationNtripSourcetableEncode(lists);
                }
                // As with the WiFi list, the event is held back while the reply is PENDING.
                if ((strs[4].compareTo("PENDING")) != 0) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE", bSuccess ? 0 : 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles replies to SET commands. Handlers read the applied value from strs[4], so a success
     * reply usually carries OK in strs[5], which bSuccess also accepts. For many keys the reply
     * only triggers an event with code 0 or 1.
     */
    private void parseSetSIC(String[] strs) {
        // Fewer than five fields leaves no value field, so the reply is dropped.
        if (strs.length < 5) return;
        boolean bSuccess = (strs[4].equalsIgnoreCase("OK")) || (strs.length > 5 && (strs[5].equalsIgnoreCase("OK")));
        switch (strs[3].toUpperCase()) {
            // These keys only forward success or failure; no content changes.
            case "TRANSPORTATION.NTRIP.STOP_CONNECT":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "TRANSPORTATION.NTRIP.STOP_CONNECT", bSuccess ? 0 : 1);
                break;
            case "TRANSPORTATION.NTRIP.START_CONNECT":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "TRANSPORTATION.NTRIP.START_CONNECT", bSuccess ? 0 : 1);
                break;
            case "SELF_CHECK.OEM.START":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SELF_CHECK.OEM.START", bSuccess ? 0 : 1);
                break;
            case "SELF_CHECK.BLUETOOTH.START":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SELF_CHECK.BLUETOOTH.START", bSuccess ? 0 : 1);
                break;
            case "SELF_CHECK.UHF.START":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SELF_CHECK.UHF.START", bSuccess ? 0 : 1);
                break;
            case "SELF_CHECK.CELLULAR_NET.START":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SELF_CHECK.CELLULAR_NET.START", bSuccess ? 0 : 1);
                break;
            case "SELF_CHECK.WIFI.START":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SELF_CHECK.WIFI.START", bSuccess ? 0 : 1);
                break;
            case "SENSOR.ACC":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SENSOR.ACC", bSuccess ? 0 : 1);
                break;
            case "SENSOR.MAG":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SENSOR.MAG", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECOVER":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECOVER", bSuccess ? 0 : 1);
                break;
            case "DISK.FORMAT":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DISK.FORMAT", bSuccess ? 0 : 1);
                break;
            case "GNSS.CLEAN_SATELLITE":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.CLEAN_SATELLITE", bSuccess ? 0 : 1);
                break;
            case "GNSS.PSIC.GROUP":
                if (bSuccess) {
                    // When the device takes the grouped output setting, the current-state queries
                    // run on the pool straight away.
                    executeSendData(() -> ApplyDeviceCurInfo());
                } else {
                    // group setting rejected: set each PSIC output on its own
                    executeSendData(() -> {
                        // Otherwise every PSIC output is first turned off, then each is set on its
                        // own with the same values the group string carries; a 500 ms pause
                        // follows before the same current-state queries.
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.ALL,OFF\r\n", GnssCommand.RTKSettingType.TOTAL));
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.SICPST,1\r\n", GnssCommand.RTKSettingType.TOTAL));
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.SICDAL,10\r\n", GnssCommand.RTKSettingType.TOTAL));
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.SICGSI,5\r\n", GnssCommand.RTKSettingType.TOTAL));
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.SICBSI,10\r\n", GnssCommand.RTKSettingType.TOTAL));
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.SICSTA,30\r\n", GnssCommand.RTKSettingType.TOTAL));
                        gnss.sendCMD(new RTKCommand("#SIC,,SET,GNSS.PSIC.SICDEV,ONCHANGED\r\n", GnssCommand.RTKSettingType.TOTAL));
                        SystemClock.sleep(500);
                        ApplyDeviceCurInfo();
                    });
                }
                // Sent for both branches, before the queued pool work has run.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.PSIC.GROUP", bSuccess ? 0 : 1);
                break;
            case "GNSS.SATELLITE.DISABLE.QZSS":
                if (bSuccess) {
                    // Clears the stored enable string only on success, but the satellite counts
                    // below are reset either way.
                    gnss.getContent().setSatelliteEnableQZSS("");
                }
                // Passes the upper-cased DISABLE key, which resetSatelliteInfo needs in order to
                // pick the lock count to zero.
                resetSatelliteInfo(strs[3].toUpperCase());
                // Reports under the ENABLE key with an empty value, so listeners of the enable
                // reply also learn that the system is off.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.QZSS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.DISABLE.SBAS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableSBAS("");
                }
                resetSatelliteInfo(strs[3].toUpperCase());
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.SBAS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.DISABLE.BDS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableBDS("");
                }
                resetSatelliteInfo(strs[3].toUpperCase());
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.BDS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.DISABLE.GPS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGPS("");
                }
                resetSatelliteInfo(strs[3].toUpperCase());
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.GPS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.DISABLE.GALILEO":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGALILEO("");
                }
                resetSatelliteInfo(strs[3].toUpperCase());
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.GALILEO", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.DISABLE.GLONASS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGLONASS("");
                }
                resetSatelliteInfo(strs[3].toUpperCase());
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.GLONASS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.UNTRACK.QZSS":
                if (bSuccess) {
                    // Untrack replies clear the track string and report under the TRACK key, but
                    // unlike disable replies they leave the satellite counts alone.
                    gnss.getContent().setSatelliteTrackQZSS("");
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.QZSS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.UNTRACK.SBAS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackSBAS("");
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.SBAS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.UNTRACK.BDS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackBDS("");
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.BDS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.UNTRACK.GPS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGPS("");
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.GPS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.UNTRACK.GALILEO":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGALILEO("");
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.GALILEO", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.SATELLITE.UNTRACK.GLONASS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGLONASS("");
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.GLONASS", bSuccess ? 0 : 1, "");
                break;
            case "GNSS.BASE.DIFFTYPE":
                if (bSuccess) {
                    gnss.getContent().setBaseDifftype(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.DIFFTYPE", bSuccess ? 0 : 1);
                break;
            case "GNSS.BASE.START_POSITION":
                if (bSuccess) {
                    // Expects decimal latitude, longitude and altitude, in that order, in three
                    // pipe fields; fewer fields throw, and there is no DMS form here.
                    String[] positions = strs[4].split("\\|");
                    gnss.getContent().setBaseStartPositionLa(ObjectConverter.toDouble(positions[0]));
                    gnss.getContent().setBaseStartPositionLo(ObjectConverter.toDouble(positions[1]));
                    gnss.getContent().setBaseStartPositionAl(ObjectConverter.toDouble(positions[2]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.START_POSITION", bSuccess ? 0 : 1);
                break;
            case "GNSS.RMSC.ENABLE":
                if (bSuccess) {
                    gnss.getContent().setGnssRmscEnable(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.RMSC.ENABLE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.RMSC.PRESET_MSG":
            case "GNSS.NMEA.GSA":
            case "GNSS.NMEA.GST":
            case "GNSS.NMEA.GSV":
            case "GNSS.NMEA.RMC":
            case "GNSS.NMEA.VTG":
            case "GNSS.NMEA.ZDA":
            case "GNSS.RMSC.START_ONCE":
            case "GNSS.RMSC.START_SEND":
            case "GNSS.RMSC.RCV_NUMBER":
            case "GNSS.RMSC.SEND_NUMBER":
            case "GNSS.RMSC.SEND_CONTROL":
                // Listeners get the upper-cased key and the echoed value; no content changes.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, strs[3].toUpperCase(), bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.NMEA.GGA":
                if (bSuccess) {
                    // OFF turns GGA use off; any other value is read as the frequency with
                    // Double.parseDouble, so "1" gives 1.0 and non-numeric text throws
                    // NumberFormatException.
                    if (strs[4].equalsIgnoreCase("OFF")) {
                        gnss.getContent().setUseGGAData(false);
                    } else {
                        gnss.getContent().setUseGGAData(true);
                        gnss.getContent().setUseGGAFrequency(Double.parseDouble(strs[4]));
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.NMEA.GGA", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.NMEA.ALL":
                // Same rule as GNSS.NMEA.GGA but with no event; the NMEA.ALL OFF sent after
                // SIC_2.0 is accepted lands here.
                if (bSuccess) {
                    if (strs[4].equalsIgnoreCase("OFF")) {
                        gnss.getContent().setUseGGAData(false);
                    } else {
                        gnss.getContent().setUseGGAData(true);
                        gnss.getContent().setUseGGAFrequency(Double.parseDouble(strs[4]));
                    }
                }
                break;
            case "GNSS.SATELLITE.VIEW_MODE":
                if (bSuccess) {
                    gnss.getContent().setShowPublicSatellite(strs[4].equalsIgnoreCase("1"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.VIEW_MODE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.CUTANGLE":
                if (bSuccess) {
                    if (gnss != null) gnss.getContent().setCutAngle(ObjectConverter.toDouble(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.CUTANGLE", bSuccess ? 0 : 1, ObjectConverter.toString(gnss.getContent().getCutAngle()));
                break;
            case "GNSS.FIX_MODE":
                // The fix mode is stored and reported whenever a value is echoed, whatever the
                // status.
                if (!TextUtils.isEmpty(strs[4])) {
                    gnss.getContent().setFixMode(strs[4]);
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.FIX_MODE", bSuccess ? 0 : 1, strs[4]);
                }
                break;
            case "GNSS.PSIC.SICTCM":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[4])) {
                        // Turning TCM output OFF zeros the tilt flag and the last TCM position in
                        // data, so stale TCM coordinates are not kept; no event is sent.
                        if (strs[4].equalsIgnoreCase("OFF")) {
                            data.tiltMeasureFlag = 0;
                            data.tcmLon = 0.0d;
                            data.tcmLat = 0.0d;
                            data.tcmAlt = 0.0d;
                        }
                    }
                }
                break;
            case "GNSS.SATELLITE.ENABLE.QZSS":
                if (bSuccess) {
                    // Enable and track replies store the echoed string on success and report it
                    // either way.
                    gnss.getContent().setSatelliteEnableQZSS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.QZSS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.ENABLE.SBAS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableSBAS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.SBAS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.ENABLE.BDS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableBDS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.BDS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.ENABLE.GPS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGPS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.GPS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.ENABLE.GALILEO":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGALILEO(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.GALILEO", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.ENABLE.GLONASS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteEnableGLONASS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.ENABLE.GLONASS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.TRACK.QZSS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackQZSS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.QZSS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.TRACK.SBAS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackSBAS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.SBAS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.TRACK.BDS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackBDS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.BDS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.TRACK.GPS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGPS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.GPS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.TRACK.GALILEO":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGALILEO(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.GALILEO", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.SATELLITE.TRACK.GLONASS":
                if (bSuccess) {
                    gnss.getContent().setSatelliteTrackGLONASS(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.SATELLITE.TRACK.GLONASS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.BDSPPP_ENABLE":
                // Stored whenever a value is echoed, whatever the status; compareTo makes only the
                // exact "ON" true.
                if (!TextUtils.isEmpty(strs[4])) {
                    gnss.getContent().setBDSPPP(strs[4].compareTo("ON") == 0);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BDSPPP_ENABLE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.IONRESTRAIN":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[4])) {
                        // Same three-state rule as the GET handler: ON gives 1, another value
                        // gives 0, empty or failure gives 2.
                        gnss.getContent().setDeviceIonrestrain((strs[4].compareTo("ON") == 0) ? 1 : 0);
                    } else {
                        gnss.getContent().setDeviceIonrestrain(2);
                    }
                } else {
                    gnss.getContent().setDeviceIonrestrain(2);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.IONRESTRAIN", bSuccess ? 0 : 1);
                break;
            case "GNSS.XFILL.ENABLE":
                if (bSuccess) {
                    gnss.getContent().setGnssXfillEnable(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.XFILL.ENABLE", bSuccess ? 0 : 1);
                break;
            case "GNSS.PDOP":
                if (bSuccess) {
                    gnss.getContent().setGnssPdop(ObjectConverter.toDouble(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.PDOP", bSuccess ? 0 : 1);
                break;
            case "GNSS.BASE.START_MODE":
                if (bSuccess) {
                    gnss.getContent().setBaseStartMode(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.START_MODE", bSuccess ? 0 : 1);
                break;
            case "GNSS.BASE.START_BASE":// start base
                if (bSuccess) {
                    if (gnss != null) {
                        // bSuccess holds here, so the two flags follow strs[4]:
                        // "@SIC,,SET,GNSS.BASE.START_BASE,OK" sets start true and stop false,
                        // while an OK found only in strs[5] sets start false and stop true.
                        gnss.getContent().setGnssBaseStartBase(ObjectConverter.toBoolean(strs[4].equalsIgnoreCase("OK")));
                        gnss.getContent().setGnssBaseStopBase(!ObjectConverter.toBoolean(strs[4].equalsIgnoreCase("OK")));
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.START_BASE", bSuccess ? 0 : 1);
                break;
            case "GNSS.BASE.STOP_BASE":// stop base
                if (bSuccess) {
                    if (gnss != null) {
                        // Mirrors START_BASE with the two flags swapped.
                        gnss.getContent().setGnssBaseStopBase(ObjectConverter.toBoolean(strs[4].equalsIgnoreCase("OK")));
                        gnss.getContent().setGnssBaseStartBase(!ObjectConverter.toBoolean(strs[4].equalsIgnoreCase("OK")));
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.STOP_BASE", bSuccess ? 0 : 1);
                break;
            case "GNSS.START_OEM":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.START_OEM", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.CUR_DATALINK":
                if (bSuccess) {
                    // The echoed link is used to pick the follow-up queries before it is stored.
                    // CELLULAR_NET runs at once on this thread without the one-second delay the
                    // GET path uses.
                    if (strs[4].compareTo("UHF") == 0) {
                        executeSendData(() -> {
                            SystemClock.sleep(1000);
                            ApplyUhfInfo();
                        });
                    } else if (strs[4].compareTo("CELLULAR_NET") == 0) {
                        ApplyCellularNetInfo();
                    } else if (strs[4].compareTo("WIFI") == 0) {
                        ApplyWifiInfo();
                    } else if (strs[4].equalsIgnoreCase("BLUETOOTH")) {
                        ApplyBoothInfo();
                    }
                    if (gnss != null) {
                        gnss.getContent().setCurDataLink(strs[4]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.CUR_DATALINK", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.CUR_SYSMODE":
                if (bSuccess) {
                    if (gnss != null) {
                        gnss.getContent().setCurSysMode(strs[4]);
                    }
                    // The event goes out before the follow-up queries, which read the mode back
                    // from content and need a non-null gnss.
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.CUR_SYSMODE", bSuccess ? 0 : 1, strs[4]);
                    if (gnss.getContent().getCurSysMode().compareTo("BASE") == 0) {
                        // A base first queries its base settings, then waits one second before
                        // RTKSendCommand.applyDatalinkInfo, all on one pool task.
                        executeSendData(() -> {
                            ApplyBaseStationInfo();
                            SystemClock.sleep(1000);
                            RTKSendCommand.applyDatalinkInfo();
                        });
                    } else if (gnss.getContent().getCurSysMode().compareTo("ROVER") == 0) {
                        // A rover queries its RTK record flag at once, then applies datalink info
                        // on the pool after one second; STATIC starts the static queries as the
                        // GET path does.
                        gnss.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD"));
                        executeSendData(() -> {
                            SystemClock.sleep(1000);
                            RTKSendCommand.applyDatalinkInfo();
                        });
                    } else if (gnss.getContent().getCurSysMode().compareTo("STATIC") == 0) {
                        executeSendData(() -> ApplyStaticCollectInfo());
                    }
                }
                break;
            case "UHF.PROTOCOL":
                if (bSuccess) {
                    gnss.getContent().setUhfProtocol(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.PROTOCOL", bSuccess ? 0 : 1);
                break;
            case "UHF.BASE_ID":
                if (bSuccess) {
                    gnss.getContent().setUhfBaseId(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BASE_ID", bSuccess ? 0 : 1);
                break;
            case "UHF.BASE_FIX":
                if (bSuccess) {
                    gnss.getContent().setUhfBaseFix(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BASE_FIX", bSuccess ? 0 : 1);
                break;
            case "UHF.BAUDRATE.AIR":
                if (bSuccess) {
                    gnss.getContent().setUhfBaudrateAir(ObjectConverter.toInt(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BAUDRATE.AIR", bSuccess ? 0 : 1);
                break;
            case "UHF.BAND_FREQUENCY":
                if (bSuccess) {
                    gnss.getContent().setUhfBandFrequency(strs[4]);
                }
                // Reports 10 or 11 instead of the 0 or 1 that the GET handler of this key reports;
                // UHF.CH_FREQUENCY below does the same.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.BAND_FREQUENCY", bSuccess ? 10 : 11);
                break;
            case "UHF.CUR_CHANNEL":
                if (bSuccess) {
                    gnss.getContent().setUhfCurChannel(ObjectConverter.toInt(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.CUR_CHANNEL", bSuccess ? 0 : 1);
                break;
            case "UHF.CH_FREQUENCY":
                if (bSuccess) {
                    gnss.getContent().setUhfChFrequency(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.CH_FREQUENCY", bSuccess ? 10 : 11);
                break;
            case "UHF.POWER":
                if (bSuccess) {
                    gnss.getContent().setUhfPower(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.POWER", bSuccess ? 0 : 1);
                break;
            case "UHF.PERFORMANCE_MODE":
                if (bSuccess) {
                    gnss.getContent().setPerformanceMode(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "UHF.PERFORMANCE_MODE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "CAMERA.CURRENTID":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CAMERA.CURRENTID", bSuccess ? 0 : 1, strs[4]);
                break;
            case "CAMERA.PHOTO.START":
                // Exactly five fields forward only strs[4]; more fields also forward strs[5].
                if (strs.length == 5) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CAMERA.PHOTO.START", bSuccess ? 0 : 1, strs[4]);
                } else if (strs.length > 5) {
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CAMERA.PHOTO.START", bSuccess ? 0 : 1, strs[4], strs[5]);
                }
                break;
            case "ELECFENCE.AUTH_CODE":
                if (bSuccess) {
                    gnss.getContent().setEleAuthCode(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ELECFENCE.AUTH_CODE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "ELECFENCE.ALARM_ENABLE":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ELECFENCE.ALARM_ENABLE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "SPECIFIC.POWER_ALARM":
                if (bSuccess) {
                    gnss.getContent().setSpecificPowerAlarmEnable(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SPECIFIC.POWER_ALARM", bSuccess ? 0 : 1, strs[4]);
                break;
            case "SPECIFIC.CMCC_CS":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "SPECIFIC.CMCC_CS", bSuccess ? 0 : 1, strs[4]);
                break;
            case "GNSS.BASE.INTERVAL":
                if (bSuccess) {
                    gnss.getContent().setBaseInterval(ObjectConverter.toInt(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.INTERVAL", bSuccess ? 0 : 1);
                break;
            case "GNSS.BASE.PDOP":
                if (bSuccess) {
                    gnss.getContent().setBasePdop(ObjectConverter.toDouble(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.BASE.PDOP", bSuccess ? 0 : 1);
                break;
            case "TRANSPORTATION.NTRIP.WORKPARA":
                if (bSuccess) {
                    // Same padding and field rules as the GET handler, except that IP, user name
                    // and password are compared ignoring case before they are stored, and an event
                    // follows.
                    String[] strData = strs[4].split("\\|");
                    if (strData.length == 5) {
                        String[] strTemp = new String[6];
                        for (int n = 0; n < strData.length; n++) {
                            strTemp[n] = strData[n];
                        }
                        strTemp[5] = "";
                        strData = strTemp;
                    }
                    if (!TextUtils.isEmpty(strData[0])) {
                        gnss.getContent().setNtripWorkparaMode(strData[0]);
                    }
                    if (!gnss.getContent().getNtripWorkparaIP().equalsIgnoreCase(strData[1])) {
                        gnss.getContent().setNtripWorkparaIP(strData[1]);
                    }
                    if (!TextUtils.isEmpty(strData[2])) {
                        gnss.getContent().setNtripWorkparaPort(strData[2]);
                    }
                    if (!gnss.getContent().getNtripWorkparaUserName().equalsIgnoreCase(strData[3])) {
                        gnss.getContent().setNtripWorkparaUserName(strData[3]);
                    }
                    if (!gnss.getContent().getNtripWorkparaPassword().equalsIgnoreCase(strData[4])) {
                        gnss.getContent().setNtripWorkparaPassword(strData[4]);
                    }
                    gnss.getContent().setNtripWorkparaMountPoint(strData[5]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "TRANSPORTATION.NTRIP.WORKPARA", bSuccess ? 0 : 1);
                break;
            case "DEVICE.SIC_VERSION":
                if (bSuccess) {
                    // Only when the echoed version is SIC_2.0 are plain NMEA outputs turned off
                    // and the grouped PSIC setting sent; its reply drives the GNSS.PSIC.GROUP
                    // case.
                    if (strs[4].equalsIgnoreCase("SIC_2.0")) {
                        if (gnss != null) {
                            gnss.sendCMD(new RTKCommand("GNSS.NMEA.ALL", "OFF"));
                            // The group string carries the same values that the GNSS.PSIC.GROUP
                            // failure branch sends one by one, plus AAT:OFF.
                            gnss.sendCMD(new RTKCommand("GNSS.PSIC.GROUP", "ALL:OFF|PST:1|DAL:10|GSI:5|DEV:ONCHANGED|BSI:10|STA:30|AAT:OFF"));
                        }
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.SIC_VERSION", bSuccess ? 0 : 1);
                break;
            case "DEVICE.ENCRYPTION":
                if (bSuccess) {
                    if (!TextUtils.isEmpty(strs[4])) {
                        gnss.getContent().setSicAesEncryption(strs[4].compareTo("ON") == 0);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.ENCRYPTION", bSuccess ? 0 : 1);
                break;
            case "DEVICE.CUR_LANGUAGE":
                if (bSuccess) {
                    gnss.getContent().setLanguage(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.CUR_LANGUAGE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.VOICE_ENABLE":
                if (bSuccess) {
                    gnss.getContent().setVoiceEnable(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.VOICE_ENABLE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.RADIO_ROUTE":
                if (bSuccess) {
                    String[] strEnables = strs[4].split("\\|");
                    if (strEnables.length == 2) {
                        gnss.getContent().setDeviceRadioRoute(strEnables[0].equalsIgnoreCase("ON"));
                        gnss.getContent().setDeviceRadioRoute(strEnables[1]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RADIO_ROUTE", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RADIO_REPEATER":
                if (bSuccess) {
                    gnss.getContent().setDeviceRadioRepeater(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RADIO_REPEATER", bSuccess ? 0 : 1);
                break;
            case "DEVICE.WISELINK_ROUTE":
                if (bSuccess) {
                    gnss.getContent().setDeviceWiselinkRoute(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.WISELINK_ROUTE", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.AUTO_REC":
                if (bSuccess) {
                    gnss.getContent().setRecordAutoRec(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.AUTO_REC", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.INTERVAL":
                if (bSuccess) {
                    gnss.getContent().setRecordInterval(ObjectConverter.toDouble(strs[4]));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.INTERVAL", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.RTK_RECORD":
                if (bSuccess) {
                    gnss.getContent().setDeviceRecordRtkRecord(strs[4].equalsIgnoreCase("ON"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.RTK_RECORD", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.DATALOG_TIME":
                if (bSuccess) {
                    gnss.getContent().setDataLogTime(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.DATALOG_TIME", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.RECORD.DATALOG_SWITCH":
                if (bSuccess) {
                    gnss.getContent().setDataLogSwitch(strs[4].compareTo("ON") == 0);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.DATALOG_SWITCH", bSuccess ? 0 : 1, strs[4]);
                break;
            case "DEVICE.RECORD.POINT_NAME":
                if (bSuccess) {
                    gnss.getContent().setRecordPointName(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.POINT_NAME", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.START_RECORD":
                if (bSuccess) {
                    gnss.getContent().setRecordStartRecord(true);
                    gnss.getContent().setIsRecordStopRecord(false);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.START_RECORD", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.STOP_RECORD":
                if (bSuccess) {
                    gnss.getContent().setRecordStartRecord(false);
                    gnss.getContent().setIsRecordStopRecord(true);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.STOP_RECORD", bSuccess ? 0 : 1);
                break;
            case "DEVICE.RECORD.POINTNAME_ADV":
                if (bSuccess) {
                    // The echoed value decides the flag on success, failure resets it to false,
                    // and both send the "SET" tag.
                    gnss.getContent().setRecordPointNameAdv(strs[4].equalsIgnoreCase("ON"));
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.POINTNAME_ADV", 0, "SET");
                } else {
                    gnss.getContent().setRecordPointNameAdv(false);
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.RECORD.POINTNAME_ADV", 1, "SET");
                }
                break;
            case "DEVICE.REGI":
                if (bSuccess) {
                    // A registration that is accepted queries the expiry date again. The event
                    // reads strs[5], so the reply needs six fields.
                    gnss.sendCMD(new RTKCommand("DEVICE.EXPIRE_DATE"));
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.REGI", bSuccess ? 0 : 1, strs[5], "Set");
                break;
            case "ANTENNA.MEASUREMENT.METHOD":
                int nMeasureMethod = 0;
                if (bSuccess) {
                    // Same code mapping as the GET handler, but a failed reply stores 0 here
                    // instead of keeping the old method.
                    int nMethod = Integer.parseInt(strs[4]);
                    if (nMethod == 1) {
                        nMeasureMethod = 0;
                    } else if (nMethod == 2) {
                        nMeasureMethod = 1;
                    } else if (nMethod == 16) {
                        nMeasureMethod = 2;
                    } else if (nMethod == 8) {
                        nMeasureMethod = 3;
                    }
                }
                gnss.getContent().setAntennaMeasurementMethod(nMeasureMethod);
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ANTENNA.MEASUREMENT.METHOD", bSuccess ? 0 : 1, ObjectConverter.toInt(gnss.getContent().getAntennaMeasurementMethod()));
                break;
            case "ANTENNA.MEASUREMENT.HEIGHT":
                if (bSuccess) {
                    gnss.getContent().setAntennaMeasurementHeight(ObjectConverter.toDouble(strs[4]) / 1000.0);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ANTENNA.MEASUREMENT.HEIGHT", bSuccess ? 0 : 1, ObjectConverter.toDouble(gnss.getContent().getAntennaMeasurementHeight()));
                break;
            case "NETWORK.WIFI.WORKMODE":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.WORKMODE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "NETWORK.WIFI.ENABLE":
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.ENABLE", bSuccess ? 0 : 1, strs[4]);
                break;
            case "NETWORK.WIFI.CLIENT.SCAN":
                if (bSuccess) {
                    // A finished scan requests the AP list, whose reply is parsed by the
                    // NETWORK.WIFI.CLIENT.APLIST GET case.
                    gnss.sendCMD(new RTKCommand("NETWORK.WIFI.CLIENT.APLIST"));
                }
                break;
            case "NETWORK.WIFI.CLIENT.WORKPARA":
                if (bSuccess) {
                    String[] strData = strs[4].split("\\|");
                    if ((strData.length > 4) && (!gnss.getContent().getNetworkWifiClientWorkpara().equalsIgnoreCase(strData[4]))) {
                        gnss.getContent().setNetworkWifiClientWorkpara(strData[4]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.WIFI.CLIENT.WORKPARA", bSuccess ? 0 : 1);
                break;
            case "NETWORK.CELLULAR_NET.APN":
                if (bSuccess) {
                    if (!gnss.getContent().getNetworkCellularNetApn().equalsIgnoreCase(strs[4])) {
                        gnss.getContent().setNetworkCellularNetApn(strs[4]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.CELLULAR_NET.APN", bSuccess ? 0 : 1);
                break;
            case "NETWORK.CELLULAR_NET.APN_USER":
                if (bSuccess) {
                    if (!gnss.getContent().getNetworkCellularNetApnUser().equalsIgnoreCase(strs[4])) {
                        gnss.getContent().setNetworkCellularNetApnUser(strs[4]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.CELLULAR_NET.APN_USER", bSuccess ? 0 : 1);
                break;
            case "NETWORK.CELLULAR_NET.APN_PASSWORD":
                if (bSuccess) {
                    if (!gnss.getContent().getNetworkCellularNetApnPassword().equalsIgnoreCase(strs[4])) {
                        gnss.getContent().setNetworkCellularNetApnPassword(strs[4]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.CELLULAR_NET.APN_PASSWORD", bSuccess ? 0 : 1);
                break;
            case "NETWORK.CELLULAR_NET.CONNECT_TYPE":
                if (bSuccess) {
                    gnss.getContent().setNetworkCellularNetConnectType(strs[4]);
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.CELLULAR_NET.CONNECT_TYPE", bSuccess ? 0 : 1);
                break;
            case "NETWORK.CELLULAR_NET.SIM_CHOOSE":
                // The SIM choice is stored and reported whenever a value is echoed, whatever the
                // status.
                if (!TextUtils.isEmpty(strs[4])) {
                    gnss.getContent().setNetworkCellularNetSimChoose(strs[4]);

                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "NETWORK.CELLULAR_NET.SIM_CHOOSE", bSuccess ? 0 : 1);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles unsolicited "$PSIC" sentences; the type in strs[1] is matched exactly and
     * case-sensitively, and the caller has already stripped the checksum. Each case checks its own
     * minimum field count, and sentences shorter than that are dropped.
     */
    private void parsePSIC(String[] strs) {
        switch (strs[1]) {
            case "ALR":
                //$PSIC,ALR,BASE,POWER*
                if (strs.length < 4) return;
                // Only base alarms are handled; a POWER alarm with a value also stores the base
                // power, and the event passes "" when no value follows.
                if (strs[2].equalsIgnoreCase("BASE")) {
                    if (strs[3].equalsIgnoreCase("POWER") && strs.length > 4) {// low power state
                        gnss.getContent().setBaseDevicePower(strs[4]);
                    }
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "ALR", 0, strs[3], (strs.length > 4) ? strs[4] : "");
                }
                break;
            case "DAL":
                //$PSIC,DAL,CELLULAR_NET,,,,1|1,4|3,2|2,68|40,S|ChinaNet|111|1,6640|30000|0|20000,V1
                //$PSIC,DAL,WIFI,,,APClient,1|0,255,SSId|Password,,
                if (strs.length < 5) return;
                // Each link type has its own layout: cellular needs ten fields, WiFi needs Client
                // mode in strs[3] and more than eight fields, and UHF takes the channel from
                // strs[4] with Integer.parseInt.
                if (strs[2].compareToIgnoreCase("CELLULAR_NET") == 0) {
                    if (strs.length < 10) return;
                    // The connected flag is true only when strs[9] is exactly "4"; "3" or an empty
                    // field gives false. The event passes fields 6, 7, 9 and 8 in that order.
                    this.gnss.getContent().setNtripWorkparaConnect(!TextUtils.isEmpty(strs[9]) && strs[9].equalsIgnoreCase("4"));
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DAL_CELLULAR_NET", 0, strs[6], strs[7], strs[9], strs[8]);
                } else if (strs[2].compareToIgnoreCase("WIFI") == 0) {
                    if ((strs[3].compareToIgnoreCase("Client") == 0) && strs.length > 8) {
                        this.gnss.getContent().setNtripWorkparaWifiConnect(!TextUtils.isEmpty(strs[8]) && strs[8].equalsIgnoreCase("4"));
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DAL_WIFI", 0, strs[7], strs[8]);
                    }
                } else if (strs[2].compareToIgnoreCase("UHF") == 0) {
                    if ((strs[4] != null) && (!strs[4].isEmpty())) {
                        this.gnss.getContent().setUhfCurChannel(Integer.parseInt(strs[4]));
                    }
                }

                break;
            case "STA": //$PSIC,STA:vncount|vbdnum|bsdloc|refloc|logsize|freespace|ndcost|s3cost|acbatt|intbatt|extbatt|freebatt|charge|*
                if (strs.length < 11) return;
                // Empty numeric fields become "0" before conversion, so a sentence with blank
                // fields 4, 5, 8 or 9 still produces a DeviceAboutInfo.
                if (strs[5].length() == 0) {
                    strs[5] = "0";
                }
                if (strs[4].length() == 0) {
                    strs[4] = "0";
                }
                if (strs[9].length() == 0) {
                    strs[9] = "0";
                }
                if (strs[8].length() == 0) {
                    strs[8] = "0";
                }

                // The constructor takes strs[5] as a double, strs[4] as an int, then strs[9] and
                // strs[8], in that order.
                AboutMachine.DeviceAboutInfo aboutData = new AboutMachine.DeviceAboutInfo(ObjectConverter.toDouble(strs[5]),
                        ObjectConverter.toInt(strs[4]), ObjectConverter.toDouble(strs[9]), ObjectConverter.toDouble(strs[8]));

                aboutData.setStatue(true);
                gnss.getContent().setDeviceAboutInfo(aboutData);
                TextUtils.isEmpty(strs[10]);
                // The result code compares strs[5] with OK, and the four fields go out in the same
                // order as the constructor arguments.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "GNSS.PSIC.SICSTA", strs[5].equalsIgnoreCase("OK") ? 0 : 1, strs[5], strs[4], strs[9], strs[8]);
                break;
            case "UPG":
                //$PSIC,UPG,SMTENV,V1.0*
                if (strs.length < 6) return;
                break;
            case "ACT":
                //$PSIC,ACT,SHUTDOWN|REBOOT*
                if (strs[2].equalsIgnoreCase("REBOOT") || strs[2].equalsIgnoreCase("POWEROFF")) {

                }
                break;
            case "CPOS":
                if (strs.length > 8) {
                    // Forwards fields 2 to 8 as seven extra arguments, and only when all of them
                    // are present.
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CPOS", 0, strs[2], strs[3], strs[4], strs[5], strs[6], strs[7], strs[8]);
                }
                break;
            case "DEW":
                if (strs.length < 21) return;
                // Needs at least 21 fields. PID and HID are filled only while empty, so values
                // already set by DEVICE.INFO win, and prasePid runs only when the HID is filled
                // here.
                if (gnss != null) {
                    if (TextUtils.isEmpty(gnss.getContent().getDeviceInfoPid())) {
                        gnss.getContent().setDeviceInfoPid(strs[2]);
                    }
                    if (TextUtils.isEmpty(gnss.getContent().getDeviceInfoHid())) {
                        gnss.getContent().setDeviceInfoHid(strs[3]);
                        prasePid();
                    }
                    // Expiry, wiselink route and RTK record flags come from fields 8, 12 and 14;
                    // the function list in field 15 replaces the stored set.
                    gnss.getContent().setRTKExpireDate(strs[8]);
                    gnss.getContent().setDeviceWiselinkRoute(strs[12].equalsIgnoreCase("ON"));
                    gnss.getContent().setDeviceRecordRtkRecord(strs[14].equalsIgnoreCase("ON"));
                    HashSet<String> set = new HashSet<>();
                    Collections.addAll(set, strs[15].split("\\|"));
                    gnss.getContent().setAvailableFunction(set);
                    if (gnss.getContent().getAvailableFunction().contains("TCM")) {
                        data.attitudeFlag = 10;// set tcm support
                        gnss.getContent().setSupportTcm(true);
                    }
                    // Cut angle comes from field 16; fields 17 to 20 are antenna sizes divided by
                    // 10000, as in the ANTENNA.INFO query.
                    gnss.getContent().setCutAngle(ObjectConverter.toDouble(strs[16]));
                    gnss.getContent().setAntennaInfoL(ObjectConverter.toDouble(strs[17]) / 10000.0d);
                    gnss.getContent().setAntennaInfoH(ObjectConverter.toDouble(strs[18]) / 10000.0d);
                    gnss.getContent().setAntennaInfoHL1(ObjectConverter.toDouble(strs[19]) / 10000.0d);
                    gnss.getContent().setAntennaInfoHL2(ObjectConverter.toDouble(strs[20]) / 10000.0d);
                }
                break;
            case "DEV":
                if (strs.length < 18) return;

                // The serial is filled only while empty; a content serial of null would throw
                // here.
                if (gnss.getContent().getDeviceInfoSn().isEmpty()) {
                    gnss.getContent().setDeviceInfoSn(strs[2]);
                }

                if ((strs[12] != null) && (!strs[12].isEmpty())) {
                    Set<String> list = new LinkedHashSet<>();
                    String[] datalinks = strs[12].split("\\|");
                    // isGet stays false when every entry is empty, so an all-empty list neither
                    // replaces the stored one nor notifies.
                    boolean isGet = false;
                    for (String datalink : datalinks) {
                        if (!TextUtils.isEmpty(datalink) && !list.contains(datalink)) {
                            list.add(datalink);
                            isGet = true;
                        }
                    }

                    if (isGet) {
                        gnss.getContent().setAvailableDatalink(list);
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.AVAILABLE_DATALINK", 0, strs[5]);
                    }
                }

                if (!TextUtils.isEmpty(strs[11])) { //curDatalink changed
                    // DEVICE.CUR_DATALINK is reported with code 10, and only when the link changes
                    // ignoring case; the DEV event itself goes out on every sentence.
                    if (!gnss.getContent().getCurDataLink().equalsIgnoreCase(strs[11])) {
                        gnss.getContent().setCurDataLink(strs[11]);
                        gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEVICE.CUR_DATALINK", 10, strs[11]);
                    }
                }
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "DEV", 0);
                break;
            case "TCM":
                //$PSIC,TCM,axis,lat,lon,alt,roll,pitch,heading,bubbleX,bubbleY,antennaHeight,...,attitudeFlag,tiltMeasureFlag*
                if (strs.length < 18) return;
                // Wall-clock time of the last TCM sentence, stamped before any field is parsed.
                data.lastTcmDataTime = System.currentTimeMillis();
                data.tcmLat = ObjectConverter.toDouble(strs[3]);
                data.tcmLon = ObjectConverter.toDouble(strs[4]);
                data.tcmAlt = ObjectConverter.toDouble(strs[5]);
                data.rollAngle = ObjectConverter.toDouble(strs[6]);
                data.pitchAngle = ObjectConverter.toDouble(strs[7]);
                data.headingAngle = ObjectConverter.toDouble(strs[8]);
                data.axis = ObjectConverter.toDouble(strs[2]);
                data.bubbleX = ObjectConverter.toDouble(strs[9]);
                data.bubbleY = ObjectConverter.toDouble(strs[10]);
                data.antennaHeight = ObjectConverter.toDouble(strs[11]);
                // The attitude and tilt flags from fields 16 and 17 overwrite whatever was set
                // before, including the 10 set on TCM detection.
                if (data.attitudeFlag != ObjectConverter.toInt(strs[16])) {
                    data.attitudeFlag = ObjectConverter.toInt(strs[16]);
                }
                if (data.tiltMeasureFlag != ObjectConverter.toInt(strs[17])) {
                    data.tiltMeasureFlag = ObjectConverter.toInt(strs[17]);
                }
                // The result code compares strs[5] with OK, and strs[15] is parsed with
                // Integer.parseInt, which throws on a non-numeric value.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "AAT",
                        strs[5].equalsIgnoreCase("OK") ? 0 : 1,
                        Integer.parseInt(strs[15]), 0,
                        0);
                break;
            case "MRK":
                //$PSIC,MRK,n,lat,lon,alt,status*
                if (strs.length < 7) return;
                // Forwards the five mark fields unchanged when at least seven fields are present.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "MRK", 0, strs[2], strs[3], strs[4], strs[5], strs[6]);
                break;
            case "CMC":
                //$PSIC,CMC,40,1,10,0*
                if (strs.length < 4) return;
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CMCC", 0, strs[2], strs[3]);
                break;
            case "BD3":
                if (strs.length < 4) return;
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "BD3", 0, strs[2], strs[3]);
                break;
            case "LASER":
                // Four layouts are chosen by field count. More than 19 fields fill every value;
                // more than 16 zero the quality, aim time and reliability; more than 13 use the
                // shorter layout with distance at field 6; more than 10 also lack camera
                // projection. Ten or fewer are ignored.
                if (strs.length > 19) {
                    data.lastLaserDataTime = System.currentTimeMillis();
                    data.laserModuleLat = ObjectConverter.toDouble(strs[3]);
                    data.laserModuleLon = ObjectConverter.toDouble(strs[4]);
                    data.laserModuleAlt = ObjectConverter.toDouble(strs[5]);
                    data.laserRoll = ObjectConverter.toDouble(strs[6]);
                    data.laserPitch = ObjectConverter.toDouble(strs[7]);
                    data.laserHeading = ObjectConverter.toDouble(strs[8]);
                    data.laserDistance = ObjectConverter.toDouble(strs[9]);
                    data.laserLat = ObjectConverter.toDouble(strs[10]);
                    data.laserLon = ObjectConverter.toDouble(strs[11]);
                    data.laserAlt = ObjectConverter.toDouble(strs[12]);
                    data.laserPointXInCamera = ObjectConverter.toDouble(strs[13]);
                    data.laserPointYInCamera = ObjectConverter.toDouble(strs[14]);
                    data.laserPointMultipleInCamera = ObjectConverter.toDouble(strs[15]);
                    data.laserType = strs[16];
                    data.laserSignalQuality = ObjectConverter.toDouble(strs[17]);
                    data.laserAimTime = ObjectConverter.toDouble(strs[18]);
                    data.laserReliability = ObjectConverter.toDouble(strs[19]);
                    data.notifyDataChanged();
                } else if (strs.length > 16) {
                    data.lastLaserDataTime = System.currentTimeMillis();
                    data.laserModuleLat = ObjectConverter.toDouble(strs[3]);
                    data.laserModuleLon = ObjectConverter.toDouble(strs[4]);
                    data.laserModuleAlt = ObjectConverter.toDouble(strs[5]);
                    data.laserRoll = ObjectConverter.toDouble(strs[6]);
                    data.laserPitch = ObjectConverter.toDouble(strs[7]);
                    data.laserHeading = ObjectConverter.toDouble(strs[8]);
                    data.laserDistance = ObjectConverter.toDouble(strs[9]);
                    data.laserLat = ObjectConverter.toDouble(strs[10]);
                    data.laserLon = ObjectConverter.toDouble(strs[11]);
                    data.laserAlt = ObjectConverter.toDouble(strs[12]);
                    data.laserPointXInCamera = ObjectConverter.toDouble(strs[13]);
                    data.laserPointYInCamera = ObjectConverter.toDouble(strs[14]);
                    data.laserPointMultipleInCamera = ObjectConverter.toDouble(strs[15]);
                    data.laserType = strs[16];
                    data.laserSignalQuality = 0;
                    data.laserAimTime = 0;
                    data.laserReliability = 0;
                    data.notifyDataChanged();
                } else if (strs.length > 13) {
                    data.lastLaserDataTime = System.currentTimeMillis();
                    data.laserModuleLat = ObjectConverter.toDouble(strs[3]);
                    data.laserModuleLon = ObjectConverter.toDouble(strs[4]);
                    data.laserModuleAlt = ObjectConverter.toDouble(strs[5]);
                    data.laserDistance = ObjectConverter.toDouble(strs[6]);
                    data.laserLat = ObjectConverter.toDouble(strs[7]);
                    data.laserLon = ObjectConverter.toDouble(strs[8]);
                    data.laserAlt = ObjectConverter.toDouble(strs[9]);
                    data.laserPointXInCamera = ObjectConverter.toDouble(strs[10]);
                    data.laserPointYInCamera = ObjectConverter.toDouble(strs[11]);
                    data.laserPointMultipleInCamera = ObjectConverter.toDouble(strs[12]);
                    data.laserType = strs[13];
                    data.laserRoll = 0;
                    data.laserPitch = 0;
                    data.laserHeading = 0;
                    data.laserSignalQuality = 0;
                    data.laserAimTime = 0;
                    data.laserReliability = 0;
                    data.notifyDataChanged();
                } else if (strs.length > 10) {
                    data.lastLaserDataTime = System.currentTimeMillis();
                    data.laserModuleLat = ObjectConverter.toDouble(strs[3]);
                    data.laserModuleLon = ObjectConverter.toDouble(strs[4]);
                    data.laserModuleAlt = ObjectConverter.toDouble(strs[5]);
                    data.laserDistance = ObjectConverter.toDouble(strs[6]);
                    data.laserLat = ObjectConverter.toDouble(strs[7]);
                    data.laserLon = ObjectConverter.toDouble(strs[8]);
                    data.laserAlt = ObjectConverter.toDouble(strs[9]);
                    data.laserType = strs[10];
                    data.laserPointXInCamera = 0;
                    data.laserPointYInCamera = 0;
                    data.laserPointMultipleInCamera = 0;
                    data.laserRoll = 0;
                    data.laserPitch = 0;
                    data.laserHeading = 0;
                    data.laserSignalQuality = 0;
                    data.laserAimTime = 0;
                    data.laserReliability = 0;
                    data.notifyDataChanged();
                }
                break;
            case "IMUCAL":
                //$PSIC,IMUCAL,done,error,total,0,test,1,2,3,4,5,ok*
                if (strs.length > 11) {
                    // Needs more than eleven fields; fields 4, 6, 7, 8 and 9 are parsed as ints
                    // and field 11 as a double, and each throws on non-numeric text.
                    gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "IMUCAL", 0,
                            Integer.parseInt(strs[4]), Integer.parseInt(strs[6]),
                            Integer.parseInt(strs[7]), Integer.parseInt(strs[8]),
                            Integer.parseInt(strs[9]), Double.parseDouble(strs[11]));
                }

                break;
            case "AAT":
                //$PSIC,AAT,done,OK,0,0,0*
                //$PSIC,AAT,done,OK,5.28|0.00|-1.86|64.55|-6.14|65.22|2.31|-1.38,0,0,0*
                if (strs.length < 10) {
                    return;
                }
                long dataLen;
                long whalf;
                long ehalf;
                dataLen = 0;
                whalf = 0;
                ehalf = 0;
                if (strs.length > 13) {
                    if (strs[13] != null) {
                        if (!strs[13].isEmpty()) dataLen = Integer.parseInt(strs[13]);
                    }
                }
                if (strs.length > 14) {
                    if (strs[14] != null) {
                        if (!strs[14].isEmpty()) whalf = Integer.parseInt(strs[14]);
                    }
                }
                if (strs.length > 15) {
                    if (strs[15] != null) {
                        if (!strs[15].isEmpty()) ehalf = Integer.parseInt(strs[15]);
                    }
                }

                // Attitude comes from fields 3 to 7, axis from field 2 and yaw rate from field 9;
                // field 8 is not read.
                data.rollAngle = ObjectConverter.toDouble(strs[3]);
                data.pitchAngle = ObjectConverter.toDouble(strs[4]);
                data.headingAngle = ObjectConverter.toDouble(strs[5]);
                data.axis = ObjectConverter.toDouble(strs[2]);
                data.bubbleX = ObjectConverter.toDouble(strs[6]);
                data.bubbleY = ObjectConverter.toDouble(strs[7]);
                data.yawRate = ObjectConverter.toDouble(strs[9]);
                // The result code compares strs[5], the heading field, with OK; the three optional
                // counts are narrowed back to int.
                gnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "AAT",
                        strs[5].equalsIgnoreCase("OK") ? 0 : 1,
                        (int) dataLen, (int) whalf,
                        (int) ehalf);
                break;
            default:
                break;
        }

    }

    /**
     * The verb in strs[2] is matched ignoring case; replies that are neither SET nor GET are
     * dropped. The caller guarantees at least three fields.
     */
    private void parseSIC(String[] strs) {
        if (strs[2].equalsIgnoreCase("SET")) {
            parseSetSIC(strs);
        } else if (strs[2].equalsIgnoreCase("GET")) {
            parseGetSIC(strs);
        }
    }

    /**
     * 根据HID判断是否支持倾斜测量(TCM)与XFILL
     */
    private void prasePid() {
        // Reads the HID back from content, so it must be called after the HID is stored; a null
        // HID throws at the length test below.
        String hid = gnss.getContent().getDeviceInfoHid();
        if (!TextUtils.isEmpty(hid) && hid.endsWith("B")) {//tilt
            data.attitudeFlag = 10;// set tcm support
            gnss.getContent().setSupportTcm(true);
        }
        // A HID of 25 or more characters whose characters 22 to 24 are "048" marks XFILL as
        // available and queries its state. A shorter HID clears the flag, and a long HID with
        // other characters leaves it unchanged.
        if (hid.length() >= 25) {
            if (TextUtils.equals(hid.substring(22, 25), "048")) {
                gnss.getContent().setXFILLAvailable(true);
                gnss.sendCMD(new RTKCommand("GNSS.XFILL.ENABLE"));
                gnss.sendCMD(new RTKCommand("GNSS.XFILL.EXPIRE_DATE"));
            }
        } else {
            gnss.getContent().setXFILLAvailable(false);
        }
    }

    private void resetSatelliteInfo(String key) {
        // Works on the object returned by gnss.getGnssData(), not on the data field, and only when
        // it is an Nmea0183Data. The satellite list and the total in-view and locked counts are
        // always cleared; the key then picks the one lock count to zero, and any other key zeros
        // none.
        if (gnss.getGnssData() instanceof Nmea0183Data) {
            ((Nmea0183Data) gnss.getGnssData()).clearSataInfos();
            ((Nmea0183Data) gnss.getGnssData()).viewSatNum = 0;
            ((Nmea0183Data) gnss.getGnssData()).lockSatNum = 0;
            switch (key) {
                case "GNSS.SATELLITE.DISABLE.QZSS": {
                    ((Nmea0183Data) gnss.getGnssData()).qzsLockNum = 0;
                    break;
                }
                case "GNSS.SATELLITE.DISABLE.SBAS": {
                    ((Nmea0183Data) gnss.getGnssData()).sbsLockNum = 0;
                    break;
                }
                case "GNSS.SATELLITE.DISABLE.BDS": {
                    ((Nmea0183Data) gnss.getGnssData()).bdsLockNum = 0;
                    break;
                }
                case "GNSS.SATELLITE.DISABLE.GPS": {
                    ((Nmea0183Data) gnss.getGnssData()).gpsLockNum = 0;
                    break;
                }
                case "GNSS.SATELLITE.DISABLE.GALILEO": {
                    ((Nmea0183Data) gnss.getGnssData()).galLockNum = 0;
                    break;
                }
                case "GNSS.SATELLITE.DISABLE.GLONASS": {
                    ((Nmea0183Data) gnss.getGnssData()).gloLockNum = 0;
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Queries the UHF radio settings; each reply lands in the matching UHF case of parseGetSIC.
     * Both data-link paths call it from a pool task after a one-second sleep.
     */
    public void ApplyUhfInfo() {
        gnss.sendCMD(new RTKCommand("UHF.CHANNEL_NUM"));
        gnss.sendCMD(new RTKCommand("UHF.CUR_CHANNEL"));
        gnss.sendCMD(new RTKCommand("UHF.POWER"));
        gnss.sendCMD(new RTKCommand("UHF.AVAILABLE_PROTOCOL"));
        gnss.sendCMD(new RTKCommand("UHF.PROTOCOL"));
        gnss.sendCMD(new RTKCommand("UHF.BAUDRATE.AIR"));
        gnss.sendCMD(new RTKCommand("UHF.FREQUENCY"));
        gnss.sendCMD(new RTKCommand("UHF.INFO.MODEL"));
    }

    /**
     * Returns null until the first parseSicBackCommand call with a non-null device has fetched the
     * API.
     */
    @Nullable
    public Gnss getGnss() {
        return gnss;
    }

    public void parseSicBackCommand(String[] sicBackStrs) {
        // Needs at least three fields, because parseSIC reads strs[2] without checking.
        if ((sicBackStrs == null) || (sicBackStrs.length < 3)) {
            return;
        }
        if (gnssDevice == null) {
            return;
        }
        if (gnss == null) {
            // Fetched once and kept; the cast expects getAPI to return a Gnss.
            gnss = (Gnss) gnssDevice.getAPI();
        }

        // strip the checksum after '*'
        if (sicBackStrs[sicBackStrs.length - 1].contains("*")) {
            // Changes the caller's array in place: "2*1A" becomes "2", and a last field that
            // starts with "*" becomes "".
            sicBackStrs[sicBackStrs.length - 1] = sicBackStrs[sicBackStrs.length - 1].split("\\*")[0];
        }

        // The prefix test is case-insensitive through toUpperCase; sentences with any other prefix
        // are ignored.
        if (sicBackStrs[0].toUpperCase().startsWith("@SIC")) {
            parseSIC(sicBackStrs);
        } else if (sicBackStrs[0].toUpperCase().startsWith("$PSIC")) {
            parsePSIC(sicBackStrs);
        }
    }
}
