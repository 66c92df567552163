/*
 * Computes a surveyed NEh point from the current station and a measurement held in one
 * ExtendedSurveyRecord, shared through a singleton. measureDistance loads a base measurement and a
 * position snapshot, at most once per 500 ms, and sets distance mode. updateAzimuth then
 * recomputes the same record from a new azimuth and pitch. getCoordinate returns the record's
 * result only while the mode is not null, and reset sets it back to null.
 */
package com.melvilor.device.location;

import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.CommandSender;
import com.melvilor.software.setting.SurveyMath;
import com.melvilor.survey.function.GpsStatus2;
import com.melvilor.survey.record.ExtendedSurveyRecord;

import survey.intersection.AntennaType;
import survey.intersection.CoordinateHolder;
import survey.intersection.SurveyMode;

/**
 * 测量定位器
 */
public class SurveyLocator {

    private static SurveyLocator instance = null;

    /**
     * Updated only when a measurement actually runs, so rejected calls do not push back the 500 ms
     * window.
     */
    long lastMeasureTime           = 0;  // 上次测量时间戳
    private SurveyMode mode        = SurveyMode.MODE_SURVEY_NULL;
    private ExtendedSurveyRecord surveyRecord = new ExtendedSurveyRecord(); // 测量记录

    /**
     * 获取单例实例
     */
    public static SurveyLocator getInstance() {
        if (instance == null) {
            instance = new SurveyLocator();
            // reset puts the new instance in the null mode with zero angles.
            instance.reset();
        }
        return instance;
    }

    /**
     * 获取当前测量坐标
     * @return NEh 坐标，若模式为空则返回 null
     */
    public tagNEhCoord getCoordinate() {
        if (mode == SurveyMode.MODE_SURVEY_NULL) {
            return null;
        }
        return surveyRecord.getResult();
    }

    /**
     * 获取测量记录
     */
    public ExtendedSurveyRecord getSurveyRecord() {
        return surveyRecord;
    }

    /**
     * 获取测量模式
     */
    public SurveyMode getMode() {
        return mode;
    }

    /**
     * 重置测量器状态
     */
    public void reset() {
        mode = SurveyMode.MODE_SURVEY_NULL;
        surveyRecord.measurement.azimuth = 0.0;
        surveyRecord.measurement.pitch = 0.0;
    }

    /**
     * 更新方位角
     * @param azimuth 方位角（度）
     * @param pitch 俯仰角（度）
     * @return 是否成功更新
     */
    public boolean updateAzimuth(double azimuth, double pitch) {
        // Angles unchanged within 1e-8 return false without recomputing; right after reset, a call
        // with 0 and 0 is ignored this way.
        if (Math.abs(surveyRecord.measurement.azimuth - azimuth) < 1e-8
            && Math.abs(surveyRecord.measurement.pitch - pitch) < 1e-8)
            return false;

        // Switches to azimuth mode only when a mode is already set, so this method alone never
        // moves the locator out of the null mode.
        if (mode != SurveyMode.MODE_SURVEY_NULL) {
            mode = SurveyMode.MODE_SURVEY_AZIMUTH;
        }

        // A pitch near 0 or 180 degrees would make the slope distance blow up. The call returns
        // false before storing the new angles, so the same values are tried again next time.
        if (Math.abs(Math.sin(pitch * Math.PI / 180.0)) < 0.0001) {
            return false;
        }

        // 计算测量坐标
        double CosRollAngle = surveyRecord.measurement.verticalDistance;
        surveyRecord.setStation(SurveyMath.getCurrentPoint());

        // Example: verticalDistance 2.0 and pitch 30 give slope 4.0 and horizontal 3.464. A pitch
        // of −30 gives the same slope because the sine is taken as an absolute value.
        surveyRecord.measurement.type = AntennaType.TYPE_VERTICAL;
        surveyRecord.measurement.azimuth = azimuth;
        surveyRecord.measurement.pitch   = pitch;

        // 斜距 b = C / sin(俯仰角)
        surveyRecord.measurement.slopeDistance
            = CosRollAngle / Math.abs(Math.sin(pitch * Math.PI / 180.0));
        // 水平距离 d = b * cos(俯仰角)
        surveyRecord.measurement.horizontalDistance
            = surveyRecord.measurement.slopeDistance * Math.cos(pitch * Math.PI / 180.0);

        surveyRecord.calculate();

        return true;
    }

    /**
     * 测量距离（约500ms更新一次）
     * @param baseCoord 基准坐标
     * @return 测量坐标，若距上次测量不到500ms或基准为空则返回 null
     */
    public tagNEhCoord measureDistance(CoordinateHolder baseCoord) {
        long curTime = System.currentTimeMillis();
        // Returns null when called within 500 ms of the last run or with no base coordinate.
        if (curTime - lastMeasureTime < 500 || baseCoord == null) {
            return null;
        }
        lastMeasureTime = System.currentTimeMillis();

        mode = SurveyMode.MODE_SURVEY_DISTANCE;

        surveyRecord.setStation(SurveyMath.getCurrentPoint());

        surveyRecord.measurement.copyFrom(baseCoord);

        // 获取位置快照
        if (GpsStatus2.getInstance().getCurrentItem() != null
            && CommandSender.getInstance().isConnected()
            && SolutionLocation.getInstance().checkFixTimeout()) {
            // A snapshot and the current tilt setting are used only when there is a current GPS
            // item, the device is connected and checkFixTimeout passes. Otherwise the record is
            // computed with no snapshot and tilt off.
            surveyRecord.tiltEnabled
                = CommandSender.getInstance().isTiltEnabled();
            surveyRecord.setSnapshot(SolutionLocation.getInstance().createSnapshot(false));
        } else {
            surveyRecord.tiltEnabled = false;
            surveyRecord.setSnapshot(null);
        }

        surveyRecord.calculate();

        return surveyRecord.getResult();
    }
}
