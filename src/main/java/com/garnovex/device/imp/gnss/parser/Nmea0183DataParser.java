/*
 * Turns GNSS receiver output and RTCM correction bytes into one shared Nmea0183Data snapshot and
 * into device events. parse and parseRTCM feed raw bytes to a CGnssDecoderJava and then ask it to
 * decode. The listener objects registered with GarnoVexDecodeConfig receive the decoded records
 * through their callbacks. A single type-switch callback dispatches each record by type: fixes,
 * dilution, satellites, tilt, camera, recording, base-station and command-reply data. Fixes,
 * satellite lists and several other types fire notifyDataChanged. Command replies are rebuilt into
 * comma-joined words and passed to a SicBackCommandParser that shares the same data object. GGA
 * and PST fixes share one Location pair to derive speed and bearing between fixes, and RTCM
 * projection messages fill a shared projection used to compute local east, north and elevation.
 */
package com.garnovex.device.imp.gnss.parser;

import android.location.Location;
import android.location.LocationManager;
import android.text.TextUtils;
import android.util.Log;

import com.garnovex.device.Device;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.base.data.Data;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.device.utils.BluetoothUtil;
import com.garnovex.device.utils.StringUtil;
import com.garnovex.southdecodegnss.CGnssDecoderJava;
import com.garnovex.southdecodegnss.GarnoVexDecodeConfig;
import com.garnovex.southdecodegnss.GarnoVexDecodeListener;
import com.garnovex.southdecodegnss.SouthRTCMDecodeListener;
import com.garnovex.southdecodegnss.VectorSatInfo;
import com.garnovex.southdecodegnss.VectorString;
import com.garnovex.southdecodegnss._ARHData;
import com.garnovex.southdecodegnss._CPOSData;
import com.garnovex.southdecodegnss._EnhancedSolPosition;
import com.garnovex.southdecodegnss._GnssDiffData;
import com.garnovex.southdecodegnss._NMEA0183Data;
import com.garnovex.southdecodegnss._RegisterCode;
import com.garnovex.southdecodegnss._RegisterNetCode;
import com.garnovex.southdecodegnss._RegisterSet;
import com.garnovex.southdecodegnss._Rtcm30Antenna;
import com.garnovex.southdecodegnss._Rtcm30Station;
import com.garnovex.southdecodegnss._Rtcm_Projection;
import com.garnovex.southdecodegnss._SatInfo;
import com.garnovex.southdecodegnss._SatelliteSV;
import com.garnovex.southdecodegnss._TVMData;
import com.garnovex.southdecodegnss.zGPST;
import com.garnovex.utils.UnitConversion;
import com.garnovex.utils.object.ObjectConverter;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Every decoder callback runs against the same mutable fields, so state written by one record
 * type, such as the date from ZDA or RMC or the time of the last BAMBOO fix, shapes how later
 * records are handled.
 */
public class Nmea0183DataParser extends Parser {

    /**
     * The one data object this parser fills; getData returns it and the SIC command parser writes
     * into it too, so both sources update the same snapshot.
     */
    Nmea0183Data mData = new Nmea0183Data();
    CGnssDecoderJava mGnssDecoder;

    GnssContent mContent;

    GarnoVexDecodeListener mGnssOutputListener ;
    SouthRTCMDecodeListener mGnssOutputRTCMListener;

    /**
     * Filled piece by piece from RTCM 1021 to 1027 messages and read by JavaTransform when PST or
     * TCM positions are projected; the callback that writes it locks on this object.
     */
    _Rtcm_Projection m_Rtcm_Projection = new _Rtcm_Projection();
    _RegisterSet mRegisterSet;
    _RegisterCode mRegisterCode;

    /**
     * Reused input for JavaTransform: index 0 latitude and 1 longitude (both still in radians from
     * the decoder), and 2 altitude.
     */
    private double[] mInput_Value = new double[3];
    /**
     * Reused output of JavaTransform; only indices 19, 20 and 21 are read, as east, north and
     * elevation, and only when the call returns 0.
     */
    private double[] mReturn_Value = new double[30];

    Device mGnssDevice;

    /**
     * Built in the constructor with the same device and data object; it handles command replies
     * and supplies the Gnss whose content settings drive the RTCM and engine filters below.
     */
    private final SicBackCommandParser sicCommandParser;

    /**
     * When true, a command reply whose text matches the previous one is forwarded only once 1000
     * ms have passed since the last forwarded reply; the single-argument constructor leaves it
     * false.
     */
    private boolean filterSameCommand = false;
    /**
     * Listener for the decoded GNSS stream; most of the work is in OnGnssLocationCallBack, which
     * switches on the record type and writes into mData.
     */
    class Nmea0183ParserGnssOutputListener implements GarnoVexDecodeListener {

        /**
         * Time of the last register event sent, used to send at most one every 30 seconds.
         */
        long lastNotifytime = 0;
        /**
         * lastSameCommandTime and lastCommand hold the time and text of the last command reply
         * forwarded, for the duplicate filter.
         */
        long lastSameCommandTime = 0;
        String lastCommand = "";
        @Override
        public void OnRegisterCallBack(_RegisterNetCode nShowType) {

            // Throttle: with lastNotifytime starting at 0 the first call always passes; a call at
            // t=40000 ms after one at t=20000 ms is dropped because 20000 is not above 30000.
            long currenttime = System.currentTimeMillis();
            if(currenttime - lastNotifytime > 30000)
            {
                lastNotifytime = currenttime;
            }
            else
                return;

            // The register mode from the decoder is passed on as an event argument, with 2400 as
            // the fixed code beside the message name.
            int nShow = nShowType.getMode();
            mGnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_DEFINED_EVENT, null, "MSG_GNSS_DECODER_ON_REGISTER", 2400, nShow);
        }


        @Override
        public void OnGnssAntennaCallBack(_Rtcm30Antenna tRtcm30Antenna)
        {
        }

        @Override
        public void OnGnssDiffCallBack(_GnssDiffData tGnssDiffData)
        {

        }

        @Override
        public void OnGnssEnhancedSolCallBack(zGPST zgpst, _EnhancedSolPosition tEnhancedSolution)
        {

        }

