package com.melvilor.base;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.south.survx.R;
import com.melvilor.base.custom.SelectionController;
import com.melvilor.base.widget.AlertDialogBuilder;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A page of a list screen: a grid of items with add/insert/edit/delete, a selected item (tap) and
 * checked items (long tap starts select mode: select all, range, delete). The page makes its
 * adapter (a SelectionController) in initView/setupAdapter/initList. The host screen gets the
 * page's notices through FragmentListener.
 *
 * The pages name the adapter, grid and root view under several names (adapter, mAdapter,
 * selectionController; gridView, mGridView; rootView, mRootView): the grid and root names hold the
 * same views, and getListAdapter() gives whichever adapter the page set. Hooks under two names
 * (addItem/onAddItem, editItem/onEditItem, deleteItem/onDeleteItem, …) call through, so a page may
 * override either.
 */
public abstract class CommonGridBaseFragment extends CommonV4Fragment implements SelectionController.SelectionListener {

  /** What the host screen learns from its pages. */
  public interface FragmentListener {
    void onFragmentReady();

    void setWaitingVisible(boolean visible);

    void onImportFinished(boolean bSuccess);

    void onExportFinished(String shareFilePath, boolean bSuccess);

    void closeOnRequest();

    /** A progress text while the waiting view shows. */
    default void showMessage2(String message) {
    }
  }

  /** Progress of a page's import or export, handed on to the host's FragmentListener. */
  public interface TaskListener {
    void onTaskStart(boolean showWaiting);

    void onTaskMessage(String message);

    void onTaskFinish(boolean bSuccess);

    void onFileExported(String shareFilePath, boolean bSuccess);
  }

  /** Told when a pick page has picked its item (else the pick closes the host screen). */
  public interface DoneCallback {
    void onDone();
  }

  protected SelectionController selectionController = null;
  protected SelectionController adapter = null;
  protected SelectionController mAdapter = null;
  protected GridView gridView = null;
  protected GridView mGridView = null;
  protected View rootView = null;
  protected View mRootView = null;

  protected FragmentListener fragmentListener = null;
  protected TaskListener taskListener = null;
  protected DoneCallback callback = null;

  /** Set when the page was left; its data is shown again when it comes back. */
  protected boolean needRefresh = false;

  public void setFragmentListener(final FragmentListener listener) {
    fragmentListener = listener;
    taskListener = listener == null ? null : new TaskListener() {
      @Override
      public void onTaskStart(boolean showWaiting) {
        listener.setWaitingVisible(showWaiting);
      }

      @Override
      public void onTaskMessage(String message) {
        listener.showMessage2(message);
      }

      @Override
      public void onTaskFinish(boolean bSuccess) {
        listener.setWaitingVisible(false);
        listener.onImportFinished(bSuccess);
      }

      @Override
      public void onFileExported(String shareFilePath, boolean bSuccess) {
        listener.onExportFinished(shareFilePath, bSuccess);
      }
    };
  }

  protected int getLayoutId() {
    return R.layout.fragment_common_grid;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayoutId(), container, false);
    mRootView = rootView;
    contentView = rootView;
    gridView = (GridView) rootView.findViewById(R.id.gridView_DataList);
    mGridView = gridView;

