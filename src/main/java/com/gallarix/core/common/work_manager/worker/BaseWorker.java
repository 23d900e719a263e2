/*
 * Runs a WorkManager job by handing it to a job handler chosen by a type string that each subclass
 * fixes in its constructor. Each doWork call first builds a Dagger worker component and injects
 * this worker, which sets the handler factory. It then asks the factory for a handler of that type
 * and runs it with the input data and the application context. The handler's outcome becomes a
 * WorkManager Result. A missing handler gives failure, and a stop seen before the job starts gives
 * success without running it.
 */
package com.gallarix.core.common.work_manager.worker;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.di.CoreComponentHolder;
import com.gallarix.core.injection.worker.WorkerComponent;
import com.gallarix.core.injection.worker.WorkerModule;
import com.gallarix.core.logging.SdkLogger;

@SuppressWarnings("WeakerAccess")
public abstract class BaseWorker extends Worker {
    /**
     * Set by BaseWorker_MembersInjector during the injection at the start of doWork, and null
     * before that.
     */
    IJobHandlerFactory mJobHandlerFactory;

    private final String jobType;

    /**
     * Once set, any further getWorkerComponent call on this instance throws, so doWork can run
     * only once per worker object.
     */
    private boolean componentWasCreated = false;

    public BaseWorker(String type, Context context, WorkerParameters params) {
        super(context, params);
        jobType = type;
    }

    /**
     * Maps the three handler outcomes one to one. Any other constant throws
     * IllegalArgumentException with its name, and a null result throws in the switch itself.
     */
    private Result analyzeJobResult(IJobHandler.JobHandlerResult result) {
        switch (result) {
            case SUCCESS: {
                return Result.success();
            }
            case RETRY: {
                return Result.retry();
            }
            case FAILURE: {
                return Result.failure();
            }
            default: {
                throw new IllegalArgumentException(result.name());
            }
        }
    }

    private WorkerComponent getWorkerComponent() {
        if (componentWasCreated) {
            throw new RuntimeException("inject should be only done once");
        }

        componentWasCreated = true;

        return CoreComponentHolder.getCoreComponent().createWorkerComponent(new WorkerModule(this));
    }

    @Override
    public Result doWork() {
        WorkerComponent component = getWorkerComponent();
        component.injectBaseWorker(this);

        SdkLogger.verbose2("BaseWorker: doWork: jobType:", jobType);

        IJobHandler jobHandler = mJobHandlerFactory.createJobHandler(jobType);
        if (jobHandler == null) {
            SdkLogger.error("BaseWorker: doWork: failed to create job handler with type: " + jobType);
            return Result.failure();
        }

        // Checked after the handler is built but before it runs. A stop requested by then reports
        // success, so WorkManager neither retries nor fails the job.
        if (isStopped()) {
            SdkLogger.verbose2("BaseWorker: doWork: jobType: " + jobType + " - in stopStatus: exit");
            return Result.success();
        }

        SdkLogger.info2("BaseWorker: doWork: starting work [jobType = " + jobType + "]");
        long startTime = System.currentTimeMillis();

        // The handler gets the whole input Data as a key-value map. The time around this call, in
        // milliseconds, is only logged.
        IJobHandler.JobHandlerResult result = jobHandler.executeJob(getInputData().getKeyValueMap(), getApplicationContext());

        long diff = System.currentTimeMillis() - startTime;

        SdkLogger.info2("BaseWorker: doWork: finishing work [jobType = " + jobType + "] [result = " + result + "] [took " + diff + "ms]");
        return analyzeJobResult(result);
    }

    @Override
    public void onStopped() {
        super.onStopped();
        SdkLogger.info2("BaseWorker: onStopped: jobType: " + jobType + " - stop");
    }
}
