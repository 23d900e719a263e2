package com.gallarix.core.db;

import android.content.Context;

import com.gallarix.core.common.utils.ITrackerUtils;
import com.gallarix.dagger.internal.Factory;

public final class DatabaseManagerFactory implements Factory<DatabaseManager> {
    private final l.a.a<Context> contextProvider;
    private final l.a.a<ITrackerUtils> trackerUtilsProvider;

    public DatabaseManagerFactory(l.a.a<Context> contextProvider, l.a.a<ITrackerUtils> trackerUtilsProvider) {
        this.contextProvider = contextProvider;
        this.trackerUtilsProvider = trackerUtilsProvider;
    }

    @Override
    public DatabaseManager get() {
        // The context is resolved on each call, but the tracker provider is passed through
        // unresolved. Each call constructs a new DatabaseManager, which also replaces its static
        // instance.
        return newInstance(this.contextProvider.get(), this.trackerUtilsProvider);
    }

    public static DatabaseManagerFactory create(l.a.a<Context> contextProvider, l.a.a<ITrackerUtils> trackerUtilsProvider) {
        return new DatabaseManagerFactory(contextProvider, trackerUtilsProvider);
    }

    public static DatabaseManager newInstance(Context context, l.a.a<ITrackerUtils> trackerUtilsProvider){
        return new DatabaseManager(context, trackerUtilsProvider);
    }
}
