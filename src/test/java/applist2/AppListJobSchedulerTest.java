package applist2;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.work.ExistingWorkPolicy;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gallarix.core.app_processor.AppListProcessorWorker;

import java.util.Collections;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.work.WorkScheduler;
import coremodule.CoreComponents;

/**
 * A configuration schedules the daily app-list check while a one-time app-list job (the start's,
 * an app change's) may still be pending: the check is scheduled beside it, not dropped as the same
 * work, and cancelling the jobs stops both.
 */
@RunWith(RobolectricTestRunner.class)
public class AppListJobSchedulerTest {

    @Test
    public void theDailyCheckIsScheduledBesideAPendingOneTimeJobAndCancellingStopsBoth() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkScheduler work = new WorkScheduler(app);
        AppListJobScheduler jobs = CoreComponents.getInstance().getGraph().appListJobScheduler.get();
        work.enqueueOneTime(work.createOneTime(AppListProcessorWorker.class).setInitialDelay(1, TimeUnit.HOURS).build(),
                ExistingWorkPolicy.APPEND_OR_REPLACE);

        jobs.schedulePeriodicJob(Collections.emptySet());
        assertEquals(2, pending(app));
        jobs.cancelJobs();
        assertEquals(0, pending(app));
    }

    private static long pending(Application app) throws Exception {
        return WorkManager.getInstance(app).getWorkInfosByTag(AppListProcessorWorker.class.getName()).get()
                .stream().filter(w -> !w.getState().isFinished()).count();
    }
}
