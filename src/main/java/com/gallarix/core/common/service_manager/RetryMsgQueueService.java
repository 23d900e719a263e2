/*
 * Runs the RETRY_MSG_QUEUE_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class RetryMsgQueueService extends BaseService {
    public RetryMsgQueueService() {
        super("RETRY_MSG_QUEUE_JOB");
    }
}