        /**
         * One call per decoded record; the record type picks which fields of mData change, and
         * only some types end in notifyDataChanged.
         */
        @Override
        public void OnGnssLocationCallBack(_NMEA0183Data tNMEA0183Data)
        {
            Gnss gnss = sicCommandParser.getGnss();

            Integer convertResult = 0;

            // A local projection is computed when no Gnss is available or when its content has
            // RTCM enabled; otherwise rtcmStatus is set to 2 and the east, north and elevation
            // fields keep their old values.
            boolean needCalRTCM = false;
            if(gnss == null || sicCommandParser.getGnss().getContent().getEnableRTCM())
            {
                needCalRTCM = true;
            }

            switch (tNMEA0183Data.getNDataType())
            {
                case 4: // ZDA
                {
                    // ZDA and RMC only store the date; GGA and PST records combine it with their
                    // own time of day when they build the fix timestamp, so a fix before any date
                    // record uses whatever date values mData already holds.
                    mData.utcYear = tNMEA0183Data.getM_ZDA().getUTCDate().getNYear();
                    mData.utcMonth = tNMEA0183Data.getM_ZDA().getUTCDate().getNMonth();
                    mData.utcDay = tNMEA0183Data.getM_ZDA().getUTCDate().getNDay();
                    break;
                }

                case 7: // RMC
                {
                    mData.utcYear = tNMEA0183Data.getM_RMC().getUTCDate().getNYear();
                    mData.utcMonth = tNMEA0183Data.getM_RMC().getUTCDate().getNMonth();
                    mData.utcDay = tNMEA0183Data.getM_RMC().getUTCDate().getNDay();
                    break;
                }

                // The *GGA fields are always refreshed, even when GGA is not used as the main
                // position source.
                case 1: // GGA
                {
                    mData.latGGA = Math.toDegrees(tNMEA0183Data.getM_GGA().getDLat());
                    mData.lonGGA = Math.toDegrees(tNMEA0183Data.getM_GGA().getDLon());
                    mData.altGGA = tNMEA0183Data.getM_GGA().getDAlt() - BluetoothUtil.getAntennaHigh();
                    mData.ggaSolutionState = tNMEA0183Data.getM_GGA().getNSolution();

                    // When the content says GGA should not be parsed, the callback returns here
                    // and the main position, timestamp and notification come from PST records
                    // instead.
                    if(!mContent.needParseGGAData())
                    {
                        return ;
                    }

                    // Latitude and longitude arrive in radians; altitude has the antenna height
                    // from BluetoothUtil taken off, while origAltitude keeps the raw value.
                    mData.lat = Math.toDegrees(tNMEA0183Data.getM_GGA().getDLat());
                    mData.lon = Math.toDegrees(tNMEA0183Data.getM_GGA().getDLon());
                    mData.alt = tNMEA0183Data.getM_GGA().getDAlt() - BluetoothUtil.getAntennaHigh();
                    mData.origAltitude = tNMEA0183Data.getM_GGA().getDAlt();
                    mData.utcHour = tNMEA0183Data.getM_GGA().getUTCTime().getNHour();
                    mData.utcMinute = tNMEA0183Data.getM_GGA().getUTCTime().getNMinute();
                    mData.utcSecond = tNMEA0183Data.getM_GGA().getUTCTime().getDSecond();
                    mData.age = tNMEA0183Data.getM_GGA().getDAge();
                    mlocation.setLatitude(mData.lat);
                    mlocation.setLongitude(mData.lon);

                    // Calendar months are zero-based, hence the minus one; the seconds are
                    // truncated and the milliseconds cleared, so the timestamp has whole-second
                    // resolution.
                    mCalendar.set(mData.utcYear, mData.utcMonth -1, mData.utcDay, mData.utcHour, mData.utcMinute, (int)mData.utcSecond);
                    mCalendar.set(Calendar.MILLISECOND, 0);

                    // Speed and bearing need a previous fix; mlocation still carries the previous
                    // timestamp here because setTime is called only after this block.
                    if(mLastLocation != null)
                    {
                        if(mCalendar.getTime().getTime() - mlocation.getTime() != 0)
                        {
                            // Distance in metres times 1000 over the elapsed milliseconds gives
                            // metres per second, for example 2 m in 1000 ms gives 2 m/s; the check
                            // above skips a zero interval, which would otherwise divide by zero.
                            float speed = mLastLocation.distanceTo(mlocation) * 1000 / ( mCalendar.getTime().getTime() - mlocation.getTime());

                            mlocation.setSpeed(speed);
                            mData.velocity = speed;
                        }

                        // bearingTo returns values from -180 to 180; negatives are shifted into 0
                        // to 360, so -30 becomes 330.
                        float bearing = mLastLocation.bearingTo(mlocation);
                        if(bearing < 0.0f)
                        {
                            bearing += 360.0f;
                        }
                        mData.bearing=bearing;

                        mlocation.setBearing(bearing);

                    }

                    // The new timestamp is set only after the speed computation, and a copy is
                    // kept as the previous fix for the next GGA or PST record.
                    mlocation.setTime(mCalendar.getTime().getTime());
                    mLastLocation = new Location(mlocation);
                    // Solution code 9 is folded into 2; other codes pass through unchanged.
                    mData.solutionState = tNMEA0183Data.getM_GGA().getNSolution();
                    if(mData.solutionState == 2 || mData.solutionState == 9)
                        mData.solutionState = 2;
                    else if(mData.solutionState == 5)
                        mData.solutionState = 5;

                    // A longitude within 1e-8 of zero is treated as no fix and no GGA sentence is
                    // rebuilt, so mData.GGA keeps its previous text.
                    if(Math.abs(mData.lon) > 1e-8)
                    {
                        // MakeGGA writes the sentence into the shared 256-byte buffer and returns
                        // its length; only a length from 1 to 255 is turned into a string.
                        int nLen = mGnssDecoder.MakeGGA(tNMEA0183Data.getM_GGA(), ggaBuffer);
                        if(nLen > 0 && nLen < 256)
                        {
                            mData.GGA = new String(ggaBuffer,0, nLen);
                        }
                    }

                    mData.utcTime = mlocation.getTime();
                    // locationTime is utcTime plus the raw offset of the zone named by
                    // StringUtil.getTimeZoneString(8), without any daylight-saving adjustment.
                    mData.locationTime = mlocation.getTime() + TimeZone.getTimeZone(StringUtil.getTimeZoneString(8)).getRawOffset();

                    mData.dataType = Nmea0183Data.DATA_TYPE_GGA;

                    mData.notifyDataChanged();
                    break;
                }
                case 2: // GSA
                {
                    mData.pdop = tNMEA0183Data.getM_GSA().getDPdop();
                    mData.hdop = tNMEA0183Data.getM_GSA().getDHdop();
                    mData.vdop = tNMEA0183Data.getM_GSA().getDVdop();
                    break;
                }
                // Both type codes carry a GSV record; the per-system counts are read from fixed
                // array slots that match the system codes used in praseSateInfo: 1 GPS, 2 GLONASS,
                // 3 Galileo, 4 BeiDou, 7 QZSS.
                case 121: // GSV
                case 122:
                {

                    mData.viewSatNum = tNMEA0183Data.getM_GSV().getNViewSatNum();
                    mData.lockSatNum = tNMEA0183Data.getM_GSV().getNLockSatNum();
                    mData.gpsLockNum =  tNMEA0183Data.getM_GSV().getNSloveSat()[1];
                    mData.gloLockNum =  tNMEA0183Data.getM_GSV().getNSloveSat()[2];
                    mData.bdsLockNum =  tNMEA0183Data.getM_GSV().getNSloveSat()[4];
                    mData.galLockNum =  tNMEA0183Data.getM_GSV().getNSloveSat()[3];
                    mData.qzsLockNum =  tNMEA0183Data.getM_GSV().getNSloveSat()[7];

                    praseSateInfo( tNMEA0183Data.getM_GSV().getM_SatInfoArray());
                    break;
                }
                // Unlike plain GSV, the totals here are summed from the per-system arrays, and
                // SBAS at slot 13 is counted as well; for example 8 GPS, 5 GLONASS, 10 BeiDou and
                // 0 elsewhere give lockSatNum 23.
                case 13: // GSV (advanced)
                {

                    mData.pdop = tNMEA0183Data.getM_GSVAdv().getDPdop();
                    mData.hdop = tNMEA0183Data.getM_GSVAdv().getDHdop();
                    mData.vdop = tNMEA0183Data.getM_GSVAdv().getDVdop();
                    int[] nSatNum = tNMEA0183Data.getM_GSVAdv().getNViewSat();

                    mData.gpsLockNum =  tNMEA0183Data.getM_GSVAdv().getNSloveSat()[1];
                    mData.gloLockNum =  tNMEA0183Data.getM_GSVAdv().getNSloveSat()[2];
                    mData.bdsLockNum =  tNMEA0183Data.getM_GSVAdv().getNSloveSat()[4];
                    mData.galLockNum =  tNMEA0183Data.getM_GSVAdv().getNSloveSat()[3];
                    mData.sbsLockNum =  tNMEA0183Data.getM_GSVAdv().getNSloveSat()[13];
                    mData.qzsLockNum =  tNMEA0183Data.getM_GSVAdv().getNSloveSat()[7];

                    mData.lockSatNum = mData.gpsLockNum + mData.gloLockNum + mData.bdsLockNum + mData.galLockNum + mData.sbsLockNum + mData.qzsLockNum;
                    mData.viewSatNum = nSatNum[1] + nSatNum[2] + nSatNum[4] + nSatNum[3] + nSatNum[13] + nSatNum[7];

                    VectorSatInfo nSatInfoArray = tNMEA0183Data.getM_GSVAdv().getM_SatInfoArray();
                    praseSateInfo(nSatInfoArray);
                    break;
                }

                case 6: // VTG
                {
                    // For example 36 km/h becomes 10 m/s; a later GGA or PST fix with a previous
                    // fix overwrites velocity and bearing with values derived from position
                    // changes.
                    mData.velocity = tNMEA0183Data.getM_VTG().getDSpeedkm()/3.6;    // convert km/hr to m/s
                    mData.bearing = tNMEA0183Data.getM_VTG().getDTracktrue();
                    break;
                }
                case 5: // GST
                {
                    // Horizontal RMS combines the latitude and longitude standard deviations, for
                    // example 0.03 and 0.04 give 0.05.
                    mData.hrms = Math.sqrt(Math.pow(tNMEA0183Data.getM_GST().getDLatStd(),2) + Math.pow(tNMEA0183Data.getM_GST().getDLonStd(),2)) ;
                    mData.vrms = tNMEA0183Data.getM_GST().getDAltStd();
                    break;
                }
                case 123: // PST
                case 124:
                {
                    // Engine code 99 is handled as engine 2 for all checks below.
                    int engine = tNMEA0183Data.getM_PST().getNEngine();
                    if(engine == 99)
                    {
                        engine = 2;
                    }

                    // 过滤解
                    boolean enablePositionEngineFilter = false;
                    boolean isBAMBOOToGGAEngine = false;

                    // Filtering is on unless a Gnss exists and its content disables it, so it is
                    // on when no Gnss is available.
                    if(sicCommandParser.getGnss() != null && !sicCommandParser.getGnss().getContent().isPositionEngineFilterEnable())
                    {
                        enablePositionEngineFilter = false;
                    }
                    else
                    {
                        enablePositionEngineFilter = true;
                    }

                    // An engine-2 record whose engine name is BAMBOO is stored apart from the main
                    // position and is never dropped by the filter.
                    if(engine == 2 && TextUtils.equals("BAMBOO", tNMEA0183Data.getM_PST().getStrEngine()))
                    {
                        isBAMBOOToGGAEngine = true;
                    }

                    // True when a BAMBOO record arrived within the last 3000 ms; while that holds,
                    // other PST records that reach that check are dropped.
                    boolean tcmDataFilter = ( System.currentTimeMillis() - mData.lastBDSMCTime) < 3000;
                    int positionEngineType = 0;
                    if(sicCommandParser.getGnss() != null )
                    {
                        positionEngineType = sicCommandParser.getGnss().getContent().getPositionEngineType();
                    }

                    //根据解算类型进行过滤
                    if(enablePositionEngineFilter)
                    {
                        // With positionEngineType 0 only engines 0 and 2 pass, with type 1 only
                        // engine 1 passes; a record that passes its type check is still dropped if
                        // tcmDataFilter is true, so engine 0 arriving 1 s after a BAMBOO record is
                        // skipped.
                        if(!isBAMBOOToGGAEngine)
                        {
                            if(positionEngineType == 0 && (engine != 0 && engine != 2))
                            {
                                break;
                            }
                            else if(positionEngineType == 1 && engine != 1)
                            {
                                break;
                            }
                            else if(tcmDataFilter)
                            {
                                break;
                            }
                        }
                    }

                    //结果赋值
                    mData.engine = engine;
                    // From here on the record is accepted and engine and engineInfo are updated.
                    mData.engineInfo = tNMEA0183Data.getM_PST().getStrEngine();

                    // Engine 1 takes its main position from the CGCS2000 fields; altitude again
                    // has the antenna height removed.
                    if(engine == 1)
                    {
                        mData.lat = Math.toDegrees(tNMEA0183Data.getM_PST().getDCGCS2000Lat());
                        mData.lon = Math.toDegrees(tNMEA0183Data.getM_PST().getDCGCS2000Lon());
                        mData.origAltitude = tNMEA0183Data.getM_PST().getDCGCS2000Alt();
                        mData.alt = tNMEA0183Data.getM_PST().getDCGCS2000Alt() - BluetoothUtil.getAntennaHigh();
                    }
                    else if(isBAMBOOToGGAEngine)
                    {
                        // A BAMBOO record fills only the bdsmc fields and stamps lastBDSMCTime,
                        // which starts the 3 s window used by tcmDataFilter; lat, lon and alt stay
                        // as they were.
                        mData.lastBDSMCTime = System.currentTimeMillis();
                        mData.bdsmcModuleLon =  Math.toDegrees(tNMEA0183Data.getM_PST().getDLon());
                        mData.bdsmcModuleLat = Math.toDegrees(tNMEA0183Data.getM_PST().getDLat());
                        mData.bdsmcModuleAlt = tNMEA0183Data.getM_PST().getDAlt() - BluetoothUtil.getAntennaHigh();
                        mData.bdmscSolutionState = tNMEA0183Data.getM_PST().getNSolution() / 10;
                    }
                    else if(positionEngineType != 1)
                    {
                        // Other engines update the main position unless positionEngineType is 1; a
                        // non-1 engine reaching here with type 1 only happens when filtering is
                        // off, and then leaves the position untouched.
                        mData.lat = Math.toDegrees(tNMEA0183Data.getM_PST().getDLat());
                        mData.lon = Math.toDegrees(tNMEA0183Data.getM_PST().getDLon());
                        mData.origAltitude = tNMEA0183Data.getM_PST().getDAlt();
                        mData.alt = tNMEA0183Data.getM_PST().getDAlt() - BluetoothUtil.getAntennaHigh();
                    }

                    mData.psxSolutionState = tNMEA0183Data.getM_PST().getNSolution();
                    // The tens digit of the solution code picks the state, and some exact codes
                    // refine it: 63 becomes 2, 44 becomes 8, 84 becomes 10, 41 stays 4, 53 stays
                    // 5.
                    mData.solutionState = tNMEA0183Data.getM_PST().getNSolution()/ 10;
                    if(mData.solutionState == 2 || mData.solutionState == 6)
                    {
                        mData.solutionState = 2;
                    }
                    else if(mData.solutionState == 5)
                    {
                        mData.solutionState = 5;
                    }
                    else if(mData.solutionState == 4)
                    {
                        if(tNMEA0183Data.getM_PST().getNSolution() == 44)
                        {
                            mData.solutionState = 8;
                        }
                    }
                    else if(mData.solutionState == 8)
                    {
                        if(tNMEA0183Data.getM_PST().getNSolution() == 84)
                        {
                            mData.solutionState = 10;
                        }
                    }
                    else if(tNMEA0183Data.getM_PST().getNSolution() == 7 || (tNMEA0183Data.getM_PST().getNSolution() >= 70 && tNMEA0183Data.getM_PST().getNSolution() < 80))
                    {
                        // Codes 7 and 70 to 79 give 7; code 7 reaches this branch because 7/10 is
                        // 0.
                        mData.solutionState = 7;
                    }
                    else
                    {
                        // Any remaining positive code, such as 15 or 31, gives 1; 0 stays 0.
                        if(tNMEA0183Data.getM_PST().getNSolution() > 0)
                        {
                            mData.solutionState = 1;
                        }
                    }

                    mData.utcYear = tNMEA0183Data.getM_PST().getUTCDate().getNYear();
                    mData.utcMonth = tNMEA0183Data.getM_PST().getUTCDate().getNMonth();
                    mData.utcDay = tNMEA0183Data.getM_PST().getUTCDate().getNDay();
                    mData.utcHour = tNMEA0183Data.getM_PST().getUTCTime().getNHour();
                    mData.utcMinute = tNMEA0183Data.getM_PST().getUTCTime().getNMinute();
                    mData.utcSecond = tNMEA0183Data.getM_PST().getUTCTime().getDSecond();


                    // Builds the timestamp as in the GGA branch, from the PST date and time.
                    mCalendar.set(mData.utcYear, mData.utcMonth -1, mData.utcDay, mData.utcHour, mData.utcMinute, (int)mData.utcSecond);
                    mCalendar.set(Calendar.MILLISECOND, 0);
                    // mlocation always gets the PST main latitude, longitude and altitude,
                    // whichever engine supplied them, so speed and bearing come from these fields.
                    mlocation.setLongitude( Math.toDegrees(tNMEA0183Data.getM_PST().getDLon()));
                    mlocation.setLatitude(Math.toDegrees(tNMEA0183Data.getM_PST().getDLat()));
                    mlocation.setAltitude(tNMEA0183Data.getM_PST().getDAlt());
                    mData.filterNum = tNMEA0183Data.getM_PST().getNCount();

                    // For engine 1 the plain latitude and longitude fields are kept as the PPP
                    // position, and an unknown state 0 is raised to 1.
                    if(mData.engine == 1)
                    {
                        mData.pppLat = Math.toDegrees(tNMEA0183Data.getM_PST().getDLat());
                        mData.pppLon = Math.toDegrees(tNMEA0183Data.getM_PST().getDLon());
                        mData.pppAlt = tNMEA0183Data.getM_PST().getDAlt() - BluetoothUtil.getAntennaHigh();
                        if(mData.solutionState == 0)
                        {
                            mData.solutionState = 1;
                        }
                    }

                    // Same speed and bearing derivation as for GGA, with the previous fix possibly
                    // coming from a GGA record.
                    if(mLastLocation != null)
                    {
                        if(mCalendar.getTime().getTime() - mlocation.getTime() != 0)
                        {
                            float speed = mLastLocation.distanceTo(mlocation) * 1000 / ( mCalendar.getTime().getTime() - mlocation.getTime());

                            mlocation.setSpeed(speed);
                            mData.velocity = speed;
                        }

                        float bearing = mLastLocation.bearingTo(mlocation);
                        if(bearing < 0.0f)
                        {
                            bearing += 360.0f;
                        }

                        mData.bearing = bearing;
                        mlocation.setBearing(bearing);
                    }

                    mlocation.setTime(mCalendar.getTime().getTime());
                    mLastLocation = new Location(mlocation);

                    if(Math.abs(mData.lon) > 1e-8)
                    {
                        int nLen = mGnssDecoder.MakeGGA(tNMEA0183Data.getM_PST(), ggaBuffer);
                        if(nLen > 0 && nLen < 256)
                        {
                            mData.GGA = new String(ggaBuffer,0, nLen);
                        }
                    }

                    // A Demo data link gets fixed DOP values, zero RMS and age 1 instead of values
                    // from the record.
                    if(mGnssDevice != null && mGnssDevice.getDataLinkType() == DeviceType.Demo) {
                        mData.pdop = 1.03;
                        mData.hdop = 0.52;
                        mData.vdop = 0.89;
                        mData.hrms = 0.0;
                        mData.vrms = 0.0;
                        mData.age = 1.0;
                    }else
                    {
                        mData.pdop = tNMEA0183Data.getM_PST().getDPdop();
                        mData.hdop = tNMEA0183Data.getM_PST().getDHdop();
                        mData.vdop = tNMEA0183Data.getM_PST().getDVdop();
                        mData.hrms = Math.sqrt(Math.pow(tNMEA0183Data.getM_PST().getDLatStd(),2) + Math.pow(tNMEA0183Data.getM_PST().getDLonStd(),2)) ;
                        mData.vrms = tNMEA0183Data.getM_PST().getDAltStd();
                        // The differential age is truncated to a whole number before it is stored.
                        mData.age = (int)tNMEA0183Data.getM_PST().getDAge();
                    }

                    mData.rms = tNMEA0183Data.getM_PST().getDRms();
                    mData.latStd = tNMEA0183Data.getM_PST().getDLatStd();
                    mData.lonStd = tNMEA0183Data.getM_PST().getDLonStd();
                    mData.altStd = tNMEA0183Data.getM_PST().getDAltStd();

                    mData.utcTime = mlocation.getTime();
                    mData.locationTime = mlocation.getTime() + TimeZone.getTimeZone(StringUtil.getTimeZoneString(8)).getRawOffset();

                    // The projection input uses the record's radian latitude and longitude with
                    // the antenna-reduced altitude from mData.alt.
                    mInput_Value[0] = tNMEA0183Data.getM_PST().getDLat();
                    mInput_Value[1] = tNMEA0183Data.getM_PST().getDLon();
                    mInput_Value[2] = mData.alt;
                    if(needCalRTCM)
                    {
                        // A return of 0 means the output slots hold valid local coordinates; any
                        // other status is stored as is and the old east, north and elevation
                        // values remain.
                        mData.rtcmStatus = mGnssDecoder.JavaTransform(m_Rtcm_Projection, mInput_Value, mReturn_Value);
                        if (mData.rtcmStatus == 0) {
                            mData.rtcmEast = mReturn_Value[19];
                            mData.rtcmNorth = mReturn_Value[20];
                            mData.rtcmElev = mReturn_Value[21];
                        }
                    }
                    else
                    {
                        mData.rtcmStatus = 2;
                    }

                    mData.psxSatNum = tNMEA0183Data.getM_PST().getNSatNum();
                    mData.psxSatLockNum = tNMEA0183Data.getM_PST().getNSatNumSlove();
                    mData.dataType = Nmea0183Data.DATA_TYPE_PST;

                    mData.notifyDataChanged();
                    break;
                }
                case 127: // TCM
                {
                    // lastTcmDataTime records when a tilt record arrived; its position and
                    // attitude fields are copied without filtering.
                    mData.lastTcmDataTime = System.currentTimeMillis();
                    mData.tcmLat = Math.toDegrees(tNMEA0183Data.getM_TCM().getDLat());
                    mData.tcmLon = Math.toDegrees(tNMEA0183Data.getM_TCM().getDLon());
                    mData.tcmAlt = tNMEA0183Data.getM_TCM().getDAlt();
                    mData.rollAngle =  tNMEA0183Data.getM_TCM().getDRoll();
                    mData.pitchAngle = tNMEA0183Data.getM_TCM().getDPitch();
                    mData.headingAngle = tNMEA0183Data.getM_TCM().getDHeading();
                    mData.bubbleX =  tNMEA0183Data.getM_TCM().getDBubbleX();
                    mData.bubbleY = tNMEA0183Data.getM_TCM().getDBubbleY();
                    if (mData.attitudeFlag != tNMEA0183Data.getM_TCM().getCAttitudeInitFlag())
                        mData.attitudeFlag = tNMEA0183Data.getM_TCM().getCAttitudeInitFlag();
                    if (mData.tiltMeasureFlag != tNMEA0183Data.getM_TCM().getCTiltMeasureFlag())
                        mData.tiltMeasureFlag = tNMEA0183Data.getM_TCM().getCTiltMeasureFlag();

                    // Only when tilt measurement is active is the tilt-corrected position
                    // projected and the antenna height updated; here the raw TCM altitude is used,
                    // without subtracting the antenna height.
                    if(mData.tiltMeasureFlag == 1) {
                        mInput_Value[0] = tNMEA0183Data.getM_TCM().getDLat();
                        mInput_Value[1] = tNMEA0183Data.getM_TCM().getDLon();
                        mInput_Value[2] = tNMEA0183Data.getM_TCM().getDAlt();

                        if(needCalRTCM)
                        {
                            mData.rtcmStatus = mGnssDecoder.JavaTransform(m_Rtcm_Projection, mInput_Value, mReturn_Value);
                            if (mData.rtcmStatus == 0) {
                                mData.rtcmEast = mReturn_Value[19];
                                mData.rtcmNorth = mReturn_Value[20];
                                mData.rtcmElev = mReturn_Value[21];
                            }
                        }
                        else
                        {
                            mData.rtcmStatus = 2;
                        }

                        mData.antennaHeight =  tNMEA0183Data.getM_TCM().getDAntennaHeight();
                    }

                    mData.dataType = Nmea0183Data.DATA_TYPE_TCX;
                    mData.notifyDataChanged();

                    // Sends the calibration progress with two zero result arguments, since
                    // convertResult is never changed in this method.
                    mGnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null,
                            "AAT", 0, tNMEA0183Data.getM_TCM().getCACALIProgress(), convertResult, convertResult);
                    break;
                }
                case 133: // TVM
                {
                    _TVMData tTVMData = tNMEA0183Data.getM_TVM();
                    VectorString tVecStr = tNMEA0183Data.getM_Word();

                    // With more than 12 words the height is read from the second-to-last word;
                    // with 12 or fewer, or an empty word, cameraHeight is set to 0.
                    String strHeight = "";
                    if(tVecStr != null && tVecStr.size() > 12)	//摄影测量时,高度位于2位之前
                        strHeight = tVecStr.get(tVecStr.size() - 2);

                    // Camera longitude and latitude are converted from radians by multiplying by
                    // 180/π; the quaternion parts are copied unchanged.
                    mData.cameraAlt = tTVMData.getDAlt();
                    //弧度转角度
                    mData.cameraLon = tTVMData.getDLon()*180/Math.PI;
                    mData.cameraLat = tTVMData.getDLat()*180/Math.PI;
                    mData.cameraTrueQuaterniondX = tTVMData.getDX();
                    mData.cameraTrueQuaterniondY = tTVMData.getDY();
                    mData.cameraTrueQuaterniondZ = tTVMData.getDZ();
                    mData.cameraTrueQuaterniondW = tTVMData.getDW();

                    if(!TextUtils.isEmpty(strHeight))
                        mData.cameraHeight = ObjectConverter.toDouble(strHeight);
                    else
                        mData.cameraHeight = 0.0f;

                    mData.dataType = Nmea0183Data.DATA_TYPE_TVM;
                    mData.notifyDataChanged();
                    break;
                }
                case 135: // CPOS
                {
                    _CPOSData m_CPOS = tNMEA0183Data.getM_CPOS();
                    // CPOS data is not stored; it is forwarded as one event carrying the image
                    // name, position and roll, pitch and yaw.
                    mGnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "CPOS", 0, m_CPOS.getImageName(), m_CPOS.getDLat(), m_CPOS.getDLon(), m_CPOS.getDAlt(),
                            m_CPOS.getDroll(), m_CPOS.getDPitch(), m_CPOS.getDYaw());
                    break;
                }
                case 134: // REC
                {
                    VectorString tVecStr = tNMEA0183Data.getM_Word();


                     int nStaticStatus = 0;
                        // The record status is word 8, read only when at least 9 words exist; a
                        // missing or non-numeric word gives 0.
                        if(tVecStr.size() >= 9)
                        {
                            try {
                                nStaticStatus = Integer.parseInt(tVecStr.get(8));
                            } catch (NumberFormatException ex) {
                                nStaticStatus = 0;
                            }
                        }

                    mData.staticFileName = tNMEA0183Data.getM_REC().getSFileName();
                    mData.staticRecordStatus = nStaticStatus;
                    mData.notifyDataChanged();

                    mGnssDevice.notifyDeviceEvent(DeviceEvent.DEVICE_SIC_EVENT, null, "STATIC.REC", 0, tNMEA0183Data.getM_REC().getSFileName(), nStaticStatus);
                    break;
                }
                case 125: // BSI
                case 501:
                {
                    // Base-station identity and position from BSI records; the decoded latitude
                    // and longitude are in radians and converted to degrees.
                    mData.stationID = tNMEA0183Data.getM_BSI().getStrBaseID();
                    mData.stationLon = Math.toDegrees(tNMEA0183Data.getM_BSI().getDLon());
                    mData.stationLat = Math.toDegrees(tNMEA0183Data.getM_BSI().getDLat());
                    mData.stationAlt = tNMEA0183Data.getM_BSI().getDAlt();
                    break;
                }
                case 14: // ARH
                {
                    // ARH supplies heading, pitch, roll and age, overwriting what a TCM or other
                    // record last set.
                    _ARHData t_unit = tNMEA0183Data.getM_ARH();

                    mData.headingAngle = t_unit.getDCourse();
                    mData.pitchAngle = t_unit.getDPitch();
                    mData.rollAngle = t_unit.getDRoll();
                    mData.age = t_unit.getNAge();
                    break;
                }

