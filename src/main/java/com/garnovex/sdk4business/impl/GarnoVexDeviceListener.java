/*
 * Turns each location Bundle sent through the GNSS listener interface into an SdkGnssLocation and
 * hands it to onGarnoVexDeviceLocation. onDataChanged posts the work to the UI thread, reads every
 * keyed value and stores the local clock time in AppPrefs. It then picks one of three sources for
 * latitude, longitude, altitude and east/north/height, depending on rtcmStatus, on tcmState, and
 * on tilt being enabled through AdvancedSettingsManager or TiltStatusManager once GnssServiceUtils
 * is initialised. CoordTransformService converts between geodetic and plane coordinates in
 * whichever direction the chosen source needs.
 */
package com.garnovex.sdk4business.impl;

import android.os.Bundle;
import android.os.IBinder;

import com.blankj.utilcode.util.ThreadUtils;
import com.garnovex.app.App;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.gnssservice.IGnssDeviceListener;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CoordTransformService;

import java.util.TimeZone;

import org.locationtech.jts.geom.Coordinate;

/**
 * Every callback but onGarnoVexDeviceLocation has a default, so implementers supply only that
 * one.
 */
public interface GarnoVexDeviceListener extends IGnssDeviceListener {

    /**
     * No Binder backs this listener, so any caller asking it for one receives null.
     */
    @Override
    default IBinder asBinder() {
        return null;
    }

    /**
     * Connect and disconnect events are dropped unless an implementer overrides this and
     * onDeviceDisconnected.
     */
    @Override
    default void onDeviceConnected() {

    }

    @Override
    default void onDeviceDisconnected() {

    }

