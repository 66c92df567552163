/*
 * Turns each receiver location callback into updates for CommandSender, in a fixed order.
 * onGarnoVexDeviceLocation first records laser readings into the static fields of LaserSettings
 * and SolutionLocation. It then fills the single reused locationItem: solution type, tilt state,
 * antenna height, coordinates, DOP and RMS, heading and time. Next it sends a GGA built by
 * buildNmeaGga, and last it calls updateSatelliteInfo. buildNmeaGga and the date parsing share the
 * UTC timeFormat. updateSatelliteInfo reads the device's own NMEA data rather than the callback
 * argument and refills one shared satelliteInfoList.
 */
package com.melvilor.device.location;

import com.garnovex.device.DeviceManager;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.sdk4business.impl.GarnoVexDeviceListener;
import com.melvilor.base.AppContext;
import com.melvilor.base.ErrorLogger;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.command.CommandSender;
import com.garnovex.app.component.device.CorsManager;
import com.melvilor.device.setting.LaserSettings;
import com.melvilor.nmeaparse.FixType;
import com.melvilor.nmeaparse.SatelliteStatus;
import com.melvilor.nmeaparse.SatelliteSystem;
import com.melvilor.nmeaparse.SensorType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagSatelliteInfo;
import com.melvilor.nmeaparse.tagSatelliteInfoListItem;
import com.melvilor.nmeaparse.tagVectorSatelliteInfoList;

import framework.platform.debug.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Converts SDK location callbacks into one tagGnssLocationItem for CommandSender, sends a GGA
 * sentence to the phone's NTRIP client (CorsManager) and refreshes the satellite list.
 */
public class GnssDeviceLocationListener implements GarnoVexDeviceListener {

    /**
     * One item is refilled on every callback and the same object is handed to
     * CommandSender.onLocation each time, so values from an earlier fix stay until they are
     * overwritten.
     */
    private tagGnssLocationItem locationItem = new tagGnssLocationItem();

    /**
     * Formats in UTC (set below); SimpleDateFormat keeps internal state between calls.
     */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

