package com.melvilor.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * A photo (or, with no photo, a live camera preview below it) that the stake-out views draw on.
 * drawImage shows the image: sourceRect is the part of the bitmap shown (fitToView crops it to the
 * view's shape, else the whole image is shown), viewRect where it lands on the canvas (centred in
 * clipBounds and enlarged by the pinch zoom), turned by rotation degrees about the centre.
 * mapPoint/toScreenPoint give the canvas point of an image pixel. The subclasses name the image
 * imageBitmap or bitmap and the paint basePaint or paint: each pair holds the same object.
 */
public class ImageBitmapView extends View {

	protected Bitmap imageBitmap = null;
	protected Bitmap bitmap = null;
	protected final Paint basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	protected final Paint paint = basePaint;
	protected Rect clipBounds = new Rect();
	protected Rect sourceRect = new Rect();
	protected RectF viewRect = new RectF();
	protected boolean fitToView = false;
	protected float rotation = 0.0f;
	protected boolean drawEnabled = true;
	protected boolean redrawEnabled = true;
	/** The zoom of the last drawing; -1 when the image changed since. */
	protected float lastScale = -1.0f;

	private float zoomScale = 1.0f;
	private int imageWidth = 0;
	private int imageHeight = 0;
	private final ScaleGestureDetector scaleDetector;

	public ImageBitmapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomScale = Math.max(1.0f, Math.min(8.0f, zoomScale * detector.getScaleFactor()));
				invalidate();
				return true;
			}
		});
	}

	public void setImageBitmap(Bitmap image) {
		imageBitmap = image;
		bitmap = image;
		lastScale = -1.0f;
		invalidate();
	}

	/** The image size to lay out with while no bitmap is shown (e.g. the camera's picture size). */
	public void setImageSize(int width, int height) {
		imageWidth = width;
		imageHeight = height;
		invalidate();
	}

	public int getImageWidth() {
		Bitmap image = imageBitmap != null ? imageBitmap : bitmap;
		return image != null && !image.isRecycled() ? image.getWidth() : imageWidth;
	}

	public int getImageHeight() {
		Bitmap image = imageBitmap != null ? imageBitmap : bitmap;
		return image != null && !image.isRecycled() ? image.getHeight() : imageHeight;
	}

	/** No still image: the view draws over the live camera preview. */
	public boolean isLiveMode() {
		return imageBitmap == null && bitmap == null;
	}

	public void setDrawEnabled(boolean enable) {
		drawEnabled = enable;
		invalidate();
	}

	public void setRedrawEnabled(boolean enabled) {
		redrawEnabled = enabled;
	}

	/** true: the image fills the view (cropped to its shape); false: the whole image shows. */
	public void setFitToView(boolean fit) {
		fitToView = fit;
		invalidate();
	}

	public void setRotateAngle(float angle) {
		rotation = angle;
		invalidate();
	}

	public float getImageZoomScale() {
		return zoomScale;
	}

	/** Back to the whole image, unzoomed. */
	protected void resetView() {
		zoomScale = 1.0f;
		lastScale = -1.0f;
		invalidate();
	}

	/** Frees the image. */
	public void release() {
		Bitmap image = imageBitmap != null ? imageBitmap : bitmap;
		imageBitmap = null;
		bitmap = null;
		if (image != null && !image.isRecycled()) {
			image.recycle();
		}
	}

	/** Left edge of a centred part viewW wide of an image imageW wide. */
	protected int calcOffsetX(int imageW, int viewW) {
		return (imageW - viewW) / 2;
	}

	protected int calcOffsetY(int imageH, int viewH) {
		return (imageH - viewH) / 2;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawEnabled) {
			drawImage(canvas);
		}
	}

	protected void drawImage(Canvas canvas) {
		int imageW = getImageWidth();
		int imageH = getImageHeight();
		clipBounds = canvas.getClipBounds();
		if (imageW <= 0 || imageH <= 0 || clipBounds.width() <= 0 || clipBounds.height() <= 0) {
			return;
		}
		float fit = Math.min(clipBounds.width() * 1.0f / imageW, clipBounds.height() * 1.0f / imageH);
		int viewW = imageW;
		int viewH = imageH;
		float clipW = imageW * fit;
		float clipH = imageH * fit;
		if (fitToView) {
			float ratio = Math.min(imageW * 1.0f / clipBounds.width(), imageH * 1.0f / clipBounds.height());
			viewW = (int) (clipBounds.width() * ratio);
			viewH = (int) (clipBounds.height() * ratio);
			clipW = clipBounds.width();
			clipH = clipBounds.height();
		}
		int left = calcOffsetX(imageW, viewW);
		int top = calcOffsetY(imageH, viewH);
		sourceRect = new Rect(left, top, left + viewW, top + viewH);
		viewRect = new RectF(clipBounds.centerX() - clipW * zoomScale / 2, clipBounds.centerY() - clipH * zoomScale / 2,
				clipBounds.centerX() + clipW * zoomScale / 2, clipBounds.centerY() + clipH * zoomScale / 2);
		lastScale = zoomScale;

		Bitmap image = imageBitmap != null ? imageBitmap : bitmap;
		if (image != null && !image.isRecycled()) {
			canvas.save();
			canvas.rotate(rotation, clipBounds.centerX(), clipBounds.centerY());
			canvas.drawBitmap(image, sourceRect, viewRect, paint);
			canvas.restore();
		}
	}

	/** The canvas point of an image pixel, with the image turned by angle degrees about the centre. */
	protected PointF mapPoint(PointF imagePoint, float angle) {
		if (sourceRect.width() <= 0 || sourceRect.height() <= 0) {
			return new PointF(imagePoint.x, imagePoint.y);
		}
		float[] point = {
				viewRect.left + (imagePoint.x - sourceRect.left) * viewRect.width() / sourceRect.width(),
				viewRect.top + (imagePoint.y - sourceRect.top) * viewRect.height() / sourceRect.height() };
		Matrix matrix = new Matrix();
		matrix.setRotate(angle, clipBounds.exactCenterX(), clipBounds.exactCenterY());
		matrix.mapPoints(point);
		return new PointF(point[0], point[1]);
	}

	/** The canvas point of image pixel (x, y). */
	protected PointF toScreenPoint(double x, double y) {
		return mapPoint(new PointF((float) x, (float) y), rotation);
	}
}
