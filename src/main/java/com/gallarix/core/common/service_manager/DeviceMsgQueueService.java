/*
 * Runs the DEVICE_MSG_QUEUE_JOB handler through BaseService, with the default 30-minute retry
 * delay.
 */
package com.gallarix.core.common.service_manager;

public final class DeviceMsgQueueService extends BaseService {
    public DeviceMsgQueueService() {
        super("DEVICE_MSG_QUEUE_JOB");
    }
}
