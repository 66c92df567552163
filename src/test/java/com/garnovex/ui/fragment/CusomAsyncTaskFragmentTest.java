package com.garnovex.ui.fragment;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/**
 * The periodic task behind the receiver info screen: a pause and a quick resume (stopTask, then
 * runTask for the resumed screen) hands the ticks to the resumed screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CusomAsyncTaskFragmentTest {
    private final AtomicInteger pausedTicks = new AtomicInteger();
    private final AtomicInteger resumedTicks = new AtomicInteger();
    // held here, as the task keeps its listener only weakly
    private final CusomAsyncTaskFragment.onAsynTaskUpdateListener paused = ok -> pausedTicks.incrementAndGet();
    private final CusomAsyncTaskFragment.onAsynTaskUpdateListener resumed = ok -> resumedTicks.incrementAndGet();

    private static boolean waitFor(BooleanSupplier condition, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean())
                return true;
            Thread.sleep(10);
        }
        return false;
    }

    @Test
    public void aTaskRestartedRightAfterStopTicksTheNewListener() throws Exception {
        CusomAsyncTaskFragment fragment = new CusomAsyncTaskFragment();
        fragment.runTask(paused, 50L);
        assertTrue(waitFor(() -> pausedTicks.get() > 0, 2000));

        fragment.stopTask();
        fragment.runTask(resumed, 50L);
        assertTrue(waitFor(() -> resumedTicks.get() > 1, 2000));
        assertTrue(fragment.getTaskStatus());
        fragment.stopTask();
    }
}
