/*
 * Turns the app's base, rover, static, network, radio, satellite and registration settings into
 * ordered lists of CommandItem steps. Each step carries a "#SIC,,SET" or "#SIC,,GET" text command,
 * an expected reply string, retry and timeout counts and a localized title, and list order is step
 * order. buildInitCommands differs: it pushes most of its writes and queries straight out through
 * RTKSendCommand and returns only a short list. The base, rover and static builders share
 * buildDatalinkCommands and buildAntennaCommands, and several steps read live state from the
 * DeviceConnectManager singleton, SettingsHolder and SoftwareSettings, so the output depends on
 * that state at call time.
 */
package com.melvilor.device.command;

import com.south.survx.R;
import com.garnovex.device.imp.gnss.command.RTKCommand;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.datalink.AntennaConfig;
import com.melvilor.device.datalink.ApnSettings;
import com.melvilor.device.datalink.BaseStationConfig;
import com.melvilor.device.datalink.BluetoothParam;
import com.melvilor.device.datalink.ConfigState;
import com.melvilor.device.datalink.DataLinkFlags;
import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.NetworkLinkType;
import com.melvilor.device.datalink.NetworkParam;
import com.melvilor.device.datalink.RadioConfig;
import com.melvilor.device.datalink.RadioPower;
import com.melvilor.device.datalink.RoverConfig;
import com.melvilor.device.datalink.SatelliteConfig;
import com.melvilor.device.datalink.StartMode;
import com.melvilor.device.datalink.StaticConfig;
import com.melvilor.device.datalink.StaticSettings;
import app.device.link.SdkRtkDevice;
import com.melvilor.software.setting.SensorModeType;
import com.melvilor.software.setting.SettingsHolder;
import com.melvilor.software.setting.SoftwareSettings;

import java.util.ArrayList;

/**
 * Every capability override returns a constant except isPppSupported, which asks SdkRtkDevice on
 * each call; buildBaseCommands consults supportsManualStart itself, so that flag changes which
 * base start mode gets written.
 */
public class SouthSdkCommand extends DeviceCommandBase {
    @Override
    public CommandType getType() {
        return CommandType.TYPE_COMMAND_SOUTH_SDK;
    }

    @Override
    public boolean supportsDataLinkSwitch() {
        return false;
    }

    @Override
    public boolean supportsRadioFrequency() {
        return true;
    }

    @Override
    public boolean supportsRadioPower() {
        return true;
    }

    @Override
    public boolean supportsStaticMode() {
        return false;
    }

    @Override
    public boolean supportsStaticRecord() {
        return true;
    }

    @Override
    public boolean supportsRoverMode() {
        return true;
    }

    @Override
    public boolean supportsBaseMode() {
        return true;
    }

    @Override
    public boolean supportsTimeSync() {
        return true;
    }

    @Override
    public boolean supportsInitialization() {
        return true;
    }

    @Override
    public boolean supportsDataParse() {
        return true;
    }

    @Override
    public int getDefaultRetryCount() {
        // A fixed default of 15; the CommandItem steps built below set their own retry counts,
        // mostly 3, with 5 for the data-output step and 60 for the source-table request.
        return 15;
    }

    @Override
    public boolean supportsCommandReset() {
        return true;
    }

    @Override
    public boolean supportsSatelliteControl() {
        return true;
    }

    @Override
    public boolean supportsAntennaHeight() {
        return false;
    }

    @Override
    public boolean supportsRecordAll() {
        return true;
    }

    @Override
    public boolean supportsRtkLog() {
        return false;
    }

    @Override
    public String getPowerFreeQuery() {
        // This query and the power-off string end in "\r\n", whereas CommandItem commands below
        // carry a line ending only between a SET and its follow-up GET inside one item.
        return "#SIC,,GET,DEVICE.POWER_FREE\r\n";
    }

    @Override
    public boolean supportsManualStart() {
        return false;
    }

    @Override
    public String getPowerOffCommand() {
        return "#SIC,,SET,DEVICE.POWEROFF\r\n";
    }

    @Override
    public String getExtraData() {
        return "";
    }

    @Override
    public boolean isPppSupported() {
        // PPP is reported as supported only while SdkRtkDevice says it is not listening, so the
        // answer can change from one call to the next.
        return !SdkRtkDevice.isSdkListening();
    }

    @Override
    public byte[] parseResponse(byte[] buffer, int length) {
        // Returns null for every buffer and length, so this class decodes no reply bytes itself.
        return null;
    }

