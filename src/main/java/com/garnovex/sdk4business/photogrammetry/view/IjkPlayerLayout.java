/*
 * Plays a live video stream in a SurfaceView through an IjkMediaPlayer, or shows a text tip
 * instead when the device is not connected over a socket or WLAN link, or lacks the two-camera
 * feature. Construction inflates the layout, sends the two-camera command, builds the player and
 * starts its asynchronous prepare. It then hooks the surface so the player renders once the
 * surface exists. The host drives the player with onResume, pause and release. release clears the
 * player, so later onResume and pause calls do nothing to it.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.sdk4business.util.NetworkUtil;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.garnovex.test.R;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkPlayerLayout extends RelativeLayout {

    /**
     * Stream source. Its "rtsp" prefix makes createPlayer apply the low-latency option set.
     */
    private String mPath = "rtsp://10.1.1.1:8554/south0";

    private SurfaceView surfaceView;

    private TextView textTip1;

    public IjkPlayerLayout(@NonNull Context context) {
        super(context);
        initARView(context);
    }

    public IjkPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initARView(context);
    }

    public IjkPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initARView(context);
    }

    public IjkPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initARView(context);
    }

    /**
     * Built once in createPlayer and set back to null by release.
     */
    private IjkMediaPlayer mPlayer;

    /**
     * Returns true for every error, marking it as handled. The what and extra codes are not used.
     */
    private final IMediaPlayer.OnErrorListener mPlayErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return true;
        }
    };

    /**
     * Builds and prepares the player only when none exists. It always schedules the network
     * switch, even when it reuses an existing player.
     */
    private void createPlayer() {
        if (mPlayer == null) {
            // The network is reset before the player is created, and switched again 3 s later by
            // the runnable posted below.
            NetworkUtil.resetNetWork(App.app);
            mPlayer = new IjkMediaPlayer();
            mPlayer.setSpeed(0.0f);
            mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
            // 需要设置AudioStreamType
            mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // For rtsp sources: TCP transport, small probe and analyze sizes, no pre-buffering,
            // frame dropping, audio disabled ("an"), and a frame rate capped at 10. These options
            // are set before setDataSource and prepareAsync, which read them.
            if (mPath.startsWith("rtsp")) {
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L); //一些播放器自身的优化措施
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L); //是否开启预缓冲
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L);  // 无限读
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 10);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 10);
                // For rtsp sources, this is the last start-on-prepared value given, after the two
                // earlier 0 values.
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 200); //数字越小读取的帧数据越少，视频打开的速度越快
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);
                mPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "find_stream_info", 0);
            }
            // An IOException from setDataSource is only printed, and prepareAsync is still called
            // afterwards.
            try {
                mPlayer.setDataSource(mPath);

                mPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
                        LogUtils.d(width, height, sarNum, sarDen);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Prepare runs in the background. Frames are drawn only after surfaceCreated gives the
            // player a display.
            mPlayer.prepareAsync();
        }
        // Posted on the main looper, so the network change runs on the UI thread 3 s after this
        // call, whichever thread called it.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.changeMobileNetWork(App.app);
            }
        },3000);
    }


    /**
     * Order matters: the player must exist before the surface callback is registered, because
     * surfaceCreated uses mPlayer directly.
     */
    private void initARView(Context context) {
        inflate(context, R.layout.layout_ar_ijkplayer, this);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        textTip1 = (TextView) findViewById(R.id.textTip1);

        PhotoCommandUtil.INSTANCE.setTwoCamera();
        createPlayer();

        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
                // The display is attached only when the surface is created, which links the player
                // to this holder.
                mPlayer.setOnErrorListener(mPlayErrorListener);
                mPlayer.setDisplay(surfaceHolder);
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
                Log.e("Photosurfaceholder", width + "......" + height);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
                Log.e("Photosurfaceholder", "destory");
            }
        });

        ViewGroup.LayoutParams surfaceParam = surfaceView.getLayoutParams();
        // The cast requires the SurfaceView to sit in a FrameLayout. Its height is width × 640 /
        // 960, for example 1080 px wide gives 720 px high.
        FrameLayout.LayoutParams searchFLP = (FrameLayout.LayoutParams) surfaceParam;
        searchFLP.width = ScreenUtils.getScreenWidth();
        searchFLP.height = ScreenUtils.getScreenWidth() * 640 / 960;
        surfaceView.setLayoutParams(searchFLP);
    }


    /**
     * Updates the view or tip visibility from the device state first, then starts the player if
     * one exists.
     */
    public void onResume() {
        showStatue();
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * Stops and releases the player and drops the reference, so a new player could be built by
     * another createPlayer call.
     */
    public void release() {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            IjkMediaPlayer.native_profileEnd();
        }
    }

    public void showStatue() {
        // The first case applies when the device is disconnected, or connected through a link
        // other than Socket or WLAN. In that case the video is removed and a connection tip is
        // shown.
        if (!DeviceManager.rtkDevice.isConnected() || !((DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket) || (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.WLAN))) {
            surfaceView.setVisibility(View.GONE);
            textTip1.setVisibility(View.VISIBLE);
            textTip1.setText(getResources().getString(R.string.device_connect_tip_2));
            return;
        } else if (!GnssDeviceUtils.getGnss().getContent().isTwoCamera()) {
            surfaceView.setVisibility(View.GONE);
            textTip1.setVisibility(View.VISIBLE);
            textTip1.setText(getResources().getString(R.string.device_connect_tip_3));
        } else {
            surfaceView.setVisibility(View.VISIBLE);
            textTip1.setVisibility(View.GONE);
        }
    }
}
