package instrument.tps.point;

/**
 * A known point of a total-station setup: name and grid coordinates.
 */
public class PointInfo {
	public String name = "";
	public double north = 0.0;
	public double east = 0.0;
	public double height = 0.0;
}
