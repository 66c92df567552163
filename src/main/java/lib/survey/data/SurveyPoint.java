package lib.survey.data;

import com.melvilor.base.PointType;

import survey.core.data.PointCoordinate;

/**
 * A named point in the plane grid with its height: north, east, height in metres.
 */
public class SurveyPoint extends PointCoordinate {
	public int id = 0;
	public String name = "";
	public String code = "";
	public PointType pointType = PointType.POINT_TYPE_SURVEY;

	public void setId(int id) {
		this.id = id;
	}

	/** Plane distance to another point. */
	public double distanceTo(SurveyPoint other) {
		return Math.hypot(other.north - north, other.east - east);
	}

	/** Grid bearing to another point in degrees, clockwise from north, 0..360. */
	public double azimuthTo(SurveyPoint other) {
		double azimuth = Math.toDegrees(Math.atan2(other.east - east, other.north - north));
		return azimuth < 0 ? azimuth + 360.0 : azimuth;
	}
}
