/*
 * Dagger factory for ClipboardLayoutListener. Each get call builds a new listener bound to the
 * ProtectionManager the provider returns at that moment. newInstance does the same for a manager
 * supplied directly.
 */
package app.protection;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class ClipboardLayoutListenerFactory implements Factory<ClipboardLayoutListener> {
  private final Provider<ProtectionManager> protectionManagerProvider;

  public ClipboardLayoutListenerFactory(
      Provider<ProtectionManager> protectionManagerProvider) {
    this.protectionManagerProvider = protectionManagerProvider;
  }

  @Override
  public ClipboardLayoutListener get() {
    return newInstance(protectionManagerProvider.get());
  }

  public static ClipboardLayoutListenerFactory create(
      Provider<ProtectionManager> protectionManagerProvider) {
    return new ClipboardLayoutListenerFactory(protectionManagerProvider);
  }

  public static ClipboardLayoutListener newInstance(ProtectionManager protectionManager) {
    return new ClipboardLayoutListener(protectionManager);
  }
}
