/*
 * Overlays stakeout guidance on a live camera video stream. An RTSP player renders into the
 * SurfaceView, and an ARSurfaceView draws on top of it. While resumed, a Timer runs calculate()
 * every 70 ms. calculate() reads the camera pose and position from the NMEA data and the current
 * target from the point or line stake managers. It projects them to camera pixels through
 * TestProjection, scales them to screen pixels, and pushes positions, polylines, distances,
 * azimuth and flags into the overlay. refreshData() stores the latest stake result, which gates
 * the timer task and drives switching between the front and bottom cameras. onPause() cancels the
 * timer and sensors that onResume() starts, and release() stops the player.
 */
package com.garnovex.sdk4business.ar;

import android.content.Context;
import android.graphics.Matrix;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.github.mikephil.charting.matrix.Vector3;
import com.garnovex.app.App;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.device.imp.gnss.command.RTKSendCommand;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.device.imp.gnss.data.Nmea0183Data;
import com.garnovex.sdk4business.SdkServiceApi;
import com.garnovex.sdk4business.bean.SdkGnssLocation;
import com.garnovex.sdk4business.impl.GarnoVexDeviceListener;
import com.garnovex.sdk4business.manage.LineStakeManager;
import com.garnovex.sdk4business.manage.SettingOutManager;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil.WorkModeEnum;
import com.garnovex.sdk4business.util.NetworkUtil;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.joml.Quaterniond;
import org.joml.Vector2d;
import org.joml.Vector3d;
import org.locationtech.jts.geom.Coordinate;
import org.locationtech.jts.geom.CoordinateList;
import org.locationtech.jts.geom.Geometry;
import org.locationtech.jts.geom.GeometryFactory;
import org.locationtech.jts.geom.LineString;
import org.locationtech.jts.geom.Polygon;
import org.locationtech.proj4j.datum.Ellipsoid;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * The layout owns the video surface, the drawing overlay and the toolbar buttons. Its fields are
 * written by the UI thread, the sensor callbacks and the timer thread.
 */
public class ARFrameLayout extends RelativeLayout {
    /**
     * Measured size stored by onMeasure. transPX_height and the front-camera offset use
     * heightPixels, and the clipping polygon uses both values.
     */
    int heightPixels;
    int widthPixels;
    private ImageView imgSetting;
    private ImageView imgPoint;
    private ImageView imgAr;
    private ARSurfaceView arView;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetic;
    /**
     * Latest result from refreshData. The timer task skips work while it is null, and calculate()
     * takes its distance from it.
     */
    private tagStakeResult stakeResult;
    /**
     * Created in onResume and cancelled and nulled in onPause.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    /**
     * Compared against currentCamera to know which camera is active. CAMERA_BOTTOM is also sent in
     * the camera command during initialisation.
     */
    public static final String CAMERA_FRONT = "0|0|M";
    public static final String CAMERA_BOTTOM = "1|0|4";

    /**
     * Receives the toolbar button clicks. Every handler checks it for null, so leaving it unset
     * only makes the buttons do nothing.
     */
    private onOnClickListener onClickListener = null;

