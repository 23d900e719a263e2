/*
 * Dependency-injection factory that builds a new RequestLogger on every get() call, taking the
 * AppUtils2 from provider.get() at that moment rather than at construction.
 */
package com.velrino.zonealarm.mobilesecurity.Logger;

import com.velrino.zonealarm.mobilesecurity.core.AppUtils2;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class RequestLoggerFactory implements Factory<RequestLogger> {
    private final a<AppUtils2> provider;

    public RequestLoggerFactory(a<AppUtils2> provider) {
        this.provider = provider;
    }

    public static RequestLoggerFactory create(a<AppUtils2> provider) {
        return new RequestLoggerFactory(provider);
    }

    /**
     * Builds directly from a given AppUtils2 without using any provider.
     */
    public static RequestLogger newInstance(AppUtils2 utils) {
        return new RequestLogger(utils);
    }

    @Override
    public RequestLogger get() {
        return newInstance(provider.get());
    }
}
