package surveylib.core.geometry;

/**
 * A named point with its code and coordinates.
 */
public class PointData {
	public String name = "";
	public String code = "";
	public double x = 0.0;
	public double y = 0.0;
	public double z = 0.0;

	/** Same name and the same position to 0.1 mm. */
	public boolean isSame(PointData other) {
		return other != null && name.equals(other.name) && Math.abs(x - other.x) < 0.0001
				&& Math.abs(y - other.y) < 0.0001 && Math.abs(z - other.z) < 0.0001;
	}

	/** Horizontal distance to the other point. */
	public double distanceTo(PointData other) {
		return Math.hypot(other.x - x, other.y - y);
	}
}
