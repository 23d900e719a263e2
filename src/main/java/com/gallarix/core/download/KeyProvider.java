/*
 * Gives access to single keys of the bundle cached by EncryptedDataLoader, passing each through a
 * Preconditions non-null check labelled with the key's name.
 */
package com.gallarix.core.download;

import com.velrino.odd.OnDeviceDetection;
import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.shared.model.EncryptionData;

public class KeyProvider extends EncryptedDataLoader {

	public KeyProvider(OnDeviceDetection detection) {
		super(detection);
	}

	public EncryptionData getDexKey() {
		return Preconditions.checkNotNull(loadEncryptedData().getDexKeySDK(), "dexKey");
	}

	public String getAesKey() {
		return Preconditions.checkNotNull(loadEncryptedData().getGoodAesKey(), "aesKey");
	}

	public EncryptionData getPolicyKey() {
		return Preconditions.checkNotNull(loadEncryptedData().getPolicyKey(), "policyKey");
	}

	/**
	 * Touches the encryption, dex and policy keys, so loading and their checks run now rather than
	 * on first use.
	 */
	public void loadAllKeys() {
		getEncryptionKey();
		getDexKey();
		getPolicyKey();
	}

}
