/*
 * Checks that a CommonEventBaseActivity subclass receives EventBus events in its onEventMainThread
 * methods while it is alive, and hears none once destroyed. One event comes from a worker thread
 * through DebugLog, and the others are posted straight from the test thread. Idling the main
 * looper after each step runs the queued main-thread deliveries in order. Each handler writes a
 * line to seen, so both the order and the thread of delivery can be checked.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import core.bus.events.FileSavedEvent;
import core.bus.events.PromptEvent;
import core.bus.events.TimerEvent;
import framework.platform.debug.DebugLog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CommonEventBaseActivityTest {

	/** A screen with handlers in the app's onEventMainThread style. */
	public static class EventScreen extends CommonEventBaseActivity {
		/**
		 * Delivery log, one line for each handled event, in the order the handlers ran.
		 */
		final List<String> seen = new ArrayList<>();

		public void onEventMainThread(PromptEvent e) {
			seen.add("prompt " + e.getPrimaryText() + "/" + e.getSecondaryText() + " main=" + (Looper.myLooper() == Looper.getMainLooper()));
		}

		/**
		 * Catch-all handler. The tests expect FileSavedEvent and PromptEvent to reach their own
		 * handlers instead, and only TimerEvent to land here.
		 */
		public void onEventMainThread(Object e) {
			seen.add("other " + e.getClass().getSimpleName());
		}

		public void onEventMainThread(FileSavedEvent e) {
			seen.add("saved " + e.getFilePath());
		}
	}

	@Before
	public void freshBus() {
		// an earlier test's worker-thread posts may have left the shared bus's main-thread delivery pending
		ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
	}

	@Test
	public void eventsReachTheClosestHandlerOnTheMainThread() throws Exception {
		ActivityController<EventScreen> controller = Robolectric.buildActivity(EventScreen.class).setup();
		EventScreen screen = controller.get();

		// The receiver prompt notice as the device layer sends it, from a worker thread.
		Thread worker = new Thread(() -> DebugLog.log("Calibrate?", ""));
		worker.start();
		worker.join();
		// Draining the main looper here handles the worker's event before the next posts, so seen
		// keeps posting order.
		shadowOf(Looper.getMainLooper()).idle();
		EventBus.getDefault().post(new FileSavedEvent("/data/a.txt"));
		EventBus.getDefault().post(new TimerEvent());
		shadowOf(Looper.getMainLooper()).idle();

		// DebugLog's two arguments come back as the prompt's primary and secondary text, and the
		// handler ran on the main thread although the post came from the worker.
		assertEquals("prompt Calibrate?/ main=true", screen.seen.get(0));
		assertEquals("saved /data/a.txt", screen.seen.get(1));
		assertEquals("other TimerEvent", screen.seen.get(2));

		// A destroyed screen hears nothing more.
		controller.pause().stop().destroy();
		EventBus.getDefault().post(new TimerEvent());
		shadowOf(Looper.getMainLooper()).idle();
		// After destroy, the post reaches no handler on this screen, so the count stays at three.
		assertEquals(3, screen.seen.size());
	}
}
