/*
 * Lists the plain files of the Video folder by name. A tap sends the chosen file's URI, with read
 * permission, to a chooser of viewing apps.
 */
package com.melvilor.software;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melvilor.base.AppContext;
import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileUtils2;
import com.south.survx.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The software's videos: the files of the Video folder in the app's folder; a tap plays one in
 * the video player.
 */
public class SoftwareVideoActivity extends CommonBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.string_video);
		// listFiles returns null when the folder is missing or unreadable, which becomes an empty
		// list. The filter leaves out subfolders.
		File[] files = new File(FileUtils2.getAppDirectory(), "Video").listFiles(File::isFile);
		final List<File> videos = files == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(files));
		List<String> names = new ArrayList<>();
		for (File file : videos) {
			names.add(file.getName());
		}
		// The toast only informs, and the empty list is still shown.
		if (names.isEmpty()) {
			showToast(getString(R.string.string_no_video));
		}
		ListView list = new ListView(this);
		list.setId(R.id.listView_Video);
		list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
		list.setOnItemClickListener((parent, view, position, id) -> {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			// The list position indexes both videos and names, which are filled in the same order.
			intent.setDataAndType(AppContext.getFileUri(this, videos.get(position)), "video/*");
			// The flag lets the chosen player read the URI without its own storage access.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			startActivity(Intent.createChooser(intent, names.get(position)));
		});
		setContentView(list);
	}
}
