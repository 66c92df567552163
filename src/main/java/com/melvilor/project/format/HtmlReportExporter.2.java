package com.melvilor.project.format;

import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.data.ProjectData;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.SurveyRecord;
import common.ui.progress.ProgressNotifier;
import java.io.File;
import java.util.ArrayList;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public class HtmlReportExporter extends DataFormatBase {
        private ProjectData m_projectData = null;
        private boolean m_bEnable = true;
        private boolean m_bCompleted = false;
        private String m_strSetting = "";
        private boolean m_bSetting = false;
        private int m_nSetting = 0;
        private boolean m_bCancel = false;
            
        /**
         * Collects records judged to be one position. Average() gives their mean N, E and H, which
         * is written once per group in columns 15 to 17.
         */
        class CoordAverager{
            public ArrayList<SurveyRecord> m_listRecord = new ArrayList<SurveyRecord>();
            
            public tagNEhCoord Average()
            {
                double e=0.0, n=0.0, h=0.0;
                
                for (int i=0; i<m_listRecord.size(); ++i)
                {
                    tagNEhCoord nehCoord = m_listRecord.get(i).getNEhCoord();
                    
                    // Each term is divided by the count before summing, so the running total stays
                    // near coordinate magnitude. For example, N values 100.00 and 100.06 give
                    // 50.00 + 50.03 = 100.03. An empty list yields 0, 0, 0.
                    n += nehCoord.getN()/m_listRecord.size();
                    e += nehCoord.getE()/m_listRecord.size();
                    h += nehCoord.getH()/m_listRecord.size();
                }
                
                tagNEhCoord xNehPoint = new tagNEhCoord();
                
                xNehPoint.setN(n);
                xNehPoint.setE(e);
                xNehPoint.setH(h);
                
                
                return xNehPoint;
            }
        }
                
        // Writes the given points into an Excel workbook, one row per observation,
        // with records at nearly the same position grouped and averaged.
        private boolean exportPoints(ArrayList<Long> listPointID, String strFilePath, String encodingName)
        {
            ArrayList<SurveyRecord> listRecord = new ArrayList<SurveyRecord>();
            
            int nMilestone = 0;
            int nCountPoint = 0;
            for (long i : listPointID)
            {
                // Cancelling while loading returns before any file is created or touched.
                if (m_bCancel)
                    return false;
                
                nCountPoint++;
                // Loading takes progress 0 to 50, grouping 50 to 70, writing 70 to 100. Integer
                // division means a notification fires only when the value changes. With 200
                // points, points 1 to 3 give 0 and point 4 gives 1.
                if (nMilestone != (nCountPoint * 50 / listPointID.size()))
                {
                    nMilestone = nCountPoint * 50 / listPointID.size();

                    ProgressNotifier.notifyProgress(nMilestone);
                }
                
                listRecord.add(getDataStore().getSurveyRecord(i));
            }

            
            UnitConverter unitConvert = getUnitConverter();

            WritableWorkbook outputWorkBook = null;
            
            WritableCellFormat numberFormatTitle = null;
            WritableCellFormat numberFormatData = null;
            try {
                // Bold, centred and bordered format for header cells. Plain centred format for
                // data cells.
                WritableFont font = new WritableFont(WritableFont.p,  10, WritableFont.BOLD);
                numberFormatTitle = new WritableCellFormat(font);
                numberFormatTitle.setAlignment(Alignment.e);
                numberFormatTitle.setVerticalAlignment(VerticalAlignment.c);
                numberFormatTitle.setBorder(Border.b, BorderLineStyle.e);
                numberFormatTitle.setBackground(Colour.l);
                
                font = new WritableFont(WritableFont.p,  10);
                numberFormatData = new WritableCellFormat(font);
                numberFormatData.setAlignment(Alignment.e);
                numberFormatData.setVerticalAlignment(VerticalAlignment.c);
                
            } catch (WriteException e1) {
                e1.printStackTrace();
            }

            
            File fileOut = null;
            
            String strTempFilePath = strFilePath;
            // Paths flagged as restricted are not written directly. The workbook goes to a
            // same-named file in the project temp directory and is copied over the target only
            // after a successful write.
            if (FileUtils2.isRestrictedPath(strFilePath))
            {
                strTempFilePath = ProjectManager2.getInstance().getTempPath() + "/" + new File(strFilePath).getName();;
                fileOut = new File(strTempFilePath);
                
                // Removes a stale temp file from an earlier export so the new workbook starts
                // empty.
                if (fileOut.exists())
                {
                    fileOut.delete();
                }
            }
            
            boolean bSucceed = true;
            try {
                new WorkbookSettings().z(encodingName);

            	// Re-created because fileOut is still null when the path was not restricted.
            	fileOut = new File(strTempFilePath);
	            if (!fileOut.exists())
		        {
		            fileOut.createNewFile();
		        }  
                
                outputWorkBook = Workbook.createWorkbook(fileOut);
                WritableSheet sheet = outputWorkBook.createSheet("Turkish", 0);
                
                
                // Header spans two rows. Columns 0 to 11 are merged vertically over rows 0 and 1.
                // Columns 12 to 14 and 15 to 17 each share a heading in row 0, with per-axis
                // subheadings in row 1. Data therefore begins at row 2.
                sheet.mergeCells(15, 0, 17, 0);
                sheet.mergeCells(12, 0, 14, 0);

                sheet.mergeCells(0, 0, 0, 1);
                sheet.mergeCells(1, 0, 1, 1);
                sheet.mergeCells(2, 0, 2, 1);
                sheet.mergeCells(3, 0, 3, 1);
                sheet.mergeCells(4, 0, 4, 1);
                sheet.mergeCells(5, 0, 5, 1);
                sheet.mergeCells(6, 0, 6, 1);
                sheet.mergeCells(7, 0, 7, 1);
                sheet.mergeCells(8, 0, 8, 1);
                sheet.mergeCells(9, 0, 9, 1);
                sheet.mergeCells(10, 0, 10, 1);
                sheet.mergeCells(11, 0, 11, 1);
                

                
                sheet.addCell(new Label(0, 0, "POINT NAME", numberFormatTitle));
                sheet.addCell(new Label(1, 0, "SESSION NO", numberFormatTitle));
                sheet.addCell(new Label(2, 0, "SESSION TIME(UTC)", numberFormatTitle));
                sheet.addCell(new Label(3, 0, "EPOCHS", numberFormatTitle));
                sheet.addCell(new Label(4, 0, "DATA COLLECT INTERVAL", numberFormatTitle));
                sheet.addCell(new Label(5, 0, "SV NO", numberFormatTitle));
                sheet.addCell(new Label(6, 0, "HRMS(m)", numberFormatTitle));
                sheet.addCell(new Label(7, 0, "VRMS(m)", numberFormatTitle));
                sheet.addCell(new Label(8, 0, "PDOP", numberFormatTitle));
                sheet.addCell(new Label(9, 0, "SOLUTION", numberFormatTitle));

                sheet.addCell(new Label(10, 0, "MOUNT POINT", numberFormatTitle));
                sheet.addCell(new Label(11, 0, "ANTENNA HEIGHT", numberFormatTitle));

                sheet.addCell(new Label(12, 0, "COORDINATES", numberFormatTitle));
                {
                    //坐标系信息
                    tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystem();
                    String strSystemName = "ABSOLUTE COORDINATES";
                    if (null != coordinateSystemParameter)
                    {
                        // When a coordinate system is configured, its name is appended in
                        // parentheses to the averaged-coordinates heading.
                        strSystemName = "ABSOLUTE COORDINATES" + StringUtils2.format("(%s)",coordinateSystemParameter.getName());
                    }
                    sheet.addCell(new Label(15, 0, strSystemName, numberFormatTitle));
                }

                sheet.addCell(new Label(12, 1, "EASTING(Y)(m)", numberFormatTitle));
                sheet.addCell(new Label(13, 1, "NORTHING(X)(m)", numberFormatTitle));
                sheet.addCell(new Label(14, 1, "ELIPSOIDAL HEIGHT(H)(m)", numberFormatTitle));

                
                sheet.addCell(new Label(15, 1, "EASTING(Y)(m)", numberFormatTitle));
                sheet.addCell(new Label(16, 1, "NORTHING(X)(m)", numberFormatTitle));
                sheet.addCell(new Label(17, 1, "ELIPSOIDAL HEIGHT(H)(m)", numberFormatTitle));
                
                
                //归并相同坐标的点
                ArrayList<CoordAverager> listCoordAverager = new ArrayList<CoordAverager>();
                
                for (int k=0; k<listRecord.size() && !m_bCancel; ++k)
                {
                    // Grouping progress maps record k onto 50 to 70. For example, the last of 10
                    // records gives 50 + 10 * 20 / 10 = 70.
                    if (nMilestone != (50 + (k + 1) * 20 / listRecord.size()))
                    {
                        nMilestone = 50 + (k + 1) * 20 / listRecord.size();

                        ProgressNotifier.notifyProgress(nMilestone);
                    }
                    
                    SurveyRecord pointSurveyData = listRecord.get(k);

                    //差分平滑点
                    if (pointSurveyData.smoothInfo != null)
                    {
                        CoordAverager xCoordAverager = new CoordAverager();
                        if (pointSurveyData.smoothInfo.isGnssSmooth())
                        {
                            for (int r=0; r<pointSurveyData.smoothInfo.recordIds.size(); ++r)
                            {
                                long lObservationID = pointSurveyData.smoothInfo.recordIds.get(r);
                                
                                GnssObservation observationRecord = getDataStore().getGnssObservation(lObservationID);
                                
                                if (observationRecord != null)
                                {
                                    // The parent record is copied so the type and observation set
                                    // here do not alter the record in listRecord.
                                    SurveyRecord smoothPointRecord = new SurveyRecord();
                                    smoothPointRecord.copyFrom(pointSurveyData);
                                    smoothPointRecord.setPointType(PointType.POINT_TYPE_SURVEY_SMOOTH);
                                    smoothPointRecord.gnssObservation = observationRecord;
                                    smoothPointRecord.update();
                                    
                                    xCoordAverager.m_listRecord.add(smoothPointRecord);
                                }
                            }
                        }
                        else if (pointSurveyData.smoothInfo.isLaserSmooth())
                        {
                            for (int r=0; r<pointSurveyData.smoothInfo.recordIds.size(); ++r)
                            {
                                long lObservationID = pointSurveyData.smoothInfo.recordIds.get(r);
                                
                                LaserRecord laserRecord = getDataStore().getLaserRecord(lObservationID);
                                if (laserRecord != null)
                                {
                                    SurveyRecord smoothPointRecord = new SurveyRecord();
                                    smoothPointRecord.copyFrom(pointSurveyData);
                                    smoothPointRecord.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                                    smoothPointRecord.laserRecord = laserRecord;
                                    
                                    xCoordAverager.m_listRecord.add(smoothPointRecord);
                                }
                            }
                        }
                        // The group is added even when no ids resolved, which leaves it with no
                        // records.
                        listCoordAverager.add(xCoordAverager);
                    }
                    
                    if (pointSurveyData.laserGroup != null)
                    {
                        CoordAverager xCoordAverager = new CoordAverager();
                        for (int r=0; r<pointSurveyData.laserGroup.laserIds.size(); ++r)
                        {
                            long lObservationID = pointSurveyData.laserGroup.laserIds.get(r);
                            
                            LaserRecord laserRecord = getDataStore().getLaserRecord(lObservationID);
                            if (laserRecord != null)
                            {
                                SurveyRecord smoothPointRecord = new SurveyRecord();
                                smoothPointRecord.copyFrom(pointSurveyData);
                                smoothPointRecord.setPointType(PointType.POINT_TYPE_LASER_SURVEY);
                                smoothPointRecord.laserRecord = laserRecord;
                                
                                xCoordAverager.m_listRecord.add(smoothPointRecord);
                            }
                        }
                        listCoordAverager.add(xCoordAverager);
                        
                        // Records with a laser group are represented only by their member laser
                        // records and never reach the position grouping below. Smoothed records
                        // have no such skip and also fall through to it.
                        continue;
                    }
                    
                    if (pointSurveyData.gnssObservation != null || pointSurveyData.laserRecord != null)
                    {
                        boolean bFind = false;
                        
                        tagNEhCoord surveyCoord = pointSurveyData.getNEhCoord();
                        for (int i=0; i<listCoordAverager.size(); ++i)
                        {
                            CoordAverager coordAverager = listCoordAverager.get(i);
                            
                            tagNEhCoord coord = coordAverager.m_listRecord.get(0).getNEhCoord();
                            // Each record is compared only with the first record of each existing
                            // group, not with the group average, and must be within 0.07 on N, E
                            // and H separately. For example, offsets of 0.05, 0.06 and 0.00 join
                            // the group; 0.05, 0.08 and 0.00 start a new one. Smoothing and laser
                            // groups built above are also candidates, so a plain record can join
                            // them.
                            if ((Math.abs(coord.getN() - surveyCoord.getN()) < 0.07) && 
                            (Math.abs(coord.getE() - surveyCoord.getE()) < 0.07) &&
                            (Math.abs(coord.getH() - surveyCoord.getH()) < 0.07))
                            {
                                coordAverager.m_listRecord.add(listRecord.get(k));
                                bFind = true;
                                
                                break;
                            }
                        }
                        
                        // A record matching no existing group starts a new group of one.
                        if (!bFind)
                        {
                            CoordAverager coordAverager = new CoordAverager();
                            coordAverager.m_listRecord.add(listRecord.get(k));
                            
                            listCoordAverager.add(coordAverager);
                        }
                    }
                }
                

                // Total records across groups, used as the divisor for the 70 to 100 progress
                // range. When it is zero, the writing loop never runs its inner body, so no
                // division takes place.
                int nCountListPoint = 0;
                for (int i=0; i<listCoordAverager.size(); ++i)
                {
                    nCountListPoint += listCoordAverager.get(i).m_listRecord.size();
                }
                
                
                //输出
                int nRowIndex = 2;
                
                // Rows already written, counted across all groups, for the progress calculation.
                int nCount = 0;
                for (int i=0; i<listCoordAverager.size() && !m_bCancel; ++i)
                {
                    CoordAverager coordAverager = listCoordAverager.get(i);
                    
                    tagNEhCoord ehCoord = coordAverager.Average();

                    
                    boolean bSameName = true;
                    // bSameName stays true only if every adjacent pair of records has equal names.
                    // A single-record group keeps it true.
                    for (int p=1; p<coordAverager.m_listRecord.size(); ++p)
                    {
                        if (!coordAverager.m_listRecord.get(p - 1).name.equals(coordAverager.m_listRecord.get(p).name))
                        {
                            bSameName = false;
                        }
                    }
                    
                    // A group of n records occupies n rows. For example, 3 records starting at row
                    // 2 span rows 2 to 4, and the name and averaged columns are merged over that
                    // span.
                    if (coordAverager.m_listRecord.size() > 1)
                    {
                        if (bSameName)
                        {
                            // The name column is merged only when all records share one name.
                            // Otherwise each row gets its own name below.
                            sheet.mergeCells(0, nRowIndex, 0, nRowIndex + coordAverager.m_listRecord.size() - 1);
                        }
                        sheet.mergeCells(15, nRowIndex, 15, nRowIndex + coordAverager.m_listRecord.size() - 1);
                        
                        sheet.mergeCells(16, nRowIndex, 16, nRowIndex + coordAverager.m_listRecord.size() - 1);
                        sheet.mergeCells(17, nRowIndex, 17, nRowIndex + coordAverager.m_listRecord.size() - 1);
                    }
                    
                    for (int p=0; p<coordAverager.m_listRecord.size() && !m_bCancel; ++p)
                    {
                        nCount++;

                        if (nMilestone != (70 + nCount * 30 / nCountListPoint))
                        {
                            nMilestone = 70 + nCount * 30 / nCountListPoint;

                            ProgressNotifier.notifyProgress(nMilestone);
                        }
                        
                        SurveyRecord pointSurveyData = coordAverager.m_listRecord.get(p);
                        
                        // Only records carrying a GNSS observation produce a row. Laser-only
                        // records are passed over without advancing the row index.
                        GnssObservation avgObservation =  pointSurveyData.getGnssObservation();
                        if (avgObservation == null)
                            continue;
                        
                        tagNEhCoord coord = pointSurveyData.getNEhCoord();
                        
                        // With a shared name, only the first row writes it, into the merged cell.
                        if (!bSameName || (p == 0))
                        {
                            sheet.addCell(new Label(0, nRowIndex, pointSurveyData.name, numberFormatData));
                        }
                        
                        // Session number is the 1-based position of the record within its group.
                        sheet.addCell(new Label(1, nRowIndex, StringUtils2.intToString(p + 1), numberFormatData));
                        
                        sheet.addCell(new Label(2, nRowIndex, avgObservation.getSessionTime().toString(), numberFormatData));
                        
                        sheet.addCell(new Label(3, nRowIndex, avgObservation.getEpochCount() + "", numberFormatData));       //epoches
                        // Collect interval is always written as "1".
                        sheet.addCell(new Label(4, nRowIndex, "1", numberFormatData));                  //DATA COLLECT INTERVAL

                        sheet.addCell(new Label(5, nRowIndex, avgObservation.getSatelliteCount() + "", numberFormatData));      //SV NO

                        sheet.addCell(new Label(6, nRowIndex,  StringUtils2.doubleToString(avgObservation.getHrms()), numberFormatData));            //HRMS
                        sheet.addCell(new Label(7, nRowIndex,  StringUtils2.doubleToString(avgObservation.getVrms()), numberFormatData));                             //VRMS
                        sheet.addCell(new Label(8, nRowIndex,  StringUtils2.doubleToString(avgObservation.getPdop()), numberFormatData));             //PDOP

                        sheet.addCell(new Label(9, nRowIndex, avgObservation.getSolutionName(), numberFormatData));                                    //SOLUTION
                        
                        sheet.addCell(new Label(10, nRowIndex, avgObservation.getMountPoint(), numberFormatData));                                    //MOUNT POINT
                        
                        sheet.addCell(new Label(11, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(avgObservation.getAntennaHeight()), getFallbackId()), numberFormatData));                                         //ANTENNA HEIGHT
                        
                        sheet.addCell(new Label(12, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(coord.getE()), getFallbackId()), numberFormatData));
                        sheet.addCell(new Label(13, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(coord.getN()), getFallbackId()), numberFormatData));
                        sheet.addCell(new Label(14, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(coord.getH()), getFallbackId()), numberFormatData));
                        
                        // Averaged coordinates go only into the first row, the top cell of the
                        // merged range in columns 15 to 17.
                        if (p == 0)
                        {
                            sheet.addCell(new Label(15, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(unitConvert.toDisplayValue(ehCoord.getE())), getFallbackId()), numberFormatData));
                            sheet.addCell(new Label(16, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(unitConvert.toDisplayValue(ehCoord.getN())), getFallbackId()), numberFormatData));
                            sheet.addCell(new Label(17, nRowIndex, StringUtils2.formatDecimal(unitConvert.toDisplayValue(unitConvert.toDisplayValue(ehCoord.getH())), getFallbackId()), numberFormatData));
                        }
                        
                        nRowIndex++;
                    }
                }

                // Applies to both header rows and every data row written. Heights are in
                // twentieths of a point, so 360 gives 18 pt.
                for (int i=0; i< nRowIndex; ++i)
                {
                    sheet.setRowView(i, 360);
                }
                // Widths are in characters.
                sheet.setColumnView(0, 12);
                sheet.setColumnView(1, 12);

                sheet.setColumnView(2, 32);
                sheet.setColumnView(3, 16);
                sheet.setColumnView(4, 24);
                sheet.setColumnView(5, 16);
                sheet.setColumnView(6, 16);
                sheet.setColumnView(7, 16);
                sheet.setColumnView(8, 16);
                sheet.setColumnView(9, 24);
                sheet.setColumnView(10, 24);
                sheet.setColumnView(11, 24);
                
                sheet.setColumnView(12, 24);
                sheet.setColumnView(13, 24);
                sheet.setColumnView(14, 24);
                sheet.setColumnView(15, 24);
                sheet.setColumnView(16, 24);
                sheet.setColumnView(17, 24);

                outputWorkBook.write();
            }catch(Exception e) {
                e.printStackTrace();
                bSucceed = false;
            }
            finally
            {
                // Closed in finally so the file handle is released even after a write error,
                // before the cleanup below deletes or copies the file.
                if (outputWorkBook != null)
                {
                    try {
                        outputWorkBook.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
           
            // On cancel or failure the written file is removed. When the path was not restricted,
            // strTempFilePath equals strFilePath, so this deletes the target itself.
            if (m_bCancel || !bSucceed)
            {
                try
                {
                    fileOut = new File(strTempFilePath);
                    fileOut.delete();
                }
                catch (Exception e)
                {
                }
            }
            else
            {
                //临时文件覆盖准备导出的文件名
                if (!strTempFilePath.equals(strFilePath))
                {
                    FileUtils2.copyFile(strTempFilePath, strFilePath);
                }
                
                // Reports the final path, not the temp path, as changed.
                AppContext.notifyFileChanged(strFilePath);
            }
            
            return (!m_bCancel); 
        }
    }
