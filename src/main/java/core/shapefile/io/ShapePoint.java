package core.shapefile.io;

/**
 * A vertex of a shape: x (east or longitude), y (north or latitude), z (height).
 */
public class ShapePoint {
	public final double x;
	public final double y;
	public final double z;

	public ShapePoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
