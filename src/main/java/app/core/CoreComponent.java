package app.core;

import com.gallarix.common.connection.RootChecker;
import androidx.work.ListenableWorker;
import com.gallarix.core.daily_tasks.DailyTask;

import java.util.List;

import app.checks.NetworkCheck;
import app.conversion.AbstractThreatMapper;
import app.conversion.AppInfo;
import app.conversion.DetectionDataSource;
import app.conversion.EventListener;
import app.detectors.SecurityCheck;
import app.diagnostics.LogSource;
import app.env.BaseCaptiveChecker;
import app.env.EventLogger;
import app.events.SecurityConfigStore;
import app.network.NetworkChangeListener;
import app.persistence.DetectionReporter;
import app.persistence.MitmDetector;
import app.reporting.BaseThreatProcessor;
import app.scan.ScanHelper;
import app.scan.ScanUtils;
import applist.AbstractAppListCollector;
import applist.AppFeature;
import connectivity2.ConnectionMonitor;
import device.DeviceInfoProvider;
import logging.LogSink;

/**
 * What the detection core takes from the library around it: its settings, storage, checks,
 * reporters and the host facts. One object of each, shared by every user.
 */
public interface CoreComponent {
    BaseThreatProcessor getThreatProcessor();

    List<DailyTask> getDailyTasks();

    DetectionReporter getDetectionReporter();

    AppInfo getAppInfo();

    LogSink getLogSink();

    List<SecurityCheck> getSecurityChecks();

    /**
     * The root checks of the loaded detection module; null until it is loaded.
     */
    RootChecker getRootChecker();

    LogSource getLogSource();

    ScanHelper getScanHelper();

    DeviceInfoProvider getDeviceInfoProvider();

    List<NetworkCheck> getNetworkChecks();

    SecurityConfigStore getConfigStore();

    EventLogger getEventLogger();

    MitmDetector getMitmDetector();

    ConnectionMonitor getConnectionMonitor();

    AbstractThreatMapper getThreatMapper();

    AbstractAppListCollector getAppListCollector();

    EventListener getEventListener();

    ScanUtils getScanUtils();

    DetectionDataSource getDetectionDataSource();

    BaseCaptiveChecker getCaptiveChecker();

    NetworkChangeListener getNetworkChangeListener();

    AppFeature getAppFeature();

    Class<? extends ListenableWorker> getWorkerClass();
}
