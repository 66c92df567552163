package core.cad.entity;

/**
 * A vertex of a CAD entity in the grid: x east, y north, z height.
 */
public class CadPoint {
	public double x;
	public double y;
	public double z;

	public CadPoint(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
