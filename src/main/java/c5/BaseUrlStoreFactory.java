/*
 * Dagger factory that builds a BaseUrlStore from the SharedPreferences provider; get asks the
 * provider again on each call and returns a new store each time, while newInstance lets callers
 * pass preferences directly.
 */
package c5;

import android.content.SharedPreferences;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class BaseUrlStoreFactory implements Factory<BaseUrlStore> {
    private final Provider<SharedPreferences> provider;

    public BaseUrlStoreFactory(Provider<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static BaseUrlStoreFactory create(Provider<SharedPreferences> provider) {
        return new BaseUrlStoreFactory(provider);
    }

    public static BaseUrlStore newInstance(SharedPreferences sharedPreferences) {
        return new BaseUrlStore(sharedPreferences);
    }

    @Override
    public BaseUrlStore get() {
        return newInstance(provider.get());
    }
}
