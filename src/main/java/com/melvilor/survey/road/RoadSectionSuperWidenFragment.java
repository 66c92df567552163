/*
 * Holds an in-memory list of tagSuperWidenItem records for a grid, with add, insert and edit
 * handled by EditSuperWidenItemActivity and applied when its result returns. New items use request
 * code 441 and may carry a "Position" for insertion, while edits use 473 and replace the row at
 * the returned index. The adapter is created around this same list, so every change is followed by
 * updateView. The getter exposes the live list and the setter refills it in place.
 */
package com.melvilor.survey.road;

import android.content.Intent;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SuperWidenItemAdapter;
import com.melvilor.lineroadlib.tagSuperWidenItem;

import java.util.ArrayList;

public class RoadSectionSuperWidenFragment extends CommonGridBaseFragment {
  /**
   * Never reassigned, so the adapter and getSuperWidenItems always refer to this one list.
   */
  private ArrayList<tagSuperWidenItem> m_arraySuperWidenItems = new ArrayList<>();

  public ArrayList<tagSuperWidenItem> getSuperWidenItems() {
    return m_arraySuperWidenItems;
  }

  public void setSuperWidenItems(ArrayList<tagSuperWidenItem> arraySuperWidenItems) {
    // Refilling in place keeps the list the adapter was constructed with; a new list object would
    // leave the adapter on the old one.
    m_arraySuperWidenItems.clear();
    m_arraySuperWidenItems.addAll(arraySuperWidenItems);
  }

  @Override
  public void addItem() {
    Intent intent = new Intent(getContext(), EditSuperWidenItemActivity.class);
    // Without a Position extra the returned item is appended unless the result supplies a valid
    // index.
    getHostActivity().startActivityForResult(intent, 441);
  }

  @Override
  public void insertItem() {
    // A negative selection means no row is chosen, and insert then does nothing.
    int nCurrentPosition = mAdapter.getSelectedPosition();

    if (nCurrentPosition >= 0) {
      Intent intent = new Intent(getContext(), EditSuperWidenItemActivity.class);

      // The new item is placed at the selected index, pushing the selected row and those after it
      // down by one.
      intent.putExtra("Position", nCurrentPosition);

      getHostActivity().startActivityForResult(intent, 441);
    }
  }

  @Override
  protected void initList() {
    SuperWidenItemAdapter adapter;
    try {
      // A failure here leaves mAdapter unassigned and returns before the grid gets an adapter or a
      // refresh.
      adapter = new SuperWidenItemAdapter(getContext(), this, m_arraySuperWidenItems);
      mAdapter = adapter;

    } catch (Exception ex) {
      ex.printStackTrace();
      return;
    }

    mGridView.setAdapter(adapter);

    updateView();
  }

  @Override
  protected void onItemsUpdated() {

  }

  @Override
  protected void editItem(int nCurrentPosition) {
    if (nCurrentPosition < 0) {
      return;
    }

    tagSuperWidenItem item = (tagSuperWidenItem) mAdapter.getItem(nCurrentPosition);

    Intent intent = new Intent(getContext(), EditSuperWidenItemActivity.class);
    // Sent so the edited item can be written back over the same index in onActivityResult.
    intent.putExtra("Position", nCurrentPosition);
    // The item travels as its toString text and is rebuilt with fromString on return.
    intent.putExtra("SuperWidenItem", item.toString());

    getHostActivity().startActivityForResult(intent, 473);
  }

  @Override
  protected void deleteItem(int nCurrentPosition) {
    m_arraySuperWidenItems.remove(nCurrentPosition);

  }

  @Override
  protected void deleteItems(ArrayList<Integer> selectList) {
    // Removing from the highest selected index downward keeps the remaining indices pointing at
    // the intended rows, assuming the selection is ascending.
    for (int i = selectList.size() - 1; i >= 0; --i) {
      // intValue() makes this the index overload of remove, not removal of an equal object.
      m_arraySuperWidenItems.remove(selectList.get(i).intValue());
    }

    updateView();
  }

  @Override
  public void updateView() {
    // Skipped until the view is created; initList repeats the call afterwards.
    if (mRootView == null) {
      return;
    }

    mAdapter.refresh(-1);
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public void saveData() {

  }

  @Override
  public String getTitle() {
    return AppContext.getString(R.string.title_road_add_width);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 441: new item (appended or inserted), 473: edited item
    if (resultCode == 998 && intent != null) {
      if (requestCode == 441 || requestCode == 473) {
        // -1 when absent, which sends a new item to the end of the list.
        int position = intent.getIntExtra("Position", -1);
        tagSuperWidenItem item = new tagSuperWidenItem();
        item.fromString(intent.getStringExtra("SuperWidenItem"));
        if (requestCode == 441) {
          // An index outside 0..size-1 appends instead of inserting; for a list of three, position
          // 3 or -1 appends and position 0 inserts at the front.
          if (position >= 0 && position < m_arraySuperWidenItems.size()) {
            m_arraySuperWidenItems.add(position, item);
          } else {
            m_arraySuperWidenItems.add(item);
          }
        } else if (requestCode == 473) {
          m_arraySuperWidenItems.set(position, item);
        }

        updateView();

        // NextItem asks for another entry, so the add dialog is launched again right away.
        if (intent.getBooleanExtra("NextItem", false)) {
          addItem();
        }
      }
    }
  }

}
