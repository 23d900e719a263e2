/*
 * Dagger Factory that creates an AuthorizationState from a SharedPreferences provider and an
 * AES256Cipher provider. get() resolves both providers on every call, so each call returns a new
 * instance. The static create wraps providers in a factory; newInstance builds directly from
 * concrete values.
 */
package com.gallarix.sdk.storage;

import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;
import dagger.internal.Factory;

public final class AuthorizationStateFactory implements Factory<AuthorizationState> {
  private final javax.inject.Provider<SharedPreferences> preferencesProvider;

  private final javax.inject.Provider<AES256Cipher> cipherProvider;

  public AuthorizationStateFactory(
      javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<AES256Cipher> cipherProvider) {

    this.preferencesProvider = preferencesProvider;
    this.cipherProvider = cipherProvider;
  }

  @Override
  public AuthorizationState get() {
    // Nothing is cached: two get() calls produce two objects. Each has its own in-memory failure
    // flag, though both may read the same stored timestamp.
    return newInstance(preferencesProvider.get(), cipherProvider.get());
  }

  public static AuthorizationStateFactory create(
      javax.inject.Provider<SharedPreferences> preferencesProvider, javax.inject.Provider<AES256Cipher> cipherProvider) {
    return new AuthorizationStateFactory(preferencesProvider, cipherProvider);
  }

  public static AuthorizationState newInstance(
      SharedPreferences preferences, AES256Cipher cipher) {
    return new AuthorizationState(preferences, cipher);
  }
}
