/*
 * Holds app-wide static state: activity and application references, a handler, the current work
 * mode and save type, AR display flags, and an AR distance setting. The toast helpers run on the
 * main activity's UI thread, so mainActivity must be set before showToast or getString is called.
 * onTerminate drops the activity, application and toast references. Only the AR distance value is
 * persisted, through SPUtils; the other flags live in memory and reset to their defaults when the
 * process restarts.
 */
package com.garnovex.sdk4business.util;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Handler;
import android.view.Gravity;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.sdk4business.collect.CollectManager;
import com.garnovex.test.R;

public class DataSourceGlobalUtil {
    /**
     * showToast and getString dereference this without a null check.
     */
    public static Activity mainActivity;
    public static Activity currentActivity;
    public static Application application;
    public static boolean mbUseINSTilt;

    public static Handler handler;
    public static double canvasRange = 2000;
    public static WorkModeEnum workMode = WorkModeEnum.PointStake;
    public static SaveType saveType = SaveType.Topography;

    public enum WorkModeEnum {
        NONE, PointSurvey, PointStake, LineStake, CadStake, LinePileStake, RoadStake, LaserSurvey,
        TwoVertexLine, EdgeSection, ImportPointStake, PointByNameStake, CurveStake, ShapeStake, XPipe, PointName, Layout
    }

    public enum SaveType {
        /**
         * Each constant carries its own stored integer, and declaration order does not match it,
         * so persist getDbVal() rather than ordinal(). For example, Quick has ordinal 2 but dbVal
         * 0.
         */
        Topography(2),
        Control(4),
        Quick(0),
        Auto(3),
        Backward(5);
        private int dbVal = 0;

        SaveType(int dbVal) {
            this.dbVal = dbVal;
        }

        public int getDbVal() {
            return dbVal;
        }
    }

    public static void showToast(final String msg) {
        // runOnUiThread runs at once when already on the UI thread and otherwise posts to it, so
        // either overload can be called from any thread.
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).show(msg);
            }
        });
    }

    /**
     * Holds the last toast from showToast(int), so the next call cancels it and rapid calls
     * replace each other instead of queueing.
     */
    public static Toast toast;

    public static void showToast(int msgID) {
        mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null != toast) {
                    toast.cancel();
                }
                toast = Toast.makeText(mainActivity, msgID, Toast.LENGTH_SHORT);
                toast.show();
            }
        });
    }

    public static String getString(int msgID) {
        // Uses mainActivity's resources, while getResources below uses application, so each needs
        // its own reference set.
        return mainActivity.getResources().getString(msgID);
    }

    public static Resources getResources() {
        return application.getResources();
    }

    /**
     * Clearing these static references lets the activities and the application be garbage
     * collected after shutdown.
     */
    public static void onTerminate() {
        mainActivity = null;
        currentActivity = null;
        application = null;
        toast = null;
    }

    /**
     * Returns the device API only when the RTK device exists and is a Bluetooth device; otherwise
     * it returns null.
     */
    public static Gnss getGnssBlueth() {
        Device localBlueth = DeviceManager.rtkDevice;
        if (localBlueth != null) {
            if (localBlueth.getDeviceType() == DeviceType.Bluetooth) {
                return DeviceManager.rtkDevice.getAPI();
            }
        }
        return null;
    }

    /**
     * Returns true while a collection is running, showing the tip only if mainActivity is set, so
     * a caller can abort its action.
     */
    public static boolean isCollectingTip() {
        if (CollectManager.getInstance().isCollecting()){
            if (mainActivity != null) {
                showToast(DataSourceGlobalUtil.getString(R.string.sth_sdk_surveying_tips));
            }
            return true;
        }
        return false;
    }

    private static boolean isShowARTopBarCoordInfo = true;

    public static boolean isShowARTopBarCoordInfo() {
        return isShowARTopBarCoordInfo;
    }

    public static void setShowARTopBarCoordInfo(boolean showARTopBarCoordInfo) {
        DataSourceGlobalUtil.isShowARTopBarCoordInfo = showARTopBarCoordInfo;
    }

    private static boolean isShowSDKNetworkInfo = true;

    public static boolean isShowSDKNetworkInfo() {
        return isShowSDKNetworkInfo;
    }

    public static void setShowSDKNetworkInfo(boolean showSDKNetworkInfo) {
        DataSourceGlobalUtil.isShowSDKNetworkInfo = showSDKNetworkInfo;
    }

    private static boolean isShowARTargetDistance = true;

    public static boolean isShowARTargetDistance() {
        return isShowARTargetDistance;
    }

    public static void setShowARTargetDistance(boolean showARTargetDistance) {
        DataSourceGlobalUtil.isShowARTargetDistance = showARTargetDistance;
    }

    private static boolean isShowARBottomTips = true;

    public static boolean isShowARBottomTips() {
        return isShowARBottomTips;
    }

    public static void setShowARBottomTips(boolean showARBottomTips) {
        DataSourceGlobalUtil.isShowARBottomTips = showARBottomTips;
    }

    private static boolean isShowARMisaligned = true;

    public static boolean isShowARMisaligned() {
        return isShowARMisaligned;
    }

    public static void setShowARMisaligned(boolean showARMisaligned) {
        DataSourceGlobalUtil.isShowARMisaligned = showARMisaligned;
    }

    private static int arMeterNear = 10;

    public static void setArMeterNear(int value) {
        // Zero or negative values are replaced by 10 before the value is stored under
        // "SDK_ARMeter".
        if (value <= 0) {
            arMeterNear = 10;
        } else {
            arMeterNear = value;
        }
        SPUtils.getInstance().put("SDK_ARMeter", arMeterNear);
    }

    public static int getArMeterNear() {
        // Reloads from SPUtils on every call, so the stored value overrides the field, and 10 is
        // returned when nothing has been stored.
        arMeterNear = SPUtils.getInstance().getInt("SDK_ARMeter", 10);
        return arMeterNear;
    }
}
