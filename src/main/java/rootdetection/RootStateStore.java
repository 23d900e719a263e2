package rootdetection;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;

import com.gallarix.core.root.RootDetectionWorker;

import java.util.Set;

import app.env.RootStatus;
import app.events.SecurityConfigStore;
import app.work.WorkScheduler;

import logging.LogCategory;
import logging.Logger;

/**
 * Holds the persisted root state that RootDetector moves between runs, and schedules or stops the
 * periodic RootDetectionWorker.
 */
public class RootStateStore {
    private final SecurityConfigStore settings;
    private final WorkScheduler workManager;

    public RootStateStore(SecurityConfigStore settings, WorkScheduler workManager) {
        this.settings = settings;
        this.workManager = workManager;
    }

    /**
     * A missing or unknown stored name reads as Normal.
     */
    public RootStatus getRootState() {
        String stored = settings.getString(SecurityConfigStore.StringConfigKey.ROOT_DETECTION_STATE);
        if (stored == null) {
            return RootStatus.Normal;
        }
        try {
            return RootStatus.valueOf(stored);
        } catch (IllegalArgumentException e) {
            Logger.warn(LogCategory.ROOT_DETECTION, "Unknown root state " + stored);
            return RootStatus.Normal;
        }
    }

    public void updateStatus(RootStatus status) {
        settings.putString(SecurityConfigStore.StringConfigKey.ROOT_DETECTION_STATE, status.name());
    }

    public boolean isEnabled() {
        return settings.isRootDetectionEnabled();
    }

    /**
     * Schedules the periodic root detection; a running schedule is replaced only when the interval
     * setting itself is among the changed keys.
     */
    public void applySettings(Set<String> changeKeys) {
        long intervalMillis = settings.getLong(SecurityConfigStore.LongConfigKey.SEND_DEVICE_INFO_INTERVAL);
        Logger.info(LogCategory.ROOT_DETECTION, "Scheduling root detection, interval " + intervalMillis);
        PeriodicWorkRequest request = workManager.createPeriodic(RootDetectionWorker.class, intervalMillis)
                .setInputData(RootDetectionWorker.periodicScanData(true)).build();
        ExistingPeriodicWorkPolicy policy = settings.isInSet(changeKeys, SecurityConfigStore.LongConfigKey.SEND_DEVICE_INFO_INTERVAL.getKey()) ? ExistingPeriodicWorkPolicy.UPDATE : ExistingPeriodicWorkPolicy.KEEP;
        workManager.enqueuePeriodic(request, policy);
    }

    /**
     * Stops the periodic root detection; the stored state stays until updateStatus changes it.
     */
    public void clearData() {
        Logger.info(LogCategory.ROOT_DETECTION, "Stopping root detection");
        workManager.cancel(RootDetectionWorker.class);
    }
}
