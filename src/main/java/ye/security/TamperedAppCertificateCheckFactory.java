/*
 * Dagger factory for TamperedAppCertificateCheck. Each get call pulls a Context, a config store
 * and a certificate helper from its providers and passes them to newInstance, so every call yields
 * a new check.
 */
package ye.security;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import app.conversion.PackageCertificateHelper;

import app.events.SecurityConfigStore;

public final class TamperedAppCertificateCheckFactory implements Factory<TamperedAppCertificateCheck> {
  private final Provider<Context> contextProvider;

  private final Provider<SecurityConfigStore> settingsProvider;

  private final Provider<PackageCertificateHelper> certHelperProvider;

  public TamperedAppCertificateCheckFactory(Provider<Context> contextProvider, Provider<SecurityConfigStore> settingsProvider, Provider<PackageCertificateHelper> certHelperProvider) {
    this.contextProvider = contextProvider;
    this.settingsProvider = settingsProvider;
    this.certHelperProvider = certHelperProvider;
  }

  @Override
  public TamperedAppCertificateCheck get() {
    return newInstance(contextProvider.get(), settingsProvider.get(), certHelperProvider.get());
  }

  /**
   * Builds a check directly, for callers that already hold all three dependencies rather than
   * providers.
   */
  public static TamperedAppCertificateCheck newInstance(Context context,
      SecurityConfigStore prefs, PackageCertificateHelper certHelper) {
    return new TamperedAppCertificateCheck(context, prefs, certHelper);
  }

  /**
   * Providers are stored as given and are not resolved until get is called.
   */
  public static TamperedAppCertificateCheckFactory create(Provider<Context> contextProvider,
      Provider<SecurityConfigStore> settingsProvider,
      Provider<PackageCertificateHelper> certHelperProvider) {
    return new TamperedAppCertificateCheckFactory(contextProvider, settingsProvider, certHelperProvider);
  }
}
