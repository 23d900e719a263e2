/*
 * Runs the APP_LIST_PROCESSOR_JOB handler through BaseService and retries hourly instead of every
 * 30 minutes.
 */
package com.gallarix.core.common.service_manager;

import java.util.concurrent.TimeUnit;

public final class AppListProcessorService extends BaseService  {
    public AppListProcessorService() {
        super("APP_LIST_PROCESSOR_JOB");
    }

    /**
     * Retries are re-enqueued with this value, 3,600,000 ms, in place of the 1,800,000 ms default.
     */
    @Override
    public long getInterval() {
       return TimeUnit.HOURS.toMillis(1);
    }
}
