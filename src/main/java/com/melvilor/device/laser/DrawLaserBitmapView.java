package com.melvilor.device.laser;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the receiver's laser-camera picture (laserBitmap) over the camera stake-out while
 * laserVisible. A screen that wants the stake-out view as a picture sets captureRequested; the
 * camera view then leaves the JPEG bytes in captureData.
 */
public class DrawLaserBitmapView extends View {
    public static Bitmap laserBitmap = null;
    public static boolean laserVisible = false;
    public static boolean captureRequested = false;
    public static byte[] captureData = null;

    public DrawLaserBitmapView(Context context) {
        super(context);
    }

    public DrawLaserBitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = laserBitmap;
        if (laserVisible && bitmap != null && !bitmap.isRecycled()) {
            canvas.drawBitmap(bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
