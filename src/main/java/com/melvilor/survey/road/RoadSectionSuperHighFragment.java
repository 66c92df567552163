/*
 * Keeps an in-memory list of tagSuperHighItem records for a grid and sends add, insert and edit
 * through EditSuperHighItemActivity, whose results come back in onActivityResult. Request code 441
 * marks a new item, with an optional "Position" extra for insertion, and 473 marks an edit of an
 * existing index. The list instance passed to the adapter in initList is the one later changed, so
 * each change is followed by updateView to redraw the grid. Outside callers read the live list
 * through the getter and refill it through the setter.
 */
package com.melvilor.survey.road;

import android.content.Intent;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SuperHighItemAdapter;
import com.melvilor.lineroadlib.tagSuperHighItem;

import java.util.ArrayList;

public class RoadSectionSuperHighFragment extends CommonGridBaseFragment {
  /**
   * Constructed once and never reassigned, so the adapter built in initList and the getter both
   * see this same instance.
   */
  private ArrayList<tagSuperHighItem> m_arraySuperHighItems = new ArrayList<>();

  public ArrayList<tagSuperHighItem> getSuperHighItems() {
    return m_arraySuperHighItems;
  }

  public void setSuperHighItems(ArrayList<tagSuperHighItem> arraySuperHighItems) {
    // Clearing and refilling, rather than assigning a new list, keeps the instance that initList
    // handed to the adapter.
    m_arraySuperHighItems.clear();
    m_arraySuperHighItems.addAll(arraySuperHighItems);
  }

  @Override
  public void addItem() {
    Intent intent = new Intent(getContext(), EditSuperHighItemActivity.class);
    // No Position extra is sent, so unless the result carries a valid index, onActivityResult
    // appends the new item at the end.
    getHostActivity().startActivityForResult(intent, 441);
  }

  @Override
  public void insertItem() {
    // Insertion needs a selected row; with a negative position nothing is launched.
    int nCurrentPosition = mAdapter.getSelectedPosition();

    if (nCurrentPosition >= 0) {
      Intent intent = new Intent(getContext(), EditSuperHighItemActivity.class);

      // The selected index becomes the insert point, so the new item lands before the selected
      // one: with five items and row 2 selected, it goes to index 2 and the old row 2 moves to 3.
      intent.putExtra("Position", nCurrentPosition);

      getHostActivity().startActivityForResult(intent, 441);
    }
  }

  @Override
  protected void initList() {
    SuperHighItemAdapter adapter;
    try {
      // If the adapter cannot be built, mAdapter is not assigned and the early return skips both
      // setAdapter and updateView.
      adapter = new SuperHighItemAdapter(getContext(), this, m_arraySuperHighItems);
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

    tagSuperHighItem item = (tagSuperHighItem) mAdapter.getItem(nCurrentPosition);

    Intent intent = new Intent(getContext(), EditSuperHighItemActivity.class);
    // The index goes out and comes back in the result so that set() can replace the same row.
    intent.putExtra("Position", nCurrentPosition);
    intent.putExtra("SuperHighItem", item.toString());

    getHostActivity().startActivityForResult(intent, 473);
  }

  @Override
  protected void deleteItem(int nCurrentPosition) {
    // intValue-style int argument picks ArrayList.remove(int), removing by index rather than by
    // equal object.
    m_arraySuperHighItems.remove(nCurrentPosition);

  }

  @Override
  protected void deleteItems(ArrayList<Integer> selectList) {
    // Walking from the end of an ascending selection removes higher indices first, so lower ones
    // stay valid: for rows [1, 3], row 3 goes, then row 1; the other way round, old row 3 would
    // have shifted to 2.
    for (int i = selectList.size() - 1; i >= 0; --i) {
      // intValue() forces remove(int); passing the Integer would call remove(Object) and look for
      // an equal element instead.
      m_arraySuperHighItems.remove(selectList.get(i).intValue());
    }

    updateView();
  }

  @Override
  public void updateView() {
    // Before the view exists there is nothing to refresh; initList calls this again once the
    // adapter is set.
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
    return AppContext.getString(R.string.title_road_add_height);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 441: new item (appended or inserted), 473: edited item
    if (resultCode == 998 && intent != null) {
      if (requestCode == 441 || requestCode == 473) {
        // Defaults to -1 when the editor returns no index, which the insert branch treats as
        // append.
        int position = intent.getIntExtra("Position", -1);
        tagSuperHighItem item = new tagSuperHighItem();
        item.fromString(intent.getStringExtra("SuperHighItem"));
        if (requestCode == 441) {
          // Only an index inside the list inserts; -1 or one equal to or past the size appends.
          // With four items, position 1 inserts at 1 and position 4 appends.
          if (position >= 0 && position < m_arraySuperHighItems.size()) {
            m_arraySuperHighItems.add(position, item);
          } else {
            m_arraySuperHighItems.add(item);
          }
        } else if (requestCode == 473) {
          m_arraySuperHighItems.set(position, item);
        }

        updateView();

        // With NextItem set, the editor is reopened at once for another appended item.
        if (intent.getBooleanExtra("NextItem", false)) {
          addItem();
        }
      }
    }
  }
}
