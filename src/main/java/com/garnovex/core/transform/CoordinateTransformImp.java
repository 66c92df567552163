/*
 * Converts one JTS coordinate at a time between a source and a destination coordinate reference
 * system through a handle of the native CoordTfLib library. setSrcCrs and setDstCrs copy a system
 * and push its projection string, datum and height parameters and grid files into that handle,
 * while setSrcPrj4 and setDstProj4 push a raw proj4 string instead. applyCoordSystem must run
 * after such changes: it fills in grid work paths, builds extension transforms for stereographic,
 * Czech and RSO-to-Cassini systems, picks the library mode and initialises the handle. transform
 * then chains the source extension, the native call and the destination extension, converting
 * degrees to radians and scaling plane units around the native step.
 */
package com.garnovex.core.transform;

import android.text.TextUtils;

import com.garnovex.coordtflib.CoordTfLib;
import com.garnovex.coordtflib.EllpsExpansionM;
import com.garnovex.coordtflib.FitParam;
import com.garnovex.coordtflib.GridCalcMethod;
import com.garnovex.coordtflib.HeightFitHandle;
import com.garnovex.coordtflib.Param3;
import com.garnovex.coordtflib.Param3Handle;
import com.garnovex.coordtflib.Param4;
import com.garnovex.coordtflib.Param4Handle;
import com.garnovex.coordtflib.Param7;
import com.garnovex.coordtflib.Param7Handle;
import com.garnovex.coordtflib.Param7Mode;
import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.coordtflib.SGCoordTfHandle;
import com.garnovex.coordtflib.SGCoordTfMode;
import com.garnovex.coordtransformext.CoordTransformMRSO2Cassini;
import com.garnovex.core.transform.extension.CzechProjectionTransformImp;
import com.garnovex.core.transform.extension.RSO2CassiniTransformImp;
import com.garnovex.core.transform.extension.Stereo30TransformImp;
import com.garnovex.core.transform.extension.Stereo70TransformImp;

import java.io.File;
import java.util.Objects;

import org.locationtech.jts.geom.Coordinate;

public class CoordinateTransformImp implements CoordinateTransform {
    /**
     * Working copies of the two systems. setSrcCrs and setDstCrs store clones, and
     * applyExtTransform swaps in WGS84 (EPSG 4326) on any side that gets an extension transform,
     * so in that case these fields no longer hold the user's projected system.
     */
    protected CoordinateReferenceSystem mSrcCoordSystem = new CoordinateReferenceSystem();
    protected CoordinateReferenceSystem mDstCoordSystem = new CoordinateReferenceSystem();

    /**
     * Native handle created once in the constructor. Every setter writes into it and every
     * transform call reads it, so each instance carries its own native state.
     */
    protected SGCoordTfHandle mSgCoordTfHandle;

    /**
     * Result of the last InitializeCS call. While it is false, transform writes zeros and returns
     * 1 instead of calling the library.
     */
    protected boolean apply = false;

    /**
     * True when both systems hash alike and neither side has an extension transform. transform
     * then returns 0 and leaves the coordinate untouched when the two coordinate types also match.
     */
    protected boolean mbSrcSameAsDst = false;

    /**
     * Raw proj4 strings from setSrcPrj4 and setDstProj4. applyCoordSystem only checks whether
     * either one is non-empty to choose the library mode, and setSrcCrs or setDstCrs never clear
     * them.
     */
    String mSrcProj4;
    String mDstProj4;

    /**
     * Extension transforms that convert between their own coordinates and BLH. While one is set,
     * the native step on that side runs against WGS84.
     */
    protected CoordinateTransform mSrcExtTransform;
    protected CoordinateTransform mDstExtTransform;

    /**
     * Boxed NaN so that equals can detect NaN. Double.equals treats NaN as equal to NaN, whereas
     * == on primitive doubles never does.
     */
    protected static Double Double_NAN = Double.NaN;

    static {
        // Loads the native library once, when the class is initialised. Every CoordTfLib call
        // below depends on it, so a missing library makes class initialisation fail.
        System.loadLibrary("CoordTfLib");
    }

    /**
     * Creates the handle and seeds it with the projection strings of the two default-constructed
     * systems. It then runs applyCoordSystem, so valid() reflects a first InitializeCS attempt.
     */
    public CoordinateTransformImp() {
        mSgCoordTfHandle = CoordTfLib.CreateTransformation();
        String projDefstr = CoordinateTransformUtil.getProjDefine(mSrcCoordSystem.getEllipsoid(), mSrcCoordSystem.getProjection());
        CoordTfLib.SetSourceCS(mSgCoordTfHandle, projDefstr);
        projDefstr = CoordinateTransformUtil.getProjDefine(mDstCoordSystem.getEllipsoid(), mDstCoordSystem.getProjection());
        CoordTfLib.SetTargetCS(mSgCoordTfHandle, projDefstr);

        applyCoordSystem();
    }

