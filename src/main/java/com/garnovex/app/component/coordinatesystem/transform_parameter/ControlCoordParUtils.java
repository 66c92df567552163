/*
 * Keeps a list of control points (known N, E and H values, source B and L angles with a source
 * height, horizontal and vertical residuals, and two use flags) in a comma-separated GB2312 text
 * file, and renders a calibration report from them as HTML. getList reads the whole file through
 * importCotFile; editData and deleteData load that list, change one entry and rewrite the file
 * through saveData, while addData appends a single line. Every writer emits the same eleven-field
 * line, so what they write is read back by importCotFile with nBL 0. ExportFile copies the list to
 * a new file, and ExportFileForGPS joins it with the project's coordinate system and the
 * parameters held by GPSParameterReportManage into one HTML page.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.content.Context;
import android.text.TextUtils;

import com.garnovex.app.component.coordinatesystem.transform_parameter.services.ToolTransformParameterServices;
import com.garnovex.app.model.project.ProjectInfo;
import com.melvilor.project.ProjectManager2;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.Param4;
import com.garnovex.coordtflib.Param7;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.Proj;
import com.garnovex.test.R;
import com.garnovex.utils.UnitConversion;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * All members are static and hold no state between calls apart from the charset name. Each method
 * rebuilds the path of TransformPar.COT from the configured directory, so the file on disk is the
 * only shared store, and every edit is a full read followed by a write.
 */
public class ControlCoordParUtils {

    /**
     * Charset for reading and writing the .COT lines in addData, saveData, ExportFile and
     * importCotFile. Readers and writers must agree on it, or names with non-ASCII characters come
     * back garbled. The HTML report ignores it and is written as UTF-8.
     */
    private static String code = "GB2312";

    public static List<ControlCoordParItem> getList() {

        // 路径
        File file = new File(ToolTransformParameterServices.getInstance().getConfigureFilePath() + File.separator + "TransformPar.COT");

        // Creating the file first means an empty file on first use, which importCotFile reads as
        // an empty list rather than failing to open it.
        try {
            if (!file.exists()) {
                file.createNewFile();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // nBL 0 makes the reader parse B and L as degree strings, the form the writers produce
        // with getStrDegreeFromDecimalDegree. The path ends in ".COT", so the suffix check in
        // importCotFile passes.
        return importCotFile(0, file.getPath());
    }

    public static boolean addData(ControlCoordParItem item) {

        // 路径
        File file = new File(ToolTransformParameterServices.getInstance().getConfigureFilePath() + File.separator + "TransformPar.COT");
        // Opening with append true adds one line after the existing ones; names are not checked
        // for duplicates, so the same point can be stored twice.
        FileOutputStream outStream = null;

        try {
            if (!file.exists()) {
                file.createNewFile();
            }

            outStream = new FileOutputStream(file, true);

            // Locale.ENGLISH keeps the decimal separator a dot, since a locale that writes commas
            // would split one number into two fields when the line is read back. Numbers are
            // rounded to four decimals, so 1234.56789 is stored as 1234.5679 and reads back that
            // way.
            String byteStr = String.format(Locale.ENGLISH, "%s,%.4f,%.4f,%.4f,%s,%s,%.4f,%.4f,%.4f,%s,%s\r\n",
                    item.getName(),
                    item.getDKnownN(),
                    item.getDKnownE(),
                    item.getDKnownH(),
                    UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceB(), 3, 10),
                    UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceL(), 3, 10),
                    item.getDSourceH(),
                    item.getDHrms(),
                    item.getDVrms(),
                    item.isBUsePlane() ? "Y" : "N",
                    item.isBUseHeight() ? "Y" : "N");
            // The line is encoded in GB2312 so importCotFile, which decodes with the same charset,
            // reads it back unchanged.
            outStream.write(byteStr.getBytes(code));
            outStream.close();

            // Any exception, including a failed write, makes the method return false without a
            // message.
            return true;


        } catch (Exception e) {
        }

        return false;
    }

