package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * The stake-out compass: a dial turned by the device's heading (setAzimuth, degrees) with an arrow
 * to the target (setTarget: azimuth in degrees and distance in meters). Within NEAR_DISTANCE of
 * the target the arrow turns green and the screen keeps the compass shown.
 */
public class CustomStakeoutCompass extends View {

	/** Meters under which the target counts as near. */
	public static final double NEAR_DISTANCE = 1.0;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float heading = 0.0f;
	private float targetAzimuth = 0.0f;
	private double targetDistance = Double.MAX_VALUE;

	public CustomStakeoutCompass(Context context) {
		this(context, null);
	}

	public CustomStakeoutCompass(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAzimuth(float azimuth) {
		heading = azimuth;
		invalidate();
	}

	public void setTarget(float azimuth, double distance) {
		targetAzimuth = azimuth;
		targetDistance = distance;
		invalidate();
	}

	public boolean isNearTarget() {
		return targetDistance < NEAR_DISTANCE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2.0f;
		float cy = getHeight() / 2.0f;
		float radius = Math.min(cx, cy) * 0.9f;
		if (radius <= 0) {
			return;
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(radius * 0.04f);
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, cy, radius, paint);

		// north mark, turned against the heading
		canvas.save();
		canvas.rotate(-heading, cx, cy);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.RED);
		canvas.drawCircle(cx, cy - radius, radius * 0.08f, paint);
		canvas.restore();

		// arrow to the target, relative to the heading
		canvas.save();
		canvas.rotate(targetAzimuth - heading, cx, cy);
		Path arrow = new Path();
		arrow.moveTo(cx, cy - radius * 0.8f);
		arrow.lineTo(cx - radius * 0.2f, cy + radius * 0.3f);
		arrow.lineTo(cx + radius * 0.2f, cy + radius * 0.3f);
		arrow.close();
		paint.setColor(isNearTarget() ? Color.GREEN : Color.YELLOW);
		canvas.drawPath(arrow, paint);
		canvas.restore();
	}
}
