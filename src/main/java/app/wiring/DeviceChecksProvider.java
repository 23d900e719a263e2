/*
 * Dagger factory for the list of device security checks. On each get it resolves all ten check
 * providers and hands them to WorkerModule.buildDeviceChecks, which puts them in a new list in
 * argument order. The constructor and create only store providers, so nothing is built until get.
 * Every check has its own type, so a misordered argument fails to compile instead of wiring the
 * wrong check.
 */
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
    private final WorkerModule module;

    /**
     * One provider per check type. Each get asks all ten again, so new check instances appear
     * unless the providers themselves cache them.
     */
    private final javax.inject.Provider<AdbEnabledCheck> adbCheckerProvider;

    private final javax.inject.Provider<NonMarketAppsCheck> marketCheckerProvider;

    private final javax.inject.Provider<DeveloperModeCheck> developerModeCheckerProvider;

    private final javax.inject.Provider<HeartbleedCheck> heartbleedCheckerProvider;

    private final javax.inject.Provider<DataNotEncryptedCheck> dataNotEncryptedCheckerProvider;

    private final javax.inject.Provider<ScreenLockCheck> screenLockCheckerProvider;

    private final javax.inject.Provider<SELinuxCheck> sELinuxCheckerProvider;

    private final javax.inject.Provider<SecurityPatchCheck> securityPatchCheckerProvider;

    private final javax.inject.Provider<TamperedAppCertificateCheck> certificateCheckerProvider;

    private final javax.inject.Provider<AudioCodecCheck> audioCodecCheckerProvider;

    public DeviceChecksProvider(WorkerModule module,
            javax.inject.Provider<AdbEnabledCheck> adbCheckerProvider,
            javax.inject.Provider<NonMarketAppsCheck> marketCheckerProvider,
            javax.inject.Provider<DeveloperModeCheck> developerModeCheckerProvider,
            javax.inject.Provider<HeartbleedCheck> heartbleedCheckerProvider,
            javax.inject.Provider<DataNotEncryptedCheck> dataNotEncryptedCheckerProvider,
            javax.inject.Provider<ScreenLockCheck> screenLockCheckerProvider,
            javax.inject.Provider<SELinuxCheck> sELinuxCheckerProvider,
            javax.inject.Provider<SecurityPatchCheck> securityPatchCheckerProvider,
            javax.inject.Provider<TamperedAppCertificateCheck> certificateCheckerProvider,
            javax.inject.Provider<AudioCodecCheck> audioCodecCheckerProvider) {
        this.module = module;
        this.adbCheckerProvider = adbCheckerProvider;
        this.marketCheckerProvider = marketCheckerProvider;
        this.developerModeCheckerProvider = developerModeCheckerProvider;
        this.heartbleedCheckerProvider = heartbleedCheckerProvider;
        this.dataNotEncryptedCheckerProvider = dataNotEncryptedCheckerProvider;
        this.screenLockCheckerProvider = screenLockCheckerProvider;
        this.sELinuxCheckerProvider = sELinuxCheckerProvider;
        this.securityPatchCheckerProvider = securityPatchCheckerProvider;
        this.certificateCheckerProvider = certificateCheckerProvider;
        this.audioCodecCheckerProvider = audioCodecCheckerProvider;
    }

    @Override
    public List<SecurityCheck> get() {
        // Providers are resolved left to right, the same order the checks take in the list. If any
        // one dependency fails to build, the exception propagates and no list is produced.
        return provideDeviceChecks(module, adbCheckerProvider.get(), marketCheckerProvider.get(), developerModeCheckerProvider.get(), heartbleedCheckerProvider.get(), dataNotEncryptedCheckerProvider.get(), screenLockCheckerProvider.get(), sELinuxCheckerProvider.get(), securityPatchCheckerProvider.get(), certificateCheckerProvider.get(), audioCodecCheckerProvider.get());
    }

    /**
     * Static factory with the constructor's parameter order. It resolves nothing.
     */
    public static DeviceChecksProvider create(WorkerModule module,
            javax.inject.Provider<AdbEnabledCheck> adbCheckerProvider,
            javax.inject.Provider<NonMarketAppsCheck> marketCheckerProvider,
            javax.inject.Provider<DeveloperModeCheck> developerModeCheckerProvider,
            javax.inject.Provider<HeartbleedCheck> heartbleedCheckerProvider,
            javax.inject.Provider<DataNotEncryptedCheck> dataNotEncryptedCheckerProvider,
            javax.inject.Provider<ScreenLockCheck> screenLockCheckerProvider,
            javax.inject.Provider<SELinuxCheck> sELinuxCheckerProvider,
            javax.inject.Provider<SecurityPatchCheck> securityPatchCheckerProvider,
            javax.inject.Provider<TamperedAppCertificateCheck> certificateCheckerProvider,
            javax.inject.Provider<AudioCodecCheck> audioCodecCheckerProvider) {
        return new DeviceChecksProvider(module, adbCheckerProvider, marketCheckerProvider, developerModeCheckerProvider, heartbleedCheckerProvider, dataNotEncryptedCheckerProvider, screenLockCheckerProvider, sELinuxCheckerProvider, securityPatchCheckerProvider, certificateCheckerProvider, audioCodecCheckerProvider);
    }

    /**
     * The returned list keeps the parameter order: ADB, non-market apps, developer mode,
     * Heartbleed, data encryption, screen lock, SELinux, security patch, tampered app certificate,
     * then audio codec. A null list from the module triggers Dagger's not-null check.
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
