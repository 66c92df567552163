/*
 * Tests that the chart screen plots the hourly values for the day picked in its date dialog,
 * shifted by the default time zone. setUp writes a CSV of hourly values to a temp file and serves
 * it from a local HttpServer. It also installs, once per JVM, a URL handler that sends https
 * requests for PORTAL to that server over http. chartFor opens the screen, waits for the first
 * load, picks the date in the dialog, waits again and returns the points the chart view holds. The
 * tests change the default zone, and tearDown stops the server and restores the zone.
 */
package com.melvilor.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvilor.base.widget.CustomDateTimeSelectPicker;

import com.sun.net.httpserver.HttpServer;
import com.south.survx.R;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.I95HistoryServer;

/**
 * The screen asks the portal host named in its code; here the host is answered by the stand-in
 * server on 127.0.0.1 (https requests to that host are sent to it over http).
 */
@RunWith(RobolectricTestRunner.class)
public class ToolsTecMapActivityTest {

	/**
	 * The only host the https handler forwards; any other https host fails with an IOException, so
	 * no request leaves the machine.
	 */
	private static final String PORTAL = "portal.gnss-network.example";

	private HttpServer server;
	/**
	 * The tests set the JVM-wide default time zone, so the previous zone is kept here and put back
	 * after each test.
	 */
	private TimeZone savedZone;

	@Before
	public void setUp() throws IOException {
		savedZone = TimeZone.getDefault();
		Path data = Files.createTempFile("i95", ".csv");
		// Hourly values of two UTC days: value = day * 100 + hour.
		StringBuilder csv = new StringBuilder();
		// Three days are written, so a local day shifted by the zone offset still finds its hours
		// in the neighbouring UTC day. At UTC+2, for instance, local midnight of day 2 needs day 1
		// at 22:00.
		for (int day = 1; day <= 3; day++) {
			for (int hour = 0; hour < 24; hour++) {
				// Each row is an ISO UTC time and its value, for example day 1, hour 22 gives 122.
				csv.append(String.format("2024-05-%02dT%02d:00:00.000Z,%d\n", day, hour, day * 100 + hour));
			}
		}
		Files.write(data, csv.toString().getBytes(StandardCharsets.UTF_8));
		// Port 0 lets the system pick a free port, which is then read back from the server's
		// address.
		server = I95HistoryServer.start(0, data);
		// The handler is installed once but reads the port on each connection, because every test
		// starts a new server on a new port.
		System.setProperty("test.i95.port", String.valueOf(server.getAddress().getPort()));
		// URL.setURLStreamHandlerFactory may be called only once per JVM and throws on a second
		// call; the system property records that it has already been done.
		if (System.getProperty("test.i95.factory") == null) {
			System.setProperty("test.i95.factory", "set");
			// Returning null for other protocols leaves them to the default handlers.
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
				@Override
				protected URLConnection openConnection(URL u) throws IOException {
					if (!PORTAL.equals(u.getHost())) {
						throw new IOException("no network in tests: " + u);
					}
					// The same path and query are requested again as plain http from the server on
					// the loopback address.
					return new URL("http", "127.0.0.1", Integer.parseInt(System.getProperty("test.i95.port")), u.getFile()).openConnection();
				}
			});
		}
	}

	@After
	public void tearDown() {
		server.stop(0);
		TimeZone.setDefault(savedZone);
	}

	private List<String> chartFor(String date) {
		ToolsTecMapActivity_hu activity = Robolectric.buildActivity(ToolsTecMapActivity_hu.class).setup().get();
		DrawTecMapView view = activity.findViewById(R.id.drawTecMapView);
		// Waits for the screen's own first load to finish before the dialog is opened, so that
		// load does not overlap the reload.
		waitForLoad(activity, view);

		// Pick the day in the date dialog; OK reloads the chart for it.
		activity.findViewById(R.id.textViewDateTime).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The picker is found by walking the dialog's view tree instead of by an id.
		findPicker(dialog.getWindow().getDecorView()).setDateTime(date);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the OK click's posted work, which starts the reload.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(date, ((TextView) activity.findViewById(R.id.textViewDateTime)).getText().toString());
		return waitForLoad(activity, view);
	}

	private static List<String> waitForLoad(ToolsTecMapActivity_hu activity, DrawTecMapView view) {
		long end = System.currentTimeMillis() + 10000;
		// Runs the main looper until the progress layout is hidden or 10 s have passed. sleep()
		// always returns true, so it only adds a 20 ms pause between rounds.
		do {
			shadowOf(Looper.getMainLooper()).idle();
		} while (activity.findViewById(R.id.linearLayout_Progress).getVisibility() == View.VISIBLE
				&& System.currentTimeMillis() < end && sleep());
		// Points are the chart's strings, such as "1300=213.0" for the 13:00 value.
		return view.points();
	}

	/**
	 * Depth-first search that returns the first picker found, or null if there is none.
	 */
	private static CustomDateTimeSelectPicker findPicker(View view) {
		if (view instanceof CustomDateTimeSelectPicker) {
			return (CustomDateTimeSelectPicker) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				CustomDateTimeSelectPicker found = findPicker(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static boolean sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException ignored) {
		}
		return true;
	}

	@Test
	public void plotsTheChosenUtcDay() {
		TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
		List<String> points = chartFor("2024-05-02");
		assertEquals(24, points.size());
		// At UTC, day 2 hour 0 has value 200, and index 13 holds hour 13 with value 213.
		assertEquals("0=200.0", points.get(0));
		assertEquals("1300=213.0", points.get(13));
	}

	@Test
	public void localDayIsShiftedByTheZoneOffset() {
		// UTC+2: local 2024-05-02 00:00 is UTC 2024-05-01 22:00 (value 122), local 13:00 is UTC
		// 11:00 of the 2nd (value 211).
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+02:00"));
		List<String> points = chartFor("2024-05-02");
		assertEquals(24, points.size());
		assertTrue(points.contains("0=122.0"));
		assertTrue(points.contains("1300=211.0"));
		// Local 01:00 is UTC 23:00 of day 1 (value 123), and local 02:00 is UTC 00:00 of day 2
		// (value 200).
		assertTrue(points.containsAll(Arrays.asList("100=123.0", "200=200.0")));
	}
}
