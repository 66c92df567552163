/*
 * Stacked date and 24-hour time pickers built in code. setDateTime fills both pickers from a text,
 * setShowTime shows or hides the time picker, and getDateTime reads the pickers back into a Date,
 * using the time only while that picker is visible.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date (and optionally time) picker: starts at a "yyyy-MM-dd[ HH:mm]" text and gives the chosen
 * moment.
 */
public class CustomDateTimeSelectPicker extends LinearLayout {

	private final DatePicker datePicker;
	private final TimePicker timePicker;

	public CustomDateTimeSelectPicker(Context context) {
		super(context);
		setOrientation(VERTICAL);
		datePicker = new DatePicker(context);
		timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		addView(datePicker);
		addView(timePicker);
	}

	/** Unreadable text keeps the current date. */
	public void setDateTime(String text) {
		Calendar calendar = Calendar.getInstance();
		// Text longer than 10 characters is read as yyyy-MM-dd HH:mm (16 characters). Shorter text
		// is read as a date only, which parses to midnight, so the time picker then shows 00:00.
		String pattern = text != null && text.length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
		try {
			// Any parse failure, including a null text, is swallowed, so the calendar keeps the
			// current date and time.
			calendar.setTime(new SimpleDateFormat(pattern, Locale.ENGLISH).parse(text));
		} catch (Exception ignored) {
		}
		datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
		timePicker.setHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setMinute(calendar.get(Calendar.MINUTE));
	}

	public void setShowTime(boolean show) {
		timePicker.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public Date getDateTime() {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every field first, so seconds and milliseconds are always 0, and with the
		// time picker hidden the result is midnight of the chosen day.
		calendar.clear();
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
		if (timePicker.getVisibility() == View.VISIBLE) {
			calendar.set(Calendar.HOUR_OF_DAY, timePicker.getHour());
			calendar.set(Calendar.MINUTE, timePicker.getMinute());
		}
		return calendar.getTime();
	}
}
