/*
 * Supplies SelmeLixManager objects for Dagger injection. create or the constructor only stores
 * eleven providers and resolves none of them. get asks each provider for a value and passes the
 * values to newInstance, which calls the manager constructor. Whether a dependency is shared or
 * fresh on each call depends on how its provider is bound, not on this factory.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix;

import android.content.Context;
import android.content.SharedPreferences;

import com.velrino.zonealarm.mobilesecurity.Notifications.NotificationHelper;
import com.velrino.zonealarm.mobilesecurity.Utils.ForegroundObserver;

import app.navigation.DeviceIdProvider;
import app.navigation.LicenseManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.selmelix.blocked.BlockedCategoriesStore;

import dagger.internal.Factory;

import javax.inject.Provider;

import registration.RegistrationHost;

import app.events.EventDbHandler;

/**
 * Each get() builds a new SelmeLixManager and pulls all eleven dependencies from their
 * providers at call time; no instance is kept.
 */
public final class SelmeLixManagerFactory implements Factory<SelmeLixManager> {
    private final Provider<Context> contextProvider;
    private final Provider<RegistrationHost> configProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    /**
     * Supplies the LicenseManager, which get passes as the fourth constructor argument, between
     * the preferences and the VPN permission helper.
     */
    private final Provider<LicenseManager> connectionProvider;
    private final Provider<VpnPermissionHelper> vpnPermissionProvider;
    private final Provider<NotificationHelper> notificationsProvider;
    private final Provider<DeviceIdProvider> deviceIdProviderProvider;
    /**
     * Supplies the EventDbHandler, which get passes as the eighth constructor argument.
     */
    private final Provider<EventDbHandler> storageProvider;
    private final Provider<BlockedCategoriesStore> blockedCategoriesStoreProvider;

    /**
     * The last two providers fill the last two constructor positions: the broadcast manager and
     * then the foreground observer.
     */
    private final Provider<LocalBroadcastManager> localBroadcastManagerProvider;
    private final Provider<ForegroundObserver> foregroundObserverProvider;

    /**
     * Only stores the providers and calls none of them, so a provider whose value is not ready yet
     * does no harm until get is called.
     */
    public SelmeLixManagerFactory(Provider<Context> contextProvider, Provider<RegistrationHost> configProvider,
                                      Provider<SharedPreferences> preferencesProvider, Provider<LicenseManager> connectionProvider,
                                      Provider<VpnPermissionHelper> vpnPermissionProvider, Provider<NotificationHelper> notificationsProvider,
                                      Provider<DeviceIdProvider> deviceIdProviderProvider, Provider<EventDbHandler> storageProvider,
                                      Provider<BlockedCategoriesStore> blockedCategoriesStoreProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider,
                                      Provider<ForegroundObserver> foregroundObserverProvider) {
        this.contextProvider = contextProvider;
        this.configProvider = configProvider;
        this.preferencesProvider = preferencesProvider;
        this.connectionProvider = connectionProvider;
        this.vpnPermissionProvider = vpnPermissionProvider;
        this.notificationsProvider = notificationsProvider;
        this.deviceIdProviderProvider = deviceIdProviderProvider;
        this.storageProvider = storageProvider;
        this.blockedCategoriesStoreProvider = blockedCategoriesStoreProvider;
        this.localBroadcastManagerProvider = localBroadcastManagerProvider;
        this.foregroundObserverProvider = foregroundObserverProvider;
    }

    /**
     * Static entry point that forwards unchanged to the constructor; each position has its own
     * Provider type, so a call with the arguments in the wrong order fails to compile.
     */
    public static SelmeLixManagerFactory create(Provider<Context> contextProvider, Provider<RegistrationHost> configProvider,
                                                    Provider<SharedPreferences> preferencesProvider, Provider<LicenseManager> connectionProvider,
                                                    Provider<VpnPermissionHelper> vpnPermissionProvider, Provider<NotificationHelper> notificationsProvider,
                                                    Provider<DeviceIdProvider> deviceIdProviderProvider, Provider<EventDbHandler> storageProvider,
                                                    Provider<BlockedCategoriesStore> blockedCategoriesStoreProvider, Provider<LocalBroadcastManager> localBroadcastManagerProvider,
                                                    Provider<ForegroundObserver> foregroundObserverProvider) {
        return new SelmeLixManagerFactory(contextProvider, configProvider, preferencesProvider, connectionProvider,
                vpnPermissionProvider, notificationsProvider, deviceIdProviderProvider, storageProvider, blockedCategoriesStoreProvider, localBroadcastManagerProvider,
                foregroundObserverProvider);
    }

    /**
     * Builds from values that are already resolved and skips the providers. Arguments are
     * positional and must stay in the order of the SelmeLixManager constructor.
     */
    public static SelmeLixManager newInstance(Context context, RegistrationHost config, SharedPreferences preferences,
                                                  LicenseManager connectionProvider, VpnPermissionHelper vpnPermissionProvider,
                                                  NotificationHelper notificationsProvider, DeviceIdProvider deviceIdProvider,
                                                  EventDbHandler storageProvider, BlockedCategoriesStore blockedCategoriesStore,
                                                  LocalBroadcastManager localBroadcastManager, ForegroundObserver foregroundObs) {
        // All eleven values are passed in the SelmeLixManager constructor's order, and every call
        // makes a new manager.
        return new SelmeLixManager(context, config, preferences, connectionProvider, vpnPermissionProvider,
                notificationsProvider, deviceIdProvider, storageProvider, blockedCategoriesStore, localBroadcastManager, foregroundObs);
    }

    /**
     * Providers are called in constructor order, one call each per get; if a provider throws, the
     * manager constructor is never reached.
     */
    @Override
    public SelmeLixManager get() {
        return newInstance(contextProvider.get(), configProvider.get(), preferencesProvider.get(),
                connectionProvider.get(), vpnPermissionProvider.get(), notificationsProvider.get(),
                deviceIdProviderProvider.get(), storageProvider.get(), blockedCategoriesStoreProvider.get(), localBroadcastManagerProvider.get(),
                foregroundObserverProvider.get());
    }
}
