/*
 * Takes photos with the device's camera app into the open project's photo folder and lists that
 * folder's file names in sorted order. The take-photo button asks the camera app to write into a
 * new file named from the current time, and keeps that file in photoFile. When the result comes
 * back, a written file only refreshes the list. Otherwise the thumbnail bitmap in the result
 * extras is saved as a JPEG in the same folder.
 */
package com.melvilor.survey.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.core.content.FileProvider;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.project.ProjectManager2;
import com.south.survx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/// 相机测量
/**
 * Camera survey: takes photos with the camera into the project's Photo folder and lists them.
 */
public class CameraSurveyActivity extends CommonBaseActivity {

	/**
	 * Request code that onActivityResult checks to pick out the camera's result.
	 */
	protected static final int REQUEST_TAKE_PHOTO = 1;

	/**
	 * Backing list of the list view's adapter, cleared and refilled by each refreshList call.
	 */
	protected final ArrayList<String> photoList = new ArrayList<String>();

	/** Where the camera app is asked to write the photo being taken. */
	protected File photoFile = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_survey);
		setTitle(R.string.title_camera_survey);
		setClickListener(R.id.button_TakePhoto, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// A null result means no installed app handles image capture, so no file is made.
				if (intent.resolveActivity(getPackageManager()) == null) {
					showToast(R.string.toast_camera_unavailable);
					return;
				}
				File directory = new File(ProjectManager2.getInstance().getPhotoPath());
				directory.mkdirs();
				// Named from local time to the second, as yyyyMMdd_HHmmss.jpg, so sorting the
				// names also sorts by capture time.
				photoFile = new File(directory, new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg");
				// The camera app gets a content URI through the FileProvider instead of the raw
				// path, and the next line grants it write access to that URI.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(CameraSurveyActivity.this, getPackageName() + ".utilcode.fileprovider", photoFile));
				intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			}
		});
		refreshList();
	}

	protected void refreshList() {
		photoList.clear();
		// list() gives null when the folder is missing or unreadable, and the list then stays
		// empty.
		String[] names = new File(ProjectManager2.getInstance().getPhotoPath()).list();
		if (names != null) {
			Arrays.sort(names);
			photoList.addAll(Arrays.asList(names));
		}
		ListView listView = (ListView) findViewById(R.id.listView_Photo);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, photoList));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_TAKE_PHOTO || resultCode != RESULT_OK) {
			return;
		}
		// The camera app wrote the full-size photo to the output file; else only a thumbnail came back.
		if (photoFile != null && photoFile.length() > 0) {
			refreshList();
			return;
		}
		if (data == null || data.getExtras() == null) {
			return;
		}
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		if (bitmap == null) {
			return;
		}
		File directory = new File(ProjectManager2.getInstance().getPhotoPath());
		directory.mkdirs();
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
		try (FileOutputStream out = new FileOutputStream(new File(directory, name))) {
			// Quality 90 on the 0–100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			showToast(R.string.toast_photo_save_failed);
			return;
		}
		refreshList();
	}
}
