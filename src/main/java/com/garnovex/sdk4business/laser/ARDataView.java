/*
 * Draws an AR staking overlay on top of a camera view from values that callers push in through
 * setters. Callers supply screen coordinates, distances, an azimuth, flat point arrays and result
 * objects; the setters only store them and never invalidate, so requesting a redraw is up to the
 * caller. onDraw reads these fields and, depending on the global work mode, draws one of two
 * things. In laser survey it draws a readout box. Otherwise it draws staking guidance: a dashed
 * guide line, chevrons, a distance label, a scaled target bitmap and bottom tips. onMeasure
 * records the view size that centres the bottom boxes.
 */
package com.garnovex.sdk4business.laser;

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
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.garnovex.curvelib.tagStakeResult;
import com.garnovex.sdk4business.util.DataSourceGlobalUtil;
import com.garnovex.test.R;

public class ARDataView extends View {

    private Path path;


    private TextPaint mTextPaint;

    private LaserArResult target;

    private boolean isMisaligned;
    private Bitmap mTargetBitmap = null;



    private float cx1 = 0.f;// 提示箭头
    private float cy1 = 0.f;
    private float cx = 0.f;// 靶点
    private float cy = 0.f;

    /**
     * Endpoints of the staked line, used only in LineStake mode to draw the red over-mileage
     * segment from one end to the target.
     */
    private float lineStartCx = 0.f;
    private float lineStartCy = 0.f;

    private float lineEndCx = 0.f;
    private float lineEndCy = 0.f;


    /**
     * Set in onMeasure and used to centre the info boxes horizontally and anchor them to the
     * bottom; they are zero until the first measure pass.
     */
    int widthPixels;
    int heightPixels;
    private double slopeAngle;
    private Bitmap mCurrentPositionBitmap = null;
    private boolean isOverMileage, isOverTop;
    boolean isDrawTarget = true;
    /**
     * Flat arrays handed to Canvas.drawLines, so each segment takes four floats (x0, y0, x1, y1).
     */
    private float[] cadDrawPointTemps;
    private float[] lineDrawPointTemps;
    private tagStakeResult stakeResult;
    /**
     * Screen length of the guide line. It is compared with the label width to choose where the
     * label goes and how many chevrons fit.
     */
    double lintStrDistance = 0;
    /**
     * Angle in degrees passed to Canvas.rotate around the arrow anchor (cx1, cy1).
     */
    double azimuth = 0;
    /**
     * Distance to the target in metres, printed as "%.3fm". Its thresholds of 0.05 and 0.5 switch
     * between the arrow and arrived displays and pick the bitmap scale.
     */
    double calculateDistance;

    private boolean hasDraw;//是否已经绘制过

    private Context context = null;

    /**
     * Draws one chevron pointing up in the current canvas frame, so the caller's rotation aims it.
     * The height argument is the chevron index and shifts it up by 40dp per step: index 2 puts the
     * tip at cy - 48dp - 80dp. It reuses the shared path field, resetting it before each shape.
     */
    private void drawArrow(Canvas canvas, float cx, float cy, int height) {
        final int deltaHeight = height * SizeUtils.dp2px(40);
        Paint markPaint = new Paint();
        markPaint.setStyle(Paint.Style.FILL);
        markPaint.setStrokeWidth(2.f);
        markPaint.setAntiAlias(true);
        markPaint.setColor(0xFFF6F6F6);
        markPaint.setPathEffect(new CornerPathEffect(4));
        path.reset();

        path.moveTo(cx, cy - SizeUtils.dp2px(48) - deltaHeight);
        path.lineTo(cx - SizeUtils.dp2px(36), cy - SizeUtils.dp2px(12) - deltaHeight);
        path.lineTo(cx - SizeUtils.dp2px(24), cy - SizeUtils.dp2px(12) - deltaHeight);
        path.lineTo(cx, cy - SizeUtils.dp2px(36) - deltaHeight);
        path.lineTo(cx + SizeUtils.dp2px(24), cy - SizeUtils.dp2px(12) - deltaHeight);
        path.lineTo(cx + SizeUtils.dp2px(36), cy - SizeUtils.dp2px(12) - deltaHeight);
        path.close();
        canvas.drawPath(path, markPaint);

        // The second, slightly inset blue chevron is drawn over the light one, leaving a light rim
        // about 1.5dp wide.
        path.reset();
        path.moveTo(cx, cy - SizeUtils.dp2px(46.5f) - deltaHeight);
        path.lineTo(cx - SizeUtils.dp2px(33.5f), cy - SizeUtils.dp2px(13.5f) - deltaHeight);
        path.lineTo(cx - SizeUtils.dp2px(24.5f), cy - SizeUtils.dp2px(13.5f) - deltaHeight);
        path.lineTo(cx, cy - SizeUtils.dp2px(37.5f) - deltaHeight);
        path.lineTo(cx + SizeUtils.dp2px(24.5f), cy - SizeUtils.dp2px(13.5f) - deltaHeight);
        path.lineTo(cx + SizeUtils.dp2px(33.5f), cy - SizeUtils.dp2px(13.5f) - deltaHeight);

        path.close();
        markPaint.setColor(0xFF0186FC);
        canvas.drawPath(path, markPaint);
    }

