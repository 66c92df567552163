/*
 * Shows the waiting panel with the shared command queue emptied and records each listener callback
 * as a string, so the outcome is checked as one list. The polling loop runs work posted to the
 * main thread before that list is checked.
 */
package com.melvilor.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.melvilor.base.widget.CustomCommandWaittingLayout;
import com.melvilor.device.command.DeviceCommandQueue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomCommandWaittingLayoutTest {

	/** A run with nothing to send ends at once: the panel hides and the listener (under its second name) hears success. */
	@Test
	public void finishedRunHidesThePanelAndTellsTheListener() throws Exception {
		final List<String> heard = new ArrayList<>();
		CustomCommandWaittingLayout layout = new CustomCommandWaittingLayout(RuntimeEnvironment.getApplication());
		layout.setOnCommandListener(new CustomCommandWaittingLayout.CommandListener() {
			@Override
			public void onCommandFinished(boolean bResult) {
				heard.add("finished " + bResult);
			}

			@Override
			public void onCancel() {
				heard.add("cancel");
			}
		});
		// The queue is a shared singleton, so it is cleared first to give show() nothing to send;
		// commands left by other tests would change the outcome.
		DeviceCommandQueue.getInstance().clear();
		layout.show();
		assertEquals(View.VISIBLE, layout.getVisibility());
		// Polls up to 200 times at 10 ms, about two seconds, and stops as soon as any callback is
		// recorded. Each round idles the main looper so posted work runs. If nothing arrives, the
		// assertion below fails showing "[]".
		for (int i = 0; i < 200 && heard.isEmpty(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("[finished true]", heard.toString());
		assertEquals(View.GONE, layout.getVisibility());
	}
}
