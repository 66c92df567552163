/*
 * Base for the import/export format registries. Each subclass keeps a list of built-in format
 * options (fixedItems, rebuilt by loadDefaultItems) followed by user-defined ones (customItems),
 * and both are addressed by one combined list index with the fixed items first. loadConfig
 * rebuilds both lists from ConfigFormatDefined.ini in the project config directory, using keys
 * that carry the format type code, and saveConfig writes the custom items and the commonly-used
 * key ids back through one IniFile object shared by all subclasses. Static factories map a
 * FormatType or CloudFunctionType to a subclass singleton. Formatters, unit converter and data
 * store fall back to project-wide values when not overridden, and readFileToSink turns a text or
 * Excel file into separator-joined lines for a caller-supplied sink.
 */
package com.melvilor.project.format;

import com.blankj.utilcode.util.CloseUtils;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.DelimitedText;
import com.melvilor.base.IniFile;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileReader;
import com.melvilor.base.UnitConverter;
import com.melvilor.cloud.CloudFunctionType;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.project.format.excel.ExcelReader;
import com.melvilor.project.format.excel.ExcelReader_Xls;
import com.melvilor.project.format.excel.ExcelReader_Xlsx;
import com.melvilor.software.setting.SoftwareSettings;

import java.io.InputStreamReader;
import java.util.ArrayList;

public abstract class DataFormatBase {
    /**
     * Built-in options, cleared and refilled by loadDefaultItems; combined list indexes 0 to
     * fixedItems.size()-1 address them.
     */
    protected ArrayList<ExportOptions> fixedItems;
    /**
     * User-defined options, placed after the fixed ones in the combined index; addItem and both
     * remove methods keep each one's keyId at 256 plus its position in this list.
     */
    protected ArrayList<ExportOptions> customItems;
    /**
     * Static, so every format subclass loads into and saves from the same object; saveConfig
     * reloads the file before writing, so keys written by other format types stay in it.
     */
    private static IniFile  iniFile  = new IniFile();
    /**
     * Null until setUnitConverter is called with a value; getUnitConverter then falls back to the
     * project's converter.
     */
    private UnitConverter  unitConverter  = null;
    /**
     * Null means getAngleFormatter uses the project formatter.
     */
    private AngleFormatter   angleFormatter  = null;
    /**
     * Only consulted by getLatLonFormatter in full-featured apps.
     */
    private AngleFormatter   latLonFormatter  = null;
    private int  decimalDigits  = -1;
    protected ProjectData cachedData = null;
    /**
     * Read and written only through setEnabled and isEnabled.
     */
    private boolean  autoSelect  = false;
    private boolean  locked  = false;
    private boolean  visible  = true;
    private int  level  = 1;
    private boolean  hidden  = false;

    
    
    /**
     * Both lists start empty; loadConfig calls loadDefaultItems to fill fixedItems and then adds
     * stored custom items.
     */
    public DataFormatBase() {
        fixedItems = new ArrayList<ExportOptions>();
        customItems = new ArrayList<ExportOptions>();
    }
    
    /**
     * Identifies the subclass; its code is embedded in every per-format ini key and is stamped
     * onto items by addItem and replaceItem.
     */
    public abstract FormatType getFormatType();

    /** The format's type code (FormatType code), as the import screen's "DataFormatType" carries it. */
    public int getTypeId() {
        return getFormatType().getCode();
    }
    
    /**
     * Rebuilds fixedItems (the geoid subclass clears the list first); releaseAll and loadConfig
     * call it to reset built-in options.
     */
    public abstract void loadDefaultItems();
    
