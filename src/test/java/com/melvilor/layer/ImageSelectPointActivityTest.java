/*
 * Covers how an image layer is placed on the map: a tap on the previewed image gives a control
 * point (north, east and pixel), the control point screen combines typed coordinates with a picked
 * pixel, and the correction screen fits scale, rotation and centre from the points it is given.
 * Layers are added to the shared LayerManager and found by their index. Results move between
 * screens as strings in extras, "MapControlPoint" and "ImageTiffConfig", which ControlPoint and
 * ImageGeoConfig parse. The last test runs the chain from layer settings through the boundary
 * screen to the correction and checks the placement that lands on the layer.
 */
package com.melvilor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.layer.image.ImageGeoConfig;
import com.melvilor.layer.image.ImageLayerObject;
import com.melvilor.setting.ShapeBoundaryInfoActivity;
import com.south.survx.R;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Picking a control point on an image layer in the image view. */
@RunWith(RobolectricTestRunner.class)
public class ImageSelectPointActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * A down and an up at the same spot 10 ms apart; the view takes this as a tap at (x, y) in its
	 * own coordinates.
	 */
	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void tapOnTheImageGivesMapPointAndPixel() throws Exception {
		File image = folder.newFile("ortho.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A blank 200 × 100 PNG: only its size matters, and the layer reads it back.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageLayerObject layer = new ImageLayerObject(image.getAbsolutePath());
		ImageGeoConfig config = layer.getGeoConfig();
		assertEquals(200, config.imageWidth);
		assertEquals(100, config.imageHeight);
		// Centre N 1000 / E 500, half a unit per pixel, image "up" turned to the east (90°).
		config.centerNorth = 1000.0;
		config.centerEast = 500.0;
		config.scaleX = 0.5;
		config.scaleY = 0.5;
		config.rotateAngle = 90.0;
		// The new layer is appended, so its index is the count minus one.
		LayerManager.getInstance().addLayer(layer);
		int index = LayerManager.getInstance().getLayerCount() - 1;

		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageSelectPointActivity.class);
		intent.putExtra("LayerObjectIndex", index);
		// visible() lays the views out, so the preview gets the real size that the tap position
		// depends on.
		Activity activity = Robolectric.buildActivity(ImageSelectPointActivity.class, intent).setup().visible().get();
		View preview = activity.findViewById(R.id.preViewDrawImageLayer);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imageButton_Catch).getVisibility());
		// Turns on point picking, so the next tap on the image gives a result.
		activity.findViewById(R.id.imageButton_Catch).performClick();

		// Pixel (150, 50) is 50 px right of the centre: 25 units, and with "up" pointing east,
		// "right" points south, so the map point is N 975, E 500.
		float scale = Math.min(preview.getWidth() / 200f, preview.getHeight() / 100f);
		tap(preview, preview.getWidth() / 2f + 50 * scale, preview.getHeight() / 2f);

		ShadowActivity shadow = Shadows.shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(998, shadow.getResultCode());
		ControlPoint point = new ControlPoint();
		point.parse(shadow.getResultIntent().getStringExtra("MapControlPoint"));
		assertEquals(975.0, point.north, 1e-3);
		assertEquals(500.0, point.east, 1e-3);
		assertEquals(150, point.pixelX, 1);
		assertEquals(50, point.pixelY, 1);
	}

	@Test
	public void controlPointTakesTypedCoordinateAndPickedPixel() {
		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageControlPointActivity.class);
		// Position goes back unchanged in the result, so the caller knows which row to update.
		intent.putExtra("Position", 1);
		intent.putExtra("LayerObjectIndex", 0);
		Activity activity = Robolectric.buildActivity(ImageControlPointActivity.class, intent).setup().get();
		((EditText) activity.findViewById(R.id.editText_North)).setText("4850");
		((EditText) activity.findViewById(R.id.editText_East)).setText("1950.5");

		activity.findViewById(R.id.button_SelectPoint).performClick();
		ShadowActivity shadow = Shadows.shadowOf(activity);
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(ImageSelectPointActivity.class.getName(), pick.getComponent().getClassName());
		// Answers the pick with north 1.0, east 2.0 and pixel (600, 100); only the pixel is kept.
		shadow.receiveResult(pick, 998, new Intent().putExtra("MapControlPoint", "1.0,2.0,600,100"));

		activity.findViewById(R.id.button_OK).performClick();
		assertEquals(998, shadow.getResultCode());
		assertEquals(1, shadow.getResultIntent().getIntExtra("Position", -1));
		ControlPoint point = new ControlPoint();
		point.parse(shadow.getResultIntent().getStringExtra("MapControlPoint"));
		// The typed north and east win over the picked coordinates.
		assertEquals(4850.0, point.north, 0);
		assertEquals(1950.5, point.east, 0);
		assertEquals(600, point.pixelX);
		assertEquals(100, point.pixelY);
	}
	/**
	 * Feeds each point to the screen as if the add screen had answered (request R.id.button_Add,
	 * result 998), then presses OK and parses the returned ImageTiffConfig.
	 */
	private static ImageGeoConfig correct(int layerIndex, String... points) {
		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageCorrectParameterActivity.class);
		intent.putExtra("LayerObjectIndex", layerIndex);
		ImageCorrectParameterActivity activity = Robolectric.buildActivity(ImageCorrectParameterActivity.class, intent).setup().get();
		for (String point : points) {
			Intent data = new Intent();
			data.putExtra("MapControlPoint", point);
			activity.onActivityResult(R.id.button_Add, 998, data);
		}
		activity.findViewById(R.id.button_OK).performClick();
		assertEquals(998, Shadows.shadowOf(activity).getResultCode());
		ImageGeoConfig result = new ImageGeoConfig();
		result.parse(Shadows.shadowOf(activity).getResultIntent().getStringExtra("ImageTiffConfig"));
		return result;
	}

	@Test
	public void controlPointsGiveScaleRotationAndCentre() throws Exception {
		File image = folder.newFile("scan.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageLayerObject layer = new ImageLayerObject(image.getAbsolutePath());
		// This scale is set beforehand so the one-point case below has a scale to keep.
		layer.getGeoConfig().scaleX = 0.5;
		layer.getGeoConfig().scaleY = 0.5;
		LayerManager.getInstance().addLayer(layer);
		int index = LayerManager.getInstance().getLayerCount() - 1;

		// Bottom-left pixel (0, 800) at N 5000 / E 2000 and top-right (1000, 0) at N 5400 / E 2500:
		// 400 m over 800 rows and 500 m over 1000 columns is 0.5 m per pixel, north up, so the
		// centre pixel (500, 400) lies at N 5200 / E 2250.
		ImageGeoConfig fitted = correct(index, "5000,2000,0,800", "5400,2500,1000,0");
		assertEquals(0.5, fitted.scaleX, 1e-9);
		assertEquals(0.0, fitted.rotateAngle, 1e-9);
		assertEquals(5200.0, fitted.centerNorth, 1e-6);
		assertEquals(2250.0, fitted.centerEast, 1e-6);

		// One point keeps scale and angle and only moves the centre: pixel (600, 100) at N 5000 /
		// E 2000 is 300 rows above and 100 columns right of the centre, so the centre is N 4850 / E 1950.
		ImageGeoConfig moved = correct(index, "5000,2000,600,100");
		assertEquals(0.5, moved.scaleX, 1e-9);
		assertEquals(4850.0, moved.centerNorth, 1e-6);
		assertEquals(1950.0, moved.centerEast, 1e-6);
	}

	@Test
	public void imageBoundaryOpensTheCorrectionAndTheLayerTakesItsPlacement() throws Exception {
		File image = folder.newFile("plan.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			Bitmap.createBitmap(1000, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		ImageLayerObject layer = new ImageLayerObject(image.getAbsolutePath());
		LayerManager.getInstance().addLayer(layer);
		Intent intent = new Intent(ApplicationProvider.getApplicationContext(), ImageLayerConfigActivity.class);
		intent.putExtra("Position", LayerManager.getInstance().getLayerCount() - 1);
		Activity config = Robolectric.buildActivity(ImageLayerConfigActivity.class, intent).setup().get();
		// The boundary screen is started from the config screen, and its OK starts the correction;
		// each result is then handed back by hand, innermost first.
		config.findViewById(R.id.button_Boundary).performClick();
		Intent boundaryIntent = Shadows.shadowOf(config).getNextStartedActivityForResult().intent;
		Activity boundary = Robolectric.buildActivity(ShapeBoundaryInfoActivity.class, boundaryIntent).setup().get();
		boundary.findViewById(R.id.button_OK).performClick();
		Intent correctIntent = Shadows.shadowOf(boundary).getNextStartedActivityForResult().intent;
		assertEquals(ImageCorrectParameterActivity.class.getName(), correctIntent.getComponent().getClassName());

		// The two points of controlPointsGiveScaleRotationAndCentre: 0.5 m per pixel, centre N 5200 / E 2250.
		ImageCorrectParameterActivity correct = Robolectric.buildActivity(ImageCorrectParameterActivity.class, correctIntent).setup().get();
		for (String point : new String[] {"5000,2000,0,800", "5400,2500,1000,0"}) {
			correct.onActivityResult(R.id.button_Add, 998, new Intent().putExtra("MapControlPoint", point));
		}
		correct.findViewById(R.id.button_OK).performClick();
		// The boundary screen takes the correction's result and finishes, passing the fitted
		// placement on.
		Shadows.shadowOf(boundary).receiveResult(correctIntent, 998, Shadows.shadowOf(correct).getResultIntent());
		assertTrue(boundary.isFinishing());
		// The layer's placement changes only once the config screen gets the boundary's result.
		Shadows.shadowOf(config).receiveResult(boundaryIntent, Shadows.shadowOf(boundary).getResultCode(), Shadows.shadowOf(boundary).getResultIntent());
		assertEquals(0.5, layer.getGeoConfig().scaleX, 1e-9);
		assertEquals(5200.0, layer.getGeoConfig().centerNorth, 1e-6);
		assertEquals(2250.0, layer.getGeoConfig().centerEast, 1e-6);
	}
}