    public void setOnClickListener(onOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Counts of consecutive far and near readings, so the camera switches only after a run of
     * three readings on the other side of the near threshold.
     */
    private int useFrontCameraCount = 0;
    private int useBottomCameraCount = 0;

    /**
     * Empty until the first checkWhichCamera call. calculate() uses the front mapping only when
     * this equals CAMERA_FRONT, so the empty value takes the bottom-camera path.
     */
    private String currentCamera = "";

    /**
     * Picks the camera from the stake distance. With two cameras, a distance above the near
     * threshold counts toward the front camera, and anything else counts toward the bottom camera.
     * Each reading resets the opposite counter. For example, with the threshold at 2 m and the
     * bottom camera active, readings of 5, 5 and 5 switch to front on the third call, while 5, 1,
     * 5 never does. The first call switches at once because currentCamera is empty.
     */
    private void checkWhichCamera(double distance) {
        // If the content is null, the single-camera branch below is taken.
        GpsDefaultContent gpsDefaultContent =(GpsDefaultContent) GnssDeviceUtils.getGnss().getContent();
        if (gpsDefaultContent != null && gpsDefaultContent.isTwoCamera()) {
            if (distance > DataSourceGlobalUtil.getArMeterNear()) {
                useFrontCameraCount += 1;
                useBottomCameraCount = 0;
                if (currentCamera.isEmpty() || (currentCamera.equalsIgnoreCase(CAMERA_BOTTOM) && useFrontCameraCount >= 3)) {
                    currentCamera = CAMERA_FRONT;
                    setCameraLayoutParams(false);
                    PhotoCommandUtil.INSTANCE.openTvm(true);
                    PhotoCommandUtil.INSTANCE.setTwoCamera();
                }
            } else {
                useBottomCameraCount += 1;
                useFrontCameraCount = 0;
                if (currentCamera.isEmpty() || (currentCamera.equalsIgnoreCase(CAMERA_FRONT) && useBottomCameraCount >= 3)) {
                    currentCamera = CAMERA_BOTTOM;
                    setCameraLayoutParams(true);
                    PhotoCommandUtil.INSTANCE.setARCamera();
                }
            }
        }else {
            // With one camera, this branch runs on every call unless the front camera is already
            // recorded, so the bottom-camera command and layout post are issued on each refresh.
            if(!currentCamera.equalsIgnoreCase(CAMERA_FRONT)){
                currentCamera = CAMERA_BOTTOM;
                PhotoCommandUtil.INSTANCE.setARCamera();
                setCameraLayoutParams(true);
            }
        }

    }

    /**
     * Posted to the view's message queue, so the size change and the overlay's camera flag are
     * applied on the UI thread together.
     */
    private void setCameraLayoutParams(boolean isScaleType) {
        post(new Runnable() {
            @Override
            public void run() {
                // The cast requires the surface's parent in the inflated layout to be a
                // FrameLayout, or it throws ClassCastException.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
                if (isScaleType) {
                    params.width = FrameLayout.LayoutParams.MATCH_PARENT;
                    params.height = FrameLayout.LayoutParams.MATCH_PARENT;
                } else {
                    // Front camera: full screen width with a 16:9 height. For example, a width of
                    // 1080 gives a height of 1080*1080/1920 = 607 in integer arithmetic. The
                    // values are kept in cameraW2/cameraH2 for transPX_width2 and transPX_height2.
                    params.width = ScreenUtils.getScreenWidth();
                    params.height = ScreenUtils.getScreenWidth() * 1080 / 1920;
                    cameraW2 = params.width;
                    cameraH2 = params.height;
                }

                surfaceView.setLayoutParams(params);
                arView.setBottomCamera(isScaleType);
            }
        });
    }

    private IjkMediaPlayer mPlayer;
    /**
     * On a playback error, notifies the dismiss listener first and then hides the layout and both
     * surfaces. Returning true reports the error as handled.
     */
    private final IMediaPlayer.OnErrorListener mPlayErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            hide();
            return true;
        }
    };
    private SurfaceView surfaceView;
    private Handler handler;

    /**
     * Projected and drawn only in CadStake mode. It starts empty in initARView.
     */
    List<Coordinate> cadCoordinateList = null;
    /**
     * Replaced from LineStakeManager on each calculate() in the line modes.
     */
    List<Coordinate> lineCoordinateList = null;

    /**
     * Compares the device heading (mort) with the phone heading (jd). The pair counts as
     * misaligned only when the signed difference has an absolute value strictly between 45 and
     * 315. For example, mort 10 and jd 350 give 340, which is not misaligned because the real gap
     * is 20°. mort 0 and jd 90 is misaligned.
     */
    private boolean isMisaligned(double mort, double jd) {
        double angle = jd - mort;
        return Math.abs(angle) > 45 && Math.abs(angle) < 315;
    }

    /**
     * Normalises the sum into 0..360 when a + jd is above -360. For example, 350 + 20 + 360 = 730,
     * and 730 % 360 = 10. A sum below -360 would stay negative because Java's % keeps the sign.
     */
    public double angleFix(double a, double jd) {
        return (a + jd + 360) % 360;
    }

    /**
     * Plain difference, with no wrap into 0..360.
     */
    public double antiAngleFix(double jd, double cha) {
        return (jd - cha);
    }

    private onDismissListener dismissListener;
    /**
     * Latest readings written by the sensor callback and combined by calculateOrientation on
     * models matching isH7orH8.
     */
    private float[] accelerometerValues = new float[3];
    private float[] magneticFieldValues = new float[3];
    /**
     * Phone heading in degrees, set by the sensor listener and read by calculate() for the
     * misalignment flag.
     */
    private float degree;

    /**
     * Every constructor runs initARView after the superclass setup, so the children and sensors
     * exist whichever constructor inflation uses.
     */
    public ARFrameLayout(@NonNull Context context) {
        super(context);
        initARView(context);
    }

    public ARFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initARView(context);
    }

    public ARFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initARView(context);
    }

    public ARFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initARView(context);
    }

    /**
     * Rebuilds the geometry on each measure. arViewBound is a closed ring with the 640×960 aspect
     * at the measured width: a width of 1080 gives a height of 1080*960/640 = 1620. The polygon is
     * the full measured rectangle and is used to clip the guide line.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthPixels = getMeasuredWidth();
        heightPixels = getMeasuredHeight();

        CoordinateList coordinateList = new CoordinateList();
        coordinateList.add(new Coordinate(0, 0));
        coordinateList.add(new Coordinate(getMeasuredWidth(), 0));
        coordinateList.add(new Coordinate(getMeasuredWidth(), getMeasuredWidth() * 960 / 640));
        coordinateList.add(new Coordinate(0, getMeasuredWidth() * 960 / 640));
        coordinateList.add(new Coordinate(0, 0));
        arViewBound = geometryFactory.createLineString(coordinateList.toCoordinateArray());
        polygon = geometryFactory.createPolygon(new Coordinate[]{
                new Coordinate(0,0),
                new Coordinate(0,heightPixels),
                new Coordinate(widthPixels,heightPixels),
                new Coordinate(widthPixels,0),
                new Coordinate(0,0)
        });

    }

    /**
     * Kept as a LineString rather than a polygon, so intersecting a segment with it yields the
     * crossing point on the edge.
     */
    private LineString arViewBound;
    /**
     * Inflates the children and wires the clicks. It also attaches the surface callback, sends the
     * camera command, looks up the sensors and builds the projection. The projection stays null
     * when the GNSS content is null, and calculate() then returns at once.
     */
    private void initARView(Context context) {
        inflate(context, R.layout.layout_arframe, this);
        surfaceView = findViewById(R.id.surface_view);
        arView = findViewById(R.id.arView);

        imgAr = findViewById(R.id.img_ar);
        imgPoint = findViewById(R.id.img_point);
        imgSetting = findViewById(R.id.img_setting);
        tvAutoNearest = findViewById(R.id.ivAutoNearest);
        tvAutoNearest.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) onClickListener.onNearestPointClick();
            }
        });

        // Clears the overlay's background drawable so it does not cover the video beneath.
        arView.setBackgroundResource(0);
        imgAr.setOnClickListener(this::onArImageClick);
        geometryFactory = new GeometryFactory();
        findViewById(R.id.img_setting).setOnClickListener(this::onSettingClick);
        findViewById(R.id.img_point).setOnClickListener(this::onPointClick);
        findViewById(R.id.ivLastPoint).setOnClickListener(this::onLastPointClick);
        findViewById(R.id.ivNextPoint).setOnClickListener(this::onNextPointClick);
        findViewById(R.id.ivLastLine).setOnClickListener(this::onLastLineClick);
        findViewById(R.id.ivNextLine).setOnClickListener(this::onNextLineClick);
        // The player is created lazily and bound to the surface each time a surface is created.
        // This rebinding is needed because a new surface appears after the old one is destroyed.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                if (mPlayer == null) {
                    createPlayer();
                }

                mPlayer.setDisplay(holder);
                mPlayer.start();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                android.util.Log.e("surfaceholder", width + "......" + height);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                android.util.Log.e("surfaceholder", "destory");
            }
        });
        // Sends the camera parameter command with the bottom-camera setting, then requests the
        // current camera parameters.
        RTKSendCommand.sendCommand("#sic,,set,camera.PARA," + CAMERA_BOTTOM);
        RTKSendCommand.getCameraPara();
        stakeoutToolbarView = findViewById(R.id.stakeoutToolbarView);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetic = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        cadCoordinateList = new ArrayList<>();
        lineCoordinateList = new ArrayList<>();
        // The projection is built from the calibration values fx, fy, u and v stored in the GNSS
        // content.
        GpsDefaultContent content = (GpsDefaultContent)GnssDeviceUtils.getGnss().getContent();
        if (content != null) {
            projection=new TestProjection(content.getCameraCalibrationParaFx(),content.getCameraCalibrationParaFy(),content.getCameraCalibrationParaU(),content.getCameraCalibrationParaV());
        }
        // Main-thread handler for the delayed network switch. release() clears every callback
        // posted to it.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Reloads the calibration into the existing projection. If initARView skipped building it,
     * nothing happens.
     */
    public void refreshCameraParam(){
        if(projection!=null){
            Log.i("Show","refreshCameraParam");
            GpsDefaultContent content = (GpsDefaultContent)GnssDeviceUtils.getGnss().getContent();
            if (content != null) {
                projection.refreshCameraParam(content.getCameraCalibrationParaFx(), content.getCameraCalibrationParaFy(), content.getCameraCalibrationParaU(), content.getCameraCalibrationParaV());
            }
        }
    }

    /**
     * Reacts only to this layout's own visibility. Becoming visible ensures a player exists,
     * starts it, shows both surfaces and sets the buttons for the work mode. Any other state
     * pauses the player but keeps it, so it can restart without reconnecting.
     */
    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (changedView == this) {
            if (visibility == VISIBLE) {
                if (mPlayer == null) {
                    createPlayer();
                }
                mPlayer.start();
                arView.setVisibility(VISIBLE);
                surfaceView.setVisibility(VISIBLE);

                imgSetting.setVisibility(VISIBLE);
                // The toolbar is hidden first and re-shown by each mode. CadStake keeps the
                // toolbar and the point button gone.
                if (stakeoutToolbarView != null) {
                    stakeoutToolbarView.setVisibility(View.GONE);
                    imgPoint.setVisibility(View.VISIBLE);
                    WorkModeEnum workModeEnum = DataSourceGlobalUtil.workMode;
                    switch (workModeEnum) {
                        case PointStake:
                            imgPoint.setImageResource(R.drawable.ic_arframe_point);
                            imgSetting.setVisibility(View.VISIBLE);
                            imgPoint.setVisibility(View.VISIBLE);
                            stakeoutToolbarView.setVisibility(View.VISIBLE);
                            break;
                        case LineStake:
                            imgPoint.setImageResource(R.drawable.selector_survey_button_stakeout_line_library);
                            imgSetting.setVisibility(View.VISIBLE);
                            imgPoint.setVisibility(View.VISIBLE);
                            stakeoutToolbarView.setVisibility(View.VISIBLE);
                            break;
                        case CadStake:
                            imgPoint.setImageResource(R.drawable.selector_survey_button_stakeout_point_library);
                            imgSetting.setVisibility(View.VISIBLE);
                            imgPoint.setVisibility(View.GONE);
                            stakeoutToolbarView.setVisibility(View.GONE);
                            break;
                        case LinePileStake:
                            imgPoint.setImageResource(R.drawable.selector_survey_button_stakeout_line_library);
                            imgSetting.setVisibility(View.VISIBLE);
                            imgPoint.setVisibility(View.VISIBLE);
                            stakeoutToolbarView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            imgSetting.setVisibility(View.VISIBLE);
                            imgPoint.setVisibility(View.VISIBLE);
                            stakeoutToolbarView.setVisibility(View.VISIBLE);
                            break;
                    }

                }
                Log.i("Show","ARSurfaceLayout VISIBLE");
            } else {
                Log.i("Show","ARSurfaceLayout GONE");
                if (mPlayer != null) {
                    mPlayer.pause();
                }
                surfaceView.setVisibility(GONE);
                arView.setVisibility(GONE);
            }
        }
    }

    /**
     * Each button handler forwards to the matching click-listener method when a listener is set.
     */
    private void onLastPointClick(View view) {
        if (onClickListener != null) onClickListener.onLastPoint();
    }

    private void onNextPointClick(View view) {
        if (onClickListener != null) onClickListener.onNextPoint();
    }

    private void onLastLineClick(View view) {
        if (onClickListener != null) onClickListener.onLastLine();
    }

    private void onNextLineClick(View view) {
        if (onClickListener != null) onClickListener.onNextLine();
    }

    private void onPointClick(View view) {
        if (onClickListener != null) onClickListener.clickPoint();
    }

    private void onSettingClick(View view) {
        if (onClickListener != null) onClickListener.clickSetting();
    }

    /**
     * Pauses before hiding. Setting the layout GONE also reaches onVisibilityChanged, which pauses
     * again and hides the surfaces. The dismiss listener is told last.
     */
    private void onArImageClick(View v) {
        if (this.mPlayer != null) {
            this.mPlayer.pause();
        }
        hide();
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss();
        }
    }

    /**
     * Hides the layout and explicitly both surfaces, so they stay hidden even if this layout is
     * made visible again before onVisibilityChanged runs.
     */
    private void hide() {
        setVisibility(GONE);
        arView.setVisibility(GONE);
        surfaceView.setVisibility(GONE);
    }

    /**
     * Builds one player for the camera's RTSP stream with low-latency options over TCP and no
     * audio. The first argument of setOption is the player option category. The network is reset
     * before connecting, and three seconds after prepareAsync the mobile network is switched back.
     */
    private void createPlayer() {
        if (this.mPlayer == null) {
            NetworkUtil.resetNetWork(App.app);
            this.mPlayer = new IjkMediaPlayer();
            this.mPlayer.setSpeed(0);
            this.mPlayer.setOption(4, "start-on-prepared", 0);
            this.mPlayer.setAudioStreamType(3);
            String path = "rtsp://10.1.1.1:8554/south0";
            if (!TextUtils.isEmpty(path)) {
                this.mPlayer.setOption(4, "fast", 1L);
                this.mPlayer.setVolume(1.0f, 1.0f);
                this.mPlayer.setOption(4, "mediacodec", 0);
                this.mPlayer.setOption(4, "mediacodec-auto-rotate", 0);
                this.mPlayer.setOption(4, "mediacodec-handle-resolution-change", 0);
                this.mPlayer.setOption(1, "analyzeduration", 1L);
                this.mPlayer.setOption(1, "rtsp_transport", "tcp");
                this.mPlayer.setOption(1, "analyzemaxduration", 100L);
                this.mPlayer.setOption(1, "flush_packets", 1L);
                this.mPlayer.setOption(4, "start-on-prepared", 0);
                this.mPlayer.setOption(4, "fast", 1L);
                this.mPlayer.setOption(4, "packet-buffering", 0);
                this.mPlayer.setOption(1, "max-buffer-size", 0L);
                this.mPlayer.setOption(4, "min-frames", 2L);
                this.mPlayer.setOption(4, "max_cached_duration", 0L);
                this.mPlayer.setOption(4, "infbuf", 1L); // 无限读
                this.mPlayer.setOption(1, "fflags", "nobuffer"); // 无缓冲
                // 设置探测数据，减少延时
                this.mPlayer.setOption(1, "probesize", 200L);
                // 自动重连
                this.mPlayer.setOption(4, "reconnect", 1L);
                // 是否支持http-detect-range-support参数
                this.mPlayer.setOption(1, "http-detect-range-support", 0L);
                this.mPlayer.setOption(2, "skip_loop_filter", 48L);
                this.mPlayer.setOption(2, "skip_frame", 0L);

                this.mPlayer.setOption(4,"framedrop",5L);	// 跳帧处理，CPU处理较慢时进行跳帧
                this.mPlayer.setOption(4,"max-fps",10L);	// 设置跳帧处理framedrop时才生效
                this.mPlayer.setOption(4,"fps",10L);

                this.mPlayer.setOption(4,"start-on-prepared",1L);	// 视频源准备后就立马进行播放视频

                this.mPlayer.setOption(1,"probsize",200L);	// 探测数据大小
                // DNS缓存清理
                this.mPlayer.setOption(1,"dns_cache_clear",1L);

                this.mPlayer.setOption(4,"an",1L);	// 不播放音频
                this.mPlayer.setOption(4,"find_stream_info",0L); // 不查找流信息

                // A failing setDataSource is only printed, and prepareAsync and the error listener
                // setup still follow.
                try {
                    this.mPlayer.setDataSource(path);
                    this.mPlayer.setOnVideoSizeChangedListener((mp, width, height, sar_num, sar_den) -> {
                        LogUtils.d(width, height, sar_num, sar_den);
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }

                this.mPlayer.prepareAsync();
                this.mPlayer.setOnErrorListener(this.mPlayErrorListener);
                // Posted on the main handler so release() can drop it if it has not run yet.
                this.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        NetworkUtil.changeMobileNetWork(DataSourceGlobalUtil.currentActivity);
                    }
                }, 3000);

            }
        }
    }

    /**
     * Marks the view paused so refreshData stops switching cameras. It stops and releases the
     * player and nulls it, so a later createPlayer builds a new one. It also unregisters the
     * location listener and drops pending handler tasks. The timer and sensors are stopped by
     * onPause.
     */
    public void release() {
        isPause = true;
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            IjkMediaPlayer.native_profileEnd();
        }

        if (garnoVexDeviceListener != null) {
            SdkServiceApi.unRegisterListener(garnoVexDeviceListener);
        }

        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps a row in the 1920×1080 front-camera frame to the displayed video height. For example,
     * with cameraH2 607, py 540 gives 540*607/1080 = 303.5.
     */
    private float transPX_height2(double py) {
        return (float) (py * cameraH2 / 1080.0);
    }

    /**
     * Maps a column in the 1920-wide front frame to the displayed width. With cameraW2 1080, px
     * 960 gives 540.
     */
    private float transPX_width2(double px) {
        return (float) (px * cameraW2 / 1920.0);
    }

    /**
     * cx1/cy1 is the start of the guide line and cx/cy is the target on screen. The timer thread
     * writes them, and isDrawTargetRange may move cx/cy onto the view bound.
     */
    private float cx1 = 0, cy1 = 0;
    private float cx = 0, cy = 0;

    /**
     * CCD_W_P and CCD_H_P give the bottom-camera image size used by transPX_width and
     * transPX_height. cameraW2 and cameraH2 are defaults until a front-camera layout replaces
     * them.
     */
    private final double CCD_W_P = 640, CCD_H_P = 960;
    private double cameraW2 = 1080, cameraH2 = 720;
    private TestProjection projection = null;
    /**
     * Set by onPause and release, and cleared by onResume. refreshData does no camera switching
     * while it is true.
     */
    private boolean isPause = false;

    /**
     * On models matching isH7orH8, each accelerometer or magnetometer event stores its values and
     * recomputes the heading from both. On other models, the first value of the orientation sensor
     * event, its azimuth, is taken as the heading directly.
     */
    SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (isH7orH8()) {
                if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
                    accelerometerValues = event.values;
                if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
                    magneticFieldValues = event.values;
                calculateOrientation();
            }else {
                degree = event.values[0];
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    /**
     * On matching models, the accelerometer uses SensorManager delay 1 (SENSOR_DELAY_GAME) and the
     * magnetometer delay 2 (SENSOR_DELAY_UI), both with no batching latency. Other models use the
     * orientation sensor at the fastest rate.
     */
    private void registerSensorListener(){
        if (isH7orH8()) {
            sensorManager.registerListener(sensorEventListener, accelerometer, 1, 0);
            sensorManager.registerListener(sensorEventListener, magnetic, 2, 0);
        } else {
            Sensor defaultSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(sensorEventListener, defaultSensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }

    /**
     * Removes the listener from every sensor it was registered for.
     */
    private void unregisterSensorListener(){
        if(sensorManager!=null) {
            sensorManager.unregisterListener(sensorEventListener);
        }
    }

    private GeometryFactory geometryFactory;
    private Polygon polygon;
    private LinearLayout stakeoutToolbarView;

    /**
     * Builds the rotation matrix from the latest accelerometer and magnetometer values.
     * getOrientation gives the azimuth in radians in -π..π, and this code shifts it into 0..360
     * degrees. For example, -30° becomes 330°.
     */
    private void calculateOrientation() {
        float[] R = new float[9];
        float[] values = new float[3];
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticFieldValues);
        SensorManager.getOrientation(R, values);
        values[0] = (float) Math.toDegrees(values[0]);

        if (values[0] < 0) {
            // 转换为 0 度到 360 度
            degree = values[0] + 360;
        } else {
            degree = values[0];
        }
    }

    /**
     * Latest SDK location. It starts as an empty instance, so height comparisons use its default
     * height until the first callback.
     */
    private SdkGnssLocation southLocation = new SdkGnssLocation();
    private GarnoVexDeviceListener garnoVexDeviceListener = new GarnoVexDeviceListener() {
        @Override
        public void onGarnoVexDeviceLocation(SdkGnssLocation location) {
            southLocation = location;
        }
    };

    /**
     * Runs on the timer thread under the class lock. It gathers the camera pose and the target,
     * picks real or flattened heights, and projects the target, line ends and polylines into
     * camera pixels. It then scales them to screen pixels, decides whether the target can be
     * drawn, clips the guide line and sets azimuth and misalignment on the overlay.
     */
    private void calculate() {
        Nmea0183Data nmea0183Data = GnssDeviceUtils.getNmea0183Data();
        if (nmea0183Data == null || projection == null) return;
        double[] curPointPosition = null;
        double[] lineStartPointPosition = null;
        double[] lineEndPointPosition = null;
        // Line modes read the line ends and vertex list. Only LineStake also reads a current
        // target point.
        if (DataSourceGlobalUtil.workMode == WorkModeEnum.LineStake || DataSourceGlobalUtil.workMode == WorkModeEnum.LinePileStake) {
            if (DataSourceGlobalUtil.workMode == WorkModeEnum.LineStake)
                curPointPosition = LineStakeManager.getInstance().getCurBlh();
            lineStartPointPosition = LineStakeManager.getInstance().getStartCoordinate();
            lineEndPointPosition = LineStakeManager.getInstance().getEndCoordinate();
            lineCoordinateList = LineStakeManager.getInstance().getLineCoordinateList();
        } else if (DataSourceGlobalUtil.workMode == WorkModeEnum.CadStake) {
            // CAD 放样没有目标点
        } else if (DataSourceGlobalUtil.workMode == WorkModeEnum.PointStake) {
            curPointPosition = SettingOutManager.getInstance().getCurBlh();
        }
        // Stops here whenever no target position was read, which is the case in LinePileStake and
        // CadStake as written above. Arrays are indexed latitude, longitude, height.
        if (curPointPosition == null) return;
        // The conjugate is the inverse rotation of a unit quaternion. It feeds both the Euler
        // heading and BLH2Camera, while getPointInEnu receives the unconjugated rotation.
        Quaterniond quaterniond = (new Quaterniond(nmea0183Data.cameraTrueQuaterniondX,
                nmea0183Data.cameraTrueQuaterniondY,
                nmea0183Data.cameraTrueQuaterniondZ,
                nmea0183Data.cameraTrueQuaterniondW)).conjugate();
        Vector3 eular = quaternion2Eular(quaterniond);
        Vector3d targetInEnu = projection.getPointInEnu(
                new Quaterniond(nmea0183Data.cameraTrueQuaterniondX,
                        nmea0183Data.cameraTrueQuaterniondY,
                        nmea0183Data.cameraTrueQuaterniondZ,
                        nmea0183Data.cameraTrueQuaterniondW));
        Coordinate curPoint = null;
        Coordinate lineStartPoint = null, lineEndPoint = null;
        Coordinate camera = null;

        // If the measured height is within 0.7 m of the target's height, real altitudes are used.
        // Otherwise the targets are flattened to height 0, and the camera is put at minus the ENU
        // z that the projection returns. For example, a receiver height of 12.3 and a target
        // height of 12.0 differ by 0.3, so real heights are used. Coordinates are built as x =
        // longitude and y = latitude.
        if (DataSourceGlobalUtil.workMode == WorkModeEnum.LineStake || DataSourceGlobalUtil.workMode == WorkModeEnum.LinePileStake) {
            if (Math.abs(southLocation.getH() - curPointPosition[2]) < 0.7) {
                curPoint = new Coordinate(curPointPosition[1], curPointPosition[0], curPointPosition[2]);
                camera = new Coordinate(nmea0183Data.cameraLon, nmea0183Data.cameraLat, nmea0183Data.cameraAlt);
                if (lineStartPointPosition != null && lineEndPointPosition != null) {
                    lineStartPoint = new Coordinate(lineStartPointPosition[1], lineStartPointPosition[0], lineStartPointPosition[2]);
                    lineEndPoint = new Coordinate(lineEndPointPosition[1], lineEndPointPosition[0], lineEndPointPosition[2]);
                }
            } else {
                curPoint = new Coordinate(curPointPosition[1], curPointPosition[0], 0);
                camera = new Coordinate(nmea0183Data.cameraLon, nmea0183Data.cameraLat, -targetInEnu.z);
                if (lineStartPointPosition != null && lineEndPointPosition != null) {
                    lineStartPoint = new Coordinate(lineStartPointPosition[1], lineStartPointPosition[0], 0);
                    lineEndPoint = new Coordinate(lineEndPointPosition[1], lineEndPointPosition[0], 0);
                }
            }
        } else if (DataSourceGlobalUtil.workMode == WorkModeEnum.CadStake) {
            curPoint = new Coordinate(curPointPosition[1], curPointPosition[0], 0);
            camera = new Coordinate(nmea0183Data.cameraLon, nmea0183Data.cameraLat, -targetInEnu.z);
        } else {
            // Point mode uses a tighter 0.5 m window against the design height from
            // SettingOutManager.
            if (Math.abs(southLocation.getH() - SettingOutManager.getInstance().getTarPointDesignH()) < 0.5) {
                curPoint = new Coordinate(curPointPosition[1], curPointPosition[0], curPointPosition[2]);
                camera = new Coordinate(nmea0183Data.cameraLon, nmea0183Data.cameraLat, nmea0183Data.cameraAlt);
            } else {
                curPoint = new Coordinate(curPointPosition[1], curPointPosition[0], 0);
                camera = new Coordinate(nmea0183Data.cameraLon, nmea0183Data.cameraLat, -targetInEnu.z);
            }
        }

        // A failed intersection in the previous run set this flag. This run clears it and skips
        // all overlay updates, so one failure costs one 70 ms frame.
        if (hasException) {
            hasException = false;
            return;
        }

        Vector2d cameraCenter = projection.BLH2Camera2();

        Vector3d targetCamera = projection.BLH2Camera(Ellipsoid.WGS84, camera, curPoint, quaterniond);

        Vector3d lineStartCamera = null;
        Vector3d lineEndCamera = null;

        if (lineStartPoint != null) {
            lineStartCamera = projection.BLH2Camera(Ellipsoid.WGS84, camera, lineStartPoint, quaterniond);
        }
        if (lineEndPoint != null) {
            lineEndCamera = projection.BLH2Camera(Ellipsoid.WGS84, camera, lineEndPoint, quaterniond);
        }

        // Without a projected target or center, the overlay keeps its previous values.
        if (targetCamera == null || cameraCenter == null) return;

        float lineStartPx = 0.0f;
        float lineStartPy = 0.0f;

        float lineEndPx = 0.0f;
        float lineEndPy = 0.0f;

        // Line end points are always scaled with the 640×960 bottom-camera mapping.
        if (lineStartCamera != null) {
            lineStartPx = transPX_width(lineStartCamera.x);
            lineStartPy = transPX_height(lineStartCamera.y);
        }
        if (lineEndCamera != null) {
            lineEndPx = transPX_width(lineEndCamera.x);
            lineEndPy = transPX_height(lineEndCamera.y);
        }

        boolean isDraw;
        // Front camera: CY1 is the margin above the centred 16:9 video. For example, a height of
        // 2000 and cameraH2 607 give 696.5. A target in front (z ≥ 0) is placed inside the video
        // with the guide line starting CY1/2 above the bottom. A target behind starts the line at
        // the screen centre and doubles the target coordinates.
        if (currentCamera.equalsIgnoreCase(CAMERA_FRONT)) {
            float CY1 = (float) ((heightPixels - cameraH2) / 2);

            if (targetCamera.z >= 0) {
                cx1 = getWidth() / 2.0f;
                cy1 = (float) (getHeight() - CY1 / 2.0);
                cx = transPX_width2(targetCamera.x);
                cy = transPX_height2(targetCamera.y) + CY1;
            } else {
                cx1 = getWidth() / 2.0f;
                cy1 = getHeight() / 2.0f;
                cx = transPX_width2(targetCamera.x) * 2;
                cy = (transPX_height2(targetCamera.y) + CY1) * 2;

            }

            // A target outside the 1920×1080 frame is clamped to the bound and not drawn.
            if (targetCamera.x < 0 || targetCamera.y < 0 || targetCamera.x > 1920 || targetCamera.y > 1080) {
                isDraw = isDrawTargetRange();
            } else {
                isDraw = true;
            }
        } else {
            // Bottom camera: everything is scaled from 640×960 to the view. For example, with a
            // width of 1080, x = 320 maps to 540.
            cx1 = transPX_width(cameraCenter.x);
            cy1 = transPX_height(cameraCenter.y);
            cx = transPX_width(targetCamera.x);
            cy = transPX_height(targetCamera.y);
            if (targetCamera.x < 0 || targetCamera.y < 0 || targetCamera.x > 640 || targetCamera.y > 960) {
                isDraw = isDrawTargetRange();
            } else {
                isDraw = true;
            }
        }

        // Hands the screen positions to the overlay for its next draw.
        arView.setCx1(cx1);
        arView.setCy1(cy1);
        arView.setCx(cx);
        arView.setCy(cy);
        arView.setLineStartCx(lineStartPx);
        arView.setLineStartCy(lineStartPy);
        arView.setLineEndCx(lineEndPx);
        arView.setLineEndCy(lineEndPy);

        //计算是否超过起始点和终点线
        if (lineStartCamera != null && lineEndCamera != null) {
            if (DataSourceGlobalUtil.workMode == WorkModeEnum.LineStake || DataSourceGlobalUtil.workMode == WorkModeEnum.LinePileStake) {
                arView.setOverMileage(false);
                if (!onSegment(lineStartPoint, lineEndPoint, curPoint)
                        && isDraw
                ) {
                    arView.setOverMileage(true);
                    double distanceFromLineStartPoint = UnitConversion.getDistance(lineStartPoint.y, lineStartPoint.x, 0,
                            curPoint.y, curPoint.x, 0);
                    double distanceFromCurrPoint = UnitConversion.getDistance(lineEndPoint.y, lineEndPoint.x, 0,
                            curPoint.y, curPoint.x, 0);
                    arView.setOverTop(!(distanceFromLineStartPoint > distanceFromCurrPoint));
                }
            }
        }

        if (lineCoordinateList != null && lineCoordinateList.size() != 0) {
            if (DataSourceGlobalUtil.workMode == WorkModeEnum.LineStake || DataSourceGlobalUtil.workMode == WorkModeEnum.LinePileStake) {
                // Collects the projected vertices in order.
                List<Float> tempListX = new ArrayList<Float>();
                List<Float> tempListY = new ArrayList<Float>();
                for (int i = 0; i < lineCoordinateList.size(); i++) {
                    Coordinate lineCoordinate = lineCoordinateList.get(i);
                    Vector3d cameraPoint = projection.BLH2Camera(Ellipsoid.WGS84, camera, lineCoordinate, quaterniond);
                    float x = transPX_width(cameraPoint.x);
                    float y = transPX_height(cameraPoint.y);
                    if (targetCamera.x > -640 || targetCamera.y > -960 || targetCamera.x < 1280 || targetCamera.y < 1920) {
                        tempListX.add(x);
                        tempListY.add(y);
                    }
                }
                // Expands n points into drawLines segment pairs of 4n-4 floats. oo holds
                // x0,y0,x1,y1,…. Segment k is copied from oo[2k..2k+3] into ss[4k..]. For n = 3,
                // the copy gives (x0,y0,x1,y1), then i = 2 gives (x1,y1,x2,y2), and i = 4 fails i
                // < 3. Fewer than two points clears the line.
                if (tempListX.size() > 1) {
                    float[] ss = new float[tempListX.size() * 4 - 4];
                    float[] oo = new float[tempListX.size() * 2];
                    for (int i = 0; i < tempListX.size(); i++) {
                        oo[i * 2] = tempListX.get(i);
                        oo[i * 2 + 1] = tempListY.get(i);
                    }
                    System.arraycopy(oo, 0, ss, 0, 4);
                    for (int i = 2; i < oo.length - 3; i += 2) {
                        ss[2 * i] = oo[i];
                        ss[2 * i + 1] = oo[i + 1];
                        ss[2 * i + 2] = oo[i + 2];
                        ss[2 * i + 3] = oo[i + 3];
                    }

                    arView.setLineDrawPointTemps(ss);
                } else {
                    arView.setLineDrawPointTemps(null);
                }
            } else {
                arView.setLineDrawPointTemps(null);
            }

        } else {
            arView.setLineDrawPointTemps(null);
        }

        // Same projection and segment expansion as the line vertices, for the CAD vertex list in
        // CadStake mode.
        if (cadCoordinateList != null && cadCoordinateList.size() != 0 && DataSourceGlobalUtil.workMode == WorkModeEnum.CadStake) {
            List<Float> tempListX = new ArrayList<Float>();
            List<Float> tempListY = new ArrayList<Float>();
            for (int i = 0; i < cadCoordinateList.size(); i++) {
                Coordinate cadCoordinate = cadCoordinateList.get(i);
                Vector3d cameraPoint = projection.BLH2Camera(Ellipsoid.WGS84, camera, cadCoordinate, quaterniond);
                float x = transPX_width(cameraPoint.x);
                float y = transPX_height(cameraPoint.y);
                if (targetCamera.x > -640 || targetCamera.y > -960 || targetCamera.x < 1280 || targetCamera.y < 1920) {
                    tempListX.add(x);
                    tempListY.add(y);
                }
            }
            if (tempListX.size() > 1) {
                float[] ss = new float[tempListX.size() * 4 - 4];
                float[] oo = new float[tempListX.size() * 2];
                for (int i = 0; i < tempListX.size(); i++) {
                    oo[i * 2] = tempListX.get(i);
                    oo[i * 2 + 1] = tempListY.get(i);
                }
                System.arraycopy(oo, 0, ss, 0, 4);
                for (int i = 2; i < oo.length - 3; i += 2) {
                    ss[2 * i] = oo[i];
                    ss[2 * i + 1] = oo[i + 1];
                    ss[2 * i + 2] = oo[i + 2];
                    ss[2 * i + 3] = oo[i + 3];
                }

                arView.setCadDrawPointTemps(ss);
            } else {
                arView.setCadDrawPointTemps(null);
            }
        } else {
            arView.setCadDrawPointTemps(null);
        }

        // Read once into a local, because refreshData may replace the field while this thread
        // runs.
        tagStakeResult currentStakeResult = stakeResult;
        if (currentStakeResult == null) return;
        double distanceM = currentStakeResult.getDistance();

        arView.setCalculateDistance(distanceM);

        double distancePx = 0.0;

        double azimuth = 0.0;

        // Clips the guide line to the screen rectangle and measures the clipped part from its
        // first two coordinates. For example, from (540,1600) to (540,-400) on a 1080×2000 view,
        // it is clipped at y = 0, giving 1600. Any exception defers to the next run through
        // hasException.
        try {
            LineString lineString = geometryFactory.createLineString(new Coordinate[]{
                    new Coordinate(cx1, cy1),
                    new Coordinate(cx, cy)
            });
            Geometry geometry = lineString.intersection(polygon);
            Coordinate[] coordinates = geometry.getCoordinates();
            if (coordinates.length>1){
                distancePx = Math.sqrt(Math.pow(coordinates[0].x - coordinates[1].x,2)+ Math.pow(coordinates[0].y - coordinates[1].y,2));
            }else{
                distancePx = 0.0;
            }

        } catch (Exception e) {
            hasException = true;
        }

        arView.setLintStrDistance(distancePx);

        // The azimuth stays 0 when the target is under 5 cm away. Otherwise it is computed from
        // the screen points and subtracted from 360.
        if (distanceM >= 0.05) {
            azimuth = 360 - UnitConversion.getAzimuth(cy, cx, cy1, cx1);
        }

        arView.setAzimuth(azimuth);

        // Compares the device heading, taken from the Euler z angle, with the phone heading from
        // the sensors.
        arView.setMisaligned(isMisaligned(changeHeading2Degree(eular.z), degree));

        arView.setDrawTarget(isDraw);
    }

    /**
     * A positive heading h becomes 360 - h, and a negative one becomes -h. For example, 30 gives
     * 330 and -30 gives 30, so the result lies in 0..360.
     */
    private double changeHeading2Degree(float heading) {
        return heading > 0 ? 360 - heading : -heading;
    }

    /**
     * Chooses the sensor source by device model name.
     */
    private boolean isH7orH8() {
        return Build.MODEL.contains("H7") || Build.MODEL.contains("H8");
    }


    /**
     * Shared between the clipping steps and the next calculate() call. It is set on a geometry
     * failure and cleared at the skipped frame.
     */
    private boolean hasException = false;

    /**
     * Intersects the segment from the target to the line start with the view bound. If they cross,
     * the target is moved to the first crossing point so the guide ends on the edge. If not, cx/cy
     * stay unchanged. It returns false in every case, and exceptions set hasException.
     */
    private boolean isDrawTargetRange() {
        CoordinateList coordinateList = new CoordinateList();
        coordinateList.add(new Coordinate(cx, cy));
        coordinateList.add(new Coordinate(cx1, cy1));
        try {
            LineString lineString = geometryFactory.createLineString(coordinateList.toCoordinateArray());
            Geometry intersection = lineString.intersection(arViewBound);
            if (intersection != null) {
                Coordinate[] coordinates1 = intersection.getCoordinates();
                if (coordinates1.length > 0) {
                    cx = (float) coordinates1[0].x;
                    cy = (float) coordinates1[0].y;
                }
            }
        } catch (Exception e) {
            hasException = true;
        }

        return false;
    }

    /**
     * The overlay always gets the result, even when it is null or the view is paused. Camera
     * switching runs only for a non-null result while resumed and visible, using the stake
     * distance.
     */
    public void refreshData(tagStakeResult stakeResult) {

        this.stakeResult = stakeResult;

        arView.setStakeResult(stakeResult);

        if (stakeResult == null || isPause) return;

        if (getVisibility() != View.VISIBLE) return;

        checkWhichCamera(stakeResult.getDistance());

    }

    /**
     * Tests only whether q lies inside the axis-aligned box of pi and pj, edges included. For a
     * horizontal line from (0,0) to (10,0), q = (5, 0.001) is outside because the box has zero
     * height.
     */
    private boolean onSegment(Coordinate pi, Coordinate pj, Coordinate q) {
        double option1 = Math.abs((q.x - pi.x) * (pj.y - pi.y)) * Math.pow(10, 8);
        double option2 = Math.abs((pj.x - pi.x) * (q.y - pi.y)) * Math.pow(10, 8);
        String s1 = String.format("%.4f", option1);
        String s2 = String.format("%.4f", option2);
        if (((Math.min(pi.x, pj.x) <= q.x) && (q.x <= Math.max(pi.x, pj.x))) && (Math.min(pi.y, pj.y) <= q.y && q.y <= Math.max(pi.y, pj.y))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Adds a collinearity test to the box test. The two cross-product magnitudes, scaled by 1e8
     * and rounded to four decimals, must be equal.
     */
    private boolean onSegment2(Vector2d pi, Vector2d pj, Vector2d q) {
        double option1 = Math.abs((q.x - pi.x) * (pj.y - pi.y)) * Math.pow(10, 8);
        double option2 = Math.abs((pj.x - pi.x) * (q.y - pi.y)) * Math.pow(10, 8);
        String s1 = String.format("%.4f", option1);
        String s2 = String.format("%.4f", option2);
        if (Double.parseDouble(s1) == Double.parseDouble(s2) && ((Math.min(pi.x, pj.x) <= q.x) && (q.x <= Math.max(pi.x, pj.x))) && (Math.min(pi.y, pj.y) <= q.y && q.y <= Math.max(pi.y, pj.y))) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Takes the smaller ratio to 640×960 as a uniform scale and centres the other axis. For
     * 1080×1920, scaleX 1.6875 is below scaleY 2, so the vertical offset is (1920 - 1620)/2 = 150.
     */
    private void stretching(float width, float height) {
        Matrix matrix = new Matrix();
        float scaleX = width / 640.0f;
        float scaleY = height / 960.0f;
        matrix.preScale(640.0f / width, 960.0f / height);
        if (scaleX >= scaleY) {
            matrix.preScale(scaleY, scaleY);
            matrix.postTranslate((width - scaleY * 640.0f) / 2.0f, 0.0f);
        } else {
            matrix.preScale(scaleX, scaleX);
            matrix.postTranslate(0.0f, (height - scaleX * 960.0f) / 2.0f);
        }
    }

    /**
     * Returns 1, 0 or -1. NaN matches no branch and gives 0.
     */
    private int sign(double data) {
        int result = 0;
        if (data > 0) {
            result = 1;
        } else if (data == 0) {
            result = 0;
        } else if (data < 0) {
            result = -1;
        }
        return result;

    }


    /**
     * Auto-nearest button, whose click goes to onNearestPointClick.
     */
    private ImageView tvAutoNearest;

    /**
     * Notified when the layout hides itself, from the AR button or a playback error.
     */
    public interface onDismissListener {
        void onDismiss();
    }

    /**
     * Callbacks for the toolbar buttons, each forwarded only when a listener is set.
     */
    public interface onOnClickListener {
        void clickPoint();

        void clickSetting();

        void onLastPoint();

        void onNextPoint();

        void onLastLine();

        void onNextLine();

        void onNearestPointClick();
    }

    public void setDismissListener(onDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /**
     * Maps a row of the 960-row bottom image to the measured height. For example, with a height of
     * 1920, row 480 gives 960.
     */
    private float transPX_height(double py) {
        return (float) (heightPixels * py / CCD_H_P);
    }

    /**
     * Maps a column of the 640-wide bottom image to the current width. Before layout the width is
     * 0, so every result is 0.
     */
    private float transPX_width(double px) {
        return (float) (getWidth() * px / CCD_W_P);
    }

    /**
     * Returns the overlay view, not the video surface.
     */
    public SurfaceView getArView() {
        return arView;
    }

    /**
     * Converts the quaternion to Euler angles in degrees. When the pitch term is within about
     * 0.001 of ±0.5 (pitch near ±90°), the yaw comes from atan2(x, w), the pitch is set to ±90 and
     * the roll to 0, avoiding an unstable asin/atan2. The z angle is the heading used for
     * misalignment.
     */
    public Vector3 quaternion2Eular(Quaterniond q) {
        Vector3 result = new Vector3();
        double unit = q.w * q.y - q.x * q.z;
        if (unit < -0.4990234375 || unit > 0.4990234375) {
            result.z = (float) (sign(unit) * -2) * (float) Math.atan2(q.x, q.w);
            result.y = ((float) sign(unit) * (float) StrictMath.PI * 0.5f);
            result.x = 0;
        } else {
            result.x = (float) Math.atan2((q.y * q.z + q.w * q.x) * 2, q.w * q.w - q.x * q.x - q.y * q.y + q.z * q.z);
            result.y = (float) Math.asin((q.x * q.z - q.w * q.y) * -2);
            result.z = (float) Math.atan2((q.x * q.y + q.w * q.z) * 2, q.w * q.w + q.x * q.x - q.y * q.y - q.z * q.z);
        }
        result.x *= (180 / (float) StrictMath.PI);
        result.y *= (180 / (float) StrictMath.PI);
        result.z *= (180 / (float) StrictMath.PI);
        return result;
    }

    /**
     * Clears the pause flag and starts a new timer. Each resume creates one, so onPause should run
     * between resumes. Sensors are registered, and the location listener is registered only while
     * the SDK is connected. The children copy this layout's visibility, and the buttons are set
     * for the work mode.
     */
    public void onResume() {
        isPause = false;
        if (arView != null) {
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Skipped until refreshData has supplied a result and while the layout is not
                    // visible.
                    if (stakeResult == null || getVisibility() != View.VISIBLE) return;

                    // The lock is on the class, so calculate() calls from all instances run one at
                    // a time.
                    synchronized (ARFrameLayout.class) {
                        calculate();
                    }
                }
            };
            // Starts at once and repeats every 70 ms on the timer's background thread, about 14
            // runs per second.
            timer.schedule(timerTask, 0, 70);
            registerSensorListener();
            if(SdkServiceApi.isConnected()){
                SdkServiceApi.registerListener(garnoVexDeviceListener);
            }
            arView.setVisibility(getVisibility());
            surfaceView.setVisibility(getVisibility());
        }

        if (stakeoutToolbarView != null) {
            stakeoutToolbarView.setVisibility(View.VISIBLE);
            WorkModeEnum workModeEnum = DataSourceGlobalUtil.workMode;
            switch (workModeEnum) {
                case PointStake:
                    imgAr.setVisibility(View.INVISIBLE);
                    imgPoint.setVisibility(View.VISIBLE);
                    imgSetting.setVisibility(View.VISIBLE);
                    findViewById(R.id.ivLastPoint).setVisibility(View.VISIBLE);
                    findViewById(R.id.ivNextPoint).setVisibility(View.VISIBLE);
                    findViewById(R.id.ivLastLine).setVisibility(View.GONE);
                    findViewById(R.id.ivNextLine).setVisibility(View.GONE);
                    break;
                case LineStake:
                    imgAr.setVisibility(View.INVISIBLE);
                    findViewById(R.id.ivLastPoint).setVisibility(View.GONE);
                    findViewById(R.id.ivNextPoint).setVisibility(View.GONE);
                    findViewById(R.id.ivLastLine).setVisibility(View.GONE);
                    findViewById(R.id.ivNextLine).setVisibility(View.GONE);
                    break;
                case CadStake:
                    findViewById(R.id.ivLastPoint).setVisibility(View.GONE);
                    findViewById(R.id.ivNextPoint).setVisibility(View.GONE);
                    findViewById(R.id.ivLastLine).setVisibility(View.GONE);
                    findViewById(R.id.ivNextLine).setVisibility(View.GONE);
                    imgPoint.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }

    }

    /**
     * Sets the pause flag and unregisters the location listener. It then cancels and nulls the
     * timer and task, so a second onPause skips them, and unregisters the sensors. The player is
     * not touched here.
     */
    public void onPause() {
        isPause = true;
        if (garnoVexDeviceListener != null) {
            SdkServiceApi.unRegisterListener(garnoVexDeviceListener);
        }

        if (arView != null) {
            if (timer != null) {
                timer.cancel();
                timerTask.cancel();
                timer = null;
                timerTask = null;
            }
            unregisterSensorListener();
        }
    }
}
