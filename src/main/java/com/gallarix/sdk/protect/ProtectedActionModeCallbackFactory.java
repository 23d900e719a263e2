/*
 * Dagger-style factory for the protected action-mode callback. Each get call resolves a protector
 * and builds a new callback, so each wrapped text view holds its own instance with its own
 * delegate.
 */
package com.gallarix.sdk.protect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProtectedActionModeCallbackFactory implements Factory<ProtectedActionModeCallback> {
  private final Provider<ScreenProtector> protectorProvider;

  public ProtectedActionModeCallbackFactory(Provider<ScreenProtector> protectorProvider) {
    this.protectorProvider = protectorProvider;
  }

  @Override
  public ProtectedActionModeCallback get() {
    return newInstance(protectorProvider.get());
  }

  public static ProtectedActionModeCallbackFactory create(
      Provider<ScreenProtector> protectorProvider) {
    return new ProtectedActionModeCallbackFactory(protectorProvider);
  }

  public static ProtectedActionModeCallback newInstance(ScreenProtector protector) {
    return new ProtectedActionModeCallback(protector);
  }
}
