package com.garnovex.ui.fragment;

import static com.garnovex.device.DeviceTestSupport.waitFor;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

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

    @Test
    public void aTaskRestartedRightAfterStopTicksTheNewListener() {
        CusomAsyncTaskFragment fragment = new CusomAsyncTaskFragment();
        fragment.runTask(paused, 50L);
        assertTrue(waitFor(() -> pausedTicks.get() > 0, 2000));

        fragment.stopTask();
        fragment.runTask(resumed, 50L);
        assertTrue(waitFor(() -> resumedTicks.get() > 1, 2000));
        assertTrue(fragment.getTaskStatus());
        fragment.stopTask();
    }

    @Test
    public void restartedTasksLeaveNoIdleThreadsBehind() throws InterruptedException {
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        CusomAsyncTaskFragment fragment = new CusomAsyncTaskFragment();
        for (int i = 0; i < 4; i++) {
            int ticks = pausedTicks.get();
            fragment.runTask(paused, 20L);
            assertTrue(waitFor(() -> pausedTicks.get() > ticks, 2000));
            fragment.stopTask();
            Thread.sleep(200); // the loop ends at its next flag check
        }
        long added = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().startsWith("pool-")).count();
        assertTrue("threads left: " + added, added <= 1);
    }
}
