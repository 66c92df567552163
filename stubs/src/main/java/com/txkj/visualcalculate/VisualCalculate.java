// Stand-in for the total-station camera engine (com.txkj.visualcalculate, native, not served). The
// camera model is not rebuilt: every point maps to the image origin (0, 0).
package com.txkj.visualcalculate;

public class VisualCalculate {
	private static VisualCalculate instance = null;

	public static synchronized VisualCalculate getInstance() {
		if (instance == null) {
			instance = new VisualCalculate();
		}
		return instance;
	}

	public double[] toPixel(double[] offset, double[] origin, double verticalAngle, double horizontalAngle) {
		return new double[] {0.0, 0.0};
	}
}
