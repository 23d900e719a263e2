/*
 * Supplies the TrustManager array from AppModule.createTrustManagers. It has no provider inputs,
 * so each get() depends only on the module given at construction, and a null array throws.
 */
package app.di;

import javax.net.ssl.TrustManager;

public final class TrustManagersProvider implements dagger.internal.Factory<TrustManager[]> {
  private final AppModule module;

  public TrustManagersProvider(AppModule module) {
    this.module = module;
  }

  public static TrustManagersProvider create(AppModule module) {
    return new TrustManagersProvider(module);
  }

  public static TrustManager[] provideTrustManagers(AppModule module) {
    return dagger.internal.Preconditions.checkNotNullFromProvides(module.createTrustManagers());
  }

  @Override
  public TrustManager[] get() {
    return provideTrustManagers(module);
  }
}
