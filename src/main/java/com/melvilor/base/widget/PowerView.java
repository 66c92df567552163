/*
 * Draws a battery bar and its percent text from a power string and a charging flag. setPower
 * stores both and asks for a redraw, and onDraw parses the string each time it paints.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvilor.base.NumberParser;

/**
 * The instrument's battery: a bar filled by the power in percent, green while charging, red below
 * 20 %, with the power text.
 */
public class PowerView extends View {

	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String power = "";
	private boolean charging = false;

	public PowerView(Context context) {
		this(context, null);
	}

	public PowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		textPaint.setColor(Color.rgb(33, 33, 33));
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(24f);
	}

	/** power: "85" or "85%"; null or empty shows no battery. */
	public void setPower(String power, boolean charging) {
		// Null is stored as empty, which onDraw treats as no battery.
		this.power = power == null ? "" : power;
		this.charging = charging;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (power.isEmpty()) {
			return;
		}
		double value = NumberParser.parseDouble(power.replace("%", ""));
		double part = value / 100.0;
		// Clamped to 0..1, so "130" fills the whole width and a negative value draws no bar.
		part = Math.max(0, Math.min(1, part));
		// Charging is tested first, so a charging battery at 10 % is green; when not charging,
		// "15" gives 0.15, which is below 0.2, so the bar is red.
		barPaint.setColor(charging ? Color.rgb(46, 125, 50) : part < 0.2 ? Color.rgb(211, 47, 47) : Color.rgb(96, 125, 139));
		canvas.drawRect(0, 0, (float) (getWidth() * part), getHeight(), barPaint);
		// A missing percent sign is added, so "85" and "85%" both show as "85%". Placing the
		// baseline a third of the text size below the middle roughly centres the glyphs.
		canvas.drawText(power.endsWith("%") ? power : power + "%", getWidth() / 2f, getHeight() / 2f + textPaint.getTextSize() / 3f, textPaint);
	}
}
