/*
 * Averages several fixed-solution samples taken one second apart, the count coming from the
 * smoothing-time preference. Each run reads the device data through getCoordinate, skips missing
 * or 0,0 positions, ends the session on any solution type other than 4, and otherwise adds the
 * sample and reposts itself until the count is reached. Positions come from RTCM-provided NEH when
 * rtcmStatus is 0, otherwise from tilt-compensated or raw BLH.
 */
package com.garnovex.sdk4business.collect;

import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.test.R;

import org.locationtech.jts.geom.Coordinate;

public class SmoothCollector extends Collector {

    /**
     * 从当前设备里面获取当前的坐标。
     * @return 点位坐标或者NULL。
     */
    private CurrentCoordinate getCoordinate() {
        Nmea0183Data aclocationData = GnssDeviceUtils.getNmea0183Data();
        if (aclocationData == null) {
            return null;
        }
        CurrentCoordinate local_coordinate = new CurrentCoordinate();
        local_coordinate.setSolutionType(aclocationData.solutionState);
        local_coordinate.setUtcTime(aclocationData.utcTime);
        local_coordinate.setSatInSolution(aclocationData.lockSatNum);
        local_coordinate.setSatInView(aclocationData.viewSatNum);
        local_coordinate.setHeightOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());
        local_coordinate.setInputHeightOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());

        // rtcmStatus 为 0 时使用 RTCM 给出的 NEH 坐标，并反算出 BLH
        if (aclocationData.rtcmStatus == 0) {
            // Here NEH is taken as given and BLH is derived by the inverse transform, the opposite
            // direction to the else branch.
            local_coordinate.setNorth(aclocationData.rtcmNorth);
            local_coordinate.setEast(aclocationData.rtcmEast);
            local_coordinate.setHigh(aclocationData.rtcmElev);

            Coordinate coordinateBLH=CoordTransformService.getInstance().transformNEH2BLH(aclocationData.rtcmNorth,aclocationData.rtcmEast,aclocationData.rtcmElev);
            local_coordinate.setLatitude(coordinateBLH.getY());
            local_coordinate.setLongitude(coordinateBLH.getX());
            local_coordinate.setAltitude(coordinateBLH.getZ());
        } else {
            Coordinate coordinateBLH = new Coordinate();

            // Tilt coordinates are used only when tilt is enabled in settings or on the device and
            // the data reports a tilt measurement.
            if ((AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt() ||
                    TiltStatusManager.INSTANCE.deviceHasOpenTilt()) && (aclocationData.tiltMeasureFlag != 0)) {
                // A zero tilt latitude or longitude means no tilt result, so the raw receiver
                // position is used instead.
                if ((aclocationData.tcmLat != 0.0) && (aclocationData.tcmLon != 0.0)) {
                    coordinateBLH.setX(aclocationData.tcmLon);
                    coordinateBLH.setY(aclocationData.tcmLat);
                    coordinateBLH.setZ(aclocationData.tcmAlt);
                } else {
                    coordinateBLH.setX(aclocationData.lon);
                    coordinateBLH.setY(aclocationData.lat);
                    coordinateBLH.setZ(aclocationData.alt);
                }
            } else {
                coordinateBLH.setX(aclocationData.lon);
                coordinateBLH.setY(aclocationData.lat);
                coordinateBLH.setZ(aclocationData.alt);
            }

            local_coordinate.setLatitude(coordinateBLH.y);
            local_coordinate.setLongitude(coordinateBLH.x);
            local_coordinate.setAltitude(coordinateBLH.z);
            Coordinate coordinateNEH = CoordTransformService.getInstance().transformBLH2NEH(coordinateBLH);
            local_coordinate.setNorth(coordinateNEH.y);
            local_coordinate.setEast(coordinateNEH.x);
            local_coordinate.setHigh(coordinateNEH.z);
        }

        local_coordinate.setHRMS(aclocationData.hrms);
        local_coordinate.setVRMS(aclocationData.vrms);
        local_coordinate.setPDOP(aclocationData.pdop);
        local_coordinate.setHDOP(aclocationData.hdop);
        local_coordinate.setVDOP(aclocationData.vdop);
        local_coordinate.setTypeOfSave(2);
        local_coordinate.setInputHeightOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHigh());
        return local_coordinate;
    }

    @Override
    protected long getCollectDelay() {
        return 1000;
    }

    @Override
    protected int getSmoothTimes() {
        // Read from preferences on every call, so addPoint and continueCollect see a changed
        // setting during a session.
        return AppPrefs.getInstance(DataSourceGlobalUtil.application).getSmoothingTime();
    }

    @Override
    public boolean isRunning() {
        return !stop;
    }

    /**
     * 多次采点之后进入本函数，用于平滑点结果处理。
     */
    public void complete() {
        DataSourceGlobalUtil.handler.removeCallbacks(this); // 先移除所有可能的待执行
        stop = true;
        // Unlike the base method, this keeps the samples and plays no sound; start clears them
        // before the next session.
        result = SmoothUtils.AverageCoordinate(coordinates);
        if (listener != null) {
            listener.onComplete(result);
        }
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
            continueCollect();
            return;
        }
        // 非固定解时停止采集并提示
        if (coordinate.getSolutionType() != 4) {
            // E.g. with 5 smoothing times, a float solution on the third sample ends the session
            // with result averaged from the first two.
            unfixedSolution();
            SoundManager.getInstance().playUnfixedSolutionSound();
            showLimitDialog(R.string.sth_sdk_not_fixed_tips);
            return;
        }

        addPoint();
        // Trace for 5 smoothing times: start posts run at once, each accepted sample reposts after
        // 1000 ms, and the fifth addPoint completes, so the session lasts about 4 seconds when
        // every sample is valid.
        continueCollect();
    }

    public void start() {
        stop = false;
        // Clearing here discards samples that complete left behind, so each session averages only
        // its own.
        coordinates.clear();
        checkLimit = true;
        showTips = true;
        DataSourceGlobalUtil.handler.post(this);
        if(listener != null) {
            listener.onStart();
        }
    }
}
