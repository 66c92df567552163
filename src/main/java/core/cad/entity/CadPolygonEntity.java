package core.cad.entity;

/**
 * A polygon: a closed ring whose last vertex repeats the first (closeRing adds it); valid with
 * three corners or more.
 */
public class CadPolygonEntity extends CadPolylineEntity {

	/** Repeats the first vertex at the end when the ring is not closed yet. */
	public void closeRing() {
		if (points.size() >= 2) {
			CadPoint first = points.get(0);
			CadPoint last = points.get(points.size() - 1);
			if (first.x != last.x || first.y != last.y || first.z != last.z) {
				points.add(new CadPoint(first.x, first.y, first.z));
			}
		}
	}

	@Override
	public boolean isClosed() {
		return true;
	}

	@Override
	public boolean isValid() {
		return points.size() >= 4;
	}

	/** Plane area (shoelace formula over the ring). */
	public double getArea() {
		double twice = 0;
		for (int i = 1; i < points.size(); i++) {
			twice += points.get(i - 1).x * points.get(i).y - points.get(i).x * points.get(i - 1).y;
		}
		return Math.abs(twice) / 2;
	}

	/** Area in space of a plane ring: half the length of its Newell normal. */
	public double getArea3D() {
		double nx = 0, ny = 0, nz = 0;
		for (int i = 1; i < points.size(); i++) {
			CadPoint a = points.get(i - 1);
			CadPoint b = points.get(i);
			nx += (a.y - b.y) * (a.z + b.z);
			ny += (a.z - b.z) * (a.x + b.x);
			nz += (a.x - b.x) * (a.y + b.y);
		}
		return Math.sqrt(nx * nx + ny * ny + nz * nz) / 2;
	}
}