    /**
     * Resets the built-in options of each listed singleton that has already been created, without
     * creating missing ones and without touching their custom items.
     */
    public static void releaseAll() {
        if (HtmlReportExporter.instance != null)
            HtmlReportExporter.instance.loadDefaultItems();

        if (GisDataExport.instance != null)
            GisDataExport.instance.loadDefaultItems();

        if (SurveyDataImport.instance != null)
            SurveyDataImport.instance.loadDefaultItems();

        if (LineFormat.instance != null)
            LineFormat.instance.loadDefaultItems();

        if (PointFormat.instance != null)
            PointFormat.instance.loadDefaultItems();

        if (PilingFormat.instance != null)
            PilingFormat.instance.loadDefaultItems();

        if (RoadDataImport.instance != null)
            RoadDataImport.instance.loadDefaultItems();

        if (ControlPointFormat.instance != null)
            ControlPointFormat.instance.loadDefaultItems();

        if (RoadFlatCurveFormat.instance != null)
            RoadFlatCurveFormat.instance.loadDefaultItems();

        if (RoadVerticalCurveFormat.instance != null)
            RoadVerticalCurveFormat.instance.loadDefaultItems();

        if (RoadBrokenChainFormat.instance != null)
            RoadBrokenChainFormat.instance.loadDefaultItems();

        if (RoadStandardSectionFormat.instance != null)
            RoadStandardSectionFormat.instance.loadDefaultItems();

        if (RoadSuperHighFormat.instance != null)
            RoadSuperHighFormat.instance.loadDefaultItems();

        if (RoadSuperWidthFormat.instance != null)
            RoadSuperWidthFormat.instance.loadDefaultItems();

        if (TransectExportFormat.instance != null)
            TransectExportFormat.instance.loadDefaultItems();

        if (TransectImportFormat.instance != null)
            TransectImportFormat.instance.loadDefaultItems();

        if (CodeImportFormat.instance != null)
            CodeImportFormat.instance.loadDefaultItems();

        if (GeoidFileFormat.instance != null)
            GeoidFileFormat.instance.loadDefaultItems();

        if (GridFileFormat.instance != null)
            GridFileFormat.instance.loadDefaultItems();

        if (TriangleFileFormat.instance != null)
            TriangleFileFormat.instance.loadDefaultItems();

        if (CoordSystemImportFormat.instance != null)
            CoordSystemImportFormat.instance.loadDefaultItems();
    }

    /**
     * Maps a format type to its subclass through getInstance, so repeated calls return the same
     * object; a type with no case falls back to the survey data import format rather than null.
     */
    public static DataFormatBase createByFormatType(FormatType formatType) {
        switch (formatType) {
        case FORMAT_TYPE_SURVEY_DATA_EXPORT:
            return HtmlReportExporter.getInstance();

        case FORMAT_TYPE_GIS_DATA_EXPORT:
            return GisDataExport.getInstance();

        case FORMAT_TYPE_SURVEY_DATA_IMPORT:
            return SurveyDataImport.getInstance();

        case FORMAT_TYPE_RANGE_POINT_DATA:
            return RangePointFormat.getInstance();

        case FORMAT_TYPE_STAKE_POINT_DATA:
            return StakePointFormat.getInstance();

        case FORMAT_TYPE_LINE_DATA:
            return LineFormat.getInstance();

        case FORMAT_TYPE_POINT_DATA:
            return PointFormat.getInstance();

        case FORMAT_TYPE_PILING_DATA:
            return PilingFormat.getInstance();

        case FORMAT_TYPE_ROAD_DATA_IMPORT:
            return RoadDataImport.getInstance();

        case FORMAT_TYPE_CONTROL_POINT_DATA:
            return ControlPointFormat.getInstance();

        case FORMAT_TYPE_ROAD_FLAT_CURVE_IMPORT:
            return RoadFlatCurveFormat.getInstance();

        case FORMAT_TYPE_ROAD_VERTICAL_CURVE_IMPORT:
            return RoadVerticalCurveFormat.getInstance();

        case FORMAT_TYPE_ROAD_BROKEN_CHAIN_IMPORT:
            return RoadBrokenChainFormat.getInstance();

        case FORMAT_TYPE_ROAD_STANDARD_SECTION:
            return RoadStandardSectionFormat.getInstance();

        case FORMAT_TYPE_ROAD_SUPER_HIGH:
            return RoadSuperHighFormat.getInstance();

        case FORMAT_TYPE_ROAD_CHECK:
            return RoadCheckFormat.getInstance();

        case FORMAT_TYPE_ROAD_SUPER_WIDTH:
            return RoadSuperWidthFormat.getInstance();

        case FORMAT_TYPE_TRANSECT_EXPORT:
            return TransectExportFormat.getInstance();

        case FORMAT_TYPE_TRANSECT_IMPORT:
            return TransectImportFormat.getInstance();

        case FORMAT_TYPE_CODE_IMPORT:
            return CodeImportFormat.getInstance();

        case FORMAT_TYPE_CAD_DATA:
            return CadDataFormat.getInstance();

        case FORMAT_TYPE_GEOID_FILE_IMPORT:
            return GeoidFileFormat.getInstance();

        case FORMAT_TYPE_GRID_FILE_IMPORT:
            return GridFileFormat.getInstance();

        case FORMAT_TYPE_TRIANGLE_FILE_IMPORT:
            return TriangleFileFormat.getInstance();

        case FORMAT_TYPE_COORD_SYSTEM_IMPORT:
            return CoordSystemImportFormat.getInstance();

        case FORMAT_TYPE_VOLUME_EXPORT:
            return VolumeExportFormat.getInstance();

        case FORMAT_TYPE_COORD_TRANSFORM:
            return CoordTransformFormat.getInstance();
            
        case FORMAT_TYPE_NULL:
            return NullFormat.getInstance();

        default:
            return SurveyDataImport.getInstance();
        }
    }

