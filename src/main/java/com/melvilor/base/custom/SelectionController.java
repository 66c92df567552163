package com.melvilor.base.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Base of the list screens' adapters: it shows the items (the subclass makes each item's view),
 * keeps the selected item and, in select mode, the checked items. A click reports the item to the
 * listener; a long click starts select mode with that item checked. In range mode, checking an
 * item checks every item from the one checked before.
 */
public abstract class SelectionController extends BaseAdapter {

  public interface SelectionListener {
    void updateBatchMode();

    void removeSelectedItems();

    void editSelectedItem();

    void viewSelectedItem();

    void refreshButtons();

    void onSelectionCleared(int position);

    void onItemChecked(int position);

    void onSelectionChanged(int position);

    void onItemClick(int position);
  }

  private static final int COLOR_SELECTED = Color.rgb(187, 222, 251);
  private static final int COLOR_CHECKED = Color.rgb(255, 224, 178);

  protected final Context context;
  protected final SelectionListener listener;
  protected final List<?> items;

  private final TreeSet<Integer> checked = new TreeSet<>();
  private int currentPosition = -1;
  private int lastChecked = -1;
  private boolean selectMode = false;
  private boolean rangeMode = false;
  private boolean multiSelectEnabled = true;

  public SelectionController(Context context, SelectionListener listener, List<?> items) {
    this.context = context;
    this.listener = listener;
    this.items = items;
  }

  /** The view of one item (the selection colours are applied on top). */
  protected abstract View getItemView(int position, View convertView, ViewGroup parent);

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    View view = getItemView(position, convertView, parent);
    if (selectMode ? checked.contains(position) : position == currentPosition) {
      view.setBackgroundColor(selectMode ? COLOR_CHECKED : COLOR_SELECTED);
    } else {
      view.setBackgroundColor(Color.TRANSPARENT);
    }
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        listener.onItemClick(position);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View v) {
        if (!multiSelectEnabled || selectMode) {
          return false;
        }
        setSelectMode(true);
        toggleItem(position);
        return true;
      }
    });
    return view;
  }

  /** An item can be opened or checked when it exists. */
  public boolean isItemValid(int position) {
    return position >= 0 && position < items.size() && items.get(position) != null;
  }

  /** Selects one item (-1 clears the selection). */
  public void setSelectedPosition(int position) {
    int old = currentPosition;
    currentPosition = position;
    if (position < 0) {
      listener.onSelectionCleared(old);
    } else {
      listener.onSelectionChanged(position);
    }
    notifyDataSetChanged();
  }

  public void updateSelection(int position) {
    setSelectedPosition(position);
  }

  public int getCurrentPosition() {
    return currentPosition;
  }

  public int getSelectedPosition() {
    return currentPosition;
  }

  public boolean isSelectMode() {
    return selectMode;
  }

  public boolean isCheckMode() {
    return selectMode;
  }

  /** Shows the items again after their list changed, with the given item selected (-1: none). */
  public void refresh(int position) {
    if (position >= items.size()) {
      position = -1;
    }
    setSelectedPosition(position);
  }

  /** Entering or leaving select mode clears the checked items. */
  public void setSelectMode(boolean selectMode) {
    this.selectMode = selectMode;
    checked.clear();
    lastChecked = -1;
    rangeMode = false;
    listener.updateBatchMode();
    listener.refreshButtons();
    notifyDataSetChanged();
  }

  /** Whether a long click may start select mode. */
  public void setMultiSelectEnabled(boolean enabled) {
    this.multiSelectEnabled = enabled;
  }

  public void setRangeMode(boolean rangeMode) {
    this.rangeMode = rangeMode;
  }

  /** Checks or unchecks an item; in range mode every item from the last checked one is checked. */
  public void toggleItem(int position) {
    if (!isItemValid(position)) {
      return;
    }
    if (rangeMode && lastChecked >= 0 && lastChecked != position) {
      int from = Math.min(lastChecked, position);
      int to = Math.max(lastChecked, position);
      for (int i = from; i <= to; i++) {
        if (isItemValid(i)) {
          checked.add(i);
        }
      }
    } else if (!checked.remove(position)) {
      checked.add(position);
    }
    lastChecked = position;
    listener.onItemChecked(position);
    listener.refreshButtons();
    notifyDataSetChanged();
  }

  public void toggleSelection(int position) {
    toggleItem(position);
  }

  /** The select-all box: checked checks every valid item, unchecked clears them. */
  public void bindSelectAll(View view) {
    boolean all = view instanceof CompoundButton ? ((CompoundButton) view).isChecked() : !isAllSelected();
    checked.clear();
    if (all) {
      for (int i = 0; i < items.size(); i++) {
        if (isItemValid(i)) {
          checked.add(i);
        }
      }
    }
    listener.refreshButtons();
    notifyDataSetChanged();
  }

  public int getSelectedCount() {
    return checked.size();
  }

  /** The checked positions, in ascending order. */
  public ArrayList<Integer> getSelectedIds() {
    return new ArrayList<>(checked);
  }

  public ArrayList<Integer> getSelectedPositions() {
    return getSelectedIds();
  }

  /** A table row of text cells of equal width (a row of the same size is reused): the table lists' item view. */
  protected View textRow(View convertView, String... cells) {
    LinearLayout row;
    if (convertView instanceof LinearLayout && ((LinearLayout) convertView).getChildCount() == cells.length) {
      row = (LinearLayout) convertView;
    } else {
      row = new LinearLayout(context);
      row.setOrientation(LinearLayout.HORIZONTAL);
      int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
      row.setPadding(padding, padding, padding, padding);
      for (int i = 0; i < cells.length; i++) {
        row.addView(new TextView(context), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
      }
    }
    for (int i = 0; i < cells.length; i++) {
      ((TextView) row.getChildAt(i)).setText(cells[i]);
    }
    return row;
  }

  public boolean isAllSelected() {
    int valid = 0;
    for (int i = 0; i < items.size(); i++) {
      if (isItemValid(i)) {
        valid++;
      }
    }
    return valid > 0 && checked.size() == valid;
  }
}
