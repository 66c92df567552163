package surveylib.core.calc.station.observation;

import java.util.ArrayList;

import survey.intersection.CoordinateHolder;

/**
 * The observations of a station to one point; the first one is the group's holder.
 */
public class CoordinateGroup extends ArrayList<CoordinateHolder> {

	public CoordinateHolder getHolder() {
		return isEmpty() ? null : get(0);
	}
}
