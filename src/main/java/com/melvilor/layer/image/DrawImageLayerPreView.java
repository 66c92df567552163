/*
 * Decodes a downsampled bitmap of an image layer, fits it centred into the view at its aspect
 * ratio, and maps taps back through the layer's georeference. setMapLayerObject loads the bitmap
 * and empties the fit rectangle. fitImage rebuilds that rectangle lazily on the next draw or
 * touch, and onSizeChanged empties it again so a resize refits. A layer whose bitmap did not
 * decode is drawn as a grey outline.
 */
package com.melvilor.layer.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.melvilor.layer.LayerObject;

/// 图像图层预览
/**
 * Shows an image layer fitted into the view. In catch mode a tap gives the map point under it
 * (north as x, east as y) to the select listener, through the layer's georeference.
 */
public class DrawImageLayerPreView extends View {

	public interface MapSelectListener {
		void onMapPointSelected(double x, double y);
	}

	private LayerObject layerObject = null;
	private MapSelectListener mapSelectListener = null;
	private boolean catchPointerMode = false;
	private Bitmap bitmap = null;
	private final RectF imageRect = new RectF();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DrawImageLayerPreView(Context context) {
		super(context);
	}

	public DrawImageLayerPreView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setMapLayerObject(LayerObject layer) {
		layerObject = layer;
		bitmap = null;
		if (layer instanceof ImageLayerObject) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			ImageGeoConfig config = ((ImageLayerObject) layer).getGeoConfig();
			// a preview needs no more than about 1024 pixels across
			options.inSampleSize = Math.max(1, Math.max(config.imageWidth, config.imageHeight) / 1024);
			bitmap = BitmapFactory.decodeFile(layer.filePath, options);
		}
		zoomAll();
	}

	public void setMapSelectListener(MapSelectListener listener) {
		mapSelectListener = listener;
	}

	public void setCatchPointerMode(boolean enabled) {
		catchPointerMode = enabled;
	}

	public boolean isCatchPointerMode() {
		return catchPointerMode;
	}

	/** Fits the whole image into the view. */
	public void zoomAll() {
		imageRect.setEmpty();
		invalidate();
	}

	/**
	 * False when the layer is not an image layer, the view has no size yet, or the image has none;
	 * drawing and touch handling then stop.
	 */
	private boolean fitImage() {
		if (!(layerObject instanceof ImageLayerObject) || getWidth() <= 0 || getHeight() <= 0) {
			return false;
		}
		ImageGeoConfig config = ((ImageLayerObject) layerObject).getGeoConfig();
		if (config.imageWidth <= 0 || config.imageHeight <= 0) {
			return false;
		}
		if (imageRect.isEmpty()) {
			// The smaller ratio makes the whole image fit: a 1000×500 view and a 4000×3000 image
			// give min(0.25, 0.1667), so a box about 667×500, with about 167 pixels free each
			// side.
			float scale = Math.min((float) getWidth() / config.imageWidth, (float) getHeight() / config.imageHeight);
			float width = config.imageWidth * scale;
			float height = config.imageHeight * scale;
			imageRect.set((getWidth() - width) / 2f, (getHeight() - height) / 2f, (getWidth() + width) / 2f, (getHeight() + height) / 2f);
		}
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		imageRect.setEmpty();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!fitImage()) {
			return;
		}
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, null, imageRect, paint);
		} else {
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(Color.GRAY);
			canvas.drawRect(imageRect, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Outside catch mode, without a listener, or before the image fits, touches get the
		// default View handling.
		if (!catchPointerMode || mapSelectListener == null || !fitImage()) {
			return super.onTouchEvent(event);
		}
		// Only a finger lifted inside the image picks a point, yet every event in catch mode is
		// consumed.
		if (event.getAction() == MotionEvent.ACTION_UP && imageRect.contains(event.getX(), event.getY())) {
			ImageGeoConfig config = ((ImageLayerObject) layerObject).getGeoConfig();
			// Scales back to full-size image pixels, so a sampled-down bitmap still matches the
			// georeference grid.
			double px = (event.getX() - imageRect.left) / imageRect.width() * config.imageWidth;
			double py = (event.getY() - imageRect.top) / imageRect.height() * config.imageHeight;
			double[] map = config.pixelToMap(px, py);
			mapSelectListener.onMapPointSelected(map[0], map[1]);
		}
		return true;
	}
}
