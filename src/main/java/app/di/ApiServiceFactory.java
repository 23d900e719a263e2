/*
 * Produces a FirstApiService from a Retrofit instance taken from its provider, and delegates
 * construction to AppModule.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiServiceFactory implements Factory<api.FirstApiService> {
    private final app.di.AppModule appModule;
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public ApiServiceFactory(app.di.AppModule appModule, javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public api.FirstApiService get() {
        // Retrofit is fetched when get() runs, not when the factory is built, so a provider that
        // is costly or not ready yet is touched only on demand.
        return provideFirstApiService(this.appModule, this.retrofitProvider.get());
    }

    public static api.FirstApiService provideFirstApiService(app.di.AppModule appModule, retrofit2.Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(appModule.provideFirstApiService(retrofit));
    }

    public static app.di.ApiServiceFactory create(app.di.AppModule appModule, javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new app.di.ApiServiceFactory(appModule, retrofitProvider);
    }
}
