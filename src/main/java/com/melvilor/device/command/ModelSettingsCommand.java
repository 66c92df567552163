/*
 * Sets up a connection profile that parses nothing itself: processLine ignores its input and the
 * parse type is unknown. Survey, stakeout, log and raw data are enabled, but remote control is
 * not. initDefaults runs the base defaults, disables the command sender, forces rover mode, and
 * takes the data link from ConnectModeManager. It then picks the antenna label and offsets from
 * the connect model held by ConnectState; any unlisted model switches the sensor mode to tilt
 * survey. getAvailableModes offers only None and ExtendSource.
 */
package com.melvilor.device.command;

import com.melvilor.software.setting.ConnectModeManager;
import com.melvilor.software.config.ConnectState;

import com.melvilor.device.datalink.DataLinkType;
import com.melvilor.device.datalink.ReceiverType;
import com.melvilor.device.datalink.SensorMode;

import java.util.ArrayList;

public class ModelSettingsCommand extends DeviceConnectManager {
  @Override
  public ParseType getParseType() {
    return ParseType.PARSE_TYPE_UNKNOWN;
  }

  /**
   * Incoming lines are dropped, so nothing received updates device state through this class.
   */
  @Override
  public void processLine(final String strLine) {
  }

  @Override
  public boolean isRemoteControlEnabled() {
    return false;
  }

  @Override
  public boolean isSurveyEnabled() {
    return true;
  }

  @Override
  public boolean isStakeoutEnabled() {
    return true;
  }
  @Override
  public boolean isLogEnabled() {
    return true;
  }

  @Override
  public  boolean isRawDataEnabled(){
    return true;
  }

  @Override
  public void initDefaults() {
    super.initDefaults();
    deviceInfo.unit = SensorMode.None;

    // The shared instance returned by getInstance is disabled, so the change reaches beyond this
    // object.
    CommandSender.getInstance().setEnabled(false);

    dataLink.receiverType = ReceiverType.Rover;
    // The link type is not fixed here; it follows whatever ConnectModeManager holds when
    // initDefaults runs.
    dataLink.dataLinkType = ConnectModeManager.getInstance().getDataLinkType();

    // East and north are zeroed before the switch so every branch starts with no horizontal
    // offset; only the TYPE_MODEL_FGS_LITE branch sets north again.
    deviceInfo.antenna.east = 0.0;
    deviceInfo.antenna.north = 0.0;

    // Each case sets label, elevation and scale together. Elevation equals scale in most cases but
    // differs for TYPE_MODEL_HUASI_GDM and TYPE_MODEL_FGS_LITE.
    switch (ConnectState.getInstance().getConnectModel()) {
      case TYPE_MODEL_NMEA_FMI:
        deviceInfo.antenna.label = "MG30";
        deviceInfo.antenna.elevation = 0.12;
        deviceInfo.antenna.scale = 0.120;
        break;

      case TYPE_MODEL_NMEA_PIGO:
        deviceInfo.antenna.label = "PiGO";
        deviceInfo.antenna.elevation = 0.080;
        deviceInfo.antenna.scale = 0.080;
        break;

      case TYPE_MODEL_HUASI_GDM:
        deviceInfo.antenna.label = "GDM";
        deviceInfo.antenna.elevation = 0.06725400000000001;
        deviceInfo.antenna.scale = 0.06582299999999999;

        break;

      case TYPE_MODEL_GZG_GNSS_1:
        deviceInfo.antenna.label = "GZG-GNSS-1";
        deviceInfo.antenna.elevation = 0.03520;
        deviceInfo.antenna.scale = 0.03520;

        break;
      case TYPE_MODEL_GZG_GNSS_1P:
        deviceInfo.antenna.label = "GZG-GNSS-1P";
        deviceInfo.antenna.elevation = 0.03520;
        deviceInfo.antenna.scale = 0.03520;

        break;
      case TYPE_MODEL_GZG_GNSS_1J:
        deviceInfo.antenna.label = "GZG-GNSS-1J";
        deviceInfo.antenna.elevation = 0.05940;
        deviceInfo.antenna.scale = 0.05940;

        break;
      case TYPE_MODEL_GZG_GNSS_1JP:
        deviceInfo.antenna.label = "GZG-GNSS-1JP";
        deviceInfo.antenna.elevation = 0.05940;
        deviceInfo.antenna.scale = 0.05940;

        break;
      case TYPE_MODEL_EMLID_FORA_FIX2:
        // This model gets the same empty label and zero offsets as the default branch but, unlike
        // it, keeps the sensor mode at None.
        deviceInfo.antenna.label = "";
        deviceInfo.antenna.elevation = 0.0;
        deviceInfo.antenna.scale = 0.0;

        break;

      case TYPE_MODEL_EMLID_REACH_RS_M:
        deviceInfo.antenna.label = "Emlid Reach RS+";
        deviceInfo.antenna.elevation = 0.085;
        deviceInfo.antenna.scale = 0.085;

        break;

      case TYPE_MODEL_EMLID_REACH_RS2:
        deviceInfo.antenna.label = "Emlid Reach RS2";
        deviceInfo.antenna.elevation = 0.134;
        deviceInfo.antenna.scale = 0.134;

        break;

      case TYPE_MODEL_EMLID_REACH_RS3:
        deviceInfo.antenna.label = "Emlid Reach RS3";
        deviceInfo.antenna.elevation = 0.134;
        deviceInfo.antenna.scale = 0.134;

        break;

      case TYPE_MODEL_EMLID_REACH_RX:
        deviceInfo.antenna.label = "Emlid Reach RX";
        deviceInfo.antenna.elevation = 0.134;
        deviceInfo.antenna.scale = 0.134;

        break;

      case TYPE_MODEL_FGS_LITE:
        deviceInfo.antenna.label = "GAT300";
        deviceInfo.antenna.north = 0.076;
        deviceInfo.antenna.elevation = 0.053;
        deviceInfo.antenna.scale = 0.0524;

        break;

      // Any model not listed turns on tilt survey along with an empty label and zero offsets.
      default:
        //倾斜测量
        deviceInfo.unit = SensorMode.TiltSurvey;
        
        deviceInfo.antenna.label = "";
        deviceInfo.antenna.elevation = 0.0;
        deviceInfo.antenna.scale = 0.0;
        break;
    }
  }

  @Override
  public ArrayList<DataLinkType> getAvailableModes(ReceiverType receiverType) {
    // A new list is built on each call and receiverType is never read, so every receiver type gets
    // the same two modes in the same order.
    final ArrayList<DataLinkType> DATA_LINK_MODE_LIST = new ArrayList<>();

    DATA_LINK_MODE_LIST.add(DataLinkType.None);
    DATA_LINK_MODE_LIST.add(DataLinkType.ExtendSource);

    return DATA_LINK_MODE_LIST;
  }
}
