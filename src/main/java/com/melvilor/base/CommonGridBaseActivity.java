/*
 * Abstract list screen built on a GridView and a SelectionController: subclasses load the data and
 * implement the item actions, while this class wires the toolbar buttons to them in onClick. It
 * switches between the normal toolbar and a batch toolbar for select mode, and asks for
 * confirmation before deleting. Selection state lives only in the controller, with -1 meaning no
 * selected item. selectionController starts null and is never assigned here, so a subclass must
 * set it before the methods that use it without a null check run. The layout is inflated, and
 * initViews with initDataList re-run, both on creation and on every configuration change.
 */
package com.melvilor.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.south.survx.R;
import com.melvilor.base.custom.SelectionController;
import com.melvilor.base.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

public abstract class CommonGridBaseActivity extends CommonBaseActivity implements View.OnClickListener, SelectionController.SelectionListener {
  protected SelectionController selectionController = null;
  protected GridView gridView = null;

  protected boolean shareEnabled = false;

  protected int getLayoutId() {
    return R.layout.activity_common_library;
  }

  protected abstract void initDataList();

  protected abstract void onImportItems();

  protected abstract void onExportItems();

  protected abstract void onConfirmSelection();

  protected abstract void openItem(int position);

  protected abstract void editItem(int position);

  protected abstract void deleteItem(int position);

  protected abstract void deleteItems(ArrayList<Integer> ids);

  protected abstract void onAddItem();

  protected abstract void onShareItems();

  protected abstract void onSelectImage();

  /** Shares the selected item (screens that share one item at a time). */
  public void onShareItem() {
  }

  /** An item became the selected one. */
  protected void onItemSelected(int position) {
  }

  /** The list's data changed (items were deleted). */
  public void onDataUpdated() {
  }

