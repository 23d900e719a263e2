/*
 * Base for man-in-the-middle detection that controls when checks run rather than how they decide.
 * invalidate is the entry point. When the Wi‑Fi helper allows a check, it sets enabled and, unless
 * a connectivity change arrives while checks are disallowed, schedules the periodic
 * MitmDetectionWorker the first time and one-off runs after that. Otherwise it reports every
 * network type plus Captive as false and cancels the worker. workerScheduled is the state that
 * chooses between these paths, and subclasses supply only hasCertificateProblem.
 */
package app.persistence;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import com.google.gson.JsonObject;
import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.core.mitm.MitmDetectionWorker;
import com.gallarix.detection.NetworkThreat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;

import app.conversion.AppInfo;
import app.dispatch.ReportSink;
import app.env.BaseCaptiveChecker;
import app.events.SecurityConfigStore;
import logging.LogCategory;
import logging.Logger;
import app.work.WorkScheduler;

public abstract class MitmDetector {
    private final SecurityConfigStore settings;
    private final ReportSink reporter;
    protected final BaseCaptiveChecker wifiHelper;
    private final WorkScheduler workManager;
    public boolean enabled;
    protected final AppInfo networkFeatures;
    /**
     * Tracks whether this instance has enqueued the periodic worker. It goes back to false when
     * the worker is cancelled, so the next allowed pass schedules periodic work again.
     */
    private boolean workerScheduled;

    public MitmDetector(SecurityConfigStore settings, ReportSink reporter, BaseCaptiveChecker wifiHelper,
                        WorkScheduler workManager, AppInfo networkFeatures) {
        this.settings = settings;
        this.reporter = reporter;
        this.wifiHelper = wifiHelper;
        this.workManager = workManager;
        this.networkFeatures = networkFeatures;
    }

    /**
     * The interval is read from settings on every call and passed to createPeriodic as
     * milliseconds.
     */
    private void scheduleMitmWorker(Set<String> changeKeys) {
        long intervalMillis = settings.getLong(SecurityConfigStore.LongConfigKey.MITM_SCHEDULE_INTERVAL);
        Logger.log(LogCategory.MITM_DETECTION, "Scheduling the Mitm detection interval " + intervalMillis);
        PeriodicWorkRequest mitmRequest = workManager.createPeriodic(MitmDetectionWorker.class, intervalMillis).build();
        // replace the running schedule only when the interval setting itself changed
        ExistingPeriodicWorkPolicy existingPeriodicWorkPolicy = settings.isInSet(changeKeys, SecurityConfigStore.LongConfigKey.MITM_SCHEDULE_INTERVAL.getKey()) ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP;
        workManager.enqueuePeriodic(mitmRequest, existingPeriodicWorkPolicy);
    }

    /**
     * Always yields {"ConnectionData":{}}, because the inner object is created empty and nothing
     * fills it.
     */
    private JsonObject buildConnectionData() {
        JsonObject json = new JsonObject();
        JsonObject connectionData = new JsonObject();
        json.add("ConnectionData", connectionData);
        return json;
    }

    /**
     * The stored timestamp marks when the grace period ends, and checks are held off while it lies
     * in the future. A value equal to now counts as outside the grace period.
     */
    private boolean isOutsideGracePeriod() {
        long graceTimestamp = settings.getLong(SecurityConfigStore.LongConfigKey.MITM_CONNECTIVITY_CHANGE_TIMESTAMP);
        if (graceTimestamp > System.currentTimeMillis()) {
            Logger.log(LogCategory.MITM_DETECTION, "Not trying to perform mitm check. Grace period is until " + new Date(graceTimestamp) + "(millis: " + graceTimestamp + ")");
            return false;
        }
        return true;
    }

    /**
     * Builds one record per network type plus Captive, each with value false and the same
     * connection data, and sends them all as a single reportNoMitm.
     */
    private void reportUnprotected() {
        String connectionDataStr = buildConnectionData().toString();
        List<PropertyRecord> records = new ArrayList<>();
        List<String> networkTypes = networkFeatures.getNetworkTypes();
        networkTypes.add(NetworkThreat.Captive.name());
        for (String type : networkTypes) {
            records.add(new PropertyRecord(type, false, connectionDataStr));
        }
        reporter.report("reportNoMitm", records.toArray(new PropertyRecord[0]));
    }

    private void scheduleOneTimeCheck() {
        Logger.log(LogCategory.MITM_DETECTION, "Scheduling one time Mitm detection");
        workManager.enqueueOneTime(workManager.createOneTime(MitmDetectionWorker.class).build(), ExistingWorkPolicy.KEEP);
    }

    /**
     * The reason matters only for onConnectivityChange, which is dropped when isCheckAllowed
     * fails. enabled has already been set to true before that early return.
     */
    public void invalidate(String reason, Set<String> changeKeys) {
        boolean canCheckMitm = wifiHelper.canCheckMitm();
        Logger.log(LogCategory.MITM_DETECTION, "invalidate : " + reason + " ,canCheckMitm: " + canCheckMitm);
        if (canCheckMitm) {
            enabled = true;
            if ("onConnectivityChange".equals(reason) && !isCheckAllowed()) {
                return;
            }
            // The first pass enqueues the periodic worker. Later passes only add a one-time run
            // with KEEP, since the periodic schedule already exists.
            if (!workerScheduled) {
                scheduleMitmWorker(changeKeys);
            } else {
                scheduleOneTimeCheck();
            }
            workerScheduled = true;
        } else {
            // Report first, then cancel, then clear the flag, so that a later allowed call
            // schedules periodic work from scratch.
            reportUnprotected();
            workManager.cancel(MitmDetectionWorker.class);
            workerScheduled = false;
        }
    }

    /**
     * Subclasses decide from the scan's property records whether a certificate-related threat is
     * present.
     */
    public abstract boolean hasCertificateProblem(List<PropertyRecord> properties);

    public void reportScanResults(List<PropertyRecord> scanResults) {
        reporter.report("onNetworkScanResults", scanResults.toArray(new PropertyRecord[0]));
    }

    public void disable() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Both the root-detection setting and the grace period must pass, and only the grace check
     * logs when it blocks.
     */
    public boolean isCheckAllowed() {
        if (!settings.isRootDetectionEnabled()) {
            return false;
        }
        if (!isOutsideGracePeriod()) {
            return false;
        }
        return true;
    }
}
