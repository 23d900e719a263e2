/*
 * Supplies GeoLocationUtils through Dagger's Factory interface. The factory stores one Provider
 * each for Context, LocationManager and PersistenceManager. Every get() call reads all three and
 * builds a new GeoLocationUtils with them in that argument order.
 */
package com.gallarix.core.common.utils;

import android.content.Context;
import android.location.LocationManager;

import com.gallarix.core.prefs.PersistenceManager;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class GeoLocationUtils_Factory implements Factory<GeoLocationUtils> {
    private final Provider<Context> contextProvider;

    private final Provider<LocationManager> locationManagerProvider;

    private final Provider<PersistenceManager> persistenceManagerProvider;

    public GeoLocationUtils_Factory(
            Provider<Context> contextProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<PersistenceManager> persistenceManagerProvider) {
        this.contextProvider = contextProvider;
        this.locationManagerProvider = locationManagerProvider;
        this.persistenceManagerProvider = persistenceManagerProvider;
    }

    @Override
    public GeoLocationUtils get() {
        // Builds a new GeoLocationUtils per call, because the factory keeps no instance.
        return newInstance(
                contextProvider.get(),
                locationManagerProvider.get(),
                persistenceManagerProvider.get());
    }

    public static GeoLocationUtils_Factory create(
            Provider<Context> contextProvider,
            Provider<LocationManager> locationManagerProvider,
            Provider<PersistenceManager> persistenceManagerProvider) {
        // Only wraps the constructor, giving a new factory on every call.
        return new GeoLocationUtils_Factory(
                contextProvider, locationManagerProvider, persistenceManagerProvider);
    }

    /**
     * Proxies {@link GeoLocationUtils#GeoLocationUtils(Context, LocationManager, PersistenceManager)}.
     */
    public static GeoLocationUtils newInstance(
            Context context, LocationManager locationManager, PersistenceManager persistenceManager) {
        // This call works because this class shares the package of GeoLocationUtils, whose
        // constructor is not public.
        return new GeoLocationUtils(context, locationManager, persistenceManager);
    }
}
