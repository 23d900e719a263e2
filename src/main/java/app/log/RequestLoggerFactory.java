/*
 * Dagger factory for RequestLogger: get fetches AppUtils from the provider on each call and
 * returns a new RequestLogger built on it. The static methods build the factory, or a logger,
 * without going through get.
 */
package app.log;

import app.navigation.AppUtils;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RequestLoggerFactory implements Factory {
    private final Provider<AppUtils> provider;

    public RequestLoggerFactory(Provider<AppUtils> provider) {
        this.provider = provider;
    }

    public static RequestLoggerFactory create(Provider<AppUtils> provider) {
        return new RequestLoggerFactory(provider);
    }

    public static RequestLogger createRequestLogger(AppUtils appUtils) {
        return new RequestLogger(appUtils);
    }

    @Override
    public RequestLogger get() {
        return createRequestLogger(this.provider.get());
    }
}
