/*
 * Dagger-style factory for ScreenProtector. Unlike the other factories in this package, get
 * resolves only the settings provider and passes the other three providers through unresolved.
 * ScreenProtector can then fetch guards, layout listeners and action-mode callbacks when it needs
 * them, instead of receiving single instances at construction.
 */
package com.gallarix.sdk.protect;

import dagger.internal.Factory;
import com.gallarix.sdk.storage.SettingsStore;

import javax.inject.Provider;

public final class ScreenProtectorFactory implements Factory<ScreenProtector> {
  private final Provider<ActivityLifecycleGuard> lifecycleGuardProvider;

  private final Provider<ClipboardLayoutListener> clipboardListenerProvider;

  private final Provider<ProtectedActionModeCallback> actionModeCallbackProvider;

  private final Provider<SettingsStore> settingsProvider;

  public ScreenProtectorFactory(
      Provider<ActivityLifecycleGuard> lifecycleGuardProvider,
      Provider<ClipboardLayoutListener> clipboardListenerProvider,
      Provider<ProtectedActionModeCallback> actionModeCallbackProvider,
      Provider<SettingsStore> settingsProvider) {
    this.lifecycleGuardProvider = lifecycleGuardProvider;
    this.clipboardListenerProvider = clipboardListenerProvider;
    this.actionModeCallbackProvider = actionModeCallbackProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public ScreenProtector get() {
    // The guard, listener and callback factories each need a ScreenProtector themselves. Passing
    // their providers unresolved avoids needing one of those objects before this protector exists.
    return newInstance(
        lifecycleGuardProvider,
        clipboardListenerProvider,
        actionModeCallbackProvider,
        settingsProvider.get());
  }

  public static ScreenProtectorFactory create(
      Provider<ActivityLifecycleGuard> lifecycleGuardProvider,
      Provider<ClipboardLayoutListener> clipboardListenerProvider,
      Provider<ProtectedActionModeCallback> actionModeCallbackProvider,
      Provider<SettingsStore> settingsProvider) {
    return new ScreenProtectorFactory(
        lifecycleGuardProvider,
        clipboardListenerProvider,
        actionModeCallbackProvider,
        settingsProvider);
  }

  /**
   * Takes the three providers as they are and only the settings store as a resolved value,
   * matching the constructor.
   */
  public static ScreenProtector newInstance(
      Provider<ActivityLifecycleGuard> lifecycleGuardProvider,
      Provider<ClipboardLayoutListener> clipboardListenerProvider,
      Provider<ProtectedActionModeCallback> actionModeCallbackProvider,
      SettingsStore settings) {
    return new ScreenProtector(
        lifecycleGuardProvider,
        clipboardListenerProvider,
        actionModeCallbackProvider,
        settings);
  }
}
