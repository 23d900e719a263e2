package ff;

import androidx.work.Data;

import com.gallarix.core.logging.SdkLogger;

/**
 * Reports each worker run that BaseWorker executes: which worker, how long it took since start,
 * which attempt it was and which input keys it got.
 */
public class WorkerStatsReporter {

    public void report(Class<?> workerClass, Data inputData, long startTimeMillis, int runAttemptCount) {
        long duration = System.currentTimeMillis() - startTimeMillis;
        SdkLogger.info2("Worker stats [worker=" + workerClass.getSimpleName()
                + ", durationMs=" + duration
                + ", attempt=" + runAttemptCount
                + ", inputKeys=" + (inputData != null ? inputData.getKeyValueMap().keySet() : "[]") + "]");
    }
}
