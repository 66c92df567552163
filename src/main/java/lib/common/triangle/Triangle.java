package lib.common.triangle;

/**
 * One triangle of a triangle net: the indices of its three vertices in the order the points were
 * added, counter-clockwise.
 */
public class Triangle {
	public int point1;
	public int point2;
	public int point3;

	public Triangle(int point1, int point2, int point3) {
		this.point1 = point1;
		this.point2 = point2;
		this.point3 = point3;
	}
}
