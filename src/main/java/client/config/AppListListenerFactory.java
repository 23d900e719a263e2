/*
 * Dagger factory for AppListListener. Each get() builds a new listener around whatever
 * InstallChangeExtras the single provider returns at that moment.
 */
package client.config;

import dagger.internal.Factory;
import javax.inject.Provider;
import reporting.InstallChangeExtras;

public final class AppListListenerFactory implements Factory<AppListListener> {
  private final Provider<InstallChangeExtras> provider;

  public AppListListenerFactory(Provider<InstallChangeExtras> provider) {
    this.provider = provider;
  }

  @Override
  public AppListListener get() {
    return create(provider.get());
  }

  public static AppListListener create(InstallChangeExtras installFeature) {
    return new AppListListener(installFeature);
  }

  public static AppListListenerFactory createFactory(
      Provider<InstallChangeExtras> installFeature) {
    return new AppListListenerFactory(installFeature);
  }
}
