package com.melvilor.setting.coordsystem;

import com.garnovex.coordtflib.SGCoordSysType;
import com.garnovex.core.transform.CoordinateTransform;
import com.garnovex.core.transform.CoordinateTransformUtil;
import com.garnovex.core.transform.Proj;
import com.melvilor.coordconvert.tagBLHCoord;
import com.melvilor.coordconvert.tagCoordinateSystemParameter;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.coordconvert.tagRtcmCoordinateSystemParameter;
import com.melvilor.coordconvert.tagXYZCoord;
import com.melvilor.project.ProjectManager2;

import org.locationtech.jts.geom.Coordinate;

/**
 * The project's coordinate system (Proj.ProjectCrs, saved as the project's CoordinateSys.xml) and
 * the conversions of receiver positions (WGS84 latitude/longitude/height, degrees) to local
 * north/east/height and back. The RTCM-broadcast system (Proj.ProjectCrsRtcm) takes over the
 * conversions while Proj.ProjectCrsRtcmEnabled is set.
 */
public class CoordSystemSettings {
	private static CoordSystemSettings instance;
	/** Date after which the system's parameters may no longer be used; empty when unlimited. */
	private String limitDate = "";

	public static synchronized CoordSystemSettings getInstance() {
		if (instance == null)
			instance = new CoordSystemSettings();
		return instance;
	}

	private CoordinateTransform getTransform() {
		return Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.getCurrentProjectCrs());
	}

	public String getName() {
		return Proj.ProjectCrs.getCoordinateSysName();
	}

	public String getLocalName() {
		return getName();
	}

	public boolean isDateLimited() {
		return !limitDate.isEmpty();
	}

	public String getLimitDate() {
		return limitDate;
	}

	public tagCoordinateSystemParameter getCoordinateSystemParameter() {
		return new tagCoordinateSystemParameter(Proj.ProjectCrs);
	}

	public void setCoordinateSystemParameter(tagCoordinateSystemParameter parameter) {
		Proj.ProjectCrs = parameter.getCrs();
	}

	public tagRtcmCoordinateSystemParameter getRtcmCoordinateSystem() {
		return new tagRtcmCoordinateSystemParameter(Proj.ProjectCrsRtcm);
	}

	/** Writes the system to the open project's CoordinateSys.xml. */
	public boolean save() {
		return CoordinateTransformUtil.saveCrsToXml(Proj.ProjectCrs, ProjectManager2.getInstance().getSysFilePath());
	}

	/**
	 * Local coordinates of a WGS84 position. The date is the epoch of the position; the project
	 * systems carry no frame velocities, so it does not change the result. On failure neh is zeroed.
	 */
	public void convertToNEh(tagBLHCoord blh, tagNEhCoord neh, int year, int month, int day) {
		Coordinate coordinate = new Coordinate(blh.getLongitude(), blh.getLatitude(), blh.getHeight());
		if (getTransform().transform(coordinate) != 0) {
			coordinate = new Coordinate(0, 0, 0);
		}
		neh.setNorth(coordinate.getY());
		neh.setEast(coordinate.getX());
		neh.setHeight(coordinate.getZ());
	}

	public void updateEpoch(tagBLHCoord blh, tagNEhCoord neh, int year, int month, int day) {
		convertToNEh(blh, neh, year, month, day);
	}

	public void blhToNeh(tagBLHCoord blh, tagNEhCoord neh, int year, int month, int day) {
		convertToNEh(blh, neh, year, month, day);
	}

	public void blhToNEh(tagBLHCoord blh, tagNEhCoord neh, int year, int month, int day) {
		convertToNEh(blh, neh, year, month, day);
	}

	public tagNEhCoord convertToNEh(double latitude, double longitude, double height) {
		tagBLHCoord blh = new tagBLHCoord();
		blh.setLatitude(latitude);
		blh.setLongitude(longitude);
		blh.setHeight(height);
		tagNEhCoord neh = new tagNEhCoord();
		convertToNEh(blh, neh, 0, 0, 0);
		return neh;
	}

	/** WGS84 position of a local point; NaN latitude/longitude when the point cannot be converted. */
	public tagBLHCoord toBLH(double north, double east, double height) {
		Coordinate coordinate = new Coordinate(east, north, height);
		tagBLHCoord blh = new tagBLHCoord();
		if (getTransform().transform(CoordinateTransform.TransformMethod.DST2SRC, SGCoordSysType.SG_XYH, SGCoordSysType.SG_BLH, coordinate) != 0) {
			coordinate = new Coordinate(Double.NaN, Double.NaN, Double.NaN);
		}
		blh.setLatitude(coordinate.getY());
		blh.setLongitude(coordinate.getX());
		blh.setHeight(coordinate.getZ());
		return blh;
	}

	public tagBLHCoord nehToBLH(double north, double east, double height) {
		return toBLH(north, east, height);
	}

	public tagBLHCoord nehToBlh(double north, double east, double height) {
		return toBLH(north, east, height);
	}

	/** Earth-centred X/Y/Z of a WGS84 position. */
	public tagXYZCoord toXyz(tagBLHCoord blh) {
		Coordinate coordinate = new Coordinate(blh.getLongitude(), blh.getLatitude(), blh.getHeight());
		getTransform().transform(CoordinateTransform.TransformMethod.SRC2SRC, SGCoordSysType.SG_BLH, SGCoordSysType.SG_XYZ, coordinate);
		tagXYZCoord xyz = new tagXYZCoord();
		xyz.setX(coordinate.getX());
		xyz.setY(coordinate.getY());
		xyz.setZ(coordinate.getZ());
		return xyz;
	}

	/** Ellipsoidal height minus local height at this position (geoid height with the height transforms). */
	public double getGeoidHeight(double latitude, double longitude) {
		return -convertToNEh(latitude, longitude, 0).getHeight();
	}

	/** Latitude/longitude/height of a WGS84 position on the datum of the RTCM-broadcast system. */
	public boolean transformRtcm(double latitude, double longitude, tagBLHCoord result) {
		Coordinate coordinate = new Coordinate(longitude, latitude, 0);
		CoordinateTransform transform = Proj.getCoordinateTransform(Proj.EPSG_4326, Proj.ProjectCrsRtcm);
		if (transform.transform(CoordinateTransform.TransformMethod.SRC2DST, SGCoordSysType.SG_BLH, SGCoordSysType.SG_BLH, coordinate) != 0)
			return false;
		result.setLatitude(coordinate.getY());
		result.setLongitude(coordinate.getX());
		result.setHeight(coordinate.getZ());
		return true;
	}

	/** A length typed in the project's distance unit, in meters. */
	public double convertValue(double value) {
		return value / ProjectManager2.getInstance().getDistanceUnit().convert(1.0);
	}

	// The exporters' names for the system's parameters and the WGS84 to local conversion.
	public tagCoordinateSystemParameter getCoordinateSystem() {
		return getCoordinateSystemParameter();
	}

	public tagCoordinateSystemParameter getCurrentCoordSystem() {
		return getCoordinateSystemParameter();
	}

	public tagCoordinateSystemParameter getParameter() {
		return getCoordinateSystemParameter();
	}

	public tagNEhCoord toNEh(double latitude, double longitude, double height) {
		return convertToNEh(latitude, longitude, height);
	}

	public tagNEhCoord toLocalCoord(double latitude, double longitude, double height) {
		return convertToNEh(latitude, longitude, height);
	}

	public tagNEhCoord convertBLHToNEh(double latitude, double longitude, double height) {
		return convertToNEh(latitude, longitude, height);
	}
}