    {
        // The instance initializer runs at construction, before any callback, so even the first
        // formatted time is in UTC.
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Cleared and refilled by updateSatelliteInfo; the same object goes to onSatelliteInfo on
     * every update.
     */
    private tagSatelliteInfoListItem satelliteInfoList = new tagSatelliteInfoListItem();

    /**
     * Builds one $GPGGA line ending in a two-hex-digit checksum and CRLF. It returns an empty
     * string when latitude and longitude are both within 1e-8 of zero, and the caller uses that to
     * skip sending. The time field keeps the first two fractional digits: 12:34:56.789 becomes
     * 123456.78.
     */
    private String buildNmeaGga(SdkGnssLocation gnssLocation)
    {
        double lat = Math.abs(gnssLocation.getLat());
        double lon = Math.abs(gnssLocation.getLon());
        if (lat + lon < 1.0e-8) {
            return "";
        }

        // Splits decimal degrees into whole degrees and minutes: latitude 31.5 gives 31 and 30.0,
        // written as 3130.00000000; 31.05 gives minutes 3.0, which the extra "0" pads to
        // 3103.00000000.
        int iLat  = (int) lat;
        int iLon  = (int) lon;
        double dLat = (lat - iLat) * 60.0;
        double dLon = (lon - iLon) * 60.0;
        // The hemisphere comes from the signed value, so zero and tiny positives below 1e-8 are
        // also written as S or W.
        int cLatChar  = (gnssLocation.getLat() < 1.0e-8) ? (int) 'S' : (int) 'N';
        int cLonChar  = (gnssLocation.getLon() < 1.0e-8) ? (int) 'W' : (int) 'E';

        // 基站坐标为空时距离为 0，否则不超过 1023
        int distance = 0;
        if (Math.abs(gnssLocation.getStationLat()) + Math.abs(gnssLocation.getStationLon()) > 1.0e-8) {
            // The distance is truncated to an int and written as the final field before the '*'.
            distance = (int) NumberParser.getDistance(gnssLocation.getLat(), gnssLocation.getLon(), gnssLocation.getAlt(),
                    gnssLocation.getStationLat(), gnssLocation.getStationLon(), gnssLocation.getStationAlt());

            if (distance > 1023) {
                distance = 1023;
            }
        }

        // Receiver states 6 and 9 are rewritten to 4 and 2 for the GGA quality field, and every
        // other state is written unchanged; this agrees with the 6 → FIXED and 9 → DGPS mapping in
        // onGarnoVexDeviceLocation.
        int fixType = gnssLocation.getSolutionState();
        if (fixType == 6) {
            fixType = 4;
        } else if (fixType == 9) {
            fixType = 2;
        }

        //  $GPGGA,hhmmss.ss,llll.ll,a,yyyyy.yy,a,x,xx,x.x,x.x,M,x.x,M,x.x,xxxx*hh
        String outputString = timeFormat.format(new Date(gnssLocation.getUtcTime()));
        // Uses only the time-of-day part after the space in the formatted UTC time, as hhmmss.ss.
        outputString = StringUtils2.format("$GPGGA,%s,%02d%s%.8f,%c,%03d%s%.8f,%c,%d,%03d,%.1f,%.3f,M,%.3f,M,%d,%d*"
                , outputString.substring(outputString.indexOf(' ') + 1, outputString.length() - 1).replace(":", "")
                , iLat
                , (dLat < 10.0) ? "0" : ""
                , dLat
                , cLatChar
                , iLon
                , (dLon < 10.0) ? "0" : ""
                , dLon
                , cLonChar
                , fixType
                , gnssLocation.getLockSatNum()
                , gnssLocation.getHdop()
                , gnssLocation.getAlt()
                , gnssLocation.getoAlt()
                , (int)gnssLocation.getDiffAge()
                , distance
        );

        int nChecksum = 0;
        byte[] ggaBytes = outputString.getBytes();
        // XOR of the bytes after '$' and before the trailing '*'. The format string ends in '*',
        // so ggaBytes.length - 1 leaves it out.
        nChecksum = ggaBytes[1] & 255;
        for (int i = 2; i < ggaBytes.length - 1; ++i) {
            nChecksum ^= ggaBytes[i] & 255;
        }

        nChecksum &= 255;
        // Appends the checksum as two uppercase hex digits plus CRLF; for example a checksum of 74
        // is written as 4A.
        outputString += StringUtils2.format("%02X\r\n", nChecksum);

        return outputString;
    }

    /**
     * Rebuilds the satellite list from the device's current NMEA data and pushes it to
     * CommandSender. It returns without sending when the API or its data is missing or the data is
     * not Nmea0183Data. An exception in the try block ends the update before onSatelliteInfo is
     * called, leaving the list cleared or partly filled.
     */
    public void updateSatelliteInfo() {

        Gnss gnss = DeviceManager.rtkDevice.getAPI();
        if (gnss == null || gnss.getGnssData() == null) {
            return;
        }

        if (!(gnss.getGnssData() instanceof Nmea0183Data)) {
           return;
        }

        Nmea0183Data nmea0183Data = (Nmea0183Data)gnss.getGnssData();

        try {
            satelliteInfoList.clear();

            tagVectorSatelliteInfoList satelliteInfos = satelliteInfoList.getSatelliteList();

            // In-use counters are indexed GPS, GLONASS, Galileo, BeiDou, QZSS. SBAS and unknown
            // systems are listed but never counted, so TotalInUse is the sum of these five only.
            int[] iSatelliteInUseSum = {0, 0, 0, 0, 0};

            List<Nmea0183Data.GnssSatInfo> list = nmea0183Data.getSataInfos();

            for (int i = 0; i < list.size(); ++i) {
                Nmea0183Data.GnssSatInfo satInfo = list.get(i);

                tagSatelliteInfo satelliteInfo = new tagSatelliteInfo();

                // The & 0xff keeps only the low eight bits, so a value of -56 becomes 200.
                satelliteInfo.setPrn(satInfo.prn & 0xff);

                satelliteInfo.setAzimuth((float) satInfo.azimuth);
                satelliteInfo.setElevation((float) satInfo.elev);

                satelliteInfo.setSnr1((float) satInfo.snr1);
                satelliteInfo.setSnr2((float) satInfo.snr2);
                satelliteInfo.setSnr3((float) satInfo.snr3);

                // Any nonzero status marks the satellite as used (RESOLVE) and, for the five
                // counted systems, adds it to that system's in-use counter.
                satelliteInfo.setStatus((satInfo.statue != 0) ? SatelliteStatus.SATSTA_RESOLVE : SatelliteStatus.SATSTA_VISIBLE);

                if (satInfo.sataType == Nmea0183Data.GnssSatType.GPS) {
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_GPS);

                    if (satInfo.statue != 0) {
                        iSatelliteInUseSum[0] += 1;
                    }
                } else if (satInfo.sataType == Nmea0183Data.GnssSatType.GLO) {
                    // For GLONASS the masked value is replaced with prn minus 37 without the &
                    // 0xff, so raw 38 is stored as 1.
                    satelliteInfo.setPrn((satInfo.prn-37));
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_GLONASS);

                    if (satInfo.statue != 0) {
                        iSatelliteInUseSum[1] += 1;
                    }
                } else if (satInfo.sataType == Nmea0183Data.GnssSatType.GAL) {
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_GALILEO);

                    if (satInfo.statue != 0) {
                        iSatelliteInUseSum[2] += 1;
                    }
                } else if (satInfo.sataType == Nmea0183Data.GnssSatType.BDS) {
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_BD);

                    if (satInfo.statue != 0) {
                        iSatelliteInUseSum[3] += 1;
                    }
                } else if (satInfo.sataType == Nmea0183Data.GnssSatType.QZS) {
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_QZSS);

