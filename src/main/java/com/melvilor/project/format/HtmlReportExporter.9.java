package com.melvilor.project.format;

import com.south.survx.R;
import com.melvilor.base.AngleFormatter;
import com.melvilor.base.AppContext;
import com.melvilor.base.FileUtils2;
import com.melvilor.base.NumberParser;
import com.melvilor.base.PointType;
import com.melvilor.base.StringUtils2;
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
import com.melvilor.nmeaparse.tagDateTime;
import com.melvilor.nmeaparse.tagGnssRefStationItem;
import com.melvilor.project.ProjectManager2;
import com.melvilor.setting.coordsystem.CoordSystemNames;
import com.melvilor.setting.coordsystem.CoordSystemSettings;
import com.melvilor.software.device.ConnectState;
import com.melvilor.survey.record.GnssObservation;
import com.melvilor.survey.record.LaserRecord;
import com.melvilor.survey.record.SurveyRecord;
import com.melvilor.survey.stakeout.StakeoutType;
import common.core.device.antenna.AntennaInfo;
import common.core.ui.ProgressReporter;
import l.p.a;
import l.p.e_2;
import l.r.d_2;
import l.r.i_2;
import l.r.j_2;
import l.r.n_2;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

//导出Excel格式的报告
public class HtmlReportExporter extends DataFormatBase {

    private boolean completed = false;
    private String errorText = "";
    private boolean cancelled = false;

