/*
 * Holds the bodies behind the worker-graph factories. It assembles the network, device and daily
 * task lists, names the worker class, wraps a DatabaseManager in a DetectionDataSource and takes
 * the policy group DAO from the manager's database. Each list method fills a new ArrayList in
 * parameter order, so every call returns a fresh mutable list, and the order of checks is fixed
 * here.
 */
package app.wiring;

import applist.AbstractAppListCollector;
import app.checks.DetectionDependency;
import app.checks.NetworkCheck;
import app.conversion.DetectionDataSource;
import app.conversion.DetectionRepository;
import app.database.DatabaseManager;
import app.detectors.SecurityCheck;
import app.persistence.ArpPoisonDetector;
import ye.security.TamperedAppCertificateCheck;
import app.storage.PolicyGroupDao;
import com.gallarix.core.daily_tasks.DailyTask;
import androidx.work.ListenableWorker;
import com.gallarix.sdk.policy.SdkPolicyDownloadWorker;
import device.checks.AdbEnabledCheck;
import device.checks.AudioCodecCheck;
import device.checks.DataNotEncryptedCheck;
import device.checks.DeveloperModeCheck;
import device.checks.HeartbleedCheck;
import device.checks.NonMarketAppsCheck;
import device.checks.SELinuxCheck;
import device.checks.ScreenLockCheck;
import device.checks.SecurityPatchCheck;
import java.util.ArrayList;
import java.util.List;
import yara.YaraDownloadChore;

/**
 * Provider bodies for the worker graph. The *Provider classes in this package call these methods
 * and pass each result through dagger.internal.Preconditions.d.
 */
public class WorkerModule {
    /**
     * The collector goes in ahead of the ARP detector. Both are added as NetworkCheck, so each
     * type must implement it.
     */
    List<NetworkCheck> buildNetworkChecks(AbstractAppListCollector collector,
                                          ArpPoisonDetector poisonDetector) {
        List<NetworkCheck> checks = new ArrayList<>();
        checks.add(collector);
        checks.add(poisonDetector);
        return checks;
    }

    /**
     * Arguments are not null-checked here. ArrayList accepts null, so a null check would sit in
     * the list at its position.
     */
    List<SecurityCheck> buildDeviceChecks(AdbEnabledCheck adbChecker,
                                          NonMarketAppsCheck marketChecker,
                                          DeveloperModeCheck developerModeChecker,
                                          HeartbleedCheck heartbleedChecker,
                                          DataNotEncryptedCheck dataNotEncryptedChecker,
                                          ScreenLockCheck screenLockChecker,
                                          SELinuxCheck sELinuxChecker,
                                          SecurityPatchCheck securityPatchChecker,
                                          TamperedAppCertificateCheck certificateChecker,
                                          AudioCodecCheck audioCodecChecker) {
        List<SecurityCheck> checks = new ArrayList<>();
        checks.add(adbChecker);
        checks.add(marketChecker);
        checks.add(developerModeChecker);
        checks.add(heartbleedChecker);
        checks.add(dataNotEncryptedChecker);
        checks.add(screenLockChecker);
        checks.add(sELinuxChecker);
        checks.add(securityPatchChecker);
        checks.add(certificateChecker);
        checks.add(audioCodecChecker);
        return checks;
    }

    List<DailyTask> buildScanChecks(YaraDownloadChore yaraDownloadChore,
                                    DetectionDependency detectionDataCleanup) {
        List<DailyTask> tasks = new ArrayList<>();
        tasks.add(yaraDownloadChore);
        tasks.add(detectionDataCleanup);
        return tasks;
    }

    /**
     * Fixed to SdkPolicyDownloadWorker. Changing it changes what WorkerClassProvider supplies.
     */
    Class<? extends ListenableWorker> getWorkerClass() {
        return SdkPolicyDownloadWorker.class;
    }

    /**
     * Each call wraps the given manager in a new DetectionRepository, so repositories are never
     * shared through this method.
     */
    DetectionDataSource createClient(DatabaseManager dbManager) {
        return new DetectionRepository(dbManager);
    }

    /**
     * Goes through getDatabase on every call, so the DAO comes from whatever database the manager
     * holds at that moment.
     */
    PolicyGroupDao createPolicyGroupDao(DatabaseManager dbManager) {
        return dbManager.getDatabase().policyGroupDao();
    }
}
