/*
 * A Dagger factory that builds a RootDetectionChecker from a PersistenceManager provider and a
 * LocalServerService provider. Each get() asks both providers for a value and builds a new checker
 * through newInstance. newInstance builds one directly from dependencies that are already
 * available, and create only wraps the two providers in a new factory.
 */
package com.gallarix.core.rootdetection;

import com.gallarix.core.prefs.PersistenceManager;
import com.gallarix.core.server.LocalServerService;
import dagger.internal.Factory;

public final class RootDetectionCheckerFactory implements Factory<RootDetectionChecker> {

    private final javax.inject.Provider<PersistenceManager> settingsProvider;
    private final javax.inject.Provider<LocalServerService> serverServiceProvider;

    public RootDetectionCheckerFactory(javax.inject.Provider<PersistenceManager> settingsProvider, javax.inject.Provider<LocalServerService> serverServiceProvider) {
        this.settingsProvider = settingsProvider;
        this.serverServiceProvider = serverServiceProvider;
    }


    @Override
    public RootDetectionChecker get() {
        return newInstance(this.settingsProvider.get(), this.serverServiceProvider.get());
    }

    public static RootDetectionCheckerFactory create(javax.inject.Provider<PersistenceManager> settingsProvider, javax.inject.Provider<LocalServerService> serverServiceProvider) {
        return new RootDetectionCheckerFactory(settingsProvider, serverServiceProvider);
    }

    public static RootDetectionChecker newInstance(PersistenceManager settings, LocalServerService serverService) {
        return new RootDetectionChecker(settings, serverService);
    }
}
