package com.melvilor.tools;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Chart of the ionosphere index over one day: x is the local time (HHmm, 0 to 2400), y the value.
 * Values may be added from a worker thread; the chart draws the ones present at its next draw.
 */
public class DrawTecMapView extends View {

	private final List<Integer> times = new ArrayList<>();
	private final List<Double> values = new ArrayList<>();
	private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawTecMapView(Context context) {
		this(context, null);
	}

	public DrawTecMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		axisPaint.setColor(Color.DKGRAY);
		axisPaint.setStrokeWidth(2f);
		axisPaint.setTextSize(24f);
		linePaint.setColor(Color.rgb(21, 101, 192));
		linePaint.setStrokeWidth(4f);
	}

	public synchronized void clearData() {
		times.clear();
		values.clear();
	}

	/** Adds the value at a local time given as HHmm (13:45 is 1345). */
	public synchronized void addValue(int time, double value) {
		times.add(time);
		values.add(value);
	}

	/** The plotted points as "HHmm=value", in the order added. */
	synchronized List<String> points() {
		List<String> points = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			points.add(times.get(i) + "=" + values.get(i));
		}
		return points;
	}

	/** Position of an HHmm time on the day axis, as minutes since midnight. */
	static int minutesOf(int time) {
		return (time / 100) * 60 + time % 100;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = 40f, bottom = getHeight() - 30f, top = 20f, right = getWidth() - 20f;
		canvas.drawLine(left, bottom, right, bottom, axisPaint);
		canvas.drawLine(left, top, left, bottom, axisPaint);
		if (values.isEmpty()) {
			return;
		}
		double max = 0;
		for (double v : values) {
			max = Math.max(max, v);
		}
		if (max <= 0) {
			max = 1;
		}
		float lastX = -1, lastY = -1;
		for (int i = 0; i < values.size(); i++) {
			float x = left + (right - left) * minutesOf(times.get(i)) / (24f * 60f);
			float y = bottom - (float) ((bottom - top) * values.get(i) / max);
			if (lastX >= 0) {
				canvas.drawLine(lastX, lastY, x, y, linePaint);
			}
			canvas.drawCircle(x, y, 4f, linePaint);
			lastX = x;
			lastY = y;
		}
		canvas.drawText(String.valueOf(max), 0f, top + 10f, axisPaint);
	}
}