    public static boolean editData(int position, ControlCoordParItem item) {

        // Positions refer to the list as getList returns it. Lines that importCotFile skipped are
        // not in that list, so rewriting the file here also drops them.
        List<ControlCoordParItem> list = getList();

        // An out-of-range position, including any negative one, returns false and leaves the file
        // untouched.
        if (position >= 0 && position < list.size()) {
            list.set(position, item);
        } else {
            return false;
        }

        // append false truncates the file and writes the whole list back, so the edited item keeps
        // its position.
        ControlCoordParUtils.saveData(list, false);
        return true;
    }

    public static boolean deleteData(int position) {

        // Works like editData: load all items, remove one, and rewrite the file without it; later
        // items shift up by one position.
        List<ControlCoordParItem> list = getList();

        if (position >= 0 && position < list.size()) {
            list.remove(position);
        } else {
            return false;
        }

        ControlCoordParUtils.saveData(list, false);

        return true;
    }

    /**
     * Returns an empty list, never null, when the path is empty, has another suffix or cannot be
     * opened. nBL 0 parses the B and L fields as degree strings with
     * getDecimalDegreeFromStrDegree; any other value parses them as plain decimal numbers.
     */
    public static List<ControlCoordParItem> importCotFile(int nBL, String strPath) {
        List<ControlCoordParItem> itemList = new ArrayList<>();

        if (TextUtils.isEmpty(strPath)) {
            return itemList;
        }

        // The suffix check is case-sensitive and accepts only ".cot" and ".COT"; a path ending in
        // ".Cot" yields an empty list.
        if (!strPath.endsWith(".cot") && !strPath.endsWith(".COT")) {
            return itemList;
        }

        InputStreamReader reader = null;
        BufferedReader br = null;
        String line;

        try {
            File cot = new File(strPath);

            reader = new InputStreamReader(new FileInputStream(cot), code);
            br = new BufferedReader(reader);

            // The first line is read inside the opening try, so an unreadable file also returns
            // the empty list.
            line = br.readLine();
        } catch (Exception ignored) {
            return itemList;
        }

        try {
            String[] words;

            while (line != null) {
                words = line.split(",");

                // A line with fewer than five fields, such as a blank line, is skipped without a
                // parse attempt.
                if (words.length < 5) {
                    line = br.readLine();
                    continue;
                }

                ControlCoordParItem item = new ControlCoordParItem();

                item.setName(words[0]);

                // a malformed line is skipped
                try {
                    item.setDKnownN(Double.parseDouble(words[1]));
                    item.setDKnownE(Double.parseDouble(words[2]));
                    item.setDKnownH(Double.parseDouble(words[3]));

                    // A leading "N" on B and "E" on L is removed before parsing; replace removes
                    // the letter wherever it appears in the field, not just at the start.
                    String strB = words[4];
                    boolean bB = TextUtils.isEmpty(strB);

                    if (!bB)
                        strB = strB.replace("N", "");
                    // A line with exactly five fields fails here on words[5], lands in the catch
                    // below, and is skipped like any other malformed line.
                    String strL = words[5];

                    if (!TextUtils.isEmpty(strL))
                        strL = strL.replace("E", "");

                    if (nBL == 0) {
                        item.setDSourceB(UnitConversion.getDecimalDegreeFromStrDegree(strB, 3));
                        item.setDSourceL(UnitConversion.getDecimalDegreeFromStrDegree(strL, 3));
                    } else {
                        item.setDSourceB(Double.parseDouble(strB));
                        item.setDSourceL(Double.parseDouble(strL));

                    }

                    // Optional trailing fields are read by count. With seven fields H comes from
                    // field six and both residuals are 0; with nine, Hrms and Vrms are read too;
                    // with eleven, the Y or N flags are read as well. Eight or ten fields fail on
                    // the missing index and the line is dropped.
                    if (words.length >= 7)
                        item.setDSourceH(Double.valueOf(words[6]));
                    else
                        item.setDSourceH(0.0);

                    if (words.length > 7) {
                        // An empty residual field, as in "P,1,2,3,B,L,4,,", reads as 0 rather than
                        // failing the parse.
                        item.setDHrms(TextUtils.isEmpty(words[7]) ? 0d : Double.parseDouble(words[7]));
                        item.setDVrms(TextUtils.isEmpty(words[8]) ? 0d : Double.parseDouble(words[8]));
                    } else {
                        item.setDHrms(0.0);
                        item.setDVrms(0.0);
                    }

                    if (words.length > 9) {
                        // Only an exact "Y" sets a flag; "y", "Yes" or an empty field all give
                        // false.
                        item.setBUsePlane(words[9].compareTo("Y") == 0 ? true : false);
                        item.setBUseHeight(words[10].compareTo("Y") == 0 ? true : false);
                    } else {
                        // Lines without flag fields count as used for both plane and height
                        // fitting.
                        item.setBUsePlane(true);
                        item.setBUseHeight(true);
                    }
                } catch (Exception e) {
                    // A parse failure skips only this line; the loop goes on with the next one.
                    line = br.readLine();
                    continue;
                }

                itemList.add(item);

                line = br.readLine();
            }

            br.close();
            reader.close();

        } catch (Exception ignored) {

        }

        return itemList;
    }

