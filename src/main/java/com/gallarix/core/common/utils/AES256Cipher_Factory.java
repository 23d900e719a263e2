/*
 * Factory that builds an AES256Cipher around the KeyProvider supplied by an injected provider.
 */
package com.gallarix.core.common.utils;

import com.gallarix.core.download.KeyProvider;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AES256Cipher_Factory implements Factory<AES256Cipher> {
  private final Provider<KeyProvider> keyProviderProvider;

  public AES256Cipher_Factory(Provider<KeyProvider> keyProviderProvider) {  
    this.keyProviderProvider = keyProviderProvider;  
  }

  @Override
  public AES256Cipher get() {  
    // Fetches the KeyProvider again on every call and always returns a new cipher instance.
    return newInstance(keyProviderProvider.get());  
  }

  public static AES256Cipher_Factory create(Provider<KeyProvider> keyProviderProvider) {  
    return new AES256Cipher_Factory(keyProviderProvider);
  }

  /** Proxies {@link AES256Cipher#AES256Cipher(KeyProvider)}. */
  public static AES256Cipher newInstance(KeyProvider keyProvider) {
    return new AES256Cipher(keyProvider);
  }
}
