/*
 * Implements TotalStation by forwarding device calls to a LeicaConnector and by keeping option
 * flags in a SettingsStore record under key 1. Every flag getter and setter reloads that record,
 * and some setters then send a named text command through the connector. Readings are polled:
 * startAngle and startSurvey each start a Timer that fires every 20 ms on its own thread and post
 * results to the main looper, where the data listener receives them. The timers are static, so all
 * instances share them, and each start cancels the previous one. disconnect stops angle polling,
 * then resets flags, shuts down and unbinds on a background thread.
 */
package app.leica.station;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.garnovex.station.TotalStation;

import app.leica.station.settings.Setting;
import app.leica.station.settings.SettingsStore;

import java.util.Timer;
import java.util.TimerTask;

public class LeicaStation implements TotalStation {
    /**
     * Shared across all instances, so starting polling on one station cancels and replaces
     * another's timer. Null means no polling of that kind is running.
     */
    public static Timer angleTimer, surveyTimer;
    public LeicaConnector connector;
    /**
     * Bound to the main looper, so data listener calls run on the main thread whatever thread
     * produced the reading.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public OnDataReceiveListener dataListener;
    /**
     * Counts non-null readings in the current survey; it is reset by startSurvey and stopSurvey
     * and compared against times in SurveyTask.
     */
    public int surveyCount = 0;

    /**
     * Reassigned by almost every method. SurveyTask reads this field on each tick, so a setter
     * call during a survey changes the stop rule it uses.
     */
    public Setting currentSetting;
    public SettingsStore settingsStore;

    public LeicaStation(Context context) {
        connector = new LeicaConnector(context);
        settingsStore = new SettingsStore(context);
    }

    @Override
    public double[] getStationInfo() {
        // Result order: positions 0 to 2 copy station data 0 to 2, position 3 comes from
        // getStationHeight, and position 4 is station data 3. For example, data [x, y, z, w] with
        // height h gives [x, y, z, h, w].
        double[] stationInfo = new double[5];
        double stationData[] = connector.getStationData();
        stationInfo[0] = (stationData[0]);
        stationInfo[1] = (stationData[1]);
        stationInfo[2] = (stationData[2]);
        stationInfo[3] = (connector.getStationHeight());
        stationInfo[4] = (stationData[3]);
        return stationInfo;
    }

    @Override
    public String getSN() {
        return connector.getSN();
    }

    @Override
    public double[] getBacksignInfo() {
        // Positions 0 to 2 copy the back point and position 3 takes getBacksightHeight, which is
        // NaN when that call cannot be made.
        double backInfo[] = new double[4];
        double temp[] = connector.getBacksignPoint();
        backInfo[0] = (temp[0]);
        backInfo[1] = (temp[1]);
        backInfo[2] = (temp[2]);
        backInfo[3] = connector.getBacksightHeight();
        return backInfo;
    }

    @Override
    public boolean isConnected() {

        return connector.isConnected();
    }

    @Override
    public void setOnTotalStationConnectListener(OnTotalStationConnectListener connectListener) {

        connector.setConnectListener(connectListener);
    }

    @Override
    public void setSurveyBackPoint(double[] point) {
        connector.setSurveyBackPoint(point);
    }

    @Override
    public void setDeviceHeight(double height) {
        connector.setDeviceHeight(height);
    }

    @Override
    public void setTargetHeight(double height) {
        connector.setTargetHeight(height);
    }

    @Override
    public void setAzimuth(double azimuth) {
        // The value is passed before the Setting_Azimuth command; while unbound, both calls are
        // silently skipped.
        connector.setAzimuth(azimuth);
        connector.sendCommand("Setting_Azimuth");
    }

    @Override
    public void switchFace() {
        connector.switchFace();
    }

    @Override
    public void startAngle() {

        // Returns quietly until the asynchronous bind has delivered a proxy, so calling right
        // after connect() does nothing.
        if (connector.getService() == null) {
            return;
        }
        connector.sendCommand("Survey_Angle");
        // Cancelling first keeps at most one angle timer alive.
        cancelAngleTimer();
        angleTimer = new Timer();
        TimerTask task = new AngleTask();
        // Delay 0 and period 20 polls at once, then about 50 times a second. Timer.schedule is
        // fixed-delay, so a slow remote call stretches the interval.
        angleTimer.schedule(task, 0, 20);
    }

    @Override
    public void stopAngle() {

        // Sent even when unbound, in which case sendCommand drops it; the timer is cancelled
        // either way.
        connector.sendCommand("STOP_ANGLE");
        cancelAngleTimer();
    }

