/*
 * Drives the camera survey screen under Robolectric and checks that each photo taken adds one file
 * to the project's photo directory and one entry to the screen's list. The photo is returned in
 * two ways: first as a small bitmap in the result's "data" extra, then as a full-size file written
 * to the EXTRA_OUTPUT location with no result data. A camera app is made resolvable only partway
 * through, so the same button is tested without one and with one. Finally the library screen is
 * opened to check that it lists every file in the directory and hides the take-photo button.
 */
package com.melvilor.survey.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.melvilor.project.ProjectManager2;
import com.melvilor.survey.photo.tersus.CameraSurveyLibraryActivity_Tersus;
import com.south.survx.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** Camera survey (main screen message 83/86): a photo taken lands in the project's Photo folder and is listed. */
@RunWith(RobolectricTestRunner.class)
public class CameraSurveyActivityTest {

	@Test
	public void takenPhotoIsSavedAndListed() throws Exception {
		File directory = new File(ProjectManager2.getInstance().getPhotoPath());
		// list() returns null when the directory does not yet exist, so that counts as 0; later
		// counts are relative to this, so files left by earlier runs do not matter.
		int before = directory.list() == null ? 0 : directory.list().length;
		Activity activity = Robolectric.buildActivity(CameraSurveyActivity.class).setup().get();
		ShadowActivity shadow = Shadows.shadowOf(activity);
		// Without a camera app the button only warns; with one it asks it for a photo.
		activity.findViewById(R.id.button_TakePhoto).performClick();
		// No camera app resolves ACTION_IMAGE_CAPTURE yet, so the click must not start anything
		// for a result.
		assertEquals(null, shadow.getNextStartedActivityForResult());
		ResolveInfo camera = new ResolveInfo();
		camera.activityInfo = new ActivityInfo();
		camera.activityInfo.packageName = "camera.app";
		camera.activityInfo.name = "camera.app.Capture";
		// From here the package manager resolves the capture intent to this camera entry, so the
		// next click starts it.
		Shadows.shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
		activity.findViewById(R.id.button_TakePhoto).performClick();
		// peek leaves the request queued, unlike getNext.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadow.peekNextStartedActivityForResult().intent.getAction());

		Intent data = new Intent();
		// A 4 x 3 bitmap in the "data" extra is the thumbnail form of a capture result.
		data.putExtra("data", Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888));
		// receiveResult finds the pending request whose intent matches this one and delivers
		// RESULT_OK with the data to the activity.
		shadow.receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, data);

		String[] names = directory.list();
		assertEquals(before + 1, names.length);
		ListView list = (ListView) activity.findViewById(R.id.listView_Photo);
		assertEquals(before + 1, list.getAdapter().getCount());
		// The new entry is expected after the existing ones, at index before, and named with a
		// .jpg extension.
		assertTrue(((String) list.getAdapter().getItem(before)).endsWith(".jpg"));

		// The camera app is asked to write the full-size photo, which is kept and listed as it is.
		activity.findViewById(R.id.button_TakePhoto).performClick();
		// The last path segment of the output Uri is the file name inside the photo directory.
		Uri output = shadow.getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		File photo = new File(directory, output.getLastPathSegment());
		byte[] full = new byte[40000];
		Files.write(photo.toPath(), full);
		// The file is written before the result arrives and the result carries no data, so the
		// activity must keep the file; the length check shows it was not replaced by a thumbnail.
		shadow.receiveResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Activity.RESULT_OK, null);
		assertEquals(full.length, photo.length());
		assertTrue(((CameraSurveyActivity) activity).photoList.contains(photo.getName()));

		Activity library = Robolectric.buildActivity(CameraSurveyLibraryActivity_Tersus.class).setup().get();
		// The library screen lists everything in the directory, including both photos taken above.
		assertEquals(directory.list().length, ((ListView) library.findViewById(R.id.listView_Photo)).getAdapter().getCount());
		assertEquals(android.view.View.GONE, library.findViewById(R.id.button_TakePhoto).getVisibility());
	}
}
