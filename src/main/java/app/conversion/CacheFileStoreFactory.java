/*
 * Dagger factory for CacheFileStore: get() reads the Context from the provider on each call and
 * returns a new store, and the static helpers create either the factory or a store.
 */
package app.conversion;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class CacheFileStoreFactory implements Factory<CacheFileStore> {
    private final Provider<Context> provider;

    public CacheFileStoreFactory(Provider<Context> provider) {
        this.provider = provider;
    }

    @Override
    public CacheFileStore get() {
        return newInstance(provider.get());
    }

    public static CacheFileStore newInstance(Context context) {
        return new CacheFileStore(context);
    }

    public static CacheFileStoreFactory create(Provider<Context> provider) {
        return new CacheFileStoreFactory(provider);
    }
}
