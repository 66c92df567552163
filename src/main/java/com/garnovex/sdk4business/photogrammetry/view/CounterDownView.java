/*
 * Circular countdown drawing a background ring, an arc that grows clockwise from twelve o'clock as
 * elapsed time nears the target, and the remaining seconds in the middle. run resets elapsed time,
 * sets the target and queues a Runnable on a Handler that fires once per interval. Each firing
 * asks the listener's onTick whether to halt, then animates currentTime one interval forward with
 * a ValueAnimator whose updates redraw the view; a step ending at or past the target calls
 * onFinish and resets. pause and stop remove queued firings, and continueCounter requeues one
 * after 600 ms without losing progress.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garnovex.test.R;

public class CounterDownView extends View {
    private Paint circlePaint;
    private Paint textPaint;
    private int ringWidth = 12;
    private int ringColor = Color.parseColor("#F17517");
    private int ringBGColor = Color.GRAY;
    private boolean isGradintRing = false;
    private int[] colorArray = {Color.parseColor("#2773FF"), Color.GREEN, Color.parseColor("#40C66E")};
    /**
     * Total duration in milliseconds; set by run.
     */
    private long targetTime = 5000;
    /**
     * Elapsed milliseconds, driven by the animator and read by both draw methods.
     */
    private long currentTime = 0;
    private final long interval = 1000;
    private ProgressListener progressListener = null;
    /**
     * Bound to the looper of the constructing thread, so every tick runs there.
     */
    private Handler handler = new Handler(Looper.myLooper());

    /**
     * Current one-interval step, kept so the next tick can end it and stop can cancel it.
     */
    ValueAnimator animation = null;

    public interface ProgressListener {
        void onFinish();

        /**
         * Returning true skips this step and schedules no further ticks.
         */
        boolean onTick(CounterDownView counterView);
    }

    public static float dip2px(float dip) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adds 0.5 for rounding but stays a float; 12 dp at density 2.0 gives 24.5.
        return (dip * scale + 0.5f);
    }

    public CounterDownView(@NonNull Context context) {
        this(context, null);
    }

    public CounterDownView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CounterDownView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
        circlePaint.setDither(true);
        circlePaint.setStrokeWidth(ringWidth);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setDither(true);
        textPaint.setFakeBoldText(true);
        textPaint.setColor(Color.parseColor("#F17517"));
        // Replaces the gray default with the color resource.
        ringBGColor = getResources().getColor(R.color.sdk_ui_common_background_color);

        setTextSize(25);
        // Converts the ring width to pixels, replacing the raw 12 set on the paint above.
        setRingWidth(ringWidth);
    }

    private void drawCircle(Canvas canvas, int center, int radius) {

        // Clears the previous frame's gradient so the background ring uses its plain color.
        circlePaint.setShader(null);

        //画背景
        circlePaint.setColor(ringBGColor);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(center, center, radius, circlePaint);

        //渐变设置
        if (isGradintRing) {
            // Gradient runs diagonally across the view, inset by ringWidth, mirrored past its
            // ends.
            LinearGradient linearGradient = new LinearGradient(ringWidth, ringWidth, getMeasuredWidth() - ringWidth, getMeasuredHeight() - ringWidth, colorArray, null, Shader.TileMode.MIRROR);
            circlePaint.setShader(linearGradient);
        }


        //画弧
        RectF oval = new RectF(center - radius, center - radius, center + radius, center + radius);
        circlePaint.setColor(ringColor);
        // Sweep is elapsed over target times 360 from -90 degrees (top); 2000 of 5000 ms draws 144
        // degrees.
        canvas.drawArc(oval, -90, currentTime * 360.0f / (targetTime * 1.0f), false, circlePaint);
    }


    private void drawText(Canvas canvas, int center) {
        String title;
        // Remaining seconds: under 1 shows one decimal (400 ms gives "0.4"), otherwise truncated
        // (2600 ms gives "2").
        double valueTime = (targetTime - currentTime) / 1000.0;
        if (valueTime < 1) {
            title = String.format("%1.1f", valueTime);
        } else {
            title = String.valueOf((int) valueTime);
        }
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStrokeWidth(0);

        Rect textRect = new Rect();
        textPaint.getTextBounds(title, 0, title.length(), textRect);

        Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

        int baseline = fontMetrics.bottom;
        int lineHeight = fontMetrics.bottom - fontMetrics.top;

        // Offsets the baseline by half the line height less the bottom metric so the text sits
        // near the vertical center.
        canvas.drawText(title, center, center + (lineHeight) / 2 - baseline, textPaint);
    }

    private void rest(){
        currentTime = 0L;
    }


    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {

            //动画结算
            if (animation != null) {
                // end() snaps the previous step to its final value and fires its end listener, so
                // each new step starts from a whole interval.
                animation.end();
            }

            if (progressListener != null) {
                if( progressListener.onTick(CounterDownView.this)){
                    return;
                }
            }

            // Animates from the current elapsed time one interval on, e.g. 2000 to 3000.
            animation = ValueAnimator.ofInt((int) currentTime, (int) (currentTime + interval));
            animation.addUpdateListener(animation-> {

                    currentTime = Long.parseLong(String.valueOf(animation.getAnimatedValue()));
                    postInvalidate();

            });

            animation.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Only the step reaching the target finishes; with a 2500 ms target the step
                    // 2000 to 3000 ends at 3000 and triggers it.
                    if (currentTime >= targetTime) {

                        if (progressListener != null) {
                            progressListener.onFinish();
                        }
                        // Back to 0, so a later redraw shows the full duration again.
                        rest();
                    }
                }
            });

            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(interval);
            animation.start();

            // No tick is queued once this step reaches the target; with 5000 ms the step starting
            // at 4000 is the last.
            if( currentTime+interval>=targetTime){
                return;
            }

            handler.postDelayed(this, interval);
        }
    };// end  runnable

    public void continueCounter(){
        // Removing first keeps a single pending tick, so repeated calls cannot double the rate.
        handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 600L);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both center coordinates come from the width; the radius is center minus half ringWidth
        // minus 15.
        int center = getWidth() / 2;

        drawCircle(canvas, center, center - ringWidth / 2 - 15);
        drawText(canvas, center);
    }

    public void pause() {
        handler.removeCallbacks(runnable);

    }

    /**
     * Resets and redraws at once so the full duration shows before the first tick.
     */
    public void run(long taskTime) {
        rest();
        this.targetTime = taskTime;
        invalidate();
        continueCounter();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setRingWidth(int ringWidth) {
        this.ringWidth = ringWidth;
        circlePaint.setStrokeWidth(dip2px(ringWidth));
    }

    public void setTextSize(int textSize) {
        textPaint.setTextSize(dip2px(textSize));
    }


    public void stop() {

        if (animation != null) {
            // cancel leaves currentTime where the step stopped.
            animation.cancel();
        }

        handler.removeCallbacks(runnable);
    }
}
