package com.gallarix.core.common.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.server.LocalServerService;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Connectivity changes: a burst of network-change events ends in one CONNECTIVITY_CHANGE_JOB and one
 * CONNECTIVITY_CHANGED event, two seconds after the burst settles.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkChangeBulkDetectorTest {

    private final List<String> calls = new ArrayList<>();

    private <T> T recorder(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args != null && args.length > 0 ? ":" + args[0] : ""));
                    return null;
                }));
    }

    private NetworkChangeBulkDetector newDetector() {
        return new NetworkChangeBulkDetector(recorder(IJobEnqueue.class), recorder(LocalServerService.class));
    }

    private void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void threeQuickEventsStartOneConnectivityJob() {
        NetworkChangeBulkDetector detector = newDetector();
        detector.post();
        idle(500);
        detector.post();
        idle(500);
        detector.post();
        idle(999);
        assertEquals(0, calls.size());

        idle(1);
        assertEquals(2, calls.size());
        assertEquals("postEvent:CONNECTIVITY_CHANGED", calls.get(0));
        assertEquals("startJob:CONNECTIVITY_CHANGE_JOB", calls.get(1));
    }

    @Test
    public void fourthEventOfABurstRestartsTheDelay() {
        NetworkChangeBulkDetector detector = newDetector();
        for (int i = 0; i < 3; i++) {
            detector.post();
            idle(500);
        }
        detector.post();
        idle(500);
        // two seconds after the first event nothing has run: the fourth event moved the run
        assertEquals(0, calls.size());

        idle(1500);
        assertEquals(2, calls.size());

        // once it has run, the next event starts a new burst
        detector.post();
        idle(2000);
        assertEquals(4, calls.size());
    }
}
