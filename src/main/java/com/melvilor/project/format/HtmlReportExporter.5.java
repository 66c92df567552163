package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AngleFormat;
import com.melvilor.base.AppContext;
import com.melvilor.base.CoordMath;
import com.melvilor.base.FileUtils;
import com.melvilor.base.FormatUtils;
import com.melvilor.base.UnitConverter;
import com.melvilor.coordconvert.CCoordinateConvert;
import com.melvilor.coordconvert.CRtcm31Convert;
import com.melvilor.coordconvert.DatumTransformType;
import com.melvilor.coordconvert.HorizontalTransformType;
import com.melvilor.coordconvert.ItrfType;
import com.melvilor.coordconvert.ProjectionType;
import com.melvilor.coordconvert.VerticalTransformType;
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
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagVerticalBalancingParameter;
import com.melvilor.coordconvert.tagVerticalTransformParameter;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordinateSystemManager;
import com.melvilor.setting.coordsystem.CoordinateSystemNames;
import com.melvilor.setting.coordsystem.SpecialProjectionConvert;
import com.melvilor.software.correction.BaseCorrectionItem;
import com.melvilor.survey.record.GnssSolutionRecord;
import com.melvilor.survey.record.SolutionRecord;
import com.melvilor.survey.record.SurveyPointRecord;
import framework.progress.dialog.ProgressDialogHelper;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Writes the selected survey point records into one report file in fixed sections. The sections
 * are base info, coordinate system parameters, geodetic, local NEH, baseline components and scale
 * factors. RTK projects also get base corrections, solution, satellite, base station, survey point
 * and undulation sections.
 */
public class HtmlReportExporter extends DataFormatBase
{
	private boolean			m_bOK 			= false;
	private String			m_nsErrorInfo	= "";
	/**
	 * Polled before each record in every loop. Once it is set, loading stops with false, fill
	 * loops stop adding rows, and the written file is deleted at the end.
	 */
	private boolean			m_bTerminate 	= false;
	
	/**
	 * Progress runs 0–30 while the records are loaded and 30–100 while rows are filled. The return
	 * value reflects only the terminate flag, so callers learn about cancellation from it.
	 */
	private boolean exportReport(ArrayList<Long> dwRecorderID, String filePath, String title, boolean isRTKProject)
	{
		ArrayList<SurveyPointRecord> arrayRecords = new ArrayList<SurveyPointRecord>();

		int nCurrentPercent=0;
		int nCurrentRecord = 0;
		for(long dwID : dwRecorderID)
		{
			// A cancel during loading returns before any file is created or removed.
			if (m_bTerminate)
			{
				return false;
			}
			
			nCurrentRecord++;
			// This scales the load phase to 0–30. With 200 records, the 50th gives 50*30/200 = 7.
			// An empty list skips the body, so the size is never used as a zero divisor.
			int nPercent= (nCurrentRecord*30)/dwRecorderID.size();
			// The progress dialog is updated only when the integer percent changes, not once per
			// record.
			if (nCurrentPercent!=nPercent){
				ProgressDialogHelper.setProgress(nPercent);
				nCurrentPercent = nPercent;
			}
			
			// Records keep the order of the requested IDs, and every later section walks them in
			// that order.
			arrayRecords.add(getDataStore().getRecordById(dwID));
		}
		
		UnitConverter unitUtil = getUnitConverter();
		AngleFormat latLonForm = getLatLonFormatter();
		AngleFormat angleForm = getAngleFormatter();

		
		//创建Excel工作薄;
		l.r.m_2 workbook = null;
		
		//Excel样式;
		l.r.i_2  wcf_normal = null;
		l.r.i_2  wcf_head = null;
		l.r.i_2  wcf_field = null;

		
		// If any style setup throws, the exception is only printed. Export continues with
		// whichever styles were assigned, and the rest stay null.
		try {
			wcf_head = new l.r.i_2(new l.r.j_2(l.r.j_2.p, 10, l.r.j_2.r));
			wcf_head.W(l.p.a.e);
			wcf_head.a0(l.p.e_2.o);
			
			wcf_field = new l.r.i_2(new l.r.j_2(l.r.j_2.p, 10, l.r.j_2.r));
			wcf_field.W(l.p.a.e);
			
			wcf_normal = new l.r.i_2(new l.r.j_2(l.r.j_2.p, 10));
			wcf_normal.W(l.p.a.d);

		} catch (l.r.n_2 e) {
			e.printStackTrace();
		}
		
		// the report may be written to the project's temp folder first and copied to the target afterwards
		String tempFilePath = filePath;
		// When a temp file is needed, the report is built in the project's temp folder under the
		// target's file name. It is copied to filePath only after a successful write.
		if (FileUtils.needsTempFile(filePath)){
			tempFilePath = ProjectManager2.getInstance().getTempPath() + "/" + new File(filePath).getName();
			File tempFile = new File(tempFilePath);
			// A leftover temp file of the same name is removed first, so no earlier content is
			// reused.
			if (tempFile.exists()){
				tempFile.delete();
			}
		}
		
		boolean bSuccess = false;
		try {
			new l.m_2().z(title);
			
			File htmlFile = new File(tempFilePath);
			// The file is created if absent so the writer opens an existing path. An existing
			// target file at filePath is left to be overwritten.
			if (!htmlFile.exists())
			{
				htmlFile.createNewFile();
			} 
			
			//创建Excel工作薄;
			workbook = l.l_2.d(htmlFile);
			l.r.l_2 sheet = workbook.d("Report", 0);

			// iRow is always the next free row. Each section leaves it one past its last written
			// row, and the final value is also the row count used for sizing.
			int iRow = 0;

			//1-Base Info;
			l.r.d_2 content = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_info), wcf_head);//Base Info;	
			sheet.c(content);
			sheet.e(0, iRow, 1, iRow);
			iRow++;
			
