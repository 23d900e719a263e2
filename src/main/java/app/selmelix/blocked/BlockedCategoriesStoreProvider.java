/*
 * A Dagger factory that builds a BlockedCategoriesStore. Each get call pulls SharedPreferences and
 * the RegistrationHost from their providers and passes them to provideStore, which constructs a
 * new store.
 */
package app.selmelix.blocked;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import registration.RegistrationHost;

public final class BlockedCategoriesStoreProvider implements Factory<BlockedCategoriesStore> {
    private final Provider<RegistrationHost> flavorApiProvider;
    private final Provider<SharedPreferences> sharedPrefsProvider;

    public BlockedCategoriesStoreProvider(Provider<SharedPreferences> sharedPrefsProvider, Provider<RegistrationHost> flavorApiProvider) {
        this.sharedPrefsProvider = sharedPrefsProvider;
        this.flavorApiProvider = flavorApiProvider;
    }

    /**
     * Holds the two providers without resolving them; they are read only when get runs.
     */
    public static BlockedCategoriesStoreProvider create(Provider<SharedPreferences> sharedPrefsProvider, Provider<RegistrationHost> flavorApiProvider) {
        return new BlockedCategoriesStoreProvider(sharedPrefsProvider, flavorApiProvider);
    }

    /**
     * Static builder that lets code construct a store without a factory instance. Every call
     * returns a new object.
     */
    public static BlockedCategoriesStore provideStore(SharedPreferences preferences, RegistrationHost flavorApi) {
        return new BlockedCategoriesStore(preferences, flavorApi);
    }

    @Override
    public BlockedCategoriesStore get() {
        // Both providers are queried on each call, so this factory caches nothing and each get
        // yields a separate store.
        return BlockedCategoriesStoreProvider.provideStore(
                sharedPrefsProvider.get(),
                flavorApiProvider.get()
        );
    }
}
