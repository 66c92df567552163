package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import com.melvilor.survey.function.KeyFunction;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of functions (rows in columns); a click on a row reports the function's name and id.
 * refreshItems() builds the rows after the functions are added.
 */
public class CustomItemListLayout extends GridLayout {

	private final List<KeyFunction> items = new ArrayList<>();
	private CustomListItemRow.OnItemClickListener listener = null;

	public CustomItemListLayout(Context context) {
		this(context, null);
	}

	public CustomItemListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnClickListener(CustomListItemRow.OnItemClickListener listener) {
		this.listener = listener;
	}

	public void addItem(KeyFunction function) {
		items.add(function);
	}

	public void clearItems() {
		items.clear();
		removeAllViews();
	}

	public void refreshItems() {
		removeAllViews();
		for (KeyFunction function : items) {
			addView(new CustomListItemRow(getContext(), function.getName(), function.getFunctionId(), listener));
		}
	}

	public void refresh() {
		refreshItems();
	}
}
