package com.melvilor.survey.record;

import com.melvilor.base.PointType;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.software.station.GnssSolutionInfo;

import lib.survey.data.SurveyPoint;
import survey.intersection.CoordinateHolder;

/// 扩展测量记录(测站 + 观测)
/**
 * A point measured from an origin: the station set-up (getSolutionInfo: station point and instrument
 * height), or the receiver's location snapshot when one is set, plus a measurement (azimuth and pitch in degrees, slope, horizontal and vertical distance in
 * metres). calculate() puts the measured point in getResult(): the origin moved by the horizontal
 * distance along the azimuth, and by the slope distance times sin(pitch) in height, less the target
 * height. observation is the measurement under the name the exporters read.
 */
public class ExtendedSurveyRecord extends TpsRecordBase {

	/** A total-station observation with its azimuth, pitch and distances; verticalDistance is the vertical distance's size. */
	public static class Measurement extends CoordinateHolder {
		public double azimuth = 0.0;
		public double pitch = 0.0;
		public double slopeDistance = 0.0;
		public double horizontalDistance = 0.0;
		public double verticalDistance = 0.0;
		/** The horizontal circle reading as taken (not reduced to face left). */
		public double horizontalAngle = 0.0;

		/** Takes the observation and derives azimuth, pitch and the distances from it. */
		@Override
		public void copyFrom(CoordinateHolder other) {
			super.copyFrom(other);
			azimuth = getHorizontalAngle();
			horizontalAngle = rawAngle;
			horizontalDistance = getHorizontalDistance();
			double heightDifference = getHeightDifference();
			slopeDistance = Math.max(distance, 0.0);
			verticalDistance = Math.abs(heightDifference);
			pitch = Math.toDegrees(Math.atan2(heightDifference, horizontalDistance));
		}
	}

	public final Measurement measurement = new Measurement();
	public final transient Measurement observation = measurement;
	/** Correction added to the horizontal angle to give the azimuth (degrees). */
	public double horizontalCorrection = 0.0;
	public int pointType = PointType.POINT_TYPE_TPS_SURVEY.getValue();
	public boolean tiltEnabled = false;

	private final GnssSolutionInfo solutionInfo = new GnssSolutionInfo();
	private transient SurveyLocation snapshot = null;
	private final tagNEhCoord result = new tagNEhCoord();

	public void setStation(SurveyPoint point) {
		SurveyPoint station = solutionInfo.stationPoint;
		station.name = point.name;
		station.code = point.code;
		station.north = point.north;
		station.east = point.east;
		station.height = point.height;
	}

	/** The receiver's location at the measurement; null measures from the station point. */
	public void setSnapshot(SurveyLocation location) {
		snapshot = location;
	}

	/** The station set-up the point was measured from. */
	public GnssSolutionInfo getSolutionInfo() {
		return solutionInfo;
	}

	/**
	 * Orientation of the station: what turns a horizontal circle reading into an azimuth, the
	 * back-sight point's azimuth less the reading taken to it (0..360; 0 without a back sight).
	 */
	public double getAngleOffset() {
		SurveyPoint station = solutionInfo.stationPoint;
		SurveyPoint backSight = solutionInfo.backSightPoint;
		boolean unset = backSight.name.isEmpty() && backSight.north == 0.0 && backSight.east == 0.0;
		if (unset || (backSight.north == station.north && backSight.east == station.east)) {
			return 0.0;
		}
		double offset = (station.azimuthTo(backSight) - solutionInfo.backSightObservation.getHorizontalAngle()) % 360.0;
		return offset < 0 ? offset + 360.0 : offset;
	}

	public GnssSolutionInfo getSolution() {
		return solutionInfo;
	}

	/** The station the point was measured from (station point, instrument height). */
	public GnssSolutionInfo getStation() {
		return solutionInfo;
	}

	/** Id of the station set-up. */
	public String getId() {
		return solutionInfo.id;
	}

	public CoordinateHolder getObservation() {
		return measurement;
	}

	public double getHorizontalCorrection() {
		return horizontalCorrection;
	}

	public PointType getPointType() {
		return PointType.fromValue(pointType);
	}

	public CoordinateHolder getHolder() {
		return measurement;
	}

	public tagNEhCoord getResult() {
		return result;
	}

	public void calculate() {
		SurveyPoint station = solutionInfo.stationPoint;
		double north = station.north;
		double east = station.east;
		double height = station.height + solutionInfo.instrumentHeight;
		if (snapshot != null) {
			tagNEhCoord origin = snapshot.getNEhCoord();
			north = origin.getN();
			east = origin.getE();
			height = origin.getH();
		}
		double azimuth = Math.toRadians(measurement.azimuth + getAngleOffset());
		result.setN(north + measurement.horizontalDistance * Math.cos(azimuth));
		result.setE(east + measurement.horizontalDistance * Math.sin(azimuth));
		result.setH(height + measurement.slopeDistance * Math.sin(Math.toRadians(measurement.pitch)) - measurement.target.getHeight());
	}
}
