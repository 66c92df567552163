package com.melvilor.survey.record;

import com.melvilor.coordconvert.tagNEhCoord;

import java.util.ArrayList;

/// 激光交会
/**
 * A point found from two or more laser shots taken from different places: in plan, the
 * least-squares crossing of the shots' bearing lines (minimising the squared perpendicular
 * distances, normal equations Σnnᵀ·X = Σn(n·P) with n the normal of each bearing); its height, the
 * mean over the shots of station height + horizontal distance·tan(pitch). laserRecordIds are the
 * stored ids of the shots (laserIds and recordIds are the same list); the project keeps the ids and
 * the point, not the shots themselves.
 */
public class LaserIntersection {

	public final transient ArrayList<LaserRecord> laserRecords = new ArrayList<LaserRecord>();
	public final ArrayList<Long> laserRecordIds = new ArrayList<Long>();
	public final transient ArrayList<Long> laserIds = laserRecordIds;
	public final transient ArrayList<Long> recordIds = laserRecordIds;
	public final tagNEhCoord intersectionPoint = new tagNEhCoord();

	/** False with fewer than two shots or bearings too close to parallel to cross. */
	public boolean calculate() {
		if (laserRecords.size() < 2) {
			return false;
		}

		double a11 = 0, a12 = 0, a22 = 0, b1 = 0, b2 = 0;
		for (LaserRecord record : laserRecords) {
			double azimuth = Math.toRadians(record.getAzimuth());
			double nN = -Math.sin(azimuth);
			double nE = Math.cos(azimuth);
			tagNEhCoord station = record.location.getNEhCoord();
			double c = nN * station.getN() + nE * station.getE();
			a11 += nN * nN;
			a12 += nN * nE;
			a22 += nE * nE;
			b1 += nN * c;
			b2 += nE * c;
		}
		double determinant = a11 * a22 - a12 * a12;
		if (Math.abs(determinant) < 1e-6) {
			return false;
		}
		double north = (b1 * a22 - b2 * a12) / determinant;
		double east = (a11 * b2 - a12 * b1) / determinant;

		double height = 0;
		for (LaserRecord record : laserRecords) {
			tagNEhCoord station = record.location.getNEhCoord();
			double horizontal = Math.hypot(north - station.getN(), east - station.getE());
			height += station.getH() + horizontal * Math.tan(Math.toRadians(record.attitude.pitch));
		}

		intersectionPoint.setN(north);
		intersectionPoint.setE(east);
		intersectionPoint.setH(height / laserRecords.size());
		return true;
	}
}