    /**
     * The long run of sendCMD calls goes out immediately through RTKSendCommand instead of being
     * added to the returned list. Only the data-output step and the two antenna steps end up in
     * the list handed back to the caller.
     */
    @Override
    public ArrayList<CommandItem> buildInitCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // The two-argument RTKCommand carries a value to write, while the one-argument form used
        // from here on names only a key, as in the device, antenna, GNSS and radio information
        // reads.
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.NMEA.ALL", "OFF"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICPST", "1"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICGSI", "5"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICBSI", "5"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PSIC.SICAAT"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.CUR_SYSMODE"));

        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.AVAILABLE_DATALINK"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.CUR_DATALINK"));

        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.INFO.SN"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.INFO.APP_VER"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.EXPIRE_DATE"));

        RTKSendCommand.sendCMD(new RTKCommand("ANTENNA.INFO"));

        RTKSendCommand.sendCMD(new RTKCommand("GNSS.INFO.SN"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.INFO.FIRMWARE_VER"));

        RTKSendCommand.sendCMD(new RTKCommand("UHF.INFO.MODEL"));

        // info
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.POWER_FREE"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.VOICE_ENABLE"));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.ENABLE"));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.WORKMODE"));

        // settings
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.CUTANGLE"));

        // Reads of the available differential types, record intervals and radio protocols are sent
        // beside reads of the current values, all as key-only RTKCommands.
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.AVAILABLE_DIFFTYPE"));

        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.DIFFTYPE"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.INTERVAL"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.PDOP"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.START_MODE"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.BASE.START_POSITION"));

        RTKSendCommand.sendCMD(new RTKCommand("GNSS.PDOP"));

        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.POINT_NAME"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.INTERVAL"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.AUTO_REC"));
        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.RTK_RECORD"));

        RTKSendCommand.sendCMD(new RTKCommand("DEVICE.RECORD.AVAILABLE_INTERVAL"));

        RTKSendCommand.sendCMD(new RTKCommand("UHF.AVAILABLE_PROTOCOL"));
        RTKSendCommand.sendCMD(new RTKCommand("UHF.POWER"));
        RTKSendCommand.sendCMD(new RTKCommand("UHF.PROTOCOL"));
        RTKSendCommand.sendCMD(new RTKCommand("UHF.CUR_CHANNEL"));
        RTKSendCommand.sendCMD(new RTKCommand("UHF.BAUDRATE.AIR"));

        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN"));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_USER"));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.CELLULAR_NET.APN_PASSWORD"));

        RTKSendCommand.sendCMD(new RTKCommand("TRANSPORTATION.NTRIP.WORKPARA"));
        RTKSendCommand.sendCMD(new RTKCommand("NETWORK.WIFI.CLIENT.WORKPARA"));

        RTKSendCommand.sendCMD(new RTKCommand("GNSS.SATELLITE.ENABLE.GPS"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.SATELLITE.ENABLE.GLONASS"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.SATELLITE.ENABLE.BDS"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.SATELLITE.ENABLE.GALILEO"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.SATELLITE.ENABLE.SBAS"));
        RTKSendCommand.sendCMD(new RTKCommand("GNSS.SATELLITE.ENABLE.QZSS"));

        // The 500 ms pause blocks the calling thread after all direct sends and before the
        // returned steps are built. An interruption is only printed, and building continues.
        try {
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // The data-output value depends on the sensor mode: MODE_SENSOR_NULL gives "OFF", and any
        // other mode gives "1". Command and response test the condition in opposite forms but pick
        // the same value, e.g. with no sensor the command ends ",OFF" and the response is
        // "@SIC,,SET,GNSS.PSIC.SICTCM,OFF,OK". Unlike the other steps, this response keeps a
        // leading "@" and pairs timeout 3 with 5 retries.
        CommandItem item = new CommandItem();
        item.command = "#SIC,,SET,GNSS.PSIC.SICTCM," + (SoftwareSettings.getInstance().getSensorMode() == SensorModeType.MODE_SENSOR_NULL ? "OFF" : "1");
        item.response = "@SIC,,SET,GNSS.PSIC.SICTCM," + (SoftwareSettings.getInstance().getSensorMode() != SensorModeType.MODE_SENSOR_NULL ? "1" : "OFF") + ",OK";
        item.timeout = 3;
        item.retry = 5;
        item.title = AppContext.getString(R.string.command_function_set_data_output);
        commandList.add(item);

        // The antenna steps take the current measuring method and antenna height from
        // SettingsHolder, with the total height as the third argument.
        commandList.addAll(buildAntennaCommands(SettingsHolder.getSettings().getMeasureMethod(), SettingsHolder.getSettings().getAntennaHeight(), SettingsHolder.getSettings().getHeight()));

        return commandList;
    }

    /**
     * Returns two steps, height first and then measuring method. Both responses stop at the key,
     * so they do not include the value sent.
     */
    @Override
    public ArrayList<CommandItem> buildAntennaCommands(AntennaConfig antenna, double height, double heightTotal) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        //antenna
        CommandItem item = new CommandItem();
        // The height is scaled by 1000 and cast to int, which truncates toward zero: 1.5 becomes
        // 1500 and 1.2345 becomes 1234.
        item.command = StringUtils2.format("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d",
                (int) (height * 1000));
        item.response = "SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_ant_height);
        commandList.add(item);

        item = new CommandItem();
        // antenna is dereferenced here, so a null AntennaConfig throws before the list is
        // returned.
        item.command = StringUtils2.format("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d",
                antenna.getMethod());
        item.response = "SIC,,SET,ANTENNA.MEASUREMENT.METHOD";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_ant_measure);
        commandList.add(item);

        return commandList;
    }

    /**
     * Queues the base setup in a fixed order: system mode BASE, cut angle, base PDOP, differential
     * type, the optional repeat-position block, start mode, the data-link steps, raw recording on
     * or off, and START_BASE last, after every other setting.
     */
    @Override
    public ArrayList<CommandItem> buildBaseCommands(BaseStationConfig baseConfig, ConfigState configState) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // sysmode
        CommandItem item = new CommandItem();
        // All three mode builders open by writing DEVICE.CUR_SYSMODE, and this response stops
        // after the trailing comma without the mode name.
        item.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,BASE";
        item.response = "SIC,,SET,DEVICE.CUR_SYSMODE,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_base_mode);
        commandList.add(item);

        //cutAngle
        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,GNSS.CUTANGLE,%d",
                baseConfig.cutAngle);
        item.response = "SIC,,SET,GNSS.CUTANGLE,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_base_mode);
        commandList.add(item);

        item = new CommandItem();
        // This step writes GNSS.BASE.PDOP through formatFixed with one as the second argument,
        // while buildStaticCommands uses the same call for the separate GNSS.PDOP key.
        item.command = StringUtils2.format("#SIC,,SET,GNSS.BASE.PDOP,%s",
                StringUtils2.formatFixed(baseConfig.pdop,1));
        item.response = "SIC,,SET,GNSS.BASE.PDOP,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_base_mode);
        commandList.add(item);

        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,GNSS.BASE.DIFFTYPE,%s",
                baseConfig.getDiffTypeName());
        item.response = "SIC,,SET,GNSS.BASE.DIFFTYPE";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_diff_mode);
        commandList.add(item);

        // Only the REPEAT start mode writes a fixed start position, with latitude and longitude at
        // ten decimals and height at four, joined by "|". The block then rewrites antenna height
        // and method from the static settings, not from the measuring settings used by
        // buildInitCommands.
        if (baseConfig.startMode == StartMode.REPEAT) {
            item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,GNSS.BASE.START_POSITION,%.10f|%.10f|%.4f",
                    baseConfig.startPosition.getLatitude(),
                    baseConfig.startPosition.getLongitude(),
                    baseConfig.startPosition.getHeight());
            item.response = "SIC,,SET,GNSS.BASE.START_POSITION";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_base_repart_mode);
            commandList.add(item);

            StaticSettings staticSettings = SettingsHolder.getSettings().getStaticSettings();
            // These antenna steps come after the start position and before the start-mode step, so
            // they precede START_BASE.
            commandList.addAll(buildAntennaCommands(staticSettings.getAntenna(), staticSettings.getHeight(), staticSettings.getHeightTotal(null)));
        }

        // mode
        item = new CommandItem();
        item.retry = 3;
        item.timeout = 9;
        // REPEAT gives MANUAL only when baseConfig.manualStart is set and supportsManualStart()
        // returns true; otherwise it gives REPEAT. Every other mode gives SINGLE. As written in
        // this class, supportsManualStart returns false, so here REPEAT always yields REPEAT.
        switch (baseConfig.startMode) {
            case REPEAT:
                if (baseConfig.manualStart && supportsManualStart()) {
                    item.command = "#SIC,,SET,GNSS.BASE.START_MODE,MANUAL";
                } else {
                    item.command = "#SIC,,SET,GNSS.BASE.START_MODE,REPEAT";
                }
                break;
            default:
                item.command = "#SIC,,SET,GNSS.BASE.START_MODE,SINGLE";
                break;
        }

        item.response = "SIC,,SET,GNSS.BASE.START_MODE";
        item.title = AppContext.getString(R.string.command_function_set_base_mode);
        commandList.add(item);

        // Passing true makes the NTRIP step use config.coords.getMountPoint() and lets the UHF
        // branch add a power step.
        commandList.addAll(buildDatalinkCommands(configState, true));

        //raw data record
        if (baseConfig.recordEnabled) {
            // Enabling turns RTK recording on and then starts the record. Disabling stops the
            // record and then turns RTK recording off, the same pair that buildStopRecordCommands
            // returns.
            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
            item.response = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_unlog_raw_data);
            commandList.add(item);

            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
            item.response = "SIC,,SET,DEVICE.RECORD.START_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_start_record);
            commandList.add(item);
        } else {
            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            item.response = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_unlog_raw_data);
            commandList.add(item);


            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
            item.response = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_unlog_raw_data);
            commandList.add(item);
        }

        item = new CommandItem();
        item.command = "#SIC,,SET,GNSS.BASE.START_BASE";
        item.response = "SIC,,SET,GNSS.BASE.START_BASE";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_base_mode);
        commandList.add(item);

        return commandList;
    }

    /**
     * One step whose response must include the full ",OK" suffix, unlike the prefix-only replies
     * used by most set steps.
     */
    @Override
    public ArrayList<CommandItem> buildBaseStopCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // stop base
        CommandItem item = new CommandItem();
        item.command = "#SIC,,SET,GNSS.BASE.STOP_BASE";
        item.response = "SIC,,SET,GNSS.BASE.STOP_BASE,OK";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_base_stop);
        commandList.add(item);

        return commandList;
    }

    @Override
    public ArrayList<CommandItem> buildRadioFrequencyCommands(RadioConfig radio) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // The frequency text is used twice, so the response echoes the exact value sent. A text F
        // gives the command "#SIC,,SET,UHF.BAND_FREQUENCY,1|F" and the response
        // "SIC,,SET,UHF.BAND_FREQUENCY,1|F,OK"; the "1|" part is fixed.
        String freq = radio.getFrequencyText();

        CommandItem item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,UHF.BAND_FREQUENCY,1|%s", freq);
        item.response = StringUtils2.format("SIC,,SET,UHF.BAND_FREQUENCY,1|%s,OK", freq);
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_radio_frequency);
        commandList.add(item);

        return commandList;
    }

    /**
     * Starts like buildBaseCommands, with system mode and then cut angle, followed by the
     * data-link steps and the recording pair. It has no PDOP, differential, start-mode or start
     * step.
     */
    @Override
    public ArrayList<CommandItem> buildRoverCommands(RoverConfig rover, ConfigState configState) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // sysmode
        CommandItem item = new CommandItem();
        item.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,ROVER";
        item.response = "SIC,,SET,DEVICE.CUR_SYSMODE,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_rover_mode);
        commandList.add(item);

        //cutAngle
        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,GNSS.CUTANGLE,%d",
                rover.cutAngle);
        item.response = "SIC,,SET,GNSS.CUTANGLE,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_rover_mode);
        commandList.add(item);

        // Passing false makes the NTRIP step read the coords.mountPoint field directly and leaves
        // out any UHF power step.
        commandList.addAll(buildDatalinkCommands(configState, false));

        // 记录原始数据
        if (rover.recordEnabled) {
            // Same two-step order as the base builder: RTK_RECORD ON before START_RECORD, or
            // STOP_RECORD before RTK_RECORD OFF.
            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
            item.response = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_unlog_raw_data);
            commandList.add(item);

            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
            item.response = "SIC,,SET,DEVICE.RECORD.START_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_start_record);
            commandList.add(item);
        } else {
            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            item.response = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_unlog_raw_data);
            commandList.add(item);

            item = new CommandItem();
            item.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
            item.response = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_unlog_raw_data);
            commandList.add(item);
        }

        return commandList;
    }

    /**
     * Returns the steps that select and configure the link named by config.mode, always ending
     * with a DEVICE.CUR_DATALINK write. The link name starts as "NO_DATALINK" and is replaced only
     * by the SLINK, ExtendSerialPort, Network, UHF and ExtendSource cases, so any other mode, PPP
     * included, writes "NO_DATALINK". Only Network and UHF add configuration steps of their own.
     */
    private ArrayList<CommandItem> buildDatalinkCommands(ConfigState config, boolean isBase) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        String datalink = "NO_DATALINK";
        switch (config.mode) {
            case SLINK:
                datalink = "SLINK";
                break;
            case ExtendSerialPort:
                datalink = "EXT";
                break;
            // Network order is: stop the NTRIP connection, write Wi-Fi or cellular parameters,
            // write NTRIP parameters, then start the connection. Every parameter write therefore
            // lies between the stop and the start.
            case Network: {
                // 断开网络
                CommandItem item = new CommandItem();
                item.command = "#SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
                item.response = "SIC,,SET,TRANSPORTATION.NTRIP.STOP_CONNECT";
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_disconnect_network);
                commandList.add(item);

                // Cellular is the default here; only NetworkLinkType.TYPE_WIFI switches the name
                // to "WIFI".
                datalink = "CELLULAR_NET";
                NetworkParam param = config.coords;
                if (param.networkType == NetworkLinkType.TYPE_WIFI) {
                    datalink = "WIFI";

                    item = new CommandItem();
                    item.command = StringUtils2.format("#SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s\r\n" +
                                    "#SIC,,GET,NETWORK.WIFI.CLIENT.WORKPARA", "OFF", "", "255.255.255.0", "0.0.0.0",
                            param.wifi.ssid, param.wifi.password, "ON");
                    item.response = "SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,";
                    item.retry = 3;
                    item.timeout = 9;
                    item.title = AppContext.getString(R.string.command_function_set_wifi);
                    commandList.add(item);

                } else {
                    // The cellular path writes APN name, user and password, each as a SET plus a
                    // GET of the same key, and then queues a CELLULAR_NET.RESET step after all
                    // three.
                    item = new CommandItem();
                    item.command = StringUtils2.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n" +
                            "#SIC,,GET,NETWORK.CELLULAR_NET.APN", param.apn.apn);
                    item.response = "SIC,,SET,NETWORK.CELLULAR_NET.APN,";
                    item.retry = 3;
                    item.timeout = 9;
                    item.title = AppContext.getString(R.string.command_function_set_apn_name);
                    commandList.add(item);

                    item = new CommandItem();
                    item.command = StringUtils2.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n" +
                            "#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER", config.coords.apn.user);
                    item.response = "SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
                    item.retry = 3;
                    item.timeout = 9;
                    item.title = AppContext.getString(R.string.command_function_set_apn_user);
                    commandList.add(item);

                    item = new CommandItem();
                    item.command = StringUtils2.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n" +
                            "#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", config.coords.apn.password);
                    item.response = "SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
                    item.retry = 3;
                    item.timeout = 9;
                    item.title = AppContext.getString(R.string.command_function_set_apn_password);
                    commandList.add(item);

                    item = new CommandItem();
                    item.command = "#SIC,,SET,NETWORK.CELLULAR_NET.RESET";
                    item.response = "SIC,,SET,NETWORK.CELLULAR_NET.RESET";
                    item.retry = 3;
                    item.timeout = 9;
                    item.title = AppContext.getString(R.string.command_function_set_network_reset);
                    commandList.add(item);
                }

                item = new CommandItem();
                // The NTRIP fields are "NTRIP", address, port as an integer, user, password and
                // mount point. In base mode the mount point comes from getMountPoint(); in rover
                // mode it comes from the mountPoint field.
                item.command = StringUtils2.format("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n" +
                                "#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA", "NTRIP",
                        config.coords.address,
                        config.coords.port,
                        config.coords.user,
                        config.coords.password,
                        isBase ? config.coords.getMountPoint() : config.coords.mountPoint);
                item.response = "SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_apn_password);
                commandList.add(item);

                item = new CommandItem();
                item.command = "#SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
                item.response = "SIC,,SET,TRANSPORTATION.NTRIP.START_CONNECT";
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_reconnect_network);
                commandList.add(item);
            }
            break;
            // UHF order is: protocol, then band frequency when needed, air baud rate and channel.
            // It then reads back the channel frequency with a GET, and for a base it may add a
            // power step.
            case UHF: {
                datalink = "UHF";
                CommandItem item = new CommandItem();
                item.command = StringUtils2.format("#SIC,,SET,UHF.PROTOCOL,%s", config.tolerance.getProtocol().getName());
                item.response = "SIC,,SET,UHF.PROTOCOL";
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_radio_mode);
                commandList.add(item);

                // The band-frequency step is queued only when frequency and band differ by more
                // than 0.00001; values within that tolerance skip it. Its response echoes the
                // frequency text with ",OK".
                if (Math.abs(config.tolerance.getFrequency() - config.tolerance.getBand()) > 0.00001d) {
                    config.tolerance.setBand(config.tolerance.getBand());
                    String freq = config.tolerance.getFrequencyText();
                    item = new CommandItem();
                    item.command = StringUtils2.format("#SIC,,SET,UHF.BAND_FREQUENCY,1|%s", freq);
                    item.response = StringUtils2.format("SIC,,SET,UHF.BAND_FREQUENCY,1|%s,OK", freq);
                    item.retry = 3;
                    item.timeout = 9;
                    item.title = AppContext.getString(R.string.command_function_set_radio_frequency);
                    commandList.add(item);
                }

                item = new CommandItem();
                // The baud-rate response includes the value and ",OK", so a rate of 9600 expects
                // "SIC,,SET,UHF.BAUDRATE.AIR,9600,OK".
                item.command = StringUtils2.format("#SIC,,SET,UHF.BAUDRATE.AIR,%d", config.tolerance.getBaudRate());
                item.response = StringUtils2.format("SIC,,SET,UHF.BAUDRATE.AIR,%d,OK", config.tolerance.getBaudRate());
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_radio_frequency);
                commandList.add(item);

                item = new CommandItem();
                item.command = StringUtils2.format("#SIC,,SET,UHF.CUR_CHANNEL,%d", config.tolerance.channel);
                item.response = "SIC,,SET,UHF.CUR_CHANNEL";
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_radio_channel);
                commandList.add(item);

                item = new CommandItem();
                // This GET names the channel just written, using the same config.tolerance.channel
                // value.
                item.command = StringUtils2.format("#SIC,,GET,UHF.CH_FREQUENCY,%d", config.tolerance.channel);
                item.response = "SIC,,GET,UHF.CH_FREQUENCY";
                item.retry = 3;
                item.timeout = 9;
                item.title = AppContext.getString(R.string.command_function_set_radio_channel);
                commandList.add(item);

                // power
                if (isBase) {
                    // Power is written only for a base, and only when DeviceConnectManager lists
                    // more than one device. High maps to HIGH, Medium to MIDDLE, and any other
                    // value, null included, to LOW.
                    if (DeviceConnectManager.getInstance().getDeviceList().size() > 1) {
                        item = new CommandItem();
                        if (config.tolerance.power == RadioPower.High) {
                            item.command = "#SIC,,SET,UHF.POWER,HIGH";
                        } else if (config.tolerance.power == RadioPower.Medium) {
                            item.command = "#SIC,,SET,UHF.POWER,MIDDLE";
                        } else {
                            item.command = "#SIC,,SET,UHF.POWER,LOW";
                        }
                        item.response = "SIC,,SET,UHF.POWER";
                        item.retry = 3;
                        item.timeout = 9;
                        item.title = AppContext.getString(R.string.command_function_set_radio_power);
                        commandList.add(item);
                    }
                }
            }
            break;
            case ExtendSource:
                datalink = "BLUETOOTH";
                break;
            default:
                break;
        }

        // When PPP is supported, the PPP switch is written on every call: ON only for
        // DataLinkType.PPP and OFF for all other modes. Mode PPP yields ",ON" here, followed by a
        // CUR_DATALINK write of "NO_DATALINK".
        if (DeviceConnectManager.getInstance().isPppSupported()) {
            CommandItem item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,GNSS.BDSPPP_ENABLE,%s", config.mode == DataLinkType.PPP ? "ON" : "OFF");
            item.response = StringUtils2.format("SIC,,SET,GNSS.BDSPPP_ENABLE,%s,OK", config.mode == DataLinkType.PPP ? "ON" : "OFF");
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_south_set_network_ppp);
            commandList.add(item);
        }

        // CUR_DATALINK is always the final step, and its response includes the link name and
        // ",OK"; UHF, for example, expects "SIC,,SET,DEVICE.CUR_DATALINK,UHF,OK".
        CommandItem item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,DEVICE.CUR_DATALINK,%s", datalink);
        item.response = StringUtils2.format("SIC,,SET,DEVICE.CUR_DATALINK,%s,OK", datalink);
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_cur_dataLink);
        commandList.add(item);

        return commandList;
    }

    /**
     * Builds a network link and then asks for the NTRIP source table. The steps are optional Wi-Fi
     * parameters, an optional APN rewrite, the data-link choice, NTRIP parameters from param, and
     * a long-running source-table GET.
     */
    @Override
    public ArrayList<CommandItem> buildNetworkCommands(BluetoothParam param, ApnSettings mode, DataLinkFlags flags) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        String datalink = "CELLULAR_NET";
        CommandItem item;
        // A non-null flags selects Wi-Fi and writes its SSID and password with the same fixed
        // fields that buildDatalinkCommands uses.
        if (flags != null) {
            datalink = "WIFI";

            item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,%s|%s|%s|%s|%s|%s|%s\r\n" +
                            "#SIC,,GET,NETWORK.WIFI.CLIENT.WORKPARA", "OFF", "", "255.255.255.0", "0.0.0.0",
                    flags.ssid, flags.password, "ON");
            item.response = "SIC,,SET,NETWORK.WIFI.CLIENT.WORKPARA,";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_wifi);
            commandList.add(item);

        }

        // The stored APN from DeviceConnectManager is compared case-insensitively with mode, so
        // "Internet" and "internet" count as unchanged. When mode is null or all three fields
        // match, no APN steps are queued, and the name stays WIFI if flags was given, or
        // CELLULAR_NET otherwise. A mismatch overrides a Wi-Fi choice made above.
        ApnSettings mApn = DeviceConnectManager.getInstance().config.link.linkConfig.apn;
        if (mode != null && (!mApn.apn.equalsIgnoreCase(mode.apn) || !mApn.user.equalsIgnoreCase(mode.user) || !mApn.password.equalsIgnoreCase(mode.password))) {
            // a changed APN switches the data link to the cellular network
            datalink = "CELLULAR_NET";

            item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN,%s\r\n" +
                    "#SIC,,GET,NETWORK.CELLULAR_NET.APN", mode.apn);
            item.response = "SIC,,SET,NETWORK.CELLULAR_NET.APN,";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_apn_name);
            commandList.add(item);

            item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,%s\r\n" +
                    "#SIC,,GET,NETWORK.CELLULAR_NET.APN_USER", mode.user);
            item.response = "SIC,,SET,NETWORK.CELLULAR_NET.APN_USER,";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_apn_user);
            commandList.add(item);

            item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,%s\r\n" +
                    "#SIC,,GET,NETWORK.CELLULAR_NET.APN_PASSWORD", mode.password);
            item.response = "SIC,,SET,NETWORK.CELLULAR_NET.APN_PASSWORD,";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_apn_password);
            commandList.add(item);

            item = new CommandItem();
            // The reset follows the three APN writes, the same order as in buildDatalinkCommands.
            item.command = "#SIC,,SET,NETWORK.CELLULAR_NET.RESET";
            item.response = "SIC,,SET,NETWORK.CELLULAR_NET.RESET";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_network_reset);
            commandList.add(item);
        }

        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,DEVICE.CUR_DATALINK,%s", datalink);
        // This CUR_DATALINK response stops at the key, unlike the one in buildDatalinkCommands,
        // which expects the name and ",OK".
        item.response = "SIC,,SET,DEVICE.CUR_DATALINK";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_cur_dataLink_network);
        commandList.add(item);

        item = new CommandItem();
        // The mount point comes from param.mountPoint, with no base/rover choice as in
        // buildDatalinkCommands.
        item.command = StringUtils2.format("#SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,%s|%s|%d|%s|%s|%s\r\n" +
                        "#SIC,,GET,TRANSPORTATION.NTRIP.WORKPARA", "NTRIP", param.address,
                param.port,
                param.user,
                param.password,
                param.mountPoint);
        item.response = "SIC,,SET,TRANSPORTATION.NTRIP.WORKPARA,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_apn_password);
        commandList.add(item);

        item = new CommandItem();
        // The source-table GET has far larger limits than other steps, 60 retries and timeout 180
        // against the usual 3 and 9, and its expected reply is the key followed by ",OK".
        item.command = StringUtils2.format("#SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE");
        item.response = "";
        item.response = "SIC,,GET,TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE,OK";
        item.retry = 60;
        item.timeout = 180;
        item.title = AppContext.getString(R.string.command_function_set_start_get_mount_point);
        commandList.add(item);


        return commandList;
    }

    /**
     * Static order is: system mode STATIC, point name, interval when changed, cut angle,
     * GNSS.PDOP, antenna steps from config.antenna, the auto-record switch, then RTK recording on
     * and record start. Recording starts whatever autoRecord holds; autoRecord only sets the
     * AUTO_REC value.
     */
    @Override
    public ArrayList<CommandItem> buildStaticCommands(StaticConfig config) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        // sysmode
        CommandItem item = new CommandItem();
        item.command = "#SIC,,SET,DEVICE.CUR_SYSMODE,STATIC";
        item.response = "SIC,,SET,DEVICE.CUR_SYSMODE,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_static_mode_output);
        commandList.add(item);

        //pointName
        item = new CommandItem();
        // The point name is written and read back within one item, as a SET and a GET joined by
        // "\r\n".
        item.command = StringUtils2.format("#SIC,,SET,DEVICE.RECORD.POINT_NAME,%s\r\n" +
                        "#SIC,,GET,DEVICE.RECORD.POINT_NAME",
                config.pointName);
        item.response = "SIC,,SET,DEVICE.RECORD.POINT_NAME,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_point_name);
        commandList.add(item);

        //interval
        int dataRate = DeviceConnectManager.getInstance().config.recordConfig.interval;
        // The interval is written only when it differs from the cached config.recordConfig.interval.
        // Both are compared as raw ints, so they must be in the same unit.
        if (dataRate != config.interval) {
            // The interval is divided by 1000.0 before formatting, so a value of 500 is passed as
            // 0.5 and 1000 as 1.0.
            String interval = StringUtils2.formatNumber(config.interval / 1000.0, true);
            item = new CommandItem();
            item.command = StringUtils2.format("#SIC,,SET,DEVICE.RECORD.INTERVAL,%s", interval);
            item.response = "SIC,,SET,DEVICE.RECORD.INTERVAL";
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_static_mode_output);
            commandList.add(item);
        }

        //cutAngle
        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,GNSS.CUTANGLE,%d",
                config.cutAngle);
        item.response = "SIC,,SET,GNSS.CUTANGLE,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_static_mode_output);
        commandList.add(item);

        item = new CommandItem();
        // This writes GNSS.PDOP, not the GNSS.BASE.PDOP key used by buildBaseCommands.
        item.command = StringUtils2.format("#SIC,,SET,GNSS.PDOP,%s",
                StringUtils2.formatFixed(config.pdop,1));
        item.response = "SIC,,SET,GNSS.PDOP,";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_static_mode_output);
        commandList.add(item);

        //antenna
        commandList.addAll(buildAntennaCommands(config.antenna.getAntenna(), config.antenna.getHeight(), config.antenna.getHeightTotal(null)));

        //auto record
        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,DEVICE.RECORD.AUTO_REC,%s",
                config.autoRecord ? "ON" : "OFF");
        item.response = "SIC,,SET,DEVICE.RECORD.AUTO_REC";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_auto_record);
        commandList.add(item);

        // RTK_RECORD
        item = new CommandItem();
        item.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,ON";
        item.response = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_start_record);
        commandList.add(item);

        item = new CommandItem();
        item.command = "#SIC,,SET,DEVICE.RECORD.START_RECORD";
        item.response = "SIC,,SET,DEVICE.RECORD.START_RECORD";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_start_record);
        commandList.add(item);

        return commandList;
    }

    /**
     * Returns one MARK line only when mark settings are enabled, and an empty string otherwise.
     * Its fields are the point name, the SettingsHolder height scaled by 1000 and truncated to
     * int, the timeout and "off"; a height of 2.0, timeout 10 and name P1 give
     * "#SIC,,SET,DEVICE.RECORD.MARK,P1|2000|10|off" plus "\r\n".
     */
    @Override
    public String getMarkCommand (String pointName, String attr, int timeout) {
        if (DeviceConnectManager.getInstance().config.markSettings.enabled) {
            return StringUtils2.format("#SIC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|off\r\n",
                    pointName, (int)(SettingsHolder.getSettings().getHeight() * 1000), timeout);
        }
        return "";
    }

    /**
     * Returns one string of three "\r\n"-terminated lines: antenna height from getAntennaHeight,
     * the measuring method, then MARK ending in "on". The MARK height uses getHeight, not the
     * antenna height written just before it. Disabled marking returns "".
     */
    @Override
    public String getMarkCommandWithAntenna (int code, String pointName, String attr, int timeout) {
        if (DeviceConnectManager.getInstance().config.markSettings.enabled) {
            String cmd = StringUtils2.format("#SIC,,SET,ANTENNA.MEASUREMENT.HEIGHT,%d\r\n",
                    (int)(SettingsHolder.getSettings().getAntennaHeight() * 1000));
            cmd += StringUtils2.format("#SIC,,SET,ANTENNA.MEASUREMENT.METHOD,%d\r\n",
                    SettingsHolder.getSettings().getMeasureMethod().getMethod());

            cmd += StringUtils2.format("#SIC,,SET,DEVICE.RECORD.MARK,%s|%d|%d|on\r\n",
                    pointName, (int)(SettingsHolder.getSettings().getHeight() * 1000), timeout);
            return cmd;
        }
        return "";
    }

    /**
     * Stops the record before turning RTK recording off, the same pair queued when a base or rover
     * has recording disabled.
     */
    @Override
    public ArrayList<CommandItem> buildStopRecordCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        //raw data record
        CommandItem item = new CommandItem();
        item.command = "#SIC,,SET,DEVICE.RECORD.STOP_RECORD";
        item.response = "SIC,,SET,DEVICE.RECORD.STOP_RECORD";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_stop_record);
        commandList.add(item);

        item = new CommandItem();
        item.command = "#SIC,,SET,DEVICE.RECORD.RTK_RECORD,OFF";
        item.response = "SIC,,SET,DEVICE.RECORD.RTK_RECORD";
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_stop_record);
        commandList.add(item);

        return commandList;
    }

    /**
     * Returns a new empty list for any path, null included.
     */
    @Override
    public ArrayList<CommandItem> buildEmptyCommands(String path) {
        ArrayList<CommandItem> commandList = new ArrayList<>();

        return commandList;
    }

    /**
     * The GPS, GLONASS, SBAS and BeiDou steps are always queued; Galileo and QZSS are queued only
     * when DeviceConnectManager reports support. Each system is switched by choosing the ENABLE or
     * DISABLE key with the value ALL. The first four responses stop at the key, while Galileo and
     * QZSS expect ",ALL,OK".
     */
    @Override
    public ArrayList<CommandItem> buildSatelliteUseCommands(SatelliteConfig config) {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem item;

        // gps
        item = new CommandItem();
        if (config.gps) {
            item.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GPS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.ENABLE.GPS";
        } else {
            item.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GPS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.DISABLE.GPS";
        }
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_used_gps);
        commandList.add(item);

        // glonass
        item = new CommandItem();
        if (config.glonass) {
            item.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GLONASS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.ENABLE.GLONASS";
        } else {
            item.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GLONASS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.DISABLE.GLONASS";
        }
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_used_glonass);
        commandList.add(item);

        // sbas
        item = new CommandItem();
        // SBAS and BeiDou are read through isSbasEnabled and isBeidouEnabled, while the other
        // systems are read from plain boolean fields.
        if (config.isSbasEnabled()) {
            item.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.SBAS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.ENABLE.SBAS";
        } else {
            item.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.SBAS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.DISABLE.SBAS";
        }
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_used_sbas);
        commandList.add(item);

        // beidou
        item = new CommandItem();
        if (config.isBeidouEnabled()) {
            item.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.BDS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.ENABLE.BDS";
        } else {
            item.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.BDS,ALL";
            item.response = "SIC,,SET,GNSS.SATELLITE.DISABLE.BDS";
        }
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_used_beidou);
        commandList.add(item);

        // Galileo
        if (DeviceConnectManager.getInstance().supportsGalileo()) {
            item = new CommandItem();
            if (config.galileo) {
                item.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL";
                item.response = "SIC,,SET,GNSS.SATELLITE.ENABLE.GALILEO,ALL,OK";
            } else {
                item.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL";
                item.response = "SIC,,SET,GNSS.SATELLITE.DISABLE.GALILEO,ALL,OK";
            }
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_used_galileo);
            commandList.add(item);
        }

        // Qzss
        if (DeviceConnectManager.getInstance().supportsQzss()) {
            item = new CommandItem();
            if (config.qzss) {
                item.command = "#SIC,,SET,GNSS.SATELLITE.ENABLE.QZSS,ALL";
                item.response = "SIC,,SET,GNSS.SATELLITE.ENABLE.QZSS,ALL,OK";
            } else {
                item.command = "#SIC,,SET,GNSS.SATELLITE.DISABLE.QZSS,ALL";
                item.response = "SIC,,SET,GNSS.SATELLITE.DISABLE.QZSS,ALL,OK";
            }
            item.retry = 3;
            item.timeout = 9;
            item.title = AppContext.getString(R.string.command_function_set_used_qzss);
            commandList.add(item);
        }

        return commandList;
    }

    /**
     * One step whose response needs ",OK". No title is assigned, so title keeps whatever
     * CommandItem starts with.
     */
    @Override
    public ArrayList<CommandItem> buildCleanSatelliteCommands() {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem item;

        // clean satellite
        item = new CommandItem();
        item.command = "#SIC,,SET,GNSS.CLEAN_SATELLITE";
        item.response = "SIC,,SET,GNSS.CLEAN_SATELLITE,OK";
        item.retry = 3;
        item.timeout = 9;
        commandList.add(item);

        return commandList;
    }

    /**
     * The register response echoes the code with ",OK", so code ABC expects
     * "SIC,,SET,DEVICE.REGI,ABC,OK". A GET of DEVICE.EXPIRE_DATE is queued right after the
     * registration step.
     */
    @Override
    public ArrayList<CommandItem> buildRegisterCommands(final String code) {
        ArrayList<CommandItem> commandList = new ArrayList<>();
        CommandItem item;

        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,SET,DEVICE.REGI,%s", code);
        item.response = StringUtils2.format("SIC,,SET,DEVICE.REGI,%s,OK", code);
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.title_instrument_register);
        commandList.add(item);

        item = new CommandItem();
        item.command = StringUtils2.format("#SIC,,GET,DEVICE.EXPIRE_DATE");
        item.response = StringUtils2.format("SIC,,GET,DEVICE.EXPIRE_DATE,OK");
        item.retry = 3;
        item.timeout = 9;
        item.title = AppContext.getString(R.string.command_function_set_getall_output);
        commandList.add(item);

        return commandList;
    }
}
