// Stand-in for the visual survey engine (com.txkj.visual.surveying, native, not served). The engine
// is not rebuilt: it projects no point (null), which its callers treat as "not in the image".
package com.txkj.visual.surveying;

public class VisualSurvey {
	private static VisualSurvey instance = null;

	public static synchronized VisualSurvey getInstance() {
		if (instance == null) {
			instance = new VisualSurvey();
		}
		return instance;
	}

	public double[] calculatePointPixel(double[] point, double[] devicePosition, double[] deviceAngle) {
		return null;
	}

	public double[] calculatePixelLocation(int version, double north, double east, double height, double pitch, double roll,
			double heading, double targetNorth, double targetEast, double targetHeight, int width, int height2) {
		return null;
	}
}
