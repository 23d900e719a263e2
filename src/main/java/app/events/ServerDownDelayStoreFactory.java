package app.events;

import android.content.SharedPreferences;

import com.gallarix.core.common.utils.AES256Cipher;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new store from the providers' current values. Nothing is cached.
 */
public final class ServerDownDelayStoreFactory implements Factory<ServerDownDelayStore> {
  private final Provider<AES256Cipher> configProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * The providers are taken as preferences first and encryptor second, in the same order as the
   * store's constructor.
   */
  public ServerDownDelayStoreFactory(Provider<SharedPreferences> provider, Provider<AES256Cipher> provider2) {
    this.preferencesProvider = provider;
    this.configProvider = provider2;
  }

  /**
   * This is static, so a store can be built directly without providers.
   */
  public static ServerDownDelayStore newInstance(SharedPreferences sharedPreferences, AES256Cipher encryptor) {
    return new ServerDownDelayStore(sharedPreferences, encryptor);
  }

  public static ServerDownDelayStoreFactory create(Provider<SharedPreferences> provider, Provider<AES256Cipher> provider2) {
    return new ServerDownDelayStoreFactory(provider, provider2);
  }

  @Override
  public ServerDownDelayStore get() {
    return newInstance(this.preferencesProvider.get(), this.configProvider.get());
  }
}
