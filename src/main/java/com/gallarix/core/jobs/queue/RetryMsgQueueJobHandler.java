/*
 * Drains a stored queue of retry messages as a scheduled job, sending each one through a handler
 * chosen by its report type and deleting it from the DB once it succeeds, expires, has a bad URL,
 * or repeats a type that should be sent only once. executeJob checks connectivity and server
 * status, then runs up to two passes. Each pass re-queries the queue and calls handleMessages
 * until a query comes back empty or handling stops with an exception. Server-down and no-response
 * errors end a pass and can reschedule the job through jobScheduler after a delay read from
 * ServerStatusProvider.
 */
package com.gallarix.core.jobs.queue;

import android.content.Context;

import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.monitor.EventDispatcher;
import com.gallarix.core.exceptions.MessageHandleException;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.network.downtime.ServerStatus;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetryMsgQueueJob;
import com.gallarix.core.retry.RetrySendMsgHandler;
import com.gallarix.core.retry.RetrySendMsgHandlerFactory;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.util.MapUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class RetryMsgQueueJobHandler implements IJobHandler {
    private final RetryQueue retryMsgDao;
    /**
     * Decides per ReportType whether the latest-only or once-only rule applies, and builds the
     * handler that sends a message.
     */
    private final RetrySendMsgHandlerFactory retryPolicy;
    /**
     * getStatus gives the current server state and getLastStatus the partial-down state checked
     * before the second pass.
     */
    private final ServerStatusProvider serverState;
    private final EventDispatcher statusReporter;
    private final RetryMsgQueueJob jobScheduler;
    private final Utils utils;

    public RetryMsgQueueJobHandler(
            Utils utils,
            RetryQueue retryMsgDao,
            RetrySendMsgHandlerFactory retryPolicy,
            ServerStatusProvider serverState,
            RetryMsgQueueJob jobScheduler,
            EventDispatcher statusReporter
    ) {
        this.utils = utils;
        this.retryMsgDao = retryMsgDao;
        this.retryPolicy = retryPolicy;
        this.serverState = serverState;
        this.jobScheduler = jobScheduler;
        this.statusReporter = statusReporter;
    }

    /**
     * Processes one batch in list order. handledMessages lives only for this call, so the
     * once-only and latest-only rules apply within a batch. The first failed send throws, which
     * leaves that message and every later one in the DB.
     */
    private void handleMessages(List<RetryMsg> retryMsgs) throws MessageHandleException, ServerDownException, ServerNoResponseException {
        if ((retryMsgs == null) || retryMsgs.isEmpty()) {
            SdkLogger.info2("No messages in retry DB" );
            return;
        }

        HashSet<String> handledMessages = new HashSet<>();

        SdkLogger.info2("There are " + retryMsgs.size() + " messages in retry DB");

        for (RetryMsg retryMsg : retryMsgs) {
            // A null id is shown as -1 in log lines.
            long msgId = retryMsg.id != null ? retryMsg.id : -1;
            String targetUrl = "";
            if (retryMsg.targetUrl != null && !retryMsg.targetUrl.isEmpty()) {
                if (isBadUrl(retryMsg.targetUrl)) {
                    // Bad url (will be removed)... Removing...
                    deleteMessage(retryMsg);
                    continue;
                }
                int urlEndIndex = retryMsg.targetUrl.indexOf("?");
                urlEndIndex = (urlEndIndex == -1) ? retryMsg.targetUrl.length() : urlEndIndex;
                targetUrl = retryMsg.targetUrl.substring(0, urlEndIndex);
            }
            // getTtl is compared with the current epoch milliseconds, so an expired message is
            // deleted without being sent.
            if (retryMsg.getTtl() < System.currentTimeMillis()) {
                SdkLogger.warning2("TTL passed for message [" + msgId + " " + targetUrl + "]. Deleting from DB.");
                deleteMessage(retryMsg);
                continue;
            }

            String retryType = retryMsg.retryType;
            // valueOf throws IllegalArgumentException for a name that is not in ReportType.
            // executeJob's inner catches do not take it, so it reaches the outer catch and the job
            // returns FAILURE.
            ReportType retryTypeEnum = ReportType.valueOf(retryType);

            boolean onlyLastIsRelevant = retryPolicy.handleOnlyLatestMessage(retryTypeEnum);
            if(onlyLastIsRelevant) {
                if(!handledMessages.contains(retryType)) {
                    SdkLogger.info2("We need to handle only the latest message type " + retryType);

                    // For a latest-only type, the stored message is fetched by passing the type
                    // string to findByUrl. If that is a different row, the current message is
                    // deleted and the fetched one is processed in its place after its own TTL
                    // check. If the lookup returns null, the current message is processed.
                    RetryMsg latestMessage = retryMsgDao.findByUrl(retryType);
                    if(latestMessage != null) {
                        if (latestMessage.id != msgId) {
                            SdkLogger.info2("We have an newer message " + latestMessage.id + " so we will delete the older " + msgId);
                            deleteMessage(retryMsg);

                        }
                        retryMsg = latestMessage;
                        if (retryMsg.getTtl() < System.currentTimeMillis()) {
                            long retryMsgId = retryMsg.id != null ? retryMsg.id : -1;
                            SdkLogger.warning2("TTL passed for message #" + retryMsgId + ". Deleting from DB.");
                            deleteMessage(retryMsg);
                            continue;
                        }

                        SdkLogger.info2("We found the latest message type $type [#msgId: " + msgId + "] and we will only handle it");
                    }
                }
            }

            boolean shouldHandle = true;
            // The once-only rule is checked only when latest-only does not apply. Both rules share
            // handledMessages. For example, with three messages of a once-only type, the first is
            // sent and the next two are skipped.
            boolean md = !onlyLastIsRelevant && retryPolicy.handleMessageOnlyOnce(retryTypeEnum);
            if (md || onlyLastIsRelevant) {
                if (handledMessages.contains(retryType)) {
                    SdkLogger.info2("We already handled this message type: $type [#msgId: " + msgId + "]. this type of messages should be handled only once. No need to handle it again");
                    // A skipped message keeps success true, so it is deleted below without being
                    // sent.
                    shouldHandle = false;
                }
            }

            // A message without a handler counts as handled and is deleted
            boolean success = true;
            if(shouldHandle) {

                RetrySendMsgHandler handler = retryPolicy.createRetrySendMsgHandler(retryTypeEnum);

                if (handler == null) {
                    SdkLogger.error("Failed to create handler for msg: [#" + msgId + " : " + retryType + " " + targetUrl + "]");
                } else {
                    SdkLogger.info2("Start handling msg: [#" + msgId + " : " + retryType + " " + targetUrl + "]");

                    try {
                        // A false result throws MessageHandleException below, which leaves this
                        // message in the DB for the next run.
                        success = handler.handleMsg(retryMsg);
                    } catch (ServerDownException e) {
                        // Before the exception is passed up, the message's priority is set to 0
                        // and the message stays queued.
                        resetPriority(retryMsg);
                        throw e;
                    } catch (ServerNoResponseException e) {
                        resetPriority(retryMsg);
                        throw e;
                    }
                }
            }

            if (!success) {
                SdkLogger.info2("Handling msg [#" + msgId + " : " + retryType + " " + targetUrl + "] failed. Stop retry service." );
                throw new MessageHandleException();
            }

            SdkLogger.info2("Handling msg: [#" + msgId + " : " + retryType + " " + targetUrl + "] succeeded. Deleting msg from DB." );
            deleteMessage(retryMsg);

            // The type is recorded only after a successful send and delete, and only for types
            // governed by one of the two rules.
            if(md || onlyLastIsRelevant) {
                handledMessages.add(retryType);
            }
        }
    }

    /**
     * The update is written only when the priority is not already 0, which saves a DB write.
     */
    private void resetPriority(RetryMsg retryMsg) {
        if (retryMsg.getPriority() != 0) {
            retryMsg.setPriority(0);
            retryMsgDao.update(retryMsg);
        }
    }

    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> jobData, Context context) {
        try {
            SdkLogger.info2( "Starting the RetryMsgQueueJob");
            SdkLogger.info2(  "RetryMsgQueueJobHandler started from class:" +
                MapUtils.getOrDefault(jobData, "className", ""));

            if (MapUtils.getOrDefault(jobData, "checkConnectivity", true )) {
                if (!utils.isConnected()) {
                    SdkLogger.info2( "Not connected to internet - exit");
                    // When offline, the job returns SUCCESS and schedules no retry here.
                    return JobHandlerResult.SUCCESS;
                }
            }

            boolean isServerDown = false;
            ServerStatus status = serverState.getStatus();
            // When the server is down and hasQueued is false, the job only schedules itself. For
            // example, a reconnect time 30,000 ms ahead logs 30 seconds and calls
            // scheduleIn2(30000). A reconnect time already passed gives delay ≤ 0: nothing is
            // scheduled, but the job still returns SUCCESS.
            if (status.isDown()) {
                if (!retryMsgDao.hasQueued()) {
                    long retryTime = status.getReconnectTime();
                    long delay = retryTime - System.currentTimeMillis();
                    if (delay > 0) {
                        SdkLogger.warning2( "Server is down, will try in: " + TimeUnit.MILLISECONDS.toSeconds(delay) + " seconds from now");
                        statusReporter.onEvent(EventDispatcher.EventType.Error);
                        jobScheduler.scheduleIn2(delay);
                    }
                    return JobHandlerResult.SUCCESS;
                } else {
                    // Server is down, but we have messages with priority to be sent
                    SdkLogger.warning2( "Server is down, but has priority msgs (will send priority msgs)" );
                    // In server-down mode, the first pass reads getFailed and the second pass is
                    // skipped.
                    isServerDown = true;
                }
            }

            // call findMsgsWithoutServerFailureSupport
            List<RetryMsg> msgsWithoutServerFailureSupport = null;
            // Every message a pass handles, skips or expires is deleted, so the next query returns
            // what remains. The loop ends on a null or empty result or on a break.
            do {
                try {
                    if (isServerDown) {
                        SdkLogger.info2( "Query the retry DB in server down mode" );
                        msgsWithoutServerFailureSupport = retryMsgDao.getFailed();
                    } else {
                        SdkLogger.info2( "calling findMsgsWithoutServerFailureSupport" );
                        msgsWithoutServerFailureSupport = retryMsgDao.getWithoutServerFailureSupport();
                    }
                } catch (Exception e) {
                    SdkLogger.errorWithCause("Could not select all retry messages from DB. Exiting service.", e);
                    // A query failure here returns SUCCESS, while the same failure in the second
                    // pass returns FAILURE.
                    return JobHandlerResult.SUCCESS;
                }
                try {
                    handleMessages(msgsWithoutServerFailureSupport);
                } catch (ServerDownException e) {
                    SdkLogger.errorWithCause( "Got server down error in messages without server failure support!", e );
                    // In this pass, a server-down error only logs and ends the pass without
                    // rescheduling. Execution then goes on to the mode checks below.
                    break;
                } catch (ServerNoResponseException sne) {
                    SdkLogger.warning2( "Got 502 from server. Server is down" );
                    // A no-response error takes its retry delay from the current status.
                    long delay = serverState.getStatus().getDelay();
                    if (delay > 0) {
                        SdkLogger.warning2( "Server is down, will try again in: " + TimeUnit.MILLISECONDS.toSeconds(delay) + " seconds from now" );
                        statusReporter.onEvent(EventDispatcher.EventType.Error);
                        jobScheduler.scheduleIn2(delay);
                    }
                    break;
                } catch (MessageHandleException e) {
                    break;
                }
            } while (msgsWithoutServerFailureSupport != null && !msgsWithoutServerFailureSupport.isEmpty());

            if (isServerDown) {
                SdkLogger.info2("We are in server down mode, we will not continue to scan the DB for messages now");
                return JobHandlerResult.SUCCESS;
            }

            // When server is partially down, we shouldn't try again to send messages
            ServerStatus lastStatus = serverState.getLastStatus();
            // A down last status blocks the second pass and reschedules the job for its reconnect
            // time. A past reconnect time schedules nothing.
            if (lastStatus.isDown()) {
                long retryTime = lastStatus.getReconnectTime();
                long delay = retryTime - System.currentTimeMillis();
                if (delay > 0) {
                    SdkLogger.warning2( "Server is partially down, not trying to send messages to server until: " + retryTime + ". schedule in: " + TimeUnit.MILLISECONDS.toSeconds(delay) + " seconds from now");
                    jobScheduler.scheduleIn2(delay);
                }
                return JobHandlerResult.SUCCESS;
            }

            // call findMsgsWithServerFailureSupport
            List<RetryMsg> msgsWithServerFailureSupport = null;
            do {
                try {
                    SdkLogger.info2( "calling findMsgsWithServerFailureSupport" );
                    // The second pass reads getExpired and is repeated like the first.
                    msgsWithServerFailureSupport = retryMsgDao.getExpired();
                } catch (Exception e) {
                    SdkLogger.errorWithCause("Could not select all retry messages from DB. Exiting service.", e);
                    return JobHandlerResult.FAILURE;
                }
                try {
                    handleMessages(msgsWithServerFailureSupport);
                } catch (ServerDownException e) {
                    serverState.getDelay();
                    // For server-down errors, the delay here comes from the last status; for
                    // no-response errors below, it comes from the current status.
                    long delay = serverState.getLastStatus().getDelay();
                    if (delay > 0) {
                        SdkLogger.warning2( "Server is partially down, will try again in: " + TimeUnit.MILLISECONDS.toSeconds(delay) + " seconds from now" );
                        jobScheduler.scheduleIn2(delay);
                    }
                    break;
                } catch (ServerNoResponseException sne) {
                    SdkLogger.warning2( "Got 502 from server. Server is down" );
                    serverState.getReconnectTime();
                    long delay = serverState.getStatus().getDelay();
                    if (delay > 0) {
                        SdkLogger.warning2( "Server is down, will try again in: " + TimeUnit.MILLISECONDS.toSeconds(delay) + " seconds from now" );
                        jobScheduler.scheduleIn2(delay);
                    }
                    break;
                } catch (MessageHandleException e) {
                    break;
                }
            } while (msgsWithServerFailureSupport != null && !msgsWithServerFailureSupport.isEmpty());

        } catch (Exception e) {
            // Any other exception, such as an unknown report type, ends the job with FAILURE.
            SdkLogger.errorWithCause( "Failed to executeJob RetryMsgQueueJobHandler", e );
            return JobHandlerResult.FAILURE;
        }

        return JobHandlerResult.SUCCESS;
    }

    private void deleteMessage(RetryMsg retryMsg) {
        // A null message is ignored. Delete errors are logged and swallowed, so one failed delete
        // does not abort the batch; the message then stays in the DB.
        if (retryMsg != null){
            try {
                retryMsgDao.delete(retryMsg);
            } catch (Exception e) {
                SdkLogger.errorWithCause("Could not delete message from DB", e);
            }
        }
    }

    private boolean isBadUrl(String url) {
        // Only URLs whose host is the literal "null" count as bad.
        if (url.startsWith("http://null/") || url.startsWith("https://null/")) {
            SdkLogger.warning2("Bad url (will be removed) : " + url);
            return true;
        }

        return false;
    }

    @Override
    public String getJobHandlerType() {
        // Returns the constant key that identifies this handler type.
        return "RETRY_MSG_QUEUE_JOB";
    }
}
