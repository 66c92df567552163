package com.melvilor.project.format;
import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.VerticalType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagCorrectParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.SoftwareInfo;
import com.melvilor.software.settings.SoftwareSettings;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;

import framework.task.progress.ProgressNotifier;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Exports survey records and the active coordinate system parameters as an HTML report. The
 * per-record loop polls the cancelled flag.
 */
public class HtmlReportExporter extends DataFormatBase{
    private ArrayList<Long> 		recordIds = new ArrayList<>();
    private boolean 			    completed = false;
    private String 				    errorText = "";
    /**
     * Polled before each record in the export loops and at the end, where it decides between
     * cancelling and closing the file.
     */
    private boolean                 cancelled = false;

    /**
     * Writes a single HTML report to strReportFile. The sections are a project info table, the
     * coordinate system parameter table when a system is configured, and one table of survey
     * points taken in recordIdList order. Each section is flushed as soon as it is built, so the
     * buffer holds one section or one point row at a time. strTitle must not be null. Returns
     * false if the file cannot be opened or the export is cancelled. Progress goes to
     * ProgressNotifier in whole percent.
     */
    public boolean writeHtmlReport(ArrayList<Long> recordIdList, String strReportFile, boolean bPassedSurveyRecordOnly, String strTitle)
    {
        TextFileWriter file = new TextFileWriter(strReportFile);
        // A writer that is already open is refused just like a failed open. In both cases nothing
        // is written and false is returned.
        if (file.isOpen() || !file.open())
        {
            return false;
        }

        String strReport = "";

        strReport = "<html>\r\n";
        strReport = strReport + "<head>\r\n";
        strReport = strReport + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
        strReport = strReport + "<title>" + AppContext.getString(R.string.string_gps_report) + "</title>\r\n";
        strReport = strReport + "<style type=\"text/css\">\r\n";
        strReport = strReport + "<!--\r\n";
        strReport = strReport + ".STYLE4 {color: #FF0000}\r\n";
        strReport = strReport + ".STYLE5 {color: #225AD9}\r\n";
        strReport = strReport + ".STYLE_CAPTION {font-size:18;color:#225AD9;}\r\n";
        strReport = strReport + "-->\r\n";
        strReport = strReport + "</style>\r\n";
        strReport = strReport + "</head>\r\n";
        strReport = strReport + "\r\n";

        // The head is written first and the buffer reset, so later sections start from an empty
        // string.
        file.write(strReport);
        strReport = "";

        strReport = strReport + "<body>\r\n";
        // An empty title falls back to the localized default export name.
        strReport = strReport + "<h3 align=\"center\" class=\"STYLE5\">" + (strTitle.isEmpty() ? AppContext.getString(R.string.label_format_export_name_dol_csv) : strTitle) + "</h2>\r\n";

        // coordSystem formats every latitude and longitude in the report. coordSystemWgs84 is used
        // only for angles: grid angle, azimuth and the horizontal rotation. coordTransform
        // converts every length to the display unit and supplies that unit's name for the
        // headings. The geoid and grid file names, by contrast, are not touched by these
        // formatters.
        AngleFormatter coordSystem = getCoordSystemOrDefault();
        AngleFormatter coordSystemWgs84 = getCoordSystem();
        UnitConverter coordTransform = getCoordTransformOrDefault();

        strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
        strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.label_info) + "</caption>\r\n";
        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.label_project_name) + "</th>\r\n";
        strReport = strReport + "<td>" + ProjectManager2.getInstance().getProjectName() + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.label_operator) + "</th>\r\n";
        strReport = strReport + "<td>" + ProjectManager2.getInstance().getOperator() + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.label_report_time) + "</th>\r\n";
        // This is the time the report is generated, not the time any record was measured.
        strReport = strReport + "<td>" + StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()) + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "<tr>\r\n";
        strReport = strReport + "<th >" + AppContext.getString(R.string.string_project_remark) + "</th>\r\n";
        strReport = strReport + "<td>" + ProjectManager2.getInstance().getRemark() + "</td>\r\n";
        strReport = strReport + "</tr>\r\n";

        strReport = strReport + "</table>\r\n";

        file.write(strReport);
        strReport = "";

        {
            // Without coordinate system parameters the whole parameter table is skipped, and the
            // point table follows directly after the info table.
            tagCoordinateSystemParameter coordSystemParam = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
            if (null != coordSystemParam) {
                strReport = "";

                strReport = strReport + "</br>\r\n";
                strReport = strReport + "</br>\r\n";

                strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
                strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.title_coordinate_system_parameter) + "</caption>\r\n";

                strReport = strReport + "<tr>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_coordinate_system_name) + "</th>\r\n";
                // colspan 2 spans both the group-header and label columns used by the later rows,
                // so this row lines up with the three-column layout below.
                strReport = strReport + "<td colspan=\"2\">" + coordSystemParam.getName() + "</td>";
                strReport = strReport + "</tr>\r\n";

                //椭球参数
                tagEllipsoidParameter ellipsoidParam = coordSystemParam.getEllipsoidParameter();
                strReport = strReport + "<tr>\r\n";
                // The rowspan of 3 covers the name, semi-major axis and 1/f rows below. Change it
                // together with the row count. The later sections append to this same <table>, so
                // a wrong span misaligns everything after it.
                strReport = strReport + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_ellipsoid_param) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_ellipsoid_name) + "</th>\r\n";
                strReport = strReport + "<td>" + ellipsoidParam.getName() + "</td>";
                strReport = strReport + "</tr>\r\n";
                strReport = strReport + "<tr>\r\n";
                strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_ellipsoid_axis), coordTransform.getUnitName()) + "</th>\r\n";
                // The semi-major axis is a length and goes through the unit conversion. 1/f is
                // dimensionless and is printed as stored, with 12 decimals.
                strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(ellipsoidParam.getSemiMajorAxis()), 6, true) + "</td>\r\n";
                strReport = strReport + "</tr>\r\n";
                strReport = strReport + "<tr>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_ellipsoid_1_f) + "</th>\r\n";
                strReport = strReport + "<td>" + StringUtils2.formatDouble(ellipsoidParam.getInverseFlattening(), 12, true) + "</td>\r\n";
                strReport = strReport + "</tr>\r\n";

                file.write(strReport);
                strReport = "";

                //工程投影参数
                tagProjectParameter projParam = coordSystemParam.getProjectParameter();
                {
                    // All six values are formatted once, before the switch, because several cases
                    // reuse them. The meridian and the latitudes use the project formatter. The
                    // grid angle and the azimuth use the WGS84 formatter in angle format.
                    String strFirstPara   = coordSystem.formatCoordinateDigits(projParam.getCentralMeridian(), AngleFormatter.FORMAT_LONGITUDE, 6, true);
                    String strSecondPara  = coordSystem.formatCoordinateDigits(projParam.getReferenceLatitude(), AngleFormatter.FORMAT_LATITUDE, 6, true);
                    String strThirdPara   = coordSystem.formatCoordinateDigits(projParam.getParallel1(), AngleFormatter.FORMAT_LATITUDE, 6, true);
                    String strFourthPara  = coordSystem.formatCoordinateDigits(projParam.getParallel2(), AngleFormatter.FORMAT_LATITUDE, 6, true);
                    String strFifthPara   = coordSystemWgs84.formatCoordinateDigits(projParam.getGridAngle(), AngleFormatter.FORMAT_ANGLE, 6, true);
                    String strSixthPara   = coordSystemWgs84.formatCoordinateDigits(projParam.getAzimuth(), AngleFormatter.FORMAT_ANGLE, 6, true);

                    // In every case the rowspan on the first header cell must equal the number of
                    // <tr> rows that case emits. The counts are: LCC 2SP 7, SOMERC 6, OMERC 8, LCC
                    // 1SP/STERE/STEREA 6, UTM 3, Cassini 6, Krovak 8, Gauss/TM/TM-south 7, Romania
                    // 1, and default 7. Adding or dropping a row without changing the number
                    // shifts every later cell of the table into the wrong column.
                    switch (projParam.getProjectionType())
                    {
                        case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_parallel1) + "</th>\r\n";
                            strReport = strReport + "<td>" + strThirdPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_parallel2) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFourthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_SOMERC: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            // The scale factor is dimensionless, so it is not converted, and it
                            // uses 10 decimals.
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_OMERC:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_grid_angle) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFifthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_azimuth) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSixthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
                        case PRJ_STERE:
                        case PRJ_STEREA:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        // UTM lists only the type, central meridian and false northing, which is
                        // why its rowspan is 3.
                        case PRJ_UTM: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_CASSINI:
                        {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_projection_height), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getProjectionHeight()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case PRJ_KROVAK: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(projParam.getFalseEasting()), 6) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_longitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_parallel) + "</th>\r\n";
                            strReport = strReport + "<td>" + strThirdPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_azimuth) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSixthPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        case ProjectType_Gauss:
                        case PRJ_TRANSVERSE_MERCATOR:
                        case PRJ_TRANSVERSE_MERCATOR_SOUTH: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_projection_height) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getProjectionHeight(), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        // Only the projection name is shown for the two Romania types, so the
                        // group header spans a single row.
                        case ProjectType_Romania_30:
                        case ProjectType_Romania_70: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"1\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;

                        default: {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_project_param) + "</th>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_type) + "</th>\r\n";
                            strReport = strReport + "<td>" + CoordSystemNames.getProjectionName(projParam.getProjectionType()) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_central_meridian) + "</th>\r\n";
                            strReport = strReport + "<td>" + strFirstPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_northing), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseNorthing()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_false_easting), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getFalseEasting()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_scale) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(projParam.getScale(), 10, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_projection_projection_height), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(projParam.getProjectionHeight()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_projection_reference_latitude) + "</th>\r\n";
                            strReport = strReport + "<td>" + strSecondPara + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                        break;
                    }
                }
                file.write(strReport);
                strReport = "";

                //ITRF 参数
                tagItrfParameter itrfParam = coordSystemParam.getItrfParameter();
                // The ITRF block appears only for a non-null ITRF type. Its rowspan is 5 when
                // velocities are enabled (type, epoch, Vx, Vy, Vz) and 2 otherwise. The velocity
                // rows below must follow the same isVelocityEnabled result.
                if (itrfParam.getType() != ItrfType.TYPE_ITRF_NULL) {
                    boolean bShowITRFParam = itrfParam.isVelocityEnabled();

                    strReport = strReport + "<tr>\r\n";

                    if (bShowITRFParam) {
                        // Type, epoch and the three velocity rows.
                        strReport = strReport + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
                    } else {
                        // Type and epoch only.
                        strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_itrf_param) + "</th>\r\n";
                    }

                    String str;
                    str = CoordSystemNames.getItrfName(itrfParam.getType());
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_itrf_type) + "</th>\r\n";
                    strReport = strReport + "<td>" + str + "</td>";
                    strReport = strReport + "</tr>\r\n";
                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_src_ellipsoid_itrf_eph) + "</th>\r\n";
                    // The epoch is printed with two decimals.
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(itrfParam.getEpoch(), 2) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // The velocities are printed as stored, with three decimals, under fixed
                    // "(mm)" labels. They do not pass through coordTransform.
                    if (bShowITRFParam) {
                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + "Vx(mm)" + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(itrfParam.getVx(), 3, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + "Vy(mm)" + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(itrfParam.getVy(), 3, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + "Vz(mm)" + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(itrfParam.getVz(), 3, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //基准转换参数
                tagDatumTransformParameter datumTransformParam = coordSystemParam.getDatumTransformParameter();
                // Three row counts are used. Molodensky gives 4: mode, DX, DY, DZ. The two origin
                // variants give 11: those four, three rotations, K, and X0/Y0/Z0. Every other mode
                // gives 8. The rowspan branches below must keep matching the conditional rows that
                // follow.
                if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_NULL) {
                    strReport = "";

                    String strDatumMode = CoordSystemNames.getDatumName(datumTransformParam.getMode());

                    strReport = strReport + "<tr>\r\n";

                    if (datumTransformParam.getMode() == DatumType.TYPE_DATUM_MOLODENSKY) {
                        // Molodensky: mode plus three shifts.
                        strReport = strReport + "<th rowspan=\"4\">" + AppContext.getString(R.string.title_coord_system_datum_convert) + "</th>\r\n";
                    } else if (datumTransformParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        // Origin variants: mode, three shifts, three rotations, scale, and three
                        // origin coordinates.
                        strReport = strReport + "<th rowspan=\"11\">" + AppContext.getString(R.string.title_coord_system_datum_convert) + "</th>\r\n";
                    } else {
                        // All other modes: mode, three shifts, three rotations and scale.
                        strReport = strReport + "<th rowspan=\"8\">" + AppContext.getString(R.string.title_coord_system_datum_convert) + "</th>\r\n";
                    }
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_mode) + "</th>\r\n";
                    strReport = strReport + "<td>" + strDatumMode + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_dx), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(datumTransformParam.getDX()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_dy), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(datumTransformParam.getDY()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_dz), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(datumTransformParam.getDZ()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // Molodensky stops after the three shifts. Every other non-null mode gets the
                    // rotation rows and the scale row.
                    if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && datumTransformParam.getMode() != DatumType.TYPE_DATUM_NULL) {
                        // rotations above one arc minute are highlighted for Bursa models
                        if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA && datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA_ORIGIN || !(Math.abs(datumTransformParam.getRX() * 60.0) > 1.0)) {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rx) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getRX() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        } else {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rx) + "</th>\r\n";
                            strReport = strReport + "<td class=\"STYLE4\">" + StringUtils2.formatDouble(datumTransformParam.getRX() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }

                        // Same rule as for RX, applied to RY. The two copies must keep the same
                        // threshold and the same precedence, or one axis would be highlighted
                        // differently from the others.
                        if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA && datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA_ORIGIN || !(Math.abs(datumTransformParam.getRY() * 60.0) > 1.0)) {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_ry) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getRY() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        } else {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_ry) + "</th>\r\n";
                            strReport = strReport + "<td class=\"STYLE4\">" + StringUtils2.formatDouble(datumTransformParam.getRY() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }

                        // Same rule as for RX and RY, applied to RZ.
                        if (datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA && datumTransformParam.getMode() != DatumType.TYPE_DATUM_BURSA_ORIGIN || !(Math.abs(datumTransformParam.getRZ() * 60.0) > 1.0)) {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rz) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getRZ() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        } else {
                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_rz) + "</th>\r\n";
                            strReport = strReport + "<td class=\"STYLE4\">" + StringUtils2.formatDouble(datumTransformParam.getRZ() * 3600.0, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + AppContext.getString(R.string.string_seven_parameter_k) + "</th>\r\n";
                        // The scale is shown in parts per million. For example, K = 2.5e-6 is
                        // printed as 2.5000000000.
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(datumTransformParam.getK() * 1E6, 10, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    // Only the origin variants carry the X0/Y0/Z0 rows. This is why their rowspan
                    // is 11 rather than 8.
                    if (datumTransformParam.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParam.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_x0), coordTransform.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(datumTransformParam.getX0()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_y0), coordTransform.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(datumTransformParam.getY0()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_seven_parameter_z0), coordTransform.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(datumTransformParam.getZ0()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //水平修正参数
                tagHorizontalTransformParameter horizontalTransformParam = coordSystemParam.getHorizontalTransformParameter();
                // The rowspan counts the type, north, east, rotation and scale rows. TGO adds the
                // two origin rows further down.
                if (horizontalTransformParam.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    strReport = strReport + "<tr>\r\n";
                    if (horizontalTransformParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        strReport = strReport + "<th rowspan=\"7\">" + AppContext.getString(R.string.title_horizontal_param) + "</th>\r\n";
                    } else {
                        strReport = strReport + "<th rowspan=\"5\">" + AppContext.getString(R.string.title_horizontal_param) + "</th>\r\n";
                    }
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_correction_type) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(horizontalTransformParam.getDN()), 6) + CoordSystemNames.getHorizontalName(horizontalTransformParam.getMode()) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_north), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(horizontalTransformParam.getDN()), 6, true) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_east), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(horizontalTransformParam.getDE()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // The rotation is formatted with the WGS84 formatter as an angle, not as a
                    // latitude or longitude.
                    String strCa = coordSystemWgs84.formatAngle(horizontalTransformParam.getCa());
                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_horizontal_parameter_ca) + "</th>\r\n";
                    strReport = strReport + "<td>" + strCa + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_horizontal_parameter_k) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(horizontalTransformParam.getCk(), 18, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    // These two origin rows are the reason TGO uses a rowspan of 7 instead of 5.
                    if (horizontalTransformParam.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_north), coordTransform.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(horizontalTransformParam.getOrgN()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";

                        strReport = strReport + "<tr>\r\n";
                        strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_east), coordTransform.getUnitName()) + "</th>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(horizontalTransformParam.getOrgE()), 6, true) + "</td>\r\n";
                        strReport = strReport + "</tr>\r\n";
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //垂直修正参数
                tagVerticalTransformParameter verticalTransformParam = coordSystemParam.getVerticalTransformParameter();

                // The rowspan depends on the mode. Fixed height gives 2: type and a0. Plane, strip
                // and TGO give 6: type, a0, a1, a2, N0, E0, or for TGO type, dH, both slopes, N0,
                // E0. Any other mode gives 9: type, a0 to a5, N0, E0. Only the SURFACE mode emits
                // a3 to a5, so the rows here must follow those same mode tests.
                if (verticalTransformParam.getMode() != VerticalType.TYPE_VERTUCAL_NULL) {
                    strReport = strReport + "<tr>\r\n";

                    // Fixed height: the type row and a0.
                    if (verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                        strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
                    } else if (verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_PLANE
                            || verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_STRIP
                            || verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_TGO) {
                        // Plane, strip and TGO all emit six rows, although TGO's come from the
                        // balancing parameters.
                        strReport = strReport + "<th rowspan=\"6\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
                    } else {
                        strReport = strReport + "<th rowspan=\"9\">" + AppContext.getString(R.string.title_vertical_param) + "</th>\r\n";
                    }

                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_correction_type) + "</th>\r\n";
                    strReport = strReport + "<td>" + CoordSystemNames.getVerticalName(verticalTransformParam.getMode()) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    // TGO takes its values from the vertical balancing parameters. Every other
                    // mode uses the height fitting parameters.
                    if (verticalTransformParam.getMode() != VerticalType.TYPE_VERTUCAL_TGO) {
                        //高程拟合修正
                        tagHeightFitParameter heightFitParam = verticalTransformParam.getHeightFitParameter();
                        {
                            // Only a0, N0 and E0 are lengths and go through the unit conversion.
                            // The a1 to a5 coefficients are printed as stored, with 10 or 15
                            // decimals.
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_height_fitting_parameter_a0), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(heightFitParam.getA0()), 6, true) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            // Fixed height stops after a0.
                            if (verticalTransformParam.getMode() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a1) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA1(), 10, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";

                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a2) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA2(), 10, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";

                                // Only the SURFACE mode adds the three higher-order coefficients.
                                if (verticalTransformParam.getMode() == VerticalType.TYPE_VERTUCAL_SURFACE) {
                                    strReport = strReport + "<tr>\r\n";
                                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a3) + "</th>\r\n";
                                    strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA3(), 15, true) + "</td>\r\n";
                                    strReport = strReport + "</tr>\r\n";

                                    strReport = strReport + "<tr>\r\n";
                                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a4) + "</th>\r\n";
                                    strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA4(), 15, true) + "</td>\r\n";
                                    strReport = strReport + "</tr>\r\n";

                                    strReport = strReport + "<tr>\r\n";
                                    strReport = strReport + "<th>" + AppContext.getString(R.string.string_height_fitting_parameter_a5) + "</th>\r\n";
                                    strReport = strReport + "<td>" + StringUtils2.formatDouble(heightFitParam.getA5(), 15, true) + "</td>\r\n";
                                    strReport = strReport + "</tr>\r\n";
                                }

                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_height_fitting_parameter_n0), coordTransform.getUnitName()) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(heightFitParam.getN0()), 6, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";

                                strReport = strReport + "<tr>\r\n";
                                strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_height_fitting_parameter_e0), coordTransform.getUnitName()) + "</th>\r\n";
                                strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(heightFitParam.getE0()), 6, true) + "</td>\r\n";
                                strReport = strReport + "</tr>\r\n";
                            }
                        }
                    } else {
                        //高程除差修正
                        tagVerticalBalancingParameter verticalBalancingParam = verticalTransformParam.getVerticalBalancingParameter();
                        {
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_vertical_parameter_dh), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(verticalBalancingParam.getDH()), 6, true) + "</td>";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_vertical_parameter_north_slope) + "</th>\r\n";
                            // The slopes are shown scaled by 1e6. For example, a north slope of
                            // 0.000003 prints as 3.000000.
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(verticalBalancingParam.getNorthSlope() * 1E6, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + AppContext.getString(R.string.string_vertical_parameter_east_slope) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(verticalBalancingParam.getEastSlope() * 1E6, 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_north), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(verticalBalancingParam.getOrgN()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";

                            strReport = strReport + "<tr>\r\n";
                            strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_horizontal_parameter_org_east), coordTransform.getUnitName()) + "</th>\r\n";
                            strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(verticalBalancingParam.getOrgE()), 6, true) + "</td>\r\n";
                            strReport = strReport + "</tr>\r\n";
                        }
                    }

                    file.write(strReport);
                    strReport = "";
                }

                //geoid文件参数
                if (verticalTransformParam.getGeoidFile().length() > 0) {
                    //文件路径不显示
                    String strGeoidFilePath = verticalTransformParam.getGeoidFile();
                    String strGeoidFile = strGeoidFilePath;

                    // Only the text after the last '/' is kept. A slash at index 0 does not count,
                    // so "a/b/g.bin" becomes "g.bin" but "/g.bin" is kept as it is.
                    if (strGeoidFilePath.lastIndexOf('/') > 0) {
                        strGeoidFile = strGeoidFilePath.substring(strGeoidFilePath.lastIndexOf('/') + 1);
                    }
                    // When the projection parameter's projection mode is 1, the file cell is left
                    // empty.
                    if (coordSystemParam.getProjectParameter().getProjectionMode() == 1) {
                        strGeoidFile = "";
                    }

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_geoid_file) + "</th>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_geoid_mode) + "</th>\r\n";
                    //geoid模式
                    CoordSystemNames.getGeoidModeName(verticalTransformParam.getGeoidMode());
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_file) + "</th>\r\n";
                    strReport = strReport + "<td>" + strGeoidFile + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";
                }

                //grid文件参数
                if (horizontalTransformParam.getGridFile().length() > 0) {
                    //文件路径不显示
                    String strGeoidFilePath = horizontalTransformParam.getGridFile();
                    String strGeoidFile = strGeoidFilePath;

                    // The grid file name follows the same rule as the geoid file: only the part
                    // after the last '/' is kept, and a slash at index 0 does not count.
                    if (strGeoidFilePath.lastIndexOf('/') > 0) {
                        strGeoidFile = strGeoidFilePath.substring(strGeoidFilePath.lastIndexOf('/') + 1);
                    }
                    // As with the geoid file, projection mode 1 blanks the file name.
                    if (coordSystemParam.getProjectParameter().getProjectionMode() == 1) {
                        strGeoidFile = "";
                    }

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th rowspan=\"2\">" + AppContext.getString(R.string.title_grid_file) + "</th>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + AppContext.getString(R.string.label_file) + "</th>\r\n";
                    strReport = strReport + "<td>" + strGeoidFile + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";
                }


                //工程改正数参数
                tagCorrectParameter correctParam = coordSystemParam.getCorrectParameter();
                // Three rows: north, east and height corrections, all converted to the display
                // unit.
                if (correctParam.isEnabled()) {
                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th rowspan=\"3\">" + AppContext.getString(R.string.title_correct_param) + "</th>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_correct_parameter_north), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(correctParam.getNorth()), 6, true) + "</td>";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_correct_parameter_east), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(correctParam.getEast()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    strReport = strReport + "<tr>\r\n";
                    strReport = strReport + "<th>" + StringUtils2.format("%s(%s)", AppContext.getString(R.string.string_correct_parameter_height), coordTransform.getUnitName()) + "</th>\r\n";
                    strReport = strReport + "<td>" + StringUtils2.formatDouble(coordTransform.convert(correctParam.getHeight()), 6, true) + "</td>\r\n";
                    strReport = strReport + "</tr>\r\n";

                    file.write(strReport);
                    strReport = "";
                }

                // The geoid and grid file rows are not flushed on their own. They are still in the
                // buffer and are written here together with the closing tag, so this must stay
                // after those blocks.
                strReport = strReport + "</table>";

                // The table is closed whether or not any optional section was written.
                file.write(strReport);
                strReport = "";
            }
        }

        // The flag only picks between two point-table layouts. When true, it writes the detailed
        // one with the index, code, data type, mount point, base station, timing, satellite and
        // delay columns. Otherwise it writes the compact one with name, coordinates, antenna and
        // quality columns. In both layouts the header cell count and the per-row cell count must
        // stay equal.
        if (bPassedSurveyRecordOnly) {
            strReport = "";

            strReport = strReport + "</br>\r\n";
            strReport = strReport + "</br>\r\n";

            strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
            strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_measurement_point) + "</caption>\r\n";
            strReport = strReport + "<tr>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_number) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_code) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_data_type) + "</th>\r\n";
            // The north/east order in the header comes from isNorthFirst, and each row reads the
            // same setting again. Both must resolve the same way for the values to sit under the
            // right headings.
            if (SoftwareSettings.getInstance().isNorthFirst()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
            } else {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
            }
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_ntrip_mount_point) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_id) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_latitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_longitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_base_altitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.title_base_northing) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.title_base_easting) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.title_base_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_distance_to_base) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_instrument_serial_no) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_type) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_antenna_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_record_epoch_number) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_adjust_station_refresh_start_time) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_adjust_station_refresh_end_time) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_pdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vdop) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_track_sat) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_solution_sat) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hrms) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vrms) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_cut_angle) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_diff_delay_best) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_diff_delay_worst) + "</th>\r\n";

            // The header adds four device-info columns only when the config enables them. The
            // per-row code repeats this check rather than sharing a value, so it must keep reading
            // the same flag.
            if (AppContext.getConfig().isDeviceInfoEnabled()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_controller_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_software_version) + "</th>\r\n";
            }

            strReport = strReport + "</tr>\r\n";
            file.write(strReport);
            strReport = "";

            int i = 0;
            // Progress is an integer percentage, (i + 1) * 100 / size, and the notifier is called
            // only when it changes. With 3 records it reports 33, 66 and 100. With 250 records the
            // first two records give 0, which equals the initial nLastProgress, so the first
            // update is 1 at the third record. An empty list never enters the loop, so the
            // division never runs with size 0. The int product stays in range while the list has
            // fewer than about 21.4 million entries.
            int nLastProgress = 0;
            // The cancel flag is checked once per record, so a cancel takes effect before the next
            // record is read. The closing </table> and the page footer below are still written
            // afterwards.
            while (i < recordIdList.size() && !cancelled) {
                int nProgress = (i + 1) * 100 / recordIdList.size();
                if (nLastProgress != nProgress) {
                    ProgressNotifier.update(nProgress);
                    nLastProgress = nProgress;
                }

                // The record is looked up by id for each iteration. A record may carry any mix of
                // the data parts tested just below.
                SurveyRecord surveyRecord = getDataStore().getSurveyRecord(recordIdList.get(i));
                // Only records carrying at least one of gnssData, stationData, offsetData or
                // inputData produce a row. Skipped records still advance i, so the number column
                // can have gaps: it shows the position in recordIdList, not a running row count.
                if (null != surveyRecord.gnssData || null != surveyRecord.stationData || null != surveyRecord.offsetData || null != surveyRecord.inputData) {
                    //序号
                    strReport = strReport + "<tr>\r\n";
                    // The first cell is the 1-based position in recordIdList.
                    strReport += "<td>" + (i + 1) + "</td>\r\n";
                    //点名
                    strReport = strReport + "<td>" + surveyRecord.name + "</td>\r\n";
                    strReport = strReport + "<td>" + surveyRecord.code + "</td>\r\n";

                    //数据源
                    strReport = strReport + "<td>" + surveyRecord.getDataType().getName() + "</td>\r\n";

                    //北, 东, 高程
                    tagNEhCoord coord = surveyRecord.getNEhCoord();
                    if (SoftwareSettings.getInstance().isNorthFirst()) {
                        // Every length is converted to the display unit and rounded to
                        // getDecimalDigits(). This applies to the grid coordinates, heights and
                        // antenna values.
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                    } else {
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                    }
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    tagBLHCoord blh = surveyRecord.getBLHCoord();
                    //纬度
                    strReport = strReport + "<td>" + coordSystem.formatCoordinate(blh.getLatitude(), AngleFormatter.FORMAT_LATITUDE) + "</td>\r\n";
                    //经度
                    strReport = strReport + "<td>" + coordSystem.formatCoordinate(blh.getLongitude(), AngleFormatter.FORMAT_LONGITUDE) + "</td>\r\n";
                    //大地高
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(blh.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    GnssObservation observation = surveyRecord.getGnssObservation();
                    // The empty cells here must equal, in number, the cells the observation branch
                    // emits after the first ten columns. That number is 27: mount point, 8
                    // base-station cells, 7 antenna and timing cells, 4 solution/DOP cells, 2
                    // satellite counts, 3 RMS and cut-angle cells, and 2 delay cells. The header
                    // above lists the same 27 in the same order.
                    if (null == observation) {
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                    } else {
                        //挂载点
                        strReport = strReport + "<td>" + observation.getMountPoint() + "</td>\r\n";

                        // The mount point column is filled before this test, so it is written even
                        // when there is no reference station.
                        tagGnssRefStationItem refStation = observation.getRefStation();
                        // Without a reference station the 8 base columns (id, B, L, H, N, E, h,
                        // distance) are filled with empty cells, so the following columns stay
                        // aligned with the header.
                        if (null != refStation) {
                            strReport = strReport + "<td>" + refStation.getId() + "</td>\r\n";
                            //基站纬度
                            strReport = strReport + "<td>" + coordSystem.formatCoordinate(refStation.getLatitude(), AngleFormatter.FORMAT_LATITUDE) + "</td>\r\n";

                            //基站经度
                            strReport = strReport + "<td>" + coordSystem.formatCoordinate(refStation.getLongitude(), AngleFormatter.FORMAT_LONGITUDE) + "</td>\r\n";

                            //基站高
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(refStation.getAltitude(), getDecimalDigits()) + "</td>\r\n";

                            // The base station's grid coordinates are not stored. They are
                            // projected here from its latitude, longitude and altitude through the
                            // current coordinate system settings, so they follow whatever system
                            // is active at export time.
                            tagNEhCoord refStationCoord = CoordSystemSettings.getInstance().convertBLHToNEh(refStation.getLatitude(), refStation.getLongitude(), refStation.getAltitude());

                            //基站北
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(refStationCoord.getNorth()), getDecimalDigits()) + "</td>\r\n";

                            //基站东
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(refStationCoord.getEast()), getDecimalDigits()) + "</td>\r\n";
                            //基站高
                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(refStationCoord.getHeight()), getDecimalDigits()) + "</td>\r\n";

                            //基站距离

                            strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(observation.getBaseDistance()), getDecimalDigits()) + "</td>\r\n";
                        } else {
                            // Four empty cells for the base id, latitude, longitude and altitude.
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";

                            // Three empty cells for the base north, east and height.
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";
                            strReport = strReport + "<td></td>\r\n";

                            // One empty cell for the distance to the base.
                            strReport = strReport + "<td></td>\r\n";
                        }

                        //仪器编号
                        strReport = strReport + "<td>" + observation.getDeviceSerial() + "</td>\r\n";

                        //量杆长度
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(observation.getMeasuredAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        //量杆模式
                        strReport = strReport + "<td>" + observation.getAntennaMeasureType().getName() + "</td>\r\n";

                        //天线高
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(observation.getAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        //点测量历元数
                        strReport = strReport + "<td>" + observation.getEpochCount() + "</td>\r\n";

                        //归心更新开始时间
                        strReport = strReport + "<td>" + observation.getStartTime().toString() + "</td>\r\n";

                        //归心更新结束时间
                        strReport = strReport + "<td>" + observation.getEndTime().toString() + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getSolutionState() + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getPdop()) + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHdop()) + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVdop()) + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getTrackedSatCount() + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getUsedSatCount() + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHrms()) + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVrms()) + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getCutAngle() + "</td>\r\n";

                        // The differential delays go through formatNumber with its second argument
                        // true. The DOP and RMS values above use formatValue.
                        strReport = strReport + "<td>" + StringUtils2.formatNumber(observation.getBestDiffDelay(), true) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatNumber(observation.getWorstDiffDelay(), true) + "</td>\r\n";
                    }

                    // This repeats the header's isDeviceInfoEnabled check for every row, and the
                    // header and the rows must agree or the table gains or loses four columns. A
                    // null observation yields empty strings rather than skipping cells. The
                    // controller serial and the version name come from the running app, not from
                    // the record, so they are the same on every row.
                    if (AppContext.getConfig().isDeviceInfoEnabled()) {
                        //流动站编号
                        strReport = strReport + "<td>" + (null != observation ? observation.getDeviceSerial() : "") + "</td>\r\n";

                        //固件版本
                        strReport = strReport + "<td>" + (null != observation ? observation.getFirmwareVersion() : "") + "</td>\r\n";

                        //控制器编号
                        strReport = strReport + "<td>" + SoftwareInfo.getInstance().getControllerSerial() + "</td>\r\n";

                        //软件版本
                        strReport = strReport + "<td>" + AppContext.getVersionName() + "</td>\r\n";
                    }

                    strReport = strReport + "</tr>\r\n";
                    // Each row is flushed as soon as it is complete, so a long export never holds
                    // more than one row in memory.
                    file.write(strReport);
                    strReport = "";
                }
                ++i;
            }
            // The table is closed even when no record produced a row or the loop stopped on
            // cancel.
            strReport = "";
            strReport = strReport + "</table>";
            file.write(strReport);
            strReport = "";
        } else {
            strReport = "";

            strReport = strReport + "</br>\r\n";
            strReport = strReport + "</br>\r\n";

            strReport = strReport + "<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n";
            strReport = strReport + "<caption class=\"STYLE_CAPTION\">" + AppContext.getString(R.string.string_measurement_point) + "</caption>\r\n";
            strReport = strReport + "<tr>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
            // Same north/east ordering rule as the detailed table. The row code further down must
            // use the same setting.
            if (SoftwareSettings.getInstance().isNorthFirst()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
            } else {
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
            }
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_height) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_antenna_measure_type) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.string_antenna_height) + "</th>\r\n";

            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_pdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vdop) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_hrms) + "</th>\r\n";
            strReport = strReport + "<th>" + AppContext.getString(R.string.label_point_detail_vrms) + "</th>\r\n";

            // Four extra columns for device info, matched by the per-row check in the compact
            // loop.
            if (AppContext.getConfig().isDeviceInfoEnabled()) {
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_controller_info_serial) + "</th>\r\n";
                strReport = strReport + "<th>" + AppContext.getString(R.string.label_detail_device_info_software_version) + "</th>\r\n";
            }
            strReport = strReport + "</tr>\r\n";
            file.write(strReport);
            strReport = "";

            int i = 0;
            int nLastProgress = 0;
            while (i < recordIdList.size() && !cancelled) {
                int nProgress = (i + 1) * 100 / recordIdList.size();
                if (nLastProgress != nProgress) {
                    ProgressNotifier.update(nProgress);
                    nLastProgress = nProgress;
                }

                // Same per-record flow as the detailed table: records without any of the four data
                // parts are skipped but still advance i.
                SurveyRecord surveyRecord = getDataStore().getSurveyRecord(recordIdList.get(i));

                // Records without any of the four data parts are skipped.
                if (null != surveyRecord.gnssData || null != surveyRecord.stationData || null != surveyRecord.offsetData || null != surveyRecord.inputData) {
                    //点名
                    strReport = strReport + "<tr>\r\n";
                    strReport += "<td>" + surveyRecord.name + "</td>\r\n";

                    //北, 东, 高程
                    tagNEhCoord coord = surveyRecord.getNEhCoord();
                    // Must follow the same isNorthFirst order as the compact header.
                    if (SoftwareSettings.getInstance().isNorthFirst()) {
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                    } else {
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getEast()), getDecimalDigits()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getNorth()), getDecimalDigits()) + "</td>\r\n";
                    }
                    // Height uses the same conversion and digit count as north and east.
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(coord.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    tagBLHCoord blh = surveyRecord.getBLHCoord();
                    //纬度
                    strReport = strReport + "<td>" + coordSystem.formatCoordinate(blh.getLatitude(), AngleFormatter.FORMAT_LATITUDE) + "</td>\r\n";
                    //经度
                    strReport = strReport + "<td>" + coordSystem.formatCoordinate(blh.getLongitude(), AngleFormatter.FORMAT_LONGITUDE) + "</td>\r\n";
                    //大地高
                    strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(blh.getHeight()), getDecimalDigits()) + "</td>\r\n";

                    GnssObservation observation = surveyRecord.getGnssObservation();
                    // The compact layout's null branch needs 9 empty cells: three antenna cells,
                    // solution state, the three DOPs and the two RMS values. This matches the
                    // columns written when an observation is present.
                    if (null == observation) {
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";

                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                        strReport = strReport + "<td></td>\r\n";
                    } else {
                        //量杆长度
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(observation.getMeasuredAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        //量杆模式
                        strReport = strReport + "<td>" + observation.getAntennaMeasureType().getName() + "</td>\r\n";

                        //天线高
                        strReport = strReport + "<td>" + StringUtils2.formatDecimal(coordTransform.convert(observation.getAntennaHeight()), getDecimalDigits()) + "</td>\r\n";

                        strReport = strReport + "<td>" + observation.getSolutionState() + "</td>\r\n";

                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getPdop()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHdop()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVdop()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getHrms()) + "</td>\r\n";
                        strReport = strReport + "<td>" + StringUtils2.formatValue(observation.getVrms()) + "</td>\r\n";
                    }

                    // This must match the header's device-info check in the compact layout. Null
                    // observations give empty cells so the four extra columns stay aligned.
                    if (AppContext.getConfig().isDeviceInfoEnabled()) {
                        //流动站编号
                        strReport = strReport + "<td>" + (null != observation ? observation.getDeviceSerial() : "") + "</td>\r\n";

                        //固件版本
                        strReport = strReport + "<td>" + (null != observation ? observation.getFirmwareVersion() : "") + "</td>\r\n";

                        //控制器编号
                        strReport = strReport + "<td>" + SoftwareInfo.getInstance().getControllerSerial() + "</td>\r\n";

                        //软件版本
                        strReport = strReport + "<td>" + AppContext.getVersionName() + "</td>\r\n";
                    }
                    strReport = strReport + "</tr>\r\n";
                    file.write(strReport);
                    strReport = "";
                }
                ++i;
            }
            // The compact table is closed whether or not rows were written or the export was
            // cancelled.
            strReport = "";
            strReport = strReport + "</table>";
            file.write(strReport);
            strReport = "";
        }

        // The footer is written before the cancel check, so the document is always closed in the
        // buffer that goes to the writer.
        strReport = "";
        strReport = strReport + "<p> &nbsp; </p>\r\n";
        strReport = strReport + "</body>\r\n";
        strReport = strReport + "</html>\r\n";
        file.write(strReport);

        // A cancelled export goes through file.cancel() instead of close(). What happens to the
        // partly written file is left to the writer.
        if (cancelled) {
            file.cancel();
        } else {
            file.close();
        }

        // true only when the loop ran to the end without the flag being set.
        return !cancelled;
    }

}
