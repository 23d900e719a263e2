/*
 * Builds a JsonRequestClient by asking the provider for an OkHttpClient and passing it to
 * AppModule.provideApiClient. The static create and provide methods let the factory or its result
 * be made without an existing instance.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiClientFactory implements Factory<c6.JsonRequestClient> {
    private final app.di.AppModule appModule;
    private final javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider;

    public ApiClientFactory(app.di.AppModule appModule, javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider) {
        this.appModule = appModule;
        this.okHttpClientProvider = okHttpClientProvider;
    }

    @Override
    public c6.JsonRequestClient get() {
        // The provider is read on every get(), so whether clients share one OkHttpClient depends
        // on how that provider is bound.
        return provideApiClient(this.appModule, this.okHttpClientProvider.get());
    }

    public static c6.JsonRequestClient provideApiClient(app.di.AppModule appModule, okhttp3.OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(appModule.provideApiClient(okHttpClient));
    }

    public static app.di.ApiClientFactory create(app.di.AppModule appModule, javax.inject.Provider<okhttp3.OkHttpClient> okHttpClientProvider) {
        return new app.di.ApiClientFactory(appModule, okHttpClientProvider);
    }
}
