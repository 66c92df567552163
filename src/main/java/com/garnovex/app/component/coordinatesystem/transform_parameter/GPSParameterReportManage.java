/*
 * Builds a report of coordinate-transformation parameters. It reads the saved conversion settings
 * and feeds control-point pairs to a native coordtflib handle: each pair has a WGS84 geodetic
 * source position and a known grid position. It then solves the parameters against the current
 * project CRS and turns ellipsoid, projection and solved values into header and value rows. One
 * shared instance keeps the handle, config, four- and seven-parameter sets, fit parameters,
 * success flag and rows from the last getData call, so other classes can read them afterwards;
 * until that call the getters return null or false.
 */
package com.garnovex.app.component.coordinatesystem.transform_parameter;

import android.content.Context;

import com.blankj.utilcode.util.ToastUtils;
import com.garnovex.app.App;
import com.garnovex.coordtflib.CalParamConfig;
import com.garnovex.coordtflib.CalcTransfParamHandle;
import com.garnovex.coordtflib.ConfigParam;
import com.garnovex.coordtflib.ControlCoordData;
import com.garnovex.coordtflib.CoordTfLib;
import com.garnovex.coordtflib.EllpsExpansionM;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.HeightFitMethod;
import com.garnovex.coordtflib.Param4;
import com.garnovex.coordtflib.Param7;
import com.garnovex.coordtflib.ProjHandle;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.test.R;
import com.garnovex.ui.unitsystem.units.AngleData;
import com.garnovex.ui.unitsystem.units.AngleUnit;
import com.garnovex.ui.utils.WidgetSettingManager;
import com.garnovex.utils.UnitConversion;

import java.util.ArrayList;
import java.util.List;

public class GPSParameterReportManage {
    /**
     * Volatile so that a thread reading a non-null reference in getInstance also sees the fully
     * built object.
     */
    private static volatile GPSParameterReportManage util;
    private Param4 p4 = null;
    private Param7 p7 = null;
    private FitParam fitParam = null;
    private ConfigParam cp = null;
    /**
     * Result of the last CalculateTransfParam2 call; it stays false until getData has run.
     */
    private boolean flag = false;
    private CalcTransfParamHandle ctp = null;
    /**
     * Set only at the end of getData; getData fills a local list of the same name first.
     */
    private List<GPSParameterReportItem> reportItemList;

    private GPSParameterReportManage() {
    }

    // 懒汉单例写法
    public static GPSParameterReportManage getInstance() {
        // The first check skips locking once the instance exists; the second check inside the lock
        // keeps two threads that both saw null from each creating an instance.
        if (util == null) {
            synchronized (GPSParameterReportManage.class) {
                if (util == null) {
                    util = new GPSParameterReportManage();
                }
            }
        }
        return util;
    }

    /**
     * The order of this resource array must match the fixed indices used in getProjectTypeString.
     */
    private static String[] getProjectTypeArr(Context context) {
        return context.getResources().getStringArray(R.array.sthlib_app_projective_type);
    }