    /**
     * Builds the report from the given point ids and writes it to strFile. Progress runs from 0 to
     * 60 while the records are gathered, then from 60 to 100 while the stakeout rows are written.
     * Returns false when cancelled before or during the write, and then no file is left at the
     * output path.
     */
    private boolean writeReport(ArrayList<Long> listPointId, String strFile, String strTemplate) {
        //写Excel
        l.r.l_2 xssfSheet;
        d_2 cell;

        int nPercent = 0;
        int n = 0;
        ArrayList<SurveyRecord> listStakeoutPoint = new ArrayList<>();
        ArrayList<SurveyRecord> listBaseStation = new ArrayList<>();

        for (long lPointId : listPointId) {
            // Checked before each record is loaded, so a cancel here returns before any output
            // file is touched.
            if (cancelled) {
                return false;
            }

            n++;
            // Gathering covers the first 60 percent. With 200 ids, n=1 gives 0, n=4 gives 1 and
            // n=200 gives 60. The value is only pushed when it changes. An empty list never enters
            // the loop, so there is no division by zero.
            int newPercent = n * 60 / listPointId.size();
            if (nPercent != newPercent) {
                nPercent = newPercent;
                ProgressReporter.setProgress(nPercent);
            }

            SurveyRecord record = getDataStore().getRecord(lPointId, true, false);

            // Only records that carry GNSS data and a point stakeout feed the observation tables;
            // other stakeout types are left out.
            if (null != record.gnssData && null != record.stakeout
                    && record.stakeout.stakeoutType == StakeoutType.TYPE_POINT) {
                listStakeoutPoint.add(record);
            }

            // Base points are kept only to be matched by position against reference stations
            // later.
            if (record.getPointType() == PointType.POINT_TYPE_SURVEY_BASE) {
                listBaseStation.add(record);
            }
        }

        // Lengths shown in the report go through coordTransform.toDisplay, so they follow the
        // display unit named in the header.
        UnitConverter coordTransform = this.getCoordTransformOrDefault();
        AngleFormatter coordSystem = this.getCoordSystemOrDefault();
        // textSaver comes from getCoordSystem, not the OrDefault variant. It supplies the angle
        // format name, the horizontal rotation and the azimuths. coordSystem supplies the latitude
        // and longitude text.
        AngleFormatter textSaver = this.getCoordSystem();

        i_2 styleTitle = null;
        i_2 styleSection = null;
        i_2 styleNormal = null;

        // If construction throws n_2, the styles not yet built stay null and are passed on as null
        // to every later call that uses them.
        try {
            j_2 fontNormal = new j_2(j_2.p, 10, j_2.r);
            styleTitle = new i_2(fontNormal);
            styleTitle.W(a.e);
            styleTitle.a0(e_2.o);

            j_2 fontTable = new j_2(j_2.p, 10, j_2.r);
            styleSection = new i_2(fontTable);
            styleSection.W(a.e);

            j_2 fontFormat = new j_2(j_2.p, 10);
            styleNormal = new i_2(fontFormat);
            styleNormal.W(a.d);
        } catch (n_2 exception) {
            exception.printStackTrace();
        }

        // write to the project's temporary folder first, the file is moved to the target afterwards
        String strOutputFile = strFile;
        // Any leftover file of the same name in the temp folder is deleted first, so an earlier
        // run's content is not reused.
        if (FileUtils2.requiresTempFile(strFile)) {
            strOutputFile = ProjectManager2.getInstance().getTempDir() + "/" + (new File(strFile)).getName();

            File ft = new File(strOutputFile);
            if (ft.exists()) {
                ft.delete();
            }
        }

        boolean bSucceed = false;
        l.r.m_2 workbook = null;
        try {
            // the settings object is not kept
            new l.m_2().z(strTemplate);

            File filestream = new File(strOutputFile);
            // The file is created beforehand when absent, so l.l_2.d always receives an existing
            // path.
            if (!filestream.exists()) {
                filestream.createNewFile();
            }

            workbook = l.l_2.d(filestream);

            xssfSheet = workbook.d("Report", 0);

            cell = new d_2(0, 0, AppContext.getString(R.string.label_info), styleTitle);
            xssfSheet.c(cell);
            xssfSheet.e(0, 0, 1, 0);

            cell = new d_2(0, 1, AppContext.getString(R.string.label_project_name), styleNormal);
            xssfSheet.c(cell);

            cell = new d_2(1, 1, ProjectManager2.getInstance().getProjectName());
            xssfSheet.c(cell);

            cell = new d_2(0, 2, AppContext.getString(R.string.label_operator), styleNormal);
            xssfSheet.c(cell);

            cell = new d_2(1, 2, ProjectManager2.getInstance().getOperator());
            xssfSheet.c(cell);

            cell = new d_2(0, 3, AppContext.getString(R.string.label_report_time), styleNormal);
            xssfSheet.c(cell);
            // This is the current time at export, not a time taken from any record.
            cell = new d_2(1, 3, StringUtils2.formatDate("yyyy-MM-dd HH:mm:ss", Calendar.getInstance().getTime()));
            xssfSheet.c(cell);

            cell = new d_2(0, 4, AppContext.getString(R.string.string_angle_format), styleNormal);
            xssfSheet.c(cell);
            // The angle format name and the latitude and longitude format name come from two
            // different formatter objects; see textSaver and coordSystem above.
            cell = new d_2(1, 4, textSaver.getFormatName());
            xssfSheet.c(cell);

            cell = new d_2(0, 5, AppContext.getString(R.string.string_latlon_format), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, 5, coordSystem.getFormatName());
            xssfSheet.c(cell);

            cell = new d_2(0, 6, AppContext.getString(R.string.string_system_unit), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, 6, coordTransform.getUnitName());
            xssfSheet.c(cell);

            tagCoordinateSystemParameter coordParam = CoordSystemSettings.getInstance().getParameter();
            // Starts at 8 while the info block uses 0 to 6, so index 7 is left empty. From here
            // on, each written entry advances iRow by one.
            int iRow = 8;
            // Without a coordinate system parameter the whole parameter block is skipped and iRow
            // stays at 8.
            if (null != coordParam) {
                cell = new d_2(0, iRow, AppContext.getString(R.string.title_coordinate_system_parameter), styleTitle);
                xssfSheet.c(cell);
                xssfSheet.e(0, iRow, 1, iRow);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.title_ellipsoid_param), styleSection);
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_coordinate_system_name), styleNormal);
                xssfSheet.c(cell);

                cell = new d_2(1, iRow, coordParam.getName());
                xssfSheet.c(cell);
                iRow++;

                tagEllipsoidParameter ellipsoidParameter = coordParam.getEllipsoidParameter();
                cell = new d_2(0, iRow, AppContext.getString(R.string.string_ellipsoid_name), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, ellipsoidParameter.getName());
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_ellipsoid_axis), styleNormal);
                xssfSheet.c(cell);
                // The semi-major axis is a length, so it is unit-converted and given 4 decimals.
                // 1/f is unitless and written raw with 12 decimals.
                cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(ellipsoidParameter.getSemiMajorAxis()), 4, true));
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_ellipsoid_1_f), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, StringUtils2.formatNumber(ellipsoidParameter.getInverseFlattening(), 12, true));
                xssfSheet.c(cell);
                iRow++;

                tagProjectParameter projectParameter = coordParam.getProjectParameter();
                cell = new d_2(0, iRow, AppContext.getString(R.string.title_project_param), styleSection);
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_type), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, CoordSystemNames.getProjectionTypeName(projectParameter.getProjectionType()));
                xssfSheet.c(cell);
                iRow++;

                String strAngleEx =  coordSystem.formatAngleAs(projectParameter.getCentralMeridian(), AngleFormatter.LONGITUDE);
                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_central_meridian), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, strAngleEx);
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_false_northing), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(projectParameter.getFalseNorthing()), 6, true));
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_false_easting), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(projectParameter.getFalseEasting()), 6, true));
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_scale), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, StringUtils2.formatNumber(projectParameter.getScale(), 10, true));
                xssfSheet.c(cell);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_projection_height), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(projectParameter.getProjectionHeight()), 6, true));
                xssfSheet.c(cell);
                iRow++;

                strAngleEx =  coordSystem.formatAngleAs(projectParameter.getReferenceLatitude(), AngleFormatter.LATITUDE);
                cell = new d_2(0, iRow, AppContext.getString(R.string.string_projection_reference_latitude), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, strAngleEx);
                xssfSheet.c(cell);
                iRow++;

                tagItrfParameter itrfParameter = coordParam.getItrfParameter();
                // The ITRF section appears only when the parameter exists and its type is not
                // TYPE_ITRF_NULL. Velocities are added only when they are enabled.
                if (null != itrfParameter && itrfParameter.getItrfType() != ItrfType.TYPE_ITRF_NULL) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_itrf_param), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.label_itrf_type), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, CoordSystemNames.getItrfTypeName(itrfParameter.getItrfType()));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.label_src_ellipsoid_itrf_eph), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatDecimal(itrfParameter.getEpoch(), 2));
                    xssfSheet.c(cell);
                    iRow++;

                    if (itrfParameter.isVelocityEnabled()) {
                        cell = new d_2(0, iRow, "Vx(mm)", styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(itrfParameter.getVelocityX(), 3, true));
                        xssfSheet.c(cell);
                        iRow++;

                        cell = new d_2(0, iRow, "Vy(mm)", styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(itrfParameter.getVelocityY(), 3, true));
                        xssfSheet.c(cell);
                        iRow++;

                        cell = new d_2(0, iRow, "Vz(mm)", styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(itrfParameter.getVelocityZ(), 3, true));
                        xssfSheet.c(cell);
                        iRow++;
                    }
                }

                // The datum, horizontal, vertical and correction parameters are dereferenced
                // without a null check, so coordParam must always supply them.
                tagDatumTransformParameter datumParameter = coordParam.getDatumParameter();
                if (datumParameter.getDatumType() != DatumType.TYPE_DATUM_NULL) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_coord_system_datum_convert), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_mode), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, CoordSystemNames.getDatumTypeName(datumParameter.getDatumType()));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_dx), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getDx(), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_dy), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getDy(), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_dz), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getDz(), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_rx), styleNormal);
                    xssfSheet.c(cell);
                    // Rotations are multiplied by 3600 before writing. For example, 0.0005 is
                    // written as 1.800000. The same factor is used for Ry and Rz.
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getRx()*3600.0, 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_ry), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getRy()*3600.0, 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_rz), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getRz()*3600.0, 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_seven_parameter_k), styleNormal);
                    xssfSheet.c(cell);
                    // Scale is written in parts per million. For example, 0.0000025 times 1e6
                    // gives 2.5.
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(datumParameter.getScale()*1e6, 10, true));
                    xssfSheet.c(cell);
                    iRow++;
                }

                tagHorizontalTransformParameter horizontalParameter = coordParam.getHorizontalParameter();
                // The horizontal block is skipped for TYPE_HORIZONTAL_NULL. North and east are
                // unit-converted, the rotation is an angle string and the scale is written raw.
                if (horizontalParameter.getHorizontalType() != HorizontalType.TYPE_HORIZONTAL_NULL) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_coord_system_horizontal), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_north), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(horizontalParameter.getNorth()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_east), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(horizontalParameter.getEast()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;
                    
                    strAngleEx =  textSaver.formatAngle(horizontalParameter.getRotation());
                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_ca), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, strAngleEx);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_k), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(horizontalParameter.getScale(), 12, true));
                    xssfSheet.c(cell);
                    iRow++;

                    // Only the TGO type adds the origin north and origin east entries.
                    if (horizontalParameter.getHorizontalType() == HorizontalType.TYPE_HORIZONTAL_TGO) {
                        cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(horizontalParameter.getOriginNorth()), 6, true));
                        xssfSheet.c(cell);
                        iRow++;

                        cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(horizontalParameter.getOriginEast()), 6, true));
                        xssfSheet.c(cell);
                        iRow++;
                    }
                }

                tagVerticalTransformParameter verticalParameter = coordParam.getVerticalParameter();
                // These four fitting types share one layout headed by the type's own name.
                // FIX_HEIGHT writes A0 only. PLANE and STRIP add A1, A2, N0 and E0. SURFACE also
                // adds A3 to A5 between them.
                if (verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_PLANE
                        || verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_STRIP
                        || verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE
                        || verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                    cell = new d_2(0, iRow, CoordSystemNames.getVerticalTypeName(verticalParameter.getVerticalType()), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    tagHeightFitParameter fitParameter = verticalParameter.getHeightFitParameter();

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a0), styleNormal);
                    xssfSheet.c(cell);
                    // A0 is a height offset and is unit-converted. A1 to A5 are coefficients and
                    // are written raw.
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(fitParameter.getA0()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    if (verticalParameter.getVerticalType() != VerticalType.TYPE_VERTUCAL_FIX_HEIGHT) {
                        cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a1), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(fitParameter.getA1(), 10, true));
                        xssfSheet.c(cell);
                        iRow++;

                        cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a2), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(fitParameter.getA2(), 10, true));
                        xssfSheet.c(cell);
                        iRow++;

                        if (verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_SURFACE) {
                            cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a3), styleNormal);
                            xssfSheet.c(cell);
                            cell = new d_2(1, iRow, StringUtils2.formatNumber(fitParameter.getA3(), 15, true));
                            xssfSheet.c(cell);
                            iRow++;

                            cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a4), styleNormal);
                            xssfSheet.c(cell);
                            cell = new d_2(1, iRow, StringUtils2.formatNumber(fitParameter.getA4(), 15, true));
                            xssfSheet.c(cell);
                            iRow++;

                            cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_a5), styleNormal);
                            xssfSheet.c(cell);
                            cell = new d_2(1, iRow, StringUtils2.formatNumber(fitParameter.getA5(), 15, true));
                            xssfSheet.c(cell);
                            iRow++;
                        }

                        cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_n0), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(fitParameter.getN0()), 6, true));
                        xssfSheet.c(cell);
                        iRow++;

                        cell = new d_2(0, iRow, AppContext.getString(R.string.string_height_fitting_parameter_e0), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(fitParameter.getE0()), 6, true));
                        xssfSheet.c(cell);
                        iRow++;
                    }
                }
                else if (verticalParameter.getVerticalType() == VerticalType.TYPE_VERTUCAL_TGO) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_vertical_param), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    tagVerticalBalancingParameter balancingParameter = verticalParameter.getBalancingParameter();

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_vertical_parameter_dh), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(balancingParameter.getDh()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_vertical_parameter_north_slope), styleNormal);
                    xssfSheet.c(cell);
                    // Slopes are multiplied by 1e6. For example, 0.000012 is written as 12.000000.
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(balancingParameter.getNorthSlope()*1e6, 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_vertical_parameter_east_slope), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(balancingParameter.getEastSlope()*1e6, 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_north), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(balancingParameter.getOriginNorth()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_horizontal_parameter_org_east), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(balancingParameter.getOriginEast()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;
                }

                // Only the part after the last '/' is shown, so "dir/g.bin" becomes "g.bin". The
                // check is > 0, so a path whose only slash is at index 0 is kept whole.
                String strGeoidFile = verticalParameter.getGeoidFile();
                if (strGeoidFile.lastIndexOf('/') > 0) {
                    strGeoidFile = strGeoidFile.substring(strGeoidFile.lastIndexOf('/') + 1);
                }
                // With projection mode 1 the name is cleared, so the geoid section is never
                // written in that mode.
                if (coordParam.getProjectParameter().getMode() == 1) {
                    strGeoidFile = "";
                }
                // An empty name means no geoid section and no row advance.
                if (strGeoidFile.length() > 0) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_geoid_file), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.label_file), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, strGeoidFile);
                    xssfSheet.c(cell);
                    iRow++;
                }
                
                // Same trimming and mode 1 rule as the geoid file, applied to the horizontal grid
                // file; the variable is reused.
                strGeoidFile = horizontalParameter.getGridFile();
                if (strGeoidFile.lastIndexOf('/') > 0) {
                    strGeoidFile = strGeoidFile.substring(strGeoidFile.lastIndexOf('/') + 1);
                }
                if (coordParam.getProjectParameter().getMode() == 1) {
                    strGeoidFile = "";
                }
                if (strGeoidFile.length() > 0) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_grid_file), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.label_file), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, strGeoidFile);
                    xssfSheet.c(cell);
                    iRow++;
                }

                tagCorrectParameter correctParameter = coordParam.getCorrectParameter();
                // The correction section is written only when the correction is enabled.
                if (correctParameter.isEnabled()) {
                    cell = new d_2(0, iRow, AppContext.getString(R.string.title_correct_param), styleSection);
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_correct_parameter_north), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(correctParameter.getNorth()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_correct_parameter_east), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(correctParameter.getEast()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;

                    cell = new d_2(0, iRow, AppContext.getString(R.string.string_correct_parameter_height), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(1, iRow, StringUtils2.formatNumber(coordTransform.toDisplay(correctParameter.getHeight()), 6, true));
                    xssfSheet.c(cell);
                    iRow++;
                }
            }

            // Adds one empty index between the parameter block (or the info block) and the
            // receiver section.
            iRow++;

            // collect the reference stations used by the stakeout points and the first receiver's details
            ArrayList<tagGnssRefStationItem> listPointBase = new ArrayList<>();
            AntennaInfo gnssGroundDevice = null;
            String gnssGroundSerialNumber = "";
            String gnssGroundVersion = "";

            // n is reused from the gathering loop and reset here.
            for (n = 0; n < listStakeoutPoint.size(); ++n) {
                SurveyRecord record = listStakeoutPoint.get(n);
                GnssObservation gnssObservation = record.getGnssObservation();
                // The observation may be replaced by the first linked GNSS or laser record. A
                // laserSource link is checked afterwards, so it wins when both links exist. A
                // missing laser record leaves the previous observation in place.
                if (record.pointSource != null && record.pointSource.recordIds.size() > 0) {
                    if (record.pointSource.isGnssSource()) {
                        gnssObservation = getDataStore().getGnssRecord(record.pointSource.recordIds.get(0));
                    } else if (record.pointSource.isLaserSource()) {
                        LaserRecord laserRecord = getDataStore().getLaserRecord(record.pointSource.recordIds.get(0));
                        if (null != laserRecord) {
                            gnssObservation = laserRecord.observation;
                        }
                    }
                }
                if (null != record.laserSource && record.laserSource.laserRecordIds.size() > 0) {
                    LaserRecord laserRecord = getDataStore().getLaserRecord(record.laserSource.laserRecordIds.get(0));
                    if (null != laserRecord) {
                        gnssObservation = laserRecord.observation;
                    }
                }

                if (gnssObservation != null) {
                    tagGnssRefStationItem refStationItem = gnssObservation.getRefStationItem();
                    if (null != refStationItem) {
                        boolean bExist = false;
                        // Stations are de-duplicated by id, ignoring case. The first item seen for
                        // an id is the one kept.
                        for (int i = 0; i < listPointBase.size(); ++i) {
                            if (listPointBase.get(i).getStationId().equalsIgnoreCase(refStationItem.getStationId())) {
                                bExist = true;
                                break;
                            }
                        }
                        if (!bExist) {
                            listPointBase.add(refStationItem);
                        }

                        // Receiver details come from the first stakeout point that has a reference
                        // station. Later points do not change them.
                        if (null == gnssGroundDevice) {
                            gnssGroundDevice = gnssObservation.getAntennaInfo();
                            gnssGroundSerialNumber = gnssObservation.getSerialNumber();
                            gnssGroundVersion = gnssObservation.getFirmwareVersion();
                        }
                    }
                }
            }

            cell = new d_2(0, iRow, AppContext.getString(R.string.string_gnss_receiver), styleTitle);
            xssfSheet.c(cell);
            xssfSheet.e(0, iRow, 2, iRow);
            iRow++;

            cell = new d_2(0, iRow, AppContext.getString(R.string.string_connect_device_type), styleNormal);
            xssfSheet.c(cell);
            // The device type comes from the current connection, not from the recorded
            // observations.
            cell = new d_2(1, iRow, StringUtils2.format("%s", ConnectState.getInstance().getDeviceType().getTypeName()), styleNormal);
            xssfSheet.c(cell);
            iRow++;

            cell = new d_2(0, iRow, AppContext.getString(R.string.label_detail_device_info_serial), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, iRow, gnssGroundSerialNumber, styleNormal);
            xssfSheet.c(cell);
            iRow++;

            cell = new d_2(0, iRow, AppContext.getString(R.string.label_detail_other_info_antenna_type), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, iRow, gnssGroundDevice != null ? gnssGroundDevice.name : "", styleNormal);
            xssfSheet.c(cell);
            iRow++;

            cell = new d_2(0, iRow, AppContext.getString(R.string.label_detail_other_info_L1_offset), styleNormal);
            xssfSheet.c(cell);
            // The offset shown is heightOffset plus l1Offset, for example 0.050 + 0.010 = 0.060.
            // It is blank when no receiver was found. L2 below uses the same rule with l2Offset.
            cell = new d_2(1, iRow, gnssGroundDevice != null
                    ? StringUtils2.formatValue(gnssGroundDevice.heightOffset + gnssGroundDevice.l1Offset) : "", styleNormal);
            xssfSheet.c(cell);
            iRow++;

            cell = new d_2(0, iRow, AppContext.getString(R.string.label_detail_other_info_L2_offset), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, iRow, gnssGroundDevice != null
                    ? StringUtils2.formatValue(gnssGroundDevice.heightOffset + gnssGroundDevice.l2Offset) : "", styleNormal);
            xssfSheet.c(cell);
            iRow++;

            cell = new d_2(0, iRow, AppContext.getString(R.string.label_detail_device_info_firmware_version), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, iRow, gnssGroundVersion, styleNormal);
            xssfSheet.c(cell);
            iRow++;

            // The label and the text come from AppContext, not from the project or the records.
            cell = new d_2(0, iRow, AppContext.getVersionLabel(), styleNormal);
            xssfSheet.c(cell);
            cell = new d_2(1, iRow, AppContext.getVersionText(), styleNormal);
            xssfSheet.c(cell);
            iRow++;

            // One block is written per distinct reference station: a base row, then an observation
            // table filtered to that station. With no stations the report ends after the receiver
            // section.
            for (n = 0; n < listPointBase.size(); ++n) {
                iRow++;

                tagGnssRefStationItem point = listPointBase.get(n);
                cell = new d_2(0, iRow, "GNSS base station", styleTitle);
                xssfSheet.c(cell);
                xssfSheet.e(0, iRow, 5, iRow);
                iRow++;

                // the base point recorded at the same position as the reference station
                SurveyRecord pointBase = null;
                // A base point matches when both latitude and longitude differ by less than 1e-8.
                // The first match in record order wins.
                for (int i = 0; i < listBaseStation.size(); ++i) {
                    tagBLHCoord coord = listBaseStation.get(i).getBLHCoord();
                    if (Math.abs(coord.getLatitude() - point.getLatitude()) < 0.00000001
                        && Math.abs(coord.getLongitude() - point.getLongitude()) < 0.00000001) {
                        pointBase = listBaseStation.get(i);
                        break;
                    }
                }

                cell = new d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, AppContext.getString(R.string.label_point_detail_north), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(2, iRow, AppContext.getString(R.string.label_point_detail_east), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(3, iRow, AppContext.getString(R.string.label_point_detail_elevation), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(4, iRow, AppContext.getString(R.string.string_display_bar_antenna_height), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(5, iRow, AppContext.getString(R.string.label_point_detail_code), styleSection);
                xssfSheet.c(cell);
                iRow++;

                tagNEhCoord coordinate;
                // With no matching base point, the coordinates are converted from the station's
                // own latitude, longitude and height, and the antenna height and code are left
                // blank.
                if (null == pointBase) {
                    coordinate = CoordSystemSettings.getInstance().convertToNEh(point.getLatitude(), point.getLongitude(), point.getHeight());
                    cell = new d_2(0, iRow, point.getName(), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(4, iRow, "", styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(5, iRow, "", styleNormal);
                    xssfSheet.c(cell);
                }
                else {
                    // A matched base point supplies its stored grid coordinates, name, antenna
                    // height and code. It must carry gnssData for the antenna height.
                    coordinate = pointBase.getNEhCoord();
                    cell = new d_2(0, iRow, pointBase.name, styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(4, iRow, StringUtils2.formatValue(coordTransform.toDisplay(pointBase.gnssData.getAntennaHeight())), styleNormal);
                    xssfSheet.c(cell);
                    cell = new d_2(5, iRow, pointBase.code, styleNormal);
                    xssfSheet.c(cell);
                }
                cell = new d_2(1, iRow, StringUtils2.formatValue(coordTransform.toDisplay(coordinate.getNorth())), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(2, iRow, StringUtils2.formatValue(coordTransform.toDisplay(coordinate.getEast())), styleNormal);
                xssfSheet.c(cell);
                cell = new d_2(3, iRow, StringUtils2.formatValue(coordTransform.toDisplay(coordinate.getHeight())), styleNormal);
                xssfSheet.c(cell);
                iRow++;

                iRow++;

                cell = new d_2(0, iRow, "GNSS Rover Obervations", styleTitle);
                xssfSheet.c(cell);
                xssfSheet.e(0, iRow, 17, iRow);
                iRow++;

                cell = new d_2(0, iRow, AppContext.getString(R.string.label_point_detail_name), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(1, iRow, AppContext.getString(R.string.label_point_detail_base_grid_azimuth), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(2, iRow, AppContext.getString(R.string.string_display_bar_distance_to_base), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(3, iRow, AppContext.getString(R.string.label_point_detail_base_height_diff), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(4, iRow, AppContext.getString(R.string.label_point_detail_code), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(5, iRow, AppContext.getString(R.string.string_display_bar_antenna_height), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(6, iRow, AppContext.getString(R.string.string_record_epoch_number), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(7, iRow, AppContext.getString(R.string.label_point_detail_hrms), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(8, iRow, AppContext.getString(R.string.label_point_detail_vrms), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(9, iRow, AppContext.getString(R.string.label_point_detail_pdop), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(10, iRow, AppContext.getString(R.string.label_point_detail_solution_sate_num), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(11, iRow, AppContext.getString(R.string.label_point_detail_tracked_sate_num), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(12, iRow, AppContext.getString(R.string.label_point_detail_localDate), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(13, iRow, AppContext.getString(R.string.label_point_detail_localTime), styleSection);
                xssfSheet.c(cell);

                cell = new d_2(14, iRow, AppContext.getString(R.string.string_display_bar_target), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(15, iRow, AppContext.getString(R.string.string_display_bar_transect_diff_north), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(16, iRow, AppContext.getString(R.string.string_display_bar_transect_diff_east), styleSection);
                xssfSheet.c(cell);
                cell = new d_2(17, iRow, AppContext.getString(R.string.string_display_bar_height_diff), styleSection);
                xssfSheet.c(cell);
                iRow++;

                // The 60 to 100 progress range restarts for every station, so with two stations it
                // climbs to 100 twice. With 10 points, i=0 gives 64. A cancel only ends this inner
                // loop; the outer loop keeps writing station headers.
                for (int i = 0; i < listStakeoutPoint.size() && !cancelled; ++i) {
                    int newPercent = (i+1) * 40 / listStakeoutPoint.size() + 60;
                    if (nPercent != newPercent) {
                        nPercent = newPercent;
                        ProgressReporter.setProgress(nPercent);
                    }

                    SurveyRecord record = listStakeoutPoint.get(i);
                    GnssObservation gnssObservation = record.getGnssObservation();
                    if (gnssObservation != null) {
                        // Rows are kept only when the station id of record.gnssData matches this
                        // station, ignoring case. That id is read from gnssData, not from the
                        // observation chosen above.
                        if (null == record.stakeout || !point.getStationId().equalsIgnoreCase(record.gnssData.getRefStationItem().getStationId())) {
                            continue;
                        }

                        cell = new d_2(0, iRow, record.name, styleNormal);
                        xssfSheet.c(cell);

                        // The station's grid position is recomputed for every row, although it
                        // does not change within one station.
                        tagNEhCoord base1 = CoordSystemSettings.getInstance().convertToNEh(point.getLatitude(), point.getLongitude(), point.getHeight());
                        tagNEhCoord base2 = CoordSystemSettings.getInstance().convertToNEh(gnssObservation.getLatitude(), gnssObservation.getLongitude(), gnssObservation.getHeight());

                        // The azimuth runs from the station's grid position to the rover's, and is
                        // formatted by textSaver.
                        double dAngle1 = NumberParser.calculateAzimuth(base1.getNorth(), base1.getEast(),
                                base2.getNorth(), base2.getEast());
                        String strValue = textSaver.formatAngleAs(dAngle1, AngleFormatter.AZIMUTH);
                        cell = new d_2(1, iRow, strValue , styleNormal);
                        xssfSheet.c(cell);

                        // The distance is the value stored with the observation, while the height
                        // difference is computed here as rover minus station. For example, 105.2 -
                        // 100.0 = 5.2.
                        double distance = gnssObservation.getBaseDistance();
                        double dHeightDiff = gnssObservation.getHeight() - point.getHeight();

                        cell = new d_2(2, iRow, StringUtils2.formatDecimal(coordTransform.toDisplay(distance), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(3, iRow, StringUtils2.formatDecimal(coordTransform.toDisplay(dHeightDiff), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(4, iRow, record.code, styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(5, iRow, StringUtils2.formatDecimal(coordTransform.toDisplay(gnssObservation.getAntennaHeight()), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(6, iRow, StringUtils2.formatInteger(gnssObservation.getEpochCount()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(7, iRow, StringUtils2.formatDecimal(gnssObservation.getHrms(), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(8, iRow, StringUtils2.formatDecimal(gnssObservation.getVrms(), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(9, iRow, StringUtils2.formatDecimal(gnssObservation.getPdop(), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(10, iRow, StringUtils2.formatInteger(gnssObservation.getSolutionSatelliteCount()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(11, iRow, StringUtils2.formatInteger(gnssObservation.getTrackedSatelliteCount()), styleNormal);
                        xssfSheet.c(cell);

                        tagDateTime tagDateTime = gnssObservation.getLocalTime();
                        // Month and day are zero-padded to two digits.
                        cell = new d_2(12, iRow, StringUtils2.format("%d-%02d-%02d",
                                tagDateTime.getYear(), tagDateTime.getMonth(), tagDateTime.getDay()), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(13, iRow, StringUtils2.format("%02d:%02d:%02d",
                                tagDateTime.getHour(), tagDateTime.getMonth(), tagDateTime.getSecond()), styleNormal);
                        xssfSheet.c(cell);

                        cell = new d_2(14, iRow, record.stakeout.targetName, styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(15, iRow, StringUtils2.formatDecimal(coordTransform.toDisplay(record.stakeout.diffNorth), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(16, iRow, StringUtils2.formatDecimal(coordTransform.toDisplay(record.stakeout.diffEast), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);
                        cell = new d_2(17, iRow, StringUtils2.formatDecimal(coordTransform.toDisplay(record.stakeout.diffHeight), getFallbackId()), styleNormal);
                        xssfSheet.c(cell);

                        iRow++;
                    }
                }

                iRow++;
            }

            // Every index below the final iRow gets the same value, 360. This includes empty gap
            // indices.
            for (int i = 0; i < iRow; i++) {
                xssfSheet.d(i, 360);
            }

            // Fixed values are set for indices 0 to 22, which covers all 18 observation columns (0
            // to 17) and more.
            xssfSheet.f(0, 18);
            xssfSheet.f(1, 18);

            xssfSheet.f(2, 12);
            xssfSheet.f(3, 20);
            xssfSheet.f(4, 20);
            xssfSheet.f(5, 12);
            xssfSheet.f(6, 12);
            xssfSheet.f(7, 18);

            xssfSheet.f(8, 14);
            xssfSheet.f(9, 14);
            xssfSheet.f(10, 12);
            xssfSheet.f(11, 12);
            xssfSheet.f(12, 12);
            xssfSheet.f(13, 12);
            xssfSheet.f(14, 14);
            xssfSheet.f(15, 14);

            xssfSheet.f(16, 12);
            xssfSheet.f(17, 12);
            xssfSheet.f(18, 12);
            xssfSheet.f(19, 12);
            xssfSheet.f(20, 12);
            xssfSheet.f(21, 12);
            xssfSheet.f(22, 12);

            // bSucceed becomes true only if this call returns without throwing.
            workbook.e();
            bSucceed = true;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The workbook is closed even after an exception. A failure while closing is only
            // logged.
            if (workbook != null) {
                try {
                    workbook.c();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // On success the temp file is moved into place, and the notification always uses the final
        // path.
        if (!cancelled && bSucceed) {
            if (!strOutputFile.equals(strFile)) {
                FileUtils2.moveFile(strOutputFile, strFile);
            }
            AppContext.notifyFileCreated(strFile);
        } else {
            try {
                new File(strOutputFile).delete();
            } catch (Exception e) {
            }
        }
        return !cancelled;
    }

}
