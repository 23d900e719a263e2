package app.selmelix.blocked;

import android.content.SharedPreferences;

import ie.d_2;

import ng.a_2;

import registration.RegistrationHost;

/**
 * Builds BlockedCategoriesStore from an injected SharedPreferences provider and RegistrationHost
 * provider.
 */
public final class BlockedCategoriesStoreProvider implements d_2<BlockedCategoriesStore> {
    private final a_2<RegistrationHost> flavorApiProvider;
    private final a_2<SharedPreferences> sharedPrefsProvider;

    public BlockedCategoriesStoreProvider(a_2<SharedPreferences> sharedPrefsProvider, a_2<RegistrationHost> flavorApiProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.flavorApiProvider = flavorApiProvider;
    }

    public static BlockedCategoriesStoreProvider create(a_2<SharedPreferences> sharedPrefsProvider, a_2<RegistrationHost> flavorApiProvider) {
        return new BlockedCategoriesStoreProvider(sharedPrefsProvider, flavorApiProvider);
    }

    public static BlockedCategoriesStore provideStore(SharedPreferences preferences, RegistrationHost flavorApi) {
        return new BlockedCategoriesStore(preferences, flavorApi);
    }

    /**
     * Asks both providers on every call and builds a new store each time; nothing here keeps the
     * instance.
     */
    @Override
    public BlockedCategoriesStore get() {
        return BlockedCategoriesStoreProvider.provideStore(
                sharedPrefsProvider.get(),
                flavorApiProvider.get()
        );
    }
}