    /**
     * Maps each listed projection type to the array entry at a fixed index from 0 to 22, so the
     * array needs at least 23 entries. Unlisted types yield "00", and a null array yields an empty
     * string.
     */
    private String getProjectTypeString(CoordinateReferenceSystem.ProjectType type) {
        String projectTypeString = "";
        String[] projectTypeArr = null;
        projectTypeArr = getProjectTypeArr(App.app);
        if (projectTypeArr == null)
            return projectTypeString;
        switch (type) {
            case PT_GAUSS:
                projectTypeString = projectTypeArr[0];
                break;
            case PT_UTM:
                projectTypeString = projectTypeArr[1];
                break;
            case PT_MKT_TANG:
                projectTypeString = projectTypeArr[2];
                break;
            case PT_MKT_CUT:
                projectTypeString = projectTypeArr[3];
                break;
            case PT_OBLIQUE_MERCATOR_RSO:
                projectTypeString = projectTypeArr[4];
                break;
            case PT_STEREO_GRAPHIC:
                projectTypeString = projectTypeArr[5];
                break;
            case PT_STEREO_GRAPHIC_3070:
                projectTypeString = projectTypeArr[6];
                break;
            case PT_DUAL_STEREO:
                projectTypeString = projectTypeArr[7];
                break;
            case PT_LAMBERT:
                projectTypeString = projectTypeArr[8];
                break;
            case PT_LAMBERT_DUAL_LAT:
                projectTypeString = projectTypeArr[9];
                break;
            case PT_OBLIQUE_MERCATOR_TWO:
                projectTypeString = projectTypeArr[10];
                break;
            case PT_CASSINI:
                projectTypeString = projectTypeArr[11];
                break;
            case PT_MERCATOR_MALAYSIA:
                projectTypeString = projectTypeArr[12];
                break;
            case PT_TMERCATOR:
                projectTypeString = projectTypeArr[13];
                break;
            case PT_STEREO_GRAPHIC_70:
                projectTypeString = projectTypeArr[14];
                break;
            case PT_STEREO_GRAPHIC_30:
                projectTypeString = projectTypeArr[15];
                break;
            case PT_CZECH_REPUBLIC:
                projectTypeString = projectTypeArr[16];
                break;
            case PT_HT_MKT:
                projectTypeString = projectTypeArr[17];
                break;
            case PT_KROVAK:
                projectTypeString = projectTypeArr[18];
                break;
            case PT_TMERCATOR_SOUTH:
                projectTypeString = projectTypeArr[19];
                break;
            case PT_UTM_SOUTH:
                projectTypeString = projectTypeArr[20];
                break;
            case PT_HT_MKT_variantB:
                projectTypeString = projectTypeArr[21];
                break;
            case PT_MKT_variantB:
                projectTypeString = projectTypeArr[22];
                break;
            default:
                projectTypeString = "00";
        }
        return projectTypeString;

    }

    /**
     * Null until getData has run; it holds the type and height-fit method used for the last
     * calculation.
     */
    public ConfigParam getCp() {
        return cp;
    }

    public CalcTransfParamHandle getCtp() {
        return ctp;
    }

