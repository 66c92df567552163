/*
 * Keeps one process-wide collection session: onCollect checks that an RTK device is connected,
 * cancels any collector still running, then builds either a single-shot QuickCollector or an
 * averaging SmoothCollector and starts it. The listener set on the manager is stored and handed to
 * every new collector. The remaining methods forward to the current collector, so most of them
 * expect onCollect to have run first.
 */
package com.garnovex.sdk4business.collect;

import com.garnovex.device.DeviceManager;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.test.R;

/**
 * 采集点管理类。暂时可以处理一个采集器。
 */
public class CollectManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CollectManager instance = new CollectManager();
    /**
     * Null until the first onCollect; replaced, not reused, on each later call.
     */
    private Collector collector;

    private String currentCollectorName = "";
    private String currentCollectorCode = "";

    private Collector.CollectListener listener = null;

    private CollectManager() {
    }

    public static CollectManager getInstance() {
        return instance;
    }

    /**
     * 立即采点
     */
    private void onClickImmediately() {
        if (isCollecting()) {
            collector.cancel();
        }
        // Laser mode needs both the user's laser switch and the LaserSurvey work mode; otherwise
        // the averaging collector is used.
        if (TiltStatusManager.INSTANCE.userHasOpenLaser()
                && DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LaserSurvey) {
            collector = new QuickCollector();
            // The listener must be attached before start, because start calls onStart on it.
            collector.setCollectListener(listener);
            collector.start();
            return;
        }
        collector = new SmoothCollector();
        collector.setCollectListener(listener);
        collector.start();
    }

    public void cancel() {
        if (collector != null) {
            collector.cancel();
        }
    }

    public void complete() {
        if (collector != null) {
            collector.complete();
        }
    }

    /**
     * Like the other forwarding methods without a null check, this needs a collector from a prior
     * onCollect.
     */
    public void continueCollect() {
        collector.continueCollect();
    }

    public int getCollectedNum() {
        return collector.getCollectedNum();
    }

    public Collector getCollector() {
        return collector;
    }

    public String getCurrentCollectorCode() {
        return currentCollectorCode;
    }

    public String getCurrentCollectorName() {
        return currentCollectorName;
    }

    public CurrentCoordinate getCurrentCoordinate() {
        return collector.coordinate;
    }

    public CurrentCoordinate getResult() {
        return collector.result;
    }

    public int getSmoothTimes() {
        return collector.getSmoothTimes();
    }

    public boolean isCollecting() {
        return collector != null && collector.isRunning();
    }

    public boolean isRunning() {
        return collector.isRunning();
    }

    /**
     * 点击采集
     * 1. 判断是否打开设备
     * 2. 根据采集工作模式进行采集
     */
    public void onCollect() {
        if (DeviceManager.rtkDevice == null) {
            DataSourceGlobalUtil.showToast(DataSourceGlobalUtil.getString(R.string.south_app_please_connect_device));
            return;
        }
        onClickImmediately();
    }

    public void removeCollectListener() {
        // Only clears the stored listener for future collectors; the current collector keeps the
        // one it was given.
        listener = null;
    }

    public void setCollectListener(Collector.CollectListener listener) {
        this.listener = listener;
        if (collector != null) {
            collector.setCollectListener(listener);
        }
    }

    public void setCurrentCollectorCode(String currentCollectorCode) {
        this.currentCollectorCode = currentCollectorCode;
    }

    public void setCurrentCollectorName(String currentCollectorName) {
        this.currentCollectorName = currentCollectorName;
    }

    public void setShowTips(boolean showTip) {
        collector.setShowTips(showTip);
    }


    /**
     * Restarts the existing collector with its current settings; does nothing before the first
     * onCollect.
     */
    public void start() {
        if(collector != null) {
            collector.start();
        }
    }
}
