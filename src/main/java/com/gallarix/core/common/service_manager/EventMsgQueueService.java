/*
 * Runs the EVENT_MSG_QUEUE_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class EventMsgQueueService extends BaseService {
    public EventMsgQueueService() {
        super("EVENT_MSG_QUEUE_JOB");
    }
}