                    if (satInfo.statue != 0) {
                        iSatelliteInUseSum[4] += 1;
                    }
                } else if (satInfo.sataType == Nmea0183Data.GnssSatType.SBS) {
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_SBAS);
                } else {
                    satelliteInfo.setSystem(SatelliteSystem.SATSYS_NULL);
                }

                satelliteInfos.add(satelliteInfo);
            }

            satelliteInfoList.setGpsInUse(iSatelliteInUseSum[0]);
            satelliteInfoList.setGlonassInUse(iSatelliteInUseSum[1]);
            satelliteInfoList.setGalileoInUse(iSatelliteInUseSum[2]);
            satelliteInfoList.setBeidouInUse(iSatelliteInUseSum[3]);
            satelliteInfoList.setQzssInUse(iSatelliteInUseSum[4]);
            satelliteInfoList.setTotalInUse(iSatelliteInUseSum[0]+iSatelliteInUseSum[1]+iSatelliteInUseSum[2]+iSatelliteInUseSum[3]+iSatelliteInUseSum[4]);
            // The count covers every listed satellite, including unused, SBAS and unknown ones.
            satelliteInfoList.setSatelliteCount((int)satelliteInfos.size());
            satelliteInfoList.setSatelliteList(satelliteInfos);
            CommandSender.getInstance().onSatelliteInfo(satelliteInfoList);
        } catch (Exception e) {

        }
    }
    /**
     * The tilt state set in this method is read again when choosing ground coordinates. The GGA is
     * built and sent before the item goes to CommandSender, and the satellite list is refreshed
     * last.
     */
    @Override
    public void onGarnoVexDeviceLocation(SdkGnssLocation gnssLocation) {

        if (LaserSettings.enabled)
        {
            // A zero X in the camera means the previous pointX and pointY are kept; otherwise both
            // are scaled by the multiple, e.g. 320.0 × 1.5 stores 480.
            if (gnssLocation.getLaserPointXInCamera() != 0)
            {
                LaserSettings.pointX =(int)(gnssLocation.getLaserPointXInCamera() * gnssLocation.getLaserPointMultipleInCamera());
                LaserSettings.pointY =(int)(gnssLocation.getLaserPointYInCamera() * gnssLocation.getLaserPointMultipleInCamera());
            }
            // A snapshot is recorded only for a positive distance that differs from the stored one
            // by more than 0.0001, so repeated callbacks with the same reading log nothing.
            if (gnssLocation.laserDistance > 0.0001 && Math.abs(SolutionLocation.snapshotAltitude - gnssLocation.laserDistance) > 0.0001)
            {
                SolutionLocation.snapshotAltitude = gnssLocation.laserDistance;
                SolutionLocation.snapshotTime     = System.currentTimeMillis();

                // Types ending in 2 or C write the full laser and module pose to DebugLog, with
                // the distance as the value. Other types are stored in SolutionLocation.laserType
                // instead.
                if (gnssLocation.laserType.endsWith("2") || gnssLocation.laserType.endsWith("C")) {
                    String strContent = StringUtils2.format("%s|%.9f|%.9f|%.4f|%.9f|%.9f|%.4f|%.8f|%.8f|%.8f|%.1f|%.1f|%.4f|",
                            gnssLocation.laserType, gnssLocation.getLaserLat(), gnssLocation.getLaserLon(), gnssLocation.getLaserAlt(),
                            gnssLocation.getLaserModuleLat(), gnssLocation.getLaserModuleLon(), gnssLocation.getLaserModuleAlt(),
                            gnssLocation.getLaserRoll(), gnssLocation.getLaserPitch(), gnssLocation.getLaserHeading(),
                            gnssLocation.getLaserPointXInCamera(), gnssLocation.getLaserPointYInCamera(), gnssLocation.getLaserPointMultipleInCamera());

                    DebugLog.write(0, SolutionLocation.snapshotAltitude, strContent);
                } else {
                    SolutionLocation.laserType = gnssLocation.laserType;
                }

                if (!AppContext.debugFileName.isEmpty())
                {
                    String strContent = StringUtils2.format("LaserType:%s,LaserDistance:%.4f,Lat:%.8f,Lon:%.8f,Alt:%.8f,X:%.1f,Y:%.1f,Multiple:%.6f",
                            gnssLocation.getLaserType(), gnssLocation.getLaserDistance(),
                            gnssLocation.getLaserLat(), gnssLocation.getLaserLon(), gnssLocation.getLaserAlt(),
                            gnssLocation.getLaserPointXInCamera(), gnssLocation.getLaserPointYInCamera(), gnssLocation.getLaserPointMultipleInCamera());

                    // The log name comes from the debug file name, e.g. Debug_1.dbg becomes
                    // Laser_1.txt; an empty debugFileName skips this log.
                    ErrorLogger.appendLine(AppContext.debugFileName.replace("Debug", "Laser").replace(".dbg", ".txt"), strContent);
                }
            }
        }

        // States 7, 8 and anything above 9 fall back to single-point GPS, while every state below
        // 6 goes through FixType.fromCode.
        if (gnssLocation.getSolutionState() == 9)
        {
            locationItem.setSolutionType(FixType.FIX_TYPE_DGPS);
        } else if (gnssLocation.getSolutionState() == 6){
            locationItem.setSolutionType(FixType.FIX_TYPE_FIXED);
        } else if (gnssLocation.getSolutionState() < 6) {
            locationItem.setSolutionType(FixType.fromCode(gnssLocation.getSolutionState()));
        } else {
            locationItem.setSolutionType(FixType.FIX_TYPE_GPS);
        }

        // With tilt on, tcmState 0 gives tilt state 1, which still uses the phase-centre position
        // below. Any other tcmState gives 2, the only value whose 0x02 bit selects the Tcm
        // coordinates.
        if (CommandSender.getInstance().isTiltEnabled()) {
            locationItem.setSensorType(SensorType.TYPE_SENSOR_TILT_SOUTH);
            if (gnssLocation.getTcmState() == 0) {
                locationItem.setTiltState(1);
            } else {
                locationItem.setTiltState(2);
            }
        } else {
            locationItem.setSensorType(SensorType.TYPE_SENSOR_NULL);
            locationItem.setTiltState(0);
        }

        GnssContent gnssContent = DeviceManager.rtkDevice.getContent();
        double dAntennaHeight = 0.0;
        if (gnssContent != null) {
            // The method is the settings index (0..3) that RTKSendCommand sends as receiver code
            // 1, 2, 16 or 8. Index 1 (code 2) adds HL1. Index 3 (code 8) turns slant into vertical
            // with sqrt(H² - L²); 4, which no index reaches, also adds HL1. Index 2 (code 16) adds
            // H and HL1. Example: H 1.8, L 0.1 gives 1.797. H below L gives NaN. Null content
            // leaves the height at 0.
            if (gnssContent.getUserAntennaMethod() == 1) {
                dAntennaHeight = gnssContent.getUserAntennaHeight() + gnssContent.getAntennaInfoHL1();
            } else if (gnssContent.getUserAntennaMethod() == 4) {
                dAntennaHeight = Math.sqrt(gnssContent.getUserAntennaHeight() * gnssContent.getUserAntennaHeight() - gnssContent.getAntennaInfoL() * gnssContent.getAntennaInfoL()) + gnssContent.getAntennaInfoHL1();
            } else if (gnssContent.getUserAntennaMethod() == 3) {
                dAntennaHeight = Math.sqrt(gnssContent.getUserAntennaHeight() * gnssContent.getUserAntennaHeight() - gnssContent.getAntennaInfoL() * gnssContent.getAntennaInfoL());
            } else if (gnssContent.getUserAntennaMethod() == 2) {
                dAntennaHeight = gnssContent.getUserAntennaHeight() + gnssContent.getAntennaInfoH() + gnssContent.getAntennaInfoHL1();
            } else {
                // Any other method, including 0, takes the entered height unchanged.
                dAntennaHeight = gnssContent.getUserAntennaHeight();
            }
        }

        //Age of diff
        locationItem.setAgeOfDiff((float) (gnssLocation.getDiffAge()));

        // 相位中心坐标
        locationItem.setPhaseLatitude(gnssLocation.getLat());
        locationItem.setPhaseLongitude(gnssLocation.getLon());
        // The same antenna height is taken off for the non-tilt ground altitude below.
        locationItem.setPhaseAltitude(gnssLocation.getAlt() + dAntennaHeight);

        // Undulation
        locationItem.setUndulation((float) gnssLocation.getoAlt());

        // Tilt state 2 uses the tilt-corrected position as reported, with no antenna height taken
        // off. States 0 and 1 use the phase position minus the antenna height: alt 50.0 with
        // height 1.8 gives 48.2 here and 51.8 as the phase altitude.
        if ((locationItem.getTiltState() & 0x02) > 0) {
            locationItem.setLatitude(gnssLocation.getTcmLat());
            locationItem.setLongitude(gnssLocation.getTcmlon());
            locationItem.setAltitude(gnssLocation.getTcmAlt());
        } else {
            locationItem.setLatitude(gnssLocation.getLat());
            locationItem.setLongitude(gnssLocation.getLon());
            locationItem.setAltitude(gnssLocation.getAlt() - dAntennaHeight);
        }

        // 锁定卫星数
        locationItem.setGgaSatInLock(gnssLocation.getLockSatNum());

        //可见卫星数
        locationItem.setGgaSatInView(gnssLocation.getViewSatNum());

        // PDOP
        locationItem.setPdop((float) gnssLocation.getPdop());
        // HDOP
        locationItem.setHdop((float) gnssLocation.getHdop());
        // VDOP
        locationItem.setVdop((float) gnssLocation.getVdop());

        // 内符合限差
        if (gnssLocation.getSolutionState() > 0) {
            // RMS values are passed on only for a positive solution state; state 0 or below sends
            // zeros.
            locationItem.setHrms((float) gnssLocation.getHrms());
            locationItem.setVrms((float) gnssLocation.getVrms());
        } else {
            locationItem.setHrms(0.0f);
            locationItem.setVrms(0.0f);
        }

        // Converts the receiver heading into the sensor azimuth: a positive h becomes 360 − h, any
        // other −h, then 90 is added and 360 taken off once if needed. For example 30 → 330 → 60,
        // −45 → 45 → 135, and 0 → 90. A result of exactly 360 is kept.
        double dHeadingAngle = gnssLocation.getHeadingAngle();
        dHeadingAngle = (dHeadingAngle > 0.0) ? (360.0 - dHeadingAngle) : (-dHeadingAngle);
        dHeadingAngle += 90.0;
        if (dHeadingAngle > 360.0) {
            dHeadingAngle -= 360.0;
        }

        //TILT
        locationItem.setSensorRoll(gnssLocation.getRollAngle());
        locationItem.setSensorPitch(gnssLocation.getPitchAngle());
        locationItem.setSensorAzimuth(dHeadingAngle);

        // 时间
        tagDateTime time = locationItem.getDateTime();
        // The shared UTC formatter's text is parsed back into the item's own tagDateTime, so its
        // time matches the GGA time field.
        time.parse(timeFormat.format(new Date(gnssLocation.getUtcTime())));
        locationItem.setDateTime(time);

        // A GGA is sent only when a non-zero position exists, but the item still goes to
        // CommandSender either way.
        String strNmeaGGA = buildNmeaGga(gnssLocation);
        if (!strNmeaGGA.isEmpty()) {
            CorsManager.GetInstance().sendGGA(strNmeaGGA);
        }

        CommandSender.getInstance().onLocation(locationItem);

        // Runs on every location callback, so the satellite list is refreshed as often as the
        // location.
        updateSatelliteInfo();
    }
}
