/*
 * A TextView that draws a colour swatch for its text and lets the user pick one of nine preset
 * colours. Picking writes "#RRGGBB" through setText, and the setText override rebuilds the swatch
 * from whatever text arrives, so picked and code-set values keep the swatch in step.
 */
package com.melvilor.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.Locale;

/**
 * A colour field: it shows the colour as "#RRGGBB" next to a swatch, and a click offers a list of
 * colours. The screen reads and sets the text like any other value field.
 */
public class CustomTextViewLayoutColor extends TextView {

	/**
	 * COLORS and NAMES are paired by index: the dialog reports the position in NAMES, which is
	 * then looked up in COLORS, so both arrays must keep the same length and order.
	 */
	private static final int[] COLORS = { Color.BLACK, Color.WHITE, Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW,
			Color.CYAN, Color.MAGENTA, Color.GRAY };
	private static final String[] NAMES = { "Black", "White", "Red", "Green", "Blue", "Yellow", "Cyan", "Magenta", "Gray" };

	private String title = null;

	public CustomTextViewLayoutColor(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutColor(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showChoices();
			}
		});
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		// The swatch is a square whose side equals the text size in pixels.
		int size = (int) getTextSize();
		ColorDrawable swatch = null;
		try {
			if (text != null && text.length() > 0) {
				// Color.parseColor throws IllegalArgumentException for text it cannot read; the
				// catch turns that into no swatch, as empty or null text also gives.
				swatch = new ColorDrawable(Color.parseColor(text.toString().trim()));
				swatch.setBounds(0, 0, size, size);
			}
		} catch (IllegalArgumentException e) {
			swatch = null;
		}
		setCompoundDrawables(swatch, null, null, null);
	}

	private void showChoices() {
		// A disabled field ignores clicks, so no list opens.
		if (!isEnabled()) {
			return;
		}
		new AlertDialog.Builder(getContext()).setTitle(title).setItems(NAMES, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Masking with 0xFFFFFF drops the alpha byte, so Color.RED (0xFFFF0000) is written
				// as "#FF0000".
				setText(String.format(Locale.ENGLISH, "#%06X", COLORS[which] & 0xFFFFFF));
			}
		}).show();
	}
}
