/*
 * Lists the stored control point pairs, each a known N/E/H coordinate matched with a source B/L/H
 * position, in a table. Its buttons drive add, edit, delete, compute, import, export and settings.
 * The rows come from ControlCoordParUtils.getList() and are reloaded by refreshUI, which also
 * clears the selection held in mItemIndex. Edit and single delete act on that selection, while add
 * and edit open ComputeConversionAddActivity and reload the list when it returns RESULT_OK.
 * Compute builds a report on a background task and opens GPSParameterReportActivity only if the
 * report has rows.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport.UniversalExportActivity;
import com.garnovex.app.component.coordinatesystem.transform_parameter.universalexport.UniversalExportModel;
import com.garnovex.app.component.coordinatesystem.views.FileSelectServices;
import com.garnovex.test.R;
import com.garnovex.ui.activity.CommonManagerPageListActivity;
import com.garnovex.ui.dialog.CustomAlertNewDialog;
import com.garnovex.ui.dialog.CustomSelectTemplateDialog;
import com.garnovex.ui.unitsystem.units.AngleUnit;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.ui.widget.CustomTitleBar;
import com.garnovex.utils.UnitConversion;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ComputeConversionActivity extends CommonManagerPageListActivity implements
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {
    /**
     * Snapshot of the stored pairs shown as rows. It is replaced on each refreshUI, so a row
     * position is the index passed to edit and delete.
     */
    private List<ControlCoordParItem> list = new ArrayList();
    /**
     * Labels of the other-actions menu, read once in onCreate. Positions 0, 1 and 2 map to import,
     * export and settings in onNewCustomDialogSingleSelectedListener.
     */
    private ArrayList<String> arrayList;
    /**
     * Request codes that tell the results apart in onActivityResult.
     */
    private final int REQUEST_ADD = 100, REQUEST_EDIT = 200, REQUEST_REPORT = 300;
    /**
     * Row index of the current selection, or -1 when none. With -1, bt_edit does nothing and
     * confirming bt_delete clears every row.
     */
    private int mItemIndex = -1;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mRootViewId = R.layout.sthlib_app_activity_compute_conversion;
        super.onCreate(savedInstanceState);

        OnListSizeChangeForUI();
        arrayList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.sthlib_app_computeConversiopn)));

        initView();

        // Loads the rows and starts with no selection.
        refreshUI(true);
    }

    private void initView() {
        findViewById(R.id.bt_add, true);
        findViewById(R.id.bt_edit, true);
        findViewById(R.id.bt_delete, true);
        findViewById(R.id.bt_count, true);
        findViewById(R.id.bt_other, true);

        final TextView txtIndex = findViewById(R.id.textIndex);
        txtIndex.setText(getString(R.string.sthlib_app_compute_conversion_key_1));

        CustomTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setOnClickListener(this);
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    @Override
    public void refreshUI(Boolean bAddDataOnly) {
        // Reloads from storage before redrawing, so getItemsCount and getIndexDataArray read the
        // latest add, edit or delete. Clearing both selection fields keeps an old index from
        // pointing at a different row.
        list = ControlCoordParUtils.getList();
        mnOnclickSelect = -1;
        mItemIndex = -1;

        super.refreshUI(bAddDataOnly);
    }

    @Override
    protected void onListItemClick(View v, int id) {
        super.onListItemClick(v, id);
        // Tapping the already selected row turns the selection off. Both selection fields go back
        // to -1 and the table is redrawn without reloading the list; any other row becomes the
        // selection.
        if (mItemIndex == id) {
            mnOnclickSelect = -1;
            mItemIndex = -1;
            super.refreshUI(true);
            return;
        }
        mItemIndex = id;
    }

    @Override
    public int getItemsCount() {
        return list.size();
    }

    @Override
    public ArrayList<String> getIndexDataArray(int index) {
        // Builds one row as strings. In order: a 1-based number, the name, and known N/E/H
        // converted from meters to the current length unit. Then source B/L as angle text, source
        // height, the two residual texts and the two usage flags.
        ControlCoordParItem item = list.get(index);
        ArrayList<String> strs = new ArrayList<>();
        strs.add(String.valueOf(index + 1));
        strs.add(item.getName());

        strs.add(UnitConversion.GetValueString(UnitConversion.getLengthFromMeter(item.getDKnownN(),
                WidgetSettingManager.getInstance().getLengthUnit())));

        strs.add(UnitConversion.GetValueString(UnitConversion.getLengthFromMeter(item.getDKnownE(),
                WidgetSettingManager.getInstance().getLengthUnit())));

        strs.add(UnitConversion.GetValueString(UnitConversion.getLengthFromMeter(item.getDKnownH(),
                WidgetSettingManager.getInstance().getLengthUnit())));
        strs.add(AngleUnit.degreeToSystem(item.getDSourceB()));
        strs.add(AngleUnit.degreeToSystem(item.getDSourceL()));
        strs.add(UnitConversion.GetValueString(item.getDSourceH()));
        // Limits from the conversion settings; a residual above them is flagged.
        ParameterSettingInfo.ConvertParamConfig convertParamConfig = ParameterConfigManager.getInstance().getConfig().getConvertParamConfig();

        // With plane correction on, a horizontal residual whose absolute value exceeds getLimitH
        // gets a tip appended in angle brackets. For example, with limit 0.05, Hrms -0.08 is
        // flagged and 0.03 stays plain. With plane correction off, the number is replaced entirely
        // by another tip text.
        String hrmsText = UnitConversion.GetValueString(item.getDHrms());
        if (item.isBUsePlane() == true) {
            if (Math.abs(item.getDHrms()) > convertParamConfig.getLimitH()) {
                hrmsText += "<" + getString(R.string.sthlib_app_error_tips_2) + ">";
            }
        } else
            hrmsText = getString(R.string.sthlib_app_error_tips_3);

        // Same rule for the vertical residual, using getLimitV and the height flag.
        String vrmsText = UnitConversion.GetValueString(item.getDVrms());
        if (item.isBUseHeight() == true) {
            if (Math.abs(item.getDVrms()) > convertParamConfig.getLimitV()) {
                vrmsText += "<" + getString(R.string.sthlib_app_error_tips_2) + ">";
            }
        } else
            vrmsText = getString(R.string.sthlib_app_error_tips_3);

        strs.add(hrmsText);
        strs.add(vrmsText);

        // The plane and height flags are each shown as one of two fixed labels.
        if (item.isBUsePlane())
            strs.add("是");
        else
            strs.add("否");
        if (!item.isBUseHeight())
            strs.add("否");
        else
            strs.add("是");

        return strs;
    }

    @Override
    public ArrayList<String> readListHeadItemsFromWhere() {
        // Column titles for the table header, in display order.
        ArrayList<String> aListHeadItems = new ArrayList<>();
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_2));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_3));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_4));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_5));
        aListHeadItems.add(getString(R.string.sthlib_app_cs_lat));
        aListHeadItems.add(getString(R.string.sthlib_app_cs_lon));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_8));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_9));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_10));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_11));
        aListHeadItems.add(getString(R.string.sthlib_app_compute_conversion_key_12));
        return aListHeadItems;
    }

    /*================================add-edit-delete-statistic-list========================================*/

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onClick(View v) {
        super.onClick(v);
        // One Intent is shared by all branches; the compute branch uses it later from
        // onPostExecute.
        Intent intent = new Intent();
        int viewId = v.getId();
        if (viewId == R.id.bt_add) {
            intent.setClass(this, ComputeConversionAddActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, REQUEST_ADD);
        } else if (viewId == R.id.bt_edit) {
            // Editing needs a selected row; without one the tap is ignored.
            if (mItemIndex == -1)
                return;
            intent.setClass(this, ComputeConversionAddActivity.class);
            intent.putExtra("type", 1);
            // Add opens the form with type 0. Edit passes type 1 and the selected row index, which
            // the form uses to load and overwrite that entry.
            intent.putExtra("index", mItemIndex);
            startActivityForResult(intent, REQUEST_EDIT);
        } else if (viewId == R.id.bt_delete) {
            deleteData();
        } else if (viewId == R.id.bt_count) {
            // Nothing to compute when the list is empty.
            if (list.size() == 0)
                return;
            @SuppressLint("StaticFieldLeak") AsyncTask<Integer, Integer, Boolean> asyncTask = new AsyncTask<Integer, Integer, Boolean>() {
                @Override
                protected void onPreExecute() {
                    ShowLoadingDialog(0, getString(R.string.sthlib_app_calculating));
                    super.onPreExecute();
                }

                @Override
                protected Boolean doInBackground(Integer... integers) {
                    // Runs off the UI thread and reads the list straight from ControlCoordParUtils
                    // rather than the cached field. A non-empty report means success.
                    List<GPSParameterReportItem> reportArrayList = GPSParameterReportManage.getInstance().getData(ComputeConversionActivity.this, ControlCoordParUtils.getList());
                    return (reportArrayList.size() > 0) ? true : false;
                }

                @Override
                protected void onPostExecute(Boolean aBoolean) {
                    HideLoadingDialog();
                    // Only a non-empty report opens the report screen; otherwise a tip is shown.
                    // The loading dialog is hidden in both cases.
                    if (aBoolean) {
                        intent.setClass(ComputeConversionActivity.this, GPSParameterReportActivity.class);
                        startActivityForResult(intent, REQUEST_REPORT);
                        super.onPostExecute(aBoolean);
                    } else {
                        ShowTipsInfo(getString(R.string.sthlib_app_gps_report_tips));
                    }

                }
            };
            asyncTask.execute();
        } else if (viewId == R.id.bt_other) {
            // Shows the other-actions menu. The choice arrives in
            // onNewCustomDialogSingleSelectedListener because this activity is set as the
            // listener.
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(getString(R.string.sthlib_app_compute_conversion_select_title)
                    , arrayList, -1, 1000);
            dialog.setListener(this);
            dialog.show(getFragmentManager(), "SelectDialog");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads the table; a cancelled form or report screen leaves the list and
        // selection as they were.
        if (requestCode == REQUEST_ADD || requestCode == REQUEST_EDIT) {
            if (resultCode == RESULT_OK) {
                refreshUI(true);
            }
        } else if (requestCode == REQUEST_REPORT) {
            if (resultCode == RESULT_OK)
                refreshUI(true);
        }
    }

    @Override
    public void onBack() {
        super.onBack();
    }


    /**
     * Formats the current time with the given pattern. An empty pattern falls back to
     * yyyyMMddHHmmss, a 14-digit stamp from year down to seconds. A null pattern throws
     * NullPointerException at isEmpty.
     */
    public static String getCurrentDataTime(String format) {
        if (format.isEmpty()) {
            format = "yyyyMMddHHmmss";
        }
        Date curDate = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(curDate);
    }


    private void deleteData() {
        // An empty list only shows a tip, with no confirmation dialog.
        if (list.isEmpty()) {
            ShowTipsInfo(getString(R.string.sthlib_app_no_data_to_delete));
            return;
        }
        CustomAlertNewDialog.Builder customBuilder = new CustomAlertNewDialog.Builder(this);
        customBuilder.setTitle(getString(R.string.sthlib_app_global_tip));
        // The confirmation text depends on whether a row is selected.
        customBuilder.setMessage(getString(mItemIndex == -1 ? R.string.sthlib_app_data_manage_tips_10 : R.string.sthlib_app_data_manage_tips_11));
        customBuilder.setNegativeButton(R.string.sthlib_ui_global_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        customBuilder.setPositiveButton(getString(R.string.sthlib_ui_global_sure), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // No selection means delete everything, which is done by saving an empty list;
                // otherwise only the selected index is removed. The reload afterwards also clears
                // the selection.
                if (mItemIndex == -1) {
                    ControlCoordParUtils.saveData(new ArrayList<ControlCoordParItem>(), false);
                } else {
                    ControlCoordParUtils.deleteData(mItemIndex);
                }
                refreshUI(true);
            }
        }).show();

    }

    @Override
    public void onNewCustomDialogSingleSelectedListener(int dialogID, int position,
                                                        ArrayList<String> objects) {
        // Positions follow the order of the menu labels read in onCreate.
        switch (position) {
            case 0:
                // The listener is set before the file picker is started. On success with a
                // non-empty file name, the file is parsed by its type and the items are saved. The
                // table reloads only if saving reports success; a failed save shows nothing.
                FileSelectServices.getInstance().setFileSelectListener(new FileSelectServices.FileSelectListener() {
                    @Override
                    public void fileInfo(String fileName, boolean isSuccess, int fileType) {
                        if (isSuccess) {
                            if (fileName.isEmpty())
                                ToastUtils.showShort(R.string.sthlib_app_select_file_error);
                            else {
                                List<ControlCoordParItem> coordParItemList = ControlCoordParUtils.importCotFile(fileType, fileName);
                                boolean bSaveSuccess = ControlCoordParUtils.saveData(coordParItemList, false);
                                if (bSaveSuccess)
                                    refreshUI(true);
                            }
                        }
                    }
                });
                // Asks the picker for the COT file category.
                FileSelectServices.getInstance().startFileOpenActivity(FileSelectServices.getInstance().getFileSelectBundle(FileSelectServices.FileSelectEnum.COT.ordinal()));


                break;
            case 1:
                // Export opens the shared export screen with the allowed coordinate file suffixes,
                // a timestamp as the default name and the ControlCoord export type. It is started
                // without awaiting a result, so the table is not refreshed afterwards.
                Intent intent = new Intent(ComputeConversionActivity.this,
                        UniversalExportActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("suffix",
                        new ArrayList<>(Arrays.asList(
                                getResources().getStringArray(R.array.sthlib_app_coordinate_suffix))));

                bundle.putString("name", getCurrentDataTime(""));
                bundle.putSerializable("type", UniversalExportModel.UniversalExportType.ControlCoord);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case 2:
                // Opens the conversion settings screen without awaiting a result.
                startActivity(new Intent(ComputeConversionActivity.this, ComputeConversionSettingActivity.class));
                break;
        }
    }
}
