package com.melvilor.base;

import android.content.Context;
import android.os.Build;

import com.garnovex.southcloud.SpUtils4SouthCloud;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Sends a crash report to the report server: an HTTP form POST with the contact (may be empty),
 * the report text, the app's package and version and the device model; a signed-in cloud account's
 * token goes along as the cloud calls send it ("Bearer"). Runs on the caller's
 * thread (call it off the main thread). REPORT_URL is the setting that names the server (the
 * cloud stand-in on 127.0.0.1 by default).
 */
public class ReportUploader {

	public static String REPORT_URL = "http://127.0.0.1:8090/report/crash/upload";

	private static final int TIMEOUT_MS = 15000;

	private final Context context;

	public ReportUploader(Context context) {
		this.context = context;
	}

	/** True when the server accepted the report (HTTP 2xx). */
	public boolean upload(String contact, String content) {
		HttpURLConnection connection = null;
		try {
			String body = field("contact", contact) + "&" + field("content", content) + "&"
					+ field("app", context == null ? "" : context.getPackageName()) + "&"
					+ field("version", context == null ? "" : AppContext.getVersionName()) + "&"
					+ field("model", Build.MODEL);
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			connection = (HttpURLConnection) new URL(REPORT_URL).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			String token = SpUtils4SouthCloud.getToken4S4a();
			if (token != null && !token.isEmpty()) {
				connection.setRequestProperty("Authorization", "Bearer " + token);
			}
			connection.setFixedLengthStreamingMode(bytes.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(bytes);
			}
			int code = connection.getResponseCode();
			return code >= 200 && code < 300;
		} catch (IOException | RuntimeException e) {
			return false;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	private static String field(String name, String value) throws IOException {
		return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}
}
