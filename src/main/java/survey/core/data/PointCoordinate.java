package survey.core.data;

/**
 * A plane grid coordinate with its height: north, east, height in metres.
 */
public class PointCoordinate {
	public double north = 0.0;
	public double east = 0.0;
	public double height = 0.0;
}
