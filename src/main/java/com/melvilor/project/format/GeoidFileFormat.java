/*
 * Lists geoid model files as fixed import options and registers an imported file with the
 * coordinate-system manager. Its singleton offers one fixed option per geoid file type, each
 * without fields and using the TYPE_NULL separator, and both data directories point at the
 * project's geoid directory. importGeoidFile removes any record for the file, adds a new record
 * named after the file and saves the manager's list.
 */
package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AppContext;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemInfo;
import com.melvilor.setting.coordsystem.CoordSystemManager;

import java.io.File;
import java.util.ArrayList;

public class GeoidFileFormat extends DataFormatBase {
    /**
     * Shared singleton; DataFormatBase.releaseAll also reads it to reset the defaults.
     */
    protected static GeoidFileFormat instance = null;

    /**
     * Created on first call and configured once by loadConfig, which also fills the fixed options.
     */
    public static GeoidFileFormat getInstance() {
        if (null == instance) {
            instance = new GeoidFileFormat();

            // 读取配置信息记录
            instance.loadConfig();
        }

        return instance;
    }

    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_GEOID_FILE_IMPORT;
    }

    @Override
    public String getDataDirectory() {
        return ProjectManager2.getInstance().getGeoidDirectory();
    }

    @Override
    public String getDataDirectoryAlt() {
        return ProjectManager2.getInstance().getGeoidDirectory();
    }
    
    /**
     * Six options, each marked commonly used, share one display name and differ only in key id and
     * file type; none has a define index list.
     */
    public void loadDefaultItems() {
        fixedItems.clear();

        ExportOptions exportOptions = null;

        exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_GEOID_GGF.getCode();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_geoid);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_GEOID_GGF;
        fixedItems.add(exportOptions);

        exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_GEOID_SGF.getCode();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_geoid);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_GEOID_SGF;
        fixedItems.add(exportOptions);

        exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_GEOID_UGF.getCode();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_geoid);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_GEOID_UGF;
        fixedItems.add(exportOptions);

        exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_GEOID_GSF.getCode();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_geoid);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_GEOID_GSF;
        fixedItems.add(exportOptions);

        exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_GEOID_GRD.getCode();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_geoid);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_GEOID_GRD;
        fixedItems.add(exportOptions);

        exportOptions = new ExportOptions();
        exportOptions.commonlyUsed = true;
        exportOptions.keyId = ExportFormatType.FormatType_GEOID_GRI.getCode();
        exportOptions.tableName = AppContext.getString(R.string.label_format_name_geoid);
        exportOptions.defineIndexList = "";
        exportOptions.separator = FormatSeparator.TYPE_NULL;
        exportOptions.fileType = ExportFileType.TYPE_GEOID_GRI;
        fixedItems.add(exportOptions);
    }

    public ArrayList<ExportField> createItems() {
        return new ArrayList<ExportField>();
    }

    /**
     * Every key id reports a define index, replacing the base lookup that checks defineIndexList,
     * which is empty for all six options here.
     */
    @Override
    public boolean hasDefineIndex(int optionKeyId) {
        return true;
    }

    /**
     * Both return false here, while the base versions return true.
     */
    @Override
    public boolean isAllowedAll() {
        return false;
    }

    @Override
    public boolean isAllowedNone() {
        return false;
    }

    /**
     * Rejects every value.
     */
    @Override
    public boolean checkValue(int optionKeyId, String value) {
        return false;
    }

    /**
     * Calls removeFile with the full path first, then adds and saves a fresh record for it.
     */
    public void importGeoidFile(String fileFullName) {
        CoordSystemManager.getInstance().removeFile(fileFullName);

        String sFileName = new File(fileFullName).getName();
        // The name is cut at the first dot, so "model.v2.ggf" becomes "model"; a name starting
        // with a dot keeps its full text.
        if (sFileName.indexOf('.') > 0)
            sFileName = sFileName.substring(0, sFileName.indexOf('.'));
        
        CoordSystemInfo modelInfo = new CoordSystemInfo();
        modelInfo.name = sFileName;
     
        // Files under the geoid directory are stored relative to it with an "@" prefix, and the
        // boundary check keeps "/p/geoid2/x" from counting as inside "/p/geoid". With directory
        // "/p/geoid", the file "/p/geoid/a.ggf" gives "@/a.ggf"; with "/p/geoid/" it gives
        // "@a.ggf".
        String sDir = getInstance().getDataDirectoryAlt();
        if (fileFullName.startsWith(sDir) && (sDir.endsWith("/") || fileFullName.startsWith("/", sDir.length()))) {
            modelInfo.path = "@" + fileFullName.substring(sDir.length());
        } else {
            modelInfo.path = fileFullName;
        }
        
        CoordSystemManager.getInstance().add(modelInfo);
        CoordSystemManager.getInstance().save();
    }
}
