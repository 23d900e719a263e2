/*
 * Dagger-style factory that resolves the ClearManager provider on each get call and wraps the
 * result in a new ClearDataJobHandler; create only stores the provider.
 */
package com.gallarix.core.clearjobs;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClearDataJobHandlerFactory implements Factory<ClearDataJobHandler> {
    private final Provider<ClearManager> provider;

    public ClearDataJobHandlerFactory(Provider<ClearManager> clearManagerProvider) {
        provider = clearManagerProvider;
    }

    @Override
    public ClearDataJobHandler get() {
        return newInstance(this.provider.get());
    }

    public static ClearDataJobHandlerFactory create(Provider<ClearManager> clearManagerProvider) {
        return new ClearDataJobHandlerFactory(clearManagerProvider);
    }

    /**
     * Can be called directly when a ClearManager is already available.
     */
    public static ClearDataJobHandler newInstance(ClearManager clearManager) {
        return new ClearDataJobHandler(clearManager);
    }
}