    /**
     * Finishes configuration and must be called again after any setter, since the mode is chosen
     * and InitializeCS is rerun only here. The method returns whether the handle initialised and
     * also stores that result in apply.
     */
    @Override
    public boolean applyCoordSystem() {
        // Default grid folder under the shared CRS workspace. It is used only for a side whose
        // work path is empty, so extension transforms still have a folder to read from.
        File file = new File(CoordinateTransformUtil.getCRSDefaultWorkspace(), "projections/grids");

        if (TextUtils.isEmpty(mSrcCoordSystem.getWorkPath())) {
            mSrcCoordSystem.setWorkPath(file.getAbsolutePath());
        }
        if (TextUtils.isEmpty(mDstCoordSystem.getWorkPath())) {
            mDstCoordSystem.setWorkPath(file.getAbsolutePath());
        }

        // Runs before the sameness test because it may replace either system with WGS84 and it
        // sets the extension fields that the test reads.
        applyExtTransform();
        // Hash equality alone is not enough: with an extension on either side, both native systems
        // may be WGS84 while the user's systems differ.
        if (mSrcCoordSystem.calHashCode() == mDstCoordSystem.calHashCode() && mSrcExtTransform == null && mDstExtTransform == null) {
            mbSrcSameAsDst = true;
        } else {
            mbSrcSameAsDst = false;
        }
        // Southern mode is used only when neither side was given a proj4 string. A single
        // non-empty string switches the handle to the original mode for both sides.
        if(TextUtils.isEmpty(mSrcProj4)&&TextUtils.isEmpty(mDstProj4)){
            CoordTfLib.SetTransformMode(mSgCoordTfHandle,SGCoordTfMode.SG_SOUTHERN);
        }else{
            CoordTfLib.SetTransformMode(mSgCoordTfHandle,SGCoordTfMode.SG_ORIGINAL);
        }
        // The initialisation result is kept so that transform can refuse to call the library on an
        // uninitialised handle.
        apply = CoordTfLib.InitializeCS(mSgCoordTfHandle);

        return apply;
    }

    /**
     * Chooses extension transforms from each side's projection type, or from a system name
     * starting with the RSO-to-Cassini prefix, which overrides the type match. The fields are only
     * assigned here and never cleared first, so an extension built by an earlier call survives
     * when nothing matches now.
     */
    protected void applyExtTransform() {
        // Types and grid paths are read up front, before either side can be replaced by WGS84
        // below. An invalid geoid or plane grid becomes an empty path.
        int srcProjType = mSrcCoordSystem.getProjection().getProjectType();
        int dstProjType = mDstCoordSystem.getProjection().getProjectType();

        String srcGeoidPath = mSrcCoordSystem.getGeoid().isValid() ? mSrcCoordSystem.getGeoid().getPath() : "";
        String srcGridPath = mSrcCoordSystem.getPlaneGrid().isValid() ? mSrcCoordSystem.getPlaneGrid().getPath() : "";

        String dstGeoidPath = mDstCoordSystem.getGeoid().isValid() ? mDstCoordSystem.getGeoid().getPath() : "";
        String dstGridPath = mDstCoordSystem.getPlaneGrid().isValid() ? mDstCoordSystem.getPlaneGrid().getPath() : "";

        // The stereographic 30 and 70 extensions get the work path plus the geoid and grid paths.
        // The Czech extension gets the plane grid's name instead of a path.
        if (srcProjType == CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_30.value()) {
            mSrcExtTransform = new Stereo30TransformImp(mSrcCoordSystem.getWorkPath(), srcGeoidPath, srcGridPath);
        } else if (srcProjType == CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_70.value()) {
            mSrcExtTransform = new Stereo70TransformImp(mSrcCoordSystem.getWorkPath(), srcGeoidPath, srcGridPath);
        } else if (srcProjType == CoordinateReferenceSystem.ProjectType.PT_CZECH_REPUBLIC.value()) {
            String gridName = mSrcCoordSystem.getPlaneGrid().getName();
            mSrcExtTransform = new CzechProjectionTransformImp(mSrcCoordSystem.getWorkPath(), gridName);
        }
        // The second slash-separated part must be an RSO2Cassini type constant: a name with no
        // slash throws ArrayIndexOutOfBoundsException, and an unknown constant throws
        // IllegalArgumentException. The user's system becomes the extension's own destination and
        // is applied there.
        if (mSrcCoordSystem.getCoordinateSysName().startsWith("MyRSO Old Malaysia to Cassini")) {
            String[] names = mSrcCoordSystem.getCoordinateSysName().split("/");
            mSrcExtTransform = new RSO2CassiniTransformImp(CoordTransformMRSO2Cassini.MRSO2CassiniType.valueOf(names[1]));
            mSrcExtTransform.setDstCrs(mSrcCoordSystem);
            mSrcExtTransform.applyCoordSystem();
        }
        //设置附加转换之间的基准
        if (mSrcExtTransform != null) {
            // setSrcCrs clears mSrcExtTransform, so the extension is saved before the call and
            // restored after it. Afterwards the native source is WGS84 and the extension bridges
            // between it and the user's system. requireNonNull throws NullPointerException if EPSG
            // 4326 cannot be resolved.
            CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L); //WGS84
            Objects.requireNonNull(wgs84);
            CoordinateTransform srcExt = mSrcExtTransform;
            setSrcCrs(wgs84);
            mSrcExtTransform = srcExt;
        }

