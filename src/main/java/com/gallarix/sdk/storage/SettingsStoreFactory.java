/*
 * Dagger Factory that builds SettingsStore instances from providers for the Context,
 * SharedPreferences and AES256Cipher. get() resolves all three providers on each call and passes
 * them to the static create overload, so each call returns a separate SettingsStore over whatever
 * preferences and cipher the providers return. The other static create only wraps the providers in
 * a new factory.
 */
package com.gallarix.sdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;
import dagger.internal.Factory;

public final class SettingsStoreFactory implements Factory<SettingsStore> {
  private final javax.inject.Provider<Context> providerContextProvider;

  private final javax.inject.Provider<SharedPreferences> providerPreferencesProvider;

  private final javax.inject.Provider<AES256Cipher> providerCipherProvider;

  public SettingsStoreFactory(
      javax.inject.Provider<Context> providerContextProvider,
      javax.inject.Provider<SharedPreferences> providerPreferencesProvider,
      javax.inject.Provider<AES256Cipher> providerCipherProvider) {

    this.providerContextProvider = providerContextProvider;
    this.providerPreferencesProvider = providerPreferencesProvider;
    this.providerCipherProvider = providerCipherProvider;
  }

  @Override
  public SettingsStore get() {
    // The argument order (context, preferences, cipher) matches the SettingsStore constructor,
    // which passes them on to PersistenceManager.
    return create(
        providerContextProvider.get(), providerPreferencesProvider.get(), providerCipherProvider.get());
  }

  public static SettingsStoreFactory create(
      javax.inject.Provider<Context> providerContextProvider,
      javax.inject.Provider<SharedPreferences> providerPreferencesProvider,
      javax.inject.Provider<AES256Cipher> providerCipherProvider) {
    return new SettingsStoreFactory(
        providerContextProvider, providerPreferencesProvider, providerCipherProvider);
  }

  public static SettingsStore create(
      Context providerContext, SharedPreferences providerPreferences, AES256Cipher providerCipher) {
    return new SettingsStore(providerContext, providerPreferences, providerCipher);
  }
}
