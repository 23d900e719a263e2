package com.gallarix.core.clearjobs;

import static org.junit.Assert.assertEquals;

import com.gallarix.core.common.jobs.IJobHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The scheduled data-clear job: every registered clearer runs, even after one of them fails. */
@RunWith(RobolectricTestRunner.class)
public class ClearDataJobTest {

    @Test
    public void clearsEveryComponentAndSucceedsWhenOneClearerFails() {
        List<String> cleared = new ArrayList<>();
        DataClearer failing = () -> {
            cleared.add("failing");
            throw new IllegalStateException("disk gone");
        };
        DataClearer arpRecords = () -> cleared.add("arp");
        ClearManager manager = new ClearManager(null, Arrays.asList(failing, arpRecords));
        ClearDataJobHandler handler = new ClearDataJobHandler(manager);

        IJobHandler.JobHandlerResult result = handler.executeJob(null, RuntimeEnvironment.getApplication());

        assertEquals(IJobHandler.JobHandlerResult.SUCCESS, result);
        assertEquals(Arrays.asList("failing", "arp"), cleared);
        assertEquals("DATA_CLEAR_JOB", handler.getJobHandlerType());
    }
}
