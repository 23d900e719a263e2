/*
 * Schedules retry jobs for RetryMsg entries in a RetryQueue. countPending counts sent rows, so the
 * inherited scheduleFromDelay starts a job only when such rows exist. scheduleIfAbsent adds a
 * message and starts an immediate job only when no row for that report type is stored yet.
 */
package com.gallarix.core.retry;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.logging.SdkLogger;

public class RetryMsgQueueJob extends RetryJobScheduler {

    private final RetryQueue retryMsgDao;

    public RetryMsgQueueJob(RetryQueue retryMsgDao, IJobEnqueue jobEnqueue) {
        super(RetryMsgQueueJob.class.getSimpleName(), jobEnqueue);
        this.retryMsgDao = retryMsgDao;
    }

    public void scheduleNow(String startingClass){
        super.scheduleFromDelay(startingClass, 0, true);
    }

    public void scheduleIn2(long delay){
        super.scheduleIn(delay);
    }

    public void deleteAll() {
        retryMsgDao.deleteAll();
    }

    public void saveMsg(RetryMsg retryMsg) {
        retryMsgDao.insert(retryMsg);
    }

    @Override
    public int countPending(){
        return retryMsgDao.countSent();
    }

    public void scheduleIfAbsent(String startingClass, ReportType reportType, RetryMsg retryMsg){

        // Example: if countByUrl returns 1 for THREAT_LIST, nothing is inserted and no job is
        // started; only a count of 0 leads to the insert and scheduleNow.
        int qSize = retryMsgDao.countByUrl(reportType.name());
        if (qSize == 0) {
            retryMsgDao.insert(retryMsg);
            scheduleNow(startingClass);
        } else {
            SdkLogger.info2("There are already messages [" + qSize + "] in DB with type: " + reportType);
        }
    }

    @Override
    public String jobType(){
        return "RETRY_MSG_QUEUE_JOB";
    }

}
