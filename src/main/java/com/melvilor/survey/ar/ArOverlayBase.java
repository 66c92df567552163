package com.melvilor.survey.ar;

import android.graphics.PointF;

import com.melvilor.base.NumberParser;
import com.melvilor.coordconvert.tagNEhCoord;
import com.melvilor.device.location.SolutionLocation;

import java.util.ArrayList;

/// AR叠加投影基类
/**
 * Base of the AR overlays: puts stake-out targets and design points into the camera image. The
 * pixels it keeps: originPixel ≡ bodyPixel (the device / pole body in the image; one point under
 * the two names the overlays use), currentPixel and targetPixel (the target). The target reaches
 * an overlay by setTargetCoord, which hands it on to setOrigin: the overlays that project one
 * point take it there and give its pixel as getCurrentPixel, the others override getTargetPixel.
 * Image pixels go to view pixels by x * scaleX + offsetX and y * scaleY + offsetY, which
 * setImageSize and setViewSize keep up to date. Subclasses project points with their engine; this base projects nothing (null).
 */
public class ArOverlayBase {

	protected PointF originPixel = new PointF();
	protected PointF currentPixel = null;
	protected PointF targetPixel = null;
	protected PointF bodyPixel = originPixel;

	protected float scaleX = 1.0f;
	protected float scaleY = 1.0f;
	protected float offsetX = 0.0f;
	protected float offsetY = 0.0f;

	protected int imageWidth = 0;
	protected int imageHeight = 0;
	protected int viewWidth = 0;
	protected int viewHeight = 0;
	protected int screenWidth = 0;
	protected int screenHeight = 0;

	/** The camera's field of view in degrees. */
	protected float cameraAngle = 60.0f;
	protected boolean twoCamera = false;
	protected boolean fixedHeightEnabled = false;
	protected boolean behindViewEnabled = false;

	protected final tagNEhCoord targetCoord = new tagNEhCoord();

	public PointF getTargetPixel() {
		return getCurrentPixel();
	}

	public PointF getCurrentPixel() {
		return currentPixel;
	}

	public PointF getDeviceOrigin() {
		return originPixel;
	}

	public PointF toPixel(double north, double east, double height) {
		return null;
	}

	/** Each coordinate's pixel, null where it is not in the image. */
	public PointF[] toPixels(ArrayList<tagNEhCoord> coords) {
		PointF[] pixels = new PointF[coords.size()];
		for (int i = 0; i < coords.size(); ++i) {
			tagNEhCoord coord = coords.get(i);
			pixels[i] = toPixel(coord.getNorth(), coord.getEast(), coord.getHeight());
		}
		return pixels;
	}

	public void setTargetCoord(double north, double east, double height) {
		targetCoord.setNorth(north);
		targetCoord.setEast(east);
		targetCoord.setHeight(height);
		setOrigin(north, east, height);
	}

	/** The point (N, E, h) the overlay projects as its current pixel: the target. */
	public void setOrigin(double north, double east, double height) {
	}

	public void setViewSize(int w, int h) {
		viewWidth = w;
		viewHeight = h;
		updateScale();
	}

	public void setScreenSize(int width, int height) {
		screenWidth = width;
		screenHeight = height;
	}

	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		updateScale();
	}

	private void updateScale() {
		if (imageWidth > 0 && imageHeight > 0 && viewWidth > 0 && viewHeight > 0) {
			scaleX = (float) viewWidth / imageWidth;
			scaleY = (float) viewHeight / imageHeight;
		}
	}

	public void setCameraAngle(float angle) {
		cameraAngle = angle;
	}

	public void setTwoCamera(boolean twoCamera) {
		this.twoCamera = twoCamera;
	}

	/** Whether the overlay projects points itself (false: the receiver draws them). */
	public boolean isActive() {
		return true;
	}

	/** Whether the pose comes from the phone's sensors rather than the receiver. */
	public boolean isSensorBased() {
		return false;
	}

	/** Half the camera's field of view: targets further off the view axis are outside the image. */
	public double getAngleLimit() {
		return cameraAngle / 2.0;
	}

	public boolean isFixedHeightEnabled() {
		return fixedHeightEnabled;
	}

	public double getFixedHeight() {
		return 0.0;
	}

	/** Whether points behind the camera are mirrored into view. */
	public boolean isBehindViewEnabled() {
		return behindViewEnabled;
	}

	/** Behind-view mode puts the device (pole body) below the image, out of view. */
	public boolean isOutOfView() {
		return isBehindViewEnabled();
	}

	/** The overlays that project points also project the design lines and stake nodes. */
	public boolean hasStakeNodes() {
		return isActive();
	}

	/** The turn (degrees) of the overlay's pixels against the image; 0: they are image pixels. */
	public double getTargetEast() {
		return 0.0;
	}

	/** The device's heading (degrees, 0..360), negative when there is none. */
	public double getBearing() {
		return SolutionLocation.getInstance().getHeading();
	}

	/**
	 * Direction from the device's pixel to the target's, clockwise from image up (0..360 degrees):
	 * 0 straight ahead, 180 behind; 0 when either is not in the image.
	 */
	public double getHeadingValue() {
		PointF target = getTargetPixel();
		PointF origin = getDeviceOrigin();
		if (target == null || origin == null) {
			return 0.0;
		}
		return NumberParser.normalizeAngle(Math.atan2(target.x - origin.x, origin.y - target.y) * 180.0 / Math.PI);
	}
}