    /**
     * Unlike createByFormatType, unmapped function types return null, so callers must check the
     * result.
     */
    public static DataFormatBase createByFunction(CloudFunctionType functionType) {
        switch (functionType) {
        case TYPE_FUNCTION_FORMAT_POINT_EXPORT:
            return HtmlReportExporter.getInstance();

        case TYPE_FUNCTION_FORMAT_POINT_IMPORT:
            return SurveyDataImport.getInstance();

        case TYPE_FUNCTION_FORMAT_LINE:
            return LineFormat.getInstance();

        case TYPE_FUNCTION_FORMAT_POINT:
            return PointFormat.getInstance();

        case TYPE_FUNCTION_FORMAT_STAKE_POINT:
            return StakePointFormat.getInstance();

        case TYPE_FUNCTION_PILING_POINT_LIST:
            return PilingFormat.getInstance();

        case TYPE_FUNCTION_FORMAT_CONTROL_POINT:
            return ControlPointFormat.getInstance();

        case TYPE_FUNCTION_FORMAT_TRANSECT_EXPORT:
            return TransectExportFormat.getInstance();

        default:
            return null;
        }
    }

    /**
     * The base returns the null function type; subclasses may override it.
     */
    public CloudFunctionType getDefaultFormatType() {
        return CloudFunctionType.TYPE_FUNCTION_NULL;
    }

    /**
     * Overwrites the option at a combined list index in place, stamping this format's type on the
     * incoming item first; an out-of-range index changes nothing, and the result is true either
     * way.
     */
    public boolean replaceItem(int indexInList, ExportOptions exportItem) {
        ExportOptions exportOptions = getItem(indexInList);

        if (null != exportOptions) {
            exportItem.formatType =getFormatType();
            exportOptions.copyFrom(exportItem);
        }
        
        return true;
    }

    /**
     * Adds a custom option unless a custom one with the same toString text, compared
     * case-insensitively, already exists; fixed items are not checked. A duplicate can only turn
     * the existing item's commonlyUsed flag on, never off. Returns true in every case.
     */
    public boolean addItem(ExportOptions exportItem) {
        String sTableName = exportItem.toString();

        for (int i = 0; i < customItems.size(); ++i) {
            if (sTableName.equalsIgnoreCase(customItems.get(i).toString())) {
                if (exportItem.commonlyUsed)
                    customItems.get(i).commonlyUsed = true;

                return true;
            }
        }

        // With three custom items already present the new one gets keyId 259, matching the
        // renumbering done by the remove methods.
        exportItem.keyId = 256 + customItems.size();
        exportItem.formatType = getFormatType();
        customItems.add(exportItem);
        return true;
    }

    /**
     * Because findItemById returns the first fixed item for an unknown id, an unknown id reports
     * that item's define list; false only when there is no match at all and no fixed item, or the
     * list is empty.
     */
    public boolean hasDefineIndex(int optionKeyId) {
        ExportOptions exportOptions = findItemById(optionKeyId);
        return null != exportOptions && !exportOptions.defineIndexList.isEmpty();
    }

