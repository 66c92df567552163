/*
 * Runs a stake-out and point-survey screen: it shows the live GNSS position from an IGnssDevice
 * against one target point on an osmdroid map, together with north/east or front/right offsets and
 * the distance to the target. Callers launch it through start(), which converts the target to
 * decimal degrees. onCreate and initView build the UI, onResume registers gnssDeviceListener, and
 * each onDataChanged posts a UI update that refreshes mN, mE, currentLocation and, through
 * calPosition, difN and difE. The collect button drives CollectManager, and
 * collectListener.onComplete turns the collected coordinate and the last difN/difE into a measure
 * or stake result bean. Confirming the result dialog returns that bean as Gson JSON through
 * setResult and finishes the activity.
 */
package com.garnovex.sdk4business.activity;

import android.app.Activity;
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
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.garnovex.device.DeviceManager;
import com.garnovex.gnssservice.AdvanceSettingsConfig;
import com.garnovex.gnssservice.AdvancedSettingsManager;
import com.garnovex.gnssservice.GnssServiceApi;
import com.garnovex.gnssservice.GnssServiceUtils;
import com.garnovex.gnssservice.IGnssDevice;
import com.garnovex.gnssservice.IGnssDeviceListener;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.bean.CurrentCoordinate;
import com.garnovex.sdk4business.bean.MeasureResultBean;
import com.garnovex.sdk4business.bean.StakeResultBean;
import com.garnovex.sdk4business.bean.TargetPoint;
import com.garnovex.sdk4business.collect.CollectManager;
import com.garnovex.sdk4business.collect.Collector;
import com.garnovex.sdk4business.coordinateconversion.CoordinateConversionActivity;
import com.garnovex.sdk4business.manage.SoundManager;
import com.garnovex.sdk4business.map.GisOverlay;
import com.garnovex.sdk4business.map.TileSourceProvider;
import com.garnovex.sdk4business.util.AppPrefs;
import com.garnovex.sdk4business.util.CommonFunction;
import com.garnovex.sdk4business.util.CoordTransformService;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.sdk4business.util.ElevationFitUtils;
import com.garnovex.sdk4business.util.MapUtil;
import com.garnovex.test.R;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.widget.BatteryDrawView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import org.locationtech.jts.geom.Coordinate;
import org.osmdroid.api.IMapController;
import org.osmdroid.events.MapListener;
import org.osmdroid.events.ScrollEvent;
import org.osmdroid.events.ZoomEvent;
import org.osmdroid.tileprovider.MapTileProviderBasic;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.FolderOverlay;
import org.osmdroid.views.overlay.Polyline;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.TilesOverlay;

/**
 * The activity is its own click listener for every clickable view it wires up, and onClick
 * dispatches on the view id.
 */
