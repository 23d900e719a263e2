package jobs;

import android.content.Context;

import androidx.work.WorkManager;

/**
 * Cancels the background jobs of the library by their job name (the "*_JOB" names of earlier
 * versions were both unique-work names and tags).
 */
public class JobCanceller {
    private final Context context;

    public JobCanceller(Context context) {
        this.context = context;
    }

    public void cancel(String jobName) {
        WorkManager workManager = WorkManager.getInstance(context);
        workManager.cancelUniqueWork(jobName);
        workManager.cancelAllWorkByTag(jobName);
    }
}
