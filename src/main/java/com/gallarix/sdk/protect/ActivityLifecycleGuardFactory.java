/*
 * Dagger-style factory for the lifecycle guard that ScreenProtector registers on the application.
 * Each get call resolves a protector and builds a new guard through newInstance.
 */
package com.gallarix.sdk.protect;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLifecycleGuardFactory implements Factory<ActivityLifecycleGuard> {
  private final Provider<ScreenProtector> protectorProvider;

  public ActivityLifecycleGuardFactory(Provider<ScreenProtector> protectorProvider) {
    this.protectorProvider = protectorProvider;
  }

  @Override
  public ActivityLifecycleGuard get() {
    return newInstance(protectorProvider.get());
  }

  public static ActivityLifecycleGuardFactory create(Provider<ScreenProtector> protectorProvider) {
    return new ActivityLifecycleGuardFactory(protectorProvider);
  }

  public static ActivityLifecycleGuard newInstance(ScreenProtector protector) {
    return new ActivityLifecycleGuard(protector);
  }
}
