package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.AppId;
import com.melvilor.base.EncryptedFiles;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.TextFileWriter;
import com.melvilor.base.TextSplitter;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.DatumTransformType;
import com.melvilor.coordconvert.HorizontalTransformType;
import com.melvilor.coordconvert.VerticalTransformType;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagDatumTransformParameter;
import com.melvilor.coordconvert.tagEllipsoidParameter;
import com.melvilor.coordconvert.tagHeightFitParameter;
import com.melvilor.coordconvert.tagHorizontalTransformParameter;
import com.melvilor.coordconvert.tagItrfParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagProjectParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.device.command.DeviceType2;
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssLocationItem;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.CodeDictionary;
import com.melvilor.project.CodeItem;
import com.melvilor.project.ProjectConfig;
import com.melvilor.project.ProjectManager2;
import com.melvilor.project.ProjectRegistry;
import com.melvilor.project.format.sheet.SpreadsheetWriter;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.SoftwareInfo;
import com.melvilor.software.settings.PositionSolution;
import com.melvilor.software.settings.SurveySettings;
import com.melvilor.software.settings.TpsStation;
import com.melvilor.survey.custom.CustomAttributes;
import com.melvilor.survey.record.ExtendedSurveyRecord;
import com.melvilor.survey.record.GnssLocationRecord;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.MeasureRecord;
import com.melvilor.survey.record.OffsetMeasureRecord;
import com.melvilor.survey.record.RecordAttachment;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.record.TpsRecordBase;
import com.melvilor.survey.record.TpsSurveyRecord;
import com.melvilor.survey.stakeout.StakeoutPoint;
import f.p.d.t1;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public class HtmlReportExporter extends DataFormatBase {
    private ArrayList<Long> recordIds = new ArrayList<>();
    private boolean completed = false;
    private String errorText = "";
    private boolean exportImages = false;
    private boolean exportQrCodes = false;
    private int qrCodeNamePrefix = 0;
    private boolean cancelled = false;

	public boolean exportPoints(ArrayList<Long> ids, String filename, ExportOptions recordExportOption, String encoding)
	{
		TextFileWriter textFile = new TextFileWriter(filename);
		if (textFile.hasError())
		{
			return false;
		}

		String outputFile = filename;
		l.r.i_2 cellFormat = null;
		l.r.m_2 workbook = null;
		l.r.l_2 sheet = null;
		SpreadsheetWriter spreadsheetWriter = null;

		if (recordExportOption.fileType == ExportFileType.TYPE_XLS)
		{
			try
			{
				l.r.j_2 font = new l.r.j_2(l.r.j_2.p, 10);
				cellFormat = new l.r.i_2(font);
				cellFormat.W(l.p.a.d);
			}
			catch (l.r.n_2 e)
			{
				e.printStackTrace();
			}

			// such targets are written to the project folder first and copied at the end
			if (FileUtils2.isRestrictedPath(filename))
			{
				outputFile = ProjectManager2.getInstance().getTempPath() + "/" + new File(filename).getName();
				File file = new File(outputFile);
				if (file.exists())
				{
					file.delete();
				}
			}

			try
			{
				new l.m_2().z(encoding);
				File file = new File(outputFile);
				if (!file.exists())
				{
					file.createNewFile();
				}
				workbook = l.l_2.d(file);
				sheet = workbook.d("Point", 0);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		else if (!recordExportOption.fileType.isSpreadsheet())
		{
			if (!textFile.create(encoding.equalsIgnoreCase("UTF-8") ? 4 : -1))
			{
				return false;
			}
		}
		else
		{
			spreadsheetWriter = new SpreadsheetWriter();

			if (FileUtils2.isRestrictedPath(filename))
			{
				outputFile = ProjectManager2.getInstance().getTempPath() + "/" + new File(filename).getName();
				File file = new File(outputFile);
				if (file.exists())
				{
					file.delete();
				}
			}

			try
			{
				File file = new File(outputFile);
				if (!file.exists())
				{
					file.createNewFile();
				}
				spreadsheetWriter.open(outputFile);
				spreadsheetWriter.createSheet("Point");
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		// position of each exported field in the full field list
		ArrayList<Integer> fieldIndexes = new ArrayList<>();
		ArrayList<FormatField> allFields = createItems();
		ArrayList<FormatField> formatFields = recordExportOption.getFields();
		for (int i = 0; i < formatFields.size(); i++)
		{
			for (int k = 0; k < allFields.size(); k++)
			{
				if (formatFields.get(i) == allFields.get(k))
				{
					fieldIndexes.add(k);
					break;
				}
			}
		}

		boolean exportXyz = formatFields.contains(FormatField.FORMAT_FIELD_X) || formatFields.contains(FormatField.FORMAT_FIELD_Y)
				|| formatFields.contains(FormatField.FORMAT_FIELD_Z);
		boolean exportAntenna = formatFields.contains(FormatField.FORMAT_FIELD_ANTENNA_TYPE);
		boolean splitCode = false;
		if (AppContext.getAppId() != AppId.APP_ID_SURVEY_ALPHA_SURPRO_RU)
		{
			splitCode = formatFields.indexOf(FormatField.FORMAT_FIELD_CODE) == formatFields.size() - 1;
		}

		AngleFormatter coordFormatter = getCoordinateFormatter();
		AngleFormatter angleFormatter = getAngleFormatter();
		UnitConverter lengthUnit = getLengthConverter();
		ArrayList<String> fieldData = new ArrayList<>();
		t1.q(0);

		// coordinate system columns appended to every CSV line
		String systemHeader = "";
		String systemValues = "";
		boolean appendTimeZone = false;
		if (recordExportOption.formatType == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()
				&& AppContext.getAppId().exportsCoordSystemInfo() && recordExportOption.separator == FormatSeparator.TYPE_0)
		{
			tagCoordinateSystemParameter parameter = CoordSystemSettings.getInstance().getCoordinateSystem();
			if (parameter != null)
			{
				systemHeader = StringUtils2.format(",%s", AppContext.getString(R.string.title_itrf_param));
				StringUtils2.format(",%s", CoordSystemNames.getItrfName(parameter.getItrfParameter().getType()));
				systemHeader += StringUtils2.format(",%s,%s,%s,%s",
						AppContext.getString(R.string.string_system_parameter),
						AppContext.getString(R.string.string_ellipsoid_name),
						AppContext.getString(R.string.string_ellipsoid_axis),
						AppContext.getString(R.string.string_ellipsoid_1_f));
				systemValues = StringUtils2.format(",%s", parameter.getName());
				tagEllipsoidParameter ellipsoid = parameter.getEllipsoid();
				systemValues += StringUtils2.format(",%s,%s,%s", ellipsoid.getName(),
						StringUtils2.formatFixed(ellipsoid.getSemiMajorAxis(), 6, true),
						StringUtils2.formatFixed(ellipsoid.getInverseFlattening(), 12, true));

				tagProjectParameter projection = parameter.getProjection();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.string_projection_type));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getProjectionName(projection.getType()));
				switch (projection.getType())
				{
				case PRJ_LAMBERT_CONFORMAL_CONIC_2SP:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude),
							AppContext.getString(R.string.string_projection_parallel),
							AppContext.getString(R.string.string_projection_parallel2));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE),
							coordFormatter.format(projection.getParallel1(), AngleFormatter.TYPE_LATITUDE),
							coordFormatter.format(projection.getParallel2(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_SOMERC:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_OMERC:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude),
							AppContext.getString(R.string.string_projection_azimuth),
							AppContext.getString(R.string.string_projection_grid_angle));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE),
							angleFormatter.format(projection.getAzimuth()),
							angleFormatter.format(projection.getGridAngle()));
					break;
				case PRJ_LAMBERT_CONFORMAL_CONIC_1SP:
				case PRJ_STERE:
				case PRJ_STEREA:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_UTM:
					systemHeader += StringUtils2.format(",%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing));
					systemValues += StringUtils2.format(",%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true));
					break;
				case PRJ_CASSINI:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatDouble(lengthUnit.toDisplay(projection.getFalseEasting())),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				case PRJ_KROVAK:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_reference_longitude),
							AppContext.getString(R.string.string_projection_reference_latitude),
							AppContext.getString(R.string.string_projection_parallel));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatFixed(projection.getScale(), 10, true),
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE),
							coordFormatter.format(projection.getParallel1(), AngleFormatter.TYPE_LATITUDE));
					break;
				case ProjectType_Gauss:
				case PRJ_TRANSVERSE_MERCATOR:
				case PRJ_TRANSVERSE_MERCATOR_SOUTH:
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_projection_central_meridian),
							AppContext.getString(R.string.string_projection_false_northing),
							AppContext.getString(R.string.string_projection_false_easting),
							AppContext.getString(R.string.string_projection_scale),
							AppContext.getString(R.string.string_projection_projection_height),
							AppContext.getString(R.string.string_projection_reference_latitude));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s",
							coordFormatter.format(projection.getCentralMeridian(), AngleFormatter.TYPE_LONGITUDE),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseNorthing()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getFalseEasting()), 6, true),
							StringUtils2.formatDecimal(projection.getScale(), 10),
							StringUtils2.formatFixed(lengthUnit.toDisplay(projection.getProjectionHeight()), 6, true),
							coordFormatter.format(projection.getOriginLatitude(), AngleFormatter.TYPE_LATITUDE));
					break;
				default:
					break;
				}

				tagDatumTransformParameter datum = parameter.getDatum();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_coord_system_datum_convert));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getDatumName(datum.getType()));
				if (datum.getType() != DatumTransformType.TYPE_DATUM_NULL)
				{
					systemHeader += StringUtils2.format(",%s,%s,%s",
							AppContext.getString(R.string.string_seven_parameter_dx),
							AppContext.getString(R.string.string_seven_parameter_dy),
							AppContext.getString(R.string.string_seven_parameter_dz));
					systemValues += StringUtils2.format(",%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDx()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDy()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDz()), 6, true));
					if (datum.getType() != DatumTransformType.TYPE_DATUM_MOLODENSKY)
					{
						// rotations in seconds, scale in ppm
						systemHeader += StringUtils2.format(",%s,%s,%s,%s",
								AppContext.getString(R.string.string_seven_parameter_rx),
								AppContext.getString(R.string.string_seven_parameter_ry),
								AppContext.getString(R.string.string_seven_parameter_rz),
								AppContext.getString(R.string.string_seven_parameter_k));
						systemValues += StringUtils2.format(",%s,%s,%s,%s",
								StringUtils2.formatFixed(datum.getRx() * 3600.0, 6, true),
								StringUtils2.formatFixed(datum.getRy() * 3600.0, 6, true),
								StringUtils2.formatFixed(datum.getRz() * 3600.0, 6, true),
								StringUtils2.formatFixed(datum.getScale() * 1E06, 10, true));
						if (datum.getType() == DatumTransformType.TYPE_DATUM_BURSA_ORIGIN
								|| datum.getType() == DatumTransformType.TYPE_DATUM_HELMERT_ORIGIN)
						{
							systemHeader += StringUtils2.format(",%s,%s,%s",
									AppContext.getString(R.string.string_seven_parameter_dx),
									AppContext.getString(R.string.string_seven_parameter_dy),
									AppContext.getString(R.string.string_seven_parameter_dz));
							systemValues += StringUtils2.format(",%s,%s,%s",
									StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDx()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDy()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(datum.getDz()), 6, true));
						}
					}
				}

				tagHorizontalTransformParameter horizontal = parameter.getHorizontal();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_coord_system_horizontal));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getHorizontalName(horizontal.getType()));
				if (horizontal.getType() != HorizontalTransformType.TYPE_HORIZONTAL_NULL)
				{
					systemHeader += StringUtils2.format(",%s,%s,%s,%s",
							AppContext.getString(R.string.string_horizontal_parameter_north),
							AppContext.getString(R.string.string_horizontal_parameter_east),
							AppContext.getString(R.string.string_horizontal_parameter_ca),
							AppContext.getString(R.string.string_horizontal_parameter_k));
					systemValues += StringUtils2.format(",%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getNorth()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getEast()), 6, true),
							angleFormatter.format(horizontal.getRotation()),
							StringUtils2.formatFixed(horizontal.getScale(), 16, true));
					if (horizontal.getType() != HorizontalTransformType.TYPE_HORIZONTAL_TGO)
					{
						systemHeader += StringUtils2.format(",%s,%s",
								AppContext.getString(R.string.string_horizontal_parameter_org_north),
								AppContext.getString(R.string.string_horizontal_parameter_org_east));
						systemValues += StringUtils2.format(",%s,%s",
								StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getOriginNorth()), 6, true),
								StringUtils2.formatFixed(lengthUnit.toDisplay(horizontal.getOriginEast()), 6, true));
					}
				}

				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_grid_file));
				String gridFile = horizontal.getGridFile();
				if (gridFile.lastIndexOf('/') > 0)
				{
					gridFile = gridFile.substring(gridFile.lastIndexOf('/') + 1);
				}
				if (parameter.getProjection().getLocalMode() == 1)
				{
					gridFile = "";
				}
				systemValues += StringUtils2.format(",%s", gridFile.isEmpty() ? AppContext.getString(R.string.string_none) : gridFile);

				tagVerticalTransformParameter vertical = parameter.getVertical();
				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_coord_system_vertical));
				systemValues += StringUtils2.format(",%s", CoordSystemNames.getVerticalName(vertical.getType()));
				if (vertical.getType() != VerticalTransformType.TYPE_VERTUCAL_TGO)
				{
					if (vertical.getType() != VerticalTransformType.TYPE_VERTUCAL_NULL)
					{
						tagHeightFitParameter heightFit = vertical.getHeightFit();
						systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.string_height_fitting_parameter_a0));
						systemValues += StringUtils2.format(",%s", StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getA0()), 6, true));
						if (vertical.getType() == VerticalTransformType.TYPE_VERTUCAL_PLANE
								|| vertical.getType() == VerticalTransformType.TYPE_VERTUCAL_STRIP)
						{
							systemHeader += StringUtils2.format(",%s,%s,%s,%s",
									AppContext.getString(R.string.string_height_fitting_parameter_a1),
									AppContext.getString(R.string.string_height_fitting_parameter_a2),
									AppContext.getString(R.string.string_height_fitting_parameter_n0),
									AppContext.getString(R.string.string_height_fitting_parameter_e0));
							systemValues += StringUtils2.format(",%s,%s,%s,%s",
									StringUtils2.formatFixed(heightFit.getA1(), 10, true),
									StringUtils2.formatFixed(heightFit.getA2(), 10, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getN0()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getE0()), 6, true));
						}
						else if (vertical.getType() == VerticalTransformType.TYPE_VERTUCAL_SURFACE)
						{
							systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
									AppContext.getString(R.string.string_height_fitting_parameter_a1),
									AppContext.getString(R.string.string_height_fitting_parameter_a2),
									AppContext.getString(R.string.string_height_fitting_parameter_a3),
									AppContext.getString(R.string.string_height_fitting_parameter_a4),
									AppContext.getString(R.string.string_height_fitting_parameter_a5),
									AppContext.getString(R.string.string_height_fitting_parameter_n0),
									AppContext.getString(R.string.string_height_fitting_parameter_e0));
							systemValues += StringUtils2.format(",%s,%s,%s,%s,%s,%s,%s",
									StringUtils2.formatFixed(heightFit.getA1(), 10, true),
									StringUtils2.formatFixed(heightFit.getA2(), 10, true),
									StringUtils2.formatFixed(heightFit.getA3(), 15, true),
									StringUtils2.formatFixed(heightFit.getA4(), 15, true),
									StringUtils2.formatFixed(heightFit.getA5(), 15, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getN0()), 6, true),
									StringUtils2.formatFixed(lengthUnit.toDisplay(heightFit.getE0()), 6, true));
						}
					}
				}
				else
				{
					tagVerticalBalancingParameter balancing = vertical.getBalancing();
					systemHeader += StringUtils2.format(",%s,%s,%s,%s,%s",
							AppContext.getString(R.string.string_vertical_parameter_dh),
							AppContext.getString(R.string.string_vertical_parameter_north_slope),
							AppContext.getString(R.string.string_vertical_parameter_east_slope),
							AppContext.getString(R.string.string_horizontal_parameter_org_north),
							AppContext.getString(R.string.string_horizontal_parameter_org_east));
					systemValues += StringUtils2.format(",%s,%s,%s,%s,%s",
							StringUtils2.formatFixed(lengthUnit.toDisplay(balancing.getDh()), 6, true),
							StringUtils2.formatFixed(balancing.getNorthSlope() * 1E06, 6, true),
							StringUtils2.formatFixed(balancing.getEastSlope() * 1E06, 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(balancing.getOriginNorth()), 6, true),
							StringUtils2.formatFixed(lengthUnit.toDisplay(balancing.getOriginEast()), 6, true));
				}

				systemHeader += StringUtils2.format(",%s", AppContext.getString(R.string.title_geoid_file));
				String geoidFile = vertical.getGeoidFile();
				if (geoidFile.lastIndexOf('/') > 0)
				{
					geoidFile = geoidFile.substring(geoidFile.lastIndexOf('/') + 1);
				}
				if (parameter.getProjection().getLocalMode() == 1)
				{
					geoidFile = "";
				}
				systemValues += StringUtils2.format(",%s", geoidFile.isEmpty() ? AppContext.getString(R.string.string_none) : geoidFile);
			}
			appendTimeZone = true;
		}

		int rowIndex = 0;
		if (recordExportOption.exportHeader)
		{
			if (sheet != null)
			{
				try
				{
					for (int k = 0; k < formatFields.size(); k++)
					{
						sheet.c(new l.r.d_2(k, 0, formatFields.get(k).toString(), (l.p.d_2) cellFormat));
					}
					rowIndex = 1;
				}
				catch (l.r.n_2 e)
				{
					e.printStackTrace();
					rowIndex = 0;
				}
			}
			else if (spreadsheetWriter == null)
			{
				String headerText = "";
				for (int k = 0; k < formatFields.size(); k++)
				{
					if (k != 0)
					{
						headerText += recordExportOption.separator.getSeparator();
					}
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						headerText += StringUtils2.format("[%s]", formatFields.get(k).toString());
					}
					else
					{
						headerText += formatFields.get(k).toString();
					}
				}
				textFile.write(headerText + systemHeader + "\r\n", encoding);
				rowIndex = 0;
			}
			else
			{
				for (int k = 0; k < formatFields.size(); k++)
				{
					spreadsheetWriter.setColumnWidth(k, 2500);
					spreadsheetWriter.setCell(0, k, formatFields.get(k).toString());
				}
				if (exportImages)
				{
					spreadsheetWriter.setColumnWidth(formatFields.size(), 3000);
					spreadsheetWriter.setCell(0, formatFields.size(), AppContext.getString(R.string.button_image_note));
				}
				rowIndex = 1;
			}
		}

		// QR code images go next to the export file, or into it when it is a zip
		String qrCodePath = "";
		f.g.a.a.d.e_2 qrCodeZip = null;
		if (exportQrCodes && isAllowedK(recordExportOption.formatType))
		{
			qrCodePath = (filename.indexOf('.') > 0 ? filename.substring(0, filename.lastIndexOf('.')) : filename) + "QRCode";
			if (EncryptedFiles.isZipFile(qrCodePath))
			{
				qrCodeZip = EncryptedFiles.openZip(qrCodePath, true);
			}
			else
			{
				File file = new File(qrCodePath);
				if (file.exists())
				{
					FileUtils2.deleteDirectory(file);
				}
				FileUtils2.createDirectory(qrCodePath);
				File noMedia = new File(qrCodePath + "/.nomedia");
				if (!noMedia.exists())
				{
					try
					{
						noMedia.createNewFile();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		StringBuilder lineBuilder = new StringBuilder();
		CodeDictionary codeDictionary = ProjectRegistry.getInstance().getCodeDictionary();
		boolean exportCodeName = formatFields.indexOf(FormatField.FORMAT_FIELD_CODE_NAME) >= 0;
		boolean exportAttribute = formatFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE) >= 0;
		boolean hasAttributeColumn = allFields.indexOf(FormatField.FORMAT_FIELD_POINT_ATTRIBUTE) >= 0;
		ArrayList<SurveyRecord> subRecords = new ArrayList<>();
		int lastProgress = 0;
		tagNEhCoord lastCoord = null;

		for (int i = 0; i < ids.size() && !cancelled; i++)
		{
			String itrfText = systemValues.isEmpty() ? "" : ",";
			subRecords.clear();
			SurveyRecord record = getDataStore().getSurveyRecord(ids.get(i), true, false);
			if (record == null)
			{
				continue;
			}

			int progress = (i + 1) * 100 / ids.size();
			if (lastProgress != progress)
			{
				t1.q(progress);
			}
			lastProgress = progress;

			if (!((recordExportOption.formatType != ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()
					|| record.getPointType().isGnssSurvey()
					|| record.getPointType() == PointType.POINT_TYPE_SURVEY_AVERAGE
					|| record.getPointType().isGnssControl())
					&& (recordExportOption.formatType != ExportFormatType.FormatType_SURVEY_POINT_TPS_CSV.getCode()
					|| record.getPointType().isTpsSurvey())))
			{
				continue;
			}

			fieldData.clear();
			fieldData.add(StringUtils2.longToString(record.id));
			fieldData.add(record.name);
			if (splitCode)
			{
				fieldData.add(record.code.replace('/', ','));
			}
			else
			{
				fieldData.add(record.code);
			}
			fieldData.add(record.description);

			String codeNames = "";
			if (codeDictionary != null && !record.code.isEmpty() && exportCodeName)
			{
				String[] codeList = record.code.split("/");
				for (int k = 0; k < codeList.length; k++)
				{
					CodeItem codeItem = codeDictionary.findCode(codeList[k]);
					if (codeItem != null)
					{
						if (!codeNames.isEmpty())
						{
							codeNames += "/";
						}
						codeNames += codeItem.getName();
					}
				}
			}
			fieldData.add(codeNames);
			fieldData.add(record.remark);

			tagNEhCoord coord = record.getNEhCoord();
			fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(coord.getN()), getDecimalDigits()));
			fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(coord.getE()), getDecimalDigits()));
			fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(coord.getH()), getDecimalDigits()));

			String timeText = record.getDateTime().toString();
			if (recordExportOption.separator.isWhitespaceSeparator())
			{
				timeText = timeText.replace(" ", "T");
			}
			else if (appendTimeZone)
			{
				GnssLocationRecord location = record.gnss;
				int zoneMinutes;
				if (location != null)
				{
					zoneMinutes = location.getTimeZoneOffset() / 1000 / 60;
				}
				else
				{
					zoneMinutes = NumberParser.getTimeZoneOffset(Calendar.getInstance()) / 1000 / 60;
				}
				timeText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
						Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
			}
			fieldData.add(timeText);

			if (hasAttributeColumn)
			{
				String attributeText = "";
				if (exportAttribute)
				{
					RecordAttachment attachment = getDataStore().getAttachment(ids.get(i));
					if (attachment != null && attachment instanceof CustomAttributes)
					{
						CustomAttributes attributes = (CustomAttributes) attachment;
						for (int k = 0; k < attributes.keys.size() && k < attributes.values.size(); k++)
						{
							if (attributeText != null && !attributeText.isEmpty())
							{
								attributeText += recordExportOption.separator.getSeparator();
							}
							attributeText += StringUtils2.format("%s:%s", attributes.keys.get(k), attributes.values.get(k));
						}
					}
				}
				fieldData.add(attributeText);
			}
			fieldData.add(record.getPointType().getName());

			if (AppContext.getAppId().hasGnss())
			{
				tagBLHCoord blh = record.getBlhCoord();
				fieldData.add(coordFormatter.format(blh.getLatitude(), AngleFormatter.TYPE_LATITUDE));
				fieldData.add(coordFormatter.format(blh.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(blh.getHeight()), getDecimalDigits()));
				if (exportXyz)
				{
					tagXYZCoord xyz = CoordSystemSettings.getInstance().toXyz(record.getBlhCoord());
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getX()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getY()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getZ()), getDecimalDigits()));
				}
				else
				{
					fieldData.add("");
					fieldData.add("");
					fieldData.add("");
				}

				GnssObservation gnss = record.getGnssObservation();
				if (gnss != null)
				{
					tagItrfParameter itrf = gnss.getItrfParameter();
					if (!itrfText.isEmpty())
					{
						itrfText += itrf != null ? CoordSystemNames.getItrfName(itrf.getType()) : AppContext.getString(R.string.string_none);
					}

					int zoneMinutes = 0;
					String utcText = gnss.getUtcTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						utcText = utcText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						zoneMinutes = gnss.getTimeZoneOffset() / 1000 / 60;
						utcText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.add(utcText);
					fieldData.add(gnss.getSolutionName());
					fieldData.add(StringUtils2.formatFloat(Math.ceil(gnss.getCollectSeconds()), true));
					fieldData.add(StringUtils2.formatFloat(gnss.getHorizontalPrecision(), true));
					fieldData.add(StringUtils2.formatFloat(gnss.getVerticalPrecision(), true));
					fieldData.add(StringUtils2.intToString(gnss.getUsedSatellites()));
					fieldData.add(StringUtils2.intToString(gnss.getVisibleSatellites()));
					fieldData.add(StringUtils2.intToString(gnss.getEpochCount()));
					fieldData.add(StringUtils2.idToString(gnss.getStationId()));
					fieldData.add(record.getPointType().getShortName());
					fieldData.add(StringUtils2.intToString(gnss.getSmoothCount()));

					String startText = gnss.getStartTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						startText = startText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						startText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.add(startText);

					String endText = gnss.getEndTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						endText = endText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						endText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.add(endText);

					double horizontalRms = Math.sqrt(Math.pow(gnss.getRmsNorth(), 2.0) + Math.pow(gnss.getRmsEast(), 2.0));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(horizontalRms)));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsNorth())));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsEast())));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsHeight())));
					fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(gnss.getRmsSpatial())));
					fieldData.add(StringUtils2.formatDouble(gnss.getPdop()));
					fieldData.add(StringUtils2.formatDouble(gnss.getHdop()));
					fieldData.add(StringUtils2.formatDouble(gnss.getVdop()));
					fieldData.add(StringUtils2.formatDouble(SurveySettings.getInstance().getAgeFormat().convert(gnss.getDifferentialAge())));
					fieldData.add(angleFormatter.format(gnss.getAzimuth(), AngleFormatter.TYPE_AZIMUTH, 0));

					TextSplitter splitter = new TextSplitter();
					splitter.split(gnss.getExtendedInfo(), "\\|");
					for (int k = 0; k < 9; k++)
					{
						fieldData.add(splitter.getItem(k));
					}

					if (exportAntenna)
					{
						fieldData.add(gnss.getAntenna().name);
					}
					else
					{
						fieldData.add("");
					}
					fieldData.add(gnss.getHeightMeasureMode().getName());
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getAntennaHeight()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getMeasuredHeight()), getDecimalDigits()));
					fieldData.add(gnss.getReceiverType());
					if (AppContext.getAppId().exportsDeviceInfo())
					{
						fieldData.add(gnss.getReceiverSerial());
						fieldData.add(SoftwareInfo.getInstance().getSerialNumber());
						fieldData.add(AppContext.getString(R.string.label_detail_device_info_software_version));
					}

					tagGnssRefStationItem refStation = gnss.getRefStation();
					if (refStation != null)
					{
						fieldData.add(StringUtils2.idToString(refStation.getStationId()));
						fieldData.add(coordFormatter.format(refStation.getLatitude(), AngleFormatter.TYPE_LATITUDE));
						fieldData.add(coordFormatter.format(refStation.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(refStation.getAltitude()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getRefStationDistance()), getDecimalDigits()));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
					}

					fieldData.add(coordFormatter.format(gnss.getAntennaLatitude(), AngleFormatter.TYPE_LATITUDE));
					fieldData.add(coordFormatter.format(gnss.getAntennaLongitude(), AngleFormatter.TYPE_LONGITUDE));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getAntennaAltitude()), getDecimalDigits()));
					fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(gnss.getEllipsoidHeight()), getDecimalDigits()));

					PositionSolution solution = gnss.getSolution();
					if (solution != null)
					{
						tagNEhCoord solutionCoord = solution.getCoord();
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getN()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getE()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getH()), getDecimalDigits()));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
					}

					String sensorUse;
					switch (gnss.getSensorType())
					{
					case TYPE_SENSOR_TILT_ICEGPS:
					case TYPE_SENSOR_TILT_COMVAV:
					case TYPE_SENSOR_UNICORE:
					case TYPE_SENSOR_TILT_TERSUS:
					case TYPE_SENSOR_TILT_EMILID:
					case TYPE_SENSOR_TILT:
					case TYPE_SENSOR_INCLINE:
						sensorUse = AppContext.getString(R.string.string_use);
						break;
					default:
						sensorUse = AppContext.getString(R.string.string_not_use);
						break;
					}
					fieldData.add(sensorUse);
					fieldData.add(angleFormatter.format(gnss.getTiltNorth()));
					fieldData.add(angleFormatter.format(gnss.getTiltEast()));
					fieldData.add(angleFormatter.format(gnss.getTiltHeight()));
					fieldData.add(angleFormatter.format(gnss.getPitch()));
					fieldData.add(angleFormatter.format(gnss.getRoll()));

					MeasureRecord measure = record.measure;
					if (measure != null && measure instanceof TpsSurveyRecord)
					{
						TpsSurveyRecord tpsSurvey = (TpsSurveyRecord) measure;
						fieldData.add(StringUtils2.formatDouble(lengthUnit.toDisplay(tpsSurvey.distance)));
						DeviceType2 deviceType = tpsSurvey.deviceType;
						if (deviceType != DeviceType2.TYPE_ALPHA && deviceType != DeviceType2.TYPE_GOOD_SURVEY_SDK && deviceType != DeviceType2.TYPE_GIM_MINI)
						{
							fieldData.add(angleFormatter.format(tpsSurvey.getAngle()));
							fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getHorizontalDistance()), getDecimalDigits()));
							fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getVerticalDistance()), getDecimalDigits()));
						}
						else
						{
							fieldData.add("");
							fieldData.add("");
							fieldData.add("");
						}
						double[] vector = new double[3];
						tpsSurvey.getVector(vector);
						fieldData.add(StringUtils2.formatDouble(vector[0]));
						fieldData.add(StringUtils2.formatDouble(vector[1]));
						fieldData.add(StringUtils2.formatDouble(vector[2]));
					}
					else if (measure != null && measure instanceof OffsetMeasureRecord)
					{
						OffsetMeasureRecord offset = (OffsetMeasureRecord) measure;
						fieldData.add("");
						fieldData.add(angleFormatter.format(offset.getAngle()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(offset.getHorizontalDistance()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(offset.getVerticalDistance()), getDecimalDigits()));
						double[] vector = new double[3];
						offset.getVector(vector);
						fieldData.add(StringUtils2.formatDouble(vector[0]));
						fieldData.add(StringUtils2.formatDouble(vector[1]));
						fieldData.add(StringUtils2.formatDouble(vector[2]));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						tagGnssLocationItem location = record.gnss;
						if (location != null)
						{
							fieldData.add(StringUtils2.formatDouble(location.getVectorX()));
							fieldData.add(StringUtils2.formatDouble(record.gnss.getVectorY()));
							fieldData.add(StringUtils2.formatDouble(record.gnss.getVectorZ()));
						}
						else
						{
							fieldData.add("");
							fieldData.add("");
							fieldData.add("");
						}
					}
				}
				else if (record.pointGroup != null && recordExportOption.formatType == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode())
				{
					// every observation of the group is written as an own line
					if (record.pointGroup.isGnssGroup())
					{
						for (int k = 0; k < record.pointGroup.recordIds.size(); k++)
						{
							GnssObservation observation = getDataStore().getGnssObservation(record.pointGroup.recordIds.get(k));
							if (observation != null)
							{
								SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_SURVEY_SMOOTH);
								subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
								subRecord.gnss = observation;
								subRecord.update();
								subRecords.add(subRecord);
							}
						}
					}
					else if (record.pointGroup.isLaserGroup())
					{
						for (int k = 0; k < record.pointGroup.recordIds.size(); k++)
						{
							TpsSurveyRecord laser = getDataStore().getTpsSurveyRecord(record.pointGroup.recordIds.get(k));
							if (laser != null)
							{
								SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_LASER_SURVEY);
								subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
								subRecord.measure = laser;
								subRecords.add(subRecord);
							}
						}
					}
				}
				else if (record.laserGroup != null && recordExportOption.formatType == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode())
				{
					for (int k = 0; k < record.laserGroup.recordIds.size(); k++)
					{
						TpsSurveyRecord laser = getDataStore().getTpsSurveyRecord(record.laserGroup.recordIds.get(k));
						if (laser != null)
						{
							SurveyRecord subRecord = new SurveyRecord(PointType.POINT_TYPE_LASER_SURVEY);
							subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
							subRecord.measure = laser;
							subRecords.add(subRecord);
						}
					}
				}
			}

			if (AppContext.getAppId().hasTps())
			{
				int tpsIndex = allFields.indexOf(FormatField.FORMAT_FIELD_TPS_S_DIST);
				while (fieldData.size() < tpsIndex)
				{
					fieldData.add("");
				}
				TpsRecordBase tpsRecord = record.tpsRecord;
				if (tpsRecord == null || !(tpsRecord instanceof ExtendedSurveyRecord))
				{
					if (record.pointGroup != null && recordExportOption.formatType == ExportFormatType.FormatType_SURVEY_POINT_CSV.getCode()
							&& record.pointGroup.isTpsGroup())
					{
						for (int k = 0; k < record.pointGroup.recordIds.size(); k++)
						{
							ExtendedSurveyRecord extendedRecord = getDataStore().getExtendedRecord(record.pointGroup.recordIds.get(k));
							if (extendedRecord != null)
							{
								SurveyRecord subRecord = new SurveyRecord(extendedRecord.getPointType());
								subRecord.name = StringUtils2.format("%s_%d", record.name, k + 1);
								subRecord.tpsRecord = extendedRecord;
								subRecords.add(subRecord);
							}
						}
					}
				}
				else
				{
					ExtendedSurveyRecord extendedRecord = (ExtendedSurveyRecord) tpsRecord;
					f.p.c.c.a.l_2 observation = extendedRecord.getObservation();
					if (observation != null)
					{
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.e()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.d()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.b()), getDecimalDigits()));
						fieldData.add(angleFormatter.format(NumberParser.normalizeAngle(observation.c() + extendedRecord.getHorizontalCorrection()), AngleFormatter.TYPE_ANGLE));
						fieldData.add(angleFormatter.format(observation.f(), AngleFormatter.TYPE_ANGLE));
						fieldData.add(observation.j.a_4.e());
						fieldData.add(StringUtils2.formatDecimal(observation.j.b(), 1));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.j.d()), getDecimalDigits()));
						TpsStation station = extendedRecord.getStation();
						fieldData.add(station.stationPoint.name);
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.north), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.east), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.height), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.instrumentHeight), getDecimalDigits()));
					}
				}
			}

			int distanceIndex = allFields.indexOf(FormatField.FORMAT_FIELD_POINT_DISTANCE);
			while (fieldData.size() < distanceIndex)
			{
				fieldData.add("");
			}

			// distances to the previous exported point
			tagNEhCoord currentCoord = record.getNEhCoord();
			if (currentCoord != null && lastCoord != null)
			{
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(NumberParser.distance(lastCoord, currentCoord, true)), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(NumberParser.distance(lastCoord, currentCoord, false)), getDecimalDigits()));
			}
			else
			{
				fieldData.add("");
				fieldData.add("");
			}
			tagNEhCoord nextLastCoord = currentCoord != null ? currentCoord : lastCoord;

			StakeoutPoint stakeout = record.stakeout;
			if (stakeout == null)
			{
				int heightDiffIndex = allFields.indexOf(FormatField.FORMAT_FIELD_HEIGHT_DIFF);
				if (heightDiffIndex >= 0)
				{
					while (fieldData.size() <= heightDiffIndex)
					{
						fieldData.add("");
					}
				}
			}
			else
			{
				fieldData.add(stakeout.type.getName());
				fieldData.add(stakeout.targetName);
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.horizontalDistance), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.totalDistance), getDecimalDigits()));
				double height = currentCoord != null ? currentCoord.getH() : 0.0;
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(height + stakeout.heightDiff), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.diffNorth), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.diffEast), getDecimalDigits()));
				fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(stakeout.heightDiff), getDecimalDigits()));
			}

			if (sheet != null)
			{
				try
				{
					for (int k = 0; k < fieldIndexes.size(); k++)
					{
						int index = fieldIndexes.get(k);
						if (index >= 0 && index < fieldData.size())
						{
							sheet.c(new l.r.d_2(k, rowIndex, fieldData.get(index), (l.p.d_2) cellFormat));
						}
					}
					rowIndex++;
				}
				catch (l.r.n_2 e)
				{
					e.printStackTrace();
				}
			}
			else if (spreadsheetWriter != null)
			{
				for (int k = 0; k < fieldIndexes.size(); k++)
				{
					int index = fieldIndexes.get(k);
					if (index >= 0 && index < fieldData.size())
					{
						spreadsheetWriter.setCell(rowIndex, k, fieldData.get(index));
					}
				}
				if (exportImages)
				{
					ProjectConfig project = ProjectManager2.getInstance();
					String imageFile = StringUtils2.format("%s/%s.jpg", project.getImagePath(), ProjectManager2.getInstance().getImageName(record.id));
					spreadsheetWriter.addImage(rowIndex, fieldIndexes.size(), 1, new File(imageFile));
					for (int k = 2; k < 10; k++)
					{
						String extraImageFile = StringUtils2.format("%s/%s_%d.jpg", ProjectManager2.getInstance().getImagePath(),
								ProjectManager2.getInstance().getImageName(record.id), k);
						if (new File(extraImageFile).exists())
						{
							spreadsheetWriter.addImage(rowIndex, fieldIndexes.size() + i - 1, 1, new File(extraImageFile));
						}
					}
				}
				rowIndex++;
			}
			else
			{
				lineBuilder.setLength(0);
				for (int k = 0; k < fieldIndexes.size(); k++)
				{
					int index = fieldIndexes.get(k);
					if (k != 0)
					{
						lineBuilder.append(recordExportOption.separator.getSeparator());
					}
					if (index >= 0 && index < fieldData.size())
					{
						if (recordExportOption.separator == FormatSeparator.TYPE_4)
						{
							lineBuilder.append(StringUtils2.format("%15s", fieldData.get(index)));
						}
						else
						{
							lineBuilder.append(fieldData.get(index));
						}
					}
				}
				String lineText = lineBuilder.toString();

				if (!qrCodePath.isEmpty())
				{
					String prefix;
					if (qrCodeNamePrefix == 1)
					{
						prefix = StringUtils2.format("%s_", ProjectManager2.getInstance().getName());
					}
					else if (qrCodeNamePrefix == 2)
					{
						tagDateTime dateTime = record.getDateTime();
						prefix = StringUtils2.format("%d%02d%02d_", dateTime.getYear(), dateTime.getMonth(), dateTime.getDay());
					}
					else
					{
						prefix = "";
					}

					if (qrCodeZip == null)
					{
						writeQrCodeImage(StringUtils2.format("%s/%s%s.jpg", qrCodePath, prefix, record.name), encoding, lineText);
					}
					else
					{
						String tempImage = writeQrCodeImage(StringUtils2.format("%s/~temp.jpg", ProjectManager2.getInstance().getTempPath()), encoding, lineText);
						if (!tempImage.isEmpty())
						{
							File file = new File(tempImage);
							String zipEntryPath = StringUtils2.format("%s/%s%s.jpg", qrCodePath, prefix, record.name);
							EncryptedFiles.addFile(file, qrCodeZip, zipEntryPath);
							new File(tempImage).delete();
						}
					}
				}

				textFile.write((lineText + itrfText + systemValues).concat("\r\n"), encoding);
			}

			for (int k = 0; k < subRecords.size(); k++)
			{
				SurveyRecord subRecord = subRecords.get(k);
				if (subRecord == null)
				{
					continue;
				}

				fieldData.set(allFields.indexOf(FormatField.FORMAT_FIELD_NAME), subRecord.name);
				int northIndex = allFields.indexOf(FormatField.FORMAT_FIELD_NORTH);
				tagNEhCoord subCoord = subRecord.getNEhCoord();
				fieldData.set(northIndex, StringUtils2.formatDecimal(lengthUnit.toDisplay(subCoord.getN()), getDecimalDigits()));
				fieldData.set(northIndex + 1, StringUtils2.formatDecimal(lengthUnit.toDisplay(subCoord.getE()), getDecimalDigits()));
				fieldData.set(northIndex + 2, StringUtils2.formatDecimal(lengthUnit.toDisplay(subCoord.getH()), getDecimalDigits()));
				String subTimeText = subRecord.getDateTime().toString();
				if (recordExportOption.separator.isWhitespaceSeparator())
				{
					subTimeText = subTimeText.replace(" ", "T");
				}
				else if (appendTimeZone && subRecord.getGnssObservation() != null)
				{
					int zoneMinutes = subRecord.getGnssObservation().getTimeZoneOffset() / 1000 / 60;
					subTimeText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
							Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
				}
				fieldData.set(northIndex + 3, subTimeText);
				fieldData.set(northIndex + 4, "");

				if (AppContext.getAppId().hasGnss())
				{
					GnssObservation observation = subRecord.gnss;
					MeasureRecord subMeasure = subRecord.measure;
					if (subMeasure != null && subMeasure instanceof TpsSurveyRecord)
					{
						observation = ((TpsSurveyRecord) subMeasure).gnss;
					}
					if (observation == null)
					{
						continue;
					}

					int index = allFields.indexOf(FormatField.FORMAT_FIELD_LATITUDE);
					tagBLHCoord subBlh = observation.getBlhCoord();
					fieldData.set(index++, coordFormatter.format(subBlh.getLatitude(), AngleFormatter.TYPE_LATITUDE));
					fieldData.set(index++, coordFormatter.format(subBlh.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(subBlh.getHeight()), getDecimalDigits()));
					if (exportXyz)
					{
						tagXYZCoord xyz = CoordSystemSettings.getInstance().toXyz(record.getBlhCoord());
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getX()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getY()), getDecimalDigits()));
						fieldData.set(index, StringUtils2.formatDecimal(lengthUnit.toDisplay(xyz.getZ()), getDecimalDigits()));
					}
					else
					{
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index, "");
					}

					int zoneMinutes = 0;
					String utcText = observation.getUtcTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						utcText = utcText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						zoneMinutes = observation.getTimeZoneOffset() / 1000 / 60;
						utcText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}

					index = allFields.indexOf(FormatField.FORMAT_FIELD_UTC_TIME);
					fieldData.set(index++, utcText);
					fieldData.set(index++, observation.getSolutionName());
					fieldData.set(index++, StringUtils2.formatFloat(Math.ceil(observation.getCollectSeconds()), true));
					fieldData.set(index++, StringUtils2.formatFloat(observation.getHorizontalPrecision(), true));
					fieldData.set(index++, StringUtils2.formatFloat(observation.getVerticalPrecision(), true));
					fieldData.set(index++, StringUtils2.intToString(observation.getUsedSatellites()));
					fieldData.set(index++, StringUtils2.intToString(observation.getVisibleSatellites()));
					fieldData.set(index++, StringUtils2.intToString(observation.getEpochCount()));
					fieldData.set(index++, StringUtils2.idToString(observation.getStationId()));
					fieldData.set(index++, subRecord.getPointType().getShortName());
					fieldData.set(index++, StringUtils2.intToString(observation.getSmoothCount()));

					String startText = observation.getStartTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						startText = startText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						startText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.set(index++, startText);

					String endText = observation.getEndTime().toString();
					if (recordExportOption.separator.isWhitespaceSeparator())
					{
						endText = endText.replace(" ", "T");
					}
					else if (appendTimeZone)
					{
						endText += StringUtils2.format(" GMT%s%02d:%02d", zoneMinutes < 0 ? "-" : "+",
								Math.abs(zoneMinutes) / 60, Math.abs(zoneMinutes) % 60);
					}
					fieldData.set(index++, endText);

					double horizontalRms = Math.sqrt(Math.pow(observation.getRmsNorth(), 2.0) + Math.pow(observation.getRmsEast(), 2.0));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(horizontalRms)));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsNorth())));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsEast())));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsHeight())));
					fieldData.set(index++, StringUtils2.formatDouble(lengthUnit.toDisplay(observation.getRmsSpatial())));
					fieldData.set(index++, StringUtils2.formatDouble(observation.getPdop()));
					fieldData.set(index++, StringUtils2.formatDouble(observation.getHdop()));
					fieldData.set(index++, StringUtils2.formatDouble(observation.getVdop()));
					fieldData.set(index++, StringUtils2.formatDouble(SurveySettings.getInstance().getAgeFormat().convert(observation.getDifferentialAge())));
					fieldData.set(index++, angleFormatter.format(observation.getAzimuth(), AngleFormatter.TYPE_AZIMUTH, 0));

					TextSplitter splitter = new TextSplitter();
					splitter.split(observation.getExtendedInfo(), "\\|");
					for (int n = 0; n < 9; n++)
					{
						fieldData.set(index++, splitter.getItem(n));
					}

					if (exportAntenna)
					{
						fieldData.set(index++, observation.getAntenna().name);
					}
					else
					{
						fieldData.set(index++, "");
					}
					fieldData.set(index++, observation.getHeightMeasureMode().getName());
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getAntennaHeight()), getDecimalDigits()));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getMeasuredHeight()), getDecimalDigits()));
					fieldData.set(index++, observation.getReceiverType());

					tagGnssRefStationItem refStation = observation.getRefStation();
					if (refStation != null)
					{
						fieldData.set(index++, StringUtils2.idToString(refStation.getStationId()));
						fieldData.set(index++, coordFormatter.format(refStation.getLatitude(), AngleFormatter.TYPE_LATITUDE));
						fieldData.set(index++, coordFormatter.format(refStation.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(refStation.getAltitude()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getRefStationDistance()), getDecimalDigits()));
					}
					else
					{
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
					}

					fieldData.set(index++, coordFormatter.format(observation.getLatitude(), AngleFormatter.TYPE_LATITUDE));
					fieldData.set(index++, coordFormatter.format(observation.getLongitude(), AngleFormatter.TYPE_LONGITUDE));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getAltitude()), getDecimalDigits()));
					fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(observation.getEllipsoidHeight()), getDecimalDigits()));

					PositionSolution solution = observation.getSolution();
					if (solution != null)
					{
						tagNEhCoord solutionCoord = solution.getCoord();
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getN()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getE()), getDecimalDigits()));
						fieldData.set(index++, StringUtils2.formatDecimal(lengthUnit.toDisplay(solutionCoord.getH()), getDecimalDigits()));
					}
					else
					{
						fieldData.set(index++, "");
						fieldData.set(index++, "");
						fieldData.set(index++, "");
					}

					String sensorUse;
					switch (observation.getSensorType())
					{
					case TYPE_SENSOR_TILT_ICEGPS:
					case TYPE_SENSOR_TILT_COMVAV:
					case TYPE_SENSOR_UNICORE:
					case TYPE_SENSOR_TILT_TERSUS:
					case TYPE_SENSOR_TILT_EMILID:
					case TYPE_SENSOR_TILT:
					case TYPE_SENSOR_INCLINE:
						sensorUse = AppContext.getString(R.string.string_use);
						break;
					default:
						sensorUse = AppContext.getString(R.string.string_not_use);
						break;
					}
					fieldData.set(index++, sensorUse);
					fieldData.set(index++, StringUtils2.formatDecimal(observation.getTiltNorth(), 8));
					fieldData.set(index++, StringUtils2.formatDecimal(observation.getTiltEast(), 8));
					fieldData.set(index++, StringUtils2.formatDecimal(observation.getTiltHeight(), 8));
					fieldData.set(index++, angleFormatter.format(observation.getPitch()));
					fieldData.set(index, angleFormatter.format(observation.getRoll()));

					MeasureRecord measure = subRecord.measure;
					if (measure != null && measure instanceof TpsSurveyRecord)
					{
						TpsSurveyRecord tpsSurvey = (TpsSurveyRecord) measure;
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.distance), getDecimalDigits()));
						fieldData.add(angleFormatter.format(tpsSurvey.getAngle()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getHorizontalDistance()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsSurvey.getVerticalDistance()), getDecimalDigits()));
						double[] vector = new double[3];
						tpsSurvey.getVector(vector);
						fieldData.add(StringUtils2.formatDouble(vector[0]));
						fieldData.add(StringUtils2.formatDouble(vector[1]));
						fieldData.add(StringUtils2.formatDouble(vector[2]));
					}
					else
					{
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add("");
						fieldData.add(StringUtils2.formatDouble(observation.getVectorX()));
						fieldData.add(StringUtils2.formatDouble(observation.getVectorY()));
						fieldData.add(StringUtils2.formatDouble(observation.getVectorZ()));
					}
				}

				if (AppContext.getAppId().hasTps())
				{
					TpsRecordBase subTps = subRecord.tpsRecord;
					ExtendedSurveyRecord extendedRecord;
					if (subTps != null && subTps instanceof ExtendedSurveyRecord)
					{
						extendedRecord = (ExtendedSurveyRecord) subTps;
					}
					else
					{
						extendedRecord = null;
					}
					if (extendedRecord == null)
					{
						continue;
					}

					int tpsIndex = allFields.indexOf(FormatField.FORMAT_FIELD_TPS_S_DIST);
					while (fieldData.size() < tpsIndex)
					{
						fieldData.add("");
					}
					f.p.c.c.a.l_2 tpsObservation = extendedRecord.getObservation();
					if (tpsObservation != null)
					{
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.e()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.d()), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.b()), getDecimalDigits()));
						fieldData.add(angleFormatter.format(NumberParser.normalizeAngle(tpsObservation.c() + extendedRecord.getHorizontalCorrection()), AngleFormatter.TYPE_ANGLE));
						fieldData.add(angleFormatter.format(tpsObservation.f(), AngleFormatter.TYPE_ANGLE));
						fieldData.add(tpsObservation.j.a_4.e());
						fieldData.add(StringUtils2.formatDecimal(tpsObservation.j.b(), 1));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(tpsObservation.j.d()), getDecimalDigits()));
						TpsStation station = extendedRecord.getStation();
						fieldData.add(station.stationPoint.name);
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.north), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.east), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.stationPoint.height), getDecimalDigits()));
						fieldData.add(StringUtils2.formatDecimal(lengthUnit.toDisplay(station.instrumentHeight), getDecimalDigits()));
					}
				}

				if (sheet != null)
				{
					try
					{
						for (int n = 0; n < fieldIndexes.size(); n++)
						{
							int index = fieldIndexes.get(n);
							if (index >= 0 && index < fieldData.size())
							{
								sheet.c(new l.r.d_2(n, rowIndex, fieldData.get(index), (l.p.d_2) cellFormat));
							}
						}
						rowIndex++;
					}
					catch (l.r.n_2 e)
					{
						e.printStackTrace();
					}
				}
				else if (spreadsheetWriter != null)
				{
					for (int n = 0; n < fieldIndexes.size(); n++)
					{
						int index = fieldIndexes.get(n);
						if (index >= 0 && index < fieldData.size())
						{
							spreadsheetWriter.setCell(rowIndex, n, fieldData.get(index));
						}
					}
					rowIndex++;
				}
				else
				{
					lineBuilder.setLength(0);
					for (int n = 0; n < fieldIndexes.size(); n++)
					{
						int index = fieldIndexes.get(n);
						if (n != 0)
						{
							lineBuilder.append(recordExportOption.separator.getSeparator());
						}
						if (index >= 0 && index < fieldData.size())
						{
							if (recordExportOption.separator == FormatSeparator.TYPE_4)
							{
								lineBuilder.append(StringUtils2.format("%15s", fieldData.get(index)));
							}
							else
							{
								lineBuilder.append(fieldData.get(index));
							}
						}
					}
					textFile.write((lineBuilder.toString() + systemValues).concat("\r\n"), encoding);
				}
			}

			lastCoord = nextLastCoord;
		}

		if (sheet != null)
		{
			try
			{
				for (int k = 0; k < rowIndex; k++)
				{
					sheet.d(k, 360);
				}
				for (int k = 0; k < formatFields.size(); k++)
				{
					sheet.f(k, 20);
				}
			}
			catch (l.r.n_2 e)
			{
				e.printStackTrace();
			}
			try
			{
				workbook.e();
				workbook.c();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (cancelled)
			{
				try
				{
					new File(outputFile).delete();
				}
				catch (Exception ignored)
				{
				}
			}
			else
			{
				if (!outputFile.equals(filename))
				{
					FileUtils2.copyFile(outputFile, filename);
				}
				AppContext.scanFile(filename);
			}
		}
		else if (spreadsheetWriter != null)
		{
			exportImages = false;
			try
			{
				spreadsheetWriter.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			if (cancelled)
			{
				try
				{
					new File(outputFile).delete();
				}
				catch (Exception ignored)
				{
				}
			}
			else
			{
				if (!outputFile.equals(filename))
				{
					FileUtils2.copyFile(outputFile, filename);
				}
				AppContext.scanFile(filename);
			}
		}
		else
		{
			textFile.close();
			if (cancelled)
			{
				try
				{
					textFile.delete();
				}
				catch (Exception ignored)
				{
				}
			}
		}

		if (cancelled && !qrCodePath.isEmpty() && qrCodeZip == null)
		{
			FileUtils2.deleteDirectory(new File(qrCodePath));
		}
		return !cancelled;
	}
}