public class PointLoftActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout info, info2, layoutPointStakeout;
    private Button btnStartMeasurement;
    private BatteryDrawView drawView;
    private LinearLayout layoutStakeout;
    private ImageView imageDirectionX, imageDirectionY, ivBaseHeadBack, ivCurrentLocation, ivConnect, deviceInfo, ivMenu, imageViewTiltMeasure;
    /**
     * tvSatellitesNumber and tvSum are both bound to R.id.tvSum in initView, so they refer to the
     * same TextView.
     */
    private TextView tvDx, tvDy, tvDX, tvDY, tvPdop, tvHRMS, tvVRMS, tvSum, tvAge, tvLongitude, tvLatitude, tvEarthHeight, tvDistance, editTextAntennaHigh, tvAngle, tvUnit, tvSatellitesNumber, tvTime,
            tvSetting, tvLayer, tvZoomAll, tvGpsCenter,tvSurveyTip,tvPointName;
    private MapView osm;
    /**
     * targetPoint holds decimal degrees taken from the intent extra. currentLocation stays null
     * until the first UI update from gnssDeviceListener, which is why tvGpsCenter and the delayed
     * centering in onResume check it for null.
     */
    GeoPoint targetPoint, currentLocation;
    IMapController mController;
    ArrayList<GeoPoint> arrayList;
    Polyline polyline;
    FolderOverlay route;
    /**
     * Created lazily on the first data update and detached and nulled by disconnect, so every user
     * checks it for null first.
     */
    private GisOverlay gisOverlay;
    /**
     * Shared config object from AdvancedSettingsManager. Each change in this class is followed by
     * saveConfig and then GnssServiceUtils.setGnssAntennaHeight, in that order.
     */
    private AdvanceSettingsConfig advanceSettingsConfig;

    /**
     * Last tcmState read from a data bundle. A non-zero value selects the tilt icon and, while the
     * device reports isUseTcm, makes the tilt coordinates the current position. onClick also reads
     * it to decide how to toggle tilt use.
     */
    private int tcmState;

    private CustomAlertNewDialog tiltMeasurementDialog;
    /**
     * Starts at -1 so the first data update always sets the solution icon. getDeviceInfoResource
     * overwrites it on every call, including the -1 call from disconnect.
     */
    private int lastSolutionState = -1;
    private double mLongitude = 0;
    private double mLatitude = 0;
    private double mHeight = 0;
    /**
     * mE, mN and mH are the current grid east, north and height. Every calDistance and calPosition
     * call in this class reads them.
     */
    private double mE = 0;
    private double mN = 0;
    private double mH = 0;
    private double pdop;
    private double hrms;
    private double vrms;
    /**
     * Offsets written by caculateDirection. They keep their last values between updates, and
     * createStakeResult and createMeasureResult read them at collection time.
     */
    private double difN;
    private double difE;
    private double lockSatNum;
    /**
     * Time in milliseconds of the last map invalidate, used for the one-second redraw throttle.
     * Because it starts at 0, the first update always redraws.
     */
    private long currentTime;
    private String mSolutionStateStr;
    /**
     * Extra tile layer drawn over the base tile source. The field is kept so onZoom can hide it
     * together with the base tiles.
     */
    private TilesOverlay tianDiTuCiaTilesOverlay = null;
    private TileSourceProvider tileSourceProvider = TileSourceProvider.getInstance();
    /**
     * Flipped by the layer button. While false, the base tile source is tianDiTuImgTileSource, as
     * set in initMap.
     */
    private boolean isVecTileSource = false;
    IGnssDevice gnssDevice;
    private Gson mGson;
    /**
     * Stops onResume from registering the same listener again on each resume. Nothing in this
     * class resets it, and onDestroy unregisters the listener.
     */
    private boolean isRegisterListener = false;
    private boolean isPointMeasure = false;
    /**
     * True while zoomed to level 20 or more with the tiles hidden. It makes the next data update
     * call gisOverlay.setVecTileSource(true) whatever the layer choice is.
     */
    private boolean isWhiteBase = false;
    private boolean isPointSearch;
    /**
     * Raw "alt" value of the latest bundle, written on the listener's thread. The result builders
     * store it as earth height instead of using the collected coordinate's altitude.
     */
    private double mOriginalElevation = 0;
    private String mPointName;

    /**
     * Converts the target's latitude and longitude with CommonFunction.dms2D and replaces the
     * GeoPoint on the caller's own TargetPoint object before it is put into the intent. The caller
     * then receives the result in onActivityResult under requestCode, as JSON under
     * "MeasureResult" or "StakeResult".
     */
    public static void start(Activity activity, TargetPoint targetPoint, int requestCode,
                             boolean isPointMeasure) {
        Intent starter = new Intent(activity, PointLoftActivity.class);
        double pLatitude = CommonFunction.dms2D(targetPoint.getGeoPoint().getLatitude());
        double pLongitude = CommonFunction.dms2D(targetPoint.getGeoPoint().getLongitude());
        targetPoint.setGeoPoint(new GeoPoint(pLatitude, pLongitude));
        starter.putExtra("targetPoint", targetPoint);
        starter.putExtra("isPointMeasure", isPointMeasure);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * Same as the overload above, and also passes isPointSearch, which makes initView hide the
     * bottom layout and use the find-point title.
     */
    public static void start(Activity activity, TargetPoint targetPoint, int requestCode,
                             boolean isPointMeasure, boolean isPointSearch) {
        Intent starter = new Intent(activity, PointLoftActivity.class);
        double pLatitude = CommonFunction.dms2D(targetPoint.getGeoPoint().getLatitude());
        double pLongitude = CommonFunction.dms2D(targetPoint.getGeoPoint().getLongitude());
        targetPoint.setGeoPoint(new GeoPoint(pLatitude, pLongitude));
        starter.putExtra("targetPoint", targetPoint);
        starter.putExtra("isPointMeasure", isPointMeasure);
        starter.putExtra("isPointSearch", isPointSearch);
        activity.startActivityForResult(starter, requestCode);
    }

    /**
     * For request code 1001, a returned "filePathName" is handed to GnssServiceUtils.set85Geoid
     * and a confirmation toast is shown. A null intent or a missing extra does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001) {
            String filePathName = data == null ? null : data.getStringExtra("filePathName");
            if (filePathName != null) {
                GnssServiceUtils.set85Geoid(filePathName);
                ToastUtils.showShort(getString(R.string.sth_sdk_import_85file_ok));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去除标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_point_loft);

        //放样测量点
        Intent intent = getIntent();
        // Both start methods put this extra, and onCreate reads it without a null check.
        TargetPoint targetPoint = intent.getParcelableExtra("targetPoint");
        this.targetPoint = targetPoint.getGeoPoint();
        mPointName = targetPoint.getPointName();
        isPointMeasure = intent.getBooleanExtra("isPointMeasure", false);
        isPointSearch = intent.getBooleanExtra("isPointSearch", false);
        // The antenna height type set next is persisted by the saveConfig call inside initView, so
        // this must run before initView.
        advanceSettingsConfig = AdvancedSettingsManager.getInstance().getConfig();
        advanceSettingsConfig.setAntennaHighType(2);
        // initView, and initMap inside it, read isPointMeasure, isPointSearch and targetPoint, so
        // all three are assigned above first.
        initView();
        // Replaces the shared handler with one bound to the looper of the thread running onCreate,
        // which is the main thread.
        DataSourceGlobalUtil.handler = new Handler();
        // The check-rod-height sound plays on every creation, including recreation after a
        // configuration change.
        SoundManager.getInstance().playCheckRodHeightSound();
        // Used only by the result dialogs to serialize the confirmed bean.
        mGson = new Gson();
    }

    private void initView() {
        tvLongitude = (TextView) findViewById(R.id.tvLongitude);
        tvLatitude = (TextView) findViewById(R.id.tvLatitude);
        tvEarthHeight = (TextView) findViewById(R.id.tvEarthHeight);
        tvSatellitesNumber = (TextView) findViewById(R.id.tvSum);
        tvTime = (TextView) findViewById(R.id.tvTime);

        osm = (MapView) findViewById(R.id.osm);
        deviceInfo = findViewById(R.id.deviceInfo);
        deviceInfo.setOnClickListener(this);

        btnStartMeasurement = findViewById(R.id.btnStartMeasurement);
        // llRodHeight is declared further down in the class, next to setRodHeight, which its click
        // opens.
        llRodHeight = (LinearLayout) findViewById(R.id.llRodHeight);
        llRodHeight.setOnClickListener(this);
        btnStartMeasurement.setOnClickListener(this);
        // initMap needs osm to be bound first, and it runs before the extra tile overlay and scale
        // bar are added.
        initMap();

        ivCurrentLocation = findViewById(R.id.ivCurrentLocation);
        ivCurrentLocation.setOnClickListener(this);
        tvDistance = findViewById(R.id.tvDistance);
        ivConnect = findViewById(R.id.ivConnect);
        ivConnect.setOnClickListener(this);
        layoutPointStakeout = findViewById(R.id.layoutPointStakeout);
        layoutStakeout = findViewById(R.id.layoutStakeout);

        // 方向
        imageDirectionX = findViewById(R.id.imageDirectionX);
        tvDx = findViewById(R.id.tvDx);

        imageDirectionY = findViewById(R.id.imageDirectionY);
        tvDy = findViewById(R.id.tvDy);

        tvDX = findViewById(R.id.tvDX);
        tvDY = findViewById(R.id.tvDY);
        ivBaseHeadBack = findViewById(R.id.ivBaseHeadBack);
        info = findViewById(R.id.info);
        tvVRMS = findViewById(R.id.tvV);
        tvHRMS = findViewById(R.id.tvH);
        tvPdop = findViewById(R.id.tvPdop);
        info2 = findViewById(R.id.info2);
        tvSum = findViewById(R.id.tvSum);
        tvAge = findViewById(R.id.tvAge);
        drawView = (BatteryDrawView) findViewById(R.id.drawView);
        imageViewTiltMeasure = (ImageView) findViewById(R.id.imageViewTiltMeasure);
        imageViewTiltMeasure.setOnClickListener(this);
        tvAngle = findViewById(R.id.tvAngle);
        editTextAntennaHigh = findViewById(R.id.editTextAntennaHigh);
        tvUnit = findViewById(R.id.tvUnit);
        ivBaseHeadBack.setOnClickListener(this);
        info.setOnClickListener(this);
        ivMenu = findViewById(R.id.ivMenu);
        ivMenu.setOnClickListener(this);

        tvSetting = findViewById(R.id.tvSetting);
        tvLayer = findViewById(R.id.tvLayer);
        tvZoomAll = findViewById(R.id.tvZoomAll);
        tvGpsCenter = findViewById(R.id.tvGpsCenter);
        tvSurveyTip = findViewById(R.id.tvSurveyTip);
        tvPointName = findViewById(R.id.tvPointName);
        tvSetting.setOnClickListener(this);
        tvLayer.setOnClickListener(this);
        tvZoomAll.setOnClickListener(this);
        tvGpsCenter.setOnClickListener(this);

        // Added to the overlay manager on top of the base tile source. The field reference lets
        // onZoom and the layer state refer to the same overlay later.
        tianDiTuCiaTilesOverlay = new TilesOverlay(new MapTileProviderBasic(this, tileSourceProvider.tianDiTuCiaTileSource), this);
        osm.getOverlayManager().add(tianDiTuCiaTilesOverlay);

        //比例尺
        ScaleBarOverlay scaleBar = new ScaleBarOverlay(osm);
        scaleBar.setAlignBottom(true);
        scaleBar.setCentred(true);
        // The horizontal offset is an eighth of the screen width, and the vertical offset is 20
        // dp. For example, a 1080 px wide screen gives 135 px.
        scaleBar.setScaleBarOffset(getResources().getDisplayMetrics().widthPixels / 8, SizeUtils.dp2px(20));
        scaleBar.setLineWidth(0.8f);
        scaleBar.setMaxLength(0.8f);
        osm.getOverlays().add(scaleBar);

        // Concatenating with "" uses the double's default string form, so 1.8 is shown as "1.8".
        editTextAntennaHigh.setText(advanceSettingsConfig.getAntennaHigh() + "");

        // Persists the config, including the antenna height type forced in onCreate, and pushes
        // the antenna height to the GNSS service in that order.
        AdvancedSettingsManager.getInstance().saveConfig();
        GnssServiceUtils.setGnssAntennaHeight();

        // Survey mode hides the stake-out panel. onDataChanged also skips the distance text in
        // this mode.
        if (isPointMeasure) {
            layoutPointStakeout.setVisibility(View.GONE);
            tvPointName.setText(String.format("%s%s", getString(R.string.sth_sdk_survey_point_name), mPointName));
        } else {
            tvPointName.setText(String.format("%s%s", getString(R.string.sth_sdk_stake_point_name), mPointName));
        }

        //查找点
        if (isPointSearch) {
            // In search mode this title replaces the one set just above.
            findViewById(R.id.bottomLayout).setVisibility(View.GONE);
            tvPointName.setText(String.format("%s%s", getString(R.string.sth_sdk_find_point_name), mPointName));
        }
    }

    private void initMap() {
        mController = osm.getController();
        osm.setTileSource(tileSourceProvider.tianDiTuImgTileSource);//设置瓦片源
        osm.setBuiltInZoomControls(true);//设置缩放按钮是否显示
        osm.setMultiTouchControls(true);//设置多点触摸
        // In survey mode the map does not center on the target. onResume instead centers on the
        // current position one second after resuming, once one is known.
        if (!isPointMeasure && targetPoint != null) {
            mController.setCenter(targetPoint);
            mController.animateTo(targetPoint);
        }
        mController.setZoom(18);
        //隐藏zoom按钮
        osm.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
        // 刷新地图
        osm.invalidate();

        osm.addMapListener(new MapListener() {
            @Override
            public boolean onScroll(ScrollEvent event) {
                return false;
            }

            @Override
            public boolean onZoom(ZoomEvent event) {
                // At zoom 20 or more the base tiles and the extra tile overlay are both disabled.
                // Below 20 both are enabled again, and isWhiteBase records which case applies for
                // the next data update.
                if (event.getZoomLevel() >= 20) {
                    //隐藏底图
                    event.getSource().getOverlayManager().getTilesOverlay().setEnabled(false);
                    if (tianDiTuCiaTilesOverlay != null) {
                        tianDiTuCiaTilesOverlay.setEnabled(false);
                    }
                    isWhiteBase = true;
                } else {
                    //显示底图
                    event.getSource().getOverlayManager().getTilesOverlay().setEnabled(true);
                    if (tianDiTuCiaTilesOverlay != null) {
                        tianDiTuCiaTilesOverlay.setEnabled(true);
                    }
                    isWhiteBase = false;
                }
                return false;
            }
        });
    }

    /**
     * Fields are updated on the calling thread, except the coordinate fields. Those and all view
     * updates are posted to the UI thread.
     */
    private IGnssDeviceListener gnssDeviceListener = new IGnssDeviceListener() {
        @Override
        public void onDeviceConnected() {

        }

        @Override
        public void onDataChanged(final Bundle bundle) {
            int calEngine = bundle.getInt("engine");
            final double lat = bundle.getDouble("lat");
            final double lon = bundle.getDouble("lon");
            final double alt = bundle.getDouble("alt");
            // Written directly on the callback thread rather than inside the posted Runnable.
            mOriginalElevation = alt;
            double oAlt = bundle.getDouble("oAlt");
            final double tcmLat = bundle.getDouble("tcmLat");
            final double tcmlon = bundle.getDouble("tcmLon");
            final double tcmAlt = bundle.getDouble("tcmAlt");
            tcmState = bundle.getInt("tcmState");
            // Captured as a final local so the posted Runnable sees this bundle's value.
            final boolean tcmSelected = tcmState != 0;

            final double gridE = bundle.getDouble("e");
            final double gridN = bundle.getDouble("n");
            final double gridH = bundle.getDouble("h");
            long utcTime = bundle.getLong("utcTime");
            // Formatted here, on the callback thread, with TimeUtils' default pattern, and
            // captured by the Runnable for the time label.
            String utc_time = TimeUtils.millis2String(utcTime);
            final int solutionState = bundle.getInt("solutionState");
            mSolutionStateStr = getSolutionState(solutionState);
            pdop = bundle.getDouble("pdop");
            double hdop = bundle.getDouble("hdop");
            double vdop = bundle.getDouble("vdop");
            // Stored only in fields that the code shown here does not display.
            lockSatNum = bundle.getInt("lockSatNum");
            hrms = bundle.getDouble("hrms");
            vrms = bundle.getDouble("vrms");
            int viewSatNum = bundle.getInt("viewSatNum");

            final int rtcmStatus = bundle.getInt("rtcmStatus");
            final double rtcmEast = bundle.getDouble("rtcmEast");
            final double rtcmNort = bundle.getDouble("rtcmNorth");
            final double rtcmElev = bundle.getDouble("rtcmElev");

            // The stored local time is UTC plus the zone's offset at that instant, daylight
            // saving included.
            AppPrefs.getInstance(PointLoftActivity.this).setLocalTime(utcTime + TimeZone.getDefault().getOffset(utcTime));

            // Every view update and every coordinate field change happens in this Runnable on the
            // UI thread, in the order the callbacks arrive.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    imageViewTiltMeasure.setSelected(tcmSelected);
                    // The bundle's grid values are the default. The branches below replace them,
                    // and they stay in effect when the raw lat/lon branch runs.
                    mE = gridE;
                    mN = gridN;
                    mH = gridH;
                    try {
                        // Three cases choose the position. With rtcmStatus 0, the rtcm
                        // east/north/elevation values are used and converted to B/L/H, with y as
                        // latitude and x as longitude. With tilt use on and a non-zero tcmState,
                        // the tilt B/L/H values are used and converted to grid values, with y as
                        // north and x as east. Otherwise the raw lat/lon/alt values are used.
                        if (rtcmStatus == 0) {
                            mE = rtcmEast;
                            mN = rtcmNort;
                            mH = rtcmElev;
                            Coordinate coordinate = CoordTransformService.getInstance().transformNEH2BLH(mN, mE, mH);
                            mLatitude = coordinate.y;
                            mLongitude = coordinate.x;
                            mHeight = coordinate.z;
                        } else if (gnssDevice.isUseTcm() && tcmState != 0) {
                            // 惯导倾斜测量模式
                            mLongitude = tcmlon;
                            mLatitude = tcmLat;
                            mHeight = tcmAlt;

                            Coordinate coordinate = CoordTransformService.getInstance().transformBLH2NEH(mLatitude, mLongitude, mHeight);
                            mN = coordinate.y;
                            mE = coordinate.x;
                            mH = coordinate.z;
                        } else {
                            mLongitude = lon;
                            mLatitude = lat;
                            mHeight = alt;
                        }
                    } catch (RemoteException e) {
                        // Only gnssDevice.isUseTcm is a remote call here. If it throws, mE/mN/mH
                        // keep this bundle's grid values while the latitude, longitude and height
                        // keep the previous update's values.
                        e.printStackTrace();
                    }
                    tvPdop.setText(String.format(Locale.getDefault(), "P:%.3f", pdop));
                    tvHRMS.setText(String.format(Locale.getDefault(), "H:%.3f", hrms));
                    tvVRMS.setText(String.format(Locale.getDefault(), "V:%.3f", vrms));
                    currentLocation = new GeoPoint(mLatitude, mLongitude);
                    //经纬度格式
                    if (AppPrefs.getInstance(PointLoftActivity.this).getCoordinateDisplay() == 0) {
                        tvLatitude.setText(String.format("%s%s", getString(R.string.sth_sdk_lat), CommonFunction.getDegreeDMS(mLatitude)));
                        tvLongitude.setText(String.format("%s%s", getString(R.string.sth_sdk_lon), CommonFunction.getDegreeDMS(mLongitude)));
                        tvEarthHeight.setText(String.format("%s%.3f", getString(R.string.sth_sdk_h), mHeight));
                    } else {
                        tvLatitude.setText(String.format("%s%.3f", getString(R.string.sth_sdk_n), mN));
                        tvLongitude.setText(String.format("%s%.3f", getString(R.string.sth_sdk_e), mE));
                        tvEarthHeight.setText(String.format("%s%.3f", getString(R.string.sth_sdk_h1), mH));
                    }
                    tvTime.setText(String.format("%s%s", getString(R.string.sth_sdk_utc_time), utc_time));
                    // The icon changes only when the solution state changes, because
                    // getDeviceInfoResource stores the new state in lastSolutionState.
                    if (lastSolutionState != solutionState) {
                        deviceInfo.setImageResource(getDeviceInfoResource(solutionState));
                    }
                    // The update that creates and adds the overlay does not call its setters, so
                    // the overlay first receives a position on the next update.
                    if (gisOverlay != null) {
                        gisOverlay.setCurrentLocation(currentLocation);
                        gisOverlay.setCurrentEast(mE);
                        gisOverlay.setCurrentNorth(mN);
                        if (isWhiteBase) {
                            gisOverlay.setVecTileSource(true);
                        } else {
                            gisOverlay.setVecTileSource(isVecTileSource);
                        }
                    } else {
                        gisOverlay = new GisOverlay(PointLoftActivity.this, osm);
                        osm.getOverlays().add(gisOverlay);
                    }
                    //每隔一定时间才去刷新地图
                    if (System.currentTimeMillis() - currentTime >= 1000) {
                        osm.invalidate();
                        currentTime = System.currentTimeMillis();
                    }

                    // 计算东西南北方向偏移
                    calPosition(mN, mE, targetPoint);

                    // 放样距离偏差显示
                    if (!isPointMeasure) {
                        // "%S" upper-cases the formatted label string, and the distance is shown
                        // with three decimals.
                        tvDistance.setText(String.format("%S%.3f", getString(R.string.sth_sdk_distance), calDistance(mN, mE, targetPoint)));

                        if (gisOverlay != null) {
                            gisOverlay.setDtempDistance(calDistance(mN, mE, targetPoint));
                            gisOverlay.setStakeGeoPoint(targetPoint);
                        }
                    }

                    // Closes the tilt tip dialog opened from onClick once a bundle reports
                    // tcmState 1.
                    if (tiltMeasurementDialog != null && tiltMeasurementDialog.isShowing() && tcmState == 1) {
                        tiltMeasurementDialog.dismiss();
                    }
                }
            });
        }

        @Override
        public void onDeviceDisconnected() {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    };

    /**
     * Converts the target to grid coordinates with height 0 and returns the plane distance in grid
     * units. For example, current N 100, E 200 and target N 97, E 196 give sqrt(9 + 16) = 5.
     */
    private double calDistance(double N, double E, GeoPoint geoPoint) {
        Coordinate coordinate = CoordTransformService.getInstance().transformBLH2NEH(geoPoint.getLatitude(), geoPoint.getLongitude(), 0);

        return Math.sqrt(Math.pow(E - coordinate.getX(), 2) + Math.pow(N - coordinate.getY(), 2));
    }

    private LinearLayout llRodHeight;

    /**
     * Shows a dialog prefilled with the config's antenna height. Both the empty-input and
     * unparsable-input paths return without changing anything, and only the empty case shows a
     * toast.
     */
    private void setRodHeight() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.sth_sdk_pole_high_setting));
        View view = View.inflate(this, R.layout.dialog_rodheight_setting, null);
        final EditText etRodHeight = view.findViewById(R.id.etRodHeight);
        etRodHeight.setText(String.format("%s", advanceSettingsConfig.getAntennaHigh()));
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.ProgramItemDialogTipSure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String rodHeight = etRodHeight.getText().toString().trim();
                if (TextUtils.isEmpty(rodHeight)) {
                    ToastUtils.showShort(getString(R.string.sth_sdk_pole_high_not_null));
                    return;
                }
                double height;
                try {
                    height = Double.parseDouble(rodHeight);
                } catch (NumberFormatException e) {
                    return;
                }
                // Saves the config, then pushes the height to the GNSS service, then shows the
                // trimmed text exactly as typed, so "2.0" stays "2.0".
                advanceSettingsConfig.setAntennaHigh(height);
                AdvancedSettingsManager.getInstance().saveConfig();
                GnssServiceUtils.setGnssAntennaHeight();
                editTextAntennaHigh.setText(rodHeight);
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Registered by onClick right after onCollect. Each callback below resets the button label, so
     * the label follows CollectManager's state.
     */
    Collector.CollectListener collectListener = new Collector.CollectListener() {

        @Override
        public void onStart() {
            btnStartMeasurement.setText(R.string.stop_survey);
        }

        @Override
        public void onSaveProcess(CurrentCoordinate coordinate, ArrayMap<String, Object> logContent) {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.VISIBLE);
                // The progress text shows the number of epochs collected so far against the
                // smoothing count.
                tvSurveyTip.setText(String.format(getString(R.string.collect_progress_tips), CollectManager.getInstance().getCollectedNum(), CollectManager.getInstance().getSmoothTimes()));
            }
        }

        @Override
        public void onStateChange(ArrayMap<String, Object> stateInfo) {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
        }

        @Override
        public void onCheck(CurrentCoordinate coordinate, ArrayMap<String, Object> logContent) {

        }

        @Override
        public void onComplete(CurrentCoordinate currentCoordinate) {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
            if (currentCoordinate != null) {
                // A result is built only when the collected count equals the smoothing count. Any
                // other completion just resets the UI.
                if (CollectManager.getInstance().getCollectedNum() == CollectManager.getInstance().getSmoothTimes()) {
                    if (isPointMeasure) {
                        MeasureResultBean measureResultBean = createMeasureResult(currentCoordinate);
                        showMeasureData(measureResultBean);
                    } else {
                        // The 0.1 threshold is in grid units and is checked against the live
                        // mN/mE, not the collected coordinate. For example, 0.08 opens the result
                        // dialog directly, while 0.15 plays the overrun sound and asks first.
                        if (calDistance(mN, mE, targetPoint) < 0.1) {
                            StakeResultBean stakeResultBean = createStakeResult(currentCoordinate);
                            showStakeData(stakeResultBean);
                        } else {
                            SoundManager.getInstance().playOverrunPromptSound();
                            // Built on DataSourceGlobalUtil.currentActivity, which onResume sets
                            // to this activity.
                            CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(DataSourceGlobalUtil.currentActivity);
                            View view = View.inflate(DataSourceGlobalUtil.currentActivity, R.layout.dialog_limit_tips, null);
                            ((TextView) view.findViewById(R.id.tvTips)).setText(getString(R.string.sth_sdk_distance_warn));
                            builder.setTitle(getString(R.string.sth_sdk_warn));
                            builder.setView(view);
                            // The positive button is labelled cancel and only closes the dialog.
                            // The negative button, labelled save, shows the stake result anyway.
                            builder.setPositiveButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                            builder.setNegativeButton(getString(R.string.sth_sdk_save), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    StakeResultBean stakeResultBean = createStakeResult(currentCoordinate);
                                    showStakeData(stakeResultBean);
                                }
                            });
                            // Touching outside does not close it, so one of the two buttons must
                            // be chosen.
                            builder.show().setCanceledOnTouchOutside(false);
                        }
                    }
                }
            }
        }

        @Override
        public void onCancel() {
            if (tvSurveyTip != null) {
                tvSurveyTip.setVisibility(View.INVISIBLE);
            }
            btnStartMeasurement.setText(R.string.start_survey);
        }
    };

    // 求目标点东西南北方向偏移
    private void caculateDirection(int directionIndex, double N, double E, GeoPoint geoPoint) {
        if (directionIndex == 1) {
            if (gisOverlay != null) {
                double azimuth = gisOverlay.getAzimuth() - gisOverlay.getOrientation();
                if (azimuth < 0) {
                    azimuth += 360;
                }
                if (azimuth > 360) {
                    azimuth -= 360;
                }
                // Example: a relative azimuth of 30 and a distance of 2 give difN = 1.732 and difE
                // = 1.0. The sign rules below then turn difE into -1.0, which calPosition shows as
                // front 1.732 and right 1.000.
                difN = Math.abs(calDistance(mN, mE, targetPoint) * Math.cos(Math.toRadians(azimuth)));
                difE = Math.abs(calDistance(mN, mE, targetPoint) * Math.sin(Math.toRadians(azimuth)));

                // The strict comparisons leave the values positive exactly at 0, 90, 180 and 270
                // degrees.
                if (azimuth > 90 && azimuth < 270) {
                    difN = -difN;
                }
                if (azimuth > 0 && azimuth < 180) {
                    difE = -difE;
                }
            }
        } else {
            Coordinate coordinate = CoordTransformService.getInstance().transformBLH2NEH(geoPoint.getLatitude(), geoPoint.getLongitude(), 0);

            // Example: current N 100 against target N 97 gives difN = 3. In mode 0, calPosition
            // shows that as south 3.000.
            difN = N - coordinate.getY();
            difE = E - coordinate.getX();
        }
    }

    // 计算偏移方向
    private void calPosition(double N, double E, GeoPoint geoPoint) {
        // Read on every update, so a change made in the settings screen takes effect on the next
        // position. Mode 0 shows compass labels, and every other mode shows front/back and
        // left/right.
        int directionIndex = AppPrefs.getInstance(this).getDirectionIndex();
        caculateDirection(directionIndex, N, E, geoPoint);

        //XY方向显示
        if (directionIndex == 0) {
            // A zero offset falls into the else branch, so it shows as north here and east below,
            // both with value 0.000.
            if (difN > 0) {
                tvDx.setText(getString(R.string.sth_sdk_word_south));
                tvDX.setText(String.format("%.3f", difN));
                imageDirectionX.setBackground(getDrawable(R.drawable.es_ic_south));
            } else {
                tvDx.setText(getString(R.string.sth_sdk_word_north));
                tvDX.setText(String.format("%.3f", Math.abs(difN)));
                imageDirectionX.setBackground(getDrawable(R.drawable.es_ic_north));
            }
            if (difE > 0) {
                tvDy.setText(getString(R.string.sth_sdk_word_west));
                tvDY.setText(String.format("%.3f", difE));
                imageDirectionY.setBackground(getDrawable(R.drawable.es_ic_west));
            } else {
                tvDy.setText(getString(R.string.sth_sdk_word_east));
                tvDY.setText(String.format("%.3f", Math.abs(difE)));
                imageDirectionY.setBackground(getDrawable(R.drawable.es_ic_east));
            }
        } else {
            // difN of 0 shows as front and difE of 0 shows as right.
            if (difN < 0) {
                tvDx.setText(getString(R.string.sth_sdk_word_back));
                tvDX.setText(String.format("%.3f", Math.abs(difN)));
                imageDirectionX.setBackground(getDrawable(R.drawable.es_ic_south));
            } else {
                tvDx.setText(getString(R.string.sth_sdk_word_front));
                tvDX.setText(String.format("%.3f", Math.abs(difN)));
                imageDirectionX.setBackground(getDrawable(R.drawable.es_ic_north));
            }
            if (difE > 0) {
                tvDy.setText(getString(R.string.sth_sdk_word_left));
                tvDY.setText(String.format("%.3f", difE));
                imageDirectionY.setBackground(getDrawable(R.drawable.es_ic_west));
            } else {
                tvDy.setText(getString(R.string.sth_sdk_word_right));
                tvDY.setText(String.format("%.3f", Math.abs(difE)));
                imageDirectionY.setBackground(getDrawable(R.drawable.es_ic_east));
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with osm.onResume in onResume.
        osm.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These global references are what the out-of-range dialog in collectListener builds on.
        DataSourceGlobalUtil.mainActivity = this;
        DataSourceGlobalUtil.currentActivity = this;
        //获取设备并注册监听器
        gnssDevice = GnssServiceApi.getGnssDevice();
        if (gnssDevice != null) {
            try {
                if (!isRegisterListener) {
                    gnssDevice.registerListener(gnssDeviceListener);
                    isRegisterListener = true;
                }
                if (gnssDevice.isConnected()) {
                    layoutStakeout.setVisibility(View.VISIBLE);
                } else {
                    disconnect();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        if (gisOverlay != null) {
            // Re-applied on every resume so a prompt range changed in the settings screen takes
            // effect. It is skipped until the first data update has created the overlay.
            gisOverlay.setPromptBound(AppPrefs.getInstance(this).getPromptRange());
        }

        //显示经纬度或NE
        if (AppPrefs.getInstance(this).getCoordinateDisplay() == 0) {
            tvLatitude.setText(getString(R.string.sth_sdk_lat));
            tvLongitude.setText(R.string.sth_sdk_lon);
            tvEarthHeight.setText(R.string.sth_sdk_h);
        } else {
            tvLatitude.setText(getString(R.string.sth_sdk_n));
            tvLongitude.setText(getString(R.string.sth_sdk_e));
            tvEarthHeight.setText(getString(R.string.sth_sdk_h1));
        }

        // Waits one second so a position update may have arrived, then centers on it in survey
        // mode only.
        osm.postDelayed(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (currentLocation != null && isPointMeasure) {
                            mController.setCenter(currentLocation);
                            mController.animateTo(currentLocation);
                        }
                    }
                });
            }
        }, 1000);

        osm.onResume();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnStartMeasurement) {
            // Collection, GPS centering and tilt toggling all check DeviceManager.rtkDevice, not
            // the gnssDevice used elsewhere.
            if (DeviceManager.rtkDevice == null || !DeviceManager.rtkDevice.isConnected()) {
                ToastUtils.showShort(R.string.sthlib_app_please_connect_device);
                return;
            }

            // Starting cancels any previous collection, starts a new one and then attaches
            // collectListener. Stopping cancels and resets the tip and label directly.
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

            // In both branches, a non-empty antenna height field is saved to the config and pushed
            // before or during collection.
            if (!TextUtils.isEmpty(editTextAntennaHigh.getText().toString().trim())) {
                double antennaHigh = Double.parseDouble(editTextAntennaHigh.getText().toString());
                advanceSettingsConfig.setAntennaHigh(antennaHigh);
                AdvancedSettingsManager.getInstance().saveConfig();
                GnssServiceUtils.setGnssAntennaHeight();
            }
        } else if (id == R.id.tvGpsCenter) {
            if (DeviceManager.rtkDevice == null || !DeviceManager.rtkDevice.isConnected()) {
                ToastUtils.showShort(R.string.sthlib_app_please_connect_device);
                return;
            }

            if (currentLocation == null) {
                return;
            }
            // Recenters on the last known position and resets the zoom to 18, the same level used
            // in initMap.
            mController.setCenter(currentLocation);
            mController.animateTo(currentLocation);
            mController.setZoom(18);
        } else if (id == R.id.deviceInfo) {
            if (gnssDevice == null) {
                return;
            }
            try {
                gnssDevice.startConnectedActivity();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.info) {
            if (gnssDevice == null) {
                return;
            }
            try {
                // The info panel opens the connection screen only while disconnected, whereas
                // deviceInfo opens it in any state.
                if (!gnssDevice.isConnected()) {
                    gnssDevice.startConnectedActivity();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else if (id == R.id.ivBaseHeadBack) {
            finish();
        } else if (id == R.id.ivMenu) {
            showPopupMenu(v);
        } else if (id == R.id.tvSetting) {
            StakeSettingActivity.start(this, isPointMeasure);
        } else if (id == R.id.tvLayer) {
            // Swaps the base tile source and then flips the flag, so isVecTileSource describes the
            // source now shown.
            if (isVecTileSource) {
                osm.setTileSource(tileSourceProvider.tianDiTuImgTileSource);
            } else {
                osm.setTileSource(tileSourceProvider.tianDiTuCiaTileSource);
            }
            isVecTileSource = !isVecTileSource;
        } else if (id == R.id.tvZoomAll) {
            // Passes both points and their grid distance to MapUtil so the view can fit them
            // together.
            MapUtil.zoomToBoundingBox(osm, currentLocation, targetPoint, calDistance(mN, mE, targetPoint));
        } else if (id == R.id.llRodHeight) {
            setRodHeight();
        } else if (id == R.id.imageViewTiltMeasure) {
            if (DeviceManager.rtkDevice == null || !DeviceManager.rtkDevice.isConnected()) {
                ToastUtils.showShort(R.string.sthlib_app_please_connect_device);
                return;
            }

            // The antenna height is saved and pushed before GnssServiceUtils.setTcm is called.
            double antennaHigh = Double.parseDouble(editTextAntennaHigh.getText().toString().trim());
            advanceSettingsConfig.setAntennaHigh(antennaHigh);
            AdvancedSettingsManager.getInstance().saveConfig();
            GnssServiceUtils.setGnssAntennaHeight();

            GnssServiceUtils.setTcm();
            try {
                // With tcmState 0 the current setting is kept; otherwise it is flipped. For
                // example, tcmState 0 with tilt use on keeps it on and shows the tip, while
                // tcmState 1 with tilt use off turns it on and shows no tip.
                gnssDevice.setUseTcm(tcmState == 0 ? gnssDevice.isUseTcm() : !gnssDevice.isUseTcm());
                if (gnssDevice.isUseTcm() && tcmState == 0) {
                    View viewdialog = View.inflate(this, R.layout.layout_dialog_collect_tips1, null);
                    TextView tips = viewdialog.findViewById(R.id.tv1);
                    tips.setText(getString(R.string.SettingINSTiltSurveyNotUse));
                    CustomAlertNewDialog.Builder builder = new CustomAlertNewDialog.Builder(this);
                    builder.setTitle(getString(R.string.sthlib_app_global_tip))
                            .setView(viewdialog)
                            .setPositiveButton(R.string.sthlib_ui_global_sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    // Kept in a field so onDataChanged can dismiss it once tcmState becomes 1.
                    tiltMeasurementDialog = (CustomAlertNewDialog) builder.create();
                    tiltMeasurementDialog.show();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog cannot be cancelled by back or an outside touch. Confirming returns the bean as
     * JSON under "MeasureResult" with RESULT_OK and finishes. Cancelling keeps the activity open
     * so another collection can be made.
     */
    private void showMeasureData(final MeasureResultBean measureResultBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.sth_sdk_survey_data));
        View view = View.inflate(this, R.layout.dialog_measure_info, null);
        TextView tvLat = view.findViewById(R.id.tvLat);
        TextView tvLon = view.findViewById(R.id.tvLon);
        TextView tvAlt = view.findViewById(R.id.tvAlt);
        TextView tvN = view.findViewById(R.id.tvN);
        TextView tvE = view.findViewById(R.id.tvE);
        TextView tvH = view.findViewById(R.id.tvH);
        TextView tvSolutionState = view.findViewById(R.id.tvSolutionState);
        TextView tvRodHeight = view.findViewById(R.id.tvRodHeight);
        TextView tvNumberSatellite = view.findViewById(R.id.tvNumberSatellite);
        TextView tvHrms = view.findViewById(R.id.tvHrms);
        TextView tvVrms = view.findViewById(R.id.tvVrms);
        TextView tvPdop = view.findViewById(R.id.tvPdop);
        TextView tvElevation85 = view.findViewById(R.id.tvElevation85);

        builder.setView(view);
        builder.setCancelable(false);
        tvLat.setText("Lat:" + measureResultBean.getLat());
        tvLon.setText("Lon:" + measureResultBean.getLon());
        tvAlt.setText("Alt:" + measureResultBean.getHeight());
        tvN.setText("N:" + measureResultBean.getN());
        tvE.setText("E:" + measureResultBean.getE());
        tvH.setText("H:" + measureResultBean.getH());
        tvSolutionState.setText(getString(R.string.sth_sdk_stake_solution_state) + measureResultBean.getSolutionState());
        tvRodHeight.setText(getString(R.string.setting_item_collect_condition_pole_high) + measureResultBean.getRodHeight());
        tvNumberSatellite.setText(getString(R.string.sth_sdk_stake_satil_num) + measureResultBean.getNumberSatellite());
        tvHrms.setText("Hrms:" + measureResultBean.getHrms());
        tvVrms.setText("Vrms:" + measureResultBean.getVrms());
        tvPdop.setText("Pdop:" + measureResultBean.getPdop());
        tvElevation85.setText(getString(R.string.sth_sdk_stake_85height) + measureResultBean.getElevation85());


        builder.setPositiveButton(getString(R.string.ProgramItemDialogTipSure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String json = mGson.toJson(measureResultBean);
                Intent intent = new Intent();
                intent.putExtra("MeasureResult", json);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private StakeResultBean  createStakeResult(CurrentCoordinate currentCoordinate) {
        StakeResultBean stakeResultBean = new StakeResultBean();
        // Latitude and longitude are stored as DMS strings, and the solution type becomes the
        // localized text from getSolutionState.
        stakeResultBean.setLat(CommonFunction.getDegreeDMS(currentCoordinate.getLatitude()));
        stakeResultBean.setLon(CommonFunction.getDegreeDMS(currentCoordinate.getLongitude()));
        stakeResultBean.setSolutionState(getSolutionState(currentCoordinate.getSolutionType()));
        stakeResultBean.setN(currentCoordinate.getNorth());
        stakeResultBean.setE(currentCoordinate.getEast());
        stakeResultBean.setHeight(currentCoordinate.getAltitude());
        stakeResultBean.setH(currentCoordinate.getHigh());
        // Deviations are current minus target, as in the AR stake-out result. The values are
        // whatever the last display update computed, not values recomputed from this coordinate.
        stakeResultBean.setLateralDeviation(difE);
        stakeResultBean.setLongitudinalDeviation(difN);
        // The rod height is read from the config when the result is built, not when the collection
        // started.
        stakeResultBean.setRodHeight(advanceSettingsConfig.getAntennaHigh());
        stakeResultBean.setNumberSatellite(currentCoordinate.getSatInSolution());
        stakeResultBean.setHrms(currentCoordinate.getHRMS());
        stakeResultBean.setVrms(currentCoordinate.getVRMS());
        stakeResultBean.setPdop(currentCoordinate.getPDOP());
        stakeResultBean.setElevation85(GnssServiceUtils.to85Elevation(currentCoordinate.getLatitude(),currentCoordinate.getLongitude(),currentCoordinate.getAltitude()));
        stakeResultBean.setEarthHeight(mOriginalElevation);
        // Returns whatever ElevationFitUtils.tempStakeConverter produces for the filled bean, and
        // that is what the dialog shows and returns.
        return ElevationFitUtils.tempStakeConverter(stakeResultBean);
    }

    /**
     * Works like showMeasureData, adding the two deviation lines and returning the JSON under
     * "StakeResult".
     */
    private void showStakeData(final StakeResultBean stakeResult) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        builder.setTitle(getString(R.string.sth_sdk_stake_data));
        View view = View.inflate(this, R.layout.dialog_stake_info, null);
        TextView tvLat = view.findViewById(R.id.tvLat);
        TextView tvLon = view.findViewById(R.id.tvLon);
        TextView tvAlt = view.findViewById(R.id.tvAlt);
        TextView tvN = view.findViewById(R.id.tvN);
        TextView tvE = view.findViewById(R.id.tvE);
        TextView tvH = view.findViewById(R.id.tvH);
        TextView tvSolutionState = view.findViewById(R.id.tvSolutionState);
        TextView tvRodHeight = view.findViewById(R.id.tvRodHeight);
        TextView tvLateralDeviation = view.findViewById(R.id.tvLateralDeviation);
        TextView tvLongitudinalDeviation = view.findViewById(R.id.tvLongitudinalDeviation);
        TextView tvNumberSatellite = view.findViewById(R.id.tvNumberSatellite);
        TextView tvHrms = view.findViewById(R.id.tvHrms);
        TextView tvVrms = view.findViewById(R.id.tvVrms);
        TextView tvPdop = view.findViewById(R.id.tvPdop);
        TextView tvElevation85 = view.findViewById(R.id.tvElevation85);

        builder.setView(view);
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
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String json = mGson.toJson(stakeResult);
                Intent intent = new Intent();
                intent.putExtra("StakeResult", json);
                setResult(Activity.RESULT_OK, intent);

                finish();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private MeasureResultBean createMeasureResult(CurrentCoordinate currentCoordinate) {
        MeasureResultBean measureResultBean = new MeasureResultBean();
        measureResultBean.setLat(CommonFunction.getDegreeDMS(currentCoordinate.getLatitude()));
        measureResultBean.setLon(CommonFunction.getDegreeDMS(currentCoordinate.getLongitude()));
        measureResultBean.setSolutionState(getSolutionState(currentCoordinate.getSolutionType()));
        measureResultBean.setN(currentCoordinate.getNorth());
        measureResultBean.setE(currentCoordinate.getEast());
        measureResultBean.setHeight(currentCoordinate.getAltitude());
        measureResultBean.setH(currentCoordinate.getHigh());
        measureResultBean.setRodHeight(advanceSettingsConfig.getAntennaHigh());
        measureResultBean.setNumberSatellite(currentCoordinate.getSatInSolution());
        measureResultBean.setHrms(currentCoordinate.getHRMS());
        measureResultBean.setVrms(currentCoordinate.getVRMS());
        measureResultBean.setPdop(currentCoordinate.getPDOP());
        // 偏移量向反方向移动则验算取反
        measureResultBean.setLateralDeviation(-difE);
        measureResultBean.setLongitudinalDeviation(-difN);
        measureResultBean.setElevation85(GnssServiceUtils.to85Elevation(currentCoordinate.getLatitude(), currentCoordinate.getLongitude(), currentCoordinate.getAltitude()));
        measureResultBean.setEarthHeight(mOriginalElevation);

        // The filled bean goes through ElevationFitUtils.tempMeasureConverter, and its result is
        // what gets shown and returned.
        return ElevationFitUtils.tempMeasureConverter(measureResultBean);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters only when onResume obtained a device. If it did not, there is nothing to
        // remove.
        if (gnssDevice != null) {
            try {
                gnssDevice.unRegisterListener(gnssDeviceListener);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes 2 and 9 share the differential text. Code 7 has its own text here but shares the
     * single-solution icon in getDeviceInfoResource. Unlisted codes give an empty string.
     */
    private String getSolutionState(int solutionState) {
        switch (solutionState) {
            case 1:
                return getString(R.string.sth_sdk_solution_state_single);
            case 2:
            case 9:
                return getString(R.string.sth_sdk_solution_state_diff);
            case 4:
                return getString(R.string.sth_sdk_solution_state_fixed);
            case 5:
                return getString(R.string.sth_sdk_solution_state_float);
            case 6:
                return getString(R.string.sth_sdk_solution_state_IN);
            case 7:
                return getString(R.string.sth_sdk_solution_state_station);
            default:
                return "";
        }
    }

    private int getDeviceInfoResource(int solutionState) {
        // Stores the state even when called from disconnect with -1, so the next real state always
        // changes the icon.
        lastSolutionState = solutionState;
        switch (solutionState) {
            case 1:
            case 7:
                return R.drawable.es_solution_single;
            case 2:
            case 9:
                return R.drawable.es_solution_diff;
            case 4:
                return R.drawable.es_solution_fixed;
            case 5:
                return R.drawable.es_solution_float;
            case -1:
                return R.drawable.es_solution_unconnect;
            // Codes without their own case, such as 6, get the generic valid icon.
            default:
                return R.drawable.es_solution_valid;
        }
    }

    //显示更多模块的popup menu
    private void showPopupMenu(View view) {
        // View当前PopupMenu显示的相对View的位置
        PopupMenu popupMenu = new PopupMenu(this, view);
        // menu布局
        popupMenu.getMenuInflater().inflate(R.menu.menu_home1, popupMenu.getMenu());
        // The device-info item is hidden, so its branch below cannot be reached from this menu.
        popupMenu.getMenu().findItem(R.id.startDeviceInfoActivity).setVisible(false);
        // menu的item点击事件
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every item, including the two that do not use gnssDevice, returns false and does
                // nothing while no device was obtained in onResume.
                if (gnssDevice != null) {
                    try {
                        if (item.getItemId() == R.id.startCoordinateSystemActivity) {
                            gnssDevice.startCoordinateSystemActivity();
                            return true;
                        } else if (item.getItemId() == R.id.startDeviceInfoActivity) {
                            gnssDevice.startDeviceInfoActivity();
                            return true;
                        } else if (item.getItemId() == R.id.startDeviceSettingsActivity) {
                            gnssDevice.startDeviceSettingsActivity();
                            return true;
                        } else if (item.getItemId() == R.id.startConnectedActivity) {
                            gnssDevice.startConnectedActivity();
                            return true;
                        } else if (item.getItemId() == R.id.measurementSettings) {
                            CoordinateConversionActivity.start(PointLoftActivity.this);
                            return true;
                        } else if (item.getItemId() == R.id.aboutSoftware) {
                            SdkServiceApi.startAboutActivity(PointLoftActivity.this);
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

    /**
     * 清空界面数据
     */
    private void disconnect() {
        // Clears the position, offset and precision text, sets the icon and lastSolutionState for
        // -1, and hides the stake-out panel.
        tvLatitude.setText(getString(R.string.sth_sdk_lat));
        tvLongitude.setText(getString(R.string.sth_sdk_lon));
        tvEarthHeight.setText(getString(R.string.sth_sdk_h));
        deviceInfo.setImageResource(getDeviceInfoResource(-1));
        layoutStakeout.setVisibility(View.GONE);
        tvDistance.setText("");
        tvDx.setText("");
        tvDX.setText("");
        tvDy.setText("");
        tvDY.setText("");
        tvPdop.setText("P:");
        tvHRMS.setText("H:");
        tvVRMS.setText("V:");

        // Detaches and removes the overlay and nulls the field, so the next data update builds a
        // fresh overlay.
        if (gisOverlay != null) {
            gisOverlay.onDetach(osm);
        }
        osm.getOverlays().remove(gisOverlay);
        gisOverlay = null;
    }
}
