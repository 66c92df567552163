/*
 * Moves GNSS transformation parameters between bean form and the shared project coordinate system
 * Proj.ProjectCrs. The applyParameters overloads, isApplyParameters and setCentralMeridian all
 * change that one shared object. Each then ends the same way: it builds a WGS84 (EPSG 4326) to
 * project transform and returns the boolean from applyCoordSystem. controlCoordPar2GPSParameter
 * works in the other direction. Control points become ControlCoordParItem rows, which go to the
 * CoordTfLib solver together with the current project projection. The solved four-parameter and
 * height-fit values come back as a GPSParameters bean that can then be passed to applyParameters.
 */
package com.garnovex.sdk4business.util;

import com.google.gson.Gson;
import com.garnovex.coordtflib.CalParamConfig;
import com.garnovex.coordtflib.CalcTransfParamHandle;
import com.garnovex.coordtflib.ConfigParam;
import com.garnovex.coordtflib.ControlCoordData;
import com.garnovex.coordtflib.CoordTfLib;
import com.garnovex.coordtflib.EllpsExpansionM;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.HeightFitMethod;
import com.garnovex.coordtflib.Param4;
import com.garnovex.coordtflib.ProjHandle;
import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.core.transform.CoordinateTransformImp;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.garnovex.sdk4business.bean.ControlCoordParItem;
import com.garnovex.sdk4business.bean.CorrectDataBean;
import com.garnovex.sdk4business.bean.MeasureResultBean;
import com.garnovex.sdk4business.bean.ProjectBean;
import com.garnovex.sdk4business.bean.StakeResultBean;

import java.util.ArrayList;
import java.util.List;

import org.locationtech.jts.geom.Coordinate;

/**
 * 高程拟合的辅助工具
 */

public class ElevationFitUtils {

    /**
     * json序列化的CorrectDataBean作为入参设置项目转换参数
     * */
    public static boolean applyParameters(String json){
        // Gson maps the JSON onto CorrectDataBean by field name; a null input string gives a null
        // bean, which the next overload dereferences at once.
        Gson gson = new Gson();
        CorrectDataBean correctDataBean = gson.fromJson(json, CorrectDataBean.class);
        return applyParameters(correctDataBean);
    }

    /**
     * CorrectDataBean作为入参设置项目转换参数
     * */
    public static boolean applyParameters(CorrectDataBean correctDataBean){
        // The assignment only copies the reference, so every setter below changes the shared
        // project system that the rest of the app reads.
        CoordinateReferenceSystem targetCoord = Proj.ProjectCrs;

        // All three nested groups are fetched before anything is written, so a missing
        // GPSParameters, FourParameters or ElevationFittingParameters throws while the project
        // system is still untouched.
        CorrectDataBean.GPSParameters gpsParameters = correctDataBean.getGpsParameters();
        CorrectDataBean.GPSParameters.FourParameters fourParameters = gpsParameters.getFourParameters();
        CorrectDataBean.GPSParameters.ElevationFittingParameters elevationFittingParameters = gpsParameters.getElevationFittingParameters();

        //设置中央经线
        targetCoord.getProjection().setLon0(correctDataBean.getCentralMeridian());

        //四参数
        targetCoord.getFourParam().setValid(false);
        // Dx, Dy, K and R are stored while the four-parameter set stays disabled; of the methods
        // here, only isApplyParameters can switch it on.
        targetCoord.getFourParam().setDx(fourParameters.getDx());
        targetCoord.getFourParam().setDy(fourParameters.getDy());
        targetCoord.getFourParam().setK(fourParameters.getK());
        targetCoord.getFourParam().setR(fourParameters.getR());

        //拟合参数
        targetCoord.getFitParam().setValid(true);
        // A0 to A5 and the origin X0, Y0 are copied one to one, and the fit was marked valid just
        // above, so height fitting is on after this call.
        targetCoord.getFitParam().setA0(elevationFittingParameters.getA0());
        targetCoord.getFitParam().setA1(elevationFittingParameters.getA1());
        targetCoord.getFitParam().setA2(elevationFittingParameters.getA2());
        targetCoord.getFitParam().setA3(elevationFittingParameters.getA3());
        targetCoord.getFitParam().setA4(elevationFittingParameters.getA4());
        targetCoord.getFitParam().setA5(elevationFittingParameters.getA5());
        targetCoord.getFitParam().setX0(elevationFittingParameters.getX0());
        targetCoord.getFitParam().setY0(elevationFittingParameters.getY0());

        //改正参数（NEH偏移）
        targetCoord.getCorrectParam().setValid(true);
        // N offset goes to Dx, E to Dy and H to Dh; getNehOffset is read only here, after the
        // four-parameter and fit values are already written, so a null offset leaves those writes
        // in place without the final apply.
        targetCoord.getCorrectParam().setDx(correctDataBean.getNehOffset().getnOffset());
        targetCoord.getCorrectParam().setDy(correctDataBean.getNehOffset().geteOffset());
        targetCoord.getCorrectParam().setDh(correctDataBean.getNehOffset().gethOffset());

        // The transform uses a WGS84 source whose seven-parameter type2 is set to 1 and the
        // changed project system as destination; applyCoordSystem's boolean is the method's
        // result.
        CoordinateTransform ct = new CoordinateTransformImp();
        CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L);
        wgs84.getSevenParam().setType2(1);
        ct.setSrcCrs(wgs84);
        ct.setDstCrs(targetCoord);