    /**
     * Resets both lists first, then returns false, leaving only the defaults, if the shared ini
     * file won't load or its version sorts before V1.1.0; otherwise it applies the commonly-used
     * ids and re-adds the stored custom items.
     */
    public boolean loadConfig() {
        loadDefaultItems();
        customItems.clear();

        String sConfigFile = ProjectManager2.getInstance().getConfigDirectory() + "/ConfigFormatDefined.ini";
        if (!iniFile.load(sConfigFile)) {
            return false;
        }

        String sValue = iniFile.getString("[Version]");
        // Plain string comparison: "V1.0.9" is rejected and "V1.1.0" accepted.
        if (sValue.compareTo("V1.1.0") < 0)
            return false;

        // Number of numbered custom entries stored for this format type; the loop below reads
        // exactly that many.
        int nCount = iniFile.getInt(StringUtils2.format("[FormatItemCount%d]", getFormatType().getCode()));

        DelimitedText spliter = new DelimitedText();
        sValue = iniFile.getString(StringUtils2.format("[FormatCommonlyUsed%d]", getFormatType().getCode()));
        int lCount = spliter.split(sValue, ",");
        ArrayList<Integer> usedItems = new ArrayList<Integer>();
        for (int i = 0; i < lCount; ++i) {
            usedItems.add(spliter.getInt(i));
        }

        // An empty list keeps the commonlyUsed flags loadDefaultItems set; otherwise each fixed
        // item is flagged only if its keyId appears in the list.
        if (usedItems.size() > 0) {
            for (int i = 0; i < fixedItems.size(); ++i) {
                ExportOptions exportOptions = fixedItems.get(i);
                exportOptions.commonlyUsed = usedItems.contains(exportOptions.keyId);
            }
        }

        for (int i = 0; i < nCount; ++i) {
            // Entries are numbered from 1, and one whose stored type code differs from this format
            // is skipped.
            FormatType formatType = FormatType.fromCode(iniFile.getInt(StringUtils2.format("[DataFormatType%d_%d]", getFormatType().getCode(), i + 1)));
            if (formatType != getFormatType())
                continue;

            // The stored key id only decides commonlyUsed; addItem assigns a fresh id of 256 plus
            // position, so ids shift when earlier entries are skipped.
            int keyId = iniFile.getInt(StringUtils2.format("[DataFormatKeyId%d_%d]", getFormatType().getCode(), i + 1));
            ExportOptions exportOptions = new ExportOptions();
            exportOptions.commonlyUsed = usedItems.contains(keyId);
            exportOptions.formatType = formatType;
            exportOptions.tableName = iniFile.getString(StringUtils2.format("[FormatTableName%d_%d]", formatType.getCode(), i + 1));
            exportOptions.defineIndexList =
                iniFile.getString(StringUtils2.format("[FormatDefineIndexList%d_%d]", formatType.getCode(), i + 1));
            exportOptions.separator = FormatSeparator
                .fromCode(iniFile.getInt(StringUtils2.format("[FormatSeparator%d_%d]", formatType.getCode(), i + 1)));
            exportOptions.fileType = ExportFileType
                .fromCode(iniFile.getInt(StringUtils2.format("[FormatExtendName%d_%d]", formatType.getCode(), i + 1)));
            exportOptions.writeHead = iniFile.getBoolean(StringUtils2.format("[FormatWriteHead%d_%d]", formatType.getCode(), i + 1));

            // Entries without a table name are dropped before addItem, which drops duplicates in
            // turn.
            if (exportOptions.tableName.isEmpty())
                continue;

            addItem(exportOptions);
        }

        return true;
    }