    private void drawTarget(Canvas canvas) {

        // Laser survey mode shows only the distance, height, north and east readout; every staking
        // graphic below is skipped.
        if (target != null && DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LaserSurvey) {

            mTextPaint.setColor(Color.BLUE);
            String strInfo1 = String.format(context.getString(R.string.visual_loft_distance_and_h) + " ", target.distance, target.high);
            String strInfo2 = String.format(context.getString(R.string.visual_loft_actual_distance_n) + " ", target.north);
            strInfo2 = strInfo2 + " " + String.format(context.getString(R.string.visual_loft_actual_distance_e) + " ", target.east);

            float text1Measurement = mTextPaint.measureText(strInfo1);
            float text2Measurement = mTextPaint.measureText(strInfo2);

            float strMaxLength = Math.max(text1Measurement, text2Measurement);
            paint.setColor(-com.south.survx.R.id.linearLayout_Average_Interval);
            paint.setStyle(Paint.Style.FILL);
            // Box runs from 170px to 40px above the bottom edge and is 10px wider than the longest
            // line on each side, so both text lines sit inside it.
            canvas.drawRoundRect((widthPixels - strMaxLength) / 2 - 10, heightPixels - 170, (widthPixels + strMaxLength) / 2 + 10, heightPixels - 40, 20, 20, paint);
            canvas.drawText(strInfo1, (widthPixels - strMaxLength) / 2, heightPixels - 120, mTextPaint);
            canvas.drawText(strInfo2, (widthPixels - strMaxLength) / 2, heightPixels - 50, mTextPaint);
        } else {
            if (stakeResult == null)
                return;
            // paint still carries the 10/10 dash effect from init, so this guide line from the
            // target (cx, cy) to the arrow anchor is dashed and 10px wide.
            paint.setStrokeWidth(10);
            paint.setColor(0xFF0186FC);
            paint.setStyle(Paint.Style.STROKE);
            Path path = new Path();
            path.moveTo(cx, cy);
            path.lineTo(cx1, cy1);
            canvas.drawPath(path, paint);

            if (DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake) {
                // isOverTop chooses which end of the line the red segment starts from: the start
                // point when true, the end point when false. The segment always ends at the
                // target.
                if (isOverMileage) {
                    paint.setColor(0xFFFF0000);//将线段变为红色
                    if (isOverTop) {
                        Path lineRedPath = new Path();
                        lineRedPath.moveTo(lineStartCx, lineStartCy);
                        lineRedPath.lineTo(cx, cy);
                        canvas.drawPath(lineRedPath, paint);
                    } else {
                        Path lineRedPath = new Path();
                        lineRedPath.moveTo(lineEndCx, lineEndCy);
                        lineRedPath.lineTo(cx, cy);
                        canvas.drawPath(lineRedPath, paint);
                    }
                }
            }

            paint.setColor(0xFF0186FC);

            float[] points = this.lineDrawPointTemps;
            if (points != null && points.length != 0 && DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.LineStake) {
                // linePaint is a solid red 10px stroke. LineStake draws lineDrawPointTemps and
                // CadStake draws cadDrawPointTemps; other modes draw neither.
                canvas.drawLines(points, linePaint);
            }
            float[] cadPoints = this.cadDrawPointTemps;
            if (cadPoints != null && cadPoints.length != 0 && DataSourceGlobalUtil.workMode == DataSourceGlobalUtil.WorkModeEnum.CadStake) {
                canvas.drawLines(cadPoints, linePaint);
            }
            // Outer save, matched by the restore after the distance label and arrows, so the
            // azimuth rotation applied below doesn't reach the target bitmap or the text boxes.
            canvas.save();

            String distance = String.format("%.3fm", (calculateDistance));
            float nameLength = mTextPaint.measureText(distance);
            // Label width is the text width plus 55dp of padding (30 + 15 + 5 + 5), and the
            // placement and arrow count below use this padded value.
            float strLength = nameLength + SizeUtils.dp2px(30) + SizeUtils.dp2px(15) + SizeUtils.dp2px(5) + SizeUtils.dp2px(5);
            // At 0.05m or more the view shows direction; below that it shows the arrived state
            // with a green circle.
            if (calculateDistance >= 0.05) {
                mTextPaint.setColor(0xFFF6F6F6);
                canvas.rotate((float) azimuth, cx1, cy1);//旋转到箭头指向
                // When the guide line is longer than the label, the label is turned a further 90
                // degrees and laid along the line, starting lintStrDistance back from the anchor.
                if (lintStrDistance > strLength) {
                    canvas.save();
                    //箭头区域指向
                    canvas.rotate(90, cx1, cy1);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0x800186FC);
                    canvas.drawRoundRect(new RectF(cx1 - (float) lintStrDistance + SizeUtils.dp2px(15), cy1 - 30, cx1 - (float) lintStrDistance + strLength - SizeUtils.dp2px(10), cy1 + 30), 20, 20, paint);
                    //箭头区域里程文字显示
                    canvas.drawText(distance, cx1 - (float) lintStrDistance + SizeUtils.dp2px(20), cy1 + 15, mTextPaint);
                    canvas.restore();
                } else {
                    canvas.save();
                    // Undoes the azimuth rotation so the short-line label stays upright beside the
                    // target. It goes on the right when the target is left of or level with the
                    // anchor, and on the left otherwise.
                    canvas.rotate(-(float) azimuth, cx1, cy1);
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(0x800186FC);
                    if (cx <= cx1) {
                        canvas.drawRoundRect(new RectF(cx + SizeUtils.dp2px(25), cy - SizeUtils.dp2px(10), cx + strLength - SizeUtils.dp2px(20), cy + SizeUtils.dp2px(10)), 20, 20, paint);
                        canvas.drawText(distance, cx + SizeUtils.dp2px(30), cy + SizeUtils.dp2px(5), mTextPaint);
                    } else {
                        // Left edge works out to cx - 25dp - (strLength - 45dp), so the box spans
                        // the text width plus 10dp and ends 25dp left of the target.
                        canvas.drawRoundRect(new RectF(cx - SizeUtils.dp2px(25) - strLength + SizeUtils.dp2px(45), cy - SizeUtils.dp2px(10), cx - SizeUtils.dp2px(25), cy + SizeUtils.dp2px(10)), 20, 20, paint);
                        canvas.drawText(distance, cx - SizeUtils.dp2px(30) - strLength + SizeUtils.dp2px(55), cy + SizeUtils.dp2px(5), mTextPaint);
                    }
                    canvas.restore();
                }
                //判断箭头个数并显示箭头
                int arrowNumber = SizeUtils.px2dp((float) (lintStrDistance - strLength + SizeUtils.dp2px(45))) / 60;
                arrowNumber = Math.min(arrowNumber, 3);
                for (int i = 0; i < arrowNumber; i++) {
                    drawArrow(canvas, cx1, cy1, i);
                }
            } else {
                paint.setColor(0x6A00FF00);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                // Translucent green circle of radius 30dp marks the target as reached, with the
                // distance label centred in a box 35 to 55dp above it.
                canvas.drawCircle(cx, cy, SizeUtils.dp2px(30), paint);
                paint.setStyle(Paint.Style.FILL);
                paint.setAntiAlias(true);
                paint.setColor(0x800186FC);

                canvas.save();
                canvas.rotate(-(float) azimuth, cx1, cy1);
                mTextPaint.setColor(0xFFF6F6F6);
                canvas.drawRoundRect(new RectF(cx - (strLength - SizeUtils.dp2px(45)) / 2.0f, cy - SizeUtils.dp2px(55), cx + (strLength - SizeUtils.dp2px(45)) / 2.0f, cy - SizeUtils.dp2px(35)), 20, 20, paint);
                canvas.drawText(distance, cx - (((strLength - SizeUtils.dp2px(45)) / 2.0f) - SizeUtils.dp2px(5)), cy - SizeUtils.dp2px(39), mTextPaint);
                canvas.restore();
            }
            canvas.restore();


            mTextPaint.setColor(Color.BLUE);
            // Target bitmap is centred on (cx, cy). Above 0.5m it is drawn at full size. From 0.05
            // to 0.5m the scale is distance + 0.5, so 0.3m gives 0.8. Below 0.05m the scale is
            // fixed at 0.5. The scaled cases create a new bitmap on every frame.
            if (isDrawTarget) {
                if (calculateDistance > 0.5) {

                    canvas.drawBitmap(mTargetBitmap, cx - mTargetBitmap.getWidth() / 2, cy - mTargetBitmap.getHeight() / 2, new Paint());

                } else if (calculateDistance <= 0.5 && calculateDistance >= 0.05) {
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) (calculateDistance + 0.5), (float) (calculateDistance + 0.5));
                    Bitmap resizedBitmap = Bitmap.createBitmap(mTargetBitmap, 0, 0, mTargetBitmap.getWidth(), mTargetBitmap.getHeight(), matrix, true);
                    canvas.drawBitmap(resizedBitmap, cx - resizedBitmap.getWidth() / 2, cy - resizedBitmap.getHeight() / 2, new Paint());
                } else {
                    Matrix matrix = new Matrix();
                    matrix.postScale((float) (0.5), (float) (0.5));
                    Bitmap resizedBitmap = Bitmap.createBitmap(mTargetBitmap, 0, 0, mTargetBitmap.getWidth(), mTargetBitmap.getHeight(), matrix, true);
                    canvas.drawBitmap(resizedBitmap, cx - resizedBitmap.getWidth() / 2, cy - resizedBitmap.getHeight() / 2, new Paint());
                }
            }

            if (stakeResult == null)
                return;

            // Point name is cut to 10 characters by splitName before being formatted together with
            // the distance.
            String strInfo1 = String.format(context.getString(R.string.visual_loft_target_and_distance), splitName(stakeResult.getName()), stakeResult.getDistance());
            // The signs of the north and east deltas pick the N or S and E or W format strings.
            // Both are concatenated into one template that is then formatted with the northing
            // first and the easting second.
            boolean isNorthUp = stakeResult.getDetalN() >= 0;
            boolean isEastUp = stakeResult.getDetalE() >= 0;
            String strTempInfo = "";
            strTempInfo = strTempInfo + (isNorthUp ? context.getString(R.string.visual_loft_actual_distance_n) : context.getString(R.string.visual_loft_actual_distance_s)) + " ";
            strTempInfo = strTempInfo + (isEastUp ? context.getString(R.string.visual_loft_actual_distance_e) : context.getString(R.string.visual_loft_actual_distance_w)) + " ";
            String strInfo2 = String.format(strTempInfo, stakeResult.getDetalN(), stakeResult.getDetalE());
            // A positive height delta selects the fill label and anything else, zero included,
            // selects dig. The value is printed as a magnitude.
            strInfo2 = strInfo2 + " " + String.format(" %s:%.3fm", (stakeResult.getDetalH() > 0 ? context.getString(R.string.stake_info_go_fill) : getContext().getString(R.string.stake_info_go_dig)), Math.abs(stakeResult.getDetalH()));

            float text1Measurement = mTextPaint.measureText(strInfo1);
            float text2Measurement = mTextPaint.measureText(strInfo2);

            float strMaxLength = Math.max(text1Measurement, text2Measurement);
            paint.setColor(-com.south.survx.R.id.linearLayout_Average_Interval);
            paint.setStyle(Paint.Style.FILL);
            // Bottom info box is drawn only when the global bottom-tips switch is on; the strings
            // are still built and measured either way.
            if (DataSourceGlobalUtil.isShowARBottomTips()) {
                canvas.drawRoundRect((widthPixels - strMaxLength) / 2 - 10, heightPixels - 170, (widthPixels + strMaxLength) / 2 + 10, heightPixels - 40, 20, 20, paint);
                canvas.drawText(strInfo1, (widthPixels - strMaxLength) / 2, heightPixels - 120, mTextPaint);
                canvas.drawText(strInfo2, (widthPixels - strMaxLength) / 2, heightPixels - 50, mTextPaint);
            }

            if (isMisaligned && DataSourceGlobalUtil.isShowARMisaligned()) {
                String tempInformName = context.getString(R.string.keep_degree_for_device);
                float tempShowInformName = mTextPaint.measureText(tempInformName);
                // Warning box sits between 48dp and 78dp from the top. The text colour is left red
                // here, and the next frame sets a colour again before drawing any text.
                canvas.drawRoundRect((widthPixels - tempShowInformName) / 2 - 10, SizeUtils.dp2px(48), (widthPixels + tempShowInformName) / 2 + 10, SizeUtils.dp2px(78), 20, 20, paint);
                mTextPaint.setColor(0xFFFF0000);
                canvas.drawText(tempInformName, (widthPixels - tempShowInformName) / 2, SizeUtils.dp2px(70), mTextPaint);
            }

        }

    }


    /**
     * Creates the paints and path once and decodes both bitmaps once. drawTarget changes the
     * colour, style and width of paint in many places, so those settings carry over from one frame
     * to the next.
     */
    private void init(final Context context) {

        this.context = context;
        path = new Path();
        paint = new Paint();
        linePaint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2.f);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);

        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(10.f);
        linePaint.setColor(Color.RED);
        linePaint.setStyle(Paint.Style.STROKE);
        //画虚线
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{10, 10}, 1);
        paint.setPathEffect(dashPathEffect);

        mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        mTextPaint.setColor(Color.BLUE);
        mTextPaint.setStrokeWidth(4);
        mTextPaint.setTextSize(pxFromDp(context, 18));


        mTargetBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_camera_target);
        mCurrentPositionBitmap = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.ic_camera_current);
    }

    private Paint paint, linePaint;


    /**
     * Converts dp to pixels with the display density, so 18dp at density 3 gives 54px. The text
     * size uses it.
     */
    static public float pxFromDp(final Context context, final float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // All drawing goes through drawTarget using whatever the setters last stored.
        drawTarget(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);


        // Stores the measured size so the boxes drawn in drawTarget stay centred and
        // bottom-aligned after any resize.
        heightPixels = getMeasuredHeight();
        widthPixels = getMeasuredWidth();
    }

    public boolean isOverTop() {
        return isOverTop;
    }

    public double getSlopeAngle() {
        return slopeAngle;
    }

    /**
     * Names of 11 or more characters are cut to the first 10 plus "...", so "STAKE-POINT-01"
     * becomes "STAKE-POIN...". Names of 10 characters or fewer are returned unchanged.
     */
    private String splitName(String data) {
        String strResult;
        if (data.length() >= 11) {
            StringBuilder sb = new StringBuilder(data.substring(0, 10));
            sb.append("...");
            strResult = sb.toString();
        } else {
            strResult = data;
        }
        return strResult;
    }

    public LaserArResult getTarget() {
        return target;
    }

    public void setAzimuth(double azimuth) {
        this.azimuth = azimuth;
    }

    public void setCadDrawPointTemps(float[] cadDrawPointTemps) {
        this.cadDrawPointTemps = cadDrawPointTemps;
    }

    public void setCalculateDistance(double calculateDistance) {
        this.calculateDistance = calculateDistance;
    }

    /**
     * cx and cy place the target; cx1 and cy1 place the arrow anchor that the rotations and
     * chevrons pivot on.
     */
    public void setCx(float cx) {
        this.cx = cx;
    }

    public void setCx1(float cx1) {
        this.cx1 = cx1;
    }

    public void setCy(float cy) {
        this.cy = cy;
    }

    public void setCy1(float cy1) {
        this.cy1 = cy1;
    }

    public void setDrawTarget(boolean drawTarget) {
        isDrawTarget = drawTarget;
    }

    public void setLineDrawPointTemps(float[] lineDrawPointTemps) {
        this.lineDrawPointTemps = lineDrawPointTemps;
    }

    public void setLineEndCx(float lineEndCx) {
        this.lineEndCx = lineEndCx;
    }

    public void setLineEndCy(float lineEndCy) {
        this.lineEndCy = lineEndCy;
    }

    public void setLineStartCx(float lineStartCx) {
        this.lineStartCx = lineStartCx;
    }

    public void setLineStartCy(float lineStartCy) {
        this.lineStartCy = lineStartCy;
    }

    public void setLintStrDistance(double lintStrDistance) {
        this.lintStrDistance = lintStrDistance;
    }

    public void setMisaligned(boolean misaligned) {
        isMisaligned = misaligned;
    }

    public void setOverMileage(boolean overMileage) {
        isOverMileage = overMileage;
    }

    public void setOverTop(boolean overTop) {
        isOverTop = overTop;
    }

    public void setSlopeAngle(double slopeAngle) {
        this.slopeAngle = slopeAngle;
    }

    public void setStakeResult(tagStakeResult stakeResult) {
        this.stakeResult = stakeResult;
    }

    public void setTarget(LaserArResult target) {
        this.target = target;
    }

    /**
     * Each of the four constructors passes to the matching View constructor and then runs init, so
     * paints and bitmaps exist however the view is created.
     */
    public ARDataView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public ARDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ARDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public ARDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }
}
