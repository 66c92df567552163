/*
 * Supplies two helpers for the device tests: a polling wait that keeps draining Robolectric's main
 * looper, so callbacks posted there run while the test thread waits, and an event listener that
 * records each event as text for prefix checks.
 */
package com.garnovex.device;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers for the device tests: waiting on background threads while the main looper runs, and an
 * event recorder.
 */
public final class DeviceTestSupport {
    private DeviceTestSupport() {
    }

    /**
     * Checks the condition every 20 ms until it holds or the timeout passes; an interrupt ends the
     * wait early with false.
     */
    public static boolean waitFor(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        // A last looper drain and check after the deadline, so a condition met during the final
        // sleep still counts as success.
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Records every event a device reports. */
    public static class EventLog implements DeviceEventListener {
        public final List<String> events = Collections.synchronizedList(new ArrayList<>());
        public final List<Object[]> params = Collections.synchronizedList(new ArrayList<>());

        @Override
        public void onEvent(DeviceEvent event, DeviceInfo deviceInfo, String msg, int func, Object... p) {
            // Stored as event:msg:func, so has with just an event name matches any message, and a
            // longer prefix can also pin msg and func.
            events.add(event + ":" + msg + ":" + func);
            params.add(p);
        }

        public boolean has(String prefix) {
            // Iterating a synchronized list requires holding its lock, because listener callbacks
            // may add events from another thread at the same time.
            synchronized (events) {
                for (String e : events) {
                    if (e.startsWith(prefix)) return true;
                }
            }
            return false;
        }
    }
}
