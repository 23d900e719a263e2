/*
 * Supplies DeviceStatisticsUtils instances through Dagger's Factory interface. The factory holds
 * one Provider per constructor dependency. Each get() call asks every provider for its value in
 * constructor order and builds the object through the four-argument constructor, so instances made
 * here always receive a persistence manager. The static create and newInstance methods build the
 * factory or the object directly.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.common.http.RetryingHttpClient;
import com.gallarix.core.configuration.VPNSettingsProvider;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class DeviceStatisticsUtils_Factory implements Factory<DeviceStatisticsUtils> {
    private final Provider<VPNSettingsProvider> vpnSettingsProvider;

    private final Provider<Utils> utilsProvider;

    private final Provider<RetryingHttpClient> simpleAjaxUtilsProvider;

    private final Provider<PersistenceManager> persistenceManagerProvider;

    public DeviceStatisticsUtils_Factory(
            Provider<VPNSettingsProvider> vpnSettingsProvider,
            Provider<Utils> utilsProvider,
            Provider<RetryingHttpClient> simpleAjaxUtilsProvider,
            Provider<PersistenceManager> persistenceManagerProvider) {
        this.vpnSettingsProvider = vpnSettingsProvider;
        this.utilsProvider = utilsProvider;
        this.simpleAjaxUtilsProvider = simpleAjaxUtilsProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override
    public DeviceStatisticsUtils get() {
        // Builds a new DeviceStatisticsUtils on every call, because this class keeps no instance
        // of its own.
        return newInstance(
                vpnSettingsProvider.get(),
                utilsProvider.get(),
                simpleAjaxUtilsProvider.get(),
                persistenceManagerProvider.get());
    }

    public static DeviceStatisticsUtils_Factory create(
            Provider<VPNSettingsProvider> vpnSettingsProvider,
            Provider<Utils> utilsProvider,
            Provider<RetryingHttpClient> simpleAjaxUtilsProvider,
            Provider<PersistenceManager> persistenceManagerProvider) {
        // Returns a new factory on every call rather than a shared one.
        return new DeviceStatisticsUtils_Factory(
                vpnSettingsProvider, utilsProvider, simpleAjaxUtilsProvider, persistenceManagerProvider);
    }

    /**
     * Proxies {@link DeviceStatisticsUtils#DeviceStatisticsUtils(VPNSettingsProvider, Utils, RetryingHttpClient, PersistenceManager)}.
     */
    public static DeviceStatisticsUtils newInstance(
            VPNSettingsProvider VPNSettingsProvider,
            Utils utils,
            RetryingHttpClient simpleAjaxUtils,
            PersistenceManager persistenceManager) {
        // Uses only the four-argument constructor and never the three-argument one.
        return new DeviceStatisticsUtils(
                VPNSettingsProvider, utils, simpleAjaxUtils, persistenceManager);
    }
}
