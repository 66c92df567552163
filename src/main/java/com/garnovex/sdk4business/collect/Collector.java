/*
 * Drives repeated sampling of the current position on DataSourceGlobalUtil.handler: start in each
 * subclass posts the collector itself as a Runnable, each run takes one sample, and
 * continueCollect reposts it after getCollectDelay until stop is set or getSmoothTimes samples
 * exist. addPoint stores a sample and calls complete once the count is reached. complete, cancel
 * and unfixedSolution each remove pending posts, set stop, average the stored samples into result
 * and notify the listener. Subclasses supply the delay, the sample count, start and run.
 */
package com.garnovex.sdk4business.collect;

import android.content.DialogInterface;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garnovex.gnssservice.IGnssDevice;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;

import java.util.ArrayList;

public abstract class Collector implements Runnable {

    /**
     * Receives the session events; onStateChange is called with null params by unfixedSolution, so
     * implementations must accept null.
     */
    public interface CollectListener {
        /**
         * 开始采点
         */
        void onStart();

        /**
         * 采点完毕
         */
        void onComplete(CurrentCoordinate coordinate);

        /**
         * 过程保存
         * @param coordinate 点位。
         * @param params 参数。
         */
        void onSaveProcess(CurrentCoordinate coordinate, ArrayMap<String, Object> params);
        /**
         * 取消采点
         */
        void onCancel();

        /**
         * 坐标数据检查。
         * @param coordinate 点位。
         * @param params 参数。
         */
        void onCheck(CurrentCoordinate coordinate, ArrayMap<String, Object> params);

        /**
         * 采集点状态变化
         * @param params 参数。
         */
        void onStateChange(ArrayMap<String, Object> params);
    }

    /**
     * Latest sample taken by run; addPoint and checkLimit read it, so it must be set before either
     * is called.
     */
    protected CurrentCoordinate coordinate;
    protected IGnssDevice gnssDevice;
    /**
     * Average of the samples at the last complete, cancel or unfixedSolution call.
     */
    protected CurrentCoordinate result;
    protected ArrayList<CurrentCoordinate> coordinates = new ArrayList<>();
    protected CollectListener listener;
    protected boolean checkLimit = true;
    protected boolean showTips = true;
    /**
     * True until start, so isRunning reports false for a fresh collector; continueCollect checks
     * it to stop reposting.
     */
    protected boolean stop = true;
    protected boolean firstCheck = true;

    private TextView tvTips;
    private CheckBox checkboxShowTips;
    private CustomAlertNewDialog.Builder builder;

    protected String pointName = "";
    protected String codeValue = "";


    public void addPoint() {
        coordinates.add(coordinate);
        if (listener != null) {
            listener.onSaveProcess(coordinate, new ArrayMap<String, Object>());
        }
        // Uses equality with the target count, so the session completes on exactly the sample that
        // reaches it; e.g. with 5 smoothing times the fifth addPoint triggers complete.
        if (coordinates.size() == getSmoothTimes()) {
            complete();
        }
    }

    public void cancel() {
        DataSourceGlobalUtil.handler.removeCallbacks(this);
        stop = true;
        // A cancelled session still averages whatever partial samples were gathered, before they
        // are cleared.
        result = SmoothUtils.AverageCoordinate(coordinates);
        if (listener != null) {
            listener.onCancel();
        }
        coordinates.clear();
    }

