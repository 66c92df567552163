/*
 * Uploads a file or a text to a share server and shows the code the server answers. The upload
 * button disables itself and starts a background thread, where send does the POST and returns the
 * code or null. upload then posts the result to the UI thread, which shows it; on failure it
 * re-enables the button, and on success it sets RESULT_OK with the code without finishing the
 * activity.
 */
package com.melvilor.cloud;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvilor.base.CommonBaseActivity;
import com.south.survx.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Shares data through the cloud storage: the file ShareFilePath, else the text ShareContent, is
 * uploaded (kind in ShareFunctionType); the name the storage gives it is the share code, returned
 * as "ShareCode". The storage address is the "server" setting of "share_settings".
 */
public class ShareDataUploadActivity extends CommonBaseActivity {

	/**
	 * Used only while the preferences hold no "server" entry.
	 */
	static final String DEFAULT_SERVER = "https://storage.example/api/files";

	private TextView textView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.button_share);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		textView = new TextView(this);
		textView.setId(R.id.textView_Status);
		String filePath = getIntent().getStringExtra("ShareFilePath");
		// Shows the file path, or the text when no path was given, before the upload.
		textView.setText(filePath != null ? filePath : getIntent().getStringExtra("ShareContent"));
		layout.addView(textView);
		Button upload = new Button(this);
		upload.setId(R.id.button_Upload);
		upload.setText(R.string.button_upload);
		upload.setOnClickListener(v -> {
			// Disabled so that a second tap cannot start another upload while one is running; it
			// is re-enabled only after a failure.
			v.setEnabled(false);
			new Thread(this::upload).start();
		});
		layout.addView(upload);
		setContentView(layout);
	}

	private void upload() {
		final String code = send();
		// Views may be changed only on the UI thread, so the worker thread posts the outcome
		// there.
		runOnUiThread(() -> {
			if (code == null) {
				textView.setText(R.string.string_upload_failed);
				findViewById(R.id.button_Upload).setEnabled(true);
				return;
			}
			textView.setText(getString(R.string.string_upload_success, code));
			setResult(RESULT_OK, new Intent().putExtra("ShareCode", code));
		});
	}

	private String send() {
		String server = getSharedPreferences("share_settings", Context.MODE_PRIVATE).getString("server", DEFAULT_SERVER);
		HttpURLConnection connection = null;
		try {
			String filePath = getIntent().getStringExtra("ShareFilePath");
			byte[] body;
			String name;
			// A file path takes precedence over text. A missing or unreadable file throws an
			// IOException, and send returns null.
			if (filePath != null) {
				File file = new File(filePath);
				name = file.getName();
				body = readAll(new FileInputStream(file));
			} else {
				String content = getIntent().getStringExtra("ShareContent");
				name = "share.txt";
				// Null text is sent as an empty body under the name "share.txt".
				body = (content == null ? "" : content).getBytes(StandardCharsets.UTF_8);
			}
			connection = (HttpURLConnection) new URL(server).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/octet-stream");
			connection.setRequestProperty("X-File-Name", name);
			// The share kind defaults to 0 when the extra is missing.
			connection.setRequestProperty("X-Share-Type", String.valueOf(getIntent().getIntExtra("ShareFunctionType", 0)));
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			int status = connection.getResponseCode();
			// Only 200 and 201 count as success; any other status gives null.
			if (status != HttpURLConnection.HTTP_OK && status != HttpURLConnection.HTTP_CREATED) {
				return null;
			}
			String code = new String(readAll(connection.getInputStream()), StandardCharsets.UTF_8).trim();
			// The trimmed response body is the code; an empty body counts as a failure.
			return code.isEmpty() ? null : code;
		} catch (IOException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Reads a stream to its end into a byte array and closes the stream, also when reading fails.
	 */
	private static byte[] readAll(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = input.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		}
	}
}
