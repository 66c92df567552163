package com.melvilor.cloud;

import android.os.Bundle;

import java.io.File;

import com.melvilor.base.FileUtils2;

/**
 * Downloads the data of a project offered by a scanned code (extras ProjectName, DataUrl) into
 * the Download folder of the app's folder, named after the project.
 */
public class PointProjectDownloadActivity extends DownloadShareDataActivity {

	@Override
	protected void start(String url, File target) {
		String dataUrl = getIntent().getStringExtra("DataUrl");
		String name = dataUrl == null ? "" : dataUrl.substring(dataUrl.lastIndexOf('/') + 1);
		int dot = name.lastIndexOf('.');
		super.start(dataUrl, new File(new File(FileUtils2.getAppDirectory(), "Download"),
				String.valueOf(getIntent().getStringExtra("ProjectName")).replace('/', '_').replace('\\', '_')
						.replace("..", "__") + (dot >= 0 ? name.substring(dot) : "")));
	}
}
