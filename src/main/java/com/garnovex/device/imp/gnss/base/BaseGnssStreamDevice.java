/*
 * Adds a timed data sync and RTCM routing to GNSS devices that read from a stream. A
 * java.util.Timer fires every mInterval ms and posts notifyDataChanged on the GNSS data to the
 * main looper, so data listeners run on the main thread. setDataSyncInterval restarts the timer
 * with a new period, and disconnect stops it. Differential data goes to each parser that accepts
 * RTCM, then to the NMEA parser, then to the device.
 */
package com.garnovex.device.imp.gnss.base;

import android.os.Handler;
import android.os.Looper;

import com.garnovex.device.Device;
import com.garnovex.device.base.data.Parser;
import com.garnovex.device.imp.gnss.content.GnssContent;
import com.garnovex.device.imp.gnss.parser.Nmea0183DataParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public abstract class BaseGnssStreamDevice extends BaseGnssDevice {
    protected Device mStreamDevice;

    /**
     * The default period gives one data notification per second.
     */
    protected int mInterval = 1000;// ms

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Timer timer = new Timer();
    private TimerTask dataSyncTask = new DataSyncTask();

    protected class DataSyncTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the timer's own thread, so the notification is handed to the main
            // thread.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    getGnssData().notifyDataChanged();
                }
            });
        }
    }

    @Override
    public void disconnect() {
        stopReadTimer();
        super.disconnect();
    }

    @Override
    public void sendDifferentialData(byte[] bDifferentialData) {

        List<Parser> list;
        // The list is copied under its lock, so parsing runs without holding the lock.
        synchronized (mParserList) {
            list = new ArrayList<>(mParserList);
        }
        for (Parser parser : list) {
            if (parser.isUsefulRTCM()) {
                parser.parseRTCM(bDifferentialData, bDifferentialData.length);
            }
        }

        mNmea0183DataParser.parseRTCM(bDifferentialData, bDifferentialData.length);
        sendData(bDifferentialData);// 发送到设备
    }

    @Override
    public void setDataSyncInterval(int dataSyncInterval) {
        mInterval = dataSyncInterval;
        // The old timer is stopped first, so two timers never run at once.
        stopReadTimer();
        startReadTimer();
    }

    @Override
    public void setNmeaParseType(int nmeaParseType) {
        if(mContent!=null) {
            // Only 10 and 94 to 99 are accepted; any other value, such as 50, is replaced by the
            // type already stored in mContent.
            if(nmeaParseType!=10 && (nmeaParseType<94 || nmeaParseType>99)){
                nmeaParseType = mContent.getNmeaParseType();
            }
            mContent.setNmeaParseType(nmeaParseType);
            if(mNmea0183DataParser!=null) {
                mNmea0183DataParser.setParseType(nmeaParseType);
            }
        }
    }

    protected void startReadTimer() {
        if (mInterval > 0) {
            // A new Timer is made each time, because a cancelled java.util.Timer cannot schedule
            // again.
            timer = new Timer();
            dataSyncTask = new DataSyncTask();
            timer.schedule((TimerTask) dataSyncTask, 0, mInterval);
        } else {
            // A zero or negative interval turns the sync off instead of scheduling.
            stopReadTimer();
        }
    }

    protected void stopReadTimer() {
        if (timer != null) {
            timer.cancel();
            dataSyncTask = null;
            timer = null;
        }
    }
}
