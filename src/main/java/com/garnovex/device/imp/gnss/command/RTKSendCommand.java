/*
 * Builds and sends configuration and query commands for an RTK GNSS receiver through the shared
 * DeviceManager.rtkDevice. Most methods pair a dotted setting key with an optional value in an
 * RTKCommand and send it through sendCMD. The others build a full "#SIC,,SET,..." text line and
 * send it through sendCommand, which adds CR LF and the TOTAL setting type. Some setters also copy
 * the values they send into rtkDevice's content object, so local state shows what was requested
 * without waiting for a reply. Commands are sent in the order the methods call them, and nothing
 * here reads a reply.
 */
package com.garnovex.device.imp.gnss.command;

import com.garnovex.device.DeviceManager;
import com.garnovex.utils.object.ObjectConverter;

import java.util.Locale;

public class RTKSendCommand {

    public static boolean useAAT;

    /**
     * Turns a flag into the "ON"/"OFF" value word that setAlarmEnable and setVoiceEnable append to
     * their raw SIC lines.
     */
    public static String boolToRtkStatus(boolean bEnable) {
        return bEnable ? "ON" : "OFF";
    }

    /**
     * Uses the same DEVICE.RECORD.RTK_RECORD key that setStaticCollectStart switches on before it
     * starts recording.
     */
    public static void setRTKRecord(boolean bRecord) {
        if (bRecord) {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD", "ON"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD", "OFF"));
        }
    }

    /**
     * Calls clear() on the content object that the APN, WiFi and NTRIP setters below write their
     * copied values into.
     */
    public static void clear() {
        DeviceManager.rtkDevice.getContent().clear();
    }

    public static void setRadioRepeater(boolean bOpen) {
        if (bOpen) {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RADIO_REPEATER", "ON"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RADIO_REPEATER", "OFF"));
        }
    }

    /**
     * The value is the state word, a '|', then netId as given. For example, opening with netId
     * "12" sends "ON|12", and a null netId is formatted as the text "null".
     */
    public static void setRadioRoute(boolean bOpen, String netId) {
        if (bOpen) {
            String routeState = String.format("ON|%s",netId);
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RADIO_ROUTE", routeState));
        } else {
            String routeState = String.format("OFF|%s",netId);
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RADIO_ROUTE", routeState));
        }
    }

    /**
     * Sends a complete text line: CR LF is appended and the TOTAL type is used, so cmd must
     * already hold the whole "#SIC,,SET,..." form, as every caller in this class builds it.
     */
    public static void sendCommand(final String cmd) {
        RTKCommand command = new RTKCommand(cmd + "\r\n", GnssCommand.RTKSettingType.TOTAL);
        RTKSendCommand.sendCMD(command);
    }

    /**
     * Common path for key-based commands; the methods that call rtkDevice.sendCMD directly make
     * the same call.
     */
    public static void sendCMD(final RTKCommand command) {
        DeviceManager.rtkDevice.sendCMD(command);
    }

    /**
     * Two key-only queries, current system mode first and then the available datalinks.
     */
    public static void applyDatalinkInfo() {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.CUR_SYSMODE"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.AVAILABLE_DATALINK"));
    }

    /**
     * Six key-only queries sent one after another: GNSS and UHF firmware versions and serials, the
     * cellular ICCID, and sensor info.
     */
    public static void getOtherVer() {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.INFO.FIRMWARE_VER"));
        RTKSendCommand.sendCMD(new RTKCommand("UHF.INFO.FIRMWARE_VER"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.INFO.SN"));
        RTKSendCommand.sendCMD(new RTKCommand("UHF.INFO.SN"));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.ICCID"));
        RTKSendCommand.sendCMD(new RTKCommand("SENSOR.INFO"));
    }

    /**
     * Key-only queries for the DEVICE.POWER_FREE and DEVICE.POWER_BATTERY2 values.
     */
    public static void getDevicePowerOff() {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.POWER_FREE"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.POWER_BATTERY2"));
    }

    public static void getDevicePowerSource() {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.POWER_SOURCE"));
    }

    /**
     * Three key-only queries for the SPECIFIC.CMCC_* registration, info and CS values.
     */
    public static void getCMCCInfo() {
        RTKSendCommand.sendCMD(new RTKCommand("SPECIFIC.CMCC_REGI"));
        RTKSendCommand.sendCMD(new RTKCommand("SPECIFIC.CMCC_INFO"));
        RTKSendCommand.sendCMD(new RTKCommand("SPECIFIC.CMCC_CS"));
    }

    /**
     * Sends the user, then the password, and only then stores both in content, so content shows
     * the requested values even if the device rejects them.
     */
    public static void setAPNUserAndPassword(String apnUser, String apnPassword) {
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_USER", apnUser));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_PASSWORD", apnPassword));

        DeviceManager.rtkDevice.getContent().setNetworkCellularNetApnUser(apnUser);
        DeviceManager.rtkDevice.getContent().setNetworkCellularNetApnPassword(apnPassword);
    }

    /**
     * Sends the APN and stores it in content right away, without checking the reply.
     */
    public static void setAPN(String apn) {
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN", apn));
        DeviceManager.rtkDevice.getContent().setNetworkCellularNetApn(apn);
    }

    public static void scanWIFI() {
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.CLIENT.APLIST"));
    }

    public static void connectWifi(final String wifiName, final String wifiPassword) {
        String wifiParameter = String.format("%s|%s|%s|%s|%s|%s|%s", "OFF", "", "255.255.255.0", "0.0.0.0", wifiName, wifiPassword, "ON");
        DeviceManager.rtkDevice.sendCMD(new RTKCommand("NETWORK.WIFI.CLIENT.WORKPARA", wifiParameter));
        DeviceManager.rtkDevice.getContent().setNetworkWifiClientWorkpara(wifiName);
    }

    /**
     * Maps the caller's index to a device code (0→1, 1→2, 2→16, 3→8). Any other index, negatives
     * included, returns before anything is sent, so neither the method nor the height goes out.
     */
    public static void setAntennaMethodAndHeight(int method, double height) {
        // This starting 2 is never sent: every case overwrites it and the default returns.
        int methodSend = 2;
        switch (method) {
            case 0:
                methodSend = 1;
                break;
            case 1:
                methodSend = 2;
                break;
            case 2:
                methodSend = 16;
                break;
            case 3:
                methodSend = 8;
                break;
            default:
                return;
        }

        // The method is sent before the height. The height is multiplied by 1000 before
        // conversion, so 1.8 becomes 1800.0.
        RTKSendCommand.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.METHOD", ObjectConverter.toString(methodSend)));
        RTKSendCommand.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.HEIGHT", ObjectConverter.toString(height*1000.0)));
    }

    /**
     * Uses the same index mapping and early return as setAntennaMethodAndHeight but sends only the
     * method and never a height.
     */
    public static void setAntennaMethodAndHeightType(int method) {
        int methodSend = 2;
        switch (method) {
            case 0:
                methodSend = 1;
                break;
            case 1:
                methodSend = 2;
                break;
            case 2:
                methodSend = 16;
                break;
            case 3:
                methodSend = 8;
                break;
            default:
                return;
        }

        RTKSendCommand.sendCMD(new RTKCommand("ANTENNA.MEASUREMENT.METHOD", ObjectConverter.toString(methodSend)));
    }

    /**
     * Sends the method index and height stored in content; a stored index outside 0–3 sends
     * nothing.
     */
    public static void setAntennaMethodAndHeightFromContent() {
        RTKSendCommand.setAntennaMethodAndHeight(DeviceManager.rtkDevice.getContent().getUserAntennaMethod(), DeviceManager.rtkDevice.getContent().getUserAntennaHeight());
    }

    /**
     * Writes the same GNSS.CUTANGLE key as setCurMaskAngle.
     */
    public static void setMaskAngle(int maskAngle) {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.CUTANGLE", ObjectConverter.toString(maskAngle)));
    }

    /**
     * GNSS.BASE.PDOP applies to base-station mode; setGnssPDOP writes the separate GNSS.PDOP key.
     */
    public static void setBaseStationPDOP(double pdop) {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.PDOP", ObjectConverter.toString(pdop)));
    }

    public static void setGnssPDOP(double pdop) {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PDOP", ObjectConverter.toString(pdop)));
    }

    public static void setUpdateMountPoint() {
        RTKSendCommand.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE"));
    }

    /**
     * The raw line already carries CR LF, so it goes straight to rtkDevice with the TOTAL type
     * instead of through sendCommand, which would add a second CR LF.
     */
    public static void getCameraPara() {
        RTKCommand command = new RTKCommand("#SIC,,GET,CAMERA.PARA\r\n", GnssCommand.RTKSettingType.TOTAL);
        DeviceManager.rtkDevice.sendCMD(command);
    }

    public static void SetWorkPara(final String mountPoint, final String ip, int port, final String userName, final String password, final String updateInterval) {
        String workPara = String.format(Locale.ENGLISH, "%s|%s|%d|%s|%s|%s", mountPoint, ip, port, userName, password, updateInterval);
        DeviceManager.rtkDevice.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.WORKPARA", workPara));

        DeviceManager.rtkDevice.getContent().setNtripWorkparaIP(ip);
        DeviceManager.rtkDevice.getContent().setNtripWorkparaUserName(userName);
        DeviceManager.rtkDevice.getContent().setNtripWorkparaPassword(password);
    }

    /**
     * Fills only the first and last of the six WORKPARA fields, e.g. ("MP1","1") gives
     * "MP1|||||1". Content is not updated.
     */
    public static void SetWorkPara(final String mountPoint, final String updateInterval) {
        String workPara = String.format(Locale.ENGLISH, "%s|||||%s", mountPoint, updateInterval);
        RTKSendCommand.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.WORKPARA", workPara));
    }

    /**
     * A raw line whose fields before the interval are the fixed "CMCC|0|2018" followed by two
     * empty fields. For example, interval "5" ends with "CMCC|0|2018|||5".
     */
    public static void SetWorkParaCMCC(final String updateInterval) {
        String commandContent = String.format(Locale.ENGLISH, "#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,CMCC|0|2018|||%s", updateInterval);
        RTKSendCommand.sendCommand(commandContent);
    }

    /**
     * The mount point is put into the raw line as given, so a comma in it would add a field to the
     * line.
     */
    public static void SetWorkParaMountPoint(final String mountPoint) {
        String mountPointCommand = String.format("#SIC,,SET,TRANSPORTATION.NTRIP.MOUNTPOINT,%s", mountPoint);
        RTKSendCommand.sendCommand(mountPointCommand);
    }

    public static void setCurSysMode(String sysMode) {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.CUR_SYSMODE", sysMode));
    }

    /**
     * Returns true as soon as the command is handed to rtkDevice; the result does not show whether
     * the device accepted the datalink.
     */
    public static boolean setCurDataLink(String datalink) {
        DeviceManager.rtkDevice.sendCMD(new RTKCommand("DEVICE.CUR_DATALINK", datalink));
        return true;
    }

    /**
     * Locale.ENGLISH makes '.' the decimal separator whatever the default locale. Latitude and
     * longitude get 10 decimals and height gets 4, so (31.5, 121.25, 12.3) gives
     * "31.5000000000|121.2500000000|12.3000". The position is sent before the start mode.
     */
    public static void setBaseStartInfo(final String stationType, final double dLat, final double dLon, final double dEh) {
        String startInfo = String.format(Locale.ENGLISH, "%.10f|%.10f|%.4f", dLat, dLon, dEh);
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.START_POSITION", startInfo));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.START_MODE", stationType));
    }

    public static void setBaseDiffFormat(String format) {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.DIFFTYPE", format));
    }

    /**
     * The interval is converted with ObjectConverter.toString and sent without any range check.
     */
    public static void setBaseSendInterval(int interval) {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.INTERVAL", ObjectConverter.toString(interval)));
    }

    public static void setNetworkConnetType(String type) {
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.CONNECT_TYPE", type));
    }

    /**
     * AP mode first enables WiFi and then sets AP. Client mode sends only the work mode and no
     * enable command.
     */
    public static void setWiFiMode(boolean apMode) {
        if (apMode) {
            RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.ENABLE", "ON"));
            RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.WORKMODE", "AP"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.WORKMODE", "CLIENT"));
        }
    }

    /**
     * Only index 0 selects INNER; every other value, negatives included, selects EXTERNAL.
     */
    public static void setCellularSimChose(int index) {
        if (index == 0) {
            RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.SIM_CHOOSE", "INNER"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.SIM_CHOOSE", "EXTERNAL"));
        }
    }

    public static void setRTKRegister(String registerID) {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.REGI", registerID));
    }

    /**
     * Sends the same command as setMaskAngle.
     */
    public static void setCurMaskAngle(int angle) {
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.CUTANGLE", ObjectConverter.toString(angle)));
    }


    /**
     * Start and stop are separate keys sent with the SET type and no value.
     */
    public static void setBaseStationStart(boolean bstart) {
        if (bstart) {
            RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.START_BASE", GnssCommand.RTKSettingType.SET));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.STOP_BASE", GnssCommand.RTKSettingType.SET));
        }
    }

    public static void setAlarmEnable(boolean enable) {
        // Boolean becomes "ON"/"OFF" through boolToRtkStatus and is added to the end of the raw
        // line.
        RTKSendCommand.sendCommand("#SIC,,SET,ELECFENCE.ALARM_ENABLE," + boolToRtkStatus(enable));
    }

    public static void setVoiceEnable(boolean enable) {
        RTKSendCommand.sendCommand("#SIC,,SET,DEVICE.VOICE_ENABLE," + boolToRtkStatus(enable));
    }

    public static void restDevice() {
        RTKSendCommand.sendCommand("#SIC,,SET,DEVICE.RESET");
    }

    /**
     * Raw-line form of the AAT switch. intDeviceAAT sends the same "ONCHANGED"/"OFF" values
     * through the key form.
     */
    public static void IntDeviceAAT(boolean enable) {
        String command = "";
        if (enable) {
            command += "#SIC,,SET,GNSS.PSIC.SICAAT,ONCHANGED";
        } else {
            command += "#SIC,,SET,GNSS.PSIC.SICAAT,OFF";
        }

        RTKSendCommand.sendCommand(command);
    }

    public static void RTKDiskFormat() {
        RTKSendCommand.sendCommand("#SIC,,SET,DISK.FORMAT");
    }

    public static void RTKRecover() {
        RTKSendCommand.sendCommand("#SIC,,SET,DEVICE.RECOVER");
    }

    /**
     * Enabling first sends the AAT-off line, then the TCM line "1", then the antenna method and
     * height stored in content. Disabling sends only the TCM "OFF" line and leaves AAT and the
     * antenna settings unchanged.
     */
    public static void outputTcm(boolean enable) {
        String command = "";
        if (enable) {
            command += "#SIC,,SET,GNSS.PSIC.SICTCM,1";

            IntDeviceAAT(false);
        } else {
            command += "#SIC,,SET,GNSS.PSIC.SICTCM,OFF";
        }

        RTKSendCommand.sendCommand(command);

        if(enable)
            RTKSendCommand.setAntennaMethodAndHeightFromContent();
    }

    /**
     * Ranging value 2 when enabled and 0 when disabled.
     */
    public static void outputLaser(boolean enable) {
        String command = "";
        if (enable) {
            command += "#SIC,,SET,LASER.RANGING,2";
        } else {
            command += "#SIC,,SET,LASER.RANGING,0";
        }

        RTKSendCommand.sendCommand(command);
    }

    /**
     * The code is put into the raw line as given, with no escaping of commas or CR LF.
     */
    public static void setEleAuthCode(String code) {
        String command = String.format("#SIC,,SET,ELECFENCE.AUTH_CODE,%s", code);
        RTKSendCommand.sendCommand(command);
    }

    public static void setFixedSolutionMode(String mode) {
        String command = String.format("#SIC,,SET,GNSS.FIX_MODE,%s", mode);
        RTKSendCommand.sendCommand(command);
    }

    public static void startRTKBoard() {
        // The fixed value COLD is always sent; this method offers no other start mode.
        RTKSendCommand.sendCommand("#SIC,,SET,GNSS.START_OEM,COLD");
    }

    public static void setDataLogSwitch(boolean bOpen) {
        if (bOpen) {
            RTKSendCommand.sendCommand("#SIC,,SET,DEVICE.RECORD.DATALOG_SWITCH,ON");
        } else {
            RTKSendCommand.sendCommand("#SIC,,SET,DEVICE.RECORD.DATALOG_SWITCH,OFF");
        }
    }

    /**
     * hz is put into the raw line as given, so the caller supplies the exact text the device
     * expects.
     */
    public static void setDataLogTime(String hz) {
        String dataLog = String.format("#SIC,,SET,DEVICE.RECORD.DATALOG_TIME,%s", hz);
        RTKSendCommand.sendCommand(dataLog);
    }

    public static void selfCheck(String strSelfCheck) {
        // An empty string sends nothing. A null throws NullPointerException here.
        if (strSelfCheck.length() == 0) {
            return;
        }

        // The '|' is escaped because split takes a regex and a bare '|' would mean alternation.
        // Trailing empty items are dropped by split, but a leading '|' gives an empty item and a
        // "SELF_CHECK..START" line.
        String check[] = strSelfCheck.split("\\|");
        // Sends one START line per item in input order, so "GNSS|UHF" sends two lines.
        for (String it : check) {
            String command = String.format("#SIC,,SET,SELF_CHECK.%s.START", it);
            RTKSendCommand.sendCommand(command);
        }
    }

    public static void clearSatelliteAndReboard() {
        RTKSendCommand.sendCommand("#SIC,,SET,GNSS.CLEAN_SATELLITE");
    }

    public static void setStaticCollectAutoRec(boolean bAutoRec) {
        if (bAutoRec) {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.AUTO_REC", "ON"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.AUTO_REC", "OFF"));
        }
    }

    /**
     * Starting switches RTK_RECORD on before START_RECORD. Stopping sends only STOP_RECORD and
     * leaves RTK_RECORD as it is.
     */
    public static void setStaticCollectStart(boolean bStart) {
        if (bStart) {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD", "ON"));
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.START_RECORD", GnssCommand.RTKSettingType.SET));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.STOP_RECORD", GnssCommand.RTKSettingType.SET));
        }
    }

    public static void setStaticCollectInterval(double dInterval) {
        // Locale.ENGLISH makes '.' the separator that the trimming below looks for.
        String frequency = String.format(Locale.ENGLISH, "%.2f", dInterval);

        // strip trailing zeros and a dangling decimal point
        int end = frequency.length() - 1;
        // %.2f always writes a '.', so this loop stops there at the latest and never removes zeros
        // before the point. For example, 10.0 becomes "10.00" and then "10", and 0.5 becomes
        // "0.50" and then "0.5".
        while (frequency.charAt(end) == '0') {
            end--;
        }

        // Drops the point left behind when both decimals were zero, so 1.0 becomes "1" and 0.0
        // becomes "0".
        if (frequency.charAt(end) == '.') {
            end--;
        }

        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.INTERVAL", frequency.substring(0, end + 1)));
    }

    /**
     * Start and stop of the NTRIP connection are separate keys sent with the SET type and no
     * value.
     */
    public static void SetNTPIPConnectStart(boolean bStart) {
        if (bStart) {
            RTKSendCommand.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.START_CONNECT", GnssCommand.RTKSettingType.SET));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.STOP_CONNECT", GnssCommand.RTKSettingType.SET));
        }
    }


    /**
     * Starts magnetometer calibration; cancelSensorAdjust exits any calibration through
     * SENSOR.EXITCAL.
     */
    public static void startMagneticAdjust() {
        RTKSendCommand.sendCMD(new RTKCommand("SENSOR.MAG", GnssCommand.RTKSettingType.SET));
    }

    public static void cancelSensorAdjust() {
        RTKSendCommand.sendCMD(new RTKCommand("SENSOR.EXITCAL", GnssCommand.RTKSettingType.SET));
    }

    public static void startLevelBubbleAdjust() {
        RTKSendCommand.sendCMD(new RTKCommand("SENSOR.ACC", GnssCommand.RTKSettingType.SET));
    }

    public static void setUhfCHFrequency(String frequency) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.CH_FREQUENCY", frequency));
    }

    /**
     * Same key as setUhfCHFrequency, but built with the GET type and still passing the frequency
     * argument.
     */
    public static void getUhfCHFrequency(String frequency) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.CH_FREQUENCY",frequency, GnssCommand.RTKSettingType.GET));
    }

    public static void getUhfChannelNum() {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.CHANNEL_NUM"));
    }

    public static void setUtfFrequencyBandx(String utfFrequencyBand) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.BAND_FREQUENCY",utfFrequencyBand));
    }

    public static void getUtfFrequencyBandx(String utfFrequencyBand) {
        // Get counterpart of setUtfFrequencyBandx: same key and argument, with the GET type.
        RTKSendCommand.sendCMD(new RTKCommand("UHF.BAND_FREQUENCY",utfFrequencyBand, GnssCommand.RTKSettingType.GET));
    }

    public static void getUTFSenior(String channelInfo) {
        // The protocol is compared to "farlink" ignoring case; a null protocol would throw
        // NullPointerException here. The channel count is queried only when the stored count is
        // 120 (farlink) or 60 (any other protocol). Farlink always also queries the base-fix and
        // base-id values.
        if(DeviceManager.rtkDevice.getContent().getUhfProtocol().equalsIgnoreCase("farlink")) {
            if(DeviceManager.rtkDevice.getContent().getUhfChannelNum() == 120) {
                DeviceManager.rtkDevice.sendCMD(new RTKCommand("UHF.CHANNEL_NUM"));
            }
            DeviceManager.rtkDevice.sendCMD(new RTKCommand("UHF.BASE_FIX"));
            DeviceManager.rtkDevice.sendCMD(new RTKCommand("UHF.BASE_ID"));
        } else {
            if(DeviceManager.rtkDevice.getContent().getUhfChannelNum() == 60) {
                DeviceManager.rtkDevice.sendCMD(new RTKCommand("UHF.CHANNEL_NUM"));
            }
        }
    }

    public static void setSatelliteEnableGps(String satelliteEnableGps) {
        // An empty string disables the constellation with the value ALL, and any other string
        // enables the listed value. For example, "" gives
        // "#SIC,,SET,GNSS.SATELLITE.DISABLE.GPS,ALL" and "5" gives "...ENABLE.GPS,5". The next
        // five methods follow the same pattern for the other constellations.
        String satelliteEnableGpsCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%s.GPS,%s",(satelliteEnableGps.length() == 0) ? "DISABLE":"ENABLE", (satelliteEnableGps.length() == 0) ? "ALL":satelliteEnableGps);
        RTKSendCommand.sendCommand(satelliteEnableGpsCommand);
    }

    public static void setSatelliteEnableGlonass(String satelliteEnableGlonass) {
        String satelliteEnableGlonassCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%s.GLONASS,%s",(satelliteEnableGlonass.length() == 0) ? "DISABLE":"ENABLE", (satelliteEnableGlonass.length() == 0) ? "ALL":satelliteEnableGlonass);
        RTKSendCommand.sendCommand(satelliteEnableGlonassCommand);
    }

    public static void setSatelliteEnableSbas(String satelliteEnableSbas) {
        String satelliteEnableSbasCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%s.SBAS,%s",(satelliteEnableSbas.length() == 0) ? "DISABLE":"ENABLE", (satelliteEnableSbas.length() == 0) ? "ALL":satelliteEnableSbas);
        RTKSendCommand.sendCommand(satelliteEnableSbasCommand);
    }

    public static void setSatelliteEnableGalileo(String satelliteEnableGalileo) {
        String satelliteEnableGalileoCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%s.GALILEO,%s",(satelliteEnableGalileo.length() == 0) ? "DISABLE":"ENABLE", (satelliteEnableGalileo.length() == 0) ? "ALL":satelliteEnableGalileo);
        RTKSendCommand.sendCommand(satelliteEnableGalileoCommand);
    }

    public static void setSatelliteEnableBds(String satelliteEnableBds) {
        String satelliteEnableBdsCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%s.BDS,%s",(satelliteEnableBds.length() == 0) ? "DISABLE":"ENABLE", (satelliteEnableBds.length() == 0) ? "ALL":satelliteEnableBds);
        RTKSendCommand.sendCommand(satelliteEnableBdsCommand);
    }

    public static void setSatelliteEnableQzss(String satelliteEnableQzss) {
        String satelliteEnableQzssCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%s.QZSS,%s",(satelliteEnableQzss.length() == 0) ? "DISABLE":"ENABLE", (satelliteEnableQzss.length() == 0) ? "ALL":satelliteEnableQzss);
        RTKSendCommand.sendCommand(satelliteEnableQzssCommand);
    }

    public static void setSatelliteTrackGps(String satelliteTrackGps) {
        // Only whether the string is empty matters here; its content is ignored. Empty gives
        // "UNTRACK.GPS,ALL" and anything else gives "TRACK.GPS,ALL". The following track setters
        // work the same way.
        String satelliteTrackGpsCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.GPS,%s",(satelliteTrackGps.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satelliteTrackGpsCommand);
    }

    public static void setSatelliteTrackGlonass(String satelliteTrackGlonass) {
        String satelliteTrackGlonassCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.GLONASS,%s",(satelliteTrackGlonass.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satelliteTrackGlonassCommand);
    }

    public static void setSatelliteTrackGalileo(String satelliteTrackGalileo) {
        String satelliteTrackGalileoCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.GALILEO,%s",(satelliteTrackGalileo.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satelliteTrackGalileoCommand);
    }

    public static void setSatelliteTrackBds(String satelliteTrackBds) {
        String satelliteTrackBdsCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.BDS,%s",(satelliteTrackBds.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satelliteTrackBdsCommand);
    }

    public static void setSatelliteTrackSbas(String satelliteTrackSbas) {
        String satelliteTrackSbasCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.SBAS,%s",(satelliteTrackSbas.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satelliteTrackSbasCommand);
    }

    public static void setSatelliteTrackQzss(String satelliteTrackQzss) {
        String satelliteTrackQzssCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.QZSS,%s",(satelliteTrackQzss.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satelliteTrackQzssCommand);
    }

    public static void setSatelliteTrackRtx(String satellteTrackRtx) {
        // The key uses LBAND, not a name taken from the parameter.
        String satellteTrackRtxCommand = String.format("#SIC,,SET,GNSS.SATELLITE.%sTRACK.LBAND,%s",(satellteTrackRtx.length() == 0) ? "UN":"", "ALL");
        RTKSendCommand.sendCommand(satellteTrackRtxCommand);
    }

    public static void setShowPublicSatellite(boolean open) {
        // The flag is sent as view mode "1" when open and "0" when closed.
        String showPublicSatelliteCommand = "#SIC,,SET,GNSS.SATELLITE.VIEW_MODE,"+(open ? "1":"0");
        RTKSendCommand.sendCommand(showPublicSatelliteCommand);
    }

    public static void setBDSPPP(boolean bdsppp) {
        // The flag becomes "ON"/"OFF" inline, the same words boolToRtkStatus returns.
        String bdsPPPCommand = String.format("#SIC,,SET,GNSS.BDSPPP_ENABLE,%s",bdsppp ?"ON" :"OFF");
        RTKSendCommand.sendCommand(bdsPPPCommand);
    }

    public static void setUhfBaseFix(boolean fix) {
        // The flag becomes the value "ON" or "OFF" for the UHF.BASE_FIX key.
        if(fix) {
            RTKSendCommand.sendCMD(new RTKCommand("UHF.BASE_FIX","ON"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("UHF.BASE_FIX","OFF"));
        }
    }

    public static void setUhfBaseID(String channel) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.BASE_ID", channel));
    }


    public static void setUhfCurProtocol(String protocol) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.PROTOCOL", protocol));
    }

    public static void setUhfBaudrateAir(String baudrateAir) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.BAUDRATE.AIR", baudrateAir));
    }

    public static void setUhfCurChannel(int curChannel) {
        // The channel number is sent as decimal text from String.valueOf, with no range check.
        RTKSendCommand.sendCMD(new RTKCommand("UHF.CUR_CHANNEL", String.valueOf(curChannel)));
    }

    public static void setUhfPower(String power) {
        RTKSendCommand.sendCMD(new RTKCommand("UHF.POWER", power));
    }

    public static void setCMCCSystem(String cmccSystem) {
        // cmccSystem is put into the raw line as given.
        String commandContent =  "" + String.format("#SIC,,SET,SPECIFIC.CMCC_CS,%s",cmccSystem);
        RTKSendCommand.sendCommand(commandContent);
    }

    public static void setCMCCOnlineRegister() {
        String commandContent =  "#SIC,,SET,DEVICE.ONLINE_REGI";
        RTKSendCommand.sendCommand(commandContent);
    }

    /**
     * Sends APN, user and password in that order, then copies all three into content. The effect
     * is the same as setAPN followed by setAPNUserAndPassword, with all three sends made before
     * any copy.
     */
    public static void setRTKApn(String apn, String user, String password) {
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN", apn));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_USER", user));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_PASSWORD", password));

        DeviceManager.rtkDevice.getContent().setNetworkCellularNetApn(apn);
        DeviceManager.rtkDevice.getContent().setNetworkCellularNetApnUser(user);
        DeviceManager.rtkDevice.getContent().setNetworkCellularNetApnPassword(password);
    }

    /**
     * Key-based form of IntDeviceAAT that sends the same values.
     */
    public static void intDeviceAAT(boolean enable) {
        if (enable) {
            RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICAAT", "ONCHANGED"));
        } else {
            RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICAAT", "OFF"));
        }
    }

    public static void setStaticCollectStaticPointName(String name) {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.POINT_NAME", name));
    }

    public static void setLanguage(String language) {
        // The language string is put into the raw line as given.
        String languageCommand = String.format("#SIC,,SET,DEVICE.CUR_LANGUAGE,%s",language);
        RTKSendCommand.sendCommand(languageCommand);
    }

    public static void setRTKSICSTA(int sicsta){
        // The int is converted with ObjectConverter.toString before sending.
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICSTA",ObjectConverter.toString(sicsta)));
    }

    public static void getDeviceRecordDatalogStatue() {
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.DATALOG_STATUS"));
    }

}
