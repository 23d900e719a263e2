package app.wiring;

import app.detectors.SecurityCheck;
import ye.security.TamperedAppCertificateCheck;
import device.checks.AdbEnabledCheck;
import device.checks.AudioCodecCheck;
import device.checks.DataNotEncryptedCheck;
import device.checks.DeveloperModeCheck;
import device.checks.HeartbleedCheck;
import device.checks.NonMarketAppsCheck;
import device.checks.SELinuxCheck;
import device.checks.ScreenLockCheck;
import device.checks.SecurityPatchCheck;
import java.util.List;

public final class DeviceChecksProvider implements dagger.internal.Factory<List<SecurityCheck>> {
    /**
     * Arguments go to buildDeviceChecks by position, in the same order as the returned list. Every
     * check has its own type, so two of them can't be swapped by mistake.
     */
    public static List<SecurityCheck> provideDeviceChecks(WorkerModule instance,
            AdbEnabledCheck adbChecker, NonMarketAppsCheck marketChecker,
            DeveloperModeCheck developerModeChecker, HeartbleedCheck heartbleedChecker,
            DataNotEncryptedCheck dataNotEncryptedChecker, ScreenLockCheck screenLockChecker,
            SELinuxCheck sELinuxChecker, SecurityPatchCheck securityPatchChecker,
            TamperedAppCertificateCheck certificateChecker, AudioCodecCheck audioCodecChecker) {
        return dagger.internal.Preconditions.checkNotNullFromProvides(instance.buildDeviceChecks(adbChecker, marketChecker, developerModeChecker, heartbleedChecker, dataNotEncryptedChecker, screenLockChecker, sELinuxChecker, securityPatchChecker, certificateChecker, audioCodecChecker));
    }
}
