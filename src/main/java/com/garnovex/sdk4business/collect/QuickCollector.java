/*
 * Takes a single position sample from the GNSS device and finishes: getSmoothTimes is 1, so the
 * first accepted sample completes the session. getCoordinate copies the latest NMEA data into a
 * CurrentCoordinate, taking the laser-measured point instead of the antenna position when the
 * laser is on in LaserSurvey mode, and converts it to north/east/height. run retries with no delay
 * while data is missing and stops the session with a warning dialog when the solution type is not
 * 4.
 */
package com.garnovex.sdk4business.collect;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.test.R;

import org.locationtech.jts.geom.Coordinate;

public class QuickCollector extends Collector {

    /**
     * 从当前设备里面获取当前的坐标。
     *
     * @return 点位坐标或者NULL。
     */
    private CurrentCoordinate getCoordinate() {
        // A null here means no data yet; run treats it as a retry, not a failure.
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        if (nmea0183Data == null) {
            return null;
        }
        CurrentCoordinate local_coordinate = new CurrentCoordinate();
        local_coordinate.setSolutionType(nmea0183Data.solutionState);
        local_coordinate.setUtcTime(nmea0183Data.utcTime);
        local_coordinate.setSatInSolution(nmea0183Data.lockSatNum);
        local_coordinate.setSatInView(nmea0183Data.viewSatNum);
        local_coordinate.setHeightOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());
        local_coordinate.setInputHeightOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());

        // Same condition CollectManager uses to pick this collector, rechecked on every sample.
        if (TiltStatusManager.INSTANCE.userHasOpenLaser() &&
                DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LaserSurvey) {
            //激光坐标数据
            local_coordinate.setLaserLatitude(nmea0183Data.laserLat);
            local_coordinate.setLaserLongitude(nmea0183Data.laserLon);
            local_coordinate.setLaserAltitude(nmea0183Data.laserAlt);
            local_coordinate.setLaserDistance(nmea0183Data.laserDistance);
            local_coordinate.setLaserType(nmea0183Data.laserType);

            local_coordinate.setLaserPointXInCamera(nmea0183Data.laserPointXInCamera);
            local_coordinate.setLaserPointYInCamera(nmea0183Data.laserPointYInCamera);
            local_coordinate.setLaserPointMultipleInCamera(nmea0183Data.laserPointMultipleInCamera);

            local_coordinate.setLaserRoll(nmea0183Data.laserRoll);
            local_coordinate.setLaserPitch(nmea0183Data.laserPitch);
            local_coordinate.setLaserHeading(nmea0183Data.laserHeading);

            local_coordinate.setLaserModuleLat(nmea0183Data.laserModuleLat);
            local_coordinate.setLaserModuleLon(nmea0183Data.laserModuleLon);
            local_coordinate.setLaserModuleAlt(nmea0183Data.laserModuleAlt);

            // The laser point also fills the main latitude, longitude and altitude, so the NEH
            // conversion below and any later averaging use the laser target rather than the
            // antenna.
            local_coordinate.setLatitude(nmea0183Data.laserLat);
            local_coordinate.setLongitude(nmea0183Data.laserLon);
            local_coordinate.setAltitude(nmea0183Data.laserAlt);

            // The JTS Coordinate takes x as longitude, y as latitude and z as altitude here; the
            // result maps y to north and x to east.
            Coordinate coordinateNEH = CoordTransformService.getInstance().transformBLH2NEH(new Coordinate(local_coordinate.getLongitude(), local_coordinate.getLatitude(), local_coordinate.getAltitude()));
            local_coordinate.setNorth(coordinateNEH.y);
            local_coordinate.setEast(coordinateNEH.x);
            local_coordinate.setHigh(coordinateNEH.z);
        } else {
            local_coordinate.setLatitude(nmea0183Data.lat);
            local_coordinate.setLongitude(nmea0183Data.lon);
            local_coordinate.setAltitude(nmea0183Data.alt);
            Coordinate coordinateNEH = CoordTransformService.getInstance().transformBLH2NEH(new Coordinate(local_coordinate.getLongitude(), local_coordinate.getLatitude(), local_coordinate.getAltitude()));
            local_coordinate.setNorth(coordinateNEH.y);
            local_coordinate.setEast(coordinateNEH.x);
            local_coordinate.setHigh(coordinateNEH.z);
        }

        local_coordinate.setHRMS(nmea0183Data.hrms);
        local_coordinate.setVRMS(nmea0183Data.vrms);
        local_coordinate.setPDOP(nmea0183Data.pdop);
        local_coordinate.setHDOP(nmea0183Data.hdop);
        local_coordinate.setVDOP(nmea0183Data.vdop);
        local_coordinate.setTypeOfSave(2);
        // Repeats the antenna height set above with the same value.
        local_coordinate.setInputHeightOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());
        return local_coordinate;
    }

    @Override
    protected long getCollectDelay() {
        // Zero delay makes each retry run on the next handler turn, so missing data is polled as
        // fast as the handler allows.
        return 0;
    }

    @Override
    protected int getSmoothTimes() {
        return 1;
    }

    @Override
    public void run() {
        coordinate = getCoordinate();
        if (coordinate == null) {
            continueCollect();
            return;
        }
        // 没有这个数据
        if (coordinate.getLatitude() == 0 && coordinate.getLongitude() == 0) {
            // A 0,0 position counts as no data and is retried.
            continueCollect();
            return;
        }
        // 非固定解时停止采集并提示
        if (coordinate.getSolutionType() != 4) {
            // unfixedSolution runs before the dialog, so the session is already stopped and
            // pending posts removed when the user sees the tip.
            unfixedSolution();
            SoundManager.getInstance().playUnfixedSolutionSound();
            showLimitDialog(R.string.sth_sdk_not_fixed_tips);
            return;
        }

        addPoint();
        // After the single sample, addPoint has already completed and set stop, so this call
        // returns without reposting.
        continueCollect();
    }

    @Override
    public void start() {
        // Stop is cleared before posting so the first run's continueCollect is not blocked.
        stop = false;
        checkLimit = true;
        showTips = true;
        DataSourceGlobalUtil.handler.post(this);
        if(listener != null) {
            listener.onStart();
        }
    }
}