        return ct.applyCoordSystem();
    }

    /**
     * GPSParameters作为入参设置项目转换参数
     * */
    public static boolean applyParameters(CorrectDataBean.GPSParameters gpsParameters){
        // Works like the bean overload but sets no central meridian and no NEH correction, so
        // those keep what the project system already holds, including the correct-param valid
        // flag.
        CoordinateReferenceSystem targetCoord = Proj.ProjectCrs;

        CorrectDataBean.GPSParameters.FourParameters fourParameters = gpsParameters.getFourParameters();
        CorrectDataBean.GPSParameters.ElevationFittingParameters elevationFittingParameters = gpsParameters.getElevationFittingParameters();

        //四参数
        targetCoord.getFourParam().setValid(false);
        targetCoord.getFourParam().setDx(fourParameters.getDx());
        targetCoord.getFourParam().setDy(fourParameters.getDy());
        targetCoord.getFourParam().setK(fourParameters.getK());
        targetCoord.getFourParam().setR(fourParameters.getR());

        //拟合参数
        targetCoord.getFitParam().setValid(true);
        targetCoord.getFitParam().setA0(elevationFittingParameters.getA0());
        targetCoord.getFitParam().setA1(elevationFittingParameters.getA1());
        targetCoord.getFitParam().setA2(elevationFittingParameters.getA2());
        targetCoord.getFitParam().setA3(elevationFittingParameters.getA3());
        targetCoord.getFitParam().setA4(elevationFittingParameters.getA4());
        targetCoord.getFitParam().setA5(elevationFittingParameters.getA5());
        targetCoord.getFitParam().setX0(elevationFittingParameters.getX0());
        targetCoord.getFitParam().setY0(elevationFittingParameters.getY0());

        CoordinateTransform ct = new CoordinateTransformImp();
        CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L);
        wgs84.getSevenParam().setType2(1);
        ct.setSrcCrs(wgs84);
        ct.setDstCrs(targetCoord);

        return ct.applyCoordSystem();
    }

    /**
     * 控制点的空间参数列表转换为gps参数列表
     * */
    public static CorrectDataBean.GPSParameters controlCoordPar2GPSParameter(List<ProjectBean.MControlPointBean> controlPars){
        // The control points are projected with the current project system before the solve, so
        // its central meridian and projection are the ones in place at call time.
        return getGPSParameter(getControlCoordParList(controlPars));
    }

    /**
     * 控制点的空间参数列表转换为拟合参数列表
     * */
    public static List<ControlCoordParItem> getControlCoordParList(List<ProjectBean.MControlPointBean> controlPars){
        // Builds one item per control point in input order; an empty list gives an empty result,
        // while a null list throws at the loop.
        List<ControlCoordParItem> result = new ArrayList<>();

        for(ProjectBean.MControlPointBean mControlPointBean:controlPars){
            ControlCoordParItem controlCoordParItem = new ControlCoordParItem();

            controlCoordParItem.setName(mControlPointBean.getMPointName());

            // MB and ML are parsed from strings, so a non-numeric value throws
            // NumberFormatException; the projected coordinate holds northing in y and easting in
            // x, which the next two lines unpack.
            Coordinate coordinate = CoordTransformService.getInstance().transformBLH2NEH(Double.parseDouble(mControlPointBean.getMB())
                    ,Double.parseDouble(mControlPointBean.getML())
                    ,mControlPointBean.getMEarthH());
            controlCoordParItem.setDKnownN(coordinate.y);
            controlCoordParItem.setDKnownE(coordinate.x);
            // Known height is the level height, while the source height is z from the BLH to NEH
            // transform rather than the raw MEarthH.
            controlCoordParItem.setDKnownH(mControlPointBean.getMLevelH());
            controlCoordParItem.setDSourceB(Double.parseDouble(mControlPointBean.getMB()));
            controlCoordParItem.setDSourceL(Double.parseDouble(mControlPointBean.getML()));
            controlCoordParItem.setDSourceH(coordinate.z);
            // RMS values are zeroed and both use flags are set, so every point enters both the
            // plane and the height solution.
            controlCoordParItem.setDHrms(0.0);
            controlCoordParItem.setDVrms(0.0);
            controlCoordParItem.setBUsePlane(true);
            controlCoordParItem.setBUseHeight(true);

            result.add(controlCoordParItem);
        }

        return result;
    }

    /**
     * 高程拟合参数列表转换为GPS参数
     * */
    public static CorrectDataBean.GPSParameters getGPSParameter(List<ControlCoordParItem> controlCoordParList){
        // A new solver handle is made on each call; the configuration (type 1, height fit method
        // at enum index 0, both limits 0.1) is set first, then points are added, then the solve
        // runs.
        CalcTransfParamHandle calcTransfParamHandle = CoordTfLib.CreateTransfParam();

        ConfigParam configParam = new ConfigParam();
        configParam.setType(1);
        configParam.setHeightFitMethod(HeightFitMethod.swigToEnum(0));
        configParam.setLimitH(0.1);
        configParam.setLimitV(0.1);
        CoordTfLib.SetConfigParam(calcTransfParamHandle, configParam);

        // A null list adds no points, and the solve below still runs with none.
        if(controlCoordParList != null) {
            for (int j = 0; j < controlCoordParList.size(); j++) {
                ControlCoordParItem item = controlCoordParList.get(j);
                ControlCoordData controlCoordData = new ControlCoordData();

                // The item keeps latitude and longitude in degrees and the solver gets radians,
                // e.g. 30 degrees becomes about 0.5236.
                double dB = Math.toRadians(item.getDSourceB());
                controlCoordData.setB(dB);
                double dL = Math.toRadians(item.getDSourceL());
                controlCoordData.setL(dL);
                controlCoordData.setGeodeticH(item.getDSourceH());
                // Known N goes to X and known E goes to Y, keeping northing first as in the item.
                controlCoordData.setX(item.getDKnownN());
                controlCoordData.setY(item.getDKnownE());
                controlCoordData.setNormalH(item.getDKnownH());
                controlCoordData.setUseH(item.isBUseHeight());
                controlCoordData.setUseV(item.isBUsePlane());

                CoordTfLib.AddControlCoord(calcTransfParamHandle, controlCoordData);
            }
        }

        // The source is plain WGS84 lat/long, and the destination PROJ definition is built from
        // the project ellipsoid and projection as they stand at call time.
        CoordinateReferenceSystem projectCrs = Proj.ProjectCrs;
        //源投影

        ProjHandle srcProj = CoordTfLib.InitializeProj("+proj=longlat +datum=WGS84");

        //目标投影
        ProjHandle dstProj = CoordTfLib.InitializeProj(CoordinateTransformUtil.getProjDefine(Proj.ProjectCrs.getEllipsoid(),Proj.ProjectCrs.getProjection()));

        // Only a south-oriented transverse Mercator project sets the destination reverse flag; any
        // other projection type leaves it false.
        boolean useBarrel = false;
        if( projectCrs.getProjection().getProjectType() == CoordinateReferenceSystem.ProjectType.PT_TMERCATOR_SOUTH.value() ){
            useBarrel = true;
        }
        CalParamConfig calParamConfig = new CalParamConfig();
        calParamConfig.setIsDstReverse(useBarrel);
        calParamConfig.setIsSrcReverse(false);
        // The source side uses fixed values (EEM_MS expansion, zero projection height, zero
        // average latitude, no compatibility mode), while every destination value is read from the
        // project system.
        calParamConfig.setSrcEllpsExpansion(EllpsExpansionM.EEM_MS);
        calParamConfig.setDstEllpsExpansion(EllpsExpansionM.swigToEnum(projectCrs.getEllpsExpansionM()));
        calParamConfig.setSrcProjHeight(0);
        calParamConfig.setDstProjHeight(projectCrs.getProjection().getProjectHeight());
        calParamConfig.setSrcCompatibleWithEGStarProHeightWhenAvgLatEqualsZero(false);
        calParamConfig.setDstCompatibleWithEGStarProHeightWhenAvgLatEqualsZero(projectCrs.getProjection().isUseEGStartProjHeightAlg());
        calParamConfig.setSrcAvgLat(0.0);
        calParamConfig.setDstAvgLat(projectCrs.getProjection().getAverageLat());
        CoordTfLib.CalculateTransfParam2(calcTransfParamHandle, srcProj, dstProj, calParamConfig);

        // Results are read back from the handle after the solve; fitParam's Dx and Dy fill the
        // last two slots of the height-fit bean, after A0 to A5.
        FitParam fitParam = CoordTfLib.GetTransfFitParam(calcTransfParamHandle);

        Param4 param4 = CoordTfLib.GetTransfParam4(calcTransfParamHandle);

        CorrectDataBean.GPSParameters.ElevationFittingParameters elevationFittingParameters = new CorrectDataBean.GPSParameters.ElevationFittingParameters(fitParam.getA0(),
                fitParam.getA1(), fitParam.getA2(),fitParam.getA3(),fitParam.getA4(),
                fitParam.getA5(),fitParam.getDx(),fitParam.getDy());

        CorrectDataBean.GPSParameters.FourParameters fourParameters = new CorrectDataBean.GPSParameters.FourParameters(
                param4.getDx(),
                param4.getDy(),
                param4.getK(),
                param4.getR()
        );

        CorrectDataBean.GPSParameters result = new CorrectDataBean.GPSParameters(elevationFittingParameters,fourParameters);

        return result;
    }

    /**
     * 设置四参数、高程拟合参数、改正参数是否启用，并应用到项目坐标系
     * */
    public static boolean isApplyParameters(boolean useFourParam,boolean useGNSSHeightFit,boolean useCorrectParam){
        // Only the three valid flags change and the stored values stay, so a flag turned back on
        // reuses the last numbers written.
        CoordinateReferenceSystem targetCoord = Proj.ProjectCrs;
        targetCoord.getFourParam().setValid(useFourParam);
        targetCoord.getFitParam().setValid(useGNSSHeightFit);
        targetCoord.getCorrectParam().setValid(useCorrectParam);

        CoordinateTransform ct = new CoordinateTransformImp();
        CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L);
        wgs84.getSevenParam().setType2(1);
        ct.setSrcCrs(wgs84);
        ct.setDstCrs(targetCoord);

        return ct.applyCoordSystem();
    }


    /**
     * 设置中央经线值
     * */
    public static boolean setCentralMeridian(double centL){
        // centL goes through CommonFunction.dms2D and the converted value is stored as lon0,
        // whereas applyParameters(CorrectDataBean) stores the bean's value without this
        // conversion.
        double dms2D = CommonFunction.dms2D(centL);

        CoordinateReferenceSystem targetCoord = Proj.ProjectCrs;
        targetCoord.getProjection().setLon0(dms2D);

        CoordinateTransform ct = new CoordinateTransformImp();
        CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L);
        wgs84.getSevenParam().setType2(1);
        ct.setSrcCrs(wgs84);
        ct.setDstCrs(targetCoord);

        return ct.applyCoordSystem();
    }

    /**
     * Returns the stored lon0, which after setCentralMeridian is the converted value, not the raw
     * argument.
     */
    public static double getCentralMeridian(){
        CoordinateReferenceSystem targetCoord = Proj.ProjectCrs;
        return targetCoord.getProjection().getLon0();
    }



    /***************************************临时************************************/
    /**
     * 测点85高程转换
     * */
    public static MeasureResultBean tempMeasureConverter(MeasureResultBean measureResultBean){
        // Copies H into elevation85 unchanged and returns the same object it changed; no height
        // conversion takes place.
        measureResultBean.setElevation85(measureResultBean.getH());
        return measureResultBean;
    }

    /**
     * 放样点85高程转换
     * */
    public static StakeResultBean tempStakeConverter(StakeResultBean stakeResultBean){
        // Does the same in-place copy of H into elevation85 for a stake result.
        stakeResultBean.setElevation85(stakeResultBean.getH());
        return stakeResultBean;
    }
}
