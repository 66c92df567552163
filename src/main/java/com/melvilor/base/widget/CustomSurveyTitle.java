package com.melvilor.base.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.StringUtils2;
import com.melvilor.device.location.SolutionLocation;

/**
 * The title bar of the survey screens: back, an icon and the title (the screen's title unless one
 * is set), the work-mode label, the receiver's solution status, the tilt reading and an optional
 * image button at the right. In device mode (no GNSS receiver) the status stays empty.
 */
public class CustomSurveyTitle extends LinearLayout {

	private final ImageView backView;
	private final ImageView iconView;
	private final TextView titleView;
	private final TextView workModeView;
	private final TextView statusView;
	private final TextView tiltView;
	private final ImageView rightImageView;
	private final TextView rightLabelView;
	private boolean deviceMode = false;

	public CustomSurveyTitle(Context context) {
		this(context, null);
	}

	public CustomSurveyTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(Color.rgb(21, 101, 192));
		int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, 0, padding, 0);

		backView = new ImageView(context);
		backView.setImageResource(android.R.drawable.ic_menu_revert);
		backView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getContext() instanceof Activity) {
					((Activity) getContext()).onBackPressed();
				}
			}
		});
		addView(backView);
		iconView = new ImageView(context);
		iconView.setVisibility(GONE);
		addView(iconView);
		titleView = text(context, 18);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		workModeView = text(context, 12);
		workModeView.setVisibility(GONE);
		addView(workModeView);
		statusView = text(context, 12);
		addView(statusView);
		tiltView = text(context, 12);
		tiltView.setVisibility(GONE);
		addView(tiltView);
		rightImageView = new ImageView(context);
		rightLabelView = text(context, 12);
		addView(rightImageView);
		addView(rightLabelView);
		reset();
	}

	private static TextView text(Context context, int sizeSp) {
		TextView view = new TextView(context);
		view.setTextColor(Color.WHITE);
		view.setTextSize(sizeSp);
		int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, 0, padding, 0);
		return view;
	}

	public void setBackVisible(boolean visible) {
		backView.setVisibility(visible ? VISIBLE : GONE);
	}

	public void setWordModeVisibility(int visibility) {
		workModeView.setVisibility(visibility);
	}

	public void setDeviceMode(boolean deviceMode) {
		this.deviceMode = deviceMode;
		updateStatus();
	}

	/** Back to the screen's title without icon, tilt or right button. */
	public void reset() {
		iconView.setVisibility(GONE);
		tiltView.setVisibility(GONE);
		setRightImage("", null);
		refreshTitle();
		updateStatus();
	}

	public void refreshTitle() {
		if (getContext() instanceof Activity && ((Activity) getContext()).getTitle() != null) {
			titleView.setText(((Activity) getContext()).getTitle());
		}
	}

	public void setTitleWithIcon(String title, Drawable icon) {
		titleView.setText(title);
		iconView.setImageDrawable(icon);
		iconView.setVisibility(icon == null ? GONE : VISIBLE);
	}

	/** The right button's label and image; an empty label and no image hide it. */
	public void setRightImage(String label, Drawable image) {
		rightLabelView.setText(label);
		rightImageView.setImageDrawable(image);
		boolean shown = image != null || (label != null && !label.isEmpty());
		rightImageView.setVisibility(shown ? VISIBLE : GONE);
		rightLabelView.setVisibility(shown ? VISIBLE : GONE);
	}

	public void setOnImageRightClickListener(OnClickListener listener) {
		rightImageView.setOnClickListener(listener);
		rightLabelView.setOnClickListener(listener);
	}

	/** The receiver's solution status (empty in device mode). */
	public void updateStatus() {
		statusView.setText(deviceMode ? "" : SolutionLocation.getInstance().getStatusText());
	}

	public void refreshStatus() {
		updateStatus();
	}

	/** The tilt angle (degrees) and the reading that goes with it. */
	public void updateTilt(double tiltValue, String text) {
		tiltView.setText(StringUtils2.format("%.1f° %s", tiltValue, text));
		tiltView.setVisibility(VISIBLE);
	}
}
