/*
 * Dagger factory for ProtectionManager that resolves the Context on each get but hands the other
 * three providers over unresolved. ProtectionManager calls those providers only when it protects
 * an application, activity or text view. The observer, listener and callback they build each take
 * a Provider of ProtectionManager in turn, so neither side has to exist before the other is
 * constructed.
 */
package app.protection;

import android.content.Context;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProtectionManagerFactory implements Factory<ProtectionManager> {
  private final Provider<Context> contextProvider;

  private final Provider<ActivityLifecycleObserver> lifecycleCallbacksProvider;

  private final Provider<ClipboardLayoutListener> layoutListenerProvider;

  private final Provider<ProtectedActionModeCallback> actionModeCallbackProvider;

  public ProtectionManagerFactory(Provider<Context> contextProvider,
      Provider<ActivityLifecycleObserver> lifecycleCallbacksProvider,
      Provider<ClipboardLayoutListener> layoutListenerProvider,
      Provider<ProtectedActionModeCallback> actionModeCallbackProvider) {
    this.contextProvider = contextProvider;
    this.lifecycleCallbacksProvider = lifecycleCallbacksProvider;
    this.layoutListenerProvider = layoutListenerProvider;
    this.actionModeCallbackProvider = actionModeCallbackProvider;
  }

  @Override
  public ProtectionManager get() {
    // Each call builds a new ProtectionManager with its own observed-activity set and both
    // protection flags off.
    return newInstance(contextProvider.get(), lifecycleCallbacksProvider, layoutListenerProvider, actionModeCallbackProvider);
  }

  public static ProtectionManagerFactory create(Provider<Context> contextProvider,
      Provider<ActivityLifecycleObserver> lifecycleCallbacksProvider,
      Provider<ClipboardLayoutListener> layoutListenerProvider,
      Provider<ProtectedActionModeCallback> actionModeCallbackProvider) {
    return new ProtectionManagerFactory(contextProvider, lifecycleCallbacksProvider, layoutListenerProvider, actionModeCallbackProvider);
  }

  public static ProtectionManager newInstance(Context context,
      Provider<ActivityLifecycleObserver> lifecycleCallbacksProvider,
      Provider<ClipboardLayoutListener> layoutListenerProvider,
      Provider<ProtectedActionModeCallback> actionModeCallbackProvider) {
    return new ProtectionManager(context, lifecycleCallbacksProvider, layoutListenerProvider, actionModeCallbackProvider);
  }
}
