package core.cad.view;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * Map drawing transform: plane coordinates (east x, north y, metres) to the pixels of a canvas
 * viewport, north up. The exporter's map picture fits it to the data's extents and hands it to the
 * layer and point drawing.
 */
public class MapDrawTransform {
	private Rect viewport = new Rect(0, 0, 1, 1);
	/** Pixels per metre. */
	private double scale = 1;
	private double centerEast = 0;
	private double centerNorth = 0;

	public void setViewport(Rect rect) {
		viewport = new Rect(rect);
	}

	/**
	 * Centres the extents in the viewport; unless keepScale, scales them to fill the given share of
	 * the viewport's shorter fit (0.8 leaves a tenth free at each side).
	 */
	public void fitBounds(double left, double right, double bottom, double top, double fill, boolean keepScale) {
		centerEast = (left + right) / 2;
		centerNorth = (bottom + top) / 2;
		if (keepScale)
			return;
		double width = Math.max(right - left, 1e-6);
		double height = Math.max(top - bottom, 1e-6);
		scale = fill * Math.min(viewport.width() / width, viewport.height() / height);
	}

	public float toScreenX(double east) {
		return (float) (viewport.exactCenterX() + (east - centerEast) * scale);
	}

	public float toScreenY(double north) {
		return (float) (viewport.exactCenterY() - (north - centerNorth) * scale);
	}

	/** A length on the map (metres) in pixels. */
	public float toPixels(double length) {
		return (float) (length * scale);
	}

	public int getBackgroundColor() {
		return Color.WHITE;
	}

	public int getForegroundColor() {
		return Color.BLACK;
	}
}
