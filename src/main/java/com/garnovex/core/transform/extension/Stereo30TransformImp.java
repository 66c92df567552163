/*
 * Converts a JTS coordinate in place between planar x/y/h values, handled by a
 * CoordTransformStereo30 instance, and the systems reachable through the inherited transformBLH
 * helper. The transformer must be configured with a parameter path in a constructor before any
 * transform call. transform always passes through BLH as the common middle step: it first turns
 * the source into BLH, then turns BLH into the target.
 */
package com.garnovex.core.transform.extension;

import android.text.TextUtils;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.coordtransformext.CoordTransform3070;
import com.garnovex.coordtransformext.CoordTransformStereo30;
import com.garnovex.core.transform.CoordinateTransform;

import org.locationtech.jts.geom.Coordinate;

public class Stereo30TransformImp extends BaseExtTransformImp {
    /**
     * Configured once in a constructor and reused by every transform call on this instance.
     */
    CoordTransformStereo30 transformStereo30;

    public Stereo30TransformImp(String parameterFilePath) {
        transformStereo30 = new CoordTransformStereo30();
        transformStereo30.setParameterFilePath(parameterFilePath);
        transformStereo30.initManage(parameterFilePath);
    }

    /**
     * A non-empty full path takes priority over the relative parameter path. TextUtils.isEmpty
     * treats null and "" alike, so passing null for either full path falls back to
     * parameterFilePath.
     */
    public Stereo30TransformImp(String parameterFilePath, String parameterFileFullPath, String manageFullPath) {
        transformStereo30 = new CoordTransformStereo30();
        if (!TextUtils.isEmpty(parameterFileFullPath)) {
            transformStereo30.setParameterFileFullPath(parameterFileFullPath);
        } else {
            transformStereo30.setParameterFilePath(parameterFilePath);
        }

        if (!TextUtils.isEmpty(manageFullPath)) {
            transformStereo30.initManageWithFullPath(manageFullPath);
        } else {
            transformStereo30.initManage(parameterFilePath);
        }
    }


    @Override
    public int transform(CoordinateTransform.TransformMethod method, SGCoordSysType src, SGCoordSysType dst, Coordinate c) {
        // A BLH source skips this step, so c must already hold BLH values in that case. With src
        // and dst both BLH, c is left unchanged.
        if (src == SGCoordSysType.SG_XYH) {
            CoordTransform3070.Point point = transformStereo30.xyhtoBLH(c.x, c.y, c.z);
            c.x = point.x;
            c.y = point.y;
            c.z = point.z;
        } else if (src == SGCoordSysType.SG_XYZ) {
            transformBLH.transform(CoordinateTransform.TransformMethod.SRC2SRC, SGCoordSysType.SG_XYZ, SGCoordSysType.SG_BLH, c);
        }

        if (dst == SGCoordSysType.SG_XYZ) {
            transformBLH.transform(CoordinateTransform.TransformMethod.SRC2SRC, SGCoordSysType.SG_BLH, SGCoordSysType.SG_XYZ, c);
        } else if (dst == SGCoordSysType.SG_XYH) {
            // The arguments go in the order c.y then c.x, unlike xyhtoBLH above, which takes c.x
            // then c.y.
            CoordTransform3070.Point point = transformStereo30.BLHtoxyh(c.y, c.x, c.z);
            c.x = point.x;
            c.y = point.y;
            c.z = point.z;
        }
        // Returns 0 on every path.
        return 0;
    }
}
