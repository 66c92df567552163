/*
 * A RecyclerView adapter for the main menu grid. It binds each MainMenuType to an inflated
 * item_main_menu view with its title, an icon chosen from the type's value, and a "new" mark when
 * the type is in the marked set. A drag helper can reorder the entries through moveItem. A tap is
 * reported to the single OnMenuClickListener set at that moment.
 */
package com.melvilor.base.custom;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.south.survx.R;
import com.melvilor.base.MenuStyle;
import com.melvilor.splash.MainMenuType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The grid of main menu entries: an icon and a title each, a "new" mark on the marked entries.
 * Entries can be moved (drag-reorder) and report their clicks.
 */
public class CustomMenuGridAdapter extends RecyclerView.Adapter<CustomMenuGridAdapter.MenuViewHolder> {

	public interface OnMenuClickListener {
		void onMenuClick(MainMenuType menuType);
	}

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MainMenuType menuType);
	}

	static class MenuViewHolder extends RecyclerView.ViewHolder {
		final ImageView icon;
		final TextView title;
		final View newMark;

		MenuViewHolder(View itemView) {
			super(itemView);
			icon = itemView.findViewById(R.id.imageView_MenuIcon);
			title = itemView.findViewById(R.id.textView_MenuTitle);
			newMark = itemView.findViewById(R.id.textView_MenuNew);
		}
	}

	private final List<MainMenuType> items;
	private final Set<MainMenuType> marked;
	private final MenuStyle menuStyle;
	private OnMenuClickListener listener = null;

	public CustomMenuGridAdapter(List<MainMenuType> items, Set<MainMenuType> marked, MenuStyle menuStyle) {
		// The list is copied, so moveItem reorders only this adapter's order and not the caller's
		// list; the marked set is kept by reference, so changes to it show at the next bind.
		this.items = new ArrayList<>(items);
		this.marked = marked;
		this.menuStyle = menuStyle;
	}

	public void setOnMenuClickListener(OnMenuClickListener listener) {
		this.listener = listener;
	}

	public MenuStyle getMenuStyle() {
		return menuStyle;
	}

	public MainMenuType getItem(int position) {
		return items.get(position);
	}

	/** Moves the entry at fromPosition to toPosition, shifting the ones between. */
	public void moveItem(int fromPosition, int toPosition) {
		// Each loop bubbles the entry one step at a time, which shifts the entries in between by
		// one: moving 1 to 3 in [A,B,C,D] gives [A,C,B,D] and then [A,C,D,B]. Positions out of
		// range throw from Collections.swap.
		if (fromPosition < toPosition) {
			for (int i = fromPosition; i < toPosition; i++) {
				Collections.swap(items, i, i + 1);
			}
		} else {
			for (int i = fromPosition; i > toPosition; i--) {
				Collections.swap(items, i, i - 1);
			}
		}
		// Tells the RecyclerView about the single move, so it animates just that one move instead
		// of rebinding the whole grid.
		notifyItemMoved(fromPosition, toPosition);
	}

	@NonNull
	@Override
	public MenuViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// attachToRoot is false because the RecyclerView adds the view itself; the parent is
		// passed only so that the layout params are filled in.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false);
		return new MenuViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MenuViewHolder holder, int position) {
		final MainMenuType menuType = items.get(position);
		holder.title.setText(menuType.getTitleId());
		holder.icon.setImageResource(iconOf(menuType));
		holder.newMark.setVisibility(marked.contains(menuType) ? View.VISIBLE : View.GONE);
		// The click handler keeps the menuType bound here, but it reads listener only when
		// clicked, so a listener set after binding is still used; with no listener the tap does
		// nothing.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onMenuClick(menuType);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	private static int iconOf(MainMenuType menuType) {
		// Values 2, 3 and 4 get the device, survey and tools icons. Every other value, including
		// any unknown one, gets the project icon.
		switch (menuType.getValue()) {
			case 2:
				return R.drawable.icon_menu_tab_device;
			case 3:
				return R.drawable.icon_menu_tab_survey;
			case 4:
				return R.drawable.icon_menu_tab_tools;
			default:
				return R.drawable.icon_menu_tab_project;
		}
	}
}
