package app.crash;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new CrashHandler around the crash reporter the provider gives.
 */
public final class CrashHandler_Factory implements Factory<CrashHandler> {
    private final Provider<FirebaseCrashlytics> crashlyticsProvider;

    public CrashHandler_Factory(Provider<FirebaseCrashlytics> crashlyticsProvider) {
        this.crashlyticsProvider = crashlyticsProvider;
    }

    public static CrashHandler_Factory create(Provider<FirebaseCrashlytics> crashlyticsProvider) {
        return new CrashHandler_Factory(crashlyticsProvider);
    }

    public static CrashHandler newInstance(FirebaseCrashlytics crashlytics) {
        return new CrashHandler(crashlytics);
    }

    @Override
    public CrashHandler get() {
        return newInstance(crashlyticsProvider.get());
    }
}
