/*
 * Builds a spreadsheet report of total-station setups and the points measured from them, written
 * with the jxl library. writeReport2 loads the given records, gathers the distinct stations their
 * solution info points to, and writes a header block followed by one block per station. Each
 * station block holds the setup point, the resection or backsight details, the coordinates of the
 * points measured from that station, and their raw observations. The file is built in a temporary
 * location when FileUtils2 requires it and copied to the destination only on success. The shared
 * cancelled flag stops the per-record loops early and makes the result get discarded. The other
 * overrides contribute no export options.
 */
package com.melvilor.project.format;
import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager2;
import com.melvilor.software.station.GnssSolutionInfo;
import com.melvilor.base.PointType;
import com.melvilor.survey.record.ExtendedSurveyRecord;
import com.melvilor.survey.record.RadiationRecord;
import com.melvilor.survey.record.RecordData;
import com.melvilor.survey.record.ResectionRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.PointInfo;
import survey.intersection.CoordinateHolder;
import instrument.tps.survey.result.observation.ObservationSet;
import lib.survey.task.ProgressNotifier;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Is reported under the survey data export format type but has no option items of its own, so all
 * output comes from writeReport2.
 */
public class ReportExcelExporter extends DataFormatBase
{   
    private ArrayList<Long> recordIds = new ArrayList<Long>();
    
    private String errorText = "";
    
    /**
     * Read by both per-record loops and by the final step of writeReport2; when true, the loops
     * stop early, the written file is deleted and writeReport2 returns false.
     */
    private boolean   cancelled         = false;

    @Override
    public FormatType getFormatType() {
        return FormatType.FORMAT_TYPE_SURVEY_DATA_EXPORT;
    }

    /** No entries of its own: the survey data export lists this report (FormatType_REPORT_XLS). */
    @Override
    public void loadDefaultItems() {
    }

    @Override
    public ArrayList<ExportField> createItems() {
        // Gives back a new empty list on each call, so this format contributes no export fields.
        return new ArrayList<>();
    }

    /** The report is written through writeReport2 from the survey data export's dispatcher. */
    @Override
    public boolean checkValue(int optionKeyId, String value) {
        // With no option items from createItems, no key and value pair is accepted.
        return false;
    }

