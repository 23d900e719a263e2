/*
 * Dagger factory for DefaultAppListCollector. It holds one provider for each of the five
 * constructor dependencies. get reads every provider at call time and builds a new collector, so
 * no instance is cached here.
 */
package applist;

import android.content.pm.PackageManager;

import conversion.AppFileUtils;
import app.conversion.PackageCertificateHelper;

import app.events.SecurityConfigStore;

import javax.inject.Provider;

import dao.DeviceDao;

public final class DefaultAppListCollectorFactory implements dagger.internal.Factory {
  private final Provider<SecurityConfigStore> settingsProvider;

  private final Provider<PackageManager> packageManagerProvider;

  /**
   * Supplies the AppFileUtils that the collector uses for APK path checks, hashing and system-app
   * tests.
   */
  private final Provider<AppFileUtils> fileUtilsProvider;

  private final Provider<PackageCertificateHelper> packageHelperProvider;

  /**
   * Supplies the DeviceDao where the collector keeps its StoredApp rows.
   */
  private final Provider<DeviceDao> storeProvider;

  public DefaultAppListCollectorFactory(
      Provider<SecurityConfigStore> settingsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AppFileUtils> fileUtilsProvider,
      Provider<PackageCertificateHelper> packageHelperProvider,
      Provider<DeviceDao> storeProvider) {
    this.settingsProvider = settingsProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.packageHelperProvider = packageHelperProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Static so generated code can build a collector directly from dependencies it already holds;
   * the argument order matches the collector's constructor.
   */
  public static DefaultAppListCollector provideCollector(
      SecurityConfigStore _settings,
      PackageManager _packageManager,
      AppFileUtils _appUtils,
      PackageCertificateHelper _packageHelper,
      DeviceDao _store) {
    return new DefaultAppListCollector(_settings, _packageManager, _appUtils, _packageHelper, _store);
  }

  /**
   * Static entry point used in place of the constructor; it only wraps the five providers.
   */
  public static DefaultAppListCollectorFactory create(
      Provider<SecurityConfigStore> settingsProvider,
      Provider<PackageManager> packageManagerProvider,
      Provider<AppFileUtils> fileUtilsProvider,
      Provider<PackageCertificateHelper> packageHelperProvider,
      Provider<DeviceDao> storeProvider) {
    return new DefaultAppListCollectorFactory(
        settingsProvider,
        packageManagerProvider,
        fileUtilsProvider,
        packageHelperProvider,
        storeProvider);
  }

  @Override
  public DefaultAppListCollector get() {
    return provideCollector(
        settingsProvider.get(),
        packageManagerProvider.get(),
        fileUtilsProvider.get(),
        packageHelperProvider.get(),
        storeProvider.get());
  }
}
