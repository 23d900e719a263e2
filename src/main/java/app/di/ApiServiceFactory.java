package app.di;

import dagger.Preconditions;

public final class ApiServiceFactory implements dagger.Factory {
    private final app.di.AppModule appModule;
    private final inject.Provider<retrofit.Retrofit> retrofitProvider;

    public ApiServiceFactory(app.di.AppModule appModule, inject.Provider<retrofit.Retrofit> retrofitProvider) {
        this.appModule = appModule;
        this.retrofitProvider = retrofitProvider;
    }

    /**
     * The Retrofit instance is fetched from the provider on each get(), not at construction, so
     * the provider decides whether it is shared.
     */
    @Override
    public api.FirstApiService get() {
        return provideFirstApiService(this.appModule, this.retrofitProvider.get());
    }

    public static api.FirstApiService provideFirstApiService(app.di.AppModule appModule, retrofit.Retrofit retrofit) {
        return Preconditions.d(appModule.provideFirstApiService(retrofit));
    }

    public static app.di.ApiServiceFactory create(app.di.AppModule appModule, inject.Provider<retrofit.Retrofit> retrofitProvider) {
        return new app.di.ApiServiceFactory(appModule, retrofitProvider);
    }
}
