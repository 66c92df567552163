package surveylib.core.calc.station.observation;

import surveylib.core.geometry.PointData;

/**
 * One entry of a station's point list.
 */
public class CoordinateListItem {
	public PointData point = new PointData();
}
