/*
 * Provides the Room-backed AppEventDB by passing the provided Context to
 * AppModule.provideAppEventDb on each get().
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppEventDbFactory implements Factory<com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB> {
    private final app.di.AppModule appModule;
    private final javax.inject.Provider<android.content.Context> contextProvider;

    public AppEventDbFactory(app.di.AppModule appModule, javax.inject.Provider<android.content.Context> contextProvider) {
        this.appModule = appModule;
        this.contextProvider = contextProvider;
    }

    @Override
    public com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB get() {
        // Each get() builds a new database object through Room, so any sharing of a single
        // instance must come from how this factory is used.
        return provideAppEventDb(this.appModule, this.contextProvider.get());
    }

    public static com.velrino.zonealarm.mobilesecurity.Events.db.AppEventDB provideAppEventDb(app.di.AppModule appModule, android.content.Context context) {
        // A null from the module fails here with a NullPointerException.
        return Preconditions.checkNotNullFromProvides(appModule.provideAppEventDb(context));
    }

    public static app.di.AppEventDbFactory create(app.di.AppModule appModule, javax.inject.Provider<android.content.Context> contextProvider) {
        return new app.di.AppEventDbFactory(appModule, contextProvider);
    }
}
