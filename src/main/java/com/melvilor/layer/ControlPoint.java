package com.melvilor.layer;

/// 图像控制点
/**
 * A control point of an image layer: its map coordinate and the image pixel (column, row) it
 * shows at. Text form: north,east,pixelX,pixelY.
 */
public class ControlPoint {
	public double north = 0.0;
	public double east = 0.0;
	public int pixelX = 0;
	public int pixelY = 0;

	public void parse(String text) {
		String[] fields = text == null ? new String[0] : text.split(",");
		north = fields.length > 0 ? parseDouble(fields[0]) : 0.0;
		east = fields.length > 1 ? parseDouble(fields[1]) : 0.0;
		pixelX = fields.length > 2 ? (int) parseDouble(fields[2]) : 0;
		pixelY = fields.length > 3 ? (int) parseDouble(fields[3]) : 0;
	}

	private static double parseDouble(String text) {
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0.0;
		}
	}

	@Override
	public String toString() {
		return north + "," + east + "," + pixelX + "," + pixelY;
	}
}
