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

	private double[] at(int index, double[][] extra) {
		return index < points.size() ? points.get(index) : extra[index - points.size()];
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
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (double[] p : points) {
			minX = Math.min(minX, p[0]);
			minY = Math.min(minY, p[1]);
			maxX = Math.max(maxX, p[0]);
			maxY = Math.max(maxY, p[1]);
		}
		double size = Math.max(maxX - minX, maxY - minY) * 20 + 1;
		double midX = (minX + maxX) / 2, midY = (minY + maxY) / 2;
		double[][] extra = {{midX - size, midY - size}, {midX + size, midY - size}, {midX, midY + size}};

		ArrayList<int[]> work = new ArrayList<>();
		work.add(new int[]{n, n + 1, n + 2});
		for (int i = 0; i < n; i++) {
			double[] p = points.get(i);
			ArrayList<int[]> edges = new ArrayList<>();
			for (int t = work.size() - 1; t >= 0; t--) {
				int[] tri = work.get(t);
				if (inCircle(at(tri[0], extra), at(tri[1], extra), at(tri[2], extra), p)) {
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
