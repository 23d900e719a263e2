/*
 * Dagger factory that builds a ServerDownDelayStore from a preferences provider and a cipher
 * provider. get pulls a value from each provider on every call and constructs a new store each
 * time, while the static newInstance and create methods build the store or the factory directly
 * from supplied arguments.
 */
package app.events;

import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class ServerDownDelayStoreFactory implements Factory<ServerDownDelayStore> {
  private final Provider<AES256Cipher> encryptorProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  public ServerDownDelayStoreFactory(Provider<SharedPreferences> preferencesProvider, Provider<AES256Cipher> encryptorProvider) {
    this.preferencesProvider = preferencesProvider;
    this.encryptorProvider = encryptorProvider;
  }

  public static ServerDownDelayStore newInstance(SharedPreferences sharedPreferences, AES256Cipher encryptor) {
    return new ServerDownDelayStore(sharedPreferences, encryptor);
  }

  /**
   * Takes the providers in the same order as the constructor: preferences first, cipher second.
   */
  public static ServerDownDelayStoreFactory create(Provider<SharedPreferences> preferencesProvider, Provider<AES256Cipher> encryptorProvider) {
    return new ServerDownDelayStoreFactory(preferencesProvider, encryptorProvider);
  }

  @Override
  public ServerDownDelayStore get() {
    // Produces a separate store on every call; any sharing of state between stores comes only from
    // the preferences object the provider returns.
    return newInstance(this.preferencesProvider.get(), this.encryptorProvider.get());
  }
}