                // command replies: rebuilt from their words and handed to the SIC parser
                case 100:
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                case 107:
                case 108:
                case 109:
                case 110:
                case 126:
                case 129:
                case 299:
                case 300:
                {
                    VectorString tVecStr = tNMEA0183Data.getM_Word();

                    // Words are joined with commas and a newline is appended, so words @SIC, A, B
                    // give "@SIC,A,B\n"; an empty word list sends nothing.
                    StringBuilder strComd = new StringBuilder();
                    if(!tVecStr.isEmpty())
                    {
                        try {

                            String[] itemCmd = new String[tVecStr.size()];
                            for (int i = 0 ; i < tVecStr.size(); i++)
                            {
                                itemCmd[i] = tVecStr.get(i);
                                if(i == 0 )
                                {
                                    strComd = new StringBuilder(itemCmd[i]);
                                }
                                if(i >=1)
                                {
                                    strComd.append(",");
                                    strComd.append(itemCmd[i]);
                                }
                            }
                            strComd.append("\n");
                            // Forwarded when filtering is off, the text differs from the last
                            // forwarded reply, or at least 1000 ms have passed; a repeat 400 ms
                            // later is dropped only while filterSameCommand is true.
                            if(!filterSameCommand || !strComd.toString().equals(lastCommand) || (System.currentTimeMillis() - lastSameCommandTime) >= 1000)
                            {
                                if(itemCmd[0].equalsIgnoreCase("@SIC"))
                                    Log.i("Show", strComd.toString());
                                // The last text and time are updated only for forwarded replies,
                                // so dropped repeats do not extend the 1000 ms window.
                                lastCommand = strComd.toString();
                                lastSameCommandTime = System.currentTimeMillis();
                                sicCommandParser.parseSicBackCommand(itemCmd);
                            }
                        }
                        catch (Exception ex)
                        {
                            // Any exception from building or parsing the reply is logged and
                            // ignored, so decoding continues with the next record.
                            Log.i("Show", ex.toString()) ;
                        }

                    }
                    break;
                }
                default:
                {
                    // Record types not listed above are ignored after logging.
                    Log.i("Show", "Unknown type:");
                    break;
                }

            }

        }

        /**
         * Stores each RTCM projection part in the shared projection under its lock; 1021/1022,
         * 1023 and 1025 are copied only when a Gnss with content exists and the matching RTCM
         * setting is enabled, while 1024, 1026 and 1027 are always copied.
         */
        @Override
        public void OnGnssRtcmProjectionCallBack(int packetParseType, _Rtcm_Projection tRtcm_Projection) {

            synchronized (m_Rtcm_Projection)
            {
                switch (packetParseType) {
                    case 1021:
                    case 1022:
                    {
                        if(sicCommandParser.getGnss() != null && sicCommandParser.getGnss().getContent() != null && sicCommandParser.getGnss().getContent().getEnableRTCM1021())
                        {

                            m_Rtcm_Projection.setM_Rtcm31_1021_1022(tRtcm_Projection.getM_Rtcm31_1021_1022());
                        }
                        break;
                    }

                    case 1023:
                    {
                        if(sicCommandParser.getGnss() != null && sicCommandParser.getGnss().getContent() != null && sicCommandParser.getGnss().getContent().getEnableRTCM1023())
                        {

                            m_Rtcm_Projection.setM_Rtcm31_1023(tRtcm_Projection.getM_Rtcm31_1023());
                        }
                        break;
                    }
                    case 1024:
                    {

                        m_Rtcm_Projection.setM_Rtcm31_1024(tRtcm_Projection.getM_Rtcm31_1024());
                        break;
                    }
                    case 1025:
                    {
                        if(sicCommandParser.getGnss() != null && sicCommandParser.getGnss().getContent() != null && sicCommandParser.getGnss().getContent().getEnableRTCM1025())
                        {

                            m_Rtcm_Projection.setM_Rtcm31_1025(tRtcm_Projection.getM_Rtcm31_1025());
                        }
                        break;
                    }
                    case 1026:
                    {

                        m_Rtcm_Projection.setM_Rtcm31_1026(tRtcm_Projection.getM_Rtcm31_1026());
                        break;
                    }
                    case 1027:
                    {

                        m_Rtcm_Projection.setM_Rtcm31_1027(tRtcm_Projection.getM_Rtcm31_1027());
                        break;
                    }

                }
            }

        }

        @Override
        public void OnGnssStationCallBack(_Rtcm30Station tRtcm30Station) {
            // Station positions from RTCM are ignored while the current data link is UHF or EXT.
            if(TextUtils.equals(mContent.getCurDataLink() , "UHF") || TextUtils.equals(mContent.getCurDataLink() , "EXT"))
                return;

            mData.stationID = String.valueOf(tRtcm30Station.getID());

            // The station's ECEF X, Y, Z are converted to latitude, longitude and height; index 0
            // is latitude and 1 longitude, both in radians.
            double[] coord = UnitConversion.XYZtoBLH(tRtcm30Station.getX(), tRtcm30Station.getY(), tRtcm30Station.getZ());

            mData.stationLon = Math.toDegrees(coord[1]);
            mData.stationLat = Math.toDegrees(coord[0]);
            // The station antenna height is subtracted from the ellipsoidal height to give the
            // stored station altitude.
            mData.stationAlt = coord[2] - tRtcm30Station.getHeight();
        }


    }


    /**
     * Listener for the RTCM decoding path; only its station callback does any work, with the same
     * logic and data-link check as the GNSS listener.
     */
    class Nmea0183ParserRTCMOutputListener implements SouthRTCMDecodeListener
    {
        @Override
        public void OnRegisterCallBack(_RegisterNetCode tRegNetCode) {


        }


        @Override
        public void OnGnssAntennaCallBack(_Rtcm30Antenna tRtcm30Antenna)
        {

        }

        @Override
        public void OnGnssDiffCallBack(_GnssDiffData tGnssDiffData)
        {

        }

        @Override
        public void OnGnssEnhancedSolCallBack(zGPST zgpst, _EnhancedSolPosition tEnhancedSolution)
        {

        }

        @Override
        public void OnGnssLocationCallBack(_NMEA0183Data tNMEA0183Data)
        {

        }

        @Override
        public void OnGnssRtcmProjectionCallBack(int packetParseType, _Rtcm_Projection tRtcm_Projection) {

        }

        @Override
        public void OnGnssStationCallBack(_Rtcm30Station tRtcm30Station) {

            if(TextUtils.equals(mContent.getCurDataLink() , "UHF") || TextUtils.equals(mContent.getCurDataLink() , "EXT"))
                return;

            mData.stationID = String.valueOf(tRtcm30Station.getID());

            double[] coord = UnitConversion.XYZtoBLH(tRtcm30Station.getX(), tRtcm30Station.getY(), tRtcm30Station.getZ());

            mData.stationLon = Math.toDegrees(coord[1]);
            mData.stationLat = Math.toDegrees(coord[0]);
            mData.stationAlt = coord[2] - tRtcm30Station.getHeight();
        }
    }

    /**
     * Builds a parser with duplicate command filtering off.
     */
    public Nmea0183DataParser(Device device)
    {
        this(device, false);
    }

    /**
     * The order matters: the SIC parser and mContent are set before the listeners are registered
     * and the decoder configured, since the callbacks and the type check read them.
     */
    public Nmea0183DataParser(Device device, boolean needFilterSameCommand)
    {
        filterSameCommand = needFilterSameCommand;
        mGnssDevice = device;

        sicCommandParser = new SicBackCommandParser(device, mData);
        // The device's API must be a Gnss, or the cast throws; its content supplies the parse
        // type, the decoder registration strings and the filter settings.
        mContent = ((Gnss)mGnssDevice.getAPI()).getContent();

        // Both listeners are registered with GarnoVexDecodeConfig, and the decoder instance comes
        // from the same config.
        mGnssDecoder = GarnoVexDecodeConfig.getDecoderJava();
        mGnssOutputListener = new Nmea0183ParserGnssOutputListener();
        GarnoVexDecodeConfig.registerGnssListener(mGnssOutputListener);
        mGnssOutputRTCMListener = new Nmea0183ParserRTCMOutputListener();
        GarnoVexDecodeConfig.registerRTCMListener(mGnssOutputRTCMListener);

        // Only 10 and 94 to 99 are accepted; any other stored value, such as 50, is replaced by 98
        // for the decoder, though the stored content value is not changed here.
        int parseType = mContent.getNmeaParseType();
        if(parseType != 10 && (parseType < 94 || parseType > 99))
        {
            parseType = 98;
        }
        // The RTCM decoding path is always set to 98, whatever GNSS parse type is chosen.
        mGnssDecoder.SetDecoderNmea0183GNSS(1, parseType);
        mGnssDecoder.SetDecoderNmea0183RTCM(1, 98);

        String strRegister = mContent.getGnssDecoderAuthorization();
        String strVer = mContent.getGnssDecoderSoftwareVer();
        // Decoder registration is set only when both the authorization and software version
        // strings are non-empty; language is set to 0.
        if(!TextUtils.isEmpty(strRegister) && !TextUtils.isEmpty(strVer))
        {
            mRegisterSet = new _RegisterSet();
            mRegisterCode = new _RegisterCode();
            mRegisterSet.setAuthorization(strRegister);
            mRegisterSet.setSoftawreVer(strVer);
            mRegisterSet.setLanguage(0);
            mGnssDecoder.SetRegisterSet(mRegisterSet, mRegisterCode);
        }
    }

    /**
     * Rebuilds mData.sataInfos from the decoder's satellite list; the list is cleared first, so
     * each call replaces the previous list.
     */
    private void praseSateInfo( VectorSatInfo nSatInfoArray)
    {

        mData.clearSataInfos();

        for(int i = 0 ; i < nSatInfoArray.size(); i++)
        {
            Nmea0183Data.GnssSatInfo satInfo = new Nmea0183Data.GnssSatInfo();
            _SatInfo StrSatInfo = nSatInfoArray.get(i);
            satInfo.prn = StrSatInfo.getNPRN();
            satInfo.elev = StrSatInfo.getNElev();
            satInfo.azimuth = StrSatInfo.getNAzimuth();
            // Only bits 2 and 4 of the status are kept, as the values 0/2 and 0/4; for example
            // status 6 gives statue 2 and trackStatue 4.
            satInfo.statue = StrSatInfo.getNStatus() & 2;
            satInfo.trackStatue = StrSatInfo.getNStatus() & 4;

            // The decoder maps the record's PRN to a system code and a system-local satellite
            // number, which statePrn keeps.
            _SatelliteSV StrSatellite = new _SatelliteSV();
            mGnssDecoder.SVConvertTOm_SV(StrSatInfo.getNPRN(), StrSatellite);
            satInfo.statePrn = StrSatellite.getM_SystemSV();

            // Each system reads its SNR values from its own slots of the SNR array; for example
            // GPS uses slots 0, 1 and 4, and SBAS sets snr2 to 0.
            switch (StrSatellite.getM_SatelliteSystem())
            {
                case 1: // GPS
                    satInfo.sataType = Nmea0183Data.GnssSatType.GPS;
                    satInfo.snr1 = StrSatInfo.getDSNR()[0];
                    satInfo.snr2 = StrSatInfo.getDSNR()[1];
                    satInfo.snr3 = StrSatInfo.getDSNR()[4];
                    break;
                case 2: // GLONASS
                    satInfo.sataType = Nmea0183Data.GnssSatType.GLO;
                    satInfo.snr1 = StrSatInfo.getDSNR()[0];
                    satInfo.snr2 = StrSatInfo.getDSNR()[1];
                    satInfo.snr3 = StrSatInfo.getDSNR()[2];
                    break;
                case 3: // Galileo
                    satInfo.sataType = Nmea0183Data.GnssSatType.GAL;
                    satInfo.snr1 = StrSatInfo.getDSNR()[0];
                    satInfo.snr2 = StrSatInfo.getDSNR()[1];
                    satInfo.snr4 = StrSatInfo.getDSNR()[4];
                    break;
                case 4: // BeiDou
                    satInfo.sataType = Nmea0183Data.GnssSatType.BDS;
                    satInfo.snr1 = StrSatInfo.getDSNR()[0];
                    satInfo.snr2 = StrSatInfo.getDSNR()[1];
                    satInfo.snr3 = StrSatInfo.getDSNR()[2];
                    satInfo.snr4 = StrSatInfo.getDSNR()[4];
                    break;
                case 7: // QZSS
                    satInfo.sataType = Nmea0183Data.GnssSatType.QZS;
                    satInfo.snr1 = StrSatInfo.getDSNR()[0];
                    satInfo.snr2 = StrSatInfo.getDSNR()[1];
                    satInfo.snr3 = StrSatInfo.getDSNR()[4];
                    break;
                case 13: // SBAS
                    satInfo.sataType = Nmea0183Data.GnssSatType.SBS;
                    satInfo.snr1 = StrSatInfo.getDSNR()[0];
                    satInfo.snr2 = 0.0;
                    satInfo.snr3 = StrSatInfo.getDSNR()[4];
                    break;
                // continue skips the add below, so satellites of other system codes are left out
                // of the list.
                default:
                    // satellites of other systems are not listed
                    continue;

            }
            mData.sataInfos.add(satInfo);
        }

    }

    @Override
    public Data getData() {
        return mData;
    }

    public GarnoVexDecodeListener getGnssOutputListener()
    {
        return mGnssOutputListener;
    }

    public SouthRTCMDecodeListener getGnssOutputRTCMListener() { return mGnssOutputRTCMListener; }

    /**
     * Holds the text from MakeGGA; the 256-byte size is why only lengths below 256 are accepted.
     */
    private byte[] ggaBuffer = new byte[256];
    /**
     * mlocation is the fix being built, reused across GGA and PST records, and mLastLocation is a
     * copy of the previous one; it is null until the first fix, which gets no speed or bearing.
     */
    private Location mlocation=new Location(LocationManager.GPS_PROVIDER);

    /**
     * Reused calendar in the device's default time zone, set from the record's date and time each
     * fix.
     */
    private Calendar mCalendar = Calendar.getInstance();

    private Location mLastLocation = null;

    /**
     * Bytes are appended to the decoder's GNSS buffer and decoded only when length is between 1
     * and buffer.length; other lengths are ignored.
     */
    @Override
    public void parse(byte[] buffer, int length) {
        if(length > 0 && length <= buffer.length)
        {
            mGnssDecoder.AppendDataGNSS(buffer, length);
            mGnssDecoder.DeGpsDataGNSS();
        }
    }

    /**
     * Same as parse but for the decoder's RTCM buffer.
     */
    @Override
    public void parseRTCM(byte[] buffer, int length) {

        if(length > 0 && length <= buffer.length)
        {
            mGnssDecoder.AppendDataRTCM(buffer, length);
            mGnssDecoder.DeGpsDataRTCM();
        }
    }

    /**
     * Unlike the constructor, an out-of-range value falls back to the stored content value rather
     * than 98; the chosen value is saved into the content and applied to the decoder, for example
     * 96 is saved and used, while 50 reapplies the stored type.
     */
    public void setParseType(int parseType) {

        if(parseType != 10 && (parseType < 94 || parseType > 99))
        {
            parseType = mContent.getNmeaParseType();
        }
        mContent.setNmeaParseType(parseType);
        mGnssDecoder.SetDecoderNmea0183GNSS(1, parseType);
    }

}
