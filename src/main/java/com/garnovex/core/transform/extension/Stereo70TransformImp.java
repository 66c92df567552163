/*
 * Same flow as the Stereo30 variant, using a CoordTransformStereo70 for the planar x/y/h side. The
 * constructor must set a parameter file and initialise its manage data first. Each transform call
 * then moves the coordinate, mutated in place, from the source system into BLH and from BLH into
 * the target. XYZ conversions go through the inherited transformBLH.
 */
package com.garnovex.core.transform.extension;

import android.text.TextUtils;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.coordtransformext.CoordTransform3070;
import com.garnovex.coordtransformext.CoordTransformStereo70;
import com.garnovex.core.transform.CoordinateTransform;

import org.locationtech.jts.geom.Coordinate;

public class Stereo70TransformImp extends BaseExtTransformImp {
    /**
     * Set up once per instance and shared by every later transform call.
     */
    CoordTransformStereo70 transformStereo70;

    public Stereo70TransformImp(String parameterFilePath) {
        transformStereo70 = new CoordTransformStereo70();
        transformStereo70.setParameterFilePath(parameterFilePath);
        transformStereo70.initManage(parameterFilePath);
    }

    /**
     * Each full path is used only when non-empty (null counts as empty). Otherwise setup falls
     * back to parameterFilePath for both the parameter file and initManage.
     */
    public Stereo70TransformImp(String parameterFilePath, String parameterFileFullPath, String manageFullPath) {
        transformStereo70 = new CoordTransformStereo70();
        if (!TextUtils.isEmpty(parameterFileFullPath)) {
            transformStereo70.setParameterFileFullPath(parameterFileFullPath);
        } else {
            transformStereo70.setParameterFilePath(parameterFilePath);
        }

        if (!TextUtils.isEmpty(manageFullPath)) {
            transformStereo70.initManageWithFullPath(manageFullPath);
        } else {
            transformStereo70.initManage(parameterFilePath);
        }
    }

    @Override
    public int transform(CoordinateTransform.TransformMethod method, SGCoordSysType src, SGCoordSysType dst, Coordinate c) {
        // When src is BLH, neither branch runs and c is taken as BLH as it stands.
        if (src == SGCoordSysType.SG_XYH) {
            CoordTransform3070.Point point = transformStereo70.xyhtoBLH(c.x, c.y, c.z);
            c.x = point.x;
            c.y = point.y;
            c.z = point.z;
        } else if (src == SGCoordSysType.SG_XYZ) {
            transformBLH.transform(CoordinateTransform.TransformMethod.SRC2SRC, SGCoordSysType.SG_XYZ, SGCoordSysType.SG_BLH, c);
        }

        if (dst == SGCoordSysType.SG_XYZ) {
            transformBLH.transform(CoordinateTransform.TransformMethod.SRC2SRC, SGCoordSysType.SG_BLH, SGCoordSysType.SG_XYZ, c);
        } else if (dst == SGCoordSysType.SG_XYH) {
            // c.y is passed before c.x here, the reverse of the order used for xyhtoBLH.
            CoordTransform3070.Point point = transformStereo70.BLHtoxyh(c.y, c.x, c.z);
            c.x = point.x;
            c.y = point.y;
            c.z = point.z;
        }
        // No failure is reported through the return value; it is 0 for every src and dst.
        return 0;
    }
}