  protected void confirmDeleteSelected() {
    AlertDialogBuilder dialog = new AlertDialogBuilder(this, R.string.string_prompt, R.string.dialog_message_delete_select_items, R.string.button_ok, R.string.button_cancel);
    dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        // Selected ids are sorted ascending before deleteItems, so implementations receive them in
        // order; the screen then leaves select mode and reports the change.
        ArrayList<Integer> ids = getSelectedIds();
        Collections.sort(ids);
        deleteItems(ids);
        exitSelectMode();
        onDataUpdated();
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
      }
    });
    dialog.show();
  }

  protected void setSelectedPosition(int position) {
    if (selectionController != null) selectionController.setSelectedPosition(position);
  }

  protected void setRangeSelectMode(boolean enabled) {
    // No null check here, unlike setSelectedPosition; it requires the controller to be set.
    selectionController.setRangeMode(enabled);
  }

  protected void selectAll() {
    selectionController.bindSelectAll(findView(R.id.button_Select_All));
  }

  protected int getSelectedCount() {
    return selectionController.getSelectedCount();
  }

  protected ArrayList<Integer> getSelectedIds() {
    return selectionController.getSelectedIds();
  }

  protected int getSelectedPosition() {
    return selectionController.getCurrentPosition();
  }

  protected boolean isSelectMode() {
    return selectionController.isSelectMode();
  }

  protected boolean isSelectAllChecked() {
    return selectionController.isAllSelected();
  }

  /**
   * Returns true only when select mode was on and has now been turned off; finish uses this so the
   * first back press leaves select mode instead of closing the screen.
   */
  public boolean exitSelectMode() {
    if (selectionController != null && selectionController.isSelectMode()) {
      selectionController.setSelectMode(false);
      return true;
    }

    return false;
  }

  @Override
  public void updateBatchMode() {
    if (isSelectMode()) {
      setViewVisibility(R.id.linearLayout_Batch, View.VISIBLE);
      setViewVisibility(R.id.layout_function_normal, View.GONE);
    } else {
      // Leaving batch mode also unchecks, disables and hides the range button, so it never stays
      // active into the next batch session.
      setViewVisibility(R.id.linearLayout_Batch, View.GONE);
      setViewVisibility(R.id.layout_function_normal, View.VISIBLE);
      setCheckedState(R.id.button_Select_Range, Boolean.FALSE);
      setRangeSelectMode(false);
      setViewVisibility(R.id.button_Select_Range, View.GONE);
    }
  }

  @Override
  public void removeSelectedItems() {
    // A delete needs a selected item; with none selected only a prompt is shown.
    if (getSelectedPosition() < 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }

    AlertDialogBuilder dialog = new AlertDialogBuilder(this, R.string.string_prompt, R.string.dialog_message_delete_data, R.string.button_ok, R.string.button_cancel, false);
    dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        // Deletes, clears the selection to -1 and reports the change; Cancel only clears the
        // selection.
        deleteItem(getSelectedPosition());
        setSelectedPosition(-1);
        onDataUpdated();
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
        setSelectedPosition(-1);
      }
    });
    dialog.show();
  }

  @Override
  public void editSelectedItem() {
    int position = getSelectedPosition();
    if (position < 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }
    editItem(position);
  }

  @Override
  public void viewSelectedItem() {
    int position = getSelectedPosition();
    if (position < 0) {
      showMessageById(R.string.string_prompt_select_item);
      return;
    }
    openItem(position);
  }

  @Override
  public void finish() {
    if (exitSelectMode()) {
      return;
    }
    super.finish();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Returning from any started activity leaves select mode and clears the selection, whatever
    // the result.
    exitSelectMode();
    setSelectedPosition(-1);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.imageView_Select:
        onSelectImage();
        break;
      case R.id.button_Add:
        onAddItem();
        break;
      case R.id.button_Import:
        onImportItems();
        break;
      case R.id.button_Share:
        onShareItems();
        break;
      case R.id.button_Remove:
        removeSelectedItems();
        break;
      case R.id.button_Edit:
        editSelectedItem();
        break;
      case R.id.button_Export:
        onExportItems();
        break;
      case R.id.button_OK:
        onConfirmSelection();
        break;
      case R.id.button_Select_All:
        selectAll();
        break;
      case R.id.button_Select_Range: {
        setRangeSelectMode(getCheckedState(R.id.button_Select_Range));
      }
      break;
      case R.id.button_Cancel: {
        exitSelectMode();
      }
      break;
      case R.id.button_Delete: {
        confirmDeleteSelected();
      }
      break;
      default:
        break;
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    applyDisplaySettings();

    // The layout is inflated again and initViews rebinds every listener and reloads the data for
    // the new configuration.
    setContentView(getLayoutId());
    initViews();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(getLayoutId());
    initViews();
  }

  protected void initViews() {
    gridView = (GridView) findViewById(R.id.gridView_DataList);

    setClickListener(R.id.imageView_Select, this);
    setClickListener(R.id.button_Add, this);
    setClickListener(R.id.button_Remove, this);
    setClickListener(R.id.button_Edit, this);
    setClickListener(R.id.button_Import, this);
    setClickListener(R.id.button_Export, this);
    setClickListener(R.id.button_OK, this);
    setClickListener(R.id.button_Select_All, this);
    setClickListener(R.id.button_Select_Range, this);
    setClickListener(R.id.button_Cancel, this);
    setClickListener(R.id.button_Share, this);
    setClickListener(R.id.button_Delete, this);

    // A touch on empty grid space clears the selection and consumes the event; a touch on an item
    // returns false so the grid handles it normally.
    gridView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int position = gridView.pointToPosition((int) event.getX(), (int) event.getY());
        if (position == GridView.INVALID_POSITION) {
          setSelectedPosition(-1);
          return true;
        }

        return false;
      }
    });

    initDataList();
  }

  @Override
  public void refreshButtons() {
    final int selectedCount = getSelectedCount();
    // The range button shows only for exactly one selected item; e.g. 0 hides it, 1 shows it, 3
    // hides it and also switches range mode off and unchecks it.
    if (selectedCount < 2) {
      setViewVisibility(R.id.button_Select_Range, (selectedCount == 1) ? View.VISIBLE : View.GONE);
    } else {
      setViewVisibility(R.id.button_Select_Range, View.GONE);
      setRangeSelectMode(false);
      setCheckedState(R.id.button_Select_Range, Boolean.FALSE);
    }

    // Share needs both shareEnabled and at least one selected item.
    setViewVisibility(R.id.button_Share, (shareEnabled && (selectedCount > 0)) ? View.VISIBLE : View.GONE);

    setViewVisibility(R.id.button_Delete, (selectedCount > 0) ? View.VISIBLE : View.GONE);

    // The Select All label carries the count, e.g. 3 selected gives the label followed by "(3)".
    setButtonText(R.id.button_Select_All, StringUtils2.format("%s(%d)", getString(R.string.button_select_all), selectedCount));

    setCheckedState(R.id.button_Select_All, isSelectAllChecked());
  }

  @Override
  public void onSelectionCleared(int position) {

  }

  @Override
  public void onItemChecked(int position) {

  }

  @Override
  public void onSelectionChanged(int position) {
    onItemSelected(position);
  }

  @Override
  public void onItemClick(int position) {
    // In select mode a click toggles the item.
    if (selectionController.isSelectMode()) {
      selectionController.toggleItem(position);
    } else {
      // Outside select mode, a click while an item is selected becomes -1, so it clears the
      // selection instead of opening; e.g. current 5, click 2 gives setSelectedPosition(-1).
      if (selectionController.getCurrentPosition() >= 0) position = -1;

      // With nothing selected, a valid item opens, e.g. click 2 gives openItem(2); an invalid one
      // is stored as the selected position instead.
      if (position >= 0 && selectionController.isItemValid(position)) {
        openItem(position);
      } else {
        setSelectedPosition(position);
      }
    }
  }
}
