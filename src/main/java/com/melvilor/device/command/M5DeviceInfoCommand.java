/*
 * Supplies a fixed set of receiver parameters and defaults for a GeoDevice subclass. fillParams
 * rebuilds a key-to-string map from literals, and only the serial number comes from software
 * settings. initDefaults runs the base defaults and then resets the antenna geometry, the
 * data-link choices and the shared diff-type list. parseModelField takes an antenna label from one
 * comma-separated field before handing the line to the base parser. fillDeviceInfo builds two
 * parallel lists of UI labels and values for a details display.
 */
package com.melvilor.device.command;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.software.setting.SoftwareSettings;

import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.ReceiverType;

import java.util.ArrayList;
import java.util.Map;

public class M5DeviceInfoCommand extends GeoDevice {
  @Override
  public void fillParams(Map<String, String> mapParam) {
    // Clearing first keeps keys from an earlier call out of the map, so it ends up holding only
    // the entries set below; a key put twice keeps its last value.
    mapParam.clear();
    // 设备
    mapParam.put("DEVICE.INFO.SERIAL", SoftwareSettings.getInstance().getSerialNumber());

    // From here on every value is a literal, so the map describes the same receiver state on every
    // call, whatever hardware is connected.
    mapParam.put("DEVICE.INFO.MODEL", "M5II");
    mapParam.put("DEVICE.INFO.HARDWARE_VER", "M2II-V1.0");
    mapParam.put("DEVICE.AVAILABLE_SYS_MODE", "ROVER|BASE");
    mapParam.put("DEVICE.INFO.FIRMWARE_VER", "1.0.20190412");
    mapParam.put("DEVICE.INFO.HARDWARE_VER", "M2II-V1.0");
    mapParam.put("DEVICE.POWER_LEVEL", "52");
    mapParam.put("DEVICE.POWER_SOURCE", "BATTERY");
    mapParam.put("DEVICE.SYS_MODE", "ROVER");
    mapParam.put("DEVICE.CUR_DATALINK", "NETWORK");
    mapParam.put("DEVICE.TIMEZONE", "8");

    mapParam.put("DEVICE.POS_PRECISION", "HIGH");

    // WIFI
    mapParam.put("DEVICE.WIFI.MODE", "MASTER");
    mapParam.put("DEVICE.WIFI.SSID", "DEMO_WIFI");
    mapParam.put("DEVICE.WIFI.LIST", "");
    mapParam.put("DEVICE.WIFI.PASS", "<WIFI_PASSWORD>");
    // With DHCP at 0, the IP, mask and gateway stay empty strings rather than being left out of
    // the map.
    mapParam.put("DEVICE.WIFI.DHCP", "0");
    mapParam.put("DEVICE.WIFI.IP", "");
    mapParam.put("DEVICE.WIFI.MASK", "");
    mapParam.put("DEVICE.WIFI.GATEWAY", "");

    // APN
    mapParam.put("NETWORK.APN", "CMNET");
    mapParam.put("NETWORK.APNUSER", "");
    mapParam.put("NETWORK.APNPASS", "");

    // CORS
    mapParam.put("NETWORK.ADDR", "203.0.113.10");
    mapParam.put("NETWORK.PORT", "6070");
    mapParam.put("NETWORK.MOUNTPOINT", "M220451800033");

    // Account and password share one value separated by a pipe, the same separator
    // DEVICE.AVAILABLE_SYS_MODE uses between its options.
    mapParam.put("NETWORK.MOUNTPOINTUSERPASS", "<NTRIP_USER>|<NTRIP_PASSWORD>");
    mapParam.put("NETWORK.STATUS", "0434");
    mapParam.put("NETWORK.SIGNAL_LEVEL", "034");
    mapParam.put("NETWORK.UPLOADGGA", "10");

    // TCP Port
    mapParam.put("PORTS.REMOTE.ENABLED", "0");
    mapParam.put("PORTS.REMOTE.ADDR", "192.168.10.1");
    mapParam.put("PORTS.REMOTE.PORT", "2015");
    mapParam.put("PORTS.REMOTE.ACCOUNT", "test");
    mapParam.put("PORTS.REMOTE.PASSWORD", "");
    mapParam.put("PORTS.REMOTE.UPLOAD", "0");

    // GPS
    mapParam.put("GPS.INFO.SERIAL", "2310409000020-GH1201182502371");
    mapParam.put("GPS.INFO.HARDWARE_VER", "UM4B0");
    mapParam.put("GPS.INFO.FIRMWARE_VER", "R2.00Build");
    mapParam.put("GPS.BASE.POSITION", "SINGLE");
    mapParam.put("GPS.BASE.DIFF_TYPE", "RTCM32");

    mapParam.put("GPS.GPS", "ENABLE");
    mapParam.put("GPS.BEIDOU", "ENABLE");
    mapParam.put("GPS.GLONASS", "ENABLE");
    mapParam.put("GPS.GALILEO", "ENABLE");
    mapParam.put("GPS.OBSERVE", "ENABLE");
  }

