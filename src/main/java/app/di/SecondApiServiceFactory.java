package app.di;

import dagger.Preconditions;

/**
 * Shaped like ApiServiceFactory but yields the service that Retrofit generates.
 */
public final class SecondApiServiceFactory implements dagger.Factory {
    private final app.di.AppModule appModule;
    private final inject.Provider<retrofit.Retrofit> retrofitProvider;

    public SecondApiServiceFactory(app.di.AppModule appModule, inject.Provider<retrofit.Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * Each get() asks the provider for Retrofit and then creates a new service through it.
     */
    @Override
    public api.SecondApiService get() {
        return provideSecondApiService(this.appModule, this.retrofitProvider.get());
    }

    public static api.SecondApiService provideSecondApiService(app.di.AppModule appModule, retrofit.Retrofit retrofit) {
        return Preconditions.d(appModule.provideSecondApiService(retrofit));
    }

    public static app.di.SecondApiServiceFactory create(app.di.AppModule appModule, inject.Provider<retrofit.Retrofit> retrofitProvider) {
        return new app.di.SecondApiServiceFactory(appModule, retrofitProvider);
    }
}
