/*
 * Shows one text line for each chosen display item, each built from the shared SolutionLocation
 * instance. setDisplayItems copies the item codes and rebuilds one TextView child per code, so
 * child i always shows items[i]; refreshDisplay then rewrites every child's text from the current
 * location. With no items set, refreshDisplay changes nothing.
 */
package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.AngleFormatter;
import com.melvilor.base.StringUtils2;
import com.melvilor.device.location.SolutionLocation;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.survey.display.DisplayItemType;
import com.south.survx.R;

import java.util.ArrayList;

/**
 * Lines of the current receiver solution: the screen chooses the items (DisplayItemType values)
 * and calls refreshDisplay() when a new position came.
 */
public class CustomInfoView extends LinearLayout {

	/**
	 * The chosen item codes in display order; the code at index i is shown by child view i.
	 */
	private final ArrayList<Integer> items = new ArrayList<>();

	public CustomInfoView(Context context) {
		this(context, null);
	}

	public CustomInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/**
	 * The codes are copied into the own list, and the children are rebuilt before the refresh so
	 * that their count matches the list; a code listed twice gives two identical lines.
	 */
	public void setDisplayItems(ArrayList<Integer> displayItems) {
		items.clear();
		items.addAll(displayItems);
		removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			addView(new TextView(getContext()));
		}
		refreshDisplay();
	}

	/**
	 * The location instance is read once and used for every line; the cast relies on
	 * setDisplayItems being the only place that adds children.
	 */
	public void refreshDisplay() {
		SolutionLocation location = SolutionLocation.getInstance();
		for (int i = 0; i < items.size(); i++) {
			((TextView) getChildAt(i)).setText(line(items.get(i), location));
		}
	}

	/**
	 * The code is compared with each DisplayItemType value in turn; a code matching none gives an
	 * empty string, so its row stays blank.
	 */
	private String line(int item, SolutionLocation location) {
		Context context = getContext();
		if (item == DisplayItemType.DISPLAY_ITEM_TYPE_SOLUTION_STATUS.getValue()) {
			return context.getString(R.string.label_info_solution_status) + ": " + location.getStatusText();
		} else if (item == DisplayItemType.DISPLAY_ITEM_TYPE_DIFF_DELAY.getValue()) {
			return context.getString(R.string.label_info_diff_delay) + ": " + StringUtils2.formatDouble(location.getDiffAge(), 1) + "s";
		} else if (item == DisplayItemType.DISPLAY_ITEM_TYPE_LAT.getValue()) {
			return context.getString(R.string.label_info_latitude) + ": "
					+ AngleFormatter.FORMAT_DMS.format(location.getLatitude(), AngleFormatter.LATITUDE, 5);
		} else if (item == DisplayItemType.DISPLAY_ITEM_TYPE_LON.getValue()) {
			return context.getString(R.string.label_info_longitude) + ": "
					+ AngleFormatter.FORMAT_DMS.format(location.getLongitude(), AngleFormatter.LONGITUDE, 5);
		} else if (item == DisplayItemType.DISPLAY_ITEM_TYPE_ALT.getValue()) {
			return context.getString(R.string.label_info_altitude) + ": " + StringUtils2.formatDouble(location.getAltitude(), 4);
		} else if (item == DisplayItemType.DISPLAY_ITEM_TYPE_UTC_TIME.getValue()) {
			// A null date-time leaves the label with an empty value; otherwise the %02d pattern
			// pads hour, minute and second to two digits each.
			tagDateTime time = location.getDateTime();
			return context.getString(R.string.label_info_utc_time) + ": " + (time == null ? ""
					: StringUtils2.format("%02d:%02d:%02d", time.getHour(), time.getMinute(), time.getSecond()));
		}
		return "";
	}
}
