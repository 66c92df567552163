package com.melvilor.base.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice field: it shows the chosen item and offers the list when clicked. Each item has a text
 * and an id; items added as values take their position as id. When the id asked for is not in the
 * list, the default index is chosen.
 */
public class CustomTextViewLayoutSelect extends TextView {

	public interface OnItemSelectedListener {
		void onItemSelected(View view, String text, int id);
	}

	public interface OnItemSelectListener extends OnItemSelectedListener {
	}

	private final List<String> names = new ArrayList<>();
	private final List<Integer> ids = new ArrayList<>();
	private final List<Object> values = new ArrayList<>();
	private int selectedIndex = -1;
	private int defaultIndex = 0;
	private String title = null;
	private OnItemSelectedListener listener = null;

	public CustomTextViewLayoutSelect(Context context) {
		this(context, null);
	}

	public CustomTextViewLayoutSelect(Context context, AttributeSet attrs) {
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

	public void addItem(String name, int id) {
		names.add(name);
		ids.add(id);
		values.add(name);
	}

	public void addValue(Object value) {
		names.add(String.valueOf(value));
		ids.add(ids.size());
		values.add(value);
	}

	public void setItems(List<String> items) {
		clearItems();
		for (String item : items) {
			addValue(item);
		}
	}

	public void clearItems() {
		names.clear();
		ids.clear();
		values.clear();
		selectedIndex = -1;
		setText("");
	}

	public int getItemCount() {
		return names.size();
	}

	public void setDefaultIndex(int index) {
		defaultIndex = index;
	}

	/** Chooses the item with this id, or the default index when no item has it, and tells the listener. */
	public void setSelectedId(int id) {
		int index = ids.indexOf(id) >= 0 ? ids.indexOf(id) : defaultIndex;
		select(index);
		if (listener != null && index >= 0 && index < names.size()) {
			listener.onItemSelected(this, names.get(index), ids.get(index));
		}
	}

	/** The id of the chosen item; -1 when nothing is chosen. */
	public int getSelectedId() {
		return selectedIndex >= 0 && selectedIndex < ids.size() ? ids.get(selectedIndex) : -1;
	}

	public void setSelectedValue(Object value) {
		int index = values.indexOf(value);
		select(index >= 0 ? index : defaultIndex);
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setOnItemSelectListener(OnItemSelectListener listener) {
		this.listener = listener;
	}

	private void select(int index) {
		if (index < 0 || index >= names.size()) {
			return;
		}
		selectedIndex = index;
		setText(names.get(index));
	}

	private void showChoices() {
		if (names.isEmpty() || !isEnabled()) {
			return;
		}
		new AlertDialog.Builder(getContext())
				.setTitle(title)
				.setSingleChoiceItems(names.toArray(new String[0]), selectedIndex, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						select(which);
						dialog.dismiss();
						if (listener != null) {
							listener.onItemSelected(CustomTextViewLayoutSelect.this, names.get(which), ids.get(which));
						}
					}
				})
				.show();
	}
}
