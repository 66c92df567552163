/*
 * Runs a laser-assisted survey screen for a connected receiver, launched through startLaserSurvey
 * with a starting point name. startLaserSurvey first checks the connection, camera support, work
 * mode and a Socket data link. While resumed, the screen listens to SDK location updates and
 * device connect events. When the user has the laser on, it swaps the reported position for the
 * laser target's coordinates, and an async task pushes distance and plane coordinates into the AR
 * overlay. The measure button starts a CollectManager run. Its listener either opens a save dialog
 * directly or, in intersection mode, gathers laser shots until the configured node count and
 * solves one point from them. Results leave through static listeners, which onDestroy clears while
 * also switching the laser off and resetting the global work mode.
 */
package com.garnovex.sdk4business.laser;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.device.DeviceEvent;
import com.garnovex.device.DeviceEventListener;
import com.garnovex.device.DeviceInfo;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.device.api.Gnss;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.gnssservice.AdvanceSettingsConfig;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.gnssservice.IGnssDevice;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.sdk4business.bean.SurveyLaserEntity;
import com.garnovex.sdk4business.collect.CollectManager;
import com.garnovex.sdk4business.collect.Collector;
import com.garnovex.sdk4business.impl.GarnoVexDeviceListener;
import com.garnovex.sdk4business.manage.LaserConfigManager;
import com.garnovex.sdk4business.manage.RegisterManage;
import com.garnovex.sdk4business.photogrammetry.PointResultDialog;
import com.garnovex.sdk4business.photogrammetry.TcmTipDialog;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.photogrammetry.view.TiltStatueView;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.fragment.CusomAsyncTaskFragment;

import java.util.ArrayList;
import java.util.Locale;

import org.locationtech.jts.geom.Coordinate;

/**
 *  激光测量
 */

public class LaserSurveyActivity extends StyledBaseActivity implements CusomAsyncTaskFragment.onAsynTaskUpdateListener {
    /**
     * Static so the caller can register it before the activity exists; startLaserSurvey stores it
     * only after all checks pass, a later call replaces it, and onDestroy sets it back to null.
     */
    private static OnLaserResultListener onResultListener;
    private static OnClickPointLibListener pointLibListener;

    //上次解状态
    private int lastSolutionState = -1;
    /**
     * Latest location from deviceListener, replaced whole on each update and read by saveLimitTip,
     * isLaserAvailable and asynTaskUpdateCallBack; it starts as an empty object so reads before
     * the first update have a value.
     */
    SdkGnssLocation currentLocation = new SdkGnssLocation();
    /**
     * Shared advanced-settings object fetched in onCreate; initView reads the antenna height from
     * it, so it must be assigned before initView runs.
     */
    private AdvanceSettingsConfig advanceSettingsConfig;


    private TextView tvVRMS;
    private TextView tvHRMS;
    private TextView tvDifferential;
    private TextView tvSatelliteNum;
    private TextView tvSatelliteSum;

    private ImageView imgDevice;
    private TextView tvProjectName;
    private TextView tvState;
    private TextView tvSurveyTip;
    private TextView tvNotAvailableTip;//激光未就绪

    private LinearLayout llSatellite;
    private LinearLayout llNmea;


    /*初始化组件*/
    private TextView editTextAntennaHigh;
    private Button btnStartMeasurement;
    private LinearLayout llRodHeight;
    private TiltStatueView imageViewTiltMeasure;//倾斜仪
    private CustomAlertNewDialog tiltMeasurementDialog;
    private LaserARFrameLayout arFrameLayout;
    private TcmTipDialog tcmTipDialog;

    //激光交会相关
    private ArrayList<SurveyLaserEntity> listLaserEntity = new ArrayList<>();
    /**
     * True while the user has intersection collection toggled on; it is only honoured together
     * with a configured intersection mode of 0.
     */
    private boolean intersectionIng = false;//是否在在交会
    /**
     * Last configured intersection mode seen by onResume; a difference resets the intersection
     * workflow, and starting at 0 means a configured 0 on the first resume triggers no reset.
     */
    private int intersectionMode = 0;//交会模式
    /**
     * Suffix for saved point names: with start name "P" the dialogs propose "P", then "P_1",
     * "P_2", advancing only when a result listener received the point.
     */
    private int pointCount = 0;//自动累加点名规则

    /**
     * Last tilt flags read from NMEA data; infoRefresh redraws the tilt icon only when either of
     * the two values changes.
     */
    private int tiltMeasureLocal = 0;
    private int attitudeFlag = 0;
    /**
     * Starting point name from the "laserPointName" extra; it stays empty when the intent carries
     * no extras.
     */
    private String mPointName = "";

    /**
     * One reused result object, refilled on every async tick instead of allocating a new one.
     */
    private LaserArResult laserArResult = new LaserArResult();
    IGnssDevice gnssDevice;
    //上次TCM状态
    private int currentTcmState = -1;

