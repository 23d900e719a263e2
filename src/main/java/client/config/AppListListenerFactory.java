package client.config;

import ie.d_2;
import ng.a_2;
import reporting.InstallChangeExtras;

public final class AppListListenerFactory implements d_2<AppListListener> {
  private final a_2<InstallChangeExtras> provider;

  public AppListListenerFactory(a_2<InstallChangeExtras> provider) {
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
      a_2<InstallChangeExtras> installFeature) {
    return new AppListListenerFactory(installFeature);
  }
}
