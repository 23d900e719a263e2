package applist;

import android.content.pm.PackageManager;

import conversion.AppFileUtils;
import app.conversion.PackageCertificateHelper;

import app.events.SecurityConfigStore;

import ng.a_2;

import storage.DeviceDao;

/**
 * Each get() pulls fresh values from the five providers and builds a new collector, so collectors
 * are not shared between calls.
 */
public final class DefaultAppListCollectorFactory implements ie.d_2 {
  private final a_2<SecurityConfigStore> settingsProvider;

  private final a_2<PackageManager> packageManagerProvider;

  /**
   * Supplies the AppFileUtils passed to the collector as appUtils.
   */
  private final a_2<AppFileUtils> fileUtilsProvider;

  private final a_2<PackageCertificateHelper> packageHelperProvider;

  private final a_2<DeviceDao> storeProvider;

  public DefaultAppListCollectorFactory(
      a_2<SecurityConfigStore> settingsProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<AppFileUtils> fileUtilsProvider,
      a_2<PackageCertificateHelper> packageHelperProvider,
      a_2<DeviceDao> storeProvider) {
    this.settingsProvider = settingsProvider;
    this.packageManagerProvider = packageManagerProvider;
    this.fileUtilsProvider = fileUtilsProvider;
    this.packageHelperProvider = packageHelperProvider;
    this.storeProvider = storeProvider;
  }

  /**
   * Builds the collector directly from ready values. The factory's get() delegates here after
   * resolving each provider.
   */
  public static DefaultAppListCollector provideCollector(
      SecurityConfigStore _settings,
      PackageManager _packageManager,
      AppFileUtils _appUtils,
      PackageCertificateHelper _packageHelper,
      DeviceDao _store) {
    return new DefaultAppListCollector(_settings, _packageManager, _appUtils, _packageHelper, _store);
  }

  public static DefaultAppListCollectorFactory create(
      a_2<SecurityConfigStore> settingsProvider,
      a_2<PackageManager> packageManagerProvider,
      a_2<AppFileUtils> fileUtilsProvider,
      a_2<PackageCertificateHelper> packageHelperProvider,
      a_2<DeviceDao> storeProvider) {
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
