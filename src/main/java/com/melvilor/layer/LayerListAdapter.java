/*
 * Builds each row of a layer list in code: the name, a shown box and, only when the page reports a
 * lock state, a lock box. Each layer is read and written through the page's Switches, so the
 * adapter holds no layer state of its own.
 */
package com.melvilor.layer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.custom.SelectionController;

import java.util.List;

/// 图层列表适配器
/**
 * Rows of a layer page: the layer's name, a "shown" box and, where the page has one, a "locked"
 * box. The boxes report to the page's Switches.
 */
public class LayerListAdapter extends SelectionController {

	public interface Switches {
		String getName(int position);

		boolean isShown(int position);

		void setShown(int position, boolean shown);

		/** null: the layer has no lock. */
		Boolean isLocked(int position);

		void setLocked(int position, boolean locked);
	}

	private final Switches switches;
	private final String showText;
	private final String lockText;

	public LayerListAdapter(Context context, SelectionListener listener, List<?> items, Switches switches, String showText, String lockText) {
		super(context, listener, items);
		this.switches = switches;
		this.showText = showText;
		this.lockText = lockText;
	}

	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		// A new row is built on every call and convertView is not reused, so each box's listener
		// is bound to this position only.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		// Eight density-independent pixels: at density 2.0 this is 16 pixels on each side.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		row.setPadding(padding, padding, padding, padding);

		TextView name = new TextView(context);
		name.setText(switches.getName(position));
		// Zero width with weight 1 lets the name take whatever space the boxes leave.
		row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

		CheckBox shown = new CheckBox(context);
		shown.setText(showText);
		// The box is checked before its listener is attached, so setting the initial state does
		// not call setShown.
		shown.setChecked(switches.isShown(position));
		shown.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				switches.setShown(position, isChecked);
			}
		});
		row.addView(shown);

		Boolean locked = switches.isLocked(position);
		// Pages whose layers have no lock, such as BgLayerSettingFragment, get no second box.
		if (locked != null) {
			CheckBox lock = new CheckBox(context);
			lock.setText(lockText);
			lock.setChecked(locked);
			lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					switches.setLocked(position, isChecked);
				}
			});
			row.addView(lock);
		}
		return row;
	}
}
