package com.velrino.zonealarm.mobilesecurity.Events.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.gallarix.sdk.details.AppProtectAppMetadata;
import com.velrino.zonealarm.mobilesecurity.Apps.PackageThreat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The recent-events database: new threats are recorded once per four hours, removed apps are deleted. */
@RunWith(RobolectricTestRunner.class)
public class AppEventDBTest {
    private AppEventDB db;

    @Before
    public void open() {
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppEventDB.class)
                .allowMainThreadQueries()
                .build();
    }

    @After
    public void close() {
        db.close();
    }

    private static PackageThreat threat(String packageName, String path) {
        return PackageThreat.newScanResult(packageName, path, Collections.singletonList("Trojan"), 2, 0L);
    }

    @Test
    public void recordsEachAppOnceAndDeletesRemovedOnes() {
        List<AppEvent> first = db.recordNewApps(Arrays.asList(threat("com.bad.one", "/data/app/one.apk"),
                threat("com.bad.two", "/data/app/two.apk"), threat("", "/sdcard/x.apk")));
        // the threat without a package name is not recorded
        assertEquals(2, first.size());
        assertEquals("com.bad.one", first.get(0).getKey().getHash());
        assertEquals("/data/app/one.apk", first.get(0).getName());

        // seen within the last four hours: nothing new
        assertTrue(db.recordNewApps(Collections.singletonList(threat("com.bad.one", "/data/app/one.apk"))).isEmpty());
        assertEquals(2, db.getAppEventDao().getEventsSince(0L).size());

        db.deleteEvents(new AppProtectAppMetadata[]{
                new AppProtectAppMetadata("com.bad.one", "One", "a1b2", "/data/app/one.apk")});
        List<AppEvent> left = db.getAppEventDao().getEventsSince(0L);
        assertEquals(1, left.size());
        assertEquals("com.bad.two", left.get(0).getKey().getHash());
        assertEquals(PackageThreat.APP, left.get(0).getType());
    }

    /**
     * Two status refreshes at once: the first one's read of the recent events is held until the
     * other caller reads too or waits to enter recordNewApps; the app is still recorded once.
     */
    @Test
    public void twoCallersAtOnceRecordTheAppOnce() throws Exception {
        List<Thread> callers = new ArrayList<>();
        Set<Thread> reading = ConcurrentHashMap.newKeySet();
        AppEventDB shared = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppEventDB.class)
                .setQueryCallback((sql, args) -> {
                    if (callers.contains(Thread.currentThread()) && sql.startsWith("SELECT") && reading.add(Thread.currentThread())) {
                        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end && reading.size() < 2
                                && callers.stream().noneMatch(AppEventDBTest::waitsToRecord); ) {
                            Thread.yield();
                        }
                    }
                }, Runnable::run)
                .build();
        List<AppEvent> recorded = Collections.synchronizedList(new ArrayList<>());
        for (int i = 0; i < 2; i++) {
            callers.add(new Thread(() -> recorded.addAll(shared.recordNewApps(Collections.singletonList(threat("com.bad.one", "/data/app/one.apk"))))));
        }
        callers.forEach(Thread::start);
        for (Thread caller : callers) {
            caller.join();
        }
        shared.close();

        assertEquals(1, recorded.size());
    }

    private static boolean waitsToRecord(Thread caller) {
        StackTraceElement[] stack = caller.getStackTrace();
        return caller.getState() == Thread.State.BLOCKED && stack.length > 0 && "recordNewApps".equals(stack[0].getMethodName());
    }
}
