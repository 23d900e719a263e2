/*
 * Dagger factory for KeyProvider. get resolves the OnDeviceDetection provider and builds a new
 * KeyProvider on every call, create wraps a provider, and newInstance builds one from a given
 * detection object. Each KeyProvider keeps its own cached key bundle.
 */
package com.gallarix.core.download;

import com.velrino.odd.OnDeviceDetection;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyProviderFactory implements Factory<KeyProvider> {

	private final Provider<OnDeviceDetection> detectionProvider;

	public KeyProviderFactory(Provider<OnDeviceDetection> detectionProvider) {
		this.detectionProvider = detectionProvider;
	}

	@Override
	public KeyProvider get() {
		return newInstance(detectionProvider.get());
	}

	public static KeyProviderFactory create(Provider<OnDeviceDetection> detectionProvider) {
		return new KeyProviderFactory(detectionProvider);
	}

	public static KeyProvider newInstance(OnDeviceDetection detection) {
		return new KeyProvider(detection);
	}
}
