/*
 * Dagger Factory that builds AppInstallationNotifier instances from providers for the Context,
 * SettingsStore and AppScanner. get() takes a value from each provider on every call and passes
 * them to the static create overload, so each get() returns a new notifier. The other static
 * create only wraps the three providers in a new factory.
 */
package com.gallarix.sdk.appinstall;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import dagger.internal.Factory;
import com.gallarix.sdk.storage.SettingsStore;

public final class AppInstallationNotifierFactory implements Factory<AppInstallationNotifier> {
  /**
   * The providers are only stored here. They are queried in get(), so values are resolved on each
   * call rather than once at construction.
   */
  private final javax.inject.Provider<Context> contextProvider;

  private final javax.inject.Provider<SettingsStore> settingsStoreProvider;

  private final javax.inject.Provider<AppScanner> appManagerProvider;

  public AppInstallationNotifierFactory(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SettingsStore> settingsStoreProvider,
      javax.inject.Provider<AppScanner> appManagerProvider) {

    this.contextProvider = contextProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.appManagerProvider = appManagerProvider;
  }

  @Override
  public AppInstallationNotifier get() {
    // The provider order (context, store, scanner) must match the AppInstallationNotifier
    // constructor.
    return create(contextProvider.get(), settingsStoreProvider.get(), appManagerProvider.get());
  }

  public static AppInstallationNotifierFactory create(
      javax.inject.Provider<Context> contextProvider,
      javax.inject.Provider<SettingsStore> settingsStoreProvider,
      javax.inject.Provider<AppScanner> appManagerProvider) {
    return new AppInstallationNotifierFactory(
        contextProvider, settingsStoreProvider, appManagerProvider);
  }

  public static AppInstallationNotifier create(
      Context context, SettingsStore settingsStore, AppScanner appManager) {
    return new AppInstallationNotifier(context, settingsStore, appManager);
  }
}
