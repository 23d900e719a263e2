/*
 * Dagger factory for PolicyDownloadScheduler. Each get call resolves the job queue, retry queue,
 * settings, utils and TimeUtils providers and builds a new scheduler. The
 * PolicyRetrySendMsgHandler2 provider is passed through unresolved. newInstance builds a scheduler
 * straight from given objects, without any providers.
 */
package com.gallarix.core.download;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.retry.PolicyRetrySendMsgHandler2;
import com.gallarix.core.retry.RetryMsgQueueJob;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class PolicyDownloadSchedulerFactory implements Factory<PolicyDownloadScheduler> {

    private final Provider<IJobEnqueue> jobEnqueue;

    private final Provider<RetryMsgQueueJob> messenger;

    private final Provider<PersistenceManager> settings;

    private final Provider<Utils> utils;

    /**
     * The only provider that get does not resolve.
     */
    private final Provider<PolicyRetrySendMsgHandler2> policyApi;

    /**
     * Resolved once per get and passed as the scheduler's TimeUtils, which it uses for the message
     * expiry.
     */
    private final Provider<TimeUtils> encryptionHelper;

    /**
     * Stores the providers without calling them, so building the factory creates no dependency.
     */
    public PolicyDownloadSchedulerFactory(Provider<IJobEnqueue> jobEnqueue,
                                          Provider<RetryMsgQueueJob> messenger,
                                          Provider<PersistenceManager> settings,
                                          Provider<Utils> utils,
                                          Provider<PolicyRetrySendMsgHandler2> policyApi,
                                          Provider<TimeUtils> encryptionHelper) {
        this.jobEnqueue = jobEnqueue;
        this.messenger = messenger;
        this.settings = settings;
        this.utils = utils;
        this.policyApi = policyApi;
        this.encryptionHelper = encryptionHelper;
    }

    @Override
    public PolicyDownloadScheduler get() {
        // Returns a new scheduler each call, with five providers resolved here in the scheduler
        // constructor's order.
        return newInstance(jobEnqueue.get(), messenger.get(), settings.get(), utils.get(),
                policyApi, encryptionHelper.get());
    }

    /**
     * Only stores the Provider<...> references; nothing is resolved until get().
     */
    public static PolicyDownloadSchedulerFactory create(Provider<IJobEnqueue> jobEnqueue,
                                                        Provider<RetryMsgQueueJob> messenger,
                                                        Provider<PersistenceManager> settings,
                                                        Provider<Utils> utils,
                                                        Provider<PolicyRetrySendMsgHandler2> policyApi,
                                                        Provider<TimeUtils> encryptionHelper) {
        return new PolicyDownloadSchedulerFactory(jobEnqueue, messenger, settings, utils,
                policyApi, encryptionHelper);
    }

    /**
     * Direct construction path. policyApi stays an Provider<...> because the scheduler resolves it
     * itself.
     */
    public static PolicyDownloadScheduler newInstance(IJobEnqueue jobEnqueue,
                                                      RetryMsgQueueJob messenger,
                                                      PersistenceManager settings,
                                                      Utils utils,
                                                      Provider<PolicyRetrySendMsgHandler2> policyApi,
                                                      TimeUtils encryptionHelper) {
        return new PolicyDownloadScheduler(jobEnqueue, messenger, settings, utils,
                policyApi, encryptionHelper);
    }
}
