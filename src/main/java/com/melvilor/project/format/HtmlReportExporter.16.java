package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.PointType;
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
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;

import com.melvilor.device.datalink.Coordinate2;
import lib.survey.task.ProgressNotifier;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Builds an HTML GPS report from the current project, the coordinate system settings and a
 * selection of survey records. The report is written section by section through TextFileWriter,
 * and the m_bCancelled flag can stop the export between rows.
 */
public class HtmlReportExporter extends DataFormatBase {
	
	private boolean		 m_bCompleted	= false;
	private String		 m_strErrorInfo	=	"";
	
	/**
	 * Checked between rows and records. Once it is true, the loops stop, the file is aborted and
	 * writeGpsReport returns false.
	 */
	private boolean		m_bCancelled = false;
	
	/// <summary>
	/// 输出HTML报告
	/// </summary>
	public boolean writeGpsReport(ArrayList<Long> listSelectID, final String strFilePath) {
		// The writer is created before any HTML is built, so an unwritable path costs no work.
		TextFileWriter fileWriter = new TextFileWriter(strFilePath);
		
		// Either an error flag or a closed writer counts as failure, and the method returns before
		// producing any output.
		if (fileWriter.hasError() || !fileWriter.isOpen()) {
			return false;
		}
		
		// Captured once, so the report time shows the moment the export started, not when the info
		// table was reached.
		final Calendar currentDate = Calendar.getInstance();
		
		String strHtmlFile = "";
		strHtmlFile += "<html>\r\n";
		strHtmlFile += "<head>\r\n";
		
		strHtmlFile += "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" />\r\n";
		strHtmlFile += "<title>" + com.melvilor.base.AppContext.getString(R.string.string_gps_report) + "</title>\r\n";
		strHtmlFile += "</head>\r\n";

		// CSS
		strHtmlFile += "<style type=\"text/css\">"; 
		strHtmlFile += ".source_1" + "{"; 
		strHtmlFile += "font-family: \"times\";"; 
		strHtmlFile += "font-size: 18px;"; 
		strHtmlFile += "font-weight: bold;"; 
		strHtmlFile += "}"; 

		
		strHtmlFile += ".td_2" + "{"; 
		strHtmlFile += "font-family:\"arial\";"; 
		strHtmlFile += "font-size: 12px;"; 
		strHtmlFile += "position: static;"; 
		strHtmlFile += "width: 200px;"; 
		strHtmlFile += "}";

		// Tables float left, so several short tables can sit side by side. The div_clear and
		// hr_line classes clear that float so a following heading starts on a new line.
		strHtmlFile += "table.gridtable {"; 
		strHtmlFile += "font-family: verdana,arial,sans-serif;"; 
		strHtmlFile += "margin-bottom:20px;"; 
		strHtmlFile += "margin-right:20px;"; 
		strHtmlFile += "font-size:14px;"; 
		strHtmlFile += "color:#333333;"; 
		strHtmlFile += "border-width: 1px;"; 
		strHtmlFile += "border-color: #0F94D8;"; 
		strHtmlFile += "border-collapse: collapse;"; 
		strHtmlFile += "float:left;"; 
		strHtmlFile += "}"; 
		strHtmlFile += "table.gridtable th {"; 
		strHtmlFile += "border-width: 1px;"; 
		strHtmlFile += "padding: 8px;"; 
		strHtmlFile += "border-style: solid;"; 
		strHtmlFile += "border-color: #0F94D8;"; 
		strHtmlFile += "background-color: #2FB4F8;"; 
		strHtmlFile += "color:#ffffff;"; 
		strHtmlFile += "}"; 
		strHtmlFile += "table.gridtable td {"; 
		strHtmlFile += "border-width: 1px;"; 
		strHtmlFile += "padding: 8px;"; 
		strHtmlFile += "border-style: solid;"; 
		strHtmlFile += "border-color: #0F94D8;"; 
		strHtmlFile += "background-color: #96D6F8;"; 
		strHtmlFile += "}";

		strHtmlFile += ".div_clear" + "{"; 
		strHtmlFile += "clear:both;"; 
		strHtmlFile += "}"; 

		strHtmlFile += ".hr_line" + "{"; 
		strHtmlFile += "clear:both;"; 
		strHtmlFile += "}"; 
		
		strHtmlFile += ".noContent" + "{"; 
		strHtmlFile += "margin-bottom:20px;";
		strHtmlFile += "}"; 

		strHtmlFile += ".td_left" + "{"; 
		strHtmlFile += "text-align:left;";  
		strHtmlFile += "width:200px;";  
		strHtmlFile += "}"; 

		strHtmlFile += ".td_center" + "{"; 
		strHtmlFile += "text-align:center;"; 
		strHtmlFile += "}\r\n"; 
		
		// The CSS is written in one piece and the buffer is reset, so the body sections below
		// start from an empty string.
		fileWriter.write(strHtmlFile);
		fileWriter.write("</style>\r\n\r\n");
		strHtmlFile = "";

		strHtmlFile += "<body>\r\n";
		strHtmlFile += "<center><h1>" + com.melvilor.base.AppContext.getString(R.string.label_format_export_name_dol_csv) + "</h1></center>\r\n";

		// Two formatters are kept on purpose. angleFormatter is used only for projection latitudes
		// and longitudes. aFormatter is used for every other angle, the DMS positions and the
		// sensor angles.
		AngleFormatter angleFormatter = getCoordSystemOrDefault();
		AngleFormatter aFormatter = getCoordSystem();
		
		UnitConverter unitConverter = getCoordTransformOrDefault();
		
		// [1]
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		// Each section starts with the same heading pattern: a rule, a bold caption and another
		// rule.
		strHtmlFile += "<font class=\"source_1\">" + com.melvilor.base.AppContext.getString(R.string.label_info) + "</font>\r\n";
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "<table class=\"gridtable\">\r\n";
		// 工程名称
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_project_name) + "</th>\r\n";
		// Project name, operator and remark are free text and are escaped; the labels come from
		// resources and are not.
		strHtmlFile += "<td class=\"td_left\">" + escapeHtml(ProjectManager2.getInstance().getProjectName()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";		
		
		// 作业人员
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_operator) + "</th>\r\n";
		strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(ProjectManager2.getInstance().getOperator()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";		
		
		//生成报告时间
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_report_time) + "</th>\r\n";
		// The pattern uses a 24-hour clock and zero-padded fields.
		strHtmlFile += "<td class=\"td_left\">" +  StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", currentDate.getTime()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";		
		
