// Stand-in for the AR-RTK SDK (com.sxyz.arrtksdk, native, not served): a point (latitude/longitude
// differences in radians and height, or a device-frame point).
package com.sxyz.arrtksdk.algo;

public class ArRtkPoint3D {
	private double x;
	private double y;
	private double z;

	public ArRtkPoint3D() {
	}

	public ArRtkPoint3D(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}
}
