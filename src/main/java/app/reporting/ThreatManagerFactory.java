/*
 * Dagger factory that builds a ThreatManager from four providers. get pulls a fresh value from
 * every provider and constructs a new manager on each call, so the factory does no caching itself.
 * The static helpers construct either the manager or the factory directly.
 */
package app.reporting;

import android.content.pm.PackageManager;

import app.conversion.AppInfo;
import app.conversion.DetectionDataSource;
import app.events.SecurityConfigStore;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ThreatManagerFactory implements Factory<ThreatManager> {
    private final Provider<SecurityConfigStore> prefsProvider;

    private final Provider<AppInfo> packageSourceProvider;

    private final Provider<DetectionDataSource> databaseProvider;

    private final Provider<PackageManager> packageManagerProvider;

    public ThreatManagerFactory(Provider<SecurityConfigStore> prefsProvider, Provider<AppInfo> packageSourceProvider, Provider<DetectionDataSource> databaseProvider, Provider<PackageManager> packageManagerProvider) {
        this.prefsProvider = prefsProvider;
        this.packageSourceProvider = packageSourceProvider;
        this.databaseProvider = databaseProvider;
        this.packageManagerProvider = packageManagerProvider;
    }

    @Override
    public ThreatManager get() {
        // The providers are read in constructor argument order: prefs, package source, store,
        // package manager.
        return newThreatManager(prefsProvider.get(), packageSourceProvider.get(), databaseProvider.get(), packageManagerProvider.get());
    }

    public static ThreatManager newThreatManager(SecurityConfigStore prefs, AppInfo packageSource, DetectionDataSource database, PackageManager packageManager) {
        return new ThreatManager(prefs, packageSource, database, packageManager);
    }

    public static ThreatManagerFactory createFactory(Provider<SecurityConfigStore> prefsProvider, Provider<AppInfo> packageSourceProvider, Provider<DetectionDataSource> databaseProvider, Provider<PackageManager> packageManagerProvider) {
        return new ThreatManagerFactory(prefsProvider, packageSourceProvider, databaseProvider, packageManagerProvider);
    }

}
