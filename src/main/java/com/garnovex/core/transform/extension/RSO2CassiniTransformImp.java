/*
 * Converts coordinates between geographic coordinates (EPSG 4326) and a Cassini plane by chaining
 * the base-class transform with the MRSO/Cassini converter. The order depends on direction: plane
 * input goes through Cassini-to-RSO and then the base inverse, while plane output goes through the
 * base forward and then RSO-to-Cassini. The coordinate is changed in place.
 */
package com.garnovex.core.transform.extension;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.coordtransformext.CoordTransformMRSO2Cassini;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.core.transform.CoordinateTransformImp;
import com.garnovex.core.transform.CoordinateTransformUtil;

import org.locationtech.jts.geom.Coordinate;

public final class  RSO2CassiniTransformImp extends CoordinateTransformImp {
	
	public RSO2CassiniTransformImp(CoordTransformMRSO2Cassini.MRSO2CassiniType type) {
		// Fixes the source CRS to WGS 84 geographic.
		setSrcCrs(CoordinateTransformUtil.getCrsFromEPSG(4326L));
		transformMRSO2Cassini=new CoordTransformMRSO2Cassini(type);
	}

	private CoordTransformMRSO2Cassini transformMRSO2Cassini;

	@Override
	public int transform(Coordinate coord) {
		return 0;
	}

	@Override
	public int transform(CoordinateTransform.TransformMethod method, SGCoordSysType srcType, SGCoordSysType dstType,Coordinate coord) {
		// Checked before dstType, so a call with both types SG_XYH takes this branch.
		if (srcType == SGCoordSysType.SG_XYH){
			CoordTransformMRSO2Cassini.Point ptTemp = new CoordTransformMRSO2Cassini.Point(coord.x,coord.y,coord.z);
			transformMRSO2Cassini.CAS_to_RSO(ptTemp);
			coord.x = ptTemp.x;
			coord.y = ptTemp.y;
			coord.z = ptTemp.z;
			// The base inverse receives the RSO values written back just above, not the caller's
			// Cassini values.
			return super.transform(CoordinateTransform.TransformMethod.DST2SRC, SGCoordSysType.SG_XYH, SGCoordSysType.SG_BLH,coord);
		}
		else if (dstType == SGCoordSysType.SG_XYH) {
			// The base result code is kept and returned even though the Cassini step runs
			// afterwards.
			int iResult = super.transform(CoordinateTransform.TransformMethod.SRC2DST,SGCoordSysType.SG_BLH,SGCoordSysType.SG_XYH, coord);
			
			CoordTransformMRSO2Cassini.Point ptTemp = new CoordTransformMRSO2Cassini.Point(coord.x,coord.y,coord.z);
			transformMRSO2Cassini.RSO_to_CAS(ptTemp);
			coord.x = ptTemp.x;
			coord.y = ptTemp.y;
			coord.z = ptTemp.z;
			return iResult;
		}
		// If neither type is SG_XYH, coord is left unchanged.
		return 0;
	}

	@Override
	protected void applyExtTransform() {
		
	}
}
