/*
 * Queues device property reports on a retry message queue and manages a periodic reporting job.
 * The report methods serialize a property list to JSON and put it, with a priority and an optional
 * type, into a map. sendRetryMessage turns that map into a RetryMsg, saves it and asks the retry
 * queue to run now. reportIfChanged with forceReport set first compares the properties with rows
 * read through the DAO and queues only when something differs. The periodic job is scheduled and
 * cancelled under the type name "DEVICE_PROPERTIES_JOB" on the job queue.
 */
package com.gallarix.core.devicereporting;

import com.google.gson.Gson;
import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.config.TimeUtils;
import com.gallarix.core.logging.SdkLogger;
import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.dao.DevicePropertyDao;
import com.gallarix.core.model.DevicePropertyModel;
import com.gallarix.core.model.RetryMsg;
import com.gallarix.core.retry.DeviceMsgQueueJob;
import com.gallarix.core.retry.types.ReportType;
import com.gallarix.core.shared.model.DeviceProperty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import org.apache.commons.lang3.StringUtils;

public class DevicePropertiesReporter {
    /**
     * Passed to the retry queue's scheduleNow as the tag for each immediate run this class
     * requests.
     */
    public static final String TAG = "a";

    protected final PersistenceManager store;
    private final DevicePropertyDao dao;

    private final IJobEnqueue jobQueue;
    private final DeviceMsgQueueJob retryQueue;

    private TimeUtils config;

    public DevicePropertiesReporter(PersistenceManager store, DevicePropertyDao dao, IJobEnqueue jobQueue, DeviceMsgQueueJob retryQueue,
                                    TimeUtils config) {
        this.store = store;
        this.dao = dao;
        this.jobQueue = jobQueue;
        this.retryQueue = retryQueue;
        this.config = config;
    }

    /**
     * Removes every queued job of the same type name that scheduleReporting uses.
     */
    private void cancelReporting() {
        SdkLogger.info2("Stopping device properties reporting scheduler.");
        jobQueue.cancelAllJobsByType("DEVICE_PROPERTIES_JOB");
    }

    /**
     * The flag from store.containsEntry on the interval key picks the job policy through
     * jobQueue.getPolicy, and the job carries no extra data.
     */
    public void scheduleReporting(HashSet<String> dynamicConfigItems) {
        boolean isRandomScheduled = store.containsEntry(dynamicConfigItems, "SEND_DEVICE_INFO_INTERVAL");
        long interval = store.getSendDeviceInfoInterval();
        SdkLogger.info2("Start scheduling device properties reporting service interval: " + interval);
        jobQueue.schedule(interval, "DEVICE_PROPERTIES_JOB", null, jobQueue.getPolicy(isRandomScheduled));
    }

    /**
     * An empty map makes sendRetryMessage fall back to empty extra, priority 0 and empty report
     * type, so the message carries no property payload.
     */
    public void reportNow() {
        SdkLogger.info2("Run device properties job now");
        sendRetryMessage(new HashMap<>());
    }

    public synchronized void stop() {
        cancelReporting();
    }

    /**
     * Returns true when the DAO returns no rows, when any key is absent from the rows, when a
     * value differs, or when any exception occurs. It returns false only when every key matches.
     * For input {a:"1", b:"2"} and stored {a:"1"}, b is missing, so the result is true.
     * StringUtils.equals treats two nulls as equal. With duplicate keys, the last item in the list
     * is the one compared.
     */
    protected boolean isNewOrUpdated(List<DeviceProperty> properties) {
        try {
            List<String> names = new ArrayList<>();
            Map<String, DeviceProperty> propertiesCheck = new HashMap<>();
            for (DeviceProperty item : properties) {
                propertiesCheck.put(item.getKey(), item);
                names.add(item.getKey());
            }

            List<DevicePropertyModel> storedDeviceProperties = dao.getPropertiesByNames(names);
            if (storedDeviceProperties == null || storedDeviceProperties.isEmpty()) {
                return true;
            }

            Map<String, DevicePropertyModel> dbProperties = new HashMap<>();
            for (DevicePropertyModel currDBModel : storedDeviceProperties) {
                dbProperties.put(currDBModel.key, currDBModel);
            }

            for (String key : propertiesCheck.keySet()) {
                if (dbProperties.containsKey(key)) {
                    if (StringUtils.equals(dbProperties.get(key).value, propertiesCheck.get(key).getValue())) {
                        continue;
                    }
                }

                return true;
            }
        } catch (Exception e) {
            SdkLogger.warningWithCause("Failed to check if properties exists in DB", e);
            return true;
        }

        SdkLogger.info2("Nothing is new, no need to report the device properties");
        return false;
    }

    /**
     * Each map value is cast to the type it is read as, so a non-String extra or type, or a
     * non-Integer priority, throws ClassCastException. The message is saved before scheduleNow, so
     * it is already on the queue when the run is requested.
     */
    private void sendRetryMessage(Map<String, Object> data) {
        int priority = 0;
        String extra = "", reportType = "";


        if (data != null) {
            extra = data.containsKey("DevicePropService.props.extra") ? (String) data.get("DevicePropService.props.extra") : "";
            priority = data.containsKey("DevicePropService.props.priority") ? (int) data.get("DevicePropService.props.priority") : 0;
            reportType = data.containsKey("DevicePropService.props.type") ? (String) data.get("DevicePropService.props.type") : "";
        }

        RetryMsg msg = new RetryMsg("", ReportType.PROPERTIES_LIST.name(), reportType, extra,
                "", 1, config.daysFromNowMillis(3), priority);

        retryQueue.saveMsg(msg);
        retryQueue.scheduleNow(TAG);
    }

    public void reportProperty(DeviceProperty property) {
        ArrayList<DeviceProperty> properties = new ArrayList<>();
        properties.add(property);
        reportProperties(properties);
    }

    public void reportProperties(List<DeviceProperty> properties) {
        reportPropertiesWithPriority(properties, 0);
    }

    protected void reportPropertiesWithPriority(List<DeviceProperty> properties, int priority) {
        reportSpecialProperties(properties, priority, false);
    }

    /**
     * When isPermission is false, the type key is left out, so sendRetryMessage uses an empty
     * report type instead of "3".
     */
    private void reportSpecialProperties(List<DeviceProperty> properties, int priority, boolean isPermission) {
        SdkLogger.info2("Run device properties reporting with special properties");

        String objectsStr = new Gson().toJson(properties);

        Map<String, Object> data = new HashMap<>();
        data.put("DevicePropService.props.extra", objectsStr);
        data.put("DevicePropService.props.priority", priority);

        if (isPermission) {
            data.put("DevicePropService.props.type", String.valueOf(3));
        }

        sendRetryMessage(data);
    }

    /**
     * With forceReport set, the method returns true only when the comparison finds a change and
     * the properties are queued. Without it, the properties are always queued, reportPermission is
     * ignored and the result is false. For example, forceReport=false and reportPermission=true
     * queue a message with an empty type and return false.
     */
    public boolean reportIfChanged(List<DeviceProperty> properties, int priority, boolean forceReport, boolean reportPermission) {
        if (forceReport) {
            if (isNewOrUpdated(properties)) {
                SdkLogger.info2("should Run Device Properties, our properties are new or updated");
                reportSpecialProperties(properties, priority, reportPermission);
                return true;
            }
        } else {
            reportPropertiesWithPriority(properties, priority);
        }
        return false;
    }

    /**
     * After the DAO rows are removed, isNewOrUpdated finds nothing stored and returns true for the
     * next check.
     */
    public void clearStore() {
        dao.deleteAll();
    }
}
