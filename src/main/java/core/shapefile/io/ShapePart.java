package core.shapefile.io;

import java.util.ArrayList;

/**
 * One shape of a shapefile: a point, or the vertices of one polyline or polygon ring.
 */
public class ShapePart {
	private final int shapeType;
	private final ArrayList<ShapePoint> points = new ArrayList<>();

	public ShapePart(int shapeType) {
		this.shapeType = shapeType;
	}

	public int getShapeType() {
		return shapeType;
	}

	public void addPoint(ShapePoint point) {
		points.add(point);
	}

	public int getPointCount() {
		return points.size();
	}

	public ShapePoint getPoint(int index) {
		return points.get(index);
	}
}