        // Same selection for the destination side, using the types and paths read before the
        // source side was replaced.
        if (dstProjType == CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_30.value()) {
            mDstExtTransform = new Stereo30TransformImp(mDstCoordSystem.getWorkPath(), dstGeoidPath, dstGridPath);
        } else if (dstProjType == CoordinateReferenceSystem.ProjectType.PT_STEREO_GRAPHIC_70.value()) {
            mDstExtTransform = new Stereo70TransformImp(mDstCoordSystem.getWorkPath(), dstGeoidPath, dstGridPath);
        } else if (dstProjType == CoordinateReferenceSystem.ProjectType.PT_CZECH_REPUBLIC.value()) {
            String gridName = mDstCoordSystem.getPlaneGrid().getName();
            mDstExtTransform = new CzechProjectionTransformImp(mDstCoordSystem.getWorkPath(), gridName);
        }

        if (mDstCoordSystem.getCoordinateSysName().startsWith("MyRSO Old Malaysia to Cassini")) {
            String[] names = mDstCoordSystem.getCoordinateSysName().split("/");
            mDstExtTransform = new RSO2CassiniTransformImp(CoordTransformMRSO2Cassini.MRSO2CassiniType.valueOf(names[1]));
            mDstExtTransform.setDstCrs(mDstCoordSystem);
            mDstExtTransform.applyCoordSystem();
        }

