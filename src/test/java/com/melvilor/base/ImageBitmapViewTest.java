/*
 * Checks the view's image-to-screen mapping through a subclass that exposes the protected
 * toScreenPoint, drawing on an offscreen 800x600 canvas before each lookup so the mapping reflects
 * the latest draw.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;

import com.melvilor.base.widget.ImageBitmapView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageBitmapViewTest {

	/**
	 * Passes a null attribute set, since the view is built in code rather than from a layout.
	 */
	static class Probe extends ImageBitmapView {
		Probe() {
			super(RuntimeEnvironment.getApplication(), null);
		}

		PointF screenOf(double x, double y) {
			return toScreenPoint(x, y);
		}
	}

	/**
	 * A 400x300 photo on an 800x600 canvas is shown twice as large from (0,0), so pixel (100,75)
	 * lands on (200,150); turned 180° about the centre (400,300) it lands on (600,450).
	 */
	@Test
	public void imagePixelsMapToTheCanvas() {
		Probe view = new Probe();
		view.setImageBitmap(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888));
		Canvas canvas = new Canvas(Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		PointF point = view.screenOf(100, 75);
		assertEquals(200f, point.x, 1e-3);
		assertEquals(150f, point.y, 1e-3);

		// After the 180° turn, each point is mirrored about the centre: x = 2·400 − 200 = 600 and
		// y = 2·300 − 150 = 450.
		view.setRotateAngle(180f);
		// Drawn again so the lookup uses the rotation just set.
		view.draw(canvas);
		point = view.screenOf(100, 75);
		assertEquals(600f, point.x, 1e-3);
		assertEquals(450f, point.y, 1e-3);
	}
}