    setButtonClickListener(R.id.button_Add, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        addItem();
      }
    });
    setButtonClickListener(R.id.button_Insert, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        insertItem();
      }
    });
    setButtonClickListener(R.id.button_Edit, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onEdit();
        editSelectedItem();
      }
    });
    setButtonClickListener(R.id.button_Remove, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDelete();
      }
    });
    setButtonClickListener(R.id.button_OK, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onApplySelected();
      }
    });
    setButtonClickListener(R.id.button_Select_All, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getListAdapter().bindSelectAll(v);
      }
    });
    setButtonClickListener(R.id.button_Select_Range, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        getListAdapter().setRangeMode(v instanceof CompoundButton && ((CompoundButton) v).isChecked());
      }
    });
    setButtonClickListener(R.id.button_Delete, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        confirmDeleteSelected();
      }
    });
    setButtonClickListener(R.id.button_Cancel, new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        exitSelectMode();
      }
    });

    initView();

    if (getListAdapter() != null) {
      getListAdapter().setMultiSelectEnabled(isSelectionEnabled());
    }
    updateToolButtons();
    if (fragmentListener != null) {
      fragmentListener.onFragmentReady();
    }
    return rootView;
  }

  /** Builds the page's views and adapter; by default setupAdapter(). */
  protected void initView() {
    setupAdapter();
  }

  /** Makes the adapter and binds the grid; by default initList(). */
  protected void setupAdapter() {
    initList();
  }

  protected void initList() {
  }

  /** The adapter the page set (under any of its names), or null before initView. */
  protected SelectionController getListAdapter() {
    return adapter != null ? adapter : mAdapter != null ? mAdapter : selectionController;
  }

  @Override
  public String getTitle() {
    return getTitleText();
  }

  public String getTitleText() {
    return "";
  }

  /** Pages that add, insert, edit and delete items show those buttons. */
  public boolean isEditable() {
    return false;
  }

  /** A long tap starts select mode (checked items, batch delete); editable pages allow it. */
  public boolean isSelectionEnabled() {
    return isEditable();
  }

  /** A page that brings its own actions (e.g. a type selector): the apply button stays hidden. */
  public boolean isCustomMenu() {
    return false;
  }

  // ---------------------------------------------------------------- data shown again

  @Override
  public void refresh() {
    refreshData();
  }

  public void refreshData() {
    refreshList();
  }

  public void refreshList() {
    updateView();
  }

  public void updateView() {
    onUpdateView();
  }

  public void onUpdateView() {
    if (getListAdapter() != null) {
      getListAdapter().notifyDataSetChanged();
    }
    updateToolButtons();
  }

  /** After items were deleted. */
  public void onDataChanged() {
    onItemsUpdated();
  }

  protected void onItemsUpdated() {
  }

  // ---------------------------------------------------------------- item actions

  public void addItem() {
    onAddItem();
  }

  public void onAddItem() {
  }

  /** Inserts before the selected item. */
  public void insertItem() {
    onInsertItem();
  }

  public void onInsertItem() {
  }

  protected void onEdit() {
  }

  protected void editItem(int position) {
    onEditItem(position);
  }

  protected void onEditItem(int position) {
  }

  protected void deleteItem(int position) {
    onDeleteItem(position);
  }

  protected void onDeleteItem(int position) {
  }

  /** The checked positions, ascending. */
  protected void deleteItems(ArrayList<Integer> positions) {
    onDeleteItems(positions);
  }

  protected void onDeleteItems(ArrayList<Integer> positions) {
  }

  /** Opens an item (by default its detail). */
  public void openItem(int position) {
    openDetail();
  }

  public void openDetail() {
  }

  /** Applies the selected item (the OK button). */
  public void onApplySelected() {
  }

  protected void onMoreAction() {
  }

  /** A tap made the item the current one. */
  public void setCurrentItem(int position) {
  }

  /** A tap on an item outside select mode (after it was selected). */
  protected void onItemClicked(int position) {
  }

  public void toggleItemLock(int position) {
  }

  public void toggleItemDisplay(int position) {
  }

  public void saveData() {
  }

  public void onPageResumed() {
  }

  public void onPageHidden() {
  }

  /** Asks, then deletes the selected item. */
  public void confirmDelete() {
    if (getSelectedIndex() < 0) {
      showToast(R.string.string_prompt_select_item);
      return;
    }

    AlertDialogBuilder dialog = new AlertDialogBuilder(getContext(), R.string.string_prompt, R.string.dialog_message_delete_data, R.string.button_ok, R.string.button_cancel, false);
    dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        deleteItem(getSelectedIndex());
        setSelectedItem(-1);
        onDataChanged();
        refreshList();
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
        setSelectedItem(-1);
      }
    });
    dialog.show();
  }

  /** Asks, then deletes the checked items. */
  protected void confirmDeleteSelected() {
    AlertDialogBuilder dialog = new AlertDialogBuilder(getContext(), R.string.string_prompt, R.string.dialog_message_delete_select_items, R.string.button_ok, R.string.button_cancel);
    dialog.setButtonListener(new AlertDialogBuilder.DialogButtonListener() {
      @Override
      public void onPositiveClick(View v, DialogInterface dialog, int which) {
        deleteSelected();
      }

      @Override
      public void onNegativeClick(View v, DialogInterface dialog, int which) {
      }
    });
    dialog.show();
  }

  /** Deletes the checked items (positions ascending) and leaves select mode. */
  protected void deleteSelected() {
    ArrayList<Integer> positions = getSelectedPositions();
    Collections.sort(positions);
    deleteItems(positions);
    exitSelectMode();
    onDataChanged();
    refreshList();
  }

  // ---------------------------------------------------------------- selection

  public int getSelectedIndex() {
    return getListAdapter() == null ? -1 : getListAdapter().getSelectedPosition();
  }

  public void setSelectedItem(int position) {
    if (getListAdapter() != null) {
      getListAdapter().setSelectedPosition(position);
    }
  }

  public ArrayList<Integer> getSelectedPositions() {
    return getListAdapter() == null ? new ArrayList<Integer>() : getListAdapter().getSelectedIds();
  }

  public boolean exitSelectMode() {
    if (getListAdapter() != null && getListAdapter().isSelectMode()) {
      getListAdapter().setSelectMode(false);
      return true;
    }
    return false;
  }

  /** Back leaves select mode first; true when it did. */
  public boolean handleBackPressed() {
    return exitSelectMode();
  }

  /** The batch bar in select mode, the item buttons otherwise (editable pages only). */
  public void updateToolButtons() {
    if (rootView == null) {
      return;
    }
    SelectionController list = getListAdapter();
    boolean selectMode = list != null && list.isSelectMode();
    int checkedCount = list == null ? 0 : list.getSelectedCount();
    setViewVisibility(R.id.linearLayout_Batch, selectMode ? View.VISIBLE : View.GONE);
    setViewVisibility(R.id.layout_function_normal, selectMode ? View.GONE : View.VISIBLE);
    int edit = isEditable() ? View.VISIBLE : View.GONE;
    setViewVisibility(R.id.button_Add, edit);
    setViewVisibility(R.id.button_Insert, edit);
    setViewVisibility(R.id.button_Edit, edit);
    setViewVisibility(R.id.button_Remove, edit);
    setViewVisibility(R.id.button_OK, isCustomMenu() ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.button_Select_Range, checkedCount == 1 ? View.VISIBLE : View.GONE);
    if (checkedCount > 1 && list != null) {
      // a range is made from one checked item; after that range mode ends
      list.setRangeMode(false);
      View range = rootView.findViewById(R.id.button_Select_Range);
      if (range instanceof CompoundButton) {
        ((CompoundButton) range).setChecked(false);
      }
    }
    setViewVisibility(R.id.button_Delete, checkedCount > 0 ? View.VISIBLE : View.GONE);
    View selectAll = rootView.findViewById(R.id.button_Select_All);
    if (selectAll instanceof CompoundButton) {
      ((CompoundButton) selectAll).setText(StringUtils2.format("%s(%d)", getString(R.string.button_select_all), checkedCount));
      ((CompoundButton) selectAll).setChecked(list != null && list.isAllSelected());
    }
  }

  // ---------------------------------------------------------------- SelectionListener

  @Override
  public void updateBatchMode() {
    updateToolButtons();
  }

  @Override
  public void removeSelectedItems() {
    confirmDelete();
  }

  @Override
  public void editSelectedItem() {
    int position = getSelectedIndex();
    if (position < 0) {
      showToast(R.string.string_prompt_select_item);
      return;
    }
    editItem(position);
  }

  @Override
  public void viewSelectedItem() {
    int position = getSelectedIndex();
    if (position < 0) {
      showToast(R.string.string_prompt_select_item);
      return;
    }
    openItem(position);
  }

  @Override
  public void refreshButtons() {
    updateToolButtons();
  }

  @Override
  public void onSelectionCleared(int position) {
    onSelectionCleared();
  }

  protected void onSelectionCleared() {
  }

  @Override
  public void onItemChecked(int position) {
  }

  @Override
  public void onSelectionChanged(int position) {
  }

  /** In select mode a tap checks the item; otherwise it selects it and makes it current. */
  @Override
  public void onItemClick(int position) {
    SelectionController list = getListAdapter();
    if (list == null) {
      return;
    }
    if (list.isSelectMode()) {
      list.toggleItem(position);
      return;
    }
    list.setSelectedPosition(position);
    setCurrentItem(position);
    onItemClicked(position);
  }

  // ---------------------------------------------------------------- host and views

  /** The fragment that starts this page's screens: the parent page, else this one. */
  public Fragment getHostFragment() {
    return getParentFragment() != null ? getParentFragment() : this;
  }

  public FragmentActivity getHostActivity() {
    return getActivity();
  }

  protected void setButtonClickListener(int id, View.OnClickListener listener) {
    View view = rootView == null ? null : rootView.findViewById(id);
    if (view != null) {
      view.setOnClickListener(listener);
    }
  }

  protected void showToast(int resId) {
    Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (needRefresh) {
      needRefresh = false;
      refreshData();
    }
    onPageResumed();
  }

  @Override
  public void onPause() {
    saveData();
    onPageHidden();
    needRefresh = true;
    super.onPause();
  }
}
