/*
 * Runs the share upload and download screens against a local HttpServer. A POST to it stores the
 * body under a new code, "s" plus the count, and returns the code; a GET returns the stored bytes
 * or 404. Before each test the server address is stored under "server" in "share_settings"; the
 * download screen instead gets the base URL and code in its intent. The tests poll the status text
 * while idling the main looper until each screen reports.
 */
package com.melvilor.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.melvilor.base.FileUtils2;
import com.south.survx.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * A share goes up to the storage and comes back down by its code (the storage: a small server on
 * 127.0.0.1 in the test that keeps each upload under a new name).
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDataTest {

	private HttpServer server;
	/**
	 * JUnit builds a fresh test instance for each test, so each test starts with an empty map.
	 */
	private final Map<String, byte[]> stored = new HashMap<>();
	private String base;

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/files", exchange -> {
			byte[] answer;
			int status = 200;
			if ("POST".equals(exchange.getRequestMethod())) {
				// The code comes from the map size: the first upload into an empty map gets "s1".
				String code = "s" + (stored.size() + 1);
				stored.put(code, exchange.getRequestBody().readAllBytes());
				answer = code.getBytes(StandardCharsets.UTF_8);
			} else {
				// The part of the path after "/api/files/" is the share code.
				String name = exchange.getRequestURI().getPath().substring("/api/files/".length());
				answer = stored.get(name);
				if (answer == null) {
					status = 404;
					answer = new byte[0];
				}
			}
			// In HttpServer a length of -1 means no body, while 0 would mean a chunked body, so an
			// empty answer uses -1.
			exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/files";
		// commit writes the address at once, before the screen under test is started.
		ApplicationProvider.getApplicationContext().getSharedPreferences("share_settings", Context.MODE_PRIVATE)
				.edit().putString("server", base).commit();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/**
	 * Polls up to 200 times at 20 ms, about four seconds, until the status text starts with the
	 * prefix. It returns quietly on timeout, leaving the later assertions to fail.
	 */
	private static void waitFor(Activity activity, int textId, String prefix) throws InterruptedException {
		TextView status = activity.findViewById(R.id.textView_Status);
		for (int i = 0; i < 200 && !status.getText().toString().startsWith(prefix); i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void uploadedTextComesBackByItsCode() throws Exception {
		Intent up = new Intent(ApplicationProvider.getApplicationContext(), ShareDataUploadActivity.class)
				.putExtra("ShareFunctionType", CloudFunctionType.TYPE_FUNCTION_MENU_CONFIG.getValue())
				.putExtra("ShareContent", "MENU_TYPE_GRID_TAB,3,5");
		ShareDataUploadActivity upload = Robolectric.buildActivity(ShareDataUploadActivity.class, up).setup().get();
		upload.findViewById(R.id.button_Upload).performClick();
		// The upload screen finishes with RESULT_OK and the code in "ShareCode".
		waitFor(upload, R.id.textView_Status, "Uploaded");
		Intent result = shadowOf(upload).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(upload).getResultCode());
		String code = result.getStringExtra("ShareCode");
		assertEquals("s1", code);

		// "filePath" is the base URL and "fileName" the code; "realName" plus "suffix" give the
		// saved name "menu.txt" in the app directory's Download folder.
		Intent down = new Intent(ApplicationProvider.getApplicationContext(), DownloadShareDataActivity.class)
				.putExtra("filePath", base).putExtra("fileName", code)
				.putExtra("realName", "menu").putExtra("suffix", ".txt");
		DownloadShareDataActivity download = Robolectric.buildActivity(DownloadShareDataActivity.class, down).setup().get();
		waitFor(download, R.id.textView_Status, "Saved");
		File saved = new File(new File(FileUtils2.getAppDirectory(), "Download"), "menu.txt");
		assertEquals("MENU_TYPE_GRID_TAB,3,5", new String(Files.readAllBytes(saved.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void unknownCodeSavesNothing() throws Exception {
		Intent down = new Intent(ApplicationProvider.getApplicationContext(), DownloadShareDataActivity.class)
				.putExtra("filePath", base).putExtra("fileName", "nothing")
				.putExtra("realName", "missing").putExtra("suffix", ".txt");
		DownloadShareDataActivity download = Robolectric.buildActivity(DownloadShareDataActivity.class, down).setup().get();
		// The unknown code gets a 404, after which the status reads exactly "Download failed" and
		// no file is created.
		waitFor(download, R.id.textView_Status, "Download failed");
		assertEquals("Download failed", ((TextView) download.findViewById(R.id.textView_Status)).getText().toString());
		assertFalse(new File(new File(FileUtils2.getAppDirectory(), "Download"), "missing.txt").exists());
	}
}