        // Mirror of the source step: the native destination becomes WGS84, and the saved extension
        // is restored after setDstCrs clears it.
        if (mDstExtTransform != null) {
            CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L); //WGS84
            Objects.requireNonNull(wgs84);
            CoordinateTransform dstExt = mDstExtTransform;
            setDstCrs(wgs84);
            mDstExtTransform = dstExt;
        }
    }

    /**
     * Turns a status code from transform or the library into the library's message text.
     */
    @Override
    public String getError(int error) {
        return CoordTfLib.GetTransformError(error);
    }

    /**
     * Takes a private copy of the system, drops any destination extension and pushes every
     * destination parameter into the native handle. apply is not updated until applyCoordSystem
     * runs again.
     */
    @Override
    public void setDstCrs(CoordinateReferenceSystem s) {
        mDstCoordSystem = CoordinateTransformUtil.clone(s);
        mDstExtTransform = null;
        String projStr = CoordinateTransformUtil.getProjDefine(mDstCoordSystem.getEllipsoid(), mDstCoordSystem.getProjection());

        CoordTfLib.SetTargetCS(mSgCoordTfHandle, projStr);
        // South-orientated transverse Mercator turns on the library's destination reverse-sign
        // option. This method only ever sets that option to true.
        if (mDstCoordSystem.getProjection().getProjectType() == CoordinateReferenceSystem.ProjectType.PT_TMERCATOR_SOUTH.value()) {
            CoordTfLib.SetDstReverseSign(mSgCoordTfHandle, true);
        }

        // Seven-parameter modes by type: types 0 and 1 use BURSA as given, type 3 uses STRICTBURSA
        // as given, type 4 uses MINIMALISTBURSA, and type 2 uses STRICTBURSA with all seven values
        // negated, so Dx 120.5 and K 3.2 go in as -120.5 and -3.2. Any other type sends a fresh
        // Param7 with no values copied and no mode set.
        if (mDstCoordSystem.getSevenParam().isValid()) {
            Param7Handle p7 = CoordTfLib.CreateParam7();
            Param7 param7 = new Param7();
            if (mDstCoordSystem.getSevenParam().getType() == 0 || mDstCoordSystem.getSevenParam().getType() == 1) {
                param7.setDx(mDstCoordSystem.getSevenParam().getDx());
                param7.setDy(mDstCoordSystem.getSevenParam().getDy());
                param7.setDz(mDstCoordSystem.getSevenParam().getDz());
                param7.setK(mDstCoordSystem.getSevenParam().getK());
                param7.setRx(mDstCoordSystem.getSevenParam().getRx());
                param7.setRy(mDstCoordSystem.getSevenParam().getRy());
                param7.setRz(mDstCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.BURSA);
            } else if (mDstCoordSystem.getSevenParam().getType() == 2) {
                param7.setDx(-mDstCoordSystem.getSevenParam().getDx());
                param7.setDy(-mDstCoordSystem.getSevenParam().getDy());
                param7.setDz(-mDstCoordSystem.getSevenParam().getDz());
                param7.setK(-mDstCoordSystem.getSevenParam().getK());
                param7.setRx(-mDstCoordSystem.getSevenParam().getRx());
                param7.setRy(-mDstCoordSystem.getSevenParam().getRy());
                param7.setRz(-mDstCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.STRICTBURSA);
            } else if (mDstCoordSystem.getSevenParam().getType() == 3) {
                param7.setDx(mDstCoordSystem.getSevenParam().getDx());
                param7.setDy(mDstCoordSystem.getSevenParam().getDy());
                param7.setDz(mDstCoordSystem.getSevenParam().getDz());
                param7.setK(mDstCoordSystem.getSevenParam().getK());
                param7.setRx(mDstCoordSystem.getSevenParam().getRx());
                param7.setRy(mDstCoordSystem.getSevenParam().getRy());
                param7.setRz(mDstCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.STRICTBURSA);
            } else if (mDstCoordSystem.getSevenParam().getType() == 4) {
                param7.setDx(mDstCoordSystem.getSevenParam().getDx());
                param7.setDy(mDstCoordSystem.getSevenParam().getDy());
                param7.setDz(mDstCoordSystem.getSevenParam().getDz());
                param7.setK(mDstCoordSystem.getSevenParam().getK());
                param7.setRx(mDstCoordSystem.getSevenParam().getRx());
                param7.setRy(mDstCoordSystem.getSevenParam().getRy());
                param7.setRz(mDstCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.MINIMALISTBURSA);
            }

            // Only type 1 carries a base point (X0, Y0, Z0). The Param7 handle is deleted right
            // after it is attached, so this object does not keep it.
            if (mDstCoordSystem.getSevenParam().getType() == 1) {
                CoordTfLib.SetBasePoint3(p7, mDstCoordSystem.getSevenParam().getX0(), mDstCoordSystem.getSevenParam().getY0(), mDstCoordSystem.getSevenParam().getZ0());
            }
            CoordTfLib.Set7Param(p7, param7);
            CoordTfLib.SetDstParam7(mSgCoordTfHandle, p7);
            CoordTfLib.DeleteParam7(p7);
        } else if (mDstCoordSystem.getSevenParam().getType2() == 0x00 && !CoordinateReferenceSystem.SET_USE_EMPTY_SEVEN_PARAMETER) { //如果是全0则认为转换参数无效
            Param7Handle p7 = CoordTfLib.CreateParam7();
            Param7 param7 = new Param7();
            param7.setDx(0);
            param7.setDy(0);
            param7.setDz(0);
            param7.setK(0);
            param7.setRx(0);
            param7.setRy(0);
            param7.setRz(0);
            CoordTfLib.Set7Param(p7, param7);
            CoordTfLib.SetDstParam7(mSgCoordTfHandle, p7);
            CoordTfLib.DeleteParam7(p7);
        }

        // Four-parameter set with its X0, Y0 base point. Like every parameter handle in this
        // method, it is created, filled, attached and deleted within its block.
        if (mDstCoordSystem.getFourParam().isValid()) {
            Param4Handle p4 = CoordTfLib.CreateParam4();
            Param4 param4 = new Param4();
            param4.setDx(mDstCoordSystem.getFourParam().getDx());
            param4.setDy(mDstCoordSystem.getFourParam().getDy());
            param4.setK(mDstCoordSystem.getFourParam().getK());
            param4.setR(mDstCoordSystem.getFourParam().getR());
            CoordTfLib.Set4Param(p4, param4);
            CoordTfLib.SetBasePoint2(p4, mDstCoordSystem.getFourParam().getX0(), mDstCoordSystem.getFourParam().getY0());
            CoordTfLib.SetDstParam4(mSgCoordTfHandle, p4);
            CoordTfLib.DeleteParam4(p4);
        }

        // Correction values Dx, Dy and Dh are copied straight across with no change of sign.
        if (mDstCoordSystem.getCorrectParam().isValid()) {
            Param3Handle p3 = CoordTfLib.CreateParam3();
            Param3 param3 = new Param3();
            param3.setDx(mDstCoordSystem.getCorrectParam().getDx());
            param3.setDy(mDstCoordSystem.getCorrectParam().getDy());
            param3.setDh(mDstCoordSystem.getCorrectParam().getDh());
            CoordTfLib.Set3Param(p3, param3);
            CoordTfLib.SetDstParam3(mSgCoordTfHandle, p3);
            CoordTfLib.DeleteParam3(p3);
        }

        // The height fit uses six coefficients, A0 to A5, with X0 and Y0 carried in the Dx and Dy
        // slots.
        if (mDstCoordSystem.getFitParam().isValid()) {
            HeightFitHandle heightFitHandle = CoordTfLib.CreateHeightFit();
            FitParam param = new FitParam();
            param.setA0(mDstCoordSystem.getFitParam().getA0());
            param.setA1(mDstCoordSystem.getFitParam().getA1());
            param.setA2(mDstCoordSystem.getFitParam().getA2());
            param.setA3(mDstCoordSystem.getFitParam().getA3());
            param.setA4(mDstCoordSystem.getFitParam().getA4());
            param.setA5(mDstCoordSystem.getFitParam().getA5());
            param.setDx(mDstCoordSystem.getFitParam().getX0());
            param.setDy(mDstCoordSystem.getFitParam().getY0());
            CoordTfLib.SetFitParam(heightFitHandle, param);
            CoordTfLib.SetDstHeightFit(mSgCoordTfHandle, heightFitHandle);
            CoordTfLib.DeleteHeightFit(heightFitHandle);
        }

        // Vertical adjustment reuses the height-fit structure: A0 is the height, A1 and A2 are the
        // north and east slopes, A3 to A5 are zeroed, and the origin northing and easting go into
        // Dx and Dy.
        if (mDstCoordSystem.getVerBalanParm().isValid()) {
            HeightFitHandle heightFitHandle = CoordTfLib.CreateHeightFit();
            FitParam param = new FitParam();
            param.setA0(mDstCoordSystem.getVerBalanParm().getH());
            param.setA1(mDstCoordSystem.getVerBalanParm().getNorthSlope());
            param.setA2(mDstCoordSystem.getVerBalanParm().getEastSlope());
            param.setA3(0);
            param.setA4(0);
            param.setA5(0);
            param.setDx(mDstCoordSystem.getVerBalanParm().getOrgN());
            param.setDy(mDstCoordSystem.getVerBalanParm().getOrgE());
            CoordTfLib.SetFitParam(heightFitHandle, param);
            CoordTfLib.SetDstVerticalAdjustment(mSgCoordTfHandle, heightFitHandle);
            CoordTfLib.DeleteHeightFit(heightFitHandle);
        }

        // A grid is attached only when it is valid and its file exists. A missing file is skipped
        // silently, with no error raised here.
        if (mDstCoordSystem.getPlaneGrid().isValid() && new File(mDstCoordSystem.getPlaneGrid().getPath()).exists())
            CoordTfLib.SetDstFlatGrid(mSgCoordTfHandle, mDstCoordSystem.getPlaneGrid().getPath());

        // The stored method code is mapped to the library's enum and sent after the grid path.
        if (mDstCoordSystem.getGeoid().isValid() && new File(mDstCoordSystem.getGeoid().getPath()).exists()) {
            GridCalcMethod gridCalcMeth = GridCalcMethod.swigToEnum(mDstCoordSystem.getGeoid().getMethod());
            CoordTfLib.SetDstGrid(mSgCoordTfHandle, mDstCoordSystem.getGeoid().getPath());
            CoordTfLib.SetDstGridCalcMeth(mSgCoordTfHandle, gridCalcMeth);
        }

        // These four values are sent for every system, whether or not any parameter above was
        // valid, so each call overwrites what a previous system set.
        CoordTfLib.SetDstProjHeight(mSgCoordTfHandle, mDstCoordSystem.getProjection().getProjectHeight());
        CoordTfLib.SetDstAvgLat(mSgCoordTfHandle, mDstCoordSystem.getProjection().getAverageLat());
        CoordTfLib.SetDstEllpsExpansionM(mSgCoordTfHandle, EllpsExpansionM.swigToEnum(mDstCoordSystem.getEllpsExpansionM()));
        CoordTfLib.SetDstProHeightCompatibleWithEGStarWhenAvgLatEqualsZero(mSgCoordTfHandle, mDstCoordSystem.getProjection().isUseEGStartProjHeightAlg());
    }

    /**
     * Stores the string and sets it as the native target, replacing whatever setDstCrs pushed. The
     * stored value only affects the mode that applyCoordSystem chooses.
     */
    @Override
    public void setDstProj4(String proj4) {
        mDstProj4 = proj4;
        CoordTfLib.SetTargetCS(mSgCoordTfHandle, mDstProj4);
    }

    /**
     * Source-side twin of setDstCrs with the same parameter mapping. A later setSrcPrj4 replaces
     * the projection string this method sets, and vice versa.
     */
    @Override
    public void setSrcCrs(CoordinateReferenceSystem s) {
        mSrcCoordSystem = CoordinateTransformUtil.clone(s);
        mSrcExtTransform = null;
        String projStr = CoordinateTransformUtil.getProjDefine(mSrcCoordSystem.getEllipsoid(), mSrcCoordSystem.getProjection());

        CoordTfLib.SetSourceCS(mSgCoordTfHandle, projStr);

        if (mSrcCoordSystem.getProjection().getProjectType() == CoordinateReferenceSystem.ProjectType.PT_TMERCATOR_SOUTH.value()) {
            CoordTfLib.SetSrcReverseSign(mSgCoordTfHandle, true);
        }

        if (mSrcCoordSystem.getSevenParam().isValid()) {
            Param7Handle p7 = CoordTfLib.CreateParam7();
            Param7 param7 = new Param7();
            if (mSrcCoordSystem.getSevenParam().getType() == 0 || mSrcCoordSystem.getSevenParam().getType() == 1) {
                param7.setDx(mSrcCoordSystem.getSevenParam().getDx());
                param7.setDy(mSrcCoordSystem.getSevenParam().getDy());
                param7.setDz(mSrcCoordSystem.getSevenParam().getDz());
                param7.setK(mSrcCoordSystem.getSevenParam().getK());
                param7.setRx(mSrcCoordSystem.getSevenParam().getRx());
                param7.setRy(mSrcCoordSystem.getSevenParam().getRy());
                param7.setRz(mSrcCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.BURSA);
            } else if (mSrcCoordSystem.getSevenParam().getType() == 2) {
                param7.setDx(-mSrcCoordSystem.getSevenParam().getDx());
                param7.setDy(-mSrcCoordSystem.getSevenParam().getDy());
                param7.setDz(-mSrcCoordSystem.getSevenParam().getDz());
                param7.setK(-mSrcCoordSystem.getSevenParam().getK());
                param7.setRx(-mSrcCoordSystem.getSevenParam().getRx());
                param7.setRy(-mSrcCoordSystem.getSevenParam().getRy());
                param7.setRz(-mSrcCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.STRICTBURSA);
            } else if (mSrcCoordSystem.getSevenParam().getType() == 3) {
                param7.setDx(mSrcCoordSystem.getSevenParam().getDx());
                param7.setDy(mSrcCoordSystem.getSevenParam().getDy());
                param7.setDz(mSrcCoordSystem.getSevenParam().getDz());
                param7.setK(mSrcCoordSystem.getSevenParam().getK());
                param7.setRx(mSrcCoordSystem.getSevenParam().getRx());
                param7.setRy(mSrcCoordSystem.getSevenParam().getRy());
                param7.setRz(mSrcCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.STRICTBURSA);
            } else if (mSrcCoordSystem.getSevenParam().getType() == 4) {
                param7.setDx(mSrcCoordSystem.getSevenParam().getDx());
                param7.setDy(mSrcCoordSystem.getSevenParam().getDy());
                param7.setDz(mSrcCoordSystem.getSevenParam().getDz());
                param7.setK(mSrcCoordSystem.getSevenParam().getK());
                param7.setRx(mSrcCoordSystem.getSevenParam().getRx());
                param7.setRy(mSrcCoordSystem.getSevenParam().getRy());
                param7.setRz(mSrcCoordSystem.getSevenParam().getRz());
                CoordTfLib.SetParam7Mode(p7, Param7Mode.MINIMALISTBURSA);
            }

            if (mSrcCoordSystem.getSevenParam().getType() == 1) {
                //类型1带基点
                CoordTfLib.SetBasePoint3(p7, mSrcCoordSystem.getSevenParam().getX0(), mSrcCoordSystem.getSevenParam().getY0(), mSrcCoordSystem.getSevenParam().getZ0());
            }
            CoordTfLib.Set7Param(p7, param7);
            CoordTfLib.SetSrcParam7(mSgCoordTfHandle, p7);
            CoordTfLib.DeleteParam7(p7);
        } else if (mSrcCoordSystem.getSevenParam().getType2() == 0x00 && !CoordinateReferenceSystem.SET_USE_EMPTY_SEVEN_PARAMETER) { //如果是全0则认为转换参数无效
            Param7Handle p7 = CoordTfLib.CreateParam7();
            Param7 param7 = new Param7();
            param7.setDx(0);
            param7.setDy(0);
            param7.setDz(0);
            param7.setK(0);
            param7.setRx(0);
            param7.setRy(0);
            param7.setRz(0);
            CoordTfLib.Set7Param(p7, param7);
            CoordTfLib.SetSrcParam7(mSgCoordTfHandle, p7);
            CoordTfLib.DeleteParam7(p7);
        }

        if (mSrcCoordSystem.getFourParam().isValid()) {
            Param4Handle p4 = CoordTfLib.CreateParam4();
            Param4 param4 = new Param4();
            param4.setDx(mSrcCoordSystem.getFourParam().getDx());
            param4.setDy(mSrcCoordSystem.getFourParam().getDy());
            param4.setK(mSrcCoordSystem.getFourParam().getK());
            param4.setR(mSrcCoordSystem.getFourParam().getR());
            CoordTfLib.Set4Param(p4, param4);
            CoordTfLib.SetBasePoint2(p4, mSrcCoordSystem.getFourParam().getX0(), mSrcCoordSystem.getFourParam().getY0());
            CoordTfLib.SetSrcParam4(mSgCoordTfHandle, p4);
            CoordTfLib.DeleteParam4(p4);
        }

        if (mSrcCoordSystem.getCorrectParam().isValid()) {
            Param3Handle p3 = CoordTfLib.CreateParam3();
            Param3 param3 = new Param3();
            param3.setDx(mSrcCoordSystem.getCorrectParam().getDx());
            param3.setDy(mSrcCoordSystem.getCorrectParam().getDy());
            param3.setDh(mSrcCoordSystem.getCorrectParam().getDh());
            CoordTfLib.Set3Param(p3, param3);
            CoordTfLib.SetSrcParam3(mSgCoordTfHandle, p3);
            CoordTfLib.DeleteParam3(p3);
        }

        if (mSrcCoordSystem.getFitParam().isValid()) {
            HeightFitHandle heightFitHandle = CoordTfLib.CreateHeightFit();
            FitParam param = new FitParam();
            param.setA0(mSrcCoordSystem.getFitParam().getA0());
            param.setA1(mSrcCoordSystem.getFitParam().getA1());
            param.setA2(mSrcCoordSystem.getFitParam().getA2());
            param.setA3(mSrcCoordSystem.getFitParam().getA3());
            param.setA4(mSrcCoordSystem.getFitParam().getA4());
            param.setA5(mSrcCoordSystem.getFitParam().getA5());
            param.setDx(mSrcCoordSystem.getFitParam().getX0());
            param.setDy(mSrcCoordSystem.getFitParam().getY0());
            CoordTfLib.SetFitParam(heightFitHandle, param);
            CoordTfLib.SetSrcHeightFit(mSgCoordTfHandle, heightFitHandle);
            CoordTfLib.DeleteHeightFit(heightFitHandle);
        }

        if (mSrcCoordSystem.getVerBalanParm().isValid()) {
            HeightFitHandle heightFitHandle = CoordTfLib.CreateHeightFit();
            FitParam param = new FitParam();
            param.setA0(mSrcCoordSystem.getVerBalanParm().getH());
            param.setA1(mSrcCoordSystem.getVerBalanParm().getNorthSlope());
            param.setA2(mSrcCoordSystem.getVerBalanParm().getEastSlope());
            param.setA3(0);
            param.setA4(0);
            param.setA5(0);
            param.setDx(mSrcCoordSystem.getVerBalanParm().getOrgN());
            param.setDy(mSrcCoordSystem.getVerBalanParm().getOrgE());
            CoordTfLib.SetFitParam(heightFitHandle, param);
            CoordTfLib.SetSrcVerticalAdjustment(mSgCoordTfHandle, heightFitHandle);
            CoordTfLib.DeleteHeightFit(heightFitHandle);
        }

        // Same file-existence check as on the destination side: an absent grid file is skipped
        // without notice.
        if (mSrcCoordSystem.getPlaneGrid().isValid() && new File(mSrcCoordSystem.getPlaneGrid().getPath()).exists())
            CoordTfLib.SetSrcFlatGrid(mSgCoordTfHandle, mSrcCoordSystem.getPlaneGrid().getPath());

        if (mSrcCoordSystem.getGeoid().isValid() && new File(mSrcCoordSystem.getGeoid().getPath()).exists()) {
            GridCalcMethod gridCalcMeth = GridCalcMethod.swigToEnum(mSrcCoordSystem.getGeoid().getMethod());
            CoordTfLib.SetSrcGrid(mSgCoordTfHandle, mSrcCoordSystem.getGeoid().getPath());
            CoordTfLib.SetSrcGridCalcMeth(mSgCoordTfHandle, gridCalcMeth);
        }

        CoordTfLib.SetSrcProjHeight(mSgCoordTfHandle, mSrcCoordSystem.getProjection().getProjectHeight());
        CoordTfLib.SetSrcAvgLat(mSgCoordTfHandle, mSrcCoordSystem.getProjection().getAverageLat());
        CoordTfLib.SetSrcEllpsExpansionM(mSgCoordTfHandle, EllpsExpansionM.swigToEnum(mSrcCoordSystem.getEllpsExpansionM()));
        CoordTfLib.SetSrcProHeightCompatibleWithEGStarWhenAvgLatEqualsZero(mSgCoordTfHandle, mSrcCoordSystem.getProjection().isUseEGStartProjHeightAlg());
    }

    /**
     * Stores the raw source string and sets it on the handle. As with setDstProj4, its effect on
     * the mode appears only when applyCoordSystem runs.
     */
    @Override
    public void setSrcPrj4(String proj4) {
        mSrcProj4 = proj4;
        CoordTfLib.SetSourceCS(mSgCoordTfHandle, proj4);
    }

    /**
     * Moves the coordinate in place along the given method and returns 0 or a status code from an
     * extension or from the library.
     */
    @Override
    public int transform(TransformMethod method, SGCoordSysType srcCoordType, SGCoordSysType dstCoordType, Coordinate coordinate) {
        int ret = 0;

        CoordinateTransform srcExtTrans = mSrcExtTransform;
        CoordinateTransform dstExtTrans = mDstExtTransform;

        // bSrc true means the input is read in the source system; bDst true means the output is
        // written in the destination system.
        boolean bSrc = true, bDst = false;
        // Checked before any scaling, so a same-system call leaves the coordinate exactly as
        // given.
        if (mbSrcSameAsDst && srcCoordType == dstCoordType) {
            return 0;
        }

        // SRC2SRC runs the source extension on both ends, DST2SRC swaps the extensions, and
        // DST2DST uses the destination extension on both ends. For example, DST2SRC leaves bSrc
        // and bDst both false.
        if (method == TransformMethod.SRC2SRC) {
            dstExtTrans = srcExtTrans;
        } else if (method == TransformMethod.SRC2DST) {
            bDst = true;
        } else if (method == TransformMethod.DST2SRC) {
            bSrc = false;
            //交换源和目标扩展转换
            srcExtTrans = dstExtTrans;
            dstExtTrans = mSrcExtTransform;
        } else if (method == TransformMethod.DST2DST) {
            srcExtTrans = dstExtTrans;
            bSrc = false;
            bDst = true;
        }

        //scale XYH input by the projection unit factor
        if (srcCoordType == SGCoordSysType.SG_XYH) {
            // Input scaling uses the input side's system. With a unit factor of 2, x = 10 enters
            // as 20 and is divided back on output; z is scaled as well.
            CoordinateReferenceSystem crs = bSrc ? mSrcCoordSystem : mDstCoordSystem;

            coordinate.x = coordinate.x * crs.getProjection().getUnitFactor();
            coordinate.y = coordinate.y * crs.getProjection().getUnitFactor();
            coordinate.z = coordinate.z * crs.getProjection().getUnitFactor();
        }

        //扩展转换：转换到基准坐标系
        if (srcExtTrans != null) {
            // The extension always outputs BLH, so everything after this point sees a BLH
            // coordinate. A failed extension status is returned as it is.
            ret = srcExtTrans.transform(TransformMethod.SRC2DST, srcCoordType, SGCoordSysType.SG_BLH, coordinate);
            if (ret != 0) return ret;
        }
        //两种转换均存在则不进行转换
        if (srcExtTrans != null && dstExtTrans != null) {
            //DO NOTHING
        } else {
            // Reached only when at most one end has an extension; with both, the BLH output of the
            // first feeds the second directly, since both native systems are WGS84. A NaN x or y
            // becomes 0, so the library always receives a number; z is handled the same way below.
            double x = Double_NAN.equals(coordinate.x) ? 0f : coordinate.x;
            double y = Double_NAN.equals(coordinate.y) ? 0f : coordinate.y;

            // types and flags used only for the library call
            SGCoordSysType tfSrcType = srcCoordType;
            SGCoordSysType tfDstType = dstCoordType;
            boolean tfSrc = bSrc;
            boolean tfDst = bDst;

            // An extension on the input end has already produced BLH, so the native input type is
            // forced to BLH. With only an output extension, the native output is BLH for that
            // extension to consume.
            if (srcExtTrans != null) { //设置默认基准值
                tfSrcType = SGCoordSysType.SG_BLH;
            } else if (dstExtTrans != null) {
                tfDstType = SGCoordSysType.SG_BLH;
            }

            // The library takes BLH in radians: 30 degrees enters as about 0.5236, and a BLH
            // result is turned back into degrees.
            if (tfSrcType == SGCoordSysType.SG_BLH) {
                x = Math.toRadians(x);
                y = Math.toRadians(y);
            }

            // Single-point arrays with a count of 1, which the library overwrites in place.
            double[] xPoints = new double[1];
            xPoints[0] = x;
            double[] yPoints = new double[1];
            yPoints[0] = y;
            double[] zPoints = new double[1];
            zPoints[0] = Double_NAN.equals(coordinate.z) ? 0f : coordinate.z;

            // Without a successful initialisation the library is not called: the point becomes 0,
            // 0, 0 and status 1 stays the result, even if a destination extension runs afterwards.
            if (apply) {
                ret = CoordTfLib.SGTransformPlus(mSgCoordTfHandle, tfSrc, tfSrcType, tfDst, tfDstType, xPoints, yPoints, zPoints, 1, 1);
            } else {
                xPoints[0] = zPoints[0] = yPoints[0] = 0;
                ret = 1;
            }
            if (tfDstType == SGCoordSysType.SG_BLH) {
                x = Math.toDegrees(xPoints[0]);
                y = Math.toDegrees(yPoints[0]);
            } else {
                x = xPoints[0];
                y = yPoints[0];
            }

            // Results are written back whatever the status, so a failed call still overwrites the
            // input.
            coordinate.x = x;
            coordinate.y = y;
            coordinate.z = zPoints[0];
        }

        //扩展转换：基准坐标系转换到目标坐标系
        if (dstExtTrans != null) {
            // Runs even after a native failure, but its status counts only when everything before
            // it returned 0, so the first error is the one reported. A source-extension failure
            // has already returned early.
            int dstRet = dstExtTrans.transform(TransformMethod.SRC2DST, SGCoordSysType.SG_BLH, dstCoordType, coordinate);
            if (ret == 0) ret = dstRet;
        }

        //scale XYH output back by the projection unit factor
        if (dstCoordType == SGCoordSysType.SG_XYH) {
            // Output scaling uses the output side's system. A unit factor of 0 gives infinite or
            // NaN values rather than an exception, because these are double divisions.
            CoordinateReferenceSystem crs = bDst ? mDstCoordSystem : mSrcCoordSystem;

            coordinate.x = coordinate.x / crs.getProjection().getUnitFactor();
            coordinate.y = coordinate.y / crs.getProjection().getUnitFactor();
            coordinate.z = coordinate.z / crs.getProjection().getUnitFactor();
        }

        return ret;
    }

    /**
     * Reports the result of the last InitializeCS call.
     */
    @Override
    public boolean valid() {
        return apply;
    }

    /**
     * Converts from source to destination, choosing coordinate types from the stored systems. A
     * side with an extension is forced to XYH because its stored system is now WGS84, while the
     * extension works from the user's plane coordinates.
     */
    @Override
    public int transform(Coordinate coordinate) {
        SGCoordSysType srcCoordSysType = CoordinateTransformUtil.getCoordSysType(mSrcCoordSystem);
        SGCoordSysType dstCoordSysType = CoordinateTransformUtil.getCoordSysType(mDstCoordSystem);

        if (mSrcExtTransform != null) {
            srcCoordSysType = SGCoordSysType.SG_XYH;
        }
        if (mDstExtTransform != null) {
            dstCoordSysType = SGCoordSysType.SG_XYH;
        }
        // Same shortcut as in the four-argument transform, but checked after the override so that
        // sides with extensions compare as XYH.
        if (mbSrcSameAsDst && srcCoordSysType == dstCoordSysType) {
            return 0;
        }
        return transform(TransformMethod.SRC2DST, srcCoordSysType, dstCoordSysType, coordinate);
    }
}
