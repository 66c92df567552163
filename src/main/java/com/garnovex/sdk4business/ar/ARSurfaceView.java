/*
 * Draws a transparent AR staking overlay on a SurfaceView. It shows a guide line from a
 * current-position point (cx1, cy1) to a target point (cx, cy), with optional red reference lines,
 * a distance label, up to three arrows, a target icon sized by distance, and a bottom text panel
 * built from stakeResult. Callers push every value through setters. A background thread started in
 * surfaceCreated runs run(), which about every 70 ms locks the canvas, clears it and calls
 * drawTarget. surfaceDestroyed clears isDraw and joins that thread. DataSourceGlobalUtil.workMode
 * decides which polyline array and reference lines are drawn.
 */
package com.garnovex.sdk4business.ar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.test.R;

/**
 * The setters only store values, and nothing is drawn until the draw loop's next pass reads them,
 * so a change appears within roughly one 70 ms frame.
 */
public class ARSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable {

    private tagStakeResult stakeResult;
    private TextPaint mTextPaint;
    private Bitmap mTargetBitmap = null;
    /**
     * cx1/cy1 anchor the current-position icon, the arrows and the rotation pivot. cx/cy anchor
     * the target icon, its label and the green near-target circle. All are view pixel coordinates
     * supplied from outside.
     */
    private float cx1 = 0;
    private float cy1 = 0;
    private float cx = 0;
    private float cy = 0;
    /**
     * The line start and end points are read only in LineStake mode when isOverMileage is set;
     * isOverTop picks which of the two is joined to the target in red.
     */
    private float lineStartCx = 0;
    private float lineStartCy = 0;
    private float lineEndCx = 0;
    private float lineEndCy = 0;
    private Bitmap mCurrentPositionBitmap = null;
    private Paint paint;
    /**
     * Filled in onMeasure and zero until the first measure pass; they centre the bottom panel and
     * place the misalignment hint.
     */
    int widthPixels;
    int heightPixels;
    private Path path;
    boolean isDrawTarget = true;
    /**
     * Pixel length compared against the label width to decide whether the label fits along the
     * guide line; it also sets how many arrows are drawn.
     */
    double lintStrDistance = 0;
    double azimuth = 0;
    /**
     * Shown in metres with three decimals; the 0.05 and 0.5 thresholds in drawTarget switch label
     * placement and icon scale.
     */
    double calculateDistance;
    private double slopeAngle;
    private boolean isOverTop;
    private boolean isBottomCamera = false;
    /**
     * Both arrays go straight to Canvas.drawLines, so every four floats (x0, y0, x1, y1) make one
     * segment.
     */
    private float[] lineDrawPointTemps;
    private float[] cadDrawPointTemps;
    private Paint linePaint;
    private boolean isOverMileage;
    private Context context = null;
    private boolean isMisaligned = false;

    @Override
    protected void onAttachedToWindow() {
        // Media-overlay Z order plus a translucent format let this surface sit above other
        // surfaces in the window, with cleared pixels showing through; they are set before super
        // so they are in place when the surface is created.
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        setZOrderMediaOverlay(false);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        widthPixels = getMeasuredWidth();
        heightPixels = getMeasuredHeight();
    }

    public ARSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public ARSurfaceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ARSurfaceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private SurfaceHolder mSurfaceHolder;
    /**
     * Volatile because the UI thread writes it in the surface callbacks while the draw thread
     * polls it in its loop condition.
     */
    private volatile boolean isDraw;
    private Thread mDrawThread;

    private void init(Context context) {
        this.context = context;
        path = new Path();
        paint = new Paint();
        linePaint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(10);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);

        // Dash of 10 px on, 10 px off with phase 1; it stays on the shared paint, so the guide
        // line is dashed.
        PathEffect effects = new DashPathEffect(new float[]{10, 10}, 1);
        paint.setPathEffect(effects);

        mTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG | TextPaint.LINEAR_TEXT_FLAG);
        mTextPaint.setColor(Color.BLUE);
        mTextPaint.setStrokeWidth(4);
        // Example: at density 3, 18 dp becomes 54 px.
        mTextPaint.setTextSize(pxFromDp(context, 18));

        mTargetBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_camera_target);
        mCurrentPositionBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_camera_current);

        mSurfaceHolder = getHolder();

        mSurfaceHolder.addCallback(this);
    }

    public static float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // The flag is set before the thread starts so the loop condition is already true on its
        // first check.
        isDraw = true;
        Thread mThread = new Thread(this);
        mDrawThread = mThread;
        mThread.start();
    }


    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }


    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // Clearing the flag and then joining blocks the UI thread until the current frame and its
        // 70 ms sleep finish, so no canvas is locked after the surface is gone; an interrupt
        // during the wait is re-flagged on the calling thread.
        synchronized (this) {
            isDraw = false;
        }
        Thread thread = mDrawThread;
        if (thread != null) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private void drawTarget(Canvas canvas) {
        // 重点信息
        paint.setStrokeWidth(10);
        // paint is shared by every section and its colour and style change throughout, so each
        // section sets the values it needs before drawing.
        paint.setColor(0xFF0186FC);

        paint.setStyle(Paint.Style.STROKE);
        Path pathC = new Path();
        pathC.moveTo(cx, cy);
        pathC.lineTo(cx1, cy1);
        canvas.drawPath(pathC, paint);

        // Past the mileage in LineStake mode, a red segment joins the target to the line's start
        // point when isOverTop is set, otherwise to its end point.
        if ((DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake)
                && isOverMileage) {
            paint.setColor(Color.RED);
            if (isOverTop) {
                Path path = new Path();
                path.moveTo(lineStartCx, lineStartCy);
                path.lineTo(cx, cy);
                canvas.drawPath(path, paint);
            } else {
                Path path = new Path();
                path.moveTo(lineEndCx, lineEndCy);
                path.lineTo(cx, cy);
                canvas.drawPath(path, paint);
            }
        }

        paint.setColor(0xFF0186FC);

        // Polylines appear only with the bottom camera and only for the matching work mode:
        // LineStake uses lineDrawPointTemps and CadStake uses cadDrawPointTemps.
        if (lineDrawPointTemps != null
                && lineDrawPointTemps.length != 0
                && DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake
                && isBottomCamera) {
            canvas.drawLines(lineDrawPointTemps, linePaint);
        }

        if (cadDrawPointTemps != null
                && cadDrawPointTemps.length != 0
                && DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.CadStake
                && isBottomCamera) {
            canvas.drawLines(cadDrawPointTemps, linePaint);
        }

        // This save pairs with the final restore below, which undoes the azimuth rotation applied
        // inside the far branch.
        canvas.save();
        String distanceString = String.format("%.3fm", calculateDistance);
        // Label width plus 55 dp of padding. Example: 100 px text at density 2 gives 100 + 110 =
        // 210 px. The drawn box is 45 dp narrower than this, which leaves 10 dp around the text.
        float textWidth = mTextPaint.measureText(distanceString) + SizeUtils.dp2px(30) + SizeUtils.dp2px(15) + SizeUtils.dp2px(5) + SizeUtils.dp2px(5);
        // At 5 cm or more, the label and arrows follow the guide line. Below that, a green circle
        // and a label centred above the target are drawn instead; a NaN distance also takes that
        // path.
        if (calculateDistance >= 0.05) {
            mTextPaint.setColor(0xFFF6F6F6);
            canvas.rotate((float) azimuth, cx1, cy1);
            // With the canvas turned by azimuth and then 90 degrees about (cx1, cy1), local x
            // offsets of -lintStrDistance from cx1 land on the target end of the line, so the
            // label sits along the line, starting 15 dp from the target.
            if (lintStrDistance > textWidth) {
                canvas.save();
                canvas.rotate(90, cx1, cy1);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x800186FC);
                // 设置圆角矩形背景
                if (DataSourceGlobalUtil.isShowARTargetDistance()) {
                    canvas.drawRoundRect(new RectF(cx1 - (float) lintStrDistance + SizeUtils.dp2px(15), cy1 - 30, cx1 - (float) lintStrDistance + textWidth - SizeUtils.dp2px(10), cy1 + 30), 20, 20, paint);
                    // 绘制距离文本
                    canvas.drawText(distanceString, cx1 - (float) lintStrDistance + SizeUtils.dp2px(20), cy1 + 15, mTextPaint);
                }
                canvas.restore();
            } else {
                // When the label is longer than the line, the azimuth turn is undone and the label
                // is drawn level beside the target. It goes to the right of cx when the target is
                // left of or level with cx1, otherwise to the left. Both boxes are textWidth - 45
                // dp wide.
                canvas.save();
                canvas.rotate((float) -azimuth, cx1, cy1);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x800186FC);
                if (cx <= cx1) {
                    if (DataSourceGlobalUtil.isShowARTargetDistance()) {
                        canvas.drawRoundRect(new RectF(cx + SizeUtils.dp2px(25), cy - SizeUtils.dp2px(10), cx + textWidth - SizeUtils.dp2px(20), cy + SizeUtils.dp2px(10)), 20, 20, paint);
                        // 绘制距离文本
                        canvas.drawText(distanceString, cx + SizeUtils.dp2px(30), cy + SizeUtils.dp2px(5), mTextPaint);
                    }
                } else {
                    if (DataSourceGlobalUtil.isShowARTargetDistance()) {
                        canvas.drawRoundRect(new RectF(cx - SizeUtils.dp2px(25) - textWidth + SizeUtils.dp2px(45), cy - SizeUtils.dp2px(10), cx - SizeUtils.dp2px(25), cy + SizeUtils.dp2px(10)), 20, 20, paint);
                        // 绘制距离文本
                        canvas.drawText(distanceString, cx - SizeUtils.dp2px(30) - textWidth + SizeUtils.dp2px(55), cy + SizeUtils.dp2px(5), mTextPaint);
                    }
                }
                canvas.restore();
            }
            // 绘制箭头
            int arrowCount = SizeUtils.px2dp((float) (lintStrDistance - textWidth + SizeUtils.dp2px(45))) / 60;
            int maxCount = Math.min(arrowCount, 3);
            for (int i = 0; i < maxCount; i++) {
                // Arrows are drawn in the azimuth-rotated frame, where local up points from cx1
                // toward the target.
                drawArrow(canvas, cx1, cy1, i);
            }
        } else {
            // Semi-transparent green disc of radius 30 dp marks the target once within 5 cm.
            paint.setColor(0x6A00FF00);
            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            canvas.drawCircle(cx, cy, SizeUtils.dp2px(30), paint);

            paint.setStyle(Paint.Style.FILL);
            paint.setAntiAlias(true);
            paint.setColor(0x800186FC);
            canvas.save();
            mTextPaint.setColor(0xFFF6F6F6);
            if (DataSourceGlobalUtil.isShowARTargetDistance()) {
                // Box spans 55 dp to 35 dp above the target, centred on cx, and is textWidth - 45
                // dp wide; the text starts 5 dp inside its left edge.
                canvas.drawRoundRect(new RectF(cx - (textWidth - SizeUtils.dp2px(45)) / 2, cy - SizeUtils.dp2px(55), cx + (textWidth - SizeUtils.dp2px(45)) / 2, cy - SizeUtils.dp2px(35)), 20, 20, paint);
                // 绘制距离文本
                canvas.drawText(distanceString, cx - ((textWidth - SizeUtils.dp2px(45)) / 2 - SizeUtils.dp2px(5)), cy - SizeUtils.dp2px(39), mTextPaint);
            }
            canvas.restore();
        }
        canvas.restore();
        // Resetting to blue keeps the bottom panel text blue, because the misalignment hint leaves
        // the text paint red at the end of a frame.
        mTextPaint.setColor(Color.BLUE);

        if (isDrawTarget) {
            // Icon scale by distance: full size above 0.5 m, calculateDistance + 0.5 between 0.05
            // and 0.5 m (0.3 m gives 0.8, 0.05 m gives 0.55), and half size below 0.05 m or for
            // NaN. The scale is continuous at 0.5 m.
            if (calculateDistance > .5d) {
                canvas.drawBitmap(mTargetBitmap, cx - mTargetBitmap.getWidth() / 2, cy - mTargetBitmap.getHeight() / 2, new Paint());
            } else if (calculateDistance <= .5d && calculateDistance >= .05d) {
                // 创建缩放后的bitmap
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale((float) (calculateDistance + .5), (float) (calculateDistance + .5));
                Bitmap scaledTargetBitmap = Bitmap.createBitmap(mTargetBitmap, 0, 0, mTargetBitmap.getWidth(), mTargetBitmap.getHeight(), scaleMatrix, true);
                // 绘制缩放后的bitmap
                canvas.drawBitmap(scaledTargetBitmap, cx - scaledTargetBitmap.getWidth() / 2, cy - scaledTargetBitmap.getHeight() / 2, new Paint());
            } else {
                Matrix scaleMatrix = new Matrix();
                scaleMatrix.postScale(.5f, .5f);
                Bitmap scaledTargetBitmap = Bitmap.createBitmap(mTargetBitmap, 0, 0, mTargetBitmap.getWidth(), mTargetBitmap.getHeight(), scaleMatrix, true);
                // 绘制缩放后的bitmap
                canvas.drawBitmap(scaledTargetBitmap, cx - scaledTargetBitmap.getWidth() / 2, cy - scaledTargetBitmap.getHeight() / 2, new Paint());
            }
        }

        if (isBottomCamera) {
            // The position icon is centred horizontally on cx1 with its top edge at cy1.
            canvas.drawBitmap(mCurrentPositionBitmap, cx1 - mCurrentPositionBitmap.getWidth() / 2, cy1, new Paint());
        }

        // Without a stake result the frame ends here, so neither the bottom panel nor the
        // misalignment hint is drawn.
        if (stakeResult == null) return;
        String detalName = String.format(context.getString(R.string.visual_loft_target_and_distance),
                splitName(stakeResult.getName()), stakeResult.getDistance());

        // A zero offset counts as north or east.
        boolean isGtZero = stakeResult.getDetalN() >= 0;
        boolean isEastGtZero = stakeResult.getDetalE() >= 0;
        String directionFormat = "";
        directionFormat += isGtZero ? context.getString(R.string.visual_loft_actual_distance_n) + " " :
                context.getString(R.string.visual_loft_actual_distance_s) + " ";
        directionFormat += isEastGtZero ? context.getString(R.string.visual_loft_actual_distance_e) + " " :
                context.getString(R.string.visual_loft_actual_distance_w) + " ";
        // The two format arguments are passed N first, then E, which is the order the two
        // direction strings are appended to directionFormat.
        String detalNE = String.format(directionFormat, stakeResult.getDetalN(),
                stakeResult.getDetalE());

        // A positive height difference selects the fill label and anything else, zero included,
        // selects dig; the magnitude is shown with three decimals.
        detalNE += " " + String.format(" %s:%.3fm",
                stakeResult.getDetalH() > 0 ? context.getString(R.string.stake_info_go_fill)
                        : getContext().getString(R.string.stake_info_go_dig),
                Math.abs(stakeResult.getDetalH()));

        // The panel takes the wider of the two lines so both can start at the same left edge.
        float calcTextWidth = Math.max(mTextPaint.measureText(detalName), mTextPaint.measureText(detalNE));

        paint.setColor(-com.south.survx.R.id.linearLayout_Average_Interval);
        paint.setStyle(Paint.Style.FILL);
        if (DataSourceGlobalUtil.isShowARBottomTips()) {
            // Fixed pixel layout: box from y 170 to 300 with 10 px side padding, and text
            // baselines at 220 and 280.
            canvas.drawRoundRect((widthPixels - calcTextWidth) / 2 - 10, 170, (widthPixels + calcTextWidth) / 2 + 10, 300, 20, 20, paint);
            // 绘制距离文本
            canvas.drawText(detalName, (widthPixels - calcTextWidth) / 2, 220, mTextPaint);
            canvas.drawText(detalNE, (widthPixels - calcTextWidth) / 2, 280, mTextPaint);
        }
        // The hint box spans 78 dp to 48 dp above the bottom edge, centred horizontally, and
        // reuses the panel's fill colour.
        if (isMisaligned && DataSourceGlobalUtil.isShowARMisaligned()) {
            String msg = context.getString(R.string.keep_degree_for_device);
            calcTextWidth = mTextPaint.measureText(msg);
            canvas.drawRoundRect((widthPixels - calcTextWidth) / 2 - 10, heightPixels - SizeUtils.dp2px(78), (widthPixels + calcTextWidth) / 2 + 10, heightPixels - SizeUtils.dp2px(48), 20, 20, paint);
            mTextPaint.setColor(Color.RED);
            canvas.drawText(msg, (widthPixels - calcTextWidth) / 2, heightPixels - SizeUtils.dp2px(56), mTextPaint);
        }
    }

    /**
     * Names of 11 or more characters become their first 10 plus "..."; for example, a 12-character
     * name becomes 13 characters, and a 10-character name is unchanged. A null name throws inside
     * drawTarget, and run catches and prints it.
     */
    private String splitName(String distance) {
        if (distance.length() >= 11) {
            return new StringBuilder(distance.substring(0, 10)).append("...").toString();
        } else return distance;
    }

    public void setCx1(float cx1) {
        this.cx1 = cx1;
    }

    public void setCy1(float cy1) {
        this.cy1 = cy1;
    }

    public void setCx(float cx) {
        this.cx = cx;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public void setDrawTarget(boolean drawTarget) {
        isDrawTarget = drawTarget;
    }

    public void setLintStrDistance(double lintStrDistance) {
        this.lintStrDistance = lintStrDistance;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    private boolean hasDraw;

    @Override
    public void run() {
        while (isDraw) {
            // A null canvas means the surface is not ready, so the loop waits one 70 ms period and
            // tries again.
            Canvas canvas = mSurfaceHolder.lockCanvas(null);
            if (null == canvas) {
                // 如果canvas为空，不绘制图形并且休眠一段时间
                SystemClock.sleep(70);
                continue;
            }
            try {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); // 清除背景颜色
                drawTarget(canvas);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    mSurfaceHolder.unlockCanvasAndPost(canvas);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The fixed sleep after every frame caps drawing at roughly 14 frames per second.
            SystemClock.sleep(70);
        }
    }

    public void setCalculateDistance(double calculateDistance) {
        this.calculateDistance = calculateDistance;
    }

    public double getSlopeAngle() {
        return slopeAngle;
    }

    public void setSlopeAngle(double slopeAngle) {
        this.slopeAngle = slopeAngle;
    }

    public void setOverTop(boolean overTop) {
        isOverTop = overTop;
    }

    public boolean isOverTop() {
        return isOverTop;
    }

    public void setBottomCamera(boolean bottomCamera) {
        isBottomCamera = bottomCamera;
    }

    /**
     * The array is kept by reference and read by the draw thread, so later changes by the caller
     * show up in later frames.
     */
    public void setLineDrawPointTemps(float[] pointTemp) {
        lineDrawPointTemps = pointTemp;
    }

    public void setCadDrawPointTemps(float[] pointTemps) {
        cadDrawPointTemps = pointTemps;
    }

    public void setOverMileage(boolean overMileage) {
        isOverMileage = overMileage;
    }

    public void setLineStartCx(float lineStartCx) {
        this.lineStartCx = lineStartCx;
    }

    public void setLineStartCy(float lineStartCy) {
        this.lineStartCy = lineStartCy;
    }

    public void setLineEndCx(float lineEndCx) {
        this.lineEndCx = lineEndCx;
    }

    public void setLineEndCy(float lineEndCy) {
        this.lineEndCy = lineEndCy;
    }

    /**
     * Each arrow is a white chevron with a slightly smaller blue chevron drawn on top, leaving a
     * white outline. Its tip sits 48 dp above the pivot, its wings at 12 dp and its notch at 36
     * dp. step moves each further arrow up by 40 dp. CornerPathEffect rounds the corners. The
     * shared path field is reset before each shape.
     */
    private void drawArrow(Canvas canvas, float cx1, float cy1, int count) {
        // 中间画箭头
        // 顶部箭头
        int step = count * SizeUtils.dp2px(40);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(2);                  //描边宽度
        paint.setAntiAlias(true);               //抗锯齿
        paint.setColor(0xFFF6F6F6);
        paint.setPathEffect(new CornerPathEffect(4));
        path.reset();
        path.moveTo(cx1, cy1 - SizeUtils.dp2px(48) - step);
        path.lineTo(cx1 - SizeUtils.dp2px(36), cy1 - SizeUtils.dp2px(12) - step);
        path.lineTo(cx1 - SizeUtils.dp2px(24), cy1 - SizeUtils.dp2px(12) - step);
        path.lineTo(cx1, cy1 - SizeUtils.dp2px(12 + 24) - step);
        path.lineTo(cx1 + SizeUtils.dp2px(24), cy1 - SizeUtils.dp2px(12) - step);
        path.lineTo(cx1 + SizeUtils.dp2px(24 + 12), cy1 - SizeUtils.dp2px(12) - step);
        path.close();
        canvas.drawPath(path, paint);
        path.reset();
        path.moveTo(cx1, cy1 - SizeUtils.dp2px(46.5f) - step);
        path.lineTo(cx1 - SizeUtils.dp2px(33.5f), cy1 - SizeUtils.dp2px(13.5f) - step);
        path.lineTo(cx1 - SizeUtils.dp2px(24.5f), cy1 - SizeUtils.dp2px(13.5f) - step);
        path.lineTo(cx1, cy1 - SizeUtils.dp2px(12 + 25.5f) - step);
        path.lineTo(cx1 + SizeUtils.dp2px(24.5f), cy1 - SizeUtils.dp2px(13.5f) - step);
        path.lineTo(cx1 + SizeUtils.dp2px(33.5f), cy1 - SizeUtils.dp2px(13.5f) - step);
        path.close();
        paint.setColor(0xFF0186FC);
        canvas.drawPath(path, paint);
    }

    public void setMisaligned(boolean misaligned) {
        isMisaligned = misaligned;
    }

    /**
     * Read by the draw thread on every frame; setting null hides the bottom panel and the
     * misalignment hint.
     */
    public void setStakeResult(tagStakeResult result) {
        this.stakeResult = result;
    }
}
