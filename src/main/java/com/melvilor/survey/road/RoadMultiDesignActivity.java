/*
 * Manages a list of road designs, either for editing several designs together or for picking one
 * design to stake out, depending on the ReturnToSurveyMain intent extra read in initDataList.
 * designs holds the CStakeRoadManage objects, and roadItems holds one display row for each design
 * with a non-empty name, so grid positions are mapped back to design indexes through
 * toDesignIndex. Adding, editing and importing run through other activities and the shared
 * RoadDesignManager singleton, which is cleared around each exchange, and their results come back
 * in onActivityResult. Outside pick mode, confirming with at least two designs copies every design
 * back into RoadDesignManager and finishes with result code 998.
 */
package com.melvilor.survey.road;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.base.CommonGridBaseActivity;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.custom.RoadDesignAdapter;
import com.melvilor.base.widget.CustomLabelTextView;
import com.melvilor.base.widget.CustomTextViewListLayout;
import com.melvilor.lineroadlib.CRoadDesignManage;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.project.config.ProjectSettings;
import com.melvilor.project.format.DataFormatImportActivity;
import com.melvilor.project.format.DataFormatImportActivityV2;
import com.melvilor.project.format.DataFormatManager;
import com.melvilor.survey.WorkMode;
import com.melvilor.survey.stakeout.StakeoutManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class RoadMultiDesignActivity extends CommonGridBaseActivity
{
    /**
     * Holds one display row for each design with a non-empty name, in design order. The adapter
     * built in initDataList is given this list, so it is cleared and refilled in place rather than
     * replaced.
     */
    private ArrayList<RoadDesignItem> roadItems = new ArrayList<RoadDesignItem>();
    /**
     * Holds the designs being edited or chosen from. initDataList fills it from
     * RoadStakeoutManager in pick mode and from RoadDesignManager otherwise.
     */
    private ArrayList<CStakeRoadManage> designs = new ArrayList<CStakeRoadManage>();
    
    /**
     * True when the caller asked to pick a design for stakeout. In that mode item clicks open a
     * design instead of editing it, multi-select is off, and confirm does nothing.
     */
    private boolean returnToSurveyMain = false;

    /**
     * Created on the thread that builds the activity, so messages sent from the import worker
     * thread run their UI updates on that thread.
     */
    private Handler messageHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 1: // 导入开始
                {
                    showProgress(true);
                    return;
                }
                
                case 5: // 导入成功
                {
                    showProgress(false);
                    showToast(R.string.string_prompt_import_file_succeed);
                    // Runs after the Runnable posted just before this message, so the imported
                    // designs are already in designs when the rows are rebuilt.
                    refreshRoadList();
                    return;
                }
                    
                case 6: // 导入失败
                {
                    showProgress(false);
                    showToast(R.string.note_import_fail);
                    return;
                }
            }
        }
    };

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_road_multi_design;
    }
    
    /**
     * Rebuilds roadItems from designs and skips designs whose name is empty. For example, designs
     * named A, empty and B give rows A and B at positions 0 and 1. In pick mode the index stored
     * in RoadStakeoutManager is passed as the selected position; otherwise nothing is selected.
     */
    private void refreshRoadList()
    {
        roadItems.clear();
        
        for (int i = 0; i < designs.size(); i++)
        {
            CRoadDesignManage roadDesignManage = designs.get(i);
            if (!roadDesignManage.getDesignName().isEmpty())
            {
                RoadDesignItem roadDesignItem = new RoadDesignItem();
                
                roadDesignItem.designName = roadDesignManage.getDesignName();
                roadDesignItem.startStation = roadDesignManage.getStartStation();
                roadDesignItem.designType = roadDesignManage.getDesignType();
                roadDesignItem.length = roadDesignManage.getLength();
                roadDesignItem.startMileage = roadDesignManage.getStartMileage();
                roadDesignItem.endMileage = roadDesignManage.getEndMileage();
                roadDesignItem.interval = roadDesignManage.getInterval();
                roadDesignItem.offset = roadDesignManage.getOffset();
                roadDesignItem.elevation = roadDesignManage.getElevation();
                roadDesignItem.slope = roadDesignManage.getSlope();
                roadDesignItem.direction = roadDesignManage.getDirection();
                roadDesignItem.version = roadDesignManage.getVersion();

                roadItems.add(roadDesignItem);
            }
        }
        
        if (returnToSurveyMain)
        {
            setSelectedPosition(RoadStakeoutManager.getInstance().getSelectedIndex());
        }
        else
        {
            setSelectedPosition(-1);
        }
    }

    /**
     * Maps a grid row position to its index in designs by counting only designs with a non-empty
     * name. With designs A, empty and B, position 1 maps to index 2. Returns -1 when the position
     * is negative or past the last row.
     */
    private int toDesignIndex(int position)
    {
        for (int i = 0, row = 0; i < designs.size(); i++)
        {
            if (!designs.get(i).getDesignName().isEmpty())
            {
                if (row == position)
                {
                    return i;
                }
                row++;
            }
        }
        return -1;
    }

    @Override
    protected void onAddItem()
    {
        Intent intent = new Intent();
        intent.setClass(RoadMultiDesignActivity.this, RoadDesignActivity.class);
        // The editor starts from an empty shared design. onActivityResult reads its result back
        // from RoadDesignManager.
        RoadDesignManager.getInstance().clear();
        
        // The Add button's view id serves as the request code, so onActivityResult can tell an add
        // result from an edit or import result.
        startActivityForResult(intent, R.id.button_Add);
    }
    
    @Override
    protected void deleteItem(int position)
    {
    }

    @Override
    protected void deleteItems(ArrayList<Integer> itemList)
    {
        // Maps each row position to its design, then removes from the highest index down so
        // earlier removals do not shift later positions.
        ArrayList<Integer> indices = new ArrayList<Integer>();
        for (int i = 0; i < itemList.size(); i++)
        {
            // Positions with no matching design give -1 and are dropped.
            int index = toDesignIndex(itemList.get(i));
            if (index >= 0)
            {
                indices.add(index);
            }
        }
        Collections.sort(indices, Collections.reverseOrder());
        for (int i = 0; i < indices.size(); i++)
        {
            // The cast picks remove(int index) instead of remove(Object), which would search a
            // list of designs for an Integer.
            designs.remove((int)indices.get(i));
        }
        
        refreshRoadList();
    }

    @Override
    protected void editItem(int position)
    {
        // A position with no design, such as -1, leaves the list unchanged.
        int index = toDesignIndex(position);
        if (index < 0)
        {
            return;
        }
        
        RoadDesignManager.getInstance().clear();
        // The editor reads the chosen design from RoadDesignManager. onActivityResult later copies
        // the edited values into designs.get(index).
        RoadDesignManager.getInstance().setCurrentDesign(designs.get(index));
        
        Intent intent = new Intent();
        intent.setClass(RoadMultiDesignActivity.this, RoadDesignActivity.class);
        // onActivityResult reads the Position extra from the result intent and maps it to a row
        // and a design again.
        intent.putExtra("Position", position);
        
        startActivityForResult(intent, R.id.button_Edit);
    }

    @Override
    protected void onImportItems()
    {
        Intent intent = new Intent();
        
        // The application setting chooses which import screen opens. Both screens receive the
        // current data format's type id.
        if (AppContext.getInstance().isImportV2Enabled())
        {
            intent.setClass(this, DataFormatImportActivityV2.class);
        }
        else
        {
            intent.setClass(this, DataFormatImportActivity.class);
        }
        intent.putExtra("DataFormatType", DataFormatManager.getInstance().getCurrentFormat().getTypeId());
        
        startActivityForResult(intent, R.id.button_Import);
    }

    @Override
    protected void onExportItems()
    {
    }

    @Override
    protected void onShareItems()
    {
    }

    @Override
    protected void onSelectImage()
    {
    }

    @Override
    protected void onConfirmSelection()
    {
        // Confirm does nothing in pick mode, where choosing happens through openItem.
        if (returnToSurveyMain)
        {
            return;
        }
        
        // With fewer than two designs an input error toast is shown and the activity stays open.
        if (designs.size() < 2)
        {
            showToast(R.string.string_prompt_input_value_error);
            return;
        }
        
        // The shared manager is refilled with every design in list order, including designs that
        // have an empty name and so have no row.
        RoadDesignManager.getInstance().clear();

        for (int i = 0; i < designs.size(); i++)
        {
            RoadDesignManager.getInstance().addDesign(designs.get(i));
        }
        
        Intent intent = new Intent();
        // Passes back the Position extra received from the caller unchanged, or -1 if the caller
        // gave none.
        intent.putExtra("Position", getIntent().getIntExtra("Position", -1));
        this.setResult(998, intent);
        this.finish();
    }

    @Override
    protected void openItem(int position)
    {
        // Maps the row to its design index before storing it, so a row with no design stores -1.
        // The activity then finishes without setting a result.
        RoadStakeoutManager.getInstance().setSelectedIndex(toDesignIndex(position));
        
        this.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results with code 998 and a data intent are handled here. Every result still
        // reaches the road selection check below.
        if (resultCode == 998 && data != null)
        {
            if (requestCode == R.id.button_Add)
            {
                CStakeRoadManage roadDesignManage = new CStakeRoadManage();
                // Copies the new design out of the shared manager before the manager is cleared,
                // so designs keeps its own object.
                roadDesignManage.copyFrom(RoadDesignManager.getInstance());
                
                RoadDesignManager.getInstance().clear();
                
                RoadDesignItem roadDesignItem = new RoadDesignItem();
                
                roadDesignItem.designName = roadDesignManage.getDesignName();
                roadDesignItem.startStation = roadDesignManage.getStartStation();
                roadDesignItem.designType = roadDesignManage.getDesignType();
                roadDesignItem.length = roadDesignManage.getLength();
                roadDesignItem.startMileage = roadDesignManage.getStartMileage();
                roadDesignItem.endMileage = roadDesignManage.getEndMileage();
                roadDesignItem.interval = roadDesignManage.getInterval();
                roadDesignItem.offset = roadDesignManage.getOffset();
                roadDesignItem.elevation = roadDesignManage.getElevation();
                roadDesignItem.slope = roadDesignManage.getSlope();
                roadDesignItem.direction = roadDesignManage.getDirection();
                roadDesignItem.version = roadDesignManage.getVersion();

                designs.add(roadDesignManage);
                // As in refreshRoadList, a design with an empty name gets no row, so row positions
                // keep matching toDesignIndex.
                if (!roadDesignItem.designName.isEmpty())
                {
                    roadItems.add(roadDesignItem);
                }
                
                selectionController.updateSelection(-1);
            }
            else if (requestCode == R.id.button_Edit)
            {
                // The row position is the one this activity sent to the editor in editItem.
                int index = data.getIntExtra("Position", -1);
                // The row position is mapped to its design because refreshRoadList leaves out
                // designs with an empty name. roadItems can then be shorter than designs.
                int designIndex = toDesignIndex(index);
                // An unknown or out-of-range position leaves both lists unchanged.
                if (designIndex < 0 || index >= roadItems.size())
                {
                    return;
                }
                
                CRoadDesignManage roadDesignManage = designs.get(designIndex);
                // Writes the edited values from the shared manager into the existing design object
                // rather than into a new one.
                roadDesignManage.copyFrom(RoadDesignManager.getInstance());
                
                RoadDesignItem roadDesignItem = roadItems.get(index);

                roadDesignItem.designName = roadDesignManage.getDesignName();
                roadDesignItem.startStation = roadDesignManage.getStartStation();
                roadDesignItem.designType = roadDesignManage.getDesignType();
                roadDesignItem.length = roadDesignManage.getLength();
                roadDesignItem.startMileage = roadDesignManage.getStartMileage();
                roadDesignItem.endMileage = roadDesignManage.getEndMileage();
                roadDesignItem.interval = roadDesignManage.getInterval();
                roadDesignItem.offset = roadDesignManage.getOffset();
                roadDesignItem.elevation = roadDesignManage.getElevation();
                roadDesignItem.slope = roadDesignManage.getSlope();
                roadDesignItem.direction = roadDesignManage.getDirection();
                roadDesignItem.version = roadDesignManage.getVersion();
                // A design renamed to an empty name loses its row, as refreshRoadList would do.
                if (roadDesignItem.designName.isEmpty())
                {
                    roadItems.remove(index);
                }

                selectionController.updateSelection(-1);
            }
            else if (requestCode == R.id.button_Import)
            {
                // Both values come from the import screen. The file is parsed on a worker thread,
                // not on the thread that owns the views.
                final int formatKeyId = data.getIntExtra("FormatKeyId", -1);
                final String rootPath = data.getStringExtra("RootPath");
                
                // The worker thread does the file import and copying. All list and view changes go
                // through messageHandler, so they run on that handler's thread.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 设计文件不存在
                        if (!(new File(rootPath).exists()))
                        {
                            // Returns without sending any message, so the user sees neither a
                            // progress indicator nor a result toast.
                            return;
                        }
                        
                        messageHandler.sendEmptyMessage(1);
                        
                        // A failed import leaves designs and the shared manager's copy step
                        // untouched.
                        if (!DataFormatManager.getInstance().importFile(formatKeyId, rootPath))
                        {
                            messageHandler.sendEmptyMessage(6);
                            return;
                        }
                        
                        final ArrayList<CStakeRoadManage> imported = new ArrayList<CStakeRoadManage>();
                        // A count above one means the manager holds several imported designs, and
                        // each is copied out. With a count of zero or one, the manager's own
                        // current design is copied as a single design.
                        if (RoadDesignManager.getInstance().getDesignCount() > 1)
                        {
                            for (int i = 0; i < RoadDesignManager.getInstance().getDesignCount(); i++)
                            {
                                CStakeRoadManage roadDesignManage = new CStakeRoadManage();
                                roadDesignManage.copyFrom(RoadDesignManager.getInstance().getDesign(i));
                                
                                imported.add(roadDesignManage);
                            }
                        }
                        else
                        {
                            CStakeRoadManage roadDesignManage = new CStakeRoadManage();
                            roadDesignManage.copyFrom(RoadDesignManager.getInstance());
                            
                            imported.add(roadDesignManage);
                        }
                        
                        // Cleared only after every copy exists, so no imported state stays in the
                        // shared manager.
                        RoadDesignManager.getInstance().clear();
                        
                        // designs is changed on the handler's thread rather than the worker
                        // thread, in step with the refresh that message 5 triggers.
                        messageHandler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                designs.addAll(imported);
                            }
                        });
                        messageHandler.sendEmptyMessage(5);
                    }
                }).start();
            }
        }
        
        // Handles the return from RoadLibraryActivity, which was started with the road panel's
        // view id as the request code. It runs only when the result code is 100.
        if (R.id.linearLayout_Road == requestCode && 100 == resultCode)
        {
            RoadDesignItem roadDesignItem = RoadStakeoutManager.getInstance().getSelectedItem();
            
            CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Road);
            customTextViewListLayout.clearItems();
            CustomLabelTextView customLabelTextView = new CustomLabelTextView(this);
            // A selected item with a non-empty file path shows its name, type and file name and
            // switches stakeout to road mode. Otherwise the panel shows none and the work mode is
            // cleared.
            if (roadDesignItem != null && !roadDesignItem.filePath.isEmpty())
            {
                customTextViewListLayout.setName(StringUtils2.format("%s(%s)", roadDesignItem.designName, RoadDesignItem.getTypeName(roadDesignItem.designType)));
                customLabelTextView.setValue(FileUtils2.getFileName(roadDesignItem.getId()), Color.GRAY);
                
                StakeoutManager.getInstance().setWorkMode(WorkMode.WORK_MODE_STAKEOUT_ROAD);
            }
            else
            {
                StakeoutManager.getInstance().setWorkMode(WorkMode.WORK_MODE_NULL);
                customTextViewListLayout.setName(getString(R.string.string_none));
            }
            customTextViewListLayout.addItemView(customLabelTextView);
            
            // Saves an empty id when nothing is selected, and saves the settings immediately.
            ProjectSettings.getInstance().setSelectedRoadId(roadDesignItem != null ? roadDesignItem.getId() : "");
            ProjectSettings.getInstance().save();
            
            // Replaces the list with RoadStakeoutManager's current designs and rebuilds the rows.
            designs.clear();
            for (int i=0; i< RoadStakeoutManager.getInstance().getDesignCount(); i++)
            {
                designs.add(RoadStakeoutManager.getInstance().getDesign(i));
            }
            refreshRoadList();
        }
    }

    @Override
    public void onItemClick(int position)
    {
        // In pick mode a click selects a design and closes the activity; otherwise it opens the
        // design in the editor.
        if (returnToSurveyMain)
        {
            openItem(position);
        }
        else
        {
            editItem(position);
        }
    }

    @Override
    protected void initDataList()
    {
        // Read first because it decides the title, the source manager, the visible buttons and
        // whether multi-select is allowed.
        returnToSurveyMain = getIntent().getBooleanExtra("ReturnToSurveyMain", false);
        designs.clear();
        if (returnToSurveyMain)
        {
            this.setTitleText(getString(R.string.title_stakeout_setting));
            
            for (int i = 0; i < RoadStakeoutManager.getInstance().getDesignCount(); i++)
            {
                designs.add(RoadStakeoutManager.getInstance().getDesign(i));
            }
            
            // Hides the normal function bar, since pick mode only offers choosing a design.
            this.setViewVisibility(R.id.layout_function_normal, View.GONE);

            RoadDesignItem roadDesignItem = RoadStakeoutManager.getInstance().getSelectedItem();
            
            CustomTextViewListLayout customTextViewListLayout = (CustomTextViewListLayout)findViewById(R.id.linearLayout_Road);
            customTextViewListLayout.setVisibility(View.VISIBLE);
            customTextViewListLayout.clearItems();
            CustomLabelTextView customLabelTextView = new CustomLabelTextView(this);
            if (roadDesignItem != null && !roadDesignItem.filePath.isEmpty())
            {
                customTextViewListLayout.setName(StringUtils2.format("%s(%s)", roadDesignItem.designName, RoadDesignItem.getTypeName(roadDesignItem.designType)));
                customLabelTextView.setValue(FileUtils2.getFileName(roadDesignItem.getId()), Color.GRAY);
            }
            else
            {
                customTextViewListLayout.setName(getString(R.string.string_none));
            }
            customTextViewListLayout.addItemView(customLabelTextView);
            
            // The road panel opens the road library only when SelectRoadMode is set. The library's
            // result comes back through the linearLayout_Road branch of onActivityResult.
            if (this.getIntent().getBooleanExtra("SelectRoadMode", false))
            {
                customTextViewListLayout.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(RoadMultiDesignActivity.this, RoadLibraryActivity.class);
                        intent.putExtra("ReturnToSurveyMain", returnToSurveyMain);
                        intent.putExtra("SelectRoadMode", true);
                        
                        RoadMultiDesignActivity.this.startActivityForResult(intent, R.id.linearLayout_Road);
                    }
                });
            }
        }
        else
        {
            for (int i = 0; i < RoadDesignManager.getInstance().getDesignCount(); i++)
            {
                designs.add(RoadDesignManager.getInstance().getDesign(i));
            }
            
            this.setViewText(R.id.button_Add, getString(R.string.button_new));
            this.setViewVisibility(R.id.button_Import, View.VISIBLE);
        }
        
        try
        {
            // The adapter is created once and bound to roadItems, so later refreshes change only
            // that list's contents. Multi-select is enabled only outside pick mode.
            if (selectionController == null)
            {
                selectionController = new RoadDesignAdapter(this, this, roadItems);
                selectionController.setMultiSelectEnabled(!returnToSurveyMain);
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // If the adapter cannot be built, the grid gets no adapter and no rows are built.
            return;
        }
        
        this.gridView.setAdapter(selectionController);
        
        refreshRoadList();
    }

    @Override
    public void onSelectionChanged(int position)
    {
    }

    @Override
    public void onDataUpdated()
    {
    }
}
