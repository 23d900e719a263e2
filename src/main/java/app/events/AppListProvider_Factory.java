package app.events;

import android.content.Context;

import app.database.DatabaseHelper;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new DatabaseHelper for the context the provider gives.
 */
public final class AppListProvider_Factory implements Factory<DatabaseHelper> {
    private final Provider<Context> contextProvider;

    public AppListProvider_Factory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static AppListProvider_Factory create(Provider<Context> contextProvider) {
        return new AppListProvider_Factory(contextProvider);
    }

    public static DatabaseHelper newInstance(Context context) {
        return new DatabaseHelper(context);
    }

    @Override
    public DatabaseHelper get() {
        return newInstance(contextProvider.get());
    }
}
