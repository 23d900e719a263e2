package com.velrino.zonealarm.mobilesecurity.wifi;

import android.content.Context;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

/**
 * Builds a new ApkFileDatabase on every get, using the Context from the provider.
 */
public final class ApkFileDatabaseFactory implements Factory<ApkFileDatabase> {
    private final a<Context> contextProvider;

    public ApkFileDatabaseFactory(a<Context> provider) {
        contextProvider = provider;
    }

    public static ApkFileDatabaseFactory create(a<Context> provider) {
        return new ApkFileDatabaseFactory(provider);
    }

    /**
     * Each call opens a separate helper, so callers that need one shared database must keep the
     * instance.
     */
    public static ApkFileDatabase provide(Context context) {
        return new ApkFileDatabase(context);
    }

    @Override
    public ApkFileDatabase get() {
        return provide(contextProvider.get());
    }
}
