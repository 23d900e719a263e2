/*
 * Hands out FirebaseCrashlytics through AppModule. Since getInstance returns one app-wide object,
 * each get() yields the same instance.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CrashlyticsFactory implements Factory<com.google.firebase.crashlytics.FirebaseCrashlytics> {
    private final app.di.AppModule appModule;

    public CrashlyticsFactory(app.di.AppModule appModule) {
        this.appModule = appModule;
    }

    @Override
    public com.google.firebase.crashlytics.FirebaseCrashlytics get() {
        return provideCrashlytics(this.appModule);
    }

    public static com.google.firebase.crashlytics.FirebaseCrashlytics provideCrashlytics(app.di.AppModule appModule) {
        // Null is rejected here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideCrashlytics());
    }

    public static app.di.CrashlyticsFactory create(app.di.AppModule appModule) {
        return new app.di.CrashlyticsFactory(appModule);
    }
}
