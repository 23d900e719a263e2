package app.protect;

import static org.junit.Assert.assertEquals;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import android.content.Context;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Once the library is initialized, a scan asked the way every caller of the app asks it (root,
 * apps, device settings, network: timeout -1 and no unit, i.e. no time limit) is accepted and its
 * worker is started; it must not fail in the caller before the worker starts.
 */
@RunWith(RobolectricTestRunner.class)
public class SchedulerTest {

    @Test
    public void rootScanWithoutTimeLimitStartsTheRootWorker() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Scheduler scheduler = new Scheduler(app);

        scheduler.scheduleScan(results -> { }, -1, null, true, ScanType.ROOT);

        List<WorkInfo> runs = WorkManager.getInstance(app).getWorkInfosByTag("SCAN_ROOT").get();
        assertEquals(1, runs.size());
    }
}
