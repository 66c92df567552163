package com.melvilor.cloud;

import android.os.Bundle;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.melvilor.base.FileUtils2;
import com.south.survx.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a shared file (extras filePath: the storage address, fileName: the stored name,
 * realName + suffix: the name it is saved under) into the Download folder of the app's folder.
 */
public class DownloadShareDataActivity extends CommonBaseActivity {

	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.button_download);
		textView = new TextView(this);
		textView.setId(R.id.textView_Status);
		setContentView(textView);

		String url = getIntent().getStringExtra("filePath") + "/" + getIntent().getStringExtra("fileName");
		String realName = getIntent().getStringExtra("realName");
		String suffix = getIntent().getStringExtra("suffix");
		// The name comes from the shared record: a path separator in it must not lead out of the
		// Download folder.
		String name = ((realName == null ? getIntent().getStringExtra("fileName") : realName) + (suffix == null ? "" : suffix))
				.replace('/', '_').replace('\\', '_');
		File target = new File(new File(FileUtils2.getAppDirectory(), "Download"), name.equals("..") ? "__" : name);
		start(url, target);
	}

	protected void start(final String url, final File target) {
		new Thread(() -> {
			final boolean ok = download(url, target);
			runOnUiThread(() -> textView.setText(ok ? getString(R.string.string_download_success, target.getAbsolutePath())
					: getString(R.string.string_download_failed)));
		}).start();
	}

	/** Saves the body of a GET of url into target; false (and no file) when it fails. */
	static boolean download(String url, File target) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return false;
			}
			target.getParentFile().mkdirs();
			try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(target)) {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) > 0) {
					out.write(buffer, 0, n);
				}
			}
			return true;
		} catch (IOException e) {
			target.delete();
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
