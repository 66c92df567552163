// Stand-in for the pole-camera loft library (com.tbd.survey.fragment.PointLoftMapFragment, JNI, not
// served). The native camera model is not rebuilt: every call answers the error code 1, which its
// callers treat as "no pixel".
package com.tbd.survey.fragment;

public class PointLoftMapFragment {

	public int jniPLTGetPoleCameraFrame(double[] position, double[] poleBase, double[] poleAxis, double[] poleAttitude, double[] cameraFramePoint) {
		return 1;
	}

	public int jniPLTConvertCameraToImageFrame(double[] cameraFramePoint, int distortion, double[] cameraMatrix, double[] pixelPoint) {
		return 1;
	}

	public int jniPLTConvertPointToCameraFrameDirect(double[] originPoint, double[] position, double[] rotation, double[] cameraFramePoint) {
		return 1;
	}
}
