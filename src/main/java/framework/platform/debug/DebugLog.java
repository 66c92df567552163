package framework.platform.debug;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import core.bus.events.DataRefreshEvent;
import core.bus.events.PromptEvent;
import core.bus.events.RefreshRequestEvent;

/**
 * Debug records of the receiver link and the notices that go with them: prompt texts, refresh
 * requests, the current camera and the source-table state. Notices go out on the event bus.
 */
public class DebugLog {

	private static final int MAX_RECORDS = 1000;

	private static final List<String> records = new ArrayList<>();
	private static int logLevel = 0;
	private static int cameraId = 1;
	private static boolean sourceTableReady = false;

	/** Shows a prompt: the primary text asks for a confirmation, the secondary one informs. */
	public static void log(String primaryText, String secondaryText) {
		EventBus.getDefault().post(new PromptEvent(primaryText, secondaryText));
	}

	/** Clears the records and the link state before a new connection. */
	public static synchronized void reset() {
		records.clear();
		logLevel = 0;
		sourceTableReady = false;
	}

	public static void setLogLevel(int level) {
		logLevel = level;
	}


	/** Stores one record line "channel|height|content". */
	public static synchronized void write(int channel, double height, String content) {
		if (records.size() >= MAX_RECORDS) {
			records.remove(0);
		}
		records.add(channel + "|" + height + "|" + content);
	}

	public static void append(int channel, double height, String content) {
		write(channel, height, content);
	}


	public static void refresh() {
		EventBus.getDefault().post(new DataRefreshEvent());
	}

	public static void refreshRadio() {
		EventBus.getDefault().post(new DataRefreshEvent());
	}

	public static void onWifiConnected() {
		EventBus.getDefault().post(new RefreshRequestEvent());
	}

	public static void selectCamera(int id) {
		cameraId = id;
		EventBus.getDefault().post(new DataRefreshEvent());
	}


	public static void setSourceTableReady(boolean ready) {
		sourceTableReady = ready;
	}

}
