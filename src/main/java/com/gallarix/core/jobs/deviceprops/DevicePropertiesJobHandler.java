/*
 * Turns a device-properties job into a PROPERTIES_LIST retry message. It reads the payload,
 * priority and type string from the params, saves the message to the device queue with an expiry
 * three days out, and schedules that queue at once. Any exception while reading params or queuing
 * is logged and turns into FAILURE. SUCCESS is returned only after both saveMsg and scheduleNow
 * return.
 */
package com.gallarix.core.jobs.deviceprops;

import android.content.Context;

import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.common.jobs.IJobHandler;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.DeviceMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.util.MapUtils;

import java.util.Map;

public final class DevicePropertiesJobHandler implements IJobHandler {

    private final DeviceMsgQueueJob retryQueue;
    private final TimeUtils retryPolicy;

    public DevicePropertiesJobHandler(DeviceMsgQueueJob retryQueue, TimeUtils retryPolicy) {
        this.retryQueue = retryQueue;
        this.retryPolicy = retryPolicy;
    }

    @Override
    public JobHandlerResult executeJob(Map<String, Object> params, Context context) {
        try {
            SdkLogger.info2("Starting the DevicePropertiesJob");
            String jsonData = (String) MapUtils.getOrDefault(params, "DevicePropService.props.extra", "");
            // Defaults to 0 when absent. A present value that is not an Integer throws
            // ClassCastException, which the outer catch turns into FAILURE.
            int priority = (int) MapUtils.getOrDefault(params, "DevicePropService.props.priority", 0);
            // The value stored under the props.type key is held as accountId and passed as the
            // third RetryMsg argument.
            String accountId = (String) MapUtils.getOrDefault(params, "DevicePropService.props.type", "");
            SdkLogger.verbose2("Got data json:", jsonData, " priority:", priority, " type:", accountId);
            try {
                // This constructor takes the int priority as its last argument, where the app-list
                // job passes true.
                RetryMsg msg = new RetryMsg("", ReportType.PROPERTIES_LIST.name(), accountId, jsonData, "", 1, retryPolicy.daysFromNowMillis(3), priority);
                retryQueue.saveMsg(msg);
                retryQueue.scheduleNow("DevicePropertiesJob");
                return JobHandlerResult.SUCCESS;
            } catch (Exception e) {
                SdkLogger.errorWithCause("Got the following error when trying to save properties handler to retry msg mechanism", e);
            }
        } catch (Exception e) {
            SdkLogger.errorWithCause("General error while trying to execute job", e);
        }
        return JobHandlerResult.FAILURE;
    }

    /**
     * Returns the job handler type identifier.
     *
     * @return the job handler type.
     */
    @Override
    public String getJobHandlerType() {
        return "DEVICE_PROPERTIES_JOB";
    }
}
