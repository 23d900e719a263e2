/*
 * CoreComponent that forwards every getter to the component returned by
 * component.getEngineConfig().getConfig(). That component is looked up again on each call and
 * never cached, so a change in what getConfig returns is seen by the next call. Every getter
 * throws if the lookup chain yields null.
 */
package app.wiring;

import applist.AbstractAppListCollector;
import applist.AppFeature;
import app.checks.NetworkCheck;
import app.conversion.AbstractThreatMapper;
import app.conversion.AppInfo;
import app.conversion.DetectionDataSource;
import app.conversion.EventListener;
import app.core.CoreComponent;
import app.detectors.SecurityCheck;
import device.DeviceInfoProvider;
import logging.LogSink;
import app.diagnostics.LogSource;
import app.env.BaseCaptiveChecker;
import app.env.EventLogger;
import app.events.SecurityConfigStore;
import app.network.NetworkChangeListener;
import app.persistence.DetectionReporter;
import app.persistence.MitmDetector;
import app.protect.AppProtectClient;
import app.reporting.BaseThreatProcessor;
import com.gallarix.common.connection.RootChecker;
import app.scan.ScanHelper;
import app.scan.ScanUtils;
import com.gallarix.core.daily_tasks.DailyTask;
import androidx.work.ListenableWorker;
import connectivity2.ConnectionMonitor;
import java.util.List;

public class DelegatingComponent implements CoreComponent {

    /**
     * Source of the live configuration. It is set once and never replaced.
     */
    private final AppProtectClient component;

    public DelegatingComponent(AppProtectClient component) {
        this.component = component;
    }

    /**
     * Resolved per call. No getter keeps the result, so two calls to the same getter can reach
     * different configurations.
     */
    private CoreComponent delegate() {
        return component.getEngineConfig().getConfig();
    }

    @Override
    public BaseThreatProcessor getThreatProcessor() {
        return delegate().getThreatProcessor();
    }

    @Override
    public List<DailyTask> getDailyTasks() {
        return delegate().getDailyTasks();
    }

    @Override
    public DetectionReporter getDetectionReporter() {
        return delegate().getDetectionReporter();
    }

    @Override
    public AppInfo getAppInfo() {
        return delegate().getAppInfo();
    }

    @Override
    public LogSink getLogSink() {
        return delegate().getLogSink();
    }

    @Override
    public List<SecurityCheck> getSecurityChecks() {
        return delegate().getSecurityChecks();
    }

    @Override
    public RootChecker getRootChecker() {
        return delegate().getRootChecker();
    }

    @Override
    public LogSource getLogSource() {
        return delegate().getLogSource();
    }

    @Override
    public ScanHelper getScanHelper() {
        return delegate().getScanHelper();
    }

    @Override
    public DeviceInfoProvider getDeviceInfoProvider() {
        return delegate().getDeviceInfoProvider();
    }

    @Override
    public List<NetworkCheck> getNetworkChecks() {
        // Passes the delegate's list through without copying it, so callers work on the same list
        // object the current config returns.
        return delegate().getNetworkChecks();
    }

    @Override
    public SecurityConfigStore getConfigStore() {
        return delegate().getConfigStore();
    }

    @Override
    public EventLogger getEventLogger() {
        return delegate().getEventLogger();
    }

    @Override
    public MitmDetector getMitmDetector() {
        // The MitmDetector comes from the current config, so its enabled state and scheduling flag
        // belong to that instance, not to this wrapper.
        return delegate().getMitmDetector();
    }

    @Override
    public ConnectionMonitor getConnectionMonitor() {
        return delegate().getConnectionMonitor();
    }

    @Override
    public AbstractThreatMapper getThreatMapper() {
        return delegate().getThreatMapper();
    }

    @Override
    public AbstractAppListCollector getAppListCollector() {
        return delegate().getAppListCollector();
    }

    @Override
    public EventListener getEventListener() {
        return delegate().getEventListener();
    }

    @Override
    public ScanUtils getScanUtils() {
        return delegate().getScanUtils();
    }

    @Override
    public DetectionDataSource getDetectionDataSource() {
        return delegate().getDetectionDataSource();
    }

    @Override
    public BaseCaptiveChecker getCaptiveChecker() {
        return delegate().getCaptiveChecker();
    }

    @Override
    public NetworkChangeListener getNetworkChangeListener() {
        return delegate().getNetworkChangeListener();
    }

    @Override
    public AppFeature getAppFeature() {
        return delegate().getAppFeature();
    }

    @Override
    public Class<? extends ListenableWorker> getWorkerClass() {
        // The worker class also follows the current config and can differ between calls if the
        // config changes.
        return delegate().getWorkerClass();
    }
}
