/*
 * Shows the project's CAD layers in a grid and lets the user add, edit, delete, import, export,
 * lock, hide and pick the current layer. Every change goes to the LayerManager singleton, and
 * refreshData then rebuilds the local list from it. Each rebuilt item records its manager index,
 * so actions still reach the right layer when the list is sorted by name. When the host activity's
 * intent has the "MxCadLayer" flag, lock and visibility changes are also copied onto the matching
 * McDbLayerTableRecord, found by exact name, and the import and export buttons are hidden. Add,
 * edit, import and export open other activities through the host activity, and onActivityResult
 * applies what they return.
 */
package com.melvilor.layer;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.MxDraw.McDbLayerTableRecord;
import com.MxDraw.MxFunction;
import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseFragment;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.CadLayerAdapter;
import com.melvilor.base.widget.AlertDialogBuilder;
import com.melvilor.cad.mxcad.MxCadExportActivity;
import com.melvilor.cad.mxcad.MxCadFileSelectActivity;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.config.SettingManager;
import com.melvilor.project.data.LayerManager;
import com.melvilor.project.data.ProjectData;
import com.melvilor.software.setting.LayerPointConfigManager;
import com.melvilor.software.setting.SoftwareSettings;

import geo.cad.layer.CadLayerItem;
import geo.cad.layer.LayerImporter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Grid fragment over the layer list, with the add, delete and selection flow supplied by
 * CommonGridBaseFragment.
 */
public class CADLayerSettingFragment extends CommonGridBaseFragment {

  /**
   * Rebuilt by refreshData on every refresh and handed once to the adapter. Positions in this list
   * are adapter positions, which can differ from manager indices after sorting.
   */
  private ArrayList<CadLayerItem> layerList = new ArrayList<>();

