/*
 * Dagger factory producing a fresh ProtectedActionModeCallback per get call, each bound to the
 * ProtectionManager resolved at that call. The callback has no delegate until setDelegate is
 * called.
 */
package app.protection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ProtectedActionModeCallbackFactory implements Factory<ProtectedActionModeCallback> {
  private final Provider<ProtectionManager> protectionManagerProvider;

  public ProtectedActionModeCallbackFactory(Provider<ProtectionManager> protectionManagerProvider) {
    this.protectionManagerProvider = protectionManagerProvider;
  }

  @Override
  public ProtectedActionModeCallback get() {
    return newInstance(protectionManagerProvider.get());
  }

  public static ProtectedActionModeCallbackFactory create(
      Provider<ProtectionManager> protectionManagerProvider) {
    return new ProtectedActionModeCallbackFactory(protectionManagerProvider);
  }

  /**
   * Static entry point used by get; it can also be called directly with a manager already built.
   */
  public static ProtectedActionModeCallback newInstance(ProtectionManager protectionManager) {
    return new ProtectedActionModeCallback(protectionManager);
  }
}
