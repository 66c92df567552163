/*
 * Starts the program's screen under Robolectric and reports what it shows. The activity named by a
 * property is used, or the first launcher activity of the package if none is named. The manifest's
 * content providers are created first and a back camera is registered; then the activity is set up
 * with string extras and the main looper is run. The visible view tree is printed, and the decor
 * view is drawn into a PNG. main runs the same method through JUnitCore and turns the result into
 * an exit code.
 */
package com.south.survx;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as a phone would: the manifest's Application, then the launcher activity
 * (or the activity named by -Dlaunch.activity, with string extras from -Dlaunch.extras=k=v,k2=v2).
 * Prints the view tree and writes target/launch.png. Not a test: surefire skips it by name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h731dp-xhdpi", shadows = ShadowNetworkUtils.class, instrumentedPackages = "com.blankj.utilcode.util")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		android.app.Application app = ApplicationProvider.getApplicationContext();
		// An empty default means the launcher activity is looked up below.
		String name = System.getProperty("launch.activity", "");
		if (name.isEmpty()) {
			Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
			List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
			// Takes the first match; with no launcher activity, get(0) throws.
			name = found.get(0).activityInfo.name;
		}
		// as the host's start does: the manifest's content providers (e.g. WorkManager's initializer)
		android.content.pm.ProviderInfo[] providers = app.getPackageManager()
				.getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PROVIDERS).providers;
		// A package without providers gives null, which is treated as an empty array.
		for (android.content.pm.ProviderInfo p : providers == null ? new android.content.pm.ProviderInfo[0] : providers) {
			@SuppressWarnings("unchecked")
			Class<android.content.ContentProvider> c = (Class<android.content.ContentProvider>) Class.forName(p.name);
			// Passing the ProviderInfo hands the provider its manifest entry as it is created.
			Robolectric.buildContentProvider(c).create(p);
		}
		// the phone's back camera, for camera2 and the camera count
		android.hardware.camera2.CameraCharacteristics camera = org.robolectric.shadows.ShadowCameraCharacteristics.newCameraCharacteristics();
		// Gives camera2 callers one 1280×720 YUV_420_888 output size to choose.
		shadowOf(camera).set(android.hardware.camera2.CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, org.robolectric.shadows.StreamConfigurationMapBuilder
				.newBuilder().addOutputSize(android.graphics.ImageFormat.YUV_420_888, new android.util.Size(1280, 720)).build());
		shadowOf((android.hardware.camera2.CameraManager) app.getSystemService(android.content.Context.CAMERA_SERVICE)).addCamera("0", camera);
		// Also makes the older Camera API report camera 0.
		org.robolectric.shadows.ShadowCamera.addCameraInfo(0, new android.hardware.Camera.CameraInfo());
		System.out.println("Application: " + app.getClass().getName() + ", activity: " + name);
		Intent intent = new Intent(app, Class.forName(name));
		String extras = System.getProperty("launch.extras", "");
		// "k=v,k2=v2" gives two extras. A value may hold further '=' but no comma, and entries
		// with no key, or an empty property, are skipped.
		for (String kv : extras.split(",")) {
			int eq = kv.indexOf('=');
			if (eq > 0) intent.putExtra(kv.substring(0, eq), kv.substring(eq + 1));
		}
		@SuppressWarnings("unchecked")
		Activity activity = Robolectric.buildActivity((Class<Activity>) Class.forName(name), intent).setup().get();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View root = activity.getWindow().getDecorView();
		print(root, "");
		// createBitmap rejects a zero width or height, so the size is at least 1×1 even if layout
		// gave the window no size.
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File out = new File("target/launch.png");
		try (FileOutputStream fo = new FileOutputStream(out)) {
			// PNG is lossless, so the quality value has no effect on the image.
			b.compress(Bitmap.CompressFormat.PNG, 100, fo);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath() + " (" + b.getWidth() + "x" + b.getHeight() + ")");
	}

	private static void print(View v, String indent) {
		// Views that are not visible are skipped together with their whole subtree.
		if (v.getVisibility() != View.VISIBLE) return;
		StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
		if (v.getId() != View.NO_ID) {
			try {
				// Ids with no resource entry throw, and the numeric id is printed instead.
				sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
			} catch (RuntimeException ignored) {
				sb.append(" #").append(v.getId());
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			sb.append(" \"").append(((TextView) v).getText()).append('"');
		}
		// Position relative to the parent, then width×height, in pixels.
		sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
				.append(v.getWidth()).append('x').append(v.getHeight()).append(']');
		System.out.println(sb);
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) print(g.getChildAt(i), indent + "  ");
		}
	}

	public static void main(String[] args) {
		Result r = JUnitCore.runClasses(LaunchApp.class);
		r.getFailures().forEach(f -> System.out.println(f.getTrace()));
		// Exit code 0 when the launch passed, 1 otherwise.
		System.exit(r.wasSuccessful() ? 0 : 1);
	}
}