    // 设置参数
    @Override
    public void setSurveyMode(int mode) {
        // Load, change one field, save, so the other stored fields keep their values. Unlike
        // setTarget, no command is sent.
        currentSetting = settingsStore.load(1);
        currentSetting.mode = mode;
        settingsStore.save(1, currentSetting);
    }

    @Override
    public void setSurveyTimes(int times) {
        currentSetting = settingsStore.load(1);
        currentSetting.times = times;
        settingsStore.save(1, currentSetting);
    }

    @Override
    public void setTarget(int target) {
        currentSetting = settingsStore.load(1);
        currentSetting.target = target;
        settingsStore.save(1, currentSetting);
        connector.sendCommand("EDM");
    }

    @Override
    public int getTarget() {
        currentSetting = settingsStore.load(1);
        return currentSetting.target;
    }

    @Override
    public int getSurveyTimes() {
        currentSetting = settingsStore.load(1);
        return currentSetting.times;
    }

    @Override
    public int getSurveyMode() {
        currentSetting = settingsStore.load(1);
        return currentSetting.mode;
    }

    //设置十字丝灯状态
    @Override
    public void setCrossLightEnable(boolean isEnable) {

        currentSetting = settingsStore.load(1);
        if (isEnable) {
            // Stored as 1 or 0; isCrossLightEnable reads true only for 1, so any other stored
            // value reads as false.
            currentSetting.crossLight = 1;
        } else {
            currentSetting.crossLight = 0;
        }
        settingsStore.save(1, currentSetting);
        connector.sendCommand("CrossLight");
    }

    //激光点对中
    @Override
    public void setLaserDownEnable(boolean isEnable) {
        currentSetting = settingsStore.load(1);
        if (isEnable) {
            currentSetting.laserDown = 1;
        } else {
            currentSetting.laserDown = 0;
        }
        settingsStore.save(1, currentSetting);
        connector.sendCommand("LaserDownSetting");
    }

    //激光指向
    @Override
    public void setLaserIndicationEnable(boolean isEnable) {
        currentSetting = settingsStore.load(1);
        if (isEnable) {
            currentSetting.laserIndication = 1;
        } else {
            currentSetting.laserIndication = 0;
        }
        settingsStore.save(1, currentSetting);
        connector.sendCommand("LaserIndication");
    }

    //查询状态
    @Override
    public boolean isCrossLightEnable() {
        currentSetting = settingsStore.load(1);
        return currentSetting.crossLight == 1;
    }

    @Override
    public boolean isLaserDownEnable() {
        currentSetting = settingsStore.load(1);
        return currentSetting.laserDown == 1;
    }

    @Override
    public boolean isLaserIndicationEnable() {
        currentSetting = settingsStore.load(1);
        return currentSetting.laserIndication == 1;
    }

    @Override
    public void setLeicaCallbackListener(OnLeicaCallbackListener leicaListener) {
        connector.setLeicaListener(leicaListener);
    }

    @Override
    public void setOnRotateCallbackListener(OnRotateCallbackListener rotateListener) {
        connector.setRotateListener(rotateListener);
    }

    @Override
    public void sendCMD(Bundle bundle) {
        // The bundle must hold a byte array under data. It is decoded with the platform default
        // charset before being sent as a text command.
        byte data[] = bundle.getByteArray("data");
        String command = new String(data);
        connector.sendCommand(command);
    }

    @Override
    public void sendLeicaCommand(String command) {
        connector.sendLeicaCommand(command);
    }

