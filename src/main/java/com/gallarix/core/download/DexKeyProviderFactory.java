package com.gallarix.core.download;

import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class DexKeyProviderFactory implements Factory<DexKeyProvider> {

	private final a<KeyProvider> provider;

	public DexKeyProviderFactory(a<KeyProvider> provider) {
		this.provider = provider;
	}

	/**
	 * Builds a new DexKeyProvider on every call, wrapping whatever provider.get() returns at that
	 * moment.
	 */
	@Override public DexKeyProvider get() {
		return newInstance(provider.get());
	}

	public static DexKeyProviderFactory create(a<KeyProvider> provider) {
		return new DexKeyProviderFactory(provider);
	}


	/**
	 * Direct construction path for callers that already hold a KeyProvider.
	 */
	public static DexKeyProvider newInstance(KeyProvider keyProvider) {
		return new DexKeyProvider(keyProvider);
	}
}