    /**
     * append false replaces the whole file with the given list, which is how editData and
     * deleteData persist their changes; append true adds the items after the existing lines.
     */
    public static boolean saveData(List<ControlCoordParItem> itemList, boolean append) {

        // 路径
        File file = new File(ToolTransformParameterServices.getInstance().getConfigureFilePath() + File.separator + "TransformPar.COT");

        FileOutputStream outStream;

        try {
            // Creating the file here is not needed for FileOutputStream, which creates it anyway,
            // but it does no harm when the file already exists.
            if (!file.exists()) {
                file.createNewFile();
            }

            outStream = new FileOutputStream(file, append);

            // Each item is written in the same eleven-field layout as addData, so the file stays
            // readable by importCotFile with nBL 0.
            for (int i = 0; i < itemList.size(); i++) {
                ControlCoordParItem item = itemList.get(i);

                String byteStr = String.format(Locale.ENGLISH, "%s,%.4f,%.4f,%.4f,%s,%s,%.4f,%.4f,%.4f,%s,%s\r\n",
                        item.getName(),
                        item.getDKnownN(),
                        item.getDKnownE(),
                        item.getDKnownH(),
                        UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceB(), 3, 10),
                        UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceL(), 3, 10),
                        item.getDSourceH(),
                        item.getDHrms(),
                        item.getDVrms(),
                        item.isBUsePlane() ? "Y" : "N",
                        item.isBUseHeight() ? "Y" : "N");
                outStream.write(byteStr.getBytes(code));
            }

            outStream.close();