    /**
     * Reloads the shared file so other formats' keys survive, then rewrites this format's count,
     * its numbered custom entries and its commonly-used list; loadConfig reads only up to the
     * stored count.
     */
    public void saveConfig() {
        String sConfigFile = ProjectManager2.getInstance().getConfigDirectory() + "/ConfigFormatDefined.ini";
        iniFile.load(sConfigFile);
        iniFile.setString("[Version]", "V1.1.0");
        iniFile.setInt(StringUtils2.format("[FormatItemCount%d]", getFormatType().getCode()), customItems.size());

        String sUsedValue = "";

        // Commonly-used ids are gathered from fixed items first and then custom ones into a comma
        // list such as "1,3,257".
        for (int i = 0; i < fixedItems.size(); ++i) {
            ExportOptions exportOptions = fixedItems.get(i);
            if (exportOptions.commonlyUsed) {
                if (!sUsedValue.isEmpty())
                    sUsedValue += ",";

                sUsedValue += StringUtils2.intToString(exportOptions.keyId);
            }
        }

        for (int i = 0; i < customItems.size(); ++i) {
            ExportOptions exportOptions = customItems.get(i);

            // Entries are numbered from 1 in list order, the same order loadConfig reads them
            // back.
            iniFile.setInt(StringUtils2.format("[DataFormatKeyId%d_%d]", getFormatType().getCode(), i + 1), exportOptions.keyId);
            iniFile.setInt(StringUtils2.format("[DataFormatType%d_%d]", getFormatType().getCode(), i + 1), exportOptions.formatType.getCode());
            iniFile.setString(StringUtils2.format("[FormatTableName%d_%d]", getFormatType().getCode(), i + 1), exportOptions.tableName);
            iniFile.setString(StringUtils2.format("[FormatDefineIndexList%d_%d]", getFormatType().getCode(), i + 1), exportOptions.defineIndexList);
            iniFile.setInt(StringUtils2.format("[FormatSeparator%d_%d]", getFormatType().getCode(), i + 1), exportOptions.separator.getCode());
            iniFile.setInt(StringUtils2.format("[FormatExtendName%d_%d]", getFormatType().getCode(), i + 1), exportOptions.fileType.getCode());
            iniFile.setBoolean(StringUtils2.format("[FormatWriteHead%d_%d]", getFormatType().getCode(), i + 1), exportOptions.writeHead);

            if (exportOptions.commonlyUsed) {
                if (!sUsedValue.isEmpty())
                    sUsedValue += ",";

                sUsedValue += StringUtils2.intToString(exportOptions.keyId);
            }
        }

        iniFile.setString(StringUtils2.format("[FormatCommonlyUsed%d]", getFormatType().getCode()), sUsedValue);

        iniFile.save(sConfigFile);
    }

    public void setEnabled(boolean bEnable) {
        autoSelect = bEnable;
    }

    public void setLocked(boolean bLock) {
        locked = bLock;
    }

    public void setVisible(boolean bShow) {
        visible = bShow;
    }

    /**
     * Takes a combined list index; fixed-item and out-of-range indexes are ignored. Example: with
     * 5 fixed and 3 custom items, index 6 removes customItems[1], and the remaining two become
     * keyIds 256 and 257.
     */
    public void removeCustomItem(int indexInList) {
        if (indexInList >= fixedItems.size() && indexInList < getItemCount()) {
            customItems.remove(indexInList - fixedItems.size());
            for (int i = 0; i < customItems.size(); ++i)
                customItems.get(i).keyId = 256 + i;
        }
    }

    /**
     * Removes the first custom item with this key id, if any, then renumbers the rest from 256 so
     * that each id stays 256 plus its position.
     */
    public void removeCustomItemById(int optionKeyId) {
        for (int i = 0; i < customItems.size(); ++i)
            if (customItems.get(i).keyId == optionKeyId) {
                customItems.remove(i);
                break;
            }

        for (int i = 0; i < customItems.size(); ++i)
            customItems.get(i).keyId = 256 + i;
    }

    /**
     * Fixed items take indexes 0 to fixed-1 and custom items follow; negative or too-large indexes
     * give null.
     */
    public ExportOptions getItem(int indexInList) {
        if (indexInList >= 0 && indexInList < fixedItems.size())
            return fixedItems.get(indexInList);
        else if (indexInList >= fixedItems.size() && indexInList < getItemCount())
            return customItems.get(indexInList - fixedItems.size());
        else
            return null;
    }

    public int getItemCount() {
        return fixedItems.size() + customItems.size();
    }

    /**
     * These per-key checks default to false, and isAllowedAll and isAllowedNone to true;
     * subclasses override them, as the geoid format does for the last two.
     */
    public boolean isAllowedA(int keyId) {
        return false;
    }

    public boolean isAllowedB(int keyId) {
        return false;
    }

    public boolean isAllowedC(int keyId) {
        return false;
    }

    public boolean isAllowedD(int keyId) {
        return false;
    }

    public boolean isAllowedE(int keyId) {
        return false;
    }

    public boolean isAllowedF(int keyId) {
        return false;
    }

    public boolean isAllowedG(int keyId) {
        return false;
    }

    public boolean isAllowedH(int keyId) {
        return false;
    }

    public boolean isAllowedI(int keyId) {
        return false;
    }

    public boolean isAllowedK(int keyId) {
        return false;
    }

    public boolean isAllowedL(int keyId) {
        return false;
    }

