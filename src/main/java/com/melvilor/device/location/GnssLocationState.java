/*
 * Keeps the app-wide current GNSS fix, extending tagGnssLocation2Item with derived BLH and NEh
 * coordinates and a time offset. updateFromItem is the entry point: it copies a new item, halves
 * the RMS values for one device factory and computes timeOffset. It then calls updateCoordinates
 * to build blhCoord and converts that into nehCoord using the fix's date. The getters return the
 * stored coordinate objects themselves, so their values change with each update, and getDateTime2
 * applies the last timeOffset.
 */
package com.melvilor.device.location;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.command.DeviceFactoryType;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocation2Item;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.config.ConnectState;
import com.melvilor.software.setting.PositionSolution;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.SettingsHolder;
import java.sql.Date;
import java.util.Calendar;

/**
 * GNSS 位置状态管理类，缓存和管理 GNSS 解算结果
 */
public class GnssLocationState extends tagGnssLocation2Item {

    /**
     * Both coordinate objects are refilled in place by updateFromItem, and getBLHCoord and
     * getNEhCoord return these same objects.
     */
    protected tagBLHCoord blhCoord = new tagBLHCoord();
    protected tagNEhCoord nehCoord = new tagNEhCoord();
    /**
     * Milliseconds that getDateTime2 adds to the fix time, recomputed on each updateFromItem.
     */
    protected int timeOffset = 0;

    private static GnssLocationState instance = null;

    /**
     * Created on the first call; reset clears this object instead of replacing it.
     */
    public static GnssLocationState getInstance() {
        if (instance == null) {
            instance = new GnssLocationState();
        }
        return instance;
    }

    /**
     * 更新 GNSS 解算结果
     */
    public void updateCoordinates() {
        // Starts from the raw fix, adds the project's position-solution offset when one is
        // enabled, then always subtracts the configured antenna height. For example, height 50.0
        // with offset 0.2 and antenna 1.8 gives 48.4.
        blhCoord.setLatitude(this.getLatitude());
        blhCoord.setLongitude(this.getLongitude());
        blhCoord.setHeight(this.getAltitude());

        PositionSolution positionSolution = ProjectData.getPositionSolution();
        if (positionSolution != null && positionSolution.isEnabled()) {
            blhCoord.setLatitude(blhCoord.getLatitude() + positionSolution.offset.getLatitude());
            blhCoord.setLongitude(blhCoord.getLongitude() + positionSolution.offset.getLongitude());
            blhCoord.setHeight(blhCoord.getHeight() + positionSolution.offset.getHeight());
        }

        blhCoord.setHeight(blhCoord.getHeight() - SettingsHolder.getAntennaSetting().getHeight());
    }

    /**
     * 获取加上时间偏移后的时间
     */
    public tagDateTime getDateTime2() {

        // Calendar months are zero-based, hence the −1 here and the +1 when reading back. The
        // shift can roll over into the next day or year: 23:30 plus 3,600,000 ms becomes 00:30 the
        // next day. Milliseconds come from the stored time, not from the calendar.
        tagDateTime timeA = this.getDateTime();
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(timeA.getYear(), timeA.getMonth() - 1, timeA.getDay(), timeA.getHour(),
                timeA.getMinute(), timeA.getSecond());
        Date curTime = new Date(rightNow.getTime().getTime() + timeOffset);
        Calendar cal = Calendar.getInstance();
        cal.setTime(curTime);

        tagDateTime timeBaseTime = new tagDateTime();
        timeBaseTime.setYear(cal.get(Calendar.YEAR));
        timeBaseTime.setMonth(cal.get(Calendar.MONTH) + 1);
        timeBaseTime.setDay(cal.get(Calendar.DAY_OF_MONTH));
        timeBaseTime.setHour(cal.get(Calendar.HOUR_OF_DAY));
        timeBaseTime.setMinute(cal.get(Calendar.MINUTE));
        timeBaseTime.setSecond(cal.get(Calendar.SECOND));
        timeBaseTime.setMillisecond(timeA.getMillisecond());
        return timeBaseTime;
    }

    /**
     * 获取 NEh 坐标
     */
    public tagNEhCoord getNEhCoord() {
        return nehCoord;
    }

    /**
     * 获取解算状态文本描述
     */
    public String getSolutionText() {
        String sLocationType;

        switch (getSolutionType()) {
            case FIX_TYPE_OUTDATE:
                sLocationType = AppContext.getString(R.string.string_device_expired);
                break;
            case FIX_TYPE_NO_DATA:
                sLocationType = AppContext.getString(R.string.string_solution_no_data);
                break;
            case FIX_TYPE_INVALID:
                sLocationType = AppContext.getString(R.string.string_solution_no_signal);
                break;
            case FIX_TYPE_GPS:
                sLocationType = AppContext.getString(R.string.string_solution_single);
                break;
            case FIX_TYPE_DGPS:
                sLocationType = AppContext.getString(R.string.string_solution_dgnss);
                break;
            case FIX_TYPE_FRTK:
                sLocationType = AppContext.getString(R.string.string_solution_float);
                break;
            case FIX_TYPE_FIXED:
                sLocationType = AppContext.getString(R.string.string_solution_fixed);
                break;
            case FIX_TYPE_FIXEDPOS:
                sLocationType = AppContext.getString(R.string.string_solution_base);
                break;
            case FIX_TYPE_PPP:
                sLocationType = AppContext.getString(R.string.string_solution_ppp);
                break;
            default:
                // Unlisted solution types show their numeric code as text.
                sLocationType = StringUtils2.toText(getSolutionType().getCode());
        }

        return sLocationType;
    }

    /**
     * 获取 BLH 坐标
     */
    public tagBLHCoord getBLHCoord() {
        return blhCoord;
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Clears the shared instance that getInstance returns, so callers holding it keep a valid
        // reference.
        if (instance == null) {
            instance = new GnssLocationState();
        } else {
            instance.clear();
        }
    }

    /**
     * 从 tagGnssLocation2Item 更新数据
     */
    public void updateFromItem(tagGnssLocation2Item item) {
        System.currentTimeMillis();
        super.copyFrom(item);
        // For the AllyNav factory type the copied Hrms and Vrms are halved, e.g. 0.04 becomes
        // 0.02.
        if (ConnectState.getInstance().getFactoryType() == DeviceFactoryType.TYPE_FACTORY_ALLYNAV) {
            this.setHrms((float) (item.getHrms() * 0.5));
            this.setVrms((float) (item.getVrms() * 0.5));
        }

        tagDateTime timeA = this.getDateTime();
        Calendar rightNow = Calendar.getInstance();
        rightNow.set(timeA.getYear(), timeA.getMonth() - 1, timeA.getDay(), timeA.getHour(),
                timeA.getMinute(), timeA.getSecond());
        timeOffset = NumberParser.getTimeOffset(rightNow);

        // updateCoordinates must run first because convertToNEh reads blhCoord; the fix's year,
        // month and day are passed along with it.
        updateCoordinates();
        CoordSystemSettings.getInstance().convertToNEh(blhCoord, nehCoord, timeA.getYear(), timeA.getMonth(),
                timeA.getDay());
    }
}