		// 备注
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_project_remark) + "</th>\r\n";
		strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(ProjectManager2.getInstance().getRemark()) + "</td>\r\n";
		strHtmlFile += "</tr>\r\n";	
			
		strHtmlFile += "</table>\r\n";
		strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
		// The info table is flushed before the coordinate system section starts building in the
		// same buffer.
		fileWriter.write(strHtmlFile);
		strHtmlFile = "";
	
		// Filled only when a current coordinate system exists. Otherwise the system parameter cell
		// in every base and GNSS detail table stays empty.
		String strCoordSystemName = "";
		
		// [2]
		{
			tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance().getCurrentCoordSystem();
			// Without a current coordinate system the whole parameter section, including its
			// heading, is left out of the report.
			if (null != coordinateSystemParameter) {
				strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
				strHtmlFile += "<font class=\"source_1\">" + com.melvilor.base.AppContext.getString(R.string.title_coordinate_system_parameter) + "</font>\r\n";
				strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
				
				// Kept for the base and GNSS detail tables further down, where each record repeats
				// the system name.
				strCoordSystemName = coordinateSystemParameter.getName();

				tagEllipsoidParameter ellipsoidParameter = coordinateSystemParameter.getEllipsoid();
				strHtmlFile += "<table class=\"gridtable\">\r\n";
				
				// 坐标系名称
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_coordinate_system_name) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + escapeHtml(coordinateSystemParameter.getName()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 椭球名称
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_ellipsoid_name) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(ellipsoidParameter.getName()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 椭球长轴 a
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_ellipsoid_axis), unitConverter.getUnitName()) + "</th>\r\n";
				// The semi-major axis is a length and is shown in the display unit. The flattening
				// below is a bare number, so it is printed with 12 decimals and no conversion.
				strHtmlFile += "<td class=\"td_left\">" + StringUtils2.formatNumber(unitConverter.convert(ellipsoidParameter.getSemiMajorAxis()), 6, true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 扁率 1/f
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_ellipsoid_1_f) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + StringUtils2.formatNumber(ellipsoidParameter.getFlattening(), 12, true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				//----------------------------------------
				
				tagProjectParameter prjParameter = coordinateSystemParameter.getProjectParameter();
				
				// All angle strings are formatted up front so that each projection branch can pick
				// the ones it needs. Latitudes and longitudes use angleFormatter, while grid angle
				// and azimuth use aFormatter.
				final String strLon0 = angleFormatter.formatAngle(prjParameter.getCentralMeridian(), AngleFormatter.LONGITUDE, 6, true);
				final String strLat0 = angleFormatter.formatAngle(prjParameter.getReferenceLatitude(), AngleFormatter.LATITUDE, 6, true);
				final String strLatBr0  = angleFormatter.formatAngle(prjParameter.getParallel1(), AngleFormatter.LATITUDE, 6, true);
				final String strLatBr1  = angleFormatter.formatAngle(prjParameter.getParallel2(), AngleFormatter.LATITUDE, 6, true);

				final String strOrgAngle0  = aFormatter.formatAngle(prjParameter.getGridAngle(), AngleFormatter.ANGLE, 6, true);
				final String strOrgAngle1  = aFormatter.formatAngle(prjParameter.getAzimuth(), AngleFormatter.ANGLE, 6, true);
				
				// These two lists must stay the same length, because the output loop reads name i
				// and value i together.
				ArrayList<String> arrayInfoName = new ArrayList<String>();
				ArrayList<String> arrayInfoValue = new ArrayList<String>();
				
				arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_type));
				// 投影类型
				arrayInfoValue.add(CoordSystemNames.getProjectionName(prjParameter.getProjectionType()));
				
				// 投影参数
				switch (prjParameter.getProjectionType()) {
				// This branch prints no scale row. Its longitude is labelled as reference
				// longitude, yet it is the same central meridian value used elsewhere.
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP: // 兰勃脱2SP投影(2个标准纬线)
				{
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 中央经线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_parallel1));
					arrayInfoValue.add(strLatBr0); // 标准纬线1
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_parallel2));
					arrayInfoValue.add(strLatBr1); // 标准纬线2
				}
					break;
					
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP: // 兰勃脱1SP投影(1个标准纬线)
				case PRJ_STERE:		/* Stereographic							*/
				case PRJ_STEREA:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
					break;

				case PRJ_SOMERC:
				{
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 中央经线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;

				case PRJ_CASSINI:	/* Cassini										*/
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_projection_height));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getProjectionHeight(), 6, true));	// 投影面高程
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;

				case PRJ_OMERC:
				{
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 中央经线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_grid_angle));
					arrayInfoValue.add(strOrgAngle0); // 网格北与正北夹角
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_azimuth));
					arrayInfoValue.add(strOrgAngle1); // 方位角
				}
				break;

				case PRJ_KROVAK:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_longitude));
					arrayInfoValue.add(strLon0); // 缩放基点经距
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_parallel));
					arrayInfoValue.add(strLatBr0); // 标准纬线
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_azimuth));
					arrayInfoValue.add(strOrgAngle1); // 方位角
				}
				break;

				// UTM lists only the central meridian and false northing; no false easting, scale
				// or height rows are added.
				case PRJ_UTM:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移
				}
				break;
				
				// The Romania types add no rows, so only the projection type line appears for
				// them.
				case ProjectType_Romania_30:	/* Romania 1975 (30)						*/
				case ProjectType_Romania_70:	/* Romania 1975 (70)						*/
					break;
					
				case ProjectType_Gauss:	/* Gauss-Kruger								*/
				case PRJ_TRANSVERSE_MERCATOR: /* Transverse Mercator					*/
				case PRJ_TRANSVERSE_MERCATOR_SOUTH: /* Transverse Mercator South Orientated	*/
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_projection_height));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getProjectionHeight(), 6, true));	// 投影面高程
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;

				// Any projection type not named above gets the same seven rows as the Gauss and
				// transverse Mercator group.
				default:
				{
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_central_meridian));
					arrayInfoValue.add(strLon0); // 中央经线
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_northing), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseNorthing()), 6, true)); // 北偏移

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_projection_false_easting), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(prjParameter.getFalseEasting()), 6, true)); // 东偏移
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_scale));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getScale(), 10, true)); // 缩放系数
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_projection_height));
					arrayInfoValue.add(StringUtils2.formatNumber(prjParameter.getProjectionHeight(), 6, true));	// 投影面高程
					
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_projection_reference_latitude));
					arrayInfoValue.add(strLat0); // 缩放基点纬距
				}
				break;
				}
				
				// GNSS定位输出精度(ITRF)
				{
					tagItrfParameter itrfParameter = coordinateSystemParameter.getItrfParameter();
					// ITRF rows appear only for a non-null ITRF type, and the three velocity rows
					// only when velocities are enabled. Velocities print with three decimals and
					// are not unit-converted, since their labels already say mm.
					if (itrfParameter.getType() != ItrfType.TYPE_ITRF_NULL) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.label_itrf_type));
						arrayInfoValue.add(CoordSystemNames.getItrfName(itrfParameter.getType()));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.label_src_ellipsoid_itrf_eph));
						arrayInfoValue.add(StringUtils2.formatDouble(itrfParameter.getEpoch()));
						
						if (itrfParameter.isVelocity()) {
							// VX
							arrayInfoName.add("Vx(mm)");
							arrayInfoValue.add(StringUtils2.formatNumber(itrfParameter.getVx(), 3, true));

							// VY
							arrayInfoName.add("Vy(mm)");
							arrayInfoValue.add(StringUtils2.formatNumber(itrfParameter.getVy(), 3, true));

							// VZ
							arrayInfoName.add("Vz(mm)");
							arrayInfoValue.add(StringUtils2.formatNumber(itrfParameter.getVz(), 3, true));
						}
					}
				}
					
				// 椭球转换参数
				tagDatumTransformParameter datumTransformParameter = coordinateSystemParameter.getDatumParameter();
				// Datum rows appear only for a non-null datum mode. The shifts DX, DY and DZ are
				// lengths and pass through unitConverter; rotations and scale do not.
				if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_mode));
					arrayInfoValue.add(CoordSystemNames.getDatumName(datumTransformParameter.getMode()));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_dx), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getDX()), 6, true));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_dy), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getDY()), 6, true));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_dz), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getDZ()), 6, true));
					// Molodensky mode prints only the three shifts. Every other non-null mode also
					// prints three rotations and a scale. Rotations are multiplied by 3600 and the
					// scale by 1e6 before formatting; for example, a stored rotation of 0.0001
					// prints as 0.36 and a scale of 2.5e-6 prints as 2.5.
					if (datumTransformParameter.getMode() != DatumType.TYPE_DATUM_MOLODENSKY && datumTransformParameter.getMode() != DatumType.TYPE_DATUM_NULL) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_rx));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getRX() *3600.0, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_ry));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getRY() *3600.0, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_rz));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getRZ() *3600.0, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_k));
						arrayInfoValue.add(StringUtils2.formatNumber(datumTransformParameter.getK() *1.0e6, 10, true));
					}
					
					// Only the two origin-based modes carry a rotation origin, so the X0, Y0 and
					// Z0 rows appear for no other mode.
					if (datumTransformParameter.getMode() == DatumType.TYPE_DATUM_BURSA_ORIGIN || datumTransformParameter.getMode() == DatumType.TYPE_DATUM_HELMERT_ORIGIN) {
						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_x0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getX0()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_y0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getY0()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_seven_parameter_z0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(datumTransformParameter.getZ0()), 6, true));
					}
				}
				
				// 平面转换
				tagHorizontalTransformParameter horizontalTransformParameter = coordinateSystemParameter.getHorizontalParameter();
				// The horizontal block always prints shifts, rotation and scale once a mode is
				// set. The origin rows are added only for TGO. The scale uses 18 decimals so that
				// values very close to 1 keep their last significant digits.
				if (horizontalTransformParameter.getMode() != HorizontalType.TYPE_HORIZONTAL_NULL) {
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_correction_type));
					arrayInfoValue.add(com.melvilor.setting.coordsystem.CoordSystemNames.getHorizontalName(horizontalTransformParameter.getMode()));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_north), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getDN()), 6, true));

					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_east), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getDE()), 6, true));

					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_ca));
					arrayInfoValue.add(aFormatter.formatDegrees(horizontalTransformParameter.getCa()));

					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_k));
					arrayInfoValue.add(StringUtils2.formatNumber(horizontalTransformParameter.getCk(), 18, true));
					
					if (horizontalTransformParameter.getMode() == HorizontalType.TYPE_HORIZONTAL_TGO) {
						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_north), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getOrgN()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_east), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(horizontalTransformParameter.getOrgE()), 6, true));
					}
				}
				
				// 高程拟合
				tagVerticalTransformParameter verticalTransformParameter = coordinateSystemParameter.getVerticalParameter();
				// Rows depend on the vertical type. TGO prints the balancing parameters. Fixed
				// height prints only a0. Surface adds a3 to a5 on top of a1, a2, n0 and e0. Every
				// other type prints a0, a1, a2, n0 and e0.
				if (verticalTransformParameter.getType() != VerticalType.TYPE_VERTUCAL_NULL) {
					arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_correction_type));
					arrayInfoValue.add(CoordSystemNames.getVerticalName(verticalTransformParameter.getType()));
					
					if (verticalTransformParameter.getType() == VerticalType.TYPE_VERTUCAL_TGO) {
						// 简单平衡
						tagVerticalBalancingParameter balancingParameter = verticalTransformParameter.getBalancing();

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_vertical_parameter_dh), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(balancingParameter.getDh()), 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_vertical_parameter_north_slope));
						// Slopes are multiplied by 1e6 before printing; for example, a stored
						// 0.000002 shows as 2.
						arrayInfoValue.add(StringUtils2.formatNumber(balancingParameter.getNorthSlope() * 1.0e6, 6, true));

						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_vertical_parameter_east_slope));
						arrayInfoValue.add(StringUtils2.formatNumber(balancingParameter.getEastSlope() * 1.0e6, 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_north), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(balancingParameter.getOrgN()), 6, true));

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_horizontal_parameter_org_east), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(balancingParameter.getOrgE()), 6, true));
					}
					else {
						// 常规高程拟合
						tagHeightFitParameter heightFitParameter = verticalTransformParameter.getHeightFit();

						arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a0), unitConverter.getUnitName()));
						arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(heightFitParameter.getA0()), 6, true));

						if (verticalTransformParameter.getType() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
							// a1
							arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a1));
							arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA1(), 10, true));

							// a2
							arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a2));
							arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA2(), 10, true));
							if (verticalTransformParameter.getType() == VerticalType.TYPE_VERTUCAL_SURFACE) {
								// a3
								arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a3));
								arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA3(), 15, true));

								// a4
								arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a4));
								arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA4(), 15, true));

								// a5
								arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_a5));
								arrayInfoValue.add(StringUtils2.formatNumber(heightFitParameter.getA5(), 15, true));
							}

							// n0
							arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_n0), unitConverter.getUnitName()));
							arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(heightFitParameter.getN0()), 6, true));
							
							// e0
							arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_height_fitting_parameter_e0), unitConverter.getUnitName()));
							arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(heightFitParameter.getE0()), 6, true));
						}
					}
				}
				
				// 大地水准面文件
				if (verticalTransformParameter.getGeoidFile().length() > 0) {
					// The path is shortened to the text after its last '/' only when that slash is
					// past the first character; for example, "dir/sub/model.bin" shows as
					// "model.bin".
					String strFileName = verticalTransformParameter.getGeoidFile();
					if (strFileName.lastIndexOf('/') > 0) {
						strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
					}

					// Display mode 1 blanks the file name, so the emptiness test below leaves out
					// the whole row rather than printing an empty cell.
					if (coordinateSystemParameter.getProjectParameter().getDisplayMode() == 1) {
						strFileName = "";
					}
					
					if (!strFileName.isEmpty()) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.title_geoid_file));
						arrayInfoValue.add(strFileName);
					}
				}
				
				// 格网文件
				if (horizontalTransformParameter.getGridFile().length() > 0) {
					String strFileName = horizontalTransformParameter.getGridFile();
					if (strFileName.lastIndexOf('/') > 0) {
						strFileName = strFileName.substring(strFileName.lastIndexOf('/') + 1);
					}

					// Same rule as the geoid file: display mode 1 hides the grid file row
					// entirely.
					if (coordinateSystemParameter.getProjectParameter().getDisplayMode() == 1) {
						strFileName = "";
					}
					
					if (!strFileName.isEmpty()) {
						arrayInfoName.add(com.melvilor.base.AppContext.getString(R.string.title_grid_file));
						arrayInfoValue.add(strFileName);
					}
				}
				
				// 坐标校正
				tagCorrectParameter correctParameter = coordinateSystemParameter.getCorrectParameter();
				// Correction rows are added only while the correction is enabled; all three values
				// are lengths in the display unit.
				if (correctParameter.isEnabled()) {
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_correct_parameter_north), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(correctParameter.getNorth()), 6, true));
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_correct_parameter_east), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(correctParameter.getEast()), 6, true));
					
					arrayInfoName.add(StringUtils2.format("%s(%s)", com.melvilor.base.AppContext.getString(R.string.string_correct_parameter_height), unitConverter.getUnitName()));
					arrayInfoValue.add(StringUtils2.formatNumber(unitConverter.convert(correctParameter.getHeight()), 6, true));
				}
				
				// Two rows per pass; the buffer is flushed every 20 entries
				for (int i = 0 ; i < arrayInfoName.size(); i += 2) {
					if (m_bCancelled) {
						break;
					}
					
					if (i % 20 == 0) {
						fileWriter.write(strHtmlFile);
						strHtmlFile = "";
					}
					
					strHtmlFile += "<tr>\r\n";
					// Names are inserted without escaping because they come from string resources,
					// unit names and fixed text. Values go through escapeHtml.
					strHtmlFile += "<th class=\"td_left\">" + arrayInfoName.get(i) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + escapeHtml(arrayInfoValue.get(i)) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// When the list has an odd count, the last pass emits only the even row.
					// Even-index rows use the td_left cell colour and odd-index rows use a white
					// background, which keeps the striping of the other tables.
					if ((i + 1) < arrayInfoName.size()) {
						strHtmlFile += "<tr>\r\n";
						strHtmlFile += "<th class=\"td_left\">" + arrayInfoName.get(i+1) + "</th>\r\n";
						strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(arrayInfoValue.get(i+1)) + "</td>\r\n";
						strHtmlFile += "</tr>\r\n";		
					}
				}
				
				// The table is closed even if cancellation stopped the loop early, so the partial
				// file stays well formed.
				strHtmlFile += "</table>\r\n";
				strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
				
				fileWriter.write(strHtmlFile);
				strHtmlFile = "";
			}
		}					
		
		
		ArrayList<SurveyRecord> baseStationRecordList = new ArrayList<SurveyRecord>();
		ArrayList<SurveyRecord> controlPointRecordList = new ArrayList<SurveyRecord>();
		ArrayList<SurveyRecord> stakeoutRecordList = new ArrayList<SurveyRecord>();
		
		// Sort the selected records by point type (first half of the progress)
		int nCurrentProgressPercent = 0;
		// Records are sorted into lists first so that the base and GNSS detail sections further
		// down can iterate only the relevant types. A record that is neither base, control nor
		// stakeout is ignored here.
		for (int i = 0; i < listSelectID.size() && !m_bCancelled; ++i) {
			// The first pass fills 0 to 50 percent and the second pass fills 50 to 100. With 4
			// IDs, integer division gives 12, 25, 37, 50 here and 62, 75, 87, 100 below. The
			// listener is called only when the integer percent changes. An empty list skips both
			// loops, so no division by zero and no progress update happen.
			int nProgressPercent = (i + 1) * 50 / listSelectID.size();
			if (nCurrentProgressPercent != nProgressPercent) {
				ProgressNotifier.setProgress(nProgressPercent);
				nCurrentProgressPercent = nProgressPercent;
			}
			
			// Each ID is looked up here and again in the second pass, so the data store is read
			// twice per selected record.
			final SurveyRecord pointItem = getDataStore().getRecord(listSelectID.get(i));
			if (pointItem.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
				baseStationRecordList.add(pointItem);
			}
			else if (pointItem.getPointType() == PointType.POINT_TYPE_SURVEY_CONTROL) {
				controlPointRecordList.add(pointItem);
			}
			else if (pointItem.getPointType().isStakeout()) {
				stakeoutRecordList.add(pointItem);
			}
		}
		
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "<font class=\"source_1\">Stakeout list</font>\r\n";
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "<table class=\"gridtable\">\r\n";
		strHtmlFile += "<tr>\r\n";
		strHtmlFile += "<th align='center'>Point to be staked</th>\r\n";
		strHtmlFile += "<th align='center'>N(X)</th>\r\n";
		strHtmlFile += "<th align='center'>E(Y)</th>\r\n";
		strHtmlFile += "<th align='center'>H</th>\r\n";
		strHtmlFile += "<th align='center'>Stakeout point</th>\r\n";
		strHtmlFile += "<th align='center'>x</th>\r\n";
		strHtmlFile += "<th align='center'>y</th>\r\n";
		strHtmlFile += "<th align='center'>H</th>\r\n";
		strHtmlFile += "<th align='center'>Horizontal tolerance</th>\r\n";
		strHtmlFile += "<th align='center'>Vertical tolerance</th>\r\n";
		strHtmlFile += "<th align='center'>Horizontal error</th>\r\n";
		strHtmlFile += "<th align='center'>Vertical error</th>\r\n";
		strHtmlFile += "</tr>\r\n";
		
		// The stakeout header is written immediately. From here until the final write, nothing
		// else is flushed, so the buffer holds every stakeout row and every detail table.
		fileWriter.write(strHtmlFile);
		strHtmlFile = "";
			
		for (int i = 0; i < listSelectID.size() && !m_bCancelled; ++i) {
			// Offset by 50 so this pass continues from where the classification pass stopped.
			// nCurrentProgressPercent carries over from the first loop and prevents a repeated
			// notification at 50.
			int nProgressPercent = (i + 1) * 50 / listSelectID.size() + 50;
			if (nCurrentProgressPercent != nProgressPercent) {
				ProgressNotifier.setProgress(nProgressPercent);
				nCurrentProgressPercent = nProgressPercent;
			}
			
			final SurveyRecord pointItem = getDataStore().getRecord(listSelectID.get(i));
			// Only records whose low four flag bits equal 2 produce stakeout rows. For each such
			// record, every record that shares its pointId gets one row compared against it.
			if ((pointItem.flags & 0x0F) == 2) {
				ArrayList<SurveyRecord> recordArrayList = getDataStore().getRecordsByPointId(pointItem.pointId);
				
				final tagNEhCoord coordStake = pointItem.getNEh();
				
				for (int j = 0; j < recordArrayList.size() && !m_bCancelled; ++j) {
					
					// Columns one to four come from the matching record (recordItem) and columns
					// five to eight from the selected record (pointItem). The horizontal error is
					// sqrt(dN² + dE²); for example, dN 0.03 and dE 0.04 give 0.05. The vertical
					// error is the signed difference recordItem minus pointItem. Both differences
					// are taken before unit conversion, and the two tolerance cells are always
					// left empty.
					final SurveyRecord recordItem = recordArrayList.get(j);
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + escapeHtml(recordItem.name) + "</td>\r\n";
					final tagNEhCoord coordPoint = recordItem.getNEh();
					
					// 放样N
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordPoint.getNorth()), getFallbackId()) + "</td>\r\n";
					// 放样E
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordPoint.getEast()), getFallbackId()) + "</td>\r\n";
					// 放样H
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordPoint.getHeight()), getFallbackId()) + "</td>\r\n";

					// 点名
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + escapeHtml(pointItem.name) + "</td>\r\n";
					
					// 准确N
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordStake.getNorth()), getFallbackId()) + "</td>\r\n";
					// 准确E
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordStake.getEast()), getFallbackId()) + "</td>\r\n";
					// 准确H
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordStake.getHeight()), getFallbackId()) + "</td>\r\n";

					// 水平限差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>"  + "" + "</td>\r\n";
					// 高程限差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>"  + "" + "</td>\r\n";
					// 平面残差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(Math.sqrt((coordPoint.getNorth() - coordStake.getNorth())*(coordPoint.getNorth() - coordStake.getNorth())
							+ (coordPoint.getEast() - coordStake.getEast())*(coordPoint.getEast() - coordStake.getEast()))), getFallbackId()) + "</td>\r\n";
					// 高程残差
					strHtmlFile += "<td class=\"td_center\" style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert((coordPoint.getHeight() - coordStake.getHeight())), getFallbackId()) + "</td>\r";

					strHtmlFile += "</tr>\r\n";
				}
			}
		}
		
		// The table is closed even when no row was added, which leaves a header-only stakeout
		// table.
		strHtmlFile += "</table>\r\n";

		strHtmlFile += "<div class=\"div_clear\"></div>\r\n";

		// [4]
		{
			
			strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
			strHtmlFile += "<font class=\"source_1\">Survey</font>\r\n";
			strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
			
			// The Survey heading always appears. The base-point heading and tables appear only
			// when at least one base record was selected.
			if (baseStationRecordList.size() > 0) {
				strHtmlFile += "<font class=\"source_1\">Points with GNSS base</font>\r\n";
				strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
				
				for (int i = 0; i < baseStationRecordList.size() && !m_bCancelled; ++i) {
					// Each base record gets its own floating table and no clearing div, so
					// consecutive tables sit side by side until the div_clear after the loop.
					strHtmlFile += "<table class=\"gridtable\">\r\n";
					
					final SurveyRecord surveyRecord = baseStationRecordList.get(i);
					// PointID
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">PointID</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + surveyRecord.pointId + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Name
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(surveyRecord.name) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Code
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_code) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + escapeHtml(surveyRecord.code) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// 系统参数
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_system_parameter) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(strCoordSystemName) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// 坐标类型
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_coordinate_type) + "</th>\r\n";
					// The coordinate type cell is fixed text and does not depend on the record or
					// the current coordinate system.
					strHtmlFile += "<td class=\"td_left\">WGS84 Lat/Lon/H</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Northing
					tagNEhCoord coordNEh = surveyRecord.getNEh();
					tagBLHCoord coordBLh = surveyRecord.getBLH();
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getNorth()), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Easting
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getEast()), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Grid H
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getHeight()), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Latitude
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDms(coordBLh.getLatitude(), AngleFormatter.LATITUDE) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Longitude
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDms(coordBLh.getLongitude(), AngleFormatter.LONGITUDE) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Altitude
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordBLh.getAltitude()), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					double offsetX = 0.0f;
					double offsetY = 0.0f;
					double offsetZ = 0.0f;
					
					// Offset X:
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Offset X</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(offsetX), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Offset Y:
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Offset Y</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(offsetY), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Offset Z:
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Offset Z</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(offsetZ), getFallbackId()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Start on a known position
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Start on a known position</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + "No" + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Initialization time
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">Initialization time</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + "" + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					strHtmlFile += "</table>\r\n";
				}
			}
			
			// This clear ends the row of floating base tables before the GNSS detail tables begin.
			strHtmlFile += "<div class=\"div_clear\"></div>\r\n";
		}		
		
		// GNSS定位详细信息
		for (int nIndex = 0; nIndex < stakeoutRecordList.size() && !m_bCancelled; ++nIndex) {
			final SurveyRecord surveyRecord = stakeoutRecordList.get(nIndex);
			final GnssObservation gnssObservation = surveyRecord.getGnssObservation();
			
			if (null != gnssObservation) {
				strHtmlFile += "<table class=\"gridtable\">\r\n";

				// PointID
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">PointID</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + surveyRecord.pointId + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Name
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_name) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(surveyRecord.name) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Code
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_code) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + escapeHtml(surveyRecord.code) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";	
				
				// 系统参数
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_system_parameter) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(strCoordSystemName) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// 坐标类型
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_coordinate_type) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">WGS84 Lat/Lon/H</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Northing
				final tagNEhCoord coordNEh = surveyRecord.getNEh();
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_north) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getNorth()), getFallbackId()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Easting
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_east) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getEast()), getFallbackId()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Grid H
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_height) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordNEh.getHeight()), getFallbackId()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// GNSS base
				final tagBLHCoord coordBLh = surveyRecord.getBLH();
				final tagGnssRefStationItem gnssRefStationItem = gnssObservation.getRefStation();

				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + "GNSS base" + "</th>\r\n";
				// A missing reference station or antenna leaves its cell empty instead of
				// dereferencing null.
				strHtmlFile += "<td class=\"td_left\">" + ((null != gnssRefStationItem) ? escapeHtml(gnssRefStationItem.getName()) : "") + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Antenna type
				final Coordinate2 antennaItem = gnssObservation.getAntenna();
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_antenna_type) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + ((null != antennaItem) ? escapeHtml(antennaItem.label) : "") + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Antenna measured height
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_antenna_measure_height) + "</th>\r\n";
				// Both antenna heights go to formatCoord without unitConverter, so they appear in
				// the stored unit, not the display unit used by the coordinate rows.
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(gnssObservation.getAntennaHeight(), getFallbackId()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Antenna height
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_display_bar_antenna_height) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatCoord(gnssObservation.getDisplayAntennaHeight(), getFallbackId()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Record mode
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_record_mode) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + surveyRecord.getPointType().getName() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// PDOP
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_pdop) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatDouble(gnssObservation.getPdop()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Satellites in solution
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_solution_sate_num) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + gnssObservation.getSatelliteCount() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Solution state
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_solution_state) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + gnssObservation.getSolutionState() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// RMS
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_rms) + "</th>\r\n";
				// Combined RMS is the root-sum-square of HRMS and VRMS; for example, 0.012 and
				// 0.016 give 0.020.
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatDouble(Math.sqrt(gnssObservation.getHrms()* gnssObservation.getHrms() + gnssObservation.getVrms() * gnssObservation.getVrms())) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// HRMS
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_hrms) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatDouble(gnssObservation.getHrms()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// VRMS
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_vrms) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatDouble(gnssObservation.getVrms()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// Start time
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_adjust_station_refresh_start_time) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + gnssObservation.getStartTime().toString() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		

				// End time
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_adjust_station_refresh_end_time) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + gnssObservation.getEndTime().toString() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_record_epoch_number) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + gnssObservation.getEpochCount() + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Best differential delay
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_diff_delay_best) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatDelay(gnssObservation.getDelayBest(), true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Worst differential delay
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_diff_delay_worst) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.StringUtils2.formatDelay(gnssObservation.getDelayWorst(), true) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Latitude
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_latitude) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDms(coordBLh.getLatitude(), AngleFormatter.LATITUDE) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Longitude
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_longitude) + "</th>\r\n";
				strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDms(coordBLh.getLongitude(), AngleFormatter.LONGITUDE) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				// Altitude
				strHtmlFile += "<tr>\r\n";
				strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.string_export_field_define_altitude) + "</th>\r\n";
				strHtmlFile += "<td class=\"td_left\">" + com.melvilor.base.StringUtils2.formatCoord(unitConverter.convert(coordBLh.getAltitude()), getFallbackId()) + "</td>\r\n";
				strHtmlFile += "</tr>\r\n";		
				
				{
					// sensor roll(R):
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + "Sensor Roll" + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDegrees(gnssObservation.getRollAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// sensor Pitch(P):
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + "Sensor Pitch" + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDegrees(gnssObservation.getPitchAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// sensor Angle(A):
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + "Sensor Angle" + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDegrees(gnssObservation.getAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Projected angle
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_projected_angle) + "</th>\r\n";
					strHtmlFile += "<td class=\"td_left\">" + aFormatter.formatDegrees(gnssObservation.getProjectedAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Inclined angle
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_point_detail_inclined_angle) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + aFormatter.formatDegrees(gnssObservation.getInclinedAngle()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
				}
				
				// Device serial number
				if (com.melvilor.base.AppContext.getInstance().isDeviceInfoEnabled()) {
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_device_info_serial) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(gnssObservation.getSerialNumber()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Firmware version
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_device_info_firmware_version) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + escapeHtml(gnssObservation.getFirmwareVersion()) + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		

					// Controller serial number
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_controller_info_serial) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.software.SoftwareSettings.getInstance().getSerialNumber() + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
					
					// Software version
					strHtmlFile += "<tr>\r\n";
					strHtmlFile += "<th class=\"td_left\">" + com.melvilor.base.AppContext.getString(R.string.label_detail_device_info_software_version) + "</th>\r\n";
					strHtmlFile += "<td style='background-color:white;'>" + com.melvilor.base.AppContext.getVersion() + "</td>\r\n";
					strHtmlFile += "</tr>\r\n";		
				}
				
				strHtmlFile += "</table>\r\n";
			}
		}
		
		
		strHtmlFile += "<hr class=\"hr_line\" color=#0F94D8>\r\n";
		strHtmlFile += "</body>\r\n";
		
		strHtmlFile += "</html>\r\n";
		
		// Everything built since the stakeout header is written in this single call, followed by
		// closing the document.
		fileWriter.write(strHtmlFile);
		strHtmlFile = "";
		
		// A cancelled export is aborted after the last write, so the partly built file is handed
		// to abort() instead of finish(). The return value mirrors this choice.
		if (m_bCancelled) {
			fileWriter.abort();
		}
		else {
			fileWriter.finish();
		}
	
		// Returns true only when the export was not cancelled. A file that failed to open already
		// returned false above without writing anything.
		return !m_bCancelled;
	}

	/**
	 * Forwards the three arguments unchanged and supplies an empty string as the fourth argument.
	 */
	public boolean writeHtmlReportDefault(ArrayList<Long> listSelectID, String strFilePath, boolean bAllPointsIncluded) {
		return writeHtmlReport(listSelectID, strFilePath, bAllPointsIncluded, "");
	}

	/**
	 * Escapes the five characters that are special in HTML text and attributes; all other
	 * characters are copied as they are. Any object is accepted through String.valueOf, which
	 * turns a null argument into the text "null" rather than throwing.
	 */
	private static String escapeHtml(Object value) {
		String str = String.valueOf(value);
		// The buffer is sized to the input length, which is enough when no character needs
		// escaping.
		StringBuilder sb = new StringBuilder(str.length());
		for (int i = 0; i < str.length(); ++i) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c); break;
			}
		}
		return sb.toString();
	}

}
