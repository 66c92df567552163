/*
 * Runs a screen that measures the gap between a collected survey point and a known control point,
 * then hands that gap back to the calling activity as JSON. The launch intent carries the control
 * points as JSON, and initData parses them again on every onResume, after which calParameters
 * computes elevation fitting parameters and applies them. While the screen is open,
 * gnssDeviceListener keeps the live position and the accuracy fields current. collect runs a
 * smoothed collection through CollectManager, and its completion fills in the measured point. The
 * control point is set by findNearestPoint or by the SelectPointActivity result, and
 * calculateCorrection recomputes the offsets whenever both points exist. The correct button calls
 * createCorrectData, which sets the activity result, and then finishes.
 */
package com.garnovex.sdk4business.activity.correct;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.device.Device;
import com.garnovex.device.DeviceManager;
import com.garnovex.gnssservice.AdvanceSettingsConfig;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.gnssservice.GnssServiceApi;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.gnssservice.IGnssDevice;
import com.garnovex.gnssservice.IGnssDeviceListener;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.bean.ControlCoordParItem;
import com.garnovex.sdk4business.bean.CorrectDataBean;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.bean.ProjectBean;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.collect.CollectManager;
import com.garnovex.sdk4business.collect.Collector;
import com.garnovex.sdk4business.coordinateconversion.CoordinateConversionActivity;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.sdk4business.util.ElevationFitUtils;
import com.garnovex.sdk4business.util.MapUtil;
import com.garnovex.test.R;
import com.garnovex.ui.activity.BaseCustomActivity;
import com.garnovex.ui.dialog.CustomAlertNewDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.MultiPoint;
import org.locationtech.jts.operation.distance.DistanceOp;
import org.osmdroid.util.GeoPoint;

/**
 * Callbacks and click handlers share state through plain fields. A zero latitude or longitude in
 * the control or measured point fields means that point has not been set yet, and the button
 * handler and calculateCorrection both rely on that.
 */
public class CorrectActivity extends BaseCustomActivity implements View.OnClickListener {

    private LinearLayout info;

    private TextView tvLongitude;
    private TextView tvLatitude;
    private TextView tvVRMS;
    private TextView tvHRMS;
    private TextView tvPdop;
    private TextView tvEarthHeight;
    private TextView tvTime;
    /**
     * Declared as a TextView, not an EditText; it only shows the antenna height from
     * advanceSettingsConfig and is rewritten by initData and by the rod height dialog.
     */
    private TextView editTextAntennaHigh;

    private TextView tvNearestPoint;//最近点
    private TextView tvSelectPoint;//查看点
    private TextView tvSearchPoint;//导航
    private TextView tvControlPointLongitude;//控制点经度
    private TextView tvControlPointLatitude;//控制点纬度
    private TextView tvControlPointHighStandard;//控制点大地高
    private TextView tvSetting;//设置按钮
    private TextView tvCollect;//采集按钮
    private TextView tvMeasuringPointLongitude;// 测点经度
    private TextView tvMeasuringPointLatitude;// 测点纬度
    private TextView tvMeasuringPointtHighStandard;//测点大地高
    private TextView tvLatitudeOffset; //纬度偏差
    private TextView tvLongitudeOffset; //经度偏差
    private TextView tvHeightOffset; //高程偏差
    /**
     * Tapping this row opens the rod height dialog through onClick.
     */
    private LinearLayout llRodHeight;


    private ImageView ivBaseHeadBack;
    private ImageView ivMenu;
    private Button btnCorrect;
    private ImageView deviceInfo;
    /**
     * Starts at -1, so the first bundle with any other state redraws the icon;
     * getDeviceInfoResource overwrites it each time it maps a state.
     */
    private int lastSolutionState = -1;
    /**
     * Degree and height differences written by calculateCorrection and read only when
     * createCorrectData builds the WGS offset.
     */
    private double latitudeOffset = 0.0;
    private double longitudeOffset = 0.0;
    private double heightOffset = 0.0;
    /**
     * Live geodetic position; the UI runnable in gnssDeviceListener chooses its source for each
     * bundle.
     */
    private double mLongitude = 0.0;
    private double mLatitude = 0.0;
    private double mHeight = 0.0;
    /**
     * Zero in mE or mN is treated as "no projected fix yet" by the polling loop in calParameters
     * and is used as the comparison point in findNearestPoint.
     */
    private double mE = 0.0;//东坐标
    private double mN = 0.0;//北坐标
    private double mH = 0.0;//高程
    /**
     * Rebuilt from mLatitude and mLongitude on each position update.
     */
    GeoPoint currentLocation;
    /**
     * Fetched again in every onResume and may be null, so the click and menu handlers check it
     * before making remote calls.
     */
    IGnssDevice gnssDevice;
    private GeoPoint targetPoint;//导航点
    /**
     * Parsed from the launch intent in initData; it is an empty list rather than null when the
     * JSON is missing, and its order matches the coordinate array built in findNearestPoint.
     */
    List<ProjectBean.MControlPointBean> mControlPoint;
    /**
     * Set by calParameters; if it is still null when the result is built, createCorrectData fills
     * it from the current project CRS.
     */
    CorrectDataBean.GPSParameters elevationFittingParameters;
    /**
     * Keeps repeated onResume calls from registering the same listener twice; onDestroy clears it
     * only after unregistering succeeds.
     */
    private boolean isRegisterListener = false;
    /**
     * The three offsets are control minus measured in projected coordinates; the correct button
     * compares each one against 0.1.
     */
    double offsetN; //北偏差
    double offsetE; //东偏差
    double offsetH; //高程偏差
    /**
     * Reused for every nearest-point search, so no new factory is created per click.
     */
    private GeometryFactory mGeometryFactory = new GeometryFactory();
    /**
     * Name of the chosen control point, passed to the point search screen together with
     * targetPoint.
     */
    private String mControlPointName;
    /**
     * Decimal degrees, as read from the control point bean; a latitude of 0.0 means no control
     * point is chosen yet.
     */
    private double controlPointLongitude;//控制点经度
    private double controlPointLatitude;//控制点纬度
    private double controlPointHighStandard;//控制点大地高
    /**
     * Set only in setCollectData; the correct button checks the longitude for zero and
     * calculateCorrection checks the latitude.
     */
    private double measuringPointLongitude;// 测点经度
    private double measuringPointLatitude;// 测点纬度
    private double measuringPointtHighStandard;//测点大地高
    /**
     * Besides the button label, this controls whether calParameters runs, how calculateCorrection
     * transforms the control point, and whether a large offset raises a warning before saving.
     */
    private int startType = 0;//0 - 关联和修改 1 - 仅查看
    /**
     * Set to true on every path that stores a result and finishes.
     */
    private boolean isCorrect = false;//是否修改点
    /**
     * Raw "alt" value from the latest bundle, kept whatever position source is then chosen;
     * createCorrectData copies it into the result.
     */
    private double mOriginalElevation = 0;
    //设备信息
    private double pdop;
    private double hdop;
    private double vdop;
    private double hrms;
    private double vrms;
    private String mSolutionStateStr;
    private double lockSatNum;
    /**
     * Loaded in initData, which runs in onResume, so it is set before any tap can open the rod
     * height dialog that reads it.
     */
    private AdvanceSettingsConfig advanceSettingsConfig;
    /**
     * A new dialog is created for each collection by SmoothDialog; collectListener advances and
     * dismisses whichever one is current.
     */
    private ProgressDialog progressDialog;

