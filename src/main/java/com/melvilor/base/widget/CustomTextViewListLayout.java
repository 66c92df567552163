package com.melvilor.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A titled list of "name: value" rows, with an optional button at the right of the title.
 */
public class CustomTextViewListLayout extends LinearLayout {

	private final TextView nameView;
	private final ImageView rightView;
	private final LinearLayout itemsLayout;

	public CustomTextViewListLayout(Context context) {
		this(context, null);
	}

	public CustomTextViewListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LinearLayout titleRow = new LinearLayout(context);
		nameView = new TextView(context);
		rightView = new ImageView(context);
		titleRow.addView(nameView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		titleRow.addView(rightView);
		addView(titleRow);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(VERTICAL);
		addView(itemsLayout);
	}

	public void setName(String name) {
		nameView.setText(name);
	}

	/** Shows or hides the rows. */
	public void setValueVisibility(int visibility) {
		itemsLayout.setVisibility(visibility);
	}

	public void setOnRightClickListener(OnClickListener listener) {
		// The right button has no art of its own: a plain placeholder so that it shows.
		if (rightView.getDrawable() == null) {
			rightView.setImageResource(android.R.drawable.ic_menu_more);
		}
		rightView.setOnClickListener(listener);
	}

	public void addItem(String name, String value) {
		addItem(getCount(), name, value);
	}

	/** Inserts a row at the given position (0: on top). */
	public void addItem(int index, String name, String value) {
		TextView row = new TextView(getContext());
		row.setText(name + ": " + value);
		itemsLayout.addView(row, index);
	}

	public void addItemView(android.view.View view) {
		itemsLayout.addView(view);
	}

	public int getCount() {
		return itemsLayout.getChildCount();
	}

	public void clearItems() {
		itemsLayout.removeAllViews();
	}

	public void clear() {
		clearItems();
	}

	/** Lays the rows out again after a change. */
	public void refresh() {
		itemsLayout.requestLayout();
		invalidate();
	}
}
