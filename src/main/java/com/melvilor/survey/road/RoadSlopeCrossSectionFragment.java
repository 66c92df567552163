/*
 * Shows the slope cross-section items for one side and one slope kind, chosen by setRightAndFill,
 * in a grid; the records themselves live in the RoadDesignManager singleton. slopeItems is only a
 * local snapshot that updateView rebuilds from the manager each time, and the adapter is built on
 * that snapshot. Add, insert and edit go through EditSlopeCrossSectionItemActivity, and its
 * results, like deletions, are written to the manager before the snapshot is reread. Every manager
 * call and getTitle read the two flags, so they must be set before the list is shown or edited.
 */
package com.melvilor.survey.road;

import android.content.Intent;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.custom.SlopeCrossSectionItemAdapter;
import com.melvilor.base.StringUtils2;
import com.melvilor.lineroadlib.tagSlopeCrossSectionItem;

import java.util.ArrayList;

public class RoadSlopeCrossSectionFragment extends CommonGridBaseFragment {
  /**
   * A copy refilled from the manager; changing it directly does not reach the stored data.
   */
  private ArrayList<tagSlopeCrossSectionItem> slopeItems = new ArrayList<>();

  private boolean rightSide = false;

  private boolean slopeFill = false;

  /**
   * Only stores the flags; nothing is reread here, so the snapshot reflects the new side and kind
   * at the next updateView.
   */
  public void setRightAndFill(boolean bRight, boolean bFill) {
    rightSide = bRight;
    slopeFill = bFill;
  }

  @Override
  public void addItem() {
    Intent intent = new Intent(getContext(), EditSlopeCrossSectionItemActivity.class);
    // Side and kind go to the editor with every request so it works on the same section group this
    // fragment shows.
    intent.putExtra("SlopeFill", slopeFill);
    intent.putExtra("SlopeRight", rightSide);
    getHostActivity().startActivityForResult(intent, 441);
  }

  @Override
  public void insertItem() {
    // No selected row (negative position) means insert launches nothing.
    int nCurrentPosition = mAdapter.getSelectedPosition();

    if (nCurrentPosition >= 0) {
      Intent intent = new Intent(getContext(), EditSlopeCrossSectionItemActivity.class);
      intent.putExtra("SlopeFill", slopeFill);
      intent.putExtra("SlopeRight", rightSide);
      // The selected index is handed on and returned with the result, which passes it to
      // insertSlopeCrossSectionItem.
      intent.putExtra("Position", nCurrentPosition);

      getHostActivity().startActivityForResult(intent, 441);
    }
  }

  @Override
  protected void initList() {
    SlopeCrossSectionItemAdapter adapter;
    try {
      // On failure mAdapter is left unassigned and the grid gets no adapter or refresh.
      adapter = new SlopeCrossSectionItemAdapter(getContext(), this, slopeItems);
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

    tagSlopeCrossSectionItem item = (tagSlopeCrossSectionItem) mAdapter.getItem(nCurrentPosition);

    Intent intent = new Intent(getContext(), EditSlopeCrossSectionItemActivity.class);
    intent.putExtra("SlopeFill", slopeFill);
    intent.putExtra("SlopeRight", rightSide);
    // Returned with the result so setSlopeCrossSectionItem overwrites this same index in the
    // manager.
    intent.putExtra("Position", nCurrentPosition);
    intent.putExtra("SlopeCrossSectionItem", item.toString());

    getHostActivity().startActivityForResult(intent, 473);
  }

  @Override
  protected void deleteItem(int nCurrentPosition) {
    // Deletion goes to the manager, and updateView then rebuilds the snapshot from it.
    RoadDesignManager.getInstance().removeSlopeCrossSectionItem(rightSide, slopeFill, nCurrentPosition);
    updateView();
  }

  @Override
  protected void deleteItems(ArrayList<Integer> selectList) {
    // Deleting from the last selected index backward keeps earlier indices valid in the manager's
    // list: for rows [0, 2], row 2 goes first, then row 0.
    for (int i = selectList.size() - 1; i >= 0; --i) {
      RoadDesignManager.getInstance().removeSlopeCrossSectionItem(rightSide, slopeFill, selectList.get(i).intValue());
    }

    updateView();
  }

  @Override
  public void updateView() {
    // Before the view exists there is nothing to fill; initList calls this once the adapter is
    // set.
    if (mRootView == null) {
      return;
    }

    // Cleared in place, not replaced, because the adapter holds this instance.
    slopeItems.clear();

    // The count is read from the manager on each pass, and each index is copied into a fresh item
    // so entries do not share one object.
    for (int i = 0; i < RoadDesignManager.getInstance().getSlopeCrossSectionCount(rightSide, slopeFill); ++i) {
      tagSlopeCrossSectionItem item = new tagSlopeCrossSectionItem();
      // The item is filled in through its out parameter rather than returned.
      RoadDesignManager.getInstance().getSlopeCrossSectionItem(rightSide, slopeFill, i, item);

      slopeItems.add(item);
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
    // Four combinations of side and slope kind give four titles; with both flags false the title
    // joins the left label and the excavation label.
    if (!rightSide && !slopeFill) {
      return StringUtils2.format("%s-%s", AppContext.getString(R.string.string_left), AppContext.getString(R.string.string_road_slope_excavation));
    } else if (!rightSide && slopeFill) {
      return StringUtils2.format("%s-%s", AppContext.getString(R.string.string_left), AppContext.getString(R.string.string_road_slope_fill));
    } else if (rightSide && !slopeFill) {
      return StringUtils2.format("%s-%s", AppContext.getString(R.string.string_right), AppContext.getString(R.string.string_road_slope_excavation));
    } else {
      return StringUtils2.format("%s-%s", AppContext.getString(R.string.string_right), AppContext.getString(R.string.string_road_slope_fill));
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // 441: new item (appended or inserted), 473: edited item
    if (resultCode == 998 && intent != null) {
      if (requestCode == 441 || requestCode == 473) {
        // -1 when the editor sends no index; it is passed to the manager unchanged.
        int position = intent.getIntExtra("Position", -1);
        tagSlopeCrossSectionItem item = new tagSlopeCrossSectionItem();
        item.fromString(intent.getStringExtra("SlopeCrossSectionItem"));
        if (requestCode == 441) {
          // No range check happens here, so how an index such as -1 or one past the end is placed
          // is up to insertSlopeCrossSectionItem.
          RoadDesignManager.getInstance().insertSlopeCrossSectionItem(rightSide, slopeFill, item, position);
        } else if (requestCode == 473) {
          RoadDesignManager.getInstance().setSlopeCrossSectionItem(rightSide, slopeFill, position, item);
        }

        // Rereads the manager so the grid shows the stored result of the insert or edit.
        updateView();
      }
    }
  }

}
