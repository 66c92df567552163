/*
 * Draws an image into the view and overlays total-station guidance on top of it. drawImage first
 * picks a bitmap window (sourceRect) and where it lands on the canvas (viewRect) from the fit
 * mode, zoom, rotation and a pan offset set through setPointOffset; any pan the window cannot
 * absorb moves the crosshair instead. When the device's visual mode is 1 it projects stakeout or
 * survey points into the picture through VisualCalculate, draws a compass needle in stakeout-point
 * mode, and draws a crosshair with left/right and up/down arrow cues toward the current stakeout
 * target. The index passed to setPointOffset chooses which layers run, and setFallbackSize lets
 * the overlays draw at a given size while no bitmap is set.
 */
package com.melvilor.survey.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.south.survx.R;
import com.txkj.visualcalculate.VisualCalculate;
import com.melvilor.base.AppContext;
import com.melvilor.base.NumberParser;
import com.melvilor.base.widget.ImageBitmapView;
import com.melvilor.device.command.DeviceCommand;
import com.melvilor.device.location.SurveyLocator;
import com.melvilor.project.data.ProjectDataSet;
import com.melvilor.software.setting.SurveyMath;
import com.melvilor.software.setting.TargetSetting;
import com.melvilor.survey.SurveyNameManager;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.stakeout.StakeoutManager;

import survey.intersection.AntennaType;
import lib.survey.point.StakeoutPoint;
import lib.survey.data.SurveyPoint;

import java.util.ArrayList;

public class TpsImageBitmapView extends ImageBitmapView{
    /**
     * Mode selector set by setPointOffset: any value up to 1 draws nearby survey points in visual
     * mode, 0 or above also draws the crosshair, and above 1 switches to stakeout target
     * projection, the compass and the direction cues.
     */
    private int selectedIndex;
    /**
     * Pan offset in bitmap pixels; drawImage moves the source window by as much of it as the zoom
     * allows and shifts the crosshair by the rest.
     */
    private float offsetX;
    private float offsetY;

    /**
     * Size reported by getImageWidth/getImageHeight while no bitmap is set; if either is 0 or less
     * and there is no bitmap, drawImage draws nothing.
     */
    private int fallbackWidth;
    private int fallbackHeight;
    /**
     * Arrow icon decoded on first use in drawImage and reused on every later frame.
     */
    private Bitmap arrowBitmap;