  /**
   * Orders layers by name, ignoring case, so "road" and "Road" compare equal and keep their
   * manager order under the stable Collections.sort.
   */
  Comparator<CadLayerItem> layerNameComparator =
      new Comparator<CadLayerItem>() {
        @Override
        public int compare(CadLayerItem o1, CadLayerItem o2) {
          return o1.getName().compareToIgnoreCase(o2.getName());
        }
      };
  /**
   * Static, so the sort choice lasts across instances of this fragment in the same process. The
   * sort button flips it.
   */
  private static boolean sortEnabled = false;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_cad_layer_setting;
  }

  @Override
  protected void initView() {
    // Clears the base class refresh flag. refreshData is called directly at the end of this
    // method.
    needRefresh = false;
    try {

      // The adapter is built only once and keeps a reference to layerList, so later refreshes fill
      // the same list object. If building it throws, the method returns before any listener is
      // set.
      if (null == adapter) {
        adapter = new CadLayerAdapter(getContext(), this, layerList);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return;
    }

    gridView.setAdapter(adapter);

    setButtonClickListener(
        R.id.imageButton_Sort,
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            sortEnabled = !sortEnabled;
            refreshData();
          }
        });

    setButtonClickListener(
        R.id.imageButton_Lock,
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // refreshData marks the lock icon selected only when no layer is locked. A click then
            // locks every layer; otherwise it unlocks every locked layer. Example: two layers, one
            // locked, so the icon is unselected and a click unlocks that one.
            if (rootView.findViewById(R.id.imageView_Lock).isSelected()) {
              for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
                CadLayerItem layer = LayerManager.getInstance().getLayer(i);
                if (layer.isEditable()) {
                  layer.setEditable(false);
                  LayerManager.getInstance().updateLayer(layer);

                  // With the flag set, the drawing's layer records are scanned for the first one
                  // whose name equals this layer's name, and its lock state is set to the opposite
                  // of editable.
                  Intent intent = getHostActivity().getIntent();
                  if (intent.getBooleanExtra("MxCadLayer", false)) {
                    long[] layerIdArray = MxFunction.getAllLayer();
                    if (layerIdArray != null) {
                      for (int j = 0; j < layerIdArray.length; j++) {
                        McDbLayerTableRecord layerInfo = new McDbLayerTableRecord(layerIdArray[j]);
                        if (layerInfo.getName().equals(layer.getName())) {
                          layerInfo.setIsLocked(!layer.isEditable());
                          break;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              // Unlocks only the layers that are locked now, so layers already editable are not
              // updated again.
              for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
                CadLayerItem layer = LayerManager.getInstance().getLayer(i);
                if (!layer.isEditable()) {
                  layer.setEditable(true);
                  LayerManager.getInstance().updateLayer(layer);

                  Intent intent = getHostActivity().getIntent();
                  if (intent.getBooleanExtra("MxCadLayer", false)) {
                    long[] layerIdArray = MxFunction.getAllLayer();
                    if (layerIdArray != null) {
                      for (int j = 0; j < layerIdArray.length; j++) {
                        McDbLayerTableRecord layerInfo = new McDbLayerTableRecord(layerIdArray[j]);
                        if (layerInfo.getName().equals(layer.getName())) {
                          layerInfo.setIsLocked(!layer.isEditable());
                          break;
                        }
                      }
                    }
                  }
                }
              }
            }

            // Rebuilds the list and recomputes both master icons from the new layer states.
            refreshData();
          }
        });

    setButtonClickListener(
        R.id.imageButton_Display,
        new OnClickListener() {
          @Override
          public void onClick(View v) {
            // Works like the lock button: a selected display icon means no layer was hidden, so a
            // click hides every visible layer, and otherwise it shows every hidden one.
            if (rootView.findViewById(R.id.imageView_Display).isSelected()) {
              for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
                CadLayerItem layer = LayerManager.getInstance().getLayer(i);
                if (layer.isVisible()) {
                  layer.setVisible(false);
                  LayerManager.getInstance().updateLayer(layer);

                  Intent intent = getHostActivity().getIntent();
                  if (intent.getBooleanExtra("MxCadLayer", false)) {
                    long[] layerIdArray = MxFunction.getAllLayer();
                    if (layerIdArray != null) {
                      for (int j = 0; j < layerIdArray.length; j++) {
                        McDbLayerTableRecord layerInfo = new McDbLayerTableRecord(layerIdArray[j]);
                        if (layerInfo.getName().equals(layer.getName())) {
                          // Turns the matching drawing layer off when the layer is now hidden and
                          // on when it is visible.
                          layerInfo.setIsOff(!layer.isVisible());
                          break;
                        }
                      }
                    }
                  }
                }
              }
            } else {
              for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
                CadLayerItem layer = LayerManager.getInstance().getLayer(i);
                if (!layer.isVisible()) {
                  layer.setVisible(true);
                  LayerManager.getInstance().updateLayer(layer);

                  Intent intent = getHostActivity().getIntent();
                  if (intent.getBooleanExtra("MxCadLayer", false)) {
                    long[] layerIdArray = MxFunction.getAllLayer();
                    if (layerIdArray != null) {
                      for (int j = 0; j < layerIdArray.length; j++) {
                        McDbLayerTableRecord layerInfo = new McDbLayerTableRecord(layerIdArray[j]);
                        if (layerInfo.getName().equals(layer.getName())) {
                          layerInfo.setIsOff(!layer.isVisible());
                          break;
                        }
                      }
                    }
                  }
                }
              }
            }

            refreshData();
          }
        });

    rootView
        .findViewById(R.id.button_Add)
        .setOnClickListener(
            new OnClickListener() {
              @Override
              public void onClick(View v) {
                addItem();
              }
            });
    rootView
        .findViewById(R.id.button_Import)
        .setOnClickListener(
            new OnClickListener() {
              @Override
              public void onClick(View v) {
                startImport();
              }
            });
    rootView
        .findViewById(R.id.button_Export)
        .setOnClickListener(
            new OnClickListener() {
              @Override
              public void onClick(View v) {
                startExport();
              }
            });

    // In drawing-layer mode only in-app edits are offered, so import and export are removed from
    // the layout.
    Intent intent = getHostActivity().getIntent();
    if (intent.getBooleanExtra("MxCadLayer", false)) {
      setViewVisibility(R.id.button_Import, View.GONE);
      setViewVisibility(R.id.button_Export, View.GONE);
    }

    refreshData();
  }

  @Override
  public boolean isEditable() {
    return true;
  }

  @Override
  public void refreshData() {
    // Items come straight from LayerManager, so changes made to them elsewhere show up here once
    // this rebuild runs.
    layerList.clear();
    // anyHidden becomes true as soon as any one layer is hidden, anyLocked when any one layer is
    // not editable.
    boolean anyHidden = false;
    boolean anyLocked = false;
    for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
      CadLayerItem layerItem = LayerManager.getInstance().getLayer(i);

      if (!layerItem.isVisible()) {
        anyHidden = true;
      }

      if (!layerItem.isEditable()) {
        anyLocked = true;
      }

      // Stores the manager position before any sort. Apply, edit and delete use this value, not
      // the adapter position.
      layerItem.index = i;
      layerList.add(layerItem);
    }

    if (sortEnabled) {
      Collections.sort(layerList, layerNameComparator);
    }

    View lockView = rootView.findViewById(R.id.imageView_Lock);
    // Selected means all layers are editable. The lock button's handler reads this state to pick
    // between locking all and unlocking all.
    lockView.setSelected(!anyLocked);
    lockView.setBackgroundResource(anyLocked ? R.drawable.icon_view_lock : R.drawable.icon_view_unlock);

    View displayView = rootView.findViewById(R.id.imageView_Display);
    // Selected means no layer is hidden, which the display button's handler uses to choose
    // hide-all or show-all.
    displayView.setSelected(!anyHidden);
    displayView.setBackgroundResource(anyHidden ? R.drawable.icon_view_hide : R.drawable.icon_view_display);

    // Refreshes the grid with -1 as the selection argument.
    adapter.refresh(-1);
  }

  @Override
  public void onApplySelected() {
    // A negative position means nothing is selected, and nothing is applied.
    int position = adapter.getSelectedPosition();
    if (position < 0) {
      return;
    }

    CadLayerItem layerItem = (CadLayerItem) adapter.getItem(position);
    // Applies the layer at its manager index, which matters when the list is sorted.
    LayerManager.getInstance().applyLayer(layerItem.index);
    adapter.refresh(-1);
  }

  @Override
  public void confirmDelete() {
    // Needs a selected row before the dialog is shown; otherwise a prompt toast appears.
    if (getSelectedIndex() < 0) {
      showToast(R.string.string_prompt_select_item);
      return;
    }

    // Reset before each dialog so an earlier dialog's checkbox choice cannot carry over to this
    // delete.
    deleteDataChecked = false;
    LinearLayout customerView =
        (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
    final CheckBox checkBox = (CheckBox) customerView.findViewById(R.id.checkBox_Affirm);
    checkBox.setText(R.string.string_delete_layer_point_data);
    ((TextView) customerView.findViewById(R.id.textView_Message))
        .setText(getString(R.string.dialog_message_delete_data));

    AlertDialogBuilder dialog =
        new AlertDialogBuilder(
            getContext(),
            customerView,
            getString(R.string.string_prompt),
            getString(R.string.button_yes),
            getString(R.string.button_no),
            false);
    dialog.setOnDialogClickListener(
        new AlertDialogBuilder.DialogButtonListener() {
          @Override
          public void onPositiveClick(View viewDialog, DialogInterface dialog, int which) {
            // Reads the checkbox before deleting, because deleteItem checks the field to decide
            // whether the layer's point data is removed as well.
            deleteDataChecked = checkBox.isChecked();
            deleteItem(getSelectedIndex());

            // The selection is cleared whichever button is pressed.
            setSelectedItem(-1);
          }

          @Override
          public void onNegativeClick(View viewDialog, DialogInterface dialog, int which) {
            setSelectedItem(-1);
          }
        });

    dialog.show();
  }

  @Override
  public void deleteItem(int position) {
    // position is an adapter position. The item's stored index finds the layer in the manager, and
    // the position finds it in the local list.
    CadLayerItem layerItem = (CadLayerItem) adapter.getItem(position);
    if (deleteDataChecked) {
      // Removes the project data stored under this layer's name, only when the user ticked the
      // checkbox.
      ProjectData.getInstance().deleteLayerData(layerItem.getName());
    }

    LayerManager.getInstance().removeLayer(layerItem.index);
    layerList.remove(position);
    // Rebuilds the list so the remaining items get their new manager indices.
    refreshData();
  }

  @Override
  protected void deleteItems(ArrayList<Integer> selectList) {

    // Collects manager indices first, because adapter positions and manager indices differ when
    // the list is sorted.
    ArrayList<Integer> indexList = new ArrayList<>();
    for (int j = 0; j < selectList.size(); j++) {
      CadLayerItem layerItem = (CadLayerItem) adapter.getItem(selectList.get(j));
      if (deleteDataChecked) {
        ProjectData.getInstance().deleteLayerData(layerItem.getName());
      }

      indexList.add(layerItem.index);
    }

    // remove from the highest index down so the remaining indices stay valid
    Collections.sort(indexList);
    // Example: selected indices 1, 4 and 2 are sorted to 1, 2, 4 and removed as 4, 2, 1.
    for (int j = indexList.size() - 1; j >= 0; j--) {
      LayerManager.getInstance().removeLayer(indexList.get(j));
    }

    refreshData();
  }

  @Override
  public String getTitleText() {
    return AppContext.getString(R.string.title_mapping_layer);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent result) {
    super.onActivityResult(requestCode, resultCode, result);

    // Result code 100 from the export request (477) passes the returned root path to the task
    // listener as a finished export.
    if (100 == resultCode) {
      // Masking keeps the low 16 bits, so the match is against the code given to
      // startActivityForResult even if the arriving request code has higher bits set.
      if (477 == (requestCode & 0xFFFF)) {
        String rootPath = result.getStringExtra("RootPath");
        if (null != taskListener) {
          taskListener.onFileExported(rootPath, true);
        }
      }
    }

    // Result code 998 covers adding (441), editing (473) and importing (489), and only when a
    // result intent came back.
    if (998 == resultCode && null != result) {
      String rootPath;
      int intentAction = requestCode & 0xFFFF;
      switch (intentAction) {
        case 441:
          {
            String layerName = result.getStringExtra("LayerName");
            // Missing extras default to color -1, width 0 and line style 0.
            int color = result.getIntExtra("LayerColor", -1);
            double constantWidth = result.getDoubleExtra("ConstantWidth", 0);
            short lineStyle = result.getShortExtra("LineStyle", (short) 0);
            String layerPointConfig = result.getStringExtra("LayerPointConfig");

            // If the returned color equals the automatic color value, the configured default color
            // is stored in its place.
            if (color == SoftwareSettings.getInstance().getAutoColor()) {
              color = SoftwareSettings.getInstance().getDefaultColor();
            }

            CadLayerItem layerItem = new CadLayerItem();
            layerItem.setName(layerName);
            layerItem.setColor(color);
            layerItem.setConstantWidth(constantWidth);
            layerItem.setLineStyle(lineStyle);
            layerItem.setPointConfig(layerPointConfig);

            LayerManager.getInstance().addLayer(layerItem);

            // Save layer point config.
            LayerPointConfigManager.getInstance().save(layerItem.getPointConfig());

            refreshData();
          }
          break;
        case 473:
          {
            String layerName = result.getStringExtra("LayerName");
            int color = result.getIntExtra("LayerColor", -1);
            double constantWidth = result.getDoubleExtra("ConstantWidth", 0);
            short lineStyle = result.getShortExtra("LineStyle", (short) 0);
            String layerPointConfig = result.getStringExtra("LayerPointConfig");

            if (color == SoftwareSettings.getInstance().getAutoColor()) {
              color = SoftwareSettings.getInstance().getDefaultColor();
            }

            // Position holds the manager index that editItem stored, not an adapter position.
            int index = result.getIntExtra("Position", -1);

            // The manager's own item is changed in place and then passed to updateLayer.
            CadLayerItem layerItem = LayerManager.getInstance().getLayer(index);

            layerItem.setName(layerName);
            layerItem.setColor(color);
            layerItem.setConstantWidth(constantWidth);
            layerItem.setLineStyle(lineStyle);
            layerItem.setPointConfig(layerPointConfig);

            // Save layer point config.
            LayerPointConfigManager.getInstance().save(layerItem.getPointConfig());

            LayerManager.getInstance().updateLayer(layerItem);
            refreshData();
          }
          break;

        case 489:
          rootPath = result.getStringExtra("RootPath");
          // An empty path ends the task at once as a success, with no import started.
          if (rootPath.isEmpty()) {
            if (null != taskListener) {
              taskListener.onTaskFinish(true);
            }
          } else {
            // Matching uses contains on the upper-cased path, so case does not matter and the
            // extension may appear anywhere. Example: "/proj/Site.dwg" becomes "/PROJ/SITE.DWG",
            // which contains ".DWG".
            if (rootPath.toUpperCase().contains(".DXF")
                || rootPath.toUpperCase().contains(".DWG")
                || rootPath.toUpperCase().contains(".XML")
                || rootPath.toUpperCase().contains(".KML")
                || rootPath.toUpperCase().contains(".KMZ")
                || rootPath.toUpperCase().contains(".TXT")
                || rootPath.toUpperCase().contains(".JSON")) {
              if (null != taskListener) {
                taskListener.onTaskStart(true);
              }

              // The import runs on a new background thread, so it does not block the UI thread.
              // Progress and finish reach the task listener through the import callbacks.
              new Thread(
                      new Runnable() {
                        @Override
                        public void run() {
                          LayerManager.getInstance().importLayerFile(
                              rootPath,
                              new LayerImporter.ImportListener() {
                                @Override
                                public void onProgress(String fileName) {
                                  if (null != taskListener) {
                                    taskListener.onTaskMessage(fileName);
                                  }
                                }

                                @Override
                                public void onFinished(boolean bSuccess) {
                                  if (null != taskListener) {
                                    taskListener.onTaskFinish(bSuccess);
                                  }
                                }
                              });
                        }
                      })
                  .start();
            }
          }
          break;

        default:
          break;
      }
    }
  }

  public void startImport() {
    // Opens the file picker at the project folder and passes the filter labels, each made from a
    // localized name plus its extensions, such as "...(*.dxf,*.dwg)". ImportBlock is sent as true.
    Intent intent = new Intent(getContext(), MxCadFileSelectActivity.class);
    ArrayList<String> fileFormatList = new ArrayList<>();
    fileFormatList.add(StringUtils2.format("%s(*.dxf,*.dwg)", AppContext.getString(R.string.label_format_name_cad)));
    fileFormatList.add(StringUtils2.format("%s(*.xml)", AppContext.getString(R.string.label_format_name_landxml)));
    fileFormatList.add(StringUtils2.format("%s(*.kml,*.kmz)", AppContext.getString(R.string.label_format_export_name_kml)));
    fileFormatList.add(StringUtils2.format("%s(*.txt)", AppContext.getString(R.string.label_format_name_ogr)));
    fileFormatList.add(StringUtils2.format("%s(*.json)", AppContext.getString(R.string.label_format_name_json)));
    intent.putExtra("RootPath", ProjectManager2.getInstance().getProjectPath());
    intent.putExtra("ImportBlock", true);
    intent.putStringArrayListExtra("FileFormatList", fileFormatList);
    // Request 489, whose result is handled in onActivityResult.
    getHostActivity().startActivityForResult(intent, 489);
  }

  public void startExport() {
    Intent intent = new Intent(getContext(), MxCadExportActivity.class);
    // Started through the host activity, as are import, add and edit.
    getHostActivity().startActivityForResult(intent, 477);
  }

  @Override
  public void setCurrentItem(int position) {
    // If the picked layer is already the current one (same object), nothing is written or
    // refreshed.
    CadLayerItem layerItem = (CadLayerItem) adapter.getItem(position);
    if (layerItem != LayerManager.getInstance().getCurrentLayer()) {
      LayerManager.getInstance().setCurrentLayer(layerItem.getName(), layerItem.getColor());
      // Stores the current layer name in the settings and saves at once, so the choice is
      // persisted.
      SettingManager.getInstance().setCurrentLayerName(layerItem.getName());
      SettingManager.getInstance().save();

      adapter.refresh(-1);
    }
  }

  @Override
  public void updateToolButtons() {
    super.updateToolButtons();

    // In select mode the master lock and display buttons are hidden so only selection actions
    // remain.
    setViewVisibility(R.id.imageButton_Lock, adapter.isSelectMode() ? View.GONE : View.VISIBLE);
    setViewVisibility(R.id.imageButton_Display, adapter.isSelectMode() ? View.GONE : View.VISIBLE);
  }

  @Override
  public void toggleItemLock(int position) {
    CadLayerItem layerItem = (CadLayerItem) adapter.getItem(position);
    // Flips one layer's lock state and stores it, then refreshes the grid without rebuilding the
    // list.
    layerItem.setEditable(!layerItem.isEditable());
    LayerManager.getInstance().updateLayer(layerItem);
    adapter.refresh(-1);

    Intent intent = getHostActivity().getIntent();
    // Mirrors the new state onto the drawing layer whose name matches, as the master lock button
    // does.
    if (intent.getBooleanExtra("MxCadLayer", false)) {
      long[] layerIdArray = MxFunction.getAllLayer();
      if (layerIdArray != null) {
        for (int j = 0; j < layerIdArray.length; j++) {
          McDbLayerTableRecord layerInfo = new McDbLayerTableRecord(layerIdArray[j]);
          if (layerInfo.getName().equals(layerItem.getName())) {
            layerInfo.setIsLocked(!layerItem.isEditable());
            break;
          }
        }
      }
    }

    // check data
    boolean anyLocked = false;
    // Rescans all layers so the master lock icon matches refreshData's rule without rebuilding the
    // list.
    for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
      CadLayerItem layer = LayerManager.getInstance().getLayer(i);
      if (!layer.isEditable()) {
        anyLocked = true;
      }
    }

    View lockView = rootView.findViewById(R.id.imageView_Lock);
    lockView.setSelected(!anyLocked);
    lockView.setBackgroundResource(anyLocked ? R.drawable.icon_view_lock : R.drawable.icon_view_unlock);
  }

  @Override
  public void toggleItemDisplay(int position) {
    CadLayerItem layerItem = (CadLayerItem) adapter.getItem(position);
    // Flips one layer's visibility and saves it. The matching drawing layer is then switched on or
    // off to follow it.
    layerItem.setVisible(!layerItem.isVisible());
    LayerManager.getInstance().updateLayer(layerItem);
    adapter.refresh(-1);

    Intent intent = getHostActivity().getIntent();
    if (intent.getBooleanExtra("MxCadLayer", false)) {
      long[] layerIdArray = MxFunction.getAllLayer();
      if (layerIdArray != null) {
        for (int j = 0; j < layerIdArray.length; j++) {
          McDbLayerTableRecord layerInfo = new McDbLayerTableRecord(layerIdArray[j]);
          if (layerInfo.getName().equals(layerItem.getName())) {
            layerInfo.setIsOff(!layerItem.isVisible());
            break;
          }
        }
      }
    }

    // check data
    boolean anyHidden = false;
    // Recomputes whether any layer is hidden to keep the master display icon in step with the
    // data.
    for (int i = 0; i < LayerManager.getInstance().getLayerCount(); i++) {
      CadLayerItem layer = LayerManager.getInstance().getLayer(i);
      if (!layer.isVisible()) {
        anyHidden = true;
      }
    }
    View displayView = rootView.findViewById(R.id.imageView_Display);
    displayView.setSelected(!anyHidden);
    displayView.setBackgroundResource(anyHidden ? R.drawable.icon_view_hide : R.drawable.icon_view_display);
  }

  @Override
  public void onDataChanged() {}

  @Override
  public void addItem() {
    // Opens the layer editor with no extras. Its result comes back as request 441 and is added as
    // a new layer.
    Intent intent = new Intent();
    intent.setClass(getContext(), CreateCadLayerActivity.class);
    getHostActivity().startActivityForResult(intent, 441);
  }

  @Override
  protected void confirmDeleteSelected() {
    // Reset here for the same reason as in confirmDelete. The negative button leaves it false, so
    // nothing is deleted.
    deleteDataChecked = false;
    LinearLayout customerView =
        (LinearLayout) getLayoutInflater().inflate(R.layout.layout_custom_affirm_dialog, null);
    final CheckBox checkBox = (CheckBox) customerView.findViewById(R.id.checkBox_Affirm);
    checkBox.setText(R.string.string_delete_layer_point_data);
    ((TextView) customerView.findViewById(R.id.textView_Message))
        .setText(getString(R.string.dialog_message_delete_select_items));

    AlertDialogBuilder dialog =
        new AlertDialogBuilder(
            getContext(),
            customerView,
            getString(R.string.string_prompt),
            getString(R.string.button_yes),
            getString(R.string.button_no),
            false);
    dialog.setOnDialogClickListener(
        new AlertDialogBuilder.DialogButtonListener() {
          @Override
          public void onPositiveClick(View viewDialog, DialogInterface dialog, int which) {
            // Set before deleteSelected runs, so deleting point data follows the checkbox.
            deleteDataChecked = checkBox.isChecked();
            deleteSelected();
          }

          @Override
          public void onNegativeClick(View viewDialog, DialogInterface dialog, int which) {}
        });

    dialog.show();
  }

  @Override
  public void openItem(int position) {
    // Opening a row edits that layer.
    editItem(position);
  }

  @Override
  protected void editItem(int position) {
    // A negative position means there is no row, so the editor is not opened.
    if (position < 0) {
      return;
    }

    CadLayerItem layerItem = (CadLayerItem) adapter.getItem(position);

    Intent intent = new Intent();
    // Sends the manager index, not the adapter position, so the 473 result updates the right layer
    // even when the list is sorted.
    intent.putExtra("Position", layerItem.index);
    intent.putExtra("LayerName", layerItem.getName());
    intent.putExtra("LayerColor", layerItem.getColor());
    intent.putExtra("ConstantWidth", layerItem.getConstantWidth());
    intent.putExtra("LineStyle", layerItem.getLineStyle());
    // The point config is sent as text. The 473 branch gives it back to setPointConfig as a
    // string.
    intent.putExtra("LayerPointConfig", layerItem.getPointConfig().toString());
    intent.setClass(getContext(), CreateCadLayerActivity.class);
    getHostActivity().startActivityForResult(intent, 473);
  }

  @Override
  protected void onMoreAction() {}

  /**
   * Carries the dialog's checkbox choice to deleteItem and deleteItems. It is reset to false each
   * time a delete dialog opens.
   */
  private boolean deleteDataChecked = false;
}
