package com.melvilor.project.format;

import com.melvilor.base.AngleFormatter;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CodeDictionary;
import com.melvilor.project.CodeItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.ProjectRegistry;
import com.melvilor.project.data.ProjectData;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.setting.coordsystem.CoordinateSystemType;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;
import java.util.ArrayList;
import java.util.Collections;

public class HtmlReportExporter extends DataFormatBase {
    /**
     * 暂停程序运行标识
     */
    private boolean   m_bPause   = false;

    @Override
    public boolean isFormatSupported(int nFormatId)
    {
        // The switch is on the enum's ordinal, not on nFormatId, so reordering the
        // ExportFormatType constants changes which formats this exporter accepts.
        switch (ExportFormatType.fromId(nFormatId).ordinal())
        {
        case 5:
        case 46:
        case 7:
        case 8:
        case 9:
        case 52:
        case 47:
        case 51:
        case 33:
        case 32:
        case 58:
        case 42:
        case 44:
        case 22:
        case 15:
        case 21:
        case 26:
        case 38:
        case 17:
        case 25:
        case 27:
        case 28:
        case 3:
        case 49:
        case 4:
        case 53:
        case 1:
        case 43:
        case 40:
        case 99:
            return false;

        // This format is accepted only when its field list has at least one of heading, inclined
        // angle or projected angle.
        case 101:
            ArrayList<ExportField> fieldList = findItemById(nFormatId).getFieldList();
            return (fieldList.contains(ExportField.FORMAT_FIELD_HEADING) || fieldList.contains(ExportField.FORMAT_FIELD_INCLINED_ANGLE)
                    || fieldList.contains(ExportField.FORMAT_FIELD_PROJECTED_ANGLE));

        default:
            break;
        }

        // Any ordinal not listed above is supported.
        return true;
    }