			l.r.d_2 labe2 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_project_name), wcf_normal);
			sheet.c(labe2);
			String name = ProjectManager2.getInstance().getProjectName();
			l.r.d_2 labe2a = new l.r.d_2(1, iRow, name);
			sheet.c(labe2a);
			iRow++;
			
			l.r.d_2 labe3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_operator), wcf_normal);
			sheet.c(labe3);
			l.r.d_2 labe3a = new l.r.d_2(1, iRow, ProjectManager2.getInstance().getOperator());
			sheet.c(labe3a);
			iRow++;
			
			l.r.d_2 labe4 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_report_time), wcf_normal);
			sheet.c(labe4);
			String time = FormatUtils.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()); 
			l.r.d_2 labe4a = new l.r.d_2(1, iRow, time);
			sheet.c(labe4a);
			iRow++;
			
			l.r.d_2 labe5 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_angle_format), wcf_normal);
			sheet.c(labe5);
			l.r.d_2 labe5a = new l.r.d_2(1, iRow, angleForm.getFormatName());
			sheet.c(labe5a);
			iRow++;
			
			l.r.d_2 labe6 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_latlon_format), wcf_normal);
			sheet.c(labe6);
			l.r.d_2 labe6a = new l.r.d_2(1, iRow, latLonForm.getFormatName());
			sheet.c(labe6a);
			iRow++;
			
			l.r.d_2 labe7 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_system_unit), wcf_normal);
			sheet.c(labe7);
			l.r.d_2 labe7a = new l.r.d_2(1, iRow, unitUtil.getUnitName());
			sheet.c(labe7a);
			iRow++;
			
			// This extra increment leaves one empty row between the base info block and the
			// coordinate system block.
			iRow++;
			
			//2-Coord System Info;
			tagCoordinateSystemParameter csParam = CoordinateSystemManager.getInstance().getCoordinateSystemParameter();
			
			// Without a current coordinate system, the whole parameter block is skipped and the
			// point sections start right after the blank row.
			if (null != csParam)
			{
				l.r.d_2 contentCoord = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_coordinate_system_parameter), wcf_head);//Coord System Parameter;	
				sheet.c(contentCoord);
				sheet.e(0, iRow, 1, iRow);
				iRow++;
				
				//ellipsoid;
				l.r.d_2 labeEllipsoid = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_ellipsoid_param), wcf_field);
				sheet.c(labeEllipsoid);
				iRow++;
				
				l.r.d_2 labeCoordName = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_coordinate_system_name), wcf_normal);
				sheet.c(labeCoordName);
				l.r.d_2 valueCoordName = new l.r.d_2(1, iRow, csParam.getName());
				sheet.c(valueCoordName);
				iRow++;
				
				tagEllipsoidParameter itemEllipsoid = csParam.getEllipsoid();

				l.r.d_2 labeEllpName = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_ellipsoid_name), wcf_normal);
				sheet.c(labeEllpName);
				l.r.d_2 valueEllpName = new l.r.d_2(1, iRow, itemEllipsoid.getName());
				sheet.c(valueEllpName);
				iRow++;
				
				l.r.d_2 labeEllpAxis = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_ellipsoid_axis), wcf_normal);
				sheet.c(labeEllpAxis);
				// Lengths such as the semi-major axis pass through the unit converter. The inverse
				// flattening is a pure number and is written unconverted at 12 decimals.
				l.r.d_2 valueEllpAxis = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemEllipsoid.getSemiMajorAxis()), 4, true));
				sheet.c(valueEllpAxis);
				iRow++;
				
				l.r.d_2 labeEllp1_average_f = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_ellipsoid_1_f), wcf_normal);
				sheet.c(labeEllp1_average_f);
				l.r.d_2 valueEllp1_average_f = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemEllipsoid.getInverseFlattening(), 12, true));
				sheet.c(valueEllp1_average_f);
				iRow++;
			
				//project;
				l.r.d_2 labeProject = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_project_param), wcf_field);
				sheet.c(labeProject);
				iRow++;
				
				tagProjectParameter itemProject = csParam.getProjectParameter();
				
				l.r.d_2 labeProjectType = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_type), wcf_normal);
				sheet.c(labeProjectType);
				l.r.d_2 valueProjectType = new l.r.d_2(1, iRow, CoordinateSystemNames.getProjectionTypeName(itemProject.getProjectionType()));
				sheet.c(valueProjectType);
				iRow++;

				// Angles of the projection use the lat/lon formatter with an explicit LONGITUDE or
				// LATITUDE kind, so hemisphere handling follows that formatter.
				String nsTemp = latLonForm.formatLatLon(itemProject.getCentralMeridian(), AngleFormat.LONGITUDE);
				l.r.d_2 labeMeridan = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_central_meridian), wcf_normal);
				sheet.c(labeMeridan);
				l.r.d_2 valueMeridan = new l.r.d_2(1, iRow, nsTemp);
				sheet.c(valueMeridan);
				iRow++;
				
				l.r.d_2 labeNorth = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_false_northing), wcf_normal);
				sheet.c(labeNorth);
				l.r.d_2 valueNorth = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemProject.getFalseNorthing()), 6, true));
				sheet.c(valueNorth);
				iRow++;
				
				l.r.d_2 labeEast = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_false_easting), wcf_normal);
				sheet.c(labeEast);
				l.r.d_2 valueEast = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemProject.getFalseEasting()), 6, true));
				sheet.c(valueEast);
				iRow++;
				
				l.r.d_2 labeScaleFactor = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_scale), wcf_normal);
				sheet.c(labeScaleFactor);
				// The projection scale is unitless, so it is not converted and is shown at 10
				// decimals.
				l.r.d_2 valueScaleFactor = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemProject.getScale(), 10, true));
				sheet.c(valueScaleFactor);
				iRow++;
				
				l.r.d_2 labeProjectionHeight = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_projection_height), wcf_normal);
				sheet.c(labeProjectionHeight);
				l.r.d_2 valueProjectionHeight = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemProject.getProjectionHeight()), 6, true) );
				sheet.c(valueProjectionHeight);
				iRow++;
				
				String nsTemp2 = latLonForm.formatLatLon(itemProject.getReferenceLatitude(), AngleFormat.LATITUDE);
				l.r.d_2 labeReferenceLatitude = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_projection_reference_latitude), wcf_normal);
				sheet.c(labeReferenceLatitude);
				l.r.d_2 valueReferenceLatitude = new l.r.d_2(1, iRow, nsTemp2);
				sheet.c(valueReferenceLatitude);
				iRow++;
			
			
			
				tagItrfParameter itemParamItrf = csParam.getItrfParameter();
				
				// The ITRF block appears only when a parameter object exists and its type is not
				// TYPE_ITRF_NULL. Velocity rows are added only when hasVelocity() is true.
				if ( null!=itemParamItrf && itemParamItrf.getItrfType()!=ItrfType.TYPE_ITRF_NULL)
				{
					// ITRF
					l.r.d_2 labeItrf = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_itrf_param), wcf_field);
					sheet.c(labeItrf);
					iRow++;
					
					String nsRef = CoordinateSystemNames.getItrfTypeName(itemParamItrf.getItrfType());
					l.r.d_2 labeItrfType = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_itrf_type), wcf_normal);
					sheet.c(labeItrfType);
					l.r.d_2 valueItrfType = new l.r.d_2(1, iRow, nsRef);
					sheet.c(valueItrfType);
					iRow++;
					
					l.r.d_2 labeItrfSrc = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_src_ellipsoid_itrf_eph), wcf_normal);
					sheet.c(labeItrfSrc);
					l.r.d_2 valueItrfSrc = new l.r.d_2(1, iRow, FormatUtils.formatFixed(itemParamItrf.getEpoch(), 2));
					sheet.c(valueItrfSrc);
					iRow++;
					
					if (itemParamItrf.hasVelocity())
					{
						// Velocity rows carry a fixed "(mm)" label and are written at 3 decimals
						// without the unit converter, so they do not follow the system length
						// unit.
						l.r.d_2 vX = new l.r.d_2(0, iRow, "Vx(mm)", wcf_normal);
						sheet.c(vX);
						l.r.d_2 vvX = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemParamItrf.getVx(), 3, true));
						sheet.c(vvX);
						iRow++;
						
						l.r.d_2 vY = new l.r.d_2(0, iRow, "Vy(mm)", wcf_normal);
						sheet.c(vY);
						l.r.d_2 vvY = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemParamItrf.getVy(), 3, true));
						sheet.c(vvY);
						iRow++;
						
						l.r.d_2 vZ = new l.r.d_2(0, iRow, "Vz(mm)", wcf_normal);
						sheet.c(vZ);
						l.r.d_2 vvZ = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemParamItrf.getVz(), 3, true));
						sheet.c(vvZ);
						iRow++;
					}
				}
				

				tagDatumTransformParameter itemParamDatum = csParam.getDatumParameter();
				// The datum block is written only for a transform type other than TYPE_DATUM_NULL.
				// Translations are written as stored, at 6 decimals.
				if ( DatumTransformType.TYPE_DATUM_NULL != itemParamDatum.getTransformType() )
				{	
					//Datum Transfer Parameter;
					l.r.d_2 labeDatum = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_coord_system_datum_convert), wcf_field);
					sheet.c(labeDatum);
					iRow++;
					
					String nsMode = CoordinateSystemNames.getDatumTypeName(itemParamDatum.getTransformType());
					l.r.d_2 labeDatum1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_mode), wcf_normal);
					sheet.c(labeDatum1);
					l.r.d_2 valueDatum1 = new l.r.d_2(1, iRow, nsMode);
					sheet.c(valueDatum1);
					iRow++;
					
					l.r.d_2 labeDatum2 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_dx), wcf_normal);
					sheet.c(labeDatum2);
					l.r.d_2 valueDatum2 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getDx(), 6, true ));
					sheet.c(valueDatum2);
					iRow++;
					
					l.r.d_2 labeDatum3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_dy), wcf_normal);
					sheet.c(labeDatum3);
					l.r.d_2 valueDatum3 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getDy(), 6, true ));
					sheet.c(valueDatum3);
					iRow++;
					
					l.r.d_2 labeDatum4 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_dz), wcf_normal);
					sheet.c(labeDatum4);
					l.r.d_2 valueDatum4 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getDz(), 6, true ));
					sheet.c(valueDatum4);
					iRow++;
					
					l.r.d_2 labeDatum5 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_rx), wcf_normal);
					sheet.c(labeDatum5);
					// Rotations are written as 3600 times the stored value. A stored 0.001 shows
					// as 3.600000.
					l.r.d_2 valueDatum5 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getRx()*3600, 6, true ));
					sheet.c(valueDatum5);
					iRow++;
					
					l.r.d_2 labeDatum6 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_ry), wcf_normal);
					sheet.c(labeDatum6);
					l.r.d_2 valueDatum6 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getRy()*3600, 6, true ));
					sheet.c(valueDatum6);
					iRow++;
					
					l.r.d_2 labeDatum7 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_rz), wcf_normal);
					sheet.c(labeDatum7);
					l.r.d_2 valueDatum7 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getRz()*3600, 6, true ));
					sheet.c(valueDatum7);
					iRow++;
					
					l.r.d_2 labeDatum8 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_k), wcf_normal);
					sheet.c(labeDatum8);
					// The datum scale is written times 1,000,000. A stored 0.0000025 shows as
					// 2.5000000000.
					l.r.d_2 valueDatum8 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamDatum.getScale()*1000000, 10, true ));
					sheet.c(valueDatum8);
					iRow++;
				}
			

				tagHorizontalTransformParameter itemParamHorizontal = csParam.getHorizontalParameter();
				// Horizontal parameters are written for any type other than TYPE_HORIZONTAL_NULL.
				// Only the TGO type adds the two origin rows.
				if ( HorizontalTransformType.TYPE_HORIZONTAL_NULL != itemParamHorizontal.getTransformType() )
				{	
					//Horizontal Transfer Parameter;
					l.r.d_2 labeHorizontal = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_coord_system_horizontal), wcf_field);
					sheet.c(labeHorizontal);
					iRow++;
				
					l.r.d_2 labeHorizontal1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_north), wcf_normal);
					sheet.c(labeHorizontal1);
					l.r.d_2 valueHorizontal1 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getNorth()), 6, true) );
					sheet.c(valueHorizontal1);
					iRow++;

					l.r.d_2 labeHorizontal2 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_east), wcf_normal);
					sheet.c(labeHorizontal2);
					l.r.d_2 valueHorizontal2 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getEast()), 6, true ));
					sheet.c(valueHorizontal2);
					iRow++;

					// The rotation uses the general angle formatter, not the lat/lon one, so it
					// follows the angle format named in base info.
					String nsStr = angleForm.formatAngle ( itemParamHorizontal.getRotation() );
					l.r.d_2 labeHorizontal3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_ca), wcf_normal);
					sheet.c(labeHorizontal3);
					l.r.d_2 valueHorizontal3 = new l.r.d_2(1, iRow, nsStr );
					sheet.c(valueHorizontal3);
					iRow++;

					l.r.d_2 labeHorizontal4 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_k), wcf_normal);
					sheet.c(labeHorizontal4);
					l.r.d_2 valueHorizontal4 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemParamHorizontal.getScale(), 12, true ));
					sheet.c(valueHorizontal4);
					iRow++;
					
					if(itemParamHorizontal.getTransformType()==HorizontalTransformType.TYPE_HORIZONTAL_TGO){
						l.r.d_2 labeHorizontal5 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), wcf_normal);
						sheet.c(labeHorizontal5);
						l.r.d_2 valueHorizontal5 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getOriginNorth()), 6, true));
						sheet.c(valueHorizontal5);
						iRow++;
								
						l.r.d_2 labeHorizontal6 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), wcf_normal);
						sheet.c(labeHorizontal6);
						l.r.d_2 valueHorizontal6 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemParamHorizontal.getOriginEast()), 6, true));
						sheet.c(valueHorizontal6);
						iRow++;
					}
				}
				
				tagVerticalTransformParameter itemParamVertical = csParam.getVerticalParameter();
				// Height-fit rows depend on the type. FIX_HEIGHT writes only A0. PLANE and STRIP
				// add A1, A2, N0 and E0. SURFACE also adds A3–A5 at 15 decimals.
				if ( VerticalTransformType.TYPE_VERTUCAL_FIX_HEIGHT == itemParamVertical.getTransformType() || VerticalTransformType.TYPE_VERTUCAL_PLANE == itemParamVertical.getTransformType() || VerticalTransformType.TYPE_VERTUCAL_STRIP== itemParamVertical.getTransformType()
						|| VerticalTransformType.TYPE_VERTUCAL_SURFACE == itemParamVertical.getTransformType() )
				{	
					//Vertical Transfer Parameter;
					l.r.d_2 labeVertical = new l.r.d_2(0, iRow, CoordinateSystemNames.getVerticalTypeName(itemParamVertical.getTransformType()), wcf_field);
					sheet.c(labeVertical);
					iRow++;
					
					tagHeightFitParameter itemHeightFitParam = itemParamVertical.getHeightFitParameter();
					
					l.r.d_2 labeHeight_0 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a0), wcf_normal);
					sheet.c(labeHeight_0);
					// A0 is a length and is unit-converted. A1–A5 are coefficients written as
					// stored.
					l.r.d_2 valueHeight_0 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemHeightFitParam.getA0()), 6, true ));
					sheet.c(valueHeight_0);
					iRow++;

					if( VerticalTransformType.TYPE_VERTUCAL_FIX_HEIGHT != itemParamVertical.getTransformType() )
					{
						l.r.d_2 labeHeight_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a1), wcf_normal);
						sheet.c(labeHeight_1);
						l.r.d_2 valueHeight_1 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemHeightFitParam.getA1(), 10, true));
						sheet.c(valueHeight_1);
						iRow++;

						l.r.d_2 labeHeight_2 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a2), wcf_normal);
						sheet.c(labeHeight_2);
						l.r.d_2 valueHeight_2= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemHeightFitParam.getA2(), 10, true));
						sheet.c(valueHeight_2);
						iRow++;

						if( VerticalTransformType.TYPE_VERTUCAL_SURFACE == itemParamVertical.getTransformType() ){
							l.r.d_2 labeHeight_3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a3), wcf_normal);
							sheet.c(labeHeight_3);
							l.r.d_2 valueHeight_3= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemHeightFitParam.getA3(), 15, true));
							sheet.c(valueHeight_3);
							iRow++;
							
							l.r.d_2 labeHeight_4 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a4), wcf_normal);
							sheet.c(labeHeight_4);
							l.r.d_2 valueHeight_4= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemHeightFitParam.getA4(), 15, true));
							sheet.c(valueHeight_4);
							iRow++;
							
							l.r.d_2 labeHeight_5 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a5), wcf_normal);
							sheet.c(labeHeight_5);
							l.r.d_2 valueHeight_5= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(itemHeightFitParam.getA5(), 15, true));
							sheet.c(valueHeight_5);
							iRow++;
						}
						
						l.r.d_2 labeNorthTrend = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_n0), wcf_normal);
						sheet.c(labeNorthTrend);
						l.r.d_2 valueNorthTrend= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemHeightFitParam.getN0()), 6, true));
						sheet.c(valueNorthTrend);
						iRow++;

						l.r.d_2 labeEastTrend = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_e0), wcf_normal);
						sheet.c(labeEastTrend);
						l.r.d_2 valueEastTrend= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemHeightFitParam.getE0()), 6, true));
						sheet.c(valueEastTrend);
						iRow++;
					}
				}

				
				//Vertical Transfer Parameter is TGO;
				if( VerticalTransformType.TYPE_VERTUCAL_TGO == itemParamVertical.getTransformType() )
				{
					l.r.d_2 labeVertical = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_vertical_param), wcf_field);
					sheet.c(labeVertical);
					iRow++;
					
					tagVerticalBalancingParameter itemBalanceParam = itemParamVertical.getBalancingParameter();

					l.r.d_2 labeDistance = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_vertical_parameter_dh), wcf_normal);
					sheet.c(labeDistance);
					l.r.d_2 valueDistance = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemBalanceParam.getHeightOffset()), 6, true) );
					sheet.c(valueDistance);
					iRow++;

					l.r.d_2 labeLeftGradient = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_vertical_parameter_north_slope), wcf_normal);
					sheet.c(labeLeftGradient);
					// Slopes are written times 1,000,000. A stored 0.000003 shows as 3.000000.
					l.r.d_2 valueLeftGradient = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemBalanceParam.getNorthSlope()*1000000, 6, true ));
					sheet.c(valueLeftGradient);
					iRow++;

					l.r.d_2 labeRightGradient = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_vertical_parameter_east_slope), wcf_normal);
					sheet.c(labeRightGradient);
					l.r.d_2 valueRightGradient = new l.r.d_2(1, iRow, FormatUtils.formatDecimal( itemBalanceParam.getEastSlope()*1000000, 6, true ));
					sheet.c(valueRightGradient);
					iRow++;

					l.r.d_2 labeNorthTrend = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), wcf_normal);
					sheet.c(labeNorthTrend);
					l.r.d_2 valueNorthTrend= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemBalanceParam.getOriginNorth()), 6, true));
					sheet.c(valueNorthTrend);
					iRow++;

					l.r.d_2 labeEastTrend = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), wcf_normal);
					sheet.c(labeEastTrend);
					l.r.d_2 valueEastTrend= new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemBalanceParam.getOriginEast()), 6, true));
					sheet.c(valueEastTrend);
					iRow++;
				}
			
				//geoid;
				String nsGeoidName = itemParamVertical.getGeoidFile();
				// Only the part after the last slash is shown, so "dir/sub/file.bin" becomes
				// "file.bin". A name whose only slash is at index 0 is kept whole.
				if(nsGeoidName.lastIndexOf('/')>0){
					nsGeoidName = nsGeoidName.substring(nsGeoidName.lastIndexOf('/') + 1);
				}
				
				// With coordinate mode 1, the geoid row is suppressed even when a geoid file is
				// set.
				if (csParam.getProjectParameter().getCoordinateMode() == 1)
				{
					nsGeoidName = "";
				}
				
				if(nsGeoidName.length() > 0){
					l.r.d_2 labeGeoidInfo = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_geoid_file), wcf_field);
					sheet.c(labeGeoidInfo);
					iRow++;
					
					l.r.d_2 labeGeoidName = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_file), wcf_normal);
					sheet.c(labeGeoidName);
					l.r.d_2 valueGeoidName = new l.r.d_2(1, iRow, nsGeoidName);
					sheet.c(valueGeoidName);
					iRow++;
				}
				
				//grid;
				String nsGridFileName = itemParamHorizontal.getGridFile();
				if(nsGridFileName.lastIndexOf('/')>0){
					nsGridFileName = nsGridFileName.substring(nsGridFileName.lastIndexOf('/') + 1);
				}
				
				// The same mode-1 rule suppresses the grid file row.
				if (csParam.getProjectParameter().getCoordinateMode() == 1)
				{
					nsGridFileName = "";
				}
				
				if(nsGridFileName.length() > 0){
					l.r.d_2 labeGridInfo = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_grid_file), wcf_field);
					sheet.c(labeGridInfo);
					iRow++;
					
					l.r.d_2 labeGridName = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_file), wcf_normal);
					sheet.c(labeGridName);
					l.r.d_2 valueGridName = new l.r.d_2(1, iRow, nsGridFileName);
					sheet.c(valueGridName);
					iRow++;
				}
				
				tagCorrectParameter itemCorrectParam = csParam.getCorrectParameter();
				// Correction rows appear only when the correction parameter reports itself valid.
				// All three values are unit-converted lengths.
				if(itemCorrectParam.isValid()){
					l.r.d_2 labeCorrectInfo = new l.r.d_2(0, iRow, AppContext.getString(R.string.title_correct_param), wcf_field);
					sheet.c(labeCorrectInfo);
					iRow++;
					
					l.r.d_2 labeCorrect1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_correct_parameter_north), wcf_normal);
					sheet.c(labeCorrect1);
					l.r.d_2 valueCorrect1 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemCorrectParam.getNorth()), 6, true) );
					sheet.c(valueCorrect1);
					iRow++;

					l.r.d_2 labeCorrect2 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_correct_parameter_east), wcf_normal);
					sheet.c(labeCorrect2);
					l.r.d_2 valueCorrect2 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemCorrectParam.getEast()), 6, true) );
					sheet.c(valueCorrect2);
					iRow++;

					l.r.d_2 labeCorrect3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_correct_parameter_height), wcf_normal);
					sheet.c(labeCorrect3);
					l.r.d_2 valueCorrect3 = new l.r.d_2(1, iRow, FormatUtils.formatDecimal(unitUtil.convertLength(itemCorrectParam.getHeight()), 6, true) );
					sheet.c(valueCorrect3);
					iRow++;
				}
			}
			
			//Geodetic;
			iRow++;
			l.r.d_2 label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_coord_type_org_geodetic), wcf_head);
			sheet.c(label3);
			sheet.e(0,  iRow, 3, iRow);
			iRow++;
			
			l.r.d_2 label3_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.c(label3_1);
			
			l.r.d_2 label3_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_latitude), wcf_field);
			sheet.c(label3_2);
			
			l.r.d_2 label3_3 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_longitude), wcf_field);
			sheet.c(label3_3);
			
			l.r.d_2 label3_4 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_altitude), wcf_field);
			sheet.c(label3_4);
			
			iRow++;
			
			nCurrentRecord=0;
			nCurrentPercent=0;
			
			// This is the progress budget for the fill phase: five steps per record, plus six more
			// per record for RTK. With 10 RTK records it is 110 steps.
			int nReportFillCounter = arrayRecords.size()*5;
			if (isRTKProject)
			{
				nReportFillCounter += arrayRecords.size()*6;
			}
			
			for(SurveyPointRecord record : arrayRecords)
			{
				if (m_bTerminate)
				{
					break;
				}
				
				nCurrentRecord++;
				// nCurrentRecord keeps counting across all fill loops, so progress does not
				// restart per section. In the 110-step example, the 25th step shows 30 + 25*70/110
				// = 45.
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressDialogHelper.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				// Records with none of the four sources set get no row here. Row positions in
				// different sections therefore need not match for the same point.
				if (null==record.primarySource && null==record.inputSource && null==record.computedSource && null==record.measureSource){
					continue ;
				}
				
				tagBLHCoord blhCoord = record.getBlhCoord();
				
				l.r.d_2 labe3_5a = new l.r.d_2(0, iRow, record.name, wcf_normal);
				sheet.c(labe3_5a);
				
				l.r.d_2 labe3_5aLat = new l.r.d_2(1, iRow, latLonForm.formatLatLon(blhCoord.getLatitude(), AngleFormat.LATITUDE), wcf_normal);
				sheet.c(labe3_5aLat);
	
				l.r.d_2 labe3_5aLon = new l.r.d_2(2, iRow, latLonForm.formatLatLon(blhCoord.getLongitude(), AngleFormat.LONGITUDE), wcf_normal);
				sheet.c(labe3_5aLon);
	
				l.r.d_2 labe3_5aH = new l.r.d_2(3, iRow, FormatUtils.formatFixed(unitUtil.convertLength(blhCoord.getHeight()), getDecimalDigits()), wcf_normal);
				sheet.c(labe3_5aH);
				
				iRow++;
			}
			
			iRow++;
			//NEH;
			label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_coord_type_local), wcf_head);
			sheet.c(label3);
			sheet.e(0,  iRow, 3, iRow);
			iRow++;
			
			l.r.d_2 label3a_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.c(label3a_1);
			
			l.r.d_2 label3a_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_north), wcf_field);
			sheet.c(label3a_2);
			
			l.r.d_2 label3a_3 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_east), wcf_field);
			sheet.c(label3a_3);
			
			l.r.d_2 label3a_4 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_elevation), wcf_field);
			sheet.c(label3a_4);
			
			iRow++;

			for(SurveyPointRecord record : arrayRecords)
			{
				if (m_bTerminate)
				{
					break;
				}
				
				nCurrentRecord++;
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressDialogHelper.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				// This uses the same skip rule as the geodetic section, so both sections list the
				// same points.
				if (null==record.primarySource && null==record.computedSource && null==record.inputSource && null==record.measureSource){
					continue ;
				}
				
				tagNEhCoord nehCoord = record.getNehCoord();
				
				l.r.d_2 labe4_5a = new l.r.d_2(0, iRow, record.name, wcf_normal);
				sheet.c(labe4_5a);
	
				l.r.d_2 labe4_5aN = new l.r.d_2(1, iRow, FormatUtils.formatFixed(unitUtil.convertLength(nehCoord.getNorth()), getDecimalDigits()), wcf_normal);
				sheet.c(labe4_5aN);
	
				l.r.d_2 labe4_5aE = new l.r.d_2(2, iRow, FormatUtils.formatFixed(unitUtil.convertLength(nehCoord.getEast()), getDecimalDigits()), wcf_normal);
				sheet.c(labe4_5aE);
	
				l.r.d_2 labe4_5aH = new l.r.d_2(3, iRow, FormatUtils.formatFixed(unitUtil.convertLength(nehCoord.getHeight()), getDecimalDigits()), wcf_normal);
				sheet.c(labe4_5aH);
				
				iRow++;
			}
			iRow++;
			
			//Base Line Information;
			label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_baseline_component), wcf_head);
			sheet.c(label3);
			sheet.e(0,  iRow, 3, iRow);
			iRow++;
			
			l.r.d_2 label3b_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.c(label3b_1);
			
			l.r.d_2 label3b_2 = new l.r.d_2(1, iRow, "dX", wcf_field);
			sheet.c(label3b_2);
			
			l.r.d_2 label3b_3 = new l.r.d_2(2, iRow, "dY", wcf_field);
			sheet.c(label3b_3);
			
			l.r.d_2 label3b_4 = new l.r.d_2(3, iRow, "dZ", wcf_field);
			sheet.c(label3b_4);
			
			iRow++;
			
			for(SurveyPointRecord record : arrayRecords)
			{
				if (m_bTerminate)
				{
					break;
				}
				
				nCurrentRecord++;
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressDialogHelper.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				// A baseline row needs both a GNSS solution and a base station. Records missing
				// either are skipped without a row.
				GnssSolutionRecord observationEpoch = record.getGnssSolution();
				if (null == observationEpoch)
				{
					continue ;
				}
				
				tagBLHCoord blhCoord = record.getBlhCoord();
				tagGnssRefStationItem gnssInfo = observationEpoch.getBaseStation();
				if (gnssInfo == null){
					continue;
				}
				else
				{
					l.r.d_2 labe8_5a = new l.r.d_2(0, iRow, record.name, wcf_normal);
					sheet.c(labe8_5a);
					
					// One-element arrays receive the three XYZ components from blhToXyz, which
					// returns them through its array arguments.
					double dBaseXYZ[] = new double[1];
					double dBaseXYZ2[] = new double[1];
					double dBaseXYZ3[] = new double[1];
					double dTargetXyz[] = new double[1];
					double dTargetXyz2[] = new double[1];
					double dTargetXyz3[] = new double[1];
					
					//Change coord from LLH To WGS84 XYZ;
					CoordMath.blhToXyz(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight(), dTargetXyz, dTargetXyz2, dTargetXyz3);
					// The base position comes from the base station item of the same record, so
					// each row is relative to the base that record was measured from.
					CoordMath.blhToXyz(gnssInfo.getLatitude(), gnssInfo.getLongitude(), gnssInfo.getAltitude(), dBaseXYZ, dBaseXYZ2, dBaseXYZ3);
					
					// Each component is target minus base, converted to the display length unit
					// and rounded to the report's decimal digits.
					l.r.d_2 labe8_5aN = new l.r.d_2(1, iRow, FormatUtils.formatFixed(unitUtil.convertLength(dTargetXyz[0] - dBaseXYZ[0]), getDecimalDigits()), wcf_normal);
					sheet.c(labe8_5aN);
		
					l.r.d_2 labe8_5aE = new l.r.d_2(2, iRow, FormatUtils.formatFixed(unitUtil.convertLength(dTargetXyz2[0] - dBaseXYZ2[0]), getDecimalDigits()), wcf_normal);
					sheet.c(labe8_5aE);
					
					l.r.d_2 labe8_5aH = new l.r.d_2(3, iRow, FormatUtils.formatFixed(unitUtil.convertLength(dTargetXyz3[0] - dBaseXYZ3[0]), getDecimalDigits()), wcf_normal);
					sheet.c(labe8_5aH);
					
					iRow++;
				}
			}
			iRow++;
			
			//Coordinate precision;
			label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_coordinate_precision), wcf_head);
			sheet.c(label3);
			sheet.e(0,  iRow, 3, iRow);
			iRow++;
			
			// The RTK-only sections follow. A non-RTK report goes straight from the precision
			// heading to the scale factors.
			if(isRTKProject)
			{
				iRow++;
				
				//Base corrections;
				label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_base_correction), wcf_head);
				sheet.c(label3);
				sheet.e(0,  iRow, 3, iRow);
				iRow++;
				
				l.r.d_2 label4_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.c(label4_1);
				
				l.r.d_2 label4_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_correction_lat), wcf_field);
				sheet.c(label4_2);
				
				l.r.d_2 label4_3 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_correction_lon), wcf_field);
				sheet.c(label4_3);
				
				l.r.d_2 label4_4 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_correction_alt), wcf_field);
				sheet.c(label4_4);
				
				iRow++;
				
				for(SurveyPointRecord record : arrayRecords)
				{
					if (m_bTerminate)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressDialogHelper.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					GnssSolutionRecord observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					// Records whose solution has no base correction are skipped, so this section
					// can be shorter than the solution section.
					BaseCorrectionItem solutionItem  = observationEpoch.getBaseCorrection();
					if (solutionItem == null){
						continue;
					}
					else
					{
						//get differential corrections info item;
						tagNEhCoord nehItem = solutionItem.getCorrection();
						
						l.r.d_2 labe11_5a = new l.r.d_2(0, iRow, record.name, wcf_normal);
						sheet.c(labe11_5a);
						
						l.r.d_2 labe11_5aX = new l.r.d_2(1, iRow, FormatUtils.formatFixed(unitUtil.convertLength(nehItem.getNorth()), getDecimalDigits()), wcf_normal);
						sheet.c(labe11_5aX);
			
						l.r.d_2 labe11_5aY = new l.r.d_2(2, iRow, FormatUtils.formatFixed(unitUtil.convertLength(nehItem.getEast()), getDecimalDigits()), wcf_normal);
						sheet.c(labe11_5aY);
						
						l.r.d_2 labe11_5aZ = new l.r.d_2(3, iRow, FormatUtils.formatFixed(unitUtil.convertLength(nehItem.getHeight()), getDecimalDigits()), wcf_normal);
						sheet.c(labe11_5aZ);
						
						iRow++;
					}
				}
				
				iRow++;
				
				//solution content;
				label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_solution_content), wcf_head);
				sheet.c(label3);
				sheet.e(0,  iRow, 5, iRow);
				iRow++;
					
				
				l.r.d_2 label5_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.c(label5_1);
				
				l.r.d_2 label5_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_hrms), wcf_field);
				sheet.c(label5_2);
				
				l.r.d_2 label5_3 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_vrms), wcf_field);
				sheet.c(label5_3);
				
				l.r.d_2 label5_4 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_solution_state), wcf_field);
				sheet.c(label5_4);
				
				l.r.d_2 label5_5 = new l.r.d_2(4, iRow, AppContext.getString(R.string.label_point_detail_storage_mode), wcf_field);
				sheet.c(label5_5);
				
				l.r.d_2 label5_6 = new l.r.d_2(5, iRow, AppContext.getString(R.string.label_point_detail_diff_delay), wcf_field);
				sheet.c(label5_6);
				
				iRow++;
				
				for(SurveyPointRecord record : arrayRecords)
				{
					if (m_bTerminate)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressDialogHelper.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SolutionRecord observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					l.r.d_2 labe5_1a = new l.r.d_2(0, iRow, record.name, wcf_normal);
					sheet.c(labe5_1a);
					
					l.r.d_2 labe5_1aX = new l.r.d_2(1, iRow, FormatUtils.formatValue(observationEpoch.getHrms()), wcf_normal);
					sheet.c(labe5_1aX);
		
					l.r.d_2 labe5_1aY = new l.r.d_2(2, iRow, FormatUtils.formatValue(observationEpoch.getVrms()), wcf_normal);
					sheet.c(labe5_1aY);
					
					l.r.d_2 labe5_1aZ = new l.r.d_2(3, iRow, observationEpoch.getSolutionStateName(), wcf_normal);
					sheet.c(labe5_1aZ);
					
					l.r.d_2 labe5_1aW = new l.r.d_2(4, iRow, record.getStorageMode().getName(), wcf_normal);
					sheet.c(labe5_1aW);
					
					// The differential age is rounded up to whole units, so 1.2 shows as 2.
					l.r.d_2 labe5_1aV = new l.r.d_2(5, iRow, FormatUtils.formatRounded(Math.ceil(observationEpoch.getDiffAge()),true), wcf_normal);
					sheet.c(labe5_1aV);
					
					iRow++;
				}
				
				iRow++;
				
				//satellite information;
				label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_satellite_information), wcf_head);
				sheet.c(label3);
				sheet.e(0,  iRow, 3, iRow);
				iRow++;
				
				l.r.d_2 label6_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.c(label6_1);
				
				l.r.d_2 label6_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_solution_sate_num), wcf_field);
				sheet.c(label6_2);
				
				l.r.d_2 label6_3 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_tracked_sate_num), wcf_field);
				sheet.c(label6_3);
				
				l.r.d_2 label6_4 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_pdop), wcf_field);
				sheet.c(label6_4);
				
				iRow++;
				
				for(SurveyPointRecord record : arrayRecords)
				{
					if (m_bTerminate)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressDialogHelper.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SolutionRecord observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					l.r.d_2 labe6_1a = new l.r.d_2(0, iRow, record.name, wcf_normal);
					sheet.c(labe6_1a);
					
					l.r.d_2 labe6_1aX = new l.r.d_2(1, iRow, FormatUtils.formatCount(observationEpoch.getUsedSatCount()), wcf_normal);
					sheet.c(labe6_1aX);
		
					l.r.d_2 labe6_1aY = new l.r.d_2(2, iRow, FormatUtils.formatCount(observationEpoch.getTrackedSatCount()), wcf_normal);
					sheet.c(labe6_1aY);
					
					l.r.d_2 labe6_1aZ = new l.r.d_2(3, iRow, FormatUtils.formatValue(observationEpoch.getPdop()), wcf_normal);
					sheet.c(labe6_1aZ);
					
					iRow++;
				}
				
				iRow++;
				
				//Base information;
				label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_base_information), wcf_head);
				sheet.c(label3);
				sheet.e(0,  iRow, 4, iRow);
				iRow++;
				
				l.r.d_2 label7_0 = new l.r.d_2(0, iRow, AppContext.getString(R.string.string_base_id_show), wcf_field);
				sheet.c(label7_0);
				
				l.r.d_2 label7_1 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_latitude), wcf_field);
				sheet.c(label7_1);
				
				l.r.d_2 label7_2 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_longitude), wcf_field);
				sheet.c(label7_2);
				
				l.r.d_2 label7_3 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_altitude), wcf_field);
				sheet.c(label7_3);
				
				l.r.d_2 label7_4 = new l.r.d_2(4, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.c(label7_4);
				
				l.r.d_2 label7_6 = new l.r.d_2(5, iRow, AppContext.getString(R.string.string_display_bar_distance_to_base), wcf_field);
				sheet.c(label7_6);

				
				iRow++;
				
				for(SurveyPointRecord record : arrayRecords)
				{
					if (m_bTerminate)
					{
						break;
					}

					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressDialogHelper.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					GnssSolutionRecord observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}
					
					// Base station rows are written per record, not per distinct base. Two records
					// from the same base give two identical base rows with different point names.
					tagGnssRefStationItem gnssInfo = observationEpoch.getBaseStation();
					if (gnssInfo == null){
						continue;
					}
					else
					{
						l.r.d_2 labe7_0a = new l.r.d_2(0, iRow, gnssInfo.getId());
						sheet.c(labe7_0a);
						
						l.r.d_2 labe7_1a = new l.r.d_2(1, iRow, latLonForm.formatLatLon(gnssInfo.getLatitude(), AngleFormat.LATITUDE), wcf_normal);
						sheet.c(labe7_1a);
			
						l.r.d_2 labe7_2a = new l.r.d_2(2, iRow, latLonForm.formatLatLon(gnssInfo.getLongitude(), AngleFormat.LONGITUDE), wcf_normal);
						sheet.c(labe7_2a);
						
						l.r.d_2 labe7_3a = new l.r.d_2(3, iRow, FormatUtils.formatFixed(unitUtil.convertLength(gnssInfo.getAltitude()), getDecimalDigits()), wcf_normal);
						sheet.c(labe7_3a);
			
						l.r.d_2 labe7_4a = new l.r.d_2(4, iRow, record.name, wcf_normal);
						sheet.c(labe7_4a);
						
						l.r.d_2 labe7_6a = new l.r.d_2(5, iRow, FormatUtils.formatFixed(unitUtil.convertLength(observationEpoch.getBaseDistance()), getDecimalDigits()), wcf_normal);
						sheet.c(labe7_6a);
						
						iRow++;
					}
				}
				iRow++;

				//Survey Point information;
				label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_survey_point_information), wcf_head);
				sheet.c(label3);
				sheet.e(0,  iRow, 4, iRow);
				iRow++;
				
				l.r.d_2 label8_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
				sheet.c(label8_1);
				
				l.r.d_2 label8_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_localTime), wcf_field);
				sheet.c(label8_2);
				
				l.r.d_2 label8_3 = new l.r.d_2(2, iRow, AppContext.getString(R.string.label_point_detail_measuring_type), wcf_field);
				sheet.c(label8_3);
				
				l.r.d_2 label8_4 = new l.r.d_2(3, iRow, AppContext.getString(R.string.label_point_detail_measuring_height), wcf_field);
				sheet.c(label8_4);
				
				l.r.d_2 label8_5 = new l.r.d_2(4, iRow, AppContext.getString(R.string.label_point_detail_antenna_phase_center), wcf_field);
				sheet.c(label8_5);
				
				iRow++;
				
				for(SurveyPointRecord record : arrayRecords)
				{
					if (m_bTerminate)
					{
						break;
					}
					
					nCurrentRecord++;
					int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
					if (nCurrentPercent!=nPercent){
						ProgressDialogHelper.setProgress(nPercent);
						nCurrentPercent = nPercent;
					}
					
					SolutionRecord observationEpoch = record.getGnssSolution();
					if (null == observationEpoch)
					{
						continue ;
					}

					l.r.d_2 labe8_1 = new l.r.d_2(0, iRow, record.name, wcf_normal);
					sheet.c(labe8_1);
					
					l.r.d_2 labe8_2 = new l.r.d_2(1, iRow, observationEpoch.getLocalTime().toString(), wcf_normal);
					sheet.c(labe8_2);
		
					l.r.d_2 labe8_3 = new l.r.d_2(2, iRow, observationEpoch.getAntennaMeasureType().getName(), wcf_normal);
					sheet.c(labe8_3);
					
					l.r.d_2 labe8_4 = new l.r.d_2(3, iRow, FormatUtils.formatFixed(unitUtil.convertLength(observationEpoch.getAntennaHeight()), getDecimalDigits()), wcf_normal);
					sheet.c(labe8_4);
					
					l.r.d_2 labe8_5 = new l.r.d_2(4, iRow, FormatUtils.formatFixed(unitUtil.convertLength(observationEpoch.getPhaseCenterHeight()), getDecimalDigits()), wcf_normal);
					sheet.c(labe8_5);
		
					iRow++;
				}
			}

			iRow++;

			//Scale correction factor;
			label3 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_scale_correction_factor), wcf_head);
			sheet.c(label3);
			sheet.e(0,  iRow, 1, iRow);
			iRow++;
			
			l.r.d_2 label9_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
			sheet.c(label9_1);
			
			l.r.d_2 label9_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_point_detail_scale_factor), wcf_field);
			sheet.c(label9_2);
			
			iRow++;
			
			// The converters are created lazily on first use and then reused. Each record still
			// sets its own parameters before its scale factor is computed.
			CCoordinateConvert coodXyhProcess = null;
			CRtcm31Convert rtcmXyhProcess = null;
			SpecialProjectionConvert basicProject = null;
			for(SurveyPointRecord record : arrayRecords)
			{
				if (m_bTerminate)
				{
					break;
				}
				
				nCurrentRecord++;
				int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
				if (nCurrentPercent!=nPercent){
					ProgressDialogHelper.setProgress(nPercent);
					nCurrentPercent = nPercent;
				}
				
				SolutionRecord observationEpoch = record.getGnssSolution();
				if (null == observationEpoch)
				{
					continue ;
				}

				// The name row is written before it is known whether a scale factor can be
				// computed. A record with a solution but no coordinate system gets a name and an
				// empty factor.
				l.r.d_2 labe9_1 = new l.r.d_2(0, iRow, record.name, wcf_normal);
				sheet.c(labe9_1);
				
				tagBLHCoord blhCoord = record.getBlhCoord();
				
				tagRtcmCoordinateSystemParameter rtcmSystemParam = observationEpoch.getRtcmCoordinateSystem();
				// An RTCM coordinate system on the solution takes priority over the solution's own
				// coordinate system.
				if (null != rtcmSystemParam)
				{
					if (null == rtcmXyhProcess)
					{
						rtcmXyhProcess = new CRtcm31Convert();
					}
					rtcmXyhProcess.setCoordinateSystem(rtcmSystemParam);
					
					double dTempScaleFactor = rtcmXyhProcess.getScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());
					
					l.r.d_2 labe9_2 = new l.r.d_2(1, iRow, FormatUtils.formatFixed(dTempScaleFactor, 10), wcf_normal);
					sheet.c(labe9_2);
				}
				else
				{
					//Get Scale Factor;
					tagCoordinateSystemParameter systemParam = observationEpoch.getCoordinateSystem();
					if (null != systemParam)
					{
						ProjectionType projectType = systemParam.getProjectParameter().getProjectionType();
						// The two Romanian projection types go through SpecialProjectionConvert.
						// Every other projection uses CCoordinateConvert.
						if (projectType==ProjectionType.ProjectType_Romania_70 ||
							projectType==ProjectionType.ProjectType_Romania_30)
						{
							if (null == basicProject)
							{
								basicProject = new SpecialProjectionConvert();
							}
							
							// Parameters are set again for each record because consecutive records
							// may carry different systems or geoid files.
							basicProject.setParameters(projectType, systemParam.getProjectParameter().getZoneParameter(), systemParam.getVerticalParameter().getGeoidFile(), systemParam.getCorrectParameter());
							
							double dTempScaleFactor = basicProject.getScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());
							
							l.r.d_2 labe9_2 = new l.r.d_2(1, iRow, FormatUtils.formatFixed(dTempScaleFactor, 10), wcf_normal);
							sheet.c(labe9_2);
						}
						else
						{
							if (null==coodXyhProcess){
								coodXyhProcess = new CCoordinateConvert();
							}
							
							//设置坐标系统信息;
							coodXyhProcess.setCoordinateSystem(systemParam);
							
							double dTempScaleFactor = coodXyhProcess.getScaleFactor(blhCoord.getLatitude(), blhCoord.getLongitude(), blhCoord.getHeight());
							
							l.r.d_2 labe9_2 = new l.r.d_2(1, iRow, FormatUtils.formatFixed(dTempScaleFactor, 10), wcf_normal);
							sheet.c(labe9_2);
						}
					}
				}
				
				iRow++;
			}
			
			
			if (isRTKProject)
			{
				// the section is written only when at least one record has a base undulation
				boolean bHaveBaseUndulation = false;
				// This pre-scan avoids writing an empty undulation heading. It neither advances
				// progress nor checks for cancellation.
				for(SurveyPointRecord record : arrayRecords)
				{
					GnssSolutionRecord observationEpoch = record.getGnssSolution();
					if (null != observationEpoch && null != observationEpoch.getBaseUndulationCoord())
					{
						bHaveBaseUndulation = true;
						break;
					}
				}
				
				if (bHaveBaseUndulation)
				{
					iRow++;
					
					//Earth undulation information;
					l.r.d_2 labeEarthUndulationInfo = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_earth_undulation), wcf_head);
					sheet.c(labeEarthUndulationInfo);
					sheet.e(0, iRow, 1, iRow);
					iRow++;
					
					l.r.d_2 label10_1 = new l.r.d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), wcf_field);
					sheet.c(label10_1);
					
					l.r.d_2 label10_2 = new l.r.d_2(1, iRow, AppContext.getString(R.string.label_earth_undulation), wcf_field);
					sheet.c(label10_2);
					
					iRow++;
					
					for(SurveyPointRecord record : arrayRecords)
					{
						if (m_bTerminate)
						{
							break;
						}
						
						nCurrentRecord++;
						int nPercent= (nCurrentRecord*70)/nReportFillCounter + 30;
						if (nCurrentPercent!=nPercent){
							ProgressDialogHelper.setProgress(nPercent);
							nCurrentPercent = nPercent;
						}
						
						GnssSolutionRecord observationEpoch = record.getGnssSolution();
						if (null == observationEpoch)
						{
							continue;
						}
						
						// A record with a solution but no undulation coordinate is skipped, even
						// inside this section.
						tagBLHCoord baseBlhCoord = observationEpoch.getBaseUndulationCoord();
						
						if (null==baseBlhCoord)
						{
							continue;
						}
						
						l.r.d_2 label11_1 = new l.r.d_2(0, iRow, record.name, wcf_normal);
						sheet.c(label11_1);
						
						l.r.d_2 label11_2 = new l.r.d_2(1, iRow, FormatUtils.formatFixed(baseBlhCoord.getHeight(), getDecimalDigits()), wcf_normal);
						sheet.c(label11_2);
						
						iRow++;
					}
				}
			}
			
			
			//set row heights and column widths;
			for(int i=0; i<iRow; i++)
			{
			    sheet.d(i, 360);
			}
			
			// RTK reports use six columns, and the solution and base sections need column 5. Other
			// reports use four, with wider widths.
			if (isRTKProject)
			{
				sheet.f(0, 12);
				sheet.f(1, 20);
				sheet.f(2, 18);
				sheet.f(3, 12);
				sheet.f(4, 10);
				sheet.f(5, 10);
			}
			else
			{
				sheet.f(0, 15);
				sheet.f(1, 25);
				sheet.f(2, 20);
				sheet.f(3, 15);
			}
			
			workbook.e();
			
			// bSuccess becomes true only if every step above returned without an exception. A
			// cancel that broke out of the loops still gets here.
			bSuccess = true;
		}
		catch (Exception e){
			bSuccess = false;
			
			e.printStackTrace();
		}
		finally{
		    // This runs on every exit from the try, success or not. Its own exceptions are only
		    // printed and do not change bSuccess.
		    if(null != workbook)	{
		        try {
		            workbook.c();
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		    }
		}
		
		// On failure or cancel, the file at tempFilePath is deleted. When no temp file was needed,
		// that path is the target itself.
		if (!bSuccess || m_bTerminate)
		{
			try {
				File deleteFile = new File(tempFilePath);
				deleteFile.delete();
			}
			catch (Exception e) {
			}
		}
		else
		{
			// The copy happens only when a temp path was used. The file-created notice always
			// names the target path.
			if (!tempFilePath.equals(filePath))
			{
				FileUtils.copyFile(tempFilePath, filePath);
			}
			AppContext.notifyFileCreated(filePath);
		}
		
		return !m_bTerminate;
	}
	
	
}
