/*
 * Produces SecondApiService as a Retrofit-generated implementation: get() takes a Retrofit from
 * the provider, and AppModule calls create on it.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SecondApiServiceFactory implements Factory<api.SecondApiService> {
    private final app.di.AppModule appModule;
    private final javax.inject.Provider<retrofit2.Retrofit> retrofitProvider;

    public SecondApiServiceFactory(app.di.AppModule appModule, javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public api.SecondApiService get() {
        // Each get() asks for Retrofit again and builds a new service proxy, so repeated calls do
        // not return one shared object unless the caller keeps it.
        return provideSecondApiService(this.appModule, this.retrofitProvider.get());
    }

    public static api.SecondApiService provideSecondApiService(app.di.AppModule appModule, retrofit2.Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(appModule.provideSecondApiService(retrofit));
    }

    public static app.di.SecondApiServiceFactory create(app.di.AppModule appModule, javax.inject.Provider<retrofit2.Retrofit> retrofitProvider) {
        return new app.di.SecondApiServiceFactory(appModule, retrofitProvider);
    }
}
