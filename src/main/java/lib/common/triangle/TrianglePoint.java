package lib.common.triangle;

/**
 * A vertex of a triangle net: a named point with grid coordinates and height.
 */
public class TrianglePoint {
	public String name = "";
	public String code = "";
	public double north = 0.0;
	public double east = 0.0;
	public double height = 0.0;
}
