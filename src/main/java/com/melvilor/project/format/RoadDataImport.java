package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.lineroadlib.CStakeRoadManage;
import com.melvilor.survey.road.RoadDesignManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Road design import formats: whole-file types with no separator or field list. The fixed entry is
 * the road file (*.rod, RoadDesignManager's text form of its designs); checkValue imports it into
 * RoadDesignManager, where the road design list reads it.
 */
public class RoadDataImport extends DataFormatBase {
    protected static RoadDataImport instance = null;

    public static RoadDataImport getInstance() {
        if (null == instance) {
            instance = new RoadDataImport();
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_ROAD_DATA_IMPORT;
    }

    public void loadDefaultItems() {
        fixedItems.clear();

        ExportOptions exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_ROAD_DESIGN.getCode();
        exportOptions.formatType = getFormatType();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_road);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_ROD;
        fixedItems.add(exportOptions);
    }

    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    /**
     * Imports the road file at value: one design becomes the design being edited, several become
     * the manager's design list. False when the file holds no design.
     */
    @Override
    public boolean checkValue(int optionKeyId, String value) {
        ArrayList<CStakeRoadManage> designs = RoadDesignManager.loadRoad(new File(value));
        if (designs.isEmpty()) {
            return false;
        }

        RoadDesignManager.getInstance().clear();
        if (designs.size() == 1) {
            RoadDesignManager.getInstance().setCurrentDesign(designs.get(0));
        } else {
            for (CStakeRoadManage design : designs) {
                RoadDesignManager.getInstance().addDesign(design);
            }
        }
        return true;
    }
}
