package com.gallarix.core.common.utils;

import com.gallarix.core.download.KeyProvider;
import com.gallarix.dagger.internal.Factory;

import l.a.a;

public final class AES256Cipher_Factory implements Factory<AES256Cipher> {
  private final a<KeyProvider> secretsApiProvider;

  public AES256Cipher_Factory(a<KeyProvider> secretsApiProvider) {  
    this.secretsApiProvider = secretsApiProvider;  
  }

  @Override
  public AES256Cipher get() {  
    return newInstance(secretsApiProvider.get());  
  }

  public static AES256Cipher_Factory create(a<KeyProvider> secretsApiProvider) {  
    return new AES256Cipher_Factory(secretsApiProvider);
  }

  /** Proxies {@link AES256Cipher#AES256Cipher(KeyProvider)}. */
  public static AES256Cipher newInstance(KeyProvider secretsApi) {
    return new AES256Cipher(secretsApi);
  }
}
