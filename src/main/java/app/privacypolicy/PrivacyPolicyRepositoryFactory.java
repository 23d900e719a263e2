/*
 * Dagger factory that builds a new PrivacyPolicyRepository on every get(). It asks the provider
 * for the SharedPreferences at that moment, not when the factory is constructed. create wraps a
 * provider, and newInstance builds a repository directly from a SharedPreferences.
 */
package app.privacypolicy;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PrivacyPolicyRepositoryFactory implements Factory<PrivacyPolicyRepository> {
    private final Provider<SharedPreferences> preferencesProvider;

    public PrivacyPolicyRepositoryFactory(Provider<SharedPreferences> provider) {
        this.preferencesProvider = provider;
    }

    public static PrivacyPolicyRepositoryFactory create(Provider<SharedPreferences> provider) {
        return new PrivacyPolicyRepositoryFactory(provider);
    }

    public static PrivacyPolicyRepository newInstance(SharedPreferences sharedPreferences) {
        return new PrivacyPolicyRepository(sharedPreferences);
    }

    @Override
    public PrivacyPolicyRepository get() {
        return newInstance(this.preferencesProvider.get());
    }
}
