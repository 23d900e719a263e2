/*
 * Dagger-style factory for clipboard layout listeners. Each get call resolves the protector and
 * creates a fresh listener, so each activity that ScreenProtector protects gets its own listener
 * bound to its own decor view.
 */
package com.gallarix.sdk.protect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClipboardLayoutListenerFactory implements Factory<ClipboardLayoutListener> {
  private final Provider<ScreenProtector> protectorProvider;

  public ClipboardLayoutListenerFactory(Provider<ScreenProtector> protectorProvider) {
    this.protectorProvider = protectorProvider;
  }

  @Override
  public ClipboardLayoutListener get() {
    return newInstance(protectorProvider.get());
  }

  public static ClipboardLayoutListenerFactory create(Provider<ScreenProtector> protectorProvider) {
    return new ClipboardLayoutListenerFactory(protectorProvider);
  }

  public static ClipboardLayoutListener newInstance(ScreenProtector protector) {
    return new ClipboardLayoutListener(protector);
  }
}
