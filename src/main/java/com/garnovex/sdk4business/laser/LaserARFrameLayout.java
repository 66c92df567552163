/*
 * Plays a live camera stream from a shared IJK player into a TextureView and marks the laser spot
 * reported by the device's NMEA data. It also fills a thumbnail with a magnified crop around that
 * spot, with the zoom picked from the laser distance. This view's own visibility drives the
 * lifecycle: showing it creates the player and the TextureView, the surface callback attaches the
 * player and starts playback, and each frame update moves the markers and rebuilds the thumbnail.
 * Hiding it releases the player and removes the TextureView. Button and toolbar taps are forwarded
 * to one onOnClickListener, while the AR button and player errors go to the dismiss listener.
 */
package com.garnovex.sdk4business.laser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ScreenUtils;
import com.garnovex.app.component.device.GnssDeviceUtils;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.sdk4business.manage.LaserConfigManager;
import com.garnovex.sdk4business.photogrammetry.TiltStatusManager;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.sdk4business.util.PhotoCommandUtil;
import com.garnovex.test.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stake results and laser targets reach the drawing overlay through the two refreshData overloads,
 * which also resize the video area.
 */
public class LaserARFrameLayout extends RelativeLayout {
    private ARDataView arView;
    public ImageView imgAr;
    public ImageView imgPoint;
    public ImageView imgSetting;
    public ImageView imgCalculate;
    public ImageView btnLaserShow;
    private FrameLayout frameIjk;
    private TextureView textureView = null;
    private onOnClickListener onClickListener = null;

    private StakeoutTargetSelectToolBarView stakeoutToolbarView;
    private ImageView imgThumbnail;
    /**
     * Measured width of this layout, cached in onMeasure; cropAndScaleBitmap derives its crop
     * window from it.
     */
    int widthPixels;
    int heightPixels;

    /**
     * Laser spot in TextureView pixels, truncated to int. It persists across frames, so a frame
     * without fresh laser data reuses the last position.
     */
    int pixelPointX = 0;
    int pixelPointY = 0;
    /**
     * Unrounded laser position; subtracting the truncated value gives the sub-pixel offset that
     * places the thumbnail marker.
     */
    double realPointX = 0;
    double realPointY = 0;
    /**
     * Last laser distance read from the NMEA data; compared with minDistance and maxDistance to
     * choose the zoom factor.
     */
    double laserDistance = 0;

    private ImageView imgLaserTarget;
    private ImageView imgThumbnailTarget;
    private TextView tvTip;
    /**
     * Current surface size, kept up to date by the surface callbacks and used to scale camera
     * coordinates into view pixels.
     */
    private int surfaceWidth, surfaceHeight;

    /**
     * Defaults only; initARView replaces all three zoom factors with values from
     * LaserConfigManager.
     */
    private float maxBoost = 10.0F;
    private float minBoost = 6.0F;
    private float midBoost = 8.0F;

    /**
     * Distance thresholds for zoom selection, also replaced from the config at construction.
     */
    private double maxDistance = 5.0;
    private double minDistance = 3.0;

    private Surface mSurface;
    /**
     * Last thumbnail bitmap produced by cropAndScaleBitmap; recycled when the view is hidden or
     * released.
     */
    private Bitmap resource;

    /**
     * Every constructor ends in initARView, so inflation and wiring happen whichever one the
     * framework calls.
     */
    public LaserARFrameLayout(@NonNull Context context) {
        super(context);
        initARView(context);
    }

