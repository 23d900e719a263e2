/*
 * Sends queued event messages to their handlers while respecting what ServerStatusProvider reports
 * about server availability. executeJob first checks connectivity and the full and partial down
 * states, and when a wait time is known it reschedules itself through EventMsgQueueJob. It then
 * repeatedly loads every stored message and passes the batch to handleMessages, which drops
 * expired messages, groups the rest by type and deletes each group after its handler accepts it.
 * Server exceptions raised by a handler update the server status and reschedule the job. A
 * MessageHandleException stops the run with SUCCESS and leaves unhandled messages in the store.
 */
package com.gallarix.core.jobs.queue;

import android.content.Context;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.network.downtime.ServerStatus;
import com.gallarix.core.network.downtime.ServerStatusProvider;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.dao.EventMsgDao;
import com.gallarix.core.exceptions.MessageHandleException;
import com.gallarix.core.exceptions.ServerDownException;
import com.gallarix.core.exceptions.ServerNoResponseException;
import com.gallarix.core.model.EventMsg;
import com.gallarix.core.retry.EventMsgHandler;
import com.gallarix.core.retry.EventMsgHandlerFactory;
import com.gallarix.core.retry.EventMsgQueueJob;
import com.gallarix.core.retry.types.AnalysisType;
import com.gallarix.core.util.MapUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class EventMsgQueueJobHandler implements IJobHandler {

    private final Utils utils;
    private final EventMsgDao eventStore;
    private final EventMsgHandlerFactory handlerRegistry;
    private final ServerStatusProvider serverStatus;
    private final EventMsgQueueJob jobScheduler;

    public EventMsgQueueJobHandler(Utils utils,
                                   EventMsgDao eventStore,
                                   EventMsgHandlerFactory handlerRegistry,
                                   ServerStatusProvider serverStatus,
                                   EventMsgQueueJob jobScheduler) {
        this.utils = utils;
        this.eventStore = eventStore;
        this.handlerRegistry = handlerRegistry;
        this.serverStatus = serverStatus;
        this.jobScheduler = jobScheduler;
    }

    private void handleMessages(final List<EventMsg> msgList)
            throws MessageHandleException, ServerDownException, ServerNoResponseException {

        if (msgList == null || msgList.isEmpty()) {
            SdkLogger.info2("No messages in event msg DB");
            return;
        }

        // Maps each type string to the live messages of that type; a list is created with the
        // first message of its type, so stored values are never null.
        Map<String, ArrayList<EventMsg>> alertList = new HashMap<>();
        boolean deleteFailed = false;
        for (EventMsg msg : msgList) {
            Long id = msg.id;
            // The time is read again for each message; an expired message is deleted without being
            // handled, and it is skipped even if the delete fails.
            if (msg.getTtl() < System.currentTimeMillis()) {
                SdkLogger.warning2("TTL passed for message [" + id + " " + msg.type + "]. Deleting from DB.");
                try {
                    eventStore.delete(msg);
                } catch (Exception e) {
                    SdkLogger.errorWithCause("Could not delete message from DB.", e);
                    // Remembered rather than thrown at once, so the other messages are still
                    // processed; the method throws at the end.
                    deleteFailed = true;
                }
                continue;
            }
            String type = msg.type;

            if ((!alertList.containsKey(type) || alertList.get(type) == null)) {
                ArrayList<EventMsg> list = new ArrayList<>();
                list.add(msg);
                alertList.put(type, list);
            } else {
                ArrayList<EventMsg> msgs = alertList.get(type);
                if (msgs != null) {
                    msgs.add(msg);
                }
            }
        }

        for (Map.Entry<String, ArrayList<EventMsg>> msg : alertList.entrySet()) {
            String eventType = msg.getKey();
            ArrayList<EventMsg> list = msg.getValue();
            // An unknown type string makes valueOf throw; that is not one of the declared
            // exceptions, so it reaches the outer catch in executeJob and the job returns FAILURE.
            EventMsgHandler handler = handlerRegistry.createMsgHandler(AnalysisType.valueOf(eventType));
            SdkLogger.info2("Start handling msg: [" + eventType + "]");
            boolean messageHandled;
            if (handler != null) {
                // handleMsgs may throw ServerDownException or ServerNoResponseException, which
                // leave this method at once and are handled in executeJob; groups not yet reached
                // stay in the store.
                messageHandled = handler.handleMsgs(list);
            } else {
                SdkLogger.warning2("No handler for " + eventType);
                messageHandled = true;
            }

            // A rejected group ends the whole pass; because HashMap iteration order is
            // unspecified, which other groups were already handled and deleted can vary from run
            // to run.
            if (!messageHandled) {
                SdkLogger.info2("Handling msg [" + eventType + "] failed. Stop event queue service.");
                throw new MessageHandleException();
            }

            SdkLogger.info2("Handling msg: [" + eventType + "] succeeded. Deleting msg from DB. ");

            try {
                // The first failed delete stops deleting the rest of this group, but later groups
                // are still handled; the leftover messages stay stored and reach a handler again
                // in a later run.
                for (EventMsg eventMsg : list) {
                    eventStore.delete(eventMsg);
                }
            } catch (Exception e) {
                SdkLogger.errorWithCause("Could not delete message from DB", e);
                deleteFailed = true;
            }
        }

        // Thrown after all groups are processed so that executeJob leaves its fetch loop; without
        // it, messages that could not be deleted would be read and handled again in the same run.
        if (deleteFailed) {
            throw new MessageHandleException();
        }
    }

    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> data, Context context) {

        List<EventMsg> msgs = null;

        try {
            try {
                String className = (String) MapUtils.getOrDefault(data, "className", "");
                SdkLogger.info2("EventMsgQueueJobHandler started from class:" + className);

                // TRUE is passed as the default, so connectivity is checked unless the caller
                // turns it off; a value that is not a Boolean fails the cast and the outer catch
                // returns FAILURE.
                boolean shouldCheckConnection = (Boolean) MapUtils.getOrDefault(
                        data,
                        "checkConnectivity",
                        Boolean.TRUE
                );
                if (shouldCheckConnection) {
                    if (!utils.isConnected()) {
                        SdkLogger.info2("Not connected to internet - exit");
                        return JobHandlerResult.SUCCESS;
                    }
                }

                ServerStatus status = serverStatus.getStatus();
                boolean serverDown = status.isDown();
                if (serverDown) {
                    // Example: a reconnect time 30000 ms ahead gives a delay of 30000, so the job
                    // is rescheduled and the log shows 30 seconds; a reconnect time already past
                    // gives zero or less, nothing is rescheduled, and the job still returns
                    // SUCCESS without sending.
                    long delayTimeInMillis = status.getReconnectTime() - System.currentTimeMillis();
                    if (delayTimeInMillis > 0) {
                        SdkLogger.info2("Server is down, will trying in: " + TimeUnit.MILLISECONDS.toSeconds(delayTimeInMillis) + " seconds from now");
                        jobScheduler.scheduleIn(delayTimeInMillis);
                    } else {
                        SdkLogger.error("Server is down but the delayTimeInMillis is illegal " + delayTimeInMillis);
                    }
                    return JobHandlerResult.SUCCESS;
                }

                // Checked only when the full status is not down, using the same delay arithmetic;
                // either early return means no messages are read.
                ServerStatus partialStatus = serverStatus.getLastStatus();
                if (partialStatus.isDown()) {
                    long allowTime = partialStatus.getReconnectTime();
                    long delayTimeInMillis = allowTime - System.currentTimeMillis();
                    if (delayTimeInMillis > 0) {
                        SdkLogger.info2("Server is partially down, not trying to send messages to server until: " + allowTime + ". schedule in: " + TimeUnit.MILLISECONDS.toSeconds(delayTimeInMillis) + " seconds from now");
                        jobScheduler.scheduleIn(delayTimeInMillis);
                    } else {
                        SdkLogger.error("Server is down but the delayTimeInMillis is illegal " + delayTimeInMillis);
                    }
                    return JobHandlerResult.SUCCESS;
                }

                // Reads the whole store again after each pass and stops only when a read returns
                // empty; a handler failure or a failed delete leaves the loop through
                // MessageHandleException instead.
                do {
                    try {
                        msgs = eventStore.getAll();
                    } catch (Exception e) {
                        SdkLogger.errorWithCause("Could not select all event messages from DB. Exiting service.", e);
                        return JobHandlerResult.FAILURE;
                    }

                    handleMessages(msgs);
                }
                while (msgs != null && !msgs.isEmpty());

            } catch (ServerNoResponseException e) {
                SdkLogger.warning2("Got 502 from server. Server is down");
                // The server must be reported down before the status is read, so that getDelay()
                // reflects this failure; a non-positive delay leaves the job unscheduled.
                serverStatus.reportServerDown();
                long delayTimeInMillis = serverStatus.getStatus().getDelay();

                if (delayTimeInMillis > 0) {
                    SdkLogger.info2("Server is down, will try again in: " + TimeUnit.MILLISECONDS.toSeconds(delayTimeInMillis)
                            + " seconds from now");

                    jobScheduler.scheduleIn(delayTimeInMillis);
                } else {
                    SdkLogger.error("Server is down but the delayTimeInMillis is illegal " + delayTimeInMillis);
                }
            } catch (ServerDownException e) {
                // Same pattern for the partial state, using getLastStatus(); this path also
                // returns SUCCESS.
                serverStatus.reportServerPartiallyDown();
                long partialAllowTime = serverStatus.getLastStatus().getDelay();

                if (partialAllowTime > 0) {
                    SdkLogger.info2("Server is partially down, will try again in: "
                            + TimeUnit.MILLISECONDS.toSeconds(partialAllowTime)
                            + " seconds from now");

                    jobScheduler.scheduleIn(partialAllowTime);
                } else {
                    SdkLogger.error("Server is partially down but the delayTimeInMillis is illegal " + partialAllowTime);
                }

            } catch (MessageHandleException e) {
                // processing stops here; the job still reports success
            }
        } catch (Exception e) {
            // Any other exception, including a failed type lookup or cast, ends the job with
            // FAILURE and no reschedule.
            SdkLogger.errorWithCause("Failed to executeJob EventMsgQueueJobHandler", e);
            return JobHandlerResult.FAILURE;
        }

        return JobHandlerResult.SUCCESS;
    }

    @Override
    public String getJobHandlerType() {
        return "EVENT_MSG_QUEUE_JOB";
    }
}
