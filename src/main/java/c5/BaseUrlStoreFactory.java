package c5;

import android.content.SharedPreferences;

import ie.d_2;

public final class BaseUrlStoreFactory implements d_2 {
    private final ng.a_2<SharedPreferences> provider;

    public BaseUrlStoreFactory(ng.a_2<SharedPreferences> provider) {
        this.provider = provider;
    }

    public static BaseUrlStoreFactory create(ng.a_2<SharedPreferences> provider) {
        return new BaseUrlStoreFactory(provider);
    }

    public static BaseUrlStore newInstance(SharedPreferences sharedPreferences) {
        return new BaseUrlStore(sharedPreferences);
    }

    /**
     * Each call builds a new BaseUrlStore around the provider's current preferences; nothing is
     * cached here.
     */
    @Override
    public BaseUrlStore get() {
        return newInstance(provider.get());
    }
}
