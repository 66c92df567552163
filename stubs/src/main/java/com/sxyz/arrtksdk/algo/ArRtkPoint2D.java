// Stand-in for the AR-RTK SDK (com.sxyz.arrtksdk, native, not served): an image pixel.
package com.sxyz.arrtksdk.algo;

public class ArRtkPoint2D {
	private final double x;
	private final double y;

	public ArRtkPoint2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
