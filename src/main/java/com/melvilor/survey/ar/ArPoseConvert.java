package com.melvilor.survey.ar;

/// AR位姿转换(FMI相机)
/**
 * Overlay of the FMI camera: the receiver's AR core draws the points into the image it streams, so
 * this overlay projects nothing itself; it keeps the display rotation and the frame time stamp the
 * screen passes on.
 */
public class ArPoseConvert extends ArOverlayBase {

	private int displayRotation = 0;
	private String timestamp = "";

	public void setDisplayRotation(int rotation) {
		displayRotation = rotation;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	@Override
	public boolean isActive() {
		return false;
	}
}
