/*
 * Schedules retry jobs for EventMsg records stored through EventMsgDao. countPending returns the
 * full row count, so any stored event lets the inherited scheduleFromDelay start a job, and
 * deleteAll empties the table so later scheduling is skipped.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.model.EventMsg;

public class EventMsgQueueJob extends RetryJobScheduler {

    private final EventMsgDao eventMsgDao;

    public EventMsgQueueJob(EventMsgDao eventMsgDao,
                            IJobEnqueue jobEnqueue) {
        super(EventMsgQueueJob.class.getSimpleName(), jobEnqueue);
        this.eventMsgDao = eventMsgDao;
    }

    public void saveMsg(EventMsg eventMsg) {
        eventMsgDao.insert(eventMsg);
    }

    @Override
    public int countPending(){
        return eventMsgDao.count();
    }

    public void deleteAll(){
        eventMsgDao.deleteAll();
    }

    @Override
    public String jobType(){
        return "EVENT_MSG_QUEUE_JOB";
    }
}
