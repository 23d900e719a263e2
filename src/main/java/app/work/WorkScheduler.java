package app.work;

import android.content.Context;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Schedules the security library's workers. Each worker class is unique work named after the
 * class, its periodic work under a name of its own (as the library's earlier job names kept them
 * apart), so scheduling a worker again follows the given policy and cancelling it needs only the
 * class.
 */
public class WorkScheduler {
    private final Context context;

    @Inject
    public WorkScheduler(Context context) {
        this.context = context;
    }

    private WorkManager workManager() {
        return WorkManager.getInstance(context);
    }

    public PeriodicWorkRequest.Builder createPeriodic(Class<? extends ListenableWorker> workerClass, long intervalMillis) {
        return new PeriodicWorkRequest.Builder(workerClass, intervalMillis, TimeUnit.MILLISECONDS);
    }

    public OneTimeWorkRequest.Builder createOneTime(Class<? extends ListenableWorker> workerClass) {
        return new OneTimeWorkRequest.Builder(workerClass);
    }

    public void enqueuePeriodic(PeriodicWorkRequest request, ExistingPeriodicWorkPolicy policy) {
        workManager().enqueueUniquePeriodicWork("UniquePeriodic_" + request.getWorkSpec().workerClassName, policy, request);
    }

    public void enqueueOneTime(OneTimeWorkRequest request, ExistingWorkPolicy policy) {
        workManager().enqueueUniqueWork(request.getWorkSpec().workerClassName, policy, request);
    }

    public void cancel(Class<? extends ListenableWorker> workerClass) {
        workManager().cancelAllWorkByTag(workerClass.getName());
    }
}