    /**
     * An empty recordList exports every record; otherwise only records whose id is in it. Returns
     * false when there are no records or the export was paused, and a paused export deletes its
     * output file.
     */
    public boolean exportRecords(ArrayList<Long> recordList, String strOutputFileName, String strChartset)
    {
        TextFileWriter oTextFileWriter = new TextFileWriter(strOutputFileName);
        if (oTextFileWriter.isFailed() || !oTextFileWriter.open())
        {
            return false;
        }

        // 文件头
        String strHeader = "좌표계,타원체,투영원점,지오이드,지역좌표\r\n";
        oTextFileWriter.write(strHeader, strChartset);
        if (ProjectManager2.getInstance().getCoordinateSystemType() == CoordinateSystemType.SYSTEM_TYPE_LOCAL)
        {
            tagCoordinateSystemParameter coordinateSystem = CoordSystemSettings.getInstance().getCoordinateSystem();

            final String strGrid = coordinateSystem.getGeoidParameter().getFilePath();
            String strGridName = strGrid;
            // A '/' at index 0 is not stripped, so "/a.ggf" stays as it is while "dir/a.ggf"
            // becomes "a.ggf".
            if (strGrid.lastIndexOf('/') > 0)
            {
                strGridName = strGrid.substring(strGrid.lastIndexOf('/') + 1);
            }

            // In mode 1 the geoid column is written empty.
            if (coordinateSystem.getSystemInfo().getMode() == 1)
            {
                strGridName = "";
            }
            strHeader = StringUtils2.format("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemNames.getName(coordinateSystem.getSystemInfo().getType()),
                    coordinateSystem.getEllipsoid().getName(), strGridName);
        }
        else
        {
            tagRtcmCoordinateSystemParameter coordinateSystem = CoordSystemSettings.getInstance().getRtcmCoordinateSystem();

            strHeader = StringUtils2.format("%s,%s,동부원점,%s,사용안함\r\n\r\n", CoordSystemNames.getName(coordinateSystem.getSystemInfo().getType()),
                    coordinateSystem.getEllipsoid().getName(), "");
        }
        
        oTextFileWriter.write(strHeader, strChartset);

        // The 24 point columns plus Stn, 방향, 오프셋 and 높이 make the 28 fields of strResult. The 8
        // reference-station columns and the 4 RTK columns follow.
        strHeader = "스테이션,종단점,횡단점,코드명,코드,X(N),Y(E),Z(H),안테나고,지오이드고,위도,경도,타원체고,PDOP,HDOP,VDOP,HRMS,VRMS,측정횟수,솔루션,위성수,관측시작 시간,관측종료 시간,메모,";
        strHeader += "Stn,방향,오프셋,높이,기준국,X(N),Y(E),Z(H),지오이드고,위도,경도,타원체고,";
        strHeader += "RTK Type,RTK IP,RTK Port,RTK Mount\r\n";
        
        oTextFileWriter.write(strHeader, strChartset);

        // 数据
        ArrayList<SurveyRecord> surveyRecordList = ProjectData.getInstance().getRecordList();
        // The header lines have already been written at this point.
        if (surveyRecordList.size() <= 0)
        {
            return false;
        }

        // 求出各里程
        ArrayList<Double> elementList = new ArrayList<Double>();
        // First pass: collect each distinct station once, so rows can be grouped and ordered by
        // station.
        for (int i = 0; i < surveyRecordList.size(); ++i)
        {
            if (m_bPause)
                break;

            SurveyRecord surveyRecord = surveyRecordList.get(i);
            if (recordList.size() > 0 && !recordList.contains(surveyRecord.id))
            {
                continue;
            }

            boolean bFind = false;
            for (int j = 0; j < elementList.size(); ++j)
            {
                // Stations within 0.0001 count as equal, so 100.00005 joins the group of 100.0.
                if (Math.abs(elementList.get(j) - surveyRecord.stakeInfo.station) < 0.0001)
                {
                    bFind = true;
                    break;
                }
            }

            if (!bFind)
                elementList.add(surveyRecord.stakeInfo.station);
        }

        // Ascending station order. Within one station, rows keep the order of the project's record
        // list.
        Collections.sort(elementList);

        UnitConverter unitConverter = ProjectManager2.getInstance().getUnitConverter();
        AngleFormatter angleFormatter = ProjectManager2.getInstance().getAngleFormatter();
        CodeDictionary codeDictionary = ProjectRegistry.getInstance().getCodeDictionary();

        for (int i = 0; i < elementList.size(); ++i)
        {
            if (m_bPause)
                break;

            final double z        = elementList.get(i);
            // Counts the rows written for this station. Only the first row gets the mileage label.
            int          nNumber = 0;

            for (int j = 0; j < surveyRecordList.size(); ++j)
            {
                if (m_bPause)
                    break;

                SurveyRecord surveyRecord = surveyRecordList.get(j);
                if (recordList.size() > 0 && !recordList.contains(surveyRecord.id))
                {
                    continue;
                }

                if (Math.abs(z - surveyRecord.stakeInfo.station) >= 0.0001)
                {
                    continue;
                }

                // 计算编码
                String strCode = "";
                // Each '/'-separated code is looked up. Codes not in the dictionary are dropped,
                // so "A/X/B" with X unknown gives "nameA/nameB".
                if (null != codeDictionary && !surveyRecord.code.isEmpty())
                {
                    String[] strCodeList = surveyRecord.code.split("/");
                    for (int n = 0; n < strCodeList.length; ++n)
                    {
                        CodeItem pCodeItem = codeDictionary.findCode(strCodeList[n]);
                        if (null != pCodeItem)
                        {
                            if (!strCode.isEmpty())
                                strCode +=  "/";

                            strCode += pCodeItem.getName();
                        }
                    }
                }

                GnssObservation gnssObservation = surveyRecord.getGnssObservation();
                // Records without a GNSS observation are skipped and not counted, so the station
                // label goes on the first record that has one.
                if (null == gnssObservation)
                {
                    continue;
                }

                tagNEhCoord pt = surveyRecord.getNEhCoord();
                tagBLHCoord blh = surveyRecord.getBLHCoord();
                tagGnssRefStationItem refStationItem = gnssObservation.getRefStationItem();

                // V is the geoid height at the rover position. It is reused below for the
                // reference station.
                double V = CoordSystemSettings.getInstance().getGeoidHeight(blh.getLatitude(), blh.getLongitude());
                // 偏距为负表示左侧
                double dOffset = surveyRecord.stakeInfo.offset;
                // The side comes from the offset's sign and the offset column holds its magnitude.
                // An offset of -1.5 is written as "좌" with 1.5.
                String strResult = StringUtils2.format(
                         "%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%s,%d,%s,%d,%s,%s,%s,%s,%s,%s,%s,",
                        nNumber <= 0 ? StringUtils2.formatMileage(unitConverter.convert(z), true) : "", "", surveyRecord.name, strCode, 
                        surveyRecord.code, StringUtils2.formatDecimal(unitConverter.convert(pt.getNorth()), getDecimalCount()), StringUtils2.formatDecimal(unitConverter.convert(pt.getEast()), getDecimalCount()), 
                        StringUtils2.formatDecimal(unitConverter.convert(pt.getHeight()), getDecimalCount()), StringUtils2.formatDecimal(unitConverter.convert(gnssObservation.getAntennaHeight()), getDecimalCount()), 
                        StringUtils2.formatDecimal(unitConverter.convert(V), getDecimalCount()), angleFormatter.format(blh.getLatitude()), angleFormatter.format(blh.getLongitude()), 
                        StringUtils2.formatDecimal(unitConverter.convert(blh.getHeight()), getDecimalCount()), StringUtils2.formatNumber(gnssObservation.getPdop()), StringUtils2.formatNumber(gnssObservation.getHdop()), 
                        StringUtils2.formatNumber(gnssObservation.getVdop()), StringUtils2.formatNumber(gnssObservation.getHrms()), StringUtils2.formatNumber(gnssObservation.getVrms()), 
                        gnssObservation.getMeasureCount(), gnssObservation.getSolution(), gnssObservation.getSatelliteCount(), 
                        gnssObservation.getStartTime().toString(), gnssObservation.getEndTime().toString(), "",
                        StringUtils2.formatDecimal(unitConverter.convert(surveyRecord.stakeInfo.stn), getDecimalCount()),
                        dOffset < 0.0 ? "좌" : "우",
                        StringUtils2.formatDecimal(unitConverter.convert(Math.abs(dOffset)), getDecimalCount()),
                        StringUtils2.formatNumber(unitConverter.convert(surveyRecord.stakeInfo.height)), getDecimalCount());

                if (refStationItem != null)
                {
                    V = CoordSystemSettings.getInstance().getGeoidHeight(refStationItem.getLatitude(), refStationItem.getLongitude());

                    tagNEhCoord refPt = CoordSystemSettings.getInstance().toNEh(refStationItem.getLatitude(),
                            refStationItem.getLongitude(), refStationItem.getHeight());

                    strResult += StringUtils2.format("%s,%s,%s,%s,%s,%s,%s,%s,", refStationItem.getName(), 
                            StringUtils2.formatDecimal(unitConverter.convert(refPt.getNorth()), getDecimalCount()), StringUtils2.formatDecimal(unitConverter.convert(refPt.getEast()), getDecimalCount()),
                            StringUtils2.formatDecimal(unitConverter.convert(refPt.getHeight()), getDecimalCount()), StringUtils2.formatDecimal(unitConverter.convert(V), getDecimalCount()), 
                            angleFormatter.format(refStationItem.getLatitude()), angleFormatter.format(refStationItem.getLongitude()), 
                            StringUtils2.formatDecimal(unitConverter.convert(refStationItem.getHeight()), getDecimalCount()));
                }
                else
                {
                    // Eight empty fields keep the columns aligned with the eight reference-station
                    // headers.
                    strResult += ",,,,,,,,";
                }

                // RTK Type, IP and Port are written empty. Only the mount point is filled.
                strResult += StringUtils2.format("%s,%s,%s,%s\r\n", "", "", "", gnssObservation.getMountPoint());
                oTextFileWriter.write(strResult, strChartset);

                nNumber++;
            }
        }

        oTextFileWriter.close();

        // A paused export leaves a partial file, which is removed. A failed delete is ignored.
        if (m_bPause)
        {
            try
            {
                oTextFileWriter.delete();
            }
            catch (Exception eE)
            {
                
            }            
        }

        return !m_bPause;
    }

    public boolean exportReport(ArrayList<Long> recordList, String strOutputFileName, String strChartset)
    {
        return false;
    }

    /**
     * 功能：求记录列表的平均坐标
     */
    class CoordAverager
    {
         
        /**参与平均的记录列表*/
        public ArrayList<SurveyRecord> records = new ArrayList<SurveyRecord>();

        /**
         * Dividing each term by the count keeps the running sums near the size of a coordinate
         * instead of the size of the total. With no records the loop does not run and the result
         * is 0, 0, 0.
         */
        public tagNEhCoord average()
        {
            double x = 0.0;
            double y = 0.0;
            double z = 0.0;

            for (int i = 0; i < records.size(); ++i)
            {
                tagNEhCoord coord = records.get(i).getNEhCoord();
                x += coord.getNorth() / records.size();
                y += coord.getEast() / records.size();
                z += coord.getHeight() / records.size();
            }

            tagNEhCoord pt = new tagNEhCoord();
            pt.setNorth(x);
            pt.setEast(y);
            pt.setHeight(z);
            return pt;
        }
    }
}
