package com.gallarix.core.common.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import androidx.work.Constraints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Deferred job scheduling: the input that ScheduleJobJobHandler.buildInputData packs for a job is
 * unpacked when the SCHEDULE_JOB_JOB runs, and the named job is started with its own data.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobJobHandlerTest {

    /** Records the startJob calls the handler makes. */
    private static final class StartedJobs implements IJobEnqueue {
        final List<Object[]> started = new ArrayList<>();

        @Override public void startJob(String type, JobHandlerPolicy policy, Map<String, Object> data, String tag, boolean isAllowed) {
            started.add(new Object[]{type, policy, data, tag, isAllowed});
        }

        @Override public void cancelAllJobsByType(String jobType) { throw new UnsupportedOperationException(); }
        @Override public void cancelAllPeriodicJobsByType(String jobType, int flexTime) { throw new UnsupportedOperationException(); }
        @Override public void schedule(long d, long i, String t, Map<String, Object> m, Constraints c, int mode, JobHandlerPolicy p) { throw new UnsupportedOperationException(); }
        @Override public void schedule(long d, long i, String t, Map<String, Object> m, boolean ch, int mode, JobHandlerPolicy p) { throw new UnsupportedOperationException(); }
        @Override public void schedule(long d, String t, Map<String, Object> m, JobHandlerPolicy p) { throw new UnsupportedOperationException(); }
        @Override public void schedule(long d, String t, Map<String, Object> m, boolean ch, int mode, JobHandlerPolicy p) { throw new UnsupportedOperationException(); }
        @Override public void startJob(String t, long delay, Map<String, Object> m, String tag, boolean a) { throw new UnsupportedOperationException(); }
        @Override public void startJob(String t, JobHandlerPolicy p, Map<String, Object> m, String tag, boolean a, Constraints c) { throw new UnsupportedOperationException(); }
        @Override public void startJobNow(String t, Map<String, Object> m) { throw new UnsupportedOperationException(); }
        @Override public void startJobWithContentUriTrigger(String t, JobHandlerPolicy p, long d, Map<String, Object> m, String tag, Uri uri) { throw new UnsupportedOperationException(); }
        @Override public JobHandlerPolicy getPolicy(boolean canUpdate) { throw new UnsupportedOperationException(); }
    }

    @Test
    public void packedJobIsStartedWithItsOwnData() {
        StartedJobs enqueue = new StartedJobs();
        ScheduleJobJobHandler handler = new ScheduleJobJobHandler(enqueue);

        Map<String, Object> input = ScheduleJobJobHandler.buildInputData("POLICY_DOWNLOAD_JOB",
                Collections.singletonMap("className", "Caller"));
        assertEquals(IJobHandler.JobHandlerResult.SUCCESS, handler.executeJob(input, null));

        assertEquals(1, enqueue.started.size());
        Object[] call = enqueue.started.get(0);
        assertEquals("POLICY_DOWNLOAD_JOB", call[0]);
        assertEquals(IJobEnqueue.JobHandlerPolicy.KEEP, call[1]);
        assertEquals(Collections.singletonMap("className", "Caller"), call[2]);
        assertNull(call[3]);
        assertTrue((Boolean) call[4]);
    }

    @Test
    public void jobWithoutDataStartsWithNoDataAndMissingInputFails() {
        StartedJobs enqueue = new StartedJobs();
        ScheduleJobJobHandler handler = new ScheduleJobJobHandler(enqueue);

        assertEquals(IJobHandler.JobHandlerResult.SUCCESS,
                handler.executeJob(ScheduleJobJobHandler.buildInputData("LOAD_DEX_JOB", null), null));
        assertEquals("LOAD_DEX_JOB", enqueue.started.get(0)[0]);
        assertNull(enqueue.started.get(0)[2]);

        assertEquals(IJobHandler.JobHandlerResult.FAILURE, handler.executeJob(null, null));
        assertEquals(1, enqueue.started.size());
    }
}
