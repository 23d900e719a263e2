/*
 * Dagger factory that builds a new ApkFileDatabase on every get(), using the Context taken from
 * the injected provider at that moment; provide() does the same for a given Context.
 */
package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ApkFileDatabaseFactory implements Factory<ApkFileDatabase> {
    private final Provider<Context> contextProvider;

    public ApkFileDatabaseFactory(Provider<Context> provider) {
        contextProvider = provider;
    }

    public static ApkFileDatabaseFactory create(Provider<Context> provider) {
        return new ApkFileDatabaseFactory(provider);
    }

    public static ApkFileDatabase provide(Context context) {
        return new ApkFileDatabase(context);
    }

    @Override
    public ApkFileDatabase get() {
        return provide(contextProvider.get());
    }
}