    /**
     * 检测是否符合限差
     *
     * @param checkType 0-单点1-码差分2-浮点3-固定
     * @param hrmsLimit 水平限差
     * @param vrmsLimit 垂直限差
     * @param pdopLimit 几何限差
     * @return 超限提示，符合时为空
     */
    protected String checkLimit(int checkType, double hrmsLimit, double vrmsLimit, double pdopLimit) {
        StringBuilder reviseBuilder = new StringBuilder();
        // Each check type accepts its own set of solution types; a check type outside 0 to 3 skips
        // the solution test and only the RMS and PDOP limits apply.
        int solutionType = coordinate.getSolutionType();
        if (checkType == 0) {
            if (solutionType != 1 && solutionType != 2 && solutionType != 3
                    && solutionType != 4 && solutionType != 5 && solutionType != 7) {
                reviseBuilder.append(DataSourceGlobalUtil.getString(R.string.StatusErrorMissSingle));
                reviseBuilder.append("\r\n");
            }
        } else if (checkType == 1) {
            if (solutionType != 2 && solutionType != 3 && solutionType != 4 && solutionType != 5) {
                reviseBuilder.append(DataSourceGlobalUtil.getString(R.string.StatusErrorMissDiff3D));
                reviseBuilder.append("\r\n");
            }
        } else if (checkType == 2) {
            if (solutionType != 4 && solutionType != 5) {
                reviseBuilder.append(DataSourceGlobalUtil.getString(R.string.StatusErrorMissFloat));
                reviseBuilder.append("\r\n");
            }
        } else if (checkType == 3) {
            if (solutionType != 4 && solutionType != 8) {
                reviseBuilder.append(DataSourceGlobalUtil.getString(R.string.StatusErrorMissFixed));
                reviseBuilder.append("\r\n");
            }
        }

        // Limits are exclusive: a value equal to its limit passes. E.g. check type 2 with solution
        // 4, HRMS 0.03 against 0.02 and everything else within limits returns "HRMS>0.02\r\n".
        if (coordinate.getHRMS() > hrmsLimit) {
            reviseBuilder.append("HRMS>" + hrmsLimit);
            reviseBuilder.append("\r\n");
        }
        if (coordinate.getVRMS() > vrmsLimit) {
            reviseBuilder.append("VRMS>" + vrmsLimit);
            reviseBuilder.append("\r\n");
        }
        if (coordinate.getPDOP() > pdopLimit) {
            reviseBuilder.append("PDOP>" + pdopLimit);
            reviseBuilder.append("\r\n");
        }
        return reviseBuilder.toString();
    }

    public void complete() {
        DataSourceGlobalUtil.handler.removeCallbacks(this); // 先移除所有可能的待执行
        stop = true;
        // Averaging happens before the listener call, so onComplete receives the finished result;
        // clearing comes last for the same reason.
        result = SmoothUtils.AverageCoordinate(coordinates);
        if (listener != null) {
            listener.onComplete(result);
        }
        SoundManager.getInstance().playSmoothOver();
        coordinates.clear();
    }

    protected void continueCollect() {
        if (stop) {
            return;
        }
        // Prevents a repost once the target count is reached, even if stop has not been set.
        if (coordinates.size() >= getSmoothTimes()) {
            return;
        }
        // Posting this collector again makes run execute after the delay on the same handler,
        // which is how sampling repeats.
        DataSourceGlobalUtil.handler.postDelayed(this, getCollectDelay());
    }


    public String getCodeValue() {
        return codeValue;
    }

    public int getCollectedNum() {
        return coordinates.size();
    }

    public boolean isRunning() {
        return !stop;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public void setCollectListener(CollectListener listener) {
        this.listener = listener;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public void setShowTips(boolean showTips) {
        this.showTips = showTips;
    }

    /**
     * Needs DataSourceGlobalUtil.currentActivity to hold a live activity to inflate and show the
     * dialog; touches outside it do not close it.
     */
    protected void showLimitDialog(int stateResId) {
        builder = new CustomAlertNewDialog.Builder(
                DataSourceGlobalUtil.currentActivity);
        View view = View.inflate(DataSourceGlobalUtil.currentActivity, R.layout.dialog_limit_tips, null);
        tvTips = (TextView) view.findViewById(R.id.tvTips);
        tvTips.setText(stateResId);
        builder.setTitle(R.string.ProgramItemDialogTip);
        builder.setView(view);
        builder.setPositiveButton(R.string.ProgramItemDialogTipSure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show().setCanceledOnTouchOutside(false);
    }

    /**
     * Ends the session like cancel but reports it through onStateChange with null params instead
     * of onCancel.
     */
    public void unfixedSolution() {
        DataSourceGlobalUtil.handler.removeCallbacks(this); // 先移除所有可能的待执行
        stop = true;
        result = SmoothUtils.AverageCoordinate(coordinates);
        if (listener != null) {
            listener.onStateChange(null);
        }
        coordinates.clear();
    }


    protected abstract long getCollectDelay();

    protected abstract int getSmoothTimes();

    public abstract void run();

    public abstract void start();
}
