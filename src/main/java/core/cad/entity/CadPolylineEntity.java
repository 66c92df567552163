package core.cad.entity;

import java.util.ArrayList;

/**
 * A polyline: its vertices in order; valid with two or more.
 */
public class CadPolylineEntity extends CadEntity implements CadPointList {
	protected final ArrayList<CadPoint> points = new ArrayList<>();

	public void addPoint(CadPoint point) {
		points.add(point);
	}

	@Override
	public int getPointCount() {
		return points.size();
	}

	@Override
	public CadPoint getPoint(int index) {
		return points.get(index);
	}

	@Override
	public boolean isValid() {
		return points.size() >= 2;
	}

	/** A closed line's last vertex repeats its first. */
	public boolean isClosed() {
		return false;
	}

	/** Plane length: the sum of the segments' horizontal lengths. */
	public double getLength() {
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			length += Math.hypot(points.get(i).x - points.get(i - 1).x, points.get(i).y - points.get(i - 1).y);
		}
		return length;
	}

	/** Slope length: the sum of the segments' lengths in space. */
	public double getLength3D() {
		double length = 0;
		for (int i = 1; i < points.size(); i++) {
			CadPoint a = points.get(i - 1);
			CadPoint b = points.get(i);
			length += Math.sqrt((b.x - a.x) * (b.x - a.x) + (b.y - a.y) * (b.y - a.y) + (b.z - a.z) * (b.z - a.z));
		}
		return length;
	}
}