    /**
     * Receives position bundles from the GNSS service, copies the numeric values into the activity
     * fields, and posts the choice of position source and all view updates to the UI thread.
     */
    private IGnssDeviceListener gnssDeviceListener = new IGnssDeviceListener() {
        @Override
        public void onDeviceConnected() {
        }

        @Override
        public void onDeviceDisconnected() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        // mE, mN, mH and the accuracy values are written right away on the calling thread; the
        // runnable posted below may overwrite the position fields from another source.
        @Override
        public void onDataChanged(Bundle data) {
            data.getInt("engine");
            double lat = data.getDouble("lat");
            double lon = data.getDouble("lon");
            final double alt = data.getDouble("alt");
            // Stored before any source is chosen, so it always holds the bundle's own "alt" value.
            mOriginalElevation = alt;
            data.getDouble("oAlt");
            final double tcmLat = data.getDouble("tcmLat");
            final double tcmlon = data.getDouble("tcmLon");
            final double tcmAlt = data.getDouble("tcmAlt");
            final int tcmState = data.getInt("tcmState");
            // Writing these here, outside the runnable, lets the polling loop in calParameters see
            // a nonzero fix as soon as a bundle carries one.
            mE = data.getDouble("e");
            mN = data.getDouble("n");
            mH = data.getDouble("h");
            long utcTime = data.getLong("utcTime");
            // Formats the millisecond timestamp with the library's default pattern for the time
            // label.
            String time = TimeUtils.millis2String(utcTime);
            int solutionState = data.getInt("solutionState");
            // Turned into display text now; codes that getSolutionState has no case for give an
            // empty string.
            mSolutionStateStr = getSolutionState(solutionState);
            pdop = data.getDouble("pdop");
            hdop = data.getDouble("hdop");
            vdop = data.getDouble("vdop");
            // Read as an int and widened to double.
            lockSatNum = data.getInt("lockSatNum");
            hrms = data.getDouble("hrms");
            vrms = data.getDouble("vrms");
            data.getInt("viewSatNum");
            int rtcmStatus = data.getInt("rtcmStatus");
            final double rtcmEast = data.getDouble("rtcmEast");
            final double rtcmNort = data.getDouble("rtcmNorth");
            final double rtcmElev = data.getDouble("rtcmElev");
            // getRawOffset excludes daylight saving, so the stored local time is UTC plus the
            // zone's standard offset only.
            AppPrefs.getInstance(CorrectActivity.this).setLocalTime(utcTime + TimeZone.getDefault().getRawOffset());
            // Views can only be touched on the main thread, so the choice of source and all text
            // updates run inside this runnable.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When rtcmStatus is 0 the projected RTCM values take over, and the
                        // geodetic fields are derived from them so both coordinate pairs describe
                        // the same point.
                        if (rtcmStatus == 0) {
                            mE = rtcmEast;
                            mN = rtcmNort;
                            mH = rtcmElev;
                            // Arguments go in north, east, height order; in the returned
                            // Coordinate, x is longitude, y is latitude and z is height.
                            Coordinate coordinateBLH = CoordTransformService.getInstance().transformNEH2BLH(mN, mE, mH);
                            mLatitude = coordinateBLH.y;
                            mLongitude = coordinateBLH.x;
                            mHeight = coordinateBLH.z;
                        } else {
                            // isUseTcm is a remote call; with TCM in use and a nonzero tcmState,
                            // the TCM geodetic values are used and the projected fields are
                            // derived from them.
                            if (gnssDevice.isUseTcm() && tcmState != 0) {
                                mLongitude = tcmlon;
                                mLatitude = tcmLat;
                                mHeight = tcmAlt;
                                Coordinate coordinateNEH = CoordTransformService.getInstance().transformBLH2NEH(mLatitude, mLongitude, mHeight);
                                mN = coordinateNEH.y;
                                mE = coordinateNEH.x;
                                mH = coordinateNEH.z;
                            } else {
                                mLongitude = lon;
                                mLatitude = lat;
                                mHeight = alt;
                            }
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    tvPdop.setText("P:" + (String.format("%.3f", pdop)));
                    tvHRMS.setText("H:" + (String.format("%.3f", hrms)));
                    tvVRMS.setText("V:" + (String.format("%.3f", vrms)));
                    currentLocation = new GeoPoint(mLatitude, mLongitude);
                    // A display setting of 0 shows latitude and longitude in DMS; any other value
                    // shows the projected north and east with three decimals.
                    if (AppPrefs.getInstance(CorrectActivity.this).getCoordinateDisplay() == 0) {
                        tvLatitude.setText(getString(R.string.sth_sdk_lat) + (CommonFunction.getDegreeDMS(mLatitude)));
                        tvLongitude.setText(getString(R.string.sth_sdk_lon) + (CommonFunction.getDegreeDMS(mLongitude)));
                        tvEarthHeight.setText(getString(R.string.sth_sdk_h) + (String.format("%.3f", mH)));
                    } else {
                        tvLatitude.setText(getString(R.string.sth_sdk_n) + (String.format("%.3f", mN)));
                        tvLongitude.setText(getString(R.string.sth_sdk_e) + (String.format("%.3f", mE)));
                        tvEarthHeight.setText(getString(R.string.sth_sdk_h1) + (String.format("%.3f", mH)));
                    }
                    tvTime.setText(getString(R.string.sth_sdk_utc_time) + time);
                    // The icon is redrawn only when the state changes, and getDeviceInfoResource
                    // records the new state as it maps it.
                    if (lastSolutionState != solutionState) {
                        deviceInfo.setImageResource(getDeviceInfoResource(solutionState));
                    }

                }
            });
        }
    };

    /**
     * Opens a dialog prefilled with the current antenna height. OK validates the text, saves it to
     * the config, sends it to the device and updates the label; empty or unparseable text only
     * shows a toast, and the AlertDialog button still closes the dialog.
     */
    private void setRodHeight() {
        AlertDialog.Builder editDialog = new AlertDialog.Builder(CorrectActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        editDialog.setTitle(getString(R.string.sth_sdk_pole_high_setting));

        View dialogView = View.inflate(CorrectActivity.this, R.layout.dialog_rodheight_setting, null);
        final EditText etRodHeight = (EditText) dialogView.findViewById(R.id.etRodHeight);
        etRodHeight.setText(advanceSettingsConfig.getAntennaHigh() + "");
        editDialog.setView(dialogView);

        editDialog.setPositiveButton(
                getString(R.string.ProgramItemDialogTipSure),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        String rodHeight = etRodHeight.getText().toString().trim();
                        // Empty text and unparseable text show the same toast; any value
                        // Double.parseDouble accepts is saved as is.
                        if (TextUtils.isEmpty(rodHeight)) {
                            ToastUtils.showShort(getString(R.string.sth_sdk_pole_not_null));
                            return;
                        }
                        double realHeight;
                        try {
                            realHeight = Double.parseDouble(rodHeight);
                        } catch (NumberFormatException e) {
                            ToastUtils.showShort(getString(R.string.sth_sdk_pole_not_null));
                            return;
                        }
                        // setGnssAntennaHeight takes no argument, so the new height is set and
                        // saved to the config before it is sent.
                        advanceSettingsConfig.setAntennaHigh(realHeight);
                        AdvancedSettingsManager.getInstance().saveConfig();
                        GnssServiceUtils.setGnssAntennaHeight();//下发对中杆高给仪器
                        // The label shows the trimmed text as typed, so "1.80" stays "1.80" rather
                        // than being reformatted from the config value.
                        editTextAntennaHigh.setText(rodHeight);
                    }
                });

        editDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

        editDialog.show();
    }


    Coordinate controlPointNEH;//控制点北东高

    /**
     * Runs only when startType is 0. It first switches parameter application off, then after a
     * short delay computes fitting parameters from the control points and applies them. When a
     * device is connected, it waits up to 4000 ms for a projected fix and fits only nearby points,
     * or all points if the wait runs out. Without a device it fits all points. Each path hides the
     * loading dialog and shows a tip that includes the number of points used.
     */
    private void calParameters() {
        if (startType == 0) {
            ElevationFitUtils.isApplyParameters(false, false, false);
            if (SdkServiceApi.isConnected()) {
                ShowLoadingDialog(1001, 8000, getResources().getString(R.string.sth_sdk_calculating_param));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        long start = new Date().getTime();
                        // Polls until both mN and mE are nonzero; for example, if mN is set but mE
                        // is still 0, the loop keeps waiting.
                        while (mN == 0 || mE == 0) {
                            // After 4000 ms with no fix, every control point is fitted and the tip
                            // reports the full list size.
                            if ((new Date().getTime() - start) > 4000) {
                                elevationFittingParameters = ElevationFitUtils.controlCoordPar2GPSParameter(mControlPoint);
                                ElevationFitUtils.applyParameters(elevationFittingParameters);
                                ElevationFitUtils.isApplyParameters(true, true, false);
                                HideLoadingDialog();
                                ShowTipsInfo(getResources().getString(R.string.sth_sdk_calculating_param_tips2) + mControlPoint.size());
                                return;
                            }
                        }
                        // 10000 is in the same units as the projected north and east;
                        // filterControlPoint decides which points count as near.
                        List<ControlCoordParItem> list = filterControlPoint(10000d, mN, mE, mH);
                        elevationFittingParameters = ElevationFitUtils.getGPSParameter(list);
                        ElevationFitUtils.applyParameters(elevationFittingParameters);
                        ElevationFitUtils.isApplyParameters(true, true, false);
                        HideLoadingDialog();
                        ShowTipsInfo(getResources().getString(R.string.sth_sdk_calculating_param_tips1) + list.size());
                    }
                }, 400);
            } else {
                // Without a device there is no position to filter by, so the whole control list is
                // fitted.
                ShowLoadingDialog(1001, 5000, getResources().getString(R.string.sth_sdk_calculating_param));
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        elevationFittingParameters = ElevationFitUtils.controlCoordPar2GPSParameter(mControlPoint);
                        ElevationFitUtils.applyParameters(elevationFittingParameters);
                        ElevationFitUtils.isApplyParameters(true, true, false);
                        HideLoadingDialog();
                        ShowTipsInfo(getResources().getString(R.string.sth_sdk_calculating_param_tips3) + mControlPoint.size());
                    }
                }, 500);
            }
        }
    }

    /**
     * Converts a copy of the control list to fit items. When no device is connected it shows a
     * toast and returns every item. Otherwise it keeps items closer than distance to (N, E),
     * storing each distance on its item. With fewer than 2 near items it returns all of them, with
     * 2 to 6 it returns the near ones, and with more it returns the six nearest. For example, 9
     * near points are sorted and the first 6 returned, while a single near point gives back the
     * full list.
     */
    private List<ControlCoordParItem> filterControlPoint(double distance, double N, double E, double h) {
        List<ControlCoordParItem> declist = ElevationFitUtils.getControlCoordParList(new ArrayList<>(mControlPoint));
        if (!SdkServiceApi.isConnected()) {
            ToastUtils.showShort(getResources().getString(R.string.south_app_connect_device));
            return declist;
        }
        List<ControlCoordParItem> tempList = new ArrayList<>();
        for (int i = 0; i < declist.size(); i++) {
            ControlCoordParItem item = declist.get(i);
            // Both heights are passed as 0, so height plays no part in the comparison with
            // distance.
            double dis = CommonFunction.getDistance(N, E, 0, item.getDKnownN(), item.getDKnownE(), 0);
            if (dis < distance) {
                item.setDistance(dis);
                tempList.add(item);
            }
        }
        // One nearby point is not enough, so the whole list is returned instead.
        if (tempList.size() < 2) {
            return declist;
        }
        if (tempList.size() <= 6) {
            return tempList;
        }
        // Sorts in ascending order of the distance stored on each item.
        Collections.sort(tempList, new Comparator<ControlCoordParItem>() {
            @Override
            public int compare(ControlCoordParItem o1, ControlCoordParItem o2) {
                if (o1.getDistance() > o2.getDistance()) {
                    return 1;
                } else if (o1.getDistance() == o2.getDistance()) {
                    return 0;
                } else {
                    return -1;
                }
            }
        });
        List<ControlCoordParItem> subList = new ArrayList<>();
        // tempList has more than six items at this point, so indexes 0 to 5 always exist.
        for (int i = 0; i < 6; i++) {
            subList.add(tempList.get(i));
        }
        return subList;
    }


    /**
     * Reads the control point JSON and start type from the intent, sets the central meridian when
     * the project has one, and labels the button by mode. It then sets antenna height type 2 on
     * the shared config, saves it and sends the height. Because onResume calls it, all of this
     * runs again each time the screen comes back into view.
     */
    private void initData() {
        Intent intent = getIntent();
        String json = intent.getStringExtra("ControlPointListJson");
        startType = intent.getIntExtra("StartType", 0);
        ProjectBean projectBean = new Gson().fromJson(json, ProjectBean.class);
        if (projectBean != null && !TextUtils.isEmpty(projectBean.getmCentralMeridian())) {
            ElevationFitUtils.setCentralMeridian(Double.parseDouble(projectBean.getmCentralMeridian()));
        }
        // A null parse result gives an empty list, so later loops and the size shown in tips still
        // work.
        mControlPoint = projectBean != null ? projectBean.getMControlPoint() : new ArrayList<>();
        // A startType other than 0 or 1 leaves the button text from the layout unchanged.
        if (startType == 0) {
            btnCorrect.setText(getResources().getString(R.string.menu_correct));
        } else if (startType == 1) {
            btnCorrect.setText(getResources().getString(R.string.sth_sdk_review));
        }
        advanceSettingsConfig = AdvancedSettingsManager.getInstance().getConfig();
        // The type value is saved before setGnssAntennaHeight runs, because that call takes no
        // argument.
        advanceSettingsConfig.setAntennaHighType(2);
        AdvancedSettingsManager.getInstance().saveConfig();
        GnssServiceUtils.setGnssAntennaHeight();
        editTextAntennaHigh.setText(advanceSettingsConfig.getAntennaHigh() + "");
    }

    /**
     * Launches the screen for a result; the caller receives the JSON that createCorrectData stores
     * under "CorrectDataJson", under the request code given here.
     */
    public static void start(Activity context, String point, int startType, int requestCodeOpenFile) {
        Intent intent = new Intent(context, CorrectActivity.class);
        intent.putExtra("ControlPointListJson", point);
        intent.putExtra("StartType", startType);
        context.startActivityForResult(intent, requestCodeOpenFile);
    }

    /**
     * Only binds views here; data loading and parameter fitting happen in onResume, because both
     * depend on state that can change while the screen is away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_correct);
        // new Handler() binds to the current thread's looper, the main one in onCreate; the shared
        // handler in DataSourceGlobalUtil is replaced with it.
        DataSourceGlobalUtil.handler = new Handler();
        initView();
        SoundManager.getInstance().playCheckRodHeightSound();
    }

    private void initView() {
        tvLongitude = (TextView) findViewById(R.id.tvLongitude);
        tvLatitude = (TextView) findViewById(R.id.tvLatitude);
        tvEarthHeight = (TextView) findViewById(R.id.tvEarthHeight);
        tvTime = (TextView) findViewById(R.id.tvTime);
        deviceInfo = (ImageView) findViewById(R.id.deviceInfo);
        deviceInfo.setOnClickListener(this);
        btnCorrect = (Button) findViewById(R.id.btnCorrect);
        btnCorrect.setOnClickListener(this);
        ivBaseHeadBack = (ImageView) findViewById(R.id.ivBaseHeadBack);
        info = (LinearLayout) findViewById(R.id.info);
        tvVRMS = (TextView) findViewById(R.id.tvV);
        tvHRMS = (TextView) findViewById(R.id.tvH);
        tvPdop = (TextView) findViewById(R.id.tvPdop);
        editTextAntennaHigh = (TextView) findViewById(R.id.editTextAntennaHigh);
        ivBaseHeadBack.setOnClickListener(this);
        info.setOnClickListener(this);
        ivMenu = (ImageView) findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);

        tvSetting = (TextView) findViewById(R.id.tvSetting);
        tvSetting.setOnClickListener(this);

        tvNearestPoint = (TextView) findViewById(R.id.tvNearestPoint);
        tvSelectPoint = (TextView) findViewById(R.id.tvSelectPoint);
        tvSearchPoint = (TextView) findViewById(R.id.tvSearchPoint);
        tvControlPointLongitude = (TextView) findViewById(R.id.tvControlPointLongitude);
        tvControlPointLatitude = (TextView) findViewById(R.id.tvControlPointLatitude);
        tvControlPointHighStandard = (TextView) findViewById(R.id.tvControlPointHighStandard);
        tvSetting = (TextView) findViewById(R.id.tvSetting);
        tvCollect = (TextView) findViewById(R.id.tvCollect);

        tvMeasuringPointLongitude = (TextView) findViewById(R.id.tvMeasuringPointLongitude);
        tvMeasuringPointLatitude = (TextView) findViewById(R.id.tvMeasuringPointLatitude);
        tvMeasuringPointtHighStandard = (TextView) findViewById(R.id.tvMeasuringPointtHighStandard);
        tvLatitudeOffset = (TextView) findViewById(R.id.tvLatitudeOffset);
        tvLongitudeOffset = (TextView) findViewById(R.id.tvLongitudeOffset);
        tvHeightOffset = (TextView) findViewById(R.id.tvHeightOffset);
        llRodHeight = (LinearLayout) findViewById(R.id.llRodHeight);
        tvNearestPoint.setOnClickListener(this);
        tvSelectPoint.setOnClickListener(this);
        tvSearchPoint.setOnClickListener(this);
        tvSetting.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        llRodHeight.setOnClickListener(this);
    }

    /**
     * Publishes this activity through DataSourceGlobalUtil, fetches the device and registers the
     * listener once, and resets the display if the device is disconnected. It then resets the
     * label prefixes, reloads the intent data and refits parameters. Android calls
     * onActivityResult before onResume, so a picked control point is already set when this runs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        DataSourceGlobalUtil.mainActivity = this;
        DataSourceGlobalUtil.currentActivity = this;
        gnssDevice = GnssServiceApi.getGnssDevice();
        if (gnssDevice != null) {
            try {
                if (!isRegisterListener) {
                    gnssDevice.registerListener(gnssDeviceListener);
                    isRegisterListener = true;
                }
                if (!gnssDevice.isConnected()) {
                    disconnect();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Only the prefixes are shown here; the values appear with the next position update.
        if (AppPrefs.getInstance(this).getCoordinateDisplay() == 0) {
            tvLatitude.setText(getString(R.string.sth_sdk_lat));
            tvLongitude.setText(R.string.sth_sdk_lon);
            tvEarthHeight.setText(R.string.sth_sdk_h);
        } else {
            tvLatitude.setText(getString(R.string.sth_sdk_n));
            tvLongitude.setText(getString(R.string.sth_sdk_e));
            tvEarthHeight.setText(getString(R.string.sth_sdk_h1));
        }
        // initData must run first, because calParameters reads startType and mControlPoint.
        initData();
        calParameters();
    }

    /**
     * Passing -1 shows the disconnected icon and also sets lastSolutionState to -1, so the next
     * bundle redraws the icon.
     */
    private void disconnect() {
        tvLatitude.setText(getString(R.string.sth_sdk_lat));
        tvLongitude.setText(getString(R.string.sth_sdk_lon));
        tvEarthHeight.setText(getString(R.string.sth_sdk_h));
        deviceInfo.setImageResource(getDeviceInfoResource(-1));
        tvPdop.setText("P:");
        tvHRMS.setText("H:");
        tvVRMS.setText("V:");
    }


    /**
     * Shows the main menu with the device info item hidden. Every action, including the local
     * coordinate conversion and about screens, runs only when gnssDevice is not null; otherwise
     * the click returns false.
     */
    private void showPopupMenu(View view) {
        PopupMenu popupMenu = new PopupMenu(this, view);
        popupMenu.getMenuInflater().inflate(R.menu.menu_home1, popupMenu.getMenu());
        popupMenu.getMenu().findItem(R.id.startDeviceInfoActivity).setVisible(false);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (gnssDevice != null) {
                    try {
                        switch (menuItem.getItemId()) {
                            case R.id.startCoordinateSystemActivity:
                                gnssDevice.startCoordinateSystemActivity();
                                return true;
                            case R.id.startDeviceInfoActivity:
                                gnssDevice.startDeviceInfoActivity();
                                return true;
                            case R.id.startDeviceSettingsActivity:
                                gnssDevice.startDeviceSettingsActivity();
                                return true;
                            case R.id.startConnectedActivity:
                                gnssDevice.startConnectedActivity();
                                return true;
                            case R.id.measurementSettings:
                                CoordinateConversionActivity.start(CorrectActivity.this);
                                return true;
                            case R.id.aboutSoftware:
                                SdkServiceApi.startAboutActivity(CorrectActivity.this);
                                return true;
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
        popupMenu.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Needs both points. If all three projected offsets are under 0.1 in absolute value,
            // the result is saved right away. Otherwise, in startType 1 a warning dialog asks
            // first, and in startType 0 the result is saved anyway. For example, offsets of 0.05,
            // -0.08 and 0.12 fail on height, so view-only mode shows the warning.
            case R.id.btnCorrect:
                if (controlPointLatitude == 0.0) {
                    ToastUtils.showShort(getString(R.string.sth_sdk_not_select_control_point));
                    return;
                }
                if (measuringPointLongitude == 0.0) {
                    ToastUtils.showShort(getString(R.string.sth_sdk_not_collect_survey_point));
                    return;
                }
                if (Math.abs(offsetN) < 0.1 && Math.abs(offsetE) < 0.1 && Math.abs(offsetH) < 0.1) {
                    createCorrectData();
                    isCorrect = true;
                    finish();
                } else {
                    if (startType == 1) {
                        SoundManager.getInstance().playOverrunPromptSound();
                        // The dialog is built on DataSourceGlobalUtil.currentActivity, which
                        // onResume sets to this activity.
                        CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(DataSourceGlobalUtil.currentActivity);
                        View dialogView = View.inflate(DataSourceGlobalUtil.currentActivity, R.layout.dialog_limit_tips, null);
                        TextView tvTips = dialogView.findViewById(R.id.tvTips);
                        tvTips.setText(getString(R.string.sth_sdk_distance_warn));
                        builder.setTitle(getString(R.string.sth_sdk_warn));
                        builder.setView(dialogView);
                        // The positive button is labelled cancel and only closes the dialog; the
                        // negative button, labelled save, stores the result and finishes.
                        builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setNegativeButton(getString(R.string.sth_sdk_save), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                createCorrectData();
                                isCorrect = true;
                                finish();
                            }
                        });
                        builder.show().setCanceledOnTouchOutside(false);
                    } else {
                        createCorrectData();
                        isCorrect = true;
                        finish();
                    }
                }
                break;

            // Shows a toast and returns when the RTK device is null or not connected.
            case R.id.tvGpsCenter:
                Device device = DeviceManager.rtkDevice;
                if (device == null || !device.isConnected()) {
                    ToastUtils.showShort(R.string.sthlib_app_please_connect_device);
                    return;
                }
                break;
            case R.id.deviceInfo:
                if (gnssDevice == null) {
                    return;
                }
                try {
                    gnssDevice.startConnectedActivity();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            // Opens the connection screen only while the device is disconnected, unlike the icon,
            // which opens it every time.
            case R.id.info:
                if (gnssDevice == null) {
                    return;
                }
                try {
                    if (!gnssDevice.isConnected()) {
                        gnssDevice.startConnectedActivity();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ivBaseHeadBack:
                finish();
                break;
            case R.id.ivMenu:
                showPopupMenu(v);
                break;
            case R.id.tvNearestPoint:
                findNearestPoint();
                break;
            case R.id.tvSelectPoint:
                SelectPointActivity.start(this, mControlPoint);
                break;
            // Navigation needs a chosen control point and a connected device; the target name and
            // point go to the search screen with request code 1001.
            case R.id.tvSearchPoint:
                if (targetPoint == null) {
                    ToastUtils.showShort(getString(R.string.sth_sdk_please_select_point));
                    return;
                }
                if (!SdkServiceApi.isConnected()) {
                    ToastUtils.showShort(getString(R.string.south_app_connect_device));
                    return;
                }
                SdkServiceApi.startPointSearchActivity(this, new TargetPoint(mControlPointName, targetPoint), 1001);
                break;
            case R.id.tvSetting:
                settingDialog();
                break;
            case R.id.tvCollect:
                collect();
                break;
            case R.id.llRodHeight:
                setRodHeight();
                break;
        }
    }

    /**
     * Requires a connected device. When hrms and vrms are both strictly below the saved limits,
     * collection starts at once; otherwise a dialog lets the user continue anyway. Each start
     * cancels any running collection, starts a new one, attaches collectListener and shows the
     * progress dialog.
     */
    private void collect() {
        if (SdkServiceApi.isConnected()) {
            // The comparisons are strict, so an hrms exactly equal to the limit still brings up
            // the confirmation dialog.
            if (hrms < AppPrefs.getInstance(this).getHorizontalAccuracy() && vrms < AppPrefs.getInstance(this).getVerticalAccuracy()) {
                CollectManager.getInstance().cancel();
                CollectManager.getInstance().onCollect();
                CollectManager.getInstance().setCollectListener(collectListener);
                SmoothDialog();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(CorrectActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
                builder.setMessage(getString(R.string.sth_sdk_accuracy_not_sure));
                builder.setNegativeButton(getString(R.string.sth_sdk_end_surveying), null);
                builder.setPositiveButton(getString(R.string.sth_sdk_contibue_surveying), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        CollectManager.getInstance().cancel();
                        CollectManager.getInstance().onCollect();
                        CollectManager.getInstance().setCollectListener(collectListener);
                        SmoothDialog();
                    }
                });
                Dialog dialog = builder.create();
                Window dialogWindow = dialog.getWindow();
                dialogWindow.setBackgroundDrawableResource(R.drawable.background_white_gradient);
                dialog.show();
            }
        } else {
            ToastUtils.showShort(getString(R.string.south_app_connect_device));
        }
    }

    //平滑处理进度显示
    private void SmoothDialog() {
        progressDialog = new ProgressDialog(CorrectActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog);
        progressDialog.setTitle(getString(R.string.measure_point_progress));
        Window progressWindow = progressDialog.getWindow();
        progressWindow.setBackgroundDrawableResource(R.drawable.background_white_gradient);
        progressDialog.setMax(CollectManager.getInstance().getSmoothTimes());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.stop_collect), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                CollectManager.getInstance().cancel();
                progressDialog.dismiss();
            }
        });
        progressDialog.show();
    }

    /**
     * Tracks collection progress on the dialog, closes the dialog on a state change, and stores
     * the coordinate once the full smoothing count has been collected.
     */
    Collector.CollectListener collectListener = new Collector.CollectListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onStateChange(ArrayMap<String, Object> data) {
            progressDialog.dismiss();
        }

        @Override
        public void onSaveProcess(CurrentCoordinate coordinate, ArrayMap<String, Object> pointInfo) {
            progressDialog.setProgress(CollectManager.getInstance().getCollectedNum());
        }

        @Override
        public void onCheck(CurrentCoordinate coordinate, ArrayMap<String, Object> data) {
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onComplete(CurrentCoordinate coordinate) {
            if (coordinate != null) {
                // A result is used only when the collected count equals the smoothing count; for
                // example, with 5 smoothing times, a completion after 5 epochs is stored and one
                // after 3 is ignored.
                if (CollectManager.getInstance().getCollectedNum() == CollectManager.getInstance().getSmoothTimes()) {
                    progressDialog.dismiss();
                    setCollectData(coordinate);
                }
            }
        }
    };

    /**
     * The label shows getHigh, while the stored measured height is getAltitude;
     * calculateCorrection runs next so the offsets follow the new point.
     */
    private void setCollectData(CurrentCoordinate coordinate) {
        tvMeasuringPointLatitude.setText(getString(R.string.sth_sdk_lat) + CommonFunction.getDegreeString(coordinate.getLatitude()));
        tvMeasuringPointLongitude.setText(getString(R.string.sth_sdk_lon) + CommonFunction.getDegreeString(coordinate.getLongitude()));
        tvMeasuringPointtHighStandard.setText(getString(R.string.sth_sdk_high_level) + (String.format("%.3f", coordinate.getHigh())));
        measuringPointLatitude = coordinate.getLatitude();
        measuringPointLongitude = coordinate.getLongitude();
        measuringPointtHighStandard = coordinate.getAltitude();
        calculateCorrection();
        ToastUtils.showShort(getString(R.string.sth_sdk_collect_ok));
    }

    /**
     * Edits the horizontal and vertical accuracy limits and the smoothing count. Every field must
     * be non-empty and all three are parsed before anything is saved, so a save is all or nothing.
     */
    private void settingDialog() {
        AlertDialog.Builder editDialog = new AlertDialog.Builder(CorrectActivity.this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        editDialog.setTitle(getString(R.string.sth_sdk_collect_setting));

        View dialogView = View.inflate(CorrectActivity.this, R.layout.dialog_collect_setting, null);
        final EditText etHorizontalAccuracy = (EditText) dialogView.findViewById(R.id.etHorizontalAccuracy);
        final EditText etVerticalAccuracy = (EditText) dialogView.findViewById(R.id.etVerticalAccuracy);
        final EditText etSmoothingTime = (EditText) dialogView.findViewById(R.id.etSmoothingTime);

        etHorizontalAccuracy.setText(AppPrefs.getInstance(this).getHorizontalAccuracy() + "");
        etVerticalAccuracy.setText(AppPrefs.getInstance(this).getVerticalAccuracy() + "");
        etSmoothingTime.setText(AppPrefs.getInstance(this).getSmoothingTime() + "");

        editDialog.setView(dialogView);

        editDialog.setPositiveButton(
                getString(R.string.ProgramItemDialogTipSure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        String horizontal = etHorizontalAccuracy.getText().toString().trim();
                        String vertical = etVerticalAccuracy.getText().toString().trim();
                        String smoothingTime = etSmoothingTime.getText().toString().trim();
                        if (TextUtils.isEmpty(horizontal)) {
                            ToastUtils.showShort(getString(R.string.sth_sdk_h_accuracy_not_null));
                            return;
                        }
                        if (TextUtils.isEmpty(vertical)) {
                            ToastUtils.showShort(getString(R.string.sth_sdk_v_accuracy_not_null));
                            return;
                        }
                        if (TextUtils.isEmpty(smoothingTime)) {
                            ToastUtils.showShort(getString(R.string.sth_sdk_flat_num_not_null));
                            return;
                        }
                        float horizontalAccuracy;
                        float verticalAccuracy;
                        int smoothingTimes;
                        try {
                            horizontalAccuracy = Float.parseFloat(horizontal);
                            verticalAccuracy = Float.parseFloat(vertical);
                            smoothingTimes = Integer.parseInt(smoothingTime);
                        } catch (NumberFormatException e) {
                            // A value that cannot be parsed, such as "abc" in any field, means
                            // nothing is saved and no toast is shown.
                            return;
                        }
                        AppPrefs.getInstance(CorrectActivity.this).setHorizontalAccuracy(horizontalAccuracy);
                        AppPrefs.getInstance(CorrectActivity.this).setVerticalAccuracy(verticalAccuracy);
                        AppPrefs.getInstance(CorrectActivity.this).setSmoothingTime(smoothingTimes);
                    }
                });

        editDialog.setNegativeButton(getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });

        editDialog.show();
    }

    /**
     * Needs a connected device. It projects every control point, finds the one nearest the current
     * (mE, mN, mH) position with JTS, and matches it back to its index by x and y. It then shows
     * that point, stores it as both the control point and the navigation target, and recomputes
     * the offsets.
     */
    private void findNearestPoint() {
        if (!SdkServiceApi.isConnected()) {
            ToastUtils.showShort(getString(R.string.south_app_connect_device));
            return;
        }
        Coordinate[] coordinates = MapUtil.BLHToxyhArray(mControlPoint);
        MultiPoint multiPoint = mGeometryFactory.createMultiPoint(coordinates);
        // x is east and y is north, the same layout as the coordinates MapUtil returns for the
        // control points.
        Coordinate compareCoordinate = new Coordinate(mE, mN, mH);
        // DistanceOp.nearestPoints returns the nearest location on the first geometry, then on the
        // second, so index 1 is the matching control point.
        Coordinate[] nearestPoint = DistanceOp.nearestPoints(mGeometryFactory.createPoint(compareCoordinate), multiPoint);
        Coordinate resultCoordinate = new Coordinate();
        if (nearestPoint.length > 0) {
            for (int i = 0; i < coordinates.length; i++) {
                // Exact equality works because the returned vertex comes from the same coordinate
                // values; if two control points share a location, the later index wins.
                if ((nearestPoint[1].x == coordinates[i].x) && (nearestPoint[1].y == coordinates[i].y)) {
                    ProjectBean.MControlPointBean data = mControlPoint.get(i);
                    // The stored values are read back from the bean, with getML used as longitude
                    // and getMB as latitude, rather than taken from the projected coordinate.
                    resultCoordinate = new Coordinate(Double.parseDouble(data.getML()), Double.parseDouble(data.getMB()), data.getMLevelH());
                    tvControlPointLatitude.setText(getString(R.string.sth_sdk_lat) + (CommonFunction.getDegreeString(resultCoordinate.y)));
                    tvControlPointLongitude.setText(getString(R.string.sth_sdk_lon) + (CommonFunction.getDegreeString(resultCoordinate.x)));
                    tvControlPointHighStandard.setText(getString(R.string.sth_sdk_high_level) + (String.format("%.3f", resultCoordinate.z)));
                    mControlPointName = data.getMPointName();
                }
            }
            // If no index matched, resultCoordinate keeps JTS's default x and y of 0, and
            // calculateCorrection then returns early because the control latitude is 0.
            targetPoint = new GeoPoint(CommonFunction.getDegreeDMS(resultCoordinate.y), CommonFunction.getDegreeDMS(resultCoordinate.x));
            controlPointLatitude = resultCoordinate.y;
            controlPointLongitude = resultCoordinate.x;
            controlPointHighStandard = resultCoordinate.z;
            calculateCorrection();
            ToastUtils.showShort(getString(R.string.sth_sdk_get_nearest_point_ok));
        }
    }

    /**
     * Returns early until both points are set. It projects both points and takes control minus
     * measured, so a control north of 100.000 against a measured 99.950 gives offsetN 0.050. In
     * startType 1, the parameter flags are changed before each of the two transforms; in startType
     * 0, both use whatever calParameters last applied.
     */
    private void calculateCorrection() {
        if (measuringPointLatitude == 0.0 || controlPointLatitude == 0.0) {
            return;
        }
        // The flag changes around the two transforms only apply in view mode, so each point is
        // projected under its own settings.
        if (startType == 1) {
            ElevationFitUtils.isApplyParameters(false, false, false);
        }
        Coordinate controlPointNeh = CoordTransformService.getInstance().transformBLH2NEH(controlPointLatitude, controlPointLongitude, controlPointHighStandard);
        if (startType == 1) {
            ElevationFitUtils.isApplyParameters(false, true, true);
        }
        Coordinate measuringPointNeh = CoordTransformService.getInstance().transformBLH2NEH(measuringPointLatitude, measuringPointLongitude, measuringPointtHighStandard);
        offsetN = controlPointNeh.y - measuringPointNeh.y;
        offsetE = controlPointNeh.x - measuringPointNeh.x;
        // The height offset uses the control point's stored height directly, not controlPointNeh.z, against the
        // projected height of the measured point.
        offsetH = controlPointHighStandard - measuringPointNeh.z;
        // These are raw decimal-degree differences; createCorrectData converts them to DMS.
        latitudeOffset = controlPointLatitude - measuringPointLatitude;
        longitudeOffset = controlPointLongitude - measuringPointLongitude;
        // Holds the same value as offsetH and feeds the WGS offset block of the result.
        heightOffset = controlPointHighStandard - measuringPointNeh.z;
        tvLatitudeOffset.setText(getString(R.string.sth_sdk_north_offset) + (String.format("%.3f", offsetN)));
        tvLongitudeOffset.setText(getString(R.string.sth_sdk_east_offset) + (String.format("%.3f", offsetE)));
        tvHeightOffset.setText(getString(R.string.sth_sdk_h_offset) + (String.format("%.3f", offsetH)));
    }

    /**
     * Handles only the SelectPointActivity result: it stores the picked point as the control point
     * and navigation target, shows it, and recomputes the offsets.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SelectPointActivity.REQUEST_CODE && resultCode == SelectPointActivity.RESULT_CODE) {
            // The code assumes data is not null whenever the request and result codes match.
            ProjectBean.MControlPointBean controlPointBean = data.getParcelableExtra("ControlPointBean");
            if (controlPointBean != null) {
                // getMB is parsed as latitude and getML as longitude, both in decimal degrees,
                // then converted with getDegreeDMS for the GeoPoint.
                targetPoint = new GeoPoint(CommonFunction.getDegreeDMS(Double.parseDouble(controlPointBean.getMB())), CommonFunction.getDegreeDMS(Double.parseDouble(controlPointBean.getML())));
                mControlPointName = controlPointBean.getMPointName();
                tvControlPointLatitude.setText(getString(R.string.sth_sdk_lat) + (CommonFunction.getDegreeString(Double.parseDouble(controlPointBean.getMB()))));
                tvControlPointLongitude.setText(getString(R.string.sth_sdk_lon) + (CommonFunction.getDegreeString(Double.parseDouble(controlPointBean.getML()))));
                tvControlPointHighStandard.setText(getString(R.string.sth_sdk_high_level) + (String.format("%.3f", controlPointBean.getMLevelH())));
                controlPointLatitude = Double.parseDouble(controlPointBean.getMB());
                controlPointLongitude = Double.parseDouble(controlPointBean.getML());
                controlPointHighStandard = controlPointBean.getMLevelH();
                calculateCorrection();
            }
        }
    }

    /**
     * Maps a solution code to its status icon, and as a side effect records the code in
     * lastSolutionState. -1 gives the disconnected icon, and any code without a case gets the same
     * icon as 3.
     */
    private int getDeviceInfoResource(int state) {
        lastSolutionState = state;
        switch (state) {
            case 1:
                return R.drawable.es_solution_single;
            case 2:
                return R.drawable.es_solution_diff;
            case 3:
                return R.drawable.es_solution_valid;
            case 4:
                return R.drawable.es_solution_fixed;
            case 5:
                return R.drawable.es_solution_float;
            case 6:
                return R.drawable.es_solution_valid;
            case 7:
                return R.drawable.es_solution_single;
            case 8:
                return R.drawable.es_solution_valid;
            case 9:
                return R.drawable.es_solution_diff;
            case -1:
                return R.drawable.es_solution_unconnect;
            default:
                return R.drawable.es_solution_valid;
        }
    }

    /**
     * Codes 3, 8 and any others without a case give an empty string.
     */
    private String getSolutionState(int solutionState) {
        switch (solutionState) {
            case 1:
                return getString(R.string.sth_sdk_solution_state_single);
            case 2:
                return getString(R.string.sth_sdk_solution_state_diff);
            case 4:
                return getString(R.string.sth_sdk_solution_state_fixed);
            case 5:
                return getString(R.string.sth_sdk_solution_state_float);
            case 6:
                return getString(R.string.sth_sdk_solution_state_IN);
            case 7:
                return getString(R.string.sth_sdk_solution_state_station);
            case 9:
                return getString(R.string.sth_sdk_solution_state_diff);
            default:
                return "";
        }
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);

    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Unregisters only a listener that onResume registered; if the remote call throws, the flag
     * stays true.
     */
    @Override
    protected void onDestroy() {
        if (gnssDevice != null && isRegisterListener) {
            try {
                gnssDevice.unRegisterListener(gnssDeviceListener);
                isRegisterListener = false;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        super.onDestroy();
    }

    /**
     * Packs the projected and WGS offsets, both points in DMS, the fitting parameters, the central
     * meridian and the raw elevation into one bean, serialises it with Gson, and sets it as the
     * RESULT_OK intent. It does not finish; each caller calls finish itself.
     */
    private void createCorrectData() {
        CorrectDataBean.WGSOffset wgsOffset = new CorrectDataBean.WGSOffset(CommonFunction.getDegreeDMS(latitudeOffset), CommonFunction.getDegreeDMS(longitudeOffset), heightOffset);
        CorrectDataBean.NEHOffset nehOffset = new CorrectDataBean.NEHOffset(offsetN, offsetE, offsetH);

        CorrectDataBean.SurveyPointPoint.ControlPoint cPoint = new CorrectDataBean.SurveyPointPoint.ControlPoint(CommonFunction.getDegreeDMS(controlPointLatitude),
                CommonFunction.getDegreeDMS(controlPointLongitude), controlPointHighStandard);
        CorrectDataBean.SurveyPointPoint.MeasurePoint mPoint = new CorrectDataBean.SurveyPointPoint.MeasurePoint(CommonFunction.getDegreeDMS(measuringPointLatitude),
                CommonFunction.getDegreeDMS(measuringPointLongitude), measuringPointtHighStandard);
        CorrectDataBean.SurveyPointPoint surveyPointPoint = new CorrectDataBean.SurveyPointPoint(cPoint, mPoint);
        // The parameters are still null in startType 1, or when calParameters has not finished
        // yet, so the current project CRS's fit and four parameters are used.
        if(elevationFittingParameters == null){
            CoordinateReferenceSystem crs = Proj.ProjectCrs;
            elevationFittingParameters = new CorrectDataBean.GPSParameters();
            CoordinateReferenceSystem.FitParam fitParam = crs.getFitParam();
            // This local variable shadows the field, so the field itself is reached through this.
            // in the lines below.
            CorrectDataBean.GPSParameters.ElevationFittingParameters elevationFittingParameters = new CorrectDataBean.GPSParameters.ElevationFittingParameters();
            elevationFittingParameters.setA0(fitParam.getA0());
            elevationFittingParameters.setA1(fitParam.getA1());
            elevationFittingParameters.setA2(fitParam.getA2());
            elevationFittingParameters.setA3(fitParam.getA3());
            elevationFittingParameters.setA4(fitParam.getA4());
            elevationFittingParameters.setA5(fitParam.getA5());
            elevationFittingParameters.setX0(fitParam.getX0());
            elevationFittingParameters.setY0(fitParam.getY0());
            this.elevationFittingParameters.setElevationFittingParameters(elevationFittingParameters);
            CoordinateReferenceSystem.FourParam fourParam = crs.getFourParam();
            CorrectDataBean.GPSParameters.FourParameters fourParameters = new CorrectDataBean.GPSParameters.FourParameters();
            fourParameters.setDx(fourParam.getDx());
            fourParameters.setDy(fourParam.getDy());
            fourParameters.setK(fourParam.getK());
            fourParameters.setR(fourParam.getR());
            this.elevationFittingParameters.setFourParameters(fourParameters);
        }

        CorrectDataBean correctDataBean = new CorrectDataBean(nehOffset, wgsOffset, surveyPointPoint,
                elevationFittingParameters,
                ElevationFitUtils.getCentralMeridian());
        // Comes from the latest GNSS bundle, not from the collected point.
        correctDataBean.setOriginalElevation(mOriginalElevation);
        String json = new Gson().toJson(correctDataBean);
        Intent resultIntent = new Intent();

        resultIntent.putExtra("CorrectDataJson", json);
        setResult(RESULT_OK, resultIntent);
    }
}
