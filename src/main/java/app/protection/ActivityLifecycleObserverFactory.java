/*
 * Dagger factory that builds an ActivityLifecycleObserver around whatever ProtectionManager the
 * provider yields. get creates a new observer on every call, and newInstance does the same for a
 * manager already in hand.
 */
package app.protection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ActivityLifecycleObserverFactory implements Factory<ActivityLifecycleObserver> {
  private final Provider<ProtectionManager> protectionManagerProvider;

  public ActivityLifecycleObserverFactory(
      Provider<ProtectionManager> protectionManagerProvider) {
    this.protectionManagerProvider = protectionManagerProvider;
  }

  @Override
  public ActivityLifecycleObserver get() {
    // The manager is fetched at call time, not in the constructor, so building the factory does
    // not construct the manager.
    return newInstance(protectionManagerProvider.get());
  }

  public static ActivityLifecycleObserverFactory create(
      Provider<ProtectionManager> protectionManagerProvider) {
    return new ActivityLifecycleObserverFactory(protectionManagerProvider);
  }

  public static ActivityLifecycleObserver newInstance(ProtectionManager protectionManager) {
    return new ActivityLifecycleObserver(protectionManager);
  }
}
