package app.events;

import android.content.SharedPreferences;

import crypto.Encryptor;
import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Each get() builds a new store from the providers' current values. Nothing is cached.
 */
public final class ServerDownDelayStoreFactory implements Factory<ServerDownDelayStore> {
  private final Provider<Encryptor> configProvider;

  private final Provider<SharedPreferences> preferencesProvider;

  /**
   * The providers are taken as preferences first and encryptor second, in the same order as the
   * store's constructor.
   */
  public ServerDownDelayStoreFactory(Provider<SharedPreferences> provider, Provider<Encryptor> provider2) {
    this.preferencesProvider = provider;
    this.configProvider = provider2;
  }

  /**
   * This is static, so a store can be built directly without providers.
   */
  public static ServerDownDelayStore newInstance(SharedPreferences sharedPreferences, Encryptor encryptor) {
    return new ServerDownDelayStore(sharedPreferences, encryptor);
  }

  public static ServerDownDelayStoreFactory create(Provider<SharedPreferences> provider, Provider<Encryptor> provider2) {
    return new ServerDownDelayStoreFactory(provider, provider2);
  }

  @Override
  public ServerDownDelayStore get() {
    return newInstance(this.preferencesProvider.get(), this.configProvider.get());
  }
}