    /**
     * Registered in onResume and unregistered in onPause, and only while the SDK service reports
     * it is connected.
     */
    private GarnoVexDeviceListener deviceListener = new GarnoVexDeviceListener() {
        @Override
        public void onGarnoVexDeviceLocation(SdkGnssLocation southLocation) {
            // With the user laser switch on, lat/lon/alt are overwritten by the laser target
            // values and N/E/H are recomputed from them, so every later read of currentLocation
            // describes the laser point rather than the antenna.
            if (TiltStatusManager.INSTANCE.userHasOpenLaser()) {
                southLocation.setLat(southLocation.laserLat);
                southLocation.setLon(southLocation.laserLon);
                southLocation.setAlt(southLocation.laserAlt);

                // The transform returns x as east, y as north and z as height, hence the crossed
                // mapping into setN/setE/setH.
                Coordinate enhCoordinate = CoordTransformService.getInstance().transformBLH2NEH(southLocation.getLat(), southLocation.getLon(), southLocation.getAlt());
                southLocation.setN(enhCoordinate.getY());
                southLocation.setE(enhCoordinate.getX());
                southLocation.setH(enhCoordinate.getZ());
            }
            currentLocation = southLocation;
            // View updates are posted to the handler with zero delay instead of running inline in
            // the listener callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The AR layer visibility is toggled only when the TCM state changes: state 1
                    // shows the AR layer, any other value hides it and shows the not-available
                    // tip; the -1 start value makes the first update apply.
                    if (currentTcmState != southLocation.getTcmState()) {
                        currentTcmState = southLocation.getTcmState();
                        if (southLocation.getTcmState() != 1) {
                            tvNotAvailableTip.setVisibility(View.VISIBLE);
                            arFrameLayout.setVisibility(View.GONE);
                        } else {
                            tvNotAvailableTip.setVisibility(View.INVISIBLE);
                            arFrameLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    tvHRMS.setText(String.format(Locale.getDefault(), "H:%.3f", southLocation.getHrms()));
                    tvVRMS.setText(String.format(Locale.getDefault(), "V:%.3f", southLocation.getVrms()));
                    tvSatelliteNum.setText(String.valueOf(southLocation.getLockSatNum()));
                    tvSatelliteSum.setText(String.valueOf(southLocation.getViewSatNum()));
                    // Differential age is truncated to whole units before display, e.g. 3.8 shows
                    // as 3.
                    tvDifferential.setText(String.valueOf((int) southLocation.getDiffAge()));
                    if (lastSolutionState != southLocation.getSolutionState()) {
                        tvState.setText(getSolutionState(southLocation.getSolutionState()));
                    }
                }
            }, 0);
        }
    };

    /**
     * Registered in onResume and unregistered in onDestroy; connect and disconnect change the
     * satellite and NMEA panels, and other events only trigger the refresh below.
     */
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String errMsg, int errCode, Object... objects) {
            if (event == DeviceEvent.DEVICE_CONNECTED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        llSatellite.setVisibility(View.VISIBLE);
                        llNmea.setVisibility(View.VISIBLE);
                    }
                });
            } else if (event == DeviceEvent.DEVICE_DISCONNECTED) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceConnectNoData();
                    }
                });
            }
            // Runs for every event type, not just connect or disconnect; infoRefresh posts itself
            // to the UI thread.
            infoRefresh();
        }
    };

    /**
     * 点击激光采集距离误差告警，继续采集
     */
    private void onDistanceErrorConfirm(DialogInterface dialog, int which) {
        // The user accepted the over-distance warning, so collection proceeds with the same path
        // used when no limit is exceeded.
        sureCollect();
    }

    /**
     * 点击激光采集倾斜误差告警，继续采集
     */
    private void onAngleErrorConfirm(DialogInterface dialog, int which) {
        // Same as the distance case: confirming the tilt warning starts collection anyway.
        sureCollect();
    }

    /**
     * 设备支持TCM且连接方式为WLAN或Socket时，自动打开倾斜测量
     */
    private void autoTcm() {
        // Automatic opening happens only for TCM-capable devices linked over WLAN or Socket; other
        // links leave tilt to the manual icon in onClick.
        if (GnssDeviceUtils.getGnss().getContent().isSupportTcm() &&
                (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.WLAN
                        || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket)) {
            Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
            // Without NMEA data the current tilt state is unknown, so no command is sent.
            if (nmea0183Data == null) {
                return;
            }
            // Flag 1 means tilt is already usable, which avoids resending the open command and
            // reshowing the tip dialog.
            if (nmea0183Data.tiltMeasureFlag == 1) {
                //倾斜测量已可用
                return;
            }
            openTcm();
        }
    }

    public static OnLaserResultListener getOnResultListener() {
        return onResultListener;
    }

    public static OnClickPointLibListener getPointLibListener() {
        return pointLibListener;
    }

    /*结果回调*/
    public interface OnLaserResultListener {
        /**
         * Argument order is name, east, north, height; showDialogSavePoint passes xEast before
         * yNorth even though the dialog callback delivers yNorth first.
         */
        void onLaserPointResult(String name, double xEast, double yNorth, double high, double distance, double heading, double pitch);
    }

    /*打开点库*/
    public interface OnClickPointLibListener {
        void onClickPointLib();
    }

    /**
     * 获取解状态
     *
     * @param solutionState
     * @return
     */
    private String getSolutionState(int solutionState) {
        // Maps the receiver solution code to a display string: 4 fixed, 2 and 9 differential, 5
        // float, 1 single, 6 and 7 their own strings; any other code yields an empty string.
        switch (solutionState) {
            case 4:
                return getString(R.string.sth_sdk_solution_state_fixed);
            case 2:
            case 9:
                return getString(R.string.sth_sdk_solution_state_diff);
            case 5:
                return getString(R.string.sth_sdk_solution_state_float);
            case 1:
                return getString(R.string.sth_sdk_solution_state_single);
            case 6:
                return getString(R.string.sth_sdk_solution_state_IN);
            case 7:
                return getString(R.string.sth_sdk_solution_state_station);
            default:
                return "";
        }
    }

    /**
     * 主界面数据刷新
     */
    private void infoRefresh() {
        // Posted to the UI thread because it is called from device event callbacks that may arrive
        // on another thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // No NMEA data means nothing to show yet, so neither the tilt icon nor the device
                // icon is refreshed.
                Nmea0183Data nData = GnssDeviceUtils.getNmea0183Data();
                if (nData == null)
                    return;

                // The tilt icon is maintained only when tilt is open on the device or INS tilt is
                // enabled in settings.
                if (TiltStatusManager.INSTANCE.deviceHasOpenTilt() || AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()) {
                    if (tiltMeasureLocal != nData.tiltMeasureFlag || attitudeFlag != nData.attitudeFlag) {
                        tiltMeasureLocal = nData.tiltMeasureFlag;
                        attitudeFlag = nData.attitudeFlag;
                        // Flag 1 shows the available icon; otherwise attitudeFlag 2 picks the
                        // finished icon and other values the unavailable icon, and the static tip
                        // dialog is shown unless already visible.
                        if (tiltMeasureLocal == 1) {
                            imageViewTiltMeasure.setBackgroundResource(R.drawable.tilt_measure_available);
                        } else {
                            if (attitudeFlag == 2) {
                                imageViewTiltMeasure.setBackgroundResource(R.drawable.tilt_measure_available_finish);
                            } else
                                imageViewTiltMeasure.setBackgroundResource(R.drawable.tilt_measure_unavailable);

                            if (tcmTipDialog != null && !tcmTipDialog.isShowing())
                                tcmTipDialog.show();
                        }
                    }
                    // Runs on every refresh while tilt is in use, clearing the dialog's static tip
                    // flag each time.
                    showStaticTcmTip(true);
                }

                // The connection-type icon refreshes on every event, regardless of the tilt
                // settings above.
                refreshConnectTypeRes(DeviceManager.rtkDevice.getAPI());
            }
        });
    }

    /**
     * 设置界面数据展示
     */
    private void initView() {
        // Built once and reused by infoRefresh and openTcm; it is a single-button dialog whose
        // positive click only dismisses it.
        tcmTipDialog = new TcmTipDialog(LaserSurveyActivity.this);
        tcmTipDialog.setTitle(getString(R.string.ProgramItemDialogTCMTip))
                .setImageResId(R.drawable.tilt_measure_static_tip)
                .setMessage(getString(R.string.SettingINSTiltSurveyNotUseTip1))
                .setSingle(true)
                .setOnClickBottomListener(new TcmTipDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        tcmTipDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {
                    }
                });

        // Views must be looked up before listeners are attached; arFrameLayout is also used later
        // by updateLaserSwitch and updateIntersectionStatue.
        arFrameLayout = findViewById(R.id.arFrameLayout);
        arFrameLayout.setDismissListener(new LaserARFrameLayout.onDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        arFrameLayout.setOnClickListener(new LaserARFrameLayout.onOnClickListener() {
            @Override
            public void onLast() {
            }

            @Override
            public void onNext() {
            }

            @Override
            public void onNearest(boolean open) {
            }

            @Override
            public void clickPoint() {
                // The point library is opened by the caller through the static listener; with none
                // registered the click does nothing.
                if (pointLibListener != null) {
                    pointLibListener.onClickPointLib();
                }
            }

            @Override
            public void clickSetting() {
                Intent intent = new Intent(LaserSurveyActivity.this, LaserSettingActivity.class);
                startActivity(intent);
            }

            @Override
            public void onLaserBtnClick(View v) {
                // Requests the opposite of the button's current state; updateLaserSwitch ignores
                // it if the device is not connected or lacks a laser, leaving the button
                // unchanged.
                updateLaserSwitch(!v.isActivated()); //切换状态
            }

            @Override
            public void onIntersectionBtnClick(View v) {
                // Only intersection mode 0 toggles here; with any other configured mode the click
                // is ignored.
                if (LaserConfigManager.getInstance().getConfig().getIntersectionMode() == 0) {
                    //切换交会状态
                    updateIntersectionStatue(false);
                }
            }
        });


        imageViewTiltMeasure = findViewById(R.id.imageViewTiltMeasure);
        imageViewTiltMeasure.setTiltOpen(true);
        editTextAntennaHigh = findViewById(R.id.editTextAntennaHigh);
        // Shows the configured antenna height; onClick reads this field back and saves it after
        // each measure press.
        editTextAntennaHigh.setText(String.valueOf(advanceSettingsConfig.getAntennaHigh()));
        btnStartMeasurement = findViewById(R.id.btnStartMeasurement);
        llRodHeight = findViewById(R.id.llRodHeight);
        tvSurveyTip = findViewById(R.id.tvSurveyTip);
        tvNotAvailableTip = findViewById(R.id.tvNotAvailableTip);
        llSatellite = findViewById(R.id.llSatellite);
        llNmea = findViewById(R.id.llNmea);
        tvVRMS = findViewById(R.id.tvV);
        tvHRMS = findViewById(R.id.tvH);
        imgDevice = findViewById(R.id.imgDevice);
        tvProjectName = findViewById(R.id.tvProjectName);
        tvSatelliteNum = findViewById(R.id.tvSatelliteNum);
        tvSatelliteSum = findViewById(R.id.tvSatelliteSum);
        tvState = findViewById(R.id.tvState);
        tvDifferential = findViewById(R.id.tvDifferential);

        // The activity itself is the click listener, dispatching by view id in onClick.
        imageViewTiltMeasure.setOnClickListener(this);
        llRodHeight.setOnClickListener(this);
        btnStartMeasurement.setOnClickListener(this);
        tvProjectName.setOnClickListener(this);
    }

    /**
     * 实时显示交会设置模式
     */
    private void intersectionSurvey() {
        // The collected shots are cleared in both branches, so every call restarts the
        // intersection count from zero.
        listLaserEntity.clear();
        if (intersectionIng) {
            StringBuffer sb = new StringBuffer();
            sb.append(getString(R.string.laser_intersection_survey_tip)).append("\n").
                    append(String.format(getString(R.string.collect_progress_tips), 1, LaserConfigManager.getInstance().getConfig().getCountNode()));
            if (arFrameLayout != null) {
                arFrameLayout.setTextTip(sb.toString());
            }
        } else {
            if (arFrameLayout != null) {
                arFrameLayout.setTextTip("");
            }
        }
    }

    /**
     * @return 当前设备能否支持AR
     */
    private static boolean isDeviceSupportAR() {
        // Returns false when there is no device API or no content; otherwise the content's camera
        // flag decides.
        Gnss currGnssDevice = DeviceManager.rtkDevice.getAPI();
        if (null != currGnssDevice) {
            GpsDefaultContent content = (GpsDefaultContent) currGnssDevice.getContent();
            if (null != content) {
                return content.isCameraUseful();
            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * @return 当前工作模式是否能打开AR
     */
    private static boolean isWorkModeSupportAR() {
        // True only when the global work mode is LaserSurvey; startLaserSurvey sets that mode just
        // before calling openAR.
        if (DataSourceGlobalUtil.workMode != DataSourceGlobalUtil.WorkModeEnum.LaserSurvey) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 设备断开后清空数据展示
     */
    private void onDeviceConnectNoData() {
        // Clears the live readouts and swaps in the no-data icon; it runs on the UI thread after a
        // disconnect event.
        tvHRMS.setText("");
        tvVRMS.setText("");
        tvSatelliteNum.setText("");
        tvSatelliteSum.setText("");
        llSatellite.setVisibility(View.INVISIBLE);
        llNmea.setVisibility(View.INVISIBLE);
        imgDevice.setImageResource(R.drawable.ic_use_device_no_data);
        tvState.setText(getString(R.string.sdk_no_data));
        tvDifferential.setText(getString(R.string.sdk_no_data));
    }


    /**
     * 检测当前条件是否满足打开AR条件
     *
     * @param context
     * @return true ： 条件满足; false ： 条件不满足
     */
    public static boolean openAR(Context context) {
        // Checks run in order: connection, camera support, work mode, then data link; each failure
        // shows a toast and returns false, so only the first failing reason is reported.
        if (!DeviceManager.rtkDevice.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.south_app_connect_device));
            return false;
        } else if (!isDeviceSupportAR()) {
            ToastUtils.showShort(context.getResources().getString(R.string.sth_sdk_device_not_support_AR));
            return false;
        } else if (!isWorkModeSupportAR()) {
            ToastUtils.showShort(context.getResources().getString(R.string.sth_sdk_mode_not_support_AR));
            return false;
        } else {
            // The antenna method and height are sent to the device before the link-type check, so
            // they are pushed even when the Socket check then fails.
            RTKSendCommand.setAntennaMethodAndHeightFromContent();
            if (DeviceManager.rtkDevice.getDataLinkType() != DeviceType.Socket) {
                ToastUtils.showShort(context.getString(R.string.realistic_lofting_wifi_connection));
                return false;
            }

            return true;
        }
    }

    /**
     * 打开TCM操作
     */
    private void openTcm() {
        // Marks tilt as user-enabled, sends the output command, pushes the antenna height if
        // connected, clears the static tip flag and shows the tip dialog.
        TiltStatusManager.INSTANCE.enableTiltByUser(true);
        RTKSendCommand.outputTcm(true);
        showTiltMeasure(true);
        showStaticTcmTip(true);
        if (tcmTipDialog != null && !tcmTipDialog.isShowing()) {
            tcmTipDialog.show();
        }
    }

    /**
     * 刷新当前连接方式图标
     *
     * @param currGnssDevice 当前设备
     */
    private void refreshConnectTypeRes(Gnss currGnssDevice) {
        // Without a device or its content the current icon is left as it is.
        if (null == currGnssDevice) {
            return;
        }
        if (null == currGnssDevice.getContent()) {
            return;
        }

        // Builds a drawable name "ic_use_<mode>_<link>" from lowercased strings; Socket is renamed
        // wifi, so mode "rover" over Socket looks up "ic_use_rover_wifi".
        String linkTypeName = currGnssDevice.getDeviceInfo().device.getDataLinkType().toString().toLowerCase();
        String sysMode = currGnssDevice.getContent().getCurSysMode().toLowerCase();

        if (TextUtils.equals("socket", linkTypeName)) {
            linkTypeName = "wifi";
        }
        int drawableID = getResources().getIdentifier(String.format("ic_use_%s_%s", sysMode, linkTypeName), "drawable", getPackageName());
        // An empty mode falls back to the rover-bluetooth icon rather than looking up a name with
        // an empty segment.
        if (TextUtils.isEmpty(sysMode)) {
            //系统模式为空时使用默认图标
            drawableID = getResources().getIdentifier(String.format("ic_use_rover_bluetooth"), "drawable", getPackageName());
        }
        // getIdentifier returns 0 when no drawable has that name, in which case the previous icon
        // stays.
        if (drawableID != 0) {
            imgDevice.setImageDrawable(this.getDrawable(drawableID));
            imgDevice.setEnabled(true);
        }
    }

    /**
     * 判断是否超过个人设置配置告警
     */
    private void saveLimitTip() {
        // Slope angle is derived from roll and pitch and compared with the configured tilt limit;
        // distance is checked first, so when both exceed only the distance warning appears.
        double angle = CommonFunction.getSlopeAngle(currentLocation.getRollAngle(), currentLocation.getPitchAngle());
        // Confirming either warning collects anyway; the negative button has no listener and
        // simply closes the dialog without collecting.
        if (currentLocation.laserDistance > LaserConfigManager.getInstance().getConfig().getMeasureDistance()) {
            new CustomAlertNewDialog.Builder(LaserSurveyActivity.this)
                    .setTitle(R.string.global_tip)//设置标题
                    .setMessage(R.string.laser_survey_distance_error_tip)//设置内容
                    .setPositiveButton(R.string.ProgramItemDialogTipSure, (dialog, which) -> onDistanceErrorConfirm(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();

        } else if (angle > LaserConfigManager.getInstance().getConfig().getTiltAngle()) {
            new CustomAlertNewDialog.Builder(LaserSurveyActivity.this)
                    .setTitle(R.string.global_tip)//设置标题
                    .setMessage(R.string.laser_survey_angle_error_tip)//设置内容
                    .setPositiveButton(R.string.ProgramItemDialogTipSure, (dialog, which) -> onAngleErrorConfirm(dialog, which))
                    .setNegativeButton(R.string.cancel, null)
                    .show();

        } else {
            // Both limits are within configuration, so collection starts without asking.
            sureCollect();
        }
    }

    public static void setOnResultListener(OnLaserResultListener onResultListener) {
        LaserSurveyActivity.onResultListener = onResultListener;
    }

    public static void setPointLibListener(OnClickPointLibListener pointLibListener) {
        LaserSurveyActivity.pointLibListener = pointLibListener;
    }

    /**
     * 显示激光测量静态倾斜提示
     *
     * @param enabled
     */
    private void showStaticTcmTip(boolean enabled) {
        // Only true clears the dialog's static flag; false leaves it as it was.
        if (enabled) {
            TcmTipDialog.showTcmTip = false;
        }
    }

    /**
     * 开启倾斜测量时设置天线高
     *
     * @param enabled
     */
    private void showTiltMeasure(boolean enabled) {
        // False does nothing here; closing tilt in onClick relies on the output command instead.
        if (enabled) {
            if (DeviceManager.rtkDevice.isConnected()) {
                GnssServiceUtils.setGnssAntennaHeight();
            }
        }
    }

    /**
     * 异步刷新任务
     */
    private CusomAsyncTaskFragment cusomAsyncTaskFragment;


    /**
     * 打开激光界面AR
     */
    public static void startLaserSurvey(Activity activity, OnLaserResultListener onLaserResultListener, OnClickPointLibListener dialogClickPointLibListener, String pointName) {
        // A null activity is ignored without any toast.
        if (null != activity) {
            // The work mode is set before openAR because isWorkModeSupportAR checks it; when a
            // check fails the mode stays LaserSurvey.
            DataSourceGlobalUtil.workMode = DataSourceGlobalUtil.WorkModeEnum.LaserSurvey;
            if (!openAR(activity)) {
                return;
            }
            // Listeners are stored only after openAR passes, so a refused launch keeps the
            // previous listeners.
            LaserSurveyActivity.setOnResultListener(onLaserResultListener);
            LaserSurveyActivity.setPointLibListener(dialogClickPointLibListener);
            Intent intent = new Intent(activity, LaserSurveyActivity.class);
            intent.putExtra("laserPointName", pointName);//发送Survey的起始点名给ar
            activity.startActivity(intent);
        }
    }

    /**
     * 执行采集
     */
    private void sureCollect() {
        // Any run in progress is cancelled before a new one starts, and the listener is attached
        // after onCollect is called.
        CollectManager.getInstance().cancel();
        CollectManager.getInstance().onCollect();
        CollectManager.getInstance().setCollectListener(collectListener);
    }

    /**
     * 仪器采集监听
     */
    Collector.CollectListener collectListener = new Collector.CollectListener() {
        @Override
        public void onStart() {
            btnStartMeasurement.setText(R.string.stop_survey);
            // The loading dialog stays until onCancel or onComplete hides it, with 10 * 1000
            // passed as its time value.
            ShowLoadingDialog(3001, 10 * 1000, "");
        }

        @Override
        public void onStateChange(ArrayMap<String, Object> tipsParams) {
            // Any state change ends the progress display and resets the button label to start.
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
        }

        @Override
        public void onCancel() {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            HideLoadingDialog();
            btnStartMeasurement.setText(R.string.start_survey);
        }

        @Override
        public void onComplete(CurrentCoordinate coordinate) {
            HideLoadingDialog();
            ShowTipsInfo(getString(R.string.global_collect_complete));
            //采集完成后隐藏流程指示
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
            if (coordinate != null) {
                // Acts only when the collected count equals the smoothing count, i.e. the full
                // averaging run finished, e.g. 5 of 5.
                if (CollectManager.getInstance().getCollectedNum() == CollectManager.getInstance().getSmoothTimes()) {
                    // In intersection mode every laser shot field is copied into an entity and
                    // appended, and sureSave decides whether enough shots exist to solve.
                    if (LaserConfigManager.getInstance().getConfig().getIntersectionMode() == 0 && intersectionIng) {//判断是否处于交会状态
                        //缓存激光点坐标，再计算
                        SurveyLaserEntity surveyLaserEntity = new SurveyLaserEntity();
                        surveyLaserEntity.setLaserLat(coordinate.getLaserLatitude());
                        surveyLaserEntity.setLaserLon(coordinate.getLaserLongitude());
                        surveyLaserEntity.setLaserAlt(coordinate.getLaserAltitude());
                        surveyLaserEntity.setLaserModuleLatitude(coordinate.getLaserModuleLat());
                        surveyLaserEntity.setLaserModuleLongitude(coordinate.getLaserModuleLon());
                        surveyLaserEntity.setLaserModuleAltitude(coordinate.getLaserModuleAlt());
                        surveyLaserEntity.setLaserDistance(coordinate.getLaserDistance());
                        surveyLaserEntity.setLaserHeading(coordinate.getLaserHeading());
                        surveyLaserEntity.setLaserPitch(coordinate.getLaserPitch());
                        surveyLaserEntity.setLaserRoll(coordinate.getLaserRoll());
                        listLaserEntity.add(surveyLaserEntity);
                        sureSave();
                    } else {
                        //普通模式下直接保存
                        showDialogSavePoint(coordinate);
                    }
                }
            }

        }

        @Override
        public void onCheck(CurrentCoordinate coordinate, ArrayMap<String, Object> tipsParams) {

        }

        @Override
        public void onSaveProcess(CurrentCoordinate coordinate, ArrayMap<String, Object> tipsParams) {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.VISIBLE);
                // Shows averaging progress as collected count against smoothing count, e.g. 2 of
                // 5.
                String tip = String.format(getString(R.string.collect_progress_tips), CollectManager.getInstance().getCollectedNum(), CollectManager.getInstance().getSmoothTimes());
                tvSurveyTip.setText(tip);
            }
        }
    };

    /**
     * 累计储存交会点，达到节点数后计算交会坐标
     */
    private void sureSave() {
        //当处于交会状态下并且点数达到设定节点数时计算交会坐标点
        if (LaserConfigManager.getInstance().getConfig().getIntersectionMode() == 0 && intersectionIng) {
            StringBuilder sb = new StringBuilder();
            // Shows the index of the next shot, size plus one, e.g. after 2 of 3 shots it reads 3
            // of 3.
            if (listLaserEntity.size() > 0) {
                sb.append(getString(R.string.laser_intersection_survey_tip2)).append("\n").
                        append(String.format(getString(R.string.collect_progress_tips), listLaserEntity.size() + 1, LaserConfigManager.getInstance().getConfig().getCountNode()));
                if (arFrameLayout != null) {
                    arFrameLayout.setTextTip(sb.toString());
                }
            }
            // Solving happens only when the list size equals the node count exactly; a node count
            // of 1 is rejected as a calculation error.
            if (listLaserEntity.size() == LaserConfigManager.getInstance().getConfig().getCountNode()) {
                if (listLaserEntity.size() > 1) {
                    // A null result means the solver failed, so an error tip is shown and the
                    // shots are discarded through intersectionSurvey.
                    CurrentCoordinate resultCoordinate = NLoptHelper.INSTANCE.calculateNLopt(listLaserEntity);
                    if (resultCoordinate == null) {
                        ShowTipsInfo(getString(R.string.laser_intersection_calculation_error_tip));
                        intersectionSurvey();
                        return;
                    }
                    // The antenna type comes from the shared config, which onCreate set to 2.
                    resultCoordinate.setTypeOfAntenna(AdvancedSettingsManager.getInstance().getConfig().getAntennaHighType());
                    showDialogSavePoint(resultCoordinate);
                    // Reset after showing the dialog so the next intersection starts with an empty
                    // list.
                    intersectionSurvey();
                } else {
                    ShowTipsInfo(getString(R.string.laser_intersection_calculation_error_tip));
                    intersectionSurvey();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_laser_survey);
        // Changes the antenna type on the shared config object, so other users of
        // AdvancedSettingsManager see value 2 from here on.
        advanceSettingsConfig = AdvancedSettingsManager.getInstance().getConfig();
        advanceSettingsConfig.setAntennaHighType(2);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing extra yields an empty base name, so the first suggested point name is
            // empty.
            mPointName = bundle.getString("laserPointName", "");
        }

        // initView must run before updateLaserSwitch and autoTcm, which use arFrameLayout and
        // tcmTipDialog.
        initView();
        cusomAsyncTaskFragment = new CusomAsyncTaskFragment();

        updateLaserSwitch(true);//打开激光开关

        autoTcm();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the AR layer, switches the laser off, drops listeners and resets global state
        // so a later launch starts clean.
        arFrameLayout.release();
        updateLaserSwitch(false);//进入此activity默认打开激光
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
        CollectManager.getInstance().removeCollectListener();

        DataSourceGlobalUtil.onTerminate();
        DataSourceGlobalUtil.workMode = DataSourceGlobalUtil.WorkModeEnum.NONE;
        LaserSurveyActivity.setOnResultListener(null);
        LaserSurveyActivity.setPointLibListener(null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistration is guarded by the same connection check used for registration in
        // onResume.
        if (SdkServiceApi.isConnected()) {
            SdkServiceApi.unRegisterListener(deviceListener);
        }

        // The AR layer is paused together with the activity, matching onResume.
        arFrameLayout.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DeviceManager.rtkDevice.setNmeaParseType(94);
        // Global references point at this activity and a new Handler each time it resumes.
        DataSourceGlobalUtil.mainActivity = this;
        DataSourceGlobalUtil.currentActivity = this;
        DataSourceGlobalUtil.handler = new Handler();

        // Starts the async task whose callback is asynTaskUpdateCallBack, feeding the AR overlay.
        cusomAsyncTaskFragment.runTask(this, 1000L);
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        if (SdkServiceApi.isConnected()) {
            SdkServiceApi.registerListener(deviceListener);
            gnssDevice = SdkServiceApi.getGnssDevice();
        }

        arFrameLayout.onResume();

        Nmea0183Data nData = GnssDeviceUtils.getNmea0183Data();
        // Warns when NMEA data is absent, tilt is not available, or INS tilt is disabled in
        // settings.
        if (nData == null || nData.tiltMeasureFlag != 1 || !AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()) {
            ToastUtils.showShort(getResources().getString(R.string.sth_sdk_TIN_not_available));
        }
        // A mode change in the settings screen resets the flag, the shot list and the icon, then
        // clears the tip.
        if (intersectionMode != LaserConfigManager.getInstance().getConfig().getIntersectionMode()) {
            intersectionMode = LaserConfigManager.getInstance().getConfig().getIntersectionMode();
            //重置交会流程,并重置状态
            updateIntersectionStatue(true);
            intersectionSurvey();
        }
        //激光授权过期了
        if (RegisterManage.GetInstance(this).isLaserOverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered);
            // The activity closes right after the toast when the laser authorization check fails.
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 判断激光数据是否可用
     */
    public boolean isLaserAvailable() {
        // An empty laser type means no laser data has arrived yet.
        if (TextUtils.isEmpty(currentLocation.laserType)) {
            return false;
        }
        // Requires nonzero distance and module latitude and a type ending in "2" or "C"; a
        // distance of 0 returns false whatever the type.
        return currentLocation.laserDistance != 0 && currentLocation.laserModuleLat != 0 &&
                (currentLocation.laserType.endsWith("2")
                        || currentLocation.laserType.endsWith("C"));
    }

    //实现父类的监听事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imageViewTiltMeasure://倾斜仪按钮操作
                if (!DeviceManager.rtkDevice.isConnected())
                    ShowTipsInfo(R.string.ConnectDeviceTips);
                else {
                    // Only TCM-capable devices react; when tilt is open the output command turns
                    // it off, otherwise openTcm runs.
                    if (GnssDeviceUtils.getGnss().getContent().isSupportTcm()) {
                        if (TiltStatusManager.INSTANCE.deviceHasOpenTilt(true)) {
                            RTKSendCommand.outputTcm(false);
                            showTiltMeasure(false);
                            showStaticTcmTip(false);

                            ToastUtils.showShort("Close TCM");
                        } else {
                            openTcm();
                        }
                    }
                }
                break;
            case R.id.btnStartMeasurement://测量按钮
                if (!DeviceManager.rtkDevice.isConnected()) {
                    ToastUtils.showShort(R.string.south_app_please_connect_device);
                    return;
                }
                // The laser must be switched on by the user before measuring.
                if (!TiltStatusManager.INSTANCE.userHasOpenLaser()) {
                    ShowTipsInfo(getString(R.string.sdk_laser_not_open));
                    return;
                }
                // The button toggles: if idle it starts collecting, while collecting it cancels.
                if (!CollectManager.getInstance().isCollecting()) {
                    tvSurveyTip.setText("");
                    // The label switches to stop before the availability check and reverts when
                    // laser data is unusable.
                    btnStartMeasurement.setText(R.string.stop_survey);
                    //根据标志位或其他判断激光模块是否正常
                    if (TiltStatusManager.INSTANCE.userHasOpenLaser() && !isLaserAvailable()) {
                        StringBuffer sb = new StringBuffer();
                        sb.append(getString(R.string.laser_survey_ing_tip));
                        ShowTipsInfo(sb.toString());
                        btnStartMeasurement.setText(R.string.start_survey);
                        return;
                    }
                    // Distance and angle limits are checked only in intersection mode; plain
                    // collection skips the warnings.
                    if (LaserConfigManager.getInstance().getConfig().getIntersectionMode() == 0 && intersectionIng) {
                        saveLimitTip();
                    } else {
                        sureCollect();
                    }
                } else {
                    tvSurveyTip.setText("");
                    //停止采集后隐藏流程指示
                    tvSurveyTip.setVisibility(View.INVISIBLE);
                    tvSurveyTip.setVisibility(View.INVISIBLE);
                    btnStartMeasurement.setText(R.string.start_survey);
                    CollectManager.getInstance().cancel();
                }

                // After every start or stop press, non-blank text is parsed as a double, saved to
                // config and sent to the device.
                if (!TextUtils.isEmpty(editTextAntennaHigh.getText().toString().trim())) {
                    double newAntennaHeight = Double.parseDouble(editTextAntennaHigh.getText().toString());
                    advanceSettingsConfig.setAntennaHigh(newAntennaHeight);
                    AdvancedSettingsManager.getInstance().saveConfig();
                    GnssServiceUtils.setGnssAntennaHeight();
                }
                break;
            // The rod height row takes clicks but does nothing.
            case R.id.llRodHeight:
                break;
            // Tapping the project name closes the screen.
            case R.id.tvProjectName:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void asynTaskUpdateCallBack(Boolean aVoid) {//异步更新
        // Copies laser distance and N/E/H, which describe the laser point when the laser is on,
        // into the reused result for the overlay.
        laserArResult.distance = currentLocation.laserDistance;
        laserArResult.north = currentLocation.getN();
        laserArResult.east = currentLocation.getE();
        laserArResult.high = currentLocation.getH();
        if (null != arFrameLayout) {
            arFrameLayout.refreshData(laserArResult);
        }
    }

    /**
     * 显示当前激光点测量结果
     */
    public void showDialogSavePoint(CurrentCoordinate coordinate) {
        // The first point uses the base name; after saves the dialog proposes name_count, e.g.
        // "P_2".
        PointResultDialog pointResultDialog = new PointResultDialog(new Coordinate(coordinate.getEast(), coordinate.getNorth(), coordinate.getHigh()),
                pointCount == 0 ? mPointName : (mPointName + "_" + pointCount));
        pointResultDialog.setOnBtnClickListener(new PointResultDialog.OnBtnClickListener() {
            @Override
            public void onSure(PointResultDialog dialog, String pointName, double yNorth, double xEast, double high, double longitude, double latitude, double altitude) {
                // An empty name only shows a toast and keeps the dialog open.
                if (pointName.isEmpty()) {
                    ToastUtils.showShort(R.string.point_name_not_empty);
                } else {
                    ToastUtils.showShort(R.string.es_save_succeed);
                    dialog.dismiss();
                    // The counter advances only when a result listener received the point.
                    if (onResultListener != null) {
                        pointCount++;
                        onResultListener.onLaserPointResult(pointName, xEast, yNorth, high, coordinate.getLaserDistance(), coordinate.getLaserHeading(), coordinate.getLaserPitch());
                    }
                }
            }

            @Override
            public void onCancel(PointResultDialog dialog) {

            }
        });
        // Not cancelable, so the user must press a button to close it.
        pointResultDialog.setCancelable(false);
        pointResultDialog.show(getSupportFragmentManager(), "AddPointDF2");
    }

    /**
     * 交会模式调整
     *
     * @param reset
     */
    private void updateIntersectionStatue(boolean reset) {
        // Reset clears the flag, the shot list and the calculate icon without touching the tip,
        // which onResume then clears through intersectionSurvey.
        if (reset) {
//            当发生变化时，无论是否开启交会标志位状态，需要回复原始位，将交会集合清空
            intersectionIng = false;
            listLaserEntity.clear();
            arFrameLayout.imgCalculate.setActivated(false);
        } else {
            // A toggle flips the flag and icon, and intersectionSurvey then clears shots and sets
            // or clears the tip.
            if (intersectionIng) {
                intersectionIng = false;
                arFrameLayout.imgCalculate.setActivated(false);
            } else {
                intersectionIng = true;
                arFrameLayout.imgCalculate.setActivated(true);
            }
            intersectionSurvey();
        }
    }

    /**
     * 激光按钮状态调整 封装了源设备判断、状态判断、AR界面视图刷新
     *
     * @param isActivated
     */
    private void updateLaserSwitch(boolean isActivated) {
        // Without a connected laser-capable device nothing changes; otherwise the user flag, the
        // output command and the button state are set together.
        if (DeviceManager.rtkDevice.isConnected() && DeviceManager.rtkDevice.getContent().isSupportLaser()) {
            TiltStatusManager.INSTANCE.enableLaserByUser(isActivated);
            PhotoCommandUtil.INSTANCE.outputLaser(isActivated);
            arFrameLayout.btnLaserShow.setActivated(isActivated);

            if (isActivated) {
                ShowTipsInfo(getString(R.string.laser_turned_on_tip));
            }
        }
    }

}
