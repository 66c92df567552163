package com.melvilor.layer.image;

/// 图像地理参数
/**
 * Georeference of an image layer: image size in pixels, map coordinate of the image centre, map
 * units per pixel along rows (scaleX) and columns (scaleY), and rotation in degrees. A pixel
 * (px, py) lies at a = (height/2 − py)·scaleX up and b = (width/2 − px)·scaleY left of the centre,
 * which maps to N = centreN + a·cosθ + b·sinθ, E = centreE + a·sinθ − b·cosθ.
 * Text form: imageWidth,imageHeight,centerNorth,centerEast,scaleX,scaleY,rotateAngle.
 */
public class ImageGeoConfig {
	public int imageWidth = 0;
	public int imageHeight = 0;
	public double centerNorth = 0.0;
	public double centerEast = 0.0;
	public double scaleX = 1.0;
	public double scaleY = 1.0;
	public double rotateAngle = 0.0;

	public void parse(String text) {
		String[] fields = text == null ? new String[0] : text.split(",");
		if (fields.length < 7) {
			return;
		}
		try {
			imageWidth = (int) Double.parseDouble(fields[0].trim());
			imageHeight = (int) Double.parseDouble(fields[1].trim());
			centerNorth = Double.parseDouble(fields[2].trim());
			centerEast = Double.parseDouble(fields[3].trim());
			scaleX = Double.parseDouble(fields[4].trim());
			scaleY = Double.parseDouble(fields[5].trim());
			rotateAngle = Double.parseDouble(fields[6].trim());
		} catch (NumberFormatException e) {
			// a broken text leaves the values read so far
		}
	}

	@Override
	public String toString() {
		return imageWidth + "," + imageHeight + "," + centerNorth + "," + centerEast + "," + scaleX + "," + scaleY + "," + rotateAngle;
	}

	/** Map north and east of a pixel. */
	public double[] pixelToMap(double px, double py) {
		double a = (imageHeight / 2.0 - py) * scaleX;
		double b = (imageWidth / 2.0 - px) * scaleY;
		double t = Math.toRadians(rotateAngle);
		return new double[] {centerNorth + a * Math.cos(t) + b * Math.sin(t), centerEast + a * Math.sin(t) - b * Math.cos(t)};
	}

	/** Pixel column and row of a map point (the inverse of pixelToMap). */
	public double[] mapToPixel(double north, double east) {
		double dN = north - centerNorth;
		double dE = east - centerEast;
		double t = Math.toRadians(rotateAngle);
		double a = dN * Math.cos(t) + dE * Math.sin(t);
		double b = dN * Math.sin(t) - dE * Math.cos(t);
		return new double[] {imageWidth / 2.0 - b / scaleY, imageHeight / 2.0 - a / scaleX};
	}
}