    public LaserARFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initARView(context);
    }

    public LaserARFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initARView(context);
    }

    public LaserARFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initARView(context);
    }

    /**
     * The AR button closes the view through the dismiss listener, not through onClickListener.
     */
    private void onArClick(View view) {
        hide();
    }


    private void onSettingClick(View view) {
        if (onClickListener != null) {
            onClickListener.clickSetting();
        }
    }


    private void onPointClick(View view) {
        if (onClickListener != null) {
            onClickListener.clickPoint();
        }
    }

    private void onIntersectionClick(View view) {
        if (onClickListener != null) {
            onClickListener.onIntersectionBtnClick(view);
        }
    }

    /**
     * Only notifies the dismiss listener; visibility is left to whoever handles onDismiss.
     */
    private void hide() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    private void initARView(Context context) {
        // Inflates into this view, so every findViewById below looks among the inflated children.
        inflate(context, R.layout.layout_laser_arframe, this);
        arView = findViewById(R.id.arView);
        imgAr = (ImageView) findViewById(R.id.img_ar);
        imgPoint = (ImageView) findViewById(R.id.img_point);
        imgSetting = (ImageView) findViewById(R.id.img_setting);
        imgThumbnail = findViewById(R.id.img_thumbnail);
        imgCalculate = (ImageView) findViewById(R.id.img_calculate);
        btnLaserShow = (ImageView) findViewById(R.id.btnLaserShow);
        imgAr.setOnClickListener(v -> onArClick(v));
        frameIjk = findViewById(R.id.frame_ijk);
        imgLaserTarget = findViewById(R.id.img_laser_target);
        imgThumbnailTarget = findViewById(R.id.img_thumbnail_target);
        tvTip = findViewById(R.id.tvTip);
        findViewById(R.id.img_setting).setOnClickListener(v -> onSettingClick(v));
        findViewById(R.id.img_point).setOnClickListener(v -> onPointClick(v));
        imgCalculate.setOnClickListener(v -> onIntersectionClick(v));
        findViewById(R.id.btnLaserShow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LaserARFrameLayout.this.onClickListener != null) {
                    LaserARFrameLayout.this.onClickListener.onLaserBtnClick(view);
                }
            }
        });

        stakeoutToolbarView = (StakeoutTargetSelectToolBarView)findViewById(R.id.stakeoutToolbarView);
        // Toolbar navigation events are forwarded unchanged to onClickListener when one is set.
        stakeoutToolbarView.setStakeoutTBListener(new StakeoutTargetSelectToolBarView.StakeoutTBListener() {
            @Override
            public void onLast() {
                if (LaserARFrameLayout.this.onClickListener != null) {
                    LaserARFrameLayout.this.onClickListener.onLast();
                }
                switch (DataSourceGlobalUtil.workMode) {
                    case TwoVertexLine:
                        break;
                    case PointStake:
                        break;
                    case EdgeSection:
                    case ImportPointStake:
                    case PointByNameStake:
                        break;
                    case LineStake:
                        break;
                    case CurveStake:
                    case ShapeStake:
                    case XPipe:
                    case PointName:
                    case Layout:
                        break;
                }
            }

            @Override
            public void onNearest(boolean isChecked) {
                if (LaserARFrameLayout.this.onClickListener != null) {
                    LaserARFrameLayout.this.onClickListener.onNearest(isChecked);
                }
                switch (DataSourceGlobalUtil.workMode) {
                    case TwoVertexLine:
                        break;
                    case PointStake:
                        break;
                    case EdgeSection:
                    case ImportPointStake:
                    case PointByNameStake:
                    case LineStake:
                        break;
                    case CurveStake:
                    case ShapeStake:
                    case XPipe:
                    case PointName:
                    case Layout:
                        break;
                }
            }

            @Override
            public void onNext() {
                if (LaserARFrameLayout.this.onClickListener != null) {
                    LaserARFrameLayout.this.onClickListener.onNext();
                }
                switch (DataSourceGlobalUtil.workMode) {
                    case TwoVertexLine:
                        break;
                    case PointStake:
                        break;
                    case LineStake:
                    case EdgeSection:
                    case ImportPointStake:
                    case PointByNameStake:
                        break;
                    case ShapeStake:
                    case XPipe:
                    case PointName:
                    case Layout:
                        break;
                    case CurveStake:
                        break;
                }
            }
        });

        // The config is read only once, here, so later config changes apply only to views built
        // afterwards.
        maxBoost = LaserConfigManager.getInstance().getConfig().getMaxBoost();
        minBoost = LaserConfigManager.getInstance().getConfig().getMinBoost();
        midBoost = LaserConfigManager.getInstance().getConfig().getMidBoost();

        maxDistance = LaserConfigManager.getInstance().getConfig().getMaxDistance();
        minDistance = LaserConfigManager.getInstance().getConfig().getMinDistance();

        // Casting null picks the tagStakeResult overload, which also posts the camera sizing and
        // sends the TVM and two-camera photo commands.
        refreshData((tagStakeResult) null);
    }

    /**
     * 调整camera显示的宽高，post到handler中执行。
     */
    private void setCameraLayoutParams() {
        // Posted so it runs on the UI thread after pending layout. The guard skips the work when
        // the TextureView was destroyed, or was removed from frameIjk because the view was hidden.
        post(new Runnable() {
            @Override
            public void run() {
                if (textureView != null && frameIjk.indexOfChild(textureView) != -1) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                    layoutParams.width = ScreenUtils.getScreenWidth() * 2 / 3;
                    // Height keeps the camera's 960:540 ratio. For example, a screen width of 1080
                    // gives a width of 720 and a height of 720*540/960 = 405.
                    layoutParams.height = (ScreenUtils.getScreenWidth() * 2 / 3) * 540 / 960;
                    textureView.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 设置激晃点中心的位置
     */
    private void setLaseTargetPosition(int x, int y) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgLaserTarget.getLayoutParams();
        // x and y are in TextureView coordinates. Adding the TextureView's offset moves them into
        // frameIjk space, and subtracting half the marker size centres it; x=300, a marker 40 wide
        // and left 360 give a margin of 640.
        layoutParams.leftMargin = x - (imgLaserTarget.getWidth() / 2) + textureView.getLeft();
        layoutParams.topMargin = y - (imgLaserTarget.getHeight() / 2) + textureView.getTop();
        imgLaserTarget.setLayoutParams(layoutParams);
    }

    /**
     * 设置小图上的激晃点的位置
     */
    private void setLaserScaleTargetPosition(double x, double y, float boost) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imgThumbnailTarget.getLayoutParams();
        // Only the sub-pixel residual is scaled, because the crop is centred on the truncated
        // pixel. A residual of 0.6, boost 10, a thumbnail 200 wide and a marker 20 wide give
        // (int)(6+100)-10 = 96.
        layoutParams.leftMargin = (int) (x * boost + imgThumbnail.getWidth() / 2) - imgThumbnailTarget.getWidth() / 2;
        layoutParams.topMargin = (int) (y * boost + imgThumbnail.getHeight() / 2) - imgThumbnailTarget.getHeight() / 2;
        imgThumbnailTarget.setLayoutParams(layoutParams);
    }

    /**
     * 将视频窗口截取大图，再放大到小图上
     */
    public Bitmap cropAndScaleBitmap(Bitmap bitmap, int x, int y, float boost) {
        // The first matrix is identity, so the first createBitmap only crops.
        Matrix matrix = new Matrix();
        matrix.postScale(1, 1); //长和宽放大缩小的比例
        matrix.postTranslate(0, 0);

        int width = widthPixels;
        // The crop base is this layout's width at a 960:540 ratio, not the TextureView's size; a
        // width of 1080 gives a height of 607.
        int height = widthPixels * 540 / 960;

        int newWidth = (int) (width / boost);
        // The window shrinks by the boost: with boost 10, 1080x607 becomes 108x60.
        int newHeight = (int) (height / boost);

        int startX = x - newWidth / 2;
        int startY = y - newHeight / 2;
        // Returns null when there is no bitmap or the centred window would leave its bounds. Near
        // the edges the caller then keeps the previous thumbnail.
        if (bitmap == null || startX < 0 || startX > bitmap.getWidth() - newWidth || startY < 0 || startY > bitmap.getHeight() - newHeight) {
            return null;
        }
        Bitmap croppedBitmap = Bitmap.createBitmap(bitmap, startX, startY, newWidth, newHeight, matrix, true);
        matrix.reset();
        // Scaling the crop back up by the same boost gives a result about as wide as widthPixels
        // whatever the zoom, e.g. 108x60 becomes 1080x600.
        matrix.postScale(boost, boost); //长和宽放大缩小的比例
        return Bitmap.createBitmap(croppedBitmap, 0, 0, croppedBitmap.getWidth(), croppedBitmap.getHeight(), matrix, true);
    }

    /**
     * Any playback error dismisses the view; returning true reports the error as handled to the
     * player.
     */
    private final IMediaPlayer.OnErrorListener mPlayErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            hide();
            return true;
        }
    };

    private TextureView.SurfaceTextureListener listener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            Log.e("onSurfaceTextureAvailable", "" + System.currentTimeMillis());
            mSurface = new Surface(surface);
            IjkPlayerManager.INSTANCE.getIjkMediaPlayer().setSurface(mSurface);
            IjkPlayerManager.INSTANCE.getIjkMediaPlayer().setOnErrorListener(mPlayErrorListener);
            surfaceWidth = width;
            surfaceHeight = height;
            IjkPlayerManager.INSTANCE.start();

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            Log.e("onSurfaceTextureDestroyed", "" + System.currentTimeMillis());
            textureView.setSurfaceTextureListener(null);
            textureView = null;
            if (mSurface != null) {
                mSurface.release();
            }
            mSurface = null;
            return true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            Log.e("onSurfaceTextureSizeChanged", "width=" + width + "height=" + height);
            surfaceWidth = width;
            surfaceHeight = height;
            IjkPlayerManager.INSTANCE.start();
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            if (TiltStatusManager.INSTANCE.userHasOpenLaser()) {
                // A laser X of exactly 0.0 is treated as no fresh data, and the else branch reuses
                // stored values.
                if (GnssDeviceUtils.getNmea0183Data()!=null && GnssDeviceUtils.getNmea0183Data().laserPointXInCamera!=0.0) {
                    imgThumbnail.setVisibility(View.VISIBLE);
                    Bitmap bitmap = textureView.getBitmap();
                    if (bitmap != null) {
                        //计算激光点在小图的像素坐标位置
                        // 960，540是 摄像头输出的矩阵是960*540
                        double fPX = GnssDeviceUtils.getNmea0183Data().laserPointXInCamera * GnssDeviceUtils.getNmea0183Data().laserPointMultipleInCamera;
                        double fPY = GnssDeviceUtils.getNmea0183Data().laserPointYInCamera * GnssDeviceUtils.getNmea0183Data().laserPointMultipleInCamera;
                        pixelPointX = (int) (surfaceWidth * (fPX / (double) 960));
                        pixelPointY = (int) (surfaceHeight * (fPY / (double) 540));

                        realPointX = surfaceWidth * (fPX / (double) 960);
                        realPointY = surfaceHeight * (fPY / (double) 540);
                        laserDistance = GnssDeviceUtils.getNmea0183Data().laserDistance;

                        //显示激光点的位置，并放大
                        setLaseTargetPosition(pixelPointX, pixelPointY);

                        //显示激光
                        if (laserDistance > maxDistance) {
                            resource = cropAndScaleBitmap(bitmap, pixelPointX, pixelPointY, maxBoost);
                            setLaserScaleTargetPosition(realPointX - pixelPointX, realPointY - pixelPointY, maxBoost);
                        } else if (laserDistance > minDistance) {
                            //显示激光
                            resource = cropAndScaleBitmap(bitmap, pixelPointX, pixelPointY, midBoost);
                            setLaserScaleTargetPosition(realPointX - pixelPointX, realPointY - pixelPointY, midBoost);
                        } else {
                            //显示激光
                            resource = cropAndScaleBitmap(bitmap, pixelPointX, pixelPointY, minBoost);
                            setLaserScaleTargetPosition(realPointX - pixelPointX, realPointY - pixelPointY, minBoost);
                        }

                        // The thumbnail changes only when the crop succeeded, so out-of-range
                        // spots leave the last image showing.
                        if (resource != null) {

                            imgThumbnail.setImageBitmap(resource);
                        }
                    }
                } else {
                    // No fresh laser data: the markers and thumbnail are redrawn at the stored
                    // position and distance. The bitmap is not checked here because
                    // cropAndScaleBitmap returns null for a null bitmap.
                    Bitmap bitmap = textureView.getBitmap();

                    setLaseTargetPosition(pixelPointX, pixelPointY);

                    //显示激光
                    if (laserDistance > maxDistance) {
                        resource = cropAndScaleBitmap(bitmap, pixelPointX, pixelPointY, maxBoost);
                        setLaserScaleTargetPosition(realPointX - pixelPointX, realPointY - pixelPointY, maxBoost);
                    } else if (laserDistance > minDistance) {
                        //显示激光
                        resource = cropAndScaleBitmap(bitmap, pixelPointX, pixelPointY, midBoost);
                        setLaserScaleTargetPosition(realPointX - pixelPointX, realPointY - pixelPointY, midBoost);
                    } else {
                        //显示激光
                        resource = cropAndScaleBitmap(bitmap, pixelPointX, pixelPointY, minBoost);
                        setLaserScaleTargetPosition(realPointX - pixelPointX, realPointY - pixelPointY, minBoost);
                    }

                    if (resource != null) {

                        imgThumbnail.setImageBitmap(resource);
                    }
                }
            } else {
                imgThumbnail.setVisibility(View.GONE);
            }
            // Forces the overlay to redraw each frame, whatever branch ran above.
            arView.postInvalidate();
        }
    };

    public StakeoutTargetSelectToolBarView getStakeoutToolbarView() {
        return stakeoutToolbarView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        /**
         * 把宽高缓存下来
         */
        widthPixels = getMeasuredWidth();
        heightPixels = getMeasuredHeight();
    }

    public void onResume() {
       // Hides the stakeout toolbar whenever one is bound.
       if(stakeoutToolbarView != null) {
           stakeoutToolbarView.setVisibility(View.GONE);
           switch (DataSourceGlobalUtil.workMode) {
               case TwoVertexLine:
               case PointStake:
               case ShapeStake:
               case LineStake:
               case CurveStake:
               case ImportPointStake:
               case PointByNameStake:
               case PointName:
                   break;
               case EdgeSection: break;
               case XPipe: break;
               case Layout: break;
           }
       }
    }

    public void onPause(){}

    public void refreshCameraParam() {}

    /**
     * Receives every forwarded button and toolbar event; the methods run on the UI thread because
     * they come from view click callbacks.
     */
    public interface onOnClickListener {
        void clickSetting();

        void clickPoint();

        void onIntersectionBtnClick(View v);

        void onLaserBtnClick(View v);

        void onLast();

        void onNearest(boolean isChecked);

        void onNext();
    }

    /**
     * Overloads View.setOnClickListener with a different parameter type, so the view's own click
     * listener is not replaced.
     */
    public void setOnClickListener(onOnClickListener listener) {
        this.onClickListener = listener;
    }


    public interface onDismissListener {
        void onDismiss();
    }

    private onDismissListener dismissListener;

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reacts only to changes of this view's own visibility, not to those of its ancestors.
        if (visibility == VISIBLE && changedView == this) {
            imgSetting.setVisibility(View.VISIBLE);
            // A player is created on every show, while a TextureView is created only when none
            // exists.
            IjkPlayerManager.INSTANCE.createPlayer();
            if (textureView == null) {
                textureView = new TextureView(getContext());
                // Index 0 puts the video under the other children of frameIjk, so the laser marker
                // draws on top.
                frameIjk.addView(this.textureView, 0);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) textureView.getLayoutParams();
                layoutParams.gravity = Gravity.END;
                textureView.setLayoutParams(layoutParams);
                // The listener is set after the view is added; playback starts only once
                // onSurfaceTextureAvailable fires.
                textureView.setSurfaceTextureListener(listener);
            }
            if(stakeoutToolbarView != null) {
                stakeoutToolbarView.setVisibility(View.GONE);
                // The nearest button's selected state is synced from isAutoNearest only when the
                // view is shown.
                stakeoutToolbarView.findViewById(R.id.tvNearest).setSelected(isAutoNearest);
                switch (DataSourceGlobalUtil.workMode) {
                    case PointStake:
                    case LineStake:
                        break;
                    default:
                        stakeoutToolbarView.setVisibility(View.GONE);
                        break;
                }
            }
        } else if (changedView == this) {
            // Hiding releases the player and drops the TextureView, so the next show builds both
            // again.
            IjkPlayerManager.INSTANCE.release(true);
            if (textureView != null) {
                frameIjk.removeView(textureView);
                textureView = null;
            }
            if(imgThumbnail != null) {
                imgThumbnail.setImageBitmap(null);
            }
            if (resource != null) {
                resource.recycle();
            }
        }
    }

    //是否自动最佳邻点
    private boolean isAutoNearest = false;

    /**
     * Stored flag only; setAutoNearest does not refresh the toolbar until the view is shown again.
     */
    public boolean isAutoNearest() {
        return isAutoNearest;
    }

    public void setAutoNearest(boolean autoNearest) {
        isAutoNearest = autoNearest;
    }

    /**
     * Each call also posts camera sizing and sends the TVM and two-camera photo commands, not just
     * the data update.
     */
    public void refreshData(tagStakeResult stakeResult) {
        arView.setStakeResult(stakeResult);
        setCameraLayoutParams();
        PhotoCommandUtil.INSTANCE.openTvm(true);
        PhotoCommandUtil.INSTANCE.setTwoCamera();
    }

    /**
     * Laser targets only update the overlay and the video size; no photo commands are sent.
     */
    public void refreshData(LaserArResult laserArResult) {
        arView.setTarget(laserArResult);
        setCameraLayoutParams();
    }

    /**
     * Releases the player, notifies the dismiss listener and frees the thumbnail bitmap; the
     * TextureView stays attached.
     */
    public void release() {
        IjkPlayerManager.INSTANCE.release(true);
        hide();
        if (resource != null)
            resource.recycle();
        resource = null;
    }

    public void setDismissListener(onDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTextTip(String info) {
        // Tips arriving while the view is not visible are dropped, not queued for later.
        if(getVisibility() == View.VISIBLE) {
            if(tvTip != null) {
                tvTip.setText(info);
            }
        }
    }
}