    public boolean isAllowedAlt(int keyId) {
        return false;
    }

    public boolean isAllowedAll() {
        return true;
    }

    public boolean isAllowedNone() {
        return true;
    }

    public void setDecimalDigits(int value) {
        decimalDigits = value;
    }

    /**
     * The decimals the export writes lengths with. Zero or less, including the initial -1, means
     * unset and defers to SoftwareSettings.
     */
    public int getDecimalDigits() {
        if (decimalDigits <= 0)
            return SoftwareSettings.getInstance().getDecimalDigits();
        else
            return decimalDigits;
    }

    /**
     * Validates a value for an option; the geoid format rejects every value.
     */
    public abstract boolean checkValue(int optionKeyId, String value);

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Passing null restores the project formatter that getAngleFormatter falls back to.
     */
    public void setAngleFormatter(AngleFormatter value) {
        angleFormatter = value;
    }

    public void setLatLonFormatter(AngleFormatter value) {
        latLonFormatter = value;
    }

    /**
     * Passing null makes getUnitConverter use the project's converter again.
     */
    public void setUnitConverter(UnitConverter value) {
        unitConverter = value;
    }

    /**
     * A null angleFormatter falls back to the project's formatter, read again on every call.
     */
    public AngleFormatter getAngleFormatter() {
        if (null == angleFormatter)
            return ProjectManager2.getInstance().getAngleFormatter();

        return angleFormatter;
    }

    /**
     * Apps that are not full featured ignore the override entirely. Full-featured apps use the
     * override or the project's secondary formatter, never angleFormatter.
     */
    public AngleFormatter getLatLonFormatter() {
        if (!AppContext.getAppId().isFullFeatured()) {
            return getAngleFormatter();
        }

        if (null == latLonFormatter) {
            return ProjectManager2.getInstance().getSecondaryAngleFormatter();
        }
        return latLonFormatter;
    }

    /** The records come from the cached data set when one is set, else from the open project. */
    protected ProjectData getDataStore() {
        if (null == this.cachedData) {
            return ProjectData.getInstance();
        }
        return this.cachedData;
    }

    /**
     * The project converter is fetched on each call while no override is set, so project changes
     * show up without resetting this format.
     */
    public UnitConverter getUnitConverter() {
        if (null == unitConverter) {
            return ProjectManager2.getInstance().getUnitConverter();
        }
        return unitConverter;
    }

    /**
     * Builds the field list for the format; the geoid format returns an empty list.
     */
    public abstract ArrayList<ExportField> createItems();

    /**
     * Searches fixed items, then custom items, by key id. An unmatched id returns the first fixed
     * item instead of null, and null comes back only when there are no fixed items, so callers
     * cannot tell a miss from a match on the first item.
     */
    public ExportOptions findItemById(int optionKeyId) {
        for (int i = 0; i < fixedItems.size(); ++i)
            if (fixedItems.get(i).keyId == optionKeyId)
                return fixedItems.get(i);

        for (int i = 0; i < customItems.size(); ++i)
            if (customItems.get(i).keyId == optionKeyId)
                return customItems.get(i);

        if (fixedItems.size() > 0)
            return fixedItems.get(0);
        else
            return null;
    }

    /**
     * Key ids are read as ExportFormatType codes; only FormatType_SHP_BLH and FormatType_SHP_NEh
     * return true.
     */
    public boolean isSpecialType(int keyId) {
        switch (ExportFormatType.fromCode(keyId)) {
        case FormatType_SHP_BLH:
        case FormatType_SHP_NEh:
            return true;

        default:
            return false;
        }
    }

    /**
     * The survey-for-geo app id reads from the project's geo data directory, and every other app
     * id reads from the regular data directory.
     */
    public String getDataDirectory() {
        if (AppContext.getAppId() == AppId.APP_ID_SURVEY_FOR_GEO)
            return ProjectManager2.getInstance().getGeoDataDirectory();
        else
            return ProjectManager2.getInstance().getDataDirectory();
    }

    /**
     * The base points at the project root; the geoid format overrides it.
     */
    public String getDataDirectoryAlt() {
        return ProjectManager2.getInstance().getRootDirectory();
    }

    /**
     * Empty hooks for subclasses to override.
     */
    public void onEventDetailed(boolean bSuccessed, boolean bEnd, int reportData, boolean bShowResultDialog){

    }

