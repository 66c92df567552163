/*
 * Variant of the AR stakeout screen that plays the camera as an RTSP stream through IjkMediaPlayer
 * on a SurfaceView, with a SensorArOverlay drawn over it. startInitialCommand shows the surface
 * and registers a SurfaceHolder callback. The player is created when the first surface exists, and
 * surfaceChanged gives the draw panel the surface size. switchCommandMode limits how often modes
 * can change, tells two-camera devices which camera to use and rebuilds the overlay, and
 * onFinishCleanup stops and releases the player.
 */
package com.melvilor.survey.ar;

import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.south.survx.R;
import com.garnovex.app.App;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.imp.gnss.content.GpsDefaultContent;
import com.garnovex.sdk4business.util.NetworkUtil;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.melvilor.device.command.CameraType2;
import com.melvilor.device.command.DeviceConnectManager;
import com.melvilor.survey.DrawPanelPhotoView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class CameraStakeoutActivity_South extends CameraStakeoutActivity {

    private SurfaceView                  previewView      = null;
    /**
     * Created on the first surfaceCreated and reset to null in onFinishCleanup, so a later surface
     * would build a new player.
     */
    private IjkMediaPlayer               mediaPlayer;
    /**
     * Set to true the first time a two-camera device is seen in switchCommandMode and never
     * cleared in this class. While a mode is active it lengthens the switch throttle to 5 seconds.
     */
    private boolean                      twoCameraMode    = false;

    /**
     * Only the type that switchCommandMode picks for modes above 0 yields a SensorArOverlay, which
     * runs in two-camera mode when currentMode is 2; every other type yields null.
     */
    @Override
    protected ArOverlayBase createArCameraConvert(CameraType2 cameraType2) {
        if (cameraType2 == CameraType2.TYPE_SOUTH) {
            SensorArOverlay arCameraConvert = new SensorArOverlay();
            arCameraConvert.setTwoCamera(currentMode == 2);
            return arCameraConvert;
        } else {
            return null;
        }
    }

    /**
     * A device with no camera type falls back to its default, and TYPE_NULL or TYPE_PDA defers to
     * the base class. Otherwise the static photo view is hidden in favour of the preview surface.
     * Message 16 is posted right after the callback is registered, without waiting for the surface
     * or the player.
     */
    @Override
    protected void startInitialCommand() {
        CameraType2 eCameraType = DeviceConnectManager.getDevice().getCameraType();
        if (eCameraType == CameraType2.TYPE_NULL) {
            eCameraType = DeviceConnectManager.getDevice().getDefaultCameraType();
        }

        if (eCameraType == CameraType2.TYPE_NULL || eCameraType == CameraType2.TYPE_PDA) {
            super.startInitialCommand();
            return;
        }
        previewView = findViewById(R.id.previewCameraView);
        previewView.setVisibility(View.VISIBLE);
        setViewVisibility(R.id.imageView_PhotoImage, View.GONE);
        previewView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                // The player is built on the first surface, and setDisplay binds it to each new
                // holder, so a recreated surface reuses the same player.
                if (mediaPlayer == null) {
                    initMediaPlayer();
                }
                mediaPlayer.setDisplay(holder);
                mediaPlayer.start();

            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
                Log.e("debugd", width + "......" + height);
                // The draw panel is sized to the surface rather than to the video, so overlay
                // coordinates follow the preview's on-screen size.
                DrawPanelCameraView drawPanelPhotoView = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
                drawPanelPhotoView.setImageSize(width, height);
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                Log.e("surfaceholder", "destory");
            }
        });
        messageHandler.sendEmptyMessage(16);
    }

    /**
     * Resets networking, then configures low-latency playback: RTSP over TCP, minimal probing and
     * analysis, no packet buffering, frame dropping, a 10 fps cap and no audio. Asynchronous
     * preparation then starts, and playback begins once the player is prepared.
     */
    private void initMediaPlayer() {
        if (mediaPlayer == null) {
            NetworkUtil.resetNetWork(App.app);
            mediaPlayer = new IjkMediaPlayer();
            mediaPlayer.setSpeed(0.0f);
            mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
            //设置每次音频流类型
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            String cameraPath = "rtsp://203.0.113.1:8554/camera0";
            if (!TextUtils.isEmpty(cameraPath)) {
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1);
                mediaPlayer.setVolume(1.0f, 1.0f);
                //是否开启MediaCodec硬解码
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                //MediaCodec的自动旋转
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rtsp_transport", "tcp");
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
                //每次读取后冲洗输入数据包。
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
                //设置最大缓冲大小和最小帧数
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "max-buffer-size", 0L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 0L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer");
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 200L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "reconnect", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 0L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_frame", 0L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-fps", 10L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 10L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probsize", 200L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L);
                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1L);

                mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0L);
                // A failing setDataSource is only logged; prepareAsync still runs afterwards.
                try {
                    mediaPlayer.setDataSource(cameraPath);
                    /**
                     * 设置视频size变化监听器
                     */
                    mediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                        @Override
                        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sar_num, int sar_den) {
                            LogUtils.d(width, height, sar_num, sar_den);
                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
                mediaPlayer.prepareAsync();
            }
        }
    }

    /**
     * The change is posted to messageHandler's thread. Full screen fills the parent; otherwise the
     * width is the screen width and the height keeps a 1920:1080 ratio, so a 1080 px width gives
     * 1080*1080/1920 = 607 px.
     */
    private void updatePreviewLayout(boolean isFullScreen){
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)previewView.getLayoutParams();
                if(isFullScreen){
                    layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                    layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                }else{
                    layoutParams.width = ScreenUtils.getScreenWidth();
                    layoutParams.height = ScreenUtils.getScreenWidth() * 1080 / 1920;
                }
                previewView.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Mode 1 uses the full-screen layout and mode 2 the 16:9 strip; mode 0 leaves the layout
     * unchanged.
     */
    @Override
    protected void resetPreview() {
        if(currentMode > 0) {
            updatePreviewLayout(currentMode == 1);
        }
    }

    /**
     * A call is ignored if it comes within 2 s of the last accepted switch, within 5 s in
     * two-camera mode while a mode is active, or if it asks for the current mode. Only an accepted
     * switch updates lastCommandTime, so a call 3 s after a switch passes the first check but is
     * dropped in active two-camera mode.
     */
    @Override
    protected void switchCommandMode(int iIndex) {
        if (System.currentTimeMillis() - this.lastCommandTime < 2000) {
            return;
        }

        if (twoCameraMode && currentMode > 0) {
            if (System.currentTimeMillis() - this.lastCommandTime < 5000) {
                return;
            }
        }

        if (this.currentMode == iIndex) {
            return;
        }
        this.lastCommandTime = System.currentTimeMillis();
        GpsDefaultContent gpsDeviceContext = (GpsDefaultContent) GnssDeviceUtils.getGnss().getContent();

        // For two-camera devices, mode 2 calls openTvm(true) and then setTwoCamera, mode 1 calls
        // setARCamera, and mode 0 sends nothing.
        if(gpsDeviceContext != null && gpsDeviceContext.isTwoCamera()){
            twoCameraMode = true;
            if(iIndex == 2) {
                PhotoCommandUtil.INSTANCE.openTvm(true);
                PhotoCommandUtil.INSTANCE.setTwoCamera();
            }else if(iIndex == 1){
                PhotoCommandUtil.INSTANCE.setARCamera();
            }
        }


        this.currentMode = iIndex;

        // Mode 0 maps to TYPE_NULL, for which createArCameraConvert returns null, so the draw
        // panel gets no overlay. lastArCoord is cleared so no earlier position carries over to the
        // new overlay.
        CameraType2 cameraType = CameraType2.TYPE_NULL;
        if (this.currentMode > 0) {
            cameraType = CameraType2.TYPE_SOUTH;
        }
        this.arCameraConvert = createArCameraConvert(cameraType);
        this.lastArCoord = null;

        DrawPanelCameraView drawPanelViewAr = (DrawPanelCameraView) findViewById(R.id.drawPanelPhotoView);
        drawPanelViewAr.setArCameraConvert(this.arCameraConvert);

        // Message 17 is posted only after the overlay has been swapped on the draw panel.
        this.messageHandler.sendEmptyMessage(17);
    }

    /**
     * The player is released only if one was created, and openTvm(false) is sent only in that
     * case.
     */
    @Override
    protected void onFinishCleanup() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            PhotoCommandUtil.INSTANCE.openTvm(false);
            IjkMediaPlayer.native_profileEnd();
        }
    }
}
