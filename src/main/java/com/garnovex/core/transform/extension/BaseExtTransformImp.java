package com.garnovex.core.transform.extension;

import com.garnovex.core.transform.CoordinateReferenceSystem;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.core.transform.CoordinateTransformImp;
import com.garnovex.core.transform.CoordinateTransformUtil;

import org.locationtech.jts.geom.Coordinate;

/**
 * Base of the extension transforms (local projections done in Java). Subclasses convert between
 * their plane coordinates and WGS84 BLH in transform(method, src, dst, c); transformBLH converts
 * XYZ and BLH on WGS84 with SRC2SRC.
 */
public abstract class BaseExtTransformImp implements CoordinateTransform {
    protected CoordinateTransform transformBLH;

    public BaseExtTransformImp() {
        CoordinateReferenceSystem wgs84 = CoordinateTransformUtil.getCrsFromEPSG(4326L);
        transformBLH = new CoordinateTransformImp();
        transformBLH.setSrcCrs(wgs84);
        transformBLH.setDstCrs(wgs84);
        transformBLH.applyCoordSystem();
    }

    @Override
    public void setSrcCrs(CoordinateReferenceSystem crs) {
    }

    @Override
    public void setDstCrs(CoordinateReferenceSystem crs) {
    }

    @Override
    public void setSrcPrj4(String proj4) {
    }

    @Override
    public void setDstProj4(String proj4) {
    }

    @Override
    public boolean applyCoordSystem() {
        return true;
    }

    @Override
    public int transform(Coordinate coordinate) {
        return transform(TransformMethod.SRC2DST, com.garnovex.coordtflib.SGCoordSysType.SG_XYH,
                com.garnovex.coordtflib.SGCoordSysType.SG_BLH, coordinate);
    }

    @Override
    public boolean valid() {
        return transformBLH.valid();
    }

    @Override
    public String getError(int error) {
        return transformBLH.getError(error);
    }
}