            // Returns false, with no message, if any write or encoding step throws.
            return true;

        } catch (Exception e) {
        }

        return false;
    }

    /**
     * fileType 0 gives ".cot" and any other value gives ".loc". The content is the same .COT line
     * format either way; only the suffix differs. The suffix is added to strPath, so strPath
     * should not already carry one.
     */
    public static boolean ExportFile(String strPath, int fileType) {

        String suffix = (fileType == 0) ? ".cot" : ".loc";

        String strFullPath = strPath + suffix;

        // The export reads the current stored list rather than taking one from the caller, so
        // items that failed to parse are left out of the exported file.
        List<ControlCoordParItem> itemList = getList();

        File file = new File(strFullPath);
        FileOutputStream outStream;

        try {
            // No append flag is given, so an existing file at the full path is overwritten.
            outStream = new FileOutputStream(file);

            for (int i = 0; i < itemList.size(); i++) {
                ControlCoordParItem item = itemList.get(i);

                String byteStr = String.format(Locale.ENGLISH,
                        "%s,%.4f,%.4f,%.4f,%s,%s,%.4f,%.4f,%.4f,%s,%s\r\n",
                        item.getName(),
                        item.getDKnownN(),
                        item.getDKnownE(),
                        item.getDKnownH(),
                        UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceB(), 3, 10),
                        UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceL(), 3, 10),
                        item.getDSourceH(),
                        item.getDHrms(),
                        item.getDVrms(),
                        item.isBUsePlane() ? "Y" : "N",
                        item.isBUseHeight() ? "Y" : "N");
                outStream.write(byteStr.getBytes(code));

            }

            outStream.close();
            return true;
        } catch (Exception e) {
            // On any failure the partly written file is deleted, so a failed export leaves no
            // incomplete file at the target path.
            file.delete();
            return false;
        }

    }

    /**
     * 导出可视化
     */
    public static boolean ExportFileForGPS(String strPath, Context context) {

        // Reads the project name and operator from the current project, the control points from
        // the .COT file, the limits from ParameterConfigManager, and the transform parameters from
        // GPSParameterReportManage. The whole page is built in memory and written once at the end.
        ProjectInfo projectInfo = ProjectManager2.getInstance().getProjectInfo();

        FileOutputStream outStream;

        StringBuffer stringBuffer = new StringBuffer();
        // Only IOException is caught below; runtime exceptions from any of these sources propagate
        // to the caller instead of returning false.
        try {


            outStream = new FileOutputStream(new File(strPath));


            stringBuffer.append("<head>\r\n");
            stringBuffer.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n");
            stringBuffer.append(String.format("<title>%s</title>\r\n", context.getString(R.string.sthlib_app_site_calibration_report)));
            // STYLE4 is the red class used to flag residuals over their limit; STYLE5 is the blue
            // default for cells and the title.
            stringBuffer.append("<style type=\"text/css\">");
            stringBuffer.append(
                    "<!--\n" + ".STYLE4 {color: #FF0000}\n" + ".STYLE5 {color: #225AD9}\n" + ".STYLE_CAPTION {font-size:18;color:#225AD9;}\n" + "-->");
            stringBuffer.append("</style>\r\n");
            stringBuffer.append("</head>\r\n");
            stringBuffer.append("<body>\r\n");

            //标题
            stringBuffer.append(String.format("<h3 align=\"center\" class=\"STYLE5\">%s</h2>\r\n", context.getString(R.string.sthlib_app_site_calibration_report)));

            // First table: a header cell and a value cell for each of project name, operator,
            // report time, distance unit and angle format.
            stringBuffer.append("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\r\n");

            //基本信息
            stringBuffer.append(String.format("<caption class=\"STYLE_CAPTION\">%s</caption>", context.getString(R.string.sthlib_app_basic_information)));
            stringBuffer.append(String.format("<tr align=\"center\" valign=\"middle\">\n" +
                    "<th >/%s</th>", context.getString(R.string.sthlib_app_project_name_2)));
            stringBuffer.append(String.format("<td>%s</td>\n" +
                    "</tr>\n" +
                    "<tr align=\"center\" valign=\"middle\">\n" +
                    "<th >%s</th>\n" +
                    "<td>%s</td>\n" +
                    "</tr>\n" +
                    "<tr align=\"center\" valign=\"middle\">\n" +
                    "<th >%s</th>\n" +
                    "<td>%s</td>\n" +
                    "</tr>\n" +
                    "<tr align=\"center\" valign=\"middle\">\n" +
                    "<th >%s</th>\n" +
                    "<td>%s</td>\n" +
                    "</tr>\n" +
                    "<tr align=\"center\" valign=\"middle\">\n" +
                    "<th >%s</th>\n" +
                    "<td>%s</td>\n" +
                    "</tr>\n" +
                    "</table>\n" +
                    "</br>\n" +
                    "</br>",
                    projectInfo.getProjectName(),
                    context.getString(R.string.sthlib_app_operator_2), projectInfo.getOperator(),
                    context.getString(R.string.sthlib_app_report_time), getCurrentDataTime("yyyy-MM-dd HH:mm:ss"),
                    context.getString(R.string.sthlib_app_distance_unit), context.getString(R.string.sthlib_app_unit_m),
                    context.getString(R.string.sthlib_app_angle_format_1), context.getString(R.string.sthlib_app_dms)));


            // Second table: a two-row header, with known coordinates and source coordinates each
            // spanning three columns over the N/E/H and B/L/H sub-headers added next.
            stringBuffer.append(String.format("<table width=\"934\" border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\n" +
                    "<caption class=\"STYLE_CAPTION\">控制点信息</caption>\n" +
                    "<tr>\n", context.getString(R.string.sthlib_app_control_point_information)));

            stringBuffer.append(String.format("<th width=\"58\" rowspan=\"2\" align=\"center\" valign=\"middle\" nowrap scope=\"col\">序号</th>\n" +
                    "<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\n" +
                    "<th colspan=\"3\" scope=\"col\">%s</th>\n" +
                    "<th colspan=\"3\" scope=\"col\">%s</th>\n" +
                    "<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\n" +
                    "<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\n" +
                    "<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\n" +
                    "<th width=\"91\" rowspan=\"2\" scope=\"col\">%s</th>\n" +
                    "</tr>\n", context.getString(R.string.sthlib_app_compute_conversion_name),
                    context.getString(R.string.sthlib_app_known_point_coordinates),
                    context.getString(R.string.sthlib_app_geodetic_coordinates),
                    context.getString(R.string.sthlib_app_compute_conversion_key_9),
                    context.getString(R.string.sthlib_app_compute_conversion_key_10),
                    context.getString(R.string.sthlib_app_compute_conversion_key_11),
                    context.getString(R.string.sthlib_app_compute_conversion_key_12)));

            stringBuffer.append("<tr>\n");

            stringBuffer.append(centeredCell(context.getString(R.string.sthlib_app_compute_conversion_key_3)));
            stringBuffer.append(centeredCell(context.getString(R.string.sthlib_app_compute_conversion_key_4)));
            stringBuffer.append(centeredCell(context.getString(R.string.sthlib_app_compute_conversion_key_5)));

            stringBuffer.append(centeredCell(context.getString(R.string.sthlib_app_compute_conversion_key_6)));
            stringBuffer.append(centeredCell(context.getString(R.string.sthlib_app_compute_conversion_key_7)));
            stringBuffer.append(centeredCell(context.getString(R.string.sthlib_app_compute_conversion_key_8)));

            stringBuffer.append("</tr>\n");

            List<ControlCoordParItem> itemList = getList();

            //控制点数据列表
            for (int i = 0; i < itemList.size(); i++) {
                ControlCoordParItem item = itemList.get(i);
                // Each residual cell starts in STYLE5 and switches to STYLE4 only when its check
                // below fails.
                String hrmsStyle = "STYLE5";
                String vrmsStyle = "STYLE5";

                ParameterSettingInfo.ConvertParamConfig convertConfig = ParameterConfigManager.getInstance().getConfig().getConvertParamConfig();

                String strHrms = UnitConversion.GetValueString(item.getDHrms());

                // When the point is used for plane fitting, an Hrms above the configured
                // horizontal limit is shown in red with a warning text added; for instance, with a
                // limit of 0.05 an Hrms of 0.08 is flagged. When the point is not used, the value
                // is replaced by a text string.
                if (item.isBUsePlane()) {
                    if (item.getDHrms() > convertConfig.getLimitH()) {
                        hrmsStyle = "STYLE4";
                        strHrms = strHrms + "<" + context.getString(R.string.sthlib_app_error_tips_2) + ">";
                    }
                } else {
                    strHrms = context.getString(R.string.sthlib_app_error_tips_3);
                }

                String strVrms = UnitConversion.GetValueString(item.getDVrms());

                // Same rule for Vrms against the vertical limit and the height-use flag.
                if (item.isBUseHeight()) {
                    if (item.getDVrms() > convertConfig.getLimitV()) {
                        vrmsStyle = "STYLE4";
                        strVrms = strVrms + "<" + context.getString(R.string.sthlib_app_error_tips_2) + ">";
                    }
                } else {
                    strVrms = context.getString(R.string.sthlib_app_error_tips_3);
                }

                // Row numbers in the report start at 0, matching the positions used by editData
                // and deleteData.
                stringBuffer.append(centeredCell(String.valueOf(i)));
                stringBuffer.append(centeredCell(item.getName()));

                stringBuffer.append(centeredCell(UnitConversion.GetValueString(item.getDKnownN())));
                stringBuffer.append(centeredCell(UnitConversion.GetValueString(item.getDKnownE())));
                stringBuffer.append(centeredCell(UnitConversion.GetValueString(item.getDKnownH())));

                // The report prints B and L with getStrDegreeFromDecimalDegree(…, 10, 10), while
                // the .COT file uses (…, 3, 10), so the two outputs need not match character for
                // character.
                stringBuffer.append(centeredCell(UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceB(), 10, 10)));
                stringBuffer.append(centeredCell(UnitConversion.getStrDegreeFromDecimalDegree(item.getDSourceL(), 10, 10)));
                stringBuffer.append(centeredCell(UnitConversion.GetValueString(item.getDSourceH())));

                stringBuffer.append(String.format("<td align=\"center\" class=\"%s\" valign=\"middle\">%s</td>", hrmsStyle, strHrms));
                stringBuffer.append(String.format("<td align=\"center\" class=\"%s\" valign=\"middle\">%s</td>", vrmsStyle, strVrms));

                stringBuffer.append(centeredCell(item.isBUsePlane() ? "Y" : "N"));
                stringBuffer.append(centeredCell(item.isBUseHeight() ? "Y" : "N"));

                stringBuffer.append("</tr>");
            }

            stringBuffer.append(
                    "</tr>\n" +
                            "</table>\n" +
                            "</br>\n" +
                            "</br>"
            );

            // When no project coordinate system is set, the name cell is left blank and the
            // ellipsoid and projection rows are skipped.
            CoordinateReferenceSystem crs = Proj.ProjectCrs;

            ParameterConfigManager.getInstance().getConfig().getConvertParamConfig();

            //坐标系统参数
            stringBuffer.append(String.format("<table border=\"1\" bgcolor=\"#c9daf8\" cellspacing=\"0\" cellpadding=\"4\">\n" + "<caption class=\"STYLE_CAPTION\">%s</caption>\n" + "<tr>\n" + "<th>%s</th>\n" + "<td colspan=\"2\">%s</td></tr>\n", context.getString(R.string.sthlib_app_coordinate_systems_parameters), context.getString(R.string.sthlib_app_coordinate_system_name), crs != null ? crs.getCoordinateSysName() : ""));

            //椭球参数

            if (crs != null) {
                // The group header spans three rows: ellipsoid name, semi-major axis and
                // flattening value.
                stringBuffer.append(groupFirstRow(3, context.getString(R.string.sthlib_app_gps_report_ellipsoid_parameter), context.getString(R.string.sthlib_app_gps_report_ellipsoid_name), crs.getEllipsoid().getName()));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_gps_report_ellipsoid_half_shaft), UnitConversion.GetValueString(crs.getEllipsoid().getA())));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_gps_report_ellipsoid_reciprocal_oblateness), UnitConversion.GetValueString(crs.getEllipsoid().getF())));

                //投影参数
                String[] stringArray = context.getResources().getStringArray(R.array.sthlib_app_projective_type);

                // The project type is accepted from 0 up to two more than the array length, and
                // types above 20 are shifted down by two. Type 5 uses stringArray[5]; type 22 uses
                // stringArray[20].
                if (crs.getProjection().getProjectType() >= 0 && crs.getProjection().getProjectType() < stringArray.length + 2) {

                    int index = (crs.getProjection().getProjectType() > 20) ? (crs.getProjection().getProjectType() - 2) : (crs.getProjection().getProjectType());
                    // The projection group spans nine rows: this method row plus the eight
                    // headerRow calls that follow.
                    stringBuffer.append(groupFirstRow(9, context.getString(R.string.sthlib_app_projection_parameter), context.getString(R.string.sthlib_app_projection_parameter_method), stringArray[index]));
                }

                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parameter_central_meridian), UnitConversion.getStrDegreeFromDecimalDegree(crs.getProjection().getLon0(), 10, 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parameter_north_plus_constant), UnitConversion.GetValueString(crs.getProjection().getFalseNorth())));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parameter_east_plus_constant), UnitConversion.GetValueString(crs.getProjection().getFalseEast())));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parameter_scale), UnitConversion.GetValueString(crs.getProjection().getK0())));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parametet_height), UnitConversion.GetValueString(crs.getProjection().getProjectHeight())));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parametet_reference_latitude), UnitConversion.getStrDegreeFromDecimalDegree(crs.getProjection().getLat0(), 10, 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parametet_parallel_circle_latitude_1), UnitConversion.getStrDegreeFromDecimalDegree(crs.getProjection().getLat1(), 10, 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_projection_parametet_parallel_circle_latitude_2), UnitConversion.getStrDegreeFromDecimalDegree(crs.getProjection().getLat2(), 10, 10)));

            }


            //七参数
            if (GPSParameterReportManage.getInstance().getCp().getType() == 2 || GPSParameterReportManage.getInstance().getCp().getType() == 0) {
                Param7 p7 = GPSParameterReportManage.getInstance().getP7();
                // The group spans seven rows: DX here plus the six rows for DY, DZ, scale and the
                // three rotations.
                stringBuffer.append(groupFirstRow(7, context.getString(R.string.sthlib_app_seven_parameters), context.getString(R.string.sthlib_app_seven_x), UnitConversion.GetValueString(p7.getDx())));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_seven_y), UnitConversion.GetValueString(p7.getDy(), 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_seven_z), UnitConversion.GetValueString(p7.getDz(), 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_seven_ppm), UnitConversion.GetValueString(p7.getK(), 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_seven_alpha), UnitConversion.GetValueString(p7.getRx(), 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_seven_beta), UnitConversion.GetValueString(p7.getRy(), 10)));
                stringBuffer.append(headerRow(context.getString(R.string.sthlib_app_seven_gama), UnitConversion.GetValueString(p7.getRz(), 10)));
            }

            //四参数
            if (GPSParameterReportManage.getInstance().getCp().getType() == 2 || GPSParameterReportManage.getInstance().getCp().getType() == 1) {

                String[] stringArray = context.getResources().getStringArray(R.array.sthlib_app_four_parameter_data);

                Param4 p4 = GPSParameterReportManage.getInstance().getP4();

                // Four rows: the two shifts, the rotation formatted as degrees, and the scale
                // printed with 18 decimals.
                stringBuffer.append(groupFirstRow(4, context.getString(R.string.sthlib_app_four_parameters), stringArray[0], UnitConversion.GetValueString(p4.getDx(), 6)));
                stringBuffer.append(headerRow(stringArray[1], UnitConversion.GetValueString(GPSParameterReportManage.getInstance().getP4().getDy(), 6)));
                stringBuffer.append(headerRow(stringArray[2], UnitConversion.getStrDegreeFromDecimalDegree(p4.getR(), 10, 10)));
                stringBuffer.append(headerRow(stringArray[3], UnitConversion.GetValueString(p4.getK(), 18)));

                FitParam fitParam = GPSParameterReportManage.getInstance().getFitParam();

                String[] fitParamString = context.getResources().getStringArray(R.array.sthlib_app_fit_parameter_data);

                // Height fitting spans eight rows: A0 to A5 followed by the two offset values,
                // with the higher-order coefficients printed at 15 decimals.
                stringBuffer.append(groupFirstRow(8, context.getString(R.string.sthlib_app_height_fitting_parm), fitParamString[0], UnitConversion.GetValueString(fitParam.getA0(), 6)));
                stringBuffer.append(headerRow(fitParamString[1], UnitConversion.GetValueString(fitParam.getA1(), 10)));
                stringBuffer.append(headerRow(fitParamString[2], UnitConversion.GetValueString(fitParam.getA2(), 10)));
                stringBuffer.append(headerRow(fitParamString[3], UnitConversion.GetValueString(fitParam.getA3(), 15)));
                stringBuffer.append(headerRow(fitParamString[4], UnitConversion.GetValueString(fitParam.getA4(), 15)));
                stringBuffer.append(headerRow(fitParamString[5], UnitConversion.GetValueString(fitParam.getA5(), 15)));
                stringBuffer.append(headerRow(fitParamString[6], UnitConversion.GetValueString(fitParam.getDx(), 6)));
                stringBuffer.append(headerRow(fitParamString[7], UnitConversion.GetValueString(fitParam.getDy(), 6)));
            }

            stringBuffer.append("</table>");


            // The closing paragraph pairs a result label with a second string shown in the red
            // STYLE4 class.
            stringBuffer.append(String.format("<p>%s<span class=\"STYLE4\">%s</span></p>\n" +
                    "<p>&nbsp; </p>", context.getString(R.string.sthlib_app_gps_result), context.getString(R.string.sthlib_app_gps_result_1)));

            stringBuffer.append("</body>\n" +
                    "</html>\n");

            String content = stringBuffer.toString();

            // The bytes are encoded as UTF-8 to agree with the charset declared in the meta tag at
            // the top of the page, unlike the GB2312 .COT files.
            outStream.write(content.getBytes("UTF-8"));
            outStream.close();

            return true;

        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;

    }

    private static String centeredCell(String text) {
        // Wraps the text in one centered table cell followed by CRLF; the text is inserted as is,
        // so characters such as "<" in a point name are not escaped.
        return String.format("<td align=\"center\" valign=\"middle\">%s</td>\r\n", text);
    }

    private static String centeredHeaderRow(String header, String value) {
        // Builds a one-row table row with a centered header cell and value cell.
        return String.format("<tr align=\"center\" valign=\"middle\">\n" + "<th >%s</th>\n" + "<td>%s</td>\n" + "</tr>", header, value);
    }

    private static String headerRow(String header, String value) {
        // Builds a plain row of one header cell and one value cell, used for the second and later
        // rows of each parameter group.
        return String.format("<tr>\n" + "<th>%s</th>\n" + "<td>%s</td>\n" + "</tr>", header, value);
    }

    /**
     * Returns the first row of a group: the group header spans rowSpan rows, followed by this
     * row's own header and value.
     */
    private static String groupFirstRow(int rowSpan, String groupHeader, String header, String value) {
        // rowSpan must equal the number of rows in the group including this one, or the group
        // header column misaligns; the seven-parameter group is one groupFirstRow plus six
        // headerRow calls, so it passes 7.
        return String.format("<tr>\n" +
                "<th rowspan=\"%s\">%s</th>\n" +
                "<th>%s</th>\n" +
                "<td>%s</td></tr>", rowSpan, groupHeader, header, value);
    }

    public static String getCurrentDataTime(String dateFormat) {
        // An empty pattern falls back to a compact timestamp such as 20240101123000 from
        // "yyyyMMddHHmmss"; a null pattern throws on isEmpty.
        if (dateFormat.isEmpty())
            dateFormat = "yyyyMMddHHmmss";

        Date currentTime = new Date(System.currentTimeMillis());
        // The formatter uses the device's default locale and time zone, so the report time shows
        // local time.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        return formatter.format(currentTime);
    }
}
