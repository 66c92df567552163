/*
 * Turns a system read under the earlier root tag into an instance of the current class. convertTo
 * clones the old object through CoordinateTransformUtil, then copies Area and the other
 * properties, through PlaneGrid, one by one onto a newly built current object.
 */
package com.garnovex.core.transform.compatible;

import com.garnovex.core.transform.CoordinateTransformUtil;

/**
 * The system as saved under the earlier root tag "CoordinateReferenceSystem": the same fields as
 * the current class, which is saved as CoordinateReferenceSystem_1_0_0.
 */
public class CoordinateReferenceSystem extends com.garnovex.core.transform.CoordinateReferenceSystem {
    private static final long serialVersionUID = 1L;

    public static com.garnovex.core.transform.CoordinateReferenceSystem convertTo(CoordinateReferenceSystem old) {
        // A fresh parent-class object is built so that the returned value's runtime type is the
        // current class, not this compatible subclass.
        com.garnovex.core.transform.CoordinateReferenceSystem crs = new com.garnovex.core.transform.CoordinateReferenceSystem();
        // The setters below read from the clone, not from old.
        com.garnovex.core.transform.CoordinateReferenceSystem copy = CoordinateTransformUtil.clone(old);
        crs.Area = copy.Area;
        crs.setCode(copy.getCode());
        crs.setCoordinateSysName(copy.getCoordinateSysName());
        crs.setCountry(copy.getCountry());
        crs.setGeodeticName(copy.getGeodeticName());
        crs.setDatumName(copy.getDatumName());
        crs.setWorkPath(copy.getWorkPath());
        crs.setEllpsExpansionM(copy.getEllpsExpansionM());
        crs.setEllipsoid(copy.getEllipsoid());
        crs.setProjection(copy.getProjection());
        crs.setSevenParam(copy.getSevenParam());
        crs.setFourParam(copy.getFourParam());
        crs.setFitParam(copy.getFitParam());
        crs.setVerBalanParm(copy.getVerBalanParm());
        crs.setCorrectParam(copy.getCorrectParam());
        crs.setGeoid(copy.getGeoid());
        crs.setPlaneGrid(copy.getPlaneGrid());
        return crs;
    }
}