  @Override
  public ParseType getParseType() {
    // Tells callers which parser handles this device's lines.
    return ParseType.PARSE_TYPE_GEO_M5;
  }

  @Override
  public void initDefaults() {
    // The base defaults run first so that the assignments below override them.
    super.initDefaults();

    // 模型
    deviceInfo.antenna.label = "M5";
    deviceInfo.antenna.elevation = 0.0;
    deviceInfo.antenna.scale = 0.0;
    deviceInfo.antenna.east = 0.0;
    deviceInfo.antenna.north = 0.0;

    // 数据链
    dataLink.dataLinkList = new ArrayList<>();
    dataLink.dataLinkList.add(DataLinkType.None);

    dataLink.dataLinkList.add(DataLinkType.Network);
    dataLink.dataLinkList.add(DataLinkType.ExtendSource);

    networkProtocol = "NTRIP";

    // diffTypeList is reached through the DeviceConnectManager class name, so clearing and
    // refilling it here changes the list for every user of that field.
    DeviceConnectManager.diffTypeList.clear();

    // Splitting on the escaped pipe gives five entries (RTCM30, RTCM32, RTCM23, CMR+, DGPS),
    // appended in that order; toUpperCase and trim leave this literal unchanged.
    final String diffListString = "RTCM30|RTCM32|RTCM23|CMR+|DGPS".toUpperCase().trim();
    String[] strDiffTypeList = diffListString.split("\\|");
    for (int i = 0; i < strDiffTypeList.length; ++i) {
      DeviceConnectManager.diffTypeList.add(strDiffTypeList[i]);
    }
    dataLink.extraSettings = "";
  }

  @Override
  protected boolean parseModelField(final String strLine) {
    // The label is replaced only when isValidText accepts the field at index 4; otherwise the "M5"
    // default or an earlier label stays. The base parser always runs afterwards, and its result is
    // returned.
    String strModel = getSplitField(strLine, 4, ",");
    if (isValidText(strModel)) {
      deviceInfo.antenna.label = strModel;
    }

    return super.parseModelField(strLine);
  }

  @Override
  public boolean fillDeviceInfo(ArrayList<String> strUIText, ArrayList<String> strValue) {
    // Both lists are cleared and then filled in step, so index i of strUIText labels index i of
    // strValue.
    strUIText.clear();
    strValue.clear();

    strUIText.add(AppContext.getString(R.string.label_detail_device_info_serial));
    strValue.add(deviceInfo.name);

    strUIText.add(AppContext.getString(R.string.label_detail_device_info_firmware_version));
    strValue.add(deviceInfo.portName);

    strUIText.add(AppContext.getString(R.string.label_detail_device_info_oem_serial));
    strValue.add(deviceInfo.oemInfo.serial);

    strUIText.add(AppContext.getString(R.string.label_detail_device_info_oem_version));
    strValue.add(deviceInfo.oemInfo.version);

    // This row appears only for Base or Rover receivers, and the next one only when the link is
    // Network, so the lists hold five to seven rows.
    if (dataLink.receiverType == ReceiverType.Base || dataLink.receiverType == ReceiverType.Rover) {
      strUIText.add(AppContext.getString(R.string.label_detail_device_info_current_datalink));
      strValue.add(dataLink.dataLinkType.getName());
    }

    if (dataLink.dataLinkType == DataLinkType.Network) {
      strUIText.add(AppContext.getString(R.string.label_detail_network_info_status_code));
      strValue.add(dataLink.network.statusCode);
    }

    strUIText.add(AppContext.getString(R.string.label_detail_device_info_battery_power));
    // Every percent sign is stripped before one is appended, so "52%" and "52" both display as
    // "52%".
    strValue.add(StringUtils2.format("%s%s", deviceInfo.portNumber.replace("%", ""), "%"));

    return true;
  }
}
