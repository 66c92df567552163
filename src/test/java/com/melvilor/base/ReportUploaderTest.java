/*
 * Posts crash reports to a local HttpServer by pointing the static REPORT_URL at it. The first
 * report carrying the expected bearer token gets 200, later ones get 401, and a stopped server
 * makes upload return false. The handler keeps the first URL-decoded body so its form fields can
 * be checked. tearDown restores the static URL and token and stops the server.
 */
package com.melvilor.base;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class ReportUploaderTest {

	private HttpServer server;
	/**
	 * Captured when the test instance is created so tearDown can restore the static URL that the
	 * test changes.
	 */
	private final String defaultUrl = ReportUploader.REPORT_URL;

	@After
	public void tearDown() {
		ReportUploader.REPORT_URL = defaultUrl;
		com.garnovex.southcloud.SpUtils4SouthCloud.setToken4S4a("");
		if (server != null) {
			server.stop(0);
		}
	}

	/** A report server on 127.0.0.1 that takes the first report of a signed-in user and refuses the next. */
	@Test
	public void reportIsPostedAndRefusalIsFalse() throws Exception {
		final AtomicReference<String> received = new AtomicReference<>();
		// Port 0 lets the system pick a free port, read back through getAddress for the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int read;
			// The whole request body is drained before the response is sent.
			while ((read = in.read(buffer)) > 0) {
				body.write(buffer, 0, read);
			}
			// as the cloud stand-in: data paths only for a signed-in account
			int code = received.get() == null && "Bearer t-1".equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 200 : 401;
			// compareAndSet keeps only the first body, so the later uploads do not replace it.
			received.compareAndSet(null, URLDecoder.decode(body.toString("UTF-8"), "UTF-8"));
			exchange.sendResponseHeaders(code, -1);
			exchange.close();
		});
		server.start();
		ReportUploader.REPORT_URL = "http://127.0.0.1:" + server.getAddress().getPort() + "/report/crash/upload";

		com.garnovex.southcloud.SpUtils4SouthCloud.setToken4S4a("t-1");
		ReportUploader uploader = new ReportUploader(RuntimeEnvironment.getApplication());
		assertTrue(uploader.upload("", "java.lang.IllegalStateException: boom & more"));
		// The body is decoded before the check, so the "&" in the content appears literally,
		// followed by the "&" that separates the next field.
		assertTrue(received.get().contains("content=java.lang.IllegalStateException: boom & more&"));
		// The empty first argument becomes an empty "contact" field at the start of the form.
		assertTrue(received.get().startsWith("contact=&"));
		assertFalse(uploader.upload("", "second"));

		server.stop(0);
		server = null;
		// Nothing listens on the port any more, so the connection fails and upload returns false
		// instead of throwing.
		assertFalse(uploader.upload("", "nobody listens"));
	}
}
