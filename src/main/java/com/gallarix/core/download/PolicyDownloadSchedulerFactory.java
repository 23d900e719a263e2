package com.gallarix.core.download;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.retry.PolicyRetrySendMsgHandler2;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * Creates a new PolicyDownloadScheduler on every get().
 */
public final class PolicyDownloadSchedulerFactory implements Factory<PolicyDownloadScheduler> {

    private final a<IJobEnqueue> jobEnqueue;

    private final a<RetryMsgQueueJob> messenger;

    private final a<PersistenceManager> settings;

    private final a<Utils> utils;

    private final a<PolicyRetrySendMsgHandler2> policyApi;

    private final a<TimeUtils> encryptionHelper;

    public PolicyDownloadSchedulerFactory(a<IJobEnqueue> jobEnqueue,
                                          a<RetryMsgQueueJob> messenger,
                                          a<PersistenceManager> settings,
                                          a<Utils> utils,
                                          a<PolicyRetrySendMsgHandler2> policyApi,
                                          a<TimeUtils> encryptionHelper) {
        this.jobEnqueue = jobEnqueue;
        this.messenger = messenger;
        this.settings = settings;
        this.utils = utils;
        this.policyApi = policyApi;
        this.encryptionHelper = encryptionHelper;
    }

    /**
     * policyApi is passed on unresolved, so the handler is obtained only when fetchPolicy runs.
     * All other dependencies are resolved here, once per scheduler.
     */
    @Override
    public PolicyDownloadScheduler get() {
        return newInstance(jobEnqueue.get(), messenger.get(), settings.get(), utils.get(),
                policyApi, encryptionHelper.get());
    }

    /**
     * Only stores the a<...> references; nothing is resolved until get().
     */
    public static PolicyDownloadSchedulerFactory create(a<IJobEnqueue> jobEnqueue,
                                                        a<RetryMsgQueueJob> messenger,
                                                        a<PersistenceManager> settings,
                                                        a<Utils> utils,
                                                        a<PolicyRetrySendMsgHandler2> policyApi,
                                                        a<TimeUtils> encryptionHelper) {
        return new PolicyDownloadSchedulerFactory(jobEnqueue, messenger, settings, utils,
                policyApi, encryptionHelper);
    }

    /**
     * Direct construction path. policyApi stays an a<...> because the scheduler resolves it
     * itself.
     */
    public static PolicyDownloadScheduler newInstance(IJobEnqueue jobEnqueue,
                                                      RetryMsgQueueJob messenger,
                                                      PersistenceManager settings,
                                                      Utils utils,
                                                      a<PolicyRetrySendMsgHandler2> policyApi,
                                                      TimeUtils encryptionHelper) {
        return new PolicyDownloadScheduler(jobEnqueue, messenger, settings, utils,
                policyApi, encryptionHelper);
    }
}
