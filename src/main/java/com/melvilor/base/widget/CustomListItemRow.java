package com.melvilor.base.widget;

import android.content.Context;
import android.widget.TextView;

/**
 * One row of a CustomItemListLayout: a function's name; a click (and a long click) reports the
 * name and the function id.
 */
public class CustomListItemRow extends TextView {

	public interface OnItemClickListener {
		void onItemClick(String name, int id);

		default void onItemLongClick(String name, int id) {
		}
	}

	public CustomListItemRow(Context context, final String name, final int id, final OnItemClickListener listener) {
		super(context);
		setText(name);
		setPadding(16, 16, 16, 16);
		setOnClickListener(v -> {
			if (listener != null) {
				listener.onItemClick(name, id);
			}
		});
		setOnLongClickListener(v -> {
			if (listener != null) {
				listener.onItemLongClick(name, id);
			}
			return listener != null;
		});
	}
}
