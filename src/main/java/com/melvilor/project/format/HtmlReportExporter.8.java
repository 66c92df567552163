package com.melvilor.project.format;
import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.StringUtils2;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.DatumType;
import com.melvilor.coordconvert.HorizontalType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.VerticalType;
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
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.stakeout.StakeoutType;
import feature.progress.display.ProgressNotifier;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Writes the stake-out point records of a project into a single-sheet report: project information,
 * the active coordinate system parameters, and then one row per point stake-out record.
 */
public class HtmlReportExporter extends DataFormatBase {
	
	private boolean exportOption = false;
	private String exportOptionText = "";
	private boolean cancelled = false;
	
	/**
	 * Reports progress from 0 to 60 while loading records and from 60 to 100 while writing rows.
	 * The return value depends only on the cancelled flag; bResult decides only whether the output
	 * is kept or deleted. An empty ID list still produces a report with headers and no point rows.
	 */
	private boolean exportReport2(ArrayList<Long> arrayRecordID, String htmlFile, String reportTemplateFile) {
		
		ArrayList<SurveyRecord> arrayPoint = new ArrayList<SurveyRecord>();
		
		int nIndexProgressBar = 0;
		
		int nLast = 0;
		for (long recordID : arrayRecordID) {
			
			// Cancelling while records load returns before any output file is touched, so there is
			// nothing to clean up.
			if (cancelled)
			{
				return false;
			}
			
			nIndexProgressBar ++;
			
			// Integer arithmetic: with 200 records, record 50 gives 60 * 50 / 200 = 15. The loop
			// body never runs for an empty list, so the size is never zero here.
			int nProgress = 60 * nIndexProgressBar / arrayRecordID.size();
			// Only notifies when the whole percentage changes, so large exports do not flood the
			// progress listener.
			if (nLast != nProgress)
			{
				ProgressNotifier.setProgress(nProgress);
				nLast = nProgress;
			}

			SurveyRecord data = getDataStore().getRecord(recordID,true,false);
			// Only point stake-outs are kept; other stake-out types and plain survey records are
			// dropped here.
			if (data.stakeout == null || data.stakeout.type != StakeoutType.TYPE_POINT) {
				continue;
			}
			arrayPoint.add(data);
		}
		
		UnitConverter unit = getUnitConverter();
		// dms formats latitudes and longitudes, while formatter formats other angles such as the
		// grid rotation and the base-to-rover azimuth.
		AngleFormatter dms = getLatLonFormatter();
		AngleFormatter formatter = getCoordSystem();
				
		boolean bResult = true;

		l.r.m_2     workbook     = null;
		l.r.i_2     format       = null;
		l.r.i_2     formatHeader = null;
		l.r.i_2     formatTitle  = null;
		// A failure while building the cell formats is only logged; the export continues with
		// whatever format objects were created before it.
		try
		{   
			//format
			l.r.j_2 font = new l.r.j_2(l.r.j_2.p, 10, l.r.j_2.r);
			formatTitle = new l.r.i_2(font);
			formatTitle.W(l.p.a.e);
			formatTitle.a0(l.p.e_2.o);
			
			font = new l.r.j_2(l.r.j_2.p, 10, l.r.j_2.r);
			formatHeader = new l.r.i_2(font);
			formatHeader.W(l.p.a.e);
			
			font = new l.r.j_2(l.r.j_2.p, 10);
			format = new l.r.i_2(font);
			format.W(l.p.a.d);
		}
		catch (l.r.n_2 e)
        {
        	e.printStackTrace();
        }

        // some target paths are written through a temporary copy in the project temp folder
        String outputFile = htmlFile;
        // The temporary copy uses only the file name of the target, so any stale copy from an
        // earlier run must be deleted first.
        if (FileUtils2.isRestrictedPath(htmlFile)) {
            String tempReportFile = ProjectManager2.getInstance().getTempPath() + "/" + (new File(htmlFile)).getName();
            File oldFile = new File(tempReportFile);
            if (oldFile.exists()) {
                oldFile.delete();
            }
            outputFile = tempReportFile;
        }

	    try
        {
		    l.m_2 settings = new l.m_2();
		    
		    settings.z(reportTemplateFile);
		    
		    // create the workbook file
		    File fileHtml = new File(outputFile);
		    // The file is created empty if missing, before the workbook is opened on it.
		    if (!fileHtml.exists())
		    {
		    	fileHtml.createNewFile();
		    }
		    
	        workbook = l.l_2.d(fileHtml);

		    l.r.l_2 sheet = workbook.d("Report", 0);

		    // nRow is the next free row outside the coordinate system block. Inside that block,
		    // nRow is the last used row, each sub-block writes from nRow + 1 onward, and it then
		    // advances nRow by the highest offset it used.
		    int nRow = 0;

		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.label_info), formatTitle));
		    sheet.e(0, nRow, 1, nRow);
		    nRow ++;
		    
		    //project information
		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.label_project_name), format));
		    sheet.c(new l.r.d_2(1, nRow,ProjectManager2.getInstance().getProjectName()));
		    nRow ++;
		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.label_operator), format));
		    sheet.c(new l.r.d_2(1, nRow,ProjectManager2.getInstance().getOperator()));
		    nRow ++;
		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.label_report_time), format));
		    // This is the local time of the export, not of any observation.
		    String text = StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime());
		    sheet.c(new l.r.d_2(1, nRow,text));
		    nRow ++;

		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.string_angle_format), format));
		    sheet.c(new l.r.d_2(1, nRow,formatter.getFormatName()));
			nRow ++;
		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.string_latlon_format), format));
		    sheet.c(new l.r.d_2(1, nRow,dms.getFormatName()));
		    nRow ++;
		    sheet.c(new l.r.d_2(0, nRow, AppContext.getString(R.string.string_system_unit), format));
		    sheet.c(new l.r.d_2(1, nRow,unit.getUnitName()));
		    nRow ++;
		    // blank row before the next section
		    nRow ++;
		    
		    tagCoordinateSystemParameter coordinateSystemParameter = CoordSystemSettings.getInstance().getCoordinateSystemParameter();
		    // With no coordinate system, the whole block is skipped and only one blank row
		    // separates project info from the point table.
		    if (null != coordinateSystemParameter)
		    {
		    	sheet.c(new l.r.d_2(0, nRow + 0, AppContext.getString(R.string.title_coordinate_system_parameter), formatTitle));
		        sheet.e(0, nRow + 0, 1, nRow + 0);
		        
			    tagEllipsoidParameter ellipParam = coordinateSystemParameter.getEllipsoidParameter();
			    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_ellipsoid_param), formatHeader));
			    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_coordinate_system_name), format));
			    sheet.c(new l.r.d_2(1, nRow + 2,coordinateSystemParameter.getName()));
			    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_ellipsoid_name), format));
			    sheet.c(new l.r.d_2(1, nRow + 3,ellipParam.getName()));
			    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_ellipsoid_axis), format));
			    sheet.c(new l.r.d_2(1, nRow + 4,StringUtils2.formatDecimal(unit.convertLength(ellipParam.getSemiMajorAxis()),4, true)));
			    sheet.c(new l.r.d_2(0, nRow + 5, AppContext.getString(R.string.string_ellipsoid_1_f), format));
			    sheet.c(new l.r.d_2(1, nRow + 5,StringUtils2.formatDecimal(ellipParam.getInverseFlattening(),12, true)));
			    nRow += 5;

				sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_project_param), formatHeader));
				
				tagProjectParameter projectParam = coordinateSystemParameter.getProjectParameter();
			    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_projection_type), format));
			    sheet.c(new l.r.d_2(1, nRow + 2,CoordSystemNames.getProjectionName(projectParam.getProjectionType())));

				String strCell = dms.formatWithMode(projectParam.getCentralMeridian(), AngleFormatter.MODE_LONGITUDE);
			    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_projection_central_meridian), format));
			    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
			    strCell = StringUtils2.formatDecimal(unit.convertLength(projectParam.getFalseNorthing()),6, true);
			    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_projection_false_northing), format));
			    sheet.c(new l.r.d_2(1, nRow + 4,strCell));
			    strCell = StringUtils2.formatDecimal(unit.convertLength(projectParam.getFalseEasting()),6, true);
			    sheet.c(new l.r.d_2(0, nRow + 5, AppContext.getString(R.string.string_projection_false_easting), format));
			    sheet.c(new l.r.d_2(1, nRow + 5,strCell));
			    strCell = StringUtils2.formatDecimal(projectParam.getScale(),10, true);
			    sheet.c(new l.r.d_2(0, nRow + 6, AppContext.getString(R.string.string_projection_scale), format));
			    sheet.c(new l.r.d_2(1, nRow + 6,strCell));
			    strCell = StringUtils2.formatDecimal(unit.convertLength(projectParam.getProjectionHeight()),6, true);
			    sheet.c(new l.r.d_2(0, nRow + 7, AppContext.getString(R.string.string_projection_projection_height), format));
			    sheet.c(new l.r.d_2(1, nRow + 7,strCell));
			    strCell = dms.formatWithMode(projectParam.getReferenceLatitude(), AngleFormatter.MODE_LATITUDE);
			    sheet.c(new l.r.d_2(0, nRow + 8, AppContext.getString(R.string.string_projection_reference_latitude), format));
			    sheet.c(new l.r.d_2(1, nRow + 8,strCell));		   
			    nRow += 8;

			    tagItrfParameter itrfParam = coordinateSystemParameter.getItrfParameter();
			    // The ITRF rows appear only when a type is set; the velocity rows are added only
			    // when velocity is enabled and are labelled in millimetres.
			    if (null != itrfParam && itrfParam.getItrfType() != ItrfType.TYPE_ITRF_NULL)
			    {
			    	sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_itrf_param), formatHeader));

			    	strCell = CoordSystemNames.getItrfName(itrfParam.getItrfType());
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.label_itrf_type), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strCell));

				    strCell = StringUtils2.formatNumber(itrfParam.getEpoch(),2);
				    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.label_src_ellipsoid_itrf_eph), format));
				    sheet.c(new l.r.d_2(1, nRow + 3,strCell));

				    nRow += 3;
				    if (itrfParam.isVelocityEnabled())
				    {
					    strCell = StringUtils2.formatDecimal(itrfParam.getVx(),3, true);
					    sheet.c(new l.r.d_2(0, nRow + 1, "Vx(mm)", format));
					    sheet.c(new l.r.d_2(1, nRow + 1,strCell));
					    strCell = StringUtils2.formatDecimal(itrfParam.getVy(),3, true);
					    sheet.c(new l.r.d_2(0, nRow + 2, "Vy(mm)", format));
					    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
					    strCell = StringUtils2.formatDecimal(itrfParam.getVz(),3, true);
					    sheet.c(new l.r.d_2(0, nRow + 3, "Vz(mm)", format));
					    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
					    nRow += 3;
				    }
			    }

			    tagDatumTransformParameter datumTransformParam = coordinateSystemParameter.getDatumParameter();
				if (datumTransformParam.getDatumType() != DatumType.TYPE_DATUM_NULL)
			    {
				    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_coord_system_datum_convert), formatHeader));

					String strCellTitle = CoordSystemNames.getDatumName(datumTransformParam.getDatumType());

					sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_seven_parameter_mode), format));
					sheet.c(new l.r.d_2(1, nRow + 2,strCellTitle));

				    strCell = StringUtils2.formatDecimal(datumTransformParam.getDx(),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_seven_parameter_dx), format));
				    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getDy(),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_seven_parameter_dy), format));
				    sheet.c(new l.r.d_2(1, nRow + 4,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getDz(),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 5, AppContext.getString(R.string.string_seven_parameter_dz), format));
				    sheet.c(new l.r.d_2(1, nRow + 5,strCell));
				    // Rotations are shown multiplied by 3600, so a stored 0.001 appears as 3.6.
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getRx() * 3600,6, true);
				    sheet.c(new l.r.d_2(0, nRow + 6, AppContext.getString(R.string.string_seven_parameter_rx), format));
				    sheet.c(new l.r.d_2(1, nRow + 6,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getRy() * 3600,6, true);
				    sheet.c(new l.r.d_2(0, nRow + 7, AppContext.getString(R.string.string_seven_parameter_ry), format));
				    sheet.c(new l.r.d_2(1, nRow + 7,strCell));
				    strCell = StringUtils2.formatDecimal(datumTransformParam.getRz() * 3600,6, true);
				    sheet.c(new l.r.d_2(0, nRow + 8, AppContext.getString(R.string.string_seven_parameter_rz), format));
				    sheet.c(new l.r.d_2(1, nRow + 8,strCell));
				    // The scale is shown in parts per million: a stored 2.5e-6 appears as 2.5.
				    double k = datumTransformParam.getScale() * 1000000;
				    strCell = StringUtils2.formatDecimal(k,10, true);
				    sheet.c(new l.r.d_2(0, nRow + 9, AppContext.getString(R.string.string_seven_parameter_k), format));
				    sheet.c(new l.r.d_2(1, nRow + 9,strCell));
			        nRow += 9;
			    }
				
				tagHorizontalTransformParameter horizontalParam = coordinateSystemParameter.getHorizontalParameter();
			    if (horizontalParam.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL)
			    {
				    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_coord_system_horizontal), formatHeader));

				    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getNorth()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_horizontal_parameter_north), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getEast()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_horizontal_parameter_east), format));
				    sheet.c(new l.r.d_2(1, nRow + 3,strCell));

					strCell = formatter.formatAngle(horizontalParam.getRotation());
				    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_horizontal_parameter_ca), format));
				    sheet.c(new l.r.d_2(1, nRow + 4,strCell));
				    strCell = StringUtils2.formatDecimal(horizontalParam.getScale(),12, true);
				    sheet.c(new l.r.d_2(0, nRow + 5, AppContext.getString(R.string.string_horizontal_parameter_k), format));
				    sheet.c(new l.r.d_2(1, nRow + 5,strCell));
				    nRow += 5;
			        // Only the TGO horizontal type carries an origin, so its two extra rows are
			        // conditional.
			        if (horizontalParam.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO)
			        {
					    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getOriginNorth()),6, true);
					    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.string_horizontal_parameter_org_north), format));
					    sheet.c(new l.r.d_2(1, nRow + 1,strCell));
					    strCell = StringUtils2.formatDecimal(unit.convertLength(horizontalParam.getOriginEast()),6, true);
					    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_horizontal_parameter_org_east), format));
					    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
					    nRow += 2;
			        }
			    }
			    
			    tagVerticalTransformParameter verticalParam = coordinateSystemParameter.getVerticalParameter();
			    // Fixed-height writes only a0. Plane and strip also add a1, a2, n0 and e0. Surface
			    // additionally adds a3 to a5. Any other vertical type except TGO writes no
			    // vertical section.
			    if (verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_FIX_HEIGHT 
			    		|| verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_PLANE
			    		|| verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_STRIP
			    		|| verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE)
			    {
		    		sheet.c(new l.r.d_2(0, nRow + 1, CoordSystemNames.getVerticalName(verticalParam.getVerticalType()), formatHeader));
		    		
		    	   tagHeightFitParameter fitParam = verticalParam.getHeightFitParameter();
				    strCell = StringUtils2.formatDecimal(unit.convertLength(fitParam.getA0()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_a0), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
				    // Offsets in this branch start at +2 because the header occupies nRow + 1.
				    // nRow therefore trails the last written row by one until the increment after
				    // the inner block.
				    nRow ++;
				    
			        if (verticalParam.getVerticalType() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT)
			        {
					    strCell = StringUtils2.formatDecimal(fitParam.getA1(),10, true);
					    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_a1), format));
					    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
					    strCell = StringUtils2.formatDecimal(fitParam.getA2(),10, true);
					    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_height_fitting_parameter_a2), format));
					    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
					    nRow += 2;
				    
				        if (verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE)
				        {
						    strCell = StringUtils2.formatDecimal(fitParam.getA3(),15, true);
						    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_a3), format));
						    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
						    strCell = StringUtils2.formatDecimal(fitParam.getA4(),15, true);
						    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_height_fitting_parameter_a4), format));
						    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
						    strCell = StringUtils2.formatDecimal(fitParam.getA5(),15, true);
						    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_height_fitting_parameter_a5), format));
						    sheet.c(new l.r.d_2(1, nRow + 4,strCell));
						    nRow += 3;
				        }

					    strCell = StringUtils2.formatDecimal(unit.convertLength(fitParam.getN0()),6, true);
					    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_height_fitting_parameter_n0), format));
					    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
					    strCell = StringUtils2.formatDecimal(unit.convertLength(fitParam.getE0()),6, true);
					    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_height_fitting_parameter_e0), format));
					    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
					    nRow += 2;
			        }
			        // Brings nRow back to the last written row, so the next section's nRow + 1
			        // lands directly below.
			        nRow ++;
			    }
			    else if (verticalParam.getVerticalType() == VerticalType.TYPE_VERTUCAL_TGO)
			    {
				    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_vertical_param), formatHeader));
				    
			    	tagVerticalBalancingParameter balanceParam = verticalParam.getBalancingParameter();
				    strCell = StringUtils2.formatDecimal(unit.convertLength(balanceParam.getDh()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_vertical_parameter_dh), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
				    // Slopes use the same parts-per-million display: 1.5e-6 appears as 1.5.
				    strCell = StringUtils2.formatDecimal(balanceParam.getNorthSlope() * 1000000,6, true);
				    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_vertical_parameter_north_slope), format));
				    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
				    strCell = StringUtils2.formatDecimal(balanceParam.getEastSlope() * 1000000,6, true);
				    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_vertical_parameter_east_slope), format));
				    sheet.c(new l.r.d_2(1, nRow + 4,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(balanceParam.getOriginNorth()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 5, AppContext.getString(R.string.string_horizontal_parameter_org_north), format));
				    sheet.c(new l.r.d_2(1, nRow + 5,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(balanceParam.getOriginEast()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 6, AppContext.getString(R.string.string_horizontal_parameter_org_east), format));
				    sheet.c(new l.r.d_2(1, nRow + 6,strCell));
				    nRow += 6;
			    }
		    
			    String strGeoidFile = verticalParam.getGeoidFile();
			    // Keeps only the file name: "/data/geo/g1.ggf" becomes "g1.ggf". A name whose only
			    // slash is at index 0 is left unchanged.
			    if (strGeoidFile.lastIndexOf('/') > 0)
			    {
			    	strGeoidFile = strGeoidFile.substring(strGeoidFile.lastIndexOf('/') + 1);
			    }
			    // In file mode 1, both file name sections are suppressed by blanking the name,
			    // which makes the length check below fail.
			    if (1 == coordinateSystemParameter.getProjectParameter().getFileMode())
			    {
			    	strGeoidFile = "";
			    }
			    if (strGeoidFile.length() > 0)
			    {
				    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_geoid_file), formatHeader));
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.label_file), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strGeoidFile));
				    nRow += 2;
			    }

			    String strGridFile = horizontalParam.getGridFile();
			    if (strGridFile.lastIndexOf('/') > 0)
			    {
			    	strGridFile = strGridFile.substring(strGridFile.lastIndexOf('/') + 1);
			    }
			    if (1 == coordinateSystemParameter.getProjectParameter().getFileMode())
			    {
			    	strGridFile = "";
			    }
			    if (strGridFile.length() > 0)
			    {
				    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_grid_file), formatHeader));
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.label_file), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strGridFile));
				    nRow += 2;
			    }

			    tagCorrectParameter correctParam = coordinateSystemParameter.getCorrectParameter();
			    if (correctParam.isEnabled())
			    {
				    sheet.c(new l.r.d_2(0, nRow + 1, AppContext.getString(R.string.title_correct_param), formatHeader));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(correctParam.getNorth()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 2, AppContext.getString(R.string.string_correct_parameter_north), format));
				    sheet.c(new l.r.d_2(1, nRow + 2,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(correctParam.getEast()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 3, AppContext.getString(R.string.string_correct_parameter_east), format));
				    sheet.c(new l.r.d_2(1, nRow + 3,strCell));
				    strCell = StringUtils2.formatDecimal(unit.convertLength(correctParam.getHeight()),6, true);
				    sheet.c(new l.r.d_2(0, nRow + 4, AppContext.getString(R.string.string_correct_parameter_height), format));
				    sheet.c(new l.r.d_2(1, nRow + 4,strCell));
				    nRow += 4;
			    }
			    // Moves past the last used row of the block; together with the increment below,
			    // this leaves one blank row.
			    nRow ++;
		    }
		    // blank row before the point table
		    nRow ++;
		    
		    sheet.c(new l.r.d_2(0, nRow , AppContext.getString(R.string.label_stake_survey_point), formatTitle));
		    // The range ends at column 22, the last column of the point table; keep it in step if
		    // table columns change.
		    sheet.e(0, nRow, 22, nRow);
		    
		    nRow ++;
		    sheet.c(new l.r.d_2(0, nRow , AppContext.getString(R.string.label_point_detail_name), formatHeader));		
		    sheet.c(new l.r.d_2(1, nRow,AppContext.getString(R.string.label_point_detail_code), formatHeader));
		    sheet.c(new l.r.d_2(2, nRow,AppContext.getString(R.string.label_point_detail_base_id), formatHeader));
		    sheet.c(new l.r.d_2(3, nRow,AppContext.getString(R.string.label_point_detail_base_latitude), formatHeader));
		    sheet.c(new l.r.d_2(4, nRow,AppContext.getString(R.string.label_point_detail_base_longitude), formatHeader));
		    sheet.c(new l.r.d_2(5, nRow,AppContext.getString(R.string.label_point_detail_base_altitude), formatHeader));
		    sheet.c(new l.r.d_2(6, nRow,AppContext.getString(R.string.label_point_detail_base_grid_azimuth), formatHeader));
		    sheet.c(new l.r.d_2(7, nRow,AppContext.getString(R.string.string_display_bar_distance_to_base), formatHeader));
		    sheet.c(new l.r.d_2(8, nRow,AppContext.getString(R.string.label_point_detail_base_height_diff), formatHeader));
		    sheet.c(new l.r.d_2(9, nRow,AppContext.getString(R.string.string_display_bar_antenna_height), formatHeader));
		    sheet.c(new l.r.d_2(10, nRow,AppContext.getString(R.string.string_record_epoch_number), formatHeader));
		    sheet.c(new l.r.d_2(11, nRow,AppContext.getString(R.string.label_point_detail_hrms), formatHeader));
		    sheet.c(new l.r.d_2(12, nRow,AppContext.getString(R.string.label_point_detail_vrms), formatHeader));
		    sheet.c(new l.r.d_2(13, nRow,AppContext.getString(R.string.label_point_detail_pdop), formatHeader));
		    sheet.c(new l.r.d_2(14, nRow,AppContext.getString(R.string.label_point_detail_solution_sate_num), formatHeader));
		    sheet.c(new l.r.d_2(15, nRow,AppContext.getString(R.string.label_point_detail_tracked_sate_num), formatHeader));
		    sheet.c(new l.r.d_2(16, nRow,AppContext.getString(R.string.label_point_detail_localDate), formatHeader));
		    sheet.c(new l.r.d_2(17, nRow,AppContext.getString(R.string.label_point_detail_localTime), formatHeader));
		    sheet.c(new l.r.d_2(18, nRow,AppContext.getString(R.string.string_project_remark), formatHeader));
		    sheet.c(new l.r.d_2(19, nRow,AppContext.getString(R.string.string_display_bar_target), formatHeader));
		    sheet.c(new l.r.d_2(20, nRow,AppContext.getString(R.string.string_display_bar_transect_diff_north), formatHeader));		
		    sheet.c(new l.r.d_2(21, nRow,AppContext.getString(R.string.string_display_bar_transect_diff_east), formatHeader));
		    sheet.c(new l.r.d_2(22, nRow,AppContext.getString(R.string.string_display_bar_height_diff), formatHeader));
		    nRow ++;
		    
		    // Cell columns 0 to 22 must match the header row above. Columns 2 to 8 stay empty when
		    // there is no reference station, and columns 2 to 17 stay empty when there is no GNSS
		    // data.
		    for (int i = 0; i < arrayPoint.size(); ++i)
		    {
			    if (cancelled)
				{
					break;
				}
				
				int nProgress = 60 + 40 * (i + 1) / arrayPoint.size();
				if (nLast != nProgress)
				{
					ProgressNotifier.setProgress(nProgress);
					nLast = nProgress;
				}
				
		    	SurveyRecord data = arrayPoint.get(i);
		    	// Records were already filtered on stakeout when collected; this check keeps row
		    	// writing from depending on that filter.
		    	if (null == data.stakeout)
		    	{
		    		continue;
		    	}
			    
		    	GnssObservation gnssData = data.getGnssData();
		    	
			    sheet.c(new l.r.d_2(0, nRow , data.name, format));
			    sheet.c(new l.r.d_2(1, nRow , data.code, format));
			    
			    if (null != gnssData)
			    {
				    tagGnssRefStationItem refStationItem = gnssData.getRefStationItem();

				    if (null != refStationItem)
				    {
				    	text = refStationItem.getStationId();
					    sheet.c(new l.r.d_2(2, nRow , text, format));
				    	
					    text = dms.formatWithMode(refStationItem.getLatitude(),AngleFormatter.MODE_LATITUDE);
					    sheet.c(new l.r.d_2(3, nRow , text, format));
					    text = dms.formatWithMode(refStationItem.getLongitude(),AngleFormatter.MODE_LONGITUDE);
					    sheet.c(new l.r.d_2(4, nRow , text, format));
					    text = StringUtils2.formatNumber(unit.convertLength(refStationItem.getAltitude()), getDecimalDigits());
					    sheet.c(new l.r.d_2(5, nRow , text, format));
					    
					    // Base and rover go through the same local conversion, so their north/east
					    // values are comparable for the azimuth below.
					    tagNEhCoord stationBLH = CoordSystemSettings.getInstance().toLocalCoord(refStationItem.getLatitude(), refStationItem.getLongitude(), refStationItem.getAltitude());
					    
					    tagNEhCoord roverBLH = CoordSystemSettings.getInstance().toLocalCoord(gnssData.getLatitude(), gnssData.getLongitude(), gnssData.getAltitude());
					    
						// The azimuth runs from the base station to the rover in local grid
						// coordinates.
						double dLevel = NumberParser.calculateAzimuth(stationBLH.getNorth(), stationBLH.getEast(), roverBLH.getNorth(), roverBLH.getEast());
						text = formatter.formatWithMode(dLevel,AngleFormatter.MODE_AZIMUTH);
						
					    sheet.c(new l.r.d_2(6, nRow , text, format));
					    text = StringUtils2.formatNumber(unit.convertLength(gnssData.getBaseDistance()), getDecimalDigits());
					    sheet.c(new l.r.d_2(7, nRow , text, format));
					    
					    // The height difference is rover minus base in the raw altitude, converted
					    // to the display unit only afterwards.
					    text = StringUtils2.formatNumber(unit.convertLength(gnssData.getAltitude() - refStationItem.getAltitude()), getDecimalDigits());
					    sheet.c(new l.r.d_2(8, nRow , text, format));
				    }
				    
				    text = StringUtils2.formatNumber(unit.convertLength(gnssData.getAntennaHeight()), getDecimalDigits());
				    sheet.c(new l.r.d_2(9, nRow , text, format));
				    
				    text = StringUtils2.formatInt(gnssData.getEpochCount());
				    sheet.c(new l.r.d_2(10, nRow , text, format));
				    text = StringUtils2.formatNumber(gnssData.getHrms(), getDecimalDigits());
				    sheet.c(new l.r.d_2(11, nRow , text, format));
				    text = StringUtils2.formatNumber(gnssData.getVrms(), getDecimalDigits());
				    sheet.c(new l.r.d_2(12, nRow , text, format));
				    text = StringUtils2.formatNumber(gnssData.getPdop(), getDecimalDigits());
				    sheet.c(new l.r.d_2(13, nRow , text, format));
				    text = StringUtils2.formatInt(gnssData.getSolutionSatCount());
				    sheet.c(new l.r.d_2(14, nRow , text, format));
				    text = StringUtils2.formatInt(gnssData.getTrackedSatCount());
				    sheet.c(new l.r.d_2(15, nRow , text, format));
				    
				    tagDateTime datetime = gnssData.getLocalDateTime();
				    text = StringUtils2.format("%d-%02d-%02d", datetime.getYear(),datetime.getMonth(),datetime.getDay());
				    sheet.c(new l.r.d_2(16, nRow , text, format));
				    text = StringUtils2.format("%02d:%02d:%02d", datetime.getHour(),datetime.getMonth(),datetime.getSecond());
				    sheet.c(new l.r.d_2(17, nRow , text, format));
			    }
			    
			    // The remark column always holds the finished text, since every row here is a
			    // completed point stake-out.
			    sheet.c(new l.r.d_2(18, nRow , AppContext.getString(R.string.string_stake_finish), format));			    
			    sheet.c(new l.r.d_2(19, nRow, data.stakeout.target, format));
			    text = StringUtils2.formatNumber(unit.convertLength(data.stakeout.diffNorth), getDecimalDigits());
			    sheet.c(new l.r.d_2(20, nRow , text, format));
			    text = StringUtils2.formatNumber(unit.convertLength(data.stakeout.diffEast), getDecimalDigits());
			    sheet.c(new l.r.d_2(21, nRow , text, format));
			    text = StringUtils2.formatNumber(unit.convertLength(data.stakeout.diffHeight), getDecimalDigits());
			    sheet.c(new l.r.d_2(22, nRow , text, format));
			    
			    ++ nRow;
		    }
		    
		    //设置Excel单元格宽度
		    for(int i = 0;i<nRow;i++){
		    	// Applies to every row written, including the header and blank rows.
		    	sheet.d(i, 360);
		    }
		    // One call per table column, 0 to 22; add a matching call when a column is added.
		    sheet.f(0, 18);		
		    sheet.f(1, 18);
		    sheet.f(2, 12);
		    sheet.f(3, 20);
		    sheet.f(4, 20);
		    sheet.f(5, 12);
		    sheet.f(6, 12);
		    sheet.f(7, 18);
		    sheet.f(8, 14);
		    sheet.f(9, 14);
		    sheet.f(10, 12);
		    sheet.f(11, 12);
		    sheet.f(12, 12);
		    sheet.f(13, 12);
		    sheet.f(14, 14);
		    sheet.f(15, 14);
		    sheet.f(16, 12);
		    sheet.f(17, 12);
		    sheet.f(18, 12);
		    sheet.f(19, 12);
		    sheet.f(20, 12);
		    sheet.f(21, 12);
		    sheet.f(22, 12);
	    
			//write workbook
			workbook.e();
				    	
        }

        catch (Exception e)
        {
        	e.printStackTrace();
			bResult = false;
        }
        finally
        {
			// The workbook is closed even after a failure or a cancelled loop; a close error is
			// only logged and does not change bResult.
			if (workbook != null)
			{
				try
				{
					workbook.c();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
        	
        }
           
		// The copy to the real target happens only on success. Otherwise the written file is
		// deleted: for a restricted path that is the temporary copy and the target is left as it
		// was, but for any other path the target file itself is removed.
		if (!cancelled && bResult) {
		    if (!outputFile.equals(htmlFile)) {
		        FileUtils2.copyFile(outputFile, htmlFile);
		    }
		    AppContext.notifyFileCreated(htmlFile);
		} else {
			try
			{
				(new File(outputFile)).delete();
			}
			catch (Exception e)
			{
			}
        }

		// A cancel during row writing breaks the loop, the partial file is deleted above, and
		// false is returned.
		return !cancelled;
	}

}
