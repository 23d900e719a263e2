/*
 * Drains a store of pending retry messages. A message is either dropped because its TTL has passed
 * or given to a handler chosen by its report type, and it is deleted once handled. executeJob
 * repeats fetch-and-handle passes while the previous pass deleted at least one message, which
 * deleteMessage records in the shared deletedInPass flag. A failing message stays in the store for
 * a later run.
 */
package com.gallarix.core.jobs.queue;

import android.content.Context;

import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.dao.RetryQueue;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.RetrySendMsgHandler;
import com.gallarix.core.retry.RetrySendMsgHandlerFactory;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.util.MapUtils;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;

public final class DeviceMsgQueueJobHandler implements IJobHandler {
    private final RetryQueue messageStore;
    private final RetrySendMsgHandlerFactory retryHandlerProvider;
    // Set when a delete succeeds during the current pass over a batch.
    private boolean deletedInPass;

    public DeviceMsgQueueJobHandler(RetryQueue messageStore,
                                    RetrySendMsgHandlerFactory retryHandlerProvider) {
        this.messageStore = messageStore;
        this.retryHandlerProvider = retryHandlerProvider;
    }

    private void handleMessages(List<RetryMsg> msgs) {
        if (CollectionUtils.isEmpty(msgs)) {
            SdkLogger.info2("No messages in event msg DB");
            return;
        }
        SdkLogger.info2("There are " + msgs.size() + " messages in device queue");
        boolean messageHandled;
        ReportType retryType = null;
        long longId;
        // Captured once per pass, so every message in the batch is checked against the same
        // instant; a TTL equal to this value still counts as live.
        long currentTime = System.currentTimeMillis();
        for (RetryMsg msg : msgs) {
            messageHandled = false;
            try {
                // An unknown or null type string makes valueOf throw; the catch below logs it and,
                // with messageHandled still false, the message is kept.
                retryType = ReportType.valueOf(msg.retryType);
                longId = msg.id != null ? msg.id : -1;
                if (msg.getTtl() < currentTime) {
                    SdkLogger.info2("Device queue message ttl is expired for: [#" + longId + ": " + retryType + "]");
                    // Deleted here before continue; the finally block still runs but sees
                    // messageHandled as false, so no second delete happens.
                    deleteMessage(msg);
                    continue;
                }

                SdkLogger.info2("Start handling msg: [#" + longId + ": " + retryType + "]");

                RetrySendMsgHandler handler = retryHandlerProvider.createRetrySendMsgHandler(retryType);
                if (handler != null) {
                    messageHandled = handler.handleMsg(msg);
                } else {
                    SdkLogger.warning2("No handler for " + retryType);
                    // A type with no handler counts as handled, so its message is deleted rather
                    // than retried on every pass.
                    messageHandled = true;
                }

                SdkLogger.info2("Finish handling msg: [#" + longId + ": " + retryType + "] with result: " + messageHandled);
            } catch (Exception e) {
                SdkLogger.errorWithCause("Error while handling device queue msg", e);
            } finally {
                // Runs after success and after an exception alike; only a true result from the
                // handler, or a missing handler, deletes the message.
                if (messageHandled) {
                    deleteMessage(msg);
                }
            }
        }
    }

    @Override
    public synchronized JobHandlerResult executeJob(Map<String, Object> data, Context context) {
        try {
            String className = (String) MapUtils.getOrDefault(data, "className", "");
            SdkLogger.info2("DeviceMsgQueueJobHandler started from class:" + className);

            List<RetryMsg> allMessages;
            // Example: a batch of three where one message expires, one is handled and one fails
            // sets deletedInPass, so the store is read again; if that read returns only the failed
            // message and it fails again, nothing is deleted and the loop ends instead of
            // spinning.
            do {
                try {
                    allMessages = messageStore.getPending();
                } catch (Exception e) {
                    SdkLogger.errorWithCause("Could not select all event messages from DB. Exiting service.", e);
                    return JobHandlerResult.FAILURE;
                }

                deletedInPass = false;
                handleMessages(allMessages);
            } while (deletedInPass && CollectionUtils.isNotEmpty(allMessages));
        } catch (Exception e) {
            SdkLogger.errorWithCause("Error occurred while executing device messages\n", e);
            return JobHandlerResult.FAILURE;
        }

        return JobHandlerResult.SUCCESS;
    }

    @Override
    public String getJobHandlerType() {
        return "DEVICE_MSG_QUEUE_JOB";
    }

    private void deleteMessage(final RetryMsg msg) {
        // Errors are only logged; deletedInPass is set only after delete() returns, so a failed
        // delete does not by itself cause another pass.
        try {
            messageStore.delete(msg);
            deletedInPass = true;
        } catch (Exception e) {
            SdkLogger.errorWithCause("can't delete message", e);
        }
    }
}
