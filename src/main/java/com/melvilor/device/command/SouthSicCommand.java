/*
 * Connects the app to a GNSS receiver that speaks a comma-separated SIC text protocol. Capability
 * checks and the camera and laser types are read from the shared DeviceManager.rtkDevice and its
 * content. fillDefaultParams seeds a token map with default values, and buildSicResponse answers
 * "#sic" GET, SET, LOG and UNLOG requests from that map with checksummed "@SIC" replies, writing
 * SET values back into it. processLine takes each incoming line: "$PSIC" laser lines update
 * LaserSettings and SolutionLocation, and GET or SET replies update the inherited config,
 * deviceInfo, dataLink and satellites state, sometimes sending follow-up queries. The one
 * NmeaParser.shared buffer is re-split for nested values, so a field must be read before the next
 * split.
 */
package com.melvilor.device.command;

import android.util.Log;

import com.south.survx.R;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.imp.gnss.base.BaseGnssDevice;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.melvilor.base.AppContext;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import app.survey.device.datalink.AntennaMethod;
import com.melvilor.device.datalink.DataLinkFlags;
import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.NetworkLinkType;
import com.melvilor.device.datalink.NetworkParam;
import com.melvilor.device.datalink.RadioPower;
import com.melvilor.device.datalink.RadioProtocol2;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.datalink.SensorMode;
import com.melvilor.device.datalink.StartMode;
import com.melvilor.device.datalink.WifiMode;
import app.device.link.SdkRtkDevice;
import framework.platform.debug.DebugLog;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.device.ntrip.NtripClient2;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.software.setting.SoftwareSettings;
import com.melvilor.software.setting.SensorModeType;

import java.util.ArrayList;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.PowerUpdateEvent;

public class SouthSicCommand extends DeviceConnectManager {
	
	/**
	 * Set or cleared only by bare SET acknowledgements of the base start and stop tokens in
	 * processLine, reported by isBaseStarted only while the receiver is a Base, and cleared again
	 * by reset.
	 */
	private boolean				baseRunning = false;
	/**
	 * Set from whether the DEVICE.AVAILABLE_FUNCTION list contains "VOICE"; cleared by reset.
	 */
	private boolean				voiceEnabled = false;

	// NMEA-style XOR checksum over every byte after the leading marker
	private String appendChecksum(String frame) {
		byte[] bytes = frame.getBytes();
		// Starting at index 1 leaves the leading '@' out of the XOR. For "@AB" the checksum is
		// 0x41 ^ 0x42 = 0x03 and the frame gets "*03\r\n" appended. An empty frame throws
		// ArrayIndexOutOfBoundsException, and a one-character frame never enters the loop.
		byte checksum = bytes[1];
		for (int i = 2; i < bytes.length; i++) {
			checksum ^= bytes[i];
		}
		return frame + StringUtils2.format("*%02X\r\n", checksum);
	}

	@Override
	public boolean supportsDeviceState() {
		return true;
	}

	@Override
	public boolean supportsInitialization() {
		return true;
	}

	@Override
	public boolean supportsTilt() {
		return true;
	}

	@Override
	public boolean supportsStaticMode() {
		return true;
	}

	@Override
	public boolean supportsRtkLog() {
		return true;
	}

	@Override
	public boolean supportsCameraCapture() {
		return true;
	}

	@Override
	public boolean supportsSensorData() {
		return true;
	}

	@Override
	public boolean isTwoCamera() {
        // Both the device and its content are checked for null before use. The cast throws
        // ClassCastException if the content is another type.
        if (GnssDeviceUtils.getGnss() == null) {
            return false;
        }
        GpsDefaultContent gnss = (GpsDefaultContent) GnssDeviceUtils.getGnss().getContent();
        if (gnss == null) {
            return false;
        }
        return gnss.isTwoCamera();
	}

	@Override
	public boolean isVoiceEnabled() {
		return this.voiceEnabled;
	}