    public void onEvent(boolean bSuccessed, boolean bEnd, String content){

    }

    /**
     * Accepts anything Double.parseDouble parses, such as "1e3", " -2.5 " or "NaN"; a null
     * argument throws NullPointerException, which is not caught here.
     */
    protected boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            return false;
        }
        return true;
    }

    public boolean isEnabled() {
        return autoSelect;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * Receives the collected lines, header line first and then data rows joined with the separator
     * passed alongside them; getMaxRecords caps how many data lines are gathered.
     */
    public interface FormatRecordSink {
        void onRecord(FormatSeparator formatSeparator, ArrayList<String> linesData);

        int getMaxRecords();
    }

    /**
     * Collects lines from a text file or a .xls/.xlsx file into one list that starts with the
     * options' header line, and hands the list to the sink once at the end; when the file can't be
     * opened or read it returns false without calling the sink.
     */
    public boolean readFileToSink(String filePath, ExportOptions exportOptions, FormatRecordSink recordSink) {
        // Opened first even for Excel files, so a path that can't be opened as a text stream fails
        // before the extension check.
        InputStreamReader inputStreamReader = TextFileReader.openReader(filePath);

        if (null == inputStreamReader)
            return false;

        ArrayList<String> records = new ArrayList<String>();
        // The header counts toward the cap because collection stops once the list holds more than
        // getMaxRecords lines: a cap of 10 yields the header plus 10 rows.
        records.add(exportOptions.getHeaderLine());

        // read from excel file
        if (filePath.toLowerCase().endsWith(".xls") || filePath.toLowerCase().endsWith(".xlsx")) {
            // The text stream isn't used for Excel input, so it is closed before the workbook is
            // opened.
            CloseUtils.closeIOQuietly(inputStreamReader);
            // The xlsx reader is tried first; the xls reader gets the same path only if that
            // fails, and if both fail the method returns false.
            ExcelReader excelReader = new ExcelReader_Xlsx();
            if (!excelReader.open(filePath)) { // 再尝试用另外一种格式打开
                excelReader.close();
                excelReader = new ExcelReader_Xls();
                if (!excelReader.open(filePath)) {
                    return false;
                }
            }

            // Each row reads as many columns as the options define fields, so extra sheet columns
            // are ignored.
            ArrayList<ExportField> exportFields = exportOptions.getFields();

            int nSheetCount = excelReader.getSheetCount();
            // Sheets are read in order until the cap is reached; the inner break leaves only the
            // row loop, and this condition then stops further sheets.
            for (int nSheet = 0; nSheet < nSheetCount && records.size() <= recordSink.getMaxRecords(); nSheet++) {
                excelReader.selectSheet(nSheet);

                int nRowCount = excelReader.getRowCount();

                for (int nRow = 0; nRow < nRowCount; ++nRow) {
                    String recordText = "";
                    for (int nCol = 0; nCol < exportFields.size(); ++nCol) {
                        if (0 != nCol)
                            recordText += exportOptions.separator.getSeparatorString();

                        String szValue = excelReader.getCell(nRow, nCol);
                        // A cell containing the separator is wrapped in square brackets: with a
                        // comma separator, the cell "1,5" becomes "[1,5]".
                        if (szValue.contains(exportOptions.separator.getSeparatorString()))
                            recordText += StringUtils2.format("[%s]", szValue);
                        else
                            recordText += szValue;
                    }

                    records.add(recordText);

                    if (records.size() > recordSink.getMaxRecords()) {
                        break;
                    }
                }
            }

            excelReader.close();
        }
        // read from text file
        else {
            TextFileReader fileReader = new TextFileReader(inputStreamReader);

            for (;;) {
                String linetext = fileReader.readLine();

                if (null == linetext) {
                    break;
                }

                // Blank lines are skipped and do not count toward the cap.
                if (linetext.isEmpty()) {
                    continue;
                }

                records.add(linetext);

                if (records.size() > recordSink.getMaxRecords()) {
                    break;
                }
            }

            fileReader.close();
            // A read error ends the lines early; a cut-off file is not handed on as complete.
            if (fileReader.hasFailed()) {
                return false;
            }
        }

        // The sink gets the options' separator with the lines, so it can split them the same way
        // they were joined.
        recordSink.onRecord(exportOptions.separator, records);
        return true;
    }
}
