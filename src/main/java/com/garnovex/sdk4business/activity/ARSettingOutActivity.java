/*
 * Runs an augmented-reality stake-out screen that guides a GNSS receiver user to target points or
 * along a target line and records a measured result. A caller starts it through one of the static
 * starters, which store callbacks in static fields, set the global work mode, check the device
 * with openAR and pass converted targets in the intent; onCreate reads them back according to that
 * work mode. Each location from the SDK listener refreshes the status bar and feeds a point or
 * line deviation to the AR view. The survey button either hands off to the caller's callback or
 * runs CollectManager, whose completion builds a StakeResultBean returned as JSON through
 * setResult.
 */
package com.garnovex.sdk4business.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.Gson;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.app.component.device.StyledBaseActivity;
import com.garnovex.curvelib.eFileError;
import com.garnovex.curvelib.tagStakeResult;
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
import com.garnovex.sdk4business.ar.ARFrameLayout;
import com.garnovex.sdk4business.ar.ARServices;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.bean.PointSettingOutResult;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.sdk4business.bean.StakeResultBean;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.collect.CollectManager;
import com.garnovex.sdk4business.collect.Collector;
import com.garnovex.sdk4business.coordinateconversion.CoordinateConversionActivity;
import com.garnovex.sdk4business.impl.GarnoVexDeviceListener;
import com.garnovex.sdk4business.manage.LineStakeManager;
import com.garnovex.sdk4business.manage.RegisterManage;
import com.garnovex.sdk4business.manage.SettingOutManager;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.photogrammetry.TcmTipDialog;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.photogrammetry.view.TiltStatueView;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.sdk4business.util.ElevationFitUtils;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.locationtech.jts.geom.Coordinate;
import org.osmdroid.util.GeoPoint;

/**
 * Implements the ARServices data-change listener so a new point list or selection can be pushed in
 * while the screen is open; it is registered in onResume and removed in onDestroy.
 */
public class ARSettingOutActivity extends StyledBaseActivity implements ARServices.ARSettingOutDataChangeListener {

    final private static String TAG = "myDeviceTest";
    /**
     * These callbacks are static so the static starters can hand them over before the activity
     * exists; each starter overwrites the ones it takes, and onDestroy clears the survey-button,
     * result and list-item callbacks but leaves this frame-layout one until a starter replaces it.
     */
    private static OnARFrameLayoutClickListener onARFrameLayoutClickListener;
    private static OnSurveyingBtnClickListener onClickListener;
    private static OnPointListItemClickListener onListItemClickListener;
    private static OnSurveyingResultListener onSurveyingResultListener;
    private ARFrameLayout arFrameLayout;
    private TiltStatueView imageViewTiltMeasure;
    private TextView editTextAntennaHigh;
    private Button btnStartMeasurement;
    private TextView tvSurveyTip;
    private TextView tvNotAvailableTip ;
    private LinearLayout llSatellite;

    /**
     * Line vertices for LineStake mode, read from the intent in onCreate and handed to
     * LineStakeManager; locations are ignored while it is null or empty.
     */
    private List<Coordinate> coordinateList;
    private LinearLayout llRodHeight;
    /**
     * Shared settings object from AdvancedSettingsManager; antenna height edits are written into
     * it and then persisted with saveConfig. It is fetched in onCreate before initView, which
     * reads the antenna height from it.
     */
    private AdvanceSettingsConfig advanceSettingsConfig;
    private LinearLayout llNmea;
    private Gson mGson;
    /**
     * Latest fix from the SDK listener; it starts as an empty object, so calDistance and
     * createStakeResult have something to read before the first fix arrives.
     */
    private SdkGnssLocation currentLocation = new SdkGnssLocation();

    private LinearLayout bottomSheet;
    private LinearLayout bottomLayout;
    private BottomSheetBehavior<LinearLayout> mBehavior;
    private RecyclerView recyclerView;
    private TextView tvVRMS, tvHRMS;
    private ImageView imgDevice;
    private TextView tvProjectName;
    private TextView tvSatelliteNum, tvSatelliteSum;
    private TextView tvState;
    private TextView tvDifferential;
    /**
     * Point list for multi-point mode; the adapter holds this same list object, and onDataChanged
     * replaces both together.
     */
    private List<TargetPoint> targetPoints;
    /**
     * Starts at -1 and is only written by getDeviceInfoResource; the location callback rewrites
     * tvState whenever the incoming solution state differs from it.
     */
    private int lastSolutionState = -1;
    /**
     * Cached per target, with x holding east and y north as passed to calPointSettingOutResult; it
     * is set to null whenever the target changes so the next location rebuilds it.
     */
    private Coordinate tarCoor;// 目标点坐标 (NEH)
    private TargetPoint targetPoint;
    private MyRAdapter adapter;
    private CustomAlertNewDialog tiltMeasurementDialog;


    /**
     * Last point deviation computed from a live location and handed to the AR view.
     */
    private PointSettingOutResult result;
    double arMeter = 10.0;

