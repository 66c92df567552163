/*
 * A ring view whose arc shows the position as a share of the maximum. Each setter stores its value
 * and invalidates, so onDraw paints the background, the arc and the centre text from the latest
 * values. The mode is stored, but onDraw does not read it.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that fills with the position over the maximum (a countdown, a transfer, a collection),
 * with a prompt text or, without one, the position in its middle. The mode is the ring's style
 * number, kept for the callers' own use.
 */
public class CustomTimerView extends View {

	private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int backgroundColor = Color.TRANSPARENT;
	private int mode = 0;
	/**
	 * Kept at 1 or more by setMaxValue, so the division in onDraw never divides by zero.
	 */
	private int maxValue = 1;
	private int posValue = 0;
	private String promptText = "";

	public CustomTimerView(Context context) {
		this(context, null);
	}

	public CustomTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(6f);
		ringPaint.setColor(Color.rgb(21, 101, 192));
		textPaint.setColor(Color.rgb(33, 33, 33));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(28f);
	}

	public void setMode(int mode) {
		this.mode = mode;
		invalidate();
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = Math.max(1, maxValue);
		invalidate();
	}

	public void setPosValue(int posValue) {
		this.posValue = posValue;
		invalidate();
	}

	public void setPromptTextString(String text) {
		// Null is stored as empty, and empty makes onDraw show the position instead.
		promptText = text == null ? "" : text;
		invalidate();
	}

	public void setDrawBackground(int color) {
		backgroundColor = color;
		invalidate();
	}

	public void setTextColor(int color) {
		textPaint.setColor(color);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(backgroundColor);
		// Insetting the oval by the stroke width keeps the ring's stroke inside the view bounds.
		float inset = ringPaint.getStrokeWidth();
		RectF oval = new RectF(inset, inset, getWidth() - inset, getHeight() - inset);
		// The position is clamped to 0..max before scaling: with a max of 60, a position of 15
		// gives 90 degrees, 80 gives 360 and -5 gives 0.
		float sweep = 360f * Math.max(0, Math.min(posValue, maxValue)) / maxValue;
		// The arc starts at -90 degrees, the top of the ring, and a positive sweep runs clockwise.
		canvas.drawArc(oval, -90f, sweep, false, ringPaint);
		String text = promptText.isEmpty() ? String.valueOf(posValue) : promptText;
		// The text is centred horizontally by the paint's CENTER alignment; adding a third of the
		// text size to the middle height lowers the baseline so the text sits roughly in the
		// vertical centre.
		canvas.drawText(text, getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
	}
}
