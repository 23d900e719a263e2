/*
 * Returns the dex key by forwarding each call to the injected KeyProvider, and keeps no state of
 * its own.
 */
package com.gallarix.core.download;

import com.gallarix.core.shared.model.EncryptionData;

public class DexKeyProvider {

	private final KeyProvider keyProvider;

	public DexKeyProvider(KeyProvider keyProvider) {
		this.keyProvider = keyProvider;
	}

	public EncryptionData getDexKey() {
		return keyProvider.getDexKey();
	}

}
