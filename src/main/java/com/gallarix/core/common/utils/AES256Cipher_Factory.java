package com.gallarix.core.common.utils;

import com.gallarix.core.download.KeyProvider;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class AES256Cipher_Factory implements Factory<AES256Cipher> {
  private final Provider<KeyProvider> secretsApiProvider;

  public AES256Cipher_Factory(Provider<KeyProvider> secretsApiProvider) {  
    this.secretsApiProvider = secretsApiProvider;  
  }

  @Override
  public AES256Cipher get() {  
    return newInstance(secretsApiProvider.get());  
  }

  public static AES256Cipher_Factory create(Provider<KeyProvider> secretsApiProvider) {  
    return new AES256Cipher_Factory(secretsApiProvider);
  }

  /** Proxies {@link AES256Cipher#AES256Cipher(KeyProvider)}. */
  public static AES256Cipher newInstance(KeyProvider secretsApi) {
    return new AES256Cipher(secretsApi);
  }
}
