package app.registration;

import android.content.Context;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new AnalyticsClient from the current context and preferences.
 */
public final class AnalyticsClient_Factory implements Factory<AnalyticsClient> {
    private final Provider<Context> contextProvider;
    private final Provider<SharedPreferences> preferencesProvider;

    public AnalyticsClient_Factory(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
    }

    public static AnalyticsClient_Factory create(Provider<Context> contextProvider, Provider<SharedPreferences> preferencesProvider) {
        return new AnalyticsClient_Factory(contextProvider, preferencesProvider);
    }

    public static AnalyticsClient newInstance(Context context, SharedPreferences preferences) {
        return new AnalyticsClient(context, preferences);
    }

    @Override
    public AnalyticsClient get() {
        return newInstance(contextProvider.get(), preferencesProvider.get());
    }
}
