package app.protect;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.gallarix.core.app_processor.AppListProcessorWorker;
import com.gallarix.core.device.properties.DevicePropertiesWorker;
import com.gallarix.core.mitm.MitmDetectionWorker;
import com.gallarix.core.root.RootDetectionWorker;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import api.ScanRequest;
import app.scan.ScanHelper;
import app.scan.ScanUtils;
import logging.LogCategory;
import logging.Logger;

/**
 * Runs the scans the app asks for: each scan type is one run of its worker (apps, root, device
 * settings, network). The results are told to the request when every run has finished or the
 * timeout has passed, one per type, in the order asked: SUCCESS or FAILURE by the run's outcome,
 * TIMEOUT when it has not finished in time, UNAUTHORIZED for every type before the library is
 * initialized.
 */
public class Scheduler implements ScanHelper, ScanUtils {
    static final long POLL_MILLIS = 500;

    private final Context context;
    private final Map<ScanType, UUID> running = new EnumMap<>(ScanType.class);
    private final Map<ScanType, Long> lastScanTimes = new EnumMap<>(ScanType.class);

    public Scheduler(Context context) {
        this.context = context;
    }

    public void scheduleScan(ScanRequest scanRequest, int timeout, TimeUnit unit, boolean isInitialized, ScanType... scanTypes) {
        if (!isInitialized) {
            List<ScanResult> results = new ArrayList<>();
            for (ScanType type : scanTypes) {
                results.add(new ScanResult(type, ScanResult.ScanStatus.UNAUTHORIZED));
            }
            scanRequest.onScanCompleted(results);
            return;
        }
        Map<ScanType, UUID> runs = new LinkedHashMap<>();
        for (ScanType type : scanTypes) {
            synchronized (this) {
                runs.put(type, startScan(type) ? running.get(type) : null);
            }
        }
        // A negative timeout or no unit (as every caller of the app asks) sets no time limit.
        long deadline = timeout < 0 || unit == null ? Long.MAX_VALUE : System.currentTimeMillis() + unit.toMillis(timeout);
        Thread waiter = new Thread(() -> scanRequest.onScanCompleted(await(runs, deadline)));
        waiter.setName("SBM:scan");
        waiter.start();
    }

    @Override
    public synchronized boolean startScan(ScanType type) {
        Class<? extends ListenableWorker> worker = workerOf(type);
        if (worker == null) {
            return false;
        }
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(worker).addTag("SCAN_" + type.name()).build();
        WorkManager.getInstance(context).enqueue(request);
        running.put(type, request.getId());
        Logger.info(LogCategory.SDK, "Scan started: " + type);
        return true;
    }

    @Override
    public synchronized long getLastScanTime(ScanType type) {
        Long time = lastScanTimes.get(type);
        return time != null ? time : 0L;
    }

    private List<ScanResult> await(Map<ScanType, UUID> runs, long deadline) {
        Map<ScanType, ScanResult.ScanStatus> statuses = new LinkedHashMap<>();
        for (Map.Entry<ScanType, UUID> run : runs.entrySet()) {
            statuses.put(run.getKey(), run.getValue() == null ? ScanResult.ScanStatus.NOT_SUPPORTED : null);
        }
        try {
            while (statuses.containsValue(null) && System.currentTimeMillis() < deadline) {
                for (Map.Entry<ScanType, UUID> run : runs.entrySet()) {
                    if (statuses.get(run.getKey()) == null) {
                        statuses.put(run.getKey(), statusOf(run.getValue()));
                        if (statuses.get(run.getKey()) == ScanResult.ScanStatus.SUCCESS) {
                            synchronized (this) {
                                lastScanTimes.put(run.getKey(), System.currentTimeMillis());
                            }
                        }
                    }
                }
                if (statuses.containsValue(null)) {
                    Thread.sleep(POLL_MILLIS);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        List<ScanResult> results = new ArrayList<>();
        for (Map.Entry<ScanType, ScanResult.ScanStatus> status : statuses.entrySet()) {
            results.add(new ScanResult(status.getKey(), status.getValue() != null ? status.getValue() : ScanResult.ScanStatus.TIMEOUT));
        }
        return results;
    }

    /**
     * Null while the run has not finished.
     */
    private ScanResult.ScanStatus statusOf(UUID id) throws InterruptedException {
        WorkInfo info;
        try {
            info = WorkManager.getInstance(context).getWorkInfoById(id).get();
        } catch (java.util.concurrent.ExecutionException e) {
            return ScanResult.ScanStatus.FAILURE;
        }
        if (info == null || !info.getState().isFinished()) {
            return null;
        }
        return info.getState() == WorkInfo.State.SUCCEEDED ? ScanResult.ScanStatus.SUCCESS : ScanResult.ScanStatus.FAILURE;
    }

    private static Class<? extends ListenableWorker> workerOf(ScanType type) {
        switch (type) {
            case APP:
                return AppListProcessorWorker.class;
            case ROOT:
                return RootDetectionWorker.class;
            case DEVICE_SETTINGS:
                return DevicePropertiesWorker.class;
            case NETWORK:
                return MitmDetectionWorker.class;
            default:
                return null;
        }
    }
}
