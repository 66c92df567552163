/*
 * Loading animation of five filled circles of shrinking radius, all centered near the top and spun
 * about the view center. onLayout builds the gradient and the paths once; onDraw draws each path
 * at its angle, advances the angles with changeMoveAngles and schedules another draw after 5 ms,
 * so the animation runs on its own. Each circle accelerates uniformly from 0 to 180 degrees and
 * decelerates to 360; a circle starts only after the one before it passes a small threshold, and
 * all restart when the last reaches 360.
 */
package com.garnovex.sdk4business.photogrammetry.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class FiveCircleView extends View{
    /**
     * Sets the length of every per-circle array.
     */
    private int circleNum = 5;
    private Paint circlePaint;
    private double[] moveAngles = new double[circleNum];
    private double[] halfAngle = new double[circleNum];
    private float[] accTimes = new float[circleNum];
    private float[] redTimes = new float[circleNum];
    private Path[] circlePaths = new Path[circleNum];
    private RadialGradient radialGradient;
    /**
     * Simulated seconds per frame; ac is the angular acceleration in degrees per second squared.
     */
    private float perTime = 0.06f;
    private float ac = 9.8f;
    public FiveCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 刚开始初时赋值初始角度 0，开始匀加速直线运动，时间增长角度增大，旋转至 180度开始匀减速直线运动，
     * 旋转至 360 度后角度与时间恢复为初始值，循环以上过程
     */
    private void changeMoveAngles() {
        for (int i = 0; i < moveAngles.length; i++) {
            //判断每个小圆位置
            if (i == 0 || !(moveAngles[i - 1] < (12 - (i << 1)))) {
                // Clamped at 360; when the last circle gets there every circle restarts.
                if (moveAngles[i] >= 360) {
                    moveAngles[i] = 360;
                    if (i == circlePaths.length - 1) restartMove();
                } else if (moveAngles[i] <= 180) {
                    // From rest the angle is 4.9 t squared, so the first frame at t 0.06 gives
                    // about 0.018 degrees.
                    moveAngles[i] = getNextAngle(0, ac, accTimes[i]);
                    accTimes[i] += perTime;
                    if (moveAngles[i] > 180) {
                        // On crossing 180 the angle and deceleration time are recorded so the next
                        // frames continue from there.
                        redTimes[i] += perTime;
                        halfAngle[i] = moveAngles[i];
                    }
                    //旋转超过 180 度，开始转换成匀减速直线运动
                } else {
                    // Decelerates from the speed reached at 180 degrees (accTimes times ac) with
                    // acceleration -ac, mirroring the first half so the angle ends near 360.
                    moveAngles[i] = halfAngle[i] + getNextAngle(accTimes[i] * ac, -ac, redTimes[i]);
                    redTimes[i] += perTime;
                }
            }
        }
    }


    /**
     * 根据初速度，加速度，时间得到下次角度
     */
    private double getNextAngle(double v0, float ac, float t) {
        // Displacement under constant acceleration: v0 t + a t squared / 2.
        return v0 * t + ac * t * t / 2;
    }

    private void init() {
        circlePaint = new Paint();
        circlePaint.setAntiAlias(true);
    }

    /**
     * 恢复到初始
     */
    private void restartMove() {
        for (int i = 0; i < moveAngles.length; i++) {
            moveAngles[i] = 0;
            accTimes[i] = 0;
            redTimes[i] = 0;
            halfAngle[i] = 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < circlePaths.length; i++) {
            canvas.save();
            // Both pivot coordinates come from the width.
            canvas.rotate((float) moveAngles[i], getWidth() >> 1, getWidth() >> 1);
            canvas.drawPath(circlePaths[i], circlePaint);
            canvas.restore();
        }
        // Angles advance after drawing, and the delayed invalidate keeps frames coming about every
        // 5 ms.
        changeMoveAngles();
        postInvalidateDelayed(5);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Radius step: a 400 px width gives 50 / 5 = 10, so radii 50, 40, 30, 20 and 10.
        int space = (getWidth() >> 3) / circleNum;
        // Built once; later layouts reuse the first gradient.
        if (radialGradient == null) {
            radialGradient = new RadialGradient(
                    getWidth() >> 1
                    , getWidth() >> 1
                    , getWidth() * 2 / 3,
                    new int[]{Color.parseColor("#E0EEE0"), Color.parseColor("#00CD66")}, null,
                    Shader.TileMode.CLAMP);
            circlePaint.setShader(radialGradient);
        }
        for (int i = 0; i < circlePaths.length; i++) {
            // Paths exist from the first layout onward, so later layouts stop at the first
            // existing one and keep the original sizes.
            if (circlePaths[i] == null) {
                circlePaths[i] = new Path();
                //循环画出半径依次减小 space 的小圆
                circlePaths[i].addCircle(
                        getWidth() >> 1,
                        getWidth() >> 3,
                        (getWidth() >> 3) - i * space,
                        Path.Direction.CW);
            } else {
                break;
            }
        }
    }
}
