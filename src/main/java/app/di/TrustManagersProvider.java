package app.di;

import javax.net.ssl.TrustManager;

public final class TrustManagersProvider implements ie.d_2 {
  private final AppModule module;

  public TrustManagersProvider(AppModule module) {
    this.module = module;
  }

  public static TrustManagersProvider create(AppModule module) {
    return new TrustManagersProvider(module);
  }

  /**
   * The only input is the module, so every get() calls createTrustManagers anew.
   */
  public static TrustManager[] provideTrustManagers(AppModule module) {
    return ie.c_2.d(module.createTrustManagers());
  }

  @Override
  public TrustManager[] get() {
    return provideTrustManagers(module);
  }
}
