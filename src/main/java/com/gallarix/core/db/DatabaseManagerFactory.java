/*
 * Dagger factory that builds a DatabaseManager from a context provider and a tracker provider.
 * get() resolves the context at once but passes the tracker provider on unresolved. Each call
 * creates a new manager, opening a new database builder and replacing DatabaseManager's static
 * instance.
 */
package com.gallarix.core.db;

import android.content.Context;

import com.gallarix.core.common.utils.ITrackerUtils;
import dagger.internal.Factory;

public final class DatabaseManagerFactory implements Factory<DatabaseManager> {
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<ITrackerUtils> trackerUtilsProvider;

    public DatabaseManagerFactory(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
        this.contextProvider = contextProvider;
        this.trackerUtilsProvider = trackerUtilsProvider;
    }

    @Override
    public DatabaseManager get() {
        return newInstance(this.contextProvider.get(), this.trackerUtilsProvider);
    }

    public static DatabaseManagerFactory create(javax.inject.Provider<Context> contextProvider, javax.inject.Provider<ITrackerUtils> trackerUtilsProvider) {
        return new DatabaseManagerFactory(contextProvider, trackerUtilsProvider);
    }

    /**
     * Lets callers construct a manager directly, without a factory instance.
     */
    public static DatabaseManager newInstance(Context context, javax.inject.Provider<ITrackerUtils> trackerUtilsProvider){
        return new DatabaseManager(context, trackerUtilsProvider);
    }
}