    public TpsImageBitmapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // -1 means no crosshair until setPointOffset supplies an index.
        selectedIndex = -1;
        offsetX = 0.0f;
        offsetY = 0.0f;
        fallbackWidth = 0;
        fallbackHeight = 0;
        arrowBitmap = null;
    }

    /**
     * Each frame computes the bitmap window and its canvas rectangle, draws the bitmap rotated
     * about the clip center, then draws point overlays, the compass and the crosshair on the
     * unrotated canvas, all with the shared paint, whose color, style, alignment, text size and
     * stroke width are changed along the way and not reset afterwards.
     */
    @Override
    protected void drawImage(Canvas canvas) {
        // Returns early only when there is neither a bitmap nor a positive fallback size; a
        // recycled bitmap still passes here and is sized by getImageWidth/getImageHeight below.
        if ((null == bitmap) && (fallbackWidth <= 0 || fallbackHeight <= 0)) {
            return;
        }

        int imageW = 0;
        int imageH = 0;
        if(null != bitmap && false == bitmap.isRecycled())
        {
            imageW = bitmap.getWidth();
            imageH = bitmap.getHeight();
        }
        else
        {
            // Reached for a null or recycled bitmap; for null these return the fallback size, for
            // a recycled one the superclass values.
            imageW = getImageWidth();
            imageH = getImageHeight();
        }

        if (imageW <= 0 || imageH <= 0) {
            return;
        }

        // Stored in the inherited clipBounds field; its size also scales the compass, the point
        // markers and the crosshair.
        clipBounds = canvas.getClipBounds();
        int clipW = clipBounds.width();
        int clipH = clipBounds.height();

        int viewW = 0;
        int viewH = 0;
        // Fit mode takes the largest window with the clip's aspect ratio that fits inside the
        // image, so the view is filled and the image cropped: a 4000x3000 image in a 1000x500 clip
        // gives ratios 4 and 6, min 4, so a 4000x2000 window.
        if (fitToView) {
            viewW =
                    (int)
                            (clipW
                                    * Math.min(
                                    imageW * 1.0 / clipW, imageH * 1.0 / clipH));
            viewH =
                    (int)
                            (clipH
                                    * Math.min(
                                    imageW * 1.0 / clipW, imageH * 1.0 / clipH));
        } else {
            // Otherwise the whole image is the window and the clip size is shrunk to the image's
            // aspect ratio: 4000x3000 into 1000x500 gives min(0.25, 0.1667), so a 666x500 target
            // for the full 4000x3000 window.
            clipW =
                    (int)
                            (imageW
                                    * Math.min(
                                    clipBounds.width() * 1.0 / imageW, clipBounds.height() * 1.0 / imageH));
            clipH =
                    (int)
                            (imageH
                                    * Math.min(
                                    clipBounds.width() * 1.0 / imageW, clipBounds.height() * 1.0 / imageH));
            viewW = imageW;
            viewH = imageH;
        }

        canvas.save();
        // Only the bitmap is drawn under this rotation; everything after restore is drawn
        // unrotated, and projected point positions go through mapPoint with the same rotation
        // instead.
        canvas.rotate(rotation, clipBounds.centerX(), clipBounds.centerY());

        // These are used as the window's left and top before the pan is added.
        int bitmapOffsetX = calcOffsetX(imageW, viewW);
        int bitmapOffsetY = calcOffsetY(imageH, viewH);

        // 移动偏移基础值
        float offsetX = this.offsetX;
        // Local copies shadow the fields, so the negation and subtraction below never change the
        // stored pan.
        float offsetY = this.offsetY;
        float zoomScale = getImageZoomScale();

        // 参考十字丝中心点 在限定区域内
        float minOffsetX = viewW * (zoomScale - 1.0f) / 2 / zoomScale + bitmapOffsetX;
        // Largest pan the window may take at this zoom, plus the base offset: viewW 4000, zoom 2
        // and base 0 give 4000*1/2/2 = 1000 bitmap pixels; at zoom 1 only the base offset remains.
        float minOffsetY = viewH * (zoomScale - 1.0f) / 2 / zoomScale + bitmapOffsetY;
        int left;
        float top;
        float clampX;
        float clampY;
        // Tolerance compare because rotation is a float; at 180 degrees the pan is negated and the
        // clamp subtracted, which leaves the window where the other branch would put it but
        // negates the leftover that later moves the crosshair.
        if (Math.abs(rotation - 180.0f) < 0.0001)
        {
            offsetX = -1.0f * offsetX;
            offsetY = -1.0f * offsetY;

            // Clamps the magnitude to the limit and keeps the sign: pan -1500 with limit 1000
            // gives -1000.
            clampX = Math.min(minOffsetX, Math.abs(offsetX)) * (offsetX < 0 ? -1 : 1);
            left = (int) (bitmapOffsetX - clampX);

            clampY = Math.min(minOffsetY, Math.abs(offsetY)) * (offsetY < 0 ? -1 : 1);
            top = bitmapOffsetY - clampY;
        } else {
            clampX = Math.min(minOffsetX, Math.abs(offsetX)) * (offsetX < 0 ? -1 : 1);
            left = (int) (bitmapOffsetX + clampX);

            clampY = Math.min(minOffsetY, Math.abs(offsetY)) * (offsetY < 0 ? -1 : 1);
            top = bitmapOffsetY + clampY;
        }

        // 图像区域无法吸收的剩余偏移
        offsetX = offsetX - clampX;
        // Example: pan 1500 with limit 1000 leaves 500 bitmap pixels for the crosshair.
        offsetY = offsetY - clampY;

        // Truncated to whole pixels like left, since Rect takes ints.
        int topPx = (int) top;
        // sourceRect is in bitmap pixels. viewRect is where it lands on the canvas.
        sourceRect = new Rect(left, topPx, viewW + left, viewH + topPx);

        // Centered on the clip and scaled by the zoom, so above zoom 1 it extends past the clip
        // and only its middle is visible.
        viewRect =
                new RectF(
                        clipBounds.centerX() - clipW * zoomScale / 2,
                        clipBounds.centerY() - clipH * zoomScale / 2,
                        clipBounds.centerX() + clipW * zoomScale / 2,
                        clipBounds.centerY() + clipH * zoomScale / 2);

        // 从原始bitmap到缩放后的画布缩放比例
        float scale = 1.0f * viewRect.width() / sourceRect.width();
        // Example: a 1000-pixel-wide viewRect over a 4000-pixel window gives 0.25, so 500 leftover
        // bitmap pixels move the crosshair 125 canvas pixels.
        float offsetX_onCanvas = offsetX * scale;
        float offsetY_onCanvas = offsetY * scale;

        // With only a fallback size nothing is drawn here, but the rectangles above are still set
        // for the overlays.
        if (null != bitmap && false == bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, sourceRect, viewRect, paint);
        }

        canvas.restore();

        // All three are assigned on every branch below and drive the direction cues at the end.
        double angle_p;
        double angle_v;
        // 目标点在画面内时，箭头提示的阈值更小
        double threshold;

        SurveyPoint designCoord;
        // Index above 1 selects stakeout: the current target from StakeoutManager is compared with
        // where the instrument points now.
        if (selectedIndex > 1) {
            // 设计点坐标
            designCoord = StakeoutManager.getInstance().getTargetPoint();
            if (null != designCoord) {
                // 测站坐标
                SurveyPoint stationCoord = SurveyMath.getInstance().stationPoint;

                // 直线X点位角度
                double angle = NumberParser.calcAzimuth(stationCoord.north, stationCoord.east, designCoord.north, designCoord.east);
                // Current horizontal direction: raw horizontal angle plus the record's angle
                // offset, normalized by NumberParser.
                double angle_base =
                        NumberParser.normalizeAngle(
                                SurveyLocator.getInstance().getSurveyRecord().observation.rawAngle
                                        + SurveyLocator.getInstance()
                                        .getSurveyRecord()
                                        .getAngleOffset());
                // Horizontal turn still needed, wrapped to -180..180 by the loops below; target
                // azimuth 10 with base 350 gives -340, then 20. When the stored face differs from
                // the observed face, 180 is added first.
                angle_p = angle - angle_base;
                if (SurveyMath.getInstance().face
                        != SurveyLocator.getInstance().getSurveyRecord().observation.getFace()) {
                    angle_p += 180;
                }
                while (angle_p > 180) {
                    angle_p -= 360;
                }
                while (angle_p < -180) {
                    angle_p += 360;
                }

                // 垂向偏差
                double remainHeight_diff =
                        designCoord.height
                                - (stationCoord.height
                                + SurveyMath.getInstance().instrumentHeight
                                - TargetSetting.getInstance().getHeight());

                // 垂直角
                double vertical_angle =
                        NumberParser.normalizeAngle(
                                90.0
                                        - Math.atan2(
                                        remainHeight_diff,
                                        NumberParser.calcDistance(
                                                stationCoord.north, stationCoord.east, designCoord.north, designCoord.east))
                                        * 180.0 / Math.PI);
                // The target's vertical angle above is 90 minus the elevation from the height
                // difference (target height minus station height plus instrument height minus the
                // target height setting) over the horizontal distance, so a level target gives 90;
                // it is compared with this observed vertical angle.
                double angle_mid = SurveyLocator.getInstance().getSurveyRecord().observation.verticalAngle;
                AntennaType antennaType = AntennaType.TYPE_VERTICAL_LR;
                // Both angles pass through the same AntennaType conversion before subtracting; the
                // sign of angle_v later picks the up or down cue.
                angle_v = antennaType.convert(vertical_angle) - antennaType.convert(angle_mid);

                // Visual mode 1 projects points into the image; in any other mode nothing is
                // projected and the cue threshold stays 0.5.
                if (1 == DeviceCommand.getVisualMode()) {
                    // The station is the origin and hvd holds east, north and height differences
                    // to the point, in that order.
                    double[] point = {0, 0, 0};
                    double[] hvd = new double[3];

                    hvd[0] = point[0] + (designCoord.east - stationCoord.east);
                    hvd[1] = point[1] + (designCoord.north - stationCoord.north);
                    hvd[2] = point[2] + remainHeight_diff;

                    double[] pointdouble =
                            VisualCalculate.getInstance()
                                    .toPixel(hvd, point, angle_mid, angle_base);
                    // mapPoint applies the display rotation to the projected pixel; a null result
                    // means the target and neighbors are not drawn and the looser 0.5 threshold is
                    // used.
                    PointF pos =
                            mapPoint(new PointF((float) pointdouble[0], (float) pointdouble[1]), rotation);
                    if (null != pos) {
                        // 3% of the shorter clip side, passed to drawCircle as a radius.
                        float diameter = Math.min(clipBounds.width(), clipBounds.height()) * 0.03f;

                        // Every other stakeout point within 7 degrees horizontally and 3.5
                        // converted vertical units of the pointing direction is drawn as a small
                        // dot with its name: green once staked, red otherwise.
                        ArrayList<StakeoutPoint> g3dPointList = ProjectDataSet.getInstance().getStakeoutPointList();

                        for (int i = 0; i < g3dPointList.size(); i++) {
                            StakeoutPoint g3dPoint = g3dPointList.get(i);
                            // Reference comparison, so only the very object returned as the target
                            // is skipped; an equal copy would still be drawn.
                            if (g3dPoint == designCoord) {
                                continue;
                            }

                            double angle_t =
                                    NumberParser.calcAzimuth(stationCoord.north, stationCoord.east, g3dPoint.north, g3dPoint.east)
                                            - angle_base;
                            if (SurveyMath.getInstance().face
                                    != SurveyLocator.getInstance().getSurveyRecord().observation.getFace()) {
                                angle_t += 180;
                            }

                            while (angle_t > 180) {
                                angle_t -= 360;
                            }
                            while (angle_t < -180) {
                                angle_t += 360;
                            }

                            // Points more than 7 degrees to either side are skipped before any
                            // projection work.
                            if (Math.abs(angle_t) > 7) {
                                continue;
                            }

                            double height_diff_t =
                                    g3dPoint.height
                                            - (stationCoord.height
                                            + SurveyMath.getInstance().instrumentHeight
                                            - TargetSetting.getInstance().getHeight());

                            // 垂直角
                            double vertical_angle_t =
                                    NumberParser.normalizeAngle(
                                            90.0
                                                    - Math.atan2(
                                                    height_diff_t,
                                                    NumberParser.calcDistance(
                                                            stationCoord.north, stationCoord.east, g3dPoint.north, g3dPoint.east))
                                                    * 180.0 / Math.PI);
                            AntennaType antennaType_t = AntennaType.TYPE_VERTICAL_LR;
                            // Same vertical window as the target check, using the converted
                            // angles.
                            if (Math.abs(antennaType_t.convert(vertical_angle_t) - antennaType_t.convert(angle_mid)) > 3.5) {
                                continue;
                            }

                            hvd[0] = point[0] + (g3dPoint.east - stationCoord.east);
                            hvd[1] = point[1] + (g3dPoint.north - stationCoord.north);
                            hvd[2] = point[2] + height_diff_t;

                            double[] pointdouble_t =
                                    VisualCalculate.getInstance()
                                            .toPixel(hvd, point, angle_mid, angle_base);
                            PointF pos_t = mapPoint(new PointF((float) pointdouble_t[0], (float) pointdouble_t[1]), rotation);
                            if (g3dPoint.isStaked()) {
                                paint.setColor(Color.GREEN);
                            } else {
                                paint.setColor(Color.RED);
                            }
                            paint.setStyle(Paint.Style.FILL);
                            canvas.drawCircle(pos_t.x, pos_t.y, diameter * 0.2f, paint);

                            // Name baseline sits just above the dot; text alignment is whatever
                            // the shared paint last had.
                            canvas.drawText(g3dPoint.name, pos_t.x, pos_t.y - (paint.getTextSize() * 0.2f), paint);
                        }

                        // Target drawn after its neighbors so it sits on top: a red ring, a filled
                        // center dot, and its name centered above the ring.
                        paint.setColor(Color.RED);
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawCircle(pos.x, pos.y, diameter, paint);

                        paint.setStyle(Paint.Style.FILL);
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawCircle(pos.x, pos.y, diameter * 0.2f, paint);

                        canvas.drawText(designCoord.name, pos.x, pos.y - diameter - (paint.getTextSize() * 0.2f), paint);
                        // Target is on screen, so even a 0.01-degree offset brings up the arrow
                        // cues.
                        threshold = 0.01;
                    } else {
                        threshold = 0.5;
                    }
                } else {
                    threshold = 0.5;
                }
            } else {
                // No target: zero offsets, the default threshold, and designCoord stays null so no
                // cues are drawn.
                angle_p = 0.0;
                angle_v = 0.0;
                threshold = 0.5;
            }

            // Compass shown only in stakeout-point work mode, and only while the index is above 1.
            if (SurveyNameManager.getInstance().getWorkMode()
                    == WorkMode.WORK_MODE_STAKEOUT_POINT) {
                paint.setColor(Color.BLACK);
                paint.setStyle(Paint.Style.STROKE);
                // Compass radius is 12% of the shorter clip side; its center sits 1.1 radii in
                // from the right edge and 1.2 radii down from y 0.
                float diameter = Math.min(clipBounds.width(), clipBounds.height()) * 0.12f;

                float centerX = clipBounds.right - 1.1f * diameter;
                float centerY = diameter * 1.2f;

                // 圆形指南针
                canvas.drawCircle(centerX, centerY, diameter, paint);
                canvas.drawCircle(centerX, centerY, diameter * 0.2f, paint);

                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, diameter * 0.05f, paint);

                // Translucent grey fill over the outlined dial; the red dot drawn next marks the
                // top of the dial.
                paint.setColor(0x30888888);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(centerX, centerY, diameter, paint);

                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.RED);
                canvas.drawCircle(centerX, centerY - diameter, diameter * 0.075f, paint);  // 角度定位点

                // 绘制箭头
                if (designCoord != null) {
                    // Needle is a red triangle from the top mark to the center, turned by
                    // -angle_p; Canvas.rotate turns clockwise for positive degrees, so angle_p 20
                    // turns it 20 degrees counter-clockwise.
                    canvas.save();
                    canvas.rotate(
                            -1.0f * (float) angle_p, centerX, centerY);       // 单位：度（顺时针）

                    Path path = new Path();
                    path.moveTo(centerX, centerY - diameter);
                    path.lineTo(centerX - diameter * 0.075f, centerY);
                    path.lineTo(centerX + diameter * 0.075f, centerY);
                    path.close();
                    canvas.drawPath(path, paint);
                    canvas.drawCircle(centerX, centerY, diameter * 0.075f, paint);

                    canvas.restore();
                }
            }
        } else {
            // Index 1 or below: in visual mode every project survey point inside the same 7-degree
            // and 3.5-unit window is drawn as a blue dot with its name, with no target.
            if (1 == DeviceCommand.getVisualMode()) {
                // 测站坐标
                SurveyPoint stationCoord = SurveyMath.getInstance().stationPoint;
                double angle_base =
                        NumberParser.normalizeAngle(
                                SurveyLocator.getInstance().getSurveyRecord().observation.rawAngle
                                        + SurveyLocator.getInstance()
                                        .getSurveyRecord()
                                        .getAngleOffset());
                double angle_mid = SurveyLocator.getInstance().getSurveyRecord().observation.verticalAngle;
                double[] point = {0, 0, 0};
                double[] hvd = new double[3];
                float diameter = Math.min(clipBounds.width(), clipBounds.height()) * 0.03f;

                ArrayList<SurveyPoint> surveyPointList = ProjectDataSet.getInstance().getSurveyPointList();

                for (int i = 0; i < surveyPointList.size(); i++) {
                    SurveyPoint surveyPoint = surveyPointList.get(i);

                    double angle_t =
                            NumberParser.calcAzimuth(stationCoord.north, stationCoord.east, surveyPoint.north, surveyPoint.east)
                                    - angle_base;
                    if (SurveyMath.getInstance().face
                            != SurveyLocator.getInstance().getSurveyRecord().observation.getFace()) {
                        angle_t += 180;
                    }

                    while (angle_t > 180) {
                        angle_t -= 360;
                    }
                    while (angle_t < -180) {
                        angle_t += 360;
                    }

                    if (Math.abs(angle_t) > 7) {
                        continue;
                    }

                    double height_diff_t =
                            surveyPoint.height
                                    - (stationCoord.height
                                    + SurveyMath.getInstance().instrumentHeight
                                    - TargetSetting.getInstance().getHeight());

                    // 垂直角
                    double vertical_angle_t =
                            NumberParser.normalizeAngle(
                                    90.0
                                            - Math.atan2(
                                            height_diff_t,
                                            NumberParser.calcDistance(
                                                    stationCoord.north, stationCoord.east, surveyPoint.north, surveyPoint.east))
                                            * 180.0 / Math.PI);
                    AntennaType antennaType = AntennaType.TYPE_VERTICAL_LR;
                    if (Math.abs(antennaType.convert(vertical_angle_t) - antennaType.convert(angle_mid)) > 3.5) {
                        continue;
                    }

                    hvd[0] = point[0] + (surveyPoint.east - stationCoord.east);
                    hvd[1] = point[1] + (surveyPoint.north - stationCoord.north);
                    hvd[2] = point[2] + height_diff_t;

                    double[] pointdouble =
                            VisualCalculate.getInstance()
                                    .toPixel(hvd, point, angle_mid, angle_base);
                    PointF pos = mapPoint(new PointF((float) pointdouble[0], (float) pointdouble[1]), rotation);
                    paint.setColor(Color.BLUE);
                    paint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(pos.x, pos.y, diameter * 0.2f, paint);

                    canvas.drawText(surveyPoint.name, pos.x, pos.y - (paint.getTextSize() * 0.2f), paint);
                }
            }
            // Clears the cue inputs so the crosshair below draws without arrows.
            angle_p = 0.0;
            angle_v = 0.0;
            designCoord = null;
            threshold = 0.5;
        }
        // Crosshair ring of radius 30% of the shorter clip side, with a 2dp outline and 1dp cross
        // lines, centered on viewRect shifted by the leftover pan in canvas pixels.
        if (this.selectedIndex >= 0) {
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(AppContext.dpToPx(2));
            float diameter = Math.min(clipBounds.width(), clipBounds.height()) * 0.3f;
            float centerX = viewRect.centerX() + offsetX_onCanvas;
            float centerY = viewRect.centerY() + offsetY_onCanvas;
            canvas.drawCircle(centerX, centerY, diameter, paint);
            // The shared paint keeps this 1dp stroke after the frame.
            paint.setStrokeWidth(AppContext.dpToPx(1));
            canvas.drawLine(centerX - diameter, centerY, centerX + diameter, centerY, paint);
            canvas.drawLine(centerX, centerY - diameter, centerX, centerY + diameter, paint);

            // 导航模式的指向线目标点  到指向线的夹角
            if (null != designCoord) {
                // Decoded once and cached in the field for later frames.
                if (null == arrowBitmap) {
                    arrowBitmap = BitmapFactory.decodeResource(AppContext.context.getResources(), R.drawable.icon_ar_arrow);
                }

                paint.setStyle(Paint.Style.FILL);
                paint.setTextSize(AppContext.dpToPx(20));

                // Horizontal cue: the text goes on the side toward the turn, then angle_p is
                // reused as the arrow rotation, 90 for right and 270 for left, swinging the arrows
                // drawn at the top of the ring around its center.
                if (Math.abs(angle_p) > threshold) {
                    if (angle_p > 0.0) {
                        paint.setTextAlign(Paint.Align.LEFT);
                        canvas.drawText(
                                AppContext.getString(R.string.string_display_bar_right),
                                diameter + centerX + (paint.getTextSize() * 0.2f),
                                centerY + (paint.getTextSize() * 0.3f),
                                paint);
                        angle_p = 90.0f;
                    } else {
                        paint.setTextAlign(Paint.Align.RIGHT);
                        canvas.drawText(
                                AppContext.getString(R.string.string_display_bar_left),
                                centerX
                                        - diameter
                                        - (paint.getTextSize() * 0.2f),
                                centerY + (paint.getTextSize() * 0.3f),
                                paint);
                        angle_p = 270.0f;
                    }

                    canvas.save();
                    canvas.rotate((float) angle_p, centerX, centerY);

                    // Each arrow is a quarter of the radius tall with width keeping the icon's
                    // aspect ratio: radius 300 and a 40x60 icon give 75 tall by 50 wide; two
                    // copies are stacked inward from the ring's top.
                    float arrowHeight = diameter * 0.25f;
                    float arrowWidth = arrowBitmap.getWidth() * arrowHeight / arrowBitmap.getHeight();
                    Rect destRect =
                            new Rect(
                                    (int) (centerX - arrowWidth / 2),
                                    (int) (centerY - diameter),
                                    (int) (centerX + arrowWidth / 2),
                                    (int) (centerY - diameter + arrowHeight));

                    // 绘制箭头
                    canvas.drawBitmap(
                            arrowBitmap,
                            new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight()),
                            destRect,
                            paint);

                    // 绘制箭头
                    Rect destRect2 =
                            new Rect(
                                    (int) (centerX - arrowWidth / 2),
                                    (int) (centerY - diameter + arrowHeight),
                                    (int) (centerX + arrowWidth / 2),
                                    (int) (centerY - diameter + arrowHeight * 2));
                    canvas.drawBitmap(
                            arrowBitmap,
                            new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight()),
                            destRect2,
                            paint);

                    canvas.restore();
                }

                // Vertical cue works the same way: positive angle_v puts the down-move text below
                // the ring and turns the arrows 180 degrees to the bottom; otherwise the up-move
                // text goes above and the arrows stay at the top.
                if (Math.abs(angle_v) > threshold) {
                    if (angle_v > 0.0) {
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(
                                AppContext.getString(R.string.string_display_bar_to_down_move),
                                centerX,
                                centerY + diameter + (paint.getTextSize() * 0.9f),
                                paint);
                        angle_v = 180.0f;
                    } else {
                        paint.setTextAlign(Paint.Align.CENTER);
                        canvas.drawText(
                                AppContext.getString(R.string.string_display_bar_to_up_move),
                                centerX,
                                centerY
                                        - diameter
                                        - (paint.getTextSize() * 0.4f),
                                paint);
                        angle_v = 0.0f;
                    }

                    canvas.save();
                    canvas.rotate((float) angle_v, centerX, centerY);

                    float arrowHeight = diameter * 0.25f;
                    float arrowWidth = arrowBitmap.getWidth() * arrowHeight / arrowBitmap.getHeight();
                    // 绘制箭头
                    Rect destRect =
                            new Rect(
                                    (int) (centerX - arrowWidth / 2),
                                    (int) (centerY - diameter),
                                    (int) (centerX + arrowWidth / 2),
                                    (int) (centerY - diameter + arrowHeight));
                    canvas.drawBitmap(
                            arrowBitmap,
                            new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight()),
                            destRect,
                            paint);
                    // 箭头
                    Rect destRect2 =
                            new Rect(
                                    (int) (centerX - arrowWidth / 2),
                                    (int) (centerY - diameter + arrowHeight),
                                    (int) (centerX + arrowWidth / 2),
                                    (int) (centerY - diameter + arrowHeight * 2));
                    canvas.drawBitmap(
                            arrowBitmap,
                            new Rect(0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight()),
                            destRect2,
                            paint);
                    canvas.restore();
                }
            }
        }
    }

    /**
     * Without a bitmap the fallback width is reported, so drawImage still has dimensions; with
     * one, the superclass value is used even if the bitmap is recycled.
     */
    @Override
    public int getImageWidth() {
        if (null == bitmap) {
            return fallbackWidth;
        }
        return super.getImageWidth();
    }

    /**
     * Same rule as getImageWidth, using the fallback height.
     */
    @Override
    public int getImageHeight() {
        if (null == bitmap) {
            return fallbackHeight;
        }
        return super.getImageHeight();
    }

    /**
     * After the superclass reset, fit mode is forced on through both the field and setFitToView.
     */
    @Override
    protected void resetView() {
        super.resetView();
        fitToView = true;
        this.setFitToView(true);
    }

    /**
     * Sets the overlay mode and the pan in bitmap pixels together; nothing here asks for a redraw,
     * so the values show on the next drawImage.
     */
    public void setPointOffset(int index, float offsetX, float offsetY) {
        selectedIndex = index;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    /**
     * Used only while bitmap is null; 0 or below for either value with no bitmap makes drawImage
     * draw nothing.
     */
    public void setFallbackSize(int width, int height) {
        this.fallbackWidth = width;
        this.fallbackHeight = height;
    }
}
