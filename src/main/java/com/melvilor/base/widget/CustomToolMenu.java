package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.melvilor.survey.function.KeyFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * A column of function buttons at a side of a survey screen. The screen lists the functions
 * (clear, addItem …) and then shows them with refresh(); a click reports the function's id.
 */
public class CustomToolMenu extends LinearLayout {

	private final List<KeyFunction> items = new ArrayList<>();
	private ToolMenuClickListener listener = null;

	public CustomToolMenu(Context context) {
		this(context, null);
	}

	public CustomToolMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setToolMenuClickListener(ToolMenuClickListener listener) {
		this.listener = listener;
	}

	public void clear() {
		items.clear();
	}

	public void addItem(KeyFunction function) {
		items.add(function);
	}

	/** Shows one button per listed function, in the listed order. */
	public void refresh() {
		removeAllViews();
		for (final KeyFunction function : items) {
			Button button = new Button(getContext());
			button.setText(function.getName());
			button.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onToolMenuClick(v, function.getId());
					}
				}
			});
			addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
}