    /**
     * Collects the stations referenced by the given records and writes one report sheet to
     * savePathName. Returns false when no record carries station info, the export was cancelled or
     * the write did not finish.
     */
    boolean writeReport2(ArrayList<Long> recordDataList, String savePathName, String strEncoding)
    {
        // Each id is resolved through the data store in input order, and that order fixes both the
        // station order and the row order in every section below.
        ArrayList<SurveyRecord> arrayReportRecords = new ArrayList<>();
        for (long lRecordId : recordDataList)
        {
            SurveyRecord surveyRecord = getDataStore().getRecord(lRecordId);            
            arrayReportRecords.add(surveyRecord);
        }
        
        // Distinct stations are gathered by solution id in order of first appearance, using a
        // linear search of the list so far. For example, records whose stations are A, B, A give
        // the list [A, B].
        ArrayList<GnssSolutionInfo> stationInfoList = new ArrayList<GnssSolutionInfo>();
        for (int i = 0; i < arrayReportRecords.size(); ++i)
        {
            RecordData recordData = arrayReportRecords.get(i).data;
            // Only ExtendedSurveyRecord data can supply a solution info here; records with any
            // other data, or with none, add no station.
            if (null == recordData || !(recordData instanceof ExtendedSurveyRecord))
            {
                continue;
            }
            
            GnssSolutionInfo solutionInfo = ((ExtendedSurveyRecord)recordData).getSolutionInfo();
            if (null == solutionInfo)
            {
                continue;
            }
            
            boolean bStationListed = false;
            for (int j = 0; j < stationInfoList.size(); ++j)
            {
                if (solutionInfo.id.equals(stationInfoList.get(j).id))
                {
                    bStationListed = true;
                    break;
                }
            }
            
            if (!bStationListed)
            {
                stationInfoList.add(solutionInfo);
            }
        }
        
        // When no record names a station, the method returns before any file is created, deleted
        // or copied.
        if (0 >= stationInfoList.size())
        {
            return false;
        }

        // One converter and one formatter are fetched and used for every number and angle in the
        // sheet, and their names are written in the header so readers know the units.
        UnitConverter unitConverter = getUnitConverter();
        AngleFormatter angleFormator = getAngleFormatter();
        
        // Three shared formats: bold centred titles, bold centred table heads, and plain
        // left-aligned content, all Arial 10.
        WritableCellFormat WCF_Title = null;
        WritableCellFormat WCF_TableHead = null;
        WritableCellFormat WCF_Content = null;
        try
        {
            WritableFont.FontName fontName = WritableFont.ARIAL;
            
            WCF_Title = new WritableCellFormat(new WritableFont(fontName, 10, WritableFont.BOLD));
            WCF_Title.setAlignment(Alignment.CENTRE);   
            WCF_Title.setVerticalAlignment(VerticalAlignment.CENTRE);  
            
            WCF_TableHead = new WritableCellFormat(new WritableFont(fontName, 10, WritableFont.BOLD));
            WCF_TableHead.setAlignment(Alignment.CENTRE);   
            
            WCF_Content = new WritableCellFormat(new WritableFont(fontName, 10));
            WCF_Content.setAlignment(Alignment.LEFT);   
            
        } catch (WriteException e)
        {
            e.printStackTrace();
        }
                     
        // The working file defaults to the destination itself and is redirected only when
        // FileUtils2.needsTempCopy asks for it.
        String strTempReportFile = savePathName;
        boolean bFinishWrite = false;
    
        //表格保存路径    
                
        if (FileUtils2.needsTempCopy(savePathName))
        {
            // The temporary file takes the destination's file name inside the project temp
            // directory, and any stale file of that name is deleted first so the new workbook
            // starts empty.
            strTempReportFile = ProjectManager2.getInstance().getTempPath() + "/" + (new File(savePathName)).getName();   
            File file = new File(strTempReportFile);
            if (file.exists())
            {
                file.delete();
            }
        }
        
        WritableWorkbook book = null;
        //创建Excel工作簿  
        try  
        {  
            WorkbookSettings ws = new WorkbookSettings();
            ws.setEncoding(strEncoding);
            File reportFile = new File(strTempReportFile);
            if (!reportFile.exists())
            {
                // The file is created when missing, then createWorkbook writes the workbook into
                // it; the book must be closed in the finally block on every path.
                reportFile.createNewFile();
            }
            book = Workbook.createWorkbook(reportFile);
            
            //创建新的一页  
            WritableSheet sheet = book.createSheet("Report", 0);
            
            Label labelC = null;
            
            // nRow is the single row cursor for the whole sheet; every block advances it past the
            // rows it used so that blocks never overlap. The header uses rows 0 to 5: a title
            // merged over columns 0 and 1, then project name, operator, report time, angle format
            // and unit.
            int nRow = 0;
            //创建要显示的内容,创建一个单元格，第一个参数为列坐标，第二个参数为行坐标，第三个参数为内容  
            sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_info), WCF_Title));
            sheet.mergeCells(0,nRow, 1, nRow);
            nRow++;
            
            labelC = new Label(0, nRow, AppContext.getString(R.string.label_project_name), WCF_Content); 
            sheet.addCell(labelC);
            // Value cells in column 1 of the header are created without a format argument, so they
            // take jxl's default cell format.
            labelC = new Label(1, nRow, ProjectManager2.getInstance().getProjectName()); 
            sheet.addCell(labelC);
            nRow++;
            
            labelC = new Label(0, nRow, AppContext.getString(R.string.label_operator), WCF_Content); 
            sheet.addCell(labelC);

            labelC = new Label(1, nRow, ProjectManager2.getInstance().getOperator()); 
            sheet.addCell(labelC);
            nRow++;
            
            labelC = new Label(0, nRow, AppContext.getString(R.string.label_report_time), WCF_Content); 
            sheet.addCell(labelC);

            // The report time is the moment of export, taken from the device clock.
            String strTime = StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());        
            labelC = new Label(1, nRow, strTime); 
            sheet.addCell(labelC);        
            nRow++;    
            
            labelC = new Label(0, nRow, AppContext.getString(R.string.string_angle_format), WCF_Content); 
            sheet.addCell(labelC);
            labelC = new Label(1, nRow, angleFormator.getFormatName()); 
            sheet.addCell(labelC);        
            nRow++;            
            
            labelC = new Label(0, nRow, AppContext.getString(R.string.string_system_unit), WCF_Content); 
            sheet.addCell(labelC);
            labelC = new Label(1, nRow, unitConverter.getUnitName()); 
            sheet.addCell(labelC);   
                        
            // Skipping two rows leaves row 6 blank, so the first station block starts at row 7.
            nRow += 2; 
            
            // One block per distinct station, in the order the stations were first met in the
            // records.
            for (int i = 0; i < stationInfoList.size(); ++i)
            {                
                GnssSolutionInfo solutionInfo = stationInfoList.get(i);
                SurveyRecord stationInfoRecord = null;    
                // A negative recordIndex means there is no station record to look up;
                // stationInfoRecord then stays null and the resection section is skipped.
                if (solutionInfo.recordIndex >= 0)
                {
                    stationInfoRecord = getDataStore().getRecord(solutionInfo.recordIndex);
                }
                
                // The block title is merged over columns 0 to 4 to span the five setup columns
                // below it.
                sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_format_export_name_tps_report), WCF_Title));                
                sheet.mergeCells(0, nRow, 4, nRow);
                nRow++;                
                
                sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_station_setup_point), WCF_TableHead));
                sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.label_point_detail_north), WCF_TableHead));
                sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.label_point_detail_east), WCF_TableHead));           
                sheet.addCell(new Label(3, nRow, AppContext.getString(R.string.label_point_detail_elevation), WCF_TableHead));
                sheet.addCell(new Label(4, nRow, AppContext.getString(R.string.string_instrument_height), WCF_TableHead));       
                nRow++;  
                
                sheet.addCell(new Label(0, nRow, solutionInfo.stationPoint.name, WCF_Content));
                // Lengths go through toDisplayValue into the chosen unit and are then formatted
                // with getDecimalDigits decimals; the same conversion is used for every length in
                // the sheet.
                sheet.addCell(new Label(1, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.stationPoint.north), getDecimalDigits()), WCF_Content));
                sheet.addCell(new Label(2, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.stationPoint.east),  getDecimalDigits()), WCF_Content));     
                sheet.addCell(new Label(3, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.stationPoint.height),  getDecimalDigits()), WCF_Content));
                sheet.addCell(new Label(4, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.instrumentHeight),  getDecimalDigits()), WCF_Content));            
                
                // The two increments leave one blank row between the setup row and the local time
                // row.
                nRow++; 
                
                //表格头  
                nRow++;
                
                sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.label_point_detail_localTime), WCF_TableHead)); 
                sheet.addCell(new Label(1, nRow, solutionInfo.localTime, WCF_Content));
                // The second increment leaves a blank row after the local time row.
                nRow++; 
                nRow++; 
                
                //输入所需要的内容到表格  
                if (null != stationInfoRecord && null != stationInfoRecord.data && (stationInfoRecord.data instanceof ResectionRecord))
                {
                    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_resection_point), WCF_TableHead));
                    sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.label_point_detail_north), WCF_TableHead));
                    sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.label_point_detail_east), WCF_TableHead));            
                    sheet.addCell(new Label(3, nRow, AppContext.getString(R.string.label_point_detail_elevation), WCF_TableHead));
                    nRow++;
                    
                    ResectionRecord resectionRecord = (ResectionRecord)stationInfoRecord.data;
                    // Known points are listed one per row with north, east and elevation.
                    for (int j = 0; j < resectionRecord.knownPoints.size(); j++)
                    {
                        PointInfo knownPointInfo = resectionRecord.knownPoints.get(j);
                        sheet.addCell(new Label(0, nRow, knownPointInfo.name, WCF_Content));
                        sheet.addCell(new Label(1, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(knownPointInfo.north), getDecimalDigits()), WCF_Content));
                        sheet.addCell(new Label(2, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(knownPointInfo.east),  getDecimalDigits()), WCF_Content));     
                        sheet.addCell(new Label(3, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(knownPointInfo.height),  getDecimalDigits()), WCF_Content));
                        
                        nRow++;  
                    }
                    
                    //输入所需要的内容到表格  
                    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_resection_point_survey_data), WCF_TableHead));
                    sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.string_tps_va), WCF_TableHead));
                    sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.string_tps_ha), WCF_TableHead));            
                    sheet.addCell(new Label(3, nRow, AppContext.getString(R.string.string_tps_sd), WCF_TableHead));
                    sheet.addCell(new Label(4, nRow, AppContext.getString(R.string.string_tps_hd), WCF_TableHead));
                    sheet.addCell(new Label(5, nRow, AppContext.getString(R.string.string_tps_vd), WCF_TableHead));
                    // Column 6 uses the literal heading Ph and holds the target height of each
                    // observation.
                    sheet.addCell(new Label(6, nRow, "Ph", WCF_TableHead));
                    nRow++;
                    
                    // The j-th observation set is labelled with the name of the j-th known point.
                    // Its observations fill consecutive rows from nRow, observation k going to row
                    // nRow+k. For example, a set of 3 observations starting at row 20 fills rows
                    // 20 to 22, its name cell is merged down from row 20 to row 22, and nRow
                    // becomes 23.
                    for (int j = 0; j < resectionRecord.observationSets.size(); j++)
                    {   
                        final ObservationSet surveyInfo = resectionRecord.observationSets.get(j);
                        
                        sheet.addCell(new Label(0, nRow, resectionRecord.knownPoints.get(j).name, WCF_Content));                        
                        for (int k = 0; k < surveyInfo.getCount(); ++k)
                        {
                            CoordinateHolder pointData = surveyInfo.getObservation(k);

                            sheet.addCell(new Label(1, nRow+k, angleFormator.formatAngle(pointData.getVerticalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));
                            sheet.addCell(new Label(2, nRow+k, angleFormator.formatAngle(pointData.getHorizontalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));           
                            sheet.addCell(new Label(3, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.getSlopeDistance()), getDecimalDigits()), WCF_Content));
                            sheet.addCell(new Label(4, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.getHorizontalDistance()), getDecimalDigits()), WCF_Content));                                                        
                            sheet.addCell(new Label(5, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.getVerticalDistance()), getDecimalDigits()), WCF_Content));
                            sheet.addCell(new Label(6, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.target.getHeight()), getDecimalDigits()), WCF_Content));
                        }
                        
                        // The name cell in column 0 is merged down over all rows of this set, so
                        // the name shows once beside its observations.
                        sheet.mergeCells(0, nRow, 0, nRow+ surveyInfo.getCount() -1);
                        
                        nRow += surveyInfo.getCount();                         
                    }                
                } else if (solutionInfo.type == PointType.TYPE_POINT) {
                    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_station_back_sight_point), WCF_TableHead));
                    sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.label_point_detail_north), WCF_TableHead));
                    sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.label_point_detail_east), WCF_TableHead));             
                    nRow++;
                    
                    sheet.addCell(new Label(0, nRow, solutionInfo.backSightPoint.name, WCF_Content));
                    sheet.addCell(new Label(1, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.backSightPoint.north), getDecimalDigits()), WCF_Content));
                    sheet.addCell(new Label(2, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.backSightPoint.east),  getDecimalDigits()), WCF_Content));     
                    nRow++;
                    
                    //输入所需要的内容到表格 
                    sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_station_back_sight_point_survey_data), WCF_TableHead));
                    // The Ph heading is added before columns 1 to 5; the order of the addCell
                    // calls does not matter because each cell carries its own column and row.
                    sheet.addCell(new Label(6, nRow, "Ph", WCF_TableHead));
                    sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.string_tps_va), WCF_TableHead));
                    sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.string_tps_ha), WCF_TableHead));            
                    sheet.addCell(new Label(3, nRow, AppContext.getString(R.string.string_tps_sd), WCF_TableHead));
                    sheet.addCell(new Label(4, nRow, AppContext.getString(R.string.string_tps_hd), WCF_TableHead));
                    sheet.addCell(new Label(5, nRow, AppContext.getString(R.string.string_tps_vd), WCF_TableHead));
                    nRow++;
                    
                    sheet.addCell(new Label(0, nRow, solutionInfo.backSightPoint.name,    WCF_Content));
                    sheet.addCell(new Label(1, nRow, angleFormator.formatAngle(solutionInfo.backSightObservation.getVerticalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));
                    sheet.addCell(new Label(2, nRow, angleFormator.formatAngle(solutionInfo.backSightObservation.getHorizontalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));           
                    sheet.addCell(new Label(3, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.backSightObservation.getSlopeDistance()), getDecimalDigits()), WCF_Content));
                    sheet.addCell(new Label(4, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.backSightObservation.getHorizontalDistance()), getDecimalDigits()), WCF_Content));                                                        
                    sheet.addCell(new Label(5, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.backSightObservation.getVerticalDistance()), getDecimalDigits()), WCF_Content));
                    sheet.addCell(new Label(6, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(solutionInfo.backSightObservation.target.getHeight()), getDecimalDigits()), WCF_Content));
                    nRow++;
                } 
                
                //输入所需要的内容到表格   
                sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_survey_point_result), WCF_TableHead));
                sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.label_point_detail_north), WCF_TableHead));
                sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.label_point_detail_east), WCF_TableHead));            
                sheet.addCell(new Label(3, nRow, AppContext.getString(R.string.label_point_detail_elevation), WCF_TableHead));
                nRow++;
                
                // percent is reset for each station and shared by both passes: the first pass
                // reports 0 to 50 and the second 50 to 100, and a value is sent only when it
                // changes. With 4 records, integer division gives 12, 25, 37, 50 and then 62, 75,
                // 87, 100. With several stations, progress starts again from low values in each
                // block.
                int percent = 0;
                // On cancel the loop ends early, but the rest of the sheet is still built and
                // written; the cancelled check after the write then deletes the file.
                for (int j = 0; j < arrayReportRecords.size() && !cancelled; ++j)
                {
                    final int percent2 = (j + 1) * 50 / arrayReportRecords.size();
                    if (percent != percent2)
                    {
                        percent = percent2;
                        ProgressNotifier.setProgress(percent);
                    }
                    
                    SurveyRecord surveyRecord = arrayReportRecords.get(j);
                    RecordData recordData = surveyRecord.data;
                    if (null == recordData || !(recordData instanceof ExtendedSurveyRecord))
                    {
                        continue;
                    }
                    
                    GnssSolutionInfo solutionInfo2 = ((ExtendedSurveyRecord)recordData).getSolutionInfo();
                    // Only records whose solution id matches the current station are listed, so
                    // each point appears in the block of the station it was measured from.
                    if (null == solutionInfo2 || !solutionInfo2.id.equals(solutionInfo.id))
                    {
                        continue;
                    }
                    
                    sheet.addCell(new Label(0, nRow, surveyRecord.name, WCF_Content));
                    // The listed coordinates are the record's computed north, east and height from
                    // getCoord, not the raw observation values.
                    tagNEhCoord coord = surveyRecord.getCoord();
                    sheet.addCell(new Label(1, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.getN()), getDecimalDigits()), WCF_Content));
                    sheet.addCell(new Label(2, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.getE()),  getDecimalDigits()), WCF_Content));     
                    sheet.addCell(new Label(3, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.getH()),  getDecimalDigits()), WCF_Content));
                    
                    nRow++;                
                }
                
                //输入所需要的内容到表格  
                sheet.addCell(new Label(0, nRow, AppContext.getString(R.string.string_survey_point_survey_data), WCF_TableHead));
                sheet.addCell(new Label(1, nRow, AppContext.getString(R.string.string_tps_va), WCF_TableHead));
                sheet.addCell(new Label(2, nRow, AppContext.getString(R.string.string_tps_ha), WCF_TableHead));            
                sheet.addCell(new Label(3, nRow, AppContext.getString(R.string.string_tps_sd), WCF_TableHead));
                sheet.addCell(new Label(4, nRow, AppContext.getString(R.string.string_tps_hd), WCF_TableHead));
                sheet.addCell(new Label(5, nRow, AppContext.getString(R.string.string_tps_vd), WCF_TableHead));
                sheet.addCell(new Label(6, nRow, "Ph", WCF_TableHead));
                nRow++;
                
                // The second pass writes raw observations for the same station, using the same
                // progress counter offset by 50.
                for (int j = 0; j < arrayReportRecords.size() && !cancelled; ++j)
                {
                    final int percent2 = (j + 1) * 50 / arrayReportRecords.size() + 50;
                    if (percent != percent2)
                    {
                        percent = percent2;
                        ProgressNotifier.setProgress(percent);
                    }
                    
                    SurveyRecord surveyRecord = arrayReportRecords.get(j);
                    RecordData recordData = surveyRecord.data;
                    if (null == recordData)
                    {
                        continue;
                    }
                    
                    // RadiationRecord is tested before ExtendedSurveyRecord, so a record that
                    // holds several observations is laid out as a multi-row entry; records of any
                    // other type are skipped.
                    if (recordData instanceof RadiationRecord)
                    {
                        GnssSolutionInfo solutionInfo2 = ((RadiationRecord)recordData).getSolutionInfo();
                        if (null == solutionInfo2 || !solutionInfo2.id.equals(solutionInfo.id))
                        {
                            continue;
                        }
                        
                        RadiationRecord radiationRecord = (RadiationRecord)surveyRecord.data;
                        sheet.addCell(new Label(0, nRow, surveyRecord.name, WCF_Content));
                        
                        // Observation k goes to row nRow+k, and the point name in column 0 is then
                        // merged down over those rows, as in the resection layout.
                        for (int k = 0; k < radiationRecord.observations.size(); ++k)
                        {
                            CoordinateHolder coord = radiationRecord.observations.get(k);
                            
                            sheet.addCell(new Label(1, nRow+k, angleFormator.formatAngle(coord.getVerticalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));
                            sheet.addCell(new Label(2, nRow+k, angleFormator.formatAngle(coord.getHorizontalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));           
                            sheet.addCell(new Label(3, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.getSlopeDistance()), getDecimalDigits()), WCF_Content));
                            sheet.addCell(new Label(4, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.getHorizontalDistance()), getDecimalDigits()), WCF_Content));                                                        
                            sheet.addCell(new Label(5, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.getVerticalDistance()), getDecimalDigits()), WCF_Content));
                            sheet.addCell(new Label(6, nRow+k, StringUtils2.formatNumber(unitConverter.toDisplayValue(coord.target.getHeight()), getDecimalDigits()), WCF_Content));
                        }

                        sheet.mergeCells(0, nRow, 0, nRow+radiationRecord.observations.size()-1);
                        nRow += radiationRecord.observations.size();
                    } else if (recordData instanceof ExtendedSurveyRecord) {
                        GnssSolutionInfo solutionInfo2 = ((ExtendedSurveyRecord)recordData).getSolutionInfo();
                        if (null == solutionInfo2 || !solutionInfo2.id.equals(solutionInfo.id))
                        {
                            continue;
                        }
                        
                        // An ExtendedSurveyRecord supplies a single observation and therefore
                        // takes exactly one row.
                        ExtendedSurveyRecord extendedSurveyRecord2 = (ExtendedSurveyRecord)surveyRecord.data;
                        CoordinateHolder pointData = extendedSurveyRecord2.observation;
                        
                        sheet.addCell(new Label(0, nRow, surveyRecord.name, WCF_Content));        
                        sheet.addCell(new Label(1, nRow, angleFormator.formatAngle(pointData.getVerticalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));
                        sheet.addCell(new Label(2, nRow, angleFormator.formatAngle(pointData.getHorizontalAngle(), AngleFormatter.DEFAULT_STYLE), WCF_Content));           
                        sheet.addCell(new Label(3, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.getSlopeDistance()), getDecimalDigits()), WCF_Content));
                        sheet.addCell(new Label(4, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.getHorizontalDistance()), getDecimalDigits()), WCF_Content));                                                        
                        sheet.addCell(new Label(5, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.getVerticalDistance()), getDecimalDigits()), WCF_Content));
                        sheet.addCell(new Label(6, nRow, StringUtils2.formatNumber(unitConverter.toDisplayValue(pointData.target.getHeight()), getDecimalDigits()), WCF_Content));
                        
                        nRow++;         
                    }
                }
                
                // A blank row separates one station block from the next.
                nRow++;
            }
            
            // jxl column widths are given in characters: 20 for the name, north and east columns,
            // and 12 for the remaining columns.
            sheet.setColumnView(0, 20);
            sheet.setColumnView(1, 20);
            sheet.setColumnView(2, 20);
            sheet.setColumnView(3, 12);
            sheet.setColumnView(4, 12);
            sheet.setColumnView(5, 12);
            sheet.setColumnView(6, 12);
                
            // Nothing reaches the file until write runs, and bFinishWrite is set only once it
            // returns without throwing.
            book.write(); 
            bFinishWrite = true;
        } catch (Exception e)
        {  
            e.printStackTrace(); 
            bFinishWrite = false;
        } finally
        {
            // Closing in finally releases the file on both the success and the failure path; an
            // error while closing is only printed and does not change bFinishWrite.
            if (null != book)
            {
                try
                {
                    book.close();
                } catch (Exception e2)
                {
                    e2.printStackTrace();
                }
            }
        }
        
        // On cancel or failure the working file is deleted and any delete error is ignored. When
        // no temporary copy was used, the working file is the destination itself, so the
        // destination is what gets removed.
        if (cancelled || !bFinishWrite)
        {
            try
            {
                File file = new File(strTempReportFile);
                file.delete();
            } catch (Exception e)
            {}
            
        } else {
            // The copy runs only when a temporary file was used, and the saved-file notice always
            // names the final destination path.
            if (!strTempReportFile.equals(savePathName))
            {
                FileUtils2.copyFile(strTempReportFile, savePathName);
            }
            
            AppContext.notifyFileSaved(savePathName);    
        }
        
        // Returns false here when cancelled or the write did not finish. The case with no stations
        // already returned false above.
        return !cancelled && bFinishWrite;
    }

}
