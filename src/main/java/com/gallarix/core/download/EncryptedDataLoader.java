/*
 * Loads the key bundle from the native detection library and caches it. A call with an empty cache
 * loads the library, fails if it is not loaded, parses the native string as JSON into
 * EncryptedData and stores the result. Later calls reuse the cached object, and getEncryptionKey
 * also rejects an empty key.
 */
package com.gallarix.core.download;

import com.velrino.odd.OnDeviceDetection;
import com.google.gson.Gson;
import com.gallarix.core.common.utils.Preconditions;
import com.gallarix.core.common.utils.encryption.EncryptedData;
import com.gallarix.core.logging.SdkLogger;

import org.apache.commons.lang3.StringUtils;

public abstract class EncryptedDataLoader {

	private final OnDeviceDetection detection;

	/**
	 * Volatile, so another thread that reads it as non-null sees the fully parsed object.
	 */
	private volatile EncryptedData cachedData;

	public EncryptedDataLoader(OnDeviceDetection detection) {
		this.detection = detection;
	}

	public String getEncryptionKey() {
		String result = loadEncryptedData().getEncryptionKey();
		Preconditions.checkCondition(!StringUtils.isEmpty(result), "encryptionKey is empty");
		return result;
	}

	protected EncryptedData loadEncryptedData() {
		// The volatile field is read once into a local, so the null check and the return see the
		// same reference.
		EncryptedData result = cachedData;
		if (result == null) {
			detection.loadLibrary(); if(!detection.isLibraryLoaded()) {
				throw new IllegalStateException("failed to initialize ODD");
			}

			String encDataAsString = detection.getNativeMethodString();
			// the data holds keys, so only its length is logged
			SdkLogger.verbose2("enc data loaded, length: ", encDataAsString == null ? 0 : encDataAsString.length());

			result = new Gson().fromJson(encDataAsString, EncryptedData.class);
			result = Preconditions.checkNotNull(result, "data");

			// The cache is written only after the parse and the non-null check, so a call that
			// throws leaves it null and the next call loads again.
			cachedData = result;
		}
		return result;
	}
}