    @Override
    default void onDataChanged(Bundle data) {
        // The bundle is read later on the UI thread, so the sender must not change it after this
        // call. onGarnoVexDeviceLocation therefore always runs on the UI thread.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Bundle getters return 0 for an absent numeric key and null for an absent string
                // key, so a sender that omits a field yields a zero value or a null station ID or
                // laser type rather than an error.
                int engine = data.getInt("engine");
                double lat = data.getDouble("lat");
                double lon = data.getDouble("lon");
                double alt = data.getDouble("alt");
                double oAlt = data.getDouble("oAlt");
                double tcmLat = data.getDouble("tcmLat");
                double tcmLon = data.getDouble("tcmLon");
                double tcmAlt = data.getDouble("tcmAlt");
                int tcmState = data.getInt("tcmState");
                double e = data.getDouble("e");
                double n = data.getDouble("n");
                double h = data.getDouble("h");
                long utcTime = data.getLong("utcTime");
                // getRawOffset is in milliseconds and leaves out daylight saving, so the stored
                // local time is UTC plus the zone's standard offset only; in a UTC+8 zone
                // 28,800,000 is added whatever the season.
                AppPrefs.getInstance(App.app).setLocalTime(utcTime + TimeZone.getDefault().getRawOffset());
                int solutionState = data.getInt("solutionState");
                double pdop = data.getDouble("pdop");
                double hdop = data.getDouble("hdop");
                double vdop = data.getDouble("vdop");
                double diffAge = data.getDouble("diffAge");
                int lockSatNum = data.getInt("lockSatNum");
                double hrms = data.getDouble("hrms");
                double vrms = data.getDouble("vrms");
                int viewSatNum = data.getInt("viewSatNum");
                int rtcmStatus = data.getInt("rtcmStatus");
                double rtcmEastTemp = data.getDouble("rtcmEast");
                double rtcmNorthTemp = data.getDouble("rtcmNorth");
                double rtcmElevTemp = data.getDouble("rtcmElev");
                int filterNum = data.getInt("filterNum");
                String stationID = data.getString("stationID");
                double stationLon = data.getDouble("stationLon");
                double stationLat = data.getDouble("stationLat");
                double stationAlt = data.getDouble("stationAlt");
                double stationDis = data.getDouble("stationDistance");
                double stationSpaceDis = data.getDouble("stationSpaceDistance");
                double headingAngle = data.getDouble("headingAngle");
                double pitchAngle = data.getDouble("pitchAngle");
                double rollAngle = data.getDouble("rollAngle");

                double laserLat = data.getDouble("laserLat");
                double laserLon = data.getDouble("laserLon");
                double laserAlt = data.getDouble("laserAlt");
                double laserDistance = data.getDouble("laserDistance");
                String laserType = data.getString("laserType");
                double laserPointXInCamera = data.getDouble("laserPointXInCamera");
                double laserPointYInCamera = data.getDouble("laserPointYInCamera");
                double laserPointMultipleInCamera = data.getDouble("laserPointMultipleInCamera");
                double laserRoll = data.getDouble("laserRoll");
                double laserPitch = data.getDouble("laserPitch");
                double laserHeading = data.getDouble("laserHeading");
                double laserModuleLat = data.getDouble("laserModuleLat");
                double laserModuleLon = data.getDouble("laserModuleLon");
                double laserModuleAlt = data.getDouble("laserModuleAlt");

                // The rtcm values are copied because the branches below may overwrite rtcmEast,
                // rtcmNorth and rtcmElev, while the untouched Temp originals are what the
                // location's Rtcm fields report.
                double rtcmEast = rtcmEastTemp;
                double rtcmElev = rtcmElevTemp;
                double rtcmNorth = rtcmNorthTemp;

                // When rtcmStatus is 0, the RTCM plane coordinates are kept as east/north/height
                // and the geodetic position is derived from them. transformNEH2BLH takes north
                // before east, and its result holds longitude in X, latitude in Y and altitude in
                // Z, so the bundle's lat, lon and alt are discarded.
                if (rtcmStatus == 0)
                {
                    Coordinate coordinate = CoordTransformService.getInstance().transformNEH2BLH(rtcmNorth,rtcmEast,rtcmElev);
                    lat=coordinate.getY();
                    lon=coordinate.getX();
                    alt=coordinate.getZ();
                }
                else if(GnssServiceUtils.isInit &&(AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()|| TiltStatusManager.INSTANCE.deviceHasOpenTilt())
                        && tcmState != 0)
                {
                    // Reached only with a nonzero rtcmStatus, an initialised service, tilt enabled
                    // in settings or on the device, and a nonzero tcmState. The tilt-compensated
                    // position replaces lat, lon and alt, and east/north/height are recomputed
                    // from it, with X as east and Y as north. If tcmState is 0, this branch is
                    // skipped even with tilt on.
                    CoordTransformService mCoordTransformService = CoordTransformService.getInstance();
                    lat = tcmLat;
                    lon = tcmLon;
                    alt = tcmAlt;
                    Coordinate coordinate = mCoordTransformService.transformBLH2NEH(lat, lon, alt);
                    rtcmNorth = coordinate.getY();
                    rtcmEast = coordinate.getX();
                    rtcmElev = coordinate.getZ();
                } else {
                    // Otherwise the bundle's own lat, lon, alt and e, n, h pass through unchanged,
                    // and the rtcm plane values are not used for east/north/height.
                    rtcmElev = h;
                    rtcmEast = e;
                    rtcmNorth = n;
                }

                SdkGnssLocation sdkGnssLocation = new SdkGnssLocation();
                sdkGnssLocation.setEngine(engine);
                sdkGnssLocation.setLon(lon);
                sdkGnssLocation.setLat(lat);
                sdkGnssLocation.setAlt(alt);
                sdkGnssLocation.setoAlt(oAlt);
                sdkGnssLocation.setTcmLat(tcmLat);
                sdkGnssLocation.setTcmlon(tcmLon);
                sdkGnssLocation.setTcmAlt(tcmAlt);
                sdkGnssLocation.setTcmState(tcmState);
                sdkGnssLocation.setE(rtcmEast);
                sdkGnssLocation.setN(rtcmNorth);
                sdkGnssLocation.setH(rtcmElev);
                sdkGnssLocation.setSolutionState(solutionState);
                sdkGnssLocation.setUtcTime(utcTime);
                sdkGnssLocation.setPdop(pdop);
                sdkGnssLocation.setHdop(hdop);
                sdkGnssLocation.setVdop(vdop);
                sdkGnssLocation.setDiffAge(diffAge);
                sdkGnssLocation.setLockSatNum(lockSatNum);
                sdkGnssLocation.setHrms(hrms);
                sdkGnssLocation.setVrms(vrms);
                sdkGnssLocation.setViewSatNum(viewSatNum);
                sdkGnssLocation.setRtcmStatus(rtcmStatus);
                // Unlike setE, setN and setH just above, these always receive the bundle's rtcm
                // values, so the two sets can differ whenever the tilt or default branch ran.
                sdkGnssLocation.setRtcmEast(rtcmEastTemp);
                sdkGnssLocation.setRtcmNorth(rtcmNorthTemp);
                sdkGnssLocation.setRtcmElev(rtcmElevTemp);
                sdkGnssLocation.setFilterNum(filterNum);
                sdkGnssLocation.setStationID(stationID);
                sdkGnssLocation.setStationLon(stationLon);
                sdkGnssLocation.setStationLat(stationLat);
                sdkGnssLocation.setStationAlt(stationAlt);
                sdkGnssLocation.setStationDis(stationDis);
                sdkGnssLocation.setStationSpaceDis(stationSpaceDis);
                sdkGnssLocation.setRollAngle(rollAngle);
                sdkGnssLocation.setPitchAngle(pitchAngle);
                sdkGnssLocation.setHeadingAngle(headingAngle);

                sdkGnssLocation.setLaserLat(laserLat);
                sdkGnssLocation.setLaserLon(laserLon);
                sdkGnssLocation.setLaserAlt(laserAlt);
                sdkGnssLocation.setLaserDistance(laserDistance);
                sdkGnssLocation.setLaserType(laserType);
                sdkGnssLocation.setLaserPointXInCamera(laserPointXInCamera);
                sdkGnssLocation.setLaserPointYInCamera(laserPointYInCamera);
                sdkGnssLocation.setLaserPointMultipleInCamera(laserPointMultipleInCamera);
                sdkGnssLocation.setLaserRoll(laserRoll);
                sdkGnssLocation.setLaserPitch(laserPitch);
                sdkGnssLocation.setLaserHeading(laserHeading);
                sdkGnssLocation.setLaserModuleLat(laserModuleLat);
                sdkGnssLocation.setLaserModuleLon(laserModuleLon);
                sdkGnssLocation.setLaserModuleAlt(laserModuleAlt);


                // Runs last, on the UI thread, with a fresh object built for this bundle alone.
                onGarnoVexDeviceLocation(sdkGnssLocation);
            }
        });
    }

    /**
     * The only callback without a default; it receives one newly built location for each
     * onDataChanged run that completes.
     */
    void onGarnoVexDeviceLocation(SdkGnssLocation location);

}
