/*
 * Shows a live video stream in a TextureView, or a text tip when it cannot be shown. Every
 * constructor inflates the layout and calls initARView, which creates and starts the player and
 * sizes the video area to the screen width at a 960:640 ratio. The host must forward lifecycle
 * calls: onResume refreshes visibility from the RTK device state and resumes playback, pause
 * pauses it, and release stops the player and drops it.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.garnovex.app.App;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.device.DeviceManager;
import com.garnovex.device.DeviceType;
import com.garnovex.sdk4business.util.NetworkUtil;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.garnovex.test.R;

import org.easydarwin.video.EasyPlayerClient;

public class EasyPlayerLayout extends RelativeLayout {

    private TextureView surfaceView;
    private TextView textTip1;

    /**
     * Stream location handed to the player when it starts.
     */
    private String mPath = "rtsp://10.1.1.1:8554/south0";
    private EasyPlayerClient mEasyPlayerClient;

    public EasyPlayerLayout(@NonNull Context context) {
        super(context);
        initARView(context);
    }

    public EasyPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initARView(context);
    }

    public EasyPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initARView(context);
    }

    public EasyPlayerLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initARView(context);
    }

    private void initARView(Context context) {
        inflate(context, R.layout.layout_easyplayer,this);
        surfaceView = findViewById(R.id.surface_view);
        textTip1 = findViewById(R.id.textTip1);
        PhotoCommandUtil.INSTANCE.setTwoCamera();

        // The player needs surfaceView, so it is created after the views are found.
        createPlayer();
        FrameLayout.LayoutParams FrameParams = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        FrameParams.width = ScreenUtils.getScreenWidth();
        // Height is width times 640/960; a 1080 px wide screen gives 720 px.
        FrameParams.height = ScreenUtils.getScreenWidth()*640/960;
        surfaceView.setLayoutParams(FrameParams);
    }


    private void createPlayer(){
        // Guards against a second client.
        if(mEasyPlayerClient==null) {
            // Network calls bracket the start: one before the client is built and one posted three
            // seconds later on the main thread.
            NetworkUtil.resetNetWork(App.app);
            mEasyPlayerClient = new EasyPlayerClient(getContext(), surfaceView, new ResultReceiver(new Handler(Looper.getMainLooper())) {
                @Override
                protected void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                }
            }, null);
            mEasyPlayerClient.start(mPath, 1, 1, 3,"","",null);
        }

        // Posted on every call, even when a client already exists.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                NetworkUtil.changeMobileNetWork(App.app);
            }
        },3000);

    }

    public void onResume(){
        showStatue();

        // Null after release, so resume and pause then do nothing.
        if(mEasyPlayerClient!=null)
           mEasyPlayerClient.resume();
    }

    public void pause(){
        if(mEasyPlayerClient!=null)
            mEasyPlayerClient.pause();
    }
    public void release(){
        if(mEasyPlayerClient!=null){
            mEasyPlayerClient.stop();
            // Dropping the reference makes later pause and resume calls no-ops.
            mEasyPlayerClient = null;
        }
    }

    public void showStatue(){
        // Video shows only when the RTK device is connected over Socket or WLAN and reports two
        // cameras; otherwise the matching tip replaces it.
        if (DeviceManager.rtkDevice.isConnected()) {
            if (DeviceManager.rtkDevice.getDataLinkType() == DeviceType.Socket || DeviceManager.rtkDevice.getDataLinkType() == DeviceType.WLAN ) {
                //色彩相机没有
                if (!GnssDeviceUtils.getGnss().getContent().isTwoCamera()) {
                    surfaceView.setVisibility(GONE);
                    textTip1.setVisibility(VISIBLE);
                    textTip1.setText(getResources().getString(R.string.device_connect_tip_3));
                } else {
                    surfaceView.setVisibility(VISIBLE);
                    textTip1.setVisibility(GONE);
                }
            } else {
                surfaceView.setVisibility(GONE);
                textTip1.setVisibility(VISIBLE);
                textTip1.setText(getResources().getString(R.string.device_connect_tip_2));
            }
        }else{
            surfaceView.setVisibility(GONE);
            textTip1.setVisibility(VISIBLE);
            textTip1.setText(getResources().getString(R.string.device_connect_tip_2));
        }
    }
}