	@Override
	public CameraType2 getCameraType() {
		// A camera type is reported only when there is a device, its link is a Socket, the content
		// exists and the content says the camera is usable. Every other case gives TYPE_NULL.
		if (null == DeviceManager.rtkDevice) {
			return CameraType2.TYPE_NULL;
		}

		if (!(DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket)) {
			return CameraType2.TYPE_NULL;
		}

		GpsDefaultContent content = (GpsDefaultContent) DeviceManager.rtkDevice.getAPI().getContent();
		if (content == null) {
			return CameraType2.TYPE_NULL;
		}

		if (!content.isCameraUseful()) {
			return CameraType2.TYPE_NULL;
		}

		if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
			return CameraType2.TYPE_SOUTH;
		}
		return CameraType2.TYPE_NULL;
	}

	@Override
	public DeviceType2 getLaserType() {
		if (null == DeviceManager.rtkDevice) {
			return DeviceType2.TYPE_NULL;
		}
		// When the content supports a laser, a Socket link gives the V2 type and any other link
		// type gives the plain type.
		if (DeviceManager.rtkDevice.getContent().isSupportLaser()) {
			if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
				return DeviceType2.TYPE_SOUTH_V2;
			}
			else {
				return DeviceType2.TYPE_SOUTH;
			}
		}
		return DeviceType2.TYPE_NULL;
	}

	@Override
	public ParseType getParseType() {
		return ParseType.PARSE_TYPE_SOUTH_SDK;
	}

	@Override
	public ArrayList<RadioPower> getPowerLevels() {
		// A new list is built on each call, ordered from lowest to highest power. These are the
		// same three levels that the UHF.POWER reply maps onto in processLine.
		ArrayList<RadioPower> powerList = new ArrayList<RadioPower>();

		powerList.add(RadioPower.Low);
		powerList.add(RadioPower.Medium);
		powerList.add(RadioPower.High);

		return powerList;
	}

	@Override
	public void fillDefaultParams(Map<String, String> tokenMap) {
		// The map is cleared first so tokens left over from an earlier session cannot answer a
		// GET. Values use the receiver's own formats so processLine can parse them: START_POSITION
		// splits on '|' as latitude, longitude and height, and RECORD.INTERVAL "1" becomes 1000
		// ms.
		tokenMap.clear();

		tokenMap.put("DEVICE.CUR_SYSMODE", "ROVER");
		tokenMap.put("DEVICE.SYS_MODE", "ROVER");
		tokenMap.put("DEVICE.CUR_DATALINK", "UHF");

		tokenMap.put("DEVICE.RECORD.POINT_NAME", "0001");
		tokenMap.put("DEVICE.RECORD.INTERVAL", "1");
		tokenMap.put("DEVICE.RECORD.AUTO_REC", "ON");

		tokenMap.put("GNSS.BASE.START_MODE", "SINGLE");
		tokenMap.put("GNSS.BASE.START_POSITION", "23.156482|113.755853|21.32");
		tokenMap.put("GNSS.BASE.SITE_ID", "0002");
		tokenMap.put("GNSS.BASE.DELAY_START", "60");
		tokenMap.put("GNSS.BASE.DIFFTYPE", "RTCM23");
		tokenMap.put("GNSS.BASE.PDOP", "3.5");
		tokenMap.put("ANTENNA.INFO", "HX-CSX049A|645|925|1185|1147");
		
		tokenMap.put("DEVICE.RECORD.RTK_RECORD", "OFF");

		// The only default here taken from runtime settings; all other defaults are fixed strings.
		tokenMap.put("DEVICE.INFO.SN", SoftwareSettings.getInstance().getSerialNumber());
		tokenMap.put("DEVICE.INFO.APP_VER", "1.2.200721");
		tokenMap.put("DEVICE.EXPIRE_DATE", "20991231");

		tokenMap.put("UHF.INFO.MODEL", "");

		tokenMap.put("GNSS.INFO.SN", "0001354668");
		tokenMap.put("GNSS.INFO.FIRMWARE_VER", "1.25");
		tokenMap.put("DEVICE.INFO.BOARD", "BD970");
		tokenMap.put("GNSS.SLINK.EXPIRE_DATE", "20200823");
		tokenMap.put("GNSS.XFILL.EXPIRE_DATE", "20210123");
		tokenMap.put("GNSS.XFILL.ENABLE", "OFF");

		tokenMap.put("GNSS.CUTANGLE", "5");
		tokenMap.put("GNSS.PDOP", "1.2");

		tokenMap.put("DEVICE.POWER_FREE", "85");
		tokenMap.put("UHF.POWER", "LOW");

		tokenMap.put("RADIO.PROTOCOL", "SOUTH");
		tokenMap.put("UHF.PROTOCOL", "SOUTH");
		tokenMap.put("RADIO.CUR_CHANNEL", "5");
		tokenMap.put("UHF.CUR_CHANNEL", "5");
		tokenMap.put("UHF.AVAILABLE_PROTOCOL", "TRIMTALK|SOUTH|HUACE|SOUTH+|SOUTHx|SATEL|HI-TARGET|FarLink");
		tokenMap.put("RADIO.FREQUENCY", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");
		tokenMap.put("UHF.FREQUENCY", "463.125|464.125|465.125|466.125|463.625|464.625|465.625|466.625");

		tokenMap.put("NETWORK.ALLPARA", "|||||MODENTRIP|203.0.113.10|6070|USER01|0262:PASSWORD|||CMNET|CARD|CARD|OFF|ON|OFF|||||");
		tokenMap.put("TRANSPORTATION.NTRIP.WORKPARA", "ntrip|203.0.113.10|6070|test|PASSWORD|USER01|");
		
		tokenMap.put("NETWORK.CELLULAR_NET.APN", "CMNET");
		tokenMap.put("NETWORK.CELLULAR_NET.APN_USER", "");
		tokenMap.put("NETWORK.CELLULAR_NET.APN_PASSWORD", "");

		tokenMap.put("GNSS.SATELLITE.ENABLE.GPS", "ALL");
		tokenMap.put("GNSS.SATELLITE.ENABLE.GLONASS", "ALL");
		tokenMap.put("GNSS.SATELLITE.ENABLE.BDS", "ALL");
		tokenMap.put("GNSS.SATELLITE.ENABLE.GALILEO", "ALL");
		tokenMap.put("GNSS.SATELLITE.ENABLE.SBAS", "");

		tokenMap.put("DEVICE.AVAILABLE_DATALINK", "NO_DATALINK|UHF|CELLULAR_NET|EXT|BLUETOOTH|WIFI");
		tokenMap.put("DEVICE.AVAILABLE_FUNCTION", "WIFI|SENSOR|VOICE|RADIO_ROUTE|RADIO_REPEATER|WIS|TCM|SRTK");
	}

	@Override
	public boolean isBaseStarted() {
		if (this.dataLink.receiverType == ReceiverType.Base) {
			return baseRunning;
		}

		return false;
	}

	@Override
	public boolean isTwoCameraSocket() {
		if (null == DeviceManager.rtkDevice) {
			return false;
		}
		return (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) && isTwoCamera();
	}
	
	@Override
	public boolean isPppSupported(){
    	BaseGnssDevice gnssDevice = DeviceManager.rtkDevice;
    	if(null == gnssDevice){
    		return false;
    	}
        return gnssDevice.getAPI().getContent().getAvailableFunction().contains("PPP");
    }
	
	@Override
	public boolean fillDeviceInfo(ArrayList<String> infoTitleList, ArrayList<String> infoTextList){
        // The two lists are parallel: each title added is followed by its text, so rows stay
        // aligned by index. Both are cleared first.
        infoTitleList.clear();
        infoTextList.clear();
        
        infoTitleList.add(AppContext.getString(R.string.label_detail_device_info_serial));
        // These fields are filled by processLine from DEVICE.INFO.SN, DEVICE.INFO.APP_VER,
        // GNSS.INFO.SN and GNSS.INFO.FIRMWARE_VER, in that order.
        infoTextList.add(this.deviceInfo.name);

        infoTitleList.add(AppContext.getString(R.string.label_detail_device_info_firmware_version));
        infoTextList.add(this.deviceInfo.portName);
        
        // The radio row appears only once a non-empty UHF.INFO.MODEL has been received.
        if (!this.deviceInfo.settings.radioModel.isEmpty()) {
        	infoTitleList.add(AppContext.getString(R.string.label_device_radio));
            infoTextList.add(this.deviceInfo.settings.radioModel);
		}

        infoTitleList.add(AppContext.getString(R.string.label_detail_device_info_oem_serial));
        infoTextList.add(this.deviceInfo.projectHeader.title);
        
        infoTitleList.add(AppContext.getString(R.string.label_detail_device_info_oem_version));
        infoTextList.add(this.deviceInfo.projectHeader.createDate);
        
        // The current data link row is shown only for Base or Rover, not for Static.
        if (this.dataLink.receiverType == ReceiverType.Base || this.dataLink.receiverType == ReceiverType.Rover) {
        	infoTitleList.add(AppContext.getString(R.string.label_detail_device_info_current_datalink));
        	infoTextList.add(this.config.configState.mode.getLabel());
		}
        
        infoTitleList.add(AppContext.getString(R.string.label_detail_device_info_battery_power));
        // Any '%' already in the stored power is stripped before exactly one is appended, so both
        // "85" and "85%" display as "85%".
        infoTextList.add(StringUtils2.format("%s%s", this.deviceInfo.portNumber.replace("%", ""), "%"));
        
        infoTitleList.add(AppContext.getString(R.string.label_activate_time));
        // Holds the DEVICE.EXPIRE_DATE value stored by processLine.
        infoTextList.add(this.deviceInfo.mask);
		
		return true;
	}

	@Override
	public String buildSicResponse(Map<String, String> tokenMap, String szResp) {
		DelimitedText delimitedText = new DelimitedText();
		// Field 0 must be "#sic"; field 1 is skipped; fields 2 to 5 are the command, token, value
		// and port. For "#SIC,,GET,UHF.POWER" the reply is "@SIC,,GET,UHF.POWER,OK,LOW" plus its
		// checksum, when the map holds LOW.
		int length = delimitedText.split(szResp, ",");

		String sString = delimitedText.getString(0);
		// Any request not starting with "#sic" (case ignored) gets an empty reply.
		if (!sString.equalsIgnoreCase("#sic")) {
			return "";
		}

		// Token and value are upper-cased, so a SET stores the upper-cased value, while the port
		// field keeps its case.
		sString = delimitedText.getString(2).toUpperCase();
		String token = delimitedText.getString(3).toUpperCase();
		String value = delimitedText.getString(4).toUpperCase();
		String portType = delimitedText.getString(5);

		String response = "";
		if (sString.equalsIgnoreCase("GET")) {
			String sBuffer = StringUtils2.format("@SIC,,GET,%s,OK,%s", token, tokenMap.get(token));
			response = appendChecksum(sBuffer);
		} else if (sString.equalsIgnoreCase("SET")) {
			if (length == 4) {
				String sBuffer = StringUtils2.format("@SIC,,SET,%s,OK", token);
				response = appendChecksum(sBuffer);
			} else {
				String sBuffer = StringUtils2.format("@SIC,,SET,%s,%s,OK", token, value);
				response = appendChecksum(sBuffer);
			}

			tokenMap.put(token, value);
		} else if (sString.equalsIgnoreCase("LOG") || sString.equalsIgnoreCase("UNLOG")) {
			// LOG and UNLOG echo back exactly the fields received. Any field count other than 4, 5
			// or 6 leaves the reply empty, as does an unknown command.
			if (length == 4) {
				String sBuffer = StringUtils2.format("@SIC,,%s,%s,OK", sString, token);
				response = appendChecksum(sBuffer);
			} else if (length == 5) {
				String sBuffer = StringUtils2.format("@SIC,,%s,%s,%s,OK", sString, token, value);
				response = appendChecksum(sBuffer);
			} else if (length == 6) {
				String sBuffer = StringUtils2.format("@SIC,,%s,%s,%s,%s,OK", sString, token, value, portType);
				response = appendChecksum(sBuffer);
			}
		}

		return response;
	}

	@Override
	public void processLine(String szLine) {
		// Only the line length is logged, not its content.
		Log.d("debugd", "processGnssLine: " + szLine.length());

		// Every "$PSIC" line ends here. Only laser lines are parsed, and only while the laser is
		// enabled and the SDK is not listening.
		if (szLine.indexOf("$PSIC") == 0) {
			// 激光测距
			if(szLine.indexOf("$PSIC,LASER,") == 0 && LaserSettings.enabled && !SdkRtkDevice.isSdkListening()){
				NmeaParser.shared.split(szLine, ",");
				
				//图像像素大小
				double pixelSize = NmeaParser.shared.getDouble(13);
				// Field 13 must be positive before the sizes change. Width is field 13 times field
				// 15 and height is field 14 times field 15, truncated to int: 0.002 and 1000 give
				// 2.
				if(pixelSize > 0.0001){
					LaserSettings.pixelWidth = (int) (NmeaParser.shared.getDouble(13) * NmeaParser.shared.getDouble(15));
					LaserSettings.pixelHeight = (int) (NmeaParser.shared.getDouble(14) * NmeaParser.shared.getDouble(15));
				}

				//设备高度更新
				double snapshotAltitude = NmeaParser.shared.getDouble(9);
				// A snapshot is taken only when field 9 is positive. The altitude and the local
				// time it was received are recorded together.
				if (snapshotAltitude > 0.0001) {
					//记录视频帧高程以及时间戳
					SolutionLocation.snapshotAltitude = snapshotAltitude;
					SolutionLocation.snapshotTime = System.currentTimeMillis();

					String statusText = NmeaParser.shared.getString(16);
					// A status ending in "2" or "C" sends fields 16, 10 to 12, 3 to 8 and 13 to
					// 15, each followed by '|', to DebugLog.append. Any other status is stored in
					// snapshotStatus instead.
					if(statusText.endsWith("2") || statusText.endsWith("C")){
						String InputString = StringUtils2.format("%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|%s|", statusText, NmeaParser.shared.getString(10), NmeaParser.shared.getString(11), NmeaParser.shared.getString(12), NmeaParser.shared.getString(3), NmeaParser.shared.getString(4), NmeaParser.shared.getString(5), NmeaParser.shared.getString(6), NmeaParser.shared.getString(7), NmeaParser.shared.getString(8), NmeaParser.shared.getString(13), NmeaParser.shared.getString(14), NmeaParser.shared.getString(15));
						DebugLog.append(0, SolutionLocation.snapshotAltitude, InputString);
					}
					else{
						SolutionLocation.snapshotStatus = statusText;
					}
				}
			}

			return;
		}

		// Replies share the form "@SIC,,CMD,TOKEN,...": field 2 is the command and field 3 the
		// token. The token is saved before any nested split overwrites the parser.
		NmeaParser.shared.split(szLine, ",");

		String token = NmeaParser.shared.getString(3);
		String value = "";
		
		if (NmeaParser.shared.getString(2).equalsIgnoreCase("GET")) {
			// A GET reply with OK in field 4 carries its value in field 5. When OK is in neither
			// field 4 nor field 5, the line is dropped.
			if (NmeaParser.shared.getString(4).equalsIgnoreCase("OK")) {
				value = NmeaParser.shared.getString(5);
			} else if (NmeaParser.shared.getString(5).equalsIgnoreCase("OK")) {
				value = NmeaParser.shared.getString(4);
				value = NmeaParser.shared.getString(6);
			} else {
				return;
			}
		} else if (NmeaParser.shared.getString(2).equalsIgnoreCase("SET")) {
			// A SET reply echoing its value in field 4 with OK in field 5 goes on to the token
			// handlers like a GET.
			if (NmeaParser.shared.getString(5).equalsIgnoreCase("OK")) {
				value = NmeaParser.shared.getString(4);
			} else if (NmeaParser.shared.getString(4).equalsIgnoreCase("OK")) {
				// A bare SET acknowledgement with OK in field 4 changes only the base-running and
				// recording flags, then returns without reaching the token handlers.
				if (token.equalsIgnoreCase("GNSS.BASE.START_BASE") || token.equalsIgnoreCase("DEVICE.STARTBASE")) {
					baseRunning = true;
					DebugLog.refresh();
				} else if (token.equalsIgnoreCase("GNSS.BASE.STOP_BASE") || token.equalsIgnoreCase("DEVICE.STOPBASE")) {
					baseRunning = false;
					DebugLog.refresh();
				} else if (token.equalsIgnoreCase("DEVICE.RECORD.START_RECORD")) {
					this.config.recordConfig.started = true;
				} else if (token.equalsIgnoreCase("DEVICE.RECORD.STOP_RECORD")) {
					this.config.recordConfig.started = false;
				}
				return;
			} else {
				return;
			}
		} else {
			return;
		}

		// Any mode other than ROVER or BASE is taken as Static.
		if (token.equalsIgnoreCase("DEVICE.CUR_SYSMODE") || token.equalsIgnoreCase("DEVICE.SYS_MODE")) {
			if (value.equalsIgnoreCase("ROVER")) {
				this.dataLink.receiverType = ReceiverType.Rover;
			} else if (value.equalsIgnoreCase("BASE")) {
				this.dataLink.receiverType = ReceiverType.Base;
			} else {
				this.dataLink.receiverType = ReceiverType.Static;
			}
		} else if (token.equalsIgnoreCase("DEVICE.AVAILABLE_FUNCTION")) {
			this.voiceEnabled = value.contains("VOICE");
			
			if (value.contains("SENSOR")) {
				// The sensor unit follows "SENSOR" in the function list. The sensor flag sent to
				// CommandSender comes from the software setting, not from this value.
				this.deviceInfo.unit = SensorMode.TiltSurvey;
			} else {
				this.deviceInfo.unit = SensorMode.None;
			}

			CommandSender.getInstance().setSensorEnabled(SoftwareSettings.getInstance().getSensorMode() != SensorModeType.MODE_SENSOR_NULL);
		} else if (token.equalsIgnoreCase("DEVICE.AVAILABLE_DATALINK")) {
			ArrayList<String> dataLinkList = new ArrayList<>();
			// The nested split reuses the shared parser, which is safe here because token and
			// value were already copied out.
			int count = NmeaParser.shared.split(value, "\\|");
			for(int index = 0; index < count; index++) {
				dataLinkList.add(NmeaParser.shared.getString(index));
			}
			
			// The list is rebuilt in a fixed order: UHF, Network, external serial port, SLINK,
			// then ExtendSource last. "UHF|CELLULAR_NET|WIFI" gives networkTypes "GPRS|WIFI" and a
			// single Network entry. BLUETOOTH adds nothing at this point.
			this.dataLink.dataLinkList.clear();
			
			if (dataLinkList.contains("UHF")) {
				this.dataLink.dataLinkList.add(DataLinkType.UHF);
			}
			
			NetworkParam.networkTypes = "";
			if (dataLinkList.contains("CELLULAR_NET")) {
				NetworkParam.networkTypes = "GPRS";
			}
			
			if (dataLinkList.contains("WIFI")) {
				if(!NetworkParam.networkTypes.isEmpty()){
					NetworkParam.networkTypes = NetworkParam.networkTypes + "|";
				}
				NetworkParam.networkTypes = NetworkParam.networkTypes + "WIFI";
			}
			
			if(!NetworkParam.networkTypes.isEmpty()){
				this.dataLink.dataLinkList.add(DataLinkType.Network);
			}
			
			if (dataLinkList.contains("EXT")) {
				this.dataLink.dataLinkList.add(DataLinkType.ExtendSerialPort);
			}
			
			if (dataLinkList.contains("SLINK")) {
				this.dataLink.dataLinkList.add(DataLinkType.SLINK);
			}
			
			// the external source link is always offered
			this.dataLink.dataLinkList.add(DataLinkType.ExtendSource);
		} else if (token.equalsIgnoreCase("DEVICE.CUR_DATALINK")) {
			// Both cellular and WIFI map to the Network mode and are told apart by networkType.
			// BLUETOOTH maps to ExtendSource, and any unknown value gives None.
			if (value.equalsIgnoreCase("UHF")) {
				this.config.configState.mode = DataLinkType.UHF;
			} else if (value.equalsIgnoreCase("CELLULAR_NET")) {
				this.config.configState.coords.networkType = NetworkLinkType.TYPE_SIM;
				this.config.configState.mode = DataLinkType.Network;
			} else if (value.equalsIgnoreCase("WIFI")) {
				this.config.configState.coords.networkType = NetworkLinkType.TYPE_WIFI;
				this.config.configState.mode = DataLinkType.Network;
			} else if (value.equalsIgnoreCase("EXT")) {
				this.config.configState.mode = DataLinkType.ExtendSerialPort;
			} else if (value.equalsIgnoreCase("BLUETOOTH")) {
				this.config.configState.mode = DataLinkType.ExtendSource;
			} else if (value.equalsIgnoreCase("DUAL")) {
				this.config.configState.mode = DataLinkType.DUAL;
			} else if (value.equalsIgnoreCase("SLINK")) {
				this.config.configState.mode = DataLinkType.SLINK;
			}
			else {
				this.config.configState.mode = DataLinkType.None;
			}
		} else if (token.equalsIgnoreCase("CAMERA.CURRENTID")){
			// "1" selects camera 1 and "0" selects camera 2. Any other value leaves the selection
			// unchanged.
			if (value.equals("1")){
				DebugLog.selectCamera(1);
			}
			else if (value.equals("0")){
				DebugLog.selectCamera(2);
			}
			
		} else if (token.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN")) {
			this.config.configState.coords.apn.apn = value;
		} else if (token.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_USER")) {
			this.config.configState.coords.apn.user = value;
		} else if (token.equalsIgnoreCase("NETWORK.CELLULAR_NET.APN_PASSWORD")) {
			this.config.configState.coords.apn.password = value;
		} else if (token.equalsIgnoreCase("NETWORK.WIFI.CLIENT.WORKPARA")) {
			// The value is '|'-separated. Fields 4 and 5 are taken as SSID and password.
			NmeaParser.shared.split(value, "\\|");
			
			this.config.configState.coords.wifi.ssid = NmeaParser.shared.getString(4);
			this.config.configState.coords.wifi.password = NmeaParser.shared.getString(5);
		} else if (token.equalsIgnoreCase("NETWORK.WIFI.ENABLE")) {
			// ON switches to AP mode only when WiFi is currently off, so an existing Client mode
			// is kept. Any value other than ON turns WiFi off.
			if (value.equals("ON") && this.config.configState.coords.wifi.mode == WifiMode.TYPE_NULL) {
				this.config.configState.coords.wifi.mode = WifiMode.TYPE_AP;
			} else if (!value.equals("ON")) {
				this.config.configState.coords.wifi.mode = WifiMode.TYPE_NULL;
			}
		} else if (token.equalsIgnoreCase("NETWORK.WIFI.WORKMODE")) {
			// The work mode applies only while WiFi is on, so ENABLE must be processed before
			// WORKMODE for the mode to take effect.
			if (this.config.configState.coords.wifi.mode != WifiMode.TYPE_NULL) {
				if (value.equals("CLIENT")) {
					this.config.configState.coords.wifi.mode = WifiMode.TYPE_CLIENT;
				} else {
					this.config.configState.coords.wifi.mode = WifiMode.TYPE_AP;
				}
			}
		} else if (token.equalsIgnoreCase("TRANSPORTATION.NTRIP.WORKPARA")) {
			NmeaParser.shared.split(value, "\\|");
			
			// Fields 1 to 5 set address, port, mount point, user and password. The port is parsed
			// with getInt.
			String name = NmeaParser.shared.getString(0);
			this.config.configState.coords.address = NmeaParser.shared.getString(1);
			this.config.configState.coords.port = NmeaParser.shared.getInt(2);
			this.config.configState.coords.mountPoint = NmeaParser.shared.getString(3);
			this.config.configState.coords.user = NmeaParser.shared.getString(4);
			this.config.configState.coords.password = NmeaParser.shared.getString(5);
		} else if(token.equalsIgnoreCase("TRANSPORTATION.NTRIP.SOURCETABLE_ENCODE")){
			// The encoded source table is re-wrapped as a GET NETWORK.MOUNTPOINTLIST reply and
			// passed to NtripClient2, and only then marked ready.
			String response = "@GNSS,GET,NETWORK.MOUNTPOINTLIST,OK," + value;
			NtripClient2.getInstance().sendData(response);
			
			DebugLog.setSourceTableReady(true);
		} else if (token.equalsIgnoreCase("DEVICE.RECORD.RTK_RECORD")) {
			// Any value other than ON counts as off. All three recording flags move together.
			if (value.equalsIgnoreCase("ON")) {
				this.config.baseStation.recordEnabled = true;	
				this.config.rtkConfig.recordEnabled = true;
				this.config.recordConfig.started = true;
			} else {
				this.config.baseStation.recordEnabled = false;
				this.config.rtkConfig.recordEnabled = false;
				this.config.recordConfig.started = false;
			}
		} else if (token.equalsIgnoreCase("GNSS.CUTANGLE")) {
			// The one cut angle is copied to the base, RTK and record configs.
			int angle = NumberParser.parseInt(value);
			this.config.baseStation.cutAngle = angle;
			this.config.rtkConfig.cutAngle = angle;
			this.config.recordConfig.cutAngle = angle;
		} else if (token.equalsIgnoreCase("GNSS.AVAILABLE_DIFFTYPE")) {
			diffTypes.clear();
			// String.split drops trailing empty parts, but an empty value still yields one empty
			// entry in diffTypes.
			String[] diffTypeList = value.split("\\|");
			for (int i = 0; i < diffTypeList.length; i++) {
				diffTypes.add(diffTypeList[i]);
			}
		} else if (token.equalsIgnoreCase("GNSS.BASE.DIFFTYPE")) {
			this.config.baseStation.diffType = value;
		} else if (token.equalsIgnoreCase("GNSS.PSIC.SICAAT")) {
			// Any value other than "OFF", an empty one included, turns the feature on.
			AttitudeSettings.sicEnabled = !value.equals("OFF");
		}
		else if (token.equalsIgnoreCase("GNSS.PSIC.SICTCM")) {
			// Any value other than "OFF" selects the INS sensor mode; "OFF" selects no sensor.
			SoftwareSettings.getInstance().setSensorMode(!value.equals("OFF") ? SensorModeType.MODE_SENSOR_INS : SensorModeType.MODE_SENSOR_NULL);
		} else if(token.equalsIgnoreCase("GNSS.BASE.INTERVAL")) {
			// the base interval is not tracked
		} else if (token.equalsIgnoreCase("GNSS.BASE.PDOP")) {
			this.config.baseStation.pdop = NumberParser.parseDouble(value);
		} else if (token.equalsIgnoreCase("GNSS.BASE.START_MODE")) {
			if (value.equalsIgnoreCase("REPEAT")) {
				this.config.baseStation.manualStart = false;
				this.config.baseStation.startMode = StartMode.REPEAT;
			} else {
				if (value.equalsIgnoreCase("SINGLE")) {
					this.config.baseStation.manualStart = false;
					this.config.baseStation.startMode = StartMode.SINGLE;
				} else if (value.equalsIgnoreCase("MANUAL")) {
					this.config.baseStation.manualStart = true;
					this.config.baseStation.startMode = StartMode.SINGLE;
				} else {
					this.config.baseStation.manualStart = false;
					this.config.baseStation.startMode = StartMode.SINGLE;
				}
			}
		} else if (token.equalsIgnoreCase("GNSS.BASE.START_POSITION")) {
			NmeaParser.shared.split(value, "\\|");
			// Field order is latitude, longitude, height.
			this.config.baseStation.startPosition.setLongitude(NmeaParser.shared.getDouble(1));
			this.config.baseStation.startPosition.setLatitude(NmeaParser.shared.getDouble(0));
			this.config.baseStation.startPosition.setHeight(NmeaParser.shared.getDouble(2));
		} else if (token.equalsIgnoreCase("GNSS.PDOP")) {
			this.config.recordConfig.pdop = NumberParser.parseDouble(value);
		} else if (token.equalsIgnoreCase("DEVICE.RECORD.POINT_NAME")) {
			this.config.recordConfig.pointName = value;
		} else if (token.equalsIgnoreCase("DEVICE.RECORD.INTERVAL")) {
			// "OFF" leaves the stored interval unchanged. Other values are seconds scaled to
			// milliseconds and truncated: "0.2" gives 200.
			if(!value.equals("OFF")){
				this.config.recordConfig.interval = (int) (NumberParser.parseDouble(value) * 1000);
			}
		} else if (token.equalsIgnoreCase("DEVICE.RECORD.AUTO_REC")) {
			this.config.recordConfig.autoRecord = value.equals("ON");
		} else if ( token.equalsIgnoreCase("ANTENNA.MEASUREMENT.METHOD")) {
			int method = NumberParser.parseInt(value);
			// The integer code is passed directly to AntennaMethod.fromValue.
			this.config.recordConfig.antenna.setMethod(AntennaMethod.fromValue(method));
		} else if (token.equalsIgnoreCase("ANTENNA.MEASUREMENT.HEIGHT")) {
			// The value is scaled by 0.001, so "1500" gives a height of 1.5.
			double height = NumberParser.parseDouble(value) * 0.001;
			this.config.recordConfig.antenna.setHeight(height);
		} else if (token.equalsIgnoreCase("DEVICE.RECORD.AVAILABLE_INTERVAL")) {
			// Each positive rate is inverted and truncated, and the largest result is kept if it
			// beats the current value, which reset sets to 10. "1|0.5|0.0625" gives 1, 2 and 16,
			// so 16 is stored; 0.3 gives 3.
			int count = NmeaParser.shared.split(value, "\\|");
			for(int index = 0; index < count; index++){
				double v = NmeaParser.shared.getDouble(index);
				if(v > 0.0001){
					int x = (int) (1/NmeaParser.shared.getDouble(index));
					if(x > this.deviceInfo.projectHeader.version){
						this.deviceInfo.projectHeader.version = x;
					}
				}
			}
		} else if (token.equalsIgnoreCase("DEVICE.EXPIRE_DATE")) {
			// Shown as the activation time row in fillDeviceInfo.
			this.deviceInfo.mask = value;
		} else if (token.equalsIgnoreCase("DEVICE.VOICE_ENABLE")) {
			this.deviceInfo.isRunning = value.equals("ON");
		}
        else if (token.equalsIgnoreCase("DEVICE.POWER_FREE")) {
			// Stored in two places, then PowerUpdateEvent is posted so subscribers can read the
			// new value.
			this.deviceInfo.portNumber = value;
			this.deviceState.power = value;
			EventBus.getDefault().post(new PowerUpdateEvent());
		}
		else if (token.equalsIgnoreCase("DEVICE.INFO.SN")) {
			this.deviceInfo.name = value;
		} else if (token.equalsIgnoreCase("DEVICE.INFO.APP_VER")) {
			this.deviceInfo.portName = value;
		} else if (token.equalsIgnoreCase("GNSS.INFO.SN")) {
			this.deviceInfo.projectHeader.title = value;
		} else if (token.equalsIgnoreCase("GNSS.INFO.FIRMWARE_VER")) {
			this.deviceInfo.projectHeader.createDate = value;
		} else if (token.equalsIgnoreCase("GNSS.SLINK.EXPIRE_DATE")) {
			this.deviceInfo.sourceName = value;
		} else if (token.equalsIgnoreCase("GNSS.XFILL.EXPIRE_DATE")) {
			this.deviceInfo.targetName = value;
		} else if (token.equalsIgnoreCase("UHF.INFO.MODEL")) {
			this.deviceInfo.settings.radioModel = value;
		} else if (token.equalsIgnoreCase("UHF.INFO.SN")) {
			this.deviceInfo.settings.radioSerial = value;
		} else if (token.equalsIgnoreCase("ANTENNA.INFO")) {
			// At least five fields are needed. Each is scaled by 0.0001, and the scaled field 2 is
			// subtracted from fields 3 and 4: "A|100|200|500|400" gives 0.01, 0.02, 0.03 and 0.02.
			int count = NmeaParser.shared.split(value, "\\|");
			if(count > 4){
				this.deviceInfo.coordinate.label = NmeaParser.shared.getString(0);
				this.deviceInfo.coordinate.north = NmeaParser.shared.getDouble(1) * 0.0001;
				this.deviceInfo.coordinate.east = NmeaParser.shared.getDouble(2) * 0.0001;
				this.deviceInfo.coordinate.elevation = NmeaParser.shared.getDouble(3) * 0.0001 - this.deviceInfo.coordinate.east;
				this.deviceInfo.coordinate.scale = NmeaParser.shared.getDouble(4) * 0.0001 - this.deviceInfo.coordinate.east;
			}
		} else if (token.equalsIgnoreCase("GNSS.BASE.START_MODE")) {
			if (value.equalsIgnoreCase("REPEAT")) {
				this.config.baseStation.manualStart = false;
				this.config.baseStation.startMode = StartMode.REPEAT;
			} else if (value.equalsIgnoreCase("MANUAL")) {
				this.config.baseStation.manualStart = true;
				this.config.baseStation.startMode = StartMode.REPEAT;
			} else if (value.equalsIgnoreCase("SINGLE")) {
				this.config.baseStation.manualStart = false;
				this.config.baseStation.startMode = StartMode.SINGLE;
			}
		} else if (token.equalsIgnoreCase("UHF.FREQUENCY")) {
			// Both frequency tokens end in the same setter followed by a radio refresh.
			this.config.configState.tolerance.setFrequencies(value);
			DebugLog.refreshRadio();
		} else if (token.equalsIgnoreCase("UHF.BAND_FREQUENCY")) {
			// The reply to the band query sent for UHF.PROTOCOL starts with "1|". When the first
			// '|' is at index 1, that prefix is dropped: "1|463.125|464.125" becomes
			// "463.125|464.125".
			if(value.indexOf('|') == 1){
				value = value.substring(2);
			}
			this.config.configState.tolerance.setFrequencies(value);
			DebugLog.refreshRadio();
		} else if (token.equalsIgnoreCase("UHF.CUR_CHANNEL")) {
			int channel = NumberParser.parseInt(value);
			// An unchanged channel returns early, so no frequency query repeats. A new channel 5
			// sends "#SIC,,GET,UHF.CH_FREQUENCY,5\r\n", with no checksum appended.
			if(channel == this.config.configState.tolerance.channel){
				return;
			}
			
			this.config.configState.tolerance.setChannel(channel);
			
			value = StringUtils2.format("#SIC,,GET,UHF.CH_FREQUENCY,%d\r\n", channel);
			CommandSender.getInstance().sendCommand(value);
		} else if(token.equalsIgnoreCase("UHF.CH_FREQUENCY")){
			this.config.configState.tolerance.setChannelFrequency(NumberParser.parseDouble(value));
		} else if (token.equalsIgnoreCase("UHF.BAUDRATE.AIR")) {
			this.config.configState.tolerance.baudRate = NumberParser.parseInt(value);
		} else if (token.equalsIgnoreCase("UHF.POWER")) {
			// MIDDLE maps to Medium, and unrecognised values fall back to Low.
			if (value.equalsIgnoreCase("LOW")) {
				this.config.configState.tolerance.power = RadioPower.Low;
			} else if (value.equalsIgnoreCase("MIDDLE")) {
				this.config.configState.tolerance.power = RadioPower.Medium;
			} else if (value.equalsIgnoreCase("HIGH")) {
				this.config.configState.tolerance.power = RadioPower.High;
			} else {
				this.config.configState.tolerance.power = RadioPower.Low;
			}
		} else if (token.equalsIgnoreCase("UHF.AVAILABLE_PROTOCOL")) {
			// The protocol list is rebuilt with each name's index as its id, so "A|B|C" gives ids
			// 0, 1 and 2. All protocols share one baud-rate list of 9600 and 19200.
			radioProtocols.clear();
			ArrayList<Integer> baudRateList = new ArrayList<Integer>();
			baudRateList.add(9600);
			baudRateList.add(19200);
			
			int count = NmeaParser.shared.split(value, "\\|");
			for(int index = 0; index < count; index++) {
				RadioProtocol2 protocol = new RadioProtocol2(NmeaParser.shared.getString(index), index , baudRateList);
				radioProtocols.add(protocol);
			}
		} else if (token.equalsIgnoreCase("UHF.PROTOCOL")) {
			// The name is matched case-insensitively against the list from UHF.AVAILABLE_PROTOCOL,
			// so that list must arrive first. Without a match the protocol stays unchanged, but
			// the band query is still sent.
			for (int i = 0; i < radioProtocols.size(); i++) {
				if (radioProtocols.get(i).getName().equalsIgnoreCase(value)) {
					this.config.configState.tolerance.protocol = radioProtocols.get(i).getId();
					break;
				}
			}
			
			value = StringUtils2.format("#SIC,,GET,UHF.BAND_FREQUENCY,1\r\n");
			CommandSender.getInstance().sendCommand(value);
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GPS")) {
			// Any non-empty list of satellites sets the system on and an empty one sets it off.
			// BDS and SBAS use the ints 1 and 0 rather than booleans.
			if(!value.isEmpty()){
				satellites.gps = true;
			}
			else{
				satellites.gps = false;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GALILEO")) {
			if(!value.isEmpty()){
				satellites.galileo = true;
			}
			else{
				satellites.galileo = false;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.BDS")) {
			if(!value.isEmpty()){
				satellites.bds = 1;
			}
			else{
				satellites.bds = 0;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.GLONASS")) {
			if(!value.isEmpty()){
				satellites.glonass = true;
			}
			else{
				satellites.glonass = false;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.ENABLE.SBAS")) {
			if(!value.isEmpty()){
				satellites.sbas = 1;
			}
			else{
				satellites.sbas = 0;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GPS")) {
			// As with the ENABLE tokens, a non-empty value sets the flag and an empty one clears
			// it.
			if(value.isEmpty()){
				satellites.gps = false;
			}
			else{
				satellites.gps = true;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GALILEO")) {
			if(value.isEmpty()){
				satellites.galileo = false;
			}
			else{
				satellites.galileo = true;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.BDS")) {
			if(value.isEmpty()){
				satellites.bds = 0;
			}
			else{
				satellites.bds = 1;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.GLONASS")) {
			if(value.isEmpty()){
				satellites.glonass = false;
			}
			else{
				satellites.glonass = true;
			}
		}
		else if (token.equalsIgnoreCase("GNSS.SATELLITE.DISABLE.SBAS")) {
			if(value.isEmpty()){
				satellites.sbas = 0;
			}
			else{
				satellites.sbas = 1;
			}
		}
	}

	@Override
	public void reset() {
		// The superclass resets first, then the state held here. Version 10 is the floor that
		// DEVICE.RECORD.AVAILABLE_INTERVAL must exceed, and the retry count is a shared static
		// value.
		super.reset();

		this.voiceEnabled = false;

		this.deviceInfo.unit = SensorMode.None;
		this.deviceInfo.projectHeader.version = 10;

		this.baseRunning = false;

		DataLinkFlags.retries = 3;
	}
}
