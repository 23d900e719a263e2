package com.gallarix.core.download;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class KeyProviderFactory implements Factory<KeyProvider> {

	private final a<OnDeviceDetection> detectionProvider;

	public KeyProviderFactory(a<OnDeviceDetection> detectionProvider) {
		this.detectionProvider = detectionProvider;
	}

	/**
	 * Creates a new KeyProvider on each call. Each instance has its own cache, so each one loads
	 * the native data again on first use.
	 */
	@Override
	public KeyProvider get() {
		return newInstance(detectionProvider.get());
	}

	public static KeyProviderFactory create(a<OnDeviceDetection> detectionProvider) {
		return new KeyProviderFactory(detectionProvider);
	}

	/**
	 * Direct construction path for callers that already hold an OnDeviceDetection.
	 */
	public static KeyProvider newInstance(OnDeviceDetection detection) {
		return new KeyProvider(detection);
	}
}
