package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.south.survx.R;

/**
 * The waiting panel shown while the total station searches its target on its own (auto aim).
 */
public class CustomAutoTpsWaittingLayout extends CustomWaittingLayout {

	public CustomAutoTpsWaittingLayout(Context context) {
		this(context, null);
	}

	public CustomAutoTpsWaittingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLabel(context.getString(R.string.string_tps_aim));
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public void hide() {
		setVisibility(GONE);
	}
}
