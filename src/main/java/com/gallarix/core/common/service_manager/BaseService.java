/*
 * Runs one job type per IntentService subclass. onCreate first injects the job handler factory and
 * the job enqueuer. Each delivered intent is then unpacked into input data and an optional unique
 * name and passed to the handler built for the job type. If the handler asks for a retry, the job
 * is re-enqueued after getInterval(). Subclasses only supply the job type string and may override
 * the interval.
 */
package com.gallarix.core.common.service_manager;

import android.app.IntentService;
import android.content.Intent;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.jobs.IJobHandlerFactory;
import com.gallarix.core.di.CoreComponentHolder;
import com.gallarix.core.injection.service.ServiceComponent;
import com.gallarix.core.injection.service.ServiceModule;
import com.gallarix.core.logging.SdkLogger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

public abstract class BaseService extends IntentService {

    /**
     * Guards getComponent so the service component is built, and injection done, at most once per
     * instance.
     */
    private boolean injected = false;
    /**
     * Assigned directly by BaseServiceMembersInjector, which is why both injected fields are
     * public; they are null until onCreate's injection runs.
     */
    public IJobHandlerFactory jobHandlerFactory;
    public IJobEnqueue jobEnqueue;
    String jobType;
    private long interval;

    /**
     * Builds a ServiceComponent bound to this service; a second call throws RuntimeException
     * because the flag is already set.
     */
    protected ServiceComponent getComponent() {
        if (injected) {
            throw new RuntimeException("inject should be only done once");
        }
        injected = true;
        return CoreComponentHolder.getCoreComponent()
                .createServiceComponent(new ServiceModule(this));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        getComponent().injectBaseService(this);
    }

    public BaseService(String jobType) {
        super(jobType);
        this.jobType = jobType;
        // Default retry delay: 30 minutes = 1,800,000 ms; subclasses change it by overriding
        // getInterval.
        interval = TimeUnit.MINUTES.toMillis(30);
    }

    public long getInterval() {
        return interval;
    }

    @Override
    protected void onHandleIntent(Intent workIntent) {
        // Runs on the IntentService worker thread; any exception, including a ClassCastException
        // from an inputData extra that is not a HashMap, is caught and logged.
        try {
            SdkLogger.verbose2("jobType: " + jobType);

            // Starts empty so the handler always gets a non-null map, even for a null intent or a
            // missing extra.
            HashMap<String, Object> inputData = new HashMap<>();
            String uniqueName = null;

            if (workIntent != null) {
                SdkLogger.verbose2("intent: ", workIntent);

                Serializable s = workIntent.getSerializableExtra("inputData");
                if (s != null) {
                    inputData = (HashMap<String, Object>)s;
                }

                uniqueName = workIntent.getStringExtra("uniqueName");
            }

            // A null handler means the factory has nothing for this job type; the intent is
            // dropped and not retried.
            IJobHandler handler = jobHandlerFactory.createJobHandler(jobType);
            if (handler == null) {
                SdkLogger.error("failed to create job handler with type: " + jobType);
                return;
            }

            SdkLogger.info2("starting work [jobType = " + jobType + "]");
            long start = System.currentTimeMillis();

            IJobHandler.JobHandlerResult result = handler.executeJob(inputData, getApplicationContext());

            long end = System.currentTimeMillis();

            SdkLogger.info2("finishing work [jobType = " + jobType + "] [result = " + result + "] [took " + (end - start) + "ms]");

            // Only RETRY re-enqueues, passing the same input data and unique name so the retried
            // run sees identical input.
            if (IJobHandler.JobHandlerResult.RETRY == result) {
                jobEnqueue.startJob(jobType, getInterval(), inputData, uniqueName, true);
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("Failed to handle BaseService", e);
        }
    }
}
