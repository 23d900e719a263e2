package com.gallarix.sdk.appinstall;

import android.content.Context;

import com.gallarix.core.app_manager.AppScanner;
import com.gallarix.dagger.internal.Factory;
import com.gallarix.sdk.storage.SettingsStore;

/**
 * Dependency-injection factory. Each get() resolves all three providers and builds a new notifier;
 * nothing is cached.
 */
public final class AppInstallationNotifierFactory implements Factory<AppInstallationNotifier> {
  private final l.a.a<Context> contextProvider;

  private final l.a.a<SettingsStore> settingsStoreProvider;

  private final l.a.a<AppScanner> appManagerProvider;

  public AppInstallationNotifierFactory(
      l.a.a<Context> contextProvider,
      l.a.a<SettingsStore> settingsStoreProvider,
      l.a.a<AppScanner> appManagerProvider) {

    this.contextProvider = contextProvider;
    this.settingsStoreProvider = settingsStoreProvider;
    this.appManagerProvider = appManagerProvider;
  }

  /**
   * Uses the value-taking static create below.
   */
  @Override
  public AppInstallationNotifier get() {
    return create(contextProvider.get(), settingsStoreProvider.get(), appManagerProvider.get());
  }

  /**
   * The overload taking providers returns the factory. The overload taking resolved values returns
   * a notifier.
   */
  public static AppInstallationNotifierFactory create(
      l.a.a<Context> contextProvider,
      l.a.a<SettingsStore> settingsStoreProvider,
      l.a.a<AppScanner> appManagerProvider) {
    return new AppInstallationNotifierFactory(
        contextProvider, settingsStoreProvider, appManagerProvider);
  }

  public static AppInstallationNotifier create(
      Context context, SettingsStore settingsStore, AppScanner appManager) {
    return new AppInstallationNotifier(context, settingsStore, appManager);
  }
}