    /**
     * The order matters: the config must be set on a fresh handle, then control points are added,
     * then the calculation runs. Only after that are the parameters read and the rows built. The
     * same handle, config and results stay on the shared instance for later readers.
     */
    public List<GPSParameterReportItem> getData(Context context, List<ControlCoordParItem> controlCoordItemList) {
        ParameterSettingInfo parameterSettingInfo = ParameterConfigManager.getInstance().getConfig();
        // A new handle is created on every call and replaces the previous one, so points from
        // earlier calls are not carried over.
        ctp = CoordTfLib.CreateTransfParam();

        cp = new ConfigParam();
        ParameterSettingInfo.ConvertParamConfig convertParamConfig = parameterSettingInfo.getConvertParamConfig();
        // Any convert method outside 0 to 3 falls back to 1; for example 5 becomes 1. Later, type
        // 0 shows only seven parameters, 1 shows four parameters plus height, 2 shows both, and 3
        // shows neither block.
        if (convertParamConfig.getConvertMethod() < 0 || convertParamConfig.getConvertMethod() > 3) {
            cp.setType(1);
        } else {
            cp.setType(convertParamConfig.getConvertMethod());
        }

        // Settings 0 to 4 pick a height-fit method in order; any other value falls back to auto,
        // the same as 0.
        switch (convertParamConfig.getElevationFitting()) {
            case 0:
                cp.setHeightFitMethod(HeightFitMethod.HFM_AUTO);
                break;
            case 1:
                cp.setHeightFitMethod(HeightFitMethod.HFM_AVERAGE);
                break;
            case 2:
                cp.setHeightFitMethod(HeightFitMethod.HFM_PLANE);
                break;
            case 3:
                cp.setHeightFitMethod(HeightFitMethod.HFM_SURFACE);
                break;
            case 4:
                cp.setHeightFitMethod(HeightFitMethod.HFM_VERADJ);
                break;
            default:
                cp.setHeightFitMethod(HeightFitMethod.HFM_AUTO);

        }

        cp.setLimitH(convertParamConfig.getLimitH());
        cp.setLimitV(convertParamConfig.getLimitV());

        // Must come before AddControlCoord and CalculateTransfParam2 so that the type, fit method
        // and limits apply to this calculation.
        CoordTfLib.SetConfigParam(ctp, cp);

        // A null list adds no control points, but the calculation still runs.
        if (controlCoordItemList != null) {
            for (int i = 0; i < controlCoordItemList.size(); i++) {
                ControlCoordParItem item = controlCoordItemList.get(i);
                // The source B and L values are in degrees and are converted to radians. Known
                // north goes to X and known east to Y. The two use flags choose whether the point
                // takes part in the plane solution and in the height solution.
                ControlCoordData ccd = new ControlCoordData();

                //纬度
                ccd.setB(Math.toRadians(item.getDSourceB()));
                //经度
                ccd.setL(Math.toRadians(item.getDSourceL()));
                //大地高
                ccd.setGeodeticH(item.getDSourceH());

                //纵坐标
                ccd.setX(item.getDKnownN());
                //横坐标
                ccd.setY(item.getDKnownE());
                //平面高程
                ccd.setNormalH(item.getDKnownH());

                //是否参与平面计算
                ccd.setUseH(item.isBUsePlane());
                //是否参与高程拟合计算
                ccd.setUseV(item.isBUseHeight());

                //添加控制点坐标
                CoordTfLib.AddControlCoord(ctp, ccd);
            }
        }


        //源椭球定义
        ProjHandle srcProj = CoordTfLib.InitializeProj("+proj=longlat +datum=WGS84");
        //投影
        CoordinateReferenceSystem crsSettingInfo = Proj.ProjectCrs;
        String projStr = CoordinateTransformUtil.getProjDefine(crsSettingInfo.getEllipsoid(), crsSettingInfo.getProjection());  //自定义椭球投影参数定义
        // The zero towgs84 term gives the target a datum link to WGS84 with no shift of its own,
        // so the whole shift comes from the solved parameters.
        ProjHandle dstProj = CoordTfLib.InitializeProj(projStr + " +towgs84=0,0,0,0,0,0,0"); //投影椭球定义

        // Only the south-oriented transverse Mercator marks the target as reversed. The stored int
        // is compared with the enum's value().
        boolean isDstReverse = (crsSettingInfo.getProjection().getProjectType() == CoordinateReferenceSystem.ProjectType.PT_TMERCATOR_SOUTH.value());

        // 计算参数
        CalParamConfig cpc = new CalParamConfig();

        // 配置参数
        cpc.setIsSrcReverse(false);
        cpc.setIsDstReverse(isDstReverse);
        cpc.setSrcEllpsExpansion(EllpsExpansionM.EEM_MS);
        cpc.setDstEllpsExpansion(EllpsExpansionM.swigToEnum(crsSettingInfo.getEllpsExpansionM()));
        // The source is plain WGS84 longitude/latitude, so it gets no reversal, zero projection
        // height and zero average latitude. The target takes these values from the project
        // projection.
        cpc.setSrcProjHeight(0.0);
        cpc.setDstProjHeight(crsSettingInfo.getProjection().getProjectHeight());
        // 源坐标系兼容EG兼容投影高度拟合算法中高程比例尺计算算法（纬度均值等于0时）
        cpc.setSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero(false);
        // 目标坐标系兼容EG兼容投影高度拟合算法中高程比例尺计算算法（纬度均值等于0时）
        cpc.setDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero(crsSettingInfo.getProjection().isUseEGStartProjHeightAlg());
        cpc.setSrcAvgLat(0.0);
        cpc.setDstAvgLat(crsSettingInfo.getProjection().getAverageLat());

        // The four-parameter, seven-parameter and fit values are read from the handle whether or
        // not this succeeds; on failure only the ellipsoid and projection rows are shown.
        flag = CoordTfLib.CalculateTransfParam2(ctp, srcProj, dstProj, cpc);

        p4 = CoordTfLib.GetTransfParam4(ctp);
        p7 = CoordTfLib.GetTransfParam7(ctp);
        fitParam = CoordTfLib.GetTransfFitParam(ctp);

        // Header rows pass true and a title; value rows pass false, an empty title, a label and a
        // value.
        List<GPSParameterReportItem> reportItemList = new ArrayList<>();
        if (crsSettingInfo != null) {
            reportItemList.add(new GPSParameterReportItem(true, context.getString(R.string.sthlib_app_gps_report_ellipsoid_parameter), "", ""));

            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_gps_report_ellipsoid_name), crsSettingInfo.getEllipsoid().getName()));
            // The semi-major axis a and flattening value f are formatted through GetsubZeroValue
            // before display.
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_gps_report_ellipsoid_half_shaft), UnitConversion.GetsubZeroValue(crsSettingInfo.getEllipsoid().getA())));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_gps_report_ellipsoid_reciprocal_oblateness), UnitConversion.GetsubZeroValue(crsSettingInfo.getEllipsoid().getF())));


            reportItemList.add(new GPSParameterReportItem(true, context.getString(R.string.sthlib_app_projection_parameter), "", ""));

            // The projection type is stored as an int, converted to the enum and then to its
            // display label.
            String projectTypeString = getProjectTypeString(CoordinateReferenceSystem.ProjectType.valueOf(crsSettingInfo.getProjection().getProjectType()));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parameter_method), projectTypeString));
            // Angles are given in degrees and formatted for the system angle unit, with LON or LAT
            // choosing the style.
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parameter_central_meridian), AngleUnit.degreeToSystem(crsSettingInfo.getProjection().getLon0(), AngleData.AngleType.LON)));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parameter_north_plus_constant), UnitConversion.GetValueString(crsSettingInfo.getProjection().getFalseNorth())));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parameter_east_plus_constant), UnitConversion.GetValueString(crsSettingInfo.getProjection().getFalseEast())));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parameter_scale), UnitConversion.GetValueString(crsSettingInfo.getProjection().getK0())));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parametet_height), UnitConversion.GetValueString(crsSettingInfo.getProjection().getProjectHeight())));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parametet_reference_latitude), AngleUnit.degreeToSystem(crsSettingInfo.getProjection().getLat0(), AngleData.AngleType.LAT)));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parametet_parallel_circle_latitude_1), AngleUnit.degreeToSystem(crsSettingInfo.getProjection().getLat1(), AngleData.AngleType.LAT)));
            reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_projection_parametet_parallel_circle_latitude_2), AngleUnit.degreeToSystem(crsSettingInfo.getProjection().getLat2(), AngleData.AngleType.LAT)));
        }

        if (flag) {
            // Index i relies on points having been added in list order, so handle point i matches
            // list item i. Each item receives its horizontal and vertical residual and is passed
            // back by index to ControlCoordParUtils.editData.
            for (int i = 0; i < CoordTfLib.GetControlCoordCount(ctp); i++) {
                ControlCoordParItem item = controlCoordItemList.get(i);
                ControlCoordData ccd = CoordTfLib.GetControlCoord(ctp, i);
                item.setDHrms(ccd.getHRms());
                item.setDVrms(ccd.getVRms());
                ControlCoordParUtils.editData(i, item);
            }

            //七参
            if (cp.getType() == 2 || cp.getType() == 0) {
                reportItemList.add(new GPSParameterReportItem(true, context.getString(R.string.sthlib_app_seven_parameters), "", ""));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_x), UnitConversion.GetValueString(p7.getDx(), 10)));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_y), UnitConversion.GetValueString(p7.getDy(), 10)));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_z), UnitConversion.GetValueString(p7.getDz(), 10)));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_ppm), UnitConversion.GetValueString(p7.getK(), 10)));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_alpha), UnitConversion.GetValueString(p7.getRx(), 10)));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_beta), UnitConversion.GetValueString(p7.getRy(), 10)));
                reportItemList.add(new GPSParameterReportItem(false, "", context.getString(R.string.sthlib_app_seven_gama), UnitConversion.GetValueString(p7.getRz(), 10)));
            }

            //四参
            if (cp.getType() == 2 || cp.getType() == 1) {
                String four_parameter_data[] = context.getResources().getStringArray(R.array.sthlib_app_four_parameter_data);

                // The four-parameter block is left out when dx, dy, scale and rotation are all
                // exactly zero.
                if (p4.getDx() != 0 || p4.getDy() != 0 || p4.getK() != 0 || p4.getR() != 0) {
                    reportItemList.add(new GPSParameterReportItem(true, context.getString(R.string.sthlib_app_four_parameters), "", ""));
                    reportItemList.add(new GPSParameterReportItem(false, "", four_parameter_data[0], UnitConversion.GetValueString(p4.getDx(), 6)));
                    reportItemList.add(new GPSParameterReportItem(false, "", four_parameter_data[1], UnitConversion.GetValueString(p4.getDy(), 6)));
                    // The rotation is formatted in the angle unit currently chosen in the widget
                    // settings.
                    reportItemList.add(new GPSParameterReportItem(false, "", four_parameter_data[2], UnitConversion.getStrDegreeFromDecimalDegree(p4.getR(), WidgetSettingManager.getInstance().getAngleUnit(), 10, false)));
                    reportItemList.add(new GPSParameterReportItem(false, "", four_parameter_data[3], UnitConversion.GetValueString(p4.getK(), 18)));
                }

                // With vertical adjustment, A1 and A2 are multiplied by 1,000,000 for display; for
                // example, 2.5e-6 becomes 2.5. The resource array needs five labels here, while
                // the other fit methods use an array of eight labels: A0 to A5, Dx and Dy.
                if (cp.getHeightFitMethod() == HeightFitMethod.HFM_VERADJ) {
                    String[] vertical_parameter_data = context.getResources().getStringArray(R.array.sthlib_app_vertical_parameter_data);

                    reportItemList.add(new GPSParameterReportItem(true, context.getString(R.string.sthlib_app_vertical_adjustment), "", ""));
                    reportItemList.add(new GPSParameterReportItem(false, "", vertical_parameter_data[0], UnitConversion.GetValueString(fitParam.getA0(), 6)));
                    reportItemList.add(new GPSParameterReportItem(false, "", vertical_parameter_data[1], UnitConversion.GetValueString(fitParam.getA1() * 1000000.0, 10)));
                    reportItemList.add(new GPSParameterReportItem(false, "", vertical_parameter_data[2], UnitConversion.GetValueString(fitParam.getA2() * 1000000.0, 10)));
                    reportItemList.add(new GPSParameterReportItem(false, "", vertical_parameter_data[3], UnitConversion.GetValueString(fitParam.getDx(), 6)));
                    reportItemList.add(new GPSParameterReportItem(false, "", vertical_parameter_data[4], UnitConversion.GetValueString(fitParam.getDy(), 6)));
                } else {
                    String fit_parameter_data[] = context.getResources().getStringArray(R.array.sthlib_app_fit_parameter_data);

                    reportItemList.add(new GPSParameterReportItem(true, context.getString(R.string.sthlib_app_height_fitting_parm), "", ""));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[0], UnitConversion.GetValueString(fitParam.getA0(), 6)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[1], UnitConversion.GetValueString(fitParam.getA1(), 10)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[2], UnitConversion.GetValueString(fitParam.getA2(), 10)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[3], UnitConversion.GetValueString(fitParam.getA3(), 15)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[4], UnitConversion.GetValueString(fitParam.getA4(), 15)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[5], UnitConversion.GetValueString(fitParam.getA5(), 15)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[6], UnitConversion.GetValueString(fitParam.getDx(), 6)));
                    reportItemList.add(new GPSParameterReportItem(false, "", fit_parameter_data[7], UnitConversion.GetValueString(fitParam.getDy(), 6)));
                }
            }

            // Both branches store the rows on the instance before returning them, so
            // getReportItemList matches the last result.
            this.reportItemList = reportItemList;
            return reportItemList;
        } else {
            // On failure a short toast is shown, and the returned rows hold only the ellipsoid and
            // projection sections.
            ToastUtils.showShort(R.string.sthlib_app_gps_report_tips);
            this.reportItemList = reportItemList;
            return reportItemList;
        }
    }

    public FitParam getFitParam() {
        return fitParam;
    }

    /**
     * True only if the last getData call's calculation succeeded.
     */
    public boolean getFlag() {
        return flag;
    }

    public Param4 getP4() {
        return p4;
    }

    public Param7 getP7() {
        return p7;
    }

    public List<GPSParameterReportItem> getReportItemList() {
        return reportItemList;
    }
}
