/*
 * Schedules retry jobs for device messages held in a RetryQueue. saveMsg stores a message, and the
 * scheduling inherited from RetryJobScheduler asks countPending whether any job should be started
 * at all.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.model.RetryMsg;

public class DeviceMsgQueueJob extends RetryJobScheduler {

    private final RetryQueue deviceMsgDao;

    public DeviceMsgQueueJob(RetryQueue deviceMsgDao,
                             IJobEnqueue jobEnqueue) {
        super(DeviceMsgQueueJob.class.getSimpleName(), jobEnqueue);
        this.deviceMsgDao = deviceMsgDao;
    }

    public void saveMsg(RetryMsg retryMsg) {
        deviceMsgDao.insert(retryMsg);
    }

    @Override
    public int countPending(){
        // Counts queued rows only. A zero here makes scheduleFromDelay log and skip starting the
        // job.
        return deviceMsgDao.countQueued();
    }

    /**
     * Immediate start with checkConnectivity true. It is still skipped when nothing is queued.
     */
    public void scheduleNow(String startingClass){
        super.scheduleFromDelay(startingClass, 0, true);
    }

    @Override
    public String jobType(){
        return "DEVICE_MSG_QUEUE_JOB";
    }

}
