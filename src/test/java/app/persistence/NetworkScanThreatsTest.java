package app.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.ConnectivityManager;
import android.util.Pair;

import com.gallarix.core.device.properties.model.PropertyRecord;
import com.gallarix.detection.NetworkThreat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.net.wifi.WifiManager;

import com.gallarix.http.HttpClientConfig;
import com.gallarix.http.HttpModule;

import org.robolectric.Shadows;

import app.conversion.AppInfo;
import app.conversion.ArpManager;
import app.env.BaseCaptiveChecker;
import app.env.CaptiveCheckerFactory;
import app.work.WorkScheduler;
import app.conversion.DefaultThreatMapper;
import app.conversion.DetectionRepository;
import app.conversion.Mapper;
import app.conversion.PackageCertificateHelper;
import app.database.DatabaseManager;
import app.detection2.PropertyChecker;
import app.env.DeviceInfo;
import app.events.SecurityConfigStore;
import app.events.TestConfigStore;
import app.model.Threat;
import app.reporting.BaseThreatProcessor;
import app.reporting.ThreatManager;
import app.risks.ScanCategory;
import app.risks.ScanEntry;
import yd.ArtifactType;

/**
 * A network scan's results become threats and risks: a detected SSL stripping is stored as a
 * property threat with its risk (the policy names no mitigation for it, so it is a medium network
 * risk), reported once, and removed when a later scan no longer detects it or the network can't be
 * checked at all.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkScanThreatsTest {
    private final ExecutorService io = Executors.newSingleThreadExecutor();
    private DatabaseManager manager;
    private ThreatManager threats;
    private PropertyReporter reporter;
    private MitmDetector mitmDetector;
    private final List<Pair<List<Threat>, List<Threat>>> changes = new ArrayList<>();

    @Before
    public void build() {
        Context context = RuntimeEnvironment.getApplication();
        manager = new DatabaseManager(context, () -> null);
        SecurityConfigStore settings = new TestConfigStore(context, "scan-test");
        DeviceInfo deviceInfo = new DeviceInfo(context);
        AppInfo library = new AppInfo(context, (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE), settings,
                context.getPackageManager(), deviceInfo, null) {
            @Override
            protected String buildUserAgent(String hostPackage) {
                return hostPackage;
            }

            @Override
            public void onDevicePropertiesChanged(PropertyRecord record) {
            }
        };
        threats = new ThreatManager(settings, library, new DetectionRepository(manager), context.getPackageManager());
        BaseThreatProcessor processor = new BaseThreatProcessor(threats, manager.getDevicePropertyDao(),
                new PackageCertificateHelper(context.getPackageManager()), library, settings) {
            @Override
            public void onThreatProcessed(Threat currentThreat) {
            }

            @Override
            public void onNewThreats(ArtifactType threatType, List<Threat> newThreats) {
            }

            @Override
            public void onThreatsChanged(ArtifactType threatType, List<Threat> newThreats, List<Pair<Threat, Threat>> changedThreats, List<Threat> removedThreats) {
                changes.add(Pair.create(new ArrayList<>(newThreats), new ArrayList<>(removedThreats)));
            }

            @Override
            public boolean shouldUpdateThreat(Threat oldThreat, Threat updatedThreat) {
                return false;
            }

            @Override
            public boolean hasGroupsChanged(Threat oldThreat, Threat updatedThreat) {
                return false;
            }
        };
        DefaultThreatMapper mapper = new DefaultThreatMapper(manager.getPolicyMitigationDao(), threats, new Mapper(settings, null, null),
                manager.getDatabase().policyGroupDao());
        reporter = new PropertyReporter(manager.getDevicePropertyDao(), new PropertyChecker(), deviceInfo, mapper, processor);

        HttpModule http = new HttpModule();
        HttpClientConfig config = http.provideClientConfig();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        BaseCaptiveChecker checker = CaptiveCheckerFactory.createChecker(() -> http.provideClient(config), () -> http.provideRequester(config),
                http::provideDataFactory, (WifiManager) context.getSystemService(Context.WIFI_SERVICE), deviceInfo,
                new ArpManager(manager.getArpRecordDao()), connectivity, settings, () -> http.provideConfigBuilder(config), config);
        mitmDetector = new CertificateMitmDetector(settings, reporter, checker, new WorkScheduler(context), library);
        // no network: the MITM checks can't run
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @After
    public void close() {
        manager.getDatabase().close();
        io.shutdownNow();
    }

    private <T> T onIo(Callable<T> work) throws Exception {
        return io.submit(work).get();
    }

    private void report(boolean sslStripped) throws Exception {
        onIo(() -> {
            reporter.report("onNetworkScanResults",
                    new PropertyRecord(NetworkThreat.SSLStripping.name(), sslStripped, "{}"),
                    new PropertyRecord(NetworkThreat.ArpPoisoning.name(), false, null));
            return null;
        });
    }

    @Test
    public void detectedStrippingIsANetworkRiskUntilItIsGone() throws Exception {
        report(true);

        List<Threat> valid = onIo(() -> threats.getValidThreats(true));
        assertEquals(1, valid.size());
        Threat threat = valid.get(0);
        assertEquals(ArtifactType.PROPERTY, threat.getType());
        assertEquals(2, threat.getRiskLevel());
        ScanEntry risk = new ScanEntry(threat);
        assertEquals(ScanCategory.NETWORK, risk.header.category);
        assertNull(risk.header.appInfo);
        assertEquals("MITM", risk.findings.get(0).id.code);
        assertEquals(1, changes.size());
        assertEquals(1, changes.get(0).first.size());

        // the same result again changes nothing
        report(true);
        assertEquals(1, changes.size());

        report(false);
        assertTrue(onIo(() -> threats.getValidThreats(true)).isEmpty());
        assertEquals(2, changes.size());
        assertEquals(threat.getId(), changes.get(1).second.get(0).getId());
    }

    @Test
    public void aNetworkThatCantBeCheckedClearsTheNetworkRisks() throws Exception {
        onIo(() -> {
            mitmDetector.reportScanResults(Collections.singletonList(new PropertyRecord(NetworkThreat.SSLStripping.name(), true, "{}")));
            return null;
        });
        assertEquals(1, onIo(() -> threats.getValidThreats(true)).size());

        onIo(() -> {
            mitmDetector.invalidate("onConnectivityChange", Collections.<String>emptySet());
            return null;
        });
        // every network threat is reported as not found, so the stripping threat is gone
        assertTrue(onIo(() -> threats.getValidThreats(true)).isEmpty());
    }
}
