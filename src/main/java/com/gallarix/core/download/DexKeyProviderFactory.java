/*
 * Dagger factory for DexKeyProvider. create stores the KeyProvider provider, and get resolves that
 * provider on each call and wraps the result in a new DexKeyProvider. newInstance builds one
 * directly from a given KeyProvider.
 */
package com.gallarix.core.download;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DexKeyProviderFactory implements Factory<DexKeyProvider> {

	private final Provider<KeyProvider> provider;

	public DexKeyProviderFactory(Provider<KeyProvider> provider) {
		this.provider = provider;
	}

	@Override public DexKeyProvider get() {
		return newInstance(provider.get());
	}

	public static DexKeyProviderFactory create(Provider<KeyProvider> provider) {
		return new DexKeyProviderFactory(provider);
	}


	public static DexKeyProvider newInstance(KeyProvider keyProvider) {
		return new DexKeyProvider(keyProvider);
	}
}