    @Override
    public void startSurvey() {
        if (connector.getService() == null) {
            return;
        }
        // The count is reset and the record loaded before the timer starts, so the first tick sees
        // a fresh count and the current mode and times. With delay 0, that tick can run while the
        // start calls below are still in progress.
        surveyCount = 0;
        currentSetting = settingsStore.load(1);
        cancelSurveyTimer();
        surveyTimer = new Timer();
        TimerTask task = new SurveyTask();
        surveyTimer.schedule(task, 0, 20);
        connector.prepareSurvey();
        try {
            // Called on the proxy directly, so this catch covers a proxy lost since the check
            // above.
            connector.getService().setMode(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        connector.sendCommand("Survey_Command");
    }

    @Override
    public void connect() {

        // The first call binds. Once bound, a false isConnected opens the server app instead; if
        // bound and connected, it does nothing. The connect listener, not the return of this call,
        // signals readiness.
        if (connector.getService() == null) {
            connector.bindServer();
        } else if (!connector.isConnected()) {
            connector.launchServer();
        }
    }

    @Override
    public void stopSurvey() {

        cancelSurveyTimer();
        surveyCount = 0;
        connector.sendCommand("Stop_Survey");
    }

    public final void cancelSurveyTimer() {
        if (surveyTimer != null) {
            // Timer.cancel stops later runs but lets a run in progress finish, so one last reading
            // may still be posted.
            surveyTimer.cancel();
            surveyTimer = null;
        }
    }

    public final void cancelAngleTimer() {
        if (angleTimer != null) {
            angleTimer.cancel();
            angleTimer = null;
        }
    }

    @Override
    public void disconnect() {
        // Angle polling stops first, and the callback is unregistered on the caller's thread, so
        // no more messages reach listeners once this returns.
        stopAngle();
        if (connector.getService() != null) {
            connector.unregisterCallback();
        }
        // Runs on a new thread so the loads, saves and remote calls in applyDefaults do not block
        // the caller. The service is unbound after those calls, which need its proxy.
        new Thread() {
            @Override
            public void run() {
                applyDefaults();
                connector.unbindServer();
                connector.stopServiceIntent();
            }
        }.start();
    }

    public final void applyDefaults() {
        // Clears the three flags in the store before sending the commands. stopSurvey runs before
        // the last command, so the survey timer is cancelled and Stop_Survey is sent ahead of it.
        currentSetting = settingsStore.load(1);
        currentSetting.laserDown = 0;
        currentSetting.laserIndication = 0;
        currentSetting.crossLight = 0;
        settingsStore.save(1, currentSetting);
        connector.sendCommand("LaserCentering");
        connector.sendCommand("LaserIndication");
        connector.sendCommand("CrossLight");
        connector.sendCommand("DESTROY");
        stopSurvey();
        connector.sendCommand("SHUT_OFF_ElECTRIFY");
    }

    @Override
    public void gotoCoor(double dx, double dy, double dz) {
        connector.gotoCoor(dx, dy, dz);
    }

    @Override
    public void gotoHaAndVa(double dha, double dva) {
        connector.gotoHaAndVa(dha, dva);
    }

    @Override
    public void setStationPoint(double[] point) {
        connector.setStationPoint(point);
    }

    @Override
    public void setOnDataReceiveListener(OnDataReceiveListener dataListener) {
        this.dataListener = dataListener;
    }

    public class AngleTask extends TimerTask {

        @Override
        public void run() {
            // The remote call runs on the timer thread. The listener's null check happens inside
            // the posted runnable, so a listener cleared in between is not called.
            final double angles[] = connector.getAngles();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (angles != null && dataListener != null) {
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("angle", angles);
                        dataListener.onAngleReceive(bundle);
                    }
                }
            });
        }
    }

    public class SurveyTask extends TimerTask {

        /**
         * Captured at construction. startSurvey assigns surveyTimer before creating the task, so
         * this is the timer that runs it.
         */
        private final Timer ownTimer = surveyTimer;

        @Override
        public void run() {
            final double distances[] = connector.getDistances();
            if (distances != null) {
                // The log reads entries 0 to 5, so the array must hold at least six values.
                Log.e("leicaSDK", "distance" + distances[0] + ", " + distances[1] + ", " + distances[2] + ", " + distances[3] + ", "
                        + distances[4] + ", " + distances[5]);
                connector.prepareSurvey();
                surveyCount++;
                // Mode 3 stops after the first non-null reading. Mode 0 stops once the count
                // reaches times: with times 3, readings 1 and 2 continue and reading 3 cancels,
                // and times 0 stops at the first reading. Any other mode polls until stopSurvey.
                if (currentSetting.mode == 3 || (currentSetting.mode == 0 && surveyCount >= currentSetting.times)) {
                    if (ownTimer != null) {
                        ownTimer.cancel();
                    }
                    // The static field is cleared only if it still holds this task's timer, so a
                    // survey restarted meanwhile keeps its own timer.
                    if (surveyTimer == ownTimer) {
                        surveyTimer = null;
                    }
                }
            }
            // Posted even after cancelling, so the reading that ended the survey still reaches the
            // listener.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (distances != null && dataListener != null) {
                        Log.e("leicaSDK", "通知" + distances[0] + ", " + distances[1] + ", " + distances[2] + ", " + distances[3]
                                + ", " + distances[4] + ", " + distances[5]);
                        Bundle bundle = new Bundle();
                        bundle.putDoubleArray("distance", distances);
                        dataListener.onDistanceReceive(bundle);
                    }
                }
            });
        }
    }
}
