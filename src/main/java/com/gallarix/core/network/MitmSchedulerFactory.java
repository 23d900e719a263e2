/*
 * Supplies MitmScheduler objects through Dagger's Factory interface. Each of its seven providers
 * corresponds to one MitmScheduler constructor parameter. get() resolves every provider and hands
 * the values to newInstance, which runs the constructor. create is the static way to build the
 * factory from providers. Because get() always calls the constructor, each call yields a separate
 * scheduler with its own scheduled flag. Whether the settings, job queue and VPN mitigator behind
 * it are shared depends on the providers.
 */
package com.gallarix.core.network;

import com.gallarix.core.common.jobs.IJobEnqueue;
import com.gallarix.core.common.utils.ForegroundServiceUtils;
import com.gallarix.core.common.utils.NetworkUtils;
import com.gallarix.core.common.utils.Utils;
import com.gallarix.core.devicereporting.DevicePropertiesReporter;
import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import vpn.mitigation.core.VpnMitigator;
import javax.inject.Provider;

public final class MitmSchedulerFactory implements Factory<MitmScheduler> {
    /**
     * The provider fields mirror the MitmScheduler constructor parameters in the same order and
     * never change after construction.
     */
    private final Provider<PersistenceManager> settingsProvider;

    private final Provider<DevicePropertiesReporter> deviceReporterProvider;

    private final Provider<NetworkUtils> networkUtilsProvider;

    private final Provider<IJobEnqueue> jobEnqueueProvider;

    private final Provider<VpnMitigator> vpnMitigatorProvider;

    private final Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider;

    private final Provider<Utils> utilsProvider;

    /**
     * Stores the providers only; resolution is deferred until get() is called.
     */
    public MitmSchedulerFactory(Provider<PersistenceManager> settingsProvider,
                                Provider<DevicePropertiesReporter> deviceReporterProvider,
                                Provider<NetworkUtils> networkUtilsProvider,
                                Provider<IJobEnqueue> jobEnqueueProvider,
                                Provider<VpnMitigator> vpnMitigatorProvider,
                                Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
                                Provider<Utils> utilsProvider) {
        this.settingsProvider = settingsProvider;
        this.deviceReporterProvider = deviceReporterProvider;
        this.networkUtilsProvider = networkUtilsProvider;
        this.jobEnqueueProvider = jobEnqueueProvider;
        this.vpnMitigatorProvider = vpnMitigatorProvider;
        this.foregroundServiceUtilsProvider = foregroundServiceUtilsProvider;
        this.utilsProvider = utilsProvider;
    }

    @Override
    public MitmScheduler get() {
        // Every provider is resolved on each call, in constructor order, so a new dependency must
        // be added here, to the fields, to create and to newInstance in the same position.
        return newInstance(
                settingsProvider.get(),
                deviceReporterProvider.get(),
                networkUtilsProvider.get(),
                jobEnqueueProvider.get(),
                vpnMitigatorProvider.get(),
                foregroundServiceUtilsProvider.get(),
                utilsProvider.get());
    }

    /**
     * Builds a factory from the given providers without resolving any of them.
     */
    public static MitmSchedulerFactory create(Provider<PersistenceManager> settingsProvider,
                                              Provider<DevicePropertiesReporter> deviceReporterProvider,
                                              Provider<NetworkUtils> networkUtilsProvider,
                                              Provider<IJobEnqueue> jobEnqueueProvider,
                                              Provider<VpnMitigator> vpnMitigatorProvider,
                                              Provider<ForegroundServiceUtils> foregroundServiceUtilsProvider,
                                              Provider<Utils> utilsProvider) {
        return new MitmSchedulerFactory(
                settingsProvider,
                deviceReporterProvider,
                networkUtilsProvider,
                jobEnqueueProvider,
                vpnMitigatorProvider,
                foregroundServiceUtilsProvider,
                utilsProvider);
    }

    /**
     * Builds a scheduler from resolved values, bypassing the providers; get() relies on it, so
     * constructor changes only need mirroring here.
     */
    public static MitmScheduler newInstance(PersistenceManager settings,
                                            DevicePropertiesReporter deviceReporter,
                                            NetworkUtils networkUtils,
                                            IJobEnqueue jobEnqueue,
                                            VpnMitigator vpnMitigator,
                                            ForegroundServiceUtils foregroundServiceUtils,
                                            Utils utils) {
        return new MitmScheduler(
                settings,
                deviceReporter,
                networkUtils,
                jobEnqueue,
                vpnMitigator,
                foregroundServiceUtils,
                utils);
    }
}
