package instrument.tps.survey.result.observation;

import java.util.ArrayList;

import survey.intersection.CoordinateHolder;

/**
 * The observations made to one target of a station setup (e.g. both faces, several rounds).
 */
public class ObservationSet {
	private final ArrayList<CoordinateHolder> observations = new ArrayList<CoordinateHolder>();

	public void add(CoordinateHolder observation) {
		observations.add(observation);
	}

	public int getCount() {
		return observations.size();
	}

	public CoordinateHolder getObservation(int index) {
		return observations.get(index);
	}
}
