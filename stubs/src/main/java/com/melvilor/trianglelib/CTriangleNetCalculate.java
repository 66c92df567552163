package com.melvilor.trianglelib;

import java.util.ArrayList;

import lib.common.triangle.Triangle;

/**
 * Stand-in for the native triangle-net library (not available for this host): a Delaunay
 * triangulation (Bowyer-Watson) of the points added, in the east/north plane.
 */
public class CTriangleNetCalculate {
	private final ArrayList<double[]> points = new ArrayList<>();
	private final ArrayList<Triangle> triangles = new ArrayList<>();

	public void addPoint(double east, double north, double height) {
		points.add(new double[]{east, north, height});
	}

	public int getTriangleCount() {
		return triangles.size();
	}

	public Triangle getTriangle(int index) {
		return triangles.get(index);
	}

	/**
	 * True when d lies inside the circumcircle of tri. A triangle holding the ghost vertex (index n,
	 * a point at infinity) stands on a hull edge a-b: its circle is the open half-plane outside a-b
	 * plus the open edge itself.
	 */
	private boolean inCircle(int[] tri, double[] d) {
		int n = points.size();
		for (int k = 0; k < 3; k++) {
			if (tri[k] == n) {
				double[] a = points.get(tri[(k + 1) % 3]), b = points.get(tri[(k + 2) % 3]);
				double side = cross(a, b, d);
				return side > 1e-12 || side > -1e-12 && (d[0] - a[0]) * (b[0] - d[0]) + (d[1] - a[1]) * (b[1] - d[1]) > 0;
			}
		}
		return inCircle(points.get(tri[0]), points.get(tri[1]), points.get(tri[2]), d);
	}

	/** True when d lies strictly inside the circumcircle of the counter-clockwise triangle a, b, c. */
	private static boolean inCircle(double[] a, double[] b, double[] c, double[] d) {
		double ax = a[0] - d[0], ay = a[1] - d[1];
		double bx = b[0] - d[0], by = b[1] - d[1];
		double cx = c[0] - d[0], cy = c[1] - d[1];
		double det = (ax * ax + ay * ay) * (bx * cy - cx * by) - (bx * bx + by * by) * (ax * cy - cx * ay)
				+ (cx * cx + cy * cy) * (ax * by - bx * ay);
		return det > 1e-12;
	}

	private static double cross(double[] a, double[] b, double[] c) {
		return (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]);
	}

	/** Builds the net; fewer than three points, or all on one line, give no triangle. */
	public void calculate() {
		triangles.clear();
		int n = points.size();
		if (n < 3) {
			return;
		}
		// The first three points not on one line, counter-clockwise, with a ghost triangle on each
		// edge; the others are then added one by one (a finite super-triangle loses hull points
		// of a long, flat spread).
		int[] first = null;
		for (int j = 1; j < n && first == null; j++) {
			for (int k = j + 1; k < n && first == null; k++) {
				double turn = cross(points.get(0), points.get(j), points.get(k));
				if (Math.abs(turn) > 1e-12) {
					first = turn > 0 ? new int[]{0, j, k} : new int[]{0, k, j};
				}
			}
		}
		if (first == null) {
			return;
		}
		ArrayList<int[]> work = new ArrayList<>();
		work.add(first);
		for (int k = 0; k < 3; k++) {
			work.add(new int[]{first[(k + 1) % 3], first[k], n});
		}
		for (int i = 0; i < n; i++) {
			if (i == first[0] || i == first[1] || i == first[2]) {
				continue;
			}
			double[] p = points.get(i);
			ArrayList<int[]> edges = new ArrayList<>();
			for (int t = work.size() - 1; t >= 0; t--) {
				int[] tri = work.get(t);
				if (inCircle(tri, p)) {
					edges.add(new int[]{tri[0], tri[1]});
					edges.add(new int[]{tri[1], tri[2]});
					edges.add(new int[]{tri[2], tri[0]});
					work.remove(t);
				}
			}
			// The boundary of the hole is made of the edges that belong to one removed triangle only.
			for (int e = 0; e < edges.size(); e++) {
				int[] edge = edges.get(e);
				boolean shared = false;
				for (int f = 0; f < edges.size(); f++) {
					int[] other = edges.get(f);
					if (f != e && other[0] == edge[1] && other[1] == edge[0]) {
						shared = true;
						break;
					}
				}
				if (!shared) {
					work.add(new int[]{edge[0], edge[1], i});
				}
			}
		}
		for (int[] tri : work) {
			if (tri[0] < n && tri[1] < n && tri[2] < n
					&& Math.abs(cross(points.get(tri[0]), points.get(tri[1]), points.get(tri[2]))) > 1e-12) {
				triangles.add(new Triangle(tri[0], tri[1], tri[2]));
			}
		}
	}
}