    /**
     * Last tilt and attitude flags seen in NMEA data; infoRefresh redraws the tilt icon only when
     * one of them changes from these stored values.
     */
    private int tiltMeasureLocal = 0;
    private int attitudeFlag = 0;
    /**
     * Reused output holder that LineStakeManager fills in place on each location in line mode.
     */
    private tagStakeResult lineResult = new tagStakeResult();
    /**
     * Index of the selected target point, clamped to 0 when out of range in onCreate and
     * onDataChanged.
     */
    private int selectedID = 0;
    /**
     * Remote device handle fetched in onResume while the SDK service is connected; the popup menu
     * actions do nothing while it is null.
     */
    IGnssDevice gnssDevice;
    /**
     * Receives raw device events on whatever thread the device manager uses; UI changes are posted
     * with runOnUiThread, and infoRefresh runs after every event regardless of its type.
     */
    private DeviceEventListener deviceEventListener = new DeviceEventListener() {
        @Override
        public void onEvent(DeviceEvent type, DeviceInfo deviceInfo, String line, int length, Object... eventObj) {
            if (type == DeviceEvent.DEVICE_SIC_EVENT) {
                // A configuration event whose line names the camera calibration parameter makes
                // the AR view reload its camera parameters.
                if (line.equals("CAMERA.CALIBRATION.I2P_PARA")) {
                    arFrameLayout.refreshCameraParam();
                }
            } else if (type == DeviceEvent.DEVICE_EXCEPTION) {
                Log.d(TAG, type.toString());
            } else if (type == DeviceEvent.DEVICE_CONNECTED) {
                // 设备已连接接收到时回调
               runOnUiThread(new Runnable() {
                   @Override
                   public void run() {
                       llSatellite.setVisibility(View.VISIBLE);
                       llNmea.setVisibility(View.VISIBLE);
                   }
               });

            } else if (type == DeviceEvent.DEVICE_DISCONNECTED) {
                // 设备已经断开接收到时回调
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onDeviceConnectNoData();
                    }
                });
            }
            // Runs for every event type, including those not matched above; infoRefresh switches
            // to the UI thread itself.
            infoRefresh();
        }
    };

    /**
     * Starts at -1, a value the check below treats as different from any incoming state, so the
     * first location always applies the AR visibility rule.
     */
    private int currentTcmState = -1;
    /**
     * Receives each location from the SDK service: it refreshes the RMS, satellite,
     * differential-age and solution-state views, then computes the current stake deviation for the
     * work mode and passes it to the AR view.
     */
    private GarnoVexDeviceListener deviceListener = new GarnoVexDeviceListener() {
        @Override
        public void onGarnoVexDeviceLocation(SdkGnssLocation southLocation) {
            // Stored before anything else so createStakeResult and calDistance see the newest fix.
            currentLocation = southLocation;
            // View updates go through the handler with zero delay, while the stake calculation
            // below runs directly inside this callback.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The AR view is shown only when the TCM state equals 0x01; any other value
                    // hides it and shows the not-available tip. Visibility is touched only when
                    // the state changes, so repeated identical states cost nothing.
                    if (currentTcmState != southLocation.getTcmState()) {
                        currentTcmState = southLocation.getTcmState();
                        if (southLocation.getTcmState() != 0x01) {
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
                    // Differential age is cast to int, so a fractional value is truncated, e.g.
                    // 2.8 is shown as 2.
                    tvDifferential.setText(String.valueOf((int) southLocation.getDiffAge()));
                    if (lastSolutionState != southLocation.getSolutionState()) {
                        tvState.setText(getSolutionState(southLocation.getSolutionState()));
                    }
                }
            }, 0);


            // Line mode needs a vertex list; the deviation reaches the AR view only when
            // StakeCalculate returns SCD_SUCCEED, otherwise the previous display stays.
            if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake) {//放样线
                if (coordinateList == null || coordinateList.size() == 0) {
                    return;
                }
                eFileError e = LineStakeManager.getInstance().StakeCalculate(southLocation.getN(), southLocation.getE(), southLocation.getH(), lineResult);
                if (eFileError.SCD_SUCCEED == e) {
                    arFrameLayout.refreshData(lineResult);
                }
            } else if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.PointStake) {
                if (targetPoint == null) {
                    return;
                }
                // The target coordinate is built once per target. For an NEH point the GeoPoint's
                // longitude slot holds east and its latitude slot north, so they map straight to x
                // and y; a BLH point, already in decimal degrees from the starters, goes through
                // transformBLH2NEH with its altitude.
                if (tarCoor == null) {
                    if (targetPoint.isNEH()) {
                        tarCoor = new Coordinate(targetPoint.getGeoPoint().getLongitude(), targetPoint.getGeoPoint().getLatitude());
                        tarCoor.setZ(targetPoint.getGeoPoint().getAltitude());
                    } else {
                        tarCoor = CoordTransformService.getInstance().transformBLH2NEH(targetPoint.getGeoPoint().getLatitude(), targetPoint.getGeoPoint().getLongitude(), targetPoint.getGeoPoint().getAltitude());
                    }
                }
                // Arguments are target north, east and height followed by current north, east and
                // height; the target is also registered with SettingOutManager before the AR view
                // is refreshed.
                result = SettingOutManager.getInstance().calPointSettingOutResult(tarCoor.y,tarCoor.x,tarCoor.z,southLocation.getN(),southLocation.getE(),southLocation.getH());
                SettingOutManager.getInstance().setTarPoint(targetPoint);
                arFrameLayout.refreshData(result);
            }

        }
    };


    /**
     * Drives the button text and progress tip during a CollectManager run and turns the final
     * averaged coordinate into a stake result, either for the caller or for the built-in tolerance
     * check.
     */
    Collector.CollectListener collectListener = new Collector.CollectListener() {
        @Override
        public void onStart() {
            btnStartMeasurement.setText(R.string.stop_survey);
        }

        @Override
        public void onCheck(CurrentCoordinate coordinate, ArrayMap<String, Object> values) {

        }

        @Override
        public void onCancel() {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
        }

        @Override
        public void onStateChange(ArrayMap<String, Object> values) {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
        }

        @Override
        public void onSaveProcess(CurrentCoordinate coordinate, ArrayMap<String, Object> values) {
            if (null != tvSurveyTip) {
                tvSurveyTip.setVisibility(View.VISIBLE);
                // Progress shows epochs collected so far against the required smoothing count,
                // e.g. 3 of 5.
                tvSurveyTip.setText(String.format(getString(R.string.collect_progress_tips), CollectManager.getInstance().getCollectedNum(), CollectManager.getInstance().getSmoothTimes()));
            }
        }

        @Override
        public void onComplete(CurrentCoordinate result) {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);

            // Only a finished run counts: the result must be non-null and the collected count must
            // equal the smoothing count; otherwise only the UI reset above happens.
            if (result != null && CollectManager.getInstance().getCollectedNum() == CollectManager.getInstance().getSmoothTimes()) {
                StakeResultBean stakeResultBean = createStakeResult(result);
                // A caller-supplied result listener takes precedence; the activity then shows no
                // dialog and does not finish by itself.
                if (onSurveyingResultListener != null) {
                    onSurveyingResultListener.onOnSurveyingResult(stakeResultBean, ARSettingOutActivity.this);
                } else if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake
                        ? Math.hypot(stakeResultBean.getLateralDeviation(), stakeResultBean.getLongitudinalDeviation()) < 0.1
                        : calDistance(currentLocation.getN(), currentLocation.getE(), targetPoint) < 0.1) {
                    // Reached when within 0.1 of the target. In line mode that is the hypotenuse
                    // of the lateral and longitudinal deviations from the measured coordinate,
                    // e.g. 0.06 and 0.05 give about 0.078; in point mode it is calDistance from
                    // the live fix. Exactly 0.1 fails, e.g. 0.06 and 0.08.
                    StakeResultBean stakeResult = createStakeResult(result);
                    showStakeData(stakeResult);
                    return;
                } else {
                    // Out of tolerance: a warning sound plays and the user chooses; Cancel just
                    // closes, while Save still shows the stake data. The dialog is built on
                    // DataSourceGlobalUtil.currentActivity, which onResume points at this
                    // activity.
                    SoundManager.getInstance().playOverrunPromptSound();
                    CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(DataSourceGlobalUtil.currentActivity);
                    View view = View.inflate(DataSourceGlobalUtil.currentActivity, R.layout.dialog_limit_tips, null);
                    TextView tvTips = view.findViewById(R.id.tvTips);
                    tvTips.setText(getString(R.string.sth_sdk_distance_warn));
                    builder.setTitle(getString(R.string.sth_sdk_warn));
                    builder.setView(view);
                    builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    builder.setNegativeButton(getString(R.string.sth_sdk_save), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            StakeResultBean stakeResult = createStakeResult(result);
                            showStakeData(stakeResult);
                        }
                    });
                    // Tapping outside the dialog does not close it, so the user normally answers
                    // with one of the two buttons.
                    builder.show().setCanceledOnTouchOutside(false);
                }
            }


        }
    };

    /**
     * Planar distance between a fix and a target in the projected grid. A missing target returns
     * Double.MAX_VALUE so the 0.1 tolerance check fails. NEH targets are read as for tarCoor; BLH
     * targets are projected with height 0, and only x and y are used. Example: current N=100.05,
     * E=200.05 against target N=100, E=200 gives sqrt(0.0025+0.0025), about 0.071.
     */
    private double calDistance(double n, double e, TargetPoint target) {
        if (target == null) {
            return Double.MAX_VALUE;
        }
        Coordinate tarPoint = null;
        if (target.isNEH()) {
            tarPoint = new Coordinate(target.getGeoPoint().getLongitude(), target.getGeoPoint().getLatitude());
            tarPoint.setZ(target.getGeoPoint().getAltitude());
        } else {
            tarPoint = CoordTransformService.getInstance().transformBLH2NEH(target.getGeoPoint().getLatitude(), target.getGeoPoint().getLongitude(), 0);
        }
        double a = e - tarPoint.x;
        double b = n - tarPoint.y;
        return Math.sqrt(Math.pow(a, 2) + Math.pow(b, 2));

    }

    /**
     * Builds the reported result from the measured coordinate, so deviations are recomputed from
     * it rather than taken from the live display. Point mode reads tarCoor, which the location
     * callback fills, so at least one location for the current target must have arrived first; any
     * other work mode leaves the fresh tagStakeResult unfilled.
     */
    private StakeResultBean createStakeResult(CurrentCoordinate result) {
        tagStakeResult stakeResult = new tagStakeResult();
        if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.PointStake) {
            stakeResult = SettingOutManager.getInstance().calPointSettingOutResult(tarCoor.y,tarCoor.x,tarCoor.z, result.getNorth(), result.getEast(), result.getHigh());
        } else if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake) {//放样线
            // StakeCalculate writes its deviations into stakeResult in place.
            LineStakeManager.getInstance().StakeCalculate(result.getNorth(), result.getEast(), result.getHigh(), stakeResult);
        }


        // Formatting with at most three decimals and parsing back rounds each value, e.g.
        // 1234.56789 becomes 1234.568; Locale.US keeps the decimal point that Double.parseDouble
        // expects whatever the device language.
        DecimalFormat stakeNumberFormatter = new DecimalFormat("#.###", DecimalFormatSymbols.getInstance(Locale.US));
        StakeResultBean stakeResultBean = new StakeResultBean();
        stakeResultBean.setLat(CommonFunction.getDegreeDMS(result.getLatitude()));
        stakeResultBean.setLon(CommonFunction.getDegreeDMS(result.getLongitude()));
        // 解状态
        stakeResultBean.setSolutionState(getSolutionState(result.getSolutionType()));
        // 北
        stakeResultBean.setN(Double.parseDouble((stakeNumberFormatter.format(result.getNorth()))));
        // 东
        stakeResultBean.setE(Double.parseDouble((stakeNumberFormatter.format(result.getEast()))));
        // 大地高
        stakeResultBean.setHeight(Double.parseDouble((stakeNumberFormatter.format(result.getAltitude()))));
        // 高程
        stakeResultBean.setH(Double.parseDouble(stakeNumberFormatter.format(result.getHigh())));
        // 偏差
        stakeResultBean.setLateralDeviation(Double.parseDouble((stakeNumberFormatter.format(-stakeResult.getDetalE()))));
        // Both deviations are the negated deltas, lateral from detalE and longitudinal from
        // detalN, so a delta of 0.25 is reported as -0.25.
        stakeResultBean.setLongitudinalDeviation(Double.parseDouble((stakeNumberFormatter.format(-stakeResult.getDetalN()))));
        // 天线高
        stakeResultBean.setRodHeight(advanceSettingsConfig.getAntennaHigh());
        // 卫星数量
        stakeResultBean.setNumberSatellite(result.getSatInSolution());
        // 水平方差
        stakeResultBean.setHrms(Double.parseDouble((stakeNumberFormatter.format(result.getHRMS()))));
        // 垂直方差
        stakeResultBean.setVrms(Double.parseDouble((stakeNumberFormatter.format(result.getVRMS()))));
        stakeResultBean.setPdop(Double.parseDouble(stakeNumberFormatter.format(result.getPDOP())));


        //解析1985高程
        double elevation85 = GnssServiceUtils.to85Elevation(result.getLatitude(), result.getLongitude(), result.getAltitude());
        // The 1985 elevation is computed from the measured latitude, longitude and altitude and
        // rounded like the other values.
        stakeResultBean.setElevation85(Double.parseDouble(stakeNumberFormatter.format(elevation85)));

        // 当前位置大地高
        stakeResultBean.setEarthHeight(Double.parseDouble((stakeNumberFormatter.format(currentLocation.getAlt()))));


        // Earth height above comes from the live fix, not the measured coordinate. The finished
        // bean then passes through ElevationFitUtils.tempStakeConverter, and the object it returns
        // replaces it.
        stakeResultBean = ElevationFitUtils.tempStakeConverter(stakeResultBean);
        return stakeResultBean;
    }

    /**
     * Maps a solution state to a status icon and records the state in lastSolutionState as a side
     * effect: 1 or 7 give the single icon, 4 fixed, 5 float, 2 or 9 differential, -1 unconnected,
     * and any other value the generic valid icon.
     */
    private int getDeviceInfoResource(int solutionState) {
        lastSolutionState=solutionState;
        if (solutionState == 1||solutionState == 7) {
            return R.drawable.es_solution_single;
        }
        if (solutionState == 4) {
            return R.drawable.es_solution_fixed;
        }
        if (solutionState == 5) {
            return R.drawable.es_solution_float;
        }
        if (solutionState == 2||solutionState == 9) {
            return R.drawable.es_solution_diff;
        }
        if (solutionState == -1) {
            return R.drawable.es_solution_unconnect;
        }
        return R.drawable.es_solution_valid;
    }

    /**
     * Maps a solution state to its label: 1 single, 4 fixed, 5 float, 2 or 9 differential, 7
     * station, 6 the IN label; any other value, including 0 and -1, gives an empty string. Unlike
     * the icon mapping, 7 gets its own label here.
     */
    private String getSolutionState(int solutionState) {
        if (solutionState == 1) {
            return getString(R.string.sth_sdk_solution_state_single);
        }
        if (solutionState == 4) {
            return getString(R.string.sth_sdk_solution_state_fixed);
        }
        if (solutionState == 5) {
            return getString(R.string.sth_sdk_solution_state_float);
        }
        if (solutionState == 2||solutionState == 9) {
            return getString(R.string.sth_sdk_solution_state_diff);
        }
        if (solutionState == 7) {
            return getString(R.string.sth_sdk_solution_state_station);
        }
        if (solutionState == 6) {
            return getString(R.string.sth_sdk_solution_state_IN);
        }

        return "";
    }

    /**
     * Wires views and listeners; it reads advanceSettingsConfig and targetPoints, so onCreate must
     * set both before calling it.
     */
    private void initView() {
        // Single-button tip dialog shown by openTcm and infoRefresh; its positive button only
        // dismisses it.
        tcmTipDialog = new TcmTipDialog(this);
        tcmTipDialog.setTitle(getString(R.string.ProgramItemDialogTCMTip))
                .setImageResId(R.drawable.tilt_measure_static_tip)
                .setMessage(getString(R.string.SettingINSTiltSurveyNotUseTip1))
                .setSingle(true).setOnClickBottomListener(new TcmTipDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        tcmTipDialog.dismiss();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                });
        arFrameLayout = findViewById(R.id.arFrameLayout);
        arFrameLayout.setDismissListener(new ARFrameLayout.onDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        // The AR view's buttons are forwarded to the caller's frame-layout listener; without one
        // they do nothing.
        arFrameLayout.setOnClickListener(new ARFrameLayout.onOnClickListener() {
            @Override
            public void onNextPoint() {
                // The caller returns the index to select; any out-of-range answer falls back to 0,
                // e.g. 3 in a three-row list selects the first row. Old and new rows are redrawn,
                // the target switches, and tarCoor is cleared so the next location rebuilds it.
                if (onARFrameLayoutClickListener != null) {
                    int position = onARFrameLayoutClickListener.onNextPoint();
                    if (position < 0 || position >= adapter.getItemCount()) {
                        position = 0;
                    }
                    int currentPosition = adapter.getSelectedItem();
                    adapter.setSelectedItem(position);
                    adapter.notifyItemChanged(currentPosition);
                    adapter.notifyItemChanged(position);
                    targetPoint = adapter.getData().get(position);
                    tarCoor = null;
                }
            }

            @Override
            public void onLastPoint() {
                if (onARFrameLayoutClickListener != null) {
                    // Same steps as onNextPoint, with the index supplied by the caller's
                    // onLastPoint.
                    int position = onARFrameLayoutClickListener.onLastPoint();
                    if (position < 0 || position >= adapter.getItemCount()) {
                        position = 0;
                    }
                    int currentPosition = adapter.getSelectedItem();
                    adapter.setSelectedItem(position);
                    adapter.notifyItemChanged(currentPosition);
                    adapter.notifyItemChanged(position);
                    targetPoint = adapter.getData().get(position);
                    tarCoor = null;
                }
            }

            @Override
            public void onNextLine() {
                if (onARFrameLayoutClickListener != null) {
                    onARFrameLayoutClickListener.onNextLine();
                }
            }

            @Override
            public void onLastLine() {
                if (onARFrameLayoutClickListener != null) {
                    onARFrameLayoutClickListener.onLastLine();
                }
            }

            @Override
            public void onNearestPointClick() {
                if (onARFrameLayoutClickListener != null) {
                    onARFrameLayoutClickListener.onNearestPointClick();
                }
            }

            @Override
            public void clickPoint() {
                if (onARFrameLayoutClickListener != null) {
                    onARFrameLayoutClickListener.clickPoint();
                }
            }

            @Override
            public void clickSetting() {
                if (onARFrameLayoutClickListener != null) {
                    onARFrameLayoutClickListener.clickSetting();
                }
            }
        });

        imageViewTiltMeasure = findViewById(R.id.imageViewTiltMeasure);
        imageViewTiltMeasure.setTiltOpen(true);
        editTextAntennaHigh = findViewById(R.id.editTextAntennaHigh);
        // The antenna height shown comes from the shared config, so advanceSettingsConfig must
        // already be loaded.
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
        recyclerView = findViewById(R.id.myRV);
        // The adapter keeps the same list object; a null list becomes an empty list inside the
        // adapter.
        adapter = new MyRAdapter(targetPoints);
        adapter.setSelectedItem(selectedID);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
        // The activity itself handles these clicks in onClick, dispatching on the view id.
        imageViewTiltMeasure.setOnClickListener(this);
        llRodHeight.setOnClickListener(this);
        btnStartMeasurement.setOnClickListener(this);
        innitBottomSheet();
        tvProjectName.setOnClickListener(this);
    }

    /**
     * Attaches BottomSheetBehavior to the bottom sheet; both callbacks are empty, so sliding or
     * state changes have no further effect on this screen.
     */
    private void innitBottomSheet() {
        bottomSheet = findViewById(R.id.ll_bottom_sheet);
        bottomLayout = findViewById(R.id.bottomLayout);
        mBehavior = BottomSheetBehavior.from(bottomSheet);
        mBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });

    }

    /**
     * True only when the RTK device has an API whose content is present and reports a usable
     * camera; the content is cast to GpsDefaultContent.
     */
    private static boolean isDeviceSupportAR() {
        Gnss device = DeviceManager.rtkDevice.getAPI();
        if (device != null) {
            GpsDefaultContent content = (GpsDefaultContent) device.getContent();
            return content != null && content.isCameraUseful();
        }
        return false;
    }

    /**
     * Only point and line stake-out modes allow AR; the starters set the global work mode before
     * this is asked.
     */
    private static boolean isWorkModeSupportAR() {
        boolean supportAr = DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.PointStake || DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake;
        return supportAr;
    }

    /**
     * Gate used by every starter, checked in order: connection, camera support, work mode, then
     * the data link; the first failure shows a toast and returns false. The antenna command is
     * sent before the link check, so it also goes out when that last check fails.
     */
    public static boolean openAR(Context context) {
        if (!DeviceManager.rtkDevice.isConnected()) {
            ToastUtils.showShort(context.getResources().getString(R.string.south_app_connect_device));
            return false;
        }
        if (!isDeviceSupportAR()) {
            ToastUtils.showShort(context.getResources().getString(R.string.sth_sdk_device_not_support_AR));
            return false;
        }
        if (!isWorkModeSupportAR()) {
            ToastUtils.showShort(context.getResources().getString(R.string.sth_sdk_mode_not_support_AR));
            return false;
        }
        RTKSendCommand.setAntennaMethodAndHeightFromContent();
        // AR 放样只支持 WiFi(Socket) 连接
        if (DeviceManager.rtkDevice.getDataLinkType() != DeviceType.Socket) {
            ToastUtils.showShort(context.getString(R.string.realistic_lofting_wifi_connection));
            return false;
        }
        return true;
    }

    /**
     * A null list returns at once without storing callbacks. Otherwise the callbacks are stored
     * before openAR, so they stay set even when openAR refuses to open the screen.
     */
    public static void startMultiPointsAR(Activity activity, List<TargetPoint> targetPoints, int selectedID, int requestCode,
                                          OnSurveyingBtnClickListener onClickListener, OnSurveyingResultListener onSurveyingResultListener,
                                          OnPointListItemClickListener onListItemClickListener, OnARFrameLayoutClickListener onARFrameLayoutClickListener) {
        if (targetPoints == null) {
            return;
        }
        ARSettingOutActivity.onClickListener = onClickListener;
        ARSettingOutActivity.onSurveyingResultListener = onSurveyingResultListener;
        ARSettingOutActivity.onListItemClickListener = onListItemClickListener;
        ARSettingOutActivity.onARFrameLayoutClickListener = onARFrameLayoutClickListener;

        // The work mode must be set before openAR, since isWorkModeSupportAR reads it, and
        // onCreate reads it again to choose which extras to load.
        DataSourceGlobalUtil.workMode = DataSourceGlobalUtil.WorkModeEnum.PointStake;
        if (!openAR(activity)) {
            return;
        }
        Intent intent = new Intent(activity, ARSettingOutActivity.class);
        // Each point is copied into a new TargetPoint and GeoPoint so the caller's list objects
        // are left as they were; for BLH points latitude and longitude are converted from DMS with
        // CommonFunction.dms2D while altitude is kept, and NEH points pass through unchanged.
        ArrayList<TargetPoint> pts = new ArrayList<>();
        for (int i = 0; i < targetPoints.size(); i++) {
            TargetPoint tp = targetPoints.get(i);
            TargetPoint targetPoint = new TargetPoint(tp.getPointName(), new GeoPoint(tp.getGeoPoint()));
            targetPoint.setNEH(tp.isNEH());
            if (!tp.isNEH()) {
                double lat = CommonFunction.dms2D(tp.getGeoPoint().getLatitude());
                double lon = CommonFunction.dms2D(tp.getGeoPoint().getLongitude());
                double alt = targetPoint.getGeoPoint().getAltitude();
                GeoPoint g = new GeoPoint(lat, lon, alt);
                targetPoint.setGeoPoint(g);
            }
            pts.add(targetPoint);
        }
        // The ArrayList travels as a Serializable extra; onCreate reads it back with
        // getSerializableExtra under the same keys and clamps selectID there.
        intent.putExtra("targetPoints", pts);
        intent.putExtra("isMultiPoints", true);
        intent.putExtra("selectID", selectedID);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Unlike the multi-point starter, this one leaves the list-item callback as it was and
     * converts the caller's own TargetPoint in place, so after the call its GeoPoint holds decimal
     * degrees.
     */
    public static void startPointAR(Activity activity, TargetPoint targetPoint, int requestCode, OnSurveyingBtnClickListener onClickListener,
                                    OnSurveyingResultListener onSurveyingResultListener, OnARFrameLayoutClickListener onARFrameLayoutClickListener) {
        ARSettingOutActivity.onClickListener = onClickListener;
        ARSettingOutActivity.onSurveyingResultListener = onSurveyingResultListener;
        ARSettingOutActivity.onARFrameLayoutClickListener = onARFrameLayoutClickListener;

        DataSourceGlobalUtil.workMode = DataSourceGlobalUtil.WorkModeEnum.PointStake;
        if (!openAR(activity)) {
            return;
        }
        Intent intent = new Intent(activity, ARSettingOutActivity.class);
        if (!targetPoint.isNEH()) {
            double lat = CommonFunction.dms2D(targetPoint.getGeoPoint().getLatitude());
            double lon = CommonFunction.dms2D(targetPoint.getGeoPoint().getLongitude());
            double alt = targetPoint.getGeoPoint().getAltitude();
            GeoPoint g = new GeoPoint(lat, lon, alt);
            targetPoint.setGeoPoint(g);
        }
        // Read back with getParcelableExtra in onCreate when isMultiPoints is false.
        intent.putExtra("targetPoint", targetPoint);
        intent.putExtra("isMultiPoints", false);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Each vertex is copied first so the caller's coordinates are not changed; when isRadial is
     * true each copy's x, y and z are passed in that order to transformNEH2BLH, x and y are
     * replaced by the result and z is kept.
     */
    public static void startLineAR(Activity activity, List<Coordinate> targetCoordinateList, boolean isRadial, int requestCode, OnSurveyingBtnClickListener onClickListener,
                                   OnSurveyingResultListener onSurveyingResultListener, OnARFrameLayoutClickListener onARFrameLayoutClickListener) {
        ARSettingOutActivity.onClickListener = onClickListener;
        ARSettingOutActivity.onSurveyingResultListener = onSurveyingResultListener;
        ARSettingOutActivity.onARFrameLayoutClickListener = onARFrameLayoutClickListener;

        DataSourceGlobalUtil.workMode = DataSourceGlobalUtil.WorkModeEnum.LineStake;
        if (!openAR(activity)) {
            return;
        }
        Intent intent = new Intent(activity, ARSettingOutActivity.class);
        ArrayList<Coordinate> pts = new ArrayList<>();
        for (Coordinate coordinate : targetCoordinateList) {
            pts.add(new Coordinate(coordinate));
        }
        if (isRadial) {
            for (Coordinate coordinate : pts) {
                Coordinate blh = CoordTransformService.getInstance().transformNEH2BLH(coordinate.x, coordinate.y, coordinate.z);
                coordinate.x = blh.x;
                coordinate.y = blh.y;
            }
        }
        // Read back in onCreate only while the global work mode is still LineStake.
        intent.putExtra("targetCoordinateList", pts);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Dispatches clicks for the tilt icon, the survey button and the project name.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Needs a connected device and TCM support; if neither the device nor the INS setting has
        // tilt on, openTcm starts it, otherwise TCM output is switched off. Both tilt helpers do
        // nothing when passed false.
        if (i == R.id.imageViewTiltMeasure) {
            if (!DeviceManager.rtkDevice.isConnected()) {
                ShowTipsInfo(R.string.ConnectDeviceTips);
                return;
            }
            if (GnssDeviceUtils.getGnss().getContent().isSupportTcm()) {
                if (!TiltStatusManager.INSTANCE.deviceHasOpenTilt(true) && !AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()) {
                    openTcm();
                } else {
                    RTKSendCommand.outputTcm(false);
                    showTiltMeasure(false);
                    showStaticTcmTip(false);
                    ToastUtils.showShort("Close TCM");
                }
            }
        } else if (i == R.id.btnStartMeasurement) {
            // With a caller-supplied button callback the callback alone handles the survey and
            // only the antenna height is saved; otherwise the button toggles a CollectManager run.
            if (DeviceManager.rtkDevice == null || !DeviceManager.rtkDevice.isConnected()) {
                ToastUtils.showShort(R.string.sthlib_app_please_connect_device);
                return;
            }
            if (onClickListener != null) {
                onClickListener.onSurveyingBtnClick(v, this);
                if (!TextUtils.isEmpty(editTextAntennaHigh.getText().toString().trim())) {
                    double antennaHigh = Double.parseDouble(editTextAntennaHigh.getText().toString());
                    advanceSettingsConfig.setAntennaHigh(antennaHigh);
                    AdvancedSettingsManager.getInstance().saveConfig();
                    GnssServiceUtils.setGnssAntennaHeight();
                }
                return;
            }
            // Starting a run cancels any earlier one first, then begins collection and attaches
            // collectListener for progress and the final result.
            if (!CollectManager.getInstance().isCollecting()) {
                tvSurveyTip.setText("");
                btnStartMeasurement.setText(R.string.stop_survey);
                CollectManager.getInstance().cancel();
                CollectManager.getInstance().onCollect();
                CollectManager.getInstance().setCollectListener(collectListener);
            } else {
                tvSurveyTip.setText("");
                tvSurveyTip.setVisibility(View.INVISIBLE);
                tvSurveyTip.setVisibility(View.INVISIBLE);
                btnStartMeasurement.setText(R.string.start_survey);
                CollectManager.getInstance().cancel();
            }
            // The height typed in the field is saved to the config and pushed to the device on
            // every press, whether starting or stopping; an empty field keeps the stored value.
            if (!TextUtils.isEmpty(editTextAntennaHigh.getText().toString().trim())) {
                double antennaHigh = Double.parseDouble(editTextAntennaHigh.getText().toString());
                advanceSettingsConfig.setAntennaHigh(antennaHigh);
                AdvancedSettingsManager.getInstance().saveConfig();
                GnssServiceUtils.setGnssAntennaHeight();
            }
        } else if (i == R.id.tvProjectName) {
            // The project name closes the screen without setting a result, so the caller receives
            // RESULT_CANCELED.
            this.finish();
        }
    }


    /**
     * Called once from onCreate: on a WLAN or Socket link with TCM support, it turns TCM on unless
     * NMEA data is missing or already reports tilt flag 1.
     */
    private void autoTcm() {
        if (GnssDeviceUtils.getGnss().getContent().isSupportTcm()) {
            if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.WLAN || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) {
                Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
                if (nmea0183Data == null) {
                    return;
                }
                if (nmea0183Data.tiltMeasureFlag == 1) {
                    return;
                }
                openTcm();
            }
        }
    }

    /**
     * Only a true argument acts, clearing the static TcmTipDialog.showTcmTip flag; false leaves it
     * unchanged.
     */
    private void showStaticTcmTip(boolean tcmOn) {
        if (tcmOn) {
            TcmTipDialog.showTcmTip = false;
        }
    }

    /**
     * Pushes the antenna height to the device when TCM turns on and the device is connected; false
     * does nothing.
     */
    private void showTiltMeasure(boolean tcmOn) {
        if (tcmOn && DeviceManager.rtkDevice.isConnected()) {
            GnssServiceUtils.setGnssAntennaHeight();
        }
    }

    /**
     * Records the user's tilt choice, sends the TCM output command, pushes the antenna height and
     * clears the static tip flag, then shows the tip dialog unless it is already on screen.
     */
    private void openTcm() {
        TiltStatusManager.INSTANCE.enableTiltByUser(true);
        RTKSendCommand.outputTcm(true);
        showTiltMeasure(true);
        showStaticTcmTip(true);
        if (tcmTipDialog != null && !tcmTipDialog.isShowing()) {
            tcmTipDialog.show();
        }
    }

    private TcmTipDialog tcmTipDialog;

    /**
     * Dialog for editing pole height prefilled from the config. An empty or unparsable value shows
     * a toast and keeps the old height, though the dialog still closes after the button. A valid
     * value is saved, pushed to the device and copied into the on-screen field.
     */
    private void setRodHeight() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.sth_sdk_pole_high_setting));
        View inflate = View.inflate(this, R.layout.dialog_rodheight_setting, null);
        EditText etRodHeight = inflate.findViewById(R.id.etRodHeight);
        etRodHeight.setText("" + advanceSettingsConfig.getAntennaHigh());
        builder.setView(inflate);
        builder.setPositiveButton(getString(R.string.ProgramItemDialogTipSure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String trim = etRodHeight.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    ToastUtils.showShort(getString(R.string.sth_sdk_pole_not_null));
                    return;
                }
                double s;
                try {
                    s = Double.parseDouble(trim);
                } catch (NumberFormatException e) {
                    ToastUtils.showShort(getString(R.string.sth_sdk_pole_not_null));
                    return;
                }
                advanceSettingsConfig.setAntennaHigh(s);
                AdvancedSettingsManager.getInstance().saveConfig();
                GnssServiceUtils.setGnssAntennaHeight();
                editTextAntennaHigh.setText(trim);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        builder.show();

    }

    /**
     * Non-cancelable summary of a stake result. OK serializes the bean with Gson into the
     * StakeResult extra, sets RESULT_OK and finishes; Cancel only closes the dialog so the user
     * can measure again.
     */
    private void showStakeData(StakeResultBean stakeResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.sth_sdk_stake_data));
        View inflate = View.inflate(this, R.layout.dialog_stake_info, null);
        TextView tvLat = inflate.findViewById(R.id.tvLat);
        TextView tvLon = inflate.findViewById(R.id.tvLon);
        TextView tvAlt = inflate.findViewById(R.id.tvAlt);
        TextView tvN = inflate.findViewById(R.id.tvN);
        TextView tvE = inflate.findViewById(R.id.tvE);
        TextView tvH = inflate.findViewById(R.id.tvH);
        TextView tvSolutionState = inflate.findViewById(R.id.tvSolutionState);
        TextView tvRodHeight = inflate.findViewById(R.id.tvRodHeight);
        TextView tvLateralDeviation = inflate.findViewById(R.id.tvLateralDeviation);
        TextView tvLongitudinalDeviation = inflate.findViewById(R.id.tvLongitudinalDeviation);
        TextView tvNumberSatellite = inflate.findViewById(R.id.tvNumberSatellite);
        TextView tvHrms = inflate.findViewById(R.id.tvHrms);
        TextView tvVrms = inflate.findViewById(R.id.tvVrms);
        TextView tvPdop = inflate.findViewById(R.id.tvPdop);
        TextView tvElevation85 = inflate.findViewById(R.id.tvElevation85);
        builder.setView(inflate);
        builder.setCancelable(false);
        tvLat.setText("Lat:" + stakeResult.getLat());
        tvLon.setText("Lon:" + stakeResult.getLon());
        tvAlt.setText("Alt:" + stakeResult.getHeight());
        tvN.setText("N:" + stakeResult.getN());
        tvE.setText("E:" + stakeResult.getE());
        tvH.setText("H:" + stakeResult.getH());
        tvSolutionState.setText(getString(R.string.sth_sdk_stake_solution_state) + stakeResult.getSolutionState());
        tvRodHeight.setText(getString(R.string.setting_item_collect_condition_pole_high) + stakeResult.getRodHeight());
        tvLateralDeviation.setText(getString(R.string.sth_sdk_stake_h_erro) + stakeResult.getLateralDeviation());
        tvLongitudinalDeviation.setText(getString(R.string.sth_sdk_stake_v_erro) + stakeResult.getLongitudinalDeviation());
        tvNumberSatellite.setText(getString(R.string.sth_sdk_stake_satil_num) + stakeResult.getNumberSatellite());
        tvHrms.setText("Hrms:" + stakeResult.getHrms());
        tvVrms.setText("Vrms:" + stakeResult.getVrms());
        tvPdop.setText("Pdop:" + stakeResult.getPdop());
        tvElevation85.setText(getString(R.string.sth_sdk_stake_85height) + stakeResult.getElevation85());
        builder.setPositiveButton(getString(R.string.ProgramItemDialogTipSure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // 以 JSON 形式返回放样结果
                String json = mGson.toJson(stakeResult);
                Intent intent = new Intent();
                intent.putExtra("StakeResult", json);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Loads settings and targets for the current work mode, builds the views, then plays the
     * rod-height reminder and tries to turn TCM on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arsetting_out);
        advanceSettingsConfig = AdvancedSettingsManager.getInstance().getConfig();
        // The antenna height type is set on the shared config before anything reads it.
        advanceSettingsConfig.setAntennaHighType(2);
        // Extras are chosen by the global work mode the starter set; missing or empty targets only
        // show a tip, and the screen stays open with no target, so locations are ignored.
        if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake) {//放样线
            coordinateList = (List<Coordinate>) getIntent().getSerializableExtra("targetCoordinateList");
            if (coordinateList == null || coordinateList.size() == 0) {
                ShowTipsInfo(getResources().getString(R.string.sth_sdk_target_line_null));
            } else {
                LineStakeManager.getInstance().setLineCoordinateList(coordinateList);
            }
        } else if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.PointStake) {// 放样点
            Intent intent = getIntent();
            boolean isMultiPoints = intent.getBooleanExtra("isMultiPoints", false);
            if (isMultiPoints) {
                targetPoints = (List<TargetPoint>) intent.getSerializableExtra("targetPoints");
                selectedID = intent.getIntExtra("selectID", 0);
                if (targetPoints == null || targetPoints.size() == 0) {
                    ShowTipsInfo(getResources().getString(R.string.sth_sdk_target_point_null));
                } else {
                    // An out-of-range selectID falls back to the first point, e.g. 5 with 3 points
                    // selects index 0.
                    if (selectedID < 0 || selectedID >= targetPoints.size()) {
                        selectedID = 0;
                    }
                    targetPoint = targetPoints.get(selectedID);
                }
            } else {
                targetPoint = intent.getParcelableExtra("targetPoint");
                if (targetPoint == null) {
                    ShowTipsInfo(getResources().getString(R.string.sth_sdk_target_point_null));
                }
            }
        }
        // initView must follow the extras since it builds the adapter from targetPoints; Gson is
        // created afterwards but before any stake dialog can use it.
        initView();
        mGson = new Gson();
        SoundManager.getInstance().playCheckRodHeightSound();
        autoTcm();
    }

    /**
     * Popup of device screens with the device-info item hidden. Every action needs gnssDevice; a
     * RemoteException from the remote call is printed and the click reported as unhandled.
     */
    private void showPopupMenu(View view) {
        // 首先创建一个PopupMenu对象，第一个参数是上下文，第二个参数是锚点View。
        PopupMenu popupMenu = new PopupMenu(this, view);
        // 然后使用MenuInflater来加载布局文件
        MenuInflater inflater = popupMenu.getMenuInflater();
        inflater.inflate(R.menu.menu_home1, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.startDeviceInfoActivity).setVisible(false);
        // 接着设置PopupMenu的OnMenuItemClickListener来处理菜单项的点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // 返回true表示事件处理完成，否则返回false
                if (null != gnssDevice) {
                    try {
                        int itemId = menuItem.getItemId();
                        if (itemId == R.id.startCoordinateSystemActivity) {
                            gnssDevice.startCoordinateSystemActivity();
                            return true;
                        } else if (itemId == R.id.startDeviceInfoActivity) {
                            gnssDevice.startDeviceInfoActivity();
                            return true;
                        } else if (itemId == R.id.startDeviceSettingsActivity) {
                            gnssDevice.startDeviceSettingsActivity();
                            return true;
                        } else if (itemId == R.id.startConnectedActivity) {
                            gnssDevice.startConnectedActivity();
                            return true;
                        } else if (itemId == R.id.measurementSettings) {
                            CoordinateConversionActivity.start(ARSettingOutActivity.this);
                            return true;
                        } else if (itemId == R.id.aboutSoftware) {
                            SdkServiceApi.startAboutActivity(ARSettingOutActivity.this);
                            return true;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });

        // 最后显示菜单
        popupMenu.show();
    }

    /**
     * Called by ARServices with a new list and selection; before initView has created the adapter
     * the call is ignored.
     */
    @Override
    public void onDataChanged(List<TargetPoint> targetPoints, int selectedID) {
        if (adapter == null) {
            return;
        }
        if (adapter != null && targetPoints != null) {
            // A new list is copied and DMS-converted as in startMultiPointsAR, the index clamped
            // to 0 when out of range, and the whole adapter redrawn; an empty list leaves no
            // target, so locations are ignored until one is set.
            List<TargetPoint> tps = new ArrayList<>();
            for (int i = 0; i < targetPoints.size(); i++) {
                TargetPoint tp = targetPoints.get(i);
                TargetPoint targetPoint = new TargetPoint(tp.getPointName(), new GeoPoint(tp.getGeoPoint()));
                targetPoint.setNEH(tp.isNEH());
                if (!tp.isNEH()) {
                    double lat = CommonFunction.dms2D(tp.getGeoPoint().getLatitude());
                    double lon = CommonFunction.dms2D(tp.getGeoPoint().getLongitude());
                    double alt = targetPoint.getGeoPoint().getAltitude();
                    GeoPoint g = new GeoPoint(lat, lon, alt);
                    targetPoint.setGeoPoint(g);
                }
                tps.add(targetPoint);
            }
            this.targetPoints = tps;
            if (selectedID >= tps.size() || selectedID < 0) {
                selectedID = 0;
            }
            this.selectedID = selectedID;
            adapter.setData(tps);
            adapter.setSelectedItem(selectedID);
            adapter.notifyDataSetChanged();
            targetPoint = tps.isEmpty() ? null : adapter.getData().get(selectedID);
            tarCoor = null;
        } else {
            // A null list only moves the selection within the current list; an out-of-range index
            // is ignored rather than clamped.
            if (selectedID < 0 || selectedID >= this.targetPoints.size()) {
                return;
            }
            int currentPosition = adapter.getSelectedItem();
            adapter.setSelectedItem(selectedID);
            adapter.notifyItemChanged(currentPosition);
            adapter.notifyItemChanged(selectedID);
            targetPoint = adapter.getData().get(selectedID);
            tarCoor = null;
        }
    }

    /**
     * Caller hooks for the AR view's buttons; onNextPoint and onLastPoint return the row index to
     * select, and out-of-range values select row 0.
     */
    public interface OnARFrameLayoutClickListener {
        int onNextPoint();

        int onLastPoint();

        void onNextLine();

        void onLastLine();

        void onNearestPointClick();

        void clickPoint();

        void clickSetting();

    }

    /**
     * When supplied, replaces the built-in CollectManager survey; it receives the pressed button
     * and this activity.
     */
    public interface OnSurveyingBtnClickListener {
        void onSurveyingBtnClick(View v, Activity activity);
    }

    /**
     * When supplied, receives the completed stake result and this activity in place of the
     * built-in tolerance check and dialog.
     */
    public interface OnSurveyingResultListener {
        void onOnSurveyingResult(StakeResultBean stakeResultBean, Activity activity);
    }

    /**
     * Told the new row index when the user taps a row in the point list; only the multi-point
     * starter sets it.
     */
    public interface OnPointListItemClickListener {
        void onItemClick(int position);
    }

    /**
     * List of target points with a single highlighted row; tapping a row changes the live stake
     * target as well as the highlight.
     */
    class MyRAdapter extends RecyclerView.Adapter<MyRAdapter.MyVH> {
        private List<TargetPoint> data;
        private int selectedItem = 0;

        public MyRAdapter(List<TargetPoint> data) {
            if (data == null) {
                this.data = new ArrayList<>();
            } else {
                this.data = data;
            }
        }

        public int getSelectedItem() {
            return selectedItem;
        }

        public void setSelectedItem(int selectedItem) {
            this.selectedItem = selectedItem;
        }

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.iterm_point, parent, false);
            return new MyVH(view);
        }

        /**
         * Shows the GeoPoint's raw latitude, longitude and altitude slots, which hold north, east
         * and height for NEH points and decimal degrees for converted BLH points; the selected row
         * is light grey, others white.
         */
        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {
            holder.mtvName.setText(data.get(position).getPointName());
            holder.mtvN.setText(String.format("%s", data.get(position).getGeoPoint().getLatitude()));
            holder.mtvE.setText(String.format("%s", data.get(position).getGeoPoint().getLongitude()));
            holder.mtvH.setText(String.format("%s", data.get(position).getGeoPoint().getAltitude()));
            holder.itemView.setBackgroundColor(selectedItem == position ? Color.LTGRAY : Color.WHITE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap tells the caller the new index, redraws the old and new rows, switches
                    // the stake target and clears tarCoor so the next location rebuilds it.
                    int oldP = selectedItem;
                    selectedItem = holder.getAdapterPosition();
                    if (onListItemClickListener != null) {
                        onListItemClickListener.onItemClick(selectedItem);
                    }
                    notifyItemChanged(oldP);
                    notifyItemChanged(selectedItem);
                    // 切换当前放样目标点
                    targetPoint = data.get(holder.getAdapterPosition());
                    tarCoor = null;
                }
            });

        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        public List<TargetPoint> getData() {
            return data;
        }

        /**
         * Replaces the list reference only; callers must notify the adapter afterwards, as
         * onDataChanged does.
         */
        public void setData(List<TargetPoint> data) {
            this.data = data;
        }

        class MyVH extends RecyclerView.ViewHolder {
            TextView mtvName;
            TextView mtvN;
            TextView mtvE;
            TextView mtvH;

            public MyVH(@NonNull View itemView) {
                super(itemView);
                mtvName = itemView.findViewById(R.id.mtvName);
                mtvN = itemView.findViewById(R.id.mtvN);
                mtvE = itemView.findViewById(R.id.mtvE);
                mtvH = itemView.findViewById(R.id.mtvH);
            }
        }
    }

    /**
     * Releases the AR view, unregisters the device event, AR data and collect listeners, runs
     * DataSourceGlobalUtil.onTerminate, and clears three of the static callbacks; the location
     * listener was already removed in onPause.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        arFrameLayout.release();
        DeviceManager.rtkDevice.unRegisterEventListener(deviceEventListener);
        ARServices.getInstance().removeARDataChangeListener();
        CollectManager.getInstance().removeCollectListener();
        DataSourceGlobalUtil.onTerminate();
        onSurveyingResultListener = null;
        onClickListener = null;
        onListItemClickListener = null;
    }

    /**
     * Stops location delivery and pauses the AR view; onResume registers both again, so locations
     * arrive only while the screen is in front.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (SdkServiceApi.isConnected()) {
            SdkServiceApi.unRegisterListener(deviceListener);
        }
        arFrameLayout.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        DeviceManager.rtkDevice.setNmeaParseType(94);
        // Global references point at this activity; the out-of-tolerance dialog in collectListener
        // is built on currentActivity.
        DataSourceGlobalUtil.mainActivity = this;
        DataSourceGlobalUtil.currentActivity = this;
        DataSourceGlobalUtil.handler = new Handler();
        DeviceManager.rtkDevice.registerEventListener(deviceEventListener);
        ARServices.getInstance().setARDataChangeListener(this);
        // Location updates and the remote device handle are only available while the SDK service
        // is connected.
        if (SdkServiceApi.isConnected()) {
            SdkServiceApi.registerListener(deviceListener);
            gnssDevice = SdkServiceApi.getGnssDevice();
        }
        arFrameLayout.onResume();

        // The tilt-unavailable toast is shown unless NMEA data reports tilt flag 1 and the INS
        // tilt setting is on.
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        if (nmea0183Data != null && nmea0183Data.tiltMeasureFlag == 1) {
            if (!AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()) {
                ToastUtils.showShort(getResources().getString(R.string.sth_sdk_TIN_not_available));
            }
        } else {
            ToastUtils.showShort(getResources().getString(R.string.sth_sdk_TIN_not_available));
        }
        // An expired AR registration shows a toast and closes the screen right after resuming.
        if (RegisterManage.GetInstance(this).isAROverDate()) {
            ToastUtils.showShort(R.string.sdk_no_registered);
            finish();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Refreshes the tilt and connection icons on the UI thread after a device event; nothing
     * happens without NMEA data. The tilt icon is checked only while tilt is on in the device or
     * the INS setting, and redrawn only when a flag changes: tilt flag 1 gives the available icon,
     * otherwise attitude flag 2 gives the finished icon and any other value the unavailable icon
     * plus the tip dialog.
     */
    private void infoRefresh() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
                if (nmea0183Data != null) {

                    if (TiltStatusManager.INSTANCE.deviceHasOpenTilt() || AdvancedSettingsManager.getInstance().getConfig().isbUseINSTilt()) {
                        if (tiltMeasureLocal != nmea0183Data.tiltMeasureFlag || attitudeFlag != nmea0183Data.attitudeFlag) {
                            tiltMeasureLocal = nmea0183Data.tiltMeasureFlag;
                            attitudeFlag = nmea0183Data.attitudeFlag;
                            if (tiltMeasureLocal == 1) {
                                imageViewTiltMeasure.setBackgroundResource(R.drawable.tilt_measure_available);
                            } else {
                                if (attitudeFlag == 2) {
                                    imageViewTiltMeasure.setBackgroundResource(R.drawable.tilt_measure_available_finish);
                                } else {
                                    imageViewTiltMeasure.setBackgroundResource(R.drawable.tilt_measure_unavailable);
                                }
                                if (tcmTipDialog != null && !tcmTipDialog.isShowing()) {
                                    tcmTipDialog.show();
                                }
                            }
                        }
                        // Each refresh with tilt on clears the static TCM tip flag again.
                        showStaticTcmTip(true);
                    }
                    refreshConnectTypeRes(DeviceManager.rtkDevice.getAPI());

                }

            }
        });
    }

    /**
     * Blanks the accuracy and satellite fields, hides their panels and shows the no-data icon and
     * text after a disconnect.
     */
    private void onDeviceConnectNoData() {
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
     * Picks the device icon from the connection mode and data link; a device without API or
     * content leaves the icon as it was.
     */
    private void refreshConnectTypeRes(Gnss device) {
        if (device == null) {
            return;
        }
        if (device.getContent() == null) {
            return;
        }
        int resourceImage = 0;
        // The drawable name is ic_use_ plus the lowercased mode and link, with socket renamed
        // wifi, e.g. mode rover on Socket gives ic_use_rover_wifi; an empty mode uses
        // ic_use_rover_bluetooth, and a name with no drawable yields 0, leaving the icon
        // unchanged.
        String connectType = device.getDeviceInfo().device.getDataLinkType().toString().toLowerCase(Locale.getDefault());
        String connectModel = device.getContent().getCurSysMode().toLowerCase(Locale.getDefault());
        String key = connectType;
        if (TextUtils.equals("socket", key)) {
            key = "wifi";
        }

        resourceImage = getResources().getIdentifier(String.format("ic_use_%s_%s", connectModel, key), "drawable", getPackageName());

        if (TextUtils.isEmpty(connectModel)) {
            resourceImage = getResources().getIdentifier(String.format("ic_use_rover_bluetooth"), "drawable", getPackageName());
        }

        if (resourceImage != 0) {
            imgDevice.setImageDrawable(getDrawable(resourceImage));
            imgDevice.setEnabled(true);
        }
    }
}
